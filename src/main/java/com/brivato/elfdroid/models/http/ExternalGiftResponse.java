/*
 * Response describing an external web page, with its title, description, URL and candidate image
 * source strings.
 */
package com.brivato.elfdroid.models.http;

import java.util.List;

public class ExternalGiftResponse extends BaseResponse {

    public List<String> ImgSrcs;
    public String Description;
    public String Title;
    public String Url;

    // Drops inline base64 JPEG images from the image sources
    public void afterDeserialize() {
        if (ImgSrcs != null) {
            // Walks backwards so that removing an entry never shifts an index still to be visited.
            // Matching is by substring anywhere in the source string.
            for (int i = ImgSrcs.size() - 1; i >= 0; i--) {
                if (ImgSrcs.get(i).contains("data:image/jpeg;base64")) {
                    ImgSrcs.remove(i);
                }
            }
        }
    }
}
