package com.brivato.elfdroid.feature.addwish;

/**
 * The ways to add a wish offered by AddWishDialogFragment; a photo comes back to the host as the
 * result of request 100.
 */
public interface AddWishListener {
    void onAddWishRequested();

    void openWebView();
}
