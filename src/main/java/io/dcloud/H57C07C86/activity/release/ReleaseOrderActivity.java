/*
 * Runs the screen that creates a new game order or edits an existing one, for either a leveling
 * order (enterType 1) or a companion order (enterType 2). initView registers for EventBus events
 * and attaches the text and focus listeners. It then calls getIntentDatas, which picks create or
 * edit mode from the "modifyOrder" extra, and setData, which fills the form from the intent beans
 * and the cached user info. The release button runs inspect, the pay-password flag check and an
 * optional same-city price check. It then submits through LevelOrderModify directly, or through
 * the 1006 RechargeDialog, whose listener calls LevelOrderAdd or LevelOrderModify. GameID,
 * enterType, ZoneServerID, the two area indexes, SameCity and dialogType are fields shared by all
 * of these steps.
 */
package io.dcloud.H57C07C86.activity.release;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;

import io.dcloud.H57C07C86.App.Http;
import io.dcloud.H57C07C86.App.MyApplication;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.BaseActivity;
import io.dcloud.H57C07C86.activity.order.entity.ModifyOrderBean;
import io.dcloud.H57C07C86.activity.user.security.SetPayPsActivity;
import io.dcloud.H57C07C86.entity.GameTierBean;
import io.dcloud.H57C07C86.entity.GameZoneServerListBean;
import io.dcloud.H57C07C86.entity.RecommendPrice;
import io.dcloud.H57C07C86.entity.UserInfoListBean;
import io.dcloud.H57C07C86.utils.Constants;
import io.dcloud.H57C07C86.utils.DBUtils;
import io.dcloud.H57C07C86.utils.GsonTools;
import io.dcloud.H57C07C86.utils.SPHelper;
import io.dcloud.H57C07C86.utils.ToastUtils;
import io.dcloud.H57C07C86.utils.Util;
import io.dcloud.H57C07C86.view.QuestionDialog;
import io.dcloud.H57C07C86.view.RechargeDialog;
import io.dcloud.H57C07C86.wight.MyLinearLayout;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能：代练陪玩订单
 */
@ContentView(value = R.layout.activity_release_orders)
public class ReleaseOrderActivity extends BaseActivity implements TextWatcher {


	@ViewInject(value = R.id.tv_title)
	TextView title;
	
	@ViewInject(value = R.id.tv_requirement_title)
	TextView tv_requirement_title;				//!<i 代陪要求标题
	
	@ViewInject(value = R.id.tv_area)
	TextView tv_area;							//!<i 所在大区

	@ViewInject(value = R.id.et_area)
	EditText et_area;							//!<i 编辑界面所在大区
	
	@ViewInject(value = R.id.tv_grade_requirement)
	TextView tv_grade_requirement;				//!<i 分级要求
	
	@ViewInject(value = R.id.tv_grade_rune)
	TextView tv_grade_rune;						//!<i 分级符文

	@ViewInject(value = R.id.et_target)
	EditText et_target;						//!<i 代陪目标
	
	@ViewInject(value = R.id.et_order_price)
	EditText et_order_price;				//!<i 订单价格

	@ViewInject(value = R.id.et_leveling_time)
	EditText et_leveling_time;					//!<i 代练时限
	@ViewInject(value = R.id.et_security_price)
	EditText et_security_price;					//!<i 安全保证金
	
	@ViewInject(value = R.id.et_efficiency_price)
	EditText et_efficiency_price;				//!<i 效率保证金

	@ViewInject(value = R.id.et_account_number)
	EditText et_account_number;				//!<i 游戏账号

	@ViewInject(value = R.id.et_password)
	EditText et_password;					//!<i 游戏密码

	@ViewInject(value = R.id.et_name)
	EditText et_name;						//!<i 角色名
	
	@ViewInject(value = R.id.ll_verification_moblie)
	LinearLayout ll_verification_moblie;	//!<i 验证码

	@ViewInject(value = R.id.et_verification_moblie)
	EditText et_verification_moblie;		//!<i 验证码

	@ViewInject(value = R.id.et_phone)
	EditText et_phone;						//!<i 移动电话
	
	@ViewInject(value = R.id.et_qq)
	EditText et_qq;							//!<i qq

	@ViewInject(value = R.id.et_requirement)
	EditText et_requirement;				//!<i 代陪要求

	@ViewInject(value = R.id.tv_surplus)
	TextView tv_surplus;					//!<i 输入剩余

	@ViewInject(value = R.id.rl_edit)
	RelativeLayout rl_edit;					//!<i 编辑界面

	@ViewInject(value = R.id.rl_grade)
	RelativeLayout rl_grade;				//!<i 分级布局

	@ViewInject(value = R.id.rl_default)
	RelativeLayout rl_default;				//!<i 默认界面

	@ViewInject(value = R.id.ll_sparring)
	LinearLayout ll_sparring;				//!<i 陪玩布局

	@ViewInject(value = R.id.ll_dai)
	LinearLayout ll_dai;					//!<i 代练布局

	@ViewInject(value = R.id.check)
	CheckBox check;							//!<i 是否同城可接

	@ViewInject(value = R.id.et_user_mobile)
	EditText et_user_mobile;				//!<i 联系电话

	@ViewInject(value = R.id.scrollView)
	ScrollView scrollView;					//!<i scrollView ;

	@ViewInject(value = R.id.mylinearlayout)
	MyLinearLayout mylinearlayout;			//!<i 触摸滚动容器

	@ViewInject(value = R.id.et_sprring_name)
	EditText et_sprring_name;				//!<i 陪玩输入角色名

	@ViewInject(value = R.id.tv_release_order)
	TextView tv_release_order;				//!<i 发布订单

	@ViewInject(value = R.id.tv_price_hint)
	TextView tv_price_hint;//!<i 价格提示语

	@ViewInject(value = R.id.ll_check)
	LinearLayout ll_check;		//!<i 同城可接第三排


	/**
	 * Passed to initOptionPicker, which builds a picker into its own parameter when this is null;
	 * no code in this class assigns the field, so each tap on tv_one builds a fresh picker.
	 */
	OptionsPickerView ReleaseAreaPickerView;	//!<i 发布订单选择区服


	/**
	 * Replaced in getIntentDatas from the intent or from modifyben; the literals "107" and "100"
	 * are compared throughout to choose layouts, validation and title formats.
	 */
	private String GameID = "107";

