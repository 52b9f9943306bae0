/*
 * Shows a one-time swipeable guide of three full-screen images, with a row of indicator dots, then
 * leads to the main activity. onCreate styles the status bar, builds the dots in init, and reads a
 * preference stored under the TAG key. When that value is null or empty, the pager gets its
 * adapter and page listener, and the key is written so later launches skip straight to the main
 * activity. The adapter inflates one page per image, and the listener keeps one dot focused. The
 * skip text, the start button and the Back key each open the main activity and finish this one.
 */
package xrz.solvovex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvovex.CustomApplication;
import com.solvovex.base.BaseBarTintActivity;
import com.solvovex.util.UtilMedthod;

/**
 * @ClassName: GuideActivity 
 * @Description: App引导页
 */
public class GuideActivity extends BaseBarTintActivity {

	private final String TAG = "GuideActivity";

	private ViewPager viewPager;// 获取对象
	private LayoutInflater inflater;// 装载器
	private TextView tv_skip;// 跳过
	private int[] pic_ids;// 获取图片集
	private ImageView[] iv_dots;//界面暗点集合
	private ImageView iv_guide;//展示界面
	private ViewGroup group;//放所有的（iv_dots）

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true, true, false);
		}
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
		tintManager.setStatusBarAlpha(0F);
		tintManager.setTintAlpha(0.35F);
		init();
		String guidValue = CustomApplication.app.preferencesUtil
				.getValue(TAG, "");
		// isFirstIn is cleared on every run, before the branch. The splash screen reads it to
		// choose between the guide and the main activity, so later launches from there go straight
		// to main.
		CustomApplication.app.preferencesUtil.setValues("isFirstIn", false);
		if (guidValue == null || guidValue.equals("")) {
			initData();
			viewPager.setAdapter(new GuidePageAdapter(this, pic_ids));
			viewPager.setOnPageChangeListener(new GuidePageChangeListener());
			// Any non-empty value marks the guide as seen; only emptiness is tested, never this
			// text.
			CustomApplication.app.preferencesUtil.setValue(TAG,
					"WelcomeActivity");
		} else {
			if (!guidValue.equals("")) {
				startActivity(new Intent(GuideActivity.this, SolvovexMainActivity.class));
				finish();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	
	}

	private void init() {
		viewPager = (ViewPager) findViewById(R.id.guidePages);
		tv_skip = (TextView) findViewById(R.id.tv_skip);
		tv_skip.setBackgroundResource(R.drawable.selector_btn_text);
		viewPager.setVisibility(View.VISIBLE);
		group = (ViewGroup) findViewById(R.id.viewGroup);
		group.setVisibility(View.VISIBLE);
		pic_ids = new int[] {R.drawable.pic_guide1,
				R.drawable.pic_guide2, R.drawable.pic_guide3 };
		// There is one dot per image, and the adapter's page count also comes from this array, so
		// adding a drawable to pic_ids adds both a page and its dot.
		iv_dots = new ImageView[pic_ids.length];
		iv_guide = new ImageView(this);
		for (int i = 0; i < pic_ids.length; i++) {
			//界面指示的暗点
			iv_guide = new ImageView(this);
			// Each dot is 20x20 pixels with 20 pixels of horizontal padding. Dot 0 starts focused
			// to match the pager's first page.
			iv_guide.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
			iv_guide.setPadding(20, 0, 20, 0);
			if (i == 0) {
				iv_guide.setBackgroundResource(R.drawable.img_page_indicator_focused);
			} else {
				iv_guide.setBackgroundResource(R.drawable.img_page_indicator);
			}
			iv_dots[i] = iv_guide;
			//放到容器中
			group.addView(iv_dots[i]);
		}
		tv_skip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(GuideActivity.this,SolvovexMainActivity.class));
				finish();
			}
		});
	}

	private void initData() {
	}


	class GuidePageAdapter extends PagerAdapter {
		private int[] pic_arr;
		private Context context;
		private LayoutInflater inflater;

		public GuidePageAdapter(Context context, int[] pic_arr) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			this.pic_arr = pic_arr;
		}

		@Override
		public int getCount() {
			return pic_arr.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;// 判断需要展示的view和它是否是同一个
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		/**
		 * Removes the page view that instantiateItem added, which is also the key object it
		 * returned.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);// 把某个位置的View移除
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Each page is inflated fresh, and its image is decoded from the resource id at that
			// position, for example pic_guide2 at position 1.
			View view = inflater.inflate(R.layout.layout_wel_item, null);
			ImageView iv_guide = (ImageView) view.findViewById(R.id.iv_guide);
			Button btn_start = (Button) view.findViewById(R.id.btn_start);
			Bitmap bitmap = UtilMedthod.decodeDrawable(context,
					pic_arr[position]);
			iv_guide.setImageBitmap(bitmap);
			btn_start.setVisibility(View.GONE);
			// Only the last page shows the start button; with three images that is position 2.
			if (position == pic_arr.length - 1) {
				btn_start.setVisibility(View.VISIBLE);
				btn_start.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(GuideActivity.this, SolvovexMainActivity.class));
						finish();
					}
				});
			}
			((ViewPager) container).addView(view);
			return view;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the adapter saves no state for the pager.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}
	}

	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {// 滚动的各种状态
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			for (int i = 0; i < iv_dots.length; i++) {
				// Sets the selected dot focused and every other dot plain. For position 1, dots 0
				// and 2 are reset while dot 1 stays focused.
				iv_dots[position]
						.setBackgroundResource(R.drawable.img_page_indicator_focused);
				if (position != i) {// 把不是当前页的背景设为没选中
					iv_dots[i].setBackgroundResource(R.drawable.img_page_indicator);
				}
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first down event of Back is handled, so a held key or the up event cannot start
		// the main activity twice. Returning true consumes the event instead of running the
		// default Back handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			startActivity(new Intent(GuideActivity.this, SolvovexMainActivity.class));
			finish();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
