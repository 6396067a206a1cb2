package e1;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import net.openid.appauth.AuthState;

import java.util.Date;

import core.ExchangeEvents;
import v5.UserSession;

/**
 * The older screens' session: the legacy auth token and the older screens' own flags. The
 * signed-in person (sign-in state, person id, email, first name) is the one UserSession keeps.
 */
public class SessionManager {
    private static SessionManager instance;

    private final Context context;
    private final SharedPreferences preferences;

    private SessionManager(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("elf_session", Context.MODE_PRIVATE);
    }

    public static synchronized SessionManager getInstance() {
        if (instance == null || instance.context != UserSession.getInstance().getContext()) {
            instance = new SessionManager(UserSession.getInstance().getContext());
        }
        return instance;
    }

    /**
     * Ends the session and tells the screens; the current screen closes so the start screen shows.
     */
    public static void handleExpiredSession(Activity activity) {
        getInstance().logout();
        ExchangeEvents.post(new ExchangeEvents.SessionEndedEvent());
        if (activity != null) {
            activity.finish();
        }
    }

    public boolean isLoggedIn() {
        return UserSession.getInstance().isSignedIn();
    }

    public void setAuthState(AuthState authState) {
        UserSession.getInstance().setAuthState(authState);
    }

    public long getUserId() {
        return UserSession.getInstance().getPersonId();
    }

    public void setPersonId(int personId) {
        UserSession.getInstance().setPersonId(personId);
    }

    public void setTokenExpiry(Date expiry) {
        preferences.edit().putLong("token_expiry", expiry == null ? 0 : expiry.getTime()).apply();
    }

    public String getAuthToken() {
        return preferences.getString("auth_token", null);
    }

    public void setAuthToken(String authToken) {
        preferences.edit().putString("auth_token", authToken).apply();
    }

    public String getFirstName() {
        return UserSession.getInstance().getFirstName();
    }

    public void setFirstName(String firstName) {
        UserSession.getInstance().setFirstName(firstName);
    }

    public void setEmail(String email) {
        UserSession.getInstance().setEmail(email);
    }

    public boolean isSwitchedAccount() {
        return hasReturnAccount();
    }

    public void setTourAccepted(boolean accepted) {
        preferences.edit().putBoolean("tour_accepted", accepted).apply();
    }

    public void logout() {
        preferences.edit().clear().apply();
        UserSession.getInstance().signOut();
    }

    public boolean isSignedIn() {
        return UserSession.getInstance().isSignedIn();
    }

    /**
     * The name of the account to return to while a linked (child) account is in use, or null.
     */
    public String getReturnAccount() {
        return preferences.getString("return_account", null);
    }

    public boolean hasReturnAccount() {
        return getReturnAccount() != null;
    }

    /**
     * Records the account to return to (its name) and its sign-in kept for the return; nulls clear both.
     */
    public void setReturnAccount(String name, String signIn) {
        preferences.edit().putString("return_account", name).putString("return_sign_in", signIn).apply();
    }

    public String getReturnSignIn() {
        return preferences.getString("return_sign_in", null);
    }

    public boolean isAccountReady() {
        return hasReturnAccount();
    }

    /**
     * True once cached screen data (the shop) should be loaded again.
     */
    public boolean isDataStale() {
        return preferences.getBoolean("data_stale", false);
    }

    public void clearState() {
        preferences.edit().remove("data_stale").apply();
    }

    /**
     * Whether a parent is using one of their child accounts now.
     */
    public boolean isChildAccount() {
        return hasReturnAccount();
    }

    /**
     * The shop's market (country code such as "US"); null until the user picks one.
     */
    public String getMarket() {
        return preferences.getString("market", null);
    }

    public void setMarket(String market) {
        preferences.edit().putString("market", market).apply();
    }

    public String getUserIdString() {
        return String.valueOf(getUserId());
    }

    public boolean shouldShowFollowMessage() {
        return preferences.getBoolean("show_follow_message", true);
    }

    public void setShowFollowMessage(boolean show) {
        preferences.edit().putBoolean("show_follow_message", show).apply();
    }

    public boolean shouldShowUnfollowMessage() {
        return preferences.getBoolean("show_unfollow_message", true);
    }

    public void setShowUnfollowMessage(boolean show) {
        preferences.edit().putBoolean("show_unfollow_message", show).apply();
    }

    /**
     * Signs out and opens the start screen afresh.
     */
    public static void logout(Activity activity) {
        getInstance().logout();
        if (activity != null) {
            activity.startActivity(new android.content.Intent(activity, com.brivato.BrivatoActivity.class)
                    .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK));
            activity.finish();
        }
    }
}
