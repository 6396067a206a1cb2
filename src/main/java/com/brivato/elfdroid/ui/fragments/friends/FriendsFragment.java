/*
 * Lists, page by page, the users a target person follows, and flags which of them the logged-in
 * user follows. loadPage first resolves the target's GUID through loadTargetGuidAndPage, which
 * then calls loadPage again, and after that fetches a page by offset. If the target is the
 * logged-in user or the page is empty, the users are shown directly with every entry flagged as
 * followed. Otherwise the logged-in user's GUID is loaded if needed, and markFollowedAndShow asks
 * the server which listed users that user follows. The GUIDs are stored in inherited fields, so
 * later pages skip those lookups.
 */
package com.brivato.elfdroid.ui.fragments.friends;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.Person;
import com.brivato.elfdroid.models.http.v1.TranslateObjectIdsModel;
import com.brivato.elfdroid.models.http.v1.UserModel;
import com.brivato.elfdroid.ui.ToolbarConfig;
import com.brivato.elfdroid.ui.fragments.BaseFragment;
import com.brivato.elfdroid.ui.fragments.base.RecyclerFragmentWithSearch2;
import com.brivato.elfdroid.ui.fragments.me.MeLandingFragment;

import e1.SessionManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import api.ApiClient;

import retrofit2.Call;
import retrofit2.Response;

import util.ApiCallback;
import util.CollectionUtils;

public class FriendsFragment extends RecyclerFragmentWithSearch2
{
    /**
     * Bound by the binding class and hidden in onViewCreated.
     */
    @BindView(R.id.buttonInviteAFriend)
    Button buttonInviteAFriend;

    /**
     * Example: for users A, B and C with a response of [B], only B is flagged. The shown order
     * follows users, not the response.
     */
    private void markFollowedAndShow(List<UserModel> users) {
        Set<String> ids = new HashSet<>();
        for (UserModel userModel : users) {
            ids.add(userModel.userId);
        }
        ApiClient.getApi().
                 getFollowingStatus(currentUserGuid, ids).
                 enqueue(new ApiCallback<List<String>>(getContext())
                 {
                     @Override
                     public void onResponse(Call<List<String>> call, Response<List<String>> response) {
                         if (viewSwitcher == null) {return;}
                         if (!response.isSuccessful()) {
                             // On an error nothing is shown. The failure is reported through
                             // onRequestFail and a toast.
                             onRequestFail(response.message());
                             Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                             return;
                         }
                         List<String> ids = response.body();
                         List<Person> persons = new ArrayList<>();
                         for (UserModel userModel : users) {
                             Person person = Person.from(userModel);
                             if (ids.contains(userModel.userId)) {
                                 person.IsCurrentUserFollowing = true;
                             }
                             persons.add(person);
                         }
                         setItems(persons);
                     }

                     @Override
                     public void onFailure(Call<List<String>> call, Throwable t) {
                         if (viewSwitcher == null) {return;}
                         onRequestFail(t.getMessage());
                         // The inherited failure handling runs after onRequestFail.
                         super.onFailure(call, t);
                     }
                 });
    }

