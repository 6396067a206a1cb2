package com.brivato.elfdroid.feature.secretqa;

import com.brivato.elfdroid.models.http.v1.UserModel;

/**
 * A friend picked from the "ask your friends" list: to ask them, or to open their profile.
 */
public interface FriendSelectListener {
    void onFriendClicked(UserModel user);

    void onFriendProfileClicked(UserModel user);
}
