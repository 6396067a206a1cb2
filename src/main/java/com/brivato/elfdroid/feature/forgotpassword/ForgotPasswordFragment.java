/*
 * Checks a username or email typed into a single field and, if the checks pass, sends a password
 * request through the API client; on success the ViewSwitcher moves to its next child. Validation
 * stops at the first failed check and marks the input layout with an error, and any later typing
 * clears that error. The progress dialog shown before the request is hidden in both the response
 * and failure callbacks. A non-success reply has its error body parsed as an ErrorModel, whose
 * message is shown in a toast. Cancel and sign-in both go back.
 */
package com.brivato.elfdroid.feature.forgotpassword;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.v1.ErrorModel;
import com.brivato.elfdroid.models.http.v1.RequestPasswordModel;
import com.brivato.elfdroid.ui.fragments.BaseFragment;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import android.util.Patterns;

import api.ApiClient;

import retrofit2.Call;
import retrofit2.Response;

import utils.JsonHelper;
import i6.KeyboardUtils;
import i6.DialogHelper;
import com.brivato.util.ViewUtils;

import util.ApiCallback;

public class ForgotPasswordFragment extends BaseFragment {
    @BindView(R.id.textInputLayoutUsernameOrEmail) TextInputLayout textInputLayoutUsernameOrEmail;
    @BindView(R.id.editTextUsernameOrEmail) TextInputEditText editTextUsernameOrEmail;
    @BindView(R.id.viewSwitcher) ViewSwitcher viewSwitcher;

    /**
     * Stored in onAttach so the toasts and progress dialog inside the asynchronous callbacks have
     * a context to use.
     */
    private Context context;

    /**
     * Takes no arguments, because all input comes from the text field at the time Continue is
     * pressed.
     */
    public static ForgotPasswordFragment newInstance() {
        return new ForgotPasswordFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_forgot_password;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    @OnClick(R.id.buttonCancel)
    void onClickCancel() {
        // Hands control to the activity's back handling, the same action the sign-in button takes.
        getActivity().onBackPressed();
    }

    @OnTextChanged(R.id.editTextUsernameOrEmail)
    void onUsernameOrEmailChanged() {
        // Runs on every edit, so the error mark set by onClickContinue goes away as soon as the
        // user retypes.
        ViewUtils.clearError(textInputLayoutUsernameOrEmail);
    }

    @OnFocusChange(R.id.editTextUsernameOrEmail)
    public void onUsernameOrEmailFocusChanged(View v, boolean hasFocus) {
        // Gaining focus puts the field back at translation 0. Losing focus while the field is
        // empty shifts it down by the sign_in_field_v2_y dimension, and a field with text stays
        // where it is.
        if (hasFocus) {
            v.setTranslationY(0);
        } else {
            if (TextUtils.isEmpty(((TextInputEditText) v).getText())) {
                v.setTranslationY(getResources().getDimensionPixelSize(R.dimen.sign_in_field_v2_y));
                v.requestLayout();
            }
        }
    }

    @OnClick(R.id.buttonContinue)
    void onClickContinue() {
        // The checks run in order and the first failure returns. An empty field is checked first.
        // Next, a length outside 2 to 50 fails; "a" (length 1) gets a toast as well. Last, the
        // email pattern applies only when the text contains "@", so "bob" passes as a username but
        // "bob@" fails.
        String userNameOrEmail = editTextUsernameOrEmail.getText().toString();
        if (TextUtils.isEmpty(userNameOrEmail)) {
            ViewUtils.showError(textInputLayoutUsernameOrEmail);
            return;
        }
        if ((userNameOrEmail.length() < 2 || userNameOrEmail.length() > 50)) {
            ViewUtils.showError(textInputLayoutUsernameOrEmail);
            Toast.makeText(context, R.string.username_or_email_error, Toast.LENGTH_LONG).show();
            return;
        }
        if (userNameOrEmail.contains("@") && !Patterns.EMAIL_ADDRESS.matcher(userNameOrEmail).matches()) {
            ViewUtils.showError(textInputLayoutUsernameOrEmail, R.string.invalid_email);
            return;
        }
        // The progress dialog is shown before the keyboard is hidden and the call is queued; each
        // callback path calls hideProgress.
        DialogHelper.showProgress(context);
        KeyboardUtils.hideKeyboard(getActivity());
        ApiClient.getApi().requestPassword(new RequestPasswordModel(userNameOrEmail))
                .enqueue(new ApiCallback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        DialogHelper.hideProgress();
                        if (response.isSuccessful()) {
                            // show success view
                            viewSwitcher.showNext();
                        } else {
                            try {
                                // The error body text is read and parsed as JSON; any exception
                                // thrown while reading or parsing is caught, and its own message
                                // is shown instead.
                                String error = response.errorBody().string();
                                ErrorModel errorModel = JsonHelper.converter.fromJson(error, ErrorModel.class);
                                Toast.makeText(context, errorModel.message, Toast.LENGTH_SHORT).show();
                            } catch (Exception ex) {
                                Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        // Reached when no HTTP response arrived at all, so the throwable's message
                        // is the only detail available.
                        DialogHelper.hideProgress();
                        Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @OnClick(R.id.buttonSignIn)
    void onClickSignIn() {
        getActivity().onBackPressed();
    }

}
