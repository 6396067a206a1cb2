/*
 * Fields for creating a wish list: title, description and a list of permissions.
 */
package com.brivato.elfdroid.models.http.v1;

import java.util.List;

public class WishlistRequestCreate {
    public String title;
    public String description;
    public List<WishlistPermissionModel> permissions;
}
