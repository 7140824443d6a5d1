/*
 * Builds a drop-down PopupWindow that lists GameZoneServerListBean entries in a vertical
 * RecyclerView, with one header row above them, and reports the chosen row through OnStateCheck. A
 * header click reports a null entry with -1. A list-row click reports its entry and the adapter's
 * type value. Both then close the popup. The State given to the constructor is shared with the
 * adapter, so setRecyclerCheck can change the highlighted row by writing into it and asking the
 * adapter to redraw.
 */
package io.dcloud.H57C07C86.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.adapter.ScreenGameAdapter;
import io.dcloud.H57C07C86.entity.GameZoneServerListBean;
import io.dcloud.H57C07C86.entity.State;
import io.dcloud.H57C07C86.listener.MyClickListener;

import java.util.List;

public class ScreenGameBox {

    PopupWindow mPopupWindow;
    private Activity mContext;
    private RecyclerView recyclerView;
    private State mState;
    private List<GameZoneServerListBean> gameZoneServerList;
    private ScreenGameAdapter adapter;
    /**
     * Optional listener that is read at click time, so setCheck may run after construction. While
     * it is null, clicks only dismiss the popup.
     */
    private OnStateCheck mCheck;
    private View headView;

    public ScreenGameBox(Activity context, List<GameZoneServerListBean> lists, State state) {
        mContext = context;
        gameZoneServerList = lists;
        mState = state;

        init();
    }

    private void init() {
        View popupView = LayoutInflater.from(mContext).inflate(R.layout.game_box, null);

        DisplayMetrics dm = new DisplayMetrics();

        mPopupWindow = new PopupWindow(popupView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);

        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Resizes the host activity's window to the full display width and keeps its current
        // height.
        mContext.getWindow().setLayout(dm.widthPixels, mContext.getWindow().getAttributes().height);

        mPopupWindow.setAnimationStyle(R.style.DropBoxAnimationTheme);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // On older platform versions, PopupWindow closes on outside touches only when it has a
        // background drawable, even one wrapping a null bitmap.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));

        recyclerView = (RecyclerView) popupView.findViewById(R.id.screen_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        adapter = new ScreenGameAdapter();
        recyclerView.setAdapter(adapter);
        headView = LayoutInflater.from(mContext).inflate(R.layout.item_screen_type4, null);
        adapter.addHeader(headView);
        adapter.setLists(gameZoneServerList, mState);

        headView.findViewById(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mCheck != null) {
                    mCheck.onCheck(null, -1);
                }
                mPopupWindow.dismiss();
            }
        });

        adapter.setOnClick(new MyClickListener<GameZoneServerListBean>() {
            @Override
            public void onClick(GameZoneServerListBean obj, int type) {
                if (mCheck != null) {
                    mCheck.onCheck(obj, type);
                }
                mPopupWindow.dismiss();
            }
        });
    }

    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    public void setCheck(OnStateCheck Check) {
        mCheck = Check;
    }

    /**
     * Index "-1" stands for the header row and matches the -1 that the header click reports. For
     * it the header gets the selected colour; any other index gives it the page colour.
     * notifyDataSetChanged then redraws the rows from the State object that init handed to the
     * adapter.
     */
    public void setRecyclerCheck(String index) {
        mState.setPostion(index);
        headView.setBackgroundResource(index.equals("-1") ? R.color.bg_color_item_select : R.color.bg_color_page);
        adapter.notifyDataSetChanged();
    }

    public interface OnStateCheck {
        void onCheck(GameZoneServerListBean obj, int gameID);
    }
}
