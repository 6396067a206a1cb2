/*
 * Shows a paged list of the people that a person (numeric id from the arguments) follows, each
 * flagged with whether the signed-in user follows them. loadPage first turns the numeric id into a
 * guid through resolveThenLoad and then fetches a page of followed users. On another person's list
 * it resolves the signed-in user's guid once, asks getFollowingStatus which of the page's guids
 * that user follows, and only then calls showPersons; on the user's own list every entry is
 * flagged as followed. Only the own list gets an edit menu, where marked people are unfollowed
 * with one request each and onUnfollowBatchDone finishes the batch after the last reply. Both
 * guids stay in fields, so later pages skip the lookups.
 */
package com.brivato.elfdroid.ui.fragments.following;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.Person;
import com.brivato.elfdroid.models.http.v1.TranslateObjectIdsModel;
import com.brivato.elfdroid.models.http.v1.UserModel;
import com.brivato.elfdroid.models.realm.AccountStatistics;
import com.brivato.elfdroid.ui.fragments.FragmentNavigator;
import com.brivato.elfdroid.ui.fragments.base.RecyclerFragmentWithSearch3;
import com.brivato.elfdroid.ui.fragments.friends.FriendProfileLandingFragment;
import com.brivato.elfdroid.ui.fragments.me.MeLandingFragment;

import core.ExchangeEvents;
import e1.SessionManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

import api.ApiClient;

import retrofit2.Call;
import retrofit2.Response;

import util.ApiCallback;
import util.CollectionUtils;
import i6.DialogHelper;

/**
 * Lists the people a given person follows. When that person is the signed-in user, marked entries
 * can be unfollowed in bulk. "targetGuid" holds the listed person's guid and "currentUserGuid"
 * the signed-in user's guid; both are resolved lazily from numeric ids.
 */
public class FollowingPersonsFragment extends RecyclerFragmentWithSearch3<FollowingPersonsAdapter>
{

    /**
     * Hidden until edit mode is switched on in onOptionsItemSelected.
     */
    @BindView(R.id.rl_bulk_edit_bar)
    protected View mBulkEditBar;

    /**
     * The bound view's tag, not this field, records whether everything is currently marked.
     */
    @BindView(R.id.tv_mark_all)
    protected TextView mMarkAllButton;

    /**
     * Stays null on other people's lists, because the options menu is only enabled for the
     * signed-in user's own list.
     */
    private MenuItem editMenuItem;

    /**
     * Kept so onDestroy can take the edit item back out of the menu.
     */
    private Menu optionsMenu;

    /**
     * Set by pauseEvents and cleared by resumeEvents; onDestroyView checks it so the fragment is
     * never left in the paused state.
     */
    private boolean paused;



    /**
     * Sends the page's user guids as a set, so duplicates are sent once, and gets back the subset
     * the current user follows; for users A, B, C and a reply of [B], only B is flagged.
     */
    private void markFollowedUsers(final List<UserModel> users)
    {
        Set<String> userGuids = new HashSet<>();
        for (UserModel userModel : users) {
            userGuids.add(userModel.userId);
        }

        Call<List<String>> followingCall = ApiClient.getApi().getFollowingStatus(currentUserGuid, userGuids);
        followingCall.enqueue(new ApiCallback<List<String>>(getContext())
        {
            @Override
            public void onResponse(Call<List<String>> call, Response<List<String>> response)
            {
                // A null viewSwitcher means there is no view left to fill, so the reply is
                // dropped.
                if (viewSwitcher == null) {
                    return;
                }

                if (!response.isSuccessful()) {
                    // The error is shown in the list area and also as a toast.
                    showLoadError(response.message());
                    Toast.makeText(FollowingPersonsFragment.this.getContext(), response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }

                List<String> followingGuids = response.body();

                List<Person> persons = new ArrayList<>();

                for (UserModel userModel : users) {
                    Person person = Person.from(userModel);
                    // Users missing from the reply keep whatever flag Person.from gave them.
                    if (followingGuids.contains(userModel.userId)) {
                        person.IsCurrentUserFollowing = true;
                    }

                    persons.add(person);
                }

                // Persons keep the order of the page's users.
                showPersons(persons);
            }

            @Override
            public void onFailure(Call<List<String>> call, Throwable t)
            {
                if (viewSwitcher == null) {
                    return;
                }

                showLoadError(t.getMessage());
                super.onFailure(call, t);
            }
        });
    }

    /**
     * Resolves the signed-in user's guid and then continues with markFollowedUsers for the same
     * page.
     */
    private void resolveCurrentUserGuid(final List<UserModel> users)
    {
        Call<Map<String, String>> guidListCall = ApiClient.getApi().translateObjectIds(new TranslateObjectIdsModel(SessionManager.getInstance().getUserId()));
        guidListCall.enqueue(new ApiCallback<Map<String, String>>(getContext())
        {
            @Override
            public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response)
            {
                if (progressBar == null) {
                    return;
                }

                // On failure the page is not shown and markFollowedUsers is not reached.
                if (!response.isSuccessful()) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(FollowingPersonsFragment.this.getContext(), response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The map is keyed by the id written as a decimal string, so id 42 is looked up as
                // "42"; when the key is absent currentUserGuid stays null and the next page
                // repeats this lookup.
                currentUserGuid = response.body().get(String.valueOf(SessionManager.getInstance().getUserId()));
                markFollowedUsers(users);
            }
        });
    }

    /**
     * Resolves the listed person's guid, then retries the same page. loadPage calls this only
     * while "targetGuid" is null.
     */
    private void resolveThenLoad(final int page, final int pageSize)
    {
        // The same decimal-string key form is used as in resolveCurrentUserGuid.
        Call<Map<String, String>> guidListCall = ApiClient.getApi().translateObjectIds(new TranslateObjectIdsModel(getPersonId()));
        guidListCall.enqueue(new ApiCallback<Map<String, String>>(getContext())
        {
            @Override
            public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response)
            {
                if (progressBar == null) {
                    return;
                }

                if (!response.isSuccessful()) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(FollowingPersonsFragment.this.getContext(), response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }

                targetGuid = response.body().get(String.valueOf(getPersonId()));
                // Stopping here when no guid comes back keeps loadPage from calling this method
                // again in a loop.
                if (targetGuid == null) {
                    progressBar.setVisibility(View.GONE);
                    return;
                }

                // On the user's own list the listed person is the signed-in user, so the same guid
                // also serves later unfollow calls without another lookup.
                if (getPersonId() == SessionManager.getInstance().getUserId()) {
                    currentUserGuid = targetGuid;
                }

                // Now that targetGuid is set, loadPage goes straight to the fetch.
                loadPage(page, pageSize);
            }
        });
    }

