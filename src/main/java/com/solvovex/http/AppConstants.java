/*
 * Collects server addresses and request names as static String fields. Almost every URL_ field
 * holds the same value, BASE_HOME_URL, so in these fields only the paired ACT_ string tells one
 * operation from another. The page addresses at the end are built from BASE_URL instead, and the
 * two image fields near the top hold their own absolute addresses. The base addresses and the
 * three key names are final, while the URL_ and ACT_ fields are plain static and can be reassigned
 * at run time, each change affecting only that one field.
 */
package com.solvovex.http;

/**
 * 服务器网络请求地址信息
 */
public class AppConstants {

	/**
	 * Root address. BASE_HOME_URL and the page addresses at the end are built from it by
	 * concatenation, but BASE_IMG_URL and URL_UploadImage are written out separately and do not
	 * follow a change here.
	 */
	public final static String BASE_URL = "http://www.app-host.example";
	/**
	 * Script path appended to BASE_URL; it must keep its leading slash because BASE_URL has no
	 * trailing one.
	 */
	public final static String BASE_PATH_URL = "/app/android.php";
	
	/**
	 * These are final Strings built only from constants, so they are compile-time constants. Code
	 * compiled against them inlines the value and must be rebuilt when it changes.
	 */
	public final static String BASE_HOME_URL = BASE_URL + BASE_PATH_URL;
	/**
	 * BASE_HOME_URL with a single '?' appended, so name=value pairs can follow directly without
	 * another separator.
	 */
	public final static String Base_APP_URL = BASE_HOME_URL + "?";
	
	/**
	 * These are plain name strings with no URL part, kept final like the base addresses.
	 */
	public final static String NotSaveUsername = "NotSaveUsername";
	public final static String Key_Username = "UserName";
	public final static String Key_Pwd = "Pwd";
	
    /** 图片服务器地址 **/
	public static String BASE_IMG_URL = "http://www.app-host.example";
    /** 文件（图片）上传访问地址 **/
	public static String URL_UploadImage = "http://www.app-host.example/fileUpload";
	
	
	/**  登录 */
	public static  String URL_login = BASE_HOME_URL;
	/**
	 * Each URL_ field from here through URL_get_user is copied from BASE_HOME_URL when the class
	 * loads. BASE_HOME_URL is final, so to point one operation elsewhere you reassign that
	 * operation's own URL_ field.
	 */
	public static  String ACT_login = "login";
	
	/**  注册 */
	public static String URL_register = BASE_HOME_URL;
	public static String ACT_register = "register";
	
	/**  短信发送 */
	public static String URL_Send_Code = BASE_HOME_URL;
	public static String ACT_Send_Code = "send_msg";
	
	/**  验证码校验*/
	public static String URL_Check_Code = BASE_HOME_URL;
	public static String ACT_Check_Code = "check_code";
	
	/**  第三方登录 */
	public static String URL_third_login = BASE_HOME_URL;
	public static String ACT_third_login = "third_login";
	
	/**  第三方注册 */
	public static String URL_third_register = BASE_HOME_URL;
	public static String ACT_third_register = "third_register";
	
	/**  找回密码 */
	public static String URL_forget_password = BASE_HOME_URL;
	public static String ACT_forget_password = "forget_password";
	
	/**  修改密码*/
	public static String URL_change_password= BASE_HOME_URL;
	public static String ACT_change_password = "change_password";
	
//--------------------------------------------------------------发钻
	
	/**  发钻首页分类列表 */
	public static String URL_cuan_cate = BASE_HOME_URL;
	public static String ACT_cuan_cate = "cuan_cate";
	
	/**  发现列表 */
	public static String URL_discover = BASE_HOME_URL;
	public static String ACT_discover = "discover";
	/**  达人列表 */
	public static String URL_torepresent = BASE_HOME_URL;
	/**
	 * The value has an underscore between to and represent that the field name lacks, so a search
	 * for the field name will not find this string.
	 */
	public static String ACT_torepresent = "to_represent";
	/**  详情 */
	public static String URL_show = BASE_HOME_URL;
	public static String ACT_show = "show";
	
	/**  收藏 */
	public static String URL_collect = BASE_HOME_URL;
	public static String ACT_collect = "collect";
	
	/**  我要达 */
	public static String URL_add_dao = BASE_HOME_URL;
	public static String ACT_add_dao = "add_dao";
	
	/**  我还要 */
	public static String URL_buy = BASE_HOME_URL;
	public static String ACT_buy = "buy";
	
