/*
 * Binds the exchange_participants layout, a LinearLayout holding a toolbar, a tab layout and a
 * FrameLayout container. inflate creates the tree and attaches it if asked. bind then finds the
 * three children and passes them, with the cast root, to a constructor that only stores them.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivato.elfdroid.R;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.appcompat.widget.Toolbar;
import com.google.android.material.tabs.TabLayout;

public final class ExchangeParticipantsBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TabLayout tabLayout;
    /**
     * Held as a FrameLayout, so the view under the container ID must be a FrameLayout or a
     * subclass for bind to succeed.
     */
    @NonNull
    public final FrameLayout container;

    private ExchangeParticipantsBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull TabLayout tabLayout, @NonNull FrameLayout container) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.tabLayout = tabLayout;
        this.container = container;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ExchangeParticipantsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExchangeParticipantsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.exchange_participants, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExchangeParticipantsBinding bind(@NonNull View view) {
        // The root cast to LinearLayout is evaluated before the lookups and throws
        // ClassCastException for a root of any other class.
        return new ExchangeParticipantsBinding((LinearLayout) view, view.findViewById(R.id.toolbar), view.findViewById(R.id.tabLayout), view.findViewById(R.id.container));
    }
}
