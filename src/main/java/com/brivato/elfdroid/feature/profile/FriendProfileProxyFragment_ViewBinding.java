/*
 * Binds FriendProfileProxyFragment's progress bar by id and nulls it on unbind, which is the
 * signal the fragment's API callback checks before touching the view.
 */
package com.brivato.elfdroid.feature.profile;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;

public class FriendProfileProxyFragment_ViewBinding extends BaseFragment_ViewBinding {
  private FriendProfileProxyFragment fragment;

  public FriendProfileProxyFragment_ViewBinding(FriendProfileProxyFragment fragment, View source) {
    super(fragment, source);

    this.fragment = fragment;

    fragment.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    FriendProfileProxyFragment fragment = this.fragment;
    // A second unbind throws because the fragment reference was already cleared.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.progressBar = null;

    super.unbind();
  }
}