	/**  消息列表 */
	public static String URL_message = BASE_HOME_URL;
	public static String ACT_message = "message";
	/**  达标、失败 */
	public static String URL_mark = BASE_HOME_URL;
	public static String ACT_mark = "mark";
	
	/**  分类列表 */
	public static String URL_circle = BASE_HOME_URL;
	public static String ACT_circle = "circle";
	/**  关注详情 */
	public static String URL_to_attention = BASE_HOME_URL;
	public static String ACT_to_attention = "to_attention";
	/**  进度详情 */
	public static String URL_attention = BASE_HOME_URL;
	public static String ACT_attention = "attention";
	/**  达发布 */
	public static String URL_dao_detail = BASE_HOME_URL;
	public static String ACT_dao_detail = "dao_detail";
	
	/**  赞 */
	public static String URL_praise = BASE_HOME_URL;
	public static String ACT_praise = "praise";
	/**  赞列表 */
	public static String URL_praise_list = BASE_HOME_URL;
	public static String ACT_praise_list = "praise_list";
	/**  好评列表 */
	public static String URL_want_list = BASE_HOME_URL;
	public static String ACT_want_list = "want_list";
	
	/**  免费打气 */
	public static String URL_support = BASE_HOME_URL;
	public static String ACT_support = "support";
	/**  付费打气 */
	public static String URL_pay_support = BASE_HOME_URL;
	public static String ACT_pay_support = "pay_support";
	/**  评论 */
	public static String URL_comment = BASE_HOME_URL;
	public static String ACT_comment = "comment";
	
	/**  送花列表 */
	public static String URL_gift = BASE_HOME_URL;
	public static String ACT_gift = "gift";
	/**  送花 */
	public static String URL_send_gift = BASE_HOME_URL;
	public static String ACT_send_gift = "send_gift";
	
	/**  评论列表*/
	public static String URL_comment_list = BASE_HOME_URL;
	public static String ACT_comment_list = "comment_list";
	
	
	/**  发现欣赏列表 */
	public static String URL_cenjoy = BASE_HOME_URL;
	public static String ACT_cenjoy = "cenjoy";
	
	/**  发现欣赏详情 */
	public static String URL_cenjoy_detail = BASE_HOME_URL;;
	public static String ACT_cenjoy_detail = "cenjoy_detail";
	
	
	
	/**  搜索热词 */
	public static String URL_keyword = BASE_HOME_URL;;
	public static String ACT_keyword = "keyword";
	
	
	/**  搜索 */
	public static String URL_search = BASE_HOME_URL;;
	public static String ACT_search = "search";
	
	/**  热门达人、摆酷*/
	public static String URL_hot_more = BASE_HOME_URL;;
	public static String ACT_hot_more = "hot_more";
	
	
	/**  标签详情 */
	public static String URL_tag_detail = BASE_HOME_URL;;
	public static String ACT_tag_detail = "tag_detail";
	
	
//--------------------------------------------------------------欣赏
	
	/**  图片上传 */
	public static String URL_upload = BASE_HOME_URL;
	/**
	 * URL_upload shares the single script address, while URL_UploadImage near the top is a
	 * separate absolute address. The two fields are independent, so changing one leaves the other
	 * alone.
	 */
	public static String ACT_upload = "upload";
	
	/**  添加欣赏*/
	public static String URL_add_opus = BASE_HOME_URL;;
	public static String ACT_add_opus = "add_opus";
	
	
	/**  欣赏列表*/
	public static String URL_opus_list = BASE_HOME_URL;;
	public static String ACT_opus_list = "opus_list";
	
	
	/**  欣赏详情*/
	public static String URL_opus_detail = BASE_HOME_URL;;
	public static String ACT_opus_detail = "opus_detail";
	
	
	/**  编辑欣赏*/
	public static String URL_edit_opus = BASE_HOME_URL;;
	public static String ACT_edit_opus = "edit_opus";
	
	
	/**  删除欣赏*/
	public static String URL_delete_opus = BASE_HOME_URL;;
	public static String ACT_delete_opus = "delete_opus";
	
	/**  添加分享*/
	public static String URL_add_cenjoy = BASE_HOME_URL;;
	public static String ACT_add_cenjoy = "add_cenjoy";
	
//--------------------------------------------------------------广播
	
	/**  我的（附加 :粉丝总数，关注总数，我的欣赏总数) */
	public static String URL_my = BASE_HOME_URL;
	public static String ACT_my = "my";
	
