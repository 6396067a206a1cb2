/*
 * Shows the welcome screen of the create-exchange flow; its single button asks the flow listener
 * to open step 0 and does nothing while no listener is set.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.ExchangeFlowListener;
import com.brivato.elfdroid.ui.fragments.BaseFragment;

public class CreateExchangeWelcomeFragment extends BaseFragment {

    private ExchangeFlowListener exchangeFlowListener;

    public void setExchangeFlowListener(ExchangeFlowListener exchangeFlowListener) {
        this.exchangeFlowListener = exchangeFlowListener;
    }

    @OnClick(R.id.welcome_create)
    public void onClickCreate() {
        if (exchangeFlowListener != null) {
            exchangeFlowListener.goToStep(0);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragmanent_create_exchange_welcome;
    }
}
