/*
 * Shows the signed-in user's profile, edits gender and birthday in place, and opens other
 * fragments for name, email, mailing address and photo. Loading is a chain started in onCreate.
 * loadTranslations maps the session user id through translateObjectIds, loadUser fetches the user
 * with the result, and loadMailingAddress fetches that user's address. refreshViews fills the
 * views and switches the ViewSwitcher to its second child once both objects exist. Event
 * subscribers replace the user or address when other screens post updates. Each load callback
 * treats a null viewSwitcher as a sign that the view is gone.
 */
package com.brivato.elfdroid.ui.fragments.profile;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.v1.Birthday;
import com.brivato.elfdroid.models.http.v1.MailingAddressModel;
import com.brivato.elfdroid.models.http.v1.TranslateObjectIdsModel;
import com.brivato.elfdroid.models.http.v1.UserEditModel;
import com.brivato.elfdroid.models.http.v1.UserModel;
import com.brivato.elfdroid.ui.ToolbarConfig;
import com.brivato.elfdroid.ui.fragments.BaseFragment;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import core.ExchangeEvents;
import e1.SessionManager;

import java.util.Calendar;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import api.ApiClient;

import retrofit2.Call;
import retrofit2.Response;

import util.ApiCallback;
import i6.KeyboardUtils;
import com.brivato.util.ViewUtils;

public class MainProfileFragment extends BaseFragment {

	@BindView(R.id.profile_birthday)
	TextView birthDayView;
	@BindView(R.id.imageViewProfilePicture)
	ImageView imageViewProfilePicture;
	@BindView(R.id.profile_mailing)
	TextView mailingAddress;
	@BindView(R.id.progressBar)
	ProgressBar progressBar;
	@BindView(R.id.textViewEmail)
	TextView textViewEmail;
	@BindView(R.id.textViewGender)
	TextView textViewGender;
	@BindView(R.id.textViewName)
	TextView textViewName;
	@BindView(R.id.profile_photo_row)
	TextView textViewProfilePicture;
	@BindView(R.id.viewSwitcher)
	ViewSwitcher viewSwitcher;
	/**
	 * Both are null until the load chain fills them, and the event handlers below can replace them
	 * later.
	 */
	private UserModel user;
	private MailingAddressModel mailingAddressModel;

