/*
 * Splash screen that runs startup as a chain of messages on mHandler. Message 5 asks the server
 * whether an app update exists. When no update is needed or the check fails, message 1000 decides
 * whether the cached zone/server and tier JSON can be used; if not, message 1 fetches both lists,
 * and each list sends message 2 when it answers. At two answers MainActivity is started for a
 * result one second later. Any RESULT_OK that comes back finishes this screen, and the permission
 * screen's result either shows the update dialog or skips ahead.
 */
package io.dcloud.H57C07C86.activity;

import android.Manifest;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;

import io.dcloud.H57C07C86.App.Http;
import io.dcloud.H57C07C86.App.MyApplication;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.db.AppDBHelper;
import io.dcloud.H57C07C86.db.DBService;
import io.dcloud.H57C07C86.db.DatabaseManager;
import io.dcloud.H57C07C86.entity.GameZoneServerListBean;
import io.dcloud.H57C07C86.entity.ServiceArea;
import io.dcloud.H57C07C86.utils.Constants;
import io.dcloud.H57C07C86.utils.DBUtils;
import io.dcloud.H57C07C86.utils.GsonTools;
import io.dcloud.H57C07C86.utils.PermissionsChecker;
import io.dcloud.H57C07C86.utils.SPHelper;
import io.dcloud.H57C07C86.utils.ToastUtils;
import io.dcloud.H57C07C86.utils.UpdateManager;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ContentView;
import org.xutils.x;

import java.util.List;