	//所选区服 位置
	private int AreaLeft = 0;
	/**
	 * Index into the selected zone's server list, used together with AreaLeft.
	 */
	private int Areacenter = 0;

	/** 传递参数 修改订单*/
	private int modifyOrder = 0;
	ModifyOrderBean modifyben;	//!<i 修改订单数据模型对象



	/**
	 * Built by string concatenation as GameID + zone ID + server ID + "00"; for example "107" + 3
	 * + 12 + "00" gives "10731200".
	 */
	private String ZoneServerID ="";		//!<i 区服ID
	private int enterType;					//!<i 代练或陪玩  1 代练 2 陪玩
	private int dialogType;					//!<i 当前弹窗类型 1006 支付 1018 设置支付密码
	private String area="";					//!<i 所在大区

	private String gradeRequirement="";		//!<i 分级要求
	private String gradeRune="";			//!<i 分级符文
	/**
	 * Loaded from SPHelper at start and replaced by getUserInfoList when the bound mobile is
	 * empty.
	 */
	private UserInfoListBean userInfolistBean;	//!<i 个人登录信息类模型对象

	/** 区服数据*/
	private List<GameZoneServerListBean.ZoneListBean> AreaZoneList = new ArrayList<>();

	/** 设置陪玩需求 默认内容*/
	private String Require="";

	/**
	 * Taken from the "bean" extra; setData reads the guarantees, time limit and base price from
	 * it, so the extra must be present.
	 */
	private RecommendPrice recommendPrice;	//!<i 代陪价格模型对象


	/**
	 * EventBus is registered before getIntentDatas so the "ReleaseArea" subscriber is active, and
	 * onDestroy unregisters it.
	 */
	@Override
	protected void initView(Bundle bundle) {
		//注册eventBus
		EventBus.getDefault().register(this);
		//设置触摸滑动框以及控制scrollview滑动事件
		mylinearlayout.setEditeText(et_requirement);
		mylinearlayout.setParentScrollview(scrollView);

		//设置输入关键字监听，控制输入剩余长度
		et_target.addTextChangedListener(this);
		// One watcher serves both editors, so onTextChanged rechecks both limits on any change. It
		// is attached before getIntentDatas, so the setText calls made there also run it.
		et_requirement.addTextChangedListener(this);

		// Only et_target gets this listener; in edit mode, losing focus triggers a
		// recommended-price lookup.
		et_target.setOnFocusChangeListener(focusChangeListener);
		// Must run after the listeners are set and after the views are injected, because it writes
		// into them directly.
		getIntentDatas();
	}

