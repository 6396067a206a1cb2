/*
 * Payload naming an entity by id and type; the one-argument constructor sets only the id.
 */
package com.brivato.elfdroid.models.http.v1;

public class LikeModel {
    public String entityId;

    public String entityType;

    public LikeModel(String id) {
        this.entityId = id;
    }

    public LikeModel() {
    }
}
