/*
 * Hosts login and register fragments in a ViewPager, with the pages and their order chosen by the
 * intType extra. The public static fields hold registration inputs shared with the fragments, and
 * they persist across instances of this activity. currentIndex tracks the selected page, and
 * goFragment and the back key use it to step RegisterFragment's sub-pages through its static
 * fragment_index. A broadcast receiver can replace CustomConstants.bg_file and apply the new
 * background through myHandler, using the same tag handoff as the login screen.
 */
package com.solvovex.functions.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.solvovex.CustomConstants;
import com.solvovex.base.activity.BaseBarTintFragmentActivity;
import com.solvovex.base.fragment.BaseFragment;
import com.solvovex.functions.my.fragment.LoginFragment;
import com.solvovex.functions.my.fragment.RegisterFragment;
import com.solvovex.functions.my.listener.FragmentNavListener;
import com.solvovex.util.UtilMedthod;

import java.io.File;
import java.util.ArrayList;

import xrz.solvovex.R;

public class LoginAndRegisterActivity extends BaseBarTintFragmentActivity implements FragmentNavListener {

	public ViewPager vp_container;  
	public int intType = 0;
    private int fromTo = 0;
    /**
     * Updated by onPageSelected and read by goFragment and dispatchKeyEvent.
     */
    private int currentIndex = 0;
    private View layout_main;
    public Handler myHandler;
    //注册
    public static String mobileNo = "";//	手机号码
    public static String code = "";//	验证码
    public static String pwd = "";//	密码
    public static String cpwd = "";//	确认密码
    public static String deviceType = "01";
    public static String openid = "";
    public static String nickname = "";
    public static String avatar = "";
    public static String site = "";
    public static boolean IsBand = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login2register);
		
		// Applies whatever bitmap the receiver's thread stored in layout_main's tag, on the UI
		// thread; a null tag is ignored.
		myHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(layout_main.getTag()!=null){
					Bitmap b = (Bitmap)layout_main.getTag();
					Drawable drawable = new BitmapDrawable(getResources(), b);  
					layout_main.setBackground(drawable); 
					layout_main.setAlpha(1f);
				}
			}

		};
		init();
	}
	@Override
	protected void onStart() {
		super.onStart();
		// The tint is set on each start and reset to resource 0 with alpha 0 in onDestroy.
		tintManager.setStatusBarTintResource(R.color.half_transparent_white);//通知栏所需颜色
		tintManager.setStatusBarAlpha(1f);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		tintManager.setStatusBarTintResource(0);//通知栏所需颜色
		tintManager.setStatusBarAlpha(0f);
	}

	/**
	 * 选择当前页
	 * @param viewPageIndex
	 */
	public void setPageIndex(int viewPageIndex) {
		// The bound is the number of child views currently attached to the pager, not the
		// adapter's count, and indices at or above it are ignored.
		if (vp_container != null
				&& viewPageIndex < vp_container.getChildCount()) {
			vp_container.setCurrentItem(viewPageIndex);
		}
	}

	public void init(){
		intType = getIntent().getIntExtra("intType", 0);
        fromTo = getIntent().getIntExtra("fromTo",0);
        vp_container = (ViewPager) findViewById(R.id.vp_container);
        layout_main = findViewById(R.id.layout_main);
		fragments = new ArrayList<>();
		// 3 gives login then register, 4 gives register then login, 5 gives login only, and 6, 7
		// and 8 give register only. Any other value leaves the pager empty, so a back press just
		// finishes, because 0 is not below a size of 0.
		switch (intType) {
		case 3:
			fragments.add(new LoginFragment());
			fragments.add(new RegisterFragment());
			break;
		case 4:
			fragments.add(new RegisterFragment());
			fragments.add(new LoginFragment());
			break;
		case 5:
			fragments.add(new LoginFragment());
			break;
		case 6:
			fragments.add(new RegisterFragment());
			break;
		case 7:
			fragments.add(new RegisterFragment());
			break;
		case 8:
			fragments.add(new RegisterFragment());
			break;
		default:
			break;
		}
		LoginAndRegisterAdapter mAdapter = new LoginAndRegisterAdapter(getSupportFragmentManager(), fragments);
        vp_container.setAdapter(mAdapter);
        // currentIndex is still 0 at this point, so the first page in the list shows first.
        vp_container.setCurrentItem(currentIndex);
        vp_container.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
	}
    public void registerBoradcastReceiver(){
        IntentFilter myIntentFilter = new IntentFilter();
        // Listens for the shortcut action whose extra "ShortCutPicPath" carries the new image
        // path.
        myIntentFilter.addAction("com.ppro.solvovex.DoShortCutSuccessed");
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }
    public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.ppro.solvovex.DoShortCutSuccessed")) {
                String pp = intent.getStringExtra("ShortCutPicPath");
                // Overwrites the global path, so other screens that read bg_file later see the new
                // image.
                CustomConstants.bg_file = pp;
                File f = new File(CustomConstants.bg_file);
                if (f.exists()) {
                    new Thread() {
                        @Override
                        public void run() {
                            // Only decodes the image, with size arguments 250 and 250; unlike the
                            // login screen, no blur step follows.
                            Bitmap b = UtilMedthod.decodeFile(new File(CustomConstants.bg_file), 250, 250);
                            layout_main.setTag(b);
                            myHandler.sendEmptyMessage(0);
                        }
                    }.start();
                }
            }
        }

    };
	/**
	 * Holds the same list as the activity's fragments field, so both refer to the same fragment
	 * instances.
	 */
	public class LoginAndRegisterAdapter extends FragmentPagerAdapter {

		private ArrayList<BaseFragment> fragments;

		public LoginAndRegisterAdapter(FragmentManager fm,
                                       ArrayList<BaseFragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getItemPosition(Object object) {
			// Defers to the default, which reports positions as unchanged, so existing pages are
			// not rebuilt when the adapter is notified.
			return super.getItemPosition(object);
		}

	}

	/**
	 * Null until init fills it.
	 */
	ArrayList<BaseFragment> fragments = null; 
	/**
	 * Forwards navigation to the fragment on the current page. The cast requires that page to be a
	 * RegisterFragment.
	 */
	@Override
	public void goFragment(int index, boolean isBack) {
		((RegisterFragment)(fragments.get(currentIndex))).goFragment(index, isBack);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean include = true;
		// Only the first back press is handled, not repeats. On the register page, while RegisterFragment's
		// sub-page index is above 0, it steps back one sub-page and consumes the event. Otherwise
		// the activity finishes and the event still goes to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
			if(currentIndex < fragments.size() && fragments.get(currentIndex) instanceof RegisterFragment){
				if(RegisterFragment.fragment_index>0){
					RegisterFragment.fragment_index--;
					goFragment(RegisterFragment.fragment_index, false);
					return include;
				}else{
					context.finish();
				}
			}else{
				context.finish();
			}
		}
		// Reached on the first back press that finishes the activity and on every other key event.
		// A back press handled by a sub-page step has already returned true.
		include = super.dispatchKeyEvent(event);
		return include;
	}
}
