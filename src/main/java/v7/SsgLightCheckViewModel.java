/*
 * Holds the state of one quick-exchange run for the screens that share this view model. That state
 * is the chosen path, the selected and pending exchanges, the gifting details being edited, the
 * people with their draw rules, and a set of event channels. Nothing here calls the server:
 * screens read and write the fields and post values to the LiveData channels, which the host
 * observes. While exchange is null, exchange() and exchangeDetails give null,
 * getGiftExchangeMessage gives an empty string and isCreating is true. Collections are final and
 * returned directly, so callers change them in place.
 */
package v7;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brivato.elfdroid.models.http.v1.ExchangeCreateModel;
import com.brivato.elfdroid.models.http.v1.ExchangeModel;
import com.brivato.elfdroid.models.http.v1.InvitePersonModel;
import com.brivato.elfdroid.models.http.v1.UserModel;
import com.brivato.util.Resource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import t7.ExchangeRequest;

/**
 * The state of one run of the SSG-light flow (a quick exchange): the path chosen, the exchange, the
 * people in it, and the events its screens post for the host.
 */
public class SsgLightCheckViewModel extends ViewModel {

    /** The exchange the flow works on and whether it continues through the alternate steps. */
    public static class Details {
        private final ExchangeModel exchange;
        /**
         * exchangeDetails sets this true only for the SELECTED_EXCHANGE path.
         */
        private final boolean alternateFlow;

        public Details(ExchangeModel exchange, boolean alternateFlow) {
            this.exchange = exchange;
            this.alternateFlow = alternateFlow;
        }

        public ExchangeModel exchange() {
            return exchange;
        }

        public boolean isAlternateFlow() {
            return alternateFlow;
        }
    }

    /**
     * Null until the host sets it; exchangeDetails treats a null value like any path other than
     * SELECTED_EXCHANGE.
     */
    private SelectionType selectionType;
    private Exchange exchange;
    /**
     * Held apart from exchange; setting it changes none of the answers worked out from exchange.
     */
    private Exchange pending;
    private String themeId;
    /**
     * Stored on its own and not kept in step with the id of exchange.
     */
    private String exchangeId;
    /**
     * No method here assigns it, so getReferralSource returns the form built from the theme.
     */
    private String referralSource;
    private Object offer;
    private Object promo;
    private boolean loading;
    private boolean enabled;
    private boolean visible;
    private boolean allowed = true;
    /**
     * Starts true and no method here changes it, so isEditable answers true.
     */
    private boolean editable = true;
    private boolean giftYourself;
    private boolean hostExcluded;
    private boolean currentUserExcluded;
    private boolean hasEnoughParticipants;
    private boolean editMode;
    /**
     * One instance for the life of the view model; screens fill it in place.
     */
    private final ExchangeCreateModel exchangeCreateModel = new ExchangeCreateModel();

    /**
     * Insertion-ordered sets: ids come back in the order they were added, and adding an id twice
     * keeps one copy.
     */
    private final Set<String> checkedItems = new LinkedHashSet<>();
    private final Set<String> pendingItems = new LinkedHashSet<>();
    private final Set<String> failedItems = new LinkedHashSet<>();
    private final List<Object> results = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();
    private final List<InvitePersonModel> invitees = new ArrayList<>();
    private final List<UserModel> guests = new ArrayList<>();
    /**
     * Typed as Object so that both kinds fit; readers check each element's type, and loadFriends
     * keeps only the UserModel ones.
     */
    private final List<Object> participants = new ArrayList<>();
    /**
     * Also returned by inviteOptions, so edits through either name change the same set.
     */
    private final Set<String> excludedUserIds = new LinkedHashSet<>();
    private final Set<String> selectedDraws = new LinkedHashSet<>();
    /**
     * Keyed by user id and kept in insertion order.
     */
    private final Map<String, List<String>> allowedDraws = new LinkedHashMap<>();
    private final Map<String, List<String>> blockedDraws = new LinkedHashMap<>();

