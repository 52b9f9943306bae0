/*
 * Shows Android Toasts with text taken from a string or a string resource, or with a custom view.
 * The short and long variants look up the resource, then call showToast with Gravity_Default,
 * which keeps the platform's default position. Each show call replaces the static mToast with a
 * newly made Toast, and earlier ones are not cancelled. getToastViewDefault builds an
 * image-above-text layout that can be passed to showToastView.
 */
package com.solvovex.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import xrz.solvovex.R;

/**
 * System Toast 公用类
 * 
 */
public class UtilsToast {

	/**
	 * Holds only the most recently created Toast and is reassigned on every show.
	 */
	private static Toast mToast;
	/**
	 * Passing -1 as gravity skips setGravity, so the x and y offsets are then ignored.
	 */
	private static final int Gravity_Default=-1;

	/**
	 * 系统通知短Toast提示===========================================开始=========================================================
	 * 
	 *            资源的ID要是字符串的，例如R.string.hello_world
	 */
	public static void showToastShort(Context context, int pStringResId) {
		String _MsgString = null;
		try {
			_MsgString = context.getResources().getString(pStringResId);
		} catch (Resources.NotFoundException ex) {
		}
		// A missing resource leaves _MsgString null, and showToast then shows nothing.
		showToastShort(context, _MsgString);
	}

	/**
	 * 系统通知短Toast提示
	 * 
	 */
	public static void showToastShort(Context context, String pMsg) {
		showToast(context, pMsg, Toast.LENGTH_SHORT,Gravity_Default,0,0);
	}
	
	/**
	 * 系统通知短Toast提示===========================================结束=========================================================
	 * 
	 *            资源的ID要是字符串的，例如R.string.hello_world
	 */
	
	/**
	 * 系统通知长Toast提示===========================================开始=========================================================
	 * 
	 *            资源的ID要是字符串的，例如R.string.hello_world
	 */
	public static void showToastLong(Context context, int pStringResId) {
		String _MsgString = null;
		try {
			_MsgString = context.getResources().getString(pStringResId);
		} catch (Resources.NotFoundException ex) {
		}
		// As in the short variant, a missing resource gives null and nothing is shown.
		showToastLong(context, _MsgString);
	}

	/**
	 * 系统通知长Toast提示
	 * 
	 */
	public static void showToastLong(Context context, String pMsg) {
		showToast(context, pMsg, Toast.LENGTH_LONG,Gravity_Default,0,0);
	}
	
	/**
	 * 系统通知长Toast提示===========================================结束=========================================================
	 */
	
	/**
	 * 系统通知Toast提示===========================================开始=========================================================
	 *  Gravity属性
	 *  Gravity.BOTTOM 在屏幕中央底部显示
	 * 	Gravity.TOP 在屏幕中央顶部显示
	 * 	Gravity.CENTER 表示使控件位于容器的中央位置
	 *  Gravity.LEFT 在屏幕中央左边显示
	 * 	Gravity.RIGHT 在屏幕中央右边显示
	 * 	Gravity.FILL 使控件将自己和子元素扩展以填充父容器,填满整个容器
	 * 	Gravity.CLIP_HORIZONTAL 根据子元素的 android:layout_width 属性来扩展元素,如果子元素的宽度大于它的父类容器宽度设置为true剪切容器两边
	 * 	Gravity.CLIP_VERTICAL 根据子元素的 android:layout_height 属性来扩展元素,如果子元素的高度大于它的父类容器高度设置为true剪切容器两边
	 * xoffset 距离屏幕顶部或者底部或者中部的x坐标的偏移量：正数表示向右偏移，负数表示向左偏移；yoffset同理
	 */
	public static void showToast(Context context, String pMsg,int duration,int gravity,int xoffset,int yoffset){
		// A null or empty message creates no Toast and leaves mToast unchanged.
		if(!TextUtils.isEmpty(pMsg)){
			mToast=Toast.makeText(context, pMsg, duration);
			if(gravity!=Gravity_Default){
				mToast.setGravity(gravity, xoffset, yoffset);
			}
			 mToast.show();
		}
	}
	
	/**
	 * 系统通知Toast提示===========================================结束=========================================================
	 */
	
	/**
	 * 显示自定义view的Toast=======================================开始=========================================================
	 */
	public static void showToastView(Context context,View view,int duration,int gravity,int xoffset,int yoffset) {
		if (view!=null) {
			// The empty text only satisfies makeText; setView then replaces the Toast's content
			// with the caller's view.
			mToast = Toast.makeText(context, "", duration);
			mToast.setView(view);
			if(gravity!=Gravity_Default){
				mToast.setGravity(gravity, xoffset, yoffset);
			}
			mToast.show();
		}
	}
	
	/**
	 * 返回自定义的view============================================开始==========================================================
	 */
	public static View getToastViewDefault(Context context,int picId,String pMsg,int orientation) {
		LinearLayout ll=new LinearLayout(context);
		ll.setBackgroundColor(context.getResources().getColor(R.color.black));
		// Alpha on the layout also applies to its children, so the icon and text are drawn at 20%
		// opacity too.
		ll.setAlpha(0.2f);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setGravity(Gravity.CENTER);
		// setPadding takes raw pixels, so the padding looks smaller on denser screens.
		ll.setPadding(15, 10, 15, 10);
		
		ImageView iv=new ImageView(context);
		iv.setImageResource(picId);
		ll.addView(iv);
		TextView tv=new TextView(context);
		tv.setText(pMsg);
		tv.setTextColor(context.getResources().getColor(R.color.white));
		ll.addView(tv);
		return ll;
	}
	/**
	 * 返回自定义的view============================================结束==========================================================
	 */

}
