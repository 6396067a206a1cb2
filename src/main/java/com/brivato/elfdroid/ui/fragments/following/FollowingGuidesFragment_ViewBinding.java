/*
 * Adds FollowingGuidesFragment's search view and recycler view bindings on top of those of its
 * recycler-with-search base class, and clears both again on unbind.
 */
package com.brivato.elfdroid.ui.fragments.following;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.base.RecyclerFragmentWithSearch_ViewBinding;
import com.brivato.elfdroid.ui.views.SearchView;

public class FollowingGuidesFragment_ViewBinding extends RecyclerFragmentWithSearch_ViewBinding {
  private FollowingGuidesFragment target;

  public FollowingGuidesFragment_ViewBinding(FollowingGuidesFragment target, View source) {
    super(target, source);

    this.target = target;

    // Both lookups throw if the id is missing or the view has another type, naming the field in
    // the message.
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
    target.guidesRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'guidesRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FollowingGuidesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target marks the bindings as cleared, so a second unbind throws on the check above.
    this.target = null;

    target.searchView = null;
    target.guidesRecyclerView = null;

    super.unbind();
  }
}
