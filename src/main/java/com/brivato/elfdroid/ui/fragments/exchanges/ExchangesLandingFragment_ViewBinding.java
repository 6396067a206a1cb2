/*
 * Binds the list switch of ExchangesLandingFragment and routes clicks on the add-exchange button
 * to onClickAddExchange. The button is kept in a field only so unbind can detach its listener. The
 * base RecyclerFragment binding handles the shared views before and after this class's own work.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.base.RecyclerFragment_ViewBinding;
import com.brivato.elfdroid.ui.views.ListSwitch;

public class ExchangesLandingFragment_ViewBinding extends RecyclerFragment_ViewBinding {
    private ExchangesLandingFragment target;
    private View addExchangeButton;

    public ExchangesLandingFragment_ViewBinding(ExchangesLandingFragment target, View source) {
        super(target, source);

        this.target = target;

        target.listSwitchExchanges = Utils.findRequiredViewAsType(source, R.id.listSwitchExchanges, "field 'listSwitchExchanges'", ListSwitch.class);

        // The fragment has no field for the button; this binding keeps it just to manage the
        // listener.
        addExchangeButton = Utils.findRequiredView(source, R.id.fab_add_exchange, "method 'onClickAddExchange'");
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast
        // double tap opens the create screen once.
        addExchangeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickAddExchange();
            }
        });
    }

    @Override
    public void unbind() {
        ExchangesLandingFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.listSwitchExchanges = null;
        // Detaching the listener drops the button's reference to the fragment through this
        // callback.
        addExchangeButton.setOnClickListener(null);
        addExchangeButton = null;

        super.unbind();
    }
}
