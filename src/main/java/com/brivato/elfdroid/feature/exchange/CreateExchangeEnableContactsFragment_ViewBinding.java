/*
 * Wires the contacts prompt's skip and allow buttons to onSkip and onAllow on the fragment through
 * ButterKnife's debouncing listeners, keeping both views so unbind can remove the listeners. No
 * fields on the fragment are bound, so unbind only clears its own references and then calls the
 * base unbind. A second unbind throws, because the fragment reference is nulled on the first call.
 */
package com.brivato.elfdroid.feature.exchange;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;

public class CreateExchangeEnableContactsFragment_ViewBinding extends BaseFragment_ViewBinding {
    private CreateExchangeEnableContactsFragment fragment;

    private View skipClickView;
    private View allowClickView;

    public CreateExchangeEnableContactsFragment_ViewBinding(CreateExchangeEnableContactsFragment fragment, View view) {
        super(fragment, view);

        this.fragment = fragment;

        // findRequiredView fails if the id is missing, so the layout must contain both buttons.
        skipClickView = Utils.findRequiredView(view, R.id.buttonSkip, "method 'onSkip'");
        skipClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onSkip();
            }
        });
        allowClickView = Utils.findRequiredView(view, R.id.buttonAllow, "method 'onAllow'");
        allowClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onAllow();
            }
        });
    }

    @Override
    public void unbind() {
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        fragment = null;

        skipClickView.setOnClickListener(null);
        skipClickView = null;

        allowClickView.setOnClickListener(null);
        allowClickView = null;

        super.unbind();
    }
}
