/*
 * A DialogFragment with two WheelViews: the left wheel lists zone names or tier names, and the
 * center wheel lists the servers of the chosen zone or the levels of the chosen tier. A static
 * factory fills static fields with the data, title and starting selections, and onCreateView turns
 * them into wheel adapters. A change on the left wheel rebuilds the center wheel, and the confirm
 * button posts the selection on EventBus with the title as the tag. Because this setup is static,
 * each factory call replaces what the previous one set.
 */
package io.dcloud.H57C07C86.view;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.entity.GameTierBean;
import io.dcloud.H57C07C86.entity.GameZoneServerListBean;
import io.dcloud.H57C07C86.utils.Util;
import io.dcloud.H57C07C86.wight.wheelview.OnWheelChangedListener;
import io.dcloud.H57C07C86.wight.wheelview.WheelView;
import io.dcloud.H57C07C86.wight.wheelview.adapters.ArrayWheelAdapter;

import java.util.List;

import org.simple.eventbus.EventBus;

public class WheelViewsDialog extends DialogFragment implements OnWheelChangedListener, View.OnClickListener {
    /**
     * Labels for the left wheel. They are either passed in directly or rebuilt in onCreateView
     * from mList or mTierList.
     */
    private static String mData[];
    private WheelView wheelView_left, wheelview_right,
            wheelview_center;
    private RelativeLayout item;
    private static List<GameZoneServerListBean.ZoneListBean> mList;
    private static List<GameTierBean.TierListBean> mTierList;
    /**
     * Starting indexes for the left and center wheels. upCenterWheel also reapplies the center
     * index each time the left wheel changes.
     */
    private static int mleftCurrent = 0;
    private static int mcenterCurrent = 0;
    /**
     * Serves as the EventBus tag on confirm. It also picks between the area path ("Area",
     * "ReleaseArea", "ReleaseOtherArea") and the others, such as the "TargetDan" check.
     */
    private static String mType;
    private String currentData;

    /**
     * This factory sets only the left-wheel data. It clears mList and mTierList and resets both
     * selections to 0.
     */
    public static WheelViewsDialog create(String[] data, String title) {
        WheelViewsDialog wheelViewDialog = new WheelViewsDialog();
        mList = null;
        mTierList = null;
        mleftCurrent = 0;
        mcenterCurrent = 0;
        mData = data;
        mType = title;
        return wheelViewDialog;
    }

    /**
     * Area factory. It leaves mData and mTierList as they were, and onCreateView rebuilds mData
     * from this list when the title is one of the three area titles.
     */
    public static WheelViewsDialog create(List<GameZoneServerListBean.ZoneListBean> AreaBoxList, String title, int leftCurrent, int centerCurrent) {
        WheelViewsDialog wheelViewDialog = new WheelViewsDialog();
        // Moves each zone's server named "默认服" to index 0 in place, so the caller's lists change.
        // For [A, 默认服, B], the match at i = 1 gives [默认服, A, B].
        for (GameZoneServerListBean.ZoneListBean zoneListBean : AreaBoxList) {
            for (int i = 0; i < zoneListBean.getServerList().size(); i++) {
                if (zoneListBean.getServerList().get(i).getServerName().equals("默认服")) {
                    zoneListBean.getServerList().add(0, zoneListBean.getServerList().remove(i));
                }
            }
        }
        mleftCurrent = leftCurrent;
        mcenterCurrent = centerCurrent;
        mType = title;
        mList = AreaBoxList;
        return wheelViewDialog;
    }

