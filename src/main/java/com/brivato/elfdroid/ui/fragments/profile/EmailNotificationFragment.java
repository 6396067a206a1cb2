/*
 * Shows the user's email notification settings as switches and writes each change back to the
 * server. onCreate starts a chain of three requests: translateObjectIds, then getUserSettings,
 * then getUserGroupMembers. Each one starts only after the previous one succeeds, and their
 * results go into userObjectId, userSettings and groupMembers. populateViews runs from the last
 * response and from onViewCreated, and fills the screen only when all three fields are set and the
 * views are bound. Six account-wide switches go through onCheckedChange, and each group gets a row
 * whose two switches go to updateTopicNotification and updateBirthdayAlerts. Every callback tests
 * viewSwitcher for null because unbinding clears all bound fields.
 */
package com.brivato.elfdroid.ui.fragments.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.OnCheckedChanged;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.v1.GroupMemberModel;
import com.brivato.elfdroid.models.http.v1.GroupMemberWriteableModel;
import com.brivato.elfdroid.models.http.v1.TranslateObjectIdsModel;
import com.brivato.elfdroid.models.http.v1.UserSettingsEditModel;
import com.brivato.elfdroid.models.http.v1.UserSettingsModel;
import com.brivato.elfdroid.ui.ToolbarConfig;
import com.brivato.elfdroid.ui.fragments.BaseFragment;

import e1.SessionManager;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import api.ApiClient;
import util.ApiCallback;
import com.brivato.util.ViewUtils;

/**
 * Class for displaying Preferences screen.
 */
public class EmailNotificationFragment extends BaseFragment {

    /**
     * Server copy of the account settings and the baseline that onCheckedChange compares against;
     * a write changes it only after the server accepts that write.
     */
    private UserSettingsModel userSettings;
    /**
     * Holds one entry per group membership, and each entry becomes one row in linearLayoutGroups;
     * after a successful group write, the entry's flags are updated in place.
     */
    private List<GroupMemberModel> groupMembers;

