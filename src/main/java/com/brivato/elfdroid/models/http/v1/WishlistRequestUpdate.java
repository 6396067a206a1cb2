/*
 * Same fields as the create payload, plus wishlistId naming the wish list to change.
 */
package com.brivato.elfdroid.models.http.v1;

import java.util.List;

public class WishlistRequestUpdate {
    public String wishlistId;
    public String title;
    public String description;
    public List<WishlistPermissionModel> permissions;
}
