package com.solvovex.functions.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import xrz.solvovex.R;

/**
 * Gift cells of the send-a-gift dialog, sized and loaded as the menu cells: a gift reply map's
 * "thumb" picture, its "title" and how many the user owns ("number"). Clicks are the caller's.
 */
public class LiwuAdapter extends HorizontalMenuAdapter {

	public LiwuAdapter(Context context, ArrayList<HashMap<String, String>> list, int itemWidth, int itemHeight) {
		super(context, list, itemWidth, itemHeight);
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
