/*
 * Opens the ShareSDK one-key share dialog for a link. It first initialises the SDK with the
 * context, then fills the share fields, then shows the dialog.
 */
package com.solvovex.util;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

public class UtilShareSDK {

	public static void showShare(Context context,String title,String content,String url){
		//1、初始化SDK
		ShareSDK.initSDK(context);
		OnekeyShare oks=new OnekeyShare();
		//关闭Sso授权
		oks.disableSSOWhenAuthorize();
		//2、设置分享类容。
		
		// title标题
		oks.setTitle(title);//这里是输入标题
		// titleUrl是标题的网络链接
		oks.setTitleUrl(url);
		// text是分享文本
		oks.setText("来自身价App的分享"+url);
		// url是分享的链接
		oks.setUrl(url);
		// comment是我对这条分享的评论
		oks.setComment("赞！！~身价App");//输入一个默认的赞
		// site是分享此内容的网站名称
		oks.setSite("身价App");
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(url);
		
		// 启动分享
		oks.show(context);
	}
}
