/*
 * Shows the logged-in user's balance and credit and runs a two-step top-up flow that ends in an
 * Alipay payment. Tapping the charge view opens a dialog whose two buttons set the shared field
 * type to "2" or "1" and then open an amount dialog. That dialog resets payword, shows the
 * password grid only for type "2", and on confirm starts ChargeTask with the entered amount.
 * ChargeTask reads type and payword when it runs, sends the charge request, and passes the first
 * returned order to AppAlipayUtil.pay. The record rows open separate list screens.
 */
package com.solvovex.functions.my;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.pay.AppAlipayUtil;
import com.alipay.sdk.pay.AppAlipayUtil.OnPayListener;
import com.solvovex.CustomApplication;
import com.solvovex.base.BaseBarTintActivity;
import com.solvovex.http.HttpInterfaces;
import com.solvovex.http.model.BaseDataObject;
import com.solvovex.http.model.OrderBaseObject;
import com.solvovex.http.model.OrderObject;
import com.solvovex.thread.TaskBackgroundListener;
import com.solvovex.thread.TaskRunBackground;
import com.solvovex.util.UtilsToast;
import com.solvovex.util.widget.CustomDialog;
import com.solvovex.util.widget.CustomTopBar;
import com.jungly.gridpasswordview.GridPasswordView;
import com.jungly.gridpasswordview.GridPasswordView.OnPasswordChangedListener;
import com.jungly.gridpasswordview.PasswordType;

import xrz.solvovex.R;

public class ChargeActivity extends BaseBarTintActivity implements OnClickListener{
	
