/*
 * Request body for creating or editing a wishlist, with its access permissions.
 */
package com.brivato.elfdroid.models.http.v1;

import java.util.List;

public class WishlistEditModel {
    public String title;
    public String description;
    public List<WishlistPermissionModel> permissions;
}
