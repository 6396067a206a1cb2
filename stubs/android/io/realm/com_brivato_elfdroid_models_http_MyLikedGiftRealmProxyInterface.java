// Local stand-in for Realm (its native core cannot load here); not the library itself.
// The accessor interface Realm's annotation processor would generate for MyLikedGift.
package io.realm;

public interface com_brivato_elfdroid_models_http_MyLikedGiftRealmProxyInterface {
    String realmGet$Age();

    void realmSet$Age(String value);

    long realmGet$Id();

    void realmSet$Id(long value);

    String realmGet$ImageUrl();

    void realmSet$ImageUrl(String value);

    int realmGet$Likes();

    void realmSet$Likes(int value);

    String realmGet$Title();

    void realmSet$Title(String value);

    String realmGet$Vendor();

    void realmSet$Vendor(String value);
}
