/*
 * Hosts a two-page pager whose pages, a DongtaiFragment and an IwantFragment, sit in one list
 * shared by the adapter and by the lifecycle forwarding. Tab clicks and swipes both end in the
 * same indicator update. A click calls setCurrentItem, and the page listener then shows one marker
 * image, hides the other and calls onResume on the newly selected page. onResume and onStop set or
 * clear the status-bar tint and forward the lifecycle call only to the page currently shown.
 */
package com.solvovex.functions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvovex.CustomApplication;
import com.solvovex.base.fragment.BaseBarTintFragment;
import com.solvovex.base.fragment.BaseContainerFragment;
import com.solvovex.functions.mainfirst.PublishActivity;
import com.solvovex.functions.mainthree.DongtaiFragment;
import com.solvovex.functions.mainthree.IwantFragment;

import java.util.ArrayList;

import xrz.solvovex.R;

public class ThirdFragment extends BaseBarTintFragment implements View.OnClickListener {

    private View contentView;

    private LinearLayout layout_dongtai;
    private LinearLayout layout_iwant;
    private TextView tv_dongtai, tv_iwant;
    private ImageView iv_topbar_right, iv_dongtai, iv_iwant;

    ArrayList<BaseContainerFragment> fragments;
    private ViewPager viewpager_content;
    private ViewPagerAdapter viewpager_content_adapter;

    private String type = "1";
    private String option = "1";

    private int page = 1;
    private int pagesize = 20;
    private String longitude = "";
    private String latitude = "";


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        contentView = inflater.inflate(R.layout.fragment_mthird, null);
        // Must run before init, which hands this list to the pager adapter; in the other order the
        // adapter would get a null list.
        initFragments();
        init();
        return contentView;
    }

    @Override

    public void onStop() {
        super.onStop();
        try {
            // Tint resource 0 and alpha 0 remove the status-bar tint while this screen is not
            // visible; onResume sets it again.
            tintManager.setStatusBarTintResource(0);
            tintManager.setStatusBarAlpha(0);
            // Only the visible page gets onStop from here, and positions other than 0 or 1 are
            // ignored. Any exception is printed and swallowed rather than propagated.
            int position = viewpager_content.getCurrentItem();
            if (position == 0) {
                fragments.get(position).onStop();
            } else if (position == 1) {
                fragments.get(position).onStop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Half-transparent white tint at alpha 0.55 while this screen is shown.
            tintManager.setStatusBarTintResource(R.color.half_transparent_white);
            tintManager.setStatusBarAlpha(0.55f);
            // Forwards onResume to the visible page only, so that page can refresh when the host
            // returns to this tab.
            int position = viewpager_content.getCurrentItem();
            if (position == 0) {
                fragments.get(position).onResume();
            } else if (position == 1) {
                fragments.get(position).onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init() {
        layout_dongtai = (LinearLayout) contentView.findViewById(R.id.layout_dongtai);
        layout_iwant = (LinearLayout) contentView.findViewById(R.id.layout_iwant);
        tv_dongtai = (TextView) contentView.findViewById(R.id.tv_dongtai);
        tv_iwant = (TextView) contentView.findViewById(R.id.tv_iwant);
        iv_topbar_right = (ImageView) contentView.findViewById(R.id.iv_topbar_right);//发布
        iv_dongtai = (ImageView) contentView.findViewById(R.id.iv_dongtai);
        iv_iwant = (ImageView) contentView.findViewById(R.id.iv_iwant);
        viewpager_content = (ViewPager) contentView.findViewById(R.id.viewpager_content);
        // The adapter takes a FragmentActivity, so context must be a
        // FragmentActivity or this cast throws ClassCastException.
        viewpager_content_adapter = new ViewPagerAdapter((FragmentActivity) context, fragments);
        viewpager_content.setAdapter(viewpager_content_adapter);
        // Swipes and tab clicks both reach TPageChangeListener, which keeps the marker images in
        // step with the current page.
        viewpager_content.setOnPageChangeListener(new TPageChangeListener());

        layout_dongtai.setOnClickListener(this);
        layout_iwant.setOnClickListener(this);
        iv_topbar_right.setOnClickListener(this);
    }

    public void initFragments() {
        fragments = new ArrayList<BaseContainerFragment>();
        DongtaiFragment dongtaiFragment = new DongtaiFragment();
        fragments.add(dongtaiFragment);
        IwantFragment iwantFragment = new IwantFragment();
        fragments.add(iwantFragment);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_dongtai:
                viewpager_content_adapter.notifyDataSetChanged();
                iv_dongtai.setVisibility(View.VISIBLE);
                iv_iwant.setVisibility(View.INVISIBLE);
                // If the page actually changes, the pager calls onPageSelected, which repeats this
                // marker update and resumes the page. Clicking the tab already shown only sets the
                // markers.
                viewpager_content.setCurrentItem(0);
                break;
            case R.id.layout_iwant:
                viewpager_content_adapter.notifyDataSetChanged();
                iv_dongtai.setVisibility(View.INVISIBLE);
                iv_iwant.setVisibility(View.VISIBLE);
                viewpager_content.setCurrentItem(1);
                break;
            case R.id.iv_topbar_right:
                // Publishing needs a login. Logged-in users open PublishActivity with inType "2";
                // all others go through the base class's goLoginOrRegister with the arguments 5
                // and 0.
                if (CustomApplication.app.isLogin) {
                    Intent intent = new Intent();
                    intent.setClass(context, PublishActivity.class);
                    intent.putExtra("inType", "2");
                    startActivity(intent);
                } else {
                    goLoginOrRegister(v, 5, 0);
                }
                break;//发布
            default:
                break;
        }

    }

    /**
     * Pages come from the same list instance the outer fragment uses, so index i here and in
     * onResume and onStop is the same Fragment. The child fragment manager is used because the
     * pages are nested inside this fragment.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<BaseContainerFragment> fragments;
        private Activity activity;

        public ViewPagerAdapter(FragmentActivity activity, ArrayList<BaseContainerFragment> dataList) {
            super(ThirdFragment.this.getChildFragmentManager());
            this.activity = activity;
            this.fragments = dataList;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when its manager holds no fragment for the
            // position, so each prebuilt instance is handed over and then kept by the child
            // manager.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    private class TPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Indices 0 and 1 follow the order in initFragments; any other index leaves the
            // markers unchanged.
            switch (arg0) {
                case 0:
                    iv_dongtai.setVisibility(View.VISIBLE);
                    iv_iwant.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    iv_dongtai.setVisibility(View.INVISIBLE);
                    iv_iwant.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
            // Calls onResume directly on the newly selected page so it can refresh on each switch;
            // an index outside the list would throw IndexOutOfBoundsException.
            fragments.get(arg0).onResume();
        }

    }

}
