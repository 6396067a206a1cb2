/*
 * Binds the welcome fragment's create button to onClickCreate through a debouncing click listener
 * after the base binding runs. unbind removes that listener and clears its references, then
 * releases the base binding.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;

public class CreateExchangeWelcomeFragment_ViewBinding extends BaseFragment_ViewBinding {
    private CreateExchangeWelcomeFragment target;

    private View viewCreate;

    public CreateExchangeWelcomeFragment_ViewBinding(final CreateExchangeWelcomeFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.welcome_create, "method 'onClickCreate'");
        viewCreate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCreate();
            }
        });
    }

    @Override
    public void unbind() {
        CreateExchangeWelcomeFragment target = this.target;
        // Calling unbind twice throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        viewCreate.setOnClickListener(null);
        viewCreate = null;

        super.unbind();
    }
}