@ContentView(R.layout.activity_loading)
public class LoadingActivity extends BaseActivity {
    private String TAG = LoadingActivity.class.getSimpleName();
    private AlertDialog dialog;
    private PermissionsChecker mPermissionsChecker;
    /**
     * Request code for PermissionsActivity, which lets onActivityResult tell its answer apart from
     * the MainActivity launch in go, which uses request code 1.
     */
    private static final int REQUEST_CODE = 0; // 请求码
    // 所需的全部权限
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    private String[] permissions = new String[]{
            Manifest.permission.INTERNET};

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Clears BaseActivity's addSideslipClose flag for this screen only.
        addSideslipClose = false;
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Four stored default ints are reset to -1 and several stored keys are removed before the
        // chain starts, so later screens read -1 or nothing rather than values left from an
        // earlier run.
        SPHelper.putDefaultInt(LoadingActivity.this, "RefishAdd", -1);
        SPHelper.putDefaultInt(LoadingActivity.this, "CloseaADD_H", -1);
        SPHelper.putDefaultInt(LoadingActivity.this, "CloseaADD_S", -1);
        SPHelper.putDefaultInt(LoadingActivity.this, "GetZoneList", -1);
        SPHelper.removetDefault(MyApplication.getInstance(), "StroageRelease");
        SPHelper.removetDefault(MyApplication.getInstance(), "StroageReleasePei");
        SPHelper.removetDefault(MyApplication.getInstance(), "StroageRelease");
        SPHelper.removetDefault(MyApplication.getInstance(), "GameIDPei");
        // Message 5 starts the chain 100 ms later by calling AppUpdate.
        mHandler.sendEmptyMessageDelayed(5, 100);
    }

    /**
     * Both JSON strings must be non-empty to use the cache; if only one is cached, count is reset
     * to 0 and both lists are fetched again. Cached example: count is set to 2 and message 2
     * raises it to 3, which passes the >= 2 check at once. Network example: count is 0, the first
     * answer makes it 1 and the second makes it 2.
     */
    private void getData() {
            String GameZoneServerListJson = DBUtils.GetJson(Constants.T_GameZoneServerList);
            String GameTierlistJson = DBUtils.GetJson(Constants.T_GameTierlist);
            if (!TextUtils.isEmpty(GameZoneServerListJson) && !TextUtils.isEmpty(GameTierlistJson))  {
                count = 2;
                mHandler.sendEmptyMessage(2);
            } else {
                count = 0;
                mHandler.sendEmptyMessage(1);
            }
    }

    /**
     * MainActivity is opened with request code 1, so a RESULT_OK from it reaches onActivityResult
     * and finishes this screen. The delay is queued on mHandler, which lets onDestroy cancel a
     * launch that is still waiting.
     */
    private void go(int time) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivityForResult(new Intent(LoadingActivity.this, MainActivity.class), 1);
            }
        }, time);
    }

    private void toGuide() {
        SPHelper.putFixedInt(this, "key_frist", 1);
        startActivityForResult(new Intent(this, GuideActivity.class), 1);
    }

    /**
     * Only on API 23 and above, where storage permission is granted at run time, the storage
     * permission is checked. If it is missing, PermissionsActivity opens with REQUEST_CODE and the
     * flow continues in onActivityResult; otherwise the update dialog is shown at once. It relies
     * on upManager, which only AppUpdate's update branch assigns.
     */
    private void startPermissionsActivity() {
        if (Build.VERSION.SDK_INT >= 23) {
            mPermissionsChecker = new PermissionsChecker(this);
            if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {//多个权限
                PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
            } else {
                upManager.upDialog();
            }
        } else {
            upManager.upDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This check runs for every request code, so a RESULT_OK from MainActivity or from any
        // other screen started here ends this activity.
        if (resultCode == RESULT_OK) {
            finish();
        }
        // Result 0 from the permission screen shows the update dialog. Result 1 shows a toast
        // saying permission could not be obtained and the update failed, then goes to MainActivity
        // after 100 ms without loading the zone lists. Any other result does nothing more.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == 0) {
                upManager.upDialog();
            } else if (resultCode == 1) {
                ToastUtils.showShort("权限无法获取，更新失败！");
                go(100);
            }

        }
    }

    /**
     * Assigned only when the server reports an update, together with mHandler; it stays null on
     * every other path.
     */
    UpdateManager upManager;

    /**
     * The reply is kept by onSuccess and read in onFinished. Status 0, a missing or null status, a
     * body that fails to parse (including a missing title, url, note or isforce) and a request
     * error each send message 1000, so startup moves on to data loading. Any other status opens
     * the download dialog; its last argument is true when isforce is the string "0".
     */
    private void AppUpdate() {
        Http.AppUpdate(new Callback.CommonCallback<String>() {

            public String result;
            public boolean hasError = false;

            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    this.result = result;
                    LogUtil.e(TAG + "\t" + result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // hasError stops onFinished from parsing anything, so a failed check sends only
                // this one 1000.
                hasError = true;
                mHandler.sendEmptyMessage(1000);
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }

            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                if (!hasError && result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if (!object.isNull("status")) {
                            int status = object.getInt("status");
                            if (status == 0) {
                                mHandler.sendEmptyMessage(1000);
                            } else {
                                // This branch sends no message of its own; mHandler is handed to
                                // UpdateManager instead.
                                upManager = new UpdateManager(LoadingActivity.this, mHandler);
                                upManager.showDownloadDialog(object.getString("title"), object.getString("url"),
                                        object.getString("note"), object.getString("isforce").equals("0"));
                            }
                        } else {
                            mHandler.sendEmptyMessage(1000);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(1000);
                    }
                }
            }
        });
    }

    /**
     * 分区   服务器   存入数据库
     */
    public static void AddServiceArea(final String json) {
        // The nested JSON (games, each with zones, each with servers) is turned into one
        // ServiceArea row per server, with the game, zone and server IDs changed to strings. The
        // rows are inserted through DBService on a new thread, so the caller is not blocked.
        // Example: one game with two zones of three servers each gives six rows. Any exception
        // stops the rest of the inserts and is only printed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DBService dbService = new DBService();
                    AppDBHelper dbHelper = AppDBHelper.getInstance(MyApplication.getContext());
                    // The manager is initialized with the app's helper before getInstance opens
                    // the database.
                    DatabaseManager.initializeInstance(dbHelper);
                    SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
                    List<GameZoneServerListBean> listbean = GsonTools.fromJsonArray(json, GameZoneServerListBean.class);
                    for (GameZoneServerListBean bean : listbean) {
                        List<GameZoneServerListBean.ZoneListBean> zoneListBeans = bean.getZoneList();
                        for (GameZoneServerListBean.ZoneListBean zone : zoneListBeans) {
                            int ZoneID = zone.getZoneID();
                            String ZoneName = zone.getZoneName();
                            List<GameZoneServerListBean.ZoneListBean.ServerListBean> serverlistbeen = zone.getServerList();
                            for (GameZoneServerListBean.ZoneListBean.ServerListBean serverlistbean : serverlistbeen) {
                                int ServerID = serverlistbean.getServerID();
                                String ServerName = serverlistbean.getServerName();
                                String Code = serverlistbean.getCode();
                                ServiceArea sa = new ServiceArea("" + bean.getGameID(), bean.getGameName(), "" + ZoneID, ZoneName, "" + ServerID, ServerName, Code);
                                // 插入数据
                                dbService.addServiceArea(db, sa);
                            }
                        }
                    }
                    DatabaseManager.getInstance().closeDatabase();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Counts how many of the two lists (zone/server and tier) have answered. Message 2 increments it,
     * and two or more triggers navigation.
     */
    private int count = 0;
    /**
     * On success, onFinished replaces the cached JSON (delete, then add) and passes the same JSON
     * to DBUtils.AddServiceArea before it sends message 2.
     */
    private void GameZoneServerList() {
        Http.GameZoneServerList(new Callback.CommonCallback<String>() {
            public String result;
            public boolean hasError = false;

            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    this.result = result;
                    LogUtil.e("GameZoneServerList:" + TAG + "\t" + result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hasError = true;
                // A failed fetch still counts as a finished source (a cached copy stays in use),
                // so the app goes on once both lists have answered.
                mHandler.sendEmptyMessage(2);
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // hasError keeps this callback from sending a second message 2 after onError has
                // already counted this list, so each list adds exactly one to count. Example:
                // zones fail and tiers succeed, so count reaches 2.
                if (!hasError && result != null) {
                    try {
                        DBUtils.DeleteJson(Constants.T_GameZoneServerList);
                        DBUtils.AddJson(result, Constants.T_GameZoneServerList);
                        DBUtils.AddServiceArea(result);
                        mHandler.sendEmptyMessage(2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * This follows the same pattern as GameZoneServerList for the tier list, but only the JSON is
     * cached and no service area rows are written.
     */
    private void GameTierlist() {
        Http.GameTierlist(new Callback.CommonCallback<String>() {
            public String result;
            public boolean hasError = false;

            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    this.result = result;
                    LogUtil.e("GameTierlist:" + TAG + "\t" + result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hasError = true;
                // A tier list failure still counts as a finished source, so the app does not
                // wait on this screen.
                mHandler.sendEmptyMessage(2);
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (!hasError && result != null) {
                    try {
                        DBUtils.DeleteJson(Constants.T_GameTierlist);
                        DBUtils.AddJson(result, Constants.T_GameTierlist);
                        mHandler.sendEmptyMessage(2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The handler is built without a Looper, so it uses the main thread, where the activity is
     * created; count and every step of the chain therefore run there one message at a time. The
     * codes are 5 for the update check, 1000 for the cache check, 1 to fetch both lists, 2 for one
     * list answered and 1001 for the permission check. No code in this class sends 1001.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 5:
                    AppUpdate();
                    break;
                case 1001:
                    startPermissionsActivity();
                    break;
                case 1000:
                    getData();
                    break;
                case 1:
                    // Both requests are queued together, and each sends one message 2 when it
                    // finishes, failed or not.
                    x.task().post(new Runnable() {
                        @Override
                        public void run() {
                            GameZoneServerList();
                            GameTierlist();
                        }
                    });
                    break;
                case 2:
                    count++;
                    // The check is >= rather than ==, because getData's cached path sets count to
                    // 2 before its message 2.
                    if (count >= 2) {
                        go(1000);
                    }
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning before super skips the default back handling, so the back key does nothing on
        // this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages and the delayed go runnable are dropped, so a MainActivity launch that
        // is still waiting does not start after this screen is gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
