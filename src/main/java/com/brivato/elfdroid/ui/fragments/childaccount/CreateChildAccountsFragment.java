/*
 * Runs the form for creating a new child account under the signed-in user. A tap on the create
 * button validates the fields, shows progress, and, while no translated user ID is cached, first
 * resolves it through translateObjectIds before calling createChildAccount. The birthday comes
 * from a DatePickerDialog that writes into the shared birthDate field, and that field is read
 * again on submit. A successful create reports the new child through onChildAccountAdded and pops
 * this fragment. A failure hides progress and, for a failed HTTP status, shows a toast.
 */
package com.brivato.elfdroid.ui.fragments.childaccount;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.DateTime;
import com.brivato.elfdroid.models.http.Person;
import com.brivato.elfdroid.models.http.v1.Birthday;
import com.brivato.elfdroid.models.http.v1.ChildAccountModel;
import com.brivato.elfdroid.models.http.v1.CreateChildAccountModel;
import com.brivato.elfdroid.models.http.v1.TranslateObjectIdsModel;
import com.brivato.elfdroid.models.http.v1.UserModel;
import com.brivato.elfdroid.ui.ToolbarConfig;

import core.ExchangeEvents;
import e1.SessionManager;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import api.ApiClient;

import retrofit2.Call;
import retrofit2.Response;

import util.ApiCallback;
import com.brivato.util.ViewUtils;

public class CreateChildAccountsFragment extends ChildAccountBaseFragment {

    /**
     * Built on the first birthday tap and reused until onDestroy, so reopening it shows the last
     * picked date rather than resetting.
     */
    private DatePickerDialog datePickerDialog;
    /**
     * Server-side form of the session user's ID, fetched once through translateObjectIds and
     * reused by later create attempts while this fragment lives.
     */
    private String translatedUserId;
    /**
     * Null until the user picks a date; while null no birthday goes into the request.
     */
    private DateTime birthDate;

    @BindView(R.id.edit_password) TextView passwordView;
    @BindView(R.id.edit_username) TextView usernameView;
    @BindView(R.id.edit_first_name) TextView firstView;
    @BindView(R.id.edit_last_name) TextView lastView;
    @BindView(R.id.text_birthday) TextView birthdayText;
    @BindView(R.id.spinner_gender) Spinner genderSpinner;

    /**
     * Holds only the create button, which onEvent shows or hides.
     */
    @BindViews(R.id.btn_create_child_account) List<View> viewsToAnimate;

