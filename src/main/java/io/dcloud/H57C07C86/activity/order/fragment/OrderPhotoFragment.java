/*
 * Lets the user attach up to four photos, from the camera or the gallery, to an order along with a
 * required text explanation, and lists the order's existing progress entries above them. Commit
 * runs a chain: fetch temporary storage credentials, build an OSS client, upload each pending
 * file, then submit each returned URL to the progress-add endpoint. The chain passes its state
 * through messages to mHandler (1001 one upload done, 1002 failure, 1003 batch accepted), which
 * reads and writes the shared lists UpServiceUrls and AddImgUrls, the tasks list and the count
 * field. When the last submission is accepted, the form resets and the progress list reloads.
 */
package io.dcloud.H57C07C86.activity.order.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import io.dcloud.H57C07C86.App.Http;
import io.dcloud.H57C07C86.App.MyApplication;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.PermissionsActivity;
import io.dcloud.H57C07C86.activity.order.OrderProblemActivity;
import io.dcloud.H57C07C86.activity.order.adapter.OrderAddPicAdapter1;
import io.dcloud.H57C07C86.activity.order.adapter.OrderPhotoAdapter;
import io.dcloud.H57C07C86.activity.order.entity.LevelOrderProgressList;
import io.dcloud.H57C07C86.activity.user.account.AccountSettingActivity;
import io.dcloud.H57C07C86.entity.OrderDeatilsBean;
import io.dcloud.H57C07C86.fragment.BaseFragment;
import io.dcloud.H57C07C86.listener.MyClickListener;
import io.dcloud.H57C07C86.utils.Constants;
import io.dcloud.H57C07C86.utils.GsonTools;
import io.dcloud.H57C07C86.utils.MediaStoreUtils;
import io.dcloud.H57C07C86.utils.PermissionsChecker;
import io.dcloud.H57C07C86.utils.PhotoBitmapUtils;
import io.dcloud.H57C07C86.utils.TimeUtil;
import io.dcloud.H57C07C86.utils.ToastUtils;
import io.dcloud.H57C07C86.utils.Util;
import io.dcloud.H57C07C86.view.FragmentImgDialog;
import io.dcloud.H57C07C86.view.LoadingDiaLog;
import io.dcloud.H57C07C86.wight.FullyLinearLayoutManager;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 订单截图
 */