	/**
	 * Empty hook required by BaseActivity; the listeners are attached in initView.
	 */
	@Override
	protected void setListener() {

	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {

	}

	/**
	 * xUtils binds clicks on these view ids to this method through the annotation.
	 */
	@Event({R.id.ll_left,R.id.tv_one,R.id.check, R.id.tv_release_order,R.id.iv_ensure1,R.id.iv_ensure2,R.id.ll_edit})
	private void ReleaseOrderOnlick(View view) {
		switch (view.getId()) {
			case R.id.ll_left:
				onBackPressed();
				break;

			case R.id.tv_one:

				// Opens a two-level zone/server picker positioned at the current indexes; it is
				// skipped when neither the intent nor getZoneServerID supplied a list.
				if (AreaZoneList!=null){
					initOptionPicker(ReleaseAreaPickerView,null,null, AreaZoneList,AreaLeft, Areacenter,"ReleaseArea");
				}
				break;
			case R.id.check://是否勾选同城可接
				// The same-city IP rule list is fetched once, on the first tap that finds SameCity
				// empty; the check box toggles either way.
				if (TextUtils.isEmpty(SameCity)){
					getFreeip();
				}
				break;

			case R.id.tv_release_order://发布订单
				// inspect shows its own toast and returns false at the first empty required field,
				// so nothing below runs until the form is complete.
				if (inspect()){
					// A flag of "0" from Util.getHavePayPass shows the 1018 dialog, whose listener
					// opens SetPayPsActivity instead of submitting.
					if(Util.getHavePayPass().equals("0")){
						dialogType=1018;
						RechargeDialog.create("您还没有设置支付密码，请先设置支付密码后再进行操作!",dialogType)
								.setRechargeOnclickListener(rechargeOnclickListener).show(getSupportFragmentManager(), "");
						return;
					}
					if (check.isChecked()){
						// Same-city orders first pass the recommended-price check; type 2 is sent
						// in create mode and type 1 in edit mode, and that callback then submits
						// or opens the pay dialog.
						RecommendPrice(modifyOrder==-1 ? 2:1,et_target.getText().toString(),ZoneServerID);
						return;
					}


					if (modifyOrder!=-1){
						LogUtil.e(et_order_price.getText().toString().trim()+"\t"+modifyben.getPrice());
						// The prices are compared as trimmed text, so "50" against "50" submits
						// directly without a pay password, while "60", or "50.0" against "50",
						// falls through to the pay dialog.
						if (et_order_price.getText().toString().trim().equals(modifyben.getPrice())){
							String Title = et_target.getText().toString();
							// Joins five slots with "|*|": account, password, role name, an empty
							// slot and the requirement text. For GameID "107" or "100" with
							// enterType 2, the first two slots are the fixed "111" and "222" and
							// the name comes from et_sprring_name. For example "abc", "pw", "nm",
							// "req" gives "abc|*|pw|*|nm|*||*|req".
							String Actors=""+(((GameID.equals("107") || GameID.equals("100")) && enterType==2 ? "111" : et_account_number.getText().toString().trim()))+"|*|"+
									(((GameID.equals("107") || GameID.equals("100")) && enterType==2 ? "222" : et_password.getText().toString().trim()))+"|*|" +
									(((GameID.equals("107") || GameID.equals("100")) && enterType==2 ? et_sprring_name.getText().toString().trim() : et_name.getText().toString().trim()))+"|*|" +
									""+"|*|"+
									et_requirement.getText().toString().trim();
							// et_phone is passed as both GameMobile and Mobile, PayPass is empty,
							// LimitAccept and BasePrice are "0", and Groups is "PUBLIC" for
							// leveling or "PARTNER" otherwise. The check box is unchecked on this
							// path because the checked case returned above, so SameCity is always
							// sent as "".
							LevelOrderModify(modifyben.getSerialNo(),Title,et_order_price.getText().toString(),et_leveling_time.getText().toString(),et_security_price.getText().toString(),et_efficiency_price.getText().toString(),et_phone.getText().toString(),"",
									et_phone.getText().toString(),et_qq.getText().toString(),"0","0","","",enterType==1 ? "PUBLIC" : "PARTNER",Actors, check.isChecked()?SameCity:"");
							return;
						}
					}

					String s =""+ et_order_price.getText().toString();
					// dialogType is set inside the argument so the shared listener takes its 1006
					// submit branch; the dialog receives the price text.
					RechargeDialog.create(s,dialogType=1006).setRechargeOnclickListener(rechargeOnclickListener).show(getSupportFragmentManager(),RechargeDialog.class.getName());
				}
				break;
			case R.id.iv_ensure1://提示
				// The two ensure icons open QuestionDialog with type 1 or 2.
				QuestionDialog.create(1).show(getSupportFragmentManager(),QuestionDialog.class.getName());
				break;
			case R.id.iv_ensure2://提示
				QuestionDialog.create(2).show(getSupportFragmentManager(),QuestionDialog.class.getName());
				break;

			case R.id.ll_edit:
				// Switches from the summary view to the editable one and seeds the title from the
				// grade fields.
				rl_default.setVisibility(View.GONE);
				rl_edit.setVisibility(View.VISIBLE);
				// For GameID "107" requirement "A" and rune "90", this gives "A 铭文90级"; for any
				// other game the order is rune, a space, then requirement, as in "90 A".
				et_target.setText(GameID.equals("107") ? gradeRequirement + " 铭文" + gradeRune + "级" : gradeRune + " " + gradeRequirement);
				et_area.setText(area);
				break;
		}
	}

	/** 初始化选择器
	 *
	 * @param pvOptions
	 * @param type
	 */
	private void initOptionPicker(OptionsPickerView pvOptions, String[] data, List<GameTierBean.TierListBean> TierList, List<GameZoneServerListBean.ZoneListBean> ZoneList, int postion1, int postion2, String type){

		// Only the first non-null source of data, TierList and ZoneList is used, in that order;
		// options2Items stays parallel to options1Items, one inner list per first-level entry.
		ArrayList<String> options1Items = new ArrayList<>();

		ArrayList<ArrayList<String>> options2Items = new ArrayList<>();

		if (data!=null){
			for (String s : data) {
				options1Items.add(s);
			}
		}else if(TierList!=null){
			for (GameTierBean.TierListBean bean :  TierList) {
				options1Items.add(bean.getTierName());
				ArrayList<String> list = new ArrayList<>();

				//当前段位为大师时取消二级联动
				if (type.equals("CurrentDan") && bean.getTierName().equals("大师")){
					LogUtil.e("当前段位 大师");
					list.add("");
				}else {
					for (GameTierBean.TierListBean.LevelListBean sBean : bean.getLevelList()) {
						list.add(sBean.getLevelName());
					}
				}
				options2Items.add(list);
			}
		}else if (ZoneList!=null){

			for (GameZoneServerListBean.ZoneListBean bean :  ZoneList) {
				options1Items.add(bean.getZoneName());

				ArrayList<String> list = new ArrayList<>();

				// Each zone's servers become its second column, in list order, so "默认服" appears
				// first after getZoneServerID has reordered the list.
				for (GameZoneServerListBean.ZoneListBean.ServerListBean sBean : bean.getServerList()) {
					list.add(sBean.getServerName());
					}

				options2Items.add(list);
			}
		}

		// A new picker selects at postion1/postion2 and forwards each confirmed choice to
		// setOptionsValues with the same type string.
		if (pvOptions==null){
			pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect(int options1, int options2, int options3, View v) {
					setOptionsValues(options1,options2,type);
				}
			}).setContentTextSize(20)
					.setDividerColor(0xffcccccc)
					.setSelectOptions(postion1, postion2)
					.setBgColor(Color.parseColor("#F6F6F6"))
					.setTitleBgColor(0xffffffff)
					.setTitleColor(0xff000000)
					.setCancelColor(0xff000000)
					.setSubmitColor(Color.parseColor("#38A3EB"))
					.setTextColorCenter(0xff000000)
					.isCenterLabel(false)
					.build();
		}

