/*
 * Binds the crop-image layout, whose root is a LinearLayout, to typed fields for a CropImageView
 * from the canhub cropper library, a cancel text and a choose button. inflate creates the tree and
 * hands it to bind, and the constructor casts the root and resolves the three children by id once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivato.elfdroid.R;

public final class FragmentCropImageBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final com.canhub.cropper.CropImageView cropImage;
    @NonNull
    public final android.widget.TextView textViewCancel;
    @NonNull
    public final android.widget.Button buttonChoose;

    private FragmentCropImageBinding(@NonNull View rootView) {
        // The cast throws ClassCastException unless the bound view is a LinearLayout, so bind
        // works only with this layout's root.
        this.rootView = (android.widget.LinearLayout) rootView;
        this.cropImage = rootView.findViewById(R.id.cropImage);
        this.textViewCancel = rootView.findViewById(R.id.textViewCancel);
        this.buttonChoose = rootView.findViewById(R.id.buttonChoose);
    }

    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCropImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCropImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_crop_image, parent, false);
        // Attaching needs a non-null parent; the inflate call itself never attaches.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentCropImageBinding bind(@NonNull View rootView) {
        return new FragmentCropImageBinding(rootView);
    }
}