    /**
     * Stores the session user's GUID in currentUserGuid, so later pages go straight to
     * markFollowedAndShow.
     */
    private void loadCurrentUserGuidThenShow(List<UserModel> users) {
        ApiClient.getApi().
                 translateObjectIds(new TranslateObjectIdsModel(SessionManager.getInstance().getUserId())).
                 enqueue(new ApiCallback<Map<String, String>>(getContext())
                 {
                     @Override
                     public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
                         // A null progressBar means the views are gone, so the response is
                         // dropped.
                         if (progressBar == null) {return;}
                         if (!response.isSuccessful()) {
                             progressBar.setVisibility(View.GONE);
                             Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                             return;
                         }
                         currentUserGuid = response.body().get(String.valueOf(SessionManager.getInstance().getUserId()));
                         markFollowedAndShow(users);
                     }
                 });
    }

    /**
     * Runs the first time loadPage is called, with the same page arguments, so that first page is
     * not lost.
     */
    private void loadTargetGuidAndPage(int page, int itemsPerPage) {
        ApiClient.getApi().
                 translateObjectIds(new TranslateObjectIdsModel(getTargetPersonId())).
                 enqueue(new ApiCallback<Map<String, String>>(getContext())
                 {
                     @Override
                     public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
                         if (progressBar == null) {return;}
                         if (!response.isSuccessful()) {
                             progressBar.setVisibility(View.GONE);
                             Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                             return;
                         }
                         targetGuid = response.body().get(String.valueOf(getTargetPersonId()));
                         // If the map has no GUID for the target, loading stops with no items and
                         // no error message.
                         if (targetGuid == null) {
                             progressBar.setVisibility(View.GONE);
                             return;
                         }
                         // When the target is the session user, its GUID also serves as
                         // currentUserGuid, which saves a second lookup.
                         if (getTargetPersonId() == SessionManager.getInstance().getUserId()) {
                             currentUserGuid = targetGuid;
                         }
                         loadPage(page, itemsPerPage);
                     }
                 });
    }

    /**
     * The id is stored under "PERSON_ID", which getTargetPersonId reads back.
     */
    public static FriendsFragment newInstance(long targetPersonId) {
        Bundle args = new Bundle();
        args.putLong("PERSON_ID", targetPersonId);
        FriendsFragment fragment = new FriendsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onItemClicked(int position, Person person) {
        // The session user opens their own landing screen. Everyone else opens the friend profile.
        BaseFragment details = person.Id == SessionManager.getInstance().getUserId()
                               ?
                               MeLandingFragment.newInstance(false, 0, 0, 0, null)
                               :
                               FriendProfileLandingFragment.newInstance(person);
        getParentCallback().showFragment(details, true);
    }

    @Override
    protected ToolbarConfig getToolbarConfig() {
        return new ToolbarConfig(false, "Friends");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_friends_landing;
    }

    @Override
    protected void loadPage(int page, int itemsPerPage) {
        if (targetGuid == null) {
            loadTargetGuidAndPage(page, itemsPerPage);
            return;
        }
        ApiClient.getApi().
                 getFollowing(targetGuid, itemsPerPage * (page - 1), itemsPerPage, null).
                 enqueue(new ApiCallback<List<UserModel>>(getContext())
                 {
                     @Override
                     public void onResponse(Call<List<UserModel>> call, Response<List<UserModel>> response) {
                         if (viewSwitcher == null) {return;}
                         if (!response.isSuccessful()) {
                             onRequestFail(response.message());
                             Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                             return;
                         }
                         List<UserModel> users = response.body();
                         // The follow-status lookup is only needed when someone else's list is
                         // being viewed and the page has users.
                         if (getTargetPersonId() != SessionManager.getInstance().getUserId() &&
                             !CollectionUtils.isEmpty(users)) {
                             if (currentUserGuid == null) {
                                 loadCurrentUserGuidThenShow(users);
                             } else {
                                 markFollowedAndShow(users);
                             }
                         } else {
                             List<Person> persons = new ArrayList<>();
                             for (UserModel userModel : users) {
                                 Person person = Person.from(userModel);
                                 // Here the list is the session user's own following list, or it
                                 // is empty, so every entry is flagged as followed.
                                 person.IsCurrentUserFollowing = true;
                                 persons.add(person);
                             }
                             setItems(persons);
                         }
                     }

                     @Override
                     public void onFailure(Call<List<UserModel>> call, Throwable t) {
                         super.onFailure(call, t);
                         onRequestFail(t.getMessage());
                     }
                 });
    }

    protected long getTargetPersonId() {
        // Bundle.getLong returns 0 if the key is missing.
        return getArguments().getLong("PERSON_ID");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The inherited layout's invite button is always hidden on this screen.
        buttonInviteAFriend.setVisibility(View.GONE);
    }
}
