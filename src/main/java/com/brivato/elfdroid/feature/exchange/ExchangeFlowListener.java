package com.brivato.elfdroid.feature.exchange;

/**
 * What the old exchange and shop screens ask of their host: switch tabs, open an exchange's
 * invitations or draw restrictions, start a new exchange, or close.
 */
public interface ExchangeFlowListener {
    void onCreateExchangeRequested();

    void onExchangeLandingRequested();

    void onExchangeViewRequested();

    void onDrawRestrictionsRequested();

    void onSelectFriendsTab();

    void onShopRequested();

    void openShopSearch(String search);

    void onShopTabReselected();

    void onCloseRequested();
}
