/*
 * Edits an exchange group's privacy switches and saves changes only when the screen is torn down.
 * onViewCreated fills the switches from the exchange parsed from the "data" argument and records
 * the five restriction values as a bit mask. onPause packs the current switch states the same way,
 * and onDestroyView reads the member-list switch before its view is released. onDestroy then
 * compares: a changed mask is sent through AdminApi, copied into the local model and announced at
 * once with an ExchangeUpdatedEvent, while a changed member-list setting goes through the REST
 * client and is announced only after a successful response.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import android.os.Bundle;
import android.view.View;
import android.widget.Switch;

import butterknife.BindView;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel;
import com.brivato.elfdroid.models.http.v1.GroupMemberListHiddenRequest;
import com.brivato.elfdroid.models.http.v1.GroupModel;
import com.brivato.elfdroid.ui.ToolbarConfig;
import com.brivato.elfdroid.ui.fragments.BaseFragment;

import core.ExchangeEvents;

import api.AdminApi;

import api.ApiClient;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

import utils.JsonHelper;

import util.ApiCallback;

public class ExchangePrivacyFragment extends BaseFragment {
    @BindView(R.id.anonymous_question)
    Switch anonymousQuestionSwitch;

    @BindView(R.id.contact_information)
    Switch contactInformationSwitch;

    @BindView(R.id.birthday_alerts)
    Switch birthdayAlertsSwitch;

    @BindView(R.id.email_about_wall_post)
    Switch emailAboutPostSwitch;

    @BindView(R.id.draw_name_automatically)
    Switch drawAutoSwitch;

    @BindView(R.id.switchIsMemberListHidden)
    Switch switchIsMemberListHidden;

    private ExchangeObjectsModel exchange;
    /**
     * Mask of the model's restriction values taken when the view is created; the baseline for the
     * change test in onDestroy.
     */
    private int initialFlags;

    /**
     * Mask of the switch states, filled in onPause while the switches are still bound.
     */
    private int currentFlags;
    /**
     * Member-list switch state captured in onDestroyView, the last point where the switch exists.
     */
    private boolean memberListHidden;

    public static ExchangePrivacyFragment newInstance(String dataJson) {
        final Bundle bundle = new Bundle();
        bundle.putString("data", dataJson);
        final ExchangePrivacyFragment f = new ExchangePrivacyFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected ToolbarConfig getToolbarConfig() {
        return new ToolbarConfig(false, "Privacy Settings");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exchange_privacy;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = requireArguments();
        String datajson = bundle.getString("data");
        exchange = JsonHelper.converter.fromJson(datajson, ExchangeObjectsModel.class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        anonymousQuestionSwitch.setChecked(exchange.group.isQuestionFeatureRestricted);
        contactInformationSwitch.setChecked(exchange.group.isContactInfoRestricted);
        birthdayAlertsSwitch.setChecked(exchange.group.isBirthdayAlertRestricted);
        drawAutoSwitch.setChecked(exchange.group.isAutoDrawPrevented);
        emailAboutPostSwitch.setChecked(exchange.group.isWallPostEmailRestricted);

        // The baseline is built from the model values, the same values just written into the
        // switches, so an untouched screen gives equal masks.
        initialFlags = encodeFlags(
                exchange.group.isQuestionFeatureRestricted,
                exchange.group.isContactInfoRestricted,
                exchange.group.isBirthdayAlertRestricted,
                exchange.group.isAutoDrawPrevented,
                exchange.group.isWallPostEmailRestricted
        );

        // The member-list setting is kept out of the mask and saved separately through a different
        // endpoint.
        switchIsMemberListHidden.setChecked(exchange.group.isMemberListHidden);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Captured here because onPause runs before onDestroyView, so the switches are still
        // bound; onDestroy only has these saved values to work with.
        currentFlags = encodeFlags(
                anonymousQuestionSwitch.isChecked(),
                contactInformationSwitch.isChecked(),
                birthdayAlertsSwitch.isChecked(),
                drawAutoSwitch.isChecked(),
                emailAboutPostSwitch.isChecked());
    }

    @Override
    public void onDestroyView() {
        // The switch is null if the binding is already cleared, and memberListHidden then keeps
        // its current value.
        if (switchIsMemberListHidden != null) {
            memberListHidden = switchIsMemberListHidden.isChecked();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Any difference in the mask counts as a change: for example, a baseline of 0x1 and a
        // current mask of 0x9 means the auto-draw switch was turned on, so the update is sent.
        if (currentFlags != initialFlags) {
            // Bits are decoded in the same order encodeFlags packs them: question, contact info,
            // birthday alerts, auto draw, wall-post email.
            AdminApi.getInstance().updateGroupPrivacy(getRequestTag(),
                    exchange.group.oldGroupId,
                    (currentFlags & 0x1) != 0,
                    (currentFlags & 0x2) != 0,
                    (currentFlags & 0x4) != 0,
                    (currentFlags & 0x8) != 0,
                    (currentFlags & 0x10) != 0);

            // The local model is updated right away rather than after a reply, so the event below
            // carries the new values.
            exchange.group.isQuestionFeatureRestricted = (currentFlags & 0x1) != 0;
            exchange.group.isContactInfoRestricted = (currentFlags & 0x2) != 0;
            exchange.group.isBirthdayAlertRestricted = (currentFlags & 0x4) != 0;
            exchange.group.isAutoDrawPrevented = (currentFlags & 0x8) != 0;
            exchange.group.isWallPostEmailRestricted = (currentFlags & 0x10) != 0;

            // ExchangePageManageFragment handles this event by replacing its exchange and
            // dataJson, so screens opened later from it see the new settings.
            EventBus.getDefault().post(new ExchangeEvents.ExchangeUpdatedEvent(exchange, false));
        }

        // Compared with the model value, which this method has not changed yet, so an untouched
        // switch sends nothing.
        if (exchange.group.isMemberListHidden != memberListHidden) {
            final GroupMemberListHiddenRequest request = new GroupMemberListHiddenRequest(exchange.group.name, memberListHidden);
            ApiClient.getApi().setGroupMemberListHidden(exchange.group.groupId, request).enqueue(new ApiCallback<Void>(){
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (!response.isSuccessful()) return;
                    // The model changes and the event is posted only on a 2xx response; a non-2xx
                    // response or a failure leaves the model unchanged.
                    exchange.group.isMemberListHidden = memberListHidden;

                    EventBus.getDefault().post(new ExchangeEvents.ExchangeUpdatedEvent(exchange, false));
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                }
            });
        }
    }

    // Packs the five restriction switches into a bit mask
    private int encodeFlags(boolean anonymousQuestion, boolean contactInformation, boolean birthdayAlerts, boolean drawAuto, boolean emailAboutPost) {
        // Each switch adds its own bit: with only the question and auto-draw switches on, 0x1 +
        // 0x8 gives 9; with all five on the mask is 31.
        int flags = (anonymousQuestion ? 1 : 0) * 0x1;
        flags += (contactInformation ? 1 : 0) * 0x2;
        flags += (birthdayAlerts ? 1 : 0) * 0x4;
        flags += (drawAuto ? 1 : 0) * 0x8;
        flags += (emailAboutPost ? 1 : 0) * 0x10;
        return flags;
    }
}
