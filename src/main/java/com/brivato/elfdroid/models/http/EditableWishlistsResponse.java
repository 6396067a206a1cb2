/*
 * Response that adds a list of wish lists to the inherited status fields.
 */
package com.brivato.elfdroid.models.http;

import java.util.List;

public class EditableWishlistsResponse extends BaseResponse {
    public List<WishList> Wishlists;
}
