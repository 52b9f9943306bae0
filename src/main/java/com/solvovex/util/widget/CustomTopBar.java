/*
 * Lays out a title bar with a left slot, a title and a right slot, and offers setters that restyle
 * each part. The constructors read the screen width, inflate the bar's layout into this view and
 * call init. init looks up the child views and sizes the three parts as fractions of that width;
 * reSetLayoutWeight redoes the sizing with other fractions. Each side has an image view and a text
 * view: a setter for one side shows one of them and hides the other, and each click listener goes
 * on one specific view. Most setters do nothing when their view is null.
 */
package com.solvovex.util.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import xrz.solvovex.R;

public class CustomTopBar extends RelativeLayout{
	private Context context;
	private RelativeLayout mainItemLayout=null;  
	private LinearLayout layout_left,layout_right;  
	private ImageView iv_topbar_left,iv_topbar_right,iv_topbar_bg;  
	private TextView tv_topbar_left,tv_topbar_right,tv_topbar_title;
	/**
	 * Screen width in pixels, read once at construction; every slot width is derived from it.
	 */
	private int windowWidth=0;
	
	public CustomTopBar(Context context) {  
         super(context);  
          
         this.context=context;
         windowWidth = context.getResources().getDisplayMetrics().widthPixels;
         
         // Inflating with this as the attached root is what lets findViewById in init find the
         // children, so it must run before init.
         LayoutInflater.from(context).inflate(R.layout.widget_custom_topbar, this, true);  
         init();  
    }  
  
    public CustomTopBar(Context context, AttributeSet attrs) {  
         super(context, attrs); 
         
         this.context=context;
         windowWidth = context.getResources().getDisplayMetrics().widthPixels;
         
         LayoutInflater.from(context).inflate(R.layout.widget_custom_topbar, this, true);  
         init();
    }

    private void init(){
    	mainItemLayout=(RelativeLayout)findViewById(R.id.mainItemLayout); 

    	layout_left=(LinearLayout)findViewById(R.id.layout_left);
    	layout_right=(LinearLayout)findViewById(R.id.layout_right);
    	
    	tv_topbar_left=(TextView)findViewById(R.id.tv_topbar_left);
    	tv_topbar_title=(TextView)findViewById(R.id.tv_topbar_title);
    	tv_topbar_right=(TextView)findViewById(R.id.tv_topbar_right);
    	
    	iv_topbar_left=(ImageView)findViewById(R.id.iv_topbar_left);
    	iv_topbar_right=(ImageView)findViewById(R.id.iv_topbar_right);
    	iv_topbar_bg=(ImageView)findViewById(R.id.iv_topbar_bg);
    	
    	// Integer division applies: on a 1080-pixel screen each side gets 1080/7+40 = 194 and the
    	// title gets 154*5-80 = 690. That totals 1078, leaving the 2 pixels lost to truncation.
    	LinearLayout.LayoutParams params_l = (LinearLayout.LayoutParams) layout_left.getLayoutParams();
    	params_l.width=windowWidth/7+40;
    	layout_left.setLayoutParams(params_l);
    	
    	LinearLayout.LayoutParams params_r = (LinearLayout.LayoutParams) layout_right.getLayoutParams();
    	params_r.width=windowWidth/7+40;
    	layout_right.setLayoutParams(params_r);
    	
    	LinearLayout.LayoutParams params_c = (LinearLayout.LayoutParams) tv_topbar_title.getLayoutParams();
    	params_c.width=windowWidth/7*5-80;
    	tv_topbar_title.setLayoutParams(params_c);
    }
    
    /**
     * Showing the image hides the text on the same side. The text setters do the reverse, so only
     * one of the two is visible after any of these calls.
     */
    public void setLeftBtnDrable(int drawable){
    	if(iv_topbar_left!=null){
    		iv_topbar_left.setImageResource(drawable);
    		iv_topbar_left.setVisibility(View.VISIBLE);
    		tv_topbar_left.setVisibility(View.GONE);
    	}
    }
    
    public void setRightBtnDrable(int drawable){
    	if(iv_topbar_right!=null){
    		iv_topbar_right.setImageResource(drawable);
    		iv_topbar_right.setVisibility(View.VISIBLE);
    		tv_topbar_right.setVisibility(View.GONE);
    	}
    }
    
    /**
     * The image view's LayoutParams object is also applied to the text view, so both get the same
     * start margin and the same other layout values.
     */
    public void setTopbarLeftMargin(int value){
    	if(iv_topbar_left!=null){
    		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_topbar_left.getLayoutParams();
    		params.setMarginStart(value);
    		iv_topbar_left.setLayoutParams(params);
    		tv_topbar_left.setLayoutParams(params);
    	}
    }
    
