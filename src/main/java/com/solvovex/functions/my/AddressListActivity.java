/*
 * Shows a list of addresses in a ListView, seeded with fifteen sample entries, where the inner
 * adapter adds one trailing row that opens AddOrEditAddressActivity to add an address. Each
 * address row can be marked as default, edited, or deleted. Edits and additions come back through
 * onActivityResult, which changes the list and refreshes the adapter. The activity and its adapter
 * hold the same ArrayList instance, so a change made by either one is seen by the other. The top
 * bar's right button opens a popup and a long press opens a dialog; every option in both only
 * dismisses them.
 */
package com.solvovex.functions.my;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvovex.CustomApplication;
import com.solvovex.base.BaseBarTintActivity;
import com.solvovex.functions.maintwo.SecondDetailActivity;
import com.solvovex.http.model.AddressObject;
import com.solvovex.util.widget.CustomDialog;
import com.solvovex.util.widget.CustomTopBar;
import com.huewu.pla.lib.view.PullToRefreshView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import xrz.solvovex.R;

/**
 * 地址管理列表
 */
public class AddressListActivity extends BaseBarTintActivity {

	private CustomTopBar id_topbar;
	private PullToRefreshView pullToRefreshView;
	private ListView lv_hotmore;
	private AddressListAdapter adapter = null;
	/**
	 * The same list instance is handed to the adapter, so changes made here and in the adapter's
	 * click handlers update one shared list.
	 */
	ArrayList<AddressObject> addressList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_list);
		// This must run before init(), because init() appends the sample entries and passes this
		// list to the adapter.
		addressList = new ArrayList<AddressObject>();
		init();
		updateUI();
	}

	@Override
	protected void onStart() {// 设成与顶部通知栏相同颜色
		super.onStart();
		// The status bar is tinted in onStart, and onDestroy resets it to resource 0 with alpha 0.
		tintManager.setStatusBarTintResource(R.drawable.bg_header);
		tintManager.setStatusBarAlpha(1.0f);
	}

	@Override
	protected void onDestroy() {// 顶部通知栏变透明
		super.onDestroy();
		tintManager.setStatusBarTintResource(0);
		tintManager.setStatusBarAlpha(0);
	}

	public void init() {
		id_topbar = (CustomTopBar) findViewById(R.id.id_topbar);
		id_topbar.setTopbarTitle("地址管理");
		id_topbar.setTopbarTitleTextColor(getResources()
				.getColor(R.color.black));
		id_topbar.setTopbarBackgroundColor(getResources().getColor(
				R.color.white));
		id_topbar.setTopbarColor(getResources().getColor(R.color.white));
		id_topbar.setLeftBtn(R.drawable.selector_btn_grey1,
				R.drawable.img_btn_back);
		id_topbar.setLeftBtnListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AddressListActivity.this.finish();
			}
		});
		id_topbar.setRightBtn(R.drawable.selector_btn_grey1,
				R.drawable.img_btn_shaixuan);
		id_topbar.setRightBtnListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopupWindow(v);
			}
		});
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		lv_hotmore = (ListView) findViewById(R.id.lv_hotmore);

		// 示例数据
		for (int i = 0; i < 15; i++) {
			// These fifteen sample entries, plus the adapter's trailing add row, give sixteen
			// visible rows.
			AddressObject addressModel = new AddressObject();
			addressModel.setName("地址" + i);
			addressModel.setPhone("18000000000");
			addressModel.setArea("郑州市金水区");
			addressModel.setStreet("经三路");
			addressModel.setAddress("郑州市金水区经三路XXX号");
			addressList.add(addressModel);
		}
		adapter = new AddressListAdapter(AddressListActivity.this, addressList);
		lv_hotmore.setAdapter(adapter);
		// Any row click opens SecondDetailActivity with no extras, because the position is not
		// used.
		lv_hotmore.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 跳转到详情

				Intent intent = new Intent();
				intent.setClass(context, SecondDetailActivity.class);
				startActivity(intent);
			}
		});

		// Returning true consumes the long press, so it does not also count as an item click.
		lv_hotmore
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						showDialogWindow();
						return true;
					}
				});

	}

	/**
	 * This is called after init() but has an empty body, so the list shows only what init() set
	 * up.
	 */
	public void updateUI() {

	}

	// 添加或编辑地址后的结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results count only when they are RESULT_OK. A missing "position" extra reads as -1,
		// which the edit branch treats as having nothing to apply.
		if (resultCode == RESULT_OK) {
			int position = data.getIntExtra("position", -1);
			AddressObject addressModel = (AddressObject) data
					.getSerializableExtra("model");
			switch (requestCode) {
			// Request code 18 comes from the trailing add row. A returned model is appended and a
			// null model is ignored.
			case 18:
				if (addressModel != null) {
					addressList.add(addressModel);
					// This assigns the same list object back to the adapter, and
					// notifyDataSetChanged makes the ListView rebind its rows.
					adapter.addressList = addressList;
					adapter.notifyDataSetChanged();
				}
				break;
			// Request code 17 comes from a row's edit button. For example, position 3 with a model
			// replaces entry 3, while position 3 without a model removes it and shifts the later
			// entries down by one.
			case 17:
				if (position >= 0) {
					if (addressModel != null) {// 修改
						addressList.set(position, addressModel);
					} else {// 删除
						addressList.remove(position);
					}
					adapter.addressList = addressList;
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}
	}

	/**
	 * Builds a popup from a layout with four rows, labels and shows the first three, and hides the
	 * fourth. Every visible row only dismisses the popup.
	 */
	public void showPopupWindow(View v) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_window_popup2, null);
		LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.layout1);
		LinearLayout layout2 = (LinearLayout) view.findViewById(R.id.layout2);
		LinearLayout layout3 = (LinearLayout) view.findViewById(R.id.layout3);
		LinearLayout layout4 = (LinearLayout) view.findViewById(R.id.layout4);
		TextView tv1 = (TextView) view.findViewById(R.id.tv1);
		TextView tv2 = (TextView) view.findViewById(R.id.tv2);
		TextView tv3 = (TextView) view.findViewById(R.id.tv3);
		TextView tv4 = (TextView) view.findViewById(R.id.tv4);

		layout1.setBackgroundResource(R.drawable.selector_btn_white_corners12);
		layout2.setBackgroundResource(R.drawable.selector_btn_white_corners13);
		layout3.setBackgroundResource(R.drawable.selector_btn_white_corners14);
		layout4.setBackgroundResource(0);

		tv1.setText("人气收藏");
		tv2.setText("活动收藏");
		tv3.setText("其他");
		tv4.setText("");

		tv1.setTextColor(getResources().getColor(R.color.color_purple));
		layout1.setVisibility(View.VISIBLE);
		layout2.setVisibility(View.VISIBLE);
		layout3.setVisibility(View.VISIBLE);
		layout4.setVisibility(View.GONE);

		// 宽度设置为屏幕的1/3
		int screenWidth = CustomApplication.app.displayMetrics.widthPixels;
		// The last argument makes the popup focusable.
		final PopupWindow popupWindow = new PopupWindow(view, screenWidth / 3,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		layout1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		layout2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		layout3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		popupWindow.setTouchable(true);
		// Returning false passes every touch on to the popup's normal handling.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.btn_transparent_no_corners));
		// Anchors the popup below the tapped top-bar button, shifted 3 pixels down.
		popupWindow.showAsDropDown(v, 0, 3);
	}

	/**
	 * 这里需要设置一个CustomDialog对话框出来
	 */
	private void showDialogWindow() {
		View pview = LayoutInflater.from(context).inflate(
				R.layout.layout_window_dialog01, null);
		TextView tv_btn01 = (TextView) pview.findViewById(R.id.tv_btn01);
		TextView tv_btn02 = (TextView) pview.findViewById(R.id.tv_btn02);
		TextView tv_cancle = (TextView) pview.findViewById(R.id.tv_cancle);
		final CustomDialog builder = new CustomDialog(context, R.style.my_dialog)
				.create(pview, true, 1.0f, 0.35f, 1.0f);
		// The dialog is shown before the listeners are attached. This still works because the
		// listeners are set on the same thread before any click can be handled.
		builder.show();

		tv_btn01.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		tv_btn02.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		tv_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		// The dismiss listener is empty, so closing the dialog changes nothing in the list.
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
	}

	/**
	 * Adapter over the shared address list that shows one extra row at the end for adding an
	 * address. Each address row starts edit or add flows through the outer activity's
	 * startActivityForResult.
	 */
	class AddressListAdapter extends BaseAdapter {
		Context context;
		LayoutInflater layoutInflater;
		public ArrayList<AddressObject> addressList;
		private DisplayImageOptions options;

		public AddressListAdapter(Context _context,
				ArrayList<AddressObject> addressList) {
			this.addressList = addressList;
			this.context = _context;
			this.layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// For example, with 15 entries this returns 16: positions 0 to 14 are addresses and
			// position 15 is the add row. A null list gives a single add row.
			return (addressList == null ? 0 : addressList.size()) + 1;// 末尾多一项用于添加地址

		}

		@Override
		public Object getItem(int position) {
			return addressList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just its position, so an id changes when earlier entries are removed.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Row views are recycled, so the view lookups are done once and stored in the tag.
			// Later binds read the holder back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(
						R.layout.layout_item_address, null);

				holder.layout_item = (LinearLayout) convertView
						.findViewById(R.id.layout_item);
				holder.layout_add = (LinearLayout) convertView
						.findViewById(R.id.layout_add);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.tv_phone = (TextView) convertView
						.findViewById(R.id.tv_phone);
				holder.tv_address = (TextView) convertView
						.findViewById(R.id.tv_address);
				holder.ck_moren = (CheckBox) convertView
						.findViewById(R.id.ck_moren);
				holder.tv_edit = (TextView) convertView
						.findViewById(R.id.tv_edit);
				holder.tv_delete = (TextView) convertView
						.findViewById(R.id.tv_delete);
				holder.tv_add = (TextView) convertView.findViewById(R.id.tv_add);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The position equal to the list size is the trailing add row. Both layouts'
			// visibility is set in each branch, because a recycled view may last have shown the
			// other kind of row.
			if (position == addressList.size()) {
				holder.layout_item.setVisibility(View.GONE);
				holder.layout_add.setVisibility(View.VISIBLE);
				holder.tv_add.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, AddOrEditAddressActivity.class);
						// The result comes back to the outer activity's onActivityResult with code
						// 18.
						startActivityForResult(intent, 18);
					}
				});
			} else {
				holder.layout_item.setVisibility(View.VISIBLE);
				holder.layout_add.setVisibility(View.GONE);
				holder.tv_name.setText(addressList.get(position).getName());
				holder.tv_phone.setText(addressList.get(position).getPhone());
				holder.tv_address.setText(" "
						+ addressList.get(position).getAddress());
				holder.ck_moren.setText(" [默认地址]");
				holder.tv_edit.setBackgroundResource(R.drawable.selector_btn_grey11);
				holder.tv_delete.setBackgroundResource(R.drawable.selector_btn_grey11);
				// The checkbox is reset on every bind because views are recycled. A checked
				// default row is made unclickable so it cannot be unchecked.
				if (addressList.get(position).isIsMoren()) {
					holder.ck_moren.setChecked(true);
					holder.ck_moren.setClickable(false);
					holder.ck_moren.setTextColor(context.getResources()
							.getColor(R.color.color_purple));
				} else {
					holder.ck_moren.setChecked(false);
					holder.ck_moren.setClickable(true);
					holder.ck_moren.setTextColor(context.getResources()
							.getColor(R.color.grey));
				}
				// The position is stored in the tag so the click handler reads the row this view
				// is bound to now, not the row it was first created for.
				holder.ck_moren.setTag(position);
				holder.ck_moren.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Clears the default flag on every entry, then sets it on the tapped one,
						// so at most one entry is default. For example, tapping row 2 while row 0
						// is default makes row 0 false and row 2 true.
						v.setClickable(false);
						((CheckBox) v).setChecked(true);
						if (((CheckBox) v).isChecked()) {
							int tmp_position = (Integer) v.getTag();
							for (AddressObject obj : addressList) {
								obj.setIsMoren(false);
							}
							addressList.get(tmp_position).setIsMoren(true);
							AddressListAdapter.this.notifyDataSetChanged();
						}
					}
				});

				// The edit button passes the entry and its position. AddOrEditAddressActivity
				// returns them under the same keys, and the result is handled as request code 17.
				holder.tv_edit.setTag(position);
				holder.tv_edit.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int tmp_position = (Integer) v.getTag();
						Intent intent = new Intent();
						intent.setClass(context, AddOrEditAddressActivity.class);
						intent.putExtra("model", addressList.get(tmp_position));
						intent.putExtra("position", tmp_position);
						startActivityForResult(intent, 17);
					}
				});
				holder.tv_delete.setTag(position);
				holder.tv_delete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// tmp_position is a primitive int, so remove(int) deletes by index. The
						// deletion takes effect right away, with no round-trip through another
						// activity.
						int tmp_position = (Integer) v.getTag();
						addressList.remove(tmp_position);
						AddressListAdapter.this.notifyDataSetChanged();
					}
				});

			}
			return convertView;
		}

		/**
		 * Holds the looked-up child views of one row so a recycled view can be rebound without
		 * calling findViewById again.
		 */
		class ViewHolder {
			TextView tv_name, tv_phone, tv_address;
			LinearLayout layout_item, layout_add;
			CheckBox ck_moren;
			TextView tv_edit, tv_delete;
			TextView tv_add;
		}

	}

}
