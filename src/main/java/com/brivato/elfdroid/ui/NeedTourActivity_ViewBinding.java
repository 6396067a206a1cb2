/*
 * Connects NeedTourActivity's two tour buttons to its handlers through debounced click listeners
 * and passes the clicked view along. Neither button is stored on the activity, so only the views
 * are kept here, for unbind to detach their listeners.
 */
package com.brivato.elfdroid.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;

public class NeedTourActivity_ViewBinding extends BaseActivity_ViewBinding {
  private NeedTourActivity target;

  private View maybeLaterView;

  private View sureButtonView;

  public NeedTourActivity_ViewBinding(final NeedTourActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tour_maybe_later, "method 'onClickMaybeLater'");
    maybeLaterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMaybeLater(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tour_sure_button, "method 'onClickSure'");
    sureButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSure(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A null target means unbind has already run, so a second call throws here rather than
    // reaching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    maybeLaterView.setOnClickListener(null);
    maybeLaterView = null;
    sureButtonView.setOnClickListener(null);
    sureButtonView = null;

    super.unbind();
  }
}
