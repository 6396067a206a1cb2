/*
 * Runs the signed-in main screen: a tab bar whose tabs each own one root fragment in
 * R.id.main_content, a locked side drawer, and routing from dynamic links, intent extras, activity
 * results and EventBus events. On a fresh start onCreate checks the session, wires the drawer,
 * toolbar and tabs, then resolves a Firebase dynamic link. The link path, or the intent's
 * sub_page, context and initial_tab extras if no link applies, becomes a tab id plus sub page.
 * That pair passes through selectTab, selectTabWithSubPage and selectTabWithArgs into
 * showTabFragment, which swaps the fragment in one transaction. Shared fields such as
 * currentFragment, shopFragment, exchangeDetails, wishList, photoFile and inCongratsFlow carry
 * state between these paths and the asynchronous API, update and photo callbacks.
 */
package com.brivato.elfdroid.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import api.AdminApi;

import butterknife.BindView;
import butterknife.OnClick;

import data.AppCleaner;

import retrofit2.Callback;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.feature.activity.ActivityFeedFragment;
import com.brivato.elfdroid.feature.addwish.AddLinkOrTextWishActivity;
import com.brivato.elfdroid.feature.addwish.AddWishDialogFragment;
import com.brivato.elfdroid.feature.addwish.AddWishListener;
import com.brivato.elfdroid.feature.exchange.CongratulationsListener;
import com.brivato.elfdroid.feature.exchange.CreateExchangeActivity;
import com.brivato.elfdroid.feature.exchange.CreateExchangeCongratulationsFragment;
import com.brivato.elfdroid.feature.exchange.CreateExchangeWhatAreYouWishingForFragment;
import com.brivato.elfdroid.feature.exchange.ExchangeFlowListener;
import com.brivato.elfdroid.feature.exchange.WishingForListener;
import com.brivato.elfdroid.feature.familymanager.SwitchingToAccountDialogFragment;
import com.brivato.elfdroid.feature.mysettings.MySettingsFragment;
import com.brivato.elfdroid.feature.shop.ShopFragment;
import com.brivato.elfdroid.models.http.EditableWishlistsResponse;
import com.brivato.elfdroid.models.http.ExchangeDetails;
import com.brivato.elfdroid.models.http.WishList;
import com.brivato.elfdroid.models.http.v1.CountModel;
import com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel;
import com.brivato.elfdroid.models.http.v1.TranslateObjectIdsModel;
import com.brivato.elfdroid.models.realm.AccountStatistics;
import com.brivato.elfdroid.ui.fragments.FragmentNavigator;
import com.brivato.elfdroid.ui.fragments.exchanges.ExchangeFragment;
import com.brivato.elfdroid.ui.fragments.exchanges.ExchangesLandingFragment;
import com.brivato.elfdroid.ui.fragments.friends.FriendsRootFragment;
import com.brivato.elfdroid.ui.fragments.me.MeFragment;
import com.brivato.elfdroid.ui.views.CustomTabBarLayout;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.messaging.FirebaseMessaging;

import core.ExchangeEvents;
import e1.SessionManager;

import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import api.ApiClient;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rating.AppRatingManager;

import retrofit2.Call;
import retrofit2.Response;

import util.ApiCallback;
import util.CollectionUtils;
import i6.KeyboardUtils;
import utils.JsonHelper;
import i6.DialogHelper;
import com.brivato.util.ViewUtils;

/**
 * Callbacks from the exchange, congratulations and add-wish screens arrive through the four
 * listener interfaces. Many methods at the end only forward to an earlier handler, so each
 * behaviour is written once; for example onInviteMorePeople ends in translateAndOpenExchange with
 * the invite screen.
 */
