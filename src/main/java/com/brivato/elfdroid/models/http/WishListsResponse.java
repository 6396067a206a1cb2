package com.brivato.elfdroid.models.http;

import java.util.List;

import json.ApiField;

/**
 * Binds the response's "Wishlists" array to WishList objects.
 */
public class WishListsResponse extends BaseResponse {

    @ApiField("Wishlists")
    public List<WishList> WishLists;

}
