/*
 * Binds BaseFragment's optional error_message TextView and clears it on unbind. Because it uses
 * findOptionalViewAsType, a layout without that view leaves the field null instead of failing.
 */
package com.brivato.elfdroid.ui.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;

public class BaseFragment_ViewBinding implements Unbinder {
  private BaseFragment target;

  public BaseFragment_ViewBinding(BaseFragment target, View source) {
    this.target = target;

    target.errorMessage = Utils.findOptionalViewAsType(source, R.id.error_message, "field 'errorMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseFragment target = this.target;
    // Unbinding twice throws, because the first unbind cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorMessage = null;
  }
}
