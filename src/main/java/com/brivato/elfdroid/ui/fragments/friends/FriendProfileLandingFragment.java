/*
 * Shows another user's profile on the inherited landing screen, adding follow and unfollow
 * buttons, a friends badge and a message badge. The person comes in as a Parcelable argument read
 * in onCreate. refreshData resolves the person's object GUID through translateObjectIds, then
 * loads the logged-in user's GUID if needed and checks follow status, and updateSecretQACounter
 * turns that status into which follow button is visible. onPersonLoaded reads the following total
 * from a paging header and passes it to loadFollowersCount, which fills the mid nav bar and the
 * friends badge. Most callbacks first check a bound view for null, so responses arriving after the
 * views are unbound are dropped.
 */
package com.brivato.elfdroid.ui.fragments.friends;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.feature.secretqa.friend.FriendSecretQAFragment;
import com.brivato.elfdroid.models.http.Participant;
import com.brivato.elfdroid.models.http.Person;
import com.brivato.elfdroid.models.http.v1.TranslateObjectIdsModel;
import com.brivato.elfdroid.models.http.v1.UserModel;
import com.brivato.elfdroid.models.http.v1.paging.BrivatoPaging;
import com.brivato.elfdroid.ui.ToolbarConfig;
import com.brivato.elfdroid.ui.fragments.BaseFragment;
import com.brivato.elfdroid.ui.fragments.conversation.StartNewConversationFragment;
import com.brivato.elfdroid.ui.fragments.follower.FollowersFragment;
import com.brivato.elfdroid.ui.fragments.following.FollowingFragment;
import com.brivato.elfdroid.ui.fragments.me.MeLandingFragment;
import com.brivato.elfdroid.ui.fragments.wishes.OtherWishListsFragment;
import com.brivato.elfdroid.ui.views.LabelWithCounter;

import e1.SessionManager;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import api.ApiClient;

import retrofit2.Call;
import retrofit2.Response;

import util.ApiCallback;
import utils.JsonHelper;
import i6.DialogHelper;

public class FriendProfileLandingFragment extends MeLandingFragment
{
    @BindView(R.id.buttonUserFollow)
    Button buttonUserFollow;
    @BindView(R.id.buttonUserFollowing)
    Button buttonUserFollowing;
    @BindView(R.id.lwc_friends)
    protected LabelWithCounter mFriendsBadge;
    @BindView(R.id.lwc_send_message)
    protected LabelWithCounter mMessageBadge;

    /**
     * Read from the arguments in onCreate. Callbacks update its IsCurrentUserFollowing and
     * objectGuid in place, and onClick and the toolbar read them.
     */
    private Person person;
    /**
     * Stays null until loadCurrentUserGuid succeeds. setFollowing and loadPersonKey check it to
     * decide whether that lookup must run first.
     */
    private String currentUserGuid;

    /**
     * If the person is the session user, a MeLandingFragment is returned instead, so this class is
     * only built for other users. The "person" key must match the one onCreate reads back.
     */
    public static BaseFragment newInstance(Person person) {
        if (SessionManager.getInstance().getUserId() == person.Id) {
            return MeLandingFragment.newInstance(false, 0, 0, 0, null);
        }
        Bundle args = new Bundle();
        args.putParcelable("person", person);
        BaseFragment fragment = new FriendProfileLandingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_friend_profile_landing;
    }

    @Override
    protected ToolbarConfig getToolbarConfig() {
        // Uses person, so it relies on onCreate having already read the arguments.
        return new ToolbarConfig(false, person.getFullName());
    }

    @Override
    protected long getPersonId() {
        return person.Id;
    }

    @Override
    protected void onPersonLoaded() {
        // Only the x-brivato-paging header of this response is used, not its body. setFollowing
        // also calls this method after a successful change so the counts are reloaded.
        ApiClient.getApi().
                 getFollowing(personKey, null, 0, null).
                 enqueue(new ApiCallback<List<UserModel>>(getContext())
                 {
                     @Override
                     public void onResponse(Call<List<UserModel>> call, Response<List<UserModel>> response) {
                         // A null view means the fragment's views were unbound while the request
                         // was in flight.
                         if (mFollowingsView == null) {
                             return;
                         }
                         if (!response.isSuccessful()) {
                             return;
                         }
                         String pagingInfo = response.headers().get("x-brivato-paging");
                         // The header is JSON, and its total is the number of users this person
                         // follows. That total is handed on so both counts can be shown together.
                         BrivatoPaging paging = JsonHelper.converter.fromJson(pagingInfo, BrivatoPaging.class);
                         loadFollowersCount(paging.total);
                     }

                     @Override
                     public void onFailure(Call<List<UserModel>> call, Throwable t) {
                         // failures are silently ignored here
                     }
                 });
    }

