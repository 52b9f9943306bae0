/*
 * Hosts five tabs, each with its own FrameLayout container and lazily created fragment, switching
 * between them by toggling container visibility rather than replacing fragments. A button click
 * sets clickIndex and, if it differs from selectIndex, posts it to a main-thread Handler. The
 * handler creates the tab's fragment when it is missing or not alive, attaches it with navigateTo
 * and shows its container. Tabs 3 and 4 require a login; without one the handler opens
 * goLoginOrRegister and keeps the old selection. After each message setButtonChecked redraws the
 * buttons from selectIndex, and onResume can replay the last click through the static IsClicked
 * flag.
 */
package xrz.solvovex;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solvovex.CustomApplication;
import com.solvovex.ExitApplication;
import com.solvovex.base.activity.BaseBarTintFragmentActivity;
import com.solvovex.base.fragment.BaseBarTintFragment;
import com.solvovex.functions.FirstFragment;
import com.solvovex.functions.FourthFragment;
import com.solvovex.functions.MyFragment;
import com.solvovex.functions.SecondFragment;
import com.solvovex.functions.ThirdFragment;

import java.util.ArrayList;

public class SolvovexMainActivity extends BaseBarTintFragmentActivity implements
		View.OnClickListener {
	/**
	 * Static and shared across instances; onResume clears it and replays clickIndex when it is
	 * true.
	 */
	public static boolean IsClicked=false;
	private BaseBarTintFragment[] fragments;
	private FrameLayout container;
	private LinearLayout layout_nav_bottom,layout_main;
	private ArrayList<RadioButton> nav_btns;
	/**
	 * This array and the three after it are parallel by index: button i, nav layout i, tag i and
	 * container i form tab i. init loops over nav_btns_id.length for all of them, so their lengths
	 * must match.
	 */
	private int[] nav_btns_id={R.id.home_btn_nav01,R.id.home_btn_nav02,
			R.id.home_btn_nav03,R.id.home_btn_nav04,R.id.home_btn_nav05};
	private RelativeLayout[] layout_navs;
	private int[] layout_navs_id={R.id.layout_nav01,R.id.layout_nav02,
			R.id.layout_nav03,R.id.layout_nav04,R.id.layout_nav05};
	private String[] fragment_tags={
			"Fragment1","Fragment2","Fragment3","Fragment4","Fragment5"};
	private int[] flayout_ids={R.id.container,R.id.container1,
			R.id.container2,R.id.container3,R.id.container4};
	private FrameLayout[] layout_containers;
	private Handler mainHandler;
	/**
	 * selectIndex -1 means no tab has been committed yet.
	 */
	private int selectIndex=-1,clickIndex=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tab);
		init();
		updateUI();
		// After a recreation this call is skipped, but the new instance still has selectIndex -1,
		// so onResume clicks clickIndex instead.
		if (savedInstanceState == null) {
			performClickBtn(0);
		}
	}
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState){
		super.onRestoreInstanceState(savedInstanceState);
	}
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On a fresh launch the message posted from onCreate has not been handled yet, so
		// selectIndex is still -1 and a second message for tab 0 is posted. The handler then only
		// re-shows the existing fragment unless it reports not alive. A tab refused while logged
		// out keeps its index in clickIndex, so a replay retries it.
		if(IsClicked || selectIndex==-1){
			IsClicked=false;
			performClickBtn(clickIndex);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void init() {
		fragments=new BaseBarTintFragment[fragment_tags.length];
		layout_containers=new FrameLayout[flayout_ids.length];
		
		nav_btns=new ArrayList<RadioButton>(); 
		layout_navs=new RelativeLayout[layout_navs_id.length];
		for(int i=0;i<nav_btns_id.length;i++){
			RadioButton nav_btn=(RadioButton) findViewById(nav_btns_id[i]);
			nav_btn.setOnClickListener(this);
			nav_btns.add(nav_btn);
			
			RelativeLayout layout_nav=(RelativeLayout) findViewById(layout_navs_id[i]);
			layout_navs[i]=layout_nav;
			
			layout_containers[i]=(FrameLayout) findViewById(flayout_ids[i]);
		}
		layout_main=(LinearLayout) findViewById(R.id.layout_main);
		// Same view as layout_containers[0], since both use R.id.container.
		container=(FrameLayout) findViewById(R.id.container);
		layout_nav_bottom=(LinearLayout) findViewById(R.id.layout_nav_bottom);
		mainHandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				boolean ischecked=true;
				// The message code is the tab index, which selects the fragment slot, container id
				// and tag.
				final int index=msg.what;
				switch (msg.what) {
					case 0:
						// navigateTo attaches each tab's fragment into that tab's own container
						// under its own tag, so earlier tabs stay attached while hidden.
						if (fragments[index] == null || !fragments[index].isAlive()) {
							fragments[index] = new FirstFragment();
							navigateTo(fragments[index],flayout_ids[index],fragment_tags[index]);
						}
						setViewVisibility(index);
						break;
					case 1:
						if (fragments[index] == null || !fragments[index].isAlive()) {
							fragments[index] = new SecondFragment();
							navigateTo(fragments[index],flayout_ids[index],fragment_tags[index]);
						}
						setViewVisibility(index);
						break;
					case 2:
						if (fragments[index] == null || !fragments[index].isAlive()) {
							fragments[index] = new ThirdFragment();
							navigateTo(fragments[index],flayout_ids[index],fragment_tags[index]);
						}
						setViewVisibility(index);
						break;
					case 3:
						if (CustomApplication.app.isLogin) {
							if (fragments[index] == null || !fragments[index].isAlive()) {
								fragments[index] = new FourthFragment();
								
								navigateTo(fragments[index],flayout_ids[index],fragment_tags[index]);
							}
							setViewVisibility(index);
						}else{
							// not logged in: keep the previous tab selected and ask for login
							ischecked=false;
							goLoginOrRegister(layout_main,5,0);
						}
						break;
					case 4:
						if (CustomApplication.app.isLogin) {
							if (fragments[index] == null || !fragments[index].isAlive()) {
								fragments[index] = new MyFragment();
								navigateTo(fragments[index],flayout_ids[index],fragment_tags[index]);
							}
							setViewVisibility(index);
						}
						else{
							// Same refusal as tab 3, and selectIndex is left unchanged.
							ischecked=false;
							goLoginOrRegister(layout_main,5,0);
						}
						break;
					default:
						break;
				}
				if(ischecked){
					selectIndex=index;
				}
				// Example: on tab 1 while logged out, clicking tab 3 leaves selectIndex at 1, so
				// button 1 is re-checked and button 3, checked by the click itself, is cleared.
				setButtonChecked(selectIndex);
			}
			
		};
	}
	
	/**
	 * Shows only the container at index and hides every other one with GONE, calling the
	 * fragments' onResume and onStop directly. Each call is wrapped so an exception from one
	 * fragment does not stop the loop.
	 */
	public void setViewVisibility(int index){
		for(int i=0;i<layout_containers.length;i++){
			if(index==i){
				if(fragments[i]!=null){
					try {
						fragments[i].onResume();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				layout_containers[i].setVisibility(View.VISIBLE);
			}else{
				if(fragments[i]!=null){
					try {
						fragments[i].onStop();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				layout_containers[i].setVisibility(View.GONE);
			}
		}
	}

	public void updateUI() {

	}
	
	@Override
	public void onClick(View v) {
		final int v_id = v.getId();
		switch (v_id) {
		case R.id.home_btn_nav01: {
			clickIndex=0;
		}
			break;
		case R.id.home_btn_nav02: {
			clickIndex=1;
		}
			 break;
		case R.id.home_btn_nav03:
			clickIndex=2;
			break;
		case R.id.home_btn_nav04:
			clickIndex=3;
			break;
		case R.id.home_btn_nav05: {
			clickIndex=4;
		}
			break;
		default:
			break;
		}
		// Clicking the tab that is already selected posts nothing.
		if(selectIndex!=clickIndex){
			Message msg=new Message();
			msg.what=clickIndex;
			mainHandler.sendMessage(msg);
			System.out.println("onClick"+clickIndex);
		}
	}
	
	/**
	 * Checks only the button at index and unchecks the rest; with -1 every button ends up
	 * unchecked.
	 */
	private void setButtonChecked(int index) {
		for(int i=0;i<nav_btns.size();i++){
			if(index==i){
				nav_btns.get(i).setChecked(true);
			}else{
				nav_btns.get(i).setChecked(false);
			}
		}
	}
	public void performClickBtn(int i) {
		// Skips the click when init has not run yet or the index is past the end of the list.
		if(nav_btns!=null && i<nav_btns.size()){
			nav_btns.get(i).performClick();
		}

	}
	/**
	 * Time of the last "press again" toast; starting at 0 makes the first back press on tab 0 show
	 * it.
	 */
	long mExitTime=0;
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag;
		if(event.getKeyCode()==KeyEvent.KEYCODE_BACK && 
				event.getAction()== KeyEvent.ACTION_DOWN && event.getRepeatCount()==0){
			// back goes to the first tab first, then needs a second press within 2s to exit
			if(selectIndex!=0){
				performClickBtn(0);
			}else{
				if((System.currentTimeMillis()-mExitTime)>2000){
					Toast.makeText(this, "再次点击返回退出", Toast.LENGTH_SHORT).show();
					mExitTime=System.currentTimeMillis();
				}else{
					ExitApplication.getInstance().exitAndFinishAllActivity();
				}
			}
			// Consuming the event keeps the default back handling from finishing the activity.
			flag=true;
		}else{
			flag=super.dispatchKeyEvent(event);
		}
		return flag;
	}
}
