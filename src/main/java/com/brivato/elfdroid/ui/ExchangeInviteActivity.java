/*
 * Reads the exchange JSON from the "data" extra and hosts an InviteNavigator whose root is an
 * ExchangeInviteFragment given the same JSON. Contact, friend and email screens are pushed over
 * that root. Their callbacks turn a selection into an addInvitees or addInvitedPeople call for the
 * exchange's id. A cancel or skip pops one screen, and so does a successful send after its toast.
 */
package com.brivato.elfdroid.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.collection.SparseArrayCompat;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.feature.exchange.ContactEntry;
import com.brivato.elfdroid.feature.exchange.ContactSelectionListener;
import com.brivato.elfdroid.feature.exchange.CreateExchangeInviteContactsFragment;
import com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel;
import com.brivato.elfdroid.models.http.v1.InvitePersonModel;
import com.brivato.elfdroid.ui.fragments.FragmentNavigator;
import com.brivato.elfdroid.ui.fragments.exchanges.ExchangeInviteFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import api.ApiClient;
import contacts.ContactPickerListener;
import listeners.ExchangeSetupListener;
import retrofit2.Call;
import retrofit2.Response;
import util.ApiCallback;
import utils.JsonHelper;

/**
 * Invites more people to an existing exchange: the invitation options, and the contact, friend and
 * email screens they open; each choice is sent at once and the options come back.
 */
public class ExchangeInviteActivity extends BaseActivity
        implements ContactPickerListener, ContactSelectionListener, ExchangeSetupListener {

    /**
     * Parsed in every onCreate, also after recreation, because the callbacks below need
     * exchange.exchange for its id and title.
     */
    private ExchangeObjectsModel exchange;

    public static void launch(Context context, String dataJson) {
        context.startActivity(new Intent(context, ExchangeInviteActivity.class).putExtra("data", dataJson));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_exchange_invite;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String data = getIntent().getStringExtra("data");
        exchange = JsonHelper.converter.fromJson(data, ExchangeObjectsModel.class);
        // The navigator is added only on a fresh start. After recreation the fragment manager
        // restores it along with its screens.
        if (savedInstanceState == null) {
            ExchangeInviteFragment options = new ExchangeInviteFragment();
            Bundle args = new Bundle();
            args.putString("data", data);
            options.setArguments(args);
            InviteNavigator navigator = new InviteNavigator();
            // commitNow attaches the navigator at once, so its child fragment manager is ready
            // when showRoot adds the options screen on the next line.
            getSupportFragmentManager().beginTransaction().add(R.id.frameLayoutContainer, navigator).commitNow();
            navigator.showRoot(options);
        }
    }

    /**
     * The navigator is looked up each time rather than kept in a field, so the instance restored
     * after recreation is the one that is found.
     */
    private InviteNavigator navigator() {
        return (InviteNavigator) getSupportFragmentManager().findFragmentById(R.id.frameLayoutContainer);
    }

    @Override
    public void onSkipContacts() {
        navigator().handleBack();
    }

    @Override
    public void onContactsPermission(boolean skipVerification) {
        // The contacts screen goes on the back stack, so a later handleBack returns to the
        // options.
        navigator().showFragment(CreateExchangeInviteContactsFragment.newInstance(exchange.exchange.title), true);
    }

    @Override
    public void onContactsSelected(SparseArrayCompat<InvitePersonModel> people) {
        // Reads the values in ascending key order out of the sparse array. The keys are dropped
        // and only the people are sent.
        List<InvitePersonModel> list = new ArrayList<>();
        for (int i = 0; i < people.size(); i++) {
            list.add(people.valueAt(i));
        }
        invitePeople(list);
    }

    @Override
    public void onContactsCancelled(boolean hadSelection) {
        navigator().handleBack();
    }

    @Override
    public void onContactsSelected(Set<String> userIds) {
        // Known users go by id through addInvitees, while people given by email go through
        // addInvitedPeople. Both calls share the sent() callback.
        ApiClient.getApi().addInvitees(exchange.exchange.exchangeId, new ArrayList<>(userIds)).enqueue(sent());
    }

    @Override
    public void onInvitationsResult(boolean hasData) {
        navigator().handleBack();
    }

    @Override
    public void onInvitationsSaved(Set<ContactEntry> invitations) {
        List<InvitePersonModel> list = new ArrayList<>();
        for (ContactEntry entry : invitations) {
            // Each entry becomes an invite that carries only its email and first name.
            list.add(new InvitePersonModel(entry.email, entry.firstName));
        }
        invitePeople(list);
    }

    private void invitePeople(List<InvitePersonModel> people) {
        ApiClient.getApi().addInvitedPeople(exchange.exchange.exchangeId, people).enqueue(sent());
    }

    /** Shows the outcome and returns to the invitation options. */
    private ApiCallback<Void> sent() {
        // Only onResponse is overridden here. A call that fails before any response arrives is
        // handled by ApiCallback itself.
        return new ApiCallback<Void>(this) {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Toast.makeText(ExchangeInviteActivity.this,
                        response.isSuccessful() ? "Invitations sent" : response.message(), Toast.LENGTH_SHORT).show();
                // A failed response only shows the server's message and leaves the current screen
                // in place. isFinishing keeps the code from popping fragments of an activity that
                // is already closing.
                if (response.isSuccessful() && !isFinishing()) {
                    navigator().handleBack();
                }
            }
        };
    }

    /** The screens of this activity, one over another. */
    public static class InviteNavigator extends FragmentNavigator {
        /**
         * Passes no screen to open over the root, so the invitation options become the root and
         * nothing is pushed on top.
         */
        void showRoot(ExchangeInviteFragment options) {
            showRootFragment(options, null);
        }
    }
}
