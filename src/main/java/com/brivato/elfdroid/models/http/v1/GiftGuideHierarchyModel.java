/*
 * Tree node for gift guides: each node has an id, a title, its parent's id and a list of child
 * nodes of the same type. The no-argument constructor leaves every field null. The two-argument
 * constructor fills only the id and title, leaving the parent and children null.
 */
package com.brivato.elfdroid.models.http.v1;

import java.util.List;

@Deprecated
public class GiftGuideHierarchyModel {
    public String giftGuideId;
    public String title;
    public String parentGiftGuideId;

    public List<GiftGuideHierarchyModel> childGiftGuides;

    public GiftGuideHierarchyModel() {
    }

    public GiftGuideHierarchyModel(String giftGuideId, String title) {
        this.giftGuideId = giftGuideId;
        this.title = title;
    }
}
