package com.brivato.elfdroid.ui.fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brivato.elfdroid.R;

/**
 * A tab's root: it shows the tab's screens one over another in its sub_main_content container.
 */
public abstract class FragmentNavigator extends BaseFragment {
	public void showFragment(Fragment fragment, boolean addToBackStack) {
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.fragment_slide_from_right, R.anim.fragment_slide_to_left,
				R.anim.fragment_slide_from_left, R.anim.fragment_slide_to_right);
		transaction.replace(R.id.sub_main_content, fragment);
		if (addToBackStack) {
			transaction.addToBackStack(null);
		}
		transaction.commit();
	}

	/**
	 * Pops this tab's last screen; false when the tab is at its root.
	 */
	public boolean handleBack() {
		FragmentManager fragmentManager = getChildFragmentManager();
		if (fragmentManager.getBackStackEntryCount() > 0) {
			fragmentManager.popBackStack();
			return true;
		}
		return false;
	}

	/**
	 * Like showFragment, with the given enter/exit/pop animations instead of the slides.
	 */
	public void showFragmentAnimated(Fragment fragment, boolean addToBackStack, int enter, int exit, int popEnter, int popExit) {
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		transaction.setCustomAnimations(enter, exit, popEnter, popExit);
		transaction.replace(R.id.sub_main_content, fragment);
		if (addToBackStack) {
			transaction.addToBackStack(null);
		}
		transaction.commit();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_tab_root;
	}

	/**
	 * Puts the tab's first screen in place unless it is there already (a restored tab); a screen a
	 * link asked for goes over it, so back returns to the first one.
	 */
	protected void showRootFragment(Fragment root, Fragment opened) {
		if (getChildFragmentManager().findFragmentById(R.id.sub_main_content) != null) {
			return;
		}
		getChildFragmentManager().beginTransaction().add(R.id.sub_main_content, root).commit();
		if (opened != null) {
			showFragment(opened, true);
		}
	}
}
