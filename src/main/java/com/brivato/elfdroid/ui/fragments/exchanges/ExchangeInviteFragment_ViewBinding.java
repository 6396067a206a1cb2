/*
 * Binds ExchangeInviteFragment's views to match its @BindView and @OnClick annotations. It sets
 * the title TextView field and attaches debouncing click listeners to six views. Back and Done
 * both go to onClickBackOrDone, and each of the other four goes to its own handler. The
 * constructor calls the base binding first, and unbind clears this class's views before calling
 * the base unbind last. A binding is meant to be unbound exactly once, because a second unbind
 * throws.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;

public class ExchangeInviteFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Holds the fragment until unbind. When it is null, the bindings are treated as already cleared.
   */
  private ExchangeInviteFragment target;

  /**
   * Each clickable view is kept so unbind can detach its listener. None of them is stored on the
   * fragment.
   */
  private View imageViewBack;
  private View buttonDone;
  private View buttonInviteFromContacts;
  private View buttonInviteFromBrivatoFriends;
  private View buttonEnterInvitationRecipients;
  private View buttonShareInvitationLink;

  public ExchangeInviteFragment_ViewBinding(final ExchangeInviteFragment target,
                                            View source) {
    super(target, source);

    this.target = target;

    // Throws, naming the field in the message, if the layout lacks this id or the view is not a
    // TextView.
    target.textViewExchangeName =
        Utils.findRequiredViewAsType(source, R.id.textViewExchangeName,
            "field 'textViewExchangeName'", TextView.class);

    // The description names only the method, because this view is a click target and not a field
    // on the fragment.
    imageViewBack = Utils.findRequiredView(source, R.id.imageViewBack, "method " +
        "'onClickBackOrDone'");
    // The debouncing listener ignores a second tap arriving while the first is still being
    // handled. This stops a double tap from running the handler twice.
    imageViewBack.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickBackOrDone();
      }
    });

    // Done shares onClickBackOrDone with the back arrow.
    buttonDone = Utils.findRequiredView(source, R.id.buttonDone, "method " +
        "'onClickBackOrDone'");
    buttonDone.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickBackOrDone();
      }
    });

    buttonInviteFromContacts =
        Utils.findRequiredView(source, R.id.buttonInviteFromContacts, "method " +
            "'onClickInviteFromContacts'");
    buttonInviteFromContacts.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickInviteFromContacts();
      }
    });

    buttonInviteFromBrivatoFriends =
        Utils.findRequiredView(source, R.id.buttonInviteFromBrivatoFriends, "method " +
            "'onClickInviteFromBrivatoFriends'");
    buttonInviteFromBrivatoFriends.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickInviteFromBrivatoFriends();
      }
    });

    buttonEnterInvitationRecipients =
        Utils.findRequiredView(source, R.id.buttonEnterInvitationRecipients, "method " +
            "'onClickEnterInvitationRecipients'");
    buttonEnterInvitationRecipients.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickEnterInvitationRecipients();
      }
    });

    buttonShareInvitationLink =
        Utils.findRequiredView(source, R.id.buttonShareInvitationLink, "method " +
            "'onClickShareInvitationLink'");
    buttonShareInvitationLink.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickShareInvitationLink();
      }
    });
  }

  @Override public void unbind() {
    ExchangeInviteFragment target = this.target;
    // A second unbind fails fast instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings " +
        "already cleared.");
    this.target = null;

    target.textViewExchangeName = null;

    // The listener is removed before the reference is dropped, so the view can no longer call back
    // into a fragment whose view is gone.
    imageViewBack.setOnClickListener(null);
    imageViewBack = null;

    buttonDone.setOnClickListener(null);
    buttonDone = null;

    buttonInviteFromContacts.setOnClickListener(null);
    buttonInviteFromContacts = null;

    buttonInviteFromBrivatoFriends.setOnClickListener(null);
    buttonInviteFromBrivatoFriends = null;

    buttonEnterInvitationRecipients.setOnClickListener(null);
    buttonEnterInvitationRecipients = null;

    buttonShareInvitationLink.setOnClickListener(null);
    buttonShareInvitationLink = null;

    // The base binding is cleared last, mirroring the constructor, which bound it first.
    super.unbind();
  }
}
