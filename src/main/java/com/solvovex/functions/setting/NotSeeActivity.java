/*
 * Shows a screen with a grid of 18 generated entries, each drawn with the same local image and a
 * delete icon that opens a confirmation dialog. onCreate inflates the layout, then init sets up
 * the top bar, builds the list and attaches the inner adapter, and finally hides the input row.
 * onStart sets the status-bar tint through the inherited tint manager, and onDestroy clears it
 * again. The adapter reuses cell views through ViewHolder tags and sizes each image to a fifth of
 * the screen width.
 */
package com.solvovex.functions.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvovex.CustomApplication;
import com.solvovex.base.BaseBarTintActivity;
import com.solvovex.util.UtilMedthod;
import com.solvovex.util.view.NoScrollGridView;
import com.solvovex.util.view.RoundImageView;
import com.solvovex.util.widget.CustomTopBar;

import java.util.ArrayList;
import java.util.HashMap;

import xrz.solvovex.R;

/**
 * 不看他的叨叨
 */
public class NotSeeActivity extends BaseBarTintActivity {
	private CustomTopBar id_topbar;

	private LinearLayout layout_input;
	private EditText et_input;

	private NoScrollGridView gv_content;
	/**
	 * Filled in init; each map holds a "type" and a "title" key, though getView reads neither.
	 */
	private ArrayList<HashMap<String, String>> dataList;

	private ImageView iv_search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notsee);

		init();
		updateUI();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Set in onStart rather than onCreate, so the tint is applied again each time the activity
		// becomes visible, such as on return from another screen.
		tintManager.setStatusBarTintResource(R.drawable.bg_header);
		tintManager.setStatusBarAlpha(0.55f);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passing resource 0 and alpha 0 undoes the tint that onStart applied.
		tintManager.setStatusBarTintResource(0);
		tintManager.setStatusBarAlpha(0.0f);
	}

	public void init() {
		id_topbar = (CustomTopBar) findViewById(R.id.id_topbar);
		id_topbar.setTopbarTitle("不看他（她）的叨叨");
		id_topbar.setTopbarTitleTextColor(getResources().getColor(R.color.black));
		id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.white));
		id_topbar.setTopbarRightLayoutHide();
		id_topbar.setTopbarColor(getResources().getColor(R.color.white));
		id_topbar.setLeftBtn(R.drawable.selector_btn_grey1, R.drawable.img_btn_back);
		id_topbar.setLeftBtnListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		layout_input = (LinearLayout) findViewById(R.id.layout_input);
		et_input = (EditText) findViewById(R.id.et_input);
		gv_content = (NoScrollGridView) findViewById(R.id.gv_content);

		/* 模拟数据 */
		dataList = new ArrayList<HashMap<String, String>>();
		// Generated entries: i runs from 0 to 17, giving titles numbered 1 to 18, all with type
		// "1".
		for (int i = 0; i < 18; i++) {
			HashMap<String, String> data = new HashMap<String, String>();
			data.put("type", "1");
			data.put("title", "黑名单 " + (i + 1));
			dataList.add(data);
		}
		// The adapter keeps this same list object rather than a copy, so later changes to dataList
		// reach the grid once the adapter is notified.
		NoScrollGridViewBaseAdapter adapter = new NoScrollGridViewBaseAdapter(this, dataList);
		gv_content.setAdapter(adapter);

		iv_search = (ImageView) findViewById(R.id.iv_search);
		iv_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		// Runs after every view lookup, so the input row starts out hidden.
		layout_input.setVisibility(View.GONE);
	}

	public void updateUI() {

	}

	/**
	 * Declared as an inner, non-static class so that getView and showDialog can reach the
	 * enclosing activity's inherited context field.
	 */
	public class NoScrollGridViewBaseAdapter extends BaseAdapter {

		private ArrayList<HashMap<String, String>> mlist;
		private LayoutInflater mInflater;

		public NoScrollGridViewBaseAdapter(Context context, ArrayList<HashMap<String, String>> mlist) {
			this.mInflater = LayoutInflater.from(context);
			this.mlist = mlist;
		}

		@Override
		public int getCount() {
			// A null list yields an empty grid instead of a NullPointerException.
			return mlist == null ? 0 : mlist.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// On first use the cell is inflated and its child views are cached in a ViewHolder
			// stored as the tag; recycled cells skip inflation and findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.layout_gridview_item1, null);
				holder.iv_content = (RoundImageView) convertView.findViewById(R.id.iv_content);
				holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The cast requires the image's parent in the item layout to be a LinearLayout; any
			// other parent type would throw ClassCastException here.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.iv_content.getLayoutParams();
			// Example: on a screen 1080 pixels wide, each image becomes 216 by 216 pixels; the
			// float division is truncated by the int cast.
			layoutParams.height = (int) (CustomApplication.app.displayMetrics.widthPixels / 5.0f);
			layoutParams.width = (int) (CustomApplication.app.displayMetrics.widthPixels / 5.0f);
			holder.iv_content.setLayoutParams(layoutParams);
			// The bitmap is decoded on every bind, and every cell shows the same drawable whatever
			// its position.
			holder.iv_content.setImageBitmap(UtilMedthod.decodeDrawable(context, R.drawable.img_control_ok));

			holder.iv_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDialog();
				}
			});

			return convertView;
		}

		public void showDialog() {
			// Built from the builder's create() with no content, so the layout inflated below
			// supplies the title and both buttons.
			final AlertDialog mModifyDialog = new AlertDialog.Builder(context).create();
			View view = LayoutInflater.from(context).inflate(R.layout.dialog_delete_conv1, null);
			TextView title = (TextView) view.findViewById(R.id.dialog_title);
			Button ok = (Button) view.findViewById(R.id.commit_btn);
			Button cancel = (Button) view.findViewById(R.id.cancel_btn);
			title.setText("确定删除？");
			title.setGravity(Gravity.CENTER_HORIZONTAL);
			ok.setText("确定");
			cancel.setText("取消");

			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mModifyDialog.dismiss();
				}
			});
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mModifyDialog.dismiss();
				}
			});

			// setContentView must come after show(), because an AlertDialog installs its own
			// layout when it is first shown and would replace a view set earlier.
			mModifyDialog.show();
			mModifyDialog.setContentView(view);
			mModifyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
				}
			});
		}
	}

	/**
	 * Holds one cell's image and delete icon; stored as the cell view's tag so recycled cells can
	 * skip findViewById.
	 */
	public class ViewHolder {
		public RoundImageView iv_content;
		public ImageView iv_delete;
	}
}
