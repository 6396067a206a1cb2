package com.brivato.elfdroid.ui.fragments.follower;

import com.brivato.elfdroid.ui.fragments.following.FollowingGuidesFragment;

import e1.SessionManager;

/**
 * The guides tab of my own followers page: the gift guides I follow.
 */
public class FollowersGuidesFragment extends FollowingGuidesFragment {
    @Override
    protected long getPersonId() {
        return SessionManager.getInstance().getUserId();
    }
}
