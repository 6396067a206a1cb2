/*
 * Binds the confirmation layout shown for a created exchange: title, date, details, invite message
 * and a send-invitations button under a LinearLayout root. bind passes the view to the
 * constructor, which casts it and then looks up the five child views by id. inflate builds the
 * tree from its layout before binding.
 */
package w5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivato.elfdroid.R;

public final class LayoutCreateExchangeCreatedBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final android.widget.TextView textViewTitle;
    @NonNull
    public final android.widget.TextView textViewDate;
    @NonNull
    public final android.widget.TextView textViewDetails;
    @NonNull
    public final android.widget.TextView textViewInviteMessage;
    @NonNull
    public final com.google.android.material.button.MaterialButton materialButtonSendInvitations;

    private LayoutCreateExchangeCreatedBinding(@NonNull View rootView) {
        // The cast runs first, so binding any view that is not a LinearLayout fails with
        // ClassCastException before any lookup. The lookups still search the same view through the
        // untyped parameter.
        this.rootView = (android.widget.LinearLayout) rootView;
        this.textViewTitle = rootView.findViewById(R.id.textViewTitle);
        this.textViewDate = rootView.findViewById(R.id.textViewDate);
        this.textViewDetails = rootView.findViewById(R.id.textViewDetails);
        this.textViewInviteMessage = rootView.findViewById(R.id.textViewInviteMessage);
        this.materialButtonSendInvitations = rootView.findViewById(R.id.materialButtonSendInvitations);
    }

    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutCreateExchangeCreatedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutCreateExchangeCreatedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_create_exchange_created, parent, false);
        // One-line form of the usual step: the parent only supplied layout params during
        // inflation, and a true flag requires a non-null parent for addView.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static LayoutCreateExchangeCreatedBinding bind(@NonNull View rootView) {
        return new LayoutCreateExchangeCreatedBinding(rootView);
    }
}