	/**  会员基本信息*/
	public static String URL_userinfo = BASE_HOME_URL;;
	public static String ACT_userinfo = "userinfo";
	
	
	/**  更多形象设定*/
	public static String URL_userinfo_more = BASE_HOME_URL;;
	public static String ACT_userinfo_more = "userinfo_more";
	
	
	/**  头像修改*/
	public static String URL_edit_avatar = BASE_HOME_URL;;
	public static String ACT_edit_avatar = "edit_avatar";
	

	/**  基本属性信息*/
	public static String URL_basicinfo = BASE_HOME_URL;;
	public static String ACT_basicinfo = "basicinfo";
	

	/**   达人、摆酷标签*/
	public static String URL_member_tags = BASE_HOME_URL;;
	public static String ACT_member_tags = "member_tags";
	

	/**  编辑资料*/
	public static String URL_edit_user= BASE_HOME_URL;;
	public static String ACT_edit_user = "edit_user";
	
	/**  绑定邮箱*/
	public static String URL_edit_email= BASE_HOME_URL;;
	public static String ACT_edit_email= "edit_email";
	
	/**  验证原密码*/
	public static String URL_check_password= BASE_HOME_URL;;
	public static String ACT_check_password= "check_password";
	
	/**  修改登录密码*/
	public static String URL_edit_password= BASE_HOME_URL;;
	public static String ACT_edit_password= "edit_password";
	
	/**  修改交易密码*/
	public static String URL_edit_payword= BASE_HOME_URL;;
	public static String ACT_edit_payword= "edit_payword";
	
	
	/**  所有权人列表*/
	public static String URL_report_list= BASE_HOME_URL;;
	public static String ACT_report_list= "report_list";
	
	
	/**  我的摆酷*/
	public static String URL_my_represent= BASE_HOME_URL;;
	public static String ACT_my_represent= "my_represent";
	

	/**  我的收藏*/
	public static String URL_my_collect= BASE_HOME_URL;;
	public static String ACT_my_collect= "my_collect";
	
	
	/**  删除收藏*/
	public static String URL_delete_collect= BASE_HOME_URL;;
	public static String ACT_delete_collect= "delete_collect";
	
	
	/**  获取收到的鲜花*/
	public static String URL_my_gift= BASE_HOME_URL;;
	public static String ACT_my_gift= "my_gift";
	
	
	/**  充值*/
	public static String URL_charge= BASE_HOME_URL;;
	public static String ACT_charge= "charge";
	
	
	
	/**  购买鲜花*/
	public static String URL_buy_gift= BASE_HOME_URL;;
	public static String ACT_buy_gift= "buy_gift";
	
	
	
	/**  交易明细*/
	public static String URL_trading_record= BASE_HOME_URL;;
	public static String ACT_trading_record= "trading_record";
	
	/**  版本更新*/
	public static String URL_version= BASE_HOME_URL;;
	/**
	 * ACT_ values are not final, so a runtime assignment to one changes it for every later reader
	 * in the process.
	 */
	public static String ACT_version= "version";
	
	/**  签到*/
	public static String URL_sign_in= BASE_HOME_URL;;
	public static String ACT_sign_in= "sign_in";
	
	/**  意见反馈*/
	public static String URL_feedback= BASE_HOME_URL;;
	public static String ACT_feedback= "feedback";
	
	/**  会员信息 （达典青睐）*/
	public static String URL_get_user= BASE_HOME_URL;;
	public static String ACT_get_user= "get_user";

	
	/**
	 * From here on, addresses are built from BASE_URL rather than BASE_HOME_URL, so they skip the
	 * script path and lead to separate pages under the same root.
	 */
	public static String URL_wanfa = BASE_URL + "/about/6.html";
	public static String URL_help = BASE_URL + "/wap/?moduleid=21";
	public static String URL_jubao =  BASE_URL + "/extend/report.php";
	public static String URL_aboutus =  BASE_URL + "/extend/aboutus.php";
	public static String URL_xieyi = BASE_URL + "/about/4.html";
	/**
	 * These three end with '=', so the caller appends the itemid or username value. For an itemid
	 * of 42 the result is URL_shenjia followed by 42.
	 */
	public static String URL_shenjia = BASE_URL + "/photo/appshow.php?itemid=";
	public static String URL_huodong = BASE_URL + "/mall/appshow.php?itemid=";
	public static String URL_userinfourl = BASE_URL + "/member/userinfo.php?username=";
	
}
