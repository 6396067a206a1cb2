/*
 * Connects AccountSettingsFragment to its inflated view. The constructor stores the switcher,
 * progress bar and username text view in the fragment's fields and wires four rows to its click
 * handlers through debouncing listeners. Each clickable row is also kept in a field so unbind can
 * detach its listener; unbind does this after nulling the fragment's view fields and before the
 * superclass unbinds.
 */
package com.brivato.elfdroid.feature.accountsettings;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;

public class AccountSettingsFragment_ViewBinding extends BaseFragment_ViewBinding {
    private AccountSettingsFragment target;

    private View viewUsername;
    private View viewPrivacySettings;
    private View viewChangePassword;
    private View viewCloseAccount;

    public AccountSettingsFragment_ViewBinding(final AccountSettingsFragment target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup fails with the quoted description if its id is missing, so a layout without
        // one of these views cannot be bound.
        target.viewSwitcher = Utils.findRequiredViewAsType(source, R.id.viewSwitcher, "field 'viewSwitcher'", ViewSwitcher.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.textViewUsername = Utils.findRequiredViewAsType(source, R.id.textViewUsername, "field 'textViewUsername'", TextView.class);
        View view;
        // The rows are looked up only for their click listeners, so no fragment field receives
        // them. DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does
        // not run a handler twice.
        view = Utils.findRequiredView(source, R.id.linearLayoutUsername, "method 'onClickUsername'");
        viewUsername = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickUsername();
            }
        });
        view = Utils.findRequiredView(source, R.id.linearLayoutChangePassword, "method 'onClickChangePassword'");
        viewChangePassword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickChangePassword();
            }
        });
        view = Utils.findRequiredView(source, R.id.linearLayoutPrivacySettings, "method 'onClickPrivacySettings'");
        viewPrivacySettings = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPrivacySettings();
            }
        });
        view = Utils.findRequiredView(source, R.id.linearLayoutCloseAccount, "method 'onClickCloseAccount'");
        viewCloseAccount = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCloseAccount();
            }
        });
    }

    /**
     * A second call throws because target is cleared on the first.
     */
    @Override
    public void unbind() {
        final AccountSettingsFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // The fragment's response callbacks test viewSwitcher for null to skip work after the view
        // is gone, so this line is what makes them stop.
        target.viewSwitcher = null;
        target.progressBar = null;
        target.textViewUsername = null;

        viewUsername.setOnClickListener(null);
        viewUsername = null;
        viewChangePassword.setOnClickListener(null);
        viewChangePassword = null;
        viewPrivacySettings.setOnClickListener(null);
        viewPrivacySettings = null;
        viewCloseAccount.setOnClickListener(null);
        viewCloseAccount = null;

        super.unbind();
    }
}
