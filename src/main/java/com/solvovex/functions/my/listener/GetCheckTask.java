package com.solvovex.functions.my.listener;

import android.content.Context;
import android.os.AsyncTask;

import com.solvovex.http.HttpInterfaces;
import com.solvovex.http.model.BaseDataObject;
import com.solvovex.http.model.ResultDataObject;
import com.solvovex.util.CheckNet;
import com.solvovex.util.UtilsToast;

/**
 * Start-up version check: sends this app's version name to the server's version action and,
 * when the reply's data[0] "version" is newer (CheckNet.needUpdate), tells the user by a toast.
 */
public class GetCheckTask extends AsyncTask<String, Void, String> {

	private Context context;

	public GetCheckTask(Context context) {
		this.context = context;
	}

	/**
	 * Returns the server's newer version name, or null when there is none or the request failed.
	 */
	@Override
	protected String doInBackground(String... params) {
		String clientVersion = CheckNet.getversionName(context);
		BaseDataObject dataObj = new HttpInterfaces(context).version(clientVersion);
		if (dataObj == null || dataObj.getStatus() != 1) {
			return null;
		}
		ResultDataObject obj = (ResultDataObject) dataObj;
		if (obj.getData() == null || obj.getData().size() == 0) {
			return null;
		}
		String serverVersion = obj.getData().get(0).get("version");
		if (serverVersion != null && CheckNet.needUpdate(serverVersion, context)) {
			return serverVersion;
		}
		return null;
	}

	@Override
	protected void onPostExecute(String serverVersion) {
		if (serverVersion != null) {
			UtilsToast.showToastLong(context, "发现新版本 " + serverVersion + "，请更新");
		}
	}
}
