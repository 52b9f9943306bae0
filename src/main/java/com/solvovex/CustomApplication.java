package com.solvovex;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solvovex.functions.mainfour.chat.NetUserInfoProvider;
import com.solvovex.functions.mainfour.chat.NewConnectionStatusListener;
import com.solvovex.functions.mainfour.chat.NewReceivePushMessageListener;
import com.solvovex.functions.mainfour.chat.NewReceiveUnreadCountChangedListener;
import com.solvovex.http.model.LoginBaseObject;
import com.solvovex.util.PreferencesUtil;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * The application: holds the preferences, the screen metrics, the login state, the last known
 * location and the SMS code count-down shared by the registration and verification screens.
 */
public class CustomApplication extends Application {
	public static CustomApplication app;

	/** True while an SMS code count-down runs. */
	public static boolean IsCounting = false;
	/** The view the running count-down writes to; screens re-point it in onResume. */
	public static TextView mTextField;

	public PreferencesUtil preferencesUtil;
	public DisplayMetrics displayMetrics;
	public boolean isLogin = false;
	public LoginBaseObject loginObj;
	public String currentLongitude = "";
	public String currentLatitude = "";

	private CountDownTimer counter;
	/** Background and text colour resources while counting and after the end; 0 leaves them. */
	private int countingBgRes, countingColorRes, endBgRes, endColorRes;

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
		preferencesUtil = new PreferencesUtil(this);
		displayMetrics = getResources().getDisplayMetrics();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		RongIM.init(this);
	}

	public DisplayMetrics getScreenSize() {
		return getResources().getDisplayMetrics();
	}

	public String getVersionName() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** Takes the last known location of the first enabled provider that has one. */
	public void initLocation() {
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		for (String provider : lm.getProviders(true)) {
			Location location = lm.getLastKnownLocation(provider);
			if (location != null) {
				currentLongitude = String.valueOf(location.getLongitude());
				currentLatitude = String.valueOf(location.getLatitude());
				return;
			}
		}
	}

	/** Connects the chat service for the logged-in user and registers the app's chat listeners. */
	public void initRongCloud(Context context, String token, String userid) {
		RongIM.setUserInfoProvider(new NetUserInfoProvider(RongContext.getInstance()), true);
		RongIM.setConnectionStatusListener(new NewConnectionStatusListener());
		RongIMClient.setOnReceivePushMessageListener(new NewReceivePushMessageListener());
		RongIM.connect(token, null);
		RongIM.getInstance().setOnReceiveUnreadCountChangedListener(new NewReceiveUnreadCountChangedListener());
	}

	/**
	 * Counts down in v (or, when v is null, in mTextField) and disables it until the end, when it
	 * is enabled again. A new call restarts the count.
	 */
	public void startCounterDown(TextView v, long millisInFuture, long countDownInterval) {
		startCounterDown(v, millisInFuture, countDownInterval, 0, 0, 0, 0);
	}

	/**
	 * As above; while counting the view gets countingBgRes/countingColorRes, at the end
	 * endBgRes/endColorRes (0 = unchanged). With a null view the looks of the last call stay.
	 */
	public void startCounterDown(TextView v, long millisInFuture, long countDownInterval,
			int countingBgRes, int countingColorRes, int endBgRes, int endColorRes) {
		if (v != null) {
			mTextField = v;
			this.countingBgRes = countingBgRes;
			this.countingColorRes = countingColorRes;
			this.endBgRes = endBgRes;
			this.endColorRes = endColorRes;
		}
		if (counter != null) {
			counter.cancel();
		}
		IsCounting = true;
		showCounting(millisInFuture);
		counter = new CountDownTimer(millisInFuture, countDownInterval) {
			@Override
			public void onTick(long millisUntilFinished) {
				showCounting(millisUntilFinished);
			}

			@Override
			public void onFinish() {
				IsCounting = false;
				if (mTextField != null) {
					mTextField.setEnabled(true);
					mTextField.setText("重新获取验证码");
					setLook(mTextField, endBgRes, endColorRes);
				}
			}
		}.start();
	}

	private void showCounting(long millisLeft) {
		if (mTextField != null) {
			mTextField.setEnabled(false);
			mTextField.setText((millisLeft + 999) / 1000 + "秒后重新获取");
			setLook(mTextField, countingBgRes, countingColorRes);
		}
	}

	private void setLook(TextView v, int bgRes, int colorRes) {
		if (bgRes != 0) {
			v.setBackgroundResource(bgRes);
		}
		if (colorRes != 0) {
			v.setTextColor(getResources().getColor(colorRes));
		}
	}
}
