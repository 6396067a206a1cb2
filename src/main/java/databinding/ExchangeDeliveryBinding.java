/*
 * Exposes the views of the exchange_delivery layout: a toolbar and tab layout, mail-related and
 * party-related containers, text fields and labels, plus a next button and a skip label. bind
 * passes the inflated root straight to the private constructor. The constructor casts it to
 * LinearLayout and looks up all sixteen children by ID, in field order. inflate creates the tree
 * without attaching it, adds it to the parent if asked, then binds it, so both entry points
 * produce the same kind of binding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivato.elfdroid.R;

public final class ExchangeDeliveryBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    @NonNull
    public final com.google.android.material.tabs.TabLayout tabLayout;
    @NonNull
    public final android.widget.TextView textViewMailDescription;
    @NonNull
    public final android.widget.LinearLayout containerMail;
    @NonNull
    public final android.widget.TextView textViewAddVirtualHangoutLink;
    @NonNull
    public final android.widget.ImageView imageViewAddVirtualHangoutLink;
    @NonNull
    public final android.widget.LinearLayout linearLayoutByMail;
    @NonNull
    public final android.widget.EditText editTextVirtualHangoutLink;
    @NonNull
    public final android.widget.LinearLayout containerParty;
    @NonNull
    public final android.widget.TextView textViewAddLocationAndTime;
    @NonNull
    public final android.widget.ImageView imageViewAddLocationAndTime;
    @NonNull
    public final android.widget.LinearLayout linearLayoutParty;
    @NonNull
    public final android.widget.AutoCompleteTextView autoCompleteTextViewLocation;
    @NonNull
    public final android.widget.EditText editTextPartyTime;
    @NonNull
    public final com.google.android.material.button.MaterialButton materialButtonNext;
    @NonNull
    public final android.widget.TextView textViewSkip;

    /**
     * The lookups run in the constructor, so a binding exists only after every ID has been
     * searched. Each result is cast to the field's declared type. A view of another class under
     * one of these IDs throws ClassCastException here, and a root that is not a LinearLayout fails
     * at the first cast, before any lookup.
     */
    private ExchangeDeliveryBinding(@NonNull View rootView) {
        this.rootView = (android.widget.LinearLayout) rootView;
        this.toolbar = rootView.findViewById(R.id.toolbar);
        this.tabLayout = rootView.findViewById(R.id.tabLayout);
        this.textViewMailDescription = rootView.findViewById(R.id.textViewMailDescription);
        this.containerMail = rootView.findViewById(R.id.containerMail);
        this.textViewAddVirtualHangoutLink = rootView.findViewById(R.id.textViewAddVirtualHangoutLink);
        this.imageViewAddVirtualHangoutLink = rootView.findViewById(R.id.imageViewAddVirtualHangoutLink);
        this.linearLayoutByMail = rootView.findViewById(R.id.linearLayoutByMail);
        this.editTextVirtualHangoutLink = rootView.findViewById(R.id.editTextVirtualHangoutLink);
        this.containerParty = rootView.findViewById(R.id.containerParty);
        this.textViewAddLocationAndTime = rootView.findViewById(R.id.textViewAddLocationAndTime);
        this.imageViewAddLocationAndTime = rootView.findViewById(R.id.imageViewAddLocationAndTime);
        this.linearLayoutParty = rootView.findViewById(R.id.linearLayoutParty);
        this.autoCompleteTextViewLocation = rootView.findViewById(R.id.autoCompleteTextViewLocation);
        this.editTextPartyTime = rootView.findViewById(R.id.editTextPartyTime);
        this.materialButtonNext = rootView.findViewById(R.id.materialButtonNext);
        this.textViewSkip = rootView.findViewById(R.id.textViewSkip);
    }

    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ExchangeDeliveryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExchangeDeliveryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.exchange_delivery, parent, false);
        // With attachToParent true, parent must be non-null. The inflate call above only uses it
        // for layout parameters.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ExchangeDeliveryBinding bind(@NonNull View rootView) {
        // No inflation happens here. Any already-inflated view with this layout's IDs can be
        // bound.
        return new ExchangeDeliveryBinding(rootView);
    }
}
