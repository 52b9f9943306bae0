/*
 * Shows one advertising page per entry in pic_ids. Each page's image comes from a fixed list of
 * three URLs built in the constructor, chosen by position modulo that list's size. Images load
 * asynchronously through the shared ImageLoader and are set in the completion callback. Because
 * getItemPosition returns POSITION_NONE, notifyDataSetChanged makes the pager rebuild every page.
 */
package com.solvovex.functions.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solvovex.CustomApplication;
import com.solvovex.functions.my.LoginActivity;
import com.solvovex.http.model.AdvBaseModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

import xrz.solvovex.R;

public class AdvViewPagerAdapter extends PagerAdapter {

    private ArrayList<String> pics = null;
    public ArrayList<AdvBaseModel> pic_ids;//广告对象列表
    private LayoutInflater inflater;
    private Context context;

    private DisplayImageOptions options;
    private ImageSize mImageSize;

    public AdvViewPagerAdapter(ArrayList<AdvBaseModel> pic_ids, Context context) {
        this.pic_ids = pic_ids;
        this.context = context;
        inflater = LayoutInflater.from(context);

        // Target decode size for ImageLoader, so images are scaled for about 200x200 pixels rather
        // than loaded at full resolution.
        mImageSize = new ImageSize(200, 200);

        // Caches in memory and on disk, clears the view before each load, and decodes as RGB_565,
        // which uses two bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true)
                .showImageOnFail(0).bitmapConfig(Bitmap.Config.RGB_565).build();

        pics = new ArrayList<String>();
        pics.add("http://img0.imgtn.bdimg.com/it/u=2409069544,4056878586&fm=21&gp=0.jpg");
        pics.add("http://img0.imgtn.bdimg.com/it/u=731057107,3869547993&fm=21&gp=0.jpg");
        pics.add("http://img5.imgtn.bdimg.com/it/u=2148966500,980751531&fm=21&gp=0.jpg");
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of a NullPointerException.
        return pic_ids == null ? 0 : pic_ids.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The identity check works because instantiateItem returns the page view itself as the key
        // object.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final View view = inflater.inflate(R.layout.adv_item, null);
        final ImageView imageView = (ImageView) view.findViewById(R.id.iv_ad);
        AdvBaseModel model = pic_ids.get(position);

        // Wraps positions onto the three fixed URLs: position 4 gives 4 % 3 = 1, the second URL.
        // The page count still comes from pic_ids, so it can exceed three.
        int index = position % pics.size();
        String imgUrl = pics.get(index);
        ImageLoader.getInstance().loadImage(imgUrl, mImageSize, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Writes into the ImageView captured for this page; the listener's own view
                // argument is not used for display.
                imageView.setImageBitmap(loadedImage);
                super.onLoadingComplete(imageUri, view, loadedImage);
            }
        });

        view.setOnClickListener(new View.OnClickListener() {//广告图片事件，未登录时跳转登录，否则跳转到广告网页
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if (!CustomApplication.app.isLogin) {
                    intent.setClass(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    Uri uri = Uri.parse("http://www.baidu.com");
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(it);
                }
            }
        });

        // The page view is added to the container here and removed again in destroyItem.
        container.addView(view);
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every existing page as stale, so after notifyDataSetChanged each
        // page is destroyed and instantiated again from the current pic_ids.
        return POSITION_NONE;
    }

}
