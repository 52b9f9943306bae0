/*
 * Shows a list of strings on one wheel inside a dialog and reports the choice through
 * OnDatePickedListener. The constructors copy the list and call initUI, which inflates the layout,
 * binds the wheel to an array made from the list, and connects the wheel, the two buttons and the
 * dialog's dismissal to the listener. target_value holds the current choice: wheel moves,
 * setSelected and refreshUI write it, and the OK button passes it to onSure. The list needs at
 * least one entry, because refreshUI falls back to its first item.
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

public class UtilSinglePicker {
	private Activity activity;
	/**
	 * Private copy of the caller's list, so later edits to the caller's list do not reach the
	 * wheel.
	 */
	ArrayList<String>targets;
	/**
	 * The change listener indexes this array by wheel position, so it is rebuilt whenever targets
	 * changes.
	 */
	String[] array_targets;
	WheelView pv_target;
	String target_value="";
	
	CustomDialog builder=null;
	int visiviableNum=5;
	OnDatePickedListener datePickedListener=null;
	
	/**
	 * A button press gives onSure or onCancle, then onDismiss as the dialog closes; onSelected
	 * fires on every wheel move.
	 */
	public interface OnDatePickedListener{
		public void onSure(String target);
		public void onCancle();
		public void onSelected();
		public void onDismiss();
	}
	
	public UtilSinglePicker(Activity activity, ArrayList<String>targets){
		this.activity=activity;
		this.targets=new ArrayList<String>();
		this.targets.clear();
		this.targets.addAll(targets);
		
		initUI();
	}
	
	public UtilSinglePicker(Activity activity, ArrayList<String>targets, String selectedItem){
		this.activity=activity;
		this.targets=new ArrayList<String>();
		this.targets.clear();
		this.targets.addAll(targets);
		
		initUI();
		
		setSelected(selectedItem);
	}
	
	/**
	 * Null keeps the current items but still rebuilds the adapter. refreshUI then keeps
	 * target_value if the new list holds it, and otherwise moves to the first item.
	 */
	public void setTargetData(ArrayList<String>targets){
		if(targets!=null){
			this.targets.clear();
			this.targets.addAll(targets);
		}
		
		array_targets = this.targets.toArray(new String[this.targets.size()]);
		pv_target.setAdapter(new ArrayWheelAdapter<String>(array_targets));
		pv_target.setVisibleItems(visiviableNum);
		
		refreshUI();
	}
	
	private void initUI() {
		
		View pview = LayoutInflater.from(activity).inflate(R.layout.layout_wheel_single, null);
		pv_target = (WheelView) pview.findViewById(R.id.pv_target);
		TextView tv_show_cancle = (TextView) pview.findViewById(R.id.tv_show_cancle);
		TextView tv_show_ok = (TextView) pview.findViewById(R.id.tv_show_ok);
		
		array_targets = targets.toArray(new String[targets.size()]);
		pv_target.setAdapter(new ArrayWheelAdapter<String>(array_targets));
		pv_target.setVisibleItems(visiviableNum);
		pv_target.setCurrentItem(0);
		pv_target.addChangingListener(new OnWheelChangedListener() {			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				target_value=array_targets[newValue];
				
				if(datePickedListener!=null)
					datePickedListener.onSelected();
			}
		});
		
		builder = new CustomDialog(activity, R.style.my_dialog).create(pview, true, 1f, 0.4f, 1f);
		tv_show_cancle.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				if(datePickedListener!=null)
					datePickedListener.onCancle();
				
				// Dismissing fires the dismiss listener below, so the listener gets onCancle and
				// then onDismiss.
				if(builder!=null&&builder.isShowing())
					builder.dismiss();
			}
		});
		tv_show_ok.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				String tmp=target_value;
				if(datePickedListener!=null)
					datePickedListener.onSure(target_value);

				if(builder!=null&&builder.isShowing())
					builder.dismiss();
			}
		});
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {		
			@Override
			public void onDismiss(DialogInterface dialog) {
				if(datePickedListener!=null)
					datePickedListener.onDismiss();
			}
		});
		
		refreshUI();
	}
	
	public void show(){
		if(builder!=null&&!builder.isShowing())
			builder.show();
	}
	
	/**
	 * Null or empty input is ignored. An item that is not in the list makes refreshUI reset the
	 * choice to the first entry.
	 */
	public void setSelected(String item){
		if(item!=null&&item.length()!=0){
			target_value=item;
			refreshUI();
		}
	}
	
	private void refreshUI(){
		if(target_value==null||target_value.length()<=0||!targets.contains(target_value)){
			target_value=targets.get(0);
			pv_target.setCurrentItem(0);
			return;
		}

		// The loop does not stop at the first match, so the last duplicate wins: for ["a","b","a"]
		// and "a", the wheel ends at index 2.
		for(int i=0;i<targets.size();i++){
			if(target_value.equals(targets.get(i))){
				pv_target.setCurrentItem(i);
			}
		}
	}
	
	public void setOnDatePickedListener(OnDatePickedListener datePickedListener) {
		this.datePickedListener = datePickedListener;
	}
}
