/*
 * Wires the friends-invite fragment to its layout. The constructor looks up each required view by
 * id, stores it in the fragment's field, and attaches debouncing click listeners that call
 * onClickBack, onSearch, onClickCancel and onClickDone. The four clicked views are kept here so
 * unbind can detach their listeners. unbind nulls every field and the target, which gives the
 * fragment's null checks on progressBar their meaning, and a second call throws.
 */
package com.brivato.elfdroid.feature.exchange;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class CreateExchangeInviteBrivatoFriendsFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private CreateExchangeInviteBrivatoFriendsFragment target;

  /**
   * These four views are held only so unbind can remove their click listeners.
   */
  private View viewImageViewBack;

  private View viewImageViewSearch;

  private View viewButtonCancel;

  private View viewButtonDone;

  /**
   * Each required lookup fails with the given description if the layout lacks that id, so a layout
   * change that drops a view breaks here rather than later.
   */
  public CreateExchangeInviteBrivatoFriendsFragment_ViewBinding(
      final CreateExchangeInviteBrivatoFriendsFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // imageViewBack is both a field and a click target, so one lookup feeds both the cast and the
    // listener.
    view = Utils.findRequiredView(source, R.id.imageViewBack, "field 'imageViewBack' and method 'onClickBack'");
    target.imageViewBack = Utils.castView(view, R.id.imageViewBack, "field 'imageViewBack'", ImageView.class);
    viewImageViewBack = view;
    // The debouncing listener drops clicks that arrive in quick succession, so rapid taps do not
    // run onClickBack repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    target.textViewNewGiftExchange = Utils.findRequiredViewAsType(source, R.id.textViewNewGiftExchange, "field 'textViewNewGiftExchange'", TextView.class);
    target.viewSwitcher = Utils.findRequiredViewAsType(source, R.id.viewSwitcher, "field 'viewSwitcher'", ViewSwitcher.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.constraintLayoutSearch = Utils.findRequiredViewAsType(source, R.id.constraintLayoutSearch, "field 'constraintLayoutSearch'", ConstraintLayout.class);
    target.editTextQ = Utils.findRequiredViewAsType(source, R.id.editTextQ, "field 'editTextQ'", EditText.class);
    target.textViewInvitationsCounter = Utils.findRequiredViewAsType(source, R.id.textViewInvitationsCounter, "field 'textViewInvitationsCounter'", TextView.class);
    target.listViewBrivatoFriends = Utils.findRequiredViewAsType(source, R.id.listViewBrivatoFriends, "field 'listViewBrivatoFriends'", StickyListHeadersListView.class);
    target.textViewNoBrivatoFriendsToInvite = Utils.findRequiredViewAsType(source, R.id.textViewNoBrivatoFriendsToInvite, "field 'textViewNoBrivatoFriendsToInvite'", TextView.class);
    // The search icon is a click target only and has no field on the fragment.
    view = Utils.findRequiredView(source, R.id.imageViewSearch, "method 'onSearch'");
    viewImageViewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonCancel, "method 'onClickCancel'");
    viewButtonCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
    // Done forwards to onClickDone, which hands the adapter's selection to the host activity.
    view = Utils.findRequiredView(source, R.id.buttonDone, "method 'onClickDone'");
    viewButtonDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDone();
      }
    });
  }

  /**
   * Must run at most once per binding, because the target check below throws on a second call.
   */
  @Override
  public void unbind() {
    CreateExchangeInviteBrivatoFriendsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, every view field on the fragment is null, and that is the state the fragment's
    // callbacks test for.
    target.imageViewBack = null;
    target.textViewNewGiftExchange = null;
    target.viewSwitcher = null;
    target.progressBar = null;
    target.constraintLayoutSearch = null;
    target.editTextQ = null;
    target.textViewInvitationsCounter = null;
    target.listViewBrivatoFriends = null;
    target.textViewNoBrivatoFriendsToInvite = null;

    // Listeners are removed and the view references dropped so the detached views no longer point
    // back to the fragment.
    viewImageViewBack.setOnClickListener(null);
    viewImageViewBack = null;
    viewImageViewSearch.setOnClickListener(null);
    viewImageViewSearch = null;
    viewButtonCancel.setOnClickListener(null);
    viewButtonCancel = null;
    viewButtonDone.setOnClickListener(null);
    viewButtonDone = null;

    super.unbind();
  }
}
