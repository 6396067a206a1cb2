/*
 * Gives typed access to the views of the create_exchange_title_dates layout: a toolbar, a title
 * label, three text fields, a switch and a next button. inflate builds the view tree and hands its
 * root to bind, which passes it to the private constructor. The constructor casts the root to
 * LinearLayout and finds every child by ID in one pass, so the layout's top element must be a
 * LinearLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivato.elfdroid.R;

public final class CreateExchangeTitleDatesBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbarTitleDates;
    @NonNull
    public final android.widget.TextView title;
    @NonNull
    public final android.widget.EditText editTextTitle;
    @NonNull
    public final android.widget.EditText editTextDate;
    @NonNull
    public final android.widget.EditText editTextSignUpDate;
    @NonNull
    public final androidx.appcompat.widget.SwitchCompat populateFromLastExchangeSwitch;
    @NonNull
    public final com.google.android.material.button.MaterialButton materialButtonNext;

    private CreateExchangeTitleDatesBinding(@NonNull View rootView) {
        // The cast throws ClassCastException if bind receives a view that is not a LinearLayout.
        // This happens before any child lookup runs.
        this.rootView = (android.widget.LinearLayout) rootView;
        this.toolbarTitleDates = rootView.findViewById(R.id.toolbarTitleDates);
        this.title = rootView.findViewById(R.id.title);
        this.editTextTitle = rootView.findViewById(R.id.editTextTitle);
        this.editTextDate = rootView.findViewById(R.id.editTextDate);
        this.editTextSignUpDate = rootView.findViewById(R.id.editTextSignUpDate);
        this.populateFromLastExchangeSwitch = rootView.findViewById(R.id.populateFromLastExchangeSwitch);
        this.materialButtonNext = rootView.findViewById(R.id.materialButtonNext);
    }

    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CreateExchangeTitleDatesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CreateExchangeTitleDatesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.create_exchange_title_dates, parent, false);
        // Attaching happens here rather than inside the inflater call. With attachToParent true,
        // parent must be non-null.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static CreateExchangeTitleDatesBinding bind(@NonNull View rootView) {
        return new CreateExchangeTitleDatesBinding(rootView);
    }
}
