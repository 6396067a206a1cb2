package com.brivato.elfdroid.feature.exchange;

/**
 * The next steps offered after an exchange was created.
 */
public interface CongratulationsListener {
    void onCreateYourWishList();

    void onGoToGiftExchange();

    void onInviteMorePeople();

    void onSetDrawRestrictions();
}
