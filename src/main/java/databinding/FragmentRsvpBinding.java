/*
 * Binds the RSVP layout, rooted in a FrameLayout, to fifty-six child views covering the invitation
 * details, the join response form, a draw reveal, an address form, a gift-wish prompt, a children
 * section and a KonfettiView. bind casts the root and passes one findViewById result per
 * constructor parameter, evaluated left to right in field order, and the constructor only stores
 * them. A ViewSwitcher lets callers switch between two children, while the other sections are
 * plain views whose visibility the binding leaves to callers.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;
import nl.dionsegijn.konfetti.xml.KonfettiView;

import androidx.annotation.NonNull;

import com.brivato.elfdroid.R;

/**
 * Holds references only; nothing here changes visibility, text or state of the views it exposes.
 */
public final class FragmentRsvpBinding {
    @NonNull
    private final FrameLayout rootView;
    /**
     * A ViewSwitcher holds at most two children and shows one at a time, chosen by showNext,
     * showPrevious or setDisplayedChild.
     */
    @NonNull
    public final ViewSwitcher viewSwitcher;
    @NonNull
    public final ImageView imageViewBack;
    @NonNull
    public final ImageView imageViewExchangeImage;
    @NonNull
    public final TextView textViewExchangeTitle;
    @NonNull
    public final TextView textViewHostedBy;
    @NonNull
    public final TextView textViewYoureInvited;
    @NonNull
    public final TextView textViewWillYouBeJoining;
    @NonNull
    public final LinearLayout linearLayoutJoin;
    @NonNull
    public final TextView textViewWhoAreYou;
    /**
     * A Spinner shows nothing to pick until callers set an adapter on it.
     */
    @NonNull
    public final Spinner spinnerParticipants;
    /**
     * A RadioGroup keeps at most one RadioButton inside it checked; only the decline button is
     * bound by field, so other choices are read through getCheckedRadioButtonId.
     */
    @NonNull
    public final RadioGroup radioGroupResponse;
    @NonNull
    public final RadioButton radioButtonDecline;
    /**
     * MaterialCheckBox extends CheckBox, so isChecked and setOnCheckedChangeListener apply;
     * setChecked fires an attached listener.
     */
    @NonNull
    public final MaterialCheckBox checkBoxShipInternationally;
    @NonNull
    public final MaterialCheckBox checkBoxConsent;
    @NonNull
    public final Button buttonRsvp;
    @NonNull
    public final TextView textViewDrawingDateLabel;
    @NonNull
    public final TextView textViewDrawingDate;
    @NonNull
    public final TextView textViewExchangeDate;
    @NonNull
    public final TextView textViewBudget;
    @NonNull
    public final TextView textViewDescription;
    /**
     * A LinearLayout this class adds no children to; any joined-user rows are built and added by
     * callers.
     */
    @NonNull
    public final LinearLayout linearLayoutJoinedUsers;
    /**
     * Typed as plain View, so any view type under this id fits, but only View methods are
     * available without a cast.
     */
    @NonNull
    public final View layoutDrawReveal;
    @NonNull
    public final TextView textViewGuessWhat;
    /**
     * Separate from textViewYourDrawNotYetDrawn; the binding does not choose between them, so
     * showing one and hiding the other is up to callers.
     */
    @NonNull
    public final TextView textViewYouveDrawnName;
    @NonNull
    public final TextView textViewYourDrawNotYetDrawn;
    /**
     * Also a plain View; its inner image, initials and name are bound as separate fields below
     * rather than reached through it.
     */
    @NonNull
    public final View layoutDrawUser;
    @NonNull
    public final ImageView imageViewDrawImage;
    @NonNull
    public final TextView textViewDrawInitials;
    @NonNull
    public final TextView textViewDrawName;
    @NonNull
    public final Button buttonAcceptedDrawnNext;
    @NonNull
    public final LinearLayout linearLayoutJoinAddress;
    @NonNull
    public final TextView textViewAddressWelcome;
    /**
     * Five TextInputLayouts wrap address1, city, state, postal code and country, which can show
     * errors under their inputs; editTextAddress2 has no wrapper bound.
     */
    @NonNull
    public final TextInputLayout textInputLayoutAddress1;
    @NonNull
    public final EditText editTextAddress1;
    @NonNull
    public final EditText editTextAddress2;
    @NonNull
    public final TextInputLayout textInputLayoutCity;
    @NonNull
    public final EditText editTextCity;
    @NonNull
    public final TextInputLayout textInputLayoutState;
    @NonNull
    public final EditText editTextState;
    @NonNull
    public final TextInputLayout textInputLayoutPostalCode;
    @NonNull
    public final EditText editTextPostalCode;
    @NonNull
    public final TextInputLayout textInputLayoutCountry;
    @NonNull
    public final EditText editTextCountry;
    /**
     * CountryCodePicker from the hbb20 library is a country selection widget; the binding does not
     * link it to editTextCountry, so keeping the two in step is up to callers.
     */
    @NonNull
    public final CountryCodePicker countryCodePicker;
    @NonNull
    public final MaterialCheckBox checkBoxAddressConsent;
    @NonNull
    public final Button buttonRsvpAcceptAddress;
    /**
     * Another plain View section; its image, title and buttons follow as separate fields.
     */
    @NonNull
    public final View layoutWishForGifts;
    @NonNull
    public final ImageView imageViewGiftBox;
    @NonNull
    public final TextView textViewWishTitle;
    @NonNull
    public final Button buttonWishForGifts;
    @NonNull
    public final TextView textViewSkip;
    /**
     * linearLayoutChildren and linearLayoutChildCards are separate LinearLayouts; this class adds
     * no child cards, so callers fill the second one.
     */
    @NonNull
    public final LinearLayout linearLayoutChildren;
    @NonNull
    public final LinearLayout linearLayoutChildCards;
    @NonNull
    public final TextView textViewNoChildren;
    @NonNull
    public final Button buttonDone;
    /**
     * KonfettiView from the konfetti library draws particle animations and stays idle until
     * callers start one.
     */
    @NonNull
    public final KonfettiView konfettiView;

