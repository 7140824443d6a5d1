package io.dcloud.H57C07C86.listener;

/**
 * This Interface defines two methods.<br/>
 * Any View implements this interface, you can make it pullable.<br/>
 * canPullDown() and canPullUp(): Judge whether the View can be
 * pulled down or pulled up.<br/>
 * For example, if you has a WebView: <blockquote>
 * 
 * <pre>
 * class PullableWebView extends WebView implements Pullable {
 * 
 * ...
 * 
 *     &#064;Override
 *     public boolean canPullDown() {
 *         return getScrollY() &lt;= 0;
 *     }
 * 
 *     &#064;Override
 *     public boolean canPullUp() {
 *         return getScrollY() - (getContentHeight() * getScale() - getMeasuredHeight()) &gt;= 0;
 *     }
 * 
 * ...
 * 
 * }
 * </pre>
 * 
 * </blockquote>
 * 
 */
public interface Pullable {

    /**
     * Judge whether the View is ready to pull down from the top.
     */
    boolean canPullDown();

    /**
     * Judge whether the View is ready to pull up from the bottom.
     */
    boolean canPullUp();

}
