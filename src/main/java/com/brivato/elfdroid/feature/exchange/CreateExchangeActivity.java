/*
 * Runs a multi-step gift-exchange creation flow inside one container, swapping fragments that
 * report back through the listener and host interfaces this activity implements. Each step's data
 * (title, group id, location, picked contacts, friend ids, typed invites) is kept in fields until
 * a later step needs it. onEventInfoSubmitted creates the exchange, fetches its group, RSVPs the
 * group owner as accepting and asks AdminApi to refresh the exchange; the ExchangeDetailsResponse
 * event then stores exchangeDetails and opens an invite step. Every invite action first requests
 * who-am-I with a requester tag, and the WhoAmIResponse handler translates the numeric exchange id
 * and dispatches to the matching invite call, so exchangeDetails must be set before any invite
 * runs. calledFrom 0 starts at the welcome step, and 1 starts from an existing group.
 */
package com.brivato.elfdroid.feature.exchange;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.collection.SparseArrayCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.ExchangeDetails;
import com.brivato.elfdroid.models.http.ExchangeDetailsResponse;
import com.brivato.elfdroid.models.http.WhoAmIResponse;
import com.brivato.elfdroid.models.http.v1.ExchangeCreateModel;
import com.brivato.elfdroid.models.http.v1.ExchangeModel;
import com.brivato.elfdroid.models.http.v1.ExchangeParticipantRsvpModel;
import com.brivato.elfdroid.models.http.v1.GroupModel;
import com.brivato.elfdroid.models.http.v1.InviteGroupModel;
import com.brivato.elfdroid.models.http.v1.InvitePersonModel;
import com.brivato.elfdroid.models.http.v1.MoneyModel;
import com.brivato.elfdroid.models.http.v1.TranslateObjectIdsModel;
import com.brivato.elfdroid.ui.BaseActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import core.ExchangeEvents;
import e1.SessionManager;
import analytics.Analytics;
import contacts.ContactPickerListener;
import listeners.ExchangeSetupListener;
import api.AdminApi;
import api.ApiClient;
import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;
import util.ApiCallback;
import util.CollectionUtils;
import util.DateUtils;
import i6.DialogHelper;
import com.brivato.util.ViewUtils;

public class CreateExchangeActivity extends BaseActivity implements ExchangeHost, ContactPickerListener, ContactSelectionListener, ExchangeSetupListener {
    /**
     * 0 for the welcome-first flow and 1 for a flow launched from a group; read from the launch
     * intent in onCreate and returned by getExchangeType.
     */
    private int calledFrom;
    /**
     * Set only by a successful ExchangeDetailsResponse; getExchangeId, openShareALink, the result
     * intents and the WhoAmIResponse handler all read it, so they rely on the exchange having been
     * created first.
     */
    private ExchangeDetails exchangeDetails;
    private String title;
    private String location;
    private String groupId;
    /**
     * Written by setCanParticipantInvite and read back by canParticipantInvite.
     */
    private boolean notificationsEnabled;
    /**
     * Contacts saved by onInvitationsSaved; sendInvitations turns each into an invite built from
     * its email and first name.
     */
    private Set<ContactEntry> selectedContacts;
    /**
     * Friend ids kept between onContactsSelected and the who-am-I round trip that ends in
     * inviteBrivatoFriends.
     */
    private Set<String> brivatoFriendIds;
    /**
     * Typed invites from the email step; only the values are sent, the keys are ignored.
     */
    private SparseArrayCompat<InvitePersonModel> invitedPeople;
    /**
     * Updated by the lifecycle callback on each fragment resume; onBackPressed branches on its
     * type.
     */
    private Fragment currentFragment;
    /**
     * This and the next two fields are stored by inviteMembers and read later by inviteUsers, once
     * the who-am-I response arrives.
     */
    private Set<String> selectedUserIds;
    private Set<String> excludedUserIds;
    private boolean inviteFromGroup;
    /**
     * Registered in onStart and unregistered in onStop, so currentFragment only follows resumes
     * while the activity is started.
     */
    private FragmentManager.FragmentLifecycleCallbacks backStackListener;