    /**
     * Private and storing only; bind is the sole caller, and any null passed in is kept as it is.
     */
    private FragmentRsvpBinding(@NonNull FrameLayout rootView, @NonNull ViewSwitcher viewSwitcher, @NonNull ImageView imageViewBack, @NonNull ImageView imageViewExchangeImage, @NonNull TextView textViewExchangeTitle, @NonNull TextView textViewHostedBy, @NonNull TextView textViewYoureInvited, @NonNull TextView textViewWillYouBeJoining, @NonNull LinearLayout linearLayoutJoin, @NonNull TextView textViewWhoAreYou, @NonNull Spinner spinnerParticipants, @NonNull RadioGroup radioGroupResponse, @NonNull RadioButton radioButtonDecline, @NonNull MaterialCheckBox checkBoxShipInternationally, @NonNull MaterialCheckBox checkBoxConsent, @NonNull Button buttonRsvp, @NonNull TextView textViewDrawingDateLabel, @NonNull TextView textViewDrawingDate, @NonNull TextView textViewExchangeDate, @NonNull TextView textViewBudget, @NonNull TextView textViewDescription, @NonNull LinearLayout linearLayoutJoinedUsers, @NonNull View layoutDrawReveal, @NonNull TextView textViewGuessWhat, @NonNull TextView textViewYouveDrawnName, @NonNull TextView textViewYourDrawNotYetDrawn, @NonNull View layoutDrawUser, @NonNull ImageView imageViewDrawImage, @NonNull TextView textViewDrawInitials, @NonNull TextView textViewDrawName, @NonNull Button buttonAcceptedDrawnNext, @NonNull LinearLayout linearLayoutJoinAddress, @NonNull TextView textViewAddressWelcome, @NonNull TextInputLayout textInputLayoutAddress1, @NonNull EditText editTextAddress1, @NonNull EditText editTextAddress2, @NonNull TextInputLayout textInputLayoutCity, @NonNull EditText editTextCity, @NonNull TextInputLayout textInputLayoutState, @NonNull EditText editTextState, @NonNull TextInputLayout textInputLayoutPostalCode, @NonNull EditText editTextPostalCode, @NonNull TextInputLayout textInputLayoutCountry, @NonNull EditText editTextCountry, @NonNull CountryCodePicker countryCodePicker, @NonNull MaterialCheckBox checkBoxAddressConsent, @NonNull Button buttonRsvpAcceptAddress, @NonNull View layoutWishForGifts, @NonNull ImageView imageViewGiftBox, @NonNull TextView textViewWishTitle, @NonNull Button buttonWishForGifts, @NonNull TextView textViewSkip, @NonNull LinearLayout linearLayoutChildren, @NonNull LinearLayout linearLayoutChildCards, @NonNull TextView textViewNoChildren, @NonNull Button buttonDone, @NonNull KonfettiView konfettiView) {
        this.rootView = rootView;
        this.viewSwitcher = viewSwitcher;
        this.imageViewBack = imageViewBack;
        this.imageViewExchangeImage = imageViewExchangeImage;
        this.textViewExchangeTitle = textViewExchangeTitle;
        this.textViewHostedBy = textViewHostedBy;
        this.textViewYoureInvited = textViewYoureInvited;
        this.textViewWillYouBeJoining = textViewWillYouBeJoining;
        this.linearLayoutJoin = linearLayoutJoin;
        this.textViewWhoAreYou = textViewWhoAreYou;
        this.spinnerParticipants = spinnerParticipants;
        this.radioGroupResponse = radioGroupResponse;
        this.radioButtonDecline = radioButtonDecline;
        this.checkBoxShipInternationally = checkBoxShipInternationally;
        this.checkBoxConsent = checkBoxConsent;
        this.buttonRsvp = buttonRsvp;
        this.textViewDrawingDateLabel = textViewDrawingDateLabel;
        this.textViewDrawingDate = textViewDrawingDate;
        this.textViewExchangeDate = textViewExchangeDate;
        this.textViewBudget = textViewBudget;
        this.textViewDescription = textViewDescription;
        this.linearLayoutJoinedUsers = linearLayoutJoinedUsers;
        this.layoutDrawReveal = layoutDrawReveal;
        this.textViewGuessWhat = textViewGuessWhat;
        this.textViewYouveDrawnName = textViewYouveDrawnName;
        this.textViewYourDrawNotYetDrawn = textViewYourDrawNotYetDrawn;
        this.layoutDrawUser = layoutDrawUser;
        this.imageViewDrawImage = imageViewDrawImage;
        this.textViewDrawInitials = textViewDrawInitials;
        this.textViewDrawName = textViewDrawName;
        this.buttonAcceptedDrawnNext = buttonAcceptedDrawnNext;
        this.linearLayoutJoinAddress = linearLayoutJoinAddress;
        this.textViewAddressWelcome = textViewAddressWelcome;
        this.textInputLayoutAddress1 = textInputLayoutAddress1;
        this.editTextAddress1 = editTextAddress1;
        this.editTextAddress2 = editTextAddress2;
        this.textInputLayoutCity = textInputLayoutCity;
        this.editTextCity = editTextCity;
        this.textInputLayoutState = textInputLayoutState;
        this.editTextState = editTextState;
        this.textInputLayoutPostalCode = textInputLayoutPostalCode;
        this.editTextPostalCode = editTextPostalCode;
        this.textInputLayoutCountry = textInputLayoutCountry;
        this.editTextCountry = editTextCountry;
        this.countryCodePicker = countryCodePicker;
        this.checkBoxAddressConsent = checkBoxAddressConsent;
        this.buttonRsvpAcceptAddress = buttonRsvpAcceptAddress;
        this.layoutWishForGifts = layoutWishForGifts;
        this.imageViewGiftBox = imageViewGiftBox;
        this.textViewWishTitle = textViewWishTitle;
        this.buttonWishForGifts = buttonWishForGifts;
        this.textViewSkip = textViewSkip;
        this.linearLayoutChildren = linearLayoutChildren;
        this.linearLayoutChildCards = linearLayoutChildCards;
        this.textViewNoChildren = textViewNoChildren;
        this.buttonDone = buttonDone;
        this.konfettiView = konfettiView;
    }