@ContentView(R.layout.fragment_order_photo)
public class OrderPhotoFragment extends BaseFragment implements TextWatcher, FragmentImgDialog.ChooseClickListener {
    private static final String IMAGE_FILE_LOCATION = "file:///sdcard/temp.jpg";
    /**
     * REQUEST_CODE goes to PermissionsActivity, TAKE_PHOTO and IMAGE_GALLERY are matched in
     * onActivityResult, and IMAGE_CROP is the request code cropPhoto uses.
     */
    private static final int REQUEST_CODE = 0;
    private final int TAKE_PHOTO = 1;
    private final int IMAGE_GALLERY = 2;
    private final int IMAGE_CROP = 3;
    static final String[] PERMISSIONS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}; //权限参数
    private Uri mImageUri = Uri.parse(IMAGE_FILE_LOCATION);
    private String ImageUrl = "";
    /**
     * Local paths shown in the horizontal picker. It is the list given to orderAddPicAdapter in
     * initView, and each in-place change here is followed by a notify call on that adapter.
     */
    private List<String> imgUrls = new ArrayList<>();
    /**
     * Public URLs of uploads finished in the current batch. Once its size reaches
     * AddImgUrls.size(), the handler starts submitting them. It is cleared on failure (1002) and
     * on success (1003).
     */
    private List<String> UpServiceUrls = new ArrayList<>();
    /**
     * Local paths waiting to be uploaded on commit. They are added and removed together with
     * imgUrls. An empty list blocks commit, and its size is the target that both UpServiceUrls and
     * count are measured against.
     */
    private List<String> AddImgUrls = new ArrayList<>();
    @ViewInject(R.id.et_photo_explain)
    EditText et_photo_explain;
    @ViewInject(R.id.recycleview)
    RecyclerView recycleview;
    @ViewInject(R.id.iv_add)
    ImageView iv_add;
    @ViewInject(R.id.ll_delete)
    LinearLayout ll_delete;
    @ViewInject(R.id.recycler_pic)
    RecyclerView recycler_pic;
    @ViewInject(R.id.tv_complete)
    TextView tv_complete;
    @ViewInject(R.id.scrollView)
    ScrollView scrollView;
    /**
     * Both are read from the fragment arguments with a default of 0. GameID 107 is the only value
     * that can make tv_complete visible.
     */
    private int GameID, IsPublish;
    private PermissionsChecker mPermissionsChecker; // 权限检测器
    private OrderPhotoAdapter orderPhotoAdapter;
    private OrderAddPicAdapter1 orderAddPicAdapter;
    private OSSClient oss;
    /**
     * Built with the no-argument Handler constructor while the fragment is being created, so it
     * runs on that thread's looper. All of the 1001/1002/1003 list bookkeeping therefore happens
     * on one thread.
     */
    private Handler mHandler = new MyHandler();
    /**
     * While true, the touch listener consumes every touch on scrollView, so the page cannot be
     * scrolled. It is public so that other code can change it.
     */
    public boolean isRoll = false;
    private LoadingDiaLog diaLog;
    private OrderDeatilsBean intentBean;
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return isRoll;
        }
    };
    /**
     * Set through setShowPhtClick. The progress-list adapter's clicks are forwarded here only when
     * it is non-null.
     */
    public MyClickListener<LevelOrderProgressList.LevelOrderProgressListBean> mClick;

    /**
     * 点击放大图片
     *
     * @param Click
     */
    public void setShowPhtClick(MyClickListener<LevelOrderProgressList.LevelOrderProgressListBean> Click) {
        this.mClick = Click;
    }

    /**
     * Relays an item click from orderPhotoAdapter to mClick, passing the bean and index unchanged.
     * If no listener has been set, the click is dropped.
     */
    private MyClickListener<LevelOrderProgressList.LevelOrderProgressListBean> adapterOnlickListener =
            new MyClickListener<LevelOrderProgressList.LevelOrderProgressListBean>() {
                @Override
                public void onClick(LevelOrderProgressList.LevelOrderProgressListBean bean, int index) {
                    if (mClick != null)
                        mClick.onClick(bean, index);
                }
            };
    /**
     * 移除待上传图片
     */
    private MyClickListener<String> picListener = new MyClickListener<String>() {
        @Override
        public void onClick(String bean, int index) {
            // The path is removed by value from both lists. The adapter-supplied index is used
            // only for the removal animation.
            imgUrls.remove(bean);
            AddImgUrls.remove(bean);
            orderAddPicAdapter.notifyItemRemoved(index);
            // Any removal takes the count below the four-picture cap, so the add button is shown
            // again if it was hidden.
            if (!iv_add.isShown()) {
                iv_add.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Requires arguments holding a serializable "bean". intentBean is later read for its
        // serial number and publish state by every request in this fragment.
        intentBean = (OrderDeatilsBean) getArguments().getSerializable("bean");
        IsPublish = getArguments().getInt("IsPublish", 0);
        GameID = getArguments().getInt("GameID", 0);
        // The setup runs in a later message on this thread's looper instead of inside initView.
        // The adapters and listeners stay null until this runnable has run.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                orderPhotoAdapter = new OrderPhotoAdapter(getActivity());
                orderAddPicAdapter = new OrderAddPicAdapter1(getActivity());
                recycleview.setLayoutManager(new FullyLinearLayoutManager(MyApplication.getInstance()));
                recycler_pic.setLayoutManager(new LinearLayoutManager(MyApplication.getInstance(), LinearLayoutManager
                        .HORIZONTAL, false));
                recycler_pic.setNestedScrollingEnabled(false);
                recycler_pic.setAdapter(orderAddPicAdapter);
                recycleview.setNestedScrollingEnabled(false);
                recycleview.setAdapter(orderPhotoAdapter);
                et_photo_explain.addTextChangedListener(OrderPhotoFragment.this);
                // The picker adapter gets the live imgUrls list, which is why later add and remove
                // calls only need notify calls rather than another setLists.
                orderAddPicAdapter.setLists(imgUrls, null);
                mPermissionsChecker = new PermissionsChecker(getActivity());
                // Visible only when GameID is 107 and IsPub is not 3. For example, GameID 107 with
                // IsPub 1 shows it, and GameID 107 with IsPub 3 hides it.
                tv_complete.setVisibility(GameID != 107 || intentBean.getIsPub() == 3 ? View.GONE : View.VISIBLE);
                // isShown also checks the parent views, so the label is set only when the view and
                // its parents are visible.
                if (tv_complete.isShown()) {
                    tv_complete.setText("首图完单图示例图");
                }
                orderAddPicAdapter.setPayClick(picListener);
                orderPhotoAdapter.setPayClick(adapterOnlickListener);
                scrollView.setOnTouchListener(mTouchListener);
            }
        });
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    @Override
    protected void onLazyLoadOnce() {
        // The lazy-load hook fetches the progress list once. Later refreshes happen only from the
        // 1003 success branch.
        LevelOrderProgressList(intentBean.getSerialNo());
    }

    @Event({R.id.iv_add, R.id.ll_delete, R.id.tv_commit, R.id.tv_complete})
    private void OrderPhotoOnclick(View view) {
        switch (view.getId()) {
            case R.id.iv_add:
                // Opens the option dialog with tag 1 and the pics_choose labels. The chosen index
                // comes back through click(index, tag).
                FragmentImgDialog.create(1, getResources().getStringArray(R.array.pics_choose))
                        .setmChooseListener(this)
                        .show(getFragmentManager(), "pics");
                break;
            case R.id.ll_delete:
                et_photo_explain.setText("");
                ll_delete.setVisibility(View.GONE);
                break;
            case R.id.tv_commit:
                // Commit needs a non-blank explanation after trimming and at least one pending
                // picture. Only then does GetSTS start the upload chain.
                if (TextUtils.isEmpty(et_photo_explain.getText().toString().trim())) {
                    ToastUtils.showShort("请填写截图说明");
                } else if (AddImgUrls.isEmpty()) {
                    ToastUtils.showShort("请添加上传图片");
                } else {
                    GetSTS();
                }
                break;
            case R.id.tv_complete:
                startActivity(new Intent(getActivity(), OrderProblemActivity.class)
                        .putExtra("problemID", 25)
                        .putExtra("title", "首图完单图"));
                break;
        }
    }

    /**
     * 获取订单进度列表
     */
    private void LevelOrderProgressList(String SerialNo) {
        Http.LevelOrderProgressList(SerialNo, new Callback.CommonCallback<String>() {
            // onSuccess only stores the body. onFinished does the parsing, and it checks hasError
            // so a failed call is never parsed.
            String result;
            private boolean hasError = false;

            @Override
            public void onSuccess(String response) {
                if (response != null) {
                    result = response;
                    LogUtil.e(OrderPhotoFragment.class.getSimpleName() + "\t" + result);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                hasError = true;
                if (throwable instanceof HttpException) {
                    ToastUtils.showShort("网络异常，请检查后重试");
                } else if (throwable instanceof SocketTimeoutException) {
                    ToastUtils.showShort("网络请求超时，请检查后重试");
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                if (!hasError && result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // A body that has a Result field is treated as a status reply: LOGIN_OUT
                        // sends the user to login, and any other value shows the Err text. A body
                        // without Result is parsed as the list, posted on the EventBus tag
                        // "ProgressList", and shown.
                        if (!object.isNull("Result")) {
                            if (object.getInt("Result") == Constants.LOGIN_OUT) {
                                getActivity().setResult(Constants.LOGIN_OUT);
                                Util.ToLogin(getActivity());
                            } else {
                                ToastUtils.showShort(object.getString("Err"));
                            }
                        } else {
                            LevelOrderProgressList bean = GsonTools.changeGsonToBean(result, LevelOrderProgressList.class);
                            EventBus.getDefault().post(bean, "ProgressList");
                            orderPhotoAdapter.setLists(bean.getLevelOrderProgressList(), null);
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
     * Starts the commit chain. It shows the loading dialog first, and each later branch is
     * expected to close it through dismissLoading, 1002 or 1003.
     */
    private void GetSTS() {
        Util.showDialog(getFragmentManager());
        Http.GetSTS(new Callback.CommonCallback<String>() {
            String result;
            private boolean hasError = false;

            @Override
            public void onSuccess(String response) {
                if (response != null) {
                    result = response;
                    // 响应中含临时凭证，不写入日志
                    LogUtil.e(AccountSettingActivity.class.getName());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A transport error closes the loading dialog here. Parse failures in onFinished
                // close it instead by sending 1002.
                Util.dismissLoading();
                hasError = true;
                if (throwable instanceof HttpException) {
                    ToastUtils.showShort("网络异常，请检查后重试");
                } else if (throwable instanceof SocketTimeoutException) {
                    ToastUtils.showShort("网络请求超时，请检查后重试");
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                if (!hasError && result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // A missing credential field throws JSONException, which is reported as
                        // 1002, so the dialog closes and the failure toast appears.
                        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                                object.getString("AccessKeyId"),
                                object.getString("AccessKeySecret"),
                                object.getString("SecurityToken"));
                        ClientConfiguration conf = new ClientConfiguration();
                        conf.setConnectionTimeout(15 * 1000); // 连接超时
                        conf.setSocketTimeout(15 * 1000); // 套接字超时
                        conf.setMaxConcurrentRequest(8); // 最大并发请求数
                        conf.setMaxErrorRetry(2); // 失败后最大重试次数
                        // A new client with these credentials replaces the oss field on every
                        // commit, and ossUpload reads that field.
                        oss = new OSSClient(MyApplication.getInstance(), Constants.HOST, credentialProvider, conf);
                        for (String url : AddImgUrls) {
                            // Each pending path is posted as a separate runnable, so the uploads
                            // start on the handler's looper after onFinished returns, one per
                            // message.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ossUpload(url);
                                }
                            });
                        }
                    } catch (JSONException jsonE) {
                        jsonE.printStackTrace();
                        mHandler.sendEmptyMessage(1002);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(1002);
                    }
                }
            }
        });
    }

    /**
     * Starts one asynchronous upload of a local file and reports the outcome to mHandler: 1001
     * carries the public URL, 1002 signals failure.
     */
    public void ossUpload(final String url) {
        final String strPath = url;
        ObjectMetadata objectMetadata = new ObjectMetadata();
        // The content type comes from the file extension, including the dot. A path with no dot
        // gives an empty extension.
        String ext = strPath.lastIndexOf(".") >= 0 ? strPath.substring(strPath.lastIndexOf(".")) : "";
        objectMetadata.setContentType(Util.getcontentType(ext));
        // Key layout is "Progress/" + serial + "_" + current date + a random integer from 0 to 999
        // with no padding + extension. For example, serial S1, random value 42 and ".jpg" give
        // "Progress/S1_" + date + "42.jpg".
        final String objectkey = "Progress/" + intentBean.getSerialNo() + "_" + TimeUtil.getNowDate() + (int) (Math.random() * 1000) + ext;
        final PutObjectRequest put = new PutObjectRequest("example-bucket", objectkey, strPath);
        put.setMetadata(objectMetadata);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        // The task is kept in tasks so that a 1002 failure can cancel uploads still in progress.
        tasks.add(oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Message message = new Message();
                Bundle bundle = new Bundle();
                // The public URL is HOST + "/" + key. It travels in the message bundle so that
                // UpServiceUrls is only changed on the handler's thread.
                bundle.putString("url", Constants.HOST + "/" + objectkey);
                message.setData(bundle);
                message.what = 1001;
                mHandler.sendMessageDelayed(message, 0);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Any client or service failure sends 1002, which drops the URLs collected so far
                // and cancels the other tasks.
                mHandler.sendEmptyMessage(1002);
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    LogUtil.e("ErrorCode" + serviceException.getErrorCode());
                }
            }
        }));
    }

    /**
     * Submits one uploaded image URL together with the current explanation text. One call is made
     * per URL, and success is counted toward the batch total.
     */
    private void LevelOrderProgressAdd(final String img) {
        Http.LevelOrderProgressAdd(intentBean.getSerialNo(), et_photo_explain.getText().toString(), img, new Callback.CommonCallback<String>() {
            String result;
            private boolean hasError = false;

            @Override
            public void onSuccess(String response) {
                if (response != null) {
                    result = response;
                    LogUtil.e(OrderPhotoFragment.class.getSimpleName() + "\t" + result);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A transport failure goes through 1002, which also closes the loading dialog.
                mHandler.sendEmptyMessage(1002);
                hasError = true;
                if (throwable instanceof HttpException) {
                    ToastUtils.showShort("网络异常，请检查后重试");
                } else if (throwable instanceof SocketTimeoutException) {
                    ToastUtils.showShort("网络请求超时，请检查后重试");
                }
            }

            @Override
            public void onCancelled(CancelledException e) {
                Util.dismissLoading();
            }

            @Override
            public void onFinished() {
                if (!hasError && result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // The count rises once per response that returns Result 1.
                        // It is compared against AddImgUrls.size() to tell when the last entry of
                        // the batch has been accepted.
                        if (!object.isNull("Result")) {
                            // Only Result 1 counts as accepted. Any other value sends 1002, and
                            // LOGIN_OUT additionally sends the user to login. A reply with no
                            // Result field neither counts nor fails.
                            if (object.getInt("Result") != 1) {
                                mHandler.sendEmptyMessage(1002);
                                if (object.getInt("Result") == Constants.LOGIN_OUT) {
                                    getActivity().setResult(Constants.LOGIN_OUT);
                                    Util.ToLogin(getActivity());
                                }
                            } else {
                                count++;
                                // For example, with three pictures the accepted replies move count
                                // to 1, 2 and then 3. On the third reply 3 >= 3 is true, so 1003
                                // resets the form.
                                if (count >= AddImgUrls.size()) {
                                    mHandler.sendEmptyMessage(1003);
                                }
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
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear button is shown only while the explanation has text. Clearing the text
        // programmatically hides it the same way.
        ll_delete.setVisibility(et_photo_explain.getText().length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 裁剪图片
     *
     * @param uri
     */
    private void cropPhoto(Uri uri) {
        // Asks a crop activity for a square 180 by 180 JPEG returned inline in the result intent,
        // under request code IMAGE_CROP.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 180);
        intent.putExtra("outputY", 180);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, IMAGE_CROP);
    }

    /**
     * 调用onActivityResult得到返回码
     *
     * @param requestCode 请求码 1.拍照 2.相册
     * @param resultCode  呼叫成功返回-1
     * @param data        返回uri
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, so the lists change only on RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == TAKE_PHOTO) {
                // The camera result intent is not read. The photo is taken from the fileName that
                // takePhoto set before launching, and amendRotatePhoto returns the path to store.
                ImageUrl = PhotoBitmapUtils.amendRotatePhoto(fileName, getContext());
                LogUtil.e("ImageUrl1:" + ImageUrl);
                imgUrls.add(ImageUrl);
                AddImgUrls.add(ImageUrl);
                orderAddPicAdapter.notifyItemInserted(imgUrls.size() - 1);
                // The add button hides exactly when the fourth picture arrives. Removing any
                // picture through picListener brings it back.
                if (imgUrls.size() == 4) {
                    iv_add.setVisibility(View.GONE);
                }
            }
            if (requestCode == IMAGE_GALLERY) {
                // The gallery path is resolved from the returned intent's data.
                ImageUrl = MediaStoreUtils.getCapturePathFromCamera(getActivity(), data);
                LogUtil.e("ImageUrl2:" + ImageUrl);
                imgUrls.add(ImageUrl);
                AddImgUrls.add(ImageUrl);
                orderAddPicAdapter.notifyItemInserted(imgUrls.size() - 1);
                if (imgUrls.size() == 4) {
                    iv_add.setVisibility(View.GONE);
                }
            }
        }
    }

    //从相册选择照片
    public void getAlbumPhoto() {
        Intent intent_album = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent_album.setType("image/*");
        startActivityForResult(intent_album, IMAGE_GALLERY);
    }

    private String fileName;

    //相机拍照
    public void takePhoto() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Stored in a field because onActivityResult needs the same path after the camera returns.
        fileName = PhotoBitmapUtils.getPhotoFileName(getContext());
        File file = new File(fileName);
        if (!file.exists()) {
            try {
                // Creates an empty target file for the camera to write into. A failure here is
                // only logged, and the camera is launched anyway.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(openCameraIntent, TAKE_PHOTO);
    }

    /**
     * 0.相机 1.相册
     *
     * @param index
     */
    @Override
    public void click(int index, int tag) {
        // Index 0 opens the camera and 1 opens the gallery. On API 23 and above, a missing
        // permission opens PermissionsActivity instead, and that tap does not pick a photo.
        action = index;
        if (index == 0) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (mPermissionsChecker.lacksPermission(Manifest.permission.CAMERA)) {
                    PermissionsActivity.startActivityForResult(getActivity(), REQUEST_CODE, Manifest.permission.CAMERA);
                } else {
                    try {
                        // An exception while launching the camera is handled by offering the app
                        // settings page, rather than letting the exception propagate.
                        takePhoto();
                    } catch (Exception e) {
                        showMissingPermissionDialog();
                    }
                }
            } else {
                takePhoto();
            }
        }
        if (index == 1) {
            if (Build.VERSION.SDK_INT >= 23) {
                // 缺少权限时, 进入权限配置页面
                if (mPermissionsChecker.lacksPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    LogUtil.e("缺少权限");
                    PermissionsActivity.startActivityForResult(getActivity(), REQUEST_CODE, Manifest.permission.READ_EXTERNAL_STORAGE);
                } else {
                    try {
                        // The gallery branch follows the same pattern for READ_EXTERNAL_STORAGE.
                        getAlbumPhoto();
                    } catch (Exception e) {
                        showMissingPermissionDialog();
                    }
                }
            } else {
                getAlbumPhoto();
            }
        }
    }

    /**
     * 显示指引用户去应用设置界面手动开启权限的Dialog
     */
    public void showMissingPermissionDialog() {
        // Two buttons: cancel just dismisses the dialog, and "去设置" dismisses it and opens this
        // app's system settings page.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示");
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

    // 启动应用的设置
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI built from this activity's package name makes the settings screen open
        // on this app's details.
        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
        startActivity(intent);
    }

    /**
     * Runs the upload bookkeeping on a single looper. 1001 collects URLs and starts submissions,
     * 1002 rolls back a failed batch, and 1003 resets after full success.
     */
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    // Example with two pictures: the first 1001 gives size 1, which is not 2, so
                    // nothing happens. The second gives size 2, so tasks is cleared, count is
                    // reset and two LevelOrderProgressAdd runnables are posted.
                    UpServiceUrls.add(msg.getData().getString("url"));
                    if (UpServiceUrls.size() == AddImgUrls.size()) {
                        tasks.clear();
                        // 每批提交重新计数
                        count = 0;
                        for (int i = 0; i < UpServiceUrls.size(); i++) {
                            final String url = UpServiceUrls.get(i);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    LevelOrderProgressAdd(url);
                                }
                            });
                        }
                    }
                    break;
                case 1002:
                    // Rollback keeps AddImgUrls and imgUrls, so the same pictures stay pending and
                    // commit can be pressed again. Only collected URLs and running tasks are
                    // discarded.
                    if (UpServiceUrls.size() != 0) {
                        UpServiceUrls.clear();
                        LogUtil.e("清除上传图片list");
                    }
                    if (tasks.size() != 0) {
                        for (int i = 0; i < tasks.size(); i++) {
                            tasks.get(i).cancel();
                        }
                        tasks.clear();
                        LogUtil.e("清除上传任务tasks");
                    }
                    Util.dismissLoading();
                    ToastUtils.showShort("上传失败，请重新上传！");
                    break;
                case 1003:
                    // Success clears all three lists, refreshes the progress list from the server,
                    // and empties the explanation. Emptying it also hides ll_delete through
                    // onTextChanged.
                    UpServiceUrls.clear();
                    AddImgUrls.clear();
                    imgUrls.clear();
                    LevelOrderProgressList(intentBean.getSerialNo());
                    orderAddPicAdapter.notifyDataSetChanged();
                    et_photo_explain.setText("");
                    if (!iv_add.isShown()) {
                        iv_add.setVisibility(View.VISIBLE);
                    }
                    Util.dismissLoading();
                    ToastUtils.showShort("上传成功");
                    break;
            }
        }
    }

    /**
     * Accepted submissions in the current batch. It is reset in 1001 before submissions start and
     * compared with AddImgUrls.size().
     */
    int count = 0;
    /**
     * Upload tasks for the current batch. They are cancelled and cleared on 1002 and cleared when
     * all URLs have arrived in 1001.
     */
    private List<OSSAsyncTask> tasks = new ArrayList<>();
    /**
     * The last option index passed to click: 0 for camera, 1 for gallery.
     */
    public int action = 0;

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Drops any queued upload runnables, submissions and result messages, so none of them
            // run against this fragment after it is destroyed.
            if (mHandler != null)
                mHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
        }
    }
}
