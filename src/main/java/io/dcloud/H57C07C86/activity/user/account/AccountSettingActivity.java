/*
 * Shows the signed-in user's account settings as a list built from locally stored user info, opens
 * an edit screen for most rows, and replaces the avatar. The avatar path runs from the row 0
 * chooser dialog to click(), which checks permissions, then to the camera or album, then through
 * onActivityResult to the crop screen. From there it goes to GetSTS for temporary credentials,
 * ossUpload for the file upload, and UserInfoUpdate to save the new icon URL and refresh row 0.
 * Edits made on other screens come back through the "UpdateList" event. Logging out clears stored
 * data and opens the login screen.
 */
package io.dcloud.H57C07C86.activity.user.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.qiyukf.unicorn.api.Unicorn;
import com.umeng.analytics.MobclickAgent;

import io.dcloud.H57C07C86.App.Http;
import io.dcloud.H57C07C86.App.MyApplication;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.BaseActivity;
import io.dcloud.H57C07C86.activity.PermissionsActivity;
import io.dcloud.H57C07C86.activity.order.fragment.OrderPhotoFragment;
import io.dcloud.H57C07C86.activity.user.LoginActivity;
import io.dcloud.H57C07C86.activity.user.account.adapter.AccountSetAdapter;
import io.dcloud.H57C07C86.entity.AccountAttributeBean;
import io.dcloud.H57C07C86.entity.UserInfoListBean;
import io.dcloud.H57C07C86.listener.MyClickListener;
import io.dcloud.H57C07C86.utils.Constants;
import io.dcloud.H57C07C86.utils.MediaStoreUtils;
import io.dcloud.H57C07C86.utils.PermissionsChecker;
import io.dcloud.H57C07C86.utils.PhotoBitmapUtils;
import io.dcloud.H57C07C86.utils.SPHelper;
import io.dcloud.H57C07C86.utils.TimeUtil;
import io.dcloud.H57C07C86.utils.ToastUtils;
import io.dcloud.H57C07C86.utils.Util;
import io.dcloud.H57C07C86.view.FragmentImgDialog;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The layout comes from the ContentView annotation, and the ViewInject fields below are bound from
 * it. The class also receives the image chooser's selection through ChooseClickListener.
 */
