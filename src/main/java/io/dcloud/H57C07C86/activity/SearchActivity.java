/*
 * Lets the user choose a search term or a filter label and returns it to whichever screen opened
 * this one, by posting it on EventBus tagged with the searchType extra and then closing. The
 * searchType decides the mode. Three detail-screen types show a three-column grid of fixed labels
 * from string arrays. Any other type shows saved history chips read through SPHelper under the
 * searchType key, with a typed term saved there before it is posted. History is one string joined
 * by "&dlt&", with each new term appended at the end and shown newest first. addFix records which
 * mode is active.
 */
package io.dcloud.H57C07C86.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.adapter.base.MyRvViewHolder;
import io.dcloud.H57C07C86.adapter.base.MySimpleStateRvAdapter;
import io.dcloud.H57C07C86.entity.State;
import io.dcloud.H57C07C86.listener.MyClickListener;
import io.dcloud.H57C07C86.utils.SPHelper;
import io.dcloud.H57C07C86.utils.Util;
import io.dcloud.H57C07C86.wight.LineWrapLayout;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_search)
public class SearchActivity extends BaseActivity implements TextWatcher {

    @ViewInject(R.id.et_search)
    EditText et_search;
    @ViewInject(R.id.ll_delete)
    LinearLayout ll_delete;
    @ViewInject(R.id.tv_right)
    TextView tv_right;
    @ViewInject(R.id.rl_histroy)
    RelativeLayout rl_histroy;
    @ViewInject(R.id.linewraplayout)
    LineWrapLayout linewraplayout;
    @ViewInject(R.id.recycleview)
    RecyclerView recycleview;

