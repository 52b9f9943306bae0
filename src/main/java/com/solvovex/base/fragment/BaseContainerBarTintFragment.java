package com.solvovex.base.fragment;

import android.os.Bundle;

import com.solvovex.util.view.SystemBarTintManager;

/**
 * Container fragment that also tints the status bar of its host activity.
 */
public class BaseContainerBarTintFragment extends BaseContainerFragment {

	protected SystemBarTintManager tintManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tintManager = new SystemBarTintManager(getActivity());
		tintManager.setStatusBarTintEnabled(true);
	}
}
