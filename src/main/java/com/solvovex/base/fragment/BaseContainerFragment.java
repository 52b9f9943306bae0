package com.solvovex.base.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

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
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		if (anim) {
			if (forward) {
				ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
			} else {
				ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
		}
		ft.replace(id, f, tag);
		if (addToBackStack) {
			ft.addToBackStack(tag);
		}
		ft.commit();
	}
}
