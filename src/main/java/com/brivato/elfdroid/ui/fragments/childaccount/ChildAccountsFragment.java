/*
 * Shows the signed-in user's child accounts by name and opens the screens that create or link one.
 * Each resume reloads the list. On the first resume it turns the session's numeric user id into
 * the server's string id through translateObjectIds and keeps it in userId, then fetches the child
 * accounts. Later resumes skip that lookup. Both request callbacks use viewSwitcher to tell
 * whether the view still exists.
 */
package com.brivato.elfdroid.ui.fragments.childaccount;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.v1.ChildAccountModel;
import com.brivato.elfdroid.models.http.v1.TranslateObjectIdsModel;
import com.brivato.elfdroid.ui.ToolbarConfig;
import com.brivato.elfdroid.ui.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import api.ApiClient;
import com.brivato.util.ViewUtils;
import e1.SessionManager;
import retrofit2.Call;
import retrofit2.Response;
import util.ApiCallback;

/**
 * My child accounts, and the ways to add one: create a new account or link an existing one.
 */
public class ChildAccountsFragment extends BaseFragment {
    /**
     * Set to null in onDestroyView. The request callbacks return early when it is null, so a reply
     * that arrives after the view is gone touches no views.
     */
    private ViewSwitcher viewSwitcher;
    private ProgressBar progressBar;
    private ListView listViewChildAccounts;
    private TextView textViewNoChildAccounts;

    /**
     * The server's string id of the signed-in user. It stays null until loadUserId succeeds, and
     * it lives on the fragment, so rebuilding the view does not repeat the lookup.
     */
    private String userId;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewSwitcher = view.findViewById(R.id.viewSwitcher);
        progressBar = view.findViewById(R.id.progressBar);
        listViewChildAccounts = view.findViewById(R.id.listViewChildAccounts);
        textViewNoChildAccounts = view.findViewById(R.id.textViewNoChildAccounts);
        // Both buttons open their screen through the callback ancestor, each time with a fresh
        // fragment instance.
        view.findViewById(R.id.buttonCreateChildAccount).setOnClickListener(v ->
                getCallbackAncestor().showFragment(new CreateChildAccountsFragment(), true));
        view.findViewById(R.id.buttonLinkChildAccount).setOnClickListener(v ->
                getCallbackAncestor().showFragment(new LinkChildAccountsFragment(), true));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewSwitcher = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs when coming back from adding a child, so the list shows the new one.
        if (userId == null) {
            loadUserId();
        } else {
            loadChildAccounts();
        }
    }

    private void loadUserId() {
        // The reply is a map keyed by the decimal text of this id; for example, id 42 is read back
        // under "42". That is why personId is kept as a final local for the callback.
        final long personId = SessionManager.getInstance().getUserId();
        ApiClient.getApi().translateObjectIds(new TranslateObjectIdsModel(personId))
                .enqueue(new ApiCallback<Map<String, String>>(getContext()) {
                    @Override
                    public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
                        if (viewSwitcher == null) {
                            return;
                        }
                        // On failure the spinner is hidden and the server's status message is
                        // shown. The switcher is left as it is and userId stays null, so the next
                        // resume tries the lookup again.
                        if (!response.isSuccessful()) {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        userId = response.body().get(String.valueOf(personId));
                        loadChildAccounts();
                    }
                });
    }

    private void loadChildAccounts() {
        ApiClient.getApi().getChildAccounts(userId).enqueue(new ApiCallback<List<ChildAccountModel>>(getContext()) {
            @Override
            public void onResponse(Call<List<ChildAccountModel>> call, Response<List<ChildAccountModel>> response) {
                if (viewSwitcher == null) {
                    return;
                }
                if (!response.isSuccessful()) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Each child account becomes one line holding its built name, in the order the
                // server returned them.
                List<String> names = new ArrayList<>();
                for (ChildAccountModel account : response.body()) {
                    names.add(account.child.buildName());
                }
                listViewChildAccounts.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
                // An empty reply still gets an empty adapter, and only the no-accounts text tells
                // the user there are none.
                textViewNoChildAccounts.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
                // Switches to the switcher's second child once the list is ready.
                ViewUtils.setDisplayedChild(viewSwitcher, 1);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_child_accounts;
    }

    @Override
    protected ToolbarConfig getToolbarConfig() {
        return new ToolbarConfig(false, getString(R.string.child_accounts_title));
    }
}
