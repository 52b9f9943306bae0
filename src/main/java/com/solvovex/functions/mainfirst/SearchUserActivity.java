/*
 * An activity where the user picks a search keyword, either by typing it or by tapping a chip from
 * the saved history or from a server-supplied hot list. When the search button is pressed, the
 * keyword is moved to the front of the history, the history is saved as JSON in preferences under
 * "HistoryKeyword", and the keyword is returned to the caller as the "keyword" result extra before
 * the activity finishes. onCreate binds views through init, then loads and draws the history, then
 * starts a background fetch whose success fills and draws the hot list.
 */
package com.solvovex.functions.mainfirst;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvovex.CustomApplication;
import com.solvovex.base.BaseBarTintActivity;
import com.solvovex.http.HttpInterfaces;
import com.solvovex.http.model.BaseDataObject;
import com.solvovex.http.model.ResultDataObject;
import com.solvovex.thread.TaskBackgroundListener;
import com.solvovex.thread.TaskRunBackground;
import com.solvovex.util.UtilsToast;
import com.solvovex.util.view.HorizontalFlowLayout;
import com.solvovex.util.view.NoScrollGridView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import xrz.solvovex.SolvovexMainActivity;
import xrz.solvovex.R;

public class SearchUserActivity extends BaseBarTintActivity{

