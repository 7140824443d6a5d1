/*
 * Runs the real-name verification screen, where the user enters a name and ID number, photographs
 * an ID card, and submits them for review. The submit flow is a chain of callbacks: Certification
 * checks the name and ID, sendsms texts a code to the bound mobile, the code dialog's listener
 * calls GetSTS for temporary credentials, ossUpload uploads the photo, and Validate submits
 * everything with the image URL. The Status string from the launching intent selects the mode:
 * "10" shows the under-review button and locks the photo, "11" shows the verified button and hides
 * the bottom area, and both load the existing record through IdCardInfo. The shared fields
 * (Status, filepath, oss, objectkey, emsCode, dialog) carry state between these asynchronous
 * steps.
 */
package io.dcloud.H57C07C86.activity.share;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.nostra13.universalimageloader.core.ImageLoader;

import io.dcloud.H57C07C86.App.Http;
import io.dcloud.H57C07C86.App.MyApplication;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.BaseActivity;
import io.dcloud.H57C07C86.activity.PermissionsActivity;
import io.dcloud.H57C07C86.activity.share.entity.IdCardInfo;
import io.dcloud.H57C07C86.activity.user.account.AccountSettingActivity;
import io.dcloud.H57C07C86.utils.Constants;
import io.dcloud.H57C07C86.utils.GsonTools;
import io.dcloud.H57C07C86.utils.LoadLocalImageUtil;
import io.dcloud.H57C07C86.utils.PermissionsChecker;
import io.dcloud.H57C07C86.utils.PhotoBitmapUtils;
import io.dcloud.H57C07C86.utils.TimeUtil;
import io.dcloud.H57C07C86.utils.ToastUtils;
import io.dcloud.H57C07C86.utils.Util;
import io.dcloud.H57C07C86.view.OrderDetailDialog;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 实名认证界面
 */
@ContentView(R.layout.activity_authentication)
public class AuthenticationActivity extends BaseActivity implements TextWatcher {
    @ViewInject(R.id.tv_title)
    TextView title;
    @ViewInject(R.id.iv_img)
    ImageView iv_img;
    @ViewInject(R.id.btn_confirm)
    Button btn_confirm;
    @ViewInject(R.id.et_name)
    EditText et_name;
    @ViewInject(R.id.et_identity)
    EditText et_identity;
    @ViewInject(R.id.ll_bottom)
    LinearLayout ll_bottom;
    /**
     * Checks whether the camera permission is missing before takePhoto opens the camera.
     */
    private PermissionsChecker mPermissionsChecker; // 权限检测器
    //审核状态
    private String Status = "";

    /**
     * Request code for the camera intent; request code 0 is used for the permission screen, so the
     * two results can be told apart in onActivityResult.
     */
    private final int TAKE_PHOTO = 1;
    /**
     * Path of the empty file the camera writes into, kept so onActivityResult can find the
     * captured photo.
     */
    private String fileName;

