/*
 * Shows a messages screen that hosts the io.rong IM kit's ConversationListFragment and puts three
 * fixed header rows above it, one each for comments, likes and system notices. onCreateView
 * inflates the layout, sets up the top bar and adds the list fragment. onResume rebuilds the
 * header rows and starts GetMessageTask. When that task succeeds, it stores the first returned
 * MessageBaseObject in the shared field obj and refreshes the rows. updateHeaderView reads obj
 * both for the row texts and, at click time, to decide whether a row opens MessageListActivity or
 * shows a toast. showDialog asks for confirmation and then runs ClearMessageTask with the type,
 * option and itemid fields.
 */
package com.solvovex.functions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvovex.CustomApplication;
import com.solvovex.base.fragment.BaseBarTintFragment;
import com.solvovex.functions.mainfour.MessageListActivity;
import com.solvovex.functions.mainfour.chat.ConversationListAdapterEx;
import com.solvovex.http.HttpInterfaces;
import com.solvovex.http.model.BaseDataObject;
import com.solvovex.http.model.MessageBaseObject;
import com.solvovex.http.model.MessageListObject;
import com.solvovex.thread.TaskBackgroundListener;
import com.solvovex.thread.TaskRunBackground;
import com.solvovex.util.UtilsToast;
import com.solvovex.util.widget.CustomTopBar;

import io.rong.imkit.ConversationListFragment;
import io.rong.imkit.RongContext;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;

import xrz.solvovex.R;

/**
 * classfunction 第四个界面的 fragment 
 */