    /**
     * Event channels that the flow's screens post to and the host observes; the Unit-typed ones
     * signal only that something happened.
     */
    private final MutableLiveData<Resource<Unit>> changed = new MutableLiveData<>();
    private final MutableLiveData<Resource<Unit>> navigateSelection = new MutableLiveData<>();
    private final MutableLiveData<Resource<Unit>> navigateOther = new MutableLiveData<>();
    private final MutableLiveData<Resource<Unit>> showError = new MutableLiveData<>();
    private final MutableLiveData<Resource<Unit>> restrictionsDisabledEvent = new MutableLiveData<>();
    private final MutableLiveData<Resource<Unit>> restrictionsEnabledEvent = new MutableLiveData<>();
    private final MutableLiveData<Resource<Unit>> exchangeSelectedEvent = new MutableLiveData<>();
    private final MutableLiveData<Resource<String>> findGiftEvent = new MutableLiveData<>();
    private final MutableLiveData<Resource<Unit>> skipEvent = new MutableLiveData<>();
    private final MutableLiveData<Resource<Unit>> continueEvent = new MutableLiveData<>();
    /**
     * Returned by getContinueEvent, while continueEvent() returns the Unit channel above; the two
     * names are easy to mix up.
     */
    private final MutableLiveData<Resource<String>> giftingDetailsContinueEvent = new MutableLiveData<>();
    private final MutableLiveData<String> modelError = new MutableLiveData<>();
    private final MutableLiveData<Resource<ExchangeRequest>> submitEvent = new MutableLiveData<>();
    private final MutableLiveData<Resource<Unit>> proceedEvent = new MutableLiveData<>();
    private final MutableLiveData<Resource<Unit>> whooHooDoneEvent = new MutableLiveData<>();
    private final MutableLiveData<Resource<UserModel>> friendSelectedEvent = new MutableLiveData<>();
    private final MutableLiveData<Resource<Unit>> guestsUpdatedEvent = new MutableLiveData<>();
    private final MutableLiveData<Resource<Unit>> alternateFlowEvent = new MutableLiveData<>();
    private final MutableLiveData<Resource<Unit>> defaultFlowEvent = new MutableLiveData<>();
    private final MutableLiveData<Resource<Unit>> notEnoughParticipantsEvent = new MutableLiveData<>();
    private final MutableLiveData<Resource<UserModel>> selectedUser = new MutableLiveData<>();
    private final MutableLiveData<Resource<Unit>> result = new MutableLiveData<>();

    public SelectionType getSelectionType() { return selectionType; }

    public void setSelectionType(SelectionType selectionType) { this.selectionType = selectionType; }

    public Exchange getExchange() { return exchange; }

    public void setExchange(Exchange exchange) { this.exchange = exchange; }

    /** The exchange itself, or null before one is chosen or made. */
    public ExchangeModel exchange() { return exchange == null ? null : exchange.getExchange(); }

    /**
     * Same effect as setExchange; neither clears pending, exchangeId or the people collected so
     * far.
     */
    public void selectExchange(Exchange exchange) { this.exchange = exchange; }

    /** Without a chosen exchange the gifting details make a new one. */
    public boolean isCreating() { return exchange == null; }

    public void setEditMode(boolean editMode) { this.editMode = editMode; }

    /** The gifting details of the exchange the flow makes or changes. */
    public ExchangeCreateModel getExchangeCreateModel() { return exchangeCreateModel; }

    /** The ways the gifts can be given: at a party or by mail. */
    public List<String> getAvailableOptions() { return Arrays.asList("party", "mail"); }

    /** What the server said was wrong with the gifting details, if anything. */
    public MutableLiveData<String> getModelError() { return modelError; }

    /** The gifting details are done; carries the exchange date ("yyyy-MM-dd"). */
    public MutableLiveData<Resource<String>> getContinueEvent() { return giftingDetailsContinueEvent; }

    /**
     * Builds a new Details on each call, so a Details already held does not follow later changes
     * of exchange or selectionType.
     */
    public Details exchangeDetails() {
        // Example: NEW_EXCHANGE or HAS_ORGANIZED_EXCHANGES_AND_FRIENDS_OR_CHILD_ACCOUNTS, with an
        // exchange set, gives alternateFlow false.
        return exchange == null ? null : new Details(exchange.getExchange(), selectionType == SelectionType.SELECTED_EXCHANGE);
    }

    public Exchange getPending() { return pending; }

    public void setPending(Exchange pending) { this.pending = pending; }

    public String getThemeId() { return themeId; }

    public void setThemeId(String themeId) { this.themeId = themeId; }

    public String getExchangeId() { return exchangeId; }

    public void setExchangeId(String exchangeId) { this.exchangeId = exchangeId; }

    /**
     * Example: no source and themeId xmas give ssg-light-xmas; a null themeId gives ssg-light-null
     * through string concatenation.
     */
    public String getReferralSource() { return referralSource != null ? referralSource : "ssg-light-" + themeId; }

    public void setOffer(Object offer) { this.offer = offer; }

    public void setPromo(Object promo) { this.promo = promo; }

    /**
     * Changing these flags posts nothing; observers learn of a change only if a caller also posts
     * to a channel such as changed.
     */
    public boolean isLoading() { return loading; }

    public void setLoading(boolean loading) { this.loading = loading; }

    public boolean isEnabled() { return enabled; }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public boolean isVisible() { return visible; }

    public void setVisible(boolean visible) { this.visible = visible; }

    /**
     * Named getAllowed rather than isAllowed, so Kotlin reads it as the property allowed.
     */
    public boolean getAllowed() { return allowed; }

    public void setAllowed(boolean allowed) { this.allowed = allowed; }

    public boolean isEditable() { return editable; }

    public boolean giftYourself() { return giftYourself; }

    /**
     * A setter under another name; giftYourself() reads the value back.
     */
    public void updateGiftYourself(boolean giftYourself) { this.giftYourself = giftYourself; }

