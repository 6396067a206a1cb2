/*
 * Binds the mailing_address layout, exposing a Toolbar, a ViewAnimator, five address EditTexts, a
 * country EditText and a CountryCodePicker. bind looks up all nine children by id and passes them
 * in a fixed order to the private constructor, which only stores them. Both inflate overloads
 * produce a tree and call bind. Adding a field means adding a lookup in bind, a constructor
 * parameter and an assignment, all in matching order.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ViewAnimator;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import com.brivato.elfdroid.R;
import com.hbb20.CountryCodePicker;

public final class MailingAddressBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final Toolbar toolbar;
    /**
     * ViewAnimator is the superclass of ViewFlipper, so either widget with this id can be assigned
     * here.
     */
    @NonNull
    public final ViewAnimator mailingAddressForm;
    @NonNull
    public final EditText mailingAddressAddress1Input;
    @NonNull
    public final EditText mailingAddressAddress2Input;
    @NonNull
    public final EditText mailingAddressCityInput;
    @NonNull
    public final EditText mailingAddressStateInput;
    @NonNull
    public final EditText mailingAddressPostalCodeInput;
    /**
     * Country appears twice: this plain EditText and the CountryCodePicker below are separate
     * views with separate ids, and nothing in this class keeps them in sync.
     */
    @NonNull
    public final EditText editTextCountry;
    @NonNull
    public final CountryCodePicker mailingAddressCountry;

    /**
     * Arguments are taken by position; six share the EditText type, so swapping two of them in the
     * call from bind would still compile and bind the wrong fields.
     */
    private MailingAddressBinding(@NonNull View rootView, @NonNull Toolbar toolbar, @NonNull ViewAnimator mailingAddressForm, @NonNull EditText mailingAddressAddress1Input, @NonNull EditText mailingAddressAddress2Input, @NonNull EditText mailingAddressCityInput, @NonNull EditText mailingAddressStateInput, @NonNull EditText mailingAddressPostalCodeInput, @NonNull EditText editTextCountry, @NonNull CountryCodePicker mailingAddressCountry) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.mailingAddressForm = mailingAddressForm;
        this.mailingAddressAddress1Input = mailingAddressAddress1Input;
        this.mailingAddressAddress2Input = mailingAddressAddress2Input;
        this.mailingAddressCityInput = mailingAddressCityInput;
        this.mailingAddressStateInput = mailingAddressStateInput;
        this.mailingAddressPostalCodeInput = mailingAddressPostalCodeInput;
        this.editTextCountry = editTextCountry;
        this.mailingAddressCountry = mailingAddressCountry;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static MailingAddressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MailingAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false only supplies layout params; the branch below attaches,
        // and a true flag with a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.mailing_address, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MailingAddressBinding bind(@NonNull View rootView) {
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        // Every lookup here searches the whole tree, so children inside mailingAddressForm are
        // found without going through it.
        ViewAnimator mailingAddressForm = rootView.findViewById(R.id.mailingAddressForm);
        EditText mailingAddressAddress1Input = rootView.findViewById(R.id.mailingAddressAddress1Input);
        EditText mailingAddressAddress2Input = rootView.findViewById(R.id.mailingAddressAddress2Input);
        EditText mailingAddressCityInput = rootView.findViewById(R.id.mailingAddressCityInput);
        EditText mailingAddressStateInput = rootView.findViewById(R.id.mailingAddressStateInput);
        EditText mailingAddressPostalCodeInput = rootView.findViewById(R.id.mailingAddressPostalCodeInput);
        EditText editTextCountry = rootView.findViewById(R.id.editTextCountry);
        // The view with this id must be a CountryCodePicker or a subclass, or the assignment
        // throws ClassCastException.
        CountryCodePicker mailingAddressCountry = rootView.findViewById(R.id.mailingAddressCountry);
        // Argument order must match the constructor's parameter list exactly, since same-typed
        // EditTexts cannot be told apart by the compiler.
        return new MailingAddressBinding(rootView, toolbar, mailingAddressForm, mailingAddressAddress1Input, mailingAddressAddress2Input, mailingAddressCityInput, mailingAddressStateInput, mailingAddressPostalCodeInput, editTextCountry, mailingAddressCountry);
    }
}
