/*
 * Shows a screen whose top bar fades in as the content scrolls, over a blurred full-screen image
 * and a text block of hash outputs. onCreate makes the status bar translucent on KitKat and later
 * and starts its tint at zero alpha. It then calls init to bind views and attach the scroll
 * listener, and updateUI to style the bar, size and blur the image and fill the text. The scroll
 * offset, measured against titleHight, drives the bar's alpha from 0 to 1.
 */
package xrz.solvovex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvovex.CustomApplication;
import com.solvovex.base.BaseBarTintActivity;
import com.solvovex.tool.FastBlur;
import com.solvovex.util.MD5;
import com.solvovex.util.view.CustomScrollView;
import com.solvovex.util.view.SystemBarTintManager;
import com.solvovex.util.widget.CustomTopBar;

public class AppGuideActivity extends BaseBarTintActivity{
	
	private CustomTopBar id_topbar;
	private CustomScrollView scrollView;
	/**
	 * Scroll distance over which the top bar goes from transparent to opaque; offsets beyond it
	 * keep the bar at full alpha.
	 */
	private int titleHight=180;
	private ImageView imageView;
	private TextView tv_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_guide);
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
			setTranslucentStatus(true, true, false);
		}
		// tintManager is inherited from the base activity; a tint alpha of 0 lets the status bar
		// start invisible, matching the transparent top bar at scroll position 0.
		tintManager=new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.sky_blue);
		tintManager.setTintAlpha(0);
		init();
		updateUI();
	}
	public void init(){
		id_topbar=(CustomTopBar) findViewById(R.id.id_topbar);
		tv_content=(TextView) findViewById(R.id.tv_content);
		scrollView=(CustomScrollView) findViewById(R.id.scrollView);
		imageView=(ImageView) findViewById(R.id.iv_content);
		// Starts transparent because the view begins at scroll offset 0.
		id_topbar.setTopbarAlpha(0);
		scrollView.setOnScrollListener(new CustomScrollView.OnScrollListener() {
			@Override
			public void onScrollChanged(CustomScrollView scrollView, int x,
					int y, int oldx, int oldy) {
				// fade the top bar in while scrolling through the title area
				if(y<=titleHight){
					
					// Example: y=90 gives 90/180=0.5. A negative y also passes the check above,
					// and abs keeps alpha non-negative, so y=-45 gives 0.25.
					float alpha=(float)Math.abs(y)/titleHight;
					    
					id_topbar.setTopbarAlpha(alpha);
					Log.e("--=1=--", ""+alpha);
				}else{
					id_topbar.setTopbarAlpha(1f);
					
				}
				Log.e("--=2=--", x+":"+y+":"+oldx+":"+oldy);
			}
		});
	}
	public void updateUI(){
		id_topbar.setTopbarTitle("首页");
		id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.transparent));
		id_topbar.setTopbarLeftLayoutHide();
		id_topbar.setTopbarRightLayoutHide();
		id_topbar.setTopbarColor(getResources().getColor(R.color.sky_blue));
		
		// The cast requires the image's parent to be a LinearLayout, otherwise it throws
		// ClassCastException.
		LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) imageView.getLayoutParams();
	    params.width=CustomApplication.app.getScreenSize().widthPixels;
	    params.height=CustomApplication.app.getScreenSize().heightPixels;
	    imageView.setLayoutParams(params);
		// The blur reads the view's measured size and position, which exist only after layout;
		// before that the width is 0 and Bitmap.createBitmap would throw.
		imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				Bitmap bitmap=BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_launcher);
				AppGuideActivity.this.blur(AppGuideActivity.this, bitmap, imageView);
				return true;
			}
		});
		
		// Each input is passed to both getMD5_1 and getMD5_2 in turn, so their outputs appear on
		// consecutive lines for comparison.
		tv_content.setText(MD5.getMD5_1("123456789-abcdefghijklmnopqrstuvwxyz")+"\n"
				+MD5.getMD5_2("123456789-abcdefghijklmnopqrstuvwxyz")+"\n"
				+MD5.getMD5_1("")+"\n"
				+MD5.getMD5_2("")+"\n"
				+MD5.getMD5_1("1")+"\n"
				+MD5.getMD5_2("1")+"\n"
				+MD5.getMD5_1("2")+"\n"
				+MD5.getMD5_2("2")+"\n"
				+MD5.getMD5_1("3")+"\n"
				+MD5.getMD5_2("3")+"\n"
				+MD5.getMD5_1("4")+"\n"
				+MD5.getMD5_2("4")+"\n"
				+MD5.getMD5_1("5")+"\n"
				+MD5.getMD5_2("5")+"\n"
				+MD5.getMD5_1("6")+"\n"
				+MD5.getMD5_2("6")+"\n"
				+MD5.getMD5_1("7")+"\n"
				+MD5.getMD5_2("7")+"\n"
				+MD5.getMD5_1("8")+"\n"
				+MD5.getMD5_2("8")+"\n"
				+MD5.getMD5_1("9")+"\n"
				+MD5.getMD5_2("9")+"\n"
				+MD5.getMD5_1("0")+"\n"
				+MD5.getMD5_2("0"));
		
	}
	
	/**
	 * Draws the bitmap at one-eighth scale into an overlay the size of the view divided by
	 * scaleFactor, blurs that, and sets it as the view's background, which stretches it back to
	 * full size. Example: a 1080x1920 view gives a 135x240 overlay, and radius 2 there spreads
	 * over roughly 16 full-size pixels.
	 */
	private void blur(Context context,Bitmap bitmap,View view) {
		long startMs = System.currentTimeMillis();
		
		float scaleFactor = 8;
		float radius = 2;

		Bitmap overlay = Bitmap.createBitmap((int) (view.getMeasuredWidth()/scaleFactor),(int) (view.getMeasuredHeight()/scaleFactor), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(overlay);
		// Translating by the view's offset, pre-divided by the scale, positions the bitmap as if
		// it sat at the parent's origin, so the overlay covers the part behind the view.
		canvas.translate(-view.getLeft()/scaleFactor, -view.getTop()/scaleFactor);
		canvas.scale(1/scaleFactor, 1/scaleFactor);
		Paint paint = new Paint();
		// Bitmap filtering smooths the downscale instead of dropping pixels.
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(bitmap, 0, 0, paint);
		overlay=FastBlur.fastblur(context,overlay,(int) radius);
		view.setBackground(new BitmapDrawable(getResources(),overlay));
		
		// Prints how long the blur took in milliseconds.
		System.out.println(System.currentTimeMillis() - startMs + "ms");
	}

}
