/*
 * Holds typed references to every control of one inflated settings form: a toolbar, a ViewFlipper,
 * an image with an edit button, text fields, two LinearLayout groups, a currency input, four
 * checkboxes, a description field and a delete button. Both inflate overloads build the tree and
 * call bind. bind performs all 22 child lookups and passes them, with the root, to a constructor
 * that only stores them. The fields keep pointing at that one tree, so a new inflation needs a new
 * binding.
 */
package w5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivato.elfdroid.R;

import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.appcompat.widget.Toolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ExchangeSettingsBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final ViewFlipper layoutProgress;
    @NonNull
    public final ImageView imageViewExchangeImage;
    @NonNull
    public final FloatingActionButton fabExchangeEditImage;
    @NonNull
    public final EditText editTextTitle;
    @NonNull
    public final EditText editTextSignUpDate;
    @NonNull
    public final EditText editTextDate;
    @NonNull
    public final EditText editTextDeliveryType;
    /**
     * Same class as the root. The cast in bind applies only to the root, and this field gets
     * whichever LinearLayout carries its id.
     */
    @NonNull
    public final LinearLayout layoutParty;
    @NonNull
    public final EditText editTextPartyTime;
    /**
     * Declared as AutoCompleteTextView, a subclass of EditText, so callers can attach a suggestion
     * adapter. The view under this id must be at least that class.
     */
    @NonNull
    public final AutoCompleteTextView editTextPlace;
    @NonNull
    public final LinearLayout layoutMail;
    @NonNull
    public final EditText editTextMailAddress;
    @NonNull
    public final TextInputLayout textInputCurrency;
    /**
     * TextInputEditText is an EditText subclass, so this field is read and written like the other
     * text fields.
     */
    @NonNull
    public final TextInputEditText editTextBudget;
    @NonNull
    public final TextView textViewChangeCurrency;
    @NonNull
    public final CheckBox checkBoxCanInvite;
    /**
     * The four CheckBox fields share one type, so only the argument order in bind tells them
     * apart.
     */
    @NonNull
    public final CheckBox checkBoxLateSignup;
    @NonNull
    public final CheckBox checkBoxShipInternationally;
    @NonNull
    public final CheckBox checkBoxPriorExchanges;
    @NonNull
    public final EditText editTextDescription;
    @NonNull
    public final Button buttonDelete;

    /**
     * Only assigns. With 23 parameters, seven of them EditText and four CheckBox, position alone
     * matches each argument to its field.
     */
    private ExchangeSettingsBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull ViewFlipper layoutProgress, @NonNull ImageView imageViewExchangeImage, @NonNull FloatingActionButton fabExchangeEditImage, @NonNull EditText editTextTitle, @NonNull EditText editTextSignUpDate, @NonNull EditText editTextDate, @NonNull EditText editTextDeliveryType, @NonNull LinearLayout layoutParty, @NonNull EditText editTextPartyTime, @NonNull AutoCompleteTextView editTextPlace, @NonNull LinearLayout layoutMail, @NonNull EditText editTextMailAddress, @NonNull TextInputLayout textInputCurrency, @NonNull TextInputEditText editTextBudget, @NonNull TextView textViewChangeCurrency, @NonNull CheckBox checkBoxCanInvite, @NonNull CheckBox checkBoxLateSignup, @NonNull CheckBox checkBoxShipInternationally, @NonNull CheckBox checkBoxPriorExchanges, @NonNull EditText editTextDescription, @NonNull Button buttonDelete) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.layoutProgress = layoutProgress;
        this.imageViewExchangeImage = imageViewExchangeImage;
        this.fabExchangeEditImage = fabExchangeEditImage;
        this.editTextTitle = editTextTitle;
        this.editTextSignUpDate = editTextSignUpDate;
        this.editTextDate = editTextDate;
        this.editTextDeliveryType = editTextDeliveryType;
        this.layoutParty = layoutParty;
        this.editTextPartyTime = editTextPartyTime;
        this.editTextPlace = editTextPlace;
        this.layoutMail = layoutMail;
        this.editTextMailAddress = editTextMailAddress;
        this.textInputCurrency = textInputCurrency;
        this.editTextBudget = editTextBudget;
        this.textViewChangeCurrency = textViewChangeCurrency;
        this.checkBoxCanInvite = checkBoxCanInvite;
        this.checkBoxLateSignup = checkBoxLateSignup;
        this.checkBoxShipInternationally = checkBoxShipInternationally;
        this.checkBoxPriorExchanges = checkBoxPriorExchanges;
        this.editTextDescription = editTextDescription;
        this.buttonDelete = buttonDelete;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ExchangeSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExchangeSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false because true would make inflate return the parent, and bind would
        // then cast and search the wrong view.
        View root = inflater.inflate(R.layout.fragment_exchange_settings, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExchangeSettingsBinding bind(@NonNull View view) {
        // Each findViewById call takes the type of the parameter it fills. A swapped id of the
        // same class, such as editTextDate and editTextSignUpDate, compiles and runs yet binds the
        // wrong field, while a swap across classes throws ClassCastException. The root must be a
        // LinearLayout.
        return new ExchangeSettingsBinding((LinearLayout) view, view.findViewById(R.id.toolbar), view.findViewById(R.id.layoutProgress), view.findViewById(R.id.imageViewExchangeImage), view.findViewById(R.id.fabExchangeEditImage), view.findViewById(R.id.editTextTitle), view.findViewById(R.id.editTextSignUpDate), view.findViewById(R.id.editTextDate), view.findViewById(R.id.editTextDeliveryType), view.findViewById(R.id.layoutParty), view.findViewById(R.id.editTextPartyTime), view.findViewById(R.id.editTextPlace), view.findViewById(R.id.layoutMail), view.findViewById(R.id.editTextMailAddress), view.findViewById(R.id.textInputCurrency), view.findViewById(R.id.editTextBudget), view.findViewById(R.id.textViewChangeCurrency), view.findViewById(R.id.checkBoxCanInvite), view.findViewById(R.id.checkBoxLateSignup), view.findViewById(R.id.checkBoxShipInternationally), view.findViewById(R.id.checkBoxPriorExchanges), view.findViewById(R.id.editTextDescription), view.findViewById(R.id.buttonDelete));
    }
}
