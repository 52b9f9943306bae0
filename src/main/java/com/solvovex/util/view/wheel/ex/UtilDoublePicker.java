/*
 * Shows two independent wheels in a dialog, each listing strings supplied by the caller, and
 * reports picks to an OnDatePickedListener. The constructors copy the given lists into their own
 * ArrayLists and then call initUI, which builds the adapters from snapshots held in array_parent
 * and array_child. The selection lives in parent_value and child_value; refreshUI moves each wheel
 * to its held value or resets it to the first entry, so both lists must be non-empty. Each wheel
 * change updates its value and calls onFirstSelected or onSecondSelected, and the child list
 * changes only through setChildrenList.
 */
package com.solvovex.util.view.wheel.ex;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solvovex.util.view.wheel.ArrayWheelAdapter;
import com.solvovex.util.view.wheel.OnWheelChangedListener;
import com.solvovex.util.view.wheel.WheelView;
import com.solvovex.util.widget.CustomDialog;

import java.util.ArrayList;

import xrz.solvovex.R;

public class UtilDoublePicker {
	private Activity activity;

	/**
	 * Selected parent text; it stays empty until refreshUI fills it with the first entry.
	 */
	String parent_value = "";

	String child_value = "";

	ArrayList<String> parents;

	ArrayList<String> children;

	/**
	 * Snapshot that the wheel adapter and the parent listener both read; it is rebuilt whenever
	 * the list is replaced.
	 */
	String[] array_parent;

	String[] array_child;


	/* ui begin */
	WheelView pv_parent, pv_child;

	CustomDialog builder = null;

	int visiviableNum = 5;

	/* callback begin */
	OnDatePickedListener datePickedListener = null;

	public UtilDoublePicker(Activity activity, ArrayList<String> paretns, ArrayList<String> children) {
		this.activity = activity;
		// A new list is filled from the argument, so later edits to the caller's list do not reach
		// the picker.
		this.parents = new ArrayList<String>();
		this.parents.clear();
		this.parents.addAll(paretns);
		this.children = new ArrayList<String>();
		this.children.clear();
		this.children.addAll(children);
		initUI();
	}

	public UtilDoublePicker(Activity activity, ArrayList<String> paretns, ArrayList<String> children, String pSelect,
			String cSelect) {
		this.activity = activity;
		this.parents = new ArrayList<String>();
		this.parents.clear();
		this.parents.addAll(paretns);
		this.children = new ArrayList<String>();
		this.children.clear();
		this.children.addAll(children);
		initUI();
		// Runs after initUI has already selected the first entries; an empty pSelect leaves those
		// in place.
		setSelected(pSelect, cSelect);
	}

	public void setParentList(ArrayList<String> parents) {
		// A null argument keeps the current entries but still rebuilds the adapter; refreshUI then
		// resets a held value the list lacks to its first entry.
		if (parents != null) {
			this.parents.clear();
			this.parents.addAll(parents);
		}
		array_parent = this.parents.toArray(new String[this.parents.size()]);
		pv_parent.setAdapter(new ArrayWheelAdapter<String>(array_parent));
		pv_parent.setVisibleItems(visiviableNum);
		refreshUI();
	}

	public void setChildrenList(ArrayList<String> children) {
		if (children != null) {
			this.children.clear();
			this.children.addAll(children);
		}
		array_child = this.children.toArray(new String[this.children.size()]);
		pv_child.setAdapter(new ArrayWheelAdapter<String>(array_child));
		pv_child.setVisibleItems(visiviableNum);
		refreshUI();
	}

