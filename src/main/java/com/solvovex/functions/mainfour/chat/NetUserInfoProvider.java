/*
 * Supplies Rong IM with user details by fetching them over HTTP for each requested id. getUserInfo
 * builds an HttpInterfaces from the stored context and calls get_user. On a status-1 reply it
 * builds a UserInfo from the first map in the data; otherwise it returns null.
 */
package com.solvovex.functions.mainfour.chat;

import android.content.Context;
import android.net.Uri;

import com.solvovex.http.HttpInterfaces;
import com.solvovex.http.model.BaseDataObject;
import com.solvovex.http.model.ResultDataObject;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;

public class NetUserInfoProvider implements RongIM.UserInfoProvider {

	private Context context;

	public NetUserInfoProvider(RongContext instance) {
		// The RongContext is kept only as a plain Context for building HttpInterfaces on each
		// lookup.
		this.context = instance;
	}

	@Override
	public UserInfo getUserInfo(String userId) {

		HttpInterfaces interfaces = new HttpInterfaces(context);
		UserInfo userInfo = null;
		BaseDataObject obj = interfaces.get_user(userId);
		// A null response or any status other than 1 leaves userInfo null.
		if (obj != null && obj.getStatus() == 1) {
			ResultDataObject dataObj = (ResultDataObject) obj;
			String username = (String) ((HashMap) dataObj.getData().get(0))
					.get("username");
			String nickname = (String) ((HashMap) dataObj.getData().get(0))
					.get("nickname");
			String avator = (String) ((HashMap) dataObj.getData().get(0))
					.get("avatar");

			// A missing avatar gives a null portrait Uri instead of parsing null.
			userInfo = new UserInfo(userId, nickname, avator == null ? null : Uri.parse(avator));
		}

		return userInfo;
	}
}
