/*
 * Finds the fragment's four views in the inflated layout and assigns them to its fields after the
 * base class binds its own views. unbind sets those fields and the stored target to null, so the
 * fragment's callbacks can tell that the view is gone. Calling unbind a second time throws.
 */
package com.brivato.elfdroid.feature.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;

public class ActivityLandingFragment_ViewBinding extends BaseFragment_ViewBinding
{
	private ActivityLandingFragment target;

	public ActivityLandingFragment_ViewBinding(ActivityLandingFragment target, View source)
	{
		super(target, source);

		this.target = target;

		// Each lookup throws if the id is missing from the layout or the view has a different
		// type.
		target.viewSwitcher = Utils.findRequiredViewAsType(source, R.id.viewSwitcher, "field 'viewSwitcher'", ViewSwitcher.class);
		target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
		target.swipeRefreshLayoutFeedEvents = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayoutFeedEvents, "field 'swipeRefreshLayoutFeedEvents'", SwipeRefreshLayout.class);
		target.recyclerViewFeedEvents = Utils.findRequiredViewAsType(source, R.id.recyclerViewFeedEvents, "field 'recyclerViewFeedEvents'", RecyclerView.class);
	}

	@Override
	public void unbind()
	{
		ActivityLandingFragment target = this.target;
		// A null target means unbind has already run.
		if(target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.viewSwitcher = null;
		target.progressBar = null;
		target.swipeRefreshLayoutFeedEvents = null;
		target.recyclerViewFeedEvents = null;

		super.unbind();
	}
}
