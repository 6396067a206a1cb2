package com.brivato.elfdroid.models.http;

import w6.c_2;

/**
 * AssignedId is an int, so a saved wishlist id must fit in 32 bits.
 */
public class SaveWishlistResponse extends BaseResponse {
    @c_2("ID")
    public int AssignedId;
}
