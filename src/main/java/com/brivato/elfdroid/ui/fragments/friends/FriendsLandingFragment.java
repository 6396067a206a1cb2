/*
 * Shows the people the current user follows as a paged list, and while a search query is set shows
 * matching users instead, each marked by whether the current user follows them. requestData
 * chooses the mode by whether searchQuery is null. Both modes need currentUserObjectId; when it is
 * null, translateThenLoad resolves it from the session's numeric user id, stores it and resumes
 * the requested load. A search is a chain of calls: searchUsersPage collects result ids,
 * loadUsersByIds fetches full records, and loadFollowingStatus marks followed users before
 * onRequestSuccess receives the Person list. Every callback stops if viewSwitcher is null, and
 * search callbacks drop responses whose query no longer matches searchQuery.
 */
package com.brivato.elfdroid.ui.fragments.friends;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.adapters.PersonActionListener;
import com.brivato.elfdroid.models.http.Person;
import com.brivato.elfdroid.models.http.v1.TranslateObjectIdsModel;
import com.brivato.elfdroid.models.http.v1.UserModel;
import com.brivato.elfdroid.models.http.v1.UserSearchResultModel;
import com.brivato.elfdroid.ui.MainActivity;
import com.brivato.elfdroid.ui.ToolbarConfig;
import com.brivato.elfdroid.ui.fragments.BaseFragment;
import com.brivato.elfdroid.ui.fragments.base.RecyclerFragmentWithSearch2;
import com.brivato.elfdroid.ui.fragments.me.MeLandingFragment;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import core.ExchangeEvents;
import e1.SessionManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import api.ApiClient;

import retrofit2.Call;
import retrofit2.Response;

import util.ApiCallback;
import util.CollectionUtils;
import com.brivato.util.ViewUtils;

public class FriendsLandingFragment extends RecyclerFragmentWithSearch2 {

    /**
     * Panel shown when a submitted search returns nothing; its text comes from the invite_to_join
     * string formatted with the query.
     */
    @BindView(R.id.constraintLayoutEmptySearchResults)
    ConstraintLayout constraintLayoutEmptySearchResults;

    @BindView(R.id.textViewInviteToJoin)
    TextView textViewInviteToJoin;

    /**
     * The invite button and a margin view, shown or hidden together by onEvent.
     */
    @BindViews(value = {R.id.buttonInviteAFriend, R.id.viewMargin})
    List<View> viewsToAnimate;

    /**
     * Null selects the following list in requestData; non-null selects search and is the value
     * stale search responses are compared against, ignoring case.
     */
    private String searchQuery = null;

    /**
     * Set true only by onSearchSubmitted and false by the other search callbacks; onRequestSuccess
     * shows the empty-results panel only while it is true.
     */
    private boolean searchMode;

