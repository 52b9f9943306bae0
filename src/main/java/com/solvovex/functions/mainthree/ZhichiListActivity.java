/*
 * Shows a paged grid of people who supported one item, identified by the "itemid" intent extra.
 * onCreate wires the views and grid in init, then starts a GetZanListTask that requests the page
 * numbered by page. On success the task appends the returned rows to dataList and refreshes the
 * adapter; it advances page only after a full page and otherwise sets IsEnd. Pulling down resets
 * page, IsEnd and the list before fetching again, while pulling up fetches the next page unless
 * IsEnd is set. The adapter turns each row map into a square avatar cell with nickname, amount and
 * praise count.
 */
package com.solvovex.functions.mainthree;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvovex.CustomApplication;
import com.solvovex.base.BaseBarTintActivity;
import com.solvovex.http.HttpInterfaces;
import com.solvovex.http.model.BaseDataObject;
import com.solvovex.http.model.ResultDataObject;
import com.solvovex.thread.TaskBackgroundListener;
import com.solvovex.thread.TaskRunBackground;
import com.solvovex.util.UtilsToast;
import com.solvovex.util.view.RoundImageView;
import com.solvovex.util.widget.CustomTopBar;
import com.huewu.pla.lib.view.PullToRefreshView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

import xrz.solvovex.R;

/**
 * 支持列表页面
 */
public class ZhichiListActivity extends BaseBarTintActivity {

    private CustomTopBar id_topbar;
    private GridView gv_content;
    private PullToRefreshView pullToRefreshView;

    /**
     * Rows as returned by the server, one map per supporter; the adapter holds this same list
     * object, so appending here and notifying is enough to redraw.
     */
    private ArrayList<HashMap<String, String>> dataList;

    private ZanGridViewBaseAdapter adapter = null;


    /**
     * Sent with every list request; a missing or blank value makes init close the screen.
     */
    private String itemid = "";

