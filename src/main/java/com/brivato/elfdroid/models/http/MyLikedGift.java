/*
 * Represents a gift the user liked, stored through Realm and filled from JSON via the
 * @SerializedName keys. Public getters and setters go through the realmGet$/realmSet$ accessors
 * rather than the fields, so a Realm proxy subclass can override those accessors to read and write
 * the managed object. In this class the accessors just use the plain fields, which serve unmanaged
 * instances.
 */
package com.brivato.elfdroid.models.http;

import io.realm.RealmObject;
import io.realm.d0_2;
import io.realm.internal.RealmObjectProxy;

import com.google.gson.annotations.SerializedName;

public class MyLikedGift extends RealmObject implements d0_2 {

    @SerializedName("AgeDescription")
    public String Age;

    @SerializedName("ID")
    public long Id;

    @SerializedName("ImageUrl")
    public String ImageUrl;

    @SerializedName("Likes")
    public int Likes;

    @SerializedName("Title")
    public String Title;

    @SerializedName("Vendor")
    public String Vendor;

    /**
     * UI selection flag; it has no realmGet$/realmSet$ pair here, unlike the JSON-mapped fields.
     */
    public boolean selected;

    /**
     * When this object is a Realm proxy, it injects the object context during construction so the
     * proxy is bound to its Realm before any accessor runs.
     */
    public MyLikedGift() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Reads through realmGet$Id so a managed proxy's override is used; reading the field directly
     * would skip it.
     */
    public long getId() {
        return realmGet$Id();
    }

    public String getImageUrl() {
        return realmGet$ImageUrl();
    }

    public String getTitle() {
        return realmGet$Title();
    }

    public void setId(long id) {
        realmSet$Id(id);
    }

    public void setImageUrl(String imageUrl) {
        realmSet$ImageUrl(imageUrl);
    }

    public void setTitle(String title) {
        realmSet$Title(title);
    }

    /**
     * Base accessors return the raw fields; these are the values seen on instances that are not
     * proxies.
     */
    @Override
    public String realmGet$Age() {
        return this.Age;
    }

    @Override
    public long realmGet$Id() {
        return this.Id;
    }

    @Override
    public String realmGet$ImageUrl() {
        return this.ImageUrl;
    }

    @Override
    public int realmGet$Likes() {
        return this.Likes;
    }

    @Override
    public String realmGet$Title() {
        return this.Title;
    }

    @Override
    public String realmGet$Vendor() {
        return this.Vendor;
    }

    public void realmSet$Age(String str) {
        this.Age = str;
    }

    public void realmSet$Id(long j) {
        this.Id = j;
    }

    public void realmSet$ImageUrl(String str) {
        this.ImageUrl = str;
    }

    public void realmSet$Likes(int i) {
        this.Likes = i;
    }

    public void realmSet$Title( String str) {
        this.Title = str;
    }

    public void realmSet$Vendor(String str) {
        this.Vendor = str;
    }
}