public class FourthFragment extends BaseBarTintFragment implements ConversationListFragment.InitHeaderViewListener{
	private View contentView;
	private CustomTopBar id_topbar;
	/**
	 * Set in enterFragment; initHeaderView returns early while it is null.
	 */
	ConversationListFragment listFragment = null;
	Resources r = null;
	/**
	 * Holds one holder per header row, in headerTexts order. updateHeaderView reads it by index,
	 * so it must hold at least headerTexts.length entries.
	 */
	private ArrayList<ViewHolder> holders = null;
	/**
	 * Row labels. updateHeaderView and the click handler pick the data list by matching these
	 * exact strings, and each row's tag carries its label, so renaming a label here means changing
	 * those comparisons too.
	 */
	private String[] headerTexts = new String[] { "评论", "赞","系统通知"};
	/**
	 * Parallel to headerTexts: img_icons[i] is the icon for headerTexts[i], so both arrays need
	 * the same length and order.
	 */
	private int img_icons[] ={
			R.drawable.img_chat_pinglun,
			R.drawable.img_chat_zan,
			R.drawable.img_chat_tongzhi};
	/**
	 * Latest message summary from GetMessageTask. It stays null until the first successful load,
	 * and until then every row shows its empty-state text with no unread badge.
	 */
	MessageBaseObject obj = null;
	/**
	 * These three values go unchanged to ClearMessageTask when the confirm button in showDialog is
	 * pressed.
	 */
	String type = "";
	String option = "";
	String itemid = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		r = context.getResources();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		contentView = inflater.inflate(R.layout.fragment_mfour, null);
		// holders is recreated with each new view. init and enterFragment must run after inflation
		// because they look up views inside contentView.
		holders = new ArrayList<ViewHolder>();
		init();
		enterFragment();
		return contentView;
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		try {
			// Undoes the tint resource and 0.55 alpha that onResume sets. Any exception is printed
			// and ignored so the stop still completes.
			tintManager.setStatusBarTintResource(0);
			tintManager.setStatusBarAlpha(0.0f);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		try {
			tintManager.setStatusBarTintResource(R.color.half_transparent_white);
			tintManager.setStatusBarAlpha(0.55f);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Rebuilds the rows before starting the fetch so they exist when GetMessageTask calls
		// updateHeaderView. initHeaderView is also the InitHeaderViewListener callback, so the
		// list fragment can trigger the same rebuild.
		initHeaderView();
		// Each resume starts a new fetch with a loading message; the result is handled in
		// GetMessageTask.OnTaskSuccess.
		TaskRunBackground.RunTaskWithMsg(context, new GetMessageTask(), context.getResources().getString(R.string.message_loading));
	}


	public void init(){
		// The bar gets a fixed title, both side layouts are hidden and every listener is cleared
		// to null, so the bar has no tap actions.
		id_topbar = (CustomTopBar)contentView.findViewById(R.id.id_topbar);
		id_topbar.setTopbarTitle("消息");
		id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.white1));
		id_topbar.setTopbarColor(getResources().getColor(R.color.transparent));
		id_topbar.setTopbarTitleTextColor(getResources().getColor(R.color.black));
		id_topbar.setTopbarLeftLayoutHide();
		id_topbar.setTopbarRightLayoutHide();
		id_topbar.setLeftBtnListener(null);
		id_topbar.setTopbarRightListener(null);
		id_topbar.setRightBtnListener(null);
		id_topbar.setTopbarCenterListener(null);
	}
	
	/**
	 * @info 进入聊天fragment
	 */
	private void enterFragment() {
		// Casts the inherited context, so the host must be a FragmentActivity or a
		// ClassCastException is thrown.
		FragmentManager fragmentManager = ((FragmentActivity)context).getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();

		// Passes this fragment as the header listener, which lets the list fragment call
		// initHeaderView.
		listFragment = ConversationListFragment.getInstance(this);
		listFragment.setAdapter(new ConversationListAdapterEx(RongContext.getInstance()));

		Uri uri = Uri.parse(
				"rong://" + context.getApplicationInfo().packageName).buildUpon()
				.appendPath("conversationlist")
				.appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
				.appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")
				.appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")
				.appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")
				.appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")
				.appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")
				.build();
        listFragment.setUri(uri);
        

		// The list goes into container5 and the transaction is pushed on the back stack, so a back
		// press first removes the list fragment.
		ft.add(R.id.container5, listFragment, "ConversationList");
		ft.addToBackStack(null);
		ft.commit();
	}
	@Override
	public void initHeaderView() {
		// Returns without changes when the list fragment or its header container is missing,
		// leaving holders as they were.
		if (listFragment == null || listFragment.getHeaderView() == null) {
			return;
		}
		// Clearing holders and the header views together keeps them in step, so after the loop
		// holders.get(i) is the row at header position i. Repeated calls therefore replace the
		// rows instead of adding duplicates.
		holders.clear();
		listFragment.getHeaderView().removeAllViews();
		for (int i = 0; i < headerTexts.length; i++) {
			ViewHolder holder = new ViewHolder(context);
			listFragment.getHeaderView().addView(holder.result);
			holders.add(holder);
		}
		// Fills the new rows at once; obj may still be null here, which gives the empty-state
		// texts.
		updateHeaderView();
	}
	
	/**
	 * For each row, the badge count is the size of the matching list in obj, and the text and time
	 * come from that list's first entry. For example, three comment maps give a count of 3 and
	 * text built from the first map's nickname. Any exception, such as holders being shorter than
	 * headerTexts or a map value that is not a String, is printed and stops the loop, so the
	 * remaining rows keep their old content.
	 */
	public void updateHeaderView(){
		try {
			for (int i = 0; i < headerTexts.length; i++) {
				ViewHolder holder = holders.get(i);
				holder.leftImageLayout.setVisibility(View.VISIBLE);
				holder.rightImageLayout.setVisibility(View.GONE);
				String content = "";
				String time = "";
				int messageUnReadNum = 0;
				if ("评论".equals(headerTexts[i])) {
					if (obj != null && obj.getComment() != null && obj.getComment().size() > 0) {
						messageUnReadNum = obj.getComment().size();
						// A first comment whose type is "2" picks the first noun; any other value,
						// including a missing one, picks the second.
						content = (String)obj.getComment().get(0).get("nickname") + "评论了你的"
								+ ("2".equals(obj.getComment().get(0).get("type"))?"叨叨" : "作品");
						time = (String)obj.getComment().get(0).get("addtime");
					}else{
						content = "暂无评论";
					}
				}else if("赞".equals(headerTexts[i])){
					if (obj != null && obj.getPraise() != null && obj.getPraise().size() > 0) {
						messageUnReadNum = obj.getPraise().size();
						content = (String)obj.getPraise().get(0).get("nickname") + "赞了你";
						time = (String)obj.getPraise().get(0).get("addtime");
					}else{
						content = "暂无赞消息";
					}
				}else if("系统通知".equals(headerTexts[i])){
					if (obj != null && obj.getMsg() != null && obj.getMsg().size() > 0) {
						messageUnReadNum = obj.getMsg().size();
						content = (String)obj.getMsg().get(0).get("title");
						time = (String)obj.getMsg().get(0).get("addtime");
					}else{
						content = "暂无通知";
					}
				}
				
				holder.message_title.setText(headerTexts[i]);
				holder.message_content.setText(content);
				holder.message_time.setText(time);
				holder.leftImageView.setDefaultDrawable(context.getResources().getDrawable(img_icons[i]));
				holder.leftImageView.setResource(null);
				// Counts above 99 show the rc_message_unread_count string instead of a number, so
				// 120 shows that string and 5 shows "5". A count of 0 hides both the badge icon
				// and its text.
				if (messageUnReadNum > 0) {
					holder.unReadMsgCountIcon.setVisibility(View.VISIBLE);
					if (messageUnReadNum > 99) {
						holder.unReadMsgCount.setText(context.getResources().getString(R.string.rc_message_unread_count));
					} else {
						holder.unReadMsgCount.setText(Integer.toString(messageUnReadNum));
					}
					holder.unReadMsgCount.setVisibility(View.VISIBLE);
					holder.unReadMsgCountIcon.setImageResource(R.drawable.rc_unread_count_bg);
				} else {
					holder.unReadMsgCountIcon.setVisibility(View.GONE);
					holder.unReadMsgCount.setVisibility(View.GONE);
				}
				
				// The tag lets one listener shape tell the rows apart. The listener reads obj when
				// the row is clicked, not when it is bound, so a later load changes what a click
				// opens.
				holder.result.setTag(headerTexts[i]);
				holder.result.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String title = v.getTag().toString();
						if ("评论".equals(title)) {
							if (obj != null && obj.getComment() != null && obj.getComment().size() > 0) {
								Intent in = new Intent();
								in.setClass(context, MessageListActivity.class);
								in.putExtra("title", title);
								// MessageListActivity receives type "1" for comments, "2" for
								// likes and "3" for notices, together with the row label as title
								// and the matching list as data.
								in.putExtra("type", "1");
								in.putExtra("data", obj.getComment());
								startActivity(in);
							}else{
								UtilsToast.showToastShort(context, "暂无" + title + "消息");
							}
						}else if("赞".equals(title)){
							if (obj != null && obj.getPraise() != null && obj.getPraise().size() > 0) {
								Intent in = new Intent();
								in.setClass(context, MessageListActivity.class);
								in.putExtra("title", title);
								in.putExtra("type", "2");
								in.putExtra("data", obj.getPraise());
								startActivity(in);
							}else{
								UtilsToast.showToastShort(context, "暂无" + title + "消息");
							}
						}else if("系统通知".equals(title)){
							if (obj != null && obj.getMsg() != null && obj.getMsg().size() > 0) {
								Intent in = new Intent();
								in.setClass(context, MessageListActivity.class);
								in.putExtra("title", title);
								in.putExtra("type", "3");
								in.putExtra("data", obj.getMsg());
								startActivity(in);
							}else{
								UtilsToast.showToastShort(context, "暂无" + title + "消息");
							}
						}

					}

				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Marks messages on the server through HttpInterfaces.mark. dataObj is written in TaskMain and
	 * read in OnTaskSuccess, so the runner must call them in that order. OnTaskSuccess shows the
	 * server message whether or not the status is 1, and a fixed failure toast when there is no
	 * response object.
	 */
	public class ClearMessageTask implements TaskBackgroundListener{
		BaseDataObject dataObj = null;
		String type;
		String option;
		String itemid;
		public ClearMessageTask(String type,String option,String itemid){
			this.type = type;
			this.option = option;
			this.itemid = itemid;
		}
		@Override
		public boolean TaskMain() {
			HttpInterfaces interfaces = new HttpInterfaces(context);
			// Needs a logged-in user; a null CustomApplication.app.loginObj throws here.
			dataObj = interfaces.mark(CustomApplication.app.loginObj.getUsername(), type, option, itemid);
			return true;
		}

		@Override
		public boolean OnTaskSuccess() {
			if (dataObj != null && dataObj.getStatus() == 1) {
				UtilsToast.showToastShort(context, dataObj.getMessage());
			}else{
				if (dataObj != null) {
					UtilsToast.showToastShort(context, dataObj.getMessage());
				}else{
					UtilsToast.showToastShort(context, "请求失败");
				}
			}
			return true;
		}

		@Override
		public boolean OnTaskFail() {
			return true;
		}
		
	}

	/**
	 * Fetches the message summary for the logged-in user. As in ClearMessageTask, TaskMain must
	 * run before OnTaskSuccess because dataObj passes between them.
	 */
	public class GetMessageTask implements TaskBackgroundListener{
		BaseDataObject dataObj = null;

		@Override
		public boolean TaskMain() {
			HttpInterfaces interfaces = new HttpInterfaces(context);
			dataObj = interfaces.message(CustomApplication.app.loginObj.getUsername());
			return true;
		}

		@Override
		public boolean OnTaskSuccess() {
			// Only status 1 counts as success, and in that case the response is cast to
			// MessageListObject. Only the first data element is used, and empty data leaves obj
			// and the rows unchanged without a toast.
			if (dataObj != null && dataObj.getStatus() == 1) {
				MessageListObject listObj = (MessageListObject)dataObj;
				if (listObj.getData() != null && listObj.getData().size() > 0) {
					obj = (MessageBaseObject)listObj.getData().get(0);
					updateHeaderView();
				}
			}else{
				if (dataObj != null) {
					UtilsToast.showToastShort(context, dataObj.getMessage());
				}else{
					UtilsToast.showToastShort(context, "请求失败");
				}
			}
			return true;
		}

		@Override
		public boolean OnTaskFail() {
			return true;
		}
		
	}
	
	/**
	 * AlertDialog replaces its content when it is shown, so setContentView is called after show()
	 * to keep the custom layout.
	 */
	public void showDialog(){
		final AlertDialog mModifyDialog = new AlertDialog.Builder(context).create();
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_delete_conv1, null);
		
	    TextView title = (TextView)view.findViewById(R.id.dialog_title);
	    Button ok = (Button)view.findViewById(R.id.commit_btn);
	    Button cancel = (Button)view.findViewById(R.id.cancel_btn);
	    
	    title.setText("确定清除？");
		title.setGravity(Gravity.CENTER_HORIZONTAL);
	    ok.setText("确定");
	    cancel.setText("取消");

		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the dialog first, then starts ClearMessageTask with a loading message.
				mModifyDialog.dismiss();
				TaskRunBackground.RunTaskWithMsg(context, new ClearMessageTask(type,option,itemid), context.getResources().getString(R.string.message_loading));
			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mModifyDialog.dismiss();
			}
		});
		
		mModifyDialog.show();
		mModifyDialog.setContentView(view);
	    mModifyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
	}
	

	/**
	 * Wraps one inflated header row and its child views. updateHeaderView sets the left image,
	 * unread badge, title, content and time. Of the right-side views, it only hides
	 * rightImageLayout.
	 */
	public class ViewHolder {
		View result;
		View layout;
		View leftImageLayout;
		View rightImageLayout;
		AsyncImageView leftImageView;
		AsyncImageView rightImageView;
		TextView unReadMsgCount;
		TextView unReadMsgCountRight;
		ImageView unReadMsgCountIcon;
		ImageView unReadMsgCountRightIcon;
		TextView message_title;
		TextView message_content;
		TextView message_time;

		public ViewHolder(Context context) {
			init(context);
		}

		public void init(Context context) {
			// Inflated with no parent, so any layout params on the row's root in the XML are
			// dropped; its params come from addView in initHeaderView.
			result = LayoutInflater.from(context).inflate(R.layout.layout_conversation_self, null);
			layout = result.findViewById(R.id.rc_item_conversation);
			leftImageLayout = (result.findViewById(R.id.rc_item1));
			rightImageLayout = (result.findViewById(R.id.rc_item2));
			leftImageView = (AsyncImageView) (result.findViewById(R.id.rc_left));
			rightImageView = (AsyncImageView) (result.findViewById(R.id.rc_right));
			message_title = (TextView)result.findViewById(R.id.message_title);
			message_content = (TextView)result.findViewById(R.id.message_content);
			message_time = (TextView)result.findViewById(R.id.message_time);
			unReadMsgCount = (TextView) result.findViewById(R.id.rc_unread_message);
			unReadMsgCountRight = (TextView) result.findViewById(R.id.rc_unread_message_right);
			unReadMsgCountIcon = (ImageView) result.findViewById(R.id.rc_unread_message_icon);
			unReadMsgCountRightIcon = (ImageView) result.findViewById(R.id.rc_unread_message_icon_right);
		}

	}
}
