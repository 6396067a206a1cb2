package com.brivato.elfdroid.models.http.v1;

import java.util.List;

/**
 * Response fields all start null, and no constructor sets them.
 */
public class LinkImagesModel {

    // region Properties

    public String image;
    public List<String> images;
    public String title;
    public String description;

    // endregion Properties

    // region Constructors

    public LinkImagesModel() {
    }

    // endregion Constructors

}
