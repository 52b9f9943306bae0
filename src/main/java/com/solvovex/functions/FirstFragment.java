/*
 * Home feed screen that shows a top bar, a header with an ad carousel, a hot-tag grid and a
 * category menu, and a multi-column waterfall list filled page by page from the server. Header
 * pull, category selection and a returned search keyword each reset the shared paging fields and
 * dataList, then start a GetCenjoyTask. Footer pull starts one without a reset. The first
 * non-search response also fills the ad list and hot tags, each only once. The category menu
 * exists twice: once inside the list header and once pinned above the list. onScroll shows the
 * pinned copy only after the header copy has scrolled past it. While resumed, a scheduled executor
 * posts a message every 5 seconds, and the handler reacts by refreshing the list adapter.
 */
package com.solvovex.functions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvovex.CustomApplication;
import com.solvovex.base.fragment.BaseBarTintFragment;
import com.solvovex.functions.adapter.HorizontalMenuAdapter;
import com.solvovex.functions.adapter.HorizontalScrollMenuAdapter;
import com.solvovex.functions.adapter.ViewFlowImageAdapter;
import com.solvovex.functions.adapter.WaterFallAdapter;
import com.solvovex.functions.mainfirst.HotMoreContentActivity;
import com.solvovex.functions.mainfirst.HotMoreListActivity;
import com.solvovex.functions.mainfirst.MainDetailActivity;
import com.solvovex.functions.mainfirst.PublishActivity;
import com.solvovex.functions.mainfirst.SearchUserActivity;
import com.solvovex.functions.my.listener.GetCheckTask;
import com.solvovex.http.HttpInterfaces;
import com.solvovex.http.model.AdvBaseModel;
import com.solvovex.http.model.BaseDataObject;
import com.solvovex.http.model.CenjoyDataDetailObject;
import com.solvovex.http.model.CenjoyDataListObject;
import com.solvovex.http.model.CenjoyDataObject;
import com.solvovex.http.model.CenjoyObject;
import com.solvovex.thread.TaskBackgroundListener;
import com.solvovex.thread.TaskRunBackground;
import com.solvovex.util.UtilsToast;
import com.solvovex.util.view.HorizontalScrollMenu;
import com.solvovex.util.view.HorizontalScrollMenu.OnMenuSelectedListener;
import com.solvovex.util.view.viewflow.CircleFlowIndicator;
import com.solvovex.util.view.viewflow.ViewFlow;
import com.solvovex.util.widget.CustomTopBar;
import com.huewu.pla.lib.MultiColumnListView;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.huewu.pla.lib.view.PullToRefreshView;
import com.huewu.pla.lib.view.PullToRefreshView.OnFooterRefreshListener;
import com.huewu.pla.lib.view.PullToRefreshView.OnHeaderRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import xrz.solvovex.R;

public class FirstFragment extends BaseBarTintFragment implements MultiColumnListView.OnScrollListener,OnClickListener
{
	private View contentView;
	private PullToRefreshView pullToRefreshView;
	private View layout_adv,layout_menu1,layout_menu2;
	private HorizontalScrollMenu layout_menu_top,layout_menu_bottom;
	private ViewFlow viewflow;
	private CircleFlowIndicator viewflowindic;
	private MultiColumnListView waterFallListView;
	private View waterFallTopView_home;
	private CustomTopBar id_topbar;
	private ScheduledExecutorService scheduledExecutorService;
	private TextView tv_hot_more,tv_hot_tag;
	private GridView grid_menu1,grid_menu2;

	/**
	 * Reused buffer for getLocationOnScreen in onScroll; index 1 holds the screen Y.
	 */
	int[] locations = new int[2];
	int Y=0, Y2=0;
	
	private ViewFlowImageAdapter vfAdvAdapter;
	private WaterFallAdapter waterFallAdapter;
	private HorizontalMenuAdapter menu1Adapter;
	private HorizontalScrollMenuAdapter horizontalMenuAdapter;
	
	private ArrayList<CenjoyObject> dataList;
	private ArrayList<AdvBaseModel> pic_ids;
	private ArrayList<HashMap<String, String>> menu1Data ;
	private String[] menuNames,menuValues;
	/**
	 * Makes GetCheckTask run only on the first onStart of this fragment instance.
	 */
	private boolean IsFirst=true;
	