    /**
     * Also serves as the bound-views flag: the binding sets it and unbind clears it, so callbacks
     * test it for null before touching any view.
     */
    @BindView(R.id.viewSwitcher)
    ViewSwitcher viewSwitcher;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.notifications_subscribe_newsletter)
    Switch subscribeNewsletter;
    @BindView(R.id.notifications_subscribe_gift_guide_following_notifications)
    Switch subscribeGiftGuideFollowingNotifications;
    @BindView(R.id.notifications_subscribe_following_notifications)
    Switch subscribeFollowingNotifications;
    @BindView(R.id.notifications_subscribe_following_birthday_reminders)
    Switch subscribeFollowingBirthdayReminders;
    @BindView(R.id.notifications_subscribe_my_birthday_reminder)
    Switch subscribeMyBirthdayReminder;
    @BindView(R.id.notifications_subscribe_notifcations)
    Switch subscribeNotifcations;
    /**
     * Container that addGroupRows fills with one inflated row per group member.
     */
    @BindView(R.id.linearLayoutGroups)
    LinearLayout linearLayoutGroups;

    /**
     * Server-side id for the signed-in user, obtained by translating the session's user id; every
     * settings and group request is addressed with it.
     */
    private String userObjectId;

    public static EmailNotificationFragment newInstance() {
        return new EmailNotificationFragment();
    }

    /**
     * First step of the load chain. It sends the session's user id for translation and, on
     * success, stores the result in userObjectId and starts loadUserSettings. On an error response
     * it hides the progress bar and shows the response message.
     */
    private void loadUserObjectId() {
        ApiClient.getApi().translateObjectIds(new TranslateObjectIdsModel(SessionManager.getInstance().getUserId()))
                .enqueue(new ApiCallback<Map<String, String>>(getContext()) {

                    @Override
                    public void onResponse(Call<Map<String, String>> call,
                            Response<Map<String, String>> response) {
                        // A response that arrives while the views are unbound is dropped here, so
                        // nothing is stored and the chain stops.
                        if (viewSwitcher == null) {
                            // views are unbound, so exit immediately
                            return;
                        }
                        if (response.isSuccessful()) {
                            // The map is keyed by the id as a string, so the same getUserId value
                            // is converted with String.valueOf; for example, id 42 is read from
                            // key "42", and a missing key leaves userObjectId null.
                            userObjectId = response.body().get(String.valueOf(SessionManager.getInstance().getUserId()));
                            loadUserSettings();
                        } else {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<Map<String, String>> call, Throwable t) {
                        super.onFailure(call, t);
                        // progressBar is cleared along with viewSwitcher on unbind, so it may only
                        // be touched while viewSwitcher is non-null.
                        if (viewSwitcher != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Second step: it fetches the settings for userObjectId, so it must run after loadUserObjectId
     * has set that field. On success it stores userSettings and continues to loadGroupMembers with
     * a null position.
     */
    private void loadUserSettings() {
        ApiClient.getApi().getUserSettings(userObjectId)
                .enqueue(new ApiCallback<UserSettingsModel>(getContext()) {

                    @Override
                    public void onResponse(Call<UserSettingsModel> call,
                            Response<UserSettingsModel> response) {
                        if (viewSwitcher == null) {
                            // views are unbound, so exit immediately
                            return;
                        }
                        if (response.isSuccessful()) {
                            userSettings = response.body();
                            loadGroupMembers(null);
                        } else {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<UserSettingsModel> call, Throwable t) {
                        super.onFailure(call, t);
                        if (viewSwitcher != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Handles the six account-wide switches. It returns without a request when the new state
     * equals the cached userSettings value. That check stops the setChecked calls in populateViews
     * and the toggle in revertSwitch from sending updates. It does nothing until userSettings is
     * loaded.
     */
    @OnCheckedChanged({
            R.id.notifications_subscribe_newsletter,
            R.id.notifications_subscribe_my_birthday_reminder,
            R.id.notifications_subscribe_gift_guide_following_notifications,
            R.id.notifications_subscribe_following_notifications,
            R.id.notifications_subscribe_notifcations,
            R.id.notifications_subscribe_following_birthday_reminders
    })
    public void onCheckedChange(final Switch switchView, final boolean checked) {
        // Switch events that arrive before the settings load have no baseline to compare against,
        // so they are ignored.
        if (userSettings == null) {
            return;
        }
        // Only the field matching the toggled switch is assigned on this edit model.
        final UserSettingsEditModel model = new UserSettingsEditModel();
        switch (switchView.getId()) {
        case R.id.notifications_subscribe_notifcations:
            if (checked == userSettings.subscribeNotifications) {
                return;
            }
            model.subscribeNotifications = checked;
            break;
        case R.id.notifications_subscribe_following_notifications:
            if (checked == userSettings.subscribeFollowingNotifications) {
                return;
            }
            model.subscribeFollowingNotifications = checked;
            break;
        case R.id.notifications_subscribe_gift_guide_following_notifications:
            if (checked == userSettings.subscribeGiftGuideFollowingNotifications) {
                return;
            }
            model.subscribeGiftGuideFollowingNotifications = checked;
            break;
        case R.id.notifications_subscribe_following_birthday_reminders:
            if (checked == userSettings.subscribeFollowingBirthdayReminders) {
                return;
            }
            model.subscribeFollowingBirthdayReminders = checked;
            break;
        // This switch is backed by canRemindAboutBirthday rather than a subscribe field, both in
        // this check and in the success branch below.
        case R.id.notifications_subscribe_my_birthday_reminder:
            if (checked == userSettings.canRemindAboutBirthday) {
                return;
            }
            model.canRemindAboutBirthday = checked;
            break;
        case R.id.notifications_subscribe_newsletter:
            if (checked == userSettings.subscribeNewsletter) {
                return;
            }
            model.subscribeNewsletter = checked;
            break;
        }
        // The request goes out at once, and the cache keeps its old value until the reply arrives,
        // so a flip back while the request is pending matches the cache and sends nothing.
        ApiClient.getApi().updateUserSettings(userObjectId, model).enqueue(new ApiCallback<Void>(getContext()) {

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (viewSwitcher == null) {
                    // views are unbound, so exit immediately
                    return;
                }
                if (response.isSuccessful()) {
                    // The cache is written only on success, so it follows what the server has
                    // accepted.
                    switch (switchView.getId()) {
                    case R.id.notifications_subscribe_notifcations:
                        userSettings.subscribeNotifications = checked;
                        break;
                    case R.id.notifications_subscribe_following_notifications:
                        userSettings.subscribeFollowingNotifications = checked;
                        break;
                    case R.id.notifications_subscribe_gift_guide_following_notifications:
                        userSettings.subscribeGiftGuideFollowingNotifications = checked;
                        break;
                    case R.id.notifications_subscribe_following_birthday_reminders:
                        userSettings.subscribeFollowingBirthdayReminders = checked;
                        break;
                    case R.id.notifications_subscribe_my_birthday_reminder:
                        userSettings.canRemindAboutBirthday = checked;
                        break;
                    case R.id.notifications_subscribe_newsletter:
                        userSettings.subscribeNewsletter = checked;
                        break;
                    }
                    // Example: the cache is false and the user turns the switch on, so a request
                    // with true goes out. The user turns it off before the reply; that event
                    // equals the cache and returns early. The reply then sets the cache to true,
                    // the switch reads false, and this branch sends a request with false.
                    if (switchView.isChecked() != checked) {
                        // The switch moved again while this request was pending.
                        onCheckedChange(switchView, switchView.isChecked());
                    }
                } else {
                    // revertSwitch flips the switch back, and the listener then fires with a state
                    // equal to the unchanged cache, so no new request is sent.
                    revertSwitch(switchView);
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                super.onFailure(call, t);
                // revertSwitch does its own bound-views check, so no test is needed here.
                revertSwitch(switchView);
            }
        });
    }

    /**
     * Writes one group's topic notification flag through updateGroupMember, addressed by the group
     * id and userObjectId. The early return is what stops the error-path toggle from sending
     * another request. Example: the flag is cached false and the user turns the switch on, but the
     * request fails; toggle sets the switch back to false, and the listener calls in with false,
     * which equals the cache and returns.
     */
    private void updateTopicNotification(final GroupMemberModel groupMember, final Switch view,
            final CompoundButton buttonView, final boolean isChecked) {
        if (isChecked == groupMember.isTopicNotificationEnabled) {
            return;
        }
        final GroupMemberWriteableModel model = new GroupMemberWriteableModel();
        model.isTopicNotificationEnabled = isChecked;
        ApiClient.getApi().updateGroupMember(groupMember.group.groupId, userObjectId, model)
                .enqueue(new ApiCallback<Void>(getContext()) {

                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (viewSwitcher == null) {
                            // views are unbound, so exit immediately
                            return;
                        }
                        if (response.isSuccessful()) {
                            // This updates the member object captured by the row's listener, so
                            // later events on that row compare against the new value.
                            groupMember.isTopicNotificationEnabled = isChecked;
                        } else {
                            // view is the row's own switch passed in by its listener; toggling it
                            // fires that listener again, which then returns early.
                            view.toggle();
                            Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        super.onFailure(call, t);
                        if (viewSwitcher != null) {
                            view.toggle();
                        }
                    }

                });
    }

    /**
     * Same flow as updateTopicNotification, but for the birthday alert flag; only
     * isBirthdayAlertsEnabled is assigned on the edit model.
     */
    private void updateBirthdayAlerts(final GroupMemberModel groupMember, final Switch view,
            final CompoundButton buttonView, final boolean isChecked) {
        if (isChecked == groupMember.isBirthdayAlertsEnabled) {
            return;
        }
        final GroupMemberWriteableModel model = new GroupMemberWriteableModel();
        model.isBirthdayAlertsEnabled = isChecked;
        ApiClient.getApi().updateGroupMember(groupMember.group.groupId, userObjectId, model)
                .enqueue(new ApiCallback<Void>(getContext()) {

                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (viewSwitcher == null) {
                            // views are unbound, so exit immediately
                            return;
                        }
                        if (response.isSuccessful()) {
                            groupMember.isBirthdayAlertsEnabled = isChecked;
                        } else {
                            view.toggle();
                            Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        super.onFailure(call, t);
                        if (viewSwitcher != null) {
                            view.toggle();
                        }
                    }

                });
    }

    /**
     * Flips the bound switch with the given id back to its previous state. It relies on the cache
     * still holding the old value, so the change event fired by this toggle ends in
     * onCheckedChange's early return. An id outside the six cases is ignored.
     */
    private void revertSwitch(Switch switchView) {
        if (viewSwitcher == null) {
            // views are unbound, so exit immediately
            return;
        }
        switch (switchView.getId()) {
        case R.id.notifications_subscribe_notifcations:
            subscribeNotifcations.toggle();
            break;
        case R.id.notifications_subscribe_following_notifications:
            subscribeFollowingNotifications.toggle();
            break;
        case R.id.notifications_subscribe_gift_guide_following_notifications:
            subscribeGiftGuideFollowingNotifications.toggle();
            break;
        case R.id.notifications_subscribe_following_birthday_reminders:
            subscribeFollowingBirthdayReminders.toggle();
            break;
        case R.id.notifications_subscribe_my_birthday_reminder:
            subscribeMyBirthdayReminder.toggle();
            break;
        case R.id.notifications_subscribe_newsletter:
            subscribeNewsletter.toggle();
            break;
        }
    }

    /**
     * Third step: it fetches the user's group memberships, passing position as the second argument
     * and null for the last two. On success it stores groupMembers and calls populateViews, which
     * by then finds all three fields set.
     */
    private void loadGroupMembers(final Integer position) {
        ApiClient.getApi().getUserGroupMembers(userObjectId, position, null, null)
                .enqueue(new ApiCallback<List<GroupMemberModel>>(getContext()) {

                    @Override
                    public void onResponse(Call<List<GroupMemberModel>> call,
                            Response<List<GroupMemberModel>> response) {
                        if (viewSwitcher == null) {
                            // views are unbound, so exit immediately
                            return;
                        }
                        // On an error, groupMembers stays null, so populateViews is not reached
                        // and the screen is never filled.
                        if (!response.isSuccessful()) {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        groupMembers = response.body();
                        populateViews();
                    }

                    @Override
                    public void onFailure(Call<List<GroupMemberModel>> call, Throwable t) {
                        super.onFailure(call, t);
                        if (viewSwitcher != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_notifications_profile;
    }

    @Override
    protected ToolbarConfig getToolbarConfig() {
        return new ToolbarConfig(false, "Notification Preferences");
    }

    /**
     * Loading starts here rather than in onViewCreated, so it runs when the fragment is created,
     * not each time its view is rebuilt.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadUserObjectId();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This covers a view created after all data has already arrived; on a first view, the
        // fields are usually still null and the call returns.
        populateViews();
    }

    /**
     * Fills the screen from the cached data. It is called from the last load response and from
     * onViewCreated, and only the call that finds all three fields set and the views bound gets
     * past the checks.
     */
    private void populateViews() {
        if (userObjectId == null || userSettings == null || groupMembers == null) {
            return;
        }
        if (viewSwitcher == null) {
            // views are unbound, so exit immediately
            return;
        }
        // These setChecked calls may fire the bound listeners, but each new state equals
        // userSettings, so onCheckedChange returns without sending a request.
        subscribeNewsletter.setChecked(userSettings.subscribeNewsletter);
        subscribeMyBirthdayReminder.setChecked(userSettings.canRemindAboutBirthday);
        subscribeGiftGuideFollowingNotifications
                .setChecked(userSettings.subscribeGiftGuideFollowingNotifications);
        subscribeFollowingNotifications.setChecked(userSettings.subscribeFollowingNotifications);
        subscribeNotifcations.setChecked(userSettings.subscribeNotifications);
        subscribeFollowingBirthdayReminders
                .setChecked(userSettings.subscribeFollowingBirthdayReminders);
        addGroupRows();
        // Index 1 selects the switcher's second child, replacing whatever it showed while loading.
        ViewUtils.setDisplayedChild(viewSwitcher, 1);
    }

    /**
     * Inflates one row per group member with attachToRoot false, sets the group name and the two
     * switches, then appends the row. Each switch gets its initial state before its listener is
     * attached, so filling a row sends no request. Each lambda captures its own member object, so
     * a switch's handler compares against and updates that member's flags.
     */
    protected void addGroupRows() {
        final LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        final EmailNotificationFragment self = this;
        for (final GroupMemberModel groupMember : groupMembers) {
            View groupMemberView = layoutInflater.inflate(R.layout.fragment_user_group_notification,
                    linearLayoutGroups, false);
            ((TextView)groupMemberView.findViewById(R.id.group_name)).setText(groupMember.group.name);
            Switch topicNotificationEnabledSwitch = (Switch)groupMemberView
                    .findViewById(R.id.email_for_group_discussion);
            topicNotificationEnabledSwitch.setChecked(groupMember.isTopicNotificationEnabled);
            topicNotificationEnabledSwitch
                    .setOnCheckedChangeListener((buttonView, isChecked) -> self
                            .updateTopicNotification(groupMember, (Switch)buttonView,
                                    buttonView, isChecked));
            Switch birthdayAlertsEnabledSwitch = (Switch)groupMemberView
                    .findViewById(R.id.email_for_group_members_birthday);
            birthdayAlertsEnabledSwitch.setChecked(groupMember.isBirthdayAlertsEnabled);
            birthdayAlertsEnabledSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> self
                    .updateBirthdayAlerts(groupMember, (Switch)buttonView, buttonView, isChecked));
            linearLayoutGroups.addView(groupMemberView);
        }
    }
}
