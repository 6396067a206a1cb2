/*
 * Exposes the views of the fragment_create_exchange_budget layout: a toolbar, a TextInputLayout
 * with a TextInputEditText, a change-currency label, a description field, a next button and a skip
 * label. bind hands the root to the private constructor. The constructor casts it to LinearLayout
 * and finds every child by ID, so all lookups are done when a binding is returned.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivato.elfdroid.R;

public final class FragmentCreateExchangeBudgetBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout currencyLayout;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText editTextBudget;
    @NonNull
    public final android.widget.TextView textViewChangeCurrency;
    @NonNull
    public final android.widget.EditText editTextDescription;
    @NonNull
    public final com.google.android.material.button.MaterialButton materialButtonNext;
    @NonNull
    public final android.widget.TextView textViewSkip;

    /**
     * Each field is assigned from a generic findViewById, so a view of the wrong class under an ID
     * throws ClassCastException here. A root that is not a LinearLayout fails earlier, at the
     * first cast.
     */
    private FragmentCreateExchangeBudgetBinding(@NonNull View rootView) {
        this.rootView = (android.widget.LinearLayout) rootView;
        this.toolbar = rootView.findViewById(R.id.toolbar);
        this.currencyLayout = rootView.findViewById(R.id.currencyLayout);
        this.editTextBudget = rootView.findViewById(R.id.editTextBudget);
        this.textViewChangeCurrency = rootView.findViewById(R.id.textViewChangeCurrency);
        this.editTextDescription = rootView.findViewById(R.id.editTextDescription);
        this.materialButtonNext = rootView.findViewById(R.id.materialButtonNext);
        this.textViewSkip = rootView.findViewById(R.id.textViewSkip);
    }

    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCreateExchangeBudgetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCreateExchangeBudgetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_create_exchange_budget, parent, false);
        // Attaches only on request. A true flag with a null parent fails at addView.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentCreateExchangeBudgetBinding bind(@NonNull View rootView) {
        return new FragmentCreateExchangeBudgetBinding(rootView);
    }
}
