/*
 * Shows the message thread of one order and lets the user post to it. The order bean comes from
 * the intent extra "bean", and processLogic loads its messages through LevelOrderMessageList. Each
 * successful send through LevelOrderMessageAdd clears the input and fetches again, passing the ID
 * of the last shown message, then appends the reply to messageList and the adapter. Both requests
 * store the response and an error flag in the callback and parse only in onFinished. If the user
 * sent at least once, onDestroy posts the last message ID on EventBus under "refreshMessage".
 */
package io.dcloud.H57C07C86.activity.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import io.dcloud.H57C07C86.App.Http;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.BaseActivity;
import io.dcloud.H57C07C86.activity.order.adapter.OrderMessagerAdapter;
import io.dcloud.H57C07C86.activity.order.entity.LevelOrderMessageList;
import io.dcloud.H57C07C86.entity.OrderDeatilsBean;
import io.dcloud.H57C07C86.utils.Constants;
import io.dcloud.H57C07C86.utils.GsonTools;
import io.dcloud.H57C07C86.utils.ToastUtils;
import io.dcloud.H57C07C86.utils.Util;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
 * 订单交流
 */
@ContentView(R.layout.activity_ordermessage)
public class OrderMessageActivity extends BaseActivity implements TextWatcher {

    @ViewInject(R.id.iv_right)
    ImageView iv_right;
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.recycleview)
    RecyclerView recycleview;
    @ViewInject(R.id.et_message)
    EditText et_message;
    @ViewInject(R.id.tv_send)
    TextView tv_send;
    /**
     * Backs the adapter: it is passed to setLists once, then grows in place, and the adapter is
     * told about new items with range inserts instead of a full reset.
     */
    private List<LevelOrderMessageList.LevelOrderMessageListBean> messageList = new ArrayList<>();
    private OrderDeatilsBean intenBean;
    private OrderMessagerAdapter orderMessagerAdapter;
    /**
     * Becomes true only after the server accepts a message, and it gates the EventBus post in
     * onDestroy.
     */
    private boolean sendMsg = false;//标示是否发送订单消息
    private LevelOrderMessageList levelOrderMessageList;

    @Override
    protected void initView(Bundle savedInstanceState) {
        Util.setStatusTextColor(true, this);
        iv_right.setImageResource(R.mipmap.icon_right_kefu);
        iv_right.setVisibility(View.VISIBLE);
        // Read without a null check; the serial number of this bean drives every request and the
        // customer-service text.
        intenBean = (OrderDeatilsBean) getIntent().getSerializableExtra("bean");
        tv_title.setText(R.string.ordermessage_title);
        recycleview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        orderMessagerAdapter = new OrderMessagerAdapter(this);
        recycleview.setAdapter(orderMessagerAdapter);
        // Turns the keyboard action key into send, which mEditorActionListener handles.
        et_message.setImeOptions(EditorInfo.IME_ACTION_SEND);
        et_message.addTextChangedListener(this);//文本改变监听

    }

    @Override
    protected void setListener() {
        et_message.setOnEditorActionListener(mEditorActionListener);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The first load passes 0 for both max and sid; messageList is empty at that point, so the
        // whole result goes through setLists.
        LevelOrderMessageList(intenBean.getSerialNo(), 0, 0);

    }


    @Event({R.id.ll_left, R.id.ll_right, R.id.tv_send})
    private void OrderMessageOnclick(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                onBackPressed();
                break;
            case R.id.ll_right:
                // Opens customer service with a text built from the app version and this order's
                // serial number.
                Util.toKeFu(this, "当前版本：" + Util.getVersionName(this) + "安卓原生代练通订单:" + intenBean.getSerialNo(), Constants.QYGroupId2);
                break;

            case R.id.tv_send:
                // Input that is only whitespace is rejected, but a message that is not blank is
                // sent untrimmed.
                if (et_message.getText().toString().trim().length() == 0) {
                    ToastUtils.showShort("添加失败");
                } else {
                    //点击发送 调接口 留言
                    LevelOrderMessageAdd(intenBean.getSerialNo(), et_message.getText().toString());
                }
                break;
        }
    }


    /**
     * 刷出消息
     *
     * @param SerialNo 订单序号
     * @param max      查询消息条数
     * @param sid      查询消息标识
     */
    private void LevelOrderMessageList(String SerialNo, final int max, final int sid) {
        // onSuccess only stores the body, and parsing waits for onFinished, which is skipped
        // whenever onError has set hasError.
        Http.LevelOrderMessageList(SerialNo, max, sid, new Callback.CommonCallback<String>() {

            public String result;
            public boolean hasError = false;


            @Override
            public void onSuccess(String result1) {
                if (result1 != null) {
                    this.result = result1;
                    LogUtil.e(TAG + "\t" + result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hasError = true;
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                if (!hasError && result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // A response whose Result field is not null counts as an error and shows
                        // its Err text; only a response without Result is parsed as a message
                        // list.
                        if (!object.isNull("Result")) {
                            ToastUtils.showShort(object.getString("Err"));
                            return;
                        } else {
                            LevelOrderMessageList levelOrderMessageList = GsonTools.changeGsonToBean(result, LevelOrderMessageList.class);
                            List<LevelOrderMessageList.LevelOrderMessageListBean> list = levelOrderMessageList.getLevelOrderMessageList();
                            // On the first load the whole list goes to the adapter and the view
                            // scrolls to its last item; later loads take the append branch.
                            if (messageList.size() == 0) {
                                messageList.addAll(list);
                                orderMessagerAdapter.setLists(messageList, null);
                                recycleview.smoothScrollToPosition(list.size() - 1);
                            } else {
                                // Example: with 5 messages and 2 new ones, the range insert starts
                                // at index 5 and covers 2 items, which reaches index 6 of the 7
                                // now in the list.
                                int intseted = messageList.size();
                                messageList.addAll(list);
                                orderMessagerAdapter.notifyItemRangeInserted(intseted, list.size());
                                recycleview.smoothScrollToPosition(messageList.size() - 1);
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

    /**
     * 发送订单留言
     *
     * @param SerialNo 订单序号
     * @param Msg      留言内容
     */
    private void LevelOrderMessageAdd(String SerialNo, String Msg) {
        // Uses the same store-then-parse callback pattern as the list request.
        Http.LevelOrderMessageAdd(SerialNo, Msg, new Callback.CommonCallback<String>() {

            public String result;
            public boolean hasError = false;


            @Override
            public void onSuccess(String result1) {
                if (result1 != null) {
                    this.result = result1;
                    LogUtil.e(TAG + "\t" + result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hasError = true;
                if (ex instanceof HttpException) { // 网络错误
                } else if (ex instanceof SocketTimeoutException) {
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                if (!hasError && result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // Result 1 means the message was saved. LOGIN_OUT sets that value as the
                        // activity result and opens login. Any other value shows Err, and a
                        // response with no Result does nothing.
                        if (!object.isNull("Result")) {
                            if (object.getInt("Result") == 1) {
                                et_message.setText("");
                                sendMsg = true;
                                // Passes the last shown message ID as sid, or 0 if the list is
                                // empty; the reply is appended to messageList and announced to the
                                // adapter as a range insert.
                                LevelOrderMessageList(intenBean.getSerialNo(), 0, messageList.size() != 0 ? messageList.get(messageList.size() - 1).getID() : 0);
                            } else if (object.getInt("Result") == Constants.LOGIN_OUT) {
                                setResult(Constants.LOGIN_OUT);
                                Util.ToLogin(OrderMessageActivity.this);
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


    private TextView.OnEditorActionListener mEditorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Applies the same blank check and send call as the button; returning false leaves the
            // editor's default handling of the action in place.
            if (et_message.getText().toString().trim().length() == 0) {
                ToastUtils.showShort("添加失败");
            } else {
                //回车发送 调接口 留言
                LevelOrderMessageAdd(intenBean.getSerialNo(), et_message.getText().toString());
            }
            return false;
        }


    };


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int et_size = et_message.getText().length();//edittext获得的字符个数
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 统计两个list中不同元素，返回list1
     */
    public static List<LevelOrderMessageList.LevelOrderMessageListBean> getDiffrent(
            List<LevelOrderMessageList.LevelOrderMessageListBean> list1,
            List<LevelOrderMessageList.LevelOrderMessageListBean> list2) {
        // Each bean of list1 is counted as 1, and list2 raises those counts using the beans'
        // equals and hashCode. Beans still at 1 go into diff. For example, list1 {A,B} and list2
        // {B,C} give A=1, B=2, C=1, so diff is {A,C}. The method returns list1.
        long st = System.nanoTime();
        Map<LevelOrderMessageList.LevelOrderMessageListBean, Integer> map = new HashMap<LevelOrderMessageList.LevelOrderMessageListBean, Integer>(list1.size() + list2.size());
        List<LevelOrderMessageList.LevelOrderMessageListBean> diff = new ArrayList<LevelOrderMessageList.LevelOrderMessageListBean>();

        for (LevelOrderMessageList.LevelOrderMessageListBean string : list1) {
            // put overwrites the earlier entry, so a bean repeated in list1 still counts as 1.
            map.put(string, 1);
        }
        for (LevelOrderMessageList.LevelOrderMessageListBean string : list2) {
            //if elements already duplicate in map increment it's count else put new element in map
            Integer cc = map.get(string);
            if (cc != null) {
                cc++;
                map.put(string, cc);
                continue;
            }
            map.put(string, 1);
        }
        for (Map.Entry<LevelOrderMessageList.LevelOrderMessageListBean, Integer> entry : map.entrySet()) {
            if (entry.getValue() == 1) {
                diff.add(entry.getKey());
            }
        }
        return list1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The event carries the ID of the last shown message, or 0 when the list is empty.
        if (sendMsg) {
            //更新订单留言已读最后一条Id
            EventBus.getDefault().post(messageList.size() != 0 ? messageList.get(messageList.size() - 1).getID() : 0, "refreshMessage");
        }
    }
}
