/*
 * Binds LinkChildAccountsFragment to its layout by looking up the username and password fields and
 * forwarding debounced taps on the link button to onClickCreateChildAccount. unbind clears these
 * and throws if it is called twice.
 */
package com.brivato.elfdroid.ui.fragments.childaccount;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;

public class LinkChildAccountsFragment_ViewBinding extends BaseFragment_ViewBinding {
    private LinkChildAccountsFragment target;

    /**
     * Retained only so unbind can detach the click listener.
     */
    private View linkButtonView;

    public LinkChildAccountsFragment_ViewBinding(final LinkChildAccountsFragment target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup fails with the quoted description if the ID is absent or the view is not a
        // TextView.
        target.usernameView = Utils.findRequiredViewAsType(source, R.id.edit_username, "field 'usernameView'", TextView.class);
        target.passwordView = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'passwordView'", TextView.class);

        View temp;
        temp = Utils.findRequiredView(source, R.id.btn_link_account, "method 'onClickCreateChildAccount'");
        linkButtonView = temp;
        temp.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onClickCreateChildAccount();
                    }
                });
    }

    @Override
    public void unbind() {
        LinkChildAccountsFragment target = this.target;
        // target is nulled before the fields are cleared, so a repeated unbind throws at this
        // check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.usernameView = null;
        target.passwordView = null;

        linkButtonView.setOnClickListener(null);
        linkButtonView = null;

        super.unbind();
    }
}
