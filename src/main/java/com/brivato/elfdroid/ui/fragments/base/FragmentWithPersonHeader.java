/*
 * Loads a person's details and fills a SimplePersonView header for fragments that show one person.
 * Subclasses supply only the numeric id. When no key is held, loadPerson first trades that id for
 * a string key through translateObjectIds. It then fetches the user and then the mailing address,
 * and each step is started from the previous step's callback. The header text is bound only after
 * the address reply, and every callback stops once the view has been unbound. Event-bus handlers
 * collapse or expand the header and ask for the person to be refreshed.
 */
package com.brivato.elfdroid.ui.fragments.base;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.feature.mysettings.MySettingsFragment;
import com.brivato.elfdroid.models.http.v1.MailingAddressModel;
import com.brivato.elfdroid.models.http.v1.TranslateObjectIdsModel;
import com.brivato.elfdroid.models.http.v1.UserModel;
import com.brivato.elfdroid.ui.fragments.BaseFragment;
import com.brivato.elfdroid.ui.views.SimplePersonView;
import com.squareup.picasso.Picasso;

import core.ExchangeEvents;
import e1.SessionManager;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

import api.AdminApi;
import api.ApiClient;
import util.ApiCallback;

/**
 * Superclass for fragments that work with a person.
 */
public abstract class FragmentWithPersonHeader extends BaseFragment {

    @BindView(R.id.person_info)
    protected SimplePersonView mPersonView;

    /**
     * Set by loadUser before it calls loadAddress, so the address callback can read it without a
     * null check.
     */
    protected UserModel user;
    private MailingAddressModel address;

    /**
     * Key used by the user and address calls. It stays null until translateObjectIds returns an
     * entry for this person, and while it is null loadPerson fetches it first.
     */
    protected String personKey;
    /**
     * Built from user when the address reply arrives; null until then.
     */
    private String name;

    protected abstract long getPersonId();

    public String getName() {
        return name;
    }

    private void loadAddress() {
        ApiClient.getApi().getMailingAddress(personKey)
                .enqueue(new ApiCallback<MailingAddressModel>(getContext()) {
                    @Override
                    public void onResponse(Call<MailingAddressModel> call,
                                           Response<MailingAddressModel> response) {
                        // The binding nulls mPersonView on unbind, so a reply that arrives after
                        // the view is gone is dropped here; the other two callbacks use the same
                        // check.
                        if (mPersonView == null) {
                            return;
                        }

                        // A 403 still shows the person, just without an address
                        if (!response.isSuccessful() && 403 != response.code()) {
                            return;
                        }
                        // For a 403, Retrofit gives a null body, so address becomes null and the
                        // header is bound with an empty address line. Any other failing code, such
                        // as 404, returns above and leaves the header unbound.
                        address = response.body();
                        name = user.buildName();

                        mPersonView.bindPerson(name, user.birthday(), user.email,
                                address == null ? "" : address.line(getContext()));
                        // The photo is loaded only after the text fields are bound.
                        Picasso.get().load(user.imageUrl).into(mPersonView.getPhotoView());
                    }
                });
    }

    private void loadPersonKey() {
        ApiClient.getApi().translateObjectIds(new TranslateObjectIdsModel(getPersonId()))
                .enqueue(new ApiCallback<Map<String, String>>(getContext()) {
                    @Override
                    public void onResponse(Call<Map<String, String>> call,
                                           Response<Map<String, String>> response) {
                        if (mPersonView == null) {
                            return;
                        }

                        if (response.isSuccessful()) {
                            // The reply maps ids written as strings to keys, so person 42 is
                            // looked up under "42". With no entry, personKey stays null and
                            // nothing further loads.
                            personKey = response.body().get(String.valueOf(getPersonId()));
                            if (personKey != null) {
                                // Calls loadPerson again, which now takes the loadUser branch
                                // because personKey is set.
                                loadPerson();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Map<String, String>> call, Throwable t) {
                        super.onFailure(call, t);
                    }
                });
    }

    private void loadUser() {
        ApiClient.getApi().getUser(personKey).
                enqueue(new ApiCallback<UserModel>(getContext()) {
                    @Override
                    public void onResponse(Call<UserModel> call, Response<UserModel> response) {
                        if (mPersonView == null) {
                            return;
                        }

                        // Only a successful reply moves on to the address; a failed one leaves the
                        // header as it was.
                        if (response.isSuccessful()) {
                            user = response.body();
                            loadAddress();
                        }
                    }
                });
    }

    /**
     * Hook for subclasses; empty by default.
     */
    protected void onPersonLoaded() {
    }

    /**
     * With a key already held, onPersonLoaded runs as soon as the user request is enqueued, before
     * its reply arrives. Without a key, onPersonLoaded runs only after the key lookup succeeds and
     * this method is called again.
     */
    protected void loadPerson() {
        if (personKey == null) {
            loadPersonKey();
        } else {
            loadUser();
            onPersonLoaded();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExchangeEvents.LoadingStateEvent event) {
        // Only events whose personId equals this fragment's request tag change the header; events
        // for other tags are ignored.
        if (getRequestTag().equals(event.personId)) {
            mPersonView.setCollapsed(event.collapsed);
            mPersonView.setShowExpandCheckBox(event.showExpandCheckBox);
        }
    }

    /**
     * Defaults applied in onViewCreated; subclasses override this and isCollapsedByDefault to
     * start with the checkbox hidden or the header expanded.
     */
    public boolean isExpandCheckBoxShown() {
        return true;
    }

    public boolean isCollapsedByDefault() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The settings button is visible only when getPersonId equals the user id held by
        // SessionManager.
        mPersonView.setSettingButtonVisibility(getPersonId() == SessionManager.getInstance().getUserId());
        mPersonView.setSettingClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getParentCallback().showFragment(MySettingsFragment.newInstance(), true);
            }
        });
        mPersonView.setShowExpandCheckBox(isExpandCheckBoxShown());
        mPersonView.setCollapsed(isCollapsedByDefault());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExchangeEvents.ProfileRefreshEvent event) {
        // All three profile events ask AdminApi to refresh this person by id; none of them rebinds
        // the header here.
        AdminApi.getInstance().refreshPerson(getPersonId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExchangeEvents.ProfileUpdateEvent event) {
        AdminApi.getInstance().refreshPerson(getPersonId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExchangeEvents.ProfileSyncEvent event) {
        AdminApi.getInstance().refreshPerson(getPersonId());
    }
}
