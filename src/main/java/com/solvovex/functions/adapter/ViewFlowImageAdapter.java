package com.solvovex.functions.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solvovex.http.model.AdvBaseModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import xrz.solvovex.R;

/**
 * Ad pictures for the home carousel (ViewFlow). Once pic_ids holds an ad, the count is
 * Integer.MAX_VALUE so the flow can start far from 0 and loop; position modulo the ad count is
 * the ad, and the cell shows that ad's thumb.
 */
public class ViewFlowImageAdapter extends BaseAdapter {

	public ArrayList<AdvBaseModel> pic_ids;//广告对象列表
	private LayoutInflater inflater;

	private DisplayImageOptions options;

	public ViewFlowImageAdapter(Context context, ArrayList<AdvBaseModel> pic_ids) {
		this.pic_ids = pic_ids;
		inflater = LayoutInflater.from(context);
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true)
				.showImageOnLoading(R.drawable.img_loading).showImageForEmptyUri(R.drawable.img_loaderror)
				.showImageOnFail(R.drawable.img_loaderror).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return (pic_ids == null || pic_ids.size() == 0) ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return pic_ids.get(position % pic_ids.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_viewflow_image, null);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.iv_viewflow_image);
		AdvBaseModel ad = pic_ids.get(position % pic_ids.size());
		ImageLoader.getInstance().displayImage(ad.getThumb(), iv, options);
		return convertView;
	}

}
