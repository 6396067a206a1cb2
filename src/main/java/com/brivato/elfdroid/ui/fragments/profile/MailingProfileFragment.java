/*
 * Lets the user edit a mailing address and send it to the server. newInstance packs a user id and
 * the address, serialized to JSON, into the arguments. onCreate reads the id, and onViewCreated
 * decodes the address and fills the text fields and the country picker. The save menu item runs
 * saveAddress, which copies every edited field back into the decoded model. Only if something
 * changed does it call updateMailingAddress; on success it posts a ProfileSyncEvent with the
 * model, sets result 3003 on the activity and goes back.
 */
package com.brivato.elfdroid.ui.fragments.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.v1.MailingAddressModel;
import com.brivato.elfdroid.ui.ToolbarConfig;
import com.brivato.elfdroid.ui.fragments.BaseFragment;
import com.hbb20.CountryCodePicker;

import core.ExchangeEvents;

import api.ApiClient;

import retrofit2.Call;
import retrofit2.Response;

import util.ApiCallback;
import i6.KeyboardUtils;
import utils.JsonHelper;

public class MailingProfileFragment extends BaseFragment {

	/**
	 * Argument keys: newInstance writes both, and onCreate and onViewCreated read them back, so a
	 * renamed key must change on both sides.
	 */
	private static final String USER_ID = "userId";
	private static final String MAILING_ADDRESS = "mailingAddress";

	@BindView(R.id.profile_mailing_address_first)
	TextView addressFirstView;
	@BindView(R.id.profile_mailing_address_second)
	TextView addressSecondView;
	@BindView(R.id.profile_mailing_city)
	TextView cityView;
	@BindView(R.id.profile_mailing_state)
	TextView stateView;
	@BindView(R.id.profile_mailing_postal_zip)
	TextView postalZipView;
	@BindView(R.id.profile_mailing_country)
	TextView countryView;
	@BindView(R.id.countryCodePicker)
	CountryCodePicker countryCodePicker;

	/**
	 * userId is set in onCreate. mailingAddress is decoded again on each onViewCreated and changed
	 * in place by saveAddress, so the same object is sent to the server and carried by
	 * ProfileSyncEvent.
	 */
	private String userId;
	private MailingAddressModel mailingAddress;

	/**
	 * The picker's change listener calls this so that the read-only country field shows the name
	 * of the newly chosen country. The stored country code is taken from the picker only at save
	 * time.
	 */
	private void refreshCountryName() {
		countryView.setText(countryCodePicker.getSelectedCountryName());
	}

	@NonNull
	public static MailingProfileFragment newInstance(String userId, MailingAddressModel mailingAddress) {
		final Bundle args = new Bundle();
		args.putString(USER_ID, userId);
		// The model travels as a JSON string in the arguments Bundle, and this fragment works only
		// on the object decoded from that string in onViewCreated.
		args.putString(MAILING_ADDRESS, JsonHelper.converter.toJson(mailingAddress));
		MailingProfileFragment fragment = new MailingProfileFragment();
		fragment.setArguments(args);
		// Without this, onCreateOptionsMenu is never called and the save item does not appear.
		fragment.setHasOptionsMenu(true);
		return fragment;
	}

	private void saveAddress() {
		boolean changed = false;
		// TextUtils.equals compares text content and treats two nulls as equal. If the model has
		// city null and the field is empty, null and "" differ, so city becomes "" and the save
		// counts as a change.
		if (!TextUtils.equals(addressFirstView.getText(), mailingAddress.address1)) {
			mailingAddress.address1 = addressFirstView.getText().toString();
			changed = true;
		}
		if (!TextUtils.equals(addressSecondView.getText(), mailingAddress.address2)) {
			mailingAddress.address2 = addressSecondView.getText().toString();
			changed = true;
		}
		if (!TextUtils.equals(cityView.getText(), mailingAddress.city)) {
			mailingAddress.city = cityView.getText().toString();
			changed = true;
		}
		if (!TextUtils.equals(stateView.getText(), mailingAddress.state)) {
			mailingAddress.state = stateView.getText().toString();
			changed = true;
		}
		if (!TextUtils.equals(postalZipView.getText(), mailingAddress.postalCode)) {
			mailingAddress.postalCode = postalZipView.getText().toString();
			changed = true;
		}
		// The country is compared by the picker's name code, not by the displayed name, because
		// the model stores the code.
		if (!TextUtils.equals(countryCodePicker.getSelectedCountryNameCode(), mailingAddress.country)) {
			mailingAddress.country = countryCodePicker.getSelectedCountryNameCode();
			changed = true;
		}
		// With no difference in any field, the screen just goes back and no request is made.
		if (changed) {
			KeyboardUtils.hideKeyboard(requireActivity());
			showLoadingIndicator();
			ApiClient.getApi().updateMailingAddress(userId, mailingAddress).enqueue(new ApiCallback<Void>(getContext()) {
				@Override
				public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
					hideKeyboard();
					if (response.isSuccessful()) {
						// The event is posted before the attachment check, so subscribers such as
						// MainProfileFragment receive the new address even if this screen is
						// already gone.
						ExchangeEvents.post(new ExchangeEvents.ProfileSyncEvent(mailingAddress));
						// The screen was left before the answer came.
						if (getActivity() == null) {
							return;
						}
						// The result must be set before onBackPressed so that it is in place when
						// the activity handles the back press.
						requireActivity().setResult(3003);
						requireActivity().onBackPressed();
					} else {
						// On a non-success reply, the server's reason phrase is shown and the
						// screen stays open.
						Toast.makeText(MailingProfileFragment.this.getContext(), response.message(), Toast.LENGTH_SHORT).show();
					}
				}
			});
		} else {
			requireActivity().onBackPressed();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_mailing_profile;
	}

	@Override
	@NonNull
	protected ToolbarConfig getToolbarConfig() {
		return new ToolbarConfig(false, "Mailing Address");
	}

	/**
	 * Both the country field and its surrounding layout open the picker's dialog. The choice comes
	 * back through refreshCountryName.
	 */
	@OnClick({R.id.textInputLayoutCountry, R.id.profile_mailing_country})
	void onClickCountry() {
		countryCodePicker.launchCountrySelectionDialog(null);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the id is read here. The address is decoded in onViewCreated, after the bound views
		// exist.
		userId = requireArguments().getString(USER_ID);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_save, menu);
	}

	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item) {
		// Returning true consumes the click. Other items go to the superclass.
		if (R.id.menu_save == item.getItemId()) {
			saveAddress();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mailingAddress = JsonHelper.converter.fromJson(requireArguments().getString(MAILING_ADDRESS),
			MailingAddressModel.class);
		addressFirstView.setText(mailingAddress.address1);
		addressSecondView.setText(mailingAddress.address2);
		cityView.setText(mailingAddress.city);
		stateView.setText(mailingAddress.state);
		postalZipView.setText(mailingAddress.postalCode);
		// Order matters: the picker is set from the stored code first, then the field is filled
		// once by hand. The listener is attached last, so later changes keep the field in step.
		countryCodePicker.setCountryForNameCode(mailingAddress.country);
		countryView.setText(countryCodePicker.getSelectedCountryName());
		countryCodePicker.setOnCountryChangeListener(this::refreshCountryName);
	}
}
