/*
 * Binds search_view on top of the list views that RecyclerFragment_ViewBinding binds in super.
 * Unbind clears searchView before the parent clears the rest, and throws if called twice.
 */
package com.brivato.elfdroid.ui.fragments.base;

import android.view.View;

import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.views.SearchView;

public class RecyclerFragmentWithSearch_ViewBinding extends RecyclerFragment_ViewBinding {
  private RecyclerFragmentWithSearch target;

  public RecyclerFragmentWithSearch_ViewBinding(RecyclerFragmentWithSearch target, View source) {
    super(target, source);

    this.target = target;

    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
  }

  @Override
  public void unbind() {
    RecyclerFragmentWithSearch target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;

    super.unbind();
  }
}
