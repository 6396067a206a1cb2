/*
 * Response body whose Wishlists JSON array Gson maps into a list of WishList, alongside the fields
 * of BaseResponse.
 */
package com.brivato.elfdroid.models.http;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class WishListsResponse extends BaseResponse {

    @SerializedName("Wishlists")
    public List<WishList> WishLists;

}