	   /**
	    * Receives the messages posted by ScrollTask, so notifyDataSetChanged runs on this
	    * handler's looper thread rather than on the executor thread. The null check covers a
	    * message arriving before init has created the adapter.
	    */
	   private Handler handler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	            if (waterFallAdapter != null) {
	                waterFallAdapter.notifyDataSetChanged();
	            }
	        }
	    };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The return value of super is ignored; this fragment's view is the layout inflated on the
		// next line.
		super.onCreateView(inflater, container, savedInstanceState);
		contentView = inflater.inflate(R.layout.fragment_mfirst, null);
		dataList=new ArrayList<CenjoyObject>();
		pic_ids=new ArrayList<AdvBaseModel>();
		menu1Data = new ArrayList<HashMap<String,String>>();
		init();
		// Must follow init: init installs empty menu arrays, and updateMenu replaces them only
		// when they are empty.
		updateMenu();
		return contentView;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		if(IsFirst)
		{
			IsFirst=false;
			new GetCheckTask(context).execute("");
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			// Clears the status-bar tint set in onResume; the try block keeps a tint failure from
			// breaking onStop.
			tintManager.setStatusBarTintResource(0);
			tintManager.setStatusBarAlpha(0.0f);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			// Stops the 5-second ticks. onResume creates a fresh executor, because a shut-down one
			// cannot be rescheduled.
			scheduledExecutorService.shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
			// The first tick comes 2 seconds after resume, then one every 5 seconds.
			scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 2, 5, TimeUnit.SECONDS);
			tintManager.setStatusBarTintResource(R.color.half_transparent_white);
			tintManager.setStatusBarAlpha(0.55f);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class ScrollTask implements Runnable {

        @Override
        public void run() {
            // Runs on the executor thread and only posts a message; the actual adapter refresh
            // happens in handler.
            synchronized (waterFallListView) {
                handler.obtainMessage().sendToTarget();
            }
        }
    }
	
	
	public void init()
	{

		id_topbar=(CustomTopBar)contentView.findViewById(R.id.id_topbar);
		id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.white1));
		id_topbar.setTopbarColor(getResources().getColor(R.color.transparent));
		id_topbar.setTopbarTitleDrawable(R.drawable.img_sousuo,0,0,0);
		id_topbar.setTopbarTitleGravity(Gravity.LEFT,Gravity.CENTER_VERTICAL);
		id_topbar.setTopbarTitle(" 搜索关键字");
		id_topbar.setTopbarTitleTextColor(getResources().getColor(R.color.lightgray));
		id_topbar.setTopbarTitleBackgroundDrawable(R.drawable.selector_input_text1);
		id_topbar.setTopbarTitlePadding(25, 10, 25, 10);
		id_topbar.setLeftBtn(R.drawable.selector_btn_grey1, R.drawable.img_btn_fujin1);
		id_topbar.setLeftBtnListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				CustomApplication.app.initLocation();
			}
		});
		id_topbar.setRightBtn(R.drawable.selector_btn_grey1, R.drawable.img_xiangji);
		id_topbar.setRightBtnListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Logged-in users open the publish screen directly; everyone else is sent to
				// goLoginOrRegister.
				if (CustomApplication.app.isLogin) //登录
				{
					Intent intent = new Intent();
					intent.setClass(context, PublishActivity.class);
					intent.putExtra("inType", "1");
					startActivity(intent);
				}
				else
				{
					goLoginOrRegister(null, 5, 0);
					
				}
			}
		});
		id_topbar.setTopbarCenterListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(context, SearchUserActivity.class);
				intent.putExtra("type", "1");
				// Request code 17 is the one onActivityResult checks for a search keyword.
				startActivityForResult(intent, 17);
			}
		});
		
		pullToRefreshView=(PullToRefreshView)contentView.findViewById(R.id.pullToRefreshView);
		waterFallListView=(MultiColumnListView)contentView.findViewById(R.id.waterFallListView);
		// Inflated separately and added as the list header below, so it scrolls with the items and
		// occupies list position 0.
		waterFallTopView_home = LayoutInflater.from(context).inflate(R.layout.fragment_mfirst_top, null);
		
		layout_adv=waterFallTopView_home.findViewById(R.id.layout_adv);
		viewflow= (ViewFlow) layout_adv.findViewById(R.id.viewflow);
		viewflowindic= (CircleFlowIndicator) layout_adv.findViewById(R.id.viewflowindic);
		
		
		layout_menu1=waterFallTopView_home.findViewById(R.id.layout_menu1);
		tv_hot_tag=(TextView)layout_menu1.findViewById(R.id.tv_hot_tag);
		tv_hot_more=(TextView)layout_menu1.findViewById(R.id.tv_hot_more);
		grid_menu1=(GridView)layout_menu1.findViewById(R.id.grid_menu1);
		
		tv_hot_more.setBackgroundResource(R.drawable.selector_btn_grey11);
		tv_hot_more.setOnClickListener(this);
		
		// This menu lives in the scrolling header, while layout_menu_top sits in the fragment
		// layout above the list. Both share one adapter and mirror each other's scroll.
		layout_menu_bottom=(HorizontalScrollMenu)waterFallTopView_home.findViewById(R.id.layout_menu_bottom);
		layout_menu_top=(HorizontalScrollMenu)contentView.findViewById(R.id.layout_menu_top);
		
		waterFallListView.addHeaderView(waterFallTopView_home);
		
		pullToRefreshView.setOnHeaderRefreshListener(new OnHeaderRefreshListener()
		{
			@Override
			public void onHeaderRefresh(PullToRefreshView view)
			{
				// The refresh indicator is dismissed at once rather than when data arrives. The
				// next lines switch back to category mode and restart from page 1.
				view.onHeaderRefreshComplete();
				IsSearch=false;
				IsEnd=false;
				page=1;
				dataList.clear();
				waterFallAdapter.dataList=dataList;
				waterFallAdapter.notifyDataSetChanged();
				TaskRunBackground.RunTaskWithMsg(context, new GetCenjoyTask(), context.getResources().getString(R.string.message_loading));
			}
		});
		pullToRefreshView.setOnFooterRefreshListener(new OnFooterRefreshListener()
		{
			@Override
			public void onFooterRefresh(PullToRefreshView view)
			{
				view.onFooterRefreshComplete();
				// IsEnd is set by GetCenjoyTask after a page shorter than pagesize.
				if(IsEnd)
				{
					UtilsToast.showToastShort(context, "暂无更多数据");
				}
				else
				{
					TaskRunBackground.RunTaskWithMsg(context, new GetCenjoyTask(), context.getResources().getString(R.string.message_loading));
				}
			}
		});
		
		dataList.clear();
		waterFallAdapter=new WaterFallAdapter(context,dataList);
		waterFallListView.setAdapter(waterFallAdapter);
		
		// Replaces the list created in onCreateView, so this instance is the one vfAdvAdapter
		// holds and GetCenjoyTask fills.
		pic_ids=new ArrayList<AdvBaseModel>();
		vfAdvAdapter=new ViewFlowImageAdapter(context, pic_ids);
		menu1Data = new ArrayList<HashMap<String,String>>();
		grid_menu1.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent intent = new Intent();
				intent.setClass(context, HotMoreContentActivity.class);
				// The cast works because HashMap implements Serializable.
				intent.putExtra("tag_map", (Serializable) menu1Data.get(position));
				startActivity(intent);
			}
		});
		
		// Empty arrays give the menus a valid adapter until updateMenu installs the real names.
		menuNames=new String[0];
		menuValues=new String[0];
		horizontalMenuAdapter=new HorizontalScrollMenuAdapter(context, Arrays.asList(menuNames));
		layout_menu_bottom.setAdapter(horizontalMenuAdapter);
		layout_menu_top.setAdapter(horizontalMenuAdapter);
		// Each scroller is linked to the other, so scrolling either one scrolls both.
		layout_menu_bottom.setSyncHorizontalScrollView(layout_menu_top.getHorizontalScrollView());
		layout_menu_top.setSyncHorizontalScrollView(layout_menu_bottom.getHorizontalScrollView());
		layout_menu_bottom.setOnMenuSelectedListener(new OnMenuSelectedListener()
		{
			@Override
			public void onMenuSelected(int position)
			{
				// A selection in the header menu is mirrored to the pinned menu and reloads the
				// feed. The pinned menu's own listener only forwards its position back here.
				layout_menu_top.setSelectedItem(position);
				IsSearch=false;
				IsEnd=false;
				// menuValues is parallel to menuNames by index; for example, position 1 gives
				// catid "4".
				catid=menuValues[position];
				page=1;
				dataList.clear();
				waterFallAdapter.dataList=dataList;
				waterFallAdapter.notifyDataSetChanged();
				TaskRunBackground.RunTaskWithMsg(context, new GetCenjoyTask(), context.getResources().getString(R.string.message_loading));
			}
		});
		
		layout_menu_top.setOnMenuSelectedListener(new OnMenuSelectedListener()
		{
			@Override
			public void onMenuSelected(int position)
			{
				layout_menu_bottom.setSelectedItem(position);
			}
		});
		
		waterFallListView.setOnScrollListener(this);
		waterFallListView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id)
			{
				// Position 0 is the header view, so list position p maps to dataList index p-1;
				// for example, the first feed item is at p=1, which is index 0.
				if(position!=0)
				{
					Intent intent=new Intent();
					intent.setClass(context, MainDetailActivity.class);
					intent.putExtra("model", (Serializable) dataList.get(position-1));
					startActivity(intent);
				}
			}
		});
	}
	
	
	@Override
	public void onScroll(int scrollY)
	{
		// Hides the pinned menu while the header menu is still below it on screen, as long as the
		// last visible position is at most 10. For example, with the pinned menu at Y=150 and the
		// header menu at 600, the pinned menu is hidden. Once scrolling moves the header menu to
		// Y=100, the pinned one shows.
		layout_menu_top.getLocationOnScreen(locations);    
		Y  =  locations[ 1 ]; 
		layout_menu_bottom.getLocationOnScreen(locations);    
		int Y1  =  locations[ 1 ]; 
		int position= waterFallListView.getLastVisiblePosition();
		
		if(Y<Y1&&position<=10)
		{
			layout_menu_top.setVisibility(View.INVISIBLE);
		}
		else
		{
			layout_menu_top.setVisibility(View.VISIBLE);
		}
		
		
	}

	public void updateVFlowAdv() {
		viewflow.setAdapter(vfAdvAdapter);
		// Called once, when the first category response brings ads, so the carousel starts only if
		// ads exist.
		viewflow.setSideBuffer(3);
		viewflow.setFlowIndicator(viewflowindic);
		viewflow.setTimeSpan(4500); //4.5秒自动轮播
		viewflow.setSelection(2000); //设置初始位置
		viewflow.startAutoFlowTimer(); 
		viewflow.setViewGroup(waterFallListView);
	}
	
	/**
	 * 
	 * 更新热门标签
	 */
	public void updateMenuHot() 
	{
		int size = menu1Data.size();
		// Four items fit across the screen. For example, widthPixels 1080 gives itemWidth 268 and
		// itemHeight 268/6*5 = 44*5 = 220, using integer division. For 4 tags the grid width is
		// 4*(268+5)-5 = 1087. One column per tag puts every tag in a single row.
		int itemWidth = CustomApplication.app.displayMetrics.widthPixels / 4-2;//一个Item中的ImageView宽高
		int itemHeight = itemWidth/6*5;
		int gridviewWidth = size * (itemWidth + 5) - 5;//item宽度和间距 
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		grid_menu1.setLayoutParams(params);
		grid_menu1.setColumnWidth(itemWidth);
		grid_menu1.setHorizontalSpacing(5);
		grid_menu1.setStretchMode(GridView.NO_STRETCH);
		grid_menu1.setNumColumns(menu1Data.size());
		menu1Adapter = new HorizontalMenuAdapter(context, menu1Data,itemWidth,itemHeight);
		grid_menu1.setAdapter(menu1Adapter);
	}
	
	public void updateMenu() 
	{
		// Fills the defaults only while no names are set, so later calls keep the existing menu.
		if(menuNames==null||menuNames.length==0)
		{
		menuNames=new String[]{"推荐","女神","男神","美食","二次元","萌宠","健身","校园","旅行"};
		menuValues=new String[]{"0","4","3","9","10","11","12","13","14"};
		horizontalMenuAdapter=new HorizontalScrollMenuAdapter(context, Arrays.asList(menuNames));
		layout_menu_bottom.setAdapter(horizontalMenuAdapter);
		layout_menu_top.setAdapter(horizontalMenuAdapter);
		}
	}
	
	/**
	 * Paging state shared by the refresh listeners, menu selection, onActivityResult and
	 * GetCenjoyTask. Each reset path sets page back to 1 and clears IsEnd before starting a task.
	 */
	private String catid="0";
	private int page=1;
	private int pagesize=10;
	private boolean IsEnd=false;
	private String keyword="";
	private String type="1";
	private boolean IsSearch=false;
	public class GetCenjoyTask implements TaskBackgroundListener

	{
		/**
		 * TaskMain only stores the response here, and OnTaskSuccess reads it and does all list and
		 * view updates.
		 */
		BaseDataObject dataObj=null;
		@Override
		public boolean TaskMain()
		{
			HttpInterfaces interfaces=new HttpInterfaces(context);
			// IsSearch chooses the search endpoint with keyword and type, or the category feed
			// with catid. page and pagesize are sent as strings.
			if(IsSearch)
				dataObj=interfaces.search(keyword,type,page+"",pagesize+"");
			else
				dataObj=interfaces.cenjoy(catid, page+"", pagesize+"");
			// Returns true even when dataObj is null; OnTaskSuccess reports that case with a
			// toast.
			return true;
		}
		
		@Override
		public boolean OnTaskSuccess()
		{
			try
			{
				// A status of 1 marks success. Any other status shows the server message, and a
				// null response shows a generic toast.
				if(dataObj!=null&&dataObj.getStatus()==1)
				{
					ArrayList<CenjoyObject> tmpObjs;
					if(IsSearch)
					{
						// The concrete response class depends on which endpoint TaskMain called,
						// so the cast follows IsSearch.
						CenjoyDataDetailObject detailObj=(CenjoyDataDetailObject)dataObj;
						tmpObjs=detailObj.getData();
					}
					else
					{
						CenjoyDataListObject obj=(CenjoyDataListObject)dataObj;
						
						// Ads are loaded only while pic_ids is empty, so later pages and refreshes
						// do not duplicate them.
						if(pic_ids!=null&&pic_ids.size()==0)
						{
							pic_ids.addAll(obj.getMore());
							if(pic_ids.size()>0)
								updateVFlowAdv();
						}
						// Hot tags likewise load once, taken from the first data element.
						if(obj.getData()!=null&&obj.getData().size()>0
								&&menu1Data!=null&&menu1Data.size()==0)
						{
							menu1Data.addAll(((CenjoyDataObject) obj.getData().get(0)).getHot());
							updateMenuHot();
						}
						tmpObjs=((CenjoyDataObject) obj.getData().get(0)).getCenjoy();
					}
					// A full page advances to the next page, and a short page marks the end. With
					// pagesize 10, a page of 10 items moves page to 2, while 7 items set IsEnd so
					// the next footer pull only shows a toast.
					if(tmpObjs!=null&&tmpObjs.size()>=pagesize)
					{
						page++;
					}
					else
					{
						IsEnd=true;
					}
					// Appends, so footer loads accumulate; the reset paths clear dataList before
					// loading.
					dataList.addAll(tmpObjs);
					waterFallAdapter.dataList=dataList;
					waterFallAdapter.notifyDataSetChanged();
				}
				else 
				{
					if(dataObj!=null)
						UtilsToast.showToastShort(context, dataObj.getMessage());
					else
						UtilsToast.showToastShort(context, "请求失败");
				}
			}catch(Exception e)
			{
				// Any exception, such as a failed cast or missing data, is printed and the list is
				// left unchanged.
				e.printStackTrace();
			}
			return true;
		}
		
		@Override
		public boolean OnTaskFail()
		{
			return true;
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tv_hot_more:
				Intent intent=new Intent();
				intent.setClass(context, HotMoreListActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode,resultCode,data);
		// Only RESULT_OK from request 17 switches to search mode. Search then stays on until a
		// header refresh or menu selection sets IsSearch back to false.
		if (resultCode==Activity.RESULT_OK){
			switch (requestCode){
				case 17:
					keyword=data.getStringExtra("keyword");
					IsSearch = true;
					IsEnd=false;
					page=1;
					dataList.clear();
					waterFallAdapter.dataList=dataList;
					waterFallAdapter.notifyDataSetChanged();
					TaskRunBackground.RunTaskWithMsg(context, new GetCenjoyTask(), context.getResources().getString(R.string.message_loading));
					break;
			}
		}
	}
}
