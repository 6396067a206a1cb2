/*
 * Lets a signed-in user attach an existing child account by username and password. A tap validates
 * both fields and calls login, which shows a progress dialog. While no translated user ID is
 * cached, login first resolves it through translateObjectIds and then calls login again to reach
 * linkChildAccount. A successful link reports the child through onChildAccountAdded and pops this
 * fragment. A failure hides progress and shows a toast.
 */
package com.brivato.elfdroid.ui.fragments.childaccount;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.Person;
import com.brivato.elfdroid.models.http.v1.ChildAccountModel;
import com.brivato.elfdroid.models.http.v1.ErrorModel;
import com.brivato.elfdroid.models.http.v1.LoginModel;
import com.brivato.elfdroid.models.http.v1.TranslateObjectIdsModel;
import com.brivato.elfdroid.ui.ToolbarConfig;

import e1.SessionManager;

import java.util.Map;

import api.ApiClient;

import retrofit2.Call;
import retrofit2.Response;

import util.ApiCallback;
import utils.JsonHelper;
import i6.DialogHelper;

public class LinkChildAccountsFragment extends ChildAccountBaseFragment {

    @BindView(R.id.edit_password) TextView passwordView;
    @BindView(R.id.edit_username) TextView usernameView;

    /**
     * Cached server-side ID of the session user; once it is set, later attempts skip the lookup.
     */
    private String translatedUserId;

    /**
     * Stores the value keyed by the session user ID as a string. A non-success status toasts the
     * HTTP message, and a missing key toasts a fixed notice; both hide progress first.
     */
    private void translateIdsThenLink(String username, String password) {
        TranslateObjectIdsModel model = new TranslateObjectIdsModel(SessionManager.getInstance().getUserId());
        ApiClient.getApi().translateObjectIds(model).enqueue(new ApiCallback<Map<String, String>>(getContext()) {
            @Override
            public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
                if (!response.isSuccessful()) {
                    LinkChildAccountsFragment.this.hideProgress();
                    Toast.makeText(LinkChildAccountsFragment.this.getContext(), response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }

                translatedUserId = response.body().get(String.valueOf(SessionManager.getInstance().getUserId()));
                if (translatedUserId == null) {
                    LinkChildAccountsFragment.this.hideProgress();
                    Toast.makeText(LinkChildAccountsFragment.this.getContext(), "Could not link account", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Calling login again shows progress once more, but translatedUserId is now set,
                // so this pass goes straight to linkChildAccount instead of repeating the lookup.
                login(username, password);
            }
        });
    }

    /**
     * Sends the credentials under translatedUserId, which must be set before this call.
     */
    private void linkChildAccount(String username, String password) {
        LoginModel model = new LoginModel();
        model.username = username;
        model.password = password;

        ApiClient.getApi().linkChildAccount(this.translatedUserId, model).enqueue(new ApiCallback<ChildAccountModel>(getContext()) {
            @Override
            public void onResponse(Call<ChildAccountModel> call, Response<ChildAccountModel> response) {
                LinkChildAccountsFragment.this.hideProgress();
                if (!response.isSuccessful()) {
                    // Reads the error body as JSON into ErrorModel and shows its message centred.
                    // Any exception while reading or parsing, including a body that yields no
                    // usable model, shows the exception's message instead.
                    try {
                        String json = response.errorBody().string();
                        ErrorModel err = JsonHelper.converter.fromJson(json, ErrorModel.class);
                        Toast toast = Toast.makeText(LinkChildAccountsFragment.this.getContext(), err.message, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } catch (Exception e) {
                        Toast.makeText(LinkChildAccountsFragment.this.getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    return;
                }

                // On success the returned child is converted and reported before the fragment
                // removes itself from the parent's back stack.
                Person person = Person.from(response.body().child);
                LinkChildAccountsFragment.this.onChildAccountAdded(person);
                LinkChildAccountsFragment.this.getParentFragmentManager().popBackStack();
            }
        });
    }

    /**
     * Entry point for both the first tap and the retry after translation; the branch on
     * translatedUserId is what ends the lookup-then-retry chain.
     */
    private void login(String username, String password) {
        DialogHelper.showProgress(getContext());
        if (this.translatedUserId == null) {
            translateIdsThenLink(username, password);
        } else {
            linkChildAccount(username, password);
        }
    }

    @Override
    protected ToolbarConfig getToolbarConfig() {
        return new ToolbarConfig(false, "Link Account");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_link_child_account;
    }

    /**
     * Handles the link button. Checks username before password and stops at the first empty one
     * with a centred toast; only when both are filled does it call login.
     */
    @OnClick(R.id.btn_link_account)
    public void onClickCreateChildAccount() {
        String password = this.passwordView.getText().toString();
        String username = this.usernameView.getText().toString();

        if (TextUtils.isEmpty(username)) {
            Toast toast = Toast.makeText(getContext(), "Username should not be empty", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }

        if (TextUtils.isEmpty(password)) {
            Toast toast = Toast.makeText(getContext(), "Password should not be empty", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }

        login(username, password);
    }
}