	/**
	 * The gender code is taken from the text now shown, not from the dialog index. The whole user
	 * is then sent as a UserEditModel, and on success a ProfileUpdateEvent carries the same user
	 * object.
	 */
	private void updateUserGender() {
		user.gender = UserModel.findGenderCode(textViewGender.getText().toString());
		UserEditModel userModel = new UserEditModel(user);
		ApiClient.getApi().updateUser(user.userId, userModel).enqueue(new ApiCallback<Void>(getContext()) {
			@Override
			public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
				if (!response.isSuccessful()) {
					Toast.makeText(MainProfileFragment.this.getContext(), response.message(), Toast.LENGTH_SHORT).show();
					return;
				}
				ExchangeEvents.post(new ExchangeEvents.ProfileUpdateEvent(user));
			}
		});
	}

	private void loadMailingAddress() {
		ApiClient.getApi()
			.getMailingAddress(user.userId)
			.enqueue(new ApiCallback<MailingAddressModel>(getContext()) {
				@Override
				public void onResponse(@NonNull Call<MailingAddressModel> call,
									   @NonNull Response<MailingAddressModel> response) {
					// viewSwitcher is set to null by the binding's unbind, so a reply that arrives
					// after the view is destroyed is dropped here.
					if (viewSwitcher == null) { // This fragment is no longer attached to the view
						return;
					}
					// On failure the spinner is hidden and a toast is shown, and the chain stops
					// without refreshing the views.
					if (!response.isSuccessful()) {
						progressBar.setVisibility(View.GONE);
						Toast.makeText(MainProfileFragment.this.getContext(), response.message(), Toast.LENGTH_SHORT).show();
						return;
					}
					// If the body is null, refreshViews returns early and the views stay unfilled.
					mailingAddressModel = response.body();
					refreshViews();
				}
			});
	}

	private void loadUser(String userId) {
		ApiClient.getApi().getUser(userId).enqueue(new ApiCallback<UserModel>(getContext()) {
			@Override
			public void onResponse(@NonNull Call<UserModel> call, @NonNull Response<UserModel> response) {
				if (viewSwitcher == null) { // This fragment is no longer attached to the view
					return;
				}
				if (!response.isSuccessful()) {
					progressBar.setVisibility(View.GONE);
					Toast.makeText(MainProfileFragment.this.getContext(), response.message(), Toast.LENGTH_SHORT).show();
					return;
				}
				// The address is requested only after the user arrives, because the request needs
				// user.userId.
				user = response.body();
				loadMailingAddress();
			}
		});
	}

	private void loadTranslations() {
		ApiClient.getApi()
			.translateObjectIds(new TranslateObjectIdsModel(SessionManager.getInstance().getUserId()))
			.enqueue(new ApiCallback<Map<String, String>>(getContext()) {
				@Override
				public void onResponse(@NonNull Call<Map<String, String>> call,
									   @NonNull Response<Map<String, String>> response) {
					if (viewSwitcher == null) { // This fragment is no longer attached to the view
						return;
					}
					if (!response.isSuccessful()) {
						progressBar.setVisibility(View.GONE);
						Toast.makeText(MainProfileFragment.this.getContext(), response.message(), Toast.LENGTH_SHORT).show();
						return;
					}
					// The reply maps ids as strings, so the session id is converted with
					// String.valueOf before the lookup; for example, 42 looks up "42". A missing
					// key makes get return null, and loadUser is then called with null.
					final String userId = response.body()
						.get(String.valueOf(SessionManager.getInstance().getUserId()));
					loadUser(userId);
				}
			});
	}

	/**
	 * The picker's month is 0-based and the model's is 1-based: March comes as 2 and is stored as
	 * 3. Only month and day are stored. The text is updated before the request is sent.
	 */
	private void onBirthdaySet(DatePicker datePicker, DialogInterface dialog, final int which) {
		datePicker.clearFocus();
		// A user without a birthday gets a new Birthday object here, so the month and day can be
		// set.
		if (user.birthday == null) {
			user.birthday = new Birthday();
		}
		user.birthday.month = datePicker.getMonth() + 1;
		user.birthday.day = datePicker.getDayOfMonth();
		birthDayView.setText(user.birthday());
		UserEditModel userModel = new UserEditModel(user);
		ApiClient.getApi().updateUser(user.userId, userModel).enqueue(new ApiCallback<Void>(getContext()) {
			@Override
			public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
				if (!response.isSuccessful()) {
					Toast.makeText(MainProfileFragment.this.getContext(), response.message(), Toast.LENGTH_SHORT).show();
					return;
				}
				ExchangeEvents.post(new ExchangeEvents.ProfileUpdateEvent(user));
			}
		});
	}

	/**
	 * which is the tapped position in the genders list. If the gender matches the user's current
	 * one, no request is sent.
	 */
	private void onGenderSelected(DialogInterface dialogInterface, final int which) {
		textViewGender.setText(UserModel.convertGender(which));
		if (user.wasGenderChanged(textViewGender.getText()
			.toString()))
		{
			updateUserGender();
		}
	}

	@NonNull
	public static MainProfileFragment newInstance() {
		return new MainProfileFragment();
	}

	/**
	 * This runs from both loadMailingAddress and onViewCreated and does nothing until both objects
	 * are loaded and the view exists. Whichever happens last fills the screen.
	 */
	private void refreshViews() {
		if (user == null || mailingAddressModel == null) {
			return;
		}
		if (viewSwitcher == null) {
			// This fragment is no longer attached to the view
			return;
		}
		KeyboardUtils.loadImage(user.imageUrl, imageViewProfilePicture, R.dimen.profile_picture);
		// The label depends on whether the server reports the default image.
		if (user.imageUrlIsDefault) {
			textViewProfilePicture.setText("Add Profile Picture");
		} else {
			textViewProfilePicture.setText("Update Profile Picture");
		}
		textViewName.setText(user.buildName());
		textViewEmail.setText(user.email);
		birthDayView.setText(user.birthday());
		mailingAddress.setText(mailingAddressModel.line(getContext()));
		textViewGender.setText(user.genderToUi());
		// Child 1 is shown only after every view above is filled.
		ViewUtils.setDisplayedChild(viewSwitcher, 1);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_main_profile;
	}

	@Override
	@NonNull
	protected ToolbarConfig getToolbarConfig() {
		return new ToolbarConfig(false, "Profile");
	}

	/**
	 * In both branches the dialog starts one year before the current year. A stored birthday sets
	 * the month, converted back to 0-based, and the day; otherwise today's month and day are used.
	 */
	@OnClick(R.id.profile_birthday_row)
	public void onClickBirthday() {
		Calendar calendar = Calendar.getInstance();
		int year;
		int month;
		int day;
		if (user.birthday == null) {
			year = calendar.get(Calendar.YEAR) - 1;
			month = calendar.get(Calendar.MONTH);
			day = calendar.get(Calendar.DAY_OF_MONTH);
		} else {
			year = calendar.get(Calendar.YEAR) - 1;
			month = user.birthday.month - 1;
			day = user.birthday.day;
		}
		// No date listener is passed. Instead, the Save button set below replaces the positive
		// button and reads the picker itself.
		DatePickerDialog datePickerDialog = new DatePickerDialog(requireContext(), R.style.DatePickerSpinner, null,
			year, month, day
		);
		DatePicker datePicker = datePickerDialog.getDatePicker();
		// The maximum date must be set before the calendar is moved back 100 years, because add
		// changes the same Calendar that supplies the minimum.
		datePicker.setMaxDate(calendar.getTimeInMillis());
		calendar.add(Calendar.YEAR, -100);
		datePicker.setMinDate(calendar.getTimeInMillis());
		datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Save",
			(dialog, which) -> onBirthdaySet(datePicker, dialog, which)
		);
		datePickerDialog.show();
	}

	@OnClick(R.id.linearLayoutEmail)
	void onClickEmail() {
		getCallbackAncestor().showFragment(ProfileDetailsEmailFragment.newInstance(user), true);
	}

	@OnClick(R.id.constraintLayoutGender)
	void onClickGender() {
		ArrayAdapter<CharSequence> listAdapter = ArrayAdapter.createFromResource(requireContext(), R.array.genders,
			android.R.layout.simple_list_item_1
		);
		new MaterialAlertDialogBuilder(requireContext()).setAdapter(listAdapter,
			(dialogInterface, which) -> onGenderSelected(dialogInterface, which)
		)
			.show();
	}

	@OnClick(R.id.profile_mailing_row)
	public void onClickMailing() {
		// The current address model is handed over, and MailingProfileFragment serializes it into
		// its arguments.
		getParentCallback().showFragment(MailingProfileFragment.newInstance(user.userId, mailingAddressModel), true);
	}

	@OnClick(R.id.linearLayoutName)
	void onClickName() {
		getCallbackAncestor().showFragment(ProfileDetailsNameFragment.newInstance(user), true);
	}

	@OnClick(R.id.motionLayoutProfilePicture)
	public void onClickProfilePicture() {
		getParentCallback().showFragment(ProfilePhotoFragment.newInstance(user.userId, user.imageUrl), true);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loading starts before the view exists, so replies can arrive before or after
		// onViewCreated. Calling refreshViews in both places covers either order.
		loadTranslations();
	}

	/**
	 * Only the picture fields on user are updated here. The views show them the next time
	 * refreshViews runs.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(ExchangeEvents.ProfileRefreshEvent event) {
		user.imageUrl = event.imageUrl;
		user.imageUrlIsDefault = event.imageUrlIsDefault;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		refreshViews();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(ExchangeEvents.ProfileUpdateEvent event) {
		// The event carries a whole user, such as the one posted by updateUserGender or
		// onBirthdaySet, and it replaces the stored user.
		this.user = event.user;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(ExchangeEvents.ProfileSyncEvent event) {
		// MailingProfileFragment posts this after a successful save, so the next refreshViews
		// shows the new address.
		mailingAddressModel = event.mailingAddress;
	}
}
