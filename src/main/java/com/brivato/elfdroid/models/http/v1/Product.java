/*
 * Read-only view of an item that screens can show: ids, texts, merchant, image and price.
 * ProductModel implements it for plain products.
 */
package com.brivato.elfdroid.models.http.v1;

import android.net.Uri;

public interface Product {
    String description();

    String entityType();

    String giftId();

    String id();

    Uri imageUri();

    String imageUrl();

    String label();

    String labelTheme();

    String merchant();

    MoneyModel price();

    String priceToUi();

    String productId();

    String title();

    String url();
}
