/*
 * Reply body whose JSON "ID" gives the id assigned to a saved wishlist.
 */
package com.brivato.elfdroid.models.http;

import com.google.gson.annotations.SerializedName;

public class SaveWishlistResponse extends BaseResponse {
    @SerializedName("ID")
    public int AssignedId;
}