    /**
     * Tier factory. It sets mTierList but leaves mList as it was. onCreateView checks the area
     * path first, so tier data is used only when mList is null or the title is not an area title.
     */
    public static WheelViewsDialog createTier(List<GameTierBean.TierListBean> AreaBoxList, String title, int leftCurrent, int centerCurrent) {
        WheelViewsDialog wheelViewDialog = new WheelViewsDialog();
        mleftCurrent = leftCurrent;
        mcenterCurrent = centerCurrent;
        mTierList = AreaBoxList;
        mType = title;
        return wheelViewDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_wheelviews, container, false);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.item).setOnClickListener(this);
        wheelView_left = (WheelView) view.findViewById(R.id.wheelview_left);
        item = (RelativeLayout) view.findViewById(R.id.item);
        wheelView_left.setWheelBackground(R.color.bg_color_item_select);
        wheelView_left.addChangingListener(this);
        wheelview_center = (WheelView) view.findViewById(R.id.wheelview_center);
        wheelview_center.setWheelBackground(R.color.bg_color_item_select);
        wheelview_center.addChangingListener(this);
        // Area path: the left labels are the zone names, and the center wheel is filled right away
        // for the starting zone.
        if (mList != null && (mType.equals("Area") || mType.equals("ReleaseArea") || mType.equals("ReleaseOtherArea"))) {
            mData = new String[mList.size()];
            for (int i = 0; i < mList.size(); i++) {
                GameZoneServerListBean.ZoneListBean zoneListBean = mList.get(i);
                mData[i] = zoneListBean.getZoneName();
            }
            // The second half of this test only matters when the label is "大师", so the whole test
            // is true exactly when the label is "大师" and the title is not "TargetDan". In that
            // case the center wheel shows one blank entry. The same test appears again in onClick
            // and upCenterWheel.
            if (mData[mleftCurrent].equals("大师") && (!mType.equals("TargetDan") || !mData[mleftCurrent].equals("大师"))) {
                wheelview_center.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(),
                        new String[]{""}));
                wheelview_center.setVisibleItems(5);
                wheelview_center.setCurrentItem(0);
            } else {
                List<GameZoneServerListBean.ZoneListBean.ServerListBean> list = mList.get(mleftCurrent).getServerList();
                String centerData[] = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    GameZoneServerListBean.ZoneListBean.ServerListBean serverListBean = list.get(i);
                    centerData[i] = serverListBean.getServerName();
                }
                wheelview_center.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(),
                        centerData));
                wheelview_center.setVisibleItems(5);
                wheelview_center.setCurrentItem(mcenterCurrent);
            }
        } else if (mTierList != null) {
            mData = new String[mTierList.size()];
            for (int i = 0; i < mTierList.size(); i++) {
                GameTierBean.TierListBean tierListBean = mTierList.get(i);
                mData[i] = tierListBean.getTierName();
            }
        }
        // If neither list branch ran, mData is whatever the String[] factory or an earlier dialog
        // left in the static field.
        wheelView_left.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(),
                mData));
        wheelView_left.setVisibleItems(5);
        wheelView_left.setCurrentItem(mleftCurrent);
        return view;
    }

    /**
     * Applies the no-title style with the app's custom theme to every instance, whichever factory
     * made it.
     */
    public WheelViewsDialog() {
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyCustomTheme);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // This uses the same "大师"-without-"TargetDan" test as onCreateView. When it holds,
                // the posted string is only the left index, such as "3". Otherwise it is
                // "left/center", such as "2/0" for the third left entry and the first center
                // entry. The post is always tagged with mType.
                if (mData[wheelView_left.getCurrentItem()].equals("大师") && (!mType.equals("TargetDan") || !mData[wheelView_left.getCurrentItem()].equals("大师"))) {
                    EventBus.getDefault().post(wheelView_left.getCurrentItem() + "", mType);
                } else {
                    EventBus.getDefault().post(wheelView_left.getCurrentItem() + "/" + wheelview_center.getCurrentItem(), mType);
                }
                getDialog().dismiss();
                break;
            // Taps on the item layout, cancel and confirm all dismiss the dialog, but only confirm
            // posts a result.
            case R.id.item:
                getDialog().dismiss();
                break;
            case R.id.btn_cancel:
                getDialog().dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Only left-wheel changes trigger work here. The center wheel's position is read later, on
        // confirm.
        if (wheel == wheelView_left)
            upCenterWheel();
    }

    private void upCenterWheel() {
        int currrent = wheelView_left.getCurrentItem();
        // Three cases, tried in order. A "大师" label outside "TargetDan" gets a single blank center
        // entry. An area title rebuilds the selected zone's servers from mList. Otherwise the
        // selected tier's levels come from mTierList. When none applies, the center wheel keeps
        // its previous adapter.
        if (mData[currrent].equals("大师") && (!mType.equals("TargetDan") || !mData[currrent].equals("大师"))) {
            wheelview_center.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(),
                    new String[]{""}));
            wheelview_center.setVisibleItems(5);
            wheelview_center.setCurrentItem(0);
        } else if (mType.equals("Area") || mType.equals("ReleaseArea") || mType.equals("ReleaseOtherArea")) {
            if (mList != null) {
                List<GameZoneServerListBean.ZoneListBean.ServerListBean> list = mList.get(currrent).getServerList();
                String centerData[] = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    GameZoneServerListBean.ZoneListBean.ServerListBean serverListBean = list.get(i);
                    centerData[i] = serverListBean.getServerName();
                }
                wheelview_center.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(),
                        centerData));
                wheelview_center.setVisibleItems(5);
                // Restores the starting center index on every left change rather than going back
                // to 0.
                wheelview_center.setCurrentItem(mcenterCurrent);
            }
        } else if (mTierList != null) {
            List<GameTierBean.TierListBean.LevelListBean> levelList = mTierList.get(currrent).getLevelList();
            String centerData[] = new String[levelList.size()];
            for (int i = 0; i < levelList.size(); i++) {
                GameTierBean.TierListBean.LevelListBean levelListBean = levelList.get(i);
                centerData[i] = levelListBean.getLevelName();
            }
            wheelview_center.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(),
                    centerData));
            wheelview_center.setVisibleItems(5);
            wheelview_center.setCurrentItem(mcenterCurrent);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On Lollipop and later, the window draws behind the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable());

        // Makes the window full screen with a light 0.1 dim behind it. The later setLayout then
        // sets the width to the display's pixel width and keeps the height.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        wl.dimAmount = 0.1f;
        wl.flags |= wl.FLAG_DIM_BEHIND;
        getDialog().onWindowAttributesChanged(wl);
        getDialog().setCanceledOnTouchOutside(true);


        DisplayMetrics dm = new DisplayMetrics();

        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);


        getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                getDialog().dismiss();
            }
        });
        // When Util reports a positive height, it becomes bottom padding on the item layout so the
        // content sits above that area.
        int bottomNavHeight = Util.getBottomKeyboardHeight(getActivity());
        if (bottomNavHeight > 0) {
            item.setPadding(0, 0, 0, bottomNavHeight);
        }
    }
}
