/*
 * Wraps a small label layout holding one text view. It can be inflated on its own or bound to an
 * included copy inside another layout, as GiftItemBinding does. bind passes the view to the
 * constructor, which finds textViewLabel under it.
 */
package w5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivato.elfdroid.R;

public final class LayoutGiftLabelBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final android.widget.TextView textViewLabel;

    private LayoutGiftLabelBinding(@NonNull View rootView) {
        this.rootView = rootView;
        // The lookup is scoped to this root, so when bound to an include, the label is found only
        // inside that include.
        this.textViewLabel = rootView.findViewById(R.id.textViewLabel);
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutGiftLabelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutGiftLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_gift_label, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutGiftLabelBinding bind(@NonNull View view) {
        return new LayoutGiftLabelBinding(view);
    }
}
