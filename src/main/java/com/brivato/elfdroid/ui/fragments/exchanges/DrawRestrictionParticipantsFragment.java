/*
 * Lists the members of an exchange's group so each can be opened for personal draw restrictions,
 * and holds a switch for the exchange-wide setting that excludes previous draws. The exchange,
 * group and settings arrive as a JSON string in the arguments and are parsed once in onCreate into
 * exchangeObjects, which the switch handler updates and broadcasts. Members are fetched in one
 * request whenever the base class asks for a page. They are mapped to ExchangeParticipant rows and
 * filtered by the search query through the adapter.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.ExchangeParticipant;
import com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel;
import com.brivato.elfdroid.models.http.v1.ExchangeSettingsExcludePreviousDrawRequest;
import com.brivato.elfdroid.models.http.v1.GroupMemberModel;
import com.brivato.elfdroid.ui.DrawRestrictionParticipantsActivity;
import com.brivato.elfdroid.ui.ToolbarConfig;
import com.brivato.elfdroid.ui.fragments.base.RecyclerFragmentWithSearch;

import core.ExchangeEvents;

import java.util.ArrayList;
import java.util.List;

import api.ApiClient;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

import util.ApiCallback;
import utils.JsonHelper;
import com.brivato.util.ViewUtils;

public class DrawRestrictionParticipantsFragment extends
		RecyclerFragmentWithSearch<ExchangeParticipant, ParticipantAdapter> {

	@BindView(R.id.allow_draw_same_person)
	Switch excludePreviousDraw;

	/**
	 * Parsed from the data argument; its settings flag holds the last value the server accepted
	 * for the switch.
	 */
	private ExchangeObjectsModel exchangeObjects;

	public static DrawRestrictionParticipantsFragment newInstance(String exchangeObjectModelJson) {
		Bundle bundle = new Bundle();
		bundle.putString("data", exchangeObjectModelJson);

		DrawRestrictionParticipantsFragment fragment = new DrawRestrictionParticipantsFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected void onItemClick(View v, int position, ExchangeParticipant item) {
		boolean showOrganizerWarning = item.isOrganizer;
		// When a parent callback exists, the restriction screen is pushed through it. Otherwise
		// the activity, which must be a DrawRestrictionParticipantsActivity, replaces this
		// fragment. Organizers are opened with the warning flag set.
		if (getParentCallback() == null) {
			((DrawRestrictionParticipantsActivity) getActivity()).replaceFragment(
					PersonalRestrictionParticipantsFragment.newInstance(exchangeObjects.exchange.exchangeId, showOrganizerWarning, item));
		} else {
			getParentCallback().showFragment(PersonalRestrictionParticipantsFragment
					.newInstance(exchangeObjects.exchange.exchangeId, showOrganizerWarning, item), true);
		}
	}

	@Override
	protected LinearLayoutManager createLayoutManager() {
		return new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
	}

	@Override
	protected RecyclerView.ItemDecoration createItemDecoration() {
		return new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
	}

	@Override
	public void onSearchQueryChanged(String query) {
		getAdapter().filter(query);
	}

	@Override
	protected ParticipantAdapter createAdapter() {
		return new ParticipantAdapter();
	}

	@Override
	public void onSearchOpened() {}

	@Override
	public void onSearchClosed() {}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_draw_restriction_participants;
	}

	@Override
	protected ToolbarConfig getToolbarConfig() {
		return new ToolbarConfig(false, "Draw Restrictions");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String exchangeObjectsJson = requireArguments().getString("data");
		exchangeObjects = JsonHelper.converter.fromJson(exchangeObjectsJson, ExchangeObjectsModel.class);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Setting the switch fires checkedChange, which returns at once because the value equals
		// the stored setting, so no request is sent.
		excludePreviousDraw.setChecked(exchangeObjects.settings.excludePreviousDraw);
	}

	@Override
	protected void loadPage(int page, int pageSize) {
		// page and pageSize are ignored; each call reloads the whole member list.
		loadGroupMembers();
	}

	private void loadGroupMembers() {
		ApiClient.getApi()
				.getGroupMembers(exchangeObjects.group.groupId, null, 1000, null)
				.enqueue(new ApiCallback<List<GroupMemberModel>>(getContext()) {
					@Override
					public void onResponse(Call<List<GroupMemberModel>> call, Response<List<GroupMemberModel>> response) {
						// The response can arrive after the view is gone, and a null viewSwitcher
						// ends the handler before any view is touched.
						if (viewSwitcher == null) return;

						if (!response.isSuccessful()) {
							// On an HTTP error the switcher moves to child 1 and the status
							// message is shown; the list is left unchanged.
							ViewUtils.setDisplayedChild(viewSwitcher, 1);
							Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
							return;
						}
						List<GroupMemberModel> members = response.body();

						// Each member becomes one row. Group admins are marked as organizers,
						// which later sets the warning flag in onItemClick.
						List<ExchangeParticipant> participants = new ArrayList<>();
						for (GroupMemberModel member : members) {
							ExchangeParticipant participant = new ExchangeParticipant();
							participant.personId = member.user.personId;
							participant.isOrganizer = member.isAdmin;
							participant.fullName = member.user.buildName();
							participant.firstName = member.user.firstName;
							participant.lastName = member.user.lastName;
							participant.photoUrl = member.user.imageUrl;
							participants.add(participant);
						}

						setItems(participants);
					}
				});
	}

	@OnCheckedChanged(R.id.allow_draw_same_person)
	public void checkedChange(CompoundButton button, boolean isChecked) {
		// A value equal to the stored setting means nothing changed, as with the initial
		// setChecked or a revert after a failed request, so no request is sent.
		if (isChecked == exchangeObjects.settings.excludePreviousDraw) return;

		// The switch stays disabled until the request ends, so only one update is in flight.
		// Example: stored false, the user turns it on, and true is sent. On success both copies
		// become true and ExchangeUpdatedEvent is posted. On failure the switch flips back to
		// false, and the check above stops a second request.
		button.setEnabled(false);
		ExchangeSettingsExcludePreviousDrawRequest updateRequest = new ExchangeSettingsExcludePreviousDrawRequest(isChecked);
		ApiClient.getApi().updateExcludePreviousDraw(exchangeObjects.exchange.exchangeId, updateRequest)
			.enqueue(new ApiCallback<Void>(getContext()) {
				@Override
				public void onResponse(Call<Void> call, Response<Void> response) {
					// Ends the callback if the switch field has been cleared by unbind.
					if (excludePreviousDraw == null) return;
					excludePreviousDraw.setEnabled(true);
					if (!response.isSuccessful()) {
						excludePreviousDraw.setChecked(!excludePreviousDraw.isChecked());
						Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
						return;
					}
					// The exchange and its settings both keep the flag, so anything handling the
					// posted event sees one value.
					exchangeObjects.exchange.excludePreviousDraw = excludePreviousDraw.isChecked();
					exchangeObjects.settings.excludePreviousDraw = excludePreviousDraw.isChecked();
					EventBus.getDefault().post(new ExchangeEvents.ExchangeUpdatedEvent(exchangeObjects, false));
				}

				@Override
				public void onFailure(Call<Void> call, Throwable ex) {
					if (excludePreviousDraw == null) return;
					excludePreviousDraw.setChecked(!excludePreviousDraw.isChecked());
					excludePreviousDraw.setEnabled(true);
					super.onFailure(call, ex);
				}
			});
	}
}