public class MainActivity extends ToolbarActivity
        implements CongratulationsListener, ExchangeFlowListener, AddWishListener, WishingForListener {

    /**
     * Root fragment of the selected tab, as last placed by showTabFragment. The field is not
     * restored after recreation, so it can be null. The toolbar click listener and
     * handleBackNavigation then look it up by the R.id.main_content container id.
     */
    private FragmentNavigator currentFragment;
    /**
     * Shop fragment kept hidden while another tab is shown, so going back to tab 4 can show it
     * again instead of rebuilding it. It is set to null when shouldReloadShop forces a fresh
     * instance.
     */
    private ShopFragment shopFragment;
    /**
     * Wish list chosen in showAddWishDialogFor. When it is non-null, a photo picked under request
     * 100 is uploaded straight to it, and openWebView passes it on. When it is null, the user's
     * editable lists are fetched first.
     */
    private WishList wishList;
    /**
     * Cached copy of the picked photo. It is kept between onActivityResult and the asynchronous
     * wishlist response so the chosen list can receive it. It is cleared once any upload response
     * arrives.
     */
    private File photoFile;

    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;

    @BindView(R.id.drawer_navigation)
    NavigationView navigationView;

    @BindView(R.id.tab_bar)
    CustomTabBarLayout mTabBar;

    @BindView(R.id.linearLayoutReturnToMyAccount)
    LinearLayout linearLayoutReturnToMyAccount;

    @BindView(R.id.imageViewTabActivityUnread)
    ImageView imageViewTabActivityUnread;

    /**
     * Set in onCreate after the sign-in check; setToolbarTitle, onPostCreate and the toolbar click
     * listener all dereference it.
     */
    private DrawerToggle drawerToggle;

    /**
     * Handles drawer menu taps, and every tap first closes the drawer. Returning true marks the
     * item as handled. Any id outside the listed cases shows a short snackbar and returns false.
     */
    private NavigationView.OnNavigationItemSelectedListener navigationListener = new NavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            closeDrawerIfOpen();

            switch (item.getItemId()) {
                case R.id.menu_drawer_logout:
                    // Logout happens only from the confirm dialog's positive button, which calls
                    // logoutConfirmed.
                    DialogHelper.showConfirmDialog(MainActivity.this, null,
                            "Are you sure you want to log out?", R.string.logout, (dialog, which) -> logoutConfirmed(dialog, which));

                    return true;
                case R.id.menu_drawer_my_settings:
                    // If the Me tab's fragment is already showing, settings is pushed inside it.
                    // Otherwise tab 0 is rebuilt with sub page -1, which MeFragment receives
                    // through newInstance.
                    if (currentFragment instanceof MeFragment) {
                        currentFragment.showFragment(MySettingsFragment.newInstance(), true);
                    } else {
                        selectTabWithSubPage(0, -1);
                        mTabBar.updateSelectedState(0);
                    }
                    return true;
                case R.id.menu_drawer_my_wish_lists:
                    // Finishes this activity with RESULT_OK and sub_page -11111 in the result
                    // data, for the activity that started it for result to act on.
                    Intent result = new Intent();
                    result.putExtra("sub_page", -11111);
                    setResult(RESULT_OK, result);
                    finish();
                    return true;
                case R.id.menu_drawer_need_help:
                    startActivity(new Intent(MainActivity.this, NeedHelpActivity.class));
                    return true;
                case R.id.menu_drawer_go_to_web:
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://www.brivato.com/auth/login/"));
                    startActivity(intent);
                    return true;
            }

            Snackbar.make(drawer, "Not Implemented", Snackbar.LENGTH_SHORT).show();
            return false;
        }

        // The dialog and button index are ignored; only the activity reference is passed to
        // BaseActivity.logout.
        private void logoutConfirmed(DialogInterface dialog, int which) {
            BaseActivity.logout(MainActivity.this);
        }
    };

    /**
     * Two-step lookup. The numeric exchange id goes to translateObjectIds, and the returned map is
     * read at the id's decimal string: 42 becomes key "42". That value is the key handed to
     * openExchange. The caller's progress dialog stays up across both requests; it is hidden here
     * only on an unsuccessful response, otherwise in openExchange.
     */
    private void translateAndOpenExchange(long exchangeId, boolean isDrawRestrictions) {
        ApiClient.getApi().translateObjectIds(new TranslateObjectIdsModel(exchangeId))
                .enqueue(new ApiCallback<Map<String, String>>(this) {
                    @Override
                    public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
                        if (!response.isSuccessful()) {
                            DialogHelper.hideProgress();
                            Toast.makeText(MainActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        String key = String.valueOf(exchangeId);
                        String exchangeKey = response.body().get(key);
                        openExchange(exchangeKey, isDrawRestrictions);
                    }
                });
    }

    /**
     * Fetches the exchange by key and hides the progress dialog whatever the outcome. On success
     * the body is serialised with JsonHelper.converter and handed to the next activity as a
     * string. The flag picks the draw-restrictions screen over the invite screen.
     */
    private void openExchange(String exchangeKey, boolean isDrawRestrictions) {
        ApiClient.getApi().getExchange(exchangeKey).enqueue(new ApiCallback<ExchangeObjectsModel>(this) {
            @Override
            public void onResponse(Call<ExchangeObjectsModel> call, Response<ExchangeObjectsModel> response) {
                DialogHelper.hideProgress();

                if (!response.isSuccessful()) {
                    Toast.makeText(MainActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (isDrawRestrictions) {
                    DrawRestrictionParticipantsActivity.launch(MainActivity.this, JsonHelper.converter.toJson(response.body()));
                } else {
                    ExchangeInviteActivity.launch(MainActivity.this, JsonHelper.converter.toJson(response.body()));
                }
            }
        });
    }

    /**
     * Resolves a Firebase dynamic link from the intent's data URI if there is one, otherwise from
     * the whole intent. Both listeners are bound to this activity. Success and failure both end in
     * routing, either by link path or by handleSubPageIntent, so the intent's extras are still
     * honoured when there is no link.
     */
    private void handleIncomingLink(boolean isRestart) {
        Uri data = getIntent().getData();
        Task<PendingDynamicLinkData> task = data == null ? FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent()) :
                FirebaseDynamicLinks.getInstance().getDynamicLink(data);
        task.addOnSuccessListener(this, pendingDynamicLinkData -> handleDynamicLink(isRestart, pendingDynamicLinkData))
                .addOnFailureListener(this, e -> onDynamicLinkFailure(isRestart, e));
    }

    /**
     * Starts a Play in-app update flow only when the availability code is 2 and update type 0 is
     * allowed. Request code 41 brings the user's answer back to onActivityResult, which then
     * registers the install-state listener. If the intent can't be sent, the exception is recorded
     * in Crashlytics and nothing else happens.
     */
    private void startUpdateFlow(AppUpdateManager appUpdateManager, AppUpdateInfo appUpdateInfo) {
        if ((2 == appUpdateInfo.updateAvailability()) && appUpdateInfo.isUpdateTypeAllowed(0)) {
            try {
                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 0, this, 41);
            } catch (IntentSender.SendIntentException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Clearing the intent's data and the dynamic-link extra stops onRestart's call to
     * handleIncomingLink from routing the same link again. A null link or a null path falls back
     * to the extras.
     */
    private void handleDynamicLink(boolean isRestart, PendingDynamicLinkData pendingDynamicLinkData) {
        if (pendingDynamicLinkData == null) {
            handleSubPageIntent(isRestart);
            return;
        }
        getIntent().setData(null);
        getIntent().removeExtra("com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA");

        Uri uri = pendingDynamicLinkData.getLink();
        if (uri == null) {
            handleSubPageIntent(isRestart);
            return;
        }

        String path = uri.getPath();

        if (path == null) {
            handleSubPageIntent(isRestart);
            return;
        }

        // Patterns are tried in order with matches(), so each must cover the whole path, trailing
        // slash included. The specific /gift-exchanges/ patterns must come before the general one,
        // because its reluctant group still stretches across slashes to fill the path. For
        // example, /gift-exchanges/7/invite/ would otherwise match the general pattern with group
        // "7/invite".
        Matcher matcher = Pattern.compile("/actions/flag-qa/(.*?)/").matcher(path);
        if (matcher.matches()) {

            String questionId = matcher.group(1);
            Bundle args = new Bundle();
            args.putString("questionId", questionId);
            // Each routed branch pairs the fragment change with updateSelectedState on the same
            // tab id. The plain cases in the switch below call selectTab on the tab bar instead.
            showTabFragment(0, -1111111, null, 0, 0, args);
            mTabBar.updateSelectedState(0);
            return;
        }

        matcher = Pattern.compile("/actions/follow/(.*?)/").matcher(path);
        if (matcher.matches()) {
            String userId = matcher.group(1);
            Bundle args = new Bundle();
            args.putString("userId", userId);
            showTabFragment(3, 30, null, 0, 0, args);
            mTabBar.updateSelectedState(3);
            return;
        }

        matcher = Pattern.compile("/secret-santa-generator/event/").matcher(path);
        if (matcher.matches()) {
            // This pattern has no group, so only the exact path matches. The groupID and GroupName
            // query values go to CreateExchangeActivity, and the exchanges tab is built behind it.
            CreateExchangeActivity.start(this, 1, uri.getQueryParameter("groupID"), uri.getQueryParameter("GroupName"));
            selectTab(1);
            mTabBar.updateSelectedState(1);
            return;
        }

        matcher = Pattern.compile("/gift-exchanges/(.*?)/draw-restrictions/").matcher(path);
        if (matcher.matches()) {
            String exchangeId = matcher.group(1);
            Bundle args = new Bundle();
            args.putBoolean("drawRestrictions", true);
            showTabFragment(1, 11, exchangeId, 0, 0, args);
            mTabBar.updateSelectedState(1);
            return;
        }

        matcher = Pattern.compile("/gift-exchanges/(.*?)/invite/").matcher(path);
        if (matcher.matches()) {
            String exchangeId = matcher.group(1);
            Bundle args = new Bundle();
            args.putBoolean("invite", true);
            showTabFragment(1, 11, exchangeId, 0, 0, args);
            mTabBar.updateSelectedState(1);
            return;
        }

        matcher = Pattern.compile("/gift-exchanges/(.*?)/manage-participants/").matcher(path);
        if (matcher.matches()) {
            String exchangeId = matcher.group(1);
            // filter is stored even when absent, as null, and message becomes true only for the
            // exact text "true".
            String filter = uri.getQueryParameter("filter");
            String message = uri.getQueryParameter("message");
            Bundle args = new Bundle();
            args.putString("filter", filter);
            args.putBoolean("message", "true".equals(message));
            showTabFragment(1, 11, exchangeId, 0, 0, args);
            mTabBar.updateSelectedState(1);
            return;
        }

        matcher = Pattern.compile("/gift-exchanges/(.*?)/participants/").matcher(path);
        if (matcher.matches()) {

            String exchangeId = matcher.group(1);
            String filter = uri.getQueryParameter("filter");
            Bundle args = null;
            // Only filter=Accepted produces args; any other value passes null args to
            // ExchangeFragment.
            if ("Accepted".equals(filter)) {
                args = new Bundle();
                args.putBoolean("showAccepted", true);
            }
            showTabFragment(1, 11, exchangeId, 0, 0, args);
            mTabBar.updateSelectedState(1);
            return;
        }

        matcher = Pattern.compile("/gift-exchanges/(.*?)/").matcher(path);
        if (matcher.matches()) {

            String exchangeId = matcher.group(1);
            boolean showDraw = "true".equals(uri.getQueryParameter("draw"));
            Bundle args = new Bundle();
            args.putBoolean("draw", showDraw);
            showTabFragment(1, 11, exchangeId, 0, 0, args);
            mTabBar.updateSelectedState(1);
            return;
        }

        matcher = Pattern.compile("/messages/").matcher(path);
        if (matcher.matches()) {

            // conversationID, possibly null, travels as the string param, which showTabFragment
            // passes to MeFragment.
            String conversationId = uri.getQueryParameter("conversationID");
            selectTabWithArgs(0, -1111, conversationId, 0, 0);
            mTabBar.updateSelectedState(0);
            return;
        }

        matcher = Pattern.compile("/profile/(.*?)/qa/").matcher(path);
        if (matcher.matches()) {

            String userId = matcher.group(1);
            Bundle args = new Bundle();
            args.putString("userId", userId);
            showTabFragment(0, -1111111, null, 0, 0, args);
            mTabBar.updateSelectedState(0);
            return;
        }

        matcher = Pattern.compile("/profile/(.*?)/wish-lists/(.*?)/").matcher(path);
        if (matcher.matches()) {

            String userId = matcher.group(1);
            String wishlistId = matcher.group(2);
            Bundle args = new Bundle();
            args.putString("userId", userId);
            args.putString("wishlistId", wishlistId);
            showTabFragment(3, 31, null, 0, 0, args);
            mTabBar.updateSelectedState(3);
            return;
        }

        matcher = Pattern.compile("/profile/(.*?)/wish-lists/").matcher(path);
        if (matcher.matches()) {

            String userId = matcher.group(1);
            Bundle args = new Bundle();
            args.putString("userId", userId);
            showTabFragment(3, 32, null, 0, 0, args);
            mTabBar.updateSelectedState(3);
            return;
        }

        matcher = Pattern.compile("/shop/gift-guides/(.*?)/").matcher(path);
        if (matcher.matches()) {

            // Integer.parseInt requires the segment to be a decimal int. The id reaches
            // ShopFragment as param2, and sort=recent alone adds a productsFilter arg.
            int giftGuideId = Integer.parseInt(matcher.group(1));
            String sort = uri.getQueryParameter("sort");
            Bundle args = null;
            if ("recent".equals(sort)) {
                args = new Bundle();
                args.putString("productsFilter", "recent");
            }
            showTabFragment(4, 44, null, giftGuideId, 0, args);
            mTabBar.updateSelectedState(4);
            return;
        }

        // Paths with no capturing pattern are compared exactly here, so the trailing slash counts:
        // "/settings" and "/gift-exchanges" have none, the other cases do. Anything not listed
        // falls back to handleSubPageIntent.
        switch (path) {
            case "/home/":
                mTabBar.selectTab(0);
                break;

            case "/messages/":
                selectTabWithSubPage(0, -1111);
                mTabBar.updateSelectedState(0);
                break;

            case "/settings/profile/":
                selectTabWithSubPage(0, -111);
                mTabBar.updateSelectedState(0);
                break;

            case "/settings":
                selectTabWithSubPage(0, -1);
                mTabBar.updateSelectedState(0);
                break;

            case "/settings/notifications/":
                selectTabWithSubPage(0, -11);
                mTabBar.updateSelectedState(0);
                break;

            case "/friends/":
            case "/friends/following/":
                mTabBar.selectTab(3);
                break;

            case "/family-manager/":
                selectTabWithSubPage(0, -111111);
                mTabBar.updateSelectedState(0);
                break;

            case "/secret-santa-generator/":
                CreateExchangeActivity.start(this, 1, null, null);
                mTabBar.selectTab(1);
                break;

            case "/gift-exchanges":
                mTabBar.selectTab(1);
                break;

            case "/shop/":
                mTabBar.selectTab(4);
                break;

            case "/activity/":
                mTabBar.selectTab(5);
                break;

            case "/help":
                startActivity(new Intent(this, NeedHelpActivity.class));
                mTabBar.selectTab(0);
                break;

            default:
                handleSubPageIntent(isRestart);
                break;
        }
    }

    /**
     * A failed link lookup is recorded, then routed the same way as having no link at all.
     */
    private void onDynamicLinkFailure(boolean isRestart, Exception e) {
        FirebaseCrashlytics.getInstance().recordException(e);
        handleSubPageIntent(isRestart);
    }

    /**
     * Each of the three prompt helpers calls the same AppRatingManager prompt. They differ only in
     * which result path posts them, always with a 100 ms delay.
     */
    private void showRatingPrompt() {
        AppRatingManager.getInstance().showPrompt(this, getSupportFragmentManager());
    }

    private void showSharePrompt() {
        AppRatingManager.getInstance().showPrompt(this, getSupportFragmentManager());
    }

    private void showWishAddedPrompt() {
        AppRatingManager.getInstance().showPrompt(this, getSupportFragmentManager());
    }

    /**
     * Binds the toolbar's navigation icon to the drawer; both overrides only call through to the
     * superclass.
     */
    private class DrawerToggle extends ActionBarDrawerToggle {

        public DrawerToggle() {
            super(MainActivity.this, drawer, R.string.drawer_open, R.string.drawer_close);
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            super.onDrawerOpened(drawerView);
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            super.onDrawerClosed(drawerView);
        }
    }

    protected void closeDrawerIfOpen() {
        if (drawer.isDrawerOpen(navigationView)) {
            drawer.closeDrawer(navigationView);
        }
    }

    public void lockDrawer() {
        // Keeps the drawer closed; it can't be swiped open
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void noOp() {
    }

    /**
     * Starts MainActivity for result with request code 140000, initial_tab 4 and the given
     * sub_page, which handleSubPageIntent reads. The ExchangeDetails extra is stored under the key
     * that sub page 13 reads back. The bundle extra carries exchangeId for sub page 11,
     * giftGuideId for 44, and the args for 30 and 32 to 35.
     */
    public static void launch(Activity activity, ExchangeDetails exchangeDetails, int subPage, Bundle bundle) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("initial_tab", 4);
        intent.putExtra("sub_page", subPage);
        if (exchangeDetails != null) {
            intent.putExtra("models.http.ExchangeDetails", exchangeDetails);
        }
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        activity.startActivityForResult(intent, 140000);
    }

    /**
     * Routes by intent extras when no dynamic link was applied. On a restart it returns at once,
     * so launch extras are applied only from onCreate. Sub page 0 means no explicit target: the
     * context extra may pick a screen, otherwise initial_tab is selected and an update check runs.
     */
    private void handleSubPageIntent(boolean isRestart) {
        if (isRestart) {
            return;
        }
        Intent intent = getIntent();
        int subPage = intent.getIntExtra("sub_page", 0);
        if (subPage == 0) {
            boolean selectInitialTab = true;
            String context = intent.getStringExtra("context");
            if ("wish".equals(context)) {
                // For context "wish", AppLink path segments 0 and 2 must parse as ints. For
                // example, path /12/x/34 gives MeFragment param2 12 and param3 34.
                List<String> pathSegments = Uri.parse(intent.getStringExtra("AppLink")).getPathSegments();
                selectTabWithArgs(0, 0, null, Integer.parseInt(pathSegments.get(0)), Integer.parseInt(pathSegments.get(2)));
                mTabBar.updateSelectedState(0);
                selectInitialTab = false;
            } else if ("conversation".equals(context)) {
                Uri uri = Uri.parse(intent.getStringExtra("AppLink"));
                String conversationId = uri.getPathSegments().get(0);
                String fragment = uri.getFragment();
                // Any URI fragment is re-attached to the id, so conversation 7 with fragment m3
                // becomes "7#m3".
                selectTabWithArgs(0, -1111, !TextUtils.isEmpty(fragment) ? conversationId + "#" + fragment : conversationId, 0, 0);
                mTabBar.updateSelectedState(0);
                selectInitialTab = false;
            } else if ("exchange".equals(context)) {
                Uri uri = Uri.parse(intent.getStringExtra("AppLink"));
                List<String> pathSegments = uri.getPathSegments();
                // A first path segment of "annual" also opens CreateExchangeActivity with the
                // group query values. In either case the exchanges tab is then shown with the
                // exchangeId query value.
                if (!CollectionUtils.isEmpty(pathSegments) && "annual".equals(pathSegments.get(0))) {
                    CreateExchangeActivity.start(this, 1, uri.getQueryParameter("groupId"), uri.getQueryParameter("groupName"));
                }
                selectTabWithArgs(1, 11, uri.getQueryParameter("exchangeId"), 0, 0);
                mTabBar.updateSelectedState(1);
                selectInitialTab = false;
            }
            if (selectInitialTab) {
                mTabBar.selectTab(intent.getIntExtra("initial_tab", 0));
                checkForUpdate();
            }
        } else if (-1 == subPage || -111 == subPage || -1111 == subPage || -111111 == subPage
                || -1111111 == subPage || -11111111 == subPage) {
            // The negative codes in this condition all open the Me tab. A sub page matched by no
            // branch, for example 2, changes nothing.
            selectTabWithSubPage(0, subPage);
            mTabBar.updateSelectedState(0);
        } else if (1 == subPage) {
            mTabBar.selectTab(1);
        } else if (11 == subPage) {
            // Sub pages 11 and 44 read values from the "bundle" extra, so the intent must carry
            // that bundle, as launch adds when it is given one.
            showTabFragment(1, subPage, intent.getBundleExtra("bundle").getString("exchangeId"), 0, 0, null);
            mTabBar.updateSelectedState(1);
        } else if (14 == subPage) {
            showTabFragment(1, subPage, null, 0, 0, null);
            mTabBar.updateSelectedState(1);
        } else if (30 == subPage || 32 == subPage || 33 == subPage || 34 == subPage || 35 == subPage) {
            showTabFragment(3, subPage, null, 0, 0, intent.getBundleExtra("bundle"));
            mTabBar.updateSelectedState(3);
        } else if (5 == subPage) {
            mTabBar.selectTab(5);
        } else if (13 == subPage) {
            // The extra is stored before the tab is built, because showTabFragment passes the
            // field to ExchangeFragment.newInstance.
            exchangeDetails = intent.getParcelableExtra("models.http.ExchangeDetails");
            selectTabWithSubPage(1, subPage);
            mTabBar.updateSelectedState(1);
        } else if (12 == subPage) {
            selectTabWithSubPage(1, subPage);
            mTabBar.updateSelectedState(1);
        } else if (4 == subPage) {
            mTabBar.selectTab(4);
        } else if (44 == subPage) {
            showTabFragment(4, 44, null, intent.getBundleExtra("bundle").getInt("giftGuideId"), 0, null);
            mTabBar.updateSelectedState(4);
        } else if (45 == subPage) {
            Bundle args = new Bundle();
            args.putBoolean("openGiftGuides", true);
            showTabFragment(4, subPage, null, 0, 0, args);
            mTabBar.updateSelectedState(4);
        }
    }

    /**
     * Skipped below API 21; otherwise it fetches update info and hands it to startUpdateFlow. Only
     * the initial-tab path of handleSubPageIntent calls it.
     */
    private void checkForUpdate() {
        if (21 > Build.VERSION.SDK_INT) {
            return;
        }
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> startUpdateFlow(appUpdateManager, appUpdateInfo));
    }

    /**
     * Keeps the drawer indicator in step with each toolbar config. When it is disabled, the
     * toolbar click listener set in onCreate calls the fragment's handleBack instead of opening
     * the drawer.
     */
    @Override
    public void setToolbarTitle(ToolbarConfig config) {
        super.setToolbarTitle(config);
        drawerToggle.setDrawerIndicatorEnabled(config.getNavigationIndicator());
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_drawer_tabs;
    }

    private void selectTab(int tabId) {
        selectTabWithSubPage(tabId, 0);
    }

    private void selectTabWithSubPage(int tabId, int subPage) {
        selectTabWithArgs(tabId, subPage, null, 0, 0);
    }

    /**
     * selectTab, selectTabWithSubPage and selectTabWithArgs fill defaults (sub page 0, null param,
     * zero ints, null args) and all end in showTabFragment.
     */
    private void selectTabWithArgs(int tabId, int subPage, String param, int param2, int param3) {
        showTabFragment(tabId, subPage, param, param2, param3, null);
    }

    /**
     * param is used as a string id, search text or image URL; param2 and param3 are ints; args is
     * an extra bundle. Which of these matter depends on the tab: tab 3 takes only subPage and
     * args, and tab 5 takes none. Tab ids without a case, such as 2, get a plain MeFragment.
     */
    private void showTabFragment(int tabId, int subPage, String param, int param2, int param3, Bundle args) {
        FragmentManager fm = getSupportFragmentManager();

        // Only a plain reselect (sub page 0) of the highlighted tab is skipped. Any sub page
        // rebuilds, and tab 1 also rebuilds when its child container doesn't hold the landing
        // fragment.
        if (tabId == mTabBar.getSelectedItem() && subPage == 0 && !needsExchangesLanding(tabId, fm)) {
            // Already showing the fragment.  Don't double load
            return;
        }

        FragmentTransaction ft = fm.beginTransaction();

        // Slide direction follows tab order. Moving to a higher index, for example 1 to 4, enters
        // from the right; anything else, including the same tab, enters from the left.
        if (tabId > mTabBar.getSelectedItem()) {
            ft.setCustomAnimations(R.anim.fragment_slide_from_right, R.anim.fragment_slide_to_left,
                    R.anim.fragment_slide_from_right, R.anim.fragment_slide_to_left);
        } else {
            ft.setCustomAnimations(R.anim.fragment_slide_from_left, R.anim.fragment_slide_to_right,
                    R.anim.fragment_slide_from_left, R.anim.fragment_slide_to_right);
        }

        FragmentNavigator newMainFragment;
        switch (tabId) {
            case 0:
                newMainFragment = MeFragment.newInstance(subPage, param2, param3, param);
                break;
            case 1:
                newMainFragment = ExchangeFragment.newInstance(subPage, exchangeDetails, param, args);
                break;
            case 3:
                newMainFragment = FriendsRootFragment.newInstance(subPage, args);
                break;
            case 4:
                // A reload clears SessionManager state and queues removal of both the hidden copy
                // and a visible shop fragment before a new one is made. Otherwise the kept
                // shopFragment is reused with its old arguments.
                if (shouldReloadShop(subPage)) {

                    SessionManager.getInstance().clearState();

                    if (shopFragment != null) {
                        ft.remove(shopFragment);
                        shopFragment = null;
                    }
                    if (currentFragment instanceof ShopFragment) {
                        ft.remove(currentFragment);
                        currentFragment = null;
                    }
                    newMainFragment = ShopFragment.newInstance(subPage, param, param2, args);
                } else {
                    newMainFragment = shopFragment;
                }
                break;
            case 5:
                imageViewTabActivityUnread.setVisibility(View.GONE);
                newMainFragment = ActivityFeedFragment.newInstance();
                break;
            default:
                newMainFragment = new MeFragment();
                break;
        }
        // The shop fragment is kept hidden instead of being removed
        if (currentFragment instanceof ShopFragment) {
            shopFragment = (ShopFragment) currentFragment;
            ft.hide(shopFragment);
        }

        // The outgoing fragment is removed unless it is the shop, which was hidden just above. An
        // incoming shop is shown if a hidden copy exists; any other fragment is added to the
        // container.
        FragmentNavigator oldFragment = currentFragment;
        currentFragment = newMainFragment;
        if (oldFragment != null && !(oldFragment instanceof ShopFragment)) {
            ft.remove(oldFragment);
        }

        if (currentFragment instanceof ShopFragment && shopFragment != null) {
            ft.show(shopFragment);
        } else {
            ft.add(R.id.main_content, newMainFragment);
        }

        // Congratulations screens are committed allowing state loss
        if ((1 == tabId && 13 == subPage)
                || (3 == tabId && -42 == subPage)) {

            // These two cases are reached from onActivityResult, for requests 200 and 300. Every
            // other case uses commit, which throws if the activity's state has already been saved.
            ft.commitAllowingStateLoss();
        } else {
            ft.commit();
        }
    }

    /**
     * A new shop fragment is built when none is kept, when SessionManager reports stale data, and
     * for sub pages 43 (search) and 44 (gift guide). A kept fragment would not receive the new
     * param for those two.
     */
    private boolean shouldReloadShop(int subPage) {
        return null == shopFragment || (43 == subPage) || (44 == subPage)
                || (SessionManager.getInstance().isDataStale());
    }

    /**
     * For tab 1 it looks in the main fragment's child container, so a fragment must already be in
     * R.id.main_content; for other tabs it returns false.
     */
    private boolean needsExchangesLanding(int tabId, FragmentManager fm) {
        if (1 == tabId) {
            Fragment mainFragment = fm.findFragmentById(R.id.main_content);
            Fragment f = mainFragment.getChildFragmentManager().findFragmentById(R.id.sub_main_content);
            return !(f instanceof ExchangesLandingFragment);
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExchangeEvents.ErrorEvent event) {
        if ((event.cause instanceof UnknownHostException) || (event.cause instanceof ConnectException)) {
            Toast.makeText(this, R.string.explain_unknown_host_exception, Toast.LENGTH_SHORT).show();
        } else if (event.message != null) {
            Toast.makeText(this, "Error: " + event.message, Toast.LENGTH_SHORT).show();
        }
        DialogHelper.hideProgress();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExchangeEvents.TabNavigationEvent event) {
        selectTabWithSubPage(event.tab, event.subPage);
        mTabBar.updateSelectedState(event.tab);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExchangeEvents.AccountSwitchedEvent event) {
        SessionManager.getInstance().logout();

        AppCleaner.clearAll();

        setResult(2900);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EditableWishlistsResponse event) {
        if (!"MAIN_ACTIVITY".equals(event.requester)) {
            return;
        }

        if (event.Succeeded) {
            final List<WishList> wishlists = event.Wishlists;
            if (wishlists.size() == 1) {
                uploadPhoto(wishlists.get(0).getValue(), photoFile);
            } else {
                DialogHelper.showChoices(this, wishlists, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        uploadPhoto(wishlists.get(which).getValue(), photoFile);
                    }
                });
            }
        } else {
            DialogHelper.hideProgress();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExchangeEvents.StatisticsUpdateEvent event) {
        // Get a Realm instance for this thread
        Realm realm = Realm.getDefaultInstance();
        // executeTransaction runs synchronously on the main thread, and the instance is closed
        // right after because each getDefaultInstance must be paired with a close.
        realm.executeTransaction(transactionRealm -> updateAccountStatistics(event, transactionRealm));
        realm.close();
    }

    /**
     * Hands the first AccountStatistics row, or null if there is none, to the event; the row
     * belongs to the transaction's Realm.
     */
    private static void updateAccountStatistics(ExchangeEvents.StatisticsUpdateEvent event, Realm transactionRealm) {
        final AccountStatistics statisticsFromDb = transactionRealm.where(AccountStatistics.class).findFirst();
        event.setStatistics(statisticsFromDb);
    }

    @Override
    public void onCreateExchangeRequested() {
        startActivity(new Intent(MainActivity.this, CreateExchangeActivity.class));
    }

    @Override
    public void onExchangeLandingRequested() {
        // exchangeDetails is cleared only after the tab is built, so ExchangeFragment for sub page
        // 11 still receives the previous details.
        selectTabWithSubPage(1, 11);
        mTabBar.updateSelectedState(1);
        exchangeDetails = null;
    }

    @Override
    public void onSelectFriendsTab() {
        mTabBar.selectTab(3);
    }

    @Override
    public void onShopRequested() {
        // Unlike onExchangeLandingRequested, the details are cleared before the tab is built.
        exchangeDetails = null;
        selectTab(4);
        mTabBar.updateSelectedState(4);
    }

    @Override
    public void openShopSearch(String search) {
        // The search text goes in as the string param on sub page 43, which shouldReloadShop
        // treats as needing a new ShopFragment.
        selectTabWithArgs(4, 43, search, 0, 0);
        mTabBar.updateSelectedState(4);
    }

    @Override
    public void onAddWishRequested() {
        // Request 6000 comes back to onActivityResult, which shows a prompt 100 ms after
        // RESULT_OK.
        AddLinkOrTextWishActivity.startForResult(MainActivity.this, 6000, null, null,
                null, null, null, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (100 == requestCode) {

            // load existing wishlists and present a choice if more than 1
            if (Activity.RESULT_OK == resultCode) {

                DialogHelper.showProgress(this);
                // A null file means the photo couldn't be copied, so the dialog is hidden and
                // nothing is uploaded. Without a chosen list, the user's lists are requested, and
                // the EditableWishlistsResponse handler continues from there.
                photoFile = savePhotoFromResult(data, "temp_photo_wish.jpg");
                if (null == photoFile) {
                    DialogHelper.hideProgress();
                    return;
                }

                if (null == wishList) {

                    AdminApi.getInstance().getWishlists("MAIN_ACTIVITY", SessionManager.getInstance().getUserId());

                } else {
                    uploadPhoto(wishList.getValue(), photoFile);
                }
            }
        } else if (200 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                // Result code 3003 is left for this activity's own caller. The returned exchange
                // details feed the congratulations sub page 13 on tab 1.
                setResult(3003);
                exchangeDetails = data.getParcelableExtra("exchangeDetails");
                selectTabWithSubPage(1, 13);
                mTabBar.updateSelectedState(1);
            }
        } else if (300 == requestCode) {

            if (Activity.RESULT_OK == resultCode) {
                // For request 300, OK starts exchange creation again, 3001 shows tab 3 sub page
                // -42, and 3002 goes back after 100 ms.
                CreateExchangeActivity.start(this, 1, null, null);

            } else if (3001 == resultCode) {

                selectTabWithSubPage(3, -42);
                mTabBar.updateSelectedState(3);

            } else if (3002 == resultCode) {

                mTabBar.postDelayed(this::onBackPressed, 100);
            }
        } else if (5000 == requestCode) {

            if (Activity.RESULT_OK == resultCode) {
                mTabBar.postDelayed(this::showRatingPrompt, 100);
            }
        } else if (6000 == requestCode) {

            if (Activity.RESULT_OK == resultCode) {
                mTabBar.postDelayed(this::showSharePrompt, 100);
            }
        } else if (6100 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {

                ViewUtils.showToast(this, R.string.wish_added);
                mTabBar.postDelayed(this::showWishAddedPrompt, 100);
            }
        } else if (41 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                // Request 41 is the update flow from startUpdateFlow. After it is accepted, a new
                // AppUpdateManager listens for install-state changes.
                AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);
                appUpdateManager.registerListener(new InstallStateUpdatedListener() {
                                                      @Override
                                                      public void onStateUpdate(InstallState state) {
                                                          // The listener stays registered until the download
                                                          // ends. onResume's check via onUpdateDownloaded covers
                                                          // a download that finishes in the background.
                                                          if (11 == state.installStatus()) {
                                                              // The anonymous listener unregisters itself through
                                                              // this when status 11, 5 or 6 arrives; only 11 also
                                                              // shows the restart snackbar.
                                                              appUpdateManager.unregisterListener(this);
                                                              showUpdateSnackbar();
                                                          } else if (5 == state.installStatus() || 6 == state.installStatus()) {
                                                              appUpdateManager.unregisterListener(this);
                                                          }
                                                      }
                                                  }
                );
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Without a session it shows a toast, opens StartupActivity and finishes before any view
        // is wired. After that come the fragment callbacks, drawer toggle, drawer lock, menu
        // listener, toolbar click and tab listener. Link handling runs only on a fresh start,
        // because on recreation the fragment manager restores the fragments.
        super.onCreate(savedInstanceState);

        if (!SessionManager.getInstance().isSignedIn()) {
            Toast.makeText(this, "You need to sign in first.", Toast.LENGTH_SHORT).show();
            StartupActivity.start(this);
            finish();
            return;
        }

        // Tracks whether a congratulations or wishing-for fragment is on screen: resuming one sets
        // inCongratsFlow, and destroying its view clears it. onStart registers these callbacks
        // recursively, so fragments nested inside the tab fragments are seen too.
        backStackListener = new FragmentManager.FragmentLifecycleCallbacks() {

            @Override
            public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
                if (f instanceof CreateExchangeCongratulationsFragment ||
                        f instanceof CreateExchangeWhatAreYouWishingForFragment) {
                    inCongratsFlow = false;
                }
            }

            @Override
            public void onFragmentResumed(FragmentManager fm, Fragment f) {
                if (f instanceof CreateExchangeCongratulationsFragment ||
                        f instanceof CreateExchangeWhatAreYouWishingForFragment) {
                    inCongratsFlow = true;
                }
            }
        };

        drawerToggle = new DrawerToggle();
        drawer.setDrawerListener(drawerToggle);
        lockDrawer();

        navigationView.setNavigationItemSelectedListener(navigationListener);

        if (null != toolbar) {
            // With the indicator enabled, the icon opens the drawer. Otherwise it acts as back
            // through the current fragment, which is looked up by container id if the field is
            // null.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (drawerToggle.isDrawerIndicatorEnabled()) {
                        drawer.openDrawer(navigationView);
                    } else {
                        if (currentFragment == null) {
                            currentFragment = (FragmentNavigator) getSupportFragmentManager().findFragmentById(R.id.main_content);
                        }
                        currentFragment.handleBack();
                    }
                }
            });
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        // A tab chosen on the tab bar clears exchangeDetails first, so ExchangeFragment gets null
        // details and sub page 0.
        mTabBar.setSelectionChangedListener(new CustomTabBarLayout.TabSelectionListener() {
            @Override
            public void onSelectionChanged(int tabId) {
                exchangeDetails = null;
                selectTab(tabId);
            }
        });

        if (savedInstanceState != null) {
            // the activity is being re-created.
            return;
        }

        // Handle dynamic links, if applicable
        handleIncomingLink(false);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Synced after restore so the toggle icon matches the drawer's open or closed state.
        drawerToggle.syncState();
    }

    @Override
    protected void onRestart() {
        // Runs when the activity returns from being stopped. It cleans data through AppCleaner,
        // posts AppRestartedEvent on EventBus, and checks for a new dynamic link. Passing true
        // makes handleSubPageIntent skip the launch extras.
        super.onRestart();

        AppCleaner.clean();
        EventBus.getDefault().post(new ExchangeEvents.AppRestartedEvent());
        Log.d(getClass().getSimpleName(), "onRestart: !!!!!!!!!!!!!!");

        // See if the restart was the result of a dynamic link
        handleIncomingLink(true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The return-to-account bar is re-evaluated from SessionManager on every resume.
        if (SessionManager.getInstance().hasReturnAccount()) {
            linearLayoutReturnToMyAccount.setVisibility(View.VISIBLE);
        } else {
            linearLayoutReturnToMyAccount.setVisibility(View.GONE);
        }

        // The token fetch, unread count and downloaded-update check all run on each resume. The
        // unread callback ignores failures and null-checks the badge view; a count above 0 shows
        // the dot.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> onFcmTokenReceived(task));
        ApiClient.getApi().getUnreadCount().enqueue(new Callback<CountModel>() {
            @Override
            public void onFailure(Call<CountModel> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<CountModel> call, Response<CountModel> response) {
                if (response.isSuccessful() && (null != imageViewTabActivityUnread)) {
                    CountModel model = response.body();
                    if (0 < model.count) {
                        imageViewTabActivityUnread.setVisibility(View.VISIBLE);
                    } else {
                        imageViewTabActivityUnread.setVisibility(View.GONE);
                    }
                }
            }
        });

        // An installStatus of 11 here shows the same restart snackbar as the listener registered
        // in onActivityResult.
        if (21 <= android.os.Build.VERSION.SDK_INT) {
            AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener((appUpdateInfo) -> onUpdateDownloaded(appUpdateInfo));
        }
    }

    /**
     * Runs on the thread started in onFcmTokenReceived, which starts it only after the task
     * succeeded, so getResult has a value.
     */
    private static void saveFcmToken(Task<String> task) {
        KeyboardUtils.registerPushToken(task.getResult());
    }

    /**
     * A failed token task has its exception recorded, if there is one, and stops there. A
     * successful one registers the token off the main thread.
     */
    private static void onFcmTokenReceived(Task<String> task) {
        if (!task.isSuccessful()) {
            Exception exception = task.getException();
            if (null != exception) {
                FirebaseCrashlytics.getInstance().recordException(exception);
            }
            return;
        }
        new Thread(() -> saveFcmToken(task)).start();
    }

    private FragmentManager.FragmentLifecycleCallbacks backStackListener;
    /**
     * When true, back leaves for tab 1 sub page -1 instead of asking the current fragment.
     */
    private boolean inCongratsFlow;

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so fragment changes while the activity is
        // stopped don't update inCongratsFlow.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(backStackListener, true);
    }

    @Override
    public void onStop() {
        getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(backStackListener);
        super.onStop();
    }

    @Override
    public void onShopTabReselected() {
        // When tab 4 is already selected, a ShopRefreshEvent is posted for the shop to handle;
        // otherwise the shop tab is opened with sub page 0.
        if (4 == mTabBar.getSelectedItem()) {
            EventBus.getDefault().post(new ExchangeEvents.ShopRefreshEvent());
        } else {
            selectTabWithSubPage(4, 0);
            mTabBar.updateSelectedState(4);
        }
    }

    private void onUpdateDownloaded(AppUpdateInfo appUpdateInfo) {
        if (11 == appUpdateInfo.installStatus()) {
            showUpdateSnackbar();
        }
    }

    private void completeUpdate(View v) {
        // Called from the snackbar action; completeUpdate asks Play to install the downloaded
        // update and restart the app.
        AppUpdateManagerFactory.create(this).completeUpdate();
    }

    private void showUpdateSnackbar() {
        // With LENGTH_INDEFINITE the Restart action stays on screen until it is used or replaced.
        Snackbar
                .make(findViewById(R.id.main_content_wrapper), "An update has just been downloaded.", Snackbar.LENGTH_INDEFINITE)
                .setAction("Restart", (view) -> completeUpdate(view))
                .setActionTextColor(ResourcesCompat.getColor(getResources(), android.R.color.white, getTheme()))
                .show();
    }

    /**
     * Sends the file as multipart field "file" with type image/jpeg, and the other five upload
     * fields are null. On any response the dialog is hidden and photoFile cleared. Success then
     * shows a toast, posts the rating prompt after 100 ms, and posts WishAddedEvent before
     * WishesChangedEvent.
     */
    protected void uploadPhoto(String wishlistId, File photoFile) {

        DialogHelper.showProgress(this);

        RequestBody photoRequestBody =
                RequestBody.create(MediaType.parse("image/jpeg"), photoFile);

        MultipartBody.Part photoPart =
                MultipartBody.Part.createFormData("file", photoFile.getName(), photoRequestBody);

        ApiClient.getApi().uploadWishPhoto(wishlistId, null, null,
                null, null, null, photoPart)
                .enqueue(new ApiCallback<Void>(this) {

                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {

                        DialogHelper.hideProgress();
                        MainActivity.this.photoFile = null;
                        if (!response.isSuccessful()) {
                            Toast.makeText(MainActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        ViewUtils.showToast(MainActivity.this, R.string.wish_added);

                        mTabBar.postDelayed(() -> showRatingPrompt(), 100);

                        EventBus.getDefault().post(new ExchangeEvents.WishAddedEvent());
                        EventBus.getDefault().post(new ExchangeEvents.WishesChangedEvent());
                    }
                });
    }

    public void openGiftGuide(int giftGuideId, String imageUrl) {
        // The image URL travels as the string param and the guide id as param2 on sub page 44,
        // which always rebuilds the shop.
        selectTabWithArgs(4, 44, imageUrl, giftGuideId, 0);
        mTabBar.updateSelectedState(4);
    }

    @Override
    public void onExchangeViewRequested() {
        // Needs exchangeDetails to be set already, for example from request 200 or sub page 13;
        // its numeric Id is translated to a key before the exchange opens.
        DialogHelper.showProgress(this);
        translateAndOpenExchange(exchangeDetails.Id, false);
    }

    @Override
    public void onDrawRestrictionsRequested() {
        DialogHelper.showProgress(this);
        translateAndOpenExchange(exchangeDetails.Id, true);
    }

    @Override
    public void onCloseRequested() {
        closeScreen();
    }

    @Override
    public void openWebView() {
        WebViewActivity.start(MainActivity.this, wishList, 5000);
    }

    @Override
    protected boolean handleBackNavigation() {

        if (inCongratsFlow) {
            exchangeDetails = null;
            selectTabWithSubPage(1, -1);
            mTabBar.updateSelectedState(1);
            return true;
        }

        if (currentFragment == null) {

            currentFragment = (FragmentNavigator) getSupportFragmentManager().findFragmentById(R.id.main_content);
        }

        if (currentFragment == null) {
            List<Fragment> flist = getSupportFragmentManager().getFragments();
            StringBuilder sb = new StringBuilder();
            sb.append("fragments:\n");
            for (Fragment f : flist) {
                sb.append("- ").append(f);
            }

            FirebaseCrashlytics.getInstance().log(sb.toString());
            RuntimeException exception = new RuntimeException("mCurFragment is null!");
            FirebaseCrashlytics.getInstance().recordException(exception);
            return super.handleBackNavigation();
        }

        FragmentNavigator fr = currentFragment;
        // The keyboard is hidden only when the fragment itself handled back.
        if (fr.handleBack()) {
            KeyboardUtils.hideKeyboard(this);
            return true;
        }

        return super.handleBackNavigation();
    }

    public void showAddWishDialog() {
        showAddWishDialogFor(null);
    }

    public void showAddWishDialogFor(WishList wishList) {
        // Stores the list for the later photo result and openWebView. The dialog receives the
        // list's value, the same value uploadPhoto uses as wishlist id, or null.
        this.wishList = wishList;
        AddWishDialogFragment
                .newInstance(wishList == null ? null : wishList.getValue())
                .show(getSupportFragmentManager(), "AddWishDialogFragment");
    }

    /**
     * Exchange shown on tab 1. showTabFragment reads it for every ExchangeFragment, and the invite
     * and draw-restriction handlers read its Id. It is cleared on user tab changes, shop requests
     * and backing out of the congratulations flow.
     */
    private ExchangeDetails exchangeDetails;

    @OnClick(R.id.linearLayoutReturnToMyAccount)
    void onClickReturnToMyAccount() {
        // returning to previous account.
        SwitchingToAccountDialogFragment dlg = SwitchingToAccountDialogFragment.newInstance(SessionManager.getInstance().getReturnAccount());
        dlg.show(getSupportFragmentManager(), "SwitchingToAccountDialogFragment");

        if (!SessionManager.getInstance().isAccountReady()) {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
        }

        // hide it after 3 seconds.
        mTabBar.postDelayed(() -> dismissSwitchingDialog(dlg), 3000);
    }

    /**
     * The event goes out through EventBus before the dialog closes, and dismissAllowingStateLoss
     * still works if state has been saved by then.
     */
    private static void dismissSwitchingDialog(SwitchingToAccountDialogFragment dlg) {
        ExchangeEvents.AccountSwitchedEvent eventC = new ExchangeEvents.AccountSwitchedEvent(false);
        EventBus.getDefault().post(eventC);

        dlg.dismissAllowingStateLoss();
    }

    /**
     * Copies the picked photo into a file of the app's cache, which the upload then sends.
     * Returns null when the photo cannot be read.
     */
    private File savePhotoFromResult(Intent data, String fileName) {
        // The fixed name means each pick overwrites the same cache file.
        File file = new File(getCacheDir(), fileName);
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read signals end of stream. RuntimeException is caught
            // as well as IOException, so those failures also yield null.
            for (int read; (read = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
            }
        } catch (IOException | RuntimeException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return null;
        }
        return file;
    }

    /**
     * Public entry points for fragments: openSuggestions, like searchWishes below, ends in
     * openShopSearch with sub page 43.
     */
    public void openAddWish() {
        showAddWishDialog();
    }

    public void openSuggestions(String search) {
        openShopSearch(search);
    }

    @Override
    public void onCreateYourWishList() {
        onAddWishRequested();
    }

    @Override
    public void onGoToGiftExchange() {
        onExchangeLandingRequested();
    }

    @Override
    public void onInviteMorePeople() {
        onExchangeViewRequested();
    }

    @Override
    public void onSetDrawRestrictions() {
        onDrawRestrictionsRequested();
    }

    @Override
    public void searchWishes(String search) {
        openShopSearch(search);
    }

    @Override
    public void startGiftExchange() {
        onCreateExchangeRequested();
    }

    @Override
    public void showFindBrivatoFriends() {
        onSelectFriendsTab();
    }
}
