/*
 * Wraps a list of permission entries as one payload object.
 */
package com.brivato.elfdroid.models.http.v1;

import java.util.List;

public class WishlistPermissions {
    public List<WishlistPermissionModel> permissions;
}
