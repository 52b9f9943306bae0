/*
 * Shows a list of notices whose header holds an auto-advancing picture carousel with a row of
 * indicator dots. onCreateView runs init, setDataAndUpdate and initAdv in that order: init builds
 * views, adapters and listeners, setDataAndUpdate fills the notice list and creates the picture
 * list, and initAdv binds the pictures and builds one dot per picture. While the fragment is
 * started, a background executor ticks a ScrollTask that messages the handler, which advances
 * currentItem with wrap-around. The page-change listener and the task share currentItem and the
 * IsScrolling flag to coordinate user swipes with automatic advancing.
 */
package com.solvovex.functions;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solvovex.base.fragment.BaseBarTintFragment;
import com.solvovex.functions.adapter.AdvViewPagerAdapter;
import com.solvovex.functions.adapter.NoticesListAdapter;
import com.solvovex.http.model.AdvBaseModel;
import com.solvovex.http.model.BaseObject;
import com.solvovex.util.view.PullToRefreshView;
import com.solvovex.util.widget.CustomTopBar;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import xrz.solvovex.R;

public class FirstFragment2 extends BaseBarTintFragment {

    private CustomTopBar id_topbar;
    private PullToRefreshView pullToRefreshView;
    private ListView lv_notice;
    private NoticesListAdapter adapter;
    private ArrayList<BaseObject> noticeList;
    private View layout_adv;
    private LinearLayout layout_dots;
    private ArrayList<View> dot_view;
    private ArrayList<AdvBaseModel> pic_ids;
    private ViewPager viewPager;
    private AdvViewPagerAdapter pagerAdapter;
    // 当前轮播页
    private int currentItem = 0;
    /**
     * Written on the main thread by the page listener and read on the executor thread by
     * ScrollTask, hence volatile; false means a page scroll was reported since the last
     * scroll-state change, so the next tick does not advance.
     */
    private volatile boolean IsScrolling = true;
    /**
     * Created in onStart and shut down in onStop, so ticks only run while the fragment is started.
     */
    private ScheduledExecutorService scheduledExecutorService;
    private View contentView;

    /**
     * Bound to the looper of the thread that constructs the fragment; each empty message from
     * ScrollTask moves the carousel one page forward.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (pic_ids.size() > 0) {
                pagerAdapter.notifyDataSetChanged();
                // 设置当前页
                currentItem++;
                // With ten pictures, currentItem 9 becomes 10, which wraps to 0, so the carousel
                // loops back to the first page.
                if (currentItem >= pic_ids.size()) {
                    currentItem = 0;
                }
                if (viewPager != null)
                    viewPager.setCurrentItem(currentItem);
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        contentView = inflater.inflate(R.layout.fragment_mfirst2, null);
        // init must run first because it creates noticeList and adapter, which setDataAndUpdate
        // fills; initAdv then needs the pic_ids list that setDataAndUpdate creates.
        init();
        setDataAndUpdate();
        initAdv();
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new executor is made on every start because onStop shuts the previous one down, and a
        // shut-down executor rejects new tasks.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // 延迟2秒后每3秒自动播放
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 2, 3,
                TimeUnit.SECONDS);

    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops further ScrollTask ticks; the status bar tint is cleared here and restored to sky
        // blue in onResume.
        scheduledExecutorService.shutdown();
        tintManager.setStatusBarTintResource(0);
        tintManager.setStatusBarAlpha(0f);
    }

    @Override
    public void onResume() {
        super.onResume();
        tintManager.setStatusBarTintResource(R.color.sky_blue);
        tintManager.setStatusBarAlpha(1f);
    }

    /**
     * Adds fifteen default-constructed notices and refreshes the list, then replaces pic_ids with
     * ten default-constructed models; the pager adapter only sees this new list once initAdv
     * assigns it.
     */
    public void setDataAndUpdate() {

        noticeList.add(new BaseObject());
        noticeList.add(new BaseObject());
        noticeList.add(new BaseObject());
        noticeList.add(new BaseObject());
        noticeList.add(new BaseObject());
        noticeList.add(new BaseObject());
        noticeList.add(new BaseObject());
        noticeList.add(new BaseObject());
        noticeList.add(new BaseObject());
        noticeList.add(new BaseObject());
        noticeList.add(new BaseObject());
        noticeList.add(new BaseObject());
        noticeList.add(new BaseObject());
        noticeList.add(new BaseObject());
        noticeList.add(new BaseObject());
        adapter.noticeList = noticeList;
        adapter.notifyDataSetChanged();

        pic_ids = new ArrayList<AdvBaseModel>();
        pic_ids.add(new AdvBaseModel());
        pic_ids.add(new AdvBaseModel());
        pic_ids.add(new AdvBaseModel());
        pic_ids.add(new AdvBaseModel());
        pic_ids.add(new AdvBaseModel());
        pic_ids.add(new AdvBaseModel());
        pic_ids.add(new AdvBaseModel());
        pic_ids.add(new AdvBaseModel());
        pic_ids.add(new AdvBaseModel());
        pic_ids.add(new AdvBaseModel());
    }


