package com.brivato.elfdroid.feature.exchange;

/**
 * The choices of the "What are you wishing for?" screen.
 */
public interface WishingForListener {
    void searchWishes(String search);

    void startGiftExchange();

    void showFindBrivatoFriends();
}
