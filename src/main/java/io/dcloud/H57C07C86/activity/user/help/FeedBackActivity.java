/*
 * Collects feedback text and up to four photos, uploads the photos to OSS with temporary STS
 * credentials, then posts the text with the photo URLs. With no photos, submit calls FeedBackAdd
 * directly. Otherwise GetSTS builds an OSSClient and posts one ossUpload per photo not yet
 * uploaded. Each finished upload sends message 1001 to MyHandler, which adds to count; once count
 * reaches the list size it joins the URLs and calls FeedBackAdd, whose success sends 1002 to close
 * the screen. upRecordPhotos and count are shared by the picker, the delete listener, the uploads
 * and the handler. Photos come from FragmentImgDialog through click, a permission check, the
 * camera or gallery, and onActivityResult.
 */
package io.dcloud.H57C07C86.activity.user.help;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

import io.dcloud.H57C07C86.App.Http;
import io.dcloud.H57C07C86.App.MyApplication;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.BaseActivity;
import io.dcloud.H57C07C86.activity.PermissionsActivity;
import io.dcloud.H57C07C86.activity.order.adapter.OrderAddPicAdapter;
import io.dcloud.H57C07C86.activity.user.account.AccountSettingActivity;
import io.dcloud.H57C07C86.activity.user.help.entity.UpRecordPhoto;
import io.dcloud.H57C07C86.listener.MyClickListener;
import io.dcloud.H57C07C86.utils.Constants;
import io.dcloud.H57C07C86.utils.MediaStoreUtils;
import io.dcloud.H57C07C86.utils.PermissionsChecker;
import io.dcloud.H57C07C86.utils.PhotoBitmapUtils;
import io.dcloud.H57C07C86.utils.TimeUtil;
import io.dcloud.H57C07C86.utils.ToastUtils;
import io.dcloud.H57C07C86.utils.Util;
import io.dcloud.H57C07C86.view.FragmentImgDialog;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 意见反馈
 */
@ContentView(R.layout.activity_feed_back)
public class FeedBackActivity extends BaseActivity implements FragmentImgDialog.ChooseClickListener, TextWatcher {

    @ViewInject(R.id.tv_title)
    TextView title;
    @ViewInject(R.id.tv_confirm)
    TextView tv_confirm;
    @ViewInject(R.id.tv_feedback)
    EditText tv_feedback;
    @ViewInject(R.id.tv_surplus)
    TextView tv_surplus;
    @ViewInject(R.id.recycler_pic)
    RecyclerView recycler_pic;
    @ViewInject(R.id.iv_add)
    ImageView iv_add;
    @ViewInject(R.id.tv_right)
    TextView tv_right;
    /**
     * The same list object is handed to the adapter, so adds and removes here must be followed by
     * the matching notify call. ossUpload addresses entries by index.
     */
    private List<UpRecordPhoto> upRecordPhotos = new ArrayList<>();
    private OrderAddPicAdapter orderAddPicAdapter;
    /**
     * Created while the activity is constructed on the main thread, so its messages and posted
     * runnables run on the main thread.
     */
    private Handler mHandler = new MyHandler();
    /**
     * Set in click before any permission request, so onActivityResult can still tell camera (0)
     * from album after the PermissionsActivity round trip.
     */
    private int action = 0;
    private PermissionsChecker mPermissionsChecker;
    private static final String IMAGE_FILE_LOCATION = "file:///sdcard/temp.jpg";//temp file
    private OSSClient oss;//阿里云对象上传

