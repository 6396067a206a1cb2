package com.brivato.elfdroid.models.http.v1;

/**
 * Moves one entity next to another. Position is "before" or "after" relativeEntityId.
 */
public class EntitySortModel {
    public String entityId;
    public String relativeEntityId;
    public String position;
}