    public boolean isHostExcluded() { return hostExcluded; }

    public void setHostExcluded(boolean hostExcluded) { this.hostExcluded = hostExcluded; }

    public boolean isCurrentUserExcluded() { return currentUserExcluded; }

    public void setCurrentUserExcluded(boolean currentUserExcluded) { this.currentUserExcluded = currentUserExcluded; }

    /**
     * Only reports what a caller set; nothing here counts participants against a minimum or
     * against getSsgLimit.
     */
    public boolean hasEnoughParticipants() { return hasEnoughParticipants; }

    public void setHasEnoughParticipants(boolean hasEnoughParticipants) { this.hasEnoughParticipants = hasEnoughParticipants; }

    /** How the more-friends step offers people: the exchange's own members are left out. */
    public Set<String> inviteOptions() { return excludedUserIds; }

    public Set<String> getCheckedItems() { return checkedItems; }

    public Set<String> getPendingItems() { return pendingItems; }

    public Set<String> getFailedItems() { return failedItems; }

    public List<Object> getResults() { return results; }

    public List<String> getErrors() { return errors; }

    public List<InvitePersonModel> invitees() { return invitees; }

    public List<UserModel> guests() { return guests; }

    /** The people to invite: Brivato friends (UserModel) and people entered by name (InvitePersonModel). */
    public List<Object> participants() { return participants; }

    public Set<String> excludedUserIds() { return excludedUserIds; }

    public Set<String> getSelectedDraws() { return selectedDraws; }

    public Map<String, List<String>> getAllowedDraws() { return allowedDraws; }

    public Map<String, List<String>> getBlockedDraws() { return blockedDraws; }

    public MutableLiveData<Resource<Unit>> getChanged() { return changed; }

    public MutableLiveData<Resource<Unit>> getNavigateSelection() { return navigateSelection; }

    public MutableLiveData<Resource<Unit>> getNavigateOther() { return navigateOther; }

    public MutableLiveData<Resource<Unit>> getShowError() { return showError; }

    public MutableLiveData<Resource<Unit>> getRestrictionsDisabledEvent() { return restrictionsDisabledEvent; }

    public MutableLiveData<Resource<Unit>> getRestrictionsEnabledEvent() { return restrictionsEnabledEvent; }

    public MutableLiveData<Resource<Unit>> getExchangeSelectedEvent() { return exchangeSelectedEvent; }

    public MutableLiveData<Resource<String>> findGiftEvent() { return findGiftEvent; }

    public MutableLiveData<Resource<Unit>> skipEvent() { return skipEvent; }

    public MutableLiveData<Resource<Unit>> continueEvent() { return continueEvent; }

    public MutableLiveData<Resource<ExchangeRequest>> getSubmitEvent() { return submitEvent; }

    public MutableLiveData<Resource<Unit>> getProceedEvent() { return proceedEvent; }

    public MutableLiveData<Resource<Unit>> getWhooHooDoneEvent() { return whooHooDoneEvent; }

    public MutableLiveData<Resource<UserModel>> friendSelectedEvent() { return friendSelectedEvent; }

    public MutableLiveData<Resource<Unit>> guestsUpdatedEvent() { return guestsUpdatedEvent; }

    public MutableLiveData<Resource<Unit>> alternateFlowEvent() { return alternateFlowEvent; }

    public MutableLiveData<Resource<Unit>> defaultFlowEvent() { return defaultFlowEvent; }

    public MutableLiveData<Resource<Unit>> notEnoughParticipantsEvent() { return notEnoughParticipantsEvent; }

    public MutableLiveData<Resource<UserModel>> getSelectedUser() { return selectedUser; }

    public MutableLiveData<Resource<Unit>> getResult() { return result; }

    /** The most people a quick exchange takes. */
    public int getSsgLimit() { return 25; }

    /**
     * Fixed English text in the code, so it reads the same in every locale.
     */
    public String getWhooHooContent() {
        return "Your gift exchange is set up. Share the link so everyone can join and make a wish list.";
    }

    public String getWhooHooMessage() { return "Whoo-hoo!"; }

    /**
     * Example: an exchange titled Holiday Swap gives Join my gift exchange followed by the title
     * in curly double quotes; with no exchange the result is an empty string.
     */
    public String getGiftExchangeMessage() {
        ExchangeModel model = exchange();
        return model == null ? "" : "Join my gift exchange \u201c" + model.title + "\u201d";
    }

    /** The name of the person the signed-in one gives to, once names are drawn. */
    public String getRecipientName() { return recipientName; }

    /**
     * Accepts null as given; only the starting value is sure to be non-null.
     */
    public void setRecipientName(String recipientName) { this.recipientName = recipientName; }

    /**
     * Declared after its accessors but set when the object is made, so the getter returns an empty
     * string until a setter changes it.
     */
    private String recipientName = "";
}