    private long getPersonId()
    {
        // Bundle.getLong gives 0 when the key is missing, so the fragment should be created
        // through newInstance.
        return getArguments().getLong("PERSON_ID");
    }

    public static FollowingPersonsFragment newInstance(long personId)
    {
        Bundle args = new Bundle();
        args.putLong("PERSON_ID", personId);

        FollowingPersonsFragment fragment = new FollowingPersonsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    // Runs after each unfollow request; acts only once all of them have finished
    private void onUnfollowBatchDone(int done, int total, List<Person> unfollowed)
    {
        // Every reply, success or failure, counts toward done, so only the last one gets past
        // here.
        if (done < total) {
            return;
        }

        hideKeyboard();

        // Failures are the gap between total and successes; with 5 marked and 3 unfollowed, the
        // toast is shown.
        if (unfollowed.size() < total) {
            Toast.makeText(getContext(), "Some of users were not unfollowed!", Toast.LENGTH_SHORT).show();
        }

        // Only people whose request succeeded leave the list; failed ones stay marked on screen.
        getAdapter().removePersons(unfollowed);

        EventBus.getDefault().post(new ExchangeEvents.StatisticsUpdateEvent(new ExchangeEvents.StatisticsUpdateEvent.StatisticsUpdater()
        {
            @Override
            public AccountStatistics update(AccountStatistics statistics)
            {
                // The stored following count drops by the number actually unfollowed, for example
                // 10 − 3 = 7.
                statistics.setFollowingCount(statistics.getFollowingCount() - unfollowed.size());
                return statistics;
            }
        }));
    }

    @Override
    protected void loadPage(int page, int pageSize)
    {
        // Each page needs the listed person's guid, which is fetched once and then kept.
        if (targetGuid == null) {
            resolveThenLoad(page, pageSize);
            return;
        }

        // Pages are 1-based: page 3 with pageSize 20 asks for offset 40, limit 20.
        int offset = (page - 1) * pageSize;
        int limit = pageSize;

        final Call<List<UserModel>> followingUsersCall = ApiClient.getApi().getFollowing(targetGuid, offset, limit, null);
        followingUsersCall.enqueue(new ApiCallback<List<UserModel>>(getContext())
        {
            @Override
            public void onResponse(Call<List<UserModel>> call, Response<List<UserModel>> response)
            {

                if (viewSwitcher == null) {
                    return;
                }

                if (!response.isSuccessful()) {
                    showLoadError(response.message());
                    Toast.makeText(FollowingPersonsFragment.this.getContext(), response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }

                List<UserModel> userModels = response.body();

                // Follow status only needs checking on someone else's non-empty list; on the
                // user's own list every entry is followed by definition, and an empty page is
                // shown directly.
                if (getPersonId() != SessionManager.getInstance().getUserId() && !CollectionUtils.isEmpty(userModels)) {
                    if (currentUserGuid == null) {
                        resolveCurrentUserGuid(userModels);
                    } else {
                        markFollowedUsers(userModels);
                    }
                } else {
                    List<Person> persons = new ArrayList<>();
                    for (UserModel userModel : userModels) {
                        Person person = Person.from(userModel);
                        person.IsCurrentUserFollowing = true;
                        persons.add(person);
                    }
                    showPersons(persons);
                }
            }

            @Override
            public void onFailure(Call<List<UserModel>> call, Throwable t)
            {
                super.onFailure(call, t);
                showLoadError(t.getMessage());
            }
        });

    }

    @Override
    public void resumeEvents()
    {
        super.resumeEvents();
        // The request tag tells listeners which screen this loading state belongs to.
        EventBus.getDefault().post(new ExchangeEvents.LoadingStateEvent(true, true, getRequestTag()));
        paused = false;
    }

    @Override
    public void pauseEvents()
    {
        EventBus.getDefault().post(new ExchangeEvents.LoadingStateEvent(true, false, getRequestTag()));
        paused = true;
    }

    @Override
    protected void onPersonClicked(int position, Person person)
    {
        FragmentNavigator navigator = getParentCallback();
        if (navigator != null) {
            // Tapping the signed-in user opens their own landing screen instead of a friend
            // profile; with no parent navigator nothing happens.
            navigator.showFragment(person.Id == SessionManager.getInstance().getUserId() ? MeLandingFragment.newInstance(false, 0, 0, 0, null)
                    : FriendProfileLandingFragment.newInstance(person), true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Editing is offered only when the listed person is the signed-in user, since unfollowing
        // acts as the current user.
        setHasOptionsMenu(getPersonId() == SessionManager.getInstance().getUserId());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.menu_edit, menu);

        optionsMenu = menu;

        // Kept so onViewCreated and onDestroyView can show, hide and rename the item.
        editMenuItem = menu.findItem(R.id.action_edit);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // The findItem check covers a menu whose edit item is already gone.
        if (optionsMenu != null && optionsMenu.findItem(R.id.action_edit) != null) {
            optionsMenu.removeItem(R.id.action_edit);
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // Leaves edit mode and undoes a pause so a rebuilt view starts from the normal state.
        if (getAdapter().isEditMode()) {
            getAdapter().toggleEditMode();
        }
        if (paused) {
            resumeEvents();
        }

        if (editMenuItem != null) {
            editMenuItem.setVisible(false);
            editMenuItem.setTitle("Edit");
        }
    }

    @OnClick(R.id.tv_mark_all)
    public void onMarkAll(View view)
    {
        // A null tag means the next tap marks all; the "unmark" tag flips the button to undo it.
        if (view.getTag() == null) {
            view.setTag("unmark");
            getAdapter().markAll();
            ((TextView)view).setText("Unmark All");
        } else {
            view.setTag(null);
            getAdapter().unmarkAll();
            ((TextView)view).setText("Mark All");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.action_edit) {
            // The new mode drives both the item title and whether the bulk bar is visible.
            getAdapter().toggleEditMode();
            boolean editMode = getAdapter().isEditMode();
            item.setTitle(editMode ? "CANCEL" : "EDIT");
            mBulkEditBar.setVisibility(editMode ? View.VISIBLE : View.GONE);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.tv_remove_marked)
    public void onRemoveMarkedClick()
    {
        // Fires one unfollow per marked person as the signed-in user (currentUserGuid); with 3
        // marked, the third reply, success or failure, brings done to 3 and completes the batch.
        DialogHelper.showProgress(getContext());

        final HashSet<Person> references = getAdapter().getMarkedPersons();

        final int total = references.size();
        // done is shared by every callback, and each one raises it before passing it on.
        final AtomicInteger done = new AtomicInteger();
        final List<Person> unfollowed = new ArrayList<>();

        for (final Person reference : references) {
            Call<Void> unfollowCall = ApiClient.getApi().unfollowUser(currentUserGuid, reference.objectGuid);
            unfollowCall.enqueue(new ApiCallback<Void>(getContext())
            {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response)
                {
                    done.incrementAndGet();
                    if (response.isSuccessful()) {
                        unfollowed.add(reference);
                    }

                    onUnfollowBatchDone(done.get(), total, unfollowed);
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t)
                {
                    done.incrementAndGet();
                    onUnfollowBatchDone(done.get(), total, unfollowed);
                }
            });
        }
        // With nobody marked no request runs, so the progress is closed here.
        if (total == 0) {
            hideKeyboard();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Brings back the edit item that onDestroyView hid when the view was last torn down.
        if (editMenuItem != null) {
            editMenuItem.setVisible(true);
        }
    }

    @Override
    protected FollowingPersonsAdapter createAdapter()
    {
        return new FollowingPersonsAdapter();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_following_persons;
    }

}
