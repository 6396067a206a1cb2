/*
 * Last tour page with three buttons, each passing its click on to the TourListener given through
 * setListener.
 */
package com.brivato.elfdroid.ui;

import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment;

/**
 * The tour's last page: create a wish list, start a gift exchange or go shopping.
 */
public class DoFirstTourFragment extends BaseFragment {
    /**
     * Set by the host through setListener. The click handlers call it without a null check, so it
     * must be set before a button can be tapped.
     */
    private TourListener listener;

    public interface TourListener {
        void onCreateListClicked();

        void onStartExchangeClicked();

        void onShopClicked();
    }

    public void setListener(TourListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_do_first_tour;
    }

    /**
     * Wired by the view binding class to the button inflated from the layout below.
     */
    @OnClick(R.id.tour_create_list_button)
    void onClickCreateList() {
        listener.onCreateListClicked();
    }

    @OnClick(R.id.tour_start_exchange_button)
    void onClickStartExchange() {
        listener.onStartExchangeClicked();
    }

    @OnClick(R.id.tour_shop_button)
    void onClickShop() {
        listener.onShopClicked();
    }
}
