/*
 * Builds notice rows for a ListView from noticeList and reuses rows through a ViewHolder stored as
 * each view's tag. The type string decides whether a row's time block shows. "my" makes it
 * INVISIBLE, which keeps its space, and "home" makes it VISIBLE. Any other value leaves whatever
 * visibility a recycled row already had.
 */
package com.solvovex.functions.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvovex.http.model.BaseObject;

import java.util.ArrayList;

import xrz.solvovex.R;

public class NoticesListAdapter extends BaseAdapter {

    private String type = "home";//消息类型，my，home
    private Context context;
    private LayoutInflater inflater;
    public ArrayList<BaseObject> noticeList;

    public NoticesListAdapter(Context context, ArrayList<BaseObject> dataList, String type) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        noticeList = dataList;
        this.type = type;
    }

    public class ViewHolder {
        public TextView tv_title;
        public LinearLayout lin_time;
        public ImageView iv_time_flag;
    }

    @Override
    public int getCount() {
        // A null list gives an empty list rather than a crash.
        return noticeList == null ? 0 : noticeList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return noticeList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The row id is the position itself, so ids do not stay with an item when the data
        // changes.
        return arg0;
    }

    public void setData(ArrayList<BaseObject> dataList) {
        // Only swaps the list reference; the caller has to call notifyDataSetChanged for the
        // ListView to redraw.
        this.noticeList = dataList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.layout_notice_item, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.lin_time = (LinearLayout) convertView.findViewById(R.id.lin_time);
            holder.iv_time_flag = (ImageView) convertView.findViewById(R.id.iv_time_flag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if ("my".equals(type)) {
            holder.lin_time.setVisibility(View.INVISIBLE);
        } else if ("home".equals(type)) {
            holder.lin_time.setVisibility(View.VISIBLE);
        }

        BaseObject object = noticeList.get(position);

        return convertView;
    }

}
