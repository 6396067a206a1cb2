/*
 * Shows the signed-in user's own landing screen, built on the base class's person header. It has
 * counters for wish lists, child accounts, followers, followings and secret questions, plus
 * entries that push detail screens. Most counts live in a single AccountStatistics Realm row.
 * onViewCreated loads or creates that row through refreshData, then setupListeners attaches
 * statisticsListener to it. Each refresh method fetches one count from the API and writes it to
 * the row in its own transaction, and the listener copies the changed row into the views. The
 * secret question count bypasses Realm and is held only in questionCount.
 */
package com.brivato.elfdroid.ui.fragments.me;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.feature.mysettings.MySettingsFragment;
import com.brivato.elfdroid.feature.secretqa.SecretQAFragment;
import com.brivato.elfdroid.models.http.v1.ChildAccountModel;
import com.brivato.elfdroid.models.http.v1.QuestionModel;
import com.brivato.elfdroid.models.http.v1.UserModel;
import com.brivato.elfdroid.models.http.v1.WishlistModel;
import com.brivato.elfdroid.models.http.v1.paging.BrivatoPaging;
import com.brivato.elfdroid.models.realm.AccountStatistics;
import com.brivato.elfdroid.ui.MainActivity;
import com.brivato.elfdroid.ui.ToolbarConfig;
import com.brivato.elfdroid.ui.fragments.BaseFragment;
import com.brivato.elfdroid.ui.fragments.base.FragmentWithPersonHeader;
import com.brivato.elfdroid.ui.fragments.childaccount.ChildAccountsFragment;
import com.brivato.elfdroid.ui.fragments.conversation.ConversationsLandingFragment;
import com.brivato.elfdroid.ui.fragments.follower.FollowersFragment;
import com.brivato.elfdroid.ui.fragments.following.FollowingFragment;
import com.brivato.elfdroid.ui.fragments.likes.LikesFragment;
import com.brivato.elfdroid.ui.fragments.profile.EmailNotificationFragment;
import com.brivato.elfdroid.ui.fragments.profile.MainProfileFragment;
import com.brivato.elfdroid.ui.fragments.profile.ProfilePhotoFragment;
import com.brivato.elfdroid.ui.fragments.wishes.OtherWishListsFragment;
import com.brivato.elfdroid.ui.fragments.wishes.WishListsFragment;
import com.brivato.elfdroid.ui.views.LabelWithCounter;
import com.brivato.elfdroid.ui.views.MidNavBarItem;

import e1.SessionManager;

import io.realm.Realm;
import io.realm.RealmChangeListener;

import java.util.List;

import api.ApiClient;

import retrofit2.Call;
import retrofit2.Response;

import util.ApiCallback;
import utils.JsonHelper;
import i6.DialogHelper;

public class MeLandingFragment extends FragmentWithPersonHeader implements View.OnClickListener {

    @BindView(R.id.mid_nav_bar_followings)
    protected MidNavBarItem mFollowingsView;
    @BindView(R.id.mid_nav_bar_followers)
    protected MidNavBarItem mFollowersView;
    @BindView(R.id.lwc_wish_lists)
    protected LabelWithCounter mWishListBtn;
    @BindView(R.id.lwc_child_accounts)
    LabelWithCounter mChildAccountsBtn;
    @BindView(R.id.labelWithCounterSecretQA)
    protected LabelWithCounter labelWithCounterSecretQA;
    @BindView(R.id.labelWithCounterMessages)
    LabelWithCounter labelWithCounterMessages;
    @BindView(R.id.labelWithCounterLikes)
    LabelWithCounter labelWithCounterLikes;
    @BindView(R.id.mid_nav_bar_holder)
    View mMidNavBarHolder;
    @BindView(R.id.textViewUnsupported)
    TextView textViewUnsupported;
    /**
     * Read from the arguments in onCreate and passed to the toolbar config; true only for the
     * instance that also gets an options menu.
     */
    private boolean isRoot;
    /**
     * Stays null until the questions response arrives, which lets updateSecretQACounter tell "not
     * loaded yet" apart from a real zero.
     */
    private Integer questionCount;
    /**
     * Opened in onCreateView and closed in onDestroyView; refreshData runs its transaction on this
     * instance, so it may only be used between those two calls.
     */
    private Realm realm;
    /**
     * Managed row loaded by loadStatistics; cleared in onDestroyView so a later view starts from a
     * fresh load.
     */
    private AccountStatistics statistics;
    /**
     * Fires after a refresh transaction commits a change to the row, and pushes all the stored
     * counts into the views at once.
     */
    private RealmChangeListener<AccountStatistics> statisticsListener = new RealmChangeListener<AccountStatistics>() {
        @Override
        public void onChange(final AccountStatistics targetObject) {
            // unbind nulls the bound views, so a change arriving after the view is gone is
            // dropped; mWishListBtn stands in for the whole layout.
            if (null == mWishListBtn) {
                return;
            }
            statistics = targetObject;
            mWishListBtn.setValue(targetObject.getWishListCount());
            mChildAccountsBtn.setValue(targetObject.getChildAccountCount());

            updateMidNavBar(targetObject);
        }
    };

