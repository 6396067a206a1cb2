// Local stand-in for Realm (its native core cannot load here); not the library itself.
// The accessor interface Realm's annotation processor would generate for AccountStatistics.
package io.realm;

public interface com_brivato_elfdroid_models_realm_AccountStatisticsRealmProxyInterface {
    int realmGet$mChildAccountCoun();

    void realmSet$mChildAccountCoun(int value);

    int realmGet$mDoNotNeedCount();

    void realmSet$mDoNotNeedCount(int value);

    int realmGet$mFollowersCount();

    void realmSet$mFollowersCount(int value);

    int realmGet$mFollowingCount();

    void realmSet$mFollowingCount(int value);

    int realmGet$mLikesCount();

    void realmSet$mLikesCount(int value);

    int realmGet$mWishListCount();

    void realmSet$mWishListCount(int value);
}
