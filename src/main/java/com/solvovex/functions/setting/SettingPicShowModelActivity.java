/*
 * Lets the user pick how pictures are shown from three rows, each paired with a flag image that
 * can show a tick. init reads the static CustomConstants.IsPicHighQ to decide which row starts
 * ticked. onClick, shared by all three rows, rewrites that flag and moves the tick. The flag is
 * the only state involved, and because it is a static field the choice is visible to any code that
 * reads it while the process keeps it.
 */
package com.solvovex.functions.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solvovex.CustomConstants;
import com.solvovex.base.BaseBarTintActivity;
import com.solvovex.util.widget.CustomTopBar;

import xrz.solvovex.R;

/**
 * 通用
 *
 */
public class SettingPicShowModelActivity extends BaseBarTintActivity implements
        OnClickListener {

    private LinearLayout layout_pic_intelligence;
    private LinearLayout layout_pic_highq;
    private LinearLayout layout_pic_lowq;

    private ImageView iv_flag_n, iv_flag_h, iv_flag_l;

    /**
     * Builds the screen and marks the low-quality row. The choice sets CustomConstants.IsPicHighQ,
     * which the detail screens read; every create marks high quality when that flag is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting_picshowmodel);

        init();
        updateUI();
    }

    /**
     * Each time the screen becomes visible, the inherited tintManager gets the header drawable as
     * the status-bar tint at 0.55 alpha.
     */
    @Override
    protected void onStart() {
        super.onStart();
        tintManager.setStatusBarTintResource(R.drawable.bg_header); // 设置状态栏资源
        tintManager.setStatusBarAlpha((float) 0.55);
    }

    /**
     * Clears the tint resource and alpha that onStart set.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        tintManager.setStatusBarTintResource(Color.TRANSPARENT);
        tintManager.setStatusBarAlpha(0);
    }

    private CustomTopBar id_topbar;

    /**
     * Called from onCreate after setContentView, which every findViewById here depends on. Both
     * top-bar buttons simply finish the screen.
     */
    public void init() {
        id_topbar = (CustomTopBar) findViewById(R.id.id_topbar);
        // 头部文字
        id_topbar.setTopbarTitle("通用");
        id_topbar.setTopbarTitleTextColor(getResources().getColor(R.color.black));
        // 标题栏背景色
        id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.white));

        id_topbar.setTopbarRightLayoutHide();

        id_topbar.setTopbarColor(getResources().getColor(R.color.white));
        id_topbar.setLeftBtn(R.drawable.selector_btn_grey1, R.drawable.img_btn_back);
        id_topbar.setLeftBtnListener(new OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        id_topbar.setRightBtn(R.drawable.selector_btn_grey1, R.drawable.img_close_btn);
        id_topbar.setRightBtnListener(new OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        layout_pic_intelligence = (LinearLayout) findViewById(R.id.layout_pic_intelligence);
        layout_pic_highq = (LinearLayout) findViewById(R.id.layout_pic_highq);
        layout_pic_lowq = (LinearLayout) findViewById(R.id.layout_pic_lowq);

        iv_flag_n = (ImageView) findViewById(R.id.iv_flag_n);
        iv_flag_h = (ImageView) findViewById(R.id.iv_flag_h);
        iv_flag_l = (ImageView) findViewById(R.id.iv_flag_l);

        iv_flag_n.setImageResource(0);      //默认选中低质
        // There are only two outcomes at start: true ticks the high row and false ticks the low
        // row, so the intelligent row is never ticked here.
        iv_flag_h.setImageResource(CustomConstants.IsPicHighQ ? R.drawable.img_yes_flag : 0);
        iv_flag_l.setImageResource(CustomConstants.IsPicHighQ ? 0 : R.drawable.img_yes_flag);

        layout_pic_intelligence.setOnClickListener(this);
        layout_pic_highq.setOnClickListener(this);
        layout_pic_lowq.setOnClickListener(this);

    }

    public void updateUI() {

    }

    @Override
    public void onClick(View v) {
        // Clearing all three ticks first and then ticking the tapped row keeps exactly one row
        // marked.
        iv_flag_n.setImageResource(0);
        iv_flag_h.setImageResource(0);
        iv_flag_l.setImageResource(0);
        // Only the high-quality row loads the big pictures.
        CustomConstants.IsPicHighQ = v.getId() == R.id.layout_pic_highq;
        switch (v.getId()) {
            case R.id.layout_pic_intelligence:
                iv_flag_n.setImageResource(R.drawable.img_yes_flag);
                break;
            case R.id.layout_pic_highq:
                iv_flag_h.setImageResource(R.drawable.img_yes_flag);
                break;
            case R.id.layout_pic_lowq:
                iv_flag_l.setImageResource(R.drawable.img_yes_flag);
                break;
            default:
                break;
        }
    }
}
