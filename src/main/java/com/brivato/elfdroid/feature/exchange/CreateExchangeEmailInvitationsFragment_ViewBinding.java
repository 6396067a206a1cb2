/*
 * Connects the email-invitations fragment to its inflated view: it looks up each required view by
 * id, assigns it to the fragment's fields and wires the back, save and cancel buttons to
 * onClickBack, onSave and onCancel through ButterKnife's debouncing click listeners. The clicked
 * views are kept so unbind can detach their listeners. unbind clears the fragment's view fields
 * and the kept views and then defers to the base binding. A second unbind throws, because the
 * fragment reference is cleared on the first call.
 */
package com.brivato.elfdroid.feature.exchange;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;

public class CreateExchangeEmailInvitationsFragment_ViewBinding extends BaseFragment_ViewBinding {
    private CreateExchangeEmailInvitationsFragment fragment;

    private View backClickView;
    private View saveClickView;
    private View cancelClickView;

    public CreateExchangeEmailInvitationsFragment_ViewBinding(CreateExchangeEmailInvitationsFragment fragment, View source) {
        super(fragment, source);

        this.fragment = fragment;

        View view;
        // The back view is looked up once and used both as the imageViewBack field and as the
        // click target; findRequiredView fails if the id is absent from the layout.
        view = Utils.findRequiredView(source, R.id.imageViewBack, "field 'imageViewBack' and method 'onClickBack'");
        fragment.imageViewBack = Utils.castView(view, R.id.imageViewBack, "field 'imageViewBack'", ImageView.class);
        backClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClickBack();
            }
        });
        fragment.textViewSecretSantaGenerator = Utils.findRequiredViewAsType(source, R.id.textViewSecretSantaGenerator, "field 'textViewSecretSantaGenerator'", TextView.class);

        fragment.scrollViewContent = Utils.findRequiredViewAsType(source, R.id.scrollViewContent, "field 'scrollViewContent'", ScrollView.class);

        fragment.linearLayoutContent = Utils.findRequiredViewAsType(source, R.id.linearLayoutContent, "field 'linearLayoutContent'", LinearLayout.class);

        fragment.constraintLayoutFooter = Utils.findRequiredView(source, R.id.constraintLayoutFooter, "field 'constraintLayoutFooter'");

        view = Utils.findRequiredView(source, R.id.buttonSaveOrSendInvitations, "field 'buttonSaveOrSendInvitations' and method 'onSave'");
        fragment.buttonSaveOrSendInvitations = Utils.castView(view, R.id.buttonSaveOrSendInvitations, "field 'buttonSaveOrSendInvitations'", Button.class);
        saveClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onSave();
            }
        });

        // The cancel button has no field on the fragment, so only its view is kept for clearing
        // the listener.
        cancelClickView = Utils.findRequiredView(source, R.id.buttonCancel, "method 'onCancel'");
        cancelClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onCancel();
            }
        });

    }

    @Override
    public void unbind() {
        // The fragment is copied into a local before the field is nulled, so its view fields can
        // still be cleared afterwards.
        CreateExchangeEmailInvitationsFragment fragment = this.fragment;
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.fragment = null;

        fragment.imageViewBack = null;
        fragment.textViewSecretSantaGenerator = null;
        fragment.scrollViewContent = null;
        fragment.linearLayoutContent = null;
        fragment.constraintLayoutFooter = null;
        fragment.buttonSaveOrSendInvitations = null;

        backClickView.setOnClickListener(null);
        backClickView = null;

        saveClickView.setOnClickListener(null);
        saveClickView = null;

        cancelClickView.setOnClickListener(null);
        cancelClickView = null;

        super.unbind();
    }
}