@ContentView(R.layout.activity_account_set)
public class AccountSettingActivity extends BaseActivity implements FragmentImgDialog.ChooseClickListener{
    private static final String IMAGE_FILE_LOCATION = "file:///sdcard/temp.jpg";
    @ViewInject(R.id.tv_title)
    TextView title;
    @ViewInject(R.id.recycleview)
    RecyclerView recycleview;
    /**
     * One row per resource heading, where the position in this list is the row index shared by the
     * adapter, the adapterListener switch and the "UpdateList" payload.
     */
    private ArrayList<AccountItemBean> list = new ArrayList<>();
    private String[] heads;
    private AccountSetAdapter adapter;
    private PermissionsChecker mPermissionsChecker;
    /**
     * Remembers which chooser option started a permission request, so that a granted result with
     * request code 0 can resume the same source.
     */
    private int action = 0;// 0拍照，1相册
    /**
     * Request codes for the camera, album and crop screens; they must stay distinct from 0, which
     * onActivityResult treats as the permission screen.
     */
    private final int TAKE_PHOTO = 1;
    private final int IMAGE_GALLERY = 2;
    private final int IMAGE_CROP = 3;
    /**
     * Path of the file the camera writes into; it is set in takePhoto and read back when
     * TAKE_PHOTO returns.
     */
    private String fileName;
    private Uri mImageUri = Uri.parse(IMAGE_FILE_LOCATION);
    /**
     * Current image path: first the camera or album image, then the cropped image that GetSTS
     * later uploads.
     */
    private String filepath;
    /**
     * Rebuilt from fresh credentials on every GetSTS success, so ossUpload must only run after
     * GetSTS has assigned it.
     */
    OSSClient oss;
    /**
     * Key of the upload in progress, read again in the success callback to build the stored icon
     * URL.
     */
    private String objectkey;
    /**
     * Set only after the server accepts a profile update, and checked in onDestroy.
     */
    private boolean isUpdate = false;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registration here is paired with unregister in onDestroy; without it the UpdateList
        // subscriber would receive nothing.
        EventBus.getDefault().register(this);
        mPermissionsChecker = new PermissionsChecker(this);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        title.setText(R.string.account_title);
        heads = getResources().getStringArray(R.array.account_heads);
        recycleview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new AccountSetAdapter();
        adapter.setOnClick(adapterListener);
        recycleview.setAdapter(adapter);
        //设置list数据
        UserInfoListBean userinfolistbean = SPHelper.getUserInfoList(this);
        // With no stored user info the screen is left at once and no rows are built.
        if (userinfolistbean == null) {
            onBackPressed();
        } else {
            // Rows are built by heading index, and headings past index 6 add no row.
            // adapterListener reads list.get(2), 4, 5 and 6, so those rows must exist before they
            // are clicked.
            for (int i = 0; i < heads.length; i++) {
                if (i == 0) {
                    // The avatar row keeps a fixed value text and puts the image in img, using "1"
                    // when the stored icon URL is empty.
                    list.add(new AccountItemBean(heads[i], "未设置", !TextUtils.isEmpty(userinfolistbean.getIconUrl()) ? userinfolistbean.getIconUrl() : "1", true, false));
                } else if (i == 1) {
                    list.add(new AccountItemBean(heads[i], !TextUtils.isEmpty(userinfolistbean.getLoginID()) ? userinfolistbean.getLoginID() : "未设置", "", false, false));
                } else if (i == 2) {
                    list.add(new AccountItemBean(heads[i], !TextUtils.isEmpty(userinfolistbean.getNickName()) ? userinfolistbean.getNickName() : "未设置", "", false, false));
                } else if (i == 3) {
                    String PowerLevel = userinfolistbean.getPowerLevel();
                    // Any non-empty level other than "2" or "3" shows as the junior level, so "5"
                    // gives 初级代练, while an empty level shows 未设置. This is the only row that passes
                    // showBottom as true.
                    list.add(new AccountItemBean(heads[i], !TextUtils.isEmpty(PowerLevel) ? (PowerLevel.equals("1") ? "初级代练" : (PowerLevel.equals("2") ? "中级代练" : (PowerLevel.equals("3") ? "高级代练" : "初级代练"))) : "未设置", "", true, true));
                } else if (i == 4) {
                    list.add(new AccountItemBean(heads[i], !TextUtils.isEmpty(userinfolistbean.getMobile()) ? userinfolistbean.getMobile() : "未设置", "", true, false));
                } else if (i == 5) {
                    list.add(new AccountItemBean(heads[i], !TextUtils.isEmpty(userinfolistbean.getQQ()) ? userinfolistbean.getQQ() : "未设置", "", true, false));
                } else if (i == 6) {
                    list.add(new AccountItemBean(heads[i], !TextUtils.isEmpty(userinfolistbean.getMySign()) ? userinfolistbean.getMySign() : "未设置", "", true, false));
                }
            }
            adapter.setLists(list, null);
        }
    }

    public void process() {

    }

    @Event({R.id.ll_left, R.id.tv_out})
    private void accuntSetOnlick(View view) {
        // Two separate checks rather than else-if; a view matches at most one id.
        if (view.getId() == R.id.ll_left) {
            onBackPressed();
        }
        if (view.getId() == R.id.tv_out) {
            // The result is set before finish so the calling screen receives RESULT_OK.
            setResult(RESULT_OK);
            SPHelper.clearSp(this);
            // Clearing the chat cache and logging out are posted as a task instead of running
            // inline in the click handler.
            x.task().post(new Runnable() {
                @Override
                public void run() {
                    Unicorn.clearCache();
                    Unicorn.logout();
                }
            });
            MobclickAgent.onProfileSignOff();
            EventBus.getDefault().post("", "RefreshADD");
            // The login screen is told this is a logout, and finish removes this screen from the
            // back stack.
            startActivity(new Intent(this, LoginActivity.class).putExtra(Constants.LOGIN_FLAG, Constants.LOGIN_OUTLOGIN));
            finish();
        }
    }


    //dialog打开相机和相册
    @Override
    public void click(int index, int tag) {
        // Stored before any permission check so the permission result can resume the chosen
        // source. Index 0 is camera and 1 is album; other values do nothing, and tag is not read.
        action = index;
        switch (index) {
            case 0:
                // A missing permission sends the user to the permission screen with request code 0
                // instead of opening the camera.
                if (mPermissionsChecker.lacksPermission("android.permission.CAMERA")) {
                    PermissionsActivity.startActivityForResult(this, 0, "android.permission.CAMERA");
                } else {
                    try {
                        // If starting the camera throws, the failure is treated as a missing
                        // permission and the settings dialog is shown.
                        takePhoto();
                    } catch (Exception e) {
                        showMissingPermissionDialog();
                    }
                }
                break;
            case 1:
                // The album follows the same pattern as the camera, but checks storage read
                // permission instead.
                if (mPermissionsChecker.lacksPermission("android.permission.READ_EXTERNAL_STORAGE")) {
                    PermissionsActivity.startActivityForResult(this, 0, "android.permission.READ_EXTERNAL_STORAGE");
                } else {
                    try {
                        getAlbumPhoto();
                    } catch (Exception e) {
                        showMissingPermissionDialog();
                    }
                }
                break;
        }
    }

    public void showMissingPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("请在设置->应用管理->示例应用->权限管理->打开权限");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                AccountSettingActivity.this.startAppSettings();
            }
        });
        builder.show();
    }

    // 启动应用的设置
    private void startAppSettings() {
        // Opens this app's system details page, where the user can grant the permissions.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }


    @Subscriber(tag = "UpdateList")
    private void UpdateList(String values) {
        // The payload is "index&&value". For example, "2&&Tom" sets row 2's text to "Tom".
        // "3&&a&&b" keeps only "a". A payload without "&&" throws ArrayIndexOutOfBoundsException,
        // and a non-numeric index throws NumberFormatException.
        String[] split = values.split("&&");
        int split1 = Integer.parseInt(split[0]);
        String split2 = split[1];
        list.get(split1).setEnd(split2);
        // Only the changed row is redrawn, and then a "getUserInfo" event asks for fresh user
        // data.
        adapter.notifyItemChanged(split1);
        EventBus.getDefault().post(true, "getUserInfo");
    }

    private MyClickListener<AccountItemBean> adapterListener = new MyClickListener<AccountItemBean>() {
        @Override
        public void onClick(AccountItemBean bean, int index) {
            // The switch takes the row position. Row 1, the login ID, has no case, so clicking it
            // does nothing.
            switch (index) {
                case 0:
                    // The chooser's selection comes back through click() on this activity.
                    FragmentImgDialog.create(1, getResources().getStringArray(R.array.pics_choose)).setmChooseListener(AccountSettingActivity.this).show(getSupportFragmentManager(), "pics");
                    break;
                case 2:
                    // The row's current text becomes the editor's initial value. When the row
                    // shows 未设置, that placeholder text is what gets passed.
                    startActivity(new Intent(AccountSettingActivity.this, SetAttributeActivity.class).putExtra("bean", new AccountAttributeBean("昵称", "请输入昵称", list.get(2).getEnd(), "设置昵称", 2)));
                    break;
                case 3:
                    startActivity(new Intent(AccountSettingActivity.this, PowerLevelActivity.class));
                    break;
                case 4:
                    startActivity(new Intent(AccountSettingActivity.this, SetAttributeActivity.class).putExtra("bean", new AccountAttributeBean("联系手机", "请输入联系手机", list.get(4).getEnd(), "联系手机", 3)));
                    break;
                case 5:
                    startActivity(new Intent(AccountSettingActivity.this, SetAttributeActivity.class).putExtra("bean", new AccountAttributeBean("联系QQ", "请输入联系QQ", list.get(5).getEnd(), "联系QQ", 4)));
                    break;
                case 6:
                    startActivity(new Intent(AccountSettingActivity.this, AutographActivity.class).putExtra("bean", new AccountAttributeBean("个性签名", "请输入个性签名", list.get(6).getEnd(), "个性签名", 6)));
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The permission screen answers with a result code only, and the camera, which writes to
        // EXTRA_OUTPUT, may answer without an Intent; the album and the crop need the Intent.
        if (data != null || requestCode == 0 || requestCode == TAKE_PHOTO) {
            // Permission result: code 1 means refused and code 0 means granted, in which case the
            // remembered action is retried. Other codes are ignored.
            if (requestCode == 0) {
                if (resultCode == 1) {
                    ToastUtils.showShort("获取权限失败");
                } else if (resultCode == 0) {
                    if (action == 0) {
                        takePhoto();
                    } else {
                        getAlbumPhoto();
                    }
                }
            } else {
                if (resultCode == RESULT_OK) {
                    LogUtil.e("requestCode:" + requestCode);
                    if (requestCode == TAKE_PHOTO) {
                        String outputPath = fileName;
                        // The photo's rotation is corrected first, and the returned path, not the
                        // raw camera file, is what goes to cropping.
                        String tbPath = PhotoBitmapUtils.amendRotatePhoto(outputPath, this);
                        filepath = tbPath;
                        LogUtil.e("filepath:" + filepath);
                        // The camera and album branches both end at the same crop screen under
                        // IMAGE_CROP.
                        startActivityForResult(new Intent(this, CropImageActivity.class).putExtra(Constants.IMAGE_PATH, filepath), IMAGE_CROP);
                    }
                    if (requestCode == IMAGE_GALLERY) {
                        // The album branch needs data, which the outer check guarantees because
                        // IMAGE_GALLERY is neither 0 nor TAKE_PHOTO.
                        filepath = MediaStoreUtils.getCapturePathFromCamera(this, data);
                        LogUtil.e("filepath:" + filepath);
                        startActivityForResult(new Intent(this, CropImageActivity.class).putExtra(Constants.IMAGE_PATH, filepath), IMAGE_CROP);
                    }
                } else if (requestCode == IMAGE_CROP && resultCode == 1001) {
                    filepath = data.getStringExtra(Constants.IMAGE_PATH);
                    // The cropped path is now in filepath, which the upload started by GetSTS
                    // reads.
                    GetSTS();
                }
            }
        }
    }

    /**
     * 选择相册照片
     */
    private void getAlbumPhoto() {
        // The picked image returns under IMAGE_GALLERY, and its path is resolved from the returned
        // Intent.
        Intent intent_album = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent_album.setType("image/*");
        startActivityForResult(intent_album, IMAGE_GALLERY);
    }

    /**
     * 调用相机拍照
     */
    private void takePhoto() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // An empty target file is created so the camera writes to a known path. An IOException is
        // only printed, and the camera is started anyway.
        fileName = PhotoBitmapUtils.getPhotoFileName(this);
        File file = new File(fileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(openCameraIntent, TAKE_PHOTO);
    }

    private void cropPhoto(Uri uri) {
        // Asks a system crop screen for a 1:1 JPEG of 180 by 180 pixels. With return-data set, the
        // bitmap comes back in the result extras rather than as a file path.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 180);
        intent.putExtra("outputY", 180);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, IMAGE_CROP);
    }

    //获取STS临时凭证后上传图片
    private void GetSTS() {
        // onSuccess only stores the body and all real work happens in onFinished, which runs after
        // success or error; hasError keeps it from acting after an error.
        Http.GetSTS(new org.xutils.common.Callback.CommonCallback<String>() {
            public String result;
            public boolean hasError = false;

            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    this.result = result;
                    LogUtil.e(AccountSettingActivity.class.getName() + "\tSTS received");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // An error sets hasError, so onFinished starts no upload and shows no message.
                hasError = true;
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // All three credential fields must be present. A missing one throws JSONException,
                // which is printed, and no upload happens.
                if (!hasError && result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        String AccessKeyId = object.getString("AccessKeyId");
                        String AccessKeySecret = object.getString("AccessKeySecret");
                        String SecurityToken = object.getString("SecurityToken");
                        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(AccessKeyId, AccessKeySecret, SecurityToken);
                        ClientConfiguration conf = new ClientConfiguration();
                        // Example settings: 15 000 ms for both connect and socket timeouts, up to
                        // 8 parallel requests, and 2 retries after a failure.
                        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
                        conf.setSocketTimeout(15 * 1000); // socket超时15秒
                        conf.setMaxConcurrentRequest(8); // 最大并发请求数
                        conf.setMaxErrorRetry(2); // 失败后最大重试次数
                        oss = new OSSClient(MyApplication.getInstance(), Constants.HOST, credentialProvider, conf);
                        // Uploads the cropped file that onActivityResult stored in filepath.
                        ossUpload(filepath);
                    } catch (JSONException jsonE) {
                        jsonE.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 上传文件
     */
    public void ossUpload(String strPath) {
        ObjectMetadata objectMetadata = new ObjectMetadata();
        // The extension is taken from the last dot, so "/x/a.jpg" gives ".jpg". A path with no dot
        // makes substring(-1) throw StringIndexOutOfBoundsException.
        objectMetadata.setContentType(Util.getcontentType(strPath.substring(strPath.lastIndexOf("."))));
        // The key is "Progress/" plus the current date text, a random number from 0 to 999, and
        // the extension. For example, Math.random() of 0.4567 adds 456.
        objectkey = "Progress/" + TimeUtil.getNowDate() + (int) (Math.random() * 1000) + strPath.substring(strPath.lastIndexOf("."));
        PutObjectRequest put = new PutObjectRequest("dltfile01", objectkey, strPath);
        put.setMetadata(objectMetadata);
        // 设置上传过程回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });
        // A loading dialog is shown before the async put. It is dismissed in onFailure here, or by
        // the UserInfoUpdate callbacks after a successful upload.
        Util.showDialog(getSupportFragmentManager());
        // 异步上传
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");
                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
                // Only the icon URL is sent, as HOST plus "/" plus the object key. The other text
                // fields are empty, and LoginMode and IconIndex are "-1".
                UserInfoUpdate("", "", "", "", "-1", "-1", "", "", Constants.HOST + "/" + objectkey);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                Util.dismissLoading();
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                // Every failure, whether local or from the service, ends with the same retry
                // prompt after the details are logged.
                ToastUtils.showShort("图片上传失败，请重新上传");
            }
        });
    }

    /**
     * 修改用户资料接口
     */
    private void UserInfoUpdate(String NickName, String Email, String QQ, String Mobile, String LoginMode, String IconIndex, String MySign, String MySet, String IconUrl) {
        // Uses the same callback pattern as GetSTS: onSuccess stores the body, and onFinished
        // parses it unless an error was flagged.
        Http.UserInfoUpdate(NickName, Email, QQ, Mobile, LoginMode, IconIndex, MySign, MySet, IconUrl, new org.xutils.common.Callback.CommonCallback<String>() {
            public String result;
            public boolean hasError = false;

            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    this.result = result;
                    LogUtil.e(OrderPhotoFragment.class.getSimpleName() + "\t" + result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Toasts appear only for HTTP errors and socket timeouts; other exceptions just
                // close the loading dialog.
                Util.dismissLoading();
                hasError = true;
                if (ex instanceof HttpException) { // 网络错误
                    ToastUtils.showShort("网络异常，请检查后重试");
                } else if (ex instanceof SocketTimeoutException) {
                    ToastUtils.showShort("网络请求超时，请检查后重试");
                }
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                Util.dismissLoading();
            }

            @Override
            public void onFinished() {
                // onFinished also runs after an error or cancellation, so the dialog is closed
                // here as well as in those callbacks.
                Util.dismissLoading();
                if (!hasError && result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // Result 1 marks success; any other value shows the server's Err text, and
                        // a missing Result key does nothing.
                        if (!object.isNull("Result")) {
                            int resultCode = object.getInt("Result");
                            if (resultCode == 1) {
                                isUpdate = true;
                                // Only a call that carried an icon URL redraws row 0 with the new
                                // image.
                                if (!TextUtils.isEmpty(IconUrl)) {
                                    list.get(0).setImg(IconUrl);
                                    adapter.notifyItemChanged(0);
                                }
                            } else {
                                ToastUtils.showShort(object.getString("Err"));
                            }
                        }
                    } catch (JSONException jsonE) {
                        jsonE.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters before posting, so this activity does not receive its own event.
        // "getUserInfo" is sent only when a profile update succeeded while the screen was open.
        EventBus.getDefault().unregister(this);
        if (isUpdate)
            EventBus.getDefault().post(isUpdate, "getUserInfo");
    }

    /**
     * One row of the list: head is the label, end is the value text, and img is the image source
     * used by row 0. show and showBottom are flags that the adapter reads.
     */
    public class AccountItemBean {
        String head, end;
        boolean show;
        boolean showBottom;
        String img;

        public boolean isShowBottom() {
            return showBottom;
        }

        public void setShowBottom(boolean showBottom) {
            this.showBottom = showBottom;
        }

        public AccountItemBean(String head, String end, String img, boolean show, boolean showBottom) {
            this.head = head;
            this.end = end;
            this.img = img;
            this.show = show;
            this.showBottom = showBottom;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }
    }
}