    @Override
    protected void setupListeners() {
        // The two follow buttons are not wired here, because the binding class attaches them
        // through @OnClick.
        mWishListBtn.setOnClickListener(this);
        mFollowersView.setOnClickListener(this);
        mFollowingsView.setOnClickListener(this);
        mFriendsBadge.setOnClickListener(this);
        mMessageBadge.setOnClickListener(this);
        labelWithCounterSecretQA.setOnClickListener(this);
    }

    @Override
    protected void refreshData() {
        // The GUID is only resolved when the person does not already carry one. Resolving it also
        // sets personKey and starts the follow-status check.
        if (person.objectGuid == null) {
            loadPersonKey();
        }
    }

    @Override
    public void onClick(View view) {
        // Routes clicks by view id. Every branch opens a new fragment on the back stack.
        switch (view.getId()) {
            case R.id.mid_nav_bar_followers:
                getParentCallback().showFragment(FollowersFragment.newInstance(getPersonId()), true);
                break;
            case R.id.mid_nav_bar_followings:
                getParentCallback().showFragment(FollowingFragment.newInstance(getPersonId()), true);
                break;
            case R.id.lwc_friends:
                getParentCallback().showFragment(FriendsFragment.newInstance(getPersonId()), true);
                break;
            case R.id.lwc_wish_lists:
                // The person's current follow flag is passed along with the id.
                getParentCallback().showFragment(OtherWishListsFragment.newInstance(
                    false, getPersonId(), person.IsCurrentUserFollowing, 0), true);
                break;
            case R.id.lwc_send_message:
                Participant recipient = new Participant(person.Id, person.ImageUrl, person.getFullName());
                // The sender carries only the session user id, with an empty image URL and an
                // empty name.
                Participant sender = new Participant(SessionManager.getInstance().getUserId(), "", "");
                getParentCallback().showFragment(
                    StartNewConversationFragment.newInstance(null, recipient, sender), true);
                break;
            case R.id.labelWithCounterSecretQA:
                // Goes through getCallbackAncestor rather than getParentCallback, and narrows the
                // long Id to int.
                getCallbackAncestor().showFragment(
                        FriendSecretQAFragment.newInstance(
                        (int) person.Id, person.objectGuid, person.FirstName), true);
                break;
        }
    }

    @OnClick(R.id.buttonUserFollow)
    void onClickFollow() {
        setFollowing(true);
    }

    @OnClick(R.id.buttonUserFollowing)
    void onClickFollowing() {
        // The unfollow only happens if the user confirms the dialog. onUnfollowConfirmed ignores
        // the dialog and button arguments.
        DialogHelper.showConfirmDialog(
                getContext(),
                "Warning",
                "Do you want to unfollow this person?",
                R.string.unfollow,
                (dialog1, which) -> onUnfollowConfirmed(dialog1, which));
    }

