/*
 * Adapts a list of string maps to fixed-size grid cells. getView inflates a cell once and keeps
 * its picture and name views in a ViewHolder stored as the view's tag. On every bind it sizes the
 * cell, sets the map's name and passes the thumb URL to the shared ImageLoader, using the options
 * built in the constructor. The inflater, list, size and options are protected or public, so
 * LiwuAdapter binds its own layout with the same sizing and loading.
 */
package com.solvovex.functions.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import xrz.solvovex.R;

/**
 * Hot-tag cells of the home feed's one-row grid: each map's "thumb" picture, sized
 * itemWidth x itemHeight, with its "name" over it. It keeps the caller's list, not a copy.
 */
public class HorizontalMenuAdapter extends BaseAdapter {

	protected LayoutInflater inflater;
	public ArrayList<HashMap<String, String>> list;

	protected int itemWidth = 150;
	protected int itemHeight = 150;

	protected DisplayImageOptions options;

	public HorizontalMenuAdapter(Context context, ArrayList<HashMap<String, String>> list, int itemWidth, int itemHeight) {
		this.list = list;
		inflater = LayoutInflater.from(context);
		// A size of zero or less keeps the 150 default, so (0, 200) gives 150 x 200 cells.
		if (itemWidth > 0) {
			this.itemWidth = itemWidth;
		}
		if (itemHeight > 0) {
			this.itemHeight = itemHeight;
		}
		// Pictures are cached in memory and on disk, the view is cleared before each load, and
		// RGB_565 uses two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true)
				.showImageOnLoading(R.drawable.img_loading).showImageForEmptyUri(R.drawable.img_loaderror)
				.showImageOnFail(R.drawable.img_loaderror).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_horizontal_menu, null);
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_menu_pic);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_menu_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The cell is inflated without a parent, so its layout's own size is dropped; this sets
		// the size again on each bind.
		convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));

		HashMap<String, String> map = list.get(position);
		holder.tv_name.setText(map.get("name"));

		// displayImage binds the load to the view, so a recycled cell never gets an older cell's picture.
		ImageLoader.getInstance().displayImage(map.get("thumb"), holder.iv_pic, options);
		return convertView;
	}

	static class ViewHolder {
		ImageView iv_pic;
		TextView tv_name;
	}
}
