/*
 * Binds the form for entering shipping details: a carrier spinner, tracking and message inputs,
 * and save and cancel buttons inside a flipper under a refresh layout, with a toolbar above. bind
 * casts the root to LinearLayout and looks up the other eight views in the order the private
 * constructor expects. inflate builds the tree from the shipping info layout and delegates to
 * bind.
 */
package w5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivato.elfdroid.R;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.ViewFlipper;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class ShippingInfoBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    /**
     * The flipper shows one child at a time, chosen by index, so the child order in the layout
     * fixes what each index displays.
     */
    @NonNull
    public final ViewFlipper contentLayout;
    @NonNull
    public final Spinner carrierSpinner;
    @NonNull
    public final EditText trackingInput;
    @NonNull
    public final EditText messageInput;
    @NonNull
    public final Button buttonSave;
    @NonNull
    public final Button buttonCancel;

    private ShippingInfoBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull SwipeRefreshLayout swipeRefresh, @NonNull ViewFlipper contentLayout, @NonNull Spinner carrierSpinner, @NonNull EditText trackingInput, @NonNull EditText messageInput, @NonNull Button buttonSave, @NonNull Button buttonCancel) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.swipeRefresh = swipeRefresh;
        this.contentLayout = contentLayout;
        this.carrierSpinner = carrierSpinner;
        this.trackingInput = trackingInput;
        this.messageInput = messageInput;
        this.buttonSave = buttonSave;
        this.buttonCancel = buttonCancel;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShippingInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShippingInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params. A true flag then adds the root, which needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.shipping_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShippingInfoBinding bind(@NonNull View view) {
        // The root cast throws ClassCastException for any view that is not a LinearLayout.
        // Arguments are positional and the two buttons share a type, so swapping them would
        // compile yet bind save to cancel.
        return new ShippingInfoBinding((LinearLayout) view, view.findViewById(R.id.toolbar), view.findViewById(R.id.swipeRefresh), view.findViewById(R.id.contentLayout), view.findViewById(R.id.carrierSpinner), view.findViewById(R.id.trackingInput), view.findViewById(R.id.messageInput), view.findViewById(R.id.buttonSave), view.findViewById(R.id.buttonCancel));
    }
}
