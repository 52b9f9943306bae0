/*
 * Shows a paged two-column waterfall of items for one tag, passed in the launching Intent as the
 * "tag_map" extra, under a header with the tag image and a three-entry menu. onCreate runs init,
 * which reads the tag, wires the views and listeners, and finishes the activity when the map is
 * null or empty; updateUI and updateMenu run only when the tag exists. Pull-down refresh and menu
 * selection reset page, IsEnd and the list before starting GetCenjoyTask, while pull-up starts it
 * only when IsEnd is false. The task fetches one page and appends it to dataList, which the
 * adapter shares by reference. The header menu and a second copy laid over the list share one
 * adapter and mirror selection and scrolling, and the copy is shown once the header menu scrolls
 * up to it.
 */
package com.solvovex.functions.mainfirst;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.solvovex.base.BaseBarTintActivity;
import com.solvovex.functions.adapter.HorizontalScrollMenuAdapter;
import com.solvovex.functions.adapter.WaterFallAdapter;
import com.solvovex.http.HttpInterfaces;
import com.solvovex.http.model.BaseDataObject;
import com.solvovex.http.model.CenjoyDataDetailObject;
import com.solvovex.http.model.CenjoyObject;
import com.solvovex.thread.TaskBackgroundListener;
import com.solvovex.thread.TaskRunBackground;
import com.solvovex.util.UtilsToast;
import com.solvovex.util.view.HorizontalScrollMenu;
import com.solvovex.util.widget.CustomTopBar;
import com.huewu.pla.lib.MultiColumnListView;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.huewu.pla.lib.view.PullToRefreshView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.ScheduledExecutorService;

import xrz.solvovex.R;