    public void setTopbarRightMargin(int value){
    	if(iv_topbar_right!=null){
    		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_topbar_right.getLayoutParams();
    		params.setMarginEnd(value);
    		iv_topbar_right.setLayoutParams(params);
    		tv_topbar_right.setLayoutParams(params);
    	}
    }
    
    public void setTopbarTitleMargin(int l, int t, int r, int b){
    	if(tv_topbar_title!=null){
    		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_topbar_title.getLayoutParams();
    		// Shrinks the width by the horizontal margins so the overall footprint stays the same.
    		// The previous margins are added back first: 690 with l=r=10 gives 670, and a second call keeps 670.
    		params.width=params.width+params.leftMargin+params.rightMargin-l-r;
    		params.setMargins(l, t, r, b);
    		tv_topbar_title.setLayoutParams(params);
    	}
    }
    
    public void setTopbarTitlePadding(int l, int t, int r, int b){
    	if(tv_topbar_title!=null){
    		tv_topbar_title.setPadding(l, t, r, b);
    	}
    }
    
    public void setLeftText(String text){
    	if(tv_topbar_left!=null){
    		tv_topbar_left.setText(text);
    		tv_topbar_left.setVisibility(View.VISIBLE);
    		iv_topbar_left.setVisibility(View.GONE);
    	}
    }
    
    /**
     * Setting only the colour still switches this side over to its text view.
     */
    public void setLeftTextColor(int color){
    	if(tv_topbar_left!=null){
    		tv_topbar_left.setTextColor(color);
    		tv_topbar_left.setVisibility(View.VISIBLE);
    		iv_topbar_left.setVisibility(View.GONE);
    	}
    }
    
    public void setRightText(String text){
    	if(tv_topbar_right!=null){
    		tv_topbar_right.setText(text);
    		tv_topbar_right.setVisibility(View.VISIBLE);
    		iv_topbar_right.setVisibility(View.GONE);
    	}
    }
    
    public void setRightTextColor(int color){
    	if(tv_topbar_right!=null){
    		tv_topbar_right.setTextColor(color);
    		tv_topbar_right.setVisibility(View.VISIBLE);
    		iv_topbar_right.setVisibility(View.GONE);
    	}
    }
    
    /**
     * The drawable becomes the text view's background, and the side switches to its text view.
     */
    public void setTopbarLeftResource(int drawable){
    	if(tv_topbar_left!=null){
    		tv_topbar_left.setBackgroundResource(drawable);
    		tv_topbar_left.setVisibility(View.VISIBLE);
    		iv_topbar_left.setVisibility(View.GONE);
    	}
    }
    
    /**
     * An id of 0 or less leaves that edge empty. Bounds are set to each drawable's minimum size
     * because setCompoundDrawables draws with whatever bounds the drawable carries.
     */
    public void setTopbarLeftDrawable(int rid_l, int rid_t, int rid_r, int rid_b){
    	if(tv_topbar_left!=null){
    		Drawable drawable_l=null;
    		Drawable drawable_t=null;
    		Drawable drawable_r=null;
    		Drawable drawable_b=null;
    		
    		if(rid_l>0){
    			drawable_l= getResources().getDrawable(rid_l);
    			drawable_l.setBounds(0, 0, drawable_l.getMinimumWidth(), drawable_l.getMinimumHeight());
    		}
    		if(rid_t>0){
    			drawable_t= getResources().getDrawable(rid_t);
    			drawable_t.setBounds(0, 0, drawable_t.getMinimumWidth(), drawable_t.getMinimumHeight());
    		}
    		if(rid_r>0){
    			drawable_r= getResources().getDrawable(rid_r);
    			drawable_r.setBounds(0, 0, drawable_r.getMinimumWidth(), drawable_r.getMinimumHeight());
    		}
    		if(rid_b>0){
    			drawable_b= getResources().getDrawable(rid_b);
    			drawable_b.setBounds(0, 0, drawable_b.getMinimumWidth(), drawable_b.getMinimumHeight());
    		}

    		tv_topbar_left.setCompoundDrawables(drawable_l, drawable_t, drawable_r, drawable_b);
    	}
    }
    
    public void setTopbarRightResource(int drawable){
    	if(tv_topbar_right!=null){
    		tv_topbar_right.setBackgroundResource(drawable);
    		tv_topbar_right.setVisibility(View.VISIBLE);
    		iv_topbar_right.setVisibility(View.GONE);
    	}
    }
    
