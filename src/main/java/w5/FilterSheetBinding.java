/*
 * Binds the filter_activity_bottom_sheet layout, whose root must be a GridLayout, and holds four
 * label and radio-button pairs named all, wishlist, exchange and poll. bind looks up all eight
 * children once and hands them to the private constructor, so the fields keep the references found
 * at that moment. inflate builds the tree and routes it through bind.
 */
package w5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.GridLayout;
import android.widget.RadioButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.brivato.elfdroid.R;

public final class FilterSheetBinding {
    @NonNull
    private final GridLayout rootView;
    @NonNull
    public final CheckedTextView allLabel;
    @NonNull
    public final RadioButton allCheck;
    @NonNull
    public final CheckedTextView wishlistLabel;
    @NonNull
    public final RadioButton wishlistCheck;
    @NonNull
    public final CheckedTextView exchangeLabel;
    @NonNull
    public final RadioButton exchangeCheck;
    @NonNull
    public final CheckedTextView pollLabel;
    @NonNull
    public final RadioButton pollCheck;

    private FilterSheetBinding(@NonNull GridLayout rootView, @NonNull CheckedTextView allLabel, @NonNull RadioButton allCheck, @NonNull CheckedTextView wishlistLabel, @NonNull RadioButton wishlistCheck, @NonNull CheckedTextView exchangeLabel, @NonNull RadioButton exchangeCheck, @NonNull CheckedTextView pollLabel, @NonNull RadioButton pollCheck) {
        this.rootView = rootView;
        this.allLabel = allLabel;
        this.allCheck = allCheck;
        this.wishlistLabel = wishlistLabel;
        this.wishlistCheck = wishlistCheck;
        this.exchangeLabel = exchangeLabel;
        this.exchangeCheck = exchangeCheck;
        this.pollLabel = pollLabel;
        this.pollCheck = pollCheck;
    }

    @NonNull
    public GridLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FilterSheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FilterSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can give the new root its layout parameters.
        // Attachment stays false here and is done explicitly below, so a true attachToParent needs
        // a non-null parent.
        View root = inflater.inflate(R.layout.filter_activity_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FilterSheetBinding bind(@NonNull View rootView) {
        // Each lookup searches the whole tree under rootView. An id absent from the layout yields
        // null, and that null is stored as is.
        CheckedTextView allLabel = rootView.findViewById(R.id.allLabel);
        RadioButton allCheck = rootView.findViewById(R.id.allCheck);
        CheckedTextView wishlistLabel = rootView.findViewById(R.id.wishlistLabel);
        RadioButton wishlistCheck = rootView.findViewById(R.id.wishlistCheck);
        CheckedTextView exchangeLabel = rootView.findViewById(R.id.exchangeLabel);
        RadioButton exchangeCheck = rootView.findViewById(R.id.exchangeCheck);
        CheckedTextView pollLabel = rootView.findViewById(R.id.pollLabel);
        RadioButton pollCheck = rootView.findViewById(R.id.pollCheck);
        // The cast throws ClassCastException if the given root is not a GridLayout, for example
        // when bind is called on an inner child instead of the layout's root.
        return new FilterSheetBinding((GridLayout) rootView, allLabel, allCheck, wishlistLabel, wishlistCheck, exchangeLabel, exchangeCheck, pollLabel, pollCheck);
    }
}