    private MyClickListener<UpRecordPhoto> picListener = new MyClickListener<UpRecordPhoto>() {
        @Override
        public void onClick(UpRecordPhoto bean, int index) {
            // Only upload state is reset here; the adapter is told of the removal by index just
            // below.
            upRecordPhotos.remove(bean);
            // count is the number of photos already uploaded. Removing an uploaded photo lowers it,
            // but never below zero.
            if (bean.isUploadOss() && count != 0) {
                count--;
            }
            orderAddPicAdapter.notifyItemRemoved(index);
            // Removing any photo drops the list below four, so the add button hidden at four comes
            // back.
            if (!iv_add.isShown()) {
                iv_add.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * Byte budget for the feedback text, enforced in onTextChanged.
     */
    int MAX_BYTE_LENGTH = 570; // 长度
    /**
     * Photos known to be on OSS. MyHandler raises it on each upload success and picListener lowers
     * it on removal; submitting finishes when it reaches upRecordPhotos.size().
     */
    int count = 0;
    String url = "";

    @Override
    protected void initView(Bundle savedInstanceState) {
        title.setText(R.string.feed_back_title);
        tv_confirm.setText("提交");
        tv_right.setText("反馈记录");
        tv_right.setTextColor(ContextCompat.getColor(this, R.color.text_color_content));
        tv_right.setVisibility(View.VISIBLE);
        tv_confirm.setBackgroundResource(R.drawable.btn_cricle_blue);
        recycler_pic.setLayoutManager(new LinearLayoutManager(MyApplication.getInstance(), LinearLayoutManager.HORIZONTAL, false));
        recycler_pic.setNestedScrollingEnabled(false);

        orderAddPicAdapter = new OrderAddPicAdapter(this);
        recycler_pic.setAdapter(orderAddPicAdapter);
        orderAddPicAdapter.setPayClick(picListener);
        orderAddPicAdapter.setLists(upRecordPhotos, null);
        mPermissionsChecker = new PermissionsChecker(FeedBackActivity.this);

    }

    @Override
    protected void setListener() {

        // The activity is its own TextWatcher, so onTextChanged runs on every edit, including the
        // ones its own setText causes.
        tv_feedback.addTextChangedListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Event({R.id.ll_left, R.id.tv_right, R.id.iv_add, R.id.tv_confirm})
    private void ContactUsOnclick(View view) {
        if (view.getId() == R.id.ll_left) {
            onBackPressed();
        }
        if (view.getId() == R.id.tv_right) {
            startActivityForResult(new Intent(FeedBackActivity.this, FeedBackRecordAc.class), 1);
        }
        if (view.getId() == R.id.iv_add) {
            // Offers the R.array.pics_choose items; the chosen index arrives in click.
            FragmentImgDialog.create(1, getResources().getStringArray(R.array.pics_choose)).setmChooseListener(FeedBackActivity.this).show(getSupportFragmentManager(), "pics");
        }
        if (view.getId() == R.id.tv_confirm) {
            //有图片时先上传图片
            if (tv_feedback.getText().toString().trim().length() == 0) {
                ToastUtils.showShort("反馈内容不能为空");
            } else if (upRecordPhotos.size() == 0) {
                     // Appends a tag with the device model and a newline; FeedBackAdd trims, so
                     // the trailing newline is dropped again. The URL is empty because there are
                     // no photos.
                     FeedBackAdd(tv_feedback.getText().toString() + "#来自原生android示例应用的" + Util.getSystemModel() + "用户反馈#" + "\n", "");

            } else {
                // With photos, credentials are fetched first and the text is sent only after the
                // uploads finish.
                GetSTS();


            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Adds up the byte length one character at a time. Once the total passes the limit,
     * maxStringLength is set to that index and the loop stops. With 3-byte characters, 190 characters
     * give 570 bytes, which still fits, and the counter shows 570 / 3 = 190. Calling setText fires
     * this method again with the shortened text.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Measures the trimmed text, so leading and trailing spaces do not count against the
        // limit.
        String feedBack = tv_feedback.getText().toString().trim();
        int inputByteLength = 0;
        int maxStringLength = 0;
        for (int i = 0; i < feedBack.length(); i++) {
            // getBytes uses the platform default charset, UTF-8 on Android: an ASCII letter adds 1
            // byte, a Chinese character 3.
            inputByteLength += feedBack.substring(i, i + 1).getBytes().length;
            if (inputByteLength > MAX_BYTE_LENGTH) {
                maxStringLength = i;
                break;
            }
        }
        if (inputByteLength > MAX_BYTE_LENGTH) {
            // The cut point is found in the trimmed text, then shifted by where that text starts
            // inside s. For s = "  abc…", indexOf gives 2, so the cut lands 2 characters later and
            // the leading spaces are kept.
            tv_feedback.setText(s.subSequence(0, s.toString().indexOf(feedBack) + maxStringLength));
            // setText puts the cursor at the start, so it is moved back to the end for further
            // typing.
            tv_feedback.setSelection(tv_feedback.getText().toString().length());
        } else {
            // Integer division: 10 ASCII letters give 10 bytes and show 3.
            tv_surplus.setText("" + inputByteLength / 3);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * xUtils calls onFinished after onSuccess or onError, so the body is saved in onSuccess and
     * parsed only in onFinished when no error was seen.
     */
    private void FeedBackAdd(String Feedback, String url) {
        Http.FeedBackAdd(Feedback.trim(), url, new Callback.CommonCallback<String>() {

            private String result;
            private boolean hasError = false;

            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    this.result = result;
                    LogUtil.e(TAG + "\t" + this.result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hasError = true;
                Util.dismissLoading();
                // Other exception types only close the loading dialog, with no message.
                if (ex instanceof HttpException) {
                    ToastUtils.showShort("网络异常，请检查后重试");
                } else if (ex instanceof SocketTimeoutException){
                    ToastUtils.showShort("网络请求超时，请检查后重试");

                }
            }

            @Override
            public void onCancelled(CancelledException cex) {


            }

            @Override
            public void onFinished() {
                if (!hasError && result != null) {
                    //成功获取数据
                    try {
                        //获取成功，处理数据
                        JSONObject object = new JSONObject(result);
                        if (!object.isNull("Result")) {
                            // Only Result equal to 1 counts as success; any other value shows the
                            // server's Err text. A body without Result does nothing further.
                            if (object.getInt("Result") == 1) {
                                mHandler.sendEmptyMessage(1002);
                            } else {
                                Util.dismissLoading();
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

    private void GetSTS() {
        // The loading dialog stays open across credential fetch, uploads and the final post; each
        // failure path closes it.
        Util.showDialog(getSupportFragmentManager());
        Http.GetSTS(new Callback.CommonCallback<String>() {

            private String result;
            private boolean hasError = false;

            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    this.result = result;
                    // 结果含临时凭证，不写入日志
                    LogUtil.e(AccountSettingActivity.class.getName());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Util.dismissLoading();
                hasError = true;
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
                    //成功获取数据
                    try {
                        //获取成功，处理数据
                        JSONObject object = new JSONObject(result);

                        // Each of the three keys must be present. A missing key throws
                        // JSONException; the dialog is closed and no upload starts.
                        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(object.getString("AccessKeyId"), object.getString("AccessKeySecret"), object.getString("SecurityToken"));
                        ClientConfiguration conf = new ClientConfiguration();
                        conf.setConnectionTimeout(15000);
                        conf.setSocketTimeout(15000);
                        conf.setMaxConcurrentRequest(8);
                        conf.setMaxErrorRetry(2);
                        // A new client with fresh credentials replaces any earlier one on each
                        // submit, and every ossUpload uses this field.
                        oss = new OSSClient(MyApplication.getInstance(), Constants.HOST, credentialProvider, conf);
                        // All photos were uploaded on an earlier submit, such as one whose final
                        // post failed, so message 1001 with arg1 0 goes straight to sending
                        // without uploading again.
                        if (count == upRecordPhotos.size()) {
                            mHandler.sendEmptyMessage(1001);
                        } else {
                            boolean upOss = false;
                            for (int i = 0; i < upRecordPhotos.size(); i++) {
                                final UpRecordPhoto bean = upRecordPhotos.get(i);
                                if (!bean.isUploadOss()) {
                                    // The index is captured now and used when the upload
                                    // completes, so the list order must not change while uploads
                                    // run.
                                    final int finalI = i;
                                    // Uploads start from the main thread; asyncPutObject returns
                                    // at once, so photos upload in parallel, up to the eight
                                    // concurrent requests set above.
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ossUpload(bean, finalI);
                                        }
                                    });
                                    upOss = true;
                                }
                            }
                            // Nothing left to upload, yet count differs from the size: arg1 0
                            // makes MyHandler compare again without changing count.
                            if (!upOss) {
                                mHandler.sendEmptyMessage(1001);
                            }
                        }

                    } catch (JSONException jsonE) {
                        jsonE.printStackTrace();
                        Util.dismissLoading();
                        ToastUtils.showShort("图片上传失败，请重新上传");
                    } catch (Exception e) {
                        e.printStackTrace();
                        Util.dismissLoading();
                        ToastUtils.showShort("图片上传失败，请重新上传");
                    }
                }
            }
        });
    }

    /**
     * The object key is "Progress/", then the current date, then a random number from 0 to 999,
     * then the file extension. A ".jpg" file gives Progress/<date>123.jpg. A path with no '.' gives
     * no extension.
     */
    public void ossUpload(UpRecordPhoto bean, final int postions) {

        final String strPath = bean.getLocalUrl();

        ObjectMetadata objectMetadata = new ObjectMetadata();
        // The extension keeps its dot, for example "/sdcard/IMG_1.jpg" gives ".jpg", and it also
        // picks the content type below.
        String ext = strPath.lastIndexOf(".") >= 0 ? strPath.substring(strPath.lastIndexOf(".")) : "";
        objectMetadata.setContentType(Util.getcontentType(ext));//"image/jpeg"

        final String objectkey = "Progress/" + TimeUtil.getNowDate() + (int) (Math.random() * 1000) + ext;

        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest("dltfile01", objectkey, strPath);
        put.setMetadata(objectMetadata);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // This runs on an OSS SDK thread. Message 1001 (arg1 1: one more photo uploaded)
                // moves the count and the completion check onto the main thread.
                upRecordPhotos.get(postions).setServiceUrl(Constants.HOST + "/" + objectkey);
                upRecordPhotos.get(postions).setUploadOss(true);
                mHandler.sendMessage(mHandler.obtainMessage(1001, 1, 0));
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // count is not raised, so the feedback is not posted. A later submit uploads only
                // photos still marked not uploaded.
                Util.dismissLoading();
                // 请求异常
                ToastUtils.showShort("图片上传失败，请重新上传");
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
            }
        });

    }

    /**
     * 拍摄照片
     */
    private final int TAKE_PHOTO = 1;
    /**
     * 从相册中选择
     */
    private final int IMAGE_GALLERY = 2;
    /**
     * 裁剪图片
     */
    private final int IMAGE_CROP = 3;
    /**
     * 用于保存拍照图片的uri
     */
    private Uri mImageUri = Uri.parse(IMAGE_FILE_LOCATION);

    /**
     * Path of the last picked photo as stored in the list.
     */
    private String ImageUrl = "";

    /**
     * Set by takePhoto before the camera opens and read when the TAKE_PHOTO result returns.
     */
    private String fileName;

    //请求加载数据中间处理类
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    // arg1 is 1 for each finished upload and 0 for a plain recheck.
                    count += msg.arg1;
                    if (count >= upRecordPhotos.size()) {

                        String url = "";
                        for (UpRecordPhoto B : upRecordPhotos) {
                            // URLs are joined with no separator: two photos give "H/a.jpgH/b.jpg".
                            url += B.getServiceUrl();
                        }
                        // This path sends the text without the device-model tag used when there
                        // are no photos.
                        FeedBackAdd(tv_feedback.getText().toString(), url);
                    } else {
                        LogUtil.e("count" + count);
                    }
                    break;
                case 1002:
                    ToastUtils.showShort("提交成功！");
                    onBackPressed();
                    break;
                default:
                    break;

            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 回调
        if (requestCode == 0 && resultCode == 1) {
            ToastUtils.showShort("权限被拒");
        } else if (requestCode == 0 && resultCode == 0) {
            // 相机、读取权限授权成功
            if (action == 0) {
                takePhoto();
            } else {
                getAlbumPhoto();
            }
        }
        // RESULT_OK is -1, so this check never matches the permission result codes above.
        if (resultCode == Activity.RESULT_OK) { //是否选择，没选择就不会继续

            if (requestCode == TAKE_PHOTO) {
                // The camera wrote to fileName; the rotation-corrected path returned here is what
                // gets stored and uploaded.
                ImageUrl = PhotoBitmapUtils.amendRotatePhoto(fileName, MyApplication.getContext());
                upRecordPhotos.add(new UpRecordPhoto(ImageUrl, "", false, false));
                orderAddPicAdapter.notifyItemInserted(upRecordPhotos.size() - 1);

                // Four photos is the cap: the add button hides, and picListener shows it again
                // after a removal.
                if (upRecordPhotos.size() == 4) {
                    iv_add.setVisibility(View.GONE);

                }

            }
            if (requestCode == IMAGE_GALLERY) {
                // The gallery returns a content reference in data, which MediaStoreUtils turns
                // into a file path.
                ImageUrl = MediaStoreUtils.getCapturePathFromCamera(this, data);
                upRecordPhotos.add(new UpRecordPhoto(ImageUrl, "", false, false));
                orderAddPicAdapter.notifyItemInserted(upRecordPhotos.size() - 1);
                if (upRecordPhotos.size() == 4) {
                    iv_add.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * 从手机相册选取
     */
    private void getAlbumPhoto() {

        Intent intent_album = new Intent("android.intent.action.GET_CONTENT", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // 设置文件类型
        intent_album.setType("image/*");
        startActivityForResult(intent_album, IMAGE_GALLERY);
    }

    /**
     * 拍照获取
     */
    private void takePhoto() {

        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 指定照片保存路径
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

        // An exception thrown while starting the camera reaches the catch in click, which shows
        // the settings dialog.
        startActivityForResult(openCameraIntent, TAKE_PHOTO);
    }

    @Override
    public void click(int index, int t) {

        // index 0 is the camera, 1 the album; t is not read.
        action = index;
        if (index == 0) {

            if (mPermissionsChecker.lacksPermission(Manifest.permission.CAMERA)) {
                // Both permissions use request code 0, matched in onActivityResult.
                PermissionsActivity.startActivityForResult(this, 0, Manifest.permission.CAMERA);
            } else {
                try {
                    // 进入相机
                    takePhoto();
                } catch (Exception e) {
                    showMissingPermissionDialog();
                }
            }

        }
        if (index == 1) {
            if (mPermissionsChecker.lacksPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                PermissionsActivity.startActivityForResult(this, 0, Manifest.permission.READ_EXTERNAL_STORAGE);
            } else {
                try {
                    getAlbumPhoto();
                } catch (Exception e) {
                    showMissingPermissionDialog();
                }
            }
        }
    }

    /**
     * 显示提示信息
     */
    public void showMissingPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(FeedBackActivity.this);
        builder.setTitle("提示");
        // Positive leads to this app's settings page; negative only closes the dialog.
        builder.setMessage("请在设置->应用管理->示例应用->权限管理->打开权限");

        // 取消, 关闭对话框
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                    }
                });
        builder.setPositiveButton("去设置",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startAppSettings();
                    }
                });
        builder.show();
    }

    /**
     * 启动应用的设置
     */
    private void startAppSettings() {
        Intent intent = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI opens the details page of this app.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (mHandler != null) {
                // A null token removes every pending message and posted upload runnable, so none
                // of them runs after the activity is gone.
                mHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {

        }
    }
}