    public void setTopbarTitle(String text){
    	if(tv_topbar_title!=null){
    		tv_topbar_title.setText(text);
    	}
    }
    
    /**
     * Same handling as setTopbarLeftDrawable, applied to the title.
     */
    public void setTopbarTitleDrawable(int rid_l, int rid_t, int rid_r, int rid_b){
    	if(tv_topbar_title!=null){
    		Drawable drawable_l=null;
    		Drawable drawable_t=null;
    		Drawable drawable_r=null;
    		Drawable drawable_b=null;
    		
    		if(rid_l>0){
    			drawable_l= getResources().getDrawable(rid_l);
    			drawable_l.setBounds(0, 0, drawable_l.getMinimumWidth(), drawable_l.getMinimumHeight());
    		}
    		if(rid_t>0){
    			drawable_t= getResources().getDrawable(rid_t);
    			drawable_t.setBounds(0, 0, drawable_t.getMinimumWidth(), drawable_t.getMinimumHeight());
    		}
    		if(rid_r>0){
    			drawable_r= getResources().getDrawable(rid_r);
    			drawable_r.setBounds(0, 0, drawable_r.getMinimumWidth(), drawable_r.getMinimumHeight());
    		}
    		if(rid_b>0){
    			drawable_b= getResources().getDrawable(rid_b);
    			drawable_b.setBounds(0, 0, drawable_b.getMinimumWidth(), drawable_b.getMinimumHeight());
    		}
    		tv_topbar_title.setCompoundDrawables(drawable_l, drawable_t, drawable_r, drawable_b);
    	}
    }
    
    public void setTopbarTitleTextColor(int color){
    	if(tv_topbar_title!=null){
    		tv_topbar_title.setTextColor(color);
    	}
    }
    
    public void setTopbarTitleBackgroundColor(int color){
    	if(tv_topbar_title!=null){
    		tv_topbar_title.setBackgroundColor(color);
    	}
    }
    
    public void setTopbarTitleBackgroundDrawable(int rid){
    	if(tv_topbar_title!=null){
    		tv_topbar_title.setBackgroundResource(rid);
    	}
    }
    
    /**
     * The two flags are ORed, for example Gravity.CENTER_VERTICAL with Gravity.START.
     */
    public void setTopbarTitleGravity(int gravity1, int gravity2){
    	if(tv_topbar_title!=null){
    		tv_topbar_title.setGravity(gravity1|gravity2);
    	}
    }

    /**
     * INVISIBLE keeps the slot's width in the layout; the Gone variants below remove it from the
     * layout.
     */
    public void setTopbarLeftLayoutHide(){
    	if(layout_left!=null)
    		layout_left.setVisibility(View.INVISIBLE);
    }
    
    public void setTopbarRightLayoutHide(){
    	if(layout_right!=null)
    		layout_right.setVisibility(View.INVISIBLE);
    }

    public void setTopbarLeftLayoutGone(){
    	if(layout_left!=null)
    		layout_left.setVisibility(View.GONE);
    }
    
    public void setTopbarRightLayoutGone(){
    	if(layout_right!=null)
    		layout_right.setVisibility(View.GONE);
    }
    
    /**
     * Colours the root layout. setTopbarColor and setTopbarDrawable act on the separate background
     * image view instead.
     */
    public void setTopbarBackgroundColor(int colorId){
    	if(mainItemLayout!=null)
    		mainItemLayout.setBackgroundColor(colorId);
    }
    
    public void setTopbarBackgroundDrawable(int drawableId){
    	if(mainItemLayout!=null)
    		mainItemLayout.setBackgroundResource(drawableId);
    }
    
    /**
     * Changes only the background image view's alpha; the text and button views keep their own.
     */
    public void setTopbarAlpha(float alpha){
		iv_topbar_bg.setAlpha(alpha);
    }
    
    public void setTopbarColor(int colorId){
		if(iv_topbar_bg!=null)
			iv_topbar_bg.setBackgroundColor(colorId);
    }
    
    public void setTopbarDrawable(int drawableId){
		if(iv_topbar_bg!=null)
			iv_topbar_bg.setImageResource(drawableId);
	} 
	