    private void onUnfollowConfirmed(DialogInterface dialogInterface, int i) {
        setFollowing(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadPerson();
        // Sets the button state from the flag the person arrived with, before any status check
        // returns.
        updateSecretQACounter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();
        // getArguments is only set by newInstance, so creating this fragment any other way leaves
        // person unset.
        person = extras.getParcelable("person");
        setHasOptionsMenu(false);
    }

    /**
     * Example: the user taps Follow while currentUserGuid is null. loadCurrentUserGuid(true,
     * false) runs, stores the GUID and calls setFollowing(true), which then reaches followUser.
     * The loading indicator is shown on both passes.
     */
    private void setFollowing(boolean following) {
        showLoadingIndicator();
        if (currentUserGuid == null) {
            loadCurrentUserGuid(following, false);
            return;
        }
        Call<Void> followCall = following
                                ?
                                ApiClient.getApi().followUser(
                                    currentUserGuid, person.objectGuid)
                                :
                                ApiClient.getApi().unfollowUser(
                                    currentUserGuid, person.objectGuid);
        followCall.enqueue(new ApiCallback<Void>(getContext())
        {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                hideKeyboard();
                // On an error response a toast shows the HTTP message, and the local follow flag
                // is left as it was.
                if (!response.isSuccessful()) {
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The local flag changes only after the server accepts the call. The buttons are
                // then swapped and the counts reloaded.
                person.IsCurrentUserFollowing = following;
                updateSecretQACounter();
                onPersonLoaded();
            }
        });
    }

    /**
     * The parameter is the following total from onPersonLoaded. Example: following total 12 and
     * followers total 30 give MidNavCounts(12, 30), and the friends badge shows 12.
     */
    private void loadFollowersCount(int followingsCount) {
        ApiClient.getApi().
                 getFollowers(personKey, null, 0).
                 enqueue(new ApiCallback<List<UserModel>>(getContext())
                 {
                     @Override
                     public void onResponse(Call<List<UserModel>> call, Response<List<UserModel>> response) {
                         if (mFollowersView == null) {return;}
                         if (!response.isSuccessful()) {
                             return;
                         }
                         String pagingInfo = response.headers().get("x-brivato-paging");
                         BrivatoPaging paging = JsonHelper.converter.fromJson(pagingInfo, BrivatoPaging.class);
                         showMidNavBar(new MidNavCounts(followingsCount, paging.total));
                         mFriendsBadge.setValue(followingsCount);
                     }

                     @Override
                     public void onFailure(Call<List<UserModel>> call, Throwable t) {
                         // failures are silently ignored here
                     }
                 });
    }

    /**
     * A non-null setFollowingAfterLoad re-runs setFollowing with that value and takes precedence.
     * When it is null, checkFollowingAfterLoad decides whether the follow status is checked.
     */
    private void loadCurrentUserGuid(Boolean setFollowingAfterLoad, boolean checkFollowingAfterLoad) {
        // Looks up the session user's GUID by numeric id. The arguments decide what runs after it
        // succeeds.
        ApiClient.getApi().
                 translateObjectIds(new TranslateObjectIdsModel(SessionManager.getInstance().getUserId())).
                 enqueue(new ApiCallback<Map<String, String>>(getContext())
                 {
                     @Override
                     public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
                         // If the request fails, the toast is shown and neither the pending follow
                         // change nor the status check runs.
                         if (!response.isSuccessful()) {
                             hideKeyboard();
                             Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                             return;
                         }
                         // The returned map is keyed by the decimal string of the user id.
                         currentUserGuid = response.body().get(String.valueOf(SessionManager.getInstance().getUserId()));
                         if (setFollowingAfterLoad != null) {
                             setFollowing(setFollowingAfterLoad);
                         } else if (checkFollowingAfterLoad) {
                             checkFollowingStatus();
                         }
                     }
                 });
    }

    /**
     * Translates the person's numeric id into a GUID. It is stored both as personKey, used by the
     * count and status requests, and as person.objectGuid, used by follow calls and Secret QA and
     * checked by refreshData.
     */
    private void loadPersonKey() {
        ApiClient.getApi().
                 translateObjectIds(new TranslateObjectIdsModel(getPersonId())).
                 enqueue(new ApiCallback<Map<String, String>>(getContext())
                 {
                     @Override
                     public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
                         if (mPersonView == null) {return;}
                         if (!response.isSuccessful()) {
                             return;
                         }
                         personKey = response.body().get(String.valueOf(getPersonId()));
                         person.objectGuid = personKey;
                         if (currentUserGuid == null) {
                             loadCurrentUserGuid(null, true);
                         } else {
                             checkFollowingStatus();
                         }
                     }

                     @Override
                     public void onFailure(Call<Map<String, String>> call, Throwable t) {
                         // failures are silently ignored here
                     }
                 });
    }

    /**
     * Sends a one-element set holding personKey. The local set is named person and hides the
     * field, which is why the callback writes through FriendProfileLandingFragment.this.
     */
    private void checkFollowingStatus() {
        Set<String> person = new HashSet<>();
        person.add(personKey);
        ApiClient.getApi().
                 getFollowingStatus(currentUserGuid, person).
                 enqueue(new ApiCallback<List<String>>(getContext())
                 {
                     @Override
                     public void onResponse(Call<List<String>> call, Response<List<String>> response) {
                         if (mPersonView == null) {return;}
                         if (!response.isSuccessful()) {
                             return;
                         }
                         // The flag is only ever set to true here. If the key is absent from the
                         // list, the flag keeps its earlier value.
                         if (response.body().contains(personKey)) {
                             FriendProfileLandingFragment.this.person.IsCurrentUserFollowing = true;
                         }
                         // The buttons are refreshed whether or not the flag changed.
                         updateSecretQACounter();
                     }

                     @Override
                     public void onFailure(Call<List<String>> call, Throwable t) {
                         // failures are silently ignored here
                     }
                 });
    }

    /**
     * Shows Follow or Following based on person.IsCurrentUserFollowing. It returns early if the
     * buttons are unbound or person.getValue() is null.
     */
    private void updateSecretQACounter() {
        if (buttonUserFollow == null || buttonUserFollowing == null) {
            return;
        }
        if (person.getValue() == null) {
            return;
        }
        // Exactly one of the two buttons is visible at a time.
        if (person.IsCurrentUserFollowing) {
            buttonUserFollow.setVisibility(View.GONE);
            buttonUserFollowing.setVisibility(View.VISIBLE);
        } else {
            buttonUserFollow.setVisibility(View.VISIBLE);
            buttonUserFollowing.setVisibility(View.GONE);
        }
    }
}
