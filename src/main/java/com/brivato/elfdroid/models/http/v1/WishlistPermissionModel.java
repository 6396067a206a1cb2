/*
 * Pairs an entity id with an entity type to grant access to a wishlist.
 */
package com.brivato.elfdroid.models.http.v1;

public class WishlistPermissionModel {
    /**
     * Same string value as WishlistModel.createWishlistId, so the value alone cannot tell the two
     * apart.
     */
    public static final String publicWishlist = "ffffffff-ffff-ffff-ffff-ffffffffffff";

    public WishlistPermissionModel(final String id, final String type) {
        this.entityId = id;
        this.entityType = type;
    }

    public WishlistPermissionModel() {
    }

    public String entityId;
    public String entityType;
}
