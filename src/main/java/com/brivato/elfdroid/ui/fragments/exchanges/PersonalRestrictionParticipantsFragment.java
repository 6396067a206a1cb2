/*
 * Lets a user choose which exchange members a given participant may not be drawn with, shown as a
 * paged, searchable checkbox list. Loading runs as a chain. First the participant's person id is
 * translated to a user id, then a page of exchange users is fetched with the participant left out,
 * then the participant's current restrictions are fetched to pre-tick rows before they are shown.
 * Ticking or unticking a row asks the server to add or remove that restriction, and the row's
 * stored state changes only on success. When every listed member becomes restricted a dialog
 * appears; for organizers and assistants, its answer leads to declining the participant's RSVP and
 * leaving the screen.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiClient;

import butterknife.BindView;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.adapters.SelectableItemsAdapter;
import com.brivato.elfdroid.models.http.ExchangeParticipant;
import com.brivato.elfdroid.models.http.v1.ErrorModel;
import com.brivato.elfdroid.models.http.v1.ExchangeParticipantRsvpChangeReplyModel;
import com.brivato.elfdroid.models.http.v1.TranslateObjectIdsModel;
import com.brivato.elfdroid.models.http.v1.UserModel;
import com.brivato.elfdroid.models.http.v1.paging.LimitCountPaging;
import com.brivato.elfdroid.models.http.v1.paging.LimitCountTotalPaging;
import com.brivato.elfdroid.ui.ToolbarConfig;
import com.brivato.elfdroid.ui.fragments.base.RecyclerFragmentWithSearch;

import com.brivato.elfdroid.feature.drawrestrictions.OooopsDialogFragment;
import com.brivato.elfdroid.feature.drawrestrictions.OooopsOrganizerOrAssistantDialogFragment;

import core.ExchangeEvents;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

import util.ApiCallback;
import i6.KeyboardUtils;
import utils.JsonHelper;
import androidx.recyclerview.widget.DividerItemDecoration;

import viewholders.BaseViewHolder;

public class PersonalRestrictionParticipantsFragment
        extends RecyclerFragmentWithSearch<PersonalRestrictionParticipantsFragment.SelectableParticipant, PersonalRestrictionParticipantsFragment.PersonalRestrictionParticipantsAdapter> {
    /**
     * Request code used both as the dialog's target request code and by the fragment result
     * listener in onCreate, so either path ends in the same branch of onActivityResult.
     */
    private static final int REQUEST_RETURN_PARTICIPANT_AS_CURRENT_USER = 110000;
    private String exchangeId;
    private boolean organizerOrAssistant;
    private ExchangeParticipant participant;
    /**
     * Server user id of the participant, filled by translating participant.personId. The
     * restriction calls need it, so loadPage translates first while it is still null.
     */
    private String participantUserId;
    @BindView(R.id.main_text)
    TextView mainText;
    /**
     * True while a page request chain runs, so the scroll listener won't start a second load; it
     * is cleared when the chain ends in success or failure.
     */
    private boolean loadingMore;
    /**
     * Set once a page comes back with fewer entries than the page limit; after that, scrolling
     * loads nothing more.
     */
    private boolean allLoaded;
    /**
     * Set when the participant showed up in a loaded page and was left out of the list; the next
     * page offset adds one back so it matches the server's count.
     */
    private boolean includesSelf;

    public static PersonalRestrictionParticipantsFragment newInstance(
            String exchangeId, boolean organizerOrAssistant, ExchangeParticipant participant) {
        Bundle bundle = new Bundle();
        bundle.putString("exchangeId", exchangeId);
        bundle.putBoolean("isOrganizerOrAssistant", organizerOrAssistant);
        bundle.putParcelable("ExchangeParticipants", participant);
        PersonalRestrictionParticipantsFragment f = new PersonalRestrictionParticipantsFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_restriction_participants;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
    }

    @Override
    protected LinearLayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,
                false);
    }

    @Override
    protected void loadPage(int offset, int limit) {
        loadingMore = true;
        if (participantUserId == null) {
            loadUserIdThenUsers();
        } else {
            loadUsers(null);
        }
    }

    @Override
    public void onSearchOpened() {
    }

    @Override
    public void onSearchClosed() {
    }

    @Override
    public void onSearchQueryChanged(String query) {
        getAdapter().filter(query);
    }

    @Override
    protected PersonalRestrictionParticipantsAdapter createAdapter() {
        return new PersonalRestrictionParticipantsAdapter();
    }

    @Override
    protected ToolbarConfig getToolbarConfig() {
        return new ToolbarConfig(false, "Draw Restrictions");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK under this code comes from the organizer dialog through the fragment result
        // listener, which always passes RESULT_OK and a null Intent. It starts the decline of this
        // participant, which ends by closing the screen; other request codes go to the base class.
        if (REQUEST_RETURN_PARTICIPANT_AS_CURRENT_USER == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                showLoadingIndicator();
                declineAsCurrentUser();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        exchangeId = bundle.getString("exchangeId");
        organizerOrAssistant = bundle.getBoolean("isOrganizerOrAssistant");
        participant = bundle.getParcelable("ExchangeParticipants");
        // The organizer dialog answers with a fragment result, not onActivityResult.
        getParentFragmentManager().setFragmentResultListener("OooopsOrganizerOrAssistantDialogFragment", this,
                (key, result) -> onActivityResult(REQUEST_RETURN_PARTICIPANT_AS_CURRENT_USER, Activity.RESULT_OK, null));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getString fills the participant's full name into the heading resource's format argument.
        mainText.setText(getString(R.string.draw_restrictions_for, participant.fullName));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // load the next page when the end of the list comes into view
                if (!loadingMore && !allLoaded && dy > 0) {
                    LinearLayoutManager layoutManager =
                            (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Loads only when the end is at most two positions past the last fully visible
                    // row. Example: 19 rows plus the excluded participant gives realItemCount 20;
                    // with the last visible position at 17, 20 > 19 returns, but at 18, 20 > 20 is
                    // false and the next page loads.
                    int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    int realItemCount = getAdapter().getItems().size()
                            + (includesSelf ? 1 : 0);
                    if (realItemCount > lastVisibleItemPosition + 2) {
                        return;
                    }
                    // The adapter's loading row is switched on in a posted task, which runs after
                    // this scroll callback instead of while RecyclerView may be mid-layout.
                    recyclerView.post(() -> b());
                    // Set before the request goes out, so scroll events arriving in the meantime
                    // don't start another load.
                    loadingMore = true;

                    // The offset counts the excluded participant too. For example, 24 rows shown
                    // plus the participant gives offset 25, the number of server entries already
                    // fetched.
                    loadUsers(getAdapter().getItems().size()
                            + (includesSelf ? 1 : 0));
                }
            }

            private void b() {
                getAdapter().setLoadingMore(true);
            }
        });
    }

    private void loadUsers(Integer offset) {
        ApiClient.getApi().getExchangeUsers(
                exchangeId, offset, null, null
        ).enqueue(new ApiCallback<List<UserModel>>(getContext()) {
            @Override
            public void onResponse(Call<List<UserModel>> call, Response<List<UserModel>> response) {
                // Every callback here that touches views first returns when the base class's
                // viewSwitcher is null.
                if(viewSwitcher==null)
                    return;
                if (!response.isSuccessful()) {
                    progressBar.setVisibility(View.GONE);
                    stopLoading();
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                    loadingMore = false;
                    return;
                }
                String json = response.headers().get("x-brivato-paging");
                LimitCountPaging paging = JsonHelper.converter.fromJson(json, LimitCountTotalPaging.class);
                // Example: limit 25 and count 12 marks the list complete; a full page with count
                // 25 leaves it open, so one more request is made, and that one comes back shorter.
                allLoaded = paging.count < paging.limit;
                List<UserModel> users = response.body();
                // Loading state is not cleared here; markRestrictedUsers clears it after the
                // second request, so the pair counts as one load.
                List<PersonalRestrictionParticipantsFragment.SelectableParticipant> selectableUsers = excludeSelf(users);
                markRestrictedUsers(selectableUsers);
            }

            @Override
            public void onFailure(Call<List<UserModel>> call, Throwable t) {
                if(viewSwitcher==null)
                    return;
                progressBar.setVisibility(View.GONE);
                stopLoading();
                loadingMore = false;
                super.onFailure(call, t);
            }
        });
    }

    /**
     * Reads the adapter from recyclerView rather than getAdapter(), so it does nothing when the
     * list or its adapter is already gone.
     */
    private void stopLoading() {
        if (recyclerView != null) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null)
                ((PersonalRestrictionParticipantsAdapter) adapter).setLoadingMore(false);
        }
    }

    private void addRestriction(CompoundButton buttonView, boolean currentlySelected, final SelectableParticipant entity) {
        // This early return matters when a failed remove is reverted: setChecked(true) fires the
        // listener again with the row still selected, so no second request is sent.
        if (currentlySelected)
            return;
        ApiClient.getApi().addDrawRestriction(exchangeId, participantUserId,
                entity.user.userId).enqueue(new ApiCallback<Void>(getContext()) {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if(viewSwitcher==null)
                    return;
                if (!response.isSuccessful()) {
                    // Only the box is unticked on failure; entity.selected was never set, so the
                    // row stays unselected.
                    buttonView.setChecked(false);
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }
                entity.selected = true;
                PersonalRestrictionParticipantsAdapter adapter = getAdapter();
                // The dialog appears once every adapter item is restricted, for example 6 rows
                // with all 6 now selected. The organizer variant reports back to this fragment;
                // the other variant only shows the participant's name.
                if (adapter.getItemCount() == getSelectedUserIds().size()) {
                    if (organizerOrAssistant) {
                        OooopsOrganizerOrAssistantDialogFragment d = OooopsOrganizerOrAssistantDialogFragment.newInstance();
                        d.setTargetFragment(PersonalRestrictionParticipantsFragment.this,
                                REQUEST_RETURN_PARTICIPANT_AS_CURRENT_USER);

                        d.show(getParentFragmentManager(),
                                "OooopsOrganizerOrAssistantDialogFragment");
                    } else {
                        OooopsDialogFragment dialogFragment = OooopsDialogFragment.newInstance(participant.firstName, participant.lastName);
                        dialogFragment.show(getChildFragmentManager(),
                                "OooopsDialogFragment");

                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                if(viewSwitcher==null)
                    return;
                buttonView.setChecked(false);
                super.onFailure(call, t);
            }
        });
    }

    private void removeRestriction(final CompoundButton buttonView, boolean currentlySelected,
                                   final SelectableParticipant entity) {
        // When a failed add is reverted with setChecked(false), this is re-entered with the row
        // still unselected and stops here.
        if (!currentlySelected)
            return;
        ApiClient.getApi().removeDrawRestriction(exchangeId, participantUserId,
                entity.user.userId).enqueue(new ApiCallback<Void>(getContext()) {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if(viewSwitcher==null)
                    return;
                if (!response.isSuccessful()) {
                    // Re-ticks the box on failure; entity.selected stays true.
                    buttonView.setChecked(true);
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }
                entity.selected = false;
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                if(viewSwitcher==null)
                    return;
                buttonView.setChecked(true);
                super.onFailure(call, t);
            }
        });
    }

    private List<PersonalRestrictionParticipantsFragment.SelectableParticipant> excludeSelf(
            List<UserModel> users) {
        // Builds rows for every returned user except the participant, whose presence is recorded
        // in includesSelf instead.
        List<PersonalRestrictionParticipantsFragment.SelectableParticipant> selectableUsers = new ArrayList<>(users.size());
        for (UserModel u : users) {
            if (u.personId == participant.personId)
                includesSelf = true;
            else
                selectableUsers.add(new PersonalRestrictionParticipantsFragment.SelectableParticipant(u));
        }
        return selectableUsers;
    }

    private void declineAsCurrentUser() {
        // Same id translation as on load; the resulting user id is the one whose RSVP is declined.
        ApiClient.getApi().translateObjectIds(new TranslateObjectIdsModel(participant.personId)).enqueue(new ApiCallback<Map<String, String>>(getContext()) {
            @Override
            public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
                if (!response.isSuccessful()) {
                    hideKeyboard();
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }
                Map<String, String> body = response.body();
                // The map is keyed by the decimal string of the person id; for example, personId
                // 42 is looked up as "42".
                String userId = body.get(String.valueOf(participant.personId));
                declineRsvp(userId);
            }
        });
    }

    private void declineRsvp(String userId) {
        ExchangeParticipantRsvpChangeReplyModel model = new ExchangeParticipantRsvpChangeReplyModel();
        model.response = "decline";
        ApiClient.getApi().changeRsvp(
                exchangeId, userId, model
        ).enqueue(new ApiCallback<Void>(getContext()) {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                hideKeyboard();
                if (!response.isSuccessful()) {
                    try {
                        // The error body is parsed as an ErrorModel and its message shown
                        // centered; if reading or parsing throws, the exception's message is shown
                        // instead.
                        String json = response.errorBody().string();
                        ErrorModel body = JsonHelper.converter.fromJson(json, ErrorModel.class);
                        Toast toast = Toast.makeText(getContext(), body.message, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } catch (Exception e) {
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // ParticipantDeclinedEvent lets other bus listeners react before this screen
                    // goes back.
                    EventBus.getDefault().post(new ExchangeEvents.ParticipantDeclinedEvent());
                    requireActivity().onBackPressed();
                }
            }
        });
    }

    /**
     * Collects person ids, not user ids, of the rows whose selected flag is set; the caller only
     * compares the list's size.
     */
    private List<Long> getSelectedUserIds() {
        ArrayList<PersonalRestrictionParticipantsFragment.SelectableParticipant> allUsers = getAdapter().getItems();
        List<Long> selectedUserIds = new ArrayList<>();
        for (PersonalRestrictionParticipantsFragment.SelectableParticipant su : allUsers) {
            if (su.isSelected()) {
                selectedUserIds.add(su.getPersonId());
            }
        }
        return selectedUserIds;
    }

    /**
     * Second step of each page load: fetches the participant's current restrictions, ticks
     * matching rows by user id, then hands the rows to setItems. Loading flags are cleared on
     * every outcome.
     */
    private void markRestrictedUsers(final List<PersonalRestrictionParticipantsFragment.SelectableParticipant> users) {
        ApiClient.getApi().
                getDrawRestrictions(exchangeId,participantUserId).
                enqueue(new ApiCallback<List<UserModel>>(getContext()) {
                    @Override
                    public void onResponse(Call<List<UserModel>> call, Response<List<UserModel>> response) {
                        if(viewSwitcher==null)
                            return;
                        stopLoading();
                        loadingMore = false;
                        if(!response.isSuccessful()){
                            Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // A set keeps the per-row membership check constant time, whatever the
                        // number of restrictions.
                        Set<String> restrictedUserIds = new HashSet<>();
                        for(UserModel u : response.body()){
                            restrictedUserIds.add(u.userId);
                        }
                        for(PersonalRestrictionParticipantsFragment.SelectableParticipant user : users){
                            if(restrictedUserIds.contains(user.user.userId))
                                user.selected = true;
                        }
                        // Rows whose user id is not in the set stay unselected, since each
                        // SelectableParticipant starts with selected false.
                        setItems(users);
                    }

                    @Override
                    public void onFailure(Call<List<UserModel>> call, Throwable t) {
                        if(viewSwitcher==null)
                            return;
                        stopLoading();
                        loadingMore = false;
                        super.onFailure(call, t);
                    }
                });
    }

    /**
     * First step of the initial load: stores participantUserId, then fetches the first page; on
     * failure only the progress bar is hidden.
     */
    private void loadUserIdThenUsers() {
        ApiClient.getApi().translateObjectIds(new TranslateObjectIdsModel(participant.personId)).enqueue(new ApiCallback<Map<String, String>>(getContext()) {
            @Override
            public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
                if(viewSwitcher==null)
                    return;
                if (!response.isSuccessful()) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }
                Map<String, String> body = response.body();
                participantUserId = body.get(String.valueOf(participant.personId));
                loadUsers(null);
            }
        });
    }

    /**
     * Pairs a UserModel with a selected flag that mirrors the server's restriction state. It
     * changes only after a successful add or remove, or when loaded rows are marked.
     */
    protected class SelectableParticipant {
        private UserModel user;
        private boolean selected;

        public SelectableParticipant(UserModel user) {
            this.user = user;
        }

        public String getName() {
            return user.buildName();
        }

        public long getPersonId() {
            return user.personId;
        }

        public String getImageUrl() {
            return user.imageUrl;
        }

        public boolean isSelected() {
            return this.selected;
        }
    }

    protected class PersonalRestrictionParticipantsAdapter
            extends SelectableItemsAdapter<PersonalRestrictionParticipantsFragment.SelectableParticipant> {
        @Override
        protected BaseViewHolder<PersonalRestrictionParticipantsFragment.SelectableParticipant>
        onCreateViewHolder(ViewGroup parent) {
            return new PersonalRestrictionParticipantsFragment.PersonalRestrictionParticipantViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.item_selectable_participant_exchange, parent, false));
        }

        @Override
        protected String getItemTitle(PersonalRestrictionParticipantsFragment.SelectableParticipant user) {
            return user.getName();
        }
    }

    protected class PersonalRestrictionParticipantViewHolder
            extends BaseViewHolder<PersonalRestrictionParticipantsFragment.SelectableParticipant> {
        private final TextView nameView;
        private final ImageView photoView;
        private final CheckBox selectedCheckBox;

        public PersonalRestrictionParticipantViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.participant_full_name);
            photoView = view.findViewById(R.id.participant_photo);
            selectedCheckBox = view.findViewById(R.id.selected);
        }

        @Override
        protected void bind(PersonalRestrictionParticipantsFragment.SelectableParticipant item) {
            KeyboardUtils.loadImage(item.getImageUrl(), 4, photoView);
            nameView.setText(item.getName());
            // The old listener is removed before setChecked, so rebinding a recycled row doesn't
            // fire it and send add or remove calls for the wrong item.
            selectedCheckBox.setOnCheckedChangeListener(null);
            selectedCheckBox.setChecked(item.isSelected());
            selectedCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onSelectionChanged(buttonView, isChecked));
        }

        private void onSelectionChanged(CompoundButton buttonView, boolean isChecked) {
            // The new check state is compared with the stored flag; addRestriction and
            // removeRestriction return without a request when they already match.
            boolean currentlySelected = getItem().selected;
            if (isChecked)
                addRestriction(buttonView, currentlySelected, getItem());
            else
                removeRestriction(buttonView, currentlySelected, getItem());
        }
    }
}
