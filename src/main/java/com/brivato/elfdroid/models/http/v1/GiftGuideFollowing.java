/*
 * Payload with a single isFollowing flag, false unless set.
 */
package com.brivato.elfdroid.models.http.v1;

public class GiftGuideFollowing {
    public boolean isFollowing;
}
