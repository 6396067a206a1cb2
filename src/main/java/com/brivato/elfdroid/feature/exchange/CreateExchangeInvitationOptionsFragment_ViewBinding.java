/*
 * Connects the invitation-options fragment's fields and click handlers to views in the inflated
 * layout, using Butterknife's helpers. The constructor looks up each required view, casts the ones
 * the fragment keeps as fields, and routes clicks to the matching fragment method through a
 * DebouncingOnClickListener. Each of the seven clickable views is also kept in a field of its own,
 * so that unbind can detach its listener. unbind may run only once per binding: it clears the
 * fragment's view fields, removes the click listeners, and then lets the base binding clean up.
 */
package com.brivato.elfdroid.feature.exchange;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;

public class CreateExchangeInvitationOptionsFragment_ViewBinding extends BaseFragment_ViewBinding {

    /**
     * The fragment being bound. unbind sets it to null and uses that to detect a second call.
     */
    private CreateExchangeInvitationOptionsFragment target;

    /**
     * Views that hold click listeners, kept so unbind can remove them, including the last three
     * buttons, which have no field in the fragment.
     */
    private View inviteBrivatoFriendsButton;
    private View sendInvitationsButton;
    private View doneButton;
    private View cancelButton;
    private View inviteFromContactsButton;
    private View enterRecipientsButton;
    private View shareLinkButton;

    public CreateExchangeInvitationOptionsFragment_ViewBinding(final CreateExchangeInvitationOptionsFragment target, View source) {
        // The base binding runs first, so views of the base class are bound before this fragment's
        // views.
        super(target, source);

        this.target = target;

        // Fails with the quoted description if the layout has no view with this id, or if that
        // view is not a TextView.
        target.textViewSecretSantaGenerator = Utils.findRequiredViewAsType(source, R.id.textViewSecretSantaGenerator, "field 'textViewSecretSantaGenerator'", TextView.class);
        // A single lookup serves both the field and the click handler. The description names both,
        // so a missing id reports every binding that needs it.
        View buttonInviteBrivatoFriendsView = Utils.findRequiredView(source, R.id.buttonInviteBrivatoFriends, "field 'buttonInviteBrivatoFriends' and method 'onInviteFromBrivatoFriends'");
        target.buttonInviteBrivatoFriends = Utils.castView(buttonInviteBrivatoFriendsView, R.id.buttonInviteBrivatoFriends, "field 'buttonInviteBrivatoFriends'", Button.class);
        inviteBrivatoFriendsButton = buttonInviteBrivatoFriendsView;
        // The debouncing listener filters out rapid repeat clicks before it calls the fragment
        // method.
        buttonInviteBrivatoFriendsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onInviteFromBrivatoFriends();
            }
        });
        View buttonSendInvitationsView = Utils.findRequiredView(source, R.id.buttonSendInvitations, "field 'buttonSendInvitations' and method 'onSendInvitations'");
        target.buttonSendInvitations = Utils.castView(buttonSendInvitationsView, R.id.buttonSendInvitations, "field 'buttonSendInvitations'", Button.class);
        sendInvitationsButton = buttonSendInvitationsView;
        buttonSendInvitationsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onSendInvitations();
            }
        });
        // The checkbox gets no listener here, because the fragment installs its own in
        // onViewCreated.
        target.checkBoxAllowParticipantsToInviteMoreFriends = Utils.findRequiredViewAsType(source, R.id.checkBoxAllowParticipantsToInviteMoreFriends, "field 'checkBoxAllowParticipantsToInviteMoreFriends'", CheckBox.class);
        View buttonDoneView = Utils.findRequiredView(source, R.id.buttonDone, "field 'buttonDone' and method 'onDone'");
        target.buttonDone = Utils.castView(buttonDoneView, R.id.buttonDone, "field 'buttonDone'", Button.class);
        doneButton = buttonDoneView;
        buttonDoneView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onDone();
            }
        });
        View buttonCancelView = Utils.findRequiredView(source, R.id.buttonCancel, "field 'buttonCancel' and method 'onCancel'");
        target.buttonCancel = Utils.castView(buttonCancelView, R.id.buttonCancel, "field 'buttonCancel'", Button.class);
        cancelButton = buttonCancelView;
        buttonCancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onCancel();
            }
        });
        // These three buttons only trigger fragment methods, so only the view is kept and it is
        // not cast to Button.
        inviteFromContactsButton = Utils.findRequiredView(source, R.id.buttonInviteFromContacts, "method 'onInviteFromContacts'");
        inviteFromContactsButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onInviteFromContacts();
            }
        });
        enterRecipientsButton = Utils.findRequiredView(source, R.id.buttonEnterInvitationRecipients, "method 'onEnterInvitationRecipients'");
        enterRecipientsButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onEnterInvitationRecipients();
            }
        });
        shareLinkButton = Utils.findRequiredView(source, R.id.buttonShareALink, "method 'onShareALink'");
        shareLinkButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onShareALink();
            }
        });
    }

    @Override
    public void unbind() {
        // The field is read into a local before it is cleared. The fragment stays reachable below,
        // while a repeated call sees null and throws.
        CreateExchangeInvitationOptionsFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fragment's fields lets its null checks detect a torn-down view in callbacks
        // that arrive late.
        target.textViewSecretSantaGenerator = null;
        target.buttonInviteBrivatoFriends = null;
        target.buttonSendInvitations = null;
        target.checkBoxAllowParticipantsToInviteMoreFriends = null;
        target.buttonDone = null;
        target.buttonCancel = null;

        // Detach the listeners so these views no longer call into the fragment after unbinding.
        inviteBrivatoFriendsButton.setOnClickListener(null);
        inviteBrivatoFriendsButton = null;
        sendInvitationsButton.setOnClickListener(null);
        sendInvitationsButton = null;
        doneButton.setOnClickListener(null);
        doneButton = null;
        cancelButton.setOnClickListener(null);
        cancelButton = null;
        inviteFromContactsButton.setOnClickListener(null);
        inviteFromContactsButton = null;
        enterRecipientsButton.setOnClickListener(null);
        enterRecipientsButton = null;
        shareLinkButton.setOnClickListener(null);
        shareLinkButton = null;

        // Base cleanup runs last, after this class has cleared its own fields.
        super.unbind();
    }
}
