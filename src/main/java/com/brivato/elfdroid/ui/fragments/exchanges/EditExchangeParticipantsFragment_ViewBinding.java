/*
 * Connects EditExchangeParticipantsFragment to its inflated layout with Butterknife. The
 * constructor finds each view by id and stores it in the fragment's package-private fields. It
 * also attaches debounced click listeners that forward to onCategorySelected or
 * onClickInviteMorePeople. Private copies of every clickable view are kept so unbind can still
 * remove listeners after the fragment's fields are cleared. unbind may run once per binding: it
 * nulls the fragment fields, detaches the listeners, then lets BaseFragment_ViewBinding release
 * its own state.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;

public class EditExchangeParticipantsFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Nulled first in unbind, so a second call finds null and throws.
   */
  private EditExchangeParticipantsFragment target;

  /**
   * One field per clickable view. unbind nulls the fragment's own references before removing
   * listeners, so these copies are the only way left to reach the views.
   */
  private View viewParticipantAll;

  private View viewParticipantAccepted;

  private View viewParticipantDeclined;

  private View viewParticipantPending;

  private View viewFrameLayoutUnassigned;

  private View viewParticipantMissingAddress;

  private View viewParticipantMissingWishList;

  private View viewParticipantMarkAsSent;

  private View viewParticipantNotMarkAsSent;

  private View viewParticipantMarkAsReceived;

  private View viewParticipantNotMarkAsReceived;

  private View viewParticipantMarkAsNoShown;

  private View viewFrameLayoutWillShipInternationally;

  private View viewFrameLayoutWillNotShipInternationally;

  /**
   * The invite button has no field in the fragment, so this is its only reference.
   */
  private View viewParticipantsInviteMore;

  /**
   * source is the root whose descendants are searched. Every lookup here is required, so the
   * layout must hold all fifteen clickable ids and all fourteen count text views.
   */
  public EditExchangeParticipantsFragment_ViewBinding(final EditExchangeParticipantsFragment target,
      View source) {
    // The parent binding runs first, so whatever BaseFragment_ViewBinding binds is in place before
    // this class touches the layout.
    super(target, source);

    this.target = target;

    // Reused for each clickable lookup below, then copied into both the fragment field and the
    // private field.
    View view;
    // findRequiredViewAsType throws if the id is missing under source or the view is not a
    // TextView. The quoted description names the field in that error.
    target.allCountView = Utils.findRequiredViewAsType(source, R.id.participant_all_count, "field 'allCountView'", TextView.class);
    target.acceptedCountView = Utils.findRequiredViewAsType(source, R.id.participant_accepted_count, "field 'acceptedCountView'", TextView.class);
    target.pendingCountView = Utils.findRequiredViewAsType(source, R.id.participant_pending_count, "field 'pendingCountView'", TextView.class);
    target.declinedCountView = Utils.findRequiredViewAsType(source, R.id.participant_declined_count, "field 'declinedCountView'", TextView.class);
    target.textViewUnassigned = Utils.findRequiredViewAsType(source, R.id.participant_unassigned_count, "field 'textViewUnassigned'", TextView.class);
    target.missingAddressCountView = Utils.findRequiredViewAsType(source, R.id.participant_missing_address_count, "field 'missingAddressCountView'", TextView.class);
    target.missingWishListCountView = Utils.findRequiredViewAsType(source, R.id.participant_missing_wish_list_count, "field 'missingWishListCountView'", TextView.class);
    target.markAsSentCountView = Utils.findRequiredViewAsType(source, R.id.participant_mark_as_sent_count, "field 'markAsSentCountView'", TextView.class);
    target.notMarkAsSentCountView = Utils.findRequiredViewAsType(source, R.id.participant_not_mark_as_sent_count, "field 'notMarkAsSentCountView'", TextView.class);
    target.markAsReceivedCountView = Utils.findRequiredViewAsType(source, R.id.participant_mark_as_received_count, "field 'markAsReceivedCountView'", TextView.class);
    target.notMarkAsReceivedCountView = Utils.findRequiredViewAsType(source, R.id.participant_not_mark_as_received_count, "field 'notMarkAsReceivedCountView'", TextView.class);
    target.markAsNoShowCountView = Utils.findRequiredViewAsType(source, R.id.participant_mark_as_no_shown_count, "field 'markAsNoShowCountView'", TextView.class);
    target.textViewWillShipInternationally = Utils.findRequiredViewAsType(source, R.id.textViewWillShipInternationally, "field 'textViewWillShipInternationally'", TextView.class);
    target.textViewWillNotShipInternationally = Utils.findRequiredViewAsType(source, R.id.textViewWillNotShipInternationally, "field 'textViewWillNotShipInternationally'", TextView.class);
    // findRequiredView does the same presence check without a type cast. Its description also
    // names the click method, so a missing view points to both.
    view = Utils.findRequiredView(source, R.id.participant_all, "field 'allView' and method 'onCategorySelected'");
    target.allView = view;
    viewParticipantAll = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before the current one has
    // been handled, so a quick double tap does not push two list fragments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view so onCategorySelected can switch on its id. Every category row
        // below reuses the same handler.
        target.onCategorySelected(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.participant_accepted, "field 'acceptedView' and method 'onCategorySelected'");
    target.acceptedView = view;
    viewParticipantAccepted = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCategorySelected(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.participant_declined, "field 'declinedView' and method 'onCategorySelected'");
    target.declinedView = view;
    viewParticipantDeclined = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCategorySelected(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.participant_pending, "field 'pendingView' and method 'onCategorySelected'");
    target.pendingView = view;
    viewParticipantPending = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCategorySelected(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frameLayoutUnassigned, "field 'frameLayoutUnassigned' and method 'onCategorySelected'");
    target.frameLayoutUnassigned = view;
    viewFrameLayoutUnassigned = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCategorySelected(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.participant_missing_address, "field 'missingAddressView' and method 'onCategorySelected'");
    target.missingAddressView = view;
    viewParticipantMissingAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCategorySelected(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.participant_missing_wish_list, "field 'missingWishListView' and method 'onCategorySelected'");
    target.missingWishListView = view;
    viewParticipantMissingWishList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCategorySelected(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.participant_mark_as_sent, "field 'markAsSentView' and method 'onCategorySelected'");
    target.markAsSentView = view;
    viewParticipantMarkAsSent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCategorySelected(p0);
      }
    });
    // The fragment field for this row is named notMarkAsSent, without a View suffix, and the
    // binding uses that name as it stands.
    view = Utils.findRequiredView(source, R.id.participant_not_mark_as_sent, "field 'notMarkAsSent' and method 'onCategorySelected'");
    target.notMarkAsSent = view;
    viewParticipantNotMarkAsSent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCategorySelected(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.participant_mark_as_received, "field 'markAsReceivedView' and method 'onCategorySelected'");
    target.markAsReceivedView = view;
    viewParticipantMarkAsReceived = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCategorySelected(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.participant_not_mark_as_received, "field 'notMarkAsReceivedView' and method 'onCategorySelected'");
    target.notMarkAsReceivedView = view;
    viewParticipantNotMarkAsReceived = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCategorySelected(p0);
      }
    });
    // Gets a listener like the other rows, even though onCategorySelected returns at once for this
    // id.
    view = Utils.findRequiredView(source, R.id.participant_mark_as_no_shown, "field 'markAsNoShowView' and method 'onCategorySelected'");
    target.markAsNoShowView = view;
    viewParticipantMarkAsNoShown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCategorySelected(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frameLayoutWillShipInternationally, "field 'frameLayoutWillShipInternationally' and method 'onCategorySelected'");
    target.frameLayoutWillShipInternationally = view;
    viewFrameLayoutWillShipInternationally = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCategorySelected(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frameLayoutWillNotShipInternationally, "field 'frameLayoutWillNotShipInternationally' and method 'onCategorySelected'");
    target.frameLayoutWillNotShipInternationally = view;
    viewFrameLayoutWillNotShipInternationally = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCategorySelected(p0);
      }
    });
    // Only a method is bound for this id, not a field, so the lookup message names only
    // onClickInviteMorePeople.
    view = Utils.findRequiredView(source, R.id.participants_invite_more, "method 'onClickInviteMorePeople'");
    viewParticipantsInviteMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on because this handler takes no parameter.
        target.onClickInviteMorePeople();
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets the fields be cleared through it after this.target is nulled.
    EditExchangeParticipantsFragment target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these references are dropped, updateCounts returns early at its allCountView check
    // until a new binding is made.
    target.allCountView = null;
    target.acceptedCountView = null;
    target.pendingCountView = null;
    target.declinedCountView = null;
    target.textViewUnassigned = null;
    target.missingAddressCountView = null;
    target.missingWishListCountView = null;
    target.markAsSentCountView = null;
    target.notMarkAsSentCountView = null;
    target.markAsReceivedCountView = null;
    target.notMarkAsReceivedCountView = null;
    target.markAsNoShowCountView = null;
    target.textViewWillShipInternationally = null;
    target.textViewWillNotShipInternationally = null;
    target.allView = null;
    target.acceptedView = null;
    target.declinedView = null;
    target.pendingView = null;
    target.frameLayoutUnassigned = null;
    target.missingAddressView = null;
    target.missingWishListView = null;
    target.markAsSentView = null;
    target.notMarkAsSent = null;
    target.markAsReceivedView = null;
    target.notMarkAsReceivedView = null;
    target.markAsNoShowView = null;
    target.frameLayoutWillShipInternationally = null;
    target.frameLayoutWillNotShipInternationally = null;

    // Each listener captures the fragment as target, so removing the listeners stops the views
    // from holding onto it.
    viewParticipantAll.setOnClickListener(null);
    viewParticipantAll = null;
    viewParticipantAccepted.setOnClickListener(null);
    viewParticipantAccepted = null;
    viewParticipantDeclined.setOnClickListener(null);
    viewParticipantDeclined = null;
    viewParticipantPending.setOnClickListener(null);
    viewParticipantPending = null;
    viewFrameLayoutUnassigned.setOnClickListener(null);
    viewFrameLayoutUnassigned = null;
    viewParticipantMissingAddress.setOnClickListener(null);
    viewParticipantMissingAddress = null;
    viewParticipantMissingWishList.setOnClickListener(null);
    viewParticipantMissingWishList = null;
    viewParticipantMarkAsSent.setOnClickListener(null);
    viewParticipantMarkAsSent = null;
    viewParticipantNotMarkAsSent.setOnClickListener(null);
    viewParticipantNotMarkAsSent = null;
    viewParticipantMarkAsReceived.setOnClickListener(null);
    viewParticipantMarkAsReceived = null;
    viewParticipantNotMarkAsReceived.setOnClickListener(null);
    viewParticipantNotMarkAsReceived = null;
    viewParticipantMarkAsNoShown.setOnClickListener(null);
    viewParticipantMarkAsNoShown = null;
    viewFrameLayoutWillShipInternationally.setOnClickListener(null);
    viewFrameLayoutWillShipInternationally = null;
    viewFrameLayoutWillNotShipInternationally.setOnClickListener(null);
    viewFrameLayoutWillNotShipInternationally = null;
    viewParticipantsInviteMore.setOnClickListener(null);
    viewParticipantsInviteMore = null;

    // Parent teardown runs last, the reverse of the constructor, where the parent binding ran
    // first.
    super.unbind();
  }
}
