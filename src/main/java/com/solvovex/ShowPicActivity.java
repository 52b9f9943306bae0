/*
 * Shows the picture URLs from the "pics" extra full-screen in a ViewPager, opening at the "index"
 * extra. onCreate builds the display options once and hands them to the adapter. For each page the
 * adapter creates an ImageView and passes that page's URL to the shared ImageLoader. The view
 * itself is the page key, so isViewFromObject is an identity check and destroyItem removes that
 * same view.
 */
package com.solvovex;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import xrz.solvovex.R;

/**
 * Full-screen pictures of the "pics" extra (String[]) in a ViewPager, opened at the "index"
 * extra. Every caller sends type "net": the entries are picture URLs, loaded through ImageLoader.
 */
public class ShowPicActivity extends Activity {

	private ViewPager vp_pics;
	private String[] pics;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_pic);
		// A missing extra leaves pics null, which getCount turns into zero pages.
		pics = getIntent().getStringArrayExtra("pics");
		// RGB_565 uses 2 bytes per pixel instead of 4. Each page shows img_loading until its load
		// ends, and img_loaderror when the URL is empty or the load fails.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true)
				.showImageOnLoading(R.drawable.img_loading).showImageForEmptyUri(R.drawable.img_loaderror)
				.showImageOnFail(R.drawable.img_loaderror).bitmapConfig(Bitmap.Config.RGB_565).build();

		vp_pics = (ViewPager) findViewById(R.id.vp_pics);
		vp_pics.setAdapter(new PicPagerAdapter());
		// Called after setAdapter so the pager already knows the page count; without an "index"
		// extra the first picture opens.
		vp_pics.setCurrentItem(getIntent().getIntExtra("index", 0));
	}

	/**
	 * One ImageView per picture; the page key is the view itself.
	 */
	class PicPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pics == null ? 0 : pics.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(ShowPicActivity.this);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			ImageLoader.getInstance().displayImage(pics[position], iv, options);
			container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
