package com.solvovex;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvovex.base.BaseBarTintActivity;
import com.solvovex.util.widget.CustomTopBar;

import xrz.solvovex.R;

/**
 * Shows the web page of the "url" extra under a top bar titled with the "title" extra. Every
 * caller sends type "01" (a page by url), the only kind there is.
 */
public class MainWebActivity extends BaseBarTintActivity {

	private CustomTopBar id_topbar;
	private WebView web_main;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_web);
		init();
	}

	@Override
	protected void onStart() {
		super.onStart();
		tintManager.setStatusBarTintResource(R.drawable.bg_header);// 设置上方状态栏设置背景
		tintManager.setStatusBarAlpha(0.55f);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		tintManager.setStatusBarTintResource(0);
		tintManager.setStatusBarAlpha(0f);
	}

	public void init() {
		id_topbar = (CustomTopBar) findViewById(R.id.id_topbar);
		id_topbar.setTopbarTitle(getIntent().getStringExtra("title"));
		id_topbar.setTopbarTitleTextColor(getResources().getColor(R.color.black));
		id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.white));
		id_topbar.setTopbarRightLayoutHide();
		id_topbar.setTopbarColor(getResources().getColor(R.color.white));
		id_topbar.setLeftBtn(R.drawable.selector_btn_grey1, R.drawable.img_btn_back);
		id_topbar.setLeftBtnListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		web_main = (WebView) findViewById(R.id.web_main);
		web_main.getSettings().setJavaScriptEnabled(true);
		// Links open inside this view instead of handing off to a browser.
		web_main.setWebViewClient(new WebViewClient());
		web_main.loadUrl(getIntent().getStringExtra("url"));
	}
}