    /**
     * Path of the rotation-corrected photo; a non-empty value is one of the three conditions for
     * enabling the submit button, and ossUpload uploads this file.
     */
    private String filepath;
    //阿里OSS 图片服务器
    private String objectkey;
    /**
     * Built in GetSTS's onFinished from fresh temporary credentials, so it exists only after that
     * request succeeds.
     */
    private OSSClient oss;
    /**
     * Review record loaded by IdCardInfo; its first entry fills the name, ID and image fields.
     */
    private IdCardInfo idCardInfo;

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPermissionsChecker = new PermissionsChecker(this);
        // The other initView lines call equals on this value directly, so the launching intent is
        // expected to supply the "Status" extra.
        Status = getIntent().getStringExtra("Status");
        title.setText(R.string.raythentication_title);
        ll_bottom.setVisibility(Status.equals("11") ? View.GONE : View.VISIBLE);
        // Maps status to button mode: "10" gives 3 (disabled, under review), "11" gives 4
        // (disabled, verified), and anything else gives 2 (disabled until the form is complete).
        setBtnConfirm(Status.equals("10") ? 3 : Status.equals("11") ? 4 : 2);
        if (Status.equals("10") || Status.equals("11"))
            x.task().post(new Runnable() {
                @Override
                public void run() {
                    // "11" passes 1, so IdCardInfo masks the ID number; "10" passes 2, so the full
                    // number is shown.
                    IdCardInfo(Status.equals("11") ? 1 : 2);
                }
            });
    }

    @Override
    protected void setListener() {
        et_name.addTextChangedListener(this);
        et_identity.addTextChangedListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    /**
     * Handles clicks for the submit button, the photo view and the back area. The submit button is
     * enabled only when name, ID and photo are all present, and the ID format is checked locally
     * before any network call.
     */
    @Event({R.id.btn_confirm, R.id.iv_img, R.id.ll_left})
    private void authentication(View view) {
        switch (view.getId()) {
            case R.id.iv_img:
                // In status "10" the photo cannot be replaced, because a submission is already
                // under review.
                if (!Status.equals("10"))
                    takePhoto();
                break;
            case R.id.btn_confirm:
                if (Util.isIDCard(et_identity.getText().toString()))
                    Certification(et_name.getText().toString(), et_identity.getText().toString());
                else
                    ToastUtils.showShort("身份证信息错误，请重新输入");
                break;
            case R.id.ll_left:
                onBackPressed();
                break;
        }
    }

    /**
     * Sets the button mode: 1 is enabled blue "submit", 2 is disabled gray "submit", 3 is disabled
     * "under review", and 4 is disabled "verified". Any other code leaves the button unchanged.
     */
    private void setBtnConfirm(int code) {
        if (code == 1) {
            btn_confirm.setEnabled(true);
            btn_confirm.setBackgroundResource(R.drawable.btn_cricle_blue);
            btn_confirm.setText("提交审核");
        } else if (code == 2) {
            btn_confirm.setEnabled(false);
            btn_confirm.setBackgroundResource(R.drawable.btn_cricle_gray);
            btn_confirm.setText("提交审核");
        } else if (code == 3) {
            btn_confirm.setEnabled(false);
            btn_confirm.setBackgroundResource(R.drawable.btn_cricle_gray);
            btn_confirm.setText("审核中");
        } else if (code == 4) {
            btn_confirm.setEnabled(false);
            btn_confirm.setBackgroundResource(R.drawable.btn_cricle_gray);
            btn_confirm.setText("已认证");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs after every edit of either field. It enables submit only when both fields are non-empty
     * and a photo path exists; for example, a name and ID with no photo still give mode 2.
     */
    @Override
    public void afterTextChanged(Editable s) {
        int name_count = et_name.getText().length();
        int identity_count = et_identity.getText().length();
        // Skipped in status "10" so that filling the locked fields from the loaded record does not
        // bring back a submit button.
        if (!Status.equals("10"))
            setBtnConfirm((name_count > 0 && identity_count > 0) && !TextUtils.isEmpty(filepath) ? 1 : 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 0 is the permission screen: result 1 means the permission was refused, and result 0
        // means it was granted, so the camera is opened again.
        if (requestCode == 0) {
            if (resultCode == 1) {
                ToastUtils.showShort("获取权限失败");
            } else if (resultCode == 0) {
                takePhoto();
            }
        } else {
            if (resultCode == Activity.RESULT_OK && requestCode == TAKE_PHOTO) {
                // Corrects the rotation of the captured file; the returned path, not fileName, is
                // what gets displayed and uploaded.
                filepath = PhotoBitmapUtils.amendRotatePhoto(fileName, this);
                LoadLocalImageUtil.getInstance().displayFromSDCard(filepath, iv_img);
                // Repeats the afterTextChanged check because a new photo can complete the form
                // without any text edit.
                setBtnConfirm((et_name.getText().toString().length() > 0 && et_identity.getText().toString().length() > 0) && !TextUtils.isEmpty(filepath) ? 1 : 2);
            }
        }
    }

    // 调用相机
    private void takePhoto() {
        // On API 23 and later, a missing camera permission sends the user to the permission screen
        // first; its result comes back with request code 0.
        if (Build.VERSION.SDK_INT >= 23 && mPermissionsChecker.lacksPermission("android.permission.CAMERA")) {
            PermissionsActivity.startActivityForResult(this, 0, "android.permission.CAMERA");
        } else {
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Creates an empty target file so the camera can write the full-size image to it
            // through EXTRA_OUTPUT. If creation fails, the exception is only printed and the
            // camera still starts.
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
    }

    /**
     * 显示指示用户打开所需权限的对话框。
     */
    public void showMissingPermissionDialog() {
        // Offers cancel or a shortcut to this app's system settings page, where the permission can
        // be granted by hand.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("请在设置->应用管理->星辰助手->权限管理->打开权限");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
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
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI makes the settings screen open this app's details rather than a list.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**
     * Third step of the submit chain, started by the code dialog's listener. The loading dialog
     * shown here stays open through the upload and is closed by an upload failure or by Validate's
     * onFinished.
     */
    private void GetSTS() {
        Util.showDialog(getSupportFragmentManager());
        Http.GetSTS(new CommonCallback<String>() {
            // onFinished runs after either onSuccess or onError; these two fields let it act only
            // on a successful, non-null response.
            public boolean hasError = false;
            public String result;

            @Override
            public void onSuccess(String sucesss) {
                if (sucesss != null) {
                    result = sucesss;
                    // 结果含临时密钥，不写入日志
                    LogUtil.e(AccountSettingActivity.class.getName() + "\tSTS received");
                }
            }

            @Override
            public void onError(Throwable ex, boolean b) {
                Util.dismissLoading();
                hasError = true;
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
                // The client is built in onFinished, not onSuccess, so that an error reported
                // after data arrived still stops the upload. A JSON or SDK failure here closes the
                // loading dialog and shows a toast.
                if (!hasError && result != null) {
                    try {
                        //转JSON
                        JSONObject object = new JSONObject(result);
                        // The response must contain AccessKeyId, AccessKeySecret and
                        // SecurityToken; a missing key throws JSONException and ends in the
                        // failure toast.
                        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(object.getString("AccessKeyId"), object.getString("AccessKeySecret"), object.getString("SecurityToken"));
                        ClientConfiguration conf = new ClientConfiguration();
                        conf.setConnectionTimeout(15000); // 连接超时
                        conf.setSocketTimeout(15000); // socket超时
                        conf.setMaxConcurrentRequest(8); // 最大并发请求数
                        conf.setMaxErrorRetry(2); // 失败后最大重试次数
                        // Replaces any client from an earlier attempt, so each upload uses the
                        // credentials fetched just before it.
                        oss = new OSSClient(MyApplication.getInstance(), Constants.HOST, credentialProvider, conf);
                        ossUpload(filepath);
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
     * Uploads the photo at strPath asynchronously. The path must contain a dot, because both the
     * content type and the key suffix come from the text from the last dot onward.
     */
    public void ossUpload(String strPath) {
        // 构造上传请求
        ObjectMetadata objectMetadata = new ObjectMetadata();
        objectMetadata.setContentType(Util.getcontentType(strPath.substring(strPath.lastIndexOf("."))));
        // The key is "IDCard/", then the current date text, then a random integer from 0 to 999,
        // then the extension; a ".jpg" file with random value 42 gives "IDCard/" + date +
        // "42.jpg".
        objectkey = "IDCard/" + TimeUtil.getNowDate() + (int) (Math.random() * 1000) + strPath.substring(strPath.lastIndexOf("."));
        // Uploads into the fixed bucket "dltfile01" under the generated key.
        PutObjectRequest put = new PutObjectRequest("dltfile01", objectkey, strPath);
        put.setMetadata(objectMetadata);
        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // On success, Validate submits the name, ID, Constants.HOST + "/" + objectkey as
                // the image URL, and the SMS code stored by the dialog listener.
                Log.d("PutObject", "UploadSuccess");

                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
                //提交实名认证审核
                Validate(et_name.getText().toString(), et_identity.getText().toString(), Constants.HOST + "/" + objectkey, emsCode);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Closes the loading dialog opened in GetSTS, because Validate will not run to
                // close it.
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
                ToastUtils.showShort("图片上传失败，请重新上传");
            }
        });
    }

    /**
     * 获取身份证审核信息
     */
    private void IdCardInfo(final int ReviewStatus) {
        // Loads an existing review record. onFinished closes any loading dialog even though this
        // method did not open one.
        Http.IdCardInfo(new CommonCallback<String>() {
            public boolean hasError = false;
            public String result;

            @Override
            public void onSuccess(String sucesss) {
                if (sucesss != null) {
                    result = sucesss;
                    LogUtil.e(TAG + "\t" + result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean b) {
                hasError = true;
                Util.dismissLoading();
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
                Util.dismissLoading();
                if (!hasError && result != null) {
                    try {
                        //转JSON
                        JSONObject object = new JSONObject(result);
                        if (!object.isNull("ReturnCode")) {
                            if (object.getInt("ReturnCode") == 1) {
                                // Only the first element of the "Result" array is read; an empty
                                // array throws and is caught below, which leaves the form
                                // unfilled.
                                idCardInfo = GsonTools.changeGsonToBean(object.getJSONArray("Result").get(0).toString(), IdCardInfo.class);
                                // Status is set to "10" before the fields are filled, so the
                                // setText calls below go through afterTextChanged without changing
                                // the button.
                                Status = "10";
                                et_name.setText(idCardInfo.getRealName());
                                // For an already verified user (ReviewStatus 1), the ID is masked
                                // by setIdCard.
                                et_identity.setText(ReviewStatus == 1 ? setIdCard(idCardInfo.getIDCard()) : idCardInfo.getIDCard());
                                // Making the fields unfocusable keeps the loaded values from being
                                // edited.
                                et_name.setFocusable(false);
                                et_identity.setFocusable(false);
                                //显示身份证图片
                                ImageLoader.getInstance().displayImage(idCardInfo.getPositive(), iv_img);
                            } else
                                ToastUtils.showShort(object.getString("Message"));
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

    /***
     * 中间字符转*号
     */
    public static String setIdCard(String mobile) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(mobile)) {
            for (int i = 0; i < mobile.length(); i++) {
                char c = mobile.charAt(i);
                if (i >= 1 && i < mobile.length() - 1) {
                    sb.append('*');
                } else {
                    sb.append(c);
                }
            }
            mobile = sb.toString();
        }
        return mobile;
    }

    /**
     * 信息效验
     */
    private void Certification(String RealName, String IDCard) {
        Util.showDialog(getSupportFragmentManager());
        Http.Certification(RealName, IDCard, new CommonCallback<String>() {
            public boolean hasError = false;
            public String result;

            @Override
            public void onSuccess(String sucesss) {
                if (sucesss != null) {
                    result = sucesss;
                    LogUtil.e(TAG + "\t" + result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean b) {
                hasError = true;
                Util.dismissLoading();
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
                // The loading dialog is closed here before sendsms runs, so no loading dialog is
                // shown while the SMS request is in progress.
                Util.dismissLoading();
                if (!hasError && result != null) {
                    try {
                        //转JSON
                        JSONObject object = new JSONObject(result);
                        if (!object.isNull("ReturnCode")) {
                            if (object.getInt("ReturnCode") == 1)
                                sendsms(Util.getBindMobile());
                            else
                                ToastUtils.showShort(object.getString("Message"));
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

    /**
     * 提交审核
     */
    private void Validate(String RealName, String IDCard, String Positive, String VerifyCode) {
        Http.Validate(RealName, IDCard, Positive, VerifyCode, new CommonCallback<String>() {
            public boolean hasError = false;
            public String result;

            @Override
            public void onSuccess(String sucesss) {
                if (sucesss != null) {
                    result = sucesss;
                    LogUtil.e(TAG + "\t" + result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean b) {
                hasError = true;
                Util.dismissLoading();
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
                Util.dismissLoading();
                if (!hasError && result != null) {
                    try {
                        //转JSON
                        JSONObject object = new JSONObject(result);
                        if (!object.isNull("ReturnCode")) {
                            if (object.getInt("ReturnCode") == 1) {
                                // On success it posts three events with tags "getUserInfo",
                                // "getShareIndex" and "SecQuestion", so other screens can refresh,
                                // then switches this screen into under-review mode.
                                EventBus.getDefault().post(true, "getUserInfo");
                                EventBus.getDefault().post("", "getShareIndex");
                                EventBus.getDefault().post(-3, "SecQuestion");
                                setBtnConfirm(3);
                                et_name.setFocusable(false);
                                et_identity.setFocusable(false);
                                Status = "10";
                                ToastUtils.showShort("提交审核成功");
                                // Closes the code-entry dialog that sendsms showed;
                                // dismissAllowingStateLoss avoids a crash if the activity state
                                // has already been saved.
                                dialog.dismissAllowingStateLoss();
                            } else
                                ToastUtils.showShort(object.getString("Message"));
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


    /**
     * 发送验证码
     */
    private void sendsms(String phone) {
        // Second step of the submit chain. Unlike the other responses, this one reports its
        // outcome in the "Result" key, with the error text in "Err".
        Http.sendsms(phone, 10, new CommonCallback<String>() {
            public boolean hasError = false;
            public String result;

            @Override
            public void onSuccess(String sucesss) {
                if (sucesss != null) {
                    result = sucesss;
                    LogUtil.e(TAG + "\t" + result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean b) {
                hasError = true;
                if (ex instanceof HttpException) {
                    ToastUtils.showShort("网络异常，请检查后重试");
                } else if (ex instanceof SocketTimeoutException) {
                    ToastUtils.showShort("网络请求超时，请检查后重试");
                }
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
                Util.dismissLoading();
                if (!hasError && result != null) {
                    try {
                        //转JSON
                        JSONObject object = new JSONObject(result);
                        // Result 1 opens the code dialog, -5 means too many requests, and any
                        // other value shows the server's Err text.
                        if (!object.isNull("Result")) {
                            if (object.getInt("Result") == 1) {
                                // Keeps the first three and the last digits after position 7 of
                                // the bound mobile and puts four asterisks between them, so an
                                // 11-digit number like 13812345678 shows as 138****5678. A number
                                // shorter than 7 characters throws and is caught below.
                                String PhoneNumber = Util.getBindMobile().substring(0, 3) + "****" + Util.getBindMobile().substring(7, Util.getBindMobile().length());
                                //提交审核
                                dialog = OrderDetailDialog.create("验证码已发送至绑定手机" + PhoneNumber + "，请输入验证码提交实名认证审核", 6);
                                // The dialog reports the entered code to dialogListener, which
                                // continues the chain.
                                dialog.setOnclickListener(dialogListener).show(getSupportFragmentManager(), "");
                            } else if (object.getInt("Result") == -5) {
                                ToastUtils.showShort("操作频繁，请稍后再进行操作！");
                            } else
                                ToastUtils.showShort(object.getString("Err"));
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

    /**
     * Code-entry dialog from sendsms, kept so that Validate can dismiss it after a successful
     * submission.
     */
    private OrderDetailDialog dialog;
    private int showBtl = 1;
    /**
     * Verification code from the dialog, read by ossUpload's success callback when it calls
     * Validate.
     */
    private String emsCode = "";
    private OrderDetailDialog.OnclickListener dialogListener = new OrderDetailDialog.OnclickListener() {
        @Override
        public void Onclick(String content) {
            // Stores the code first because the upload that GetSTS starts reads it later, in its
            // success callback.
            emsCode = content;
            GetSTS();
        }
    };
}
