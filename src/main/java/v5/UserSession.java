package v5;

import android.content.Context;
import android.content.SharedPreferences;

import net.openid.appauth.AuthState;

import org.json.JSONException;

/**
 * The signed-in user of both the current and the older screens: the sign-in state with its tokens,
 * the user's id, person id, email and first name, kept in preferences so they outlive the process.
 */
public class UserSession {
    private static UserSession instance;

    private final Context context;
    private final SharedPreferences preferences;

    private UserSession(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("user_session", Context.MODE_PRIVATE);
    }

    public static synchronized void initialize(Context context) {
        instance = new UserSession(context.getApplicationContext());
    }

    public static UserSession getInstance() {
        if (instance == null) {
            throw new IllegalStateException("UserSession.initialize has not run");
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public AuthState getAuthState() {
        String json = preferences.getString("auth_state", null);
        if (json != null) {
            try {
                return AuthState.jsonDeserialize(json);
            } catch (JSONException e) {
                preferences.edit().remove("auth_state").apply();
            }
        }
        return new AuthState();
    }

    public void setAuthState(AuthState authState) {
        preferences.edit().putString("auth_state", authState == null ? null : authState.jsonSerializeString()).apply();
    }

    public boolean isSignedIn() {
        return getAuthState().isAuthorized();
    }

    public String getAccessToken() {
        return getAuthState().getAccessToken();
    }

    public boolean hasAccessToken() {
        return getAccessToken() != null;
    }

    public String getUserId() {
        return preferences.getString("user_id", null);
    }

    public void setUserId(String userId) {
        preferences.edit().putString("user_id", userId).apply();
    }

    public String getEmail() {
        return preferences.getString("email", "");
    }

    public void setEmail(String email) {
        preferences.edit().putString("email", email).apply();
    }

    public long getPersonId() {
        return preferences.getLong("person_id", 0);
    }

    public void setPersonId(long personId) {
        preferences.edit().putLong("person_id", personId).apply();
    }

    public String getFirstName() {
        return preferences.getString("first_name", null);
    }

    public void setFirstName(String firstName) {
        preferences.edit().putString("first_name", firstName).apply();
    }

    public boolean isGetStartedShown() {
        return preferences.getBoolean("get_started_shown", false);
    }

    public void setGetStartedShown(boolean shown) {
        preferences.edit().putBoolean("get_started_shown", shown).apply();
    }

    /**
     * Forgets the cached copy of the user's email, so it is read again.
     */
    public void clearCache() {
        preferences.edit().remove("email").apply();
    }

    /**
     * Forgets the signed-in user; the flags that belong to the device stay.
     */
    public void signOut() {
        preferences.edit().remove("auth_state").remove("user_id").remove("email").remove("person_id").remove("first_name").remove("impersonating").remove("child_account").apply();
    }

    public boolean isTosAccepted() {
        return preferences.getBoolean("tos_accepted", false);
    }

    public void setTosAccepted(boolean accepted) {
        preferences.edit().putBoolean("tos_accepted", accepted).apply();
    }

    /**
     * Whether a parent is using one of their linked (child) accounts now.
     */
    public boolean isImpersonating() {
        return preferences.getBoolean("impersonating", false);
    }

    public void setImpersonating(boolean impersonating) {
        preferences.edit().putBoolean("impersonating", impersonating).apply();
    }

    /**
     * Whether the signed-in account is a child account managed by a parent.
     */
    public boolean isChildAccount() {
        return preferences.getBoolean("child_account", false);
    }

    public void setChildAccount(boolean childAccount) {
        preferences.edit().putBoolean("child_account", childAccount).apply();
    }

    public boolean hasSeenGiftsIGavePrompt() {
        return preferences.getBoolean("gifts_i_gave_prompt_seen", false);
    }

    public void setHasSeenGiftsIGavePrompt(boolean seen) {
        preferences.edit().putBoolean("gifts_i_gave_prompt_seen", seen).apply();
    }

    /**
     * The code that credits me for people my invitations bring: my user id.
     */
    public String getReferralCode() {
        return getUserId();
    }

    /** Whether I may still ask everyone I follow for a wish at once. */
    public boolean canRequestWishBulk() {
        return !preferences.getBoolean("wish_bulk_requested", false);
    }

    public void setWishBulkRequested(boolean requested) {
        preferences.edit().putBoolean("wish_bulk_requested", requested).apply();
    }
}
