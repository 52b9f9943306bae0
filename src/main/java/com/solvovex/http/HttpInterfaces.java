/*
 * Wraps each server action in a blocking call. Each call builds a RequestClient for one endpoint
 * URL from AppConstants, adds string form fields, posts them, and maps the JSON reply text onto a
 * model class. Most methods first read the integer "status" with org.json. When it equals 1, Gson
 * parses the same text into an action-specific subtype of BaseDataObject; any other status, and
 * the methods that skip the check, yield a plain BaseDataObject. Every exception is printed and
 * swallowed, so a null return is the only failure signal a caller receives. Two methods read a
 * whole file into memory and post it as Base64 text, while fileUpload hands a RequestParams object
 * to UploadFileClient instead; the instance holds only a Context and the Gson used for all
 * parsing.
 */
package com.solvovex.http;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.solvovex.http.RequestClient.RequestMethod;
import com.solvovex.http.model.BaseDataObject;
import com.solvovex.http.model.CenjoyDataDetailObject;
import com.solvovex.http.model.CenjoyDataListObject;
import com.solvovex.http.model.CommentDataListObject;
import com.solvovex.http.model.DaodaoItemListObject;
import com.solvovex.http.model.DaodaoItemMyListObject;
import com.solvovex.http.model.DaodaoTuijianListObject;
import com.solvovex.http.model.DiscoverDetailList;
import com.solvovex.http.model.DiscoverListObject;
import com.solvovex.http.model.LiwuObject;
import com.solvovex.http.model.LoginObject;
import com.solvovex.http.model.MessageListObject;
import com.solvovex.http.model.OrderObject;
import com.solvovex.http.model.RegisterObject;
import com.solvovex.http.model.ResultDataObject;
import com.solvovex.http.model.ZuopinItemMyListObject;
import com.solvovex.http.model.ZuopinObject;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpInterfaces {
	
	private Context context;
	/**
	 * One Gson instance reused by every request method to turn reply text into model objects;
	 * fileUpload assigns a fresh instance to this field before it parses, so later calls on the
	 * same HttpInterfaces use that replacement.
	 */
	private Gson gson;
	
	/**
	 * Stores the caller's Context and creates the Gson used by all request methods; no network
	 * work or validation happens here, so construction cannot fail on a bad Context.
	 */
	public HttpInterfaces(Context context) {
		this.context = context;
		gson =  new Gson();
	}
	
	/**
	 * 测试
	 * @return
	 */
	public BaseDataObject httpTest(String deviceid){
		// Posts a single deviceid field to the login URL with no action field, then parses
		// whatever text comes back as a BaseDataObject without looking at status. Reply text that
		// is not valid JSON for that shape makes Gson throw, the handler prints the trace, and the
		// method returns null.
		BaseDataObject dataObject=null;
		
		try {
			RequestClient request=new RequestClient(AppConstants.URL_login);
			request.AddParam("deviceid", deviceid);
			request.Execute(RequestMethod.POST);
			
			String result=request.getResponse();
			// Gson returns null for a null or empty input string, so if getResponse yields either,
			// the result here is null even though no exception was thrown.
			dataObject= gson.fromJson(result, BaseDataObject.class);
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return dataObject;
	}

	/**
	 * 登录
	 * @param mobile 用户名
	 * @param password 密码
	 * @param from 备用
	 * @return
	 */
	public BaseDataObject login(String mobile, String password, String from) {
		// Starts as null so that any exception thrown before the final assignment leaves null as
		// the result, whether it comes from the network call, the status read or Gson. The
		// assignment is the last step in the try block, so a non-null return always means the
		// parse finished.
		BaseDataObject baseObj = null;

		try {
			RequestClient request = new RequestClient(AppConstants.URL_login);
			// The action field tells the shared endpoint which operation to run; the credential
			// fields follow it in the same form body.
			request.AddParam("action", AppConstants.ACT_login);
			request.AddParam("mobile", mobile);
			request.AddParam("password", password);
			
			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			// Prefixing an empty string turns a null reply into the text "null", so the log call
			// always receives a non-null message instead of failing before the parse.
			Log.d("==login==", "" + result);
			// The reply is parsed twice: once here only to read status, and again by Gson below
			// into the chosen class. getInt throws JSONException when status is absent or not
			// numeric, which skips the Gson step, reaches the first handler and returns null.
			JSONObject jsonObject = new JSONObject(result);
			int status = jsonObject.getInt("status");
			// A reply with status 1 becomes a LoginObject, which must be a BaseDataObject subtype
			// because it is assigned to one. A reply with status 0 or -1 becomes a plain
			// BaseDataObject, so callers test the runtime type before reading login-specific
			// fields.
			if (status == 1) {
				baseObj = gson.fromJson(result, LoginObject.class);
			} else {
				baseObj = gson.fromJson(result, BaseDataObject.class);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj;
	}

	/**
	 * 注册
	 * @param mobile 用户名
	 * @param code 验证码
	 * @param password 密码
	 * @param cpassword 确认密码
	 * @param from 备用
	 * @return
	 */
	public BaseDataObject register(String mobile, String code,
			String password, String cpassword, String from) {
		// Same flow as login: the four caller values are posted under the register action. Status
		// 1 yields a RegisterObject and any other status yields the base type.
		BaseDataObject baseObj = null;

		try {
			RequestClient request = new RequestClient(AppConstants.URL_register);
			request.AddParam("action", AppConstants.ACT_register);
			request.AddParam("mobile", mobile);
			request.AddParam("code", code);
			request.AddParam("password", password);
			request.AddParam("cpassword", cpassword);
			
			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==register==", "" + result);
			JSONObject jsonObject = new JSONObject(result);
			int status = jsonObject.getInt("status");
			if (status == 1) {
				// Only this branch maps fields that exist in RegisterObject; when the status is
				// not 1, Gson drops any such fields because BaseDataObject has nowhere to put
				// them.
				baseObj = gson.fromJson(result, RegisterObject.class);
			} else {
				baseObj = gson.fromJson(result, BaseDataObject.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj;
	}
	
	/**
	 * 发送验证码
	 * 
	 * @param name
	 * @param type
	 * @param from
	 * @return
	 */
	public BaseDataObject sendCode(String name,String type,String from) {
		// Posts name and type under the send-code action and parses the reply straight into
		// BaseDataObject. Because no status is read first, a reply lacking a status field still
		// parses instead of becoming null.
		BaseDataObject baseObj=null;

		try {
			RequestClient request = new RequestClient(AppConstants.URL_Send_Code);
			request.AddParam("action", AppConstants.ACT_Send_Code);
			request.AddParam("name", name);
			request.AddParam("type", type);

			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==sendCode==", ""+result);
			
			// Success and failure replies land in the same class here, so the caller tells them
			// apart from the parsed object's fields rather than from its runtime type.
			baseObj = gson.fromJson(result, BaseDataObject.class);
		
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj;
	}
	
	/**
	 * 验证
	 * 
	 * @param name
	 * @param code
	 * @param from
	 * @return
	 */
	public BaseDataObject checkCode(String name,String code,String from) {
		// Sends name and code under the check-code action with the same field name, name, that
		// sendCode and forget_password use. As in sendCode, there is no separate status read, so
		// only unparseable text or a network failure produces null.
		BaseDataObject baseObj=null;

		try {
			RequestClient request = new RequestClient(AppConstants.URL_Check_Code);
			request.AddParam("action", AppConstants.ACT_Check_Code);
			request.AddParam("name", name);
			request.AddParam("code", code);

			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==checkCode==", ""+result);
			
			baseObj = gson.fromJson(result, BaseDataObject.class);
		
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj;
	}

	/**
	 * 第三方登录
	 * @param openid
	 * @param nickname
	 * @param avatar
	 * @param site
	 * @param from
	 * @return
	 */
	public BaseDataObject third_login(String openid, String nickname,
			String avatar, String site, String from) {
		// Posts the four third-party identity values under the third-party login action. Status 1
		// yields a LoginObject exactly as login does, so code that consumes login results can
		// handle this one with the same type check.
		BaseDataObject baseObj = null;

		try {
			RequestClient request = new RequestClient(
					AppConstants.URL_third_login);
			request.AddParam("action", AppConstants.ACT_third_login);
			request.AddParam("openid", openid);
			request.AddParam("nickname", nickname);
			request.AddParam("avatar", avatar);
			request.AddParam("site", site);
			
			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==third_login==", "" + result);
			JSONObject jsonObject = new JSONObject(result);
			int status = jsonObject.getInt("status");
			if (status == 1) {
				baseObj = gson.fromJson(result, LoginObject.class);
			} else {
				baseObj = gson.fromJson(result, BaseDataObject.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj;
	}
	
	/**
	 * 第三方注册
	 * @param openid
	 * @param nickname
	 * @param avatar
	 * @param site
	 * @param from
	 * @return
	 */
	public BaseDataObject third_register(String openid, String nickname,
			String avatar, String site, String type,String mobile,String password,String cpassword,String code, String from) {
		// Sends nine caller values plus the action: the four third-party identity fields, then
		// type, mobile, password, cpassword and code. Because every parameter is a String,
		// arguments passed in the wrong order compile silently and reach the server under the
		// wrong keys.
		BaseDataObject baseObj = null;

		try {
			RequestClient request = new RequestClient(
					AppConstants.URL_third_register);
			request.AddParam("action", AppConstants.ACT_third_register);
			request.AddParam("openid", openid);
			request.AddParam("nickname", nickname);
			request.AddParam("avatar", avatar);
			request.AddParam("site", site);
			request.AddParam("type", type);
			request.AddParam("mobile", mobile);
			request.AddParam("password", password);
			request.AddParam("cpassword", cpassword);
			request.AddParam("code", code);
			
			
			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			// The log tag repeats the third_login label, so this call's replies appear under the
			// same tag as third-party login in logcat.
			Log.d("==third_login==", "" + result);
			JSONObject jsonObject = new JSONObject(result);
			int status = jsonObject.getInt("status");
			if (status == 1) {
				// Status 1 gives a RegisterObject, matching register, so both registration paths
				// return the same success type.
				baseObj = gson.fromJson(result, RegisterObject.class);
			} else {
				baseObj = gson.fromJson(result, BaseDataObject.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj;
	}
	
	/**
	 * 忘记密码
	 * @param username 用户名
	 * @return
	 */
	public BaseDataObject forget_password(String username) {
		// The username argument is sent under the field name "name", the same key sendCode and
		// checkCode use. The reply is parsed without a status branch, so any parseable reply
		// becomes a BaseDataObject.
		BaseDataObject baseObj = null;

		try {
			RequestClient request = new RequestClient(
					AppConstants.URL_forget_password);
			request.AddParam("action", AppConstants.ACT_forget_password);
			request.AddParam("name", username);

			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==forget_password==", ""+result);
			
			baseObj = gson.fromJson(result, BaseDataObject.class);
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj;
	}
	
	/**
	 * 修改密码
	 * @param name 用户名
	 * @param code 验证码
	 * @param password 密码
	 * @param cpassword 确认密码
	 * @return
	 */
	public BaseDataObject change_password(String name,String code,String password,String cpassword) {
		// Posts name, verification code, password and confirmation under the change-password
		// action; the reply goes straight into BaseDataObject with no status read.
		BaseDataObject baseObj = null;

		try {
			RequestClient request = new RequestClient(
					AppConstants.URL_change_password);
			request.AddParam("action", AppConstants.ACT_change_password);
			
			request.AddParam("name", name);
			request.AddParam("code", code);
			request.AddParam("password", password);
			request.AddParam("cpassword", cpassword);

			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==change_password==", ""+result);
			
			baseObj = gson.fromJson(result, BaseDataObject.class);
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj;
	}

	/**
	 * 穿搭分类
	 * 
	 * @return
	 */
	public BaseDataObject cuan_cate() {
		// Sends only the action field. The reply is mapped onto BaseDataObject alone, so Gson
		// drops any reply fields that class does not declare, and this method never returns a
		// richer subtype.
		BaseDataObject baseObj = null;

		try {
			RequestClient request = new RequestClient(AppConstants.URL_cuan_cate);
			request.AddParam("action", AppConstants.ACT_cuan_cate);
			
			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==cuan_cate==", ""+result);
			
			baseObj = gson.fromJson(result, BaseDataObject.class);
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj;
	}

	/**
	 * 发现列表
	 * @param catid 分类
	 * @param areaid 国家
	 * @param orderid 排序
	 * @param username 用户名
	 * @return
	 */
	public BaseDataObject discover(String catid, String areaid, String orderid,String username,
			String page, String pagesize) {
		// All six filter and paging values are sent as strings exactly as passed, so page and
		// pagesize must already be text, for example "1" and "20". A null argument is handed to
		// AddParam as is, and RequestClient decides how it is encoded.
		BaseDataObject baseObj = null;

		try {
			RequestClient request = new RequestClient(AppConstants.URL_discover);
			request.AddParam("action", AppConstants.ACT_discover);
			request.AddParam("catid", catid);
			request.AddParam("areaid", areaid);
			request.AddParam("orderid", orderid);
			request.AddParam("username", username);
			request.AddParam("page", page);
			request.AddParam("pagesize", pagesize);

			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==discover==", ""+result);
			
			JSONObject jsonObject=new JSONObject(result);
			int status=jsonObject.getInt("status");
			// Status 1 yields a DiscoverListObject; the search method reuses this class for its
			// type "2" results, so list-handling code can serve both.
			if (status==1) {
				baseObj = gson.fromJson(result, DiscoverListObject.class);
			}else{
				baseObj = gson.fromJson(result, BaseDataObject.class);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj;
	}
	
	/**
	 * 求代表
	 * @param username
	 * @param itemid
	 * @return
	 */
	public BaseDataObject torepresent (String username,String itemid) {
		// Posts username and itemid under the torepresent action and parses the reply as a
		// BaseDataObject with no status branch. The represent method near the end targets the same
		// URL with the same two fields.
		BaseDataObject baseObj = null;

		try {
			RequestClient request = new RequestClient(AppConstants.URL_torepresent);
			request.AddParam("action", AppConstants.ACT_torepresent);
			request.AddParam("username", username);
			request.AddParam("itemid", itemid);

			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==torepresent==", ""+result);
			
			baseObj = gson.fromJson(result, BaseDataObject.class);
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj;
	}
	
	/**
	 * 发现--穿搭秀详情
	 * @param itemid 宝贝ID
	 * @return
	 */
	public BaseDataObject showDetail(String itemid) {
		// Sends one itemid under the show action. Status 1 yields a DiscoverDetailList and any
		// other status the base type, so a caller that receives the base type knows the detail was
		// not returned.
		BaseDataObject baseObj = null;

		try {
			RequestClient request = new RequestClient(
					AppConstants.URL_show);
			request.AddParam("action", AppConstants.ACT_show);
			request.AddParam("itemid", itemid);

			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==showDetail==", ""+result);
			
			JSONObject jsonObject=new JSONObject(result);
			int status=jsonObject.getInt("status");
			if (status==1) {
				baseObj = gson.fromJson(result, DiscoverDetailList.class);
			}else{
				baseObj = gson.fromJson(result, BaseDataObject.class);
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj;
	}
	
	/**
	 * 收藏
	 * @param username 用户名
	 * @param itemid 宝贝ID
	 * @param type 收藏类型
	 * @return
	 */
	public BaseDataObject collect(String username,String itemid,String type) {
		// Posts username, itemid and type under the collect action. No status is read, so both
		// success and failure come back as a BaseDataObject, and only unparseable text or a thrown
		// exception gives null.
		BaseDataObject baseObj = null;

		try {
			RequestClient request = new RequestClient(
					AppConstants.URL_collect);
			request.AddParam("action", AppConstants.ACT_collect);
			
			request.AddParam("username", username);
			request.AddParam("itemid", itemid);
			request.AddParam("type", type);

			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==collect==", ""+result);
			
			baseObj = gson.fromJson(result, BaseDataObject.class);
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj;
	}

	/**
	 * (我要导导)添加导导
	 * @param itemid 宝贝ID
	 * @param repayid 回复人ID
	 * @param username 用户名
	 * @param type 类型
	 * @param content 内容
	 * @param thumb 视频封面图
	 * @param video 视频文件
	 * @return
	 */
	public BaseDataObject add_dao (String itemid,String repayid,String username,String type,String content,String thumb,String video) {
		// thumb and video are sent as plain string fields; this method reads no files, so any file
		// content has to be turned into a string value before the call, and null values are passed
		// on to AddParam unchanged.
		BaseDataObject baseObj = null;

		try {
			RequestClient request = new RequestClient(AppConstants.URL_add_dao);
			request.AddParam("action", AppConstants.ACT_add_dao);

			request.AddParam("itemid", itemid);
			request.AddParam("repayid", repayid);
			request.AddParam("username", username);
			request.AddParam("type", type);
			request.AddParam("content", content);
			request.AddParam("thumb", thumb);
			request.AddParam("video", video);

			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==add_dao==", ""+result);
			
			// The reply is parsed into BaseDataObject regardless of status, so the server's
			// outcome is read from the parsed object rather than from its type.
			baseObj = gson.fromJson(result, BaseDataObject.class);
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj;
	}
	
	/**
	 * 购买
	 * @param username
	 * @param itemid 宝贝ID
	 * @param repayid 回复人ID
	 * @return
	 */
	public BaseDataObject buy(String itemid,String repayid,String username) {
		// The parameters come in the order itemid, repayid, username, unlike most methods here,
		// where username comes first. Since all three are Strings, a swapped call compiles and
		// sends the values under the wrong keys.
		BaseDataObject baseObj = null;

		try {
			RequestClient request = new RequestClient(AppConstants.URL_buy);
			request.AddParam("action", AppConstants.ACT_buy);
			
			request.AddParam("username", username);
			request.AddParam("itemid", itemid);
			request.AddParam("repayid", repayid);

			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==buy==", ""+result);
			
			JSONObject jsonObject=new JSONObject(result);
			int status=jsonObject.getInt("status");
			// Status 1 yields an OrderObject, the same success type that support and charge
			// return, so one handler can take all three.
			if (status==1) {
				baseObj = gson.fromJson(result, OrderObject.class);
			}else{
				baseObj = gson.fromJson(result, BaseDataObject.class);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj;
	}
	
	/**
	 * 消息
	 * @param username
	 * @return
	 */
	public BaseDataObject message(String username) {
		// Sends one username under the message action. Status 1 yields a MessageListObject, and
		// any other status a plain BaseDataObject.
		BaseDataObject baseObj = null;

		try {
			RequestClient request = new RequestClient(AppConstants.URL_message);
			request.AddParam("action", AppConstants.ACT_message);
			
			request.AddParam("username", username);
			

			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==message==", ""+result);
			JSONObject jsonObject = new JSONObject(result);
			int status = jsonObject.getInt("status");
			if (status == 1) {
				baseObj = gson.fromJson(result, MessageListObject.class);
			} else {
				baseObj = gson.fromJson(result, BaseDataObject.class);
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj;
	}
	
	/**
	 * 穿搭秀--标记
	 * @param username
	 * @param type 类型
	 * @param option 动作
	 * @param itemid 宝贝ID
	 * @return
	 */
	public  BaseDataObject mark(String username,String type,String option,String itemid) {
		// Posts username, type, option and itemid under the mark action and parses the reply into
		// BaseDataObject without reading status, so a reply lacking status still parses.
		BaseDataObject baseObj = null;

		try {
			RequestClient request = new RequestClient(AppConstants.URL_mark);
			request.AddParam("action", AppConstants.ACT_mark);
			
			request.AddParam("username", username);
			request.AddParam("type", type);
			request.AddParam("option", option);
			request.AddParam("itemid", itemid);
			

			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==mark==", ""+result);
			
			baseObj = gson.fromJson(result, BaseDataObject.class);
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj;
	}

	/**
	 * （我要导导）附近搜到某市代表
	 * @param username 用户名
	 * @param type 类型
	 * @param option 动作
	 * @param longitude 经度
	 * @param latitude 纬度
	 * @param page 页码
	 * @param pagesize 每页数量
	 * @return
	 */
	public BaseDataObject circle(String username,String type,String option,String page,String pagesize,String longitude,String latitude) {
		// The signature order is page, pagesize, longitude, latitude, while the fields are added
		// longitude, latitude, page, pagesize. All seven parameters are Strings, so swapped
		// arguments compile silently. Coordinates travel as text, so the caller formats them, for
		// example "116.40" and "39.90".
		BaseDataObject baseObj = null;

		try {
			RequestClient request = new RequestClient(AppConstants.URL_circle);
			request.AddParam("action", AppConstants.ACT_circle);
			
			request.AddParam("username", username);
			request.AddParam("type", type);
			request.AddParam("option", option);
			request.AddParam("longitude", longitude);
			request.AddParam("latitude", latitude);
			request.AddParam("page", page);
			request.AddParam("pagesize", pagesize);
			

			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==circle==", ""+result);
			
			
			JSONObject jsonObject=new JSONObject(result);
			int status=jsonObject.getInt("status");
			// Status 1 yields a DaodaoItemListObject; dao_detail maps its success reply onto the
			// same class.
			if (status==1) {
				baseObj = gson.fromJson(result, DaodaoItemListObject.class);
			}else{
				baseObj = gson.fromJson(result, BaseDataObject.class);
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj;
	}

	/**
	 * (我要导导 之我要关注)推荐列表 
	 * @return
	 */
	public BaseDataObject to_attention() {
		// Sends only the action field. Status 1 yields a DaodaoTuijianListObject and any other
		// status the base type.
		BaseDataObject baseObj = null;

		try {
			RequestClient request = new RequestClient(AppConstants.URL_to_attention);
			request.AddParam("action", AppConstants.ACT_to_attention);
			

			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==to_attention==", ""+result);
			
			JSONObject jsonObject=new JSONObject(result);
			int status=jsonObject.getInt("status");
			if (status==1) {
				baseObj = gson.fromJson(result, DaodaoTuijianListObject.class);
			}else{
				baseObj = gson.fromJson(result, BaseDataObject.class);
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj;
	}
	
	/**
	 * (我要导导 之我要关注)关注/取消关注 
	 * @param fuser 当前用户名
	 * @param tuser 对方用户名
	 * @return
	 */
	public BaseDataObject attention(String fuser,String tuser) {
		// Posts the follower fuser and the target tuser under the attention action; one call
		// serves both following and unfollowing, and the server decides which.
		BaseDataObject baseObj = null;

		try {
			RequestClient request = new RequestClient(AppConstants.URL_attention);
			request.AddParam("action", AppConstants.ACT_attention);
			request.AddParam("fuser", fuser);
			request.AddParam("tuser", tuser);
			

			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==attention==", ""+result);
			
			
			JSONObject jsonObject=new JSONObject(result);
			int status=jsonObject.getInt("status");
			// Both branches parse into BaseDataObject, so the status read matters only in one way:
			// a reply without a numeric status ends as null instead of a parsed object.
			if (status==1) {
				baseObj = gson.fromJson(result, BaseDataObject.class);
			}else{
				baseObj = gson.fromJson(result, BaseDataObject.class);
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj;
	}
	
	/**
	 * dao详情
	 * @param dao_id dao数据ID
	 * @return
	 */
	public BaseDataObject dao_detail(String dao_id) {
		// Sends one dao_id. Status 1 maps the reply onto DaodaoItemListObject, the same list class
		// circle uses, so a single detail comes back in list form and the caller takes its entry
		// from that list.
		BaseDataObject baseObj = null;

		try {
			RequestClient request = new RequestClient(AppConstants.URL_dao_detail);
			request.AddParam("action", AppConstants.ACT_dao_detail);
			request.AddParam("dao_id", dao_id);
			

			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==dao_detail==", ""+result);
			
			
			JSONObject jsonObject=new JSONObject(result);
			int status=jsonObject.getInt("status");
			if (status==1) {
				baseObj = gson.fromJson(result, DaodaoItemListObject.class);
			}else{
				baseObj = gson.fromJson(result, BaseDataObject.class);
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj;
	}
	
	/**
	 * 赞过／取消赞
	 * @param itemid 数据ID
	 * @param username 用户名
	 * @param type 类型
	 * @return
	 */
	public BaseDataObject praise(String itemid,String username,String type) {
		// Posts itemid, username and type; one call serves both adding and removing a like, and
		// the server decides which.
		BaseDataObject baseObj = null;

		try {
			RequestClient request = new RequestClient(AppConstants.URL_praise);
			request.AddParam("action", AppConstants.ACT_praise);
			request.AddParam("itemid", itemid);
			request.AddParam("username", username);
			request.AddParam("type", type);
			

			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==praise==", ""+result);
			
			
			JSONObject jsonObject=new JSONObject(result);
			int status=jsonObject.getInt("status");
			// As in attention, both branches produce BaseDataObject, so a reply with a numeric
			// status never yields null and one without it always does.
			if (status==1) {
				baseObj = gson.fromJson(result, BaseDataObject.class);
			}else{
				baseObj = gson.fromJson(result, BaseDataObject.class);
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj;
	}
	
	/**
	 * 赞过列表
	 * @param itemid 数据ID
	 * @param page 页码
	 * @param pagesize 每页数量
	 * @param type 类型
	 * @return
	 */
	public BaseDataObject praise_list(String itemid,String page,String pagesize,String type) {
		// Sends itemid, page, pagesize and type, with paging values as strings. Status 1 yields
		// the generic ResultDataObject, which many methods in this class share for their success
		// replies.
		BaseDataObject baseObj = null;

		try {
			RequestClient request = new RequestClient(AppConstants.URL_praise_list);
			request.AddParam("action", AppConstants.ACT_praise_list);
			request.AddParam("itemid", itemid);
			request.AddParam("page", page);
			request.AddParam("pagesize", pagesize);
			request.AddParam("type", type);
			

			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==praise_list==", ""+result);
			
			
			JSONObject jsonObject=new JSONObject(result);
			int status=jsonObject.getInt("status");
			if (status==1) {
				baseObj = gson.fromJson(result, ResultDataObject.class);
			}else{
				baseObj = gson.fromJson(result, BaseDataObject.class);
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj;
	}
	
	/**
	 * 狠想要他的人
	 * @param dao_id
	 * @param page
	 * @param pagesize
	 * @return
	 */
	public BaseDataObject want_list(String dao_id,String page,String pagesize) {
		// Sends dao_id with page and pagesize. Status 1 yields a ResultDataObject, other statuses
		// the base type, and a reply without a numeric status gives null.
		BaseDataObject baseObj = null;

		try {
			RequestClient request = new RequestClient(AppConstants.URL_want_list);
			request.AddParam("action", AppConstants.ACT_want_list);
			request.AddParam("dao_id", dao_id);
			request.AddParam("page", page);
			request.AddParam("pagesize", pagesize);
			

			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==want_list==", ""+result);
			
			
			JSONObject jsonObject=new JSONObject(result);
			int status=jsonObject.getInt("status");
			if (status==1) {
				baseObj = gson.fromJson(result, ResultDataObject.class);
			}else{
				baseObj = gson.fromJson(result, BaseDataObject.class);
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj;
	}
	
	/**
	 * (想要他的人)支持他
	 * @param dao_id
	 * @param username
	 * @param money
	 * @return
	 */
	public BaseDataObject support(String dao_id,String username,String money) {
		// money is sent as text, for example "10", so the caller chooses its format and precision.
		// Status 1 yields an OrderObject like buy and charge do.
		BaseDataObject baseObj = null;

		try {
			RequestClient request = new RequestClient(AppConstants.URL_support);
			request.AddParam("action", AppConstants.ACT_support);
			request.AddParam("dao_id", dao_id);
			request.AddParam("username", username);
			request.AddParam("money", money);
			

			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==support==", ""+result);
			
			
			JSONObject jsonObject=new JSONObject(result);
			int status=jsonObject.getInt("status");
			if (status==1) {
				baseObj = gson.fromJson(result, OrderObject.class);
			}else{
				baseObj = gson.fromJson(result, BaseDataObject.class);
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj;
	}
	
	/**
	 * 想要他的人-支持他订单支付
	 * @param orderid
	 * @param username
	 * @param payword
	 * @return
	 */
	public BaseDataObject pay_support(String orderid,String username,String payword) {
		// Posts orderid, username and payword under the pay-support action. Both branches parse
		// into BaseDataObject, so the result type never shows whether payment succeeded; the
		// caller reads that from the parsed object.
		BaseDataObject baseObj = null;

		try {
			RequestClient request = new RequestClient(AppConstants.URL_pay_support);
			request.AddParam("action", AppConstants.ACT_pay_support);
			request.AddParam("orderid", orderid);
			request.AddParam("username", username);
			request.AddParam("payword", payword);
			

			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==pay_support==", ""+result);
			
			
			JSONObject jsonObject=new JSONObject(result);
			int status=jsonObject.getInt("status");
			if (status==1) {
				baseObj = gson.fromJson(result, BaseDataObject.class);
			}else{
				baseObj = gson.fromJson(result, BaseDataObject.class);
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj;
	}
	
	/**
	 * 评论
	 * @param itemid 数据ID
	 * @param username 用户名
	 * @param content 内容
	 * @param type 类型
	 * @return
	 */
	public BaseDataObject comment(String itemid,String username,String content,String type) {
		// Posts itemid, username, content and type under the comment action and parses the reply
		// straight into BaseDataObject, with no status read first.
		BaseDataObject baseObj = null;

		try {
			RequestClient request = new RequestClient(AppConstants.URL_comment);
			request.AddParam("action", AppConstants.ACT_comment);
			request.AddParam("itemid", itemid);
			request.AddParam("username", username);
			request.AddParam("content", content);
			request.AddParam("type", type);

			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==comment==", ""+result);
			
			
			baseObj = gson.fromJson(result,BaseDataObject.class);
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj;
	}
	
	/**
	 * 礼物
	 * @param username 用户名
	 * @return
	 */
	public BaseDataObject gift(String username) {
		// Sends one username. Status 1 yields a ResultDataObject and any other status the base
		// type.
		BaseDataObject baseObj = null;

		try {
			RequestClient request = new RequestClient(AppConstants.URL_gift);
			request.AddParam("action", AppConstants.ACT_gift);
			request.AddParam("username", username);

			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==gift==", ""+result);
			
			JSONObject jsonObject=new JSONObject(result);
			int status=jsonObject.getInt("status");
			if (status==1) {
				baseObj = gson.fromJson(result, ResultDataObject.class);
			}else{
				baseObj = gson.fromJson(result, BaseDataObject.class);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj;
	}
	
	/**
	 * 送爱心
	 * @param fuser 赠送用户
	 * @param tuser 接受用户
	 * @param itemid 礼物ID
	 * @return
	 */
	public BaseDataObject send_gift(String fuser,String tuser,String itemid) {
		// Posts sender fuser, receiver tuser and itemid. As in attention and praise, both status
		// branches produce BaseDataObject, so the status read only decides between a parsed object
		// and null.
		BaseDataObject baseObj = null;

		try {
			RequestClient request = new RequestClient(AppConstants.URL_send_gift);
			request.AddParam("action", AppConstants.ACT_send_gift);
			request.AddParam("fuser", fuser);
			request.AddParam("tuser", tuser);
			request.AddParam("itemid", itemid);

			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==send_gift==", ""+result);
			
			JSONObject jsonObject=new JSONObject(result);
			int status=jsonObject.getInt("status");
			if (status==1) {
				baseObj = gson.fromJson(result, BaseDataObject.class);
			}else{
				baseObj = gson.fromJson(result, BaseDataObject.class);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj;
	}

	/**
	 * 评论列表
	 * @param itemid 数据ID
	 * @param type 类型
	 * @param page 页码
	 * @param pagesize 每页数量
	 * @return
	 */
	public BaseDataObject comment_list(String itemid,String type,String page,String pagesize) {
		// The argument order is itemid, type, page, pagesize, which differs from praise_list's
		// itemid, page, pagesize, type even though both take the same four Strings. Status 1
		// yields a CommentDataListObject.
		BaseDataObject baseObj = null;

		try {
			RequestClient request = new RequestClient(AppConstants.URL_comment_list);
			request.AddParam("action", AppConstants.ACT_comment_list);
			request.AddParam("itemid", itemid);
			request.AddParam("type", type);
			request.AddParam("page", page);
			request.AddParam("pagesize", pagesize);
			

			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==comment_list==", ""+result);
			
			
			JSONObject jsonObject=new JSONObject(result);
			int status=jsonObject.getInt("status");
			if (status==1) {
				baseObj = gson.fromJson(result, CommentDataListObject.class);
			}else{
				baseObj = gson.fromJson(result, BaseDataObject.class);
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj;
	}

	/**
	 * （会场）会场列表
	 * @return
	 */
	public BaseDataObject cenjoy(String catid, String page, String pagesize) {
		// Sends catid with page and pagesize. Status 1 yields a CenjoyDataListObject, while the
		// single-item calls cenjoy_detail, tag_detail and search type "1" use
		// CenjoyDataDetailObject instead.
		BaseDataObject baseObj = null;

		try {
			RequestClient request = new RequestClient(AppConstants.URL_cenjoy);
			request.AddParam("action", AppConstants.ACT_cenjoy);
			request.AddParam("catid", catid);
			request.AddParam("page", page);
			request.AddParam("pagesize", pagesize);
			

			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==cenjoy==", "" + result);

			JSONObject jsonObject = new JSONObject(result);
			int status = jsonObject.getInt("status");
			if (status == 1) {
				baseObj = gson.fromJson(result,CenjoyDataListObject.class);
			} else {
				baseObj = gson.fromJson(result, BaseDataObject.class);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj;
	}
	
	/**
	 * （会场）详情
	 * @param itemid
	 * @return
	 */
	public BaseDataObject cenjoy_detail(String itemid) {
		// Sends one itemid. Status 1 yields a CenjoyDataDetailObject, the same success class as
		// tag_detail and search type "1".
		BaseDataObject baseObj = null;

		try {
			RequestClient request = new RequestClient(AppConstants.URL_cenjoy_detail);
			request.AddParam("action", AppConstants.ACT_cenjoy_detail);
			request.AddParam("itemid", itemid);
			

			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==cenjoy_detail==", ""+result);
			
			
			JSONObject jsonObject=new JSONObject(result);
			int status=jsonObject.getInt("status");
			if (status==1) {
				baseObj = gson.fromJson(result, CenjoyDataDetailObject.class);
			}else{
				baseObj = gson.fromJson(result, BaseDataObject.class);
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj;
	}
	
	/**
	 * 搜索--关键词
	 * @param type 类型
	 * @return
	 */
	public BaseDataObject keyword(String type) {
		// Sends only type with the keyword action. Status 1 yields a ResultDataObject and any
		// other status the base type.
		BaseDataObject baseObj = null;

		try {
			RequestClient request = new RequestClient(AppConstants.URL_keyword);
			request.AddParam("action", AppConstants.ACT_keyword);
			request.AddParam("type", type);
			

			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==keyword==", ""+result);
			
			JSONObject jsonObject=new JSONObject(result);
			int status=jsonObject.getInt("status");
			if (status==1) {
				baseObj = gson.fromJson(result, ResultDataObject.class);
			}else{
				baseObj = gson.fromJson(result, BaseDataObject.class);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj;
	}
	
	/**
	 * 搜索
	 * @param name
	 * @param type
	 * @param page
	 * @param pagesize
	 * @return
	 */
	public BaseDataObject search(String name,String type,String page,String pagesize) {
		// Posts name, type, page and pagesize under the search action; the type value both goes to
		// the server and decides which class the success reply is parsed into.
		BaseDataObject baseObj = null;

		try {
			RequestClient request = new RequestClient(AppConstants.URL_search);
			request.AddParam("action", AppConstants.ACT_search);
			request.AddParam("name", name);
			request.AddParam("type", type);
			request.AddParam("page", page);
			request.AddParam("pagesize", pagesize);
			

			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==search==", ""+result);
			
			JSONObject jsonObject=new JSONObject(result);
			int status=jsonObject.getInt("status");
			if (status==1) {
				// When status is 1, type "1" gives CenjoyDataDetailObject and type "2" gives
				// DiscoverListObject. Any other type, including null, leaves baseObj null even
				// though the server reported success, because "1".equals(null) and
				// "2".equals(null) are both false.
				if ("1".equals(type)) {
					//会场
					baseObj = gson.fromJson(result, CenjoyDataDetailObject.class);
				}else if ("2".equals(type)) {
					//穿搭秀
					baseObj = gson.fromJson(result, DiscoverListObject.class);
				}
				
			}else{
				baseObj = gson.fromJson(result, BaseDataObject.class);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj;
	}
	
	/**
	 * （主页）热门更多
	 * @return
	 */
	public BaseDataObject hot_more() {
		// Sends only the action field. Status 1 yields a ResultDataObject, other statuses the base
		// type.
		BaseDataObject baseObj = null;

		try {
			RequestClient request = new RequestClient(AppConstants.URL_hot_more);
			request.AddParam("action", AppConstants.ACT_hot_more);
			

			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==hot_more==", ""+result);
			
			JSONObject jsonObject=new JSONObject(result);
			int status=jsonObject.getInt("status");
			if (status==1) {
				baseObj = gson.fromJson(result, ResultDataObject.class);
			}else{
				baseObj = gson.fromJson(result, BaseDataObject.class);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj;
	}
	
	/**
	 * （主页）会场标签
	 * @param tid 标签ID
	 * @param page 页码
	 * @param pagesize 每页数量
	 * @param type 排序：1 排行榜，2 最热，3 最新
	 * @return
	 */
	public BaseDataObject tag_detail(String tid,String page,String pagesize,String type) {
		// Sends tid, page, pagesize and type as strings. Status 1 yields a CenjoyDataDetailObject,
		// the class cenjoy_detail also uses, so the same display code can read both.
		BaseDataObject baseObj = null;

		try {
			RequestClient request = new RequestClient(AppConstants.URL_tag_detail);
			request.AddParam("action", AppConstants.ACT_tag_detail);
			request.AddParam("tid", tid);
			request.AddParam("page", page);
			request.AddParam("pagesize", pagesize);
			request.AddParam("type", type);
			

			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==tag_detail==", ""+result);
			
			JSONObject jsonObject=new JSONObject(result);
			int status=jsonObject.getInt("status");
			if (status==1) {
				baseObj = gson.fromJson(result, CenjoyDataDetailObject.class);
			}else{
				baseObj = gson.fromJson(result, BaseDataObject.class);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj;
	}
	
	/**
	 * 图片视频上传
	 * @param type 类型
	 * @param file
	 * @return
	 */
	public BaseDataObject upload(String type,File file) {
		// Posts the file's content under the upload action and returns a ResultDataObject on
		// status 1. Because the whole file is held in memory and then copied again as Base64 text,
		// memory use grows with file size.
		BaseDataObject baseObj = null;

		try {
			
			// The whole file is read into memory and sent Base64-encoded in a form field, so the
			// posted value is about four thirds of the file size plus line breaks.
			// The buffer is 100 bytes larger than the reported file length. A 2,000-byte file gets
			// a 2,100-byte buffer, and only the count returned by read below is encoded.
			byte[] buffer=new byte[(int) file.length()+100];
			int length;
			// try-with-resources closes the stream before the request is built, so the file handle
			// is released even if the network call later throws. A missing file makes the
			// FileInputStream constructor throw FileNotFoundException, which reaches the outer
			// handler and returns null.
			try (FileInputStream inputStream=new FileInputStream(file)) {
				length=inputStream.read(buffer);
			}
			String data=Base64.encodeToString(buffer,0, length, Base64.DEFAULT);
			
			// The encoded text goes through the same RequestClient form path as every other call
			// here, unlike fileUpload, which sends through UploadFileClient.
			RequestClient request = new RequestClient(AppConstants.URL_upload);
			request.AddParam("action", AppConstants.ACT_upload);
			request.AddParam("type", type);
			request.AddParam("value", data);
			

			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==upload==", ""+result);
			
			JSONObject jsonObject=new JSONObject(result);
			int status=jsonObject.getInt("status");
			if (status==1) {
				// Status 1 yields a ResultDataObject; whatever the server returns to identify the
				// stored file is read from that object by the caller.
				baseObj = gson.fromJson(result, ResultDataObject.class);
			}else{
				baseObj = gson.fromJson(result, BaseDataObject.class);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj;
	}
	
	/**
	 * （发布作品）发布作品（灵感记录）
	 * @param username 用户名
	 * @param title 标题
	 * @param content 内容
	 * @param status 状态
	 * @return
	 */
	public BaseDataObject add_opus(String username,String title,String content,String status) {
		// Posts username, title, content and status under the add-opus action. Status 1 yields a
		// ResultDataObject.
		BaseDataObject baseObj = null;

		try {
			RequestClient request = new RequestClient(AppConstants.URL_add_opus);
			request.AddParam("action", AppConstants.ACT_add_opus);
			request.AddParam("username", username);
			request.AddParam("title", title);
			request.AddParam("content", content);
			request.AddParam("status", status);
			
			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==add_opus==", ""+result);
			
			JSONObject jsonObject=new JSONObject(result);
			// The status parameter already holds the value being sent, so the server's reply
			// status is kept in status1; reading status here would test the caller's argument
			// instead of the reply.
			int status1=jsonObject.getInt("status");
			if (status1==1) {
				baseObj = gson.fromJson(result, ResultDataObject.class);
			}else{
				baseObj = gson.fromJson(result, BaseDataObject.class);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj;
	}

	/**
	 * （发布作品）作品列表(我的作品)
	 * @param username 用户名(我的作品)
	 * @return
	 */
	public BaseDataObject opus_list(String username) {
		// Sends one username. Status 1 yields a ResultDataObject, and status1 is used for the
		// reply status in the same way as in add_opus.
		BaseDataObject baseObj = null;

		try {
			RequestClient request = new RequestClient(AppConstants.URL_opus_list);
			request.AddParam("action", AppConstants.ACT_opus_list);
			request.AddParam("username", username);
			
			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==opus_list==", ""+result);
			
			JSONObject jsonObject=new JSONObject(result);
			int status1=jsonObject.getInt("status");
			if (status1==1) {
				baseObj = gson.fromJson(result, ResultDataObject.class);
			}else{
				baseObj = gson.fromJson(result, BaseDataObject.class);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj;
	}

	/**
	 * (发布作品)作品详情(我的作品)
	 * @param username 用户名
	 * @param itemid 作品ID
	 * @return
	 */
	public BaseDataObject opus_detail(String username,String itemid) {
		// Sends username and itemid. Status 1 yields a ZuopinObject for the single work and any
		// other status the base type.
		BaseDataObject baseObj = null;

		try {
			RequestClient request = new RequestClient(AppConstants.URL_opus_detail);
			request.AddParam("action", AppConstants.ACT_opus_detail);
			request.AddParam("username", username);
			request.AddParam("itemid", itemid);
			
			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==opus_detail==", ""+result);
			
			JSONObject jsonObject=new JSONObject(result);
			int status1=jsonObject.getInt("status");
			if (status1==1) {
				baseObj = gson.fromJson(result, ZuopinObject.class);
			}else{
				baseObj = gson.fromJson(result, BaseDataObject.class);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj;
	}
	
	/**
	 * （发布作品）编辑作品(我的作品)
	 * @param username 用户名
	 * @param itemid 作品ID
	 * @param title 标题
	 * @param content 内容
	 * @param status 状态
	 * @return
	 */
	public BaseDataObject edit_opus(String username,String itemid,String title,String content,String status) {
		// Posts five values, including the caller's status for the work. The reply status goes
		// into status1 for the reason given in add_opus, and success yields a ResultDataObject.
		BaseDataObject baseObj = null;

		try {
			RequestClient request = new RequestClient(AppConstants.URL_edit_opus);
			request.AddParam("action", AppConstants.ACT_edit_opus);
			request.AddParam("username", username);
			request.AddParam("itemid", itemid);
			request.AddParam("title", title);
			request.AddParam("content", content);
			request.AddParam("status", status);
			
			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==edit_opus==", ""+result);
			
			JSONObject jsonObject=new JSONObject(result);
			int status1=jsonObject.getInt("status");
			if (status1==1) {
				baseObj = gson.fromJson(result, ResultDataObject.class);
			}else{
				baseObj = gson.fromJson(result, BaseDataObject.class);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj;
	}
	
	/**
	 * （发布作品）上／下／删除作品（灵感记录）
	 * @param username 用户名
	 * @param itemid ID
	 * @param type 类型
	 * @return
	 */
	public BaseDataObject delete_opus(String username,String itemid,String type) {
		// One action covers listing, unlisting and deleting a work, and type tells the server
		// which. Status 1 yields a ResultDataObject.
		BaseDataObject baseObj = null;

		try {
			RequestClient request = new RequestClient(AppConstants.URL_delete_opus);
			request.AddParam("action", AppConstants.ACT_delete_opus);
			request.AddParam("username", username);
			request.AddParam("itemid", itemid);
			request.AddParam("type", type);
			
			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==delete_opus==", ""+result);
			
			JSONObject jsonObject=new JSONObject(result);
			int status1=jsonObject.getInt("status");
			if (status1==1) {
				baseObj = gson.fromJson(result, ResultDataObject.class);
			}else{
				baseObj = gson.fromJson(result, BaseDataObject.class);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj;
	}
	
	/**
	 * 添加会场
	 * @param username 用户名
	 * @param title 标题
	 * @param content 内容
	 * @param thumb 封面
	 * @param video 视频
	 * @param type 类型
	 * @param catid 分类
	 * @param opusid 作品ID
	 * @return
	 */
	public BaseDataObject add_cenjoy(String username,String title,String content,String thumb,String video,String type,String catid,String opusid) {
		// Sends eight caller values plus the action, all Strings, so argument order must match the
		// signature exactly. thumb, video and opusid are plain text fields; no files are read
		// here.
		BaseDataObject baseObj = null;

		try {
			RequestClient request = new RequestClient(AppConstants.URL_add_cenjoy);
			request.AddParam("action", AppConstants.ACT_add_cenjoy);
			request.AddParam("username", username);
			request.AddParam("title", title);
			request.AddParam("content", content);
			request.AddParam("thumb", thumb);
			request.AddParam("video", video);
			request.AddParam("type", type);
			request.AddParam("catid", catid);
			request.AddParam("opusid", opusid);
			
			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==add_cenjoy==", ""+result);
			
			JSONObject jsonObject=new JSONObject(result);
			int status1=jsonObject.getInt("status");
			if (status1==1) {
				baseObj = gson.fromJson(result, ResultDataObject.class);
			}else{
				baseObj = gson.fromJson(result, BaseDataObject.class);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj;
	}
	
	/**
	 * （我的）我的主页
	 * @param username
	 * @return
	 */
	public BaseDataObject my(String username) {
		// Sends one username. Status 1 yields a ResultDataObject and any other status the base
		// type.
		BaseDataObject baseObj = null;

		try {
			RequestClient request = new RequestClient(AppConstants.URL_my);
			request.AddParam("action", AppConstants.ACT_my);
			request.AddParam("username", username);
			
			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==my==", ""+result);
			
			JSONObject jsonObject=new JSONObject(result);
			int status1=jsonObject.getInt("status");
			if (status1==1) {
				baseObj = gson.fromJson(result, ResultDataObject.class);
			}else{
				baseObj = gson.fromJson(result, BaseDataObject.class);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj;
	}
	
	/**
	 * （主页）个人主页
	 * @param username
	 * @return
	 */
	public BaseDataObject userinfo(String username) {
		// Same shape as my, with its own endpoint and action: one username posted, and
		// ResultDataObject on status 1.
		BaseDataObject baseObj = null;

		try {
			RequestClient request = new RequestClient(AppConstants.URL_userinfo);
			request.AddParam("action", AppConstants.ACT_userinfo);
			request.AddParam("username", username);
			
			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==userinfo==", ""+result);
			
			JSONObject jsonObject=new JSONObject(result);
			int status1=jsonObject.getInt("status");
			if (status1==1) {
				baseObj = gson.fromJson(result, ResultDataObject.class);
			}else{
				baseObj = gson.fromJson(result, BaseDataObject.class);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj;
	}
	
	/**
	 * （主页）个人主页--更多
	 * @param username 当前用户名
	 * @param type 
	 * @param option
	 * @param page
	 * @param pagesize
	 * @return
	 */
	public BaseDataObject userinfo_more(String username,String type,String option,String page,String pagesize) {
		// Posts username, type, option, page and pagesize under the userinfo-more action; type
		// decides both the server query and the class the success reply is parsed into.
		BaseDataObject baseObj = null;

		try {
			RequestClient request = new RequestClient(AppConstants.URL_userinfo_more);
			request.AddParam("action", AppConstants.ACT_userinfo_more);
			request.AddParam("username", username);
			request.AddParam("type", type);
			request.AddParam("option", option);
			request.AddParam("page", page);
			request.AddParam("pagesize", pagesize);
			
			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==userinfo_more==", ""+result);
			
			JSONObject jsonObject=new JSONObject(result);
			int status1=jsonObject.getInt("status");
			if (status1==1) {
				// With status 1, type "1" gives DaodaoItemMyListObject and type "2" gives
				// ZuopinItemMyListObject. Any other type, including null, returns null despite a
				// successful status.
				if ("1".equals(type)) {
					baseObj = gson.fromJson(result, DaodaoItemMyListObject.class);
				}else if ("2".equals(type)) {
					baseObj = gson.fromJson(result, ZuopinItemMyListObject.class);
				}
			}else{
				baseObj = gson.fromJson(result, BaseDataObject.class);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj;
	}
	
	/**
	 * （我的）编辑资料-头像
	 * @param username 用户名
	 * @param file 文件
	 * @return
	 */
	public BaseDataObject edit_avatar(String username,File file) {
		// Posts the file content under the avatar key together with username. Status 1 yields a
		// ResultDataObject; the memory use and failure paths are the same as in upload.
		BaseDataObject baseObj = null;
		
		try {
			// Same single read and Base64 encoding as upload. Here the encoded bytes go under the
			// key "avatar" instead of "value".
			// The buffer is 100 bytes larger than the reported length, and only the bytes actually
			// read are encoded.
			byte[] buffer=new byte[(int) file.length()+100];
			int length;
			// The stream is closed before the request is sent. A missing file makes the
			// constructor throw, and the method returns null without contacting the server.
			try (FileInputStream inputStream=new FileInputStream(file)) {
				length=inputStream.read(buffer);
			}
			String data=Base64.encodeToString(buffer,0, length, Base64.DEFAULT);
			
			RequestClient request = new RequestClient(AppConstants.URL_edit_avatar);
			request.AddParam("action", AppConstants.ACT_edit_avatar);
			request.AddParam("username", username);
			request.AddParam("avatar", data);
			
			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==edit_avatar==", ""+result);
			
			JSONObject jsonObject=new JSONObject(result);
			int status1=jsonObject.getInt("status");
			if (status1==1) {
				baseObj = gson.fromJson(result, ResultDataObject.class);
			}else{
				baseObj = gson.fromJson(result, BaseDataObject.class);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return baseObj;
	}

	/**
	 * （我的）编辑资料--基本信息
	 * @param username
	 * @return
	 */
	public BaseDataObject basicinfo(String username) {
		// Sends one username under the basicinfo action. Status 1 yields a ResultDataObject and
		// any other status the base type.
		BaseDataObject baseObj = null;

		try {
			RequestClient request = new RequestClient(AppConstants.URL_basicinfo);
			request.AddParam("action", AppConstants.ACT_basicinfo);
			request.AddParam("username", username);
			
			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==basicinfo==", ""+result);
			
			JSONObject jsonObject=new JSONObject(result);
			int status1=jsonObject.getInt("status");
			if (status1==1) {
				baseObj = gson.fromJson(result, ResultDataObject.class);
			}else{
				baseObj = gson.fromJson(result, BaseDataObject.class);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj; 
	}
	
	/**
	 * （我的）我的个性标签
	 * @return
	 */
	public BaseDataObject member_tags() {
		// Sends only the action field with no user value, so the reply does not depend on who
		// calls. Status 1 yields a ResultDataObject.
		BaseDataObject baseObj = null;
		
		try {
			RequestClient request = new RequestClient(AppConstants.URL_member_tags);
			request.AddParam("action", AppConstants.ACT_member_tags);
			
			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==member_tags==", ""+result);
			
			JSONObject jsonObject=new JSONObject(result);
			int status1=jsonObject.getInt("status");
			if (status1==1) {
				baseObj = gson.fromJson(result, ResultDataObject.class);
			}else{
				baseObj = gson.fromJson(result, BaseDataObject.class);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return baseObj; 
	}

	/**
	 * （我的）个性签名／个人描述／机构／性别／更换城市
	 * @param username 用户名
	 * @param key
	 * @param value
	 * @return
	 */
	public BaseDataObject edit_user(String username,String key,String value) {
		// One generic endpoint edits several profile attributes: key names the attribute and value
		// carries its new text, both forwarded unchanged. Status 1 yields a ResultDataObject.
		BaseDataObject baseObj = null;

		try {
			RequestClient request = new RequestClient(AppConstants.URL_edit_user);
			request.AddParam("action", AppConstants.ACT_edit_user);
			request.AddParam("username", username);
			request.AddParam("key", key);
			request.AddParam("value", value);
			
			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==edit_user==", ""+result);
			
			JSONObject jsonObject=new JSONObject(result);
			int status1=jsonObject.getInt("status");
			if (status1==1) {
				baseObj = gson.fromJson(result, ResultDataObject.class);
			}else{
				baseObj = gson.fromJson(result, BaseDataObject.class);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj;
	}
	
	/**
	 * （我的）修改邮箱
	 * @param username 用户名
	 * @param email 邮箱
	 * @return
	 */
	public BaseDataObject edit_email(String username,String email) {
		// Posts username and email. Status 1 yields a ResultDataObject and any other status the
		// base type.
		BaseDataObject baseObj = null;

		try {
			RequestClient request = new RequestClient(AppConstants.URL_edit_email);
			request.AddParam("action", AppConstants.ACT_edit_email);
			request.AddParam("username", username);
			request.AddParam("email", email);
			
			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==edit_email==", ""+result);
			
			JSONObject jsonObject=new JSONObject(result);
			int status1=jsonObject.getInt("status");
			if (status1==1) {
				baseObj = gson.fromJson(result, ResultDataObject.class);
			}else{
				baseObj = gson.fromJson(result, BaseDataObject.class);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj;
	}

	/**
	 * （我的）修改密码／忘记支付密码
	 * @param username
	 * @param type
	 * @param value
	 * @return
	 */
	public BaseDataObject check_password(String username,String type,String value) {
		// Posts username, type and value under the check-password action and parses the reply
		// straight into BaseDataObject without reading status first.
		BaseDataObject baseObj = null;

		try {
			RequestClient request = new RequestClient(AppConstants.URL_check_password);
			request.AddParam("action", AppConstants.ACT_check_password);
			request.AddParam("username", username);
			request.AddParam("type", type);
			request.AddParam("value", value);
			
			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==check_password==", ""+result);
			
			baseObj = gson.fromJson(result, BaseDataObject.class);
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj;
	}
	
	/**
	 * （我的）修改密码
	 * @param username 用户名
	 * @param password 密码
	 * @param cpassword 确认密码
	 * @return
	 */
	public BaseDataObject edit_password(String username,String password,String cpassword) {
		// Posts username, password and confirmation with no status branch, so any parseable reply
		// becomes a BaseDataObject.
		BaseDataObject baseObj = null;

		try {
			RequestClient request = new RequestClient(AppConstants.URL_edit_password);
			request.AddParam("action", AppConstants.ACT_edit_password);
			request.AddParam("username", username);
			request.AddParam("password", password);
			request.AddParam("cpassword", cpassword);
			
			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==edit_password==", ""+result);
			
			baseObj = gson.fromJson(result, BaseDataObject.class);
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj;
	}

	/**
	 * （我的）修改支付密码
	 * @param username 用户名
	 * @param payword 密码
	 * @return
	 */
	public BaseDataObject edit_payword(String username,String payword) {
		// Posts username and payword under the edit-payword action; the reply is parsed as
		// BaseDataObject with no status read.
		BaseDataObject baseObj = null;

		try {
			RequestClient request = new RequestClient(AppConstants.URL_edit_payword);
			request.AddParam("action", AppConstants.ACT_edit_payword);
			request.AddParam("username", username);
			request.AddParam("payword", payword);
			
			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==edit_payword==", ""+result);
			
			baseObj = gson.fromJson(result, BaseDataObject.class);
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj;
	}
	
	/**
	 * （我的）发布／求代表-搜索
	 * @param username 用户名
	 * @param type 类型
	 * @return
	 */
	public BaseDataObject my_represent(String username,String type) {
		// Sends username and type. Status 1 yields a ResultDataObject, other statuses the base
		// type.
		BaseDataObject baseObj = null;

		try {
			RequestClient request = new RequestClient(AppConstants.URL_my_represent);
			request.AddParam("action", AppConstants.ACT_my_represent);
			request.AddParam("username", username);
			request.AddParam("type", type);
			
			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==my_represent==", ""+result);
			
			JSONObject jsonObject=new JSONObject(result);
			int status1=jsonObject.getInt("status");
			if (status1==1) {
				baseObj = gson.fromJson(result, ResultDataObject.class);
			}else{
				baseObj = gson.fromJson(result, BaseDataObject.class);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj;
	}
	
	/**
	 * （我的）我的收藏
	 * @param username 用户名
	 * @param type 收藏类型
	 * @return
	 */
	public BaseDataObject my_collect(String username,String type) {
		// Sends username and the collection type. Status 1 yields a ResultDataObject; the item to
		// remove later goes to delete_collect as collect_id.
		BaseDataObject baseObj = null;

		try {
			RequestClient request = new RequestClient(AppConstants.URL_my_collect);
			request.AddParam("action", AppConstants.ACT_my_collect);
			request.AddParam("username", username);
			request.AddParam("type", type);
			
			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==my_collect==", ""+result);
			
			JSONObject jsonObject=new JSONObject(result);
			int status1=jsonObject.getInt("status");
			if (status1==1) {
				baseObj = gson.fromJson(result, ResultDataObject.class);
			}else{
				baseObj = gson.fromJson(result, BaseDataObject.class);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj;
	}

	/**
	 * （我的）删除收藏
	 * @param username 用户名
	 * @param collect_id 收藏ID
	 * @return
	 */
	public BaseDataObject delete_collect(String username,String collect_id) {
		// Posts username and collect_id. Status 1 yields a ResultDataObject and any other status
		// the base type.
		BaseDataObject baseObj = null;

		try {
			RequestClient request = new RequestClient(AppConstants.URL_delete_collect);
			request.AddParam("action", AppConstants.ACT_delete_collect);
			request.AddParam("username", username);
			request.AddParam("collect_id", collect_id);
			
			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==delete_collect==", ""+result);
			
			JSONObject jsonObject=new JSONObject(result);
			int status1=jsonObject.getInt("status");
			if (status1==1) {
				baseObj = gson.fromJson(result, ResultDataObject.class);
			}else{
				baseObj = gson.fromJson(result, BaseDataObject.class);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj;
	}
	
	/**
	 * （我的）我的礼物
	 * @param username 用户名
	 * @param type 类型
	 * @return
	 */
	public BaseDataObject my_gift(String username,String type) {
		// Sends username and type. Status 1 yields a LiwuObject, the only method here that uses
		// that class.
		BaseDataObject baseObj = null;

		try {
			RequestClient request = new RequestClient(AppConstants.URL_my_gift);
			request.AddParam("action", AppConstants.ACT_my_gift);
			request.AddParam("username", username);
			request.AddParam("type", type);
			
			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==my_gift==", ""+result);
			
			JSONObject jsonObject=new JSONObject(result);
			int status1=jsonObject.getInt("status");
			if (status1==1) {
				baseObj = gson.fromJson(result, LiwuObject.class);
			}else{
				baseObj = gson.fromJson(result, BaseDataObject.class);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj;
	}
	
	/**
	 * （我的）充值
	 * @param username 用户名
	 * @param amount 金额
	 * @param type 类型
	 * @param payword 支付密码
	 * @return
	 */
	public BaseDataObject charge(String username,String amount,String type,String payword) {
		// amount and payword are sent as text. Status 1 yields an OrderObject, the same success
		// type as buy and support.
		BaseDataObject baseObj = null;

		try {
			RequestClient request = new RequestClient(AppConstants.URL_charge);
			request.AddParam("action", AppConstants.ACT_charge);
			request.AddParam("username", username);
			request.AddParam("amount", amount);
			request.AddParam("type", type);
			request.AddParam("payword", payword);
			
			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==charge==", ""+result);
			
			JSONObject jsonObject=new JSONObject(result);
			int status1=jsonObject.getInt("status");
			if (status1==1) {
				baseObj = gson.fromJson(result, OrderObject.class);
			}else{
				baseObj = gson.fromJson(result, BaseDataObject.class);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj;
	}

	/**
	 * （我的）购买爱心
	 * @param username 用户名
	 * @param payword 支付密码
	 * @param itemid 礼物ID
	 * @return
	 */
	public BaseDataObject buy_gift(String username,String payword,String itemid) {
		// The parameter order is username, payword, itemid, which differs from send_gift's fuser,
		// tuser, itemid, so check the order when moving code between them. Status 1 yields a
		// ResultDataObject.
		BaseDataObject baseObj = null;

		try {
			RequestClient request = new RequestClient(AppConstants.URL_buy_gift);
			request.AddParam("action", AppConstants.ACT_buy_gift);
			request.AddParam("username", username);
			request.AddParam("payword", payword);
			request.AddParam("itemid", itemid);
			
			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==buy_gift==", ""+result);
			
			JSONObject jsonObject=new JSONObject(result);
			int status1=jsonObject.getInt("status");
			if (status1==1) {
				baseObj = gson.fromJson(result, ResultDataObject.class);
			}else{
				baseObj = gson.fromJson(result, BaseDataObject.class);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj;
	}
	
	/**
	 * （我的）交易记录
	 * @param username 用户名
	 * @param type 类型
	 * @return
	 */
	public BaseDataObject trading_record(String username,String type) {
		// Sends username and type. Status 1 yields a ResultDataObject, other statuses the base
		// type.
		BaseDataObject baseObj = null;

		try {
			RequestClient request = new RequestClient(AppConstants.URL_trading_record);
			request.AddParam("action", AppConstants.ACT_trading_record);
			request.AddParam("username", username);
			request.AddParam("type", type);
			
			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==trading_record==", ""+result);
			
			JSONObject jsonObject=new JSONObject(result);
			int status1=jsonObject.getInt("status");
			if (status1==1) {
				baseObj = gson.fromJson(result, ResultDataObject.class);
			}else{
				baseObj = gson.fromJson(result, BaseDataObject.class);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj;
	}
	
	
	/**
	 * 检查版本
	 * @return
	 */
	public BaseDataObject version(String version) {
		// Sends the caller's version string together with a fixed platform field. Status 1 yields
		// a ResultDataObject.
		BaseDataObject baseObj = null;

		try {
			RequestClient request = new RequestClient(AppConstants.URL_version);
			request.AddParam("action", AppConstants.ACT_version);
			request.AddParam("version", version);
			// The platform field name is "typer", not "type", and its value is the constant
			// "android", so callers cannot change it.
			request.AddParam("typer", "android");
			
			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==version==", ""+result);
			
			JSONObject jsonObject=new JSONObject(result);
			int status1=jsonObject.getInt("status");
			if (status1==1) {
				baseObj = gson.fromJson(result, ResultDataObject.class);
			}else{
				baseObj = gson.fromJson(result, BaseDataObject.class);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseObj;
	}

	/**
	 * 签到
	 * @return
	 */
	public BaseDataObject sign_in(String username){
		// Sends one username under the sign-in action. Status 1 yields a ResultDataObject and any
		// other status the base type.
		BaseDataObject baseObj = null;
		
		try {
			RequestClient request = new RequestClient(AppConstants.URL_sign_in);
			request.AddParam("action", AppConstants.ACT_sign_in);
			request.AddParam("username", username);
			
			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==sign_in==", ""+result);
			
			JSONObject jsonObject=new JSONObject(result);
			int status1=jsonObject.getInt("status");
			if (status1==1) {
				baseObj = gson.fromJson(result, ResultDataObject.class);
			}else{
				baseObj = gson.fromJson(result, BaseDataObject.class);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return baseObj;
	}
	
	/**
	 * 意见反馈
	 * @param username
	 * @param content
	 * @param contact
	 * @return
	 */
	public BaseDataObject feedback(String username,String content,String contact){
		// Posts username, content and contact. Status 1 yields a ResultDataObject.
		BaseDataObject baseObj = null;
		
		try {
			RequestClient request = new RequestClient(AppConstants.URL_feedback);
			request.AddParam("action", AppConstants.ACT_feedback);
			request.AddParam("username", username);
			request.AddParam("content", content);
			request.AddParam("contact", contact);
			
			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==feedback==", ""+result);
			
			JSONObject jsonObject=new JSONObject(result);
			int status1=jsonObject.getInt("status");
			if (status1==1) {
				baseObj = gson.fromJson(result, ResultDataObject.class);
			}else{
				baseObj = gson.fromJson(result, BaseDataObject.class);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return baseObj;
	}

	/**
	 * 获取个人信息
	 * @param get_user
	 * @return
	 */
	public BaseDataObject get_user(String get_user){
		BaseDataObject baseObj = null;
		
		try {
			RequestClient request = new RequestClient(AppConstants.URL_get_user);
			request.AddParam("action", AppConstants.ACT_get_user);
			// The get_user argument is sent under the key "userid", so the server receives it as a
			// user id, whatever the parameter is called.
			request.AddParam("userid", get_user);
			
			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==get_user==", ""+result);
			
			JSONObject jsonObject=new JSONObject(result);
			int status1=jsonObject.getInt("status");
			if (status1==1) {
				baseObj = gson.fromJson(result, ResultDataObject.class);
			}else{
				baseObj = gson.fromJson(result, BaseDataObject.class);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return baseObj;
	}
	
	/**
	 * 求代表
	 * @param username 当前用户
	 * @param itemid 作品ID
	 * @return
	 */
	public BaseDataObject represent(String username,String itemid){
		// Posts to the same URL as torepresent with the same two fields but adds no action field,
		// and parses every reply as ResultDataObject without reading status.
		BaseDataObject baseObj = null;
		
		try {
			RequestClient request = new RequestClient(AppConstants.URL_torepresent);
			request.AddParam("username", username);
			request.AddParam("itemid", itemid);
			
			request.Execute(RequestMethod.POST);
			String result = request.getResponse();
			Log.d("==represent==", ""+result);
			
			// Because no status branch exists, the success type ResultDataObject is returned for
			// failure replies too, and only unparseable text or an exception gives null.
			baseObj = gson.fromJson(result, ResultDataObject.class);
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return baseObj;
	}
	
	/**
	 * 文件上传
	 * @param params
	 * @return
	 */
	public BaseDataObject fileUpload(RequestParams params){
		BaseDataObject baseObj = null;
		
		try {
			// Writes uploadUrl into the caller's RequestParams object, so the passed object is
			// changed and keeps that URL after the call.
			params.uploadUrl = AppConstants.URL_UploadImage;
			// UploadFileClient.postDataAndFile both sends the request and returns the reply text,
			// replacing the Execute and getResponse pair the other methods use.
			String result = UploadFileClient.postDataAndFile(params);
			Log.d("==fileUpload==", ""+result);
			
			// Assigns a new Gson to the shared field, so every later call on this instance parses
			// with that new object.
			gson = new Gson();
			baseObj = gson.fromJson(result, BaseDataObject.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baseObj;
	}
}
