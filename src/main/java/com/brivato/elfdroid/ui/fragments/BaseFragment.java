/*
 * Base for the app's screens. It binds an optional error_message view, registers with
 * ExchangeEvents from onCreate until onDestroy, and shows errors either inline or as a Snackbar.
 * It also gives each fragment a request tag made from its hash code and walks up the parent chain
 * to find a FragmentNavigator. On resume it pushes the fragment's toolbar configuration to the
 * host BaseActivity.
 */
package com.brivato.elfdroid.ui.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.BaseActivity;
import com.brivato.elfdroid.ui.ToolbarConfig;
import com.google.android.material.snackbar.Snackbar;

import core.ExchangeEvents;

import i6.DialogHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends BrivatoFragment {
	/**
	 * An alpha animation from 1 to 1 changes nothing visible but lasts 500 ms. A child therefore
	 * stays on screen while its parent is being removed instead of vanishing first. The one
	 * instance is shared by all fragments.
	 */
	protected static final Animation delayAnimation = new AlphaAnimation(1, 1);

	static {
		delayAnimation.setDuration(500);
	}

	/**
	 * Nullable because a layout may lack error_message; every use in this class checks for null
	 * first.
	 */
	@Nullable @BindView(R.id.error_message) TextView errorMessage;

	private String requestTag;

	/**
	 * Set when a SessionEndedEvent arrives and never reset in this class.
	 */
	protected boolean sessionEnded = false;

	protected void clearError() {
		if (errorMessage != null) {
			errorMessage.setText("");
			errorMessage.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCreate(@Nullable final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExchangeEvents.register(this);
	}

	@Override
	public Animation onCreateAnimation(
			final int transit,
			final boolean enter,
			final int nextAnim
	) {
		// A child whose navigator ancestor or direct parent is being removed plays the delay
		// animation instead of its own.
		Fragment fragment = getParentCallback();
		if (fragment != null && fragment.isRemoving()) {
			return delayAnimation;
		}

		fragment = getParentFragment();
		if (fragment != null && fragment.isRemoving()) {
			return delayAnimation;
		}

		return super.onCreateAnimation(transit, enter, nextAnim);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ExchangeEvents.unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(ExchangeEvents.ErrorEvent event) {
		// The progress dialog is hidden on every error event, even when this fragment has no
		// inline view to show the message.
		DialogHelper.hideProgress();

		if (errorMessage != null) {
			showError(event.message);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(ExchangeEvents.SessionEndedEvent event) {
		sessionEnded = true;
	}

	protected String getRequestTag() {
		if (requestTag == null) {
			// Computed on first use and then cached. It has the same Integer.toString(hashCode())
			// form that StartupActivity uses to match responses to requests.
			requestTag = Integer.toString(this.hashCode());
		}

		return requestTag;
	}

	public FragmentNavigator getParentCallback() {
		Fragment parentFragment = getParentFragment();
		// Climbs through the parents until one implements FragmentNavigator; returns null if none
		// does.
		while (parentFragment != null && !(parentFragment instanceof FragmentNavigator)) {
			parentFragment = parentFragment.getParentFragment();
		}

		return parentFragment == null ? null : (FragmentNavigator) parentFragment;
	}

	public boolean popChildFragment() {
		FragmentManager fragmentManager = getChildFragmentManager();
		// Returns true only when a child entry was popped, so a caller can fall back to its own
		// Back handling when it gets false.
		if (fragmentManager.getBackStackEntryCount() > 0) {
			fragmentManager.popBackStack();
			return true;
		}

		return false;
	}

	protected void hideKeyboard() {
		DialogHelper.hideProgress();
	}

	public FragmentNavigator getCallbackAncestor() {
		Fragment parentFragment = getParentFragment();
		while (parentFragment != null && !(parentFragment instanceof FragmentNavigator)) {
			parentFragment = parentFragment.getParentFragment();
		}

		return parentFragment == null ? null : (FragmentNavigator) parentFragment;
	}

	protected void showErrorResource(int text) {
		showError(getString(text));
	}

	protected void showError(String error) {
		// Uses the inline view first, otherwise a short Snackbar, and shows nothing if the
		// fragment has no view yet.
		if (errorMessage != null) {
			errorMessage.setText(error);
			errorMessage.setVisibility(View.VISIBLE);
		} else if (getView() != null) {
			Snackbar snackbar = Snackbar.make(getView(), error, Snackbar.LENGTH_SHORT);
			snackbar.show();
		}
	}

	protected void showConfirmDialog(
			int title,
			int message,
			DialogInterface.OnClickListener listener
	) {
		showDialog(title, getString(message), listener);
	}

	protected void showDialog(
			int title,
			String message,
			DialogInterface.OnClickListener listener
	) {
		DialogHelper.showDialog(
				getContext(),
				getString(title),
				message,
				listener
		);
	}

	protected void showLoadingIndicator() {
		DialogHelper.showProgress(getContext());
	}

	/**
	 * The toolbar this screen wants while it is resumed; null leaves the host's toolbar as it is.
	 */
	protected ToolbarConfig getToolbarConfig() {
		return null;
	}

	@Override
	public void onResume() {
		super.onResume();
		ToolbarConfig config = getToolbarConfig();
		// Fragments hosted by any other kind of activity skip the toolbar update.
		if (config != null && getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).setToolbarTitle(config);
		}
	}
}
