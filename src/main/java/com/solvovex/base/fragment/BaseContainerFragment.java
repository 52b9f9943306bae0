package com.solvovex.base.fragment;

import android.support.v4.app.Fragment;

import com.solvovex.base.activity.BaseBarTintFragmentActivity;

/**
 * Fragment that holds child fragments in containers of its own view.
 */
public class BaseContainerFragment extends BaseFragment {

	/**
	 * Replaces the content of the container id (in this fragment's view) with f under tag. When
	 * anim, a forward step fades and a backward step (forward false) slides in from the left.
	 */
	public void replaceToAnimWithIdAndTag(Fragment f, int id, String tag, boolean anim,
			boolean addToBackStack, boolean forward) {
		BaseBarTintFragmentActivity.replaceToAnimWithIdAndTag(getChildFragmentManager(), f, id, tag, anim,
				addToBackStack, forward);
	}
}
