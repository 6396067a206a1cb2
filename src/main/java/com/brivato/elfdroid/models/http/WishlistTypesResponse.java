/*
 * Response carrying a list of WishlistType, mapped by the field's own name with no annotation.
 */
package com.brivato.elfdroid.models.http;

import java.util.List;

public class WishlistTypesResponse extends BaseResponse {
    public List<WishlistType> WishlistTypes;
}
