/*
 * Plain holder for a retailer's id, display name, image URL and URL.
 */
package com.brivato.elfdroid.models.http;

public class Retailer {

    public long ID;

    public String RetailerDisplayName;

    public String ExternalImageUrl;

    public String OptimizedUrl;
}
