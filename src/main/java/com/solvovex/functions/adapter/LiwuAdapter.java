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
 * Gift cells of the send-a-gift dialog, each itemWidth x itemHeight: a gift reply map's "thumb"
 * picture, its "title" and how many the user owns ("number"). Clicks are the caller's.
 */
public class LiwuAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	public ArrayList<HashMap<String, String>> list;

	private int itemWidth = 150;
	private int itemHeight = 150;

	private DisplayImageOptions options;

	public LiwuAdapter(Context context, ArrayList<HashMap<String, String>> list, int itemWidth, int itemHeight) {
		this.list = list;
		inflater = LayoutInflater.from(context);
		// A size of 0 or less keeps the 150px default.
		if (itemWidth > 0) {
			this.itemWidth = itemWidth;
		}
		if (itemHeight > 0) {
			this.itemHeight = itemHeight;
		}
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
			convertView = inflater.inflate(R.layout.item_liwu, null);
			holder.iv_thumb = (ImageView) convertView.findViewById(R.id.iv_liwu_thumb);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_liwu_title);
			holder.tv_number = (TextView) convertView.findViewById(R.id.tv_liwu_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each cell is itemWidth x itemHeight; the picture fills what the text row leaves.
		convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));

		HashMap<String, String> map = list.get(position);
		holder.tv_title.setText(map.get("title"));
		holder.tv_number.setText("x" + map.get("number"));
		ImageLoader.getInstance().displayImage(map.get("thumb"), holder.iv_thumb, options);
		return convertView;
	}

	static class ViewHolder {
		ImageView iv_thumb;
		TextView tv_title;
		TextView tv_number;
	}
}
