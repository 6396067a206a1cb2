/*
 * Stores six per-account counters as a Realm object. Each public getter and setter goes through
 * the matching realmGet$ or realmSet$ accessor instead of the field. A Realm proxy subclass can
 * override those accessors to read and write the database. On a plain unmanaged instance they only
 * touch the fields below. The constructor hooks a proxy instance into its Realm context before any
 * accessor runs.
 */
package com.brivato.elfdroid.models.realm;

import io.realm.RealmObject;
import io.realm.com_brivato_elfdroid_models_realm_AccountStatisticsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class AccountStatistics extends RealmObject implements com_brivato_elfdroid_models_realm_AccountStatisticsRealmProxyInterface {
    /**
     * Spelled as it stands here, and its realm accessors carry the same spelling, while the public
     * getter and setter spell Count in full.
     */
    private int mChildAccountCoun;
    private int mDoNotNeedCount;
    private int mFollowersCount;
    private int mFollowingCount;
    private int mLikesCount;
    private int mWishListCount;

    public AccountStatistics() {
        // Only proxy instances get their object context injected; a plain new AccountStatistics()
        // skips this step.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Reads through the accessor, not the field, so a managed proxy returns the stored value;
     * every getter and setter below follows this pattern.
     */
    public int getChildAccountCount() {
        return realmGet$mChildAccountCoun();
    }

    public void setChildAccountCount(int _mChildAccountCoun) {
        realmSet$mChildAccountCoun(_mChildAccountCoun);
    }

    public int getDoNotNeedCount() {
        return realmGet$mDoNotNeedCount();
    }

    public void setDoNotNeedCount(int _mDoNotNeedCount) {
        realmSet$mDoNotNeedCount(_mDoNotNeedCount);
    }

    public int getFollowersCount() {
        return realmGet$mFollowersCount();
    }

    public void setFollowersCount(int _mFollowersCount) {
        realmSet$mFollowersCount(_mFollowersCount);
    }

    public int getFollowingCount() {
        return realmGet$mFollowingCount();
    }

    public void setFollowingCount(int _mFollowingCount) {
        realmSet$mFollowingCount(_mFollowingCount);
    }

    public int getLikesCount() {
        return realmGet$mLikesCount();
    }

    public void setLikesCount(int _mLikesCount) {
        realmSet$mLikesCount(_mLikesCount);
    }

    public int getWishListCount() {
        return realmGet$mWishListCount();
    }

    public void setWishListCount(int _mWishListCount) {
        realmSet$mWishListCount(_mWishListCount);
    }


    /**
     * Plain field accessors used while the object is unmanaged; a proxy overrides them to go
     * through Realm.
     */
    @Override
    public int realmGet$mChildAccountCoun() {
        return mChildAccountCoun;
    }

    @Override
    public int realmGet$mDoNotNeedCount() {
        return mDoNotNeedCount;
    }

    @Override
    public int realmGet$mFollowersCount() {
        return mFollowersCount;
    }

    @Override
    public int realmGet$mFollowingCount() {
        return mFollowingCount;
    }

    @Override
    public int realmGet$mLikesCount() {
        return mLikesCount;
    }

    @Override
    public int realmGet$mWishListCount() {
        return mWishListCount;
    }

    public void realmSet$mChildAccountCoun(int value) {
        mChildAccountCoun = value;
    }

    public void realmSet$mDoNotNeedCount(int value) {
        mDoNotNeedCount = value;
    }

    public void realmSet$mFollowersCount(int value) {
        mFollowersCount = value;
    }

    public void realmSet$mFollowingCount(int value) {
        mFollowingCount = value;
    }

    public void realmSet$mLikesCount(int value) {
        mLikesCount = value;
    }

    public void realmSet$mWishListCount(int value) {
        mWishListCount = value;
    }
}