    /**
     * Stores the person id in the arguments under "PERSON_ID"; the methods of this class never
     * read it.
     */
    public static FriendsLandingFragment newInstance(long personId) {
        Bundle args = new Bundle();
        args.putLong("PERSON_ID", personId);

        FriendsLandingFragment fragment = new FriendsLandingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Last step of a search: asks which of ids the current user follows, then builds the Person
     * list from users.
     */
    private void loadFollowingStatus(final String query, final List<UserModel> users, Set<String> ids) {
        ApiClient.getApi().getFollowingStatus(currentUserObjectId, ids).enqueue(new ApiCallback<List<String>>(getContext()) {
            @Override
            public void onResponse(@NonNull Call<List<String>> call, @NonNull Response<List<String>> response) {
                // A null viewSwitcher means the view is gone, so the response is dropped rather
                // than touching released views.
                if (viewSwitcher == null) {
                    return;
                }

                // don't show results if the user has already moved on to the next search
                if (null == searchQuery || !searchQuery.equalsIgnoreCase(query)) {
                    return;
                }

                if (!response.isSuccessful()) {
                    showError(response.message());
                    Toast.makeText(FriendsLandingFragment.this.getContext(), response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }

                List<String> followedIds = response.body();

                List<Person> people = new ArrayList<>();
                for (UserModel user : users) {
                    Person person = Person.from(user);
                    // The returned list is scanned once per user with contains; users whose id is
                    // absent keep the flag Person.from gave them.
                    if (followedIds.contains(user.userId)) {
                        person.IsCurrentUserFollowing = true;
                    }

                    people.add(person);
                }

                FriendsLandingFragment.this.onRequestSuccess(people, false);
            }

            @Override
            public void onFailure(@NonNull Call<List<String>> call, @NonNull Throwable t) {
                if (viewSwitcher == null) {
                    return;
                }
                showError(t.getMessage());
                super.onFailure(call, t);
            }
        });
    }

    /**
     * Pages are 1-based: the offset is (pageNumber - 1) * pageSize, so page 3 with size 20 asks
     * for offset 40.
     */
    private void loadFriendsPage(int pageNumber, int pageSize) {
        if (null == currentUserObjectId) {
            // The id is resolved first; translateThenLoad with useSearch false calls back into
            // this method with the same page values.
            translateThenLoad(null, false, false, pageNumber, pageSize);
            return;
        }

        ApiClient.getApi().getFollowing(currentUserObjectId, (pageNumber - 1) * pageSize, pageSize, null).enqueue(new ApiCallback<List<UserModel>>(getContext()) {
            @Override
            public void onResponse(@NonNull Call<List<UserModel>> call, @NonNull Response<List<UserModel>> response) {
                if (viewSwitcher == null) {
                    return;
                }

                if (!response.isSuccessful()) {
                    showError(response.message());
                    Toast.makeText(FriendsLandingFragment.this.getContext(), response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }

                List<UserModel> users = response.body();
                List<Person> people = new ArrayList<>();
                for (UserModel user : users) {
                    Person person = Person.from(user);
                    // Every entry comes from the current user's following list, so the flag is set
                    // without a check.
                    person.IsCurrentUserFollowing = true;
                    people.add(person);
                }

                FriendsLandingFragment.this.onRequestSuccess(people, false);
            }

            @Override
            public void onFailure(@NonNull Call<List<UserModel>> call, @NonNull Throwable t) {
                if (viewSwitcher == null) {
                    return;
                }
                showError(t.getMessage());
                super.onFailure(call, t);
            }
        });
    }

    /**
     * Resolves the current user's object id, then resumes one of three actions: shareInvite has
     * priority over useSearch, and the final fallback is the following list. query and the page
     * values are used only by the resumed call.
     */
    private void translateThenLoad(final String query,
                                   final boolean shouldShareInvite,
                                   final boolean useSearch,
                                   final int pageNumber,
                                   final int pageSize) {
        ApiClient.getApi().translateObjectIds(new TranslateObjectIdsModel(SessionManager.getInstance().getUserId())).enqueue(new ApiCallback<Map<String, String>>(getContext()) {
            @Override
            public void onResponse(@NonNull Call<Map<String, String>> call, @NonNull Response<Map<String, String>> response) {
                if (viewSwitcher == null) {
                    return;
                }

                hideKeyboard();
                if (!response.isSuccessful()) {
                    showError(response.message());
                    Toast.makeText(FriendsLandingFragment.this.getContext(), response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The map is keyed by the numeric user id as a decimal string, so user 42 is
                // looked up as "42".
                currentUserObjectId = response.body().get(String.valueOf(SessionManager.getInstance().getUserId()));
                // A missing mapping ends the flow with an error. Resuming with a null id would
                // only call translateThenLoad again.
                if (currentUserObjectId == null) {
                    showError(response.message());
                    return;
                }
                // personObjectId is pointed at the same id, so inherited code that reads it refers
                // to the current user.
                personObjectId = currentUserObjectId;
                if (shouldShareInvite) {
                    shareInvite();
                } else if (useSearch) {
                    searchUsersPage(query, pageNumber, pageSize);
                } else {
                    loadFriendsPage(pageNumber, pageSize);
                }
            }

            @Override
            public void onFailure(@NonNull Call<Map<String, String>> call, @NonNull Throwable t) {
                if (viewSwitcher == null) {
                    return;
                }
                showError(t.getMessage());
                super.onFailure(call, t);
            }
        });
    }

    /**
     * First step of a search; it uses the same 1-based offset as loadFriendsPage and resolves the
     * object id first if needed.
     */
    private void searchUsersPage(final String query, final int pageNumber, final int pageSize) {
        if (null == currentUserObjectId) {
            translateThenLoad(query, false, true, pageNumber, pageSize);
            return;
        }

        ApiClient.getApi().searchUsers(currentUserObjectId, query, (pageNumber - 1) * pageSize, pageSize).enqueue(new ApiCallback<List<UserSearchResultModel>>(getContext()) {
            @Override
            public void onResponse(@NonNull Call<List<UserSearchResultModel>> call, @NonNull Response<List<UserSearchResultModel>> response) {
                if (viewSwitcher == null) {
                    return;
                }

                // don't show results if the user has already moved on to the next search
                if (null == searchQuery || !searchQuery.equalsIgnoreCase(query)) {
                    return;
                }

                if (!response.isSuccessful()) {
                    showError(response.message());
                    Toast.makeText(FriendsLandingFragment.this.getContext(), response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }

                List<UserSearchResultModel> users = response.body();
                // An empty or null result skips the two follow-up calls; onRequestSuccess with
                // null still runs the empty-results panel logic.
                if (CollectionUtils.isEmpty(users)) {
                    FriendsLandingFragment.this.onRequestSuccess(null, false);
                    return;
                }

                // The set removes duplicate ids, and the same set is later sent to the
                // following-status call.
                Set<String> ids = new HashSet<>();
                for (UserSearchResultModel user : users) {
                    ids.add(user.userId);
                }

                loadUsersByIds(query, ids);
            }

            @Override
            public void onFailure(@NonNull Call<List<UserSearchResultModel>> call, @NonNull Throwable t) {
                if (viewSwitcher == null) {
                    return;
                }
                showError(t.getMessage());
                super.onFailure(call, t);
            }
        });
    }

    private void loadUsersByIds(final String query, Set<String> ids) {
        ApiClient.getApi().getUsersByIds(ids).enqueue(new ApiCallback<List<UserModel>>(getContext()) {
            @Override
            public void onResponse(@NonNull Call<List<UserModel>> call, @NonNull Response<List<UserModel>> response) {
                if (viewSwitcher == null) {
                    return;
                }

                // don't show results if the user has already moved on to the next search
                if (null == searchQuery || !searchQuery.equalsIgnoreCase(query)) {
                    return;
                }

                if (!response.isSuccessful()) {
                    showError(response.message());
                    Toast.makeText(FriendsLandingFragment.this.getContext(), response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }

                List<UserModel> users = response.body();
                loadFollowingStatus(query, users, ids);
            }

            @Override
            public void onFailure(@NonNull Call<List<UserModel>> call, @NonNull Throwable t) {
                if (viewSwitcher == null) {
                    return;
                }
                showError(t.getMessage());
                super.onFailure(call, t);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_friends_landing;
    }

    private void shareInvite() {
        // The share text embeds currentUserObjectId, so callers must resolve it first, as
        // onClickInvite does.
        String shareUrl = "Join me on Giftbox where we can exchange gifts and share Wish Lists! " + "https://www.giftbox.example/profile/" + currentUserObjectId + "/wish-lists/";
        ViewUtils.share(requireContext(), null, shareUrl);
    }

    private void onAddWishClicked(View view) {
        // The host activity must be a MainActivity; the cast throws ClassCastException otherwise.
        MainActivity activity = (MainActivity) requireActivity();
        activity.showAddWishDialog();
    }

    @Override
    protected void onRequestSuccess(List<Person> items, boolean isBackground) {
        // Leaves a Crashlytics breadcrumb with the query and the item count, or null when items is
        // null.
        FirebaseCrashlytics.getInstance().log("onRequestSuccess: query=" + searchQuery + ", people size = " + (null == items ? null : items.size()));
        super.onRequestSuccess(items, isBackground);
        // The panel appears only after a submit with no items. For example, submitting "anna" with
        // no matches shows the invite text for "anna"; in every other case it is hidden.
        if (searchMode && CollectionUtils.isEmpty(items)) {
            textViewInviteToJoin.setText(getString(R.string.invite_to_join, searchQuery));
            constraintLayoutEmptySearchResults.setVisibility(View.VISIBLE);
        } else {
            constraintLayoutEmptySearchResults.setVisibility(View.GONE);
        }
    }

    @Override
    protected void requestData(int pageNum, int pageSize) {
        FirebaseCrashlytics.getInstance().log("requestData: pageNum=" + pageNum + ", pageSize=" + pageSize + ", query=" + searchQuery);
        // The mode depends only on searchQuery, so clearing it returns later pages to the
        // following list.
        if (null == searchQuery) {
            loadFriendsPage(pageNum, pageSize);
        } else {
            searchUsersPage(searchQuery, pageNum, pageSize);
        }
    }

    @Override
    public void onSearchSubmitted(String query) {
        super.onSearchSubmitted(query);
        searchMode = true;
        searchQuery = query;
        // The panel is decided from the items already in the adapter when the query is submitted,
        // before any new response arrives.
        if (getAdapter().getItemCount() <= 0) {
            textViewInviteToJoin.setText(getString(R.string.invite_to_join, query));
            constraintLayoutEmptySearchResults.setVisibility(View.VISIBLE);
        } else {
            constraintLayoutEmptySearchResults.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSearchCleared() {
        searchMode = false;
        // Leaves search mode: it empties the list, shows viewSwitcher's first child and reloads
        // the following list with the current paging values.
        getAdapter().clear();
        searchQuery = null;
        ViewUtils.setDisplayedChild(viewSwitcher, 0);
        requestData(getPageNum(), getPageSize());
    }

    @Override
    public void onSearchDismissed() {
        searchMode = false;
        // Only the list and the mode flag are reset; searchQuery is kept, so a later requestData
        // still searches.
        getAdapter().clear();
    }

    @Override
    public void onSearchQueryChanged(String query) {
        searchMode = false;
        Log.d("jordan", "onSearchQueryChanged: queury: " + query);

        // Queries of three or fewer characters after trimming are ignored. "ab " has trimmed
        // length 2 and does nothing, and "abc" is also ignored; "abcd" replaces searchQuery and
        // starts a fresh search.
        if (TextUtils.getTrimmedLength(query) > 2) {
            searchQuery = query;
            getAdapter().clear();
            ViewUtils.setDisplayedChild(viewSwitcher, 0);
            requestData(getPageNum(), getPageSize());
        }
    }

    @Override
    protected void onPersonClicked(int position, Person person) {
        BaseFragment fragment;
        // The Person's numeric id is compared with the session user id, so tapping your own entry
        // opens MeLandingFragment instead of a friend profile.
        if (person.Id == SessionManager.getInstance().getUserId()) {
            fragment = MeLandingFragment.newInstance(false, 0, 0, 0, null);
        } else {
            fragment = FriendProfileLandingFragment.newInstance(person);
        }

        getParentCallback().showFragment(fragment, true);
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
    protected ToolbarConfig getToolbarConfig() {
        return new ToolbarConfig("Friends");
    }

    /**
     * Both invite buttons share this handler.
     */
    @OnClick({R.id.buttonInviteAFriend, R.id.buttonInvite})
    void onClickInvite() {
        // Shows a loading indicator while the id is resolved; the -1 page values are never used
        // because shouldShareInvite is true.
        if (null == currentUserObjectId) {
            showLoadingIndicator();
            translateThenLoad(null, true, false, -1, -1);
        } else {
            shareInvite();
        }
    }

    @Override
    public void onCreate(@androidx.annotation.Nullable android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu is not invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_activity_main, menu);

        // Taps on the add-wish item's action view go to onAddWishClicked; the item must have an
        // action view, or this line throws.
        menu.findItem(R.id.menu_activity_main_add_wish).getActionView().setOnClickListener(this::onAddWishClicked);
    }

    /**
     * Runs on the main thread because it animates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExchangeEvents.ViewAnimateEvent event) {
        ViewUtils.animateViews(viewsToAnimate, event.visible);
    }

    @Override
    public void onViewCreated(@NonNull View view, android.os.Bundle savedInstanceState) {
        // State is reset before super.onViewCreated, so a recreated view starts in following mode
        // with an empty adapter rather than with a stale search.
        searchQuery = null;
        getAdapter().clear();
        super.onViewCreated(view, savedInstanceState);
    }
}
