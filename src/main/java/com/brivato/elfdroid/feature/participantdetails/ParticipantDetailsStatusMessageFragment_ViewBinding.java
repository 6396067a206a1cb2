/*
 * Connects ParticipantDetailsStatusMessageFragment to its inflated layout: the constructor finds
 * each required view by id, stores it in the fragment's fields and routes the assign button's
 * clicks to onClickAssignNow, and unbind undoes all of it.
 */
package com.brivato.elfdroid.feature.participantdetails;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;

public class ParticipantDetailsStatusMessageFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ParticipantDetailsStatusMessageFragment fragment;

  /**
   * Kept so unbind can still remove the click listener after the fragment's button field has been
   * cleared.
   */
  private View viewAssignNow;

  public ParticipantDetailsStatusMessageFragment_ViewBinding(
      final ParticipantDetailsStatusMessageFragment fragment, View source) {
    super(fragment, source);

    this.fragment = fragment;

    fragment.imageViewStatus = Utils.findRequiredViewAsType(source, R.id.imageViewStatus, "field 'imageViewStatus'", ImageView.class);
    fragment.textViewStatus = Utils.findRequiredViewAsType(source, R.id.textViewStatus, "field 'textViewStatus'", TextView.class);
    fragment.linearLayoutNotDrawn = Utils.findRequiredViewAsType(source, R.id.linearLayoutNotDrawn, "field 'linearLayoutNotDrawn'", LinearLayout.class);
    fragment.textViewDrawDate = Utils.findRequiredViewAsType(source, R.id.textViewDrawDate, "field 'textViewDrawDate'", TextView.class);
    fragment.textViewCheckBackThenToSeeDrawDetailsFor = Utils.findRequiredViewAsType(source, R.id.textViewCheckBackThenToSeeDrawDetailsFor, "field 'textViewCheckBackThenToSeeDrawDetailsFor'", TextView.class);
    // Found once as a plain View so the same reference serves both the typed field and the click
    // listener.
    View view = Utils.findRequiredView(source, R.id.buttonAssignNow, "field 'buttonAssignNow' and method 'onClickAssignNow'");
    fragment.buttonAssignNow = Utils.castView(view, R.id.buttonAssignNow, "field 'buttonAssignNow'", Button.class);
    viewAssignNow = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a double tap does not launch the
    // assign activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClickAssignNow();
      }
    });
  }

  @Override
  public void unbind() {
    ParticipantDetailsStatusMessageFragment fragment = this.fragment;
    // Because this.fragment is cleared before the fields, a second unbind fails here instead of
    // touching released views.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.imageViewStatus = null;
    fragment.textViewStatus = null;
    fragment.linearLayoutNotDrawn = null;
    fragment.textViewDrawDate = null;
    fragment.textViewCheckBackThenToSeeDrawDetailsFor = null;
    fragment.buttonAssignNow = null;

    viewAssignNow.setOnClickListener(null);
    viewAssignNow = null;

    // The superclass releases its own bindings last, after this class's fields are cleared.
    super.unbind();
  }
}
