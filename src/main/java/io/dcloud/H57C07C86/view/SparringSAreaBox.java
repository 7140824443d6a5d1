/*
 * Builds a two-column popup for picking a zone and then a server from
 * GameZoneServerListBean.ZoneListBean data, and reports the choice through OnStateCheck. The left
 * list shows zones behind a header row. For game id 107 a zone click finishes the choice at once.
 * For any other id it stores the clicked position in leftState, refreshes the left list and fills
 * the right list with that zone's servers. Header clicks report onHeadClick, with 1 for the left
 * header, and with 2 plus the current zone for the right header.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.adapter.ScreenAreaLeftAdapter;
import io.dcloud.H57C07C86.adapter.ScreenAreaRightAdapter;
import io.dcloud.H57C07C86.entity.GameZoneServerListBean;
import io.dcloud.H57C07C86.entity.State;
import io.dcloud.H57C07C86.listener.MyClickListener;

import java.util.ArrayList;
import java.util.List;

public class SparringSAreaBox {

    PopupWindow mPopupWindow;
    private Activity mContext;
    private RecyclerView recyclerViewRight;
    private RecyclerView recyclerViewLeft;
    private List<GameZoneServerListBean.ZoneListBean> mList = new ArrayList<>();
    private ScreenAreaLeftAdapter leftAdapter;
    private ScreenAreaRightAdapter rightAdapter;
    private OnStateCheck mCheck;
    private State leftState;
    /**
     * Overwritten by the constructor. The value 107 decides whether the right-hand server column
     * is set up at all.
     */
    int mGameID = 107;
    TextView moren;
    TextView tv_price_rise; //涨价
    TextView tv_deposit_rise;   //保证金涨价
    TextView tv_interventional_rise;    //介入度涨价
    TextView tv_time_drop;  //下架倒计时跌价
    TextView tv_price_drop; //跌价


    public SparringSAreaBox(Activity context, List<GameZoneServerListBean.ZoneListBean> lists, int GameID) {
        mContext = context;
        // Reorders each zone's server list in place, so the caller's lists change too: a server
        // named "默认服" is moved to index 0. For servers [A, 默认服, B], i = 1 matches, and remove(1)
        // followed by add(0, …) gives [默认服, A, B]. The loop then carries on at i = 2 with B.
        for (GameZoneServerListBean.ZoneListBean zoneListBean : lists) {
            for (int i = 0; i < zoneListBean.getServerList().size(); i++) {
                if (zoneListBean.getServerList().get(i).getServerName().equals("默认服")) {
                    zoneListBean.getServerList().add(0, zoneListBean.getServerList().remove(i));
                }
            }
        }
        mList = lists;
        mGameID = GameID;


        init();
    }

    private void init() {
        View popupView = LayoutInflater.from(mContext).inflate(R.layout.screen_area_box, null);

        // Full width, a fixed height of 600 pixels, and focusable so the popup takes touch focus
        // while it is shown.
        mPopupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, 600, true);

        DisplayMetrics dm = new DisplayMetrics();

        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        mContext.getWindow().setLayout(dm.widthPixels, mContext.getWindow().getAttributes().height);

        mPopupWindow.setAnimationStyle(R.style.DropBoxAnimation);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));

        recyclerViewLeft = (RecyclerView) popupView.findViewById(R.id.recycleview_left);
        recyclerViewLeft.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        leftAdapter = new ScreenAreaLeftAdapter(true);
        recyclerViewLeft.setAdapter(leftAdapter);

        View leftHead = View.inflate(mContext, R.layout.item_screen_type4, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                , LinearLayout.LayoutParams.WRAP_CONTENT);
        leftHead.setLayoutParams(params);
        leftAdapter.addHeader(leftHead);

        leftState = new State();
        // "-1" marks that no zone has been picked yet. The right-column callbacks parse this
        // string back into an index into mList.
        leftState.setPostion("-1");
        leftAdapter.setLists(mList, leftState);

        // For id 107, recyclerViewRight and rightAdapter stay null. Only the non-107 branch of the
        // left click handler touches them.
        if (mGameID != 107) {
            recyclerViewRight = (RecyclerView) popupView.findViewById(R.id.recycleview_right);
            recyclerViewRight.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            rightAdapter = new ScreenAreaRightAdapter();
            recyclerViewRight.setAdapter(rightAdapter);

            View rightHead = View.inflate(mContext, R.layout.item_screen_type4, null);
            rightHead.setLayoutParams(params);
            rightAdapter.addHeader(rightHead);

            rightHead.findViewById(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCheck == null) {
                        mPopupWindow.dismiss();
                    } else {
                        // The zone passed along is the one at the position that a left-row click
                        // last stored in leftState.
                        mCheck.onHeadClick(2, mList.get(Integer.parseInt(leftState.getPostion())));
                        mPopupWindow.dismiss();
                    }

                }
            });

            rightAdapter.setOnClick(new MyClickListener<GameZoneServerListBean.ZoneListBean.ServerListBean>() {
                @Override
                public void onClick(GameZoneServerListBean.ZoneListBean.ServerListBean obj, int type) {

                    if (mCheck == null) {
                        mPopupWindow.dismiss();
                    } else {
                        // Reports the clicked server together with its zone, looked up through the
                        // same stored left position.
                        mCheck.onCheck(obj, mList.get(Integer.parseInt(leftState.getPostion())));
                        mPopupWindow.dismiss();
                    }
                }
            });
        }

        leftHead.findViewById(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCheck == null) {
                    mPopupWindow.dismiss();
                } else {
                    // The left header reports type 1 with no zone, which is separate from the
                    // right header's type 2.
                    mCheck.onHeadClick(1, null);
                    mPopupWindow.dismiss();
                }

            }
        });

        leftAdapter.setOnClick(new MyClickListener<GameZoneServerListBean.ZoneListBean>() {
            @Override
            public void onClick(GameZoneServerListBean.ZoneListBean obj, int type) {
                // The code treats type as the clicked zone's index in mList. It uses it both for
                // the direct report here and for the position stored in leftState below.
                if (mGameID == 107) {
                    mCheck.onCheck(null, mList.get(type));
                    mPopupWindow.dismiss();

                } else {
                    // The right column is revealed on the first zone click.
                    if (!recyclerViewRight.isShown()) {
                        recyclerViewRight.setVisibility(View.VISIBLE);
                    }

                    leftState.setPostion(String.valueOf(type));
                    leftAdapter.notifyDataSetChanged();
                    // Passing a null State fills the right list with the picked zone's servers,
                    // with no selection object attached.
                    rightAdapter.setLists(obj.getServerList(), null);
                }
            }
        });
    }

    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    public void setCheck(OnStateCheck Check) {
        mCheck = Check;
    }

    public interface OnStateCheck {
        void onHeadClick(int type, GameZoneServerListBean.ZoneListBean obj);

        void onCheck(GameZoneServerListBean.ZoneListBean.ServerListBean mSeverServer, GameZoneServerListBean.ZoneListBean mZoneServer);
    }
}
