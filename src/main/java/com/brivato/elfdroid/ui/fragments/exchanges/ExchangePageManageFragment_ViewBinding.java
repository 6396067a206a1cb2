/*
 * Connects ExchangePageManageFragment's views to its field and click handlers. The constructor
 * runs the parent binding, looks up each required view in the inflated layout, assigns the draw
 * button to the fragment's field and attaches a debouncing click listener that forwards to the
 * matching handler. Each clicked view is kept in a field so unbind can detach its listener. unbind
 * reverses this: it clears the fragment's field and every listener, then lets the parent binding
 * release its part; a second call throws.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;

public class ExchangePageManageFragment_ViewBinding extends ExchangePageFragment_ViewBinding {
  private ExchangePageManageFragment target;

  private View drawButtonView;
  private View privacySettingView;
  private View shareInvitationLinkView;
  private View sendInvitationView;
  private View detailsView;
  private View participantsView;
  private View drawRestrictionView;

  public ExchangePageManageFragment_ViewBinding(ExchangePageManageFragment target, View source) {
    // The parent binding runs first so the fields declared on ExchangePageFragment are bound
    // before this class binds its own.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.buttonDrawNamesOrUndoDraw, "field 'buttonDrawNamesOrUndoDraw' and method 'onClickDrawNamesOrUndoDraw'");
    target.buttonDrawNamesOrUndoDraw = Utils.castView(view, R.id.buttonDrawNamesOrUndoDraw, "field 'buttonDrawNamesOrUndoDraw'", Button.class);
    drawButtonView = view;
    // The debouncing listener drops a click that comes before the previous one has been handled,
    // so a quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClickDrawNamesOrUndoDraw();
      }
    });
    view = Utils.findRequiredView(source, R.id.exchange_privacy_setting, "method 'onClickPrivacySetting'");
    privacySettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClickPrivacySetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonShareInvitationLink, "method 'onClickShareInvitationLink'");
    shareInvitationLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClickShareInvitationLink();
      }
    });
    view = Utils.findRequiredView(source, R.id.exchange_send_invitation, "method 'onClickSendInvitation'");
    sendInvitationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClickSendInvitation();
      }
    });
    view = Utils.findRequiredView(source, R.id.exchange_details, "method 'onClickEditDetails'");
    detailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClickEditDetails();
      }
    });
    view = Utils.findRequiredView(source, R.id.exchange_participants, "method 'onClickParticipants'");
    participantsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClickParticipants();
      }
    });
    view = Utils.findRequiredView(source, R.id.exchange_draw_restriction, "method 'onClickDrawRestriction'");
    drawRestrictionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClickDrawRestriction();
      }
    });
  }

  public void unbind() {
    ExchangePageManageFragment target = this.target;
    // A null target marks the binding as already released, so a second unbind fails loudly instead
    // of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling this field is what the fragment's null checks on buttonDrawNamesOrUndoDraw depend on
    // when late network responses arrive.
    target.buttonDrawNamesOrUndoDraw = null;

    // Removing each listener stops the views from keeping a reference to the fragment through the
    // forwarding anonymous classes.
    drawButtonView.setOnClickListener(null);
    drawButtonView = null;
    privacySettingView.setOnClickListener(null);
    privacySettingView = null;
    shareInvitationLinkView.setOnClickListener(null);
    shareInvitationLinkView = null;
    sendInvitationView.setOnClickListener(null);
    sendInvitationView = null;
    detailsView.setOnClickListener(null);
    detailsView = null;
    participantsView.setOnClickListener(null);
    participantsView = null;
    drawRestrictionView.setOnClickListener(null);
    drawRestrictionView = null;

    // The parent unbinds last, mirroring the constructor where it bound first.
    super.unbind();
  }
}