    /**
     * Next page to request, starting at 1; it only moves forward after a full page arrives.
     */
    private int page = 1;
    private int pagesize = 20;
    /**
     * Set once a response holds fewer than pagesize rows (or none); it blocks further footer loads
     * until a header refresh clears it.
     */
    private boolean IsEnd = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zanlist);

        init();
        updateUI();

        // 获取支持列表
        TaskRunBackground.RunTaskWithMsg(context, new GetZanListTask(), context.getResources().getString(R.string.message_loading));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The header tint is applied on each start and reset to resource 0 with alpha 0 in
        // onDestroy.
        tintManager.setStatusBarTintResource(R.drawable.bg_header);
        tintManager.setStatusBarAlpha(1.0f);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        tintManager.setStatusBarTintResource(0);
        tintManager.setStatusBarAlpha(0.0f);
    }

    public void init() {
        itemid = getIntent().getStringExtra("itemid");
        // Without an item id there is nothing to list, so the activity finishes before any view is
        // looked up.
        if (itemid == null || itemid.trim().length() == 0) {
            finish();
            return;
        }

        id_topbar = (CustomTopBar) findViewById(R.id.id_topbar);
        id_topbar.setTopbarTitle("支持列表");
        id_topbar.setTopbarTitleTextColor(getResources().getColor(R.color.black));
        id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.white));
        id_topbar.setTopbarRightLayoutHide();
        id_topbar.setTopbarColor(getResources().getColor(R.color.white));
        id_topbar.setLeftBtn(R.drawable.selector_btn_grey1, R.drawable.img_btn_back);
        id_topbar.setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
        gv_content = (GridView) findViewById(R.id.gv_content);

        dataList = new ArrayList<HashMap<String, String>>();

        adapter = new ZanGridViewBaseAdapter(this, dataList);
        gv_content.setAdapter(adapter);

        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // The pull animation is closed at once, before the fetch starts.
                pullToRefreshView.onHeaderRefreshComplete();

                // Resetting page and clearing the rows first makes the new fetch request page 1
                // and append to an empty list; skipping the clear would show the first page twice.
                page = 1;
                IsEnd = false;
                dataList.clear();
                adapter.mlist = dataList;
                adapter.notifyDataSetChanged();

                // 获取支持列表
                TaskRunBackground.RunTaskWithMsg(context, new GetZanListTask(), context.getResources().getString(R.string.message_loading));

            }
        });

        pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                pullToRefreshView.onFooterRefreshComplete();

                // Once IsEnd is set, pulling up shows a toast instead of sending a request for a
                // page known to be empty.
                if (IsEnd) {
                    UtilsToast.showToastShort(context, "暂无更多数据");
                } else {
                    // 获取支持列表
                    TaskRunBackground.RunTaskWithMsg(context, new GetZanListTask(), context.getResources().getString(R.string.message_loading));
                }
            }
        });

        gv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

    }

    public void updateUI() {
    }

    /**
     * TaskMain sends the request and keeps the response in dataObj; OnTaskSuccess later reads it
     * and updates the shared list and paging state.
     */
    public class GetZanListTask implements TaskBackgroundListener{
        BaseDataObject dataObj = null;
        @Override
        public boolean TaskMain() {

            HttpInterfaces interfaces = new HttpInterfaces(context);

            // page and pagesize go out as strings, so the first call sends "1" and "20".
            dataObj = interfaces.want_list(itemid, page + "", pagesize + "");

            // Returns true even when the call gave back null; OnTaskSuccess handles that case with
            // a failure toast.
            return true;
        }

        @Override
        public boolean OnTaskSuccess() {

            if (dataObj != null) {
                // Status 1 is the only status that updates the list; any other status shows the
                // server's message.
                if (dataObj.getStatus() == 1) {

                    ResultDataObject obj = (ResultDataObject) dataObj;

                    ArrayList<HashMap<String, String>> tmpObjs = obj.getData();

                    // With pagesize 20: 20 rows move page from 1 to 2; 13 rows or a null list set
                    // IsEnd and leave page as it was.
                    if(tmpObjs != null && tmpObjs.size() >= pagesize){
                        page++;
                    }else{
                        IsEnd = true;
                    }

                    if (tmpObjs != null) {
                        dataList.addAll(tmpObjs);
                    }

                    // mlist already points at dataList; the assignment keeps them tied, and the
                    // notify redraws the grid with the appended rows.
                    adapter.mlist = dataList;
                    adapter.notifyDataSetChanged();
                } else {
                    UtilsToast.showToastShort(context, dataObj.getMessage());
                }
            } else {
                UtilsToast.showToastShort(context, "请求失败");
            }

            return true;
        }

        @Override
        public boolean OnTaskFail() {
            return true;
        }
    }

    /**
     * Reads rows straight from the public mlist field, which the activity reassigns before each
     * notify.
     */
    public class ZanGridViewBaseAdapter extends BaseAdapter {

        private LayoutInflater mInflater = null;

        public ArrayList<HashMap<String, String>> mlist = null;

        public ZanGridViewBaseAdapter(Context context, ArrayList<HashMap<String, String>> list) {
            mInflater = LayoutInflater.from(context);
            mlist = list;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the grid shows no cells instead of throwing.
            return mlist == null ? 0 : mlist.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;
            // A new cell is inflated only when none is being recycled; its child views are cached
            // in a ViewHolder kept as the cell's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.layout_gridview_item1, null);
                holder.iv_content = (RoundImageView) convertView.findViewById(R.id.iv_content);
                holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
                holder.layout_desc = (LinearLayout) convertView.findViewById(R.id.layout_desc);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_fen_num = (TextView) convertView.findViewById(R.id.tv_fen_num);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.iv_content.getLayoutParams();
            // Each avatar is made square at a quarter of the screen width; a 1080 px wide screen
            // gives 270 by 270.
            layoutParams.height = (int) (CustomApplication.app.displayMetrics.widthPixels / 4.0f);
            layoutParams.width = (int) (CustomApplication.app.displayMetrics.widthPixels / 4.0f);
            holder.iv_content.setLayoutParams(layoutParams);

            holder.iv_content.setType(0);
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog();
                }
            });

            holder.layout_desc.setVisibility(View.VISIBLE);
            holder.iv_delete.setVisibility(View.GONE);
            // Missing keys give null from the map, and string concatenation then shows the text
            // "null" after the currency sign.
            holder.tv_name.setText(mlist.get(position).get("nickname"));
            holder.tv_name.append("\n支持了 ¥" + mlist.get(position).get("money"));
            holder.tv_fen_num.setText(mlist.get(position).get("praise_num"));


            final ImageView iv = holder.iv_content;
            final String avatar = mlist.get(position).get("avatar");
            // Tagging the view with this row's avatar URL and clearing the old image keeps a
            // recycled cell from showing, or later receiving, the previous row's picture.
            iv.setTag(avatar);
            iv.setImageDrawable(null);

            DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(0).showImageOnFail(0).cacheInMemory(true).cacheOnDisc(true).build();
            // The bitmap is requested at 200 by 200, separate from the on-screen size set above.
            ImageSize imageSize = new ImageSize(200, 200);
            // loadImage does not bind to a view, so the callback puts the bitmap on the view
            // captured at this call, only while that view is still tagged with this avatar.
            ImageLoader.getInstance().loadImage(avatar, imageSize, options, new SimpleImageLoadingListener() {

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    if (iv.getTag() == avatar) {
                        iv.setImageBitmap(loadedImage);
                    }
                }
            });

            return convertView;
        }

        /**
         * Builds a confirmation dialog from a custom layout, with fixed title and button texts;
         * both buttons only dismiss it.
         */
        public void showDialog() {

            final AlertDialog mModifyDialog = new AlertDialog.Builder(context).create();

            View view = LayoutInflater.from(context).inflate(R.layout.dialog_delete_conv1, null);

            TextView title = (TextView) view.findViewById(R.id.dialog_title);
            Button ok = (Button) view.findViewById(R.id.commit_btn);
            Button cancel = (Button) view.findViewById(R.id.cancel_btn);

            title.setText("确定删除？");
            title.setGravity(Gravity.CENTER_HORIZONTAL);
            ok.setText("确定");
            cancel.setText("取消");

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mModifyDialog.dismiss();
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mModifyDialog.dismiss();
                }
            });

            // setContentView comes after show because an AlertDialog installs its own layout when
            // first shown, which would replace a view set before.
            mModifyDialog.show();
            mModifyDialog.setContentView(view);

            mModifyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
        }
    }

    /**
     * Holds the child views of one grid cell so recycled cells skip repeated findViewById lookups.
     */
    public class ViewHolder {
        public RoundImageView iv_content;
        public ImageView iv_delete;
        public LinearLayout layout_desc;
        public TextView tv_name;
        public TextView tv_fen_num;
    }

}
