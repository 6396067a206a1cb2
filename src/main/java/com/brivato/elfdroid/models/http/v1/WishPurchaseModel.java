/*
 * Purchase counts for one wish, split between the user's own purchases and those by others. Value
 * equality uses all three fields, and hashCode combines the same fields with multiplier 31 and
 * null as 0.
 */
package com.brivato.elfdroid.models.http.v1;

public class WishPurchaseModel {
    public String wishId;
    public int purchasedByOthersCount;
    public int purchasedCount;

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final WishPurchaseModel that = (WishPurchaseModel) o;

        // Both counts must match as well as wishId, so a count change makes two snapshots unequal.
        if (purchasedByOthersCount != that.purchasedByOthersCount) return false;
        if (purchasedCount != that.purchasedCount) return false;
        return wishId != null ? wishId.equals(that.wishId) : that.wishId == null;
    }

    @Override
    public int hashCode() {
        int result = wishId != null ? wishId.hashCode() : 0;
        result = 31 * result + purchasedByOthersCount;
        result = 31 * result + purchasedCount;
        return result;
    }
}
