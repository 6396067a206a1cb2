/*
 * Wraps the item_gift_guide_card layout, holding an ImageView and a TextView from it. Both inflate
 * overloads end in bind and the private constructor, which finds each child once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivato.elfdroid.R;

public final class ItemGiftGuideCardBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final android.widget.ImageView imageViewGiftGuide;
    @NonNull
    public final android.widget.TextView textViewGiftGuideTitle;

    private ItemGiftGuideCardBinding(@NonNull View rootView) {
        this.rootView = rootView;
        // Lookups search the whole subtree under rootView, so the two views need not be direct
        // children of the root.
        this.imageViewGiftGuide = rootView.findViewById(R.id.imageViewGiftGuide);
        this.textViewGiftGuideTitle = rootView.findViewById(R.id.textViewGiftGuideTitle);
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemGiftGuideCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemGiftGuideCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is kept as a plain View, so any root class is accepted, unlike bindings that
        // cast it; a true attach flag needs a non-null parent.
        View root = inflater.inflate(R.layout.item_gift_guide_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemGiftGuideCardBinding bind(@NonNull View view) {
        return new ItemGiftGuideCardBinding(view);
    }
}
