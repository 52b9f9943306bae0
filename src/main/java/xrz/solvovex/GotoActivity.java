/*
 * Shows the entry screen that comes before the main screen: a full-screen background, two logos
 * sized from the screen width, and three buttons. onCreate inflates the layout and calls init.
 * init finds the views, styles and then hides the top bar, and sets this activity as the click
 * listener for all three buttons, so onClick routes them by view id. Register and login pass the
 * main layout to the inherited goLoginOrRegister. The try button opens the main activity and
 * closes this one.
 */
package xrz.solvovex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solvovex.CustomApplication;
import com.solvovex.base.BaseBarTintActivity;
import com.solvovex.util.widget.CustomTopBar;

/**
 * @ClassName: GotoActivity 
 * @Description: App类
 */
public class GotoActivity extends BaseBarTintActivity implements View.OnClickListener {
	private CustomTopBar id_topbar;
	private LinearLayout layout_main;
	private ImageView iv_logo1, iv_logo2;
	private Button btn_register, btn_login, btn_try;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goto);
		init();
	}

	/**
	 * @Title: init 
	 * @Description: 初始化
	 */
	public void init(){
		id_topbar = (CustomTopBar) findViewById(R.id.id_topbar);
		id_topbar.setTopbarTitle("首页");
		id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.transparent));
		id_topbar.setTopbarLeftLayoutHide();
		id_topbar.setTopbarRightLayoutHide();
		id_topbar.setTopbarColor(getResources().getColor(R.color.sky_blue));
		// The bar is fully titled and colored before it is set GONE, so making it visible again
		// shows it already styled.
		id_topbar.setVisibility(View.GONE);
		layout_main = (LinearLayout) findViewById(R.id.layout_main);
		layout_main.setBackground(getResources().getDrawable(R.drawable.welcome_bg));
		btn_register = (Button) findViewById(R.id.btn_register);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_try = (Button) findViewById(R.id.btn_try);
		iv_logo1 = (ImageView) findViewById(R.id.iv_logo1);
		iv_logo2 = (ImageView) findViewById(R.id.iv_logo2);
		LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) iv_logo1.getLayoutParams();
		// Integer division runs first: on a 1080-pixel-wide screen 1080/4 is 270, and times 3
		// gives 810. The second logo gets 1080/2 = 540.
		layoutParams1.width = CustomApplication.app.getScreenSize().widthPixels/4*3;
		LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) iv_logo2.getLayoutParams();
		layoutParams2.width = CustomApplication.app.getScreenSize().widthPixels/2;
		iv_logo1.setLayoutParams(layoutParams1);
		iv_logo2.setLayoutParams(layoutParams2);
		btn_register.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		btn_try.setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Register and login make the same inherited call and differ only in the second argument,
		// 4 versus 3.
		case R.id.btn_register:
			//注册
			goLoginOrRegister(layout_main, 4, 1);
			break;
		case R.id.btn_login:
			//登陆
			goLoginOrRegister(layout_main, 3, 1);
			break;
		case R.id.btn_try:
			//先逛逛
			Intent intent = new Intent();
			intent.setClass(GotoActivity.this, SolvovexMainActivity.class);
			startActivity(intent);
			// finish removes this screen, so Back from the main activity does not return here.
			finish();
			break;
		default:
			break;
		}
	}
}