    /**
     * backDrawableId becomes the image view's background. A resId above 0 sets its image;
     * otherwise the image view is hidden as well, and since the text view was just hidden, the
     * right slot shows nothing.
     */
    public void setRightBtn(int backDrawableId,int resId){
		iv_topbar_right.setBackground(getResources().getDrawable(backDrawableId));
    	iv_topbar_right.setVisibility(View.VISIBLE);
		tv_topbar_right.setVisibility(View.GONE);
		if(iv_topbar_right!=null){
			if (resId > 0) {
				iv_topbar_right.setVisibility(View.VISIBLE);
				iv_topbar_right.setImageResource(resId);
			} else {
				iv_topbar_right.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Same steps as setRightBtn, applied to the left slot.
	 */
	public void setLeftBtn(int backDrawableId,int resId){
		iv_topbar_left.setBackground(getResources().getDrawable(backDrawableId));
    	iv_topbar_left.setVisibility(View.VISIBLE);
		tv_topbar_left.setVisibility(View.GONE);
		if(iv_topbar_left!=null){
			if (resId > 0) {
				iv_topbar_left.setVisibility(View.VISIBLE);
				iv_topbar_left.setImageResource(resId);
			} else {
				iv_topbar_left.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Each side gets windowWidth/point+sparte, and the title gets point-2 shares minus both
	 * extras, so the three add up to windowWidth/point*point. With 1080, point 5 and sparte 20 the
	 * widths are 236, 608 and 236, totalling 1080. point must not be 0, because integer division
	 * by zero throws ArithmeticException.
	 */
	public void reSetLayoutWeight(int point, int sparte){
    	LinearLayout.LayoutParams params_l = (LinearLayout.LayoutParams) layout_left.getLayoutParams();
    	params_l.width=windowWidth/point+sparte;
    	layout_left.setLayoutParams(params_l);
    	
    	LinearLayout.LayoutParams params_r = (LinearLayout.LayoutParams) layout_right.getLayoutParams();
    	params_r.width=windowWidth/point+sparte;
    	layout_right.setLayoutParams(params_r);
    	
    	LinearLayout.LayoutParams params_c = (LinearLayout.LayoutParams) tv_topbar_title.getLayoutParams();
    	params_c.width=windowWidth/point*(point-2)-sparte*2;
    	tv_topbar_title.setLayoutParams(params_c);
    }
    
    /**
     * The sides are sized as in the two-argument version. The title also gets a right margin of
     * marginLeft, and its width grows by the same amount: with 1080, 5, 20 and marginLeft 10, it
     * is 618 wide with a 10-pixel right margin.
     */
    public void reSetLayoutWeight(int point, int sparte, int marginLeft){
    	LinearLayout.LayoutParams params_l = (LinearLayout.LayoutParams) layout_left.getLayoutParams();
    	params_l.width=windowWidth/point+sparte;
    	layout_left.setLayoutParams(params_l);
    	
    	LinearLayout.LayoutParams params_r = (LinearLayout.LayoutParams) layout_right.getLayoutParams();
    	params_r.width=windowWidth/point+sparte;
    	layout_right.setLayoutParams(params_r);
    	
    	LinearLayout.LayoutParams params_c = (LinearLayout.LayoutParams) tv_topbar_title.getLayoutParams();
    	params_c.setMargins(0, 0, marginLeft, 0);
    	params_c.width=windowWidth/point*(point-2)-sparte*2+marginLeft;
    	tv_topbar_title.setLayoutParams(params_c);
    }
	
	/**
	 * Shows the image and the text together, unlike the setters above that show one and hide the
	 * other.
	 */
	public void setLayoutLeftVisibile(){
    	iv_topbar_left.setVisibility(View.VISIBLE);
    	tv_topbar_left.setVisibility(View.VISIBLE);
    }
	
	public void setLayoutRightVisibile(){
		iv_topbar_right.setVisibility(View.VISIBLE);
		tv_topbar_right.setVisibility(View.VISIBLE);
    }
	
	public void setLayoutRightGONE(){
		layout_right.setVisibility(View.GONE);
    }
	
	public void setLayoutLeftGONE(){
		layout_left.setVisibility(View.GONE);
    }
	
	/**
	 * The listener goes on the image view only; when the text view is the one showing,
	 * setTopbarLeftListener is the one that gets clicks.
	 */
	public void setLeftBtnListener(OnClickListener listener){
    	iv_topbar_left.setOnClickListener(listener);
    }
	
	public void setRightBtnListener(OnClickListener listener){
		iv_topbar_right.setOnClickListener(listener);
    }
	
	public void setTopbarLeftListener(OnClickListener listener){
		tv_topbar_left.setOnClickListener(listener);
    }
	
	public void setTopbarRightListener(OnClickListener listener){
		tv_topbar_right.setOnClickListener(listener);
    }
	
	public void setTopbarCenterListener(OnClickListener listener){
		tv_topbar_title.setOnClickListener(listener);
    }
}
