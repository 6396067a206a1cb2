/*
 * Lists the members of a group, leaving out the current user, as a searchable list where each row
 * toggles whether that person is an admin. Saving applies those changes as a batch. Toggles are
 * recorded in two id sets, make-admin and revoke-admin, along with a running assistantCount. On
 * save, one AdminApi request is sent for each id, and the screen then waits for MakeAdminResponse
 * and RevokeAdminResponse events on the EventBus. These are matched by request tag and counted.
 * Once every pending change has a response, the outcome is shown in a toast, the adjusted count is
 * posted as an AssistantCountChanged event, and the fragment pops itself off the back stack.
 * onCreate must run first, because it parses the group data and creates the sets and counters.
 */
package com.brivato.elfdroid.feature.manageassistants;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.BaseResponse;
import com.brivato.elfdroid.models.http.ExchangeParticipant;
import com.brivato.elfdroid.models.http.MakeAdminResponse;
import com.brivato.elfdroid.models.http.RevokeAdminResponse;
import com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel;
import com.brivato.elfdroid.models.http.v1.GroupMemberModel;
import com.brivato.elfdroid.ui.ToolbarConfig;
import com.brivato.elfdroid.ui.fragments.base.RecyclerFragmentWithSearch;

import core.ExchangeEvents;
import e1.SessionManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import api.AdminApi;

import api.ApiClient;

import retrofit2.Call;
import retrofit2.Response;

import util.ApiCallback;
import androidx.recyclerview.widget.DividerItemDecoration;
import utils.JsonHelper;
import i6.DialogHelper;
import com.brivato.util.ViewUtils;

public class ManageAssistantsFragment extends RecyclerFragmentWithSearch<ExchangeParticipant, ExchangeParticipantAdapter> {
    /**
     * Parsed in onCreate from the "data" argument that create writes; supplies groupId for loading
     * and oldGroupId for admin requests.
     */
    private ExchangeObjectsModel exchangeObjects;
    private Set<Long> makeAdminIds;
    private Set<Long> revokeAdminIds;
    /**
     * Number of requests sent by the latest save; compared against processedCount to tell when
     * every response is in.
     */
    private int pendingChangeCount;
    /**
     * Number of admins among the listed members, not counting the current user. Toggles change it,
     * failed admin requests correct it, and it is reported in AssistantCountChanged.
     */
    private int assistantCount;
    /**
     * processedCount counts the responses received and successCount the ones that succeeded; equal
     * values at the end mean every change went through.
     */
    private AtomicInteger processedCount;
    private AtomicInteger successCount;

