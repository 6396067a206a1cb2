/*
 * Wires the contacts-invite fragment to its layout in the same way as the friends binding. The
 * constructor finds each required view, assigns the fragment's fields, and attaches debouncing
 * listeners for onClickBack, onDone, onSearch and onCancel. Four clicked views are retained so
 * that unbind can clear their listeners after it nulls the fragment's fields. Calling unbind twice
 * throws IllegalStateException.
 */
package com.brivato.elfdroid.feature.exchange;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class CreateExchangeInviteContactsFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Becomes null once unbind has run, and a second unbind then throws.
   */
  private CreateExchangeInviteContactsFragment target;

  /**
   * Held only so unbind can detach the listeners from these four views.
   */
  private View viewImageViewBack;

  private View viewButtonDoneOrSendInvitations;

  private View viewImageViewSearch;

  private View viewButtonCancel;

  /**
   * A missing id makes the lookup fail with the given field or method description, so the layout
   * must contain every id used here.
   */
  public CreateExchangeInviteContactsFragment_ViewBinding(
      final CreateExchangeInviteContactsFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // imageViewBack is both a field and a click target, so the same view is cast for the field and
    // given the listener.
    view = Utils.findRequiredView(source, R.id.imageViewBack, "field 'imageViewBack' and method 'onClickBack'");
    target.imageViewBack = Utils.castView(view, R.id.imageViewBack, "field 'imageViewBack'", ImageView.class);
    viewImageViewBack = view;
    // The debouncing wrapper ignores a click that follows another too closely, so onClickBack runs
    // once per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    target.textViewSecretSantaGenerator = Utils.findRequiredViewAsType(source, R.id.textViewSecretSantaGenerator, "field 'textViewSecretSantaGenerator'", TextView.class);
    target.constraintLayoutSearch = Utils.findRequiredViewAsType(source, R.id.constraintLayoutSearch, "field 'constraintLayoutSearch'", ConstraintLayout.class);
    target.editTextQ = Utils.findRequiredViewAsType(source, R.id.editTextQ, "field 'editTextQ'", EditText.class);
    target.viewSwitcher = Utils.findRequiredViewAsType(source, R.id.viewSwitcher, "field 'viewSwitcher'", ViewSwitcher.class);
    target.listViewContacts = Utils.findRequiredViewAsType(source, R.id.listViewContacts, "field 'listViewContacts'", StickyListHeadersListView.class);
    target.textViewNoContactsToInvite = Utils.findRequiredViewAsType(source, R.id.textViewNoContactsToInvite, "field 'textViewNoContactsToInvite'", TextView.class);
    // buttonDoneOrSendInvitations is both stored on the fragment and routed to onDone, so the
    // fragment can change the button while keeping a single click handler.
    view = Utils.findRequiredView(source, R.id.buttonDoneOrSendInvitations, "field 'buttonDoneOrSendInvitations' and method 'onDone'");
    target.buttonDoneOrSendInvitations = Utils.castView(view, R.id.buttonDoneOrSendInvitations, "field 'buttonDoneOrSendInvitations'", Button.class);
    viewButtonDoneOrSendInvitations = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDone();
      }
    });
    // The search icon is a click target only and is not stored on the fragment.
    view = Utils.findRequiredView(source, R.id.imageViewSearch, "method 'onSearch'");
    viewImageViewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearch();
      }
    });
    // Cancel forwards to onCancel on the fragment.
    view = Utils.findRequiredView(source, R.id.buttonCancel, "method 'onCancel'");
    viewButtonCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
  }

  /**
   * Nulls the eight view fields, then detaches the four listeners, then lets the base class clear
   * its own bindings.
   */
  @Override
  public void unbind() {
    CreateExchangeInviteContactsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewBack = null;
    target.textViewSecretSantaGenerator = null;
    target.constraintLayoutSearch = null;
    target.editTextQ = null;
    target.viewSwitcher = null;
    target.listViewContacts = null;
    target.textViewNoContactsToInvite = null;
    target.buttonDoneOrSendInvitations = null;

    // Removing the listeners stops the views from keeping the unbound fragment reachable.
    viewImageViewBack.setOnClickListener(null);
    viewImageViewBack = null;
    viewButtonDoneOrSendInvitations.setOnClickListener(null);
    viewButtonDoneOrSendInvitations = null;
    viewImageViewSearch.setOnClickListener(null);
    viewImageViewSearch = null;
    viewButtonCancel.setOnClickListener(null);
    viewButtonCancel = null;

    super.unbind();
  }
}
