/*
 * Binds the thank_you layout, whose root must be a LinearLayout. bind casts the given view to
 * LinearLayout, finds the eight child views by id and passes them with the root to the private
 * constructor, which only stores them. getRoot returns the LinearLayout type, so callers can use
 * its methods without a cast.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivato.elfdroid.R;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ThankYouBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @NonNull
    public final ViewFlipper statusView;
    @NonNull
    public final ImageView imagePreview;
    @NonNull
    public final FloatingActionButton fabEdit;
    @NonNull
    public final EditText messageInput;
    @NonNull
    public final Button buttonSend;
    @NonNull
    public final Button buttonCancel;

    private ThankYouBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull SwipeRefreshLayout refreshLayout, @NonNull ViewFlipper statusView, @NonNull ImageView imagePreview, @NonNull FloatingActionButton fabEdit, @NonNull EditText messageInput, @NonNull Button buttonSend, @NonNull Button buttonCancel) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.refreshLayout = refreshLayout;
        this.statusView = statusView;
        this.imagePreview = imagePreview;
        this.fabEdit = fabEdit;
        this.messageInput = messageInput;
        this.buttonSend = buttonSend;
        this.buttonCancel = buttonCancel;
    }

    /**
     * Returns the same object passed to bind, already typed as LinearLayout.
     */
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ThankYouBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ThankYouBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, so attaching happens only through addView below, where parent must
        // be non-null.
        View root = inflater.inflate(R.layout.thank_you, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ThankYouBinding bind(@NonNull View view) {
        // The cast throws ClassCastException if the view is not a LinearLayout. Each lookup's
        // result is cast to the matching constructor parameter type, so a wrong class under one of
        // these ids also throws here.
        return new ThankYouBinding((LinearLayout) view, view.findViewById(R.id.toolbar), view.findViewById(R.id.refreshLayout), view.findViewById(R.id.statusView), view.findViewById(R.id.imagePreview), view.findViewById(R.id.fabEdit), view.findViewById(R.id.messageInput), view.findViewById(R.id.buttonSend), view.findViewById(R.id.buttonCancel));
    }
}