    /**
     * Looks up the translated ID keyed by the session user ID, stores it in translatedUserId, then
     * continues with createChildAccount. A failed HTTP status hides progress and toasts the server
     * message. A response without that key hides progress and stops without a message.
     */
    private void translateIdsThenCreate(String username, String password, String firstName, String lastName, String gender, DateTime birthDate) {
        TranslateObjectIdsModel model = new TranslateObjectIdsModel(SessionManager.getInstance().getUserId());
        ApiClient.getApi().translateObjectIds(model).enqueue(new ApiCallback<Map<String, String>>(getContext()) {
            @Override
            public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
                if (!response.isSuccessful()) {
                    CreateChildAccountsFragment.this.hideProgress();
                    Toast.makeText(CreateChildAccountsFragment.this.getContext(), response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The map is keyed by String.valueOf of the user ID, so a numeric ID such as 42 is
                // looked up as "42".
                translatedUserId = response.body().get(String.valueOf(SessionManager.getInstance().getUserId()));
                if (translatedUserId == null) {
                    CreateChildAccountsFragment.this.hideProgress();
                    return;
                }
                createChildAccount(username, password, firstName, lastName, gender, birthDate);
            }
        });
    }

    /**
     * Builds the request from the form values and posts it under translatedUserId, which must
     * already be set. Progress is hidden on each response that reaches onResponse. On success the
     * new child becomes a Person, is passed to onChildAccountAdded, and the fragment pops itself
     * from the parent's back stack.
     */
    private void createChildAccount(String username, String password, String firstName, String lastName, String gender, DateTime birthDate) {
        CreateChildAccountModel model = new CreateChildAccountModel();
        model.firstName = firstName;
        // Last name is optional; when ViewUtils.isEmpty reports it empty, the field stays unset on
        // the model.
        if (!ViewUtils.isEmpty(lastName)) {
            model.lastName = lastName;
        }
        model.username = username;
        model.password = password;

        // Only month and day are sent; the picked year is shown in the form but not sent.
        if (birthDate != null) {
            Birthday birthday = new Birthday();
            birthday.month = birthDate.Month;
            birthday.day = birthDate.Day;
            model.birthday = birthday;
        }
        if (gender != null) {
            // Converts the spinner label into the gender code the request carries.
            model.gender = UserModel.findGenderCode(gender);
        }

        ApiClient.getApi().createChildAccount(this.translatedUserId, model).enqueue(new ApiCallback<ChildAccountModel>(getContext()) {
            @Override
            public void onResponse(Call<ChildAccountModel> call, Response<ChildAccountModel> response) {
                CreateChildAccountsFragment.this.hideProgress();
                if (!response.isSuccessful()) {
                    Toast.makeText(CreateChildAccountsFragment.this.getContext(), response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }

                Person person = Person.from(response.body().child);
                CreateChildAccountsFragment.this.onChildAccountAdded(person);
                CreateChildAccountsFragment.this.getParentFragmentManager().popBackStack();
            }
        });
    }

    @Override
    protected ToolbarConfig getToolbarConfig() {
        return new ToolbarConfig(false, "New Child Account");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_create_child_account;
    }

    @OnClick(R.id.birthday_wrapper)
    public void onClickBirthday(View v) {
        // Seeds the dialog only when it is first built: the stored birth date if one was picked,
        // otherwise today.
        final DateTime birthDate = this.birthDate != null ? this.birthDate : DateTime.now();

        if (datePickerDialog == null) {
            datePickerDialog = new DatePickerDialog(getContext(),
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // A first pick starts from now and then overwrites year, month and
                            // day, so no part of the current date survives.
                            if (CreateChildAccountsFragment.this.birthDate == null) {
                                CreateChildAccountsFragment.this.birthDate = DateTime.now();
                            }

                            CreateChildAccountsFragment.this.birthDate.Year = year;
                            // DatePicker months run 0 to 11 while DateTime.Month is one higher, so
                            // picking March gives monthOfYear 2 and stores Month 3; the
                            // constructor call below subtracts one going the other way.
                            CreateChildAccountsFragment.this.birthDate.Month = monthOfYear + 1;
                            CreateChildAccountsFragment.this.birthDate.Day = dayOfMonth;

                            birthdayText.setText(CreateChildAccountsFragment.this.birthDate.toString("yyyy-MM-dd"));
                        }
                    }, birthDate.Year, birthDate.Month - 1, birthDate.Day);

            // Caps the picker at the current moment so a future birthday cannot be chosen.
            datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        }

        datePickerDialog.show();
    }

    /**
     * Checks first name, username, password and gender in that order, toasting and stopping at the
     * first empty one; last name and birthday are optional. Progress appears only after every
     * check passes, and the ID lookup runs only while no translated ID is cached.
     */
    @OnClick(R.id.btn_create_child_account)
    public void onClickCreateChildAccount() {
        String password = this.passwordView.getText().toString();
        String username = this.usernameView.getText().toString();
        String firstName = this.firstView.getText().toString();
        String lastName = this.lastView.getText().toString();
        String gender = this.genderSpinner.getSelectedItem().toString();

        if (TextUtils.isEmpty(firstName)) {
            Toast.makeText(getContext(), "First name should not be empty", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(username)) {
            Toast.makeText(getContext(), "Username should not be empty", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(password)) {
            Toast.makeText(getContext(), "Password should not be empty", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(gender)) {
            Toast.makeText(getContext(), "Gender should not be empty", Toast.LENGTH_SHORT).show();
            return;
        }

        showProgress();
        if (this.translatedUserId == null) {
            translateIdsThenCreate(username, password, firstName, lastName, gender, birthDate);
        } else {
            createChildAccount(username, password, firstName, lastName, gender, birthDate);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling and clearing the dialog means a recreated view builds a fresh one, seeded
        // from birthDate.
        if (datePickerDialog != null) {
            datePickerDialog.cancel();
            datePickerDialog = null;
        }
    }

    /**
     * EventBus delivers this on the main thread, so the animation runs on the UI thread as view
     * changes require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExchangeEvents.ViewAnimateEvent event) {
        ViewUtils.animateViews(viewsToAnimate, event.visible);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Spinner items come from the genders string array, and the selected item's text becomes
        // the gender value read on submit.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(requireContext(),
                R.array.genders, R.layout.spiner_item_currencies);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        genderSpinner.setAdapter(adapter);
        // Preselects the third entry of R.array.genders (index 2).
        genderSpinner.setSelection(2);
    }
}