		// The data-array source yields no second level, so a single-column picker is used; the
		// other two sources give linked columns.
		if (options2Items.size()==0) {
			pvOptions.setPicker(options1Items);
		}else {
			pvOptions.setPicker(options1Items, options2Items);
		}
		pvOptions.show();
	}



	/** 初始化 区服ID 数据
	 *
	 */
	private void getZoneServerID(){
		// Runs only when the area list is missing or empty, or when no ZoneServerID is known;
		// otherwise the values from the intent are kept.
		if (AreaZoneList==null || AreaZoneList.size()==0 || TextUtils.isEmpty(ZoneServerID)){

			try {
				// Parses the cached zone/server JSON and uses the first entry whose GameID
				// matches.
				for ( GameZoneServerListBean bean : GsonTools.fromJsonArray(DBUtils.GetJson(Constants.T_GameZoneServerList),GameZoneServerListBean.class) ) {
					if (GameID.equals(String.valueOf(bean.getGameID()))){
						//得到区服数据
						AreaZoneList = bean.getZoneList();

						//将默认区服移到第一个数据
						for (GameZoneServerListBean.ZoneListBean bean1 : AreaZoneList) {
							for (int i=0;i<bean1.getServerList().size();i++){
								GameZoneServerListBean.ZoneListBean.ServerListBean serverListBean = bean1.getServerList().get(i);
								if (serverListBean.getServerName().equals("默认服")){
									// Moving the "默认服" entry to index 0 shifts the entries before
									// it right by one, so the loop's next index still points at
									// the entry that followed it.
									bean1.getServerList().add(0,bean1.getServerList().remove(i));
								}
							}
						}

						break;
					}
				}

				//按所选位置拼接区服ID
				ZoneServerID = GameID+AreaZoneList.get(AreaLeft).getZoneID()+ AreaZoneList.get(AreaLeft).getServerList().get(Areacenter).getServerID()+"00";
				et_area.setText(AreaZoneList.get(AreaLeft).getZoneName()+"/"+AreaZoneList.get(AreaLeft).getServerList().get(Areacenter).getServerName());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**设置值
	 *
	 */
	private void setOptionsValues(int options1, int options2,String type){
		// Only "ReleaseArea" selections are handled; other picker types do nothing here. The new
		// indexes rebuild ZoneServerID and the "zone/server" label.
		if (type.equals("ReleaseArea")){
			AreaLeft = options1;
			Areacenter = options2;
			ZoneServerID = GameID+AreaZoneList.get(AreaLeft).getZoneID()+ AreaZoneList.get(AreaLeft).getServerList().get(Areacenter).getServerID()+"00";
			et_area.setText(AreaZoneList.get(AreaLeft).getZoneName()+"/"+AreaZoneList.get(AreaLeft).getServerList().get(Areacenter).getServerName());

		}


	}

	/** 接收选择区服
	 *
	 * @param value
	 */
	@Subscriber(tag = "ReleaseArea")
	private void ReleaseArea(String value){
		// Expects "left/center" indexes, for example "2/0" selects zone 2, server 0; a missing or
		// non-numeric part makes parseInt or the array access throw.
		String[] index = value.split("/");
		AreaLeft = Integer.parseInt(index[0]);
		Areacenter = Integer.parseInt(index[1]);
		//按所选位置拼接区服ID
		ZoneServerID = GameID+AreaZoneList.get(AreaLeft).getZoneID()+ AreaZoneList.get(AreaLeft).getServerList().get(Areacenter).getServerID()+"00";
		et_area.setText(AreaZoneList.get(AreaLeft).getZoneName()+"/"+AreaZoneList.get(AreaLeft).getServerList().get(Areacenter).getServerName());
	}

	/** 检查必填项
	 *
	 */
	private boolean inspect(){
		// The title is required only while the editable view is visible. The checks run in order
		// and only the first failure is toasted; content is checked for emptiness only, not for
		// format.
		if (rl_edit.isShown() && TextUtils.isEmpty(et_target.getText())){
			ToastUtils.showShort("请填写订单任务");
			return false;
		}
		if (TextUtils.isEmpty(et_order_price.getText())){
			ToastUtils.showShort("请填写订单价格");
			return false;
		}
		if (TextUtils.isEmpty(et_leveling_time.getText())){
			ToastUtils.showShort("请填写订单时限");
			return false;
		}
		// Leveling orders need the account, password and role name, plus the verification mobile
		// for GameID "107"; other orders need the companion role name and a contact mobile.
		if (enterType==1){
			if (TextUtils.isEmpty(et_account_number.getText())){
				ToastUtils.showShort("请填写游戏账号");
				return false;
			}
			if (TextUtils.isEmpty(et_password.getText())){
				ToastUtils.showShort("请填写游戏密码");
				return false;
			}
			if (TextUtils.isEmpty(et_name.getText())){
				ToastUtils.showShort("请填写角色名");
				return false;
			}
			if (GameID.equals("107") && TextUtils.isEmpty(et_verification_moblie.getText())){
				ToastUtils.showShort("请填写登录验证码的手机");
				return false;
			}
		}else {
			if (TextUtils.isEmpty(et_sprring_name.getText())){
				ToastUtils.showShort("请填写游戏角色名");
				return false;
			}
			if (TextUtils.isEmpty(et_user_mobile.getText())){
				ToastUtils.showShort("请提供有效联系方式");
				return false;
			}
		}
		if (TextUtils.isEmpty(et_security_price.getText())){
			ToastUtils.showShort("请填写安全保证金");
			return false;
		}
		if (TextUtils.isEmpty(et_efficiency_price.getText())){
			ToastUtils.showShort("请填写效率保证金");
			return false;
		}
		return true;
	}


	/************************************************调用接口**********************************************/

	/** 订单编辑   修改
	 *
	 *
	 * @param ODSerialNo
	 * @param Title
	 * @param Price
	 * @param TimeLimit
	 * @param Ensure1
	 * @param Ensure2
	 * @param GameMobile
	 */
	private void LevelOrderModify(String ODSerialNo, final String Title, final String Price, final String TimeLimit, final String Ensure1, String Ensure2, String GameMobile, String PayPass, String Mobile, String QQ, String LimitAccept, String BasePrice, String Label1, String Memo, String Groups, String Actors, String SameCity){
		// A loading dialog is shown here and dismissed in onError and again in onFinished.
		Util.showDialog(getSupportFragmentManager());

		Http.LevelOrderModify(ODSerialNo, Title, Price, TimeLimit, Ensure1, Ensure2, GameMobile, PayPass, Mobile, QQ, LimitAccept, BasePrice, Label1, Memo, Groups, Actors, SameCity, new CommonCallback<String>() {

			// Per-request state on the callback object: onSuccess stores the body, onError sets
			// the flag, and onFinished reads both.
			public String result;
			public boolean hasError = false;

			@Override
			public void onSuccess(String result) {
				if (result != null) {
					this.result = result;
					LogUtil.e(TAG+"\t"+this.result);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				hasError = true;
				Util.dismissLoading();
				// Only HttpException and SocketTimeoutException show a toast; other errors end
				// silently.
				if (ex instanceof HttpException) {
					// 网络错误
					ToastUtils.showShort("网络异常，请检查后重试");
				} else if (ex instanceof SocketTimeoutException) {
					// 超时错误
					ToastUtils.showShort("网络请求超时，请检查后重试");
				}
			}

			@Override
			public void onCancelled(CancelledException arg0) {

			}

			@Override
			public void onFinished() {

				Util.dismissLoading();
				if (!hasError && result != null) {
					try {
						JSONObject object = new JSONObject(result);
						if (!object.isNull("Result")) {
							// An empty "Result" string shows "Err"; a non-numeric one makes getInt
							// throw a JSONException, which is only printed.
							if (TextUtils.isEmpty(object.getString("Result")) ){
								ToastUtils.showShort(object.getString("Err"));
							}else {
								// Code 1 shows a type 5 success dialog whose button runs
								// successListener; LOGIN_OUT returns RESULT_OK and moves to login;
								// any other code toasts "Err".
								if (object.getInt("Result")==1){
									//修改订单成功！
									QuestionDialog.create(5,"修改订单成功！")
											.setRechargeOnclickListener(successListener)
											.show(getSupportFragmentManager(),QuestionDialog.class.getName());
								}else if (object.getInt("Result")==Constants.LOGIN_OUT){
									setResult(RESULT_OK);
									Util.ToLogin(ReleaseOrderActivity.this);
								}else {
									ToastUtils.showShort(object.getString("Err"));
								}
							}
						}else if(!object.isNull("Err")){
							ToastUtils.showShort(object.getString("Err"));
						}

					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		});
	}

	/** 订单编辑   创建
	 *
	 *
	 * @param ZoneServerID
	 * @param Title
	 * @param Price
	 * @param TimeLimit
	 * @param Ensure1
	 * @param Ensure2
	 * @param GameMobile
	 */
	private void LevelOrderAdd(String ZoneServerID, final String Title, final String Price, final String TimeLimit, final String Ensure1, String Ensure2, String GameMobile, String PayPass, String Mobile, String QQ, String LimitAccept, String BasePrice, String Label1, String Memo, String Groups, String Actors, String SameCity){
		// Same request and response handling as LevelOrderModify, but keyed by ZoneServerID;
		// success shows a type 3 dialog.
		Util.showDialog(getSupportFragmentManager());

		Http.LevelOrderAdd(ZoneServerID, Title, Price, TimeLimit, Ensure1, Ensure2, GameMobile, PayPass, Mobile, QQ, LimitAccept, BasePrice, Label1, Memo, Groups, Actors, SameCity, new CommonCallback<String>() {

			public String result;
			public boolean hasError = false;

			@Override
			public void onSuccess(String result) {
				if (result != null) {
					this.result = result;
					LogUtil.e(TAG+"\t"+this.result);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				hasError = true;
				Util.dismissLoading();
				if (ex instanceof HttpException) {
					// 网络错误
					ToastUtils.showShort("网络异常，请检查后重试");
				} else if (ex instanceof SocketTimeoutException) {
					// 超时错误
					ToastUtils.showShort("网络请求超时，请检查后重试");
				}
			}

			@Override
			public void onCancelled(CancelledException arg0) {

			}

			@Override
			public void onFinished() {

				Util.dismissLoading();
				if (!hasError && result != null) {
					try {
						JSONObject object = new JSONObject(result);
						if (!object.isNull("Result")) {
							if (TextUtils.isEmpty(object.getString("Result")) ){
								ToastUtils.showShort(object.getString("Err"));
							}else {
								if (object.getInt("Result")==1){//发布订单成功，提示前往'我的-我的订单-我发布的'中查看订单详情
									QuestionDialog.create(3,"发布订单成功，预计3小时内被接手，可前往'我的-我的订单-我发布的'中查看订单详情").setRechargeOnclickListener(successListener)
													.show(getSupportFragmentManager(),QuestionDialog.class.getName());
								}else if (object.getInt("Result")==Constants.LOGIN_OUT){
									setResult(RESULT_OK);
									Util.ToLogin(ReleaseOrderActivity.this);
								}else {
									ToastUtils.showShort(object.getString("Err"));
								}
							}
						}else if(!object.isNull("Err")){
							ToastUtils.showShort(object.getString("Err"));
						}

					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		});
	}

	/** 同城可接IP规则
	 *
	 */

	private String SameCity="";

	/** 回车键拦截
	 *
	 */
	private TextView.OnEditorActionListener enterListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Returns true, consuming the action, only when the event's key code is Enter.
			return event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
		}
	};

	private QuestionDialog.RechargeOnclickListener successListener = new QuestionDialog.RechargeOnclickListener() {
		@Override
		public void Recharge(String pass) {
			// In edit mode the activity finishes and posts tag " ModifyOrder", whose leading space
			// is part of the tag that subscribers must match. In create mode it sets RESULT_OK
			// first and posts "ReleaseSuccess".
			if (modifyOrder!=-1){
				finish();
				EventBus.getDefault().post(1, " ModifyOrder");
			}else {
				setResult(RESULT_OK);
				finish();
				EventBus.getDefault().post(1, "ReleaseSuccess");
			}
		}
	};


	private RechargeDialog.RechargeOnclickListener rechargeOnclickListener = new RechargeDialog.RechargeOnclickListener() {
		@Override
		public void Recharge(String pass) {
			// The same listener serves both dialogs, so dialogType must be set right before each
			// dialog is shown; for 1006, pass is the password the user entered.
			if (dialogType==1006){


				String Actors=""+(((GameID.equals("107") || GameID.equals("100")) && enterType==2 ? "111" : et_account_number.getText().toString().trim()))+"|*|"+
						(((GameID.equals("107") || GameID.equals("100")) && enterType==2 ? "222" : et_password.getText().toString().trim()))+"|*|" +
						(((GameID.equals("107") || GameID.equals("100")) && enterType==2 ? et_sprring_name.getText().toString().trim() : et_name.getText().toString().trim()))+"|*|" +
						""+"|*|"+
						et_requirement.getText().toString().trim();

				//判断是否进来时为 修改订单编辑页
				if (modifyOrder!=-1){
					String Title = et_target.getText().toString();
					LevelOrderModify(modifyben.getSerialNo(),Title,et_order_price.getText().toString(),et_leveling_time.getText().toString(),et_security_price.getText().toString(),et_efficiency_price.getText().toString(),et_phone.getText().toString(),
							pass,
							et_phone.getText().toString(),et_qq.getText().toString(),"0","0","","",enterType==1 ? "PUBLIC" : "PARTNER",  Actors, check.isChecked()?SameCity:"");
					return;
				}

				String Title;
				// An order created from the summary view gets a generated title instead of the
				// editor text.
				if (rl_edit.isShown()){
					Title = et_target.getText().toString().trim();
				}else {
					String Suffix = GameID.equals("107") ? gradeRequirement+(enterType==1 ? " 铭文"+gradeRune+"级" : "") : gradeRune+" "+gradeRequirement ;
					// For leveling with GameID "107", requirement "A" and rune "90", this gives
					// "代练  A 铭文90级" with two spaces. For a companion order with GameID "107" it
					// gives "陪练 A".
					Title= (enterType==1 ? "代练 " : "陪练")+(" "+Suffix);
				}

				LogUtil.e("Title:"+Title);
				LevelOrderAdd(ZoneServerID,Title,et_order_price.getText().toString(),et_leveling_time.getText().toString(),et_security_price.getText().toString(),et_efficiency_price.getText().toString(),et_phone.getText().toString(),pass,et_phone.getText().toString(),et_qq.getText().toString(),"0","0","","",enterType==1 ? "PUBLIC" : "PARTNER",  Actors, check.isChecked()?SameCity:"");
				return;

			}

			//设置密码
			if (dialogType==1018){
				// Opens the pay-password setup screen; the order is not submitted, so the user
				// must press release again.
				startActivity(new Intent(ReleaseOrderActivity.this, SetPayPsActivity.class));
			}

		}
	};

	/** 输入框焦点监听
	 *
	 */
	private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {

				switch (v.getId()) {
					//修改订单时 目标输入框焦点丢失后查询推荐价格
					case R.id.et_target:
						// Edit mode only, for GameID "107" or "100", when the visible title loses
						// focus; price -1 makes the callback always show the recommended-price
						// hint.
						if (et_target.isShown() && modifyOrder!=-1 && (GameID.equals("107") || GameID.equals("100")) && !hasFocus){
							RecommendPrice(et_target.getText().toString(),ZoneServerID,-1);

						}
						break;
			}
		}
	};

	private void setData(){
		// GameID "100" shows the same-city row and starts fetching the IP rules early, so SameCity
		// is usually ready before the box is checked.
		if (GameID.equals("100")){				//!<i 同城可接显示
			ll_check.setVisibility(View.VISIBLE);
			getFreeip();
		}
		getZoneServerID();

		tv_requirement_title.setText(enterType == 1 ? "代练要求" : "订单要求");
		setEidtextHint(enterType==1 ? "请输入代练的具体要求（300字内）" : "请输入订单的具体要求（300字内）",et_requirement);
		ll_dai.setVisibility(enterType == 1 ? View.VISIBLE :View.GONE);
		ll_sparring.setVisibility(enterType == 2 ? View.VISIBLE :View.GONE);
		rl_grade.setVisibility(enterType == 1 ? View.VISIBLE :View.GONE);
		ll_verification_moblie.setVisibility(GameID.equals("107") ? View.VISIBLE : View.GONE);

		// The guarantees are cut at the last ".", so "20.00" becomes "20" and "20" stays
		// unchanged.
		String Ensure1 = recommendPrice.getEnsure1().contains(".") ? recommendPrice.getEnsure1().substring(0,recommendPrice.getEnsure1().lastIndexOf(".")) : recommendPrice.getEnsure1();
		String Ensure2 = recommendPrice.getEnsure2().contains(".") ? recommendPrice.getEnsure2().substring(0,recommendPrice.getEnsure2().lastIndexOf(".")) : recommendPrice.getEnsure2();

		et_security_price.setText(Ensure1);
		et_efficiency_price.setText(Ensure2);
		et_leveling_time.setText(recommendPrice.getTimeLimit());

		tv_area.setText(area);
		tv_grade_requirement.setText(gradeRequirement);

		// Phone, contact mobile and verification mobile all receive the same stored number.
		if (modifyOrder!=-1){		//修改订单价格
			et_qq.setText(modifyben.getQQ());
			et_phone.setText(modifyben.getMoblie());
			et_user_mobile.setText(modifyben.getMoblie());
			et_verification_moblie.setText(modifyben.getMoblie());

			et_requirement.setText(modifyben.getRequire());
			et_account_number.setText(modifyben.getAccount());
			et_password.setText(modifyben.getPs());
			et_name.setText(modifyben.getName());
			et_order_price.setText( modifyben.getPrice());

		}else {
			// The base price is truncated the same way, so "55.00" fills the price field as "55".
			String price = recommendPrice.getBasePrice().contains(".") ? recommendPrice.getBasePrice().substring(0,recommendPrice.getBasePrice().lastIndexOf(".")) : recommendPrice.getBasePrice();

			et_order_price.setText( price);
			//设置默认要求
			if (Require.equals("")){
				et_requirement.setText(enterType == 2 ? getString(R.string.s_release_hint_pei) :
						GameID.equals("107") ?	getString(R.string.s_release_hint) : getString(R.string.s_training_requirements));
			}


			// An empty bound mobile triggers a server fetch that fills these fields
			// asynchronously.
			if (!TextUtils.isEmpty(userInfolistBean.getBindMobile())) {
				et_phone.setText(userInfolistBean.getBindMobile());
				et_qq.setText(userInfolistBean.getQQ());
				et_user_mobile.setText(userInfolistBean.getBindMobile());
				et_verification_moblie.setText(userInfolistBean.getBindMobile());
			}else {
				getUserInfoList();
			}

			//GameID 为 107 时按资源格式显示分级符文
			tv_grade_rune.setText(GameID.equals("107") ?  getResources().getString(R.string.s_graderune,gradeRune) : gradeRune);
		}

		if (modifyOrder!=-1){
			//刚进来时调推荐价格接口，判断价格为修改订单时进行修改
			RecommendPrice(et_target.getText().toString(),ZoneServerID,Integer.parseInt(et_order_price.getText().toString()));

		}

	}



	private void setEidtextHint(String hintStr, EditText editText){
		SpannableString ss = new SpannableString(hintStr);
		// The second argument true makes 13 a dip size; the span covers the whole hint.
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(13, true);
		ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		editText.setHint(new SpannedString(ss));
	}


	public void getUserInfoList(){
		// No loading dialog and no error toast; onError only reads the exception details into
		// local variables.
		Http.GetUserInfoList(new CommonCallback<String>() {

			public String result;
			public boolean hasError = false;

			@Override
			public void onSuccess(String result) {
				if (result != null) {
					this.result = result;
					LogUtil.e(TAG+this.result);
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
			public void onCancelled(CancelledException arg0) {

			}

			@Override
			public void onFinished() {
				if (!hasError && result != null) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						// A body without a "Result" field is treated as user info, saved to
						// SPHelper and read back before the contact fields are filled; bodies with
						// "Result" are ignored.
						if (jsonObject.isNull("Result")){
							SPHelper.saveUserInfoList(ReleaseOrderActivity.this,result);
							userInfolistBean = SPHelper.getUserInfoList(ReleaseOrderActivity.this);
							et_phone.setText(userInfolistBean.getBindMobile());
							et_qq.setText(userInfolistBean.getQQ());
							et_user_mobile.setText(userInfolistBean.getBindMobile());
							et_verification_moblie.setText(userInfolistBean.getBindMobile());
						}


					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}


	/** 初始化页面数据
	 *
	 */
	private void getIntentDatas(){
		// Default -1 selects create mode when the extra is absent.
		modifyOrder = getIntent().getIntExtra("modifyOrder",-1);
		AreaZoneList = (List<GameZoneServerListBean.ZoneListBean>) getIntent().getSerializableExtra("list");
		recommendPrice = (RecommendPrice) getIntent().getSerializableExtra("bean");
		userInfolistBean = SPHelper.getUserInfoList(MyApplication.getInstance());
		if (modifyOrder!=-1){//修改订单价格
			Util.dismissLoading();
			// Edit mode takes the game, type, area indexes, zone ID and title from modifyben and
			// opens the editable view with the button labelled "保存订单".
			modifyben = (ModifyOrderBean) getIntent().getSerializableExtra("modifyben");
			GameID = modifyben.getGameID()+"";
			title.setText(modifyben.getTitle());
			enterType = modifyben.getEnterType();
			AreaLeft = modifyben.getAreaLeft();
			Areacenter = modifyben.getAreacenter();
			gradeRequirement = modifyben.getGradeRequirement();
			ZoneServerID = modifyben.getZoneServerID();
			area = modifyben.getArea();
			rl_default.setVisibility(View.GONE);
			rl_edit.setVisibility(View.VISIBLE);

			et_target.setText(gradeRequirement);

			et_area.setText(area);
			tv_release_order.setText("保存订单");

		}else {//创建订单
			tv_price_hint.setText("(根据建议价格发布，订单将同步到优选订单)");
			GameID = getIntent().getStringExtra("GameID");
			title.setText(getIntent().getStringExtra("title"));
			// Defaults to leveling (1) when the extra is absent.
			enterType = getIntent().getIntExtra("enterType",1);
			//传参 top：区服ID&所在大区&大区位置&区服位置&分级要求&分级符文
			String top =getIntent().getStringExtra("top");
			// Parts are assigned by position, so a shorter string leaves the later fields at their
			// defaults: four parts leave gradeRequirement and gradeRune as "". The "top" extra
			// must be present, or split throws.
			String[] split = top.split("&");
			for (int i = 0; i < split.length; i++) {
				if (i==0){
					ZoneServerID=split[0];
				}
				else if (i==1){
					area=split[1];
				}else if (i==2){
					AreaLeft = Integer.parseInt(split[2]);
				}else if (i==3){
					Areacenter = Integer.parseInt(split[3]);
				}
				else if (i==4){
					gradeRequirement=split[4];
				}else if (i==5){
					gradeRune= split[5];
				}
			}

			//传参 陪玩要求
			if (!TextUtils.isEmpty(getIntent().getStringExtra("Require"))){
				Require = getIntent().getStringExtra("Require");
				et_requirement.setText(Require);
				rl_default.setVisibility(View.GONE);
				rl_edit.setVisibility(View.VISIBLE);
				et_target.setText(gradeRequirement);
				et_area.setText(area);
			}

		}

		//设置所需数据
		setData();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with the register call in initView.
		EventBus.getDefault().unregister(this);

	}

	/**
	 * Title limit in bytes, about 28 CJK characters.
	 */
	int MAX_BYTE_LENGTH = 84;	//!<i 限定最大输入长度
	/**
	 * Requirement limit in bytes; 900 / 3 gives the 300 characters named in the hint.
	 */
	int REQ_MAX_BYTE_LENGTH = 900;	//!<i 限定最大输入长度
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}



	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// The title limit applies only while the editable view is visible; the requirement check
		// below runs on every change to either editor.
		if (rl_edit.isShown()){

			String feedBack = et_target.getText().toString().trim();
			int inputByteLength = 0;
			int maxStringLength = 0;
			// The length is counted in bytes using the platform default charset, which is UTF-8 on
			// Android. A CJK character therefore counts as 3 bytes, so 84 bytes is about 28 such
			// characters. After the loop, maxStringLength holds the first index at which the
			// running total exceeds the limit.
			for (int i = 0; i < feedBack.length(); i++) {
				inputByteLength += feedBack.substring(i, i + 1).getBytes().length;
				if (inputByteLength > MAX_BYTE_LENGTH) {
					maxStringLength = i;
					break;
				}
			}

			if (inputByteLength > MAX_BYTE_LENGTH) {
				// setText fires this watcher again, but the shortened text is within the limit, so
				// it stops there; the cursor is then moved to the end.
				et_target.setText(s.subSequence(0, maxStringLength));
				et_target.setSelection(et_target.getText().toString().length());
			}
		}

		String requirement = et_requirement.getText().toString().trim();
		int inputByteLength = 0;
		int maxStringLength = 0;
		for (int i = 0; i < requirement.length(); i++) {
			inputByteLength += requirement.substring(i, i + 1).getBytes().length;
			if (inputByteLength > REQ_MAX_BYTE_LENGTH) {
				maxStringLength = i;
				break;
			}
		}
		if (inputByteLength > REQ_MAX_BYTE_LENGTH) {
			et_requirement.setText(s.subSequence(0, maxStringLength));
			et_requirement.setSelection(et_requirement.getText().toString().length());
		}else {
			// Shows the byte count divided by 3 with integer division, for example "ab" plus one
			// CJK character gives 5 / 3 = 1.
			tv_surplus.setText(""+(inputByteLength/3));
		}

	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	/** 推荐价格 接口调取数据
	 *
	 * @param Title
	 */
	private void RecommendPrice(final String Title,final String ZoneServerID,final int price){
		// The third parameter is "0" for leveling and "1" otherwise. Price -1 means always show
		// the hint; any other value shows it only when that price is below the recommendation.
		Http.RecommendPrice(Title,ZoneServerID, enterType==1 ? "0" : "1", new CommonCallback<String>() {

			public String result;
			public boolean hasError = false;

			@Override
			public void onSuccess(String result) {
				if (result != null) {
					this.result = result;
					LogUtil.e(TAG+"\t"+this.result);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				hasError = true;
				if (ex instanceof HttpException) {
					// 网络错误
					ToastUtils.showShort("网络异常，请检查后重试");
				} else if (ex instanceof SocketTimeoutException) {
					// 超时错误
					ToastUtils.showShort("网络请求超时，请检查后重试");
				}
			}

			@Override
			public void onCancelled(CancelledException arg0) {

			}

			@Override
			public void onFinished() {

				if (!hasError && result != null) {
					try {

						JSONObject jsonObject = new JSONObject(result);
						// A LOGIN_OUT result is dropped without any message; other responses are
						// parsed as a RecommendPrice.
						if ( jsonObject.isNull("Result") || jsonObject.getInt("Result") != Constants.LOGIN_OUT){
							RecommendPrice recommendPrice = GsonTools.changeGsonToBean(result, RecommendPrice.class);
							if (!TextUtils.isEmpty(recommendPrice.getBasePrice()) && !recommendPrice.getBasePrice().equals("0.00")) {

									if (price!=-1){
										// For example price 40 with BasePrice "55.00" gives sprice
										// "55", and since 40 < 55 the hint is shown.
										String sprice = recommendPrice.getBasePrice().contains(".") ? recommendPrice.getBasePrice().substring(0,recommendPrice.getBasePrice().lastIndexOf(".")) : recommendPrice.getBasePrice();
										//修改订单设置默认值 如果文本框当前订单价格 小于 推荐价格  显示价格提示
										if (price<Integer.parseInt(sprice)){
											tv_price_hint.setText("(修改价格至"+ recommendPrice.getBasePrice() + "元,订单将同步到优选订单)");
										}
									}else {
										//显示价格提示
										tv_price_hint.setText("(修改价格至"+ recommendPrice.getBasePrice() + "元,订单将同步到优选订单)");
									}
							}else {
								// An empty or "0.00" recommendation shows the title-format hint
								// instead of a price.
								tv_price_hint.setText("请按照标题规范修改标题");
							}
						}


					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		});
	}

	/** 推荐价格 接口调取数据 勾选同城可接时校验价格后提交
	 *
	 * @param Title
	 */
	private void RecommendPrice(final int type,final String Title,final String ZoneServerID){
		// Gate for same-city orders: the order price must be at least the recommended integer
		// price before anything is submitted.
		Http.RecommendPrice(Title,ZoneServerID, enterType==1 ? "0" : "1", new CommonCallback<String>() {

			public String result;
			public boolean hasError = false;

			@Override
			public void onSuccess(String result) {
				if (result != null) {
					this.result = result;
					LogUtil.e(TAG+"\t"+this.result);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				hasError = true;
				if (ex instanceof HttpException) {
					// 网络错误
					ToastUtils.showShort("网络异常，请检查后重试");
				} else if (ex instanceof SocketTimeoutException) {
					// 超时错误
					ToastUtils.showShort("网络请求超时，请检查后重试");
				}
			}

			@Override
			public void onCancelled(CancelledException arg0) {

			}

			@Override
			public void onFinished() {

				if (!hasError && result != null) {
					try {

						JSONObject jsonObject = new JSONObject(result);
						if ( jsonObject.isNull("Result") || jsonObject.getInt("Result") != Constants.LOGIN_OUT){
							RecommendPrice recommendPrice = GsonTools.changeGsonToBean(result, RecommendPrice.class);
							if (!TextUtils.isEmpty(recommendPrice.getBasePrice()) && !recommendPrice.getBasePrice().equals("0.00")) {
								// The order price text must parse as an integer; a failure is only
								// printed, so nothing is submitted.
								int price = Integer.parseInt(et_order_price.getText().toString());
								String sprice = recommendPrice.getBasePrice().contains(".") ? recommendPrice.getBasePrice().substring(0,recommendPrice.getBasePrice().lastIndexOf(".")) : recommendPrice.getBasePrice();
								if (price<Integer.parseInt(sprice)){
									// A price below the recommendation stops the submission with a
									// toast; the user can lower nothing and must raise the price
									// or uncheck the box.
									ToastUtils.showShort("您的订单价格低于建议价格"+recommendPrice.getBasePrice()+"元，无法选择同城可接哦！");
									return;
								}

								// With type 1 (edit) and the original order price, this path sends
								// the modification directly and passes SameCity unconditionally.
								// A changed price, or type 2 (create), opens the 1006
								// pay-password dialog.
								if (type==1 && et_order_price.getText().toString().trim().equals(modifyben.getPrice())){

									String Actors=""+(((GameID.equals("107") || GameID.equals("100")) && enterType==2 ? "111" : et_account_number.getText().toString().trim()))+"|*|"+
											(((GameID.equals("107") || GameID.equals("100")) && enterType==2 ? "222" : et_password.getText().toString().trim()))+"|*|" +
											(((GameID.equals("107") || GameID.equals("100")) && enterType==2 ? et_sprring_name.getText().toString().trim() : et_name.getText().toString().trim()))+"|*|" +
											""+"|*|"+
											et_requirement.getText().toString().trim();
									String Title = et_target.getText().toString();
									LevelOrderModify(modifyben.getSerialNo(),Title,et_order_price.getText().toString(),et_leveling_time.getText().toString(),et_security_price.getText().toString(),et_efficiency_price.getText().toString(),et_phone.getText().toString(),"",
											et_phone.getText().toString(),et_qq.getText().toString(),"0","0","","",enterType==1 ? "PUBLIC" : "PARTNER", Actors, SameCity);

								}else {
									String s =""+ et_order_price.getText().toString();
									RechargeDialog.create(s,dialogType=1006).setRechargeOnclickListener(rechargeOnclickListener).show(getSupportFragmentManager(),RechargeDialog.class.getName());
								}




							}else {
								// Same as the hint case: an empty or "0.00" recommendation blocks
								// the submission.
								ToastUtils.showShort("请按照标题规范修改标题");
							}
						}


					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		});
	}


	/** 调取同城可接IP规则
	 *
	 */
	private void getFreeip(){
		// On a network error the flag skips onFinished's parsing, so SameCity keeps its prior
		// value.
		Http.getFreeip(new CommonCallback<String>() {

			public String result;
			public boolean hasError = false;

			@Override
			public void onSuccess(String result) {
				if (result != null) {
					this.result = result;
					LogUtil.e(TAG+"\t"+this.result);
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
			public void onCancelled(CancelledException arg0) {

			}

			@Override
			public void onFinished() {
				if (!hasError && result != null) {
					try {

						// The body must be a JSON array of strings; a parse failure occurs before
						// the reset below, leaving SameCity unchanged.
						JSONArray array = new JSONArray(result);
						List<String> freeipList = GsonTools.fromJsonArray(array.toString(),String.class);
						StringBuilder stringBuilder = new StringBuilder();

						if (!TextUtils.isEmpty(SameCity)){
							SameCity="";
						}
						// The first entry starts the list and later non-empty entries are appended
						// with "/"; for example ["a","","b"] gives "a/b".
						for (String string : freeipList) {
							if (TextUtils.isEmpty(SameCity)){
								SameCity = string;
							}else {
								if (!TextUtils.isEmpty(string)){
									SameCity =SameCity + "/" + string;
								}
							}
						}


						LogUtil.e("array："+SameCity);

					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

}