	private CustomTopBar id_topbar;
	private TextView tv_charge;
	private TextView tv_restmoney;
	private TextView tv_restgold;
	private LinearLayout layout_cost_record;
	private LinearLayout layout_charge_record;
	private LinearLayout layout_address;
	/**
	 * Created as a field, so it is bound to the main thread's looper and runs keyboard hiding
	 * there. In this class only message 17 is sent, from the amount dialog's dismiss listener.
	 */
	private Handler myHandler = new Handler(){
		public void handleMessage(Message msg){
			final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// The no-argument isActive() reports whether the input method is active for any view.
			// When it is not, both cases skip the hide call.
			boolean isOpen=imm.isActive();
			// 17 and 18 both hide the soft keyboard
			switch(msg.what){
				case 17:
					// Case 17 takes the token from the window's decor view, so it does not depend
					// on which view currently has focus.
					if(isOpen){
						((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
					break;
				case 18:
					if(isOpen){
						((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(ChargeActivity.this.context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
					break;
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charge);
		init();
		updateUI();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The status bar tint is applied on every onStart and reset in onDestroy, so each screen
		// sets its own colour when it comes forward.
		tintManager.setStatusBarTintResource(R.drawable.bg_header);
		tintManager.setStatusBarAlpha(1f);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		tintManager.setStatusBarTintResource(0);
		tintManager.setStatusBarAlpha(0f);
	}
	
	public void init(){
		id_topbar = (CustomTopBar)findViewById(R.id.id_topbar);
		id_topbar.setTopbarTitle("充值");
		id_topbar.setTopbarTitleTextColor(getResources().getColor(R.color.black));
		id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.white));
		id_topbar.setTopbarRightLayoutHide();
		id_topbar.setTopbarColor(getResources().getColor(R.color.white));
		id_topbar.setLeftBtn(R.drawable.selector_btn_grey1,R.drawable.img_btn_back);
		id_topbar.setLeftBtnListener(new OnClickListener() {
			public void onClick(View v) {
				ChargeActivity.this.finish();
			}
		});
		id_topbar.setRightBtn(R.drawable.selector_btn_grey1,R.drawable.img_btn_shaixuan);
		id_topbar.setRightBtnListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		tv_charge = (TextView)findViewById(R.id.tv_charge);
		tv_restmoney = (TextView)findViewById(R.id.tv_restmoney);
		tv_restgold = (TextView)findViewById(R.id.tv_restgold);
		layout_cost_record = (LinearLayout)findViewById(R.id.layout_cost_record);
		layout_charge_record = (LinearLayout)findViewById(R.id.layout_charge_record);
		layout_address = (LinearLayout)findViewById(R.id.layout_address);
		
		tv_charge.setOnClickListener(this);
		layout_cost_record.setOnClickListener(this);
		layout_charge_record.setOnClickListener(this);
		layout_address.setOnClickListener(this);

		layout_address.setVisibility(View.GONE);
		
		// Balance and credit are read once from the login object when the screen is created.
		// Nothing in this class rewrites them after a charge.
		tv_restmoney.setText(""+CustomApplication.app.loginObj.getMoney());
		tv_restgold.setText(""+CustomApplication.app.loginObj.getCredit());  
	}
	
	public void updateUI(){
		
	}
	
	/**
	 * Builds the choice dialog. Each option first dismisses it, then sets type, then opens the
	 * amount dialog. The amount dialog reads type when it is built, so that order must be kept.
	 */
	private void showDialogWindow(){
		View pview = LayoutInflater.from(context).inflate(R.layout.layout_window_dialog02, null);
		TextView view = (TextView)pview.findViewById(R.id.tv_btn0);
		final TextView tv_btn01 = (TextView)pview.findViewById(R.id.tv_btn01);
		final TextView tv_btn02 = (TextView)pview.findViewById(R.id.tv_btn02);
		TextView tv_cancle = (TextView)pview.findViewById(R.id.tv_cancle);
		final CustomDialog builder = new CustomDialog(context, R.style.my_dialog).create(pview, true, 1, 0.372f, 1);
		builder.show();
		tv_btn01.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
				// With type "2", the amount dialog shows the password grid and refuses to submit
				// until a password has been entered.
				type = "2";
				showZhichiDialog();
			}
		});
		tv_btn02.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
				type = "1";
				showZhichiDialog();
			}
		});
		tv_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		builder.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_charge:
			showDialogWindow();
			break;
		case R.id.layout_cost_record:
			Intent intent1 = new Intent();
			intent1.setClass(context, CostListActivity.class);
			startActivity(intent1);
			break;
		case R.id.layout_charge_record:
			Intent intent2 = new Intent();
			intent2.setClass(context, ChargeListActivity.class);
			startActivity(intent2);
			break;
		case R.id.layout_address:
			Intent intent3 = new Intent();
			intent3.setClass(context, AddressListActivity.class);
			startActivity(intent3);
			break;
			
		}
	}
	
	/**
	 * Shared state written by the dialogs and read later by ChargeTask.TaskMain. The values sent
	 * are the ones current when the task runs, not when it was created.
	 */
	private String type = "1";
	private String payword = "";
	
	public void showZhichiDialog(){
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_third_detail1, null);
		final AlertDialog mModifyDialog = new AlertDialog.Builder(context).setCancelable(true).create();
		final TextView title = (TextView) view.findViewById(R.id.dialog_title);
		final EditText et_zhichi_word = (EditText) view.findViewById(R.id.et_zhichi_word);
		final EditText et_zhichi_money = (EditText) view.findViewById(R.id.et_zhichi_money);
		LinearLayout layout_gpv = (LinearLayout)view.findViewById(R.id.layout_gpv);
		GridPasswordView gpv_normal = (GridPasswordView)view.findViewById(R.id.gpv_normal);
		// The grid is visible by default. Only type "1" hides it, so any other value of type
		// leaves it shown.
		layout_gpv.setVisibility(View.VISIBLE);
		gpv_normal.setPasswordType(PasswordType.NUMBER);
		
		if("2".equals(type)){
			layout_gpv.setVisibility(View.VISIBLE);
		}else if("1".equals(type)){
			layout_gpv.setVisibility(View.GONE);
		}
		// Cleared on every dialog open, so a password finished in an earlier dialog is not sent
		// with a new charge.
		payword = "";
		gpv_normal.setOnPasswordChangedListener(new OnPasswordChangedListener() {
			
			@Override
			public void onTextChanged(String psw) {
				
			}
			
			@Override
			public void onInputFinish(String psw) {
				// payword is set only when the grid reports that every cell is filled.
				// onTextChanged leaves it alone, so it keeps the last completed entry.
				payword = psw;
			}
		});
		
		Button ok = (Button) view.findViewById(R.id.commit_btn);
		title.setText("充值");
		title.setGravity(Gravity.CENTER_HORIZONTAL);
		title.setVisibility(View.VISIBLE);
		et_zhichi_word.setVisibility(View.GONE);
		et_zhichi_money.setInputType(InputType.TYPE_CLASS_NUMBER);
		ok.setText("确定");
		ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final String zhichi_word = et_zhichi_word.getText().toString();
				String zhichi_money = et_zhichi_money.getText().toString();
				// Checks run in order: password (type "2" only), empty amount, unparseable amount,
				// then zero or negative. For example, "0" parses to 0.0 and is rejected by the
				// last check.
				if("2".equals(type)&&payword.length()==0){
					UtilsToast.showToastShort(context, "支付密码不能为空");
					return;
				}
				if(zhichi_money.trim().length()==0){
					UtilsToast.showToastShort(context, "金额不能为空");
					return;
				}
				float zzmoney = 0;
				try {
					zzmoney = Float.parseFloat(zhichi_money);
				} catch (NumberFormatException e1) {
					e1.printStackTrace();
					UtilsToast.showToastShort(context, "请输入正确的金额");
					return;
				}
				if(zzmoney<=0){
					UtilsToast.showToastShort(context, "请输入正确的金额");
					return;
				}
				mModifyDialog.dismiss();
				// The dialog is dismissed before the task starts, which also triggers keyboard
				// hiding through the handler. The amount goes back to text through float
				// concatenation, so an input of "100" is sent as "100.0".
				TaskRunBackground.RunTaskWithMsg(context, new ChargeTask(zzmoney+""), context.getResources().getString(R.string.message_loading));
			}
		});
		mModifyDialog.show();
		// The custom view is set after show(), once the dialog window exists, so it replaces the
		// default AlertDialog layout.
		mModifyDialog.setContentView(view);
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the EditTexts inside the AlertDialog bring up the
		// soft keyboard.
		mModifyDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		mModifyDialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog){
				// Once the dialog closes, this asks the handler to hide the keyboard if it is
				// still open.
				Message msg=new Message();
				msg.what=17;
				myHandler.sendMessage(msg);
			}
		});
	}
	
	/**
	 * TaskMain sends the charge request and keeps the response in dataObj. It always returns true,
	 * whatever the server answered. OnTaskSuccess then decides what to do from dataObj.
	 */
	public class ChargeTask implements TaskBackgroundListener{
		BaseDataObject dataObj = null;
		String moneynum = "";
		
		public ChargeTask(String moneynum){
			this.moneynum = moneynum;
		}
		
		@Override
		public boolean TaskMain() {
			HttpInterfaces interfaces = new HttpInterfaces(context);
			dataObj = interfaces.charge(CustomApplication.app.loginObj.getUsername(), moneynum, type, payword);
			return true;
		}

		@Override
		public boolean OnTaskSuccess() {
			// Status 1 counts as success. The response is cast to OrderObject and only its first
			// order is used. Any other status shows the server's message, and a null response
			// shows a generic failure toast.
			if(dataObj!=null&&dataObj.getStatus()==1){
				OrderObject orderObj = (OrderObject)dataObj;
				OrderBaseObject obj = orderObj.getData().get(0);
				
				AppAlipayUtil alipayUtil = new AppAlipayUtil(context);
				alipayUtil.setOnPayListener(new OnPayListener() {
					
					@Override
					public void onpay(boolean isSuccess) {
					}
				});
				// The order id, money and callback come from the server's order, not from the
				// amount typed locally. The pay listener ignores the result.
				alipayUtil.pay(obj.getOrderid(), "身价充值", "身价充值", obj.getMoney(), obj.getCall_back());
				
			}else if(dataObj!=null){
				UtilsToast.showToastShort(context, dataObj.getMessage());
			}else{
				UtilsToast.showToastShort(context, "请求失败");
			}
			return true;
		}

		@Override
		public boolean OnTaskFail() {
			return true;
		}
	}
	
}
