/*
 * Finds the child card layout's parts: the card, an avatar image with an initials text, a name, an
 * add button and a dismiss icon. inflate builds the card and passes it to bind, which casts the
 * root and looks up each child by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

import androidx.annotation.NonNull;

import com.brivato.elfdroid.R;

public final class ChildCardBinding {
    @NonNull
    private final MaterialCardView rootView;
    /**
     * findViewById checks the view itself before its children. If the root card carries this id,
     * this field is the same object as rootView.
     */
    @NonNull
    public final MaterialCardView materialCardView;
    @NonNull
    public final ShapeableImageView shapeableImageViewAvatar;
    @NonNull
    public final TextView textViewInitials;
    @NonNull
    public final TextView textViewName;
    @NonNull
    public final Button buttonAdd;
    @NonNull
    public final ImageView imageViewDismiss;

    private ChildCardBinding(@NonNull MaterialCardView rootView, @NonNull MaterialCardView materialCardView, @NonNull ShapeableImageView shapeableImageViewAvatar, @NonNull TextView textViewInitials, @NonNull TextView textViewName, @NonNull Button buttonAdd, @NonNull ImageView imageViewDismiss) {
        this.rootView = rootView;
        this.materialCardView = materialCardView;
        this.shapeableImageViewAvatar = shapeableImageViewAvatar;
        this.textViewInitials = textViewInitials;
        this.textViewName = textViewName;
        this.buttonAdd = buttonAdd;
        this.imageViewDismiss = imageViewDismiss;
    }

    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ChildCardBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the card gets no layout parameters from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChildCardBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout parameters. Since it is added to below, it must be non-null
        // whenever attachToParent is true, even though it carries no nullability annotation.
        View root = inflater.inflate(R.layout.child_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChildCardBinding bind(@NonNull View rootView) {
        // The cast requires the given view to be a MaterialCardView; any other view throws
        // ClassCastException. The child lookups are not checked for null.
        return new ChildCardBinding((MaterialCardView) rootView,
                rootView.findViewById(R.id.materialCardView),
                rootView.findViewById(R.id.shapeableImageViewAvatar),
                rootView.findViewById(R.id.textViewInitials),
                rootView.findViewById(R.id.textViewName),
                rootView.findViewById(R.id.buttonAdd),
                rootView.findViewById(R.id.imageViewDismiss));
    }
}