public class HotMoreContentActivity extends BaseBarTintActivity implements
		MultiColumnListView.OnScrollListener {
	
	private CustomTopBar id_topbar;
	private PullToRefreshView pullToRefreshView ;
	private MultiColumnListView waterFallListView;
	private View waterFallTopView;
	private WaterFallAdapter waterFallAdapter;
	private ImageView siv_img;
	private HorizontalScrollMenu horizonScrollMenu;//分类滚动条
	/**
	 * Copy of the menu laid over the list and outside the list header, shown by onScroll once the
	 * header menu reaches its position.
	 */
	private HorizontalScrollMenu horizonScrollMenu3;
	
	//水波图数据
	private ArrayList<CenjoyObject> dataList;

	//水平滚动条数据
	HashMap<String, String> tag_map;
	private String[] menuNames;
	private HorizontalScrollMenuAdapter horizontalMenuAdapter;
	
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Reused buffer for getLocationOnScreen; index 1 is the screen Y. Y keeps the pinned menu's Y
	 * from the last onScroll.
	 */
	int[] locations = new int[2];
	int Y = 0;
	
	//以下是分页的变量
	private String catid="0";
	private int page=1;//当前请求的页码
	private int pagesize=10;// 规定每页显示的行数。
	/**
	 * Set when a page comes back with fewer than pagesize items or no list, and cleared only by a
	 * refresh or a menu change.
	 */
	private boolean IsEnd=false;
	private String keyword="";
	/**
	 * Menu position plus one, sent as the type of every request.
	 */
	private String type="1";
	private boolean IsSearch=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hot_more_content);
		init();
		// 缺少标签数据时init已结束页面
		if(tag_map==null||tag_map.isEmpty()){
			return;
		}
		// updateUI reads tag_map.get("thumb"), so it has to come after the check above.
		updateUI();
		// Replaces the empty menu adapter set up in init with the three real entries.
		updateMenu();
		
		
	}
	
	//返回activity
		@Override
		protected void onStart() {
			super.onStart();
			// 修改状态栏颜色
			tintManager.setStatusBarTintResource(R.drawable.bg_header);
			tintManager.setStatusBarAlpha(1f);
		}

		// 页面销毁时还原状态栏颜色
		@Override
		protected void onDestroy() {
			super.onDestroy();
			tintManager.setStatusBarTintResource(0);
			tintManager.setStatusBarAlpha(0f);
		}
		

		@SuppressWarnings("unchecked")
		public void init(){
			tag_map=(HashMap<String, String>) getIntent().getSerializableExtra("tag_map");
			if(tag_map!=null&&!tag_map.isEmpty()){
				// The "tid" entry becomes the category id sent with every page request.
				catid=tag_map.get("tid");
				id_topbar = (CustomTopBar)this.findViewById(R.id.id_topbar);
				id_topbar.setTopbarTitle(tag_map.get("name"));
				id_topbar.setTopbarTitleTextColor(getResources().getColor(R.color.black));
				id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.white));
				id_topbar.setTopbarRightLayoutHide();
				id_topbar.setTopbarColor(getResources().getColor(R.color.white));
				id_topbar.setLeftBtn(R.drawable.selector_btn_grey1, R.drawable.img_btn_back);
				id_topbar.setLeftBtnListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						HotMoreContentActivity.this.finish();						
					}
				});
				pullToRefreshView= (PullToRefreshView) this.findViewById(R.id.pullToRefreshView);
				waterFallListView= (MultiColumnListView) this.findViewById(R.id.waterFallListView);
				
				// The header is inflated with no parent and added as list header, so list position
				// 0 is the header and data rows start at position 1.
				waterFallTopView = LayoutInflater.from(context).inflate(R.layout.activity_hot_more_content_top, null);
				horizonScrollMenu=(HorizontalScrollMenu)waterFallTopView.findViewById(R.id.layout_menu2);
				siv_img=(ImageView) waterFallTopView.findViewById(R.id.siv_img);
				horizonScrollMenu3=(HorizontalScrollMenu)this.findViewById(R.id.layout_menu3);
				
				waterFallListView.addHeaderView(waterFallTopView);
				
				//下拉刷新（最新）
				pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
					
					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						// The pull indicator closes at once, before the reload starts.
						pullToRefreshView.onHeaderRefreshComplete();
						IsSearch=false;
						IsEnd=false;
						page=1;					
						// Clearing first means OnTaskSuccess's addAll starts again from page 1
						// instead of appending to old rows.
						dataList.clear();
						waterFallAdapter.dataList=dataList;
						waterFallAdapter.notifyDataSetChanged();
						
						TaskRunBackground.RunTaskWithMsg(context, new GetCenjoyTask(), context.getResources().getString(R.string.message_loading));
						
					}
				});
				//上拉加载（更多)
				pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
					
					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						pullToRefreshView.onFooterRefreshComplete();
						
						// After a short page, further pulls only show a toast until a refresh or
						// menu change resets IsEnd.
						if(IsEnd){
							UtilsToast.showToastShort(context, "暂无更多数据");
						}else{
							TaskRunBackground.RunTaskWithMsg(context, new GetCenjoyTask(), context.getResources().getString(R.string.message_loading));
						}
					}
				});
				
				
				
				// The list has to exist before any listener can fire; the adapter holds the same
				// reference, so clear and addAll take effect after notifyDataSetChanged.
				dataList=new ArrayList<CenjoyObject>();
				dataList.clear();
				waterFallAdapter=new WaterFallAdapter(context, dataList);	
				waterFallListView.setAdapter(waterFallAdapter);
				
				//分类的水平滚动条
				menuNames =new String[]{};
				// Empty placeholder entries until updateMenu supplies the menu names.
				horizontalMenuAdapter=new HorizontalScrollMenuAdapter(context,Arrays.asList(menuNames));
				this.horizonScrollMenu.setAdapter(horizontalMenuAdapter);
				this.horizonScrollMenu3.setAdapter(horizontalMenuAdapter);
				// Each menu follows the other's horizontal scroll view, so the pinned copy and the
				// header menu stay at the same offset.
				horizonScrollMenu.setSyncHorizontalScrollView(this.horizonScrollMenu3.getHorizontalScrollView());
				horizonScrollMenu3.setSyncHorizontalScrollView(this.horizonScrollMenu.getHorizontalScrollView());
				
				//标签Menu
				horizonScrollMenu.setOnMenuSelectedListener(new HorizontalScrollMenu.OnMenuSelectedListener() {					
					@Override
					public void onMenuSelected(int position) {
						// The selection is mirrored to the pinned copy. The reload that follows
						// sends the menu position as type: "1" 排行榜, "2" 最热, "3" 最新.
						horizonScrollMenu3.setSelectedItem(position);
						type=(position+1)+"";
						IsSearch=false;
						IsEnd=false;
						page=1;					
						dataList.clear();
						waterFallAdapter.dataList=dataList;
						waterFallAdapter.notifyDataSetChanged();
						
						TaskRunBackground.RunTaskWithMsg(context, new GetCenjoyTask(), context.getResources().getString(R.string.message_loading));
					}
				});
				// Selecting in the pinned copy only passes the position to the header menu.
				horizonScrollMenu3.setOnMenuSelectedListener(new HorizontalScrollMenu.OnMenuSelectedListener() {					
					@Override
					public void onMenuSelected(int position) {
						horizonScrollMenu.setSelectedItem(position);
					}
				});
				horizonScrollMenu.setColorList(R.drawable.btn_selector_textcolor);
				horizonScrollMenu.setCheckedBackground(R.drawable.selector_btn_purple);
				horizonScrollMenu3.setColorList(R.drawable.btn_selector_textcolor);
				horizonScrollMenu3.setCheckedBackground(R.drawable.selector_btn_purple);
				
				waterFallListView.setOnScrollListener(this);
				
				waterFallListView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
					
					@Override
					public void onItemClick(PLA_AdapterView<?> parent, View view,
							int position, long id) {
						// Position 0 is the header view; row position n maps to dataList index
						// n-1, e.g. position 3 opens dataList.get(2).
						if(position!=0){
							Intent intent = new Intent();
							intent.setClass(context, MainDetailActivity.class);
							intent.putExtra("model", (Serializable) dataList.get(position-1));
							startActivity(intent);
						}
					}
				});

				
			}else{
				//错误处理
				this.finish();
			}
		}
		
		/**
		 * Ignores scrollY and compares the two menus' screen Y: with the pinned copy at 150 and
		 * the header menu scrolled up to 120, 150 >= 120 shows the copy; with the header menu
		 * still at 400 the copy stays invisible.
		 */
		@Override
		public void onScroll(int scrollY) {
			//第二个滚动条的Y轴
			int y2=0;
			
			horizonScrollMenu3.getLocationOnScreen(locations);
			Y=locations[1];
			horizonScrollMenu.getLocationOnScreen(locations);
			y2=locations[1];
			
			if(Y>=y2){
				horizonScrollMenu3.setVisibility(View.VISIBLE);
			}else{
				horizonScrollMenu3.setVisibility(View.INVISIBLE);
			}
		}
		
		////////////////////////////////////////////////////////////
		//关于滚动条
		public void updateMenu(){
			// Positions 0, 1, 2 of these names give type "1", "2", "3" in the header menu's
			// listener.
			menuNames =new String[]{"排行榜", "最热", "最新"};
			horizontalMenuAdapter= new HorizontalScrollMenuAdapter(context, Arrays.asList(menuNames));
			this.horizonScrollMenu.setAdapter(horizontalMenuAdapter);
			this.horizonScrollMenu3.setAdapter(horizontalMenuAdapter);
		}
		
		/**
		 * Loads the tag thumbnail with a 200x200 target size and sets the bitmap into the header
		 * image only when loading completes.
		 */
		public void updateUI(){
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.img_loading)
			.showImageForEmptyUri(R.drawable.img_loaderror)
			.showImageOnFail(R.drawable.img_loaderror)
			.cacheInMemory(true).cacheOnDisc(true).build();
			ImageSize imageSize = new ImageSize(200, 200);
			ImageLoader.getInstance().loadImage(tag_map.get("thumb"), imageSize, options,
			new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					siv_img.setImageBitmap(loadedImage);
				}
			});
		}
		
		/*
		 * 获取美图墙数据
		 * catid=栏目ID
		 * page= 页码 
		 * pagesize=每页数量
		 * 
		 * */

		public class GetCenjoyTask implements TaskBackgroundListener {

			/**
			 * Written by TaskMain and read afterwards by OnTaskSuccess.
			 */
			BaseDataObject dataObj=null;
	        @Override
	        public boolean TaskMain() {
	        	HttpInterfaces httpln = new HttpInterfaces(context);
	        	// page and pagesize go out as strings, e.g. "2" and "10" for the second page.
	        	dataObj=httpln.tag_detail(catid,page+"",pagesize+"",type);
	            return true;
	        }
	        
	        @SuppressWarnings("unchecked")
			@Override
	        public boolean OnTaskSuccess() {
	        	// Status 1 means success, and the object is then cast to CenjoyDataDetailObject.
	        	if(dataObj!=null && dataObj.getStatus()==1){
	            	CenjoyDataDetailObject obj = (CenjoyDataDetailObject)dataObj;
	            	ArrayList<CenjoyObject> tmpObjs=(ArrayList<CenjoyObject>)obj.getData();
	                // A full page advances the page: 10 items with pagesize 10 moves page from 1
	                // to 2, while 7 items set IsEnd and page stays.
	                if(tmpObjs!=null&&tmpObjs.size()>=pagesize){
	                	page++;
	                }else{
	                	IsEnd=true;
	                }
	                if(tmpObjs!=null){
	                	dataList.addAll(tmpObjs);
	                }
	                waterFallAdapter.dataList=dataList;
	                waterFallAdapter.notifyDataSetChanged();
	            }else if(dataObj!=null){
	            	// Another status shows the server's message; a null result shows a generic
	            	// failure toast.
	            	UtilsToast.showToastShort(context, dataObj.getMessage());
	            }else{
	            	UtilsToast.showToastShort(context, "请求失败");
	            }
	            return true;
	        }
	        @Override
	        public boolean OnTaskFail() {
	            // Returns true without showing anything to the user.
	            return true;
	        }
		}
		
}
