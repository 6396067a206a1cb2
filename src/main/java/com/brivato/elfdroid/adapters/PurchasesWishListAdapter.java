package com.brivato.elfdroid.adapters;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.brivato.elfdroid.models.http.v1.WishModel;
import com.brivato.elfdroid.models.http.v1.WishPurchaseModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Another person's wishes, each with how many of it the signed-in user bought.
 */
public class PurchasesWishListAdapter extends WishListItemsAdapter {
    private final Map<String, WishPurchaseModel> purchases = new HashMap<>();

    public PurchasesWishListAdapter(Context context, FragmentManager fragmentManager, boolean showActions,
                                    boolean showPurchased, OnWishActionListener listener) {
        super(context, fragmentManager, showActions, showPurchased, listener);
    }

    /**
     * The user's purchases by wish id; the screen fills it and the rows read it when bound.
     */
    public Map<String, WishPurchaseModel> getPurchases() {
        return purchases;
    }

    @Override
    protected void bindExtras(ViewHolder viewHolder, WishModel wish) {
        WishPurchaseModel purchase = purchases.get(wish.wishId);
        if (purchase == null || purchase.purchasedCount <= 0) {
            super.bindExtras(viewHolder, wish);
            return;
        }
        viewHolder.textViewYouPurchased.setText("You purchased: " + purchase.purchasedCount);
        viewHolder.textViewYouPurchased.setVisibility(View.VISIBLE);
    }
}
