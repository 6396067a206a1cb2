/*
 * Payload holding only an entity type string, set once through the constructor.
 */
package com.brivato.elfdroid.models.http.v1;

public class LikeEditModel {

    public String entityType;


    public LikeEditModel(String type) {
        this.entityType = type;
    }
}
