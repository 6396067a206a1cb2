/*
 * Three strings: a wish id, the id of the wish it is placed against, and a position value.
 */
package com.brivato.elfdroid.models.http.v1;

public class WishSortModel {

    public String wishId;
    public String relativeWishId;
    public String position;

}