    /**
     * Must run after refreshData, because the initial counts and the change listener are only
     * applied when statistics is already set.
     */
    protected void setupListeners() {
        final MeLandingFragment self = this;
        mPersonView.getPhotoView().setOnClickListener(view -> self.onPhotoClick(view));
        mWishListBtn.setOnClickListener(this);

        labelWithCounterSecretQA.setOnClickListener(this);

        // Child sessions hide the child-accounts entry and never register its click, so onClick
        // cannot receive that id from them.
        if (SessionManager.getInstance().isChildAccount()) {
            mChildAccountsBtn.setVisibility(View.GONE);
        } else {
            mChildAccountsBtn.setOnClickListener(this);
        }
        labelWithCounterLikes.setOnClickListener(this);
        mFollowersView.setOnClickListener(this);
        mFollowingsView.setOnClickListener(this);
        labelWithCounterMessages.setOnClickListener(this);

        // Below API 21 a notice banner is shown, and tapping it opens an explanatory dialog.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            textViewUnsupported.setOnClickListener(view -> self.onUnsupportedClick(view));
            textViewUnsupported.setVisibility(View.VISIBLE);
        }

        // The listener only reports later changes, so the values already stored are copied into
        // the views once here.
        if (null != statistics) {
            mWishListBtn.setValue(statistics.getWishListCount());
            mChildAccountsBtn.setValue(statistics.getChildAccountCount());
            updateMidNavBar(statistics);

            statistics.addChangeListener(statisticsListener);
        }
    }

    private void onPhotoClick(View view) {
        // Passes the header's personKey and the loaded user's image URL; both come from the base
        // class, so this needs the person to be loaded.
        final ProfilePhotoFragment fragment =
                ProfilePhotoFragment.newInstance(personKey,
                        user.imageUrl);
        getCallbackAncestor().showFragment(fragment, true);
    }

    private void onUnsupportedClick(View view) {
        DialogHelper.showDialog(getContext(), null,
                "We're sorry to say that your device won't support newer versions of the app soon.", null);
    }

    /**
     * Runs in a transaction: the first load makes the row the refresh calls then write to.
     */
    private void loadStatistics(final Realm realm) {
        // createObject only works inside a write transaction, which refreshData provides; the
        // refresh callbacks later rely on this row existing because they call findFirst without a
        // null check.
        statistics = realm.where(AccountStatistics.class).findFirst();
        if (statistics == null) {
            statistics = realm.createObject(AccountStatistics.class);
        }
    }

    /**
     * Counts child accounts by the size of the returned list; no paging header is read for this
     * count.
     */
    private void refreshChildAccountCount() {
        ApiClient.getApi()
                 .getChildAccounts(personKey)
                 .enqueue(new ApiCallback<List<ChildAccountModel>>(getContext()) {
                     @Override
                     public void onResponse(final Call<List<ChildAccountModel>> call,
                                            final Response<List<ChildAccountModel>> response) {
                         // An unsuccessful response or an empty body leaves the stored count as it
                         // was, and onFailure does nothing, so the counter keeps its last value.
                         if (!response.isSuccessful()) {
                             return;
                         }
                         final List<ChildAccountModel> childAccountModels = response.body();
                         if (childAccountModels == null) {
                             return;
                         }
                         final int count = childAccountModels.size();
                         // Opens a separate Realm instance for the write; executeTransaction is
                         // synchronous, so closing right after it is safe.
                         final Realm realm = Realm.getDefaultInstance();
                         realm.executeTransaction(transactionRealm -> updateChildCount(count, transactionRealm));
                         realm.close();
                     }

                     @Override
                     public void onFailure(final Call<List<ChildAccountModel>> call, final Throwable t) {

                     }

                     private void updateChildCount(final int count, final Realm realm) {
                         final AccountStatistics stats =
                                 realm.where(AccountStatistics.class).findFirst();
                         // Writes only when the value differs. For example, with 2 stored and 3
                         // returned, 3 is written and the listener updates the button.
                         if (stats.getChildAccountCount() != count) {
                             stats.setChildAccountCount(count);
                         }
                     }
                 });
    }

    /**
     * Following count comes from the paging header total, not from the body size.
     */
    private void refreshFollowingCount() {
        ApiClient.getApi()
                 .getFollowing(personKey, null, 0, null)
                 .enqueue(new ApiCallback<List<UserModel>>(getContext()) {
                     @Override
                     public void onResponse(final Call<List<UserModel>> call,
                                            final Response<List<UserModel>> response) {
                         if (!response.isSuccessful()) {
                             return;
                         }
                         // The "x-brivato-paging" header carries JSON parsed as BrivatoPaging; its
                         // total is the count across all pages.
                         final String pagingHeader = response.headers()
                                                             .get("x-brivato-paging");
                         // For example, a header total of 42 stores followingCount 42, however
                         // many users the body holds.
                         final BrivatoPaging paging =
                                 JsonHelper.converter.fromJson(pagingHeader,
                                         BrivatoPaging.class);
                         final Realm realm = Realm.getDefaultInstance();
                         realm.executeTransaction(transactionRealm -> updateFollowingCount(paging, transactionRealm));
                         realm.close();
                     }

                     @Override
                     public void onFailure(final Call<List<UserModel>> call, final Throwable t) {

                     }

                     private void updateFollowingCount(final BrivatoPaging paging,
                                                       final Realm realm) {
                         final AccountStatistics stats = realm.where(AccountStatistics.class)
                                                              .findFirst();
                         if (stats.getFollowingCount() != paging.total) {
                             stats.setFollowingCount(paging.total);
                         }
                     }
                 });
    }

    /**
     * Same header-total approach as the following count, written to followersCount.
     */
    private void refreshFollowersCount() {
        ApiClient.getApi()
                 .getFollowers(personKey, null, 0)
                 .enqueue(new ApiCallback<List<UserModel>>(getContext()) {
                     @Override
                     public void onResponse(final Call<List<UserModel>> call,
                                            final Response<List<UserModel>> response) {
                         if (!response.isSuccessful()) {
                             return;
                         }
                         final String pagingHeader = response.headers()
                                                             .get("x-brivato-paging");
                         final BrivatoPaging paging =
                                 JsonHelper.converter.fromJson(pagingHeader,
                                         BrivatoPaging.class);
                         final Realm realm = Realm.getDefaultInstance();
                         realm.executeTransaction(transactionRealm -> updateFollowersCount(paging, transactionRealm));
                         realm.close();
                     }

                     @Override
                     public void onFailure(final Call<List<UserModel>> call, final Throwable t) {

                     }

                     private void updateFollowersCount(final BrivatoPaging paging,
                                                       final Realm realm) {
                         final AccountStatistics stats = realm.where(AccountStatistics.class)
                                                              .findFirst();
                         if (stats.getFollowersCount() != paging.total) {
                             stats.setFollowersCount(paging.total);
                         }
                     }
                 });
    }

    /**
     * Requests by getPersonId(), the session user id, whereas the other refreshes use personKey;
     * the count is the size of the returned list.
     */
    private void refreshWishListCount() {
        ApiClient.getApi()
                 .getUserWishlists(getPersonId())
                 .enqueue(new ApiCallback<List<WishlistModel>>(getContext()) {
                     @Override
                     public void onResponse(final Call<List<WishlistModel>> call,
                                            final Response<List<WishlistModel>> response) {
                         if (!response.isSuccessful()) {
                             return;
                         }
                         final List<WishlistModel> wishlistModels = response.body();
                         if (wishlistModels == null) {
                             return;
                         }
                         final int count = wishlistModels.size();
                         final Realm realm = Realm.getDefaultInstance();
                         realm.executeTransaction(transactionRealm -> updateWishListCount(count, transactionRealm));
                         realm.close();
                     }

                     @Override
                     public void onFailure(final Call<List<WishlistModel>> call, final Throwable t) {

                     }

                     private void updateWishListCount(final int count, final Realm realm) {
                         final AccountStatistics stats =
                                 realm.where(AccountStatistics.class).findFirst();
                         if (stats.getWishListCount() != count) {
                             stats.setWishListCount(count);
                         }
                     }
                 });
    }

    /**
     * Every argument is read back in onCreate, so instances must be made here rather than with the
     * constructor.
     */
    public static MeLandingFragment newInstance(final boolean isRoot, final int subPageId,
                                                final int personId,
                                                final int othersWishListId,
                                                final String conversationId) {
        final MeLandingFragment fragment = new MeLandingFragment();

        final Bundle args = new Bundle();
        args.putBoolean("isRoot", isRoot);
        args.putInt("subPageId", subPageId);
        args.putInt("personId", personId);
        args.putInt("othersWishListId", othersWishListId);
        // Omitted when null, in which case getString in onCreate returns null and the
        // conversations page opens without a specific conversation.
        if (conversationId != null) {
            args.putString("conversationId", conversationId);
        }
        fragment.setArguments(args);
        // Only the root instance takes part in the options menu, which holds the add-wish action.
        if (isRoot) {
            fragment.setHasOptionsMenu(true);
        }
        return fragment;
    }

    private void openChildAccounts() {
        pushFragment(new ChildAccountsFragment());
    }

    private void openConversations(final String conversationId) {
        pushFragment(ConversationsLandingFragment.newInstance(conversationId));
    }

    private void openSecretQA() {
        pushFragment(SecretQAFragment.newInstance());
    }

    /**
     * Guards both sides: the count comes from an async response, and the view may not be bound yet
     * or may already be unbound.
     */
    private void updateSecretQACounter() {
        if (null == questionCount) {
            return;
        }

        if (null == labelWithCounterSecretQA) {
            return;
        }

        labelWithCounterSecretQA.setValue(questionCount);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me_landing;
    }

    /**
     * Always the signed-in user, so the header and the wish-list request show the session owner
     * regardless of arguments.
     */
    @Override
    protected long getPersonId() {
        return SessionManager.getInstance().getUserId();
    }

    @Override
    protected void onPersonLoaded() {
        refreshFollowingCount();
        refreshFollowersCount();
        refreshWishListCount();
        ApiClient.getApi()
                 .getQuestions(personKey, null, 0)
                 .enqueue(new ApiCallback<List<QuestionModel>>(getContext()) {
                     @Override
                     public void onResponse(final Call<List<QuestionModel>> call,
                                            final Response<List<QuestionModel>> response) {
                         if (!response.isSuccessful()) {
                             return;
                         }
                         final String pagingHeader = response.headers()
                                                             .get("x-brivato-paging");
                         final BrivatoPaging paging =
                                 JsonHelper.converter.fromJson(pagingHeader,
                                         BrivatoPaging.class);
                         // The total goes straight to the field. For example, a total of 7 shows 7
                         // on the secret Q&A label.
                         questionCount = paging.total;
                         updateSecretQACounter();
                     }

                     @Override
                     public void onFailure(final Call<List<QuestionModel>> call, final Throwable t) {

                     }
                 });
        refreshChildAccountCount();
    }

    public void openFollowing() {
        pushFragment(FollowingFragment.newInstance(SessionManager.getInstance().getUserId()));
    }

    public void openLikes() {
        pushFragment(new LikesFragment());
    }

    private void openFollowers() {
        pushFragment(FollowersFragment.newInstance(SessionManager.getInstance().getUserId()));
    }

    private void openWishLists() {
        pushFragment(WishListsFragment.newInstance(SessionManager.getInstance().getUserId()));
    }

    /**
     * Immutable pair handed from updateMidNavBar to showMidNavBar; as a non-static inner class it
     * needs a fragment instance to be created.
     */
    public class MidNavCounts {
        public final int followingCount;
        public final int followersCount;

        public MidNavCounts(final int followingCount, final int followersCount) {
            this.followingCount = followingCount;
            this.followersCount = followersCount;
        }
    }

    /**
     * Used by onViewCreated and by onStart after a session end; the transaction is needed because
     * loadStatistics may create the row.
     */
    protected void refreshData() {
        final MeLandingFragment self = this;
        realm.executeTransaction(transactionRealm -> self.loadStatistics(transactionRealm));
        loadPerson();
    }

    @Override
    protected ToolbarConfig getToolbarConfig() {
        return new ToolbarConfig(isRoot, getString(R.string.me_title));
    }

    /**
     * Goes through the parent callback, whereas the photo and the settings, email and profile sub
     * pages use getCallbackAncestor.
     */
    protected void pushFragment(BaseFragment fragment) {
        getParentCallback().showFragment(fragment, true);
    }

    protected void updateMidNavBar(final AccountStatistics stats) {
        Log.d("dbg", "updateMidNavBar: followersCount " + stats.getFollowersCount());

        showMidNavBar(new MidNavCounts(stats.getFollowingCount(), stats.getFollowersCount()));
    }

    /**
     * A null holder means the view is unbound; the two counter items are only touched when it is
     * present.
     */
    protected void showMidNavBar(MidNavCounts counts) {
        if (null != mMidNavBarHolder) {
            mFollowingsView.setValue(counts.followingCount);
            mFollowersView.setValue(counts.followersCount);
        }
    }

    @Override
    public boolean isExpandCheckBoxShown() {
        return false;
    }

    @Override
    public boolean isCollapsedByDefault() {
        return false;
    }

    /**
     * Ids not listed are ignored; the photo and the unsupported banner use their own lambdas
     * instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.labelWithCounterMessages:
                openConversations(null);
                break;
            case R.id.labelWithCounterSecretQA:
                openSecretQA();
                break;
            case R.id.lwc_child_accounts:
                openChildAccounts();
                break;
            case R.id.lwc_wish_lists:
                openWishLists();
                break;
            case R.id.mid_nav_bar_followers:
                openFollowers();
                break;
            case R.id.mid_nav_bar_followings:
                openFollowing();
                break;
            case R.id.labelWithCounterLikes:
                openLikes();
                break;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Relies on the arguments set by newInstance; without them getArguments returns null and
        // this method fails.
        final Bundle bundle = getArguments();
        isRoot = bundle.getBoolean("isRoot");
        // Negative sub page ids open a sub page directly
        final int subPageId = bundle.getInt("subPageId");
        // Each listed negative value immediately opens one page on top of this one; for example,
        // -11 shows EmailNotificationFragment.
        if (-1111 == subPageId) {
            openConversations(bundle.getString("conversationId"));
        } else if (-1 == subPageId) {
            getCallbackAncestor().showFragment(MySettingsFragment.newInstance(),
                    true);
        } else if (-11 == subPageId) {
            getCallbackAncestor().showFragment(EmailNotificationFragment.newInstance(), true);
        } else if (-111 == subPageId) {
            getCallbackAncestor().showFragment(MainProfileFragment.newInstance(), true);
        } else if (-11111 == subPageId) {
            openWishLists();
        } else if (-111111 == subPageId) {
            openChildAccounts();
        } else if (-1111111 == subPageId) {
            openSecretQA();
        } else if (-11111111 == subPageId) {
            openLikes();
        } else {
            // For example, subPageId 0 with personId 5 and othersWishListId 9 pushes list 9 of
            // person 5. If either id is zero (the getInt default), nothing is pushed.
            final int personId = bundle.getInt("personId");
            final int othersWishListId = bundle.getInt("othersWishListId");

            if (personId > 0 && othersWishListId > 0) {
                pushFragment(OtherWishListsFragment.newInstance(false, personId,
                        true, othersWishListId));
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Only reached for root instances, since newInstance calls setHasOptionsMenu only for
        // them; the add-wish item's action view carries the click.
        inflater.inflate(R.menu.menu_activity_main, menu);
        final MeLandingFragment self = this;
        final View chatView = menu.findItem(R.id.menu_activity_main_add_wish).getActionView();
        chatView.setOnClickListener(view -> self.onAddWishClick(view));
    }

    private void onAddWishClick(View view) {
        ((MainActivity)requireActivity()).showAddWishDialog();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        View result = super.onCreateView(inflater, container, savedInstanceState);

        // Opened here so the Realm already exists when onViewCreated calls refreshData.
        realm = Realm.getDefaultInstance();
        return result;
    }

    @Override
    public void onDestroyView() {
        // The listener is removed while its Realm is still open, and only then is the Realm
        // closed.
        if (null != statistics) {
            statistics.removeChangeListener(statisticsListener);
            statistics = null;
        }
        realm.close();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // sessionEnded comes from the base class; it is cleared before reloading so the reload
        // happens once per ended session.
        if (sessionEnded) {
            sessionEnded = false;
            refreshData();
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: refreshData sets statistics, which setupListeners then fills into the
        // views and watches.
        refreshData();
        setupListeners();
    }
}
