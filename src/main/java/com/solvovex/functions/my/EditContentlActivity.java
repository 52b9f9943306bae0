/*
 * Lets the user enter or change one profile value passed in through the "contentKey" and
 * "contentValue" intent extras, then returns it to the caller with RESULT_OK. When the key is the
 * "三围/体重" label, the screen shows four numeric fields. It splits a stored value such as
 * "88cm,62cm,90cm,50kg" to fill them, and on save joins them back into that same format. Any other
 * key uses a single text field limited to 20 characters. The title says "填写" when no value came in
 * and "修改" when one did.
 */
package com.solvovex.functions.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvovex.base.BaseBarTintActivity;
import com.solvovex.util.UtilsToast;
import com.solvovex.util.widget.CustomTopBar;

import xrz.solvovex.R;

public class EditContentlActivity extends BaseBarTintActivity{

	/** topbar**/
	private CustomTopBar id_topbar; 

	//界面参数
	private TextView tv_title,tv_title2,tv_title3,tv_title4,tv_jiechu,tv_reminder;
	private EditText et_content,et_content2,et_content3,et_content4;
	private LinearLayout layout_content2,layout_content3,layout_content4,layout_btn_jiechu;

	//传递参数
	private String contentKey = "";  //标题
	/**
	 * Holds the value passed in, then the value built on save; init turns a missing one into "" so
	 * later code can call setText and length on it.
	 */
	private String contentValue = "";  //值
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_content);
		
		init();
		
		updateUI();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		tintManager.setStatusBarTintResource(R.drawable.bg_header);
		tintManager.setStatusBarAlpha(0.55f);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		tintManager.setStatusBarTintResource(0);
		tintManager.setStatusBarAlpha(0f);
	}

	/**布局初始化*/
	public void init(){
		// Both extras are read before any view is set up, because the title and field layout
		// depend on them.
		contentKey = getIntent().getStringExtra("contentKey");
		contentValue = getIntent().getStringExtra("contentValue");
		
		id_topbar = (CustomTopBar) findViewById(R.id.id_topbar);
		// A missing or empty value selects the "fill in" title and is normalised to "", so the
		// single-field branch fills the field with an empty string rather than null.
		if(contentValue == null || contentValue.length() == 0){
			id_topbar.setTopbarTitle("填写"+contentKey);
			contentValue = "";
		}else{
			id_topbar.setTopbarTitle("修改"+contentKey);
		}
		
		id_topbar.setTopbarTitleTextColor(getResources().getColor(R.color.black));
		id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.white));
		id_topbar.setTopbarColor(getResources().getColor(R.color.white));
		
		id_topbar.setRightText("保存");
		id_topbar.setRightTextColor(getResources().getColor(R.color.color_purple));
		id_topbar.setTopbarRightResource(R.drawable.selector_btn_grey1);
		id_topbar.setTopbarRightListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Save checks each required field in order and stops at the first empty one with a
				// toast naming it; only when all of them pass is a result returned.
				if("三围/体重".equals(contentKey)){
					
					String xw = et_content.getText().toString();
					String yw = et_content2.getText().toString();
					String tw = et_content3.getText().toString();
					String tz = et_content4.getText().toString();

					if(xw == null || xw.length() == 0){
						UtilsToast.showToastShort(context, "胸围不能为空");
						return;
					}
					
					if(yw == null || yw.length() == 0){
						UtilsToast.showToastShort(context, "腰围不能为空");
						return;
					}
					
					if(tw == null || tw.length() == 0){
						UtilsToast.showToastShort(context, "臀围不能为空");
						return;
					}
					
					if(tz == null || tz.length() == 0){
						UtilsToast.showToastShort(context, "体重不能为空");
						return;
					}
					// Each number gets a unit suffix, e.g. inputs 88, 62, 90 and 50 give
					// "88cm,62cm,90cm,50kg", the same shape that init splits when the screen is
					// opened again.
					contentValue = xw+"cm,"+yw+"cm,"+tw+"cm,"+tz+"kg";

				}else{
					contentValue = et_content.getText().toString();
					if(contentValue == null || contentValue.length() == 0){
						UtilsToast.showToastShort(context, contentKey+"不能为空");
						return;
					}
				}
				
				// The key is sent back together with the value, so the caller can tell which field
				// was edited.
				Intent intent = new Intent();
				intent.setClass(context,PersonBaseInfoActivity.class);
				intent.putExtra("contentKey", contentKey); 
				intent.putExtra("contentValue", contentValue);
				//返回数据
				setResult(RESULT_OK, intent);
				finish();

			}
		});
		
		id_topbar.setLeftBtn(R.drawable.selector_btn_grey1, R.drawable.img_btn_back);
		id_topbar.setLeftBtnListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		    
		tv_title = (TextView) findViewById(R.id.tv_title);
		et_content = (EditText) findViewById(R.id.et_content);
		layout_content2 = (LinearLayout) findViewById(R.id.layout_content2);
		tv_title2 = (TextView) findViewById(R.id.tv_title2);
		et_content2 = (EditText) findViewById(R.id.et_content2);
		layout_content3 = (LinearLayout) findViewById(R.id.layout_content3);
		tv_title3 = (TextView) findViewById(R.id.tv_title3);
		et_content3 = (EditText) findViewById(R.id.et_content3);
		layout_content4 = (LinearLayout) findViewById(R.id.layout_content4);
		tv_title4 = (TextView) findViewById(R.id.tv_title4);
		et_content4 = (EditText) findViewById(R.id.et_content4);
		
		layout_btn_jiechu = (LinearLayout) findViewById(R.id.layout_btn_jiechu);
		tv_reminder = (TextView) findViewById(R.id.tv_reminder);
		tv_jiechu = (TextView) findViewById(R.id.tv_jiechu);
		// The layout_btn_jiechu row is always hidden on this screen.
		layout_btn_jiechu.setVisibility(View.GONE);
		
		//设置EditText最大长度
		et_content.setFilters(new InputFilter[] {new InputFilter.LengthFilter(20)});
		et_content2.setFilters(new InputFilter[] {new InputFilter.LengthFilter(20)});
		et_content3.setFilters(new InputFilter[] {new InputFilter.LengthFilter(20)});
		et_content4.setFilters(new InputFilter[] {new InputFilter.LengthFilter(20)});
		
		if("三围/体重".equals(contentKey)){
			layout_content2.setVisibility(View.VISIBLE);
			layout_content3.setVisibility(View.VISIBLE);
			layout_content4.setVisibility(View.VISIBLE);
			
			//只能输入数字
			et_content.setInputType(InputType.TYPE_CLASS_NUMBER);
			et_content2.setInputType(InputType.TYPE_CLASS_NUMBER);
			et_content3.setInputType(InputType.TYPE_CLASS_NUMBER);
			et_content4.setInputType(InputType.TYPE_CLASS_NUMBER);

			//设置EditText最大长度
			et_content.setFilters(new InputFilter[] {new InputFilter.LengthFilter(5)});
			et_content2.setFilters(new InputFilter[] {new InputFilter.LengthFilter(5)});
			et_content3.setFilters(new InputFilter[] {new InputFilter.LengthFilter(5)});
			et_content4.setFilters(new InputFilter[] {new InputFilter.LengthFilter(5)});
			
			// The fields are only filled when the stored value splits into exactly four
			// comma-separated parts. For example "88cm,62cm,90cm,50kg" gives 88, 62, 90 and 50
			// once the units are removed; any other shape leaves all four fields empty.
			if(contentValue != null && contentValue.length() > 0){
				String[] params = contentValue.split(",");
				if(params.length == 4){
					et_content.setText(params[0].replace("cm", ""));
					et_content2.setText(params[1].replace("cm", ""));
					et_content3.setText(params[2].replace("cm", ""));
					et_content4.setText(params[3].replace("kg", ""));
				}
			}
			
			tv_title.setText("胸围");
			et_content.setHint("请输入胸围");
			tv_title2.setText("腰围");
			et_content2.setHint("请输入腰围");
			tv_title3.setText("臀围");
			et_content3.setHint("请输入臀围");
			tv_title4.setText("体重");
			et_content4.setHint("请输入体重");
		}else{
			layout_content2.setVisibility(View.GONE);
			layout_content3.setVisibility(View.GONE);
			layout_content4.setVisibility(View.GONE);
			
			// In single-field mode the key itself is used as the label and the hint, and the field
			// starts with the incoming value.
			tv_title.setText(contentKey);
			et_content.setHint("请输入"+contentKey);
			et_content.setText(contentValue);
		}
		// The reminder text starts empty, and the text watcher below reacts to nothing.
		tv_reminder.setText("");
		
		et_content.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	/**更新UI*/
	public void updateUI(){

	}

}
