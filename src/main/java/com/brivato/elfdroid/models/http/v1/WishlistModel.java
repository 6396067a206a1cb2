/*
 * Represents one wishlist with value equality and an in-place copy. It also exposes two string
 * constants for special list entries. The title-only constructor builds a placeholder with no id.
 */
package com.brivato.elfdroid.models.http.v1;

public class WishlistModel {

    /**
     * Same string value as WishlistPermissionModel.publicWishlist. Code that tells them apart must
     * rely on context, not on the value.
     */
    @SuppressWarnings("WeakerAccess")
    public static final String createWishlistId = "ffffffff-ffff-ffff-ffff-ffffffffffff";
    @SuppressWarnings("WeakerAccess")
    public static final String yourWishlistsAndShareWishlists = "yourWishlistsAndShareWishlists";

    /**
     * Compares all five stored fields, null-safe, and only against the exact same class.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final WishlistModel that = (WishlistModel) o;

        if (wishlistId != null ? !wishlistId.equals(that.wishlistId) : that.wishlistId != null) return false;
        if (owner != null ? !owner.equals(that.owner) : that.owner != null) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (description != null ? !description.equals(that.description) : that.description != null) return false;
        return dateModified != null ? dateModified.equals(that.dateModified) : that.dateModified == null;
    }

    /**
     * Folds the same five fields as equals with multiplier 31, counting null as 0.
     */
    @Override
    public int hashCode() {
        int result = wishlistId != null ? wishlistId.hashCode() : 0;
        result = 31 * result + (owner != null ? owner.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (dateModified != null ? dateModified.hashCode() : 0);
        return result;
    }

    /**
     * Leaves wishlistId, owner, description and dateModified null. Such an instance equals another
     * only if those are also null.
     */
    public WishlistModel(final String title) {
        this.title = title;
    }

    public WishlistModel() {
    }

    public String wishlistId;
    public String owner;
    public String title;
    public String description;
    public String dateModified;

    /**
     * Overwrites every field of this instance from the argument and returns this for chaining.
     */
    public WishlistModel copy(final WishlistModel wishlistModel) {
        this.wishlistId = wishlistModel.wishlistId;
        this.owner = wishlistModel.owner;
        this.title = wishlistModel.title;
        this.description = wishlistModel.description;
        this.dateModified = wishlistModel.dateModified;
        return this;
    }
}