    private String searchType = "Home_SearchHistory";

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The field default is replaced here, so the caller's extra decides both the mode and the
        // EventBus tag that every result is posted under.
        searchType = getIntent().getStringExtra("searchType");
        if (searchType.equals("Wirhdrawals_SearchHistory")) {
            setDetailsScreent(getResources().getStringArray(R.array.withdrawals_details_screen));
        } else if (searchType.equals("Frozen_SearchHistory")) {
            setDetailsScreent(getResources().getStringArray(R.array.froze_details_screen));
        } else if (searchType.equals("Fund_SearchHistory")) {
            setDetailsScreent(getResources().getStringArray(R.array.funddetails_screen));
        } else {
            // Only history mode sets addFix, and the search button saves a typed term only when it
            // is set.
            addFix = true;
            rl_histroy.setVisibility(View.VISIBLE);
            linewraplayout.setVisibility(View.VISIBLE);
            recycleview.setVisibility(View.GONE);
            String sp = SPHelper.getFixedString(this, searchType, "");
            if (!TextUtils.isEmpty(sp)) {
                // A stored value such as "&dlt&a&dlt&b" splits into "", "a", "b", and reversing
                // gives "b", "a", "", so the latest term comes first and the empty leading segment
                // is skipped below.
                String[] history = sp.split("&dlt&");
                testReverseSelf(history);
                for (String s : history) {
                    if (!TextUtils.isEmpty(s)) {
                        addSearchHistory(s);
                    }
                }
            }
        }
    }

    @Override
    protected void setListener() {
        et_search.addTextChangedListener(this);
        et_search.setOnEditorActionListener(mEditorActionListener);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    SearchAdapter adapter;

    /**
     * Grid mode hides the history views and shows one cell per label. The labels are appended to
     * screenList, which is what the adapter displays.
     */
    private void setDetailsScreent(String[] screen) {
        rl_histroy.setVisibility(View.GONE);
        linewraplayout.setVisibility(View.GONE);
        recycleview.setVisibility(View.VISIBLE);
        addFix = false;
        recycleview.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new SearchAdapter(this);
        recycleview.setAdapter(adapter);
        for (String s : screen) {
            screenList.add(s);
        }
        adapter.setLists(screenList, null);
        adapter.setmOnRvItemClickListener(new MySimpleStateRvAdapter.OnRvItemClickListener<String>() {
            @Override
            public void onItemClick(int position, String data) {
                // Subscribers registered for this searchType tag receive the tapped label, and
                // onBackPressed then closes the screen.
                EventBus.getDefault().post(data, searchType);
                onBackPressed();
            }
        });

    }


    @Event({R.id.ll_delete, R.id.tv_right, R.id.ll_search_clear})
    private void SearchOnlick(View v) {
        switch (v.getId()) {
            case R.id.ll_search_clear:
                // Clearing drops the whole saved string for this searchType and removes the chips
                // already shown.
                SPHelper.getFixedSP(this).edit().remove(searchType).apply();
                linewraplayout.removeAllViews();
                break;
            case R.id.ll_delete:
                et_search.setText("");
                break;
            case R.id.tv_right:
                // afterTextChanged sets the label to "搜索" whenever the field has text and to "取消"
                // when it is empty. An empty field therefore only closes the screen, while text is
                // saved and posted first.
                String Type = tv_right.getText().toString();
                String searchResult = et_search.getText().toString();
                if (Type.equals("搜索")) {
                    if (addFix) {
                        StringBuilder stringBuilder = new StringBuilder();
                        String history = SPHelper.getFixedString(this,searchType,"");
                        String[] split = history.split("&dlt&");
                        // An exact match anywhere in the history skips the save, but the term is
                        // still posted.
                        if(!histroyRepeat(split, searchResult)) {
                            // Each append puts the separator first, so the very first term is
                            // stored with a leading separator, and initView drops that separator
                            // as an empty segment.
                            SPHelper.putFixedString(this, searchType, stringBuilder.append(history).append("&dlt&").append(searchResult).toString());
                        }
                    }
                    EventBus.getDefault().post(searchResult, searchType);
                }
                onBackPressed();
                break;
        }
    }

    /**
     * Reverses the array in place by swapping the ends and moving inward. For length 3 it swaps
     * indexes 0 and 2 and stops when both meet at 1. Arrays of length 0 or 1 never enter the loop.
     */
    public void testReverseSelf(String[] str) {
        int left = 0, right = str.length - 1;
        while (left < right) {
            String temp = str[right];
            str[right] = str[left];
            str[left] = temp;
            right--;
            left++;
        }
    }

    /**
     * Linear scan with equals that stops at the first match. It returns false for an empty array.
     */
    public static boolean histroyRepeat(String[] arr, String targetValue) {
        boolean s = false;
        for (String str : arr) {
            if (str.equals(targetValue)) {
                s = true;
                break;
            }

        }
        return  s;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, so the clear icon and the right-hand label always follow whether
        // the field is empty.
        int len = et_search.getText().length();
        ll_delete.setVisibility(len > 0 ? View.VISIBLE : View.GONE);
        tv_right.setText(len > 0 ? "搜索" : "取消");
    }

    /**
     * Each chip keeps its own term and posts it under the same tag as a typed search.
     */
    private void addSearchHistory(final String search) {
        final TextView view = (TextView) View.inflate(this, R.layout.item_search, null);
        view.setText(search);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(search, searchType);
                onBackPressed();
            }
        });
        linewraplayout.addView(view);

    }

    private boolean addFix = false;

    /**
     * Any editor action saves the typed text to history when it is not already present, posts it
     * and closes. Returning false leaves the event unconsumed.
     */
    private TextView.OnEditorActionListener mEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            String searchResult = et_search.getText().toString();
            StringBuilder stringBuilder = new StringBuilder();
            String history = SPHelper.getFixedString(SearchActivity.this,searchType,"");
            String[] split = history.split("&dlt&");
            if(!histroyRepeat(split, searchResult)) {
                SPHelper.putFixedString(SearchActivity.this, searchType, stringBuilder.append(history).append("&dlt&").append(searchResult).toString());
            }
            EventBus.getDefault().post(searchResult, searchType);
            onBackPressed();
            return false;
        }
    };


    List<String> screenList = new ArrayList<>();

    /**
     * Grid adapter for the fixed filter labels, sized so that three cells fit across the screen.
     */
    class SearchAdapter extends MySimpleStateRvAdapter<String> {

        private Context mContext;
        private MyClickListener<String> mPayClick;

        public SearchAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public int layoutId(int i) {
            return R.layout.item_search_grid;
        }


        @Override
        public void handleData(MyRvViewHolder holder, int position, final String data, State state) {
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            TextView tv_content = holder.getView(R.id.tv_content);
            tv_content.setText(data);
            // With widthPixels 1080 and 15dp equal to 45px, the width is (1080 - 45) / 3 - 45 =
            // 345 - 45 = 300px, using integer division.
            int width = (dm.widthPixels - Util.dip2px(mContext, 15)) / 3 - Util.dip2px(mContext, 15);
            ViewGroup.LayoutParams lParams = tv_content.getLayoutParams();
            lParams.width = width;
            tv_content.setLayoutParams(lParams);
            tv_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mPayClick is set only through setPayClick, so the cell click does nothing
                    // until a listener is supplied.
                    if (mPayClick != null) {
                        mPayClick.onClick(data, position);
                    }
                }
            });
        }

         public void setPayClick(MyClickListener<String> payClick) {
            mPayClick = payClick;
        }

    }
}
