package com.brivato.elfdroid.ui;

/**
 * The host of the older step-by-step create-exchange screens.
 */
public interface ExchangeFlowListener {
    void onClickCancel();

    void showPage(int page);

    void goToStep(int step);
}
