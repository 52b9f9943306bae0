/*
 * Base fragment that logs each lifecycle step under the concrete subclass's class name and sets up
 * status-bar tinting for its host activity. On API 19 and up, onCreate makes the window's status
 * and navigation bars translucent. It then builds a SystemBarTintManager whose tint starts fully
 * transparent, before calling super. Each onResume switches the tint to opaque black, so
 * subclasses see tintManager ready from onCreate onward.
 */
package com.solvovex.base.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.solvovex.util.view.SystemBarTintManager;

public class BaseBarTintFragment extends BaseFragment {

    /**
     * Created in onCreate, so it is non-null in every later callback; onResume in this class and
     * in subclasses calls it directly.
     */
    protected SystemBarTintManager tintManager;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.e("onActivityCreated", getClass().getName());
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        Log.e("onAttach", getClass().getName());
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The translucency flags need API 19, which is what this check enforces. The call sets
        // status and navigation translucency and leaves fullscreen off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true,true, false);
        }
        tintManager = new SystemBarTintManager(getActivity());
        // enable status bar tint
        tintManager.setStatusBarTintEnabled(true);
        // The tint starts fully transparent and stays that way until onResume raises its alpha to
        // 1.
        tintManager.setStatusBarAlpha(0.00f);
        tintManager.setTintAlpha(0.0f);
        Log.e("onCreate", getClass().getName());
        super.onCreate(savedInstanceState);
    }

    @TargetApi(19)
    protected void setTranslucentStatus(boolean on, boolean floated, boolean hidden) {
        Window win = getActivity().getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits_tmp = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Builds the mask from the arguments. For example, on=true, floated=true and hidden=false
        // yields STATUS|NAVIGATION, so both bars become translucent and FULLSCREEN is untouched.
        final int bits = bits_tmp | (floated ? WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION : 0) | (hidden ? WindowManager.LayoutParams.FLAG_FULLSCREEN : 0);
        if (on) {
            winParams.flags |= bits;
        } else {
            // Clears exactly the same mask, so other window flags are kept.
            winParams.flags &= ~bits;
        }
        // Writing the params back is what makes the window apply the changed flags.
        win.setAttributes(winParams);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("onCreateView", getClass().getName());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        Log.e("onStart", getClass().getName());
        super.onStart();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onResume() {
        Log.e("onResume", getClass().getName());
        super.onResume();
        // Runs after super.onResume on every resume, overriding the transparent tint set in
        // onCreate.
        tintManager.setTintColor(Color.BLACK);
        tintManager.setTintAlpha(1.0f);
    }


    @Override
    public void onPause() {
        Log.e("onPause", getClass().getName());
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.e("onStop", getClass().getName());
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Log.e("onDestroy", getClass().getName());
        super.onDestroy();
    }

}