    /**
     * Returns the FrameLayout already typed, since bind cast it.
     */
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent, which works because attachToParent is then false.
     */
    @NonNull
    public static FragmentRsvpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent receives null from the one-argument overload; it must be non-null whenever
     * attachToParent is true.
     */
    @NonNull
    public static FragmentRsvpBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so the layout's own root comes back; parent only supplies
        // layout params.
        View root = inflater.inflate(R.layout.fragment_rsvp, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The given view must be this layout's FrameLayout root, or the cast below throws
     * ClassCastException.
     */
    @NonNull
    public static FragmentRsvpBinding bind(@NonNull View rootView) {
        // Arguments are matched by position to the constructor parameters, each findViewById
        // taking its type from that parameter; many fields share TextView, EditText, Button or
        // LinearLayout types, so a misordered lookup compiles but binds the wrong view, and a
        // wrong type throws ClassCastException here.
        return new FragmentRsvpBinding((FrameLayout) rootView,
                rootView.findViewById(R.id.viewSwitcher),
                rootView.findViewById(R.id.imageViewBack),
                rootView.findViewById(R.id.imageViewExchangeImage),
                rootView.findViewById(R.id.textViewExchangeTitle),
                rootView.findViewById(R.id.textViewHostedBy),
                rootView.findViewById(R.id.textViewYoureInvited),
                rootView.findViewById(R.id.textViewWillYouBeJoining),
                rootView.findViewById(R.id.linearLayoutJoin),
                rootView.findViewById(R.id.textViewWhoAreYou),
                rootView.findViewById(R.id.spinnerParticipants),
                rootView.findViewById(R.id.radioGroupResponse),
                rootView.findViewById(R.id.radioButtonDecline),
                rootView.findViewById(R.id.checkBoxShipInternationally),
                rootView.findViewById(R.id.checkBoxConsent),
                rootView.findViewById(R.id.buttonRsvp),
                rootView.findViewById(R.id.textViewDrawingDateLabel),
                rootView.findViewById(R.id.textViewDrawingDate),
                rootView.findViewById(R.id.textViewExchangeDate),
                rootView.findViewById(R.id.textViewBudget),
                rootView.findViewById(R.id.textViewDescription),
                rootView.findViewById(R.id.linearLayoutJoinedUsers),
                rootView.findViewById(R.id.layoutDrawReveal),
                rootView.findViewById(R.id.textViewGuessWhat),
                rootView.findViewById(R.id.textViewYouveDrawnName),
                rootView.findViewById(R.id.textViewYourDrawNotYetDrawn),
                rootView.findViewById(R.id.layoutDrawUser),
                rootView.findViewById(R.id.imageViewDrawImage),
                rootView.findViewById(R.id.textViewDrawInitials),
                rootView.findViewById(R.id.textViewDrawName),
                rootView.findViewById(R.id.buttonAcceptedDrawnNext),
                rootView.findViewById(R.id.linearLayoutJoinAddress),
                rootView.findViewById(R.id.textViewAddressWelcome),
                rootView.findViewById(R.id.textInputLayoutAddress1),
                rootView.findViewById(R.id.editTextAddress1),
                rootView.findViewById(R.id.editTextAddress2),
                rootView.findViewById(R.id.textInputLayoutCity),
                rootView.findViewById(R.id.editTextCity),
                rootView.findViewById(R.id.textInputLayoutState),
                rootView.findViewById(R.id.editTextState),
                rootView.findViewById(R.id.textInputLayoutPostalCode),
                rootView.findViewById(R.id.editTextPostalCode),
                rootView.findViewById(R.id.textInputLayoutCountry),
                rootView.findViewById(R.id.editTextCountry),
                rootView.findViewById(R.id.countryCodePicker),
                rootView.findViewById(R.id.checkBoxAddressConsent),
                rootView.findViewById(R.id.buttonRsvpAcceptAddress),
                rootView.findViewById(R.id.layoutWishForGifts),
                rootView.findViewById(R.id.imageViewGiftBox),
                rootView.findViewById(R.id.textViewWishTitle),
                rootView.findViewById(R.id.buttonWishForGifts),
                rootView.findViewById(R.id.textViewSkip),
                rootView.findViewById(R.id.linearLayoutChildren),
                rootView.findViewById(R.id.linearLayoutChildCards),
                rootView.findViewById(R.id.textViewNoChildren),
                rootView.findViewById(R.id.buttonDone),
                rootView.findViewById(R.id.konfettiView));
    }
}
