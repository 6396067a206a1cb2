/*
 * Loads one page of a person's followers and flags those the signed-in user follows back. loadPage
 * first turns the numeric person id and the signed-in user's id into the server's string ids
 * through translateObjectIds and keeps them in the inherited targetGuid and currentUserGuid, so
 * later pages skip that step. loadFollowers then fetches the page, and markFollowed asks which of
 * those users the signed-in user follows; only after both answers arrive does showPersons get the
 * list. A tap on a row opens that person's profile through the parent navigator.
 */
package com.brivato.elfdroid.ui.fragments.follower;

import android.os.Bundle;
import android.widget.Toast;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.adapters.PersonActionListener;
import com.brivato.elfdroid.models.http.Person;
import com.brivato.elfdroid.models.http.v1.TranslateObjectIdsModel;
import com.brivato.elfdroid.models.http.v1.UserModel;
import com.brivato.elfdroid.ui.fragments.FragmentNavigator;
import com.brivato.elfdroid.ui.fragments.base.RecyclerFragmentWithSearch3;
import com.brivato.elfdroid.ui.fragments.friends.FriendProfileLandingFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import api.ApiClient;
import e1.SessionManager;
import retrofit2.Call;
import retrofit2.Response;
import util.ApiCallback;

/**
 * The people who follow a person, marked where I follow them back; a tap opens their profile.
 */
public class FollowersListFragment extends RecyclerFragmentWithSearch3<PersonActionListener> {
    /**
     * The id travels in the arguments under "PERSON_ID", so it is still there when the fragment is
     * recreated from its saved state.
     */
    public static FollowersListFragment newInstance(long personId) {
        Bundle args = new Bundle();
        args.putLong("PERSON_ID", personId);
        FollowersListFragment fragment = new FollowersListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private long getPersonId() {
        return requireArguments().getLong("PERSON_ID");
    }

    @Override
    protected PersonActionListener createAdapter() {
        return new PersonActionListener() {
            @Override
            protected int getItemLayoutId() {
                return R.layout.item_friend;
            }
        };
    }

    @Override
    protected void loadPage(int page, int pageSize) {
        // Once targetGuid is known the translation call is skipped; while it is still null, each
        // page asks for it again.
        if (targetGuid != null) {
            loadFollowers(page, pageSize);
            return;
        }
        final long me = SessionManager.getInstance().getUserId();
        ApiClient.getApi().translateObjectIds(new TranslateObjectIdsModel(null, getPersonId(), me))
                .enqueue(new ApiCallback<Map<String, String>>(getContext()) {
                    @Override
                    public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
                        if (viewSwitcher == null) {
                            return;
                        }
                        if (!response.isSuccessful()) {
                            showLoadError(response.message());
                            return;
                        }
                        // The map is keyed by the numeric id as text, so person 42 is looked up
                        // under "42"; an absent key leaves targetGuid null.
                        targetGuid = response.body().get(String.valueOf(getPersonId()));
                        currentUserGuid = response.body().get(String.valueOf(me));
                        loadFollowers(page, pageSize);
                    }
                });
    }

    private void loadFollowers(int page, int pageSize) {
        // page counts from 1: page 3 with pageSize 20 asks for offset 40, and page 1 asks for
        // offset 0.
        ApiClient.getApi().getFollowers(targetGuid, (page - 1) * pageSize, pageSize).enqueue(new ApiCallback<List<UserModel>>(getContext()) {
            @Override
            public void onResponse(Call<List<UserModel>> call, Response<List<UserModel>> response) {
                // A response that arrives while viewSwitcher is null is dropped without showing
                // anything.
                if (viewSwitcher == null) {
                    return;
                }
                if (!response.isSuccessful()) {
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                    showLoadError(response.message());
                    return;
                }
                markFollowed(response.body());
            }
        });
    }

    private void markFollowed(List<UserModel> users) {
        // A set, so a user listed twice is asked about only once.
        Set<String> ids = new HashSet<>();
        for (UserModel user : users) {
            ids.add(user.userId);
        }
        ApiClient.getApi().getFollowingStatus(currentUserGuid, ids).enqueue(new ApiCallback<List<String>>(getContext()) {
            @Override
            public void onResponse(Call<List<String>> call, Response<List<String>> response) {
                if (viewSwitcher == null) {
                    return;
                }
                if (!response.isSuccessful()) {
                    showLoadError(response.message());
                    return;
                }
                List<Person> persons = new ArrayList<>();
                for (UserModel user : users) {
                    Person person = Person.from(user);
                    // The response lists the ids the signed-in user follows; a user is marked only
                    // when their id is in it, and the rows keep the order of the followers page.
                    person.IsCurrentUserFollowing = response.body().contains(user.userId);
                    persons.add(person);
                }
                showPersons(persons);
            }
        });
    }

    @Override
    protected void onPersonClicked(int position, Person person) {
        // Without a parent navigator the tap does nothing.
        FragmentNavigator navigator = getParentCallback();
        if (navigator != null) {
            navigator.showFragment(FriendProfileLandingFragment.newInstance(person), true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_following_guides;
    }
}
