/*
 * Holds the title and image views of one gift_guide_item layout. inflate builds the layout, and
 * bind wraps a root whose views the constructor looks up by id.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivato.elfdroid.R;

public final class GiftGuideItemBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final android.widget.TextView titleView;
    @NonNull
    public final android.widget.ImageView imageView;

    private GiftGuideItemBinding(@NonNull View rootView) {
        this.rootView = rootView;
        // The lookups run in the constructor, so each bind call searches the root once. The fields
        // then keep those views.
        this.titleView = rootView.findViewById(R.id.titleView);
        this.imageView = rootView.findViewById(R.id.imageView);
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static GiftGuideItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GiftGuideItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true the root is added to the parent by hand, which requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.gift_guide_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GiftGuideItemBinding bind(@NonNull View view) {
        return new GiftGuideItemBinding(view);
    }
}