	private void initUI() {

		View pview = LayoutInflater.from(activity).inflate(R.layout.layout_wheel_double, null);

		pv_parent = (WheelView) pview.findViewById(R.id.pv_parent);
		pv_child = (WheelView) pview.findViewById(R.id.pv_child);

		TextView tv_show_cancle = (TextView) pview.findViewById(R.id.tv_show_cancle);
		TextView tv_show_ok = (TextView) pview.findViewById(R.id.tv_show_ok);

		array_parent = parents.toArray(new String[parents.size()]);
		pv_parent.setAdapter(new ArrayWheelAdapter<String>(array_parent));
		pv_parent.setVisibleItems(visiviableNum);
		pv_parent.setCurrentItem(0);

		array_child = children.toArray(new String[children.size()]);
		pv_child.setAdapter(new ArrayWheelAdapter<String>(array_child));
		pv_child.setVisibleItems(visiviableNum);
		pv_child.setCurrentItem(0);

		pv_parent.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The index maps to the snapshot array; the listener hears every change, not only
				// the one confirmed with OK.
				parent_value = array_parent[newValue];
				if (datePickedListener != null) {
					datePickedListener.onFirstSelected(parent_value);
				}

			}
		});

		pv_child.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				child_value = array_child[newValue];
				if (datePickedListener != null) {
					datePickedListener.onSecondSelected(child_value);
				}

			}
		});

		builder = new CustomDialog(activity, R.style.my_dialog).create(pview, true, 1.0f, 0.4f, 1.0f);

		tv_show_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (datePickedListener != null) {
					datePickedListener.onCancle();
				}
				if (builder != null && builder.isShowing()) {
					builder.dismiss();
				}
			}

		});
		tv_show_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String date = parent_value + child_value;
				if (datePickedListener != null) {
					// Passes the held strings, which refreshUI keeps equal to list entries.
					datePickedListener.onSure(parent_value, child_value);
				}
				if (builder != null && builder.isShowing()) {
					builder.dismiss();
				}
			}

		});

		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (datePickedListener != null) {
					datePickedListener.onDismiss();
				}

			}
		});

		// Both values are still empty here, so this selects the first entry of each list.
		refreshUI();
	}

	public void show() {

		if (builder != null && !builder.isShowing()) {
			builder.show();
		}

	}

	/**
	 * 设置显示两个值
	 * 
	 */
	public void setSelected(String parent, String child) {
		// An empty parent makes the whole call a no-op, the child included.
		if (parent == null || parent.length() == 0) {
			return;
		}
		parent_value = parent;
		child_value = child;
		refreshUI();
	}

	public void setParentSelected(String parent) {
		if (parent == null || parent.length() == 0) {
			return;
		}
		parent_value = parent;
		refreshUI();
	}

	public void setchildSelected(String child) {
		// Proceeds only when a parent value is held; a null or unknown child then falls back to
		// the first child in refreshUI.
		if (parent_value == null || parent_value.length() == 0) {
			return;
		}
		child_value = child;
		refreshUI();
	}

	/*
	 * 更新某一项的值
	 */
	private void refreshUI() {

		// The loop does not stop early, so with duplicate entries the last matching index wins.
		if (parent_value != null && parent_value.length() > 0 && parents.contains(parent_value)) {
			for (int i = 0; i < parents.size(); i++) {
				if (parent_value.equals(parents.get(i))) {
					pv_parent.setCurrentItem(i);
				}
			}
		} else {
			// An unknown or empty value resets to the first entry; an empty list makes get(0)
			// throw IndexOutOfBoundsException.
			parent_value = parents.get(0);
			pv_parent.setCurrentItem(0);
		}

		if (child_value != null && child_value.length() > 0 && children.contains(child_value)) {
			for (int i = 0; i < children.size(); i++) {
				if (child_value.equals(children.get(i))) {
					pv_child.setCurrentItem(i);
				}
			}

		} else {
			child_value = children.get(0);
			pv_child.setCurrentItem(0);
		}

	}

	/**
	 * Like the date picker's callbacks, but with two values and one extra callback for each wheel
	 * change.
	 */
	public static interface OnDatePickedListener {

		/**
		 * 选中时的回调
		 */
		void onSure(String parent, String child);

		/**
		 * 取消时的回调
		 */
		void onCancle();

		/**
		 * dismiss时的回调
		 */
		void onDismiss();

		/**
		 * first选中的回调
		 */
		void onFirstSelected(String parent);

		/**
		 * second选中的回调
		 */
		void onSecondSelected(String child);

	}

	/**
	 * 设置选择器的回调，点击确定时得到选择的两个值
	 * 
	 * @param datePickedListener
	 */
	public void setOnDatePickedListener(OnDatePickedListener datePickedListener) {

		this.datePickedListener = datePickedListener;
	}

}
