/*
 * Acts as a loading step for a friend's pages: it fetches the user by id from the API, builds a
 * Person from the result, then replaces itself through the callback ancestor with the page chosen
 * by subPageId. Both values come from the arguments read in onCreate, which starts the request at
 * once. A failed response hides the progress bar and shows the server message in a toast instead
 * of navigating.
 */
package com.brivato.elfdroid.feature.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.feature.secretqa.friend.FriendSecretQAFragment;
import com.brivato.elfdroid.models.http.Participant;
import com.brivato.elfdroid.models.http.Person;
import com.brivato.elfdroid.models.http.v1.UserModel;
import com.brivato.elfdroid.ui.fragments.BaseFragment;
import com.brivato.elfdroid.ui.fragments.conversation.StartNewConversationFragment;
import com.brivato.elfdroid.ui.fragments.friends.FriendProfileLandingFragment;
import com.brivato.elfdroid.ui.fragments.friends.FriendsFragment;

import e1.SessionManager;

import api.ApiClient;

import retrofit2.Call;
import retrofit2.Response;

import util.ApiCallback;

public class FriendProfileProxyFragment extends BaseFragment {
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    private String userId;

    private int subPageId;

    /**
     * Stays null until the first successful response, which is why onCreate only requests the user
     * while it is unset.
     */
    private UserModel user;

    public static FriendProfileProxyFragment newInstance(int subPageId, String userId) {
        FriendProfileProxyFragment fragment = new FriendProfileProxyFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("subPageId", subPageId);
        arguments.putString("userId", userId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_friend_profile_proxy;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws when no arguments were set; a missing subPageId reads as 0.
        Bundle arguments = requireArguments();
        subPageId = arguments.getInt("subPageId");
        userId = arguments.getString("userId");

        if (user == null) {
            loadUser();
        }
    }

    private void loadUser() {
        ApiClient.getApi().getUser(userId).enqueue(new ApiCallback<UserModel>(getContext()) {
            @Override
            public void onResponse(Call<UserModel> call, Response<UserModel> response) {
                // The binding sets progressBar to null on unbind, so a response that arrives after
                // the view is gone is ignored.
                if (progressBar == null) return;

                if (!response.isSuccessful()) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(FriendProfileProxyFragment.this.getContext(), response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }

                user = response.body();

                // The target pages take a Person or its fields rather than the UserModel, so the
                // needed values are copied over.
                Person person = new Person();
                person.Id = user.personId;
                person.FirstName = user.firstName;
                person.LastName = user.lastName;
                person.ImageUrl = user.imageUrl;

                // Sub page ids select which friend page to open
                if (33 == subPageId) {
                    FriendSecretQAFragment fragment = FriendSecretQAFragment.newInstance((int)person.Id, userId, person.FirstName);
                    getCallbackAncestor().showFragment(fragment, false);
                } else if (34 == subPageId) {
                    Participant sourceParticipant = new Participant(person.Id, person.ImageUrl, person.getFullName());
                    // Stands for the signed-in session user, with empty image and name strings.
                    Participant userAsParticipant = new Participant(SessionManager.getInstance().getUserId(), "", "");
                    getCallbackAncestor().showFragment(StartNewConversationFragment.newInstance(null, sourceParticipant, userAsParticipant), false);
                } else if (35 == subPageId) {
                    getCallbackAncestor().showFragment(FriendsFragment.newInstance(person.Id), false);
                } else {
                    getCallbackAncestor().showFragment(FriendProfileLandingFragment.newInstance(person), false);
                }
            }
        });
    }
}
