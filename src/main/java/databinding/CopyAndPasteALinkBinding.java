/*
 * Wraps the inflated copy_and_paste_a_link layout and holds references to its close icon, link
 * text field and two buttons. Callers get an instance through inflate or bind. Both paths end in
 * the private constructor, which looks up each child once by ID, so later code reads fields
 * instead of searching the view tree again.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivato.elfdroid.R;

public final class CopyAndPasteALinkBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final android.widget.ImageView imageViewClose;
    @NonNull
    public final android.widget.EditText linkInput;
    @NonNull
    public final android.widget.Button buttonAddLink;
    @NonNull
    public final android.widget.Button buttonCancel;

    private CopyAndPasteALinkBinding(@NonNull View rootView) {
        this.rootView = rootView;
        this.imageViewClose = rootView.findViewById(R.id.imageViewClose);
        this.linkInput = rootView.findViewById(R.id.linkInput);
        this.buttonAddLink = rootView.findViewById(R.id.buttonAddLink);
        this.buttonCancel = rootView.findViewById(R.id.buttonCancel);
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CopyAndPasteALinkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CopyAndPasteALinkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false lets the parent supply layout parameters without attaching the view. The
        // explicit addView below attaches it only when asked, and a true flag with a null parent
        // fails there.
        View root = inflater.inflate(R.layout.copy_and_paste_a_link, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CopyAndPasteALinkBinding bind(@NonNull View view) {
        return new CopyAndPasteALinkBinding(view);
    }
}
