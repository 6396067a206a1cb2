/*
 * Looks up the three views RecyclerFragment needs: viewSwitcher, progressBar and recycler_view.
 * Each must exist in the layout, and each is stored in the fragment's field of the same name.
 * Unbind clears them.
 */
package com.brivato.elfdroid.ui.fragments.base;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;

public class RecyclerFragment_ViewBinding extends BaseFragment_ViewBinding {
  private RecyclerFragment target;

  public RecyclerFragment_ViewBinding(RecyclerFragment target, View source) {
    super(target, source);

    this.target = target;

    target.viewSwitcher = Utils.findRequiredViewAsType(source, R.id.viewSwitcher, "field 'viewSwitcher'", ViewSwitcher.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RecyclerFragment target = this.target;
    // Throws on a second unbind; the search subclass clears its own field and then calls this.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulled fields let late callbacks detect the missing views, as onRequestFail does with
    // progressBar.
    target.viewSwitcher = null;
    target.progressBar = null;
    target.recyclerView = null;

    super.unbind();
  }
}
