/*
 * Plain data holder for a category's id, title, image URL and link.
 */
package com.brivato.elfdroid.models.http;

public class Category {
    public long ID;
    public String Title;
    public String ImageUrl;
    public String Url;
}