	private LinearLayout layout_left,layout_right;
	private ImageView iv_topbar_left,iv_topbar_right;
	private TextView tv_topbar_left,tv_topbar_right;
	private EditText et_topbar_title;
	private TextView tv_clear;
	/**
	 * Containers that wrap each chip section; they are hidden whenever their list is empty.
	 */
	private LinearLayout layout_hitstory,layout_hot;
	private NoScrollGridView ngv_history,ngv_hot;
	private HorizontalFlowLayout horFlow_history,horFlow_hot;
	private HistoryBaseAdapter adapter_history,adapter_hot;
	/**
	 * History keywords, newest first. They are persisted as a JSON string array and drawn into
	 * horFlow_history.
	 */
	private ArrayList<String> dataHistoryList;
	/**
	 * Hot entries from the server; only each map's "name" value is shown.
	 */
	private ArrayList<HashMap<String, String>> dataHotList;
	/**
	 * Comes from the launching intent's "type" extra and is sent with the hot-keyword request.
	 */
	private String type = "1";
	/**
	 * The keyword last submitted through the search button, read by saveSearchKeyword.
	 */
	private String keyword = "";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchuser);
		dataHistoryList = new ArrayList<String>();
		dataHotList = new ArrayList<HashMap<String,String>>();
		init();
		// init() finishes the activity without binding views when no type is given
		if(isFinishing()){
			return;
		}
		// This must run after init, because init replaces both lists with new empty ones and would
		// discard anything loaded earlier.
		getSaveHistoryData();
		updateHistoryChildViews();
		TaskRunBackground.RunTaskWithMsg(context, new GetKeywordTask(),
				context.getResources().getString(R.string.message_loading));
	}
	@Override
	protected void onStart() {
		super.onStart();
		// The status bar takes the header background at full opacity while the screen is visible;
		// onDestroy clears the resource and alpha again.
		tintManager.setStatusBarTintResource(R.drawable.bg_header);
		tintManager.setStatusBarAlpha(1.0f);
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		tintManager.setStatusBarTintResource(0);
		tintManager.setStatusBarAlpha(0f);
	}

	public void init() {
		// A missing or empty extra ends the activity before any view is bound, which onCreate
		// checks with isFinishing.
		type = this.getIntent().getStringExtra("type");
		
		if(type == null || type.equals("")){
			finish();
			return;
		}
		
		layout_left =  (LinearLayout)findViewById(R.id.layout_left);
		iv_topbar_left = (ImageView)findViewById(R.id.iv_topbar_left);
		tv_topbar_left = (TextView)findViewById(R.id.tv_topbar_left);
		
		et_topbar_title = (EditText)findViewById(R.id.et_topbar_title);
		layout_right =  (LinearLayout)findViewById(R.id.layout_right);
		iv_topbar_right = (ImageView)findViewById(R.id.iv_topbar_right);
		tv_topbar_right = (TextView)findViewById(R.id.tv_topbar_right);
		
		
		et_topbar_title.setHint(" 搜索用户");
		
		layout_left.setVisibility(View.VISIBLE);
		iv_topbar_left.setVisibility(View.VISIBLE);
		tv_topbar_left.setVisibility(View.GONE);
		iv_topbar_left.setBackgroundResource(R.drawable.selector_btn_grey1);
		iv_topbar_left.setImageResource(R.drawable.img_btn_back);
		iv_topbar_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		layout_right.setVisibility(View.VISIBLE);
		iv_topbar_right.setVisibility(View.GONE);
		tv_topbar_right.setVisibility(View.VISIBLE);
		Drawable drawable_l=getResources().getDrawable(R.drawable.img_sousuo); 
		drawable_l.setBounds(0, 0, drawable_l.getMinimumWidth(), drawable_l.getMinimumHeight());
		et_topbar_title.setCompoundDrawables(drawable_l, null, null, null);
		tv_topbar_right.setText("搜索");
		tv_topbar_right.setBackgroundResource(R.drawable.selector_btn_grey1);
		tv_topbar_right.setTextColor(getResources().getColor(R.color.grey));
		tv_topbar_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the trimmed length is tested, so input made only of spaces is rejected, but
				// a keyword like " ab " is saved and returned with its spaces.
				keyword = et_topbar_title.getText().toString();
				if(keyword.trim().length() == 0){
					UtilsToast.showToastShort(context, "请输入关键字");
					return;
				}
				
				saveSearchKeyword();
				
				Intent intent = new Intent();
				intent.setClass(context, SolvovexMainActivity.class);
				intent.putExtra("keyword", keyword);
				// The caller receives the keyword through onActivityResult as the "keyword" extra
				// with RESULT_OK.
				setResult(RESULT_OK, intent);
				context.finish();
			}
		});
		
		tv_clear = (TextView)findViewById(R.id.tv_clear);
		tv_clear.setBackgroundResource(R.drawable.selector_btn_grey1);
		tv_clear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
		
		layout_hitstory = (LinearLayout)findViewById(R.id.layout_hitstory);
		layout_hot = (LinearLayout)findViewById(R.id.layout_hot);
		horFlow_history = (HorizontalFlowLayout)findViewById(R.id.horFlow_history);
		horFlow_hot = (HorizontalFlowLayout)findViewById(R.id.horFlow_hot);
		
		dataHistoryList = new ArrayList<String>();
		dataHotList = new ArrayList<HashMap<String,String>>();
		et_topbar_title.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(et_topbar_title.getText().toString().length() > 0){
					tv_topbar_right.setText("搜索");
				}else{
					tv_topbar_right.setText("搜索");
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
	}
	
	/**
	 * Fetches hot keywords for the current type and fills dataHotList. The response is held in
	 * dataObj between TaskMain and OnTaskSuccess.
	 */
	public class GetKeywordTask implements TaskBackgroundListener{
		BaseDataObject dataObj = null;
		@Override
		public boolean TaskMain() {
			HttpInterfaces interfaces = new HttpInterfaces(context);
			dataObj = interfaces.keyword(type);
			// This returns true even when dataObj is null, so OnTaskSuccess has to handle a null
			// response itself.
			return true;
		}
		@Override
		public boolean OnTaskSuccess() {
			// Only a non-null response with status 1 is used; any other leaves the hot list and
			// its section as they were. The cast assumes a status-1 response is a
			// ResultDataObject.
			if(dataObj != null && dataObj.getStatus() == 1){
				ResultDataObject obj = (ResultDataObject)dataObj;
				dataHotList.clear();
				dataHotList.addAll(obj.getData());
				updateHotChildViews();
			}
			return true;
		}
		
		@Override
		public boolean OnTaskFail() {
			// On failure nothing is shown, and the hot section keeps whatever it had, which is
			// hidden if nothing was drawn before.
			return true;
		}
	}
	
	/**
	 * Removes any earlier copy before inserting at index 0, so each keyword appears once and the
	 * most recent comes first. For example, [a, b, c] with keyword b becomes [b, a, c]. The whole
	 * list is then rewritten to preferences.
	 */
	public void saveSearchKeyword(){
		if(dataHistoryList.contains(keyword)){
			dataHistoryList.remove(keyword);
		}
		dataHistoryList.add(0,keyword);
		
		Gson gson = new Gson();
		CustomApplication.app.preferencesUtil.setValue("HistoryKeyword", gson.toJson(dataHistoryList));
	}
	
	public void getSaveHistoryData(){
		String historyString = CustomApplication.app.preferencesUtil.getValue("HistoryKeyword", "");
		// An empty string means no saved history; the clear dialog writes exactly this value.
		if(!("").equals(historyString)){
			Gson gson = new Gson();
			ArrayList<String> tmp_historyList = (ArrayList<String>) gson.fromJson(historyString,
				      new TypeToken<ArrayList<String>>(){}.getType());
			// Appends to the list rather than replacing it, so it expects the list to be empty
			// when called.
			dataHistoryList.addAll(tmp_historyList);
		}
	}
	
	
	private void updateHotChildViews(){
		// Old chips are removed first so a repeated call does not duplicate them.
		horFlow_hot.removeAllViews();
		if(dataHotList == null || dataHotList.size() <= 0){
			layout_hot.setVisibility(View.GONE);
			return;
		}
		layout_hot.setVisibility(View.VISIBLE);
		MarginLayoutParams  lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT,  
				LayoutParams.WRAP_CONTENT);  

		// Margins are raw pixel values and are not scaled for screen density.
		lp.leftMargin = 10;  
		lp.rightMargin = 10;
		lp.topMargin = 5;
		lp.bottomMargin = 5;
		for(int i=0 ; i < dataHotList.size() ; i++){
			// The label is also stored as the view tag, so the click handler can read it without
			// capturing the loop index.
			final String tag = dataHotList.get(i).get("name");
			TextView view = new TextView(this);  

			view.setTextColor(Color.DKGRAY);  
			view.setBackgroundResource(R.drawable.textview_grey_conners);  
			horFlow_hot.addView(view, lp);  
			view.setText(tag);
			view.setTag(tag);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String tag = v.getTag().toString();
					// Tapping a chip only fills the search box and puts the cursor at the end; the
					// search button still has to be pressed.
					et_topbar_title.setText(tag);
					et_topbar_title.setSelection(tag.length());
				}
			});
		}
	}
	
	/**
	 * Same drawing steps as updateHotChildViews, but the labels are the history strings
	 * themselves; called at startup and after clearing.
	 */
	private void updateHistoryChildViews(){
		horFlow_history.removeAllViews();
		if(dataHistoryList == null || dataHistoryList.size() <= 0){
			layout_hitstory.setVisibility(View.GONE);
			return;
		}
		layout_hitstory.setVisibility(View.VISIBLE);
		MarginLayoutParams  lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT,  
				LayoutParams.WRAP_CONTENT);  

		lp.leftMargin = 10;  
		lp.rightMargin = 10;
		lp.topMargin = 5;
		lp.bottomMargin = 5;
		for(int i=0 ; i < dataHistoryList.size() ; i++){
			final String tag = dataHistoryList.get(i);
			TextView view = new TextView(this);  
			view.setTextColor(Color.DKGRAY);  
			view.setBackgroundResource(R.drawable.textview_grey_conners);  
			horFlow_history.addView(view, lp);  
			view.setText(tag);
			view.setTag(tag);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String tag = v.getTag().toString();
					et_topbar_title.setText(tag);
					et_topbar_title.setSelection(tag.length());
				}
			});
		}
	}
	
	
	/**
	 * A list adapter that shows each map's "key" value in layout_item_history rows and reuses row
	 * views through a ViewHolder.
	 */
	class HistoryBaseAdapter extends BaseAdapter {  
        public List<HashMap<String, String>> list;  
        Context context;  
        LayoutInflater layoutInflater;  
  
        public HistoryBaseAdapter( Context _context,List<HashMap<String, String>> _list) {  
            this.list = _list;   
            this.context = _context;
        	layoutInflater = LayoutInflater.from(context);  
        }  
        @Override  
        public int getCount() {  
            // A null list counts as empty rather than throwing.
            return list == null ? 0 : list.size();  
        }  
        @Override  
        public Object getItem(int position) {  
            return list.get(position);  
        }  
        @Override  
        public long getItemId(int position) {  
            // Item ids are just positions, so they are not stable when the list changes.
            return position;  
        }  
        @Override  
        public View getView(int position, View convertView, ViewGroup parent) { 
        	
        	final ViewHolder holder;
            if (convertView == null) {  
            	holder = new ViewHolder();
            	convertView = layoutInflater.inflate(R.layout.layout_item_history, null);  
            	holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
			}else{
				// A recycled row already carries its holder from the inflate branch, so
				// findViewById is not repeated.
				holder = (ViewHolder) convertView.getTag();
			}
            holder.tv_name.setText(list.get(position).get("key"));
            return convertView;  
        }  
        
        class ViewHolder {  
        	TextView tv_name;
        }  
	}
	
	/**
	 * Asks for confirmation before clearing the search history, using a custom layout in an
	 * AlertDialog.
	 */
	public void showDialog() { 
		final AlertDialog mModifyDialog = new AlertDialog.Builder(context)
		.create();
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_delete_conv1, null);
		
		TextView title = (TextView) view.findViewById(R.id.dialog_title);
		Button ok = (Button) view.findViewById(R.id.commit_btn);
		Button cancel = (Button) view.findViewById(R.id.cancel_btn);
		title.setText("确定删除？");
		title.setGravity(Gravity.CENTER_HORIZONTAL);
		ok.setText("确定");
		cancel.setText("取消");
		
		ok.setOnClickListener(new OnClickListener() {
		public void onClick(View v) {
			// Clearing clears the memory list and the stored value together, so getSaveHistoryData
			// sees no history on the next launch. Redrawing then hides the history section.
			dataHistoryList.clear();
			CustomApplication.app.preferencesUtil.setValue("HistoryKeyword", "");
			updateHistoryChildViews();
			mModifyDialog.dismiss();
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
		public void onClick(View v) {
			mModifyDialog.dismiss();
		}
		});
		mModifyDialog.show();
		// The custom view is set after show() because AlertDialog installs its own content when
		// first shown; setting it earlier would let that content replace it.
		mModifyDialog.setContentView(view);
		mModifyDialog.setOnDismissListener(new OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
			}
		});
	}
}