    private void loadMembers() {
        // Fetches the members in a single request, whatever page arguments loadPage received.
        ApiClient.getApi().getGroupMembers(exchangeObjects.group.groupId, null, 1000, null)
                .enqueue(new ApiCallback<List<GroupMemberModel>>(getContext()) {
                    @Override
                    public void onResponse(Call<List<GroupMemberModel>> call, Response<List<GroupMemberModel>> response) {
                        // A null viewSwitcher means the views were unbound before the reply
                        // arrived, so the result is dropped.
                        if (viewSwitcher == null) {
                            return;
                        }

                        if (!response.isSuccessful()) {
                            ViewUtils.setDisplayedChild(viewSwitcher, 1);
                            Toast.makeText(ManageAssistantsFragment.this.getContext(), response.message(), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        List<GroupMemberModel> remoteItems = response.body();

                        List<ExchangeParticipant> participants = new ArrayList<>();
                        // Reset because each load rebuilds the count from the server's admin
                        // flags.
                        assistantCount = 0;
                        for (GroupMemberModel g : remoteItems) {
                            // The signed-in user is skipped, so they are neither shown nor
                            // counted. For example, 5 members with 2 admins, one of them the
                            // current user, give 4 rows and an assistantCount of 1.
                            if (g.user.personId == SessionManager.getInstance().getUserId()) {
                                continue;
                            }
                            boolean isChecked = g.isAdmin;
                            if (isChecked) {
                                assistantCount++;
                            }
                            ExchangeParticipant e = new ExchangeParticipant();
                            e.personId = g.user.personId;
                            // isOrganizer holds the row's checkbox state and starts from the
                            // server's isAdmin flag.
                            e.isOrganizer = isChecked;
                            e.fullName = g.user.buildName();
                            e.photoUrl = g.user.imageUrl;
                            participants.add(e);
                        }

                        setItems(participants);
                    }
                });
    }

    public static ManageAssistantsFragment create(ExchangeObjectsModel exchangeObjects) {
        ManageAssistantsFragment fragment = new ManageAssistantsFragment();

        Bundle args = new Bundle();
        // The model travels as a JSON string under "data" and is read back in onCreate.
        args.putString("data", JsonHelper.converter.toJson(exchangeObjects));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadPage(int startPosition, int pageSize) {
        // The paging values are ignored; loadMembers replaces the whole list on each call.
        loadMembers();
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DividerItemDecoration(requireContext(), RecyclerView.VERTICAL);
    }

    @Override
    protected LinearLayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
    }

    @Override
    public void onSearchOpened() {
        // Opening search resets the filter, so the full list shows until a query is typed.
        getAdapter().clearFilter();
    }

    @Override
    public void onSearchClosed() {
    }

    @Override
    public void onSearchQueryChanged(String text) {
        getAdapter().filter(text);
    }

    @Override
    protected ExchangeParticipantAdapter createAdapter() {
        return new ExchangeParticipantAdapter();
    }

    @Override
    protected void onItemToggled(View view, int position, ExchangeParticipant model) {
        // The row's checkbox is set by hand to match the flipped model flag.
        CheckBox checkBox = view.findViewById(R.id.checkBoxAssistant);
        boolean isChecked = model.isOrganizer;
        checkBox.setChecked(!isChecked);

        model.isOrganizer = !isChecked;
        // A toggle back to the original state takes the person out of the set; otherwise the id is
        // added to the set that matches its latest toggle. An id is never in both sets.
        if (isChecked) {
            // Example: unchecking an existing admin finds no id in makeAdminIds, so the id goes
            // into revokeAdminIds. Checking the row again removes it from revokeAdminIds, leaving
            // both sets and the count as they were.
            assistantCount -= 1;
            if (!makeAdminIds.remove(model.personId)) {
                revokeAdminIds.add(model.personId);
            }
        } else {
            assistantCount += 1;
            if (!revokeAdminIds.remove(model.personId)) {
                makeAdminIds.add(model.personId);
            }
        }
    }

    @Override
    protected ToolbarConfig getToolbarConfig() {
        return new ToolbarConfig(false, "Manage Assistants");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_manage_assistants;
    }

    @OnClick(R.id.buttonSave)
    void onClickSave() {
        // Example: 2 promotions and 1 revocation give 3 pending changes; with none pending, the
        // screen closes without sending requests.
        pendingChangeCount = makeAdminIds.size() + revokeAdminIds.size();
        if (pendingChangeCount <= 0) {
            requireFragmentManager().popBackStack();
            return;
        }
        DialogHelper.showProgress(getContext());
        for (Long id : makeAdminIds) {
            // Results do not come back through a callback here; they arrive as EventBus events
            // tagged with getRequestTag(). These requests use oldGroupId, while loading uses
            // groupId.
            AdminApi.getInstance().makeAdmin(getRequestTag(), exchangeObjects.group.oldGroupId, id);
        }
        for (Long id : revokeAdminIds) {
            AdminApi.getInstance().revokeAdmin(getRequestTag(), exchangeObjects.group.oldGroupId, id);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws if the fragment was built without arguments, so instances are
        // expected to come from create.
        String json = requireArguments().getString("data");
        exchangeObjects = JsonHelper.converter.fromJson(json, ExchangeObjectsModel.class);
        makeAdminIds = new HashSet<>();
        revokeAdminIds = new HashSet<>();
        processedCount = new AtomicInteger();
        successCount = new AtomicInteger();
    }

    /**
     * MAIN thread mode delivers the event on the main thread, so the counters, toasts and fragment
     * transactions are all handled on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MakeAdminResponse response) {
        onAdminResponse(response);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RevokeAdminResponse response) {
        onAdminResponse(response);
    }

    private void onAdminResponse(BaseResponse response) {
        // Responses to requests from other screens are ignored by comparing their requester with
        // this fragment's tag.
        if (!getRequestTag().equals(response.requester)) {
            return;
        }
        processedCount.incrementAndGet();
        if (response.Succeeded) {
            successCount.incrementAndGet();
        } else {
            // A failed change undoes its effect on assistantCount: a failed promotion removes the
            // one that its toggle added, and a failed revocation restores one.
            if (response instanceof MakeAdminResponse) {
                assistantCount--;
            } else if (response instanceof RevokeAdminResponse) {
                assistantCount++;
            }
        }
        // Waits until processedCount reaches pendingChangeCount. With 3 pending, the first two
        // responses return here and the third one finishes the save.
        if (pendingChangeCount > processedCount.get()) {
            return;
        }
        if (processedCount.get() == successCount.get()) {
            Toast.makeText(getContext(), "Assistants were updated", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), "Some changes were not processed", Toast.LENGTH_SHORT).show();
        }
        // The corrected count is posted after the toast so other screens can update; then the
        // progress dialog is hidden and this screen closes.
        EventBus.getDefault().post(new ExchangeEvents.AssistantCountChanged(assistantCount));
        DialogHelper.hideProgress();
        requireFragmentManager().popBackStack();
    }
}
