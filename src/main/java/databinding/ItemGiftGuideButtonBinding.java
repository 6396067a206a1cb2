/*
 * Wraps the item_gift_guide_button layout and holds its single CheckedTextView; inflate builds the
 * tree and passes it to bind, which calls the private constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivato.elfdroid.R;

public final class ItemGiftGuideButtonBinding {
    @NonNull
    private final View rootView;
    /**
     * Holds the view whose id is checkedTextViewGuide, typed as CheckedTextView so callers can
     * read or set its checked state.
     */
    @NonNull
    public final android.widget.CheckedTextView textViewGiftGuideTitle;

    private ItemGiftGuideButtonBinding(@NonNull View rootView) {
        this.rootView = rootView;
        // If no view in the tree carries checkedTextViewGuide, findViewById returns null and the
        // field stays null.
        this.textViewGiftGuideTitle = rootView.findViewById(R.id.checkedTextViewGuide);
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemGiftGuideButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemGiftGuideButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_gift_guide_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemGiftGuideButtonBinding bind(@NonNull View view) {
        return new ItemGiftGuideButtonBinding(view);
    }
}