    /**
     * With inviteFromGroup it adds the selected user ids as invitees; otherwise it invites the
     * whole group except excludedUserIds. In both cases success moves on to the invitation options
     * step and an unsuccessful response toasts the HTTP message.
     */
    private void inviteUsers(String exchangeId) {
        if (inviteFromGroup) {
            ApiClient.getApi().addInvitees(exchangeId, new ArrayList<>(selectedUserIds))
                    .enqueue(new ApiCallback<Void>(this) {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            // Hides the progress dialog that inviteMembers showed, before either
                            // outcome.
                            DialogHelper.hideProgress();

                            if (response.isSuccessful()) {
                                Fragment fragment = CreateExchangeInvitationOptionsFragment.newInstance();
                                showFragment(fragment, "CreateExchangeInvitationOptionsFragment");
                            } else {
                                Toast.makeText(CreateExchangeActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } else {
            InviteGroupModel model = new InviteGroupModel();
            model.groupId = groupId;
            // The set is copied into a list because the request model holds a list.
            model.excludeUsers = new ArrayList<>(excludedUserIds);

            ApiClient.getApi().inviteGroupMembers(exchangeId, model)
                    .enqueue(new ApiCallback<Void>(this) {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            DialogHelper.hideProgress();

                            if (response.isSuccessful()) {
                                Fragment fragment = CreateExchangeInvitationOptionsFragment.newInstance();
                                showFragment(fragment, "CreateExchangeInvitationOptionsFragment");
                            } else {
                                Toast.makeText(CreateExchangeActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    /**
     * Adds the chosen friend ids as invitees; on success it pops back one step instead of moving
     * forward.
     */
    private void inviteBrivatoFriends(String exchangeId) {
        ApiClient.getApi().addInvitees(exchangeId, new ArrayList<>(brivatoFriendIds))
                .enqueue(new ApiCallback<Void>(this) {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        DialogHelper.hideProgress();

                        if (response.isSuccessful()) {
                            getSupportFragmentManager().popBackStack();
                        } else {
                            Toast.makeText(CreateExchangeActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Merges both recipient sources into one list, typed invites first and then one entry per
     * picked contact, and posts them in a single request. For example, 2 typed invites and 3
     * contacts send 5 entries; if both are empty, an empty list is still posted.
     */
    private void sendInvitations(String exchangeId) {
        List<InvitePersonModel> invites = new ArrayList<>();

        if (invitedPeople != null && !invitedPeople.isEmpty()) {
            int count = invitedPeople.size();

            for (int i = 0; i < count; i++) {
                invites.add(invitedPeople.valueAt(i));
            }
        }

        if (selectedContacts != null && !selectedContacts.isEmpty()) {
            for (ContactEntry contactEntry : selectedContacts) {
                invites.add(new InvitePersonModel(contactEntry.email, contactEntry.firstName));
            }
        }

        ApiClient.getApi().addInvitedPeople(exchangeId, invites)
                .enqueue(new ApiCallback<Void>(this) {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        DialogHelper.hideProgress();

                        if (response.isSuccessful()) {
                            // calledFrom 0 finishes without a result, 1 returns exchangeDetails as
                            // RESULT_OK to the launching activity, and any other value leaves the
                            // activity open.
                            if (0 == calledFrom) {
                                finish();
                            } else if (1 == calledFrom) {
                                Intent data = new Intent();
                                data.putExtra("exchangeDetails", exchangeDetails);
                                setResult(Activity.RESULT_OK, data);
                                finish();
                            }
                        } else {
                            Toast.makeText(CreateExchangeActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Maps the currency label picked in the event-info step to a three-letter code, e.g. "GB £"
     * gives "GBP". An unlisted label returns null, which is then sent as the budget currency; a
     * null label throws, because a switch on a String dereferences it.
     */
    private String currencyCodeForSymbol(String symbol) {
        switch (symbol) {
            case "US $":
                return "USD";

            case "EU €":
                return "EUR";

            case "GB £":
                return "GBP";

            case "CA $":
                return "CAD";

            case "AU $":
                return "AUD";

            case "HK $":
                return "HKD";

            case "MXN $":
                return "MXN";

            case "BRL R$":
                return "BRL";
        }

        return null;
    }

    /**
     * Replaces the container's content with slide animations and pushes the transaction onto the
     * back stack, so popBackStack and the back button return to the previous step.
     */
    private void showFragment(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fragment_slide_from_right, R.anim.fragment_slide_to_left,
                        R.anim.fragment_slide_from_left, R.anim.fragment_slide_to_right)
                .replace(R.id.frameLayoutContainer, fragment, tag)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Launches for result with request code 200. The group id and name extras are added only when
     * non-null, and onCreate reads them for calledFrom 1.
     */
    public static void start(Activity activity, int calledFrom, String groupId, String groupName) {
        Intent intent = new Intent(activity, CreateExchangeActivity.class);
        intent.putExtra("calledFrom", calledFrom);

        if (groupId != null) {
            intent.putExtra("groupId", groupId);
        }

        if (groupName != null) {
            intent.putExtra("groupName", groupName);
        }

        ActivityCompat.startActivityForResult(activity, intent, 200, null);
    }

    @Override
    public void sendInvitations() {
        DialogHelper.showProgress(this);
        AdminApi.getInstance().requestWhoAmI("CreateExchangeActivity_onSendInvitations");
    }

    @Override
    public void onContactsCancelled(boolean skipVerification) {
        Fragment fragment = CreateExchangeInvitationOptionsFragment.newInstance();
        showFragment(fragment, "CreateExchangeInvitationOptionsFragment");
    }

    @Override
    public void inviteMembers(Set<String> selectedUserIds, Set<String> excludedUserIds, boolean inviteFromGroup) {
        this.selectedUserIds = selectedUserIds;
        this.excludedUserIds = excludedUserIds;
        this.inviteFromGroup = inviteFromGroup;

        // readyToInvite means nothing was picked or excluded. In that case, or when inviting from
        // the group with no selection, there is nothing to send, so the flow goes straight to
        // invitation options. For example, inviteFromGroup false with excluded {u1} and no
        // selection still goes on to invite the rest of the group.
        boolean readyToInvite = CollectionUtils.isEmpty(selectedUserIds) && CollectionUtils.isEmpty(excludedUserIds);

        if (readyToInvite || (inviteFromGroup && CollectionUtils.isEmpty(selectedUserIds))) {
            Fragment fragment = CreateExchangeInvitationOptionsFragment.newInstance();
            showFragment(fragment, "CreateExchangeInvitationOptionsFragment");
        } else {
            DialogHelper.showProgress(this);
            AdminApi.getInstance().requestWhoAmI("CreateExchangeActivity_onInvite");
        }
    }

    @Override
    public void onInvitationsResult(boolean skipVerification) {
        // Pops back to the step below once the invitation result is reported.
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void openEnterInvitationRecipients() {
        Fragment fragment = CreateExchangeEmailInvitationsFragment.newInstance(null);
        showFragment(fragment, "CreateExchangeEmailInvitationsFragment");
    }

    @Override
    public void setCanParticipantInvite(boolean enabled) {
        notificationsEnabled = enabled;
    }

    @Override
    public Set<ContactEntry> getContacts() {
        return selectedContacts;
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public boolean hasInvitationRecipients() {
        // True if there are typed invites or picked contacts; finishInvitationOptions uses it to
        // choose between sending and finishing.
        return !CollectionUtils.isEmpty(invitedPeople) || !CollectionUtils.isEmpty(selectedContacts);
    }

    /**
     * Builds the create request from the submitted values plus the title and groupId stored by
     * proceedToEventInfo, then chains three calls: create the exchange, fetch its group, and RSVP
     * the group owner as accepting with reply notifications on. Progress stays visible through the
     * whole chain and is hidden here only on an unsuccessful response.
     */
    @Override
    public void onEventInfoSubmitted(Date startDate, Date endDate, String selectedCurrency, BigDecimal budget,
                               boolean isParty, String location, Date eventTime) {
        DialogHelper.showProgress(this);

        final ExchangeCreateModel model = new ExchangeCreateModel();
        model.groupId = groupId;
        model.excludePreviousDraw = true;
        model.title = title;
        // The sign-up deadline comes from endDate and the exchange date from startDate, both
        // formatted as date-only strings.
        model.signUpDate = DateUtils.format(endDate, "yyyy-MM-dd");
        model.exchangeDate = DateUtils.format(startDate, "yyyy-MM-dd");
        model.budget = new MoneyModel();
        model.budget.currency = currencyCodeForSymbol(selectedCurrency);
        // toPlainString avoids exponent form, so a budget of 2E+1 is sent as "20".
        model.budget.amount = budget.toPlainString();
        model.deliveryType = isParty ? "party" : "mail";

        // Party time and location are sent only for party delivery, each only when present; mail
        // delivery sends neither.
        if (isParty) {
            if (eventTime != null) {
                model.partyTime = DateUtils.format(eventTime, "HH:mm:ss");
            }

            if (!ViewUtils.isEmpty(location)) {
                model.location = location;
            }
        }

        ApiClient.getApi().createExchange(model)
                .enqueue(new ApiCallback<ExchangeModel>() {
                    @Override
                    public void onResponse(Call<ExchangeModel> call, Response<ExchangeModel> response) {
                        if (response.isSuccessful()) {
                            final ExchangeModel exchange = response.body();

                            // The group is fetched to learn its owner, whose RSVP is recorded
                            // next.
                            ApiClient.getApi().getGroup(exchange.groupId)
                                    .enqueue(new ApiCallback<GroupModel>() {
                                        @Override
                                        public void onResponse(Call<GroupModel> call, Response<GroupModel> response) {
                                            if (response.isSuccessful()) {
                                                GroupModel group = response.body();
                                                ExchangeParticipantRsvpModel rsvpModel = new ExchangeParticipantRsvpModel();
                                                rsvpModel.notifyOfReplies = true;
                                                rsvpModel.response = "accept";
                                                Call<Void> call2 = ApiClient.getApi().rsvpToExchange(exchange.exchangeId,
                                                        group.ownerUserId, rsvpModel);

                                                call2.enqueue(new ApiCallback<Void>() {
                                                    @Override
                                                    public void onResponse(Call<Void> call, Response<Void> response) {
                                                        if (response.isSuccessful()) {
                                                            // Progress is left showing on this path; the
                                                            // ExchangeDetailsResponse and ErrorEvent handlers
                                                            // hide it.
                                                            AdminApi.getInstance().refreshExchange(null, exchange.oldExchangeId);
                                                        } else {
                                                            DialogHelper.hideProgress();
                                                            Toast.makeText(CreateExchangeActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                });
                                            } else {
                                                DialogHelper.hideProgress();
                                                Toast.makeText(CreateExchangeActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                        } else {
                            DialogHelper.hideProgress();
                            Toast.makeText(CreateExchangeActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void cancelExchangeCreation() {
        finish();
    }

    @Override
    public void skipCreateExchange() {
        finish();
    }

    @Override
    public void onInvitationsSaved(Set<ContactEntry> selectedContacts) {
        this.selectedContacts = selectedContacts;
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onSkipContacts() {
        Fragment fragment = CreateExchangeInvitationOptionsFragment.newInstance();
        showFragment(fragment, "CreateExchangeInvitationOptionsFragment");
    }

    @Override
    public String getGroupName() {
        return location;
    }

    @Override
    public void openShareALink() {
        // Shares a link built from exchangeDetails, so it needs the exchange to exist.
        ViewUtils.shareInvitation(this, R.string.share_a_link, exchangeDetails, null);
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public boolean hasContacts() {
        return selectedContacts != null && !selectedContacts.isEmpty();
    }

    @Override
    public void onContactsPermission(boolean skipVerification) {
        // Opens the contact picker directly; openInviteFromContacts calls this once READ_CONTACTS
        // is already granted.
        Fragment fragment = CreateExchangeInviteContactsFragment.newInstance(null);
        showFragment(fragment, "CreateExchangeInviteContactsFragment");
    }

    @Override
    public long getExchangeId() {
        // exchangeDetails is null until a successful ExchangeDetailsResponse, so a call before
        // then throws.
        return exchangeDetails.Id;
    }

    @Override
    public void finishInvitationOptions() {
        // With recipients it sends them through the who-am-I round trip; otherwise it returns the
        // details as RESULT_OK at once, whatever calledFrom is.
        if (hasInvitationRecipients()) {
            sendInvitations();
        } else {
            Intent data = new Intent();
            data.putExtra("exchangeDetails", exchangeDetails);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    public int getExchangeType() {
        return calledFrom;
    }

    @Override
    public void onBackPressed() {
        // The welcome and invitation options steps end the activity. The contact-enabling,
        // contact-picking and group-member steps jump forward to invitation options as a new
        // back-stack entry, and every other step pops normally.
        if (currentFragment instanceof CreateExchangeWelcomeFragment || currentFragment instanceof CreateExchangeInvitationOptionsFragment) {
            finish();
        } else if (currentFragment instanceof CreateExchangeEnableContactsFragment || currentFragment instanceof CreateExchangeInviteContactsFragment ||
                currentFragment instanceof CreateExchangeInviteGroupMembersFragment) {
            Fragment fragment = CreateExchangeInvitationOptionsFragment.newInstance();
            showFragment(fragment, "CreateExchangeInvitationOptionsFragment");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // start always puts calledFrom; a launch with no extras at all reads 0, the welcome step.
        calledFrom = intent.getIntExtra("calledFrom", 0);

        ViewUtils.applyWindowInsets(findViewById(R.id.frameLayoutContainer));

        // Because showFragment replaces the container's content, the last resumed fragment is the
        // visible step.
        backStackListener = new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentResumed(FragmentManager fm, Fragment f) {
                currentFragment = f;
            }
        };

        // Only a fresh launch adds the starting fragment, since the fragment manager restores the
        // stack after recreation; a calledFrom other than 0 or 1 adds none.
        if (savedInstanceState == null) {// first time in
            if (calledFrom == 0) {
                Fragment fragment = CreateExchangeWelcomeFragment.newInstance();
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.frameLayoutContainer, fragment, "CreateExchangeWelcomeFragment")
                        .commit();
            } else if (1 == calledFrom) {
                // These extras come from start, which adds each only when it was non-null.
                String groupId = extras.getString("groupId");
                String groupName = extras.getString("groupName");

                Fragment fragment = CreateExchangeStartAGiftExchangeFragment.newInstance(groupId, groupName);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.frameLayoutContainer, fragment, "CreateExchangeStartAGiftExchangeFragment")
                        .commit();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExchangeDetailsResponse response) {
        DialogHelper.hideProgress();

        if (response.Succeeded) {
            exchangeDetails = response.Details;

            Bundle analyticsBundle = new Bundle();

            // "new" when proceedToEventInfo stored no group id, "returning" otherwise.
            if (TextUtils.isEmpty(groupId)) {
                analyticsBundle.putString("status", "new");
            } else {
                analyticsBundle.putString("status", "returning");
            }

            analyticsBundle.putDouble("budget", exchangeDetails.SpendingLimit.amount.doubleValue());
            analyticsBundle.putString("currency", exchangeDetails.SpendingLimit.currency);
            analyticsBundle.putString("exchangeDate", exchangeDetails.ExchangeDate.toString("yyyy-MM-dd"));
            analyticsBundle.putString("signUpDate", exchangeDetails.SignUpDeadline.toString("yyyy-MM-dd"));
            Analytics.getInstance().logEvent("ExchangeCreated", analyticsBundle);

            // The welcome flow, or any flow without a group id, goes to enabling contacts;
            // calledFrom 1 with a group goes to picking group members.
            if (0 == calledFrom || groupId == null) {
                Fragment fragment = CreateExchangeEnableContactsFragment.newInstance();
                showFragment(fragment, "CreateExchangeEnableContactsFragment");
            } else if (1 == calledFrom) {
                Fragment fragment = CreateExchangeInviteGroupMembersFragment.newInstance();
                showFragment(fragment, "CreateExchangeInviteGroupMembersFragment");
            }
        } else {
            Toast.makeText(CreateExchangeActivity.this, response.ExceptionMessage, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_create_exchange_v2;
    }

    @Override
    public void onStart() {
        super.onStart();
        // With recursive set to false, only fragments in this activity's own manager are tracked.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(backStackListener, false);
    }

    @Override
    public void onStop() {
        getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(backStackListener);
        super.onStop();
    }

    @Override
    public void openInviteFromContacts() {
        // The welcome flow, or any flow with no group id, just pops back. The group flow checks
        // READ_CONTACTS: if granted it goes straight to the picker, otherwise it shows the
        // enable-contacts step.
        if (0 == calledFrom || groupId == null) {
            getSupportFragmentManager().popBackStack();
        } else if (1 == calledFrom) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                onContactsPermission(true);
            } else {
                Fragment fragment = CreateExchangeEnableContactsFragment.newInstance();
                showFragment(fragment, "CreateExchangeEnableContactsFragment");
            }
        }
    }

    @Override
    public void openInviteFromBrivatoFriends() {
        Fragment fragment = CreateExchangeInviteBrivatoFriendsFragment.newInstance(null);
        showFragment(fragment, "CreateExchangeInviteBrivatoFriendsFragment");
    }

    @Override
    public void onContactsSelected(Set<String> brivatoFriendIds) {
        // An empty selection only pops back; otherwise the ids are kept for the who-am-I round
        // trip that ends in inviteBrivatoFriends.
        if (CollectionUtils.isEmpty(brivatoFriendIds)) {
            getSupportFragmentManager().popBackStack();
        } else {
            this.brivatoFriendIds = brivatoFriendIds;

            DialogHelper.showProgress(this);
            AdminApi.getInstance().requestWhoAmI("CreateExchangeActivity_onInviteBrivatoFriends");
        }
    }

    @Override
    public void onContactsSelected(SparseArrayCompat<InvitePersonModel> invitedPeople) {
        // Keeps the typed invites for sendInvitations and moves forward to invitation options.
        this.invitedPeople = invitedPeople;

        Fragment fragment = CreateExchangeInvitationOptionsFragment.newInstance();
        showFragment(fragment, "CreateExchangeInvitationOptionsFragment");
    }

    @Override
    public boolean canParticipantInvite() {
        return notificationsEnabled;
    }

    @Override
    public void proceedToEventInfo(String eventTitle, String groupId, int mode, String location) {
        // Stores the title, group and location that onEventInfoSubmitted and the analytics event
        // read later.
        title = eventTitle;
        this.groupId = groupId;
        this.location = location;

        Fragment fragment = CreateExchangeEventInfoFragment.newInstance();
        showFragment(fragment, "CreateExchangeEventInfoFragment");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExchangeEvents.ErrorEvent event) {
        // Clears the progress left by any pending step and shows the error.
        DialogHelper.hideProgress();
        Toast.makeText(CreateExchangeActivity.this, event.message, Toast.LENGTH_SHORT).show();
    }

    // Refreshes the auth token, resolves the exchange's id and then runs the invite step named by the requester
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WhoAmIResponse whoAmIResponse) {
        final String requester = whoAmIResponse.requester;

        // The event bus delivers every WhoAmIResponse to each subscriber, so responses requested
        // elsewhere are ignored here.
        if ("CreateExchangeActivity_onSendInvitations".equals(requester) || "CreateExchangeActivity_onInvite".equals(requester)
                || "CreateExchangeActivity_onInviteBrivatoFriends".equals(requester)) {
            if (whoAmIResponse.Succeeded) {
                SessionManager.getInstance().setAuthToken(whoAmIResponse.authToken);

                // Translates the numeric exchange id into the string id the invite endpoints take.
                // The response map is keyed by the numeric id as text, e.g. Id 42 is looked up as
                // "42"; a missing key passes null on.
                ApiClient.getApi().translateObjectIds(new TranslateObjectIdsModel(exchangeDetails.Id))
                        .enqueue(new Callback<Map<String, String>>() {
                            @Override
                            public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
                                if (response.isSuccessful()) {
                                    String exchangeId = response.body().get(String.valueOf(exchangeDetails.Id));

                                    if ("CreateExchangeActivity_onSendInvitations".equals(requester)) {
                                        sendInvitations(exchangeId);
                                    } else if ("CreateExchangeActivity_onInvite".equals(requester)) {
                                        inviteUsers(exchangeId);
                                    } else if ("CreateExchangeActivity_onInviteBrivatoFriends".equals(requester)) {
                                        inviteBrivatoFriends(exchangeId);
                                    }
                                } else {
                                    DialogHelper.hideProgress();
                                    Toast.makeText(CreateExchangeActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<Map<String, String>> call, Throwable t) {
                                // This is a plain Callback, so transport failures are handled
                                // here: progress is hidden and the error text is toasted.
                                DialogHelper.hideProgress();
                                Toast.makeText(CreateExchangeActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
            } else {
                DialogHelper.hideProgress();
                Toast.makeText(CreateExchangeActivity.this, whoAmIResponse.ExceptionMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