    public void init() {

        id_topbar = (CustomTopBar) contentView.findViewById(R.id.id_topbar);
        id_topbar.setTopbarTitle("身价");
        id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.transparent));
        id_topbar.setTopbarLeftLayoutHide();
        id_topbar.setTopbarRightLayoutHide();
        id_topbar.setTopbarColor(getResources().getColor(R.color.sky_blue));

        pullToRefreshView = (PullToRefreshView) contentView.findViewById(R.id.pullToRefreshView);
        lv_notice = (ListView) contentView.findViewById(R.id.lv_notice);

        // The carousel layout is inflated on its own and attached as the list header, so it
        // scrolls away together with the notices.
        layout_adv = LayoutInflater.from(getActivity()).inflate(R.layout.layout_notice_adv, null);
        layout_dots = (LinearLayout) layout_adv.findViewById(R.id.layout_dots);
        dot_view = new ArrayList<View>();

        viewPager = (ViewPager) layout_adv.findViewById(R.id.viewPager);
        pagerAdapter = new AdvViewPagerAdapter(pic_ids, getActivity());
        viewPager.setAdapter(pagerAdapter);

        // Added before setAdapter, which ListView on older Android releases requires for header
        // views.
        lv_notice.addHeaderView(layout_adv);
        // 给ViewPager设置监听事件
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Greys every dot, whitens the one at the selected position and syncs currentItem,
                // so automatic advancing continues from a page the user swiped to; position must
                // be below the dot count.
                if (dot_view != null && dot_view.size() > 0) {
                    for (int i = 0; i < dot_view.size(); i++) {
                        dot_view.get(i)
                                .setBackground(getActivity().getResources().getDrawable(R.drawable.dot_grey_n));
                    }
                    dot_view.get(position).setBackground(getActivity().getResources().getDrawable(R.drawable.dot_white_n));
                    currentItem = position;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // Any reported scroll, including one set off by an automatic setCurrentItem,
                // pauses advancing until the next scroll-state change sets the flag back.
                IsScrolling = false;
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                IsScrolling = true;
            }
        });

        noticeList = new ArrayList<BaseObject>();
        adapter = new NoticesListAdapter(getActivity(), noticeList, "home");
        lv_notice.setAdapter(adapter);
        lv_notice.setDividerHeight(0);
        lv_notice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        // Both refresh listeners complete at once, so the pull indicators close without loading
        // anything.
        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                view.onHeaderRefreshComplete();
            }
        });

        pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                view.onFooterRefreshComplete();
            }
        });

    }

    /**
     * Runs on the executor thread every three seconds after a two-second delay; it never touches
     * views itself and hands all UI work to the handler.
     */
    private class ScrollTask implements Runnable {

        public void run() {
            synchronized (viewPager) {
                if (IsScrolling) {
                    if (pic_ids != null && pic_ids.size() > 0) {
                        handler.obtainMessage().sendToTarget();
                    }
                } else {
                    // While paused, the main thread re-enables advancing only once per initAdv:
                    // initAdv sets the tag to false, the first paused tick flips it to true and
                    // sets IsScrolling, and after that only onPageScrollStateChanged resumes
                    // advancing.
                    handler.post(new Runnable() {
                        public void run() {
                            if (viewPager.getTag() == null || !(Boolean)viewPager.getTag()) {
                                viewPager.setTag(true);
                                IsScrolling = true;
                            }
                        }
                    });
                }
            }

        }

    }

    /**
     * 添加轮播图数据
     */
    public void initAdv() {
        // Points the pager adapter at the current picture list, returns to the first page and
        // resets the tag that ScrollTask uses for its one-time resume.
        pagerAdapter.pic_ids = pic_ids;
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0);
        viewPager.setTag(false);
        layout_dots.removeAllViews();
        // Builds one dot per picture; the sizes and margins are raw pixel values set on the
        // LinearLayout params that addView attaches, which is why addView comes before
        // getLayoutParams; with ten pictures dot_view gets ten views, so index 0 exists for the
        // white first dot.
        for (int i = 0; i < pic_ids.size(); i++) {
            View dotView = LayoutInflater.from(getActivity()).inflate(R.layout.adv_dot, null);
            // 圆点默认为灰色背景
            dotView.setBackgroundResource(R.drawable.dot_grey_n);

            layout_dots.addView(dotView);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dotView.getLayoutParams();
            params.width = 13;
            params.height = 13;
            params.leftMargin = 4;
            params.rightMargin = 4;
            dotView.setLayoutParams(params);
            dot_view.add(dotView);
        }
        //初始第一个轮播点颜色为白色
        dot_view.get(0).setBackgroundResource(R.drawable.dot_white_n);
    }

}
