/*
 * Connects the fragment's send row views and its click handler to the inflated layout, and
 * releases them again on unbind. The constructor looks up both views, failing if either id is
 * missing, and routes clicks on the wrapper to onClickSend. unbind nulls the fields and the
 * listener and may run only once.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.base.RecyclerFragmentWithSearch_ViewBinding;

public class ParticipantsFragmentWithSearch_ViewBinding extends RecyclerFragmentWithSearch_ViewBinding {
  private ParticipantsFragmentWithSearch target82;

  private View sendToWrapperView;

  public ParticipantsFragmentWithSearch_ViewBinding(final ParticipantsFragmentWithSearch target, View source) {
    super(target, source);

    this.target82 = target;

    View view;
    target.sendToView = Utils.findRequiredViewAsType(source, R.id.participants_send_to, "field 'sendToView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.participants_send_to_wrapper, "field 'sendToWrapper' and method 'onClickSend'");
    target.sendToWrapper = view;
    sendToWrapperView = view;
    // DebouncingOnClickListener drops taps that follow too quickly, so rapid repeated taps don't
    // each open the message screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSend();
      }
    });
  }

  @Override
  public void unbind() {
    ParticipantsFragmentWithSearch target82 = this.target82;
    // A second unbind throws, because target82 is nulled on the first.
    if (target82 == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target82 = null;

    target82.sendToView = null;
    target82.sendToWrapper = null;

    sendToWrapperView.setOnClickListener(null);
    sendToWrapperView = null;

    super.unbind();
  }
}
