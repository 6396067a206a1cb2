package w5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivato.elfdroid.R;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class DrawRestrictionsBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final Toolbar f;
    @NonNull
    public final TextView k;
    @NonNull
    public final EditText b;
    @NonNull
    public final ImageView d;
    @NonNull
    public final ViewFlipper l;
    @NonNull
    public final SwipeRefreshLayout i;
    @NonNull
    public final RecyclerView g;
    @NonNull
    public final SwipeRefreshLayout h;
    @NonNull
    public final TextView j;

    private DrawRestrictionsBinding(@NonNull LinearLayout rootView, @NonNull Toolbar f, @NonNull TextView k, @NonNull EditText b, @NonNull ImageView d, @NonNull ViewFlipper l, @NonNull SwipeRefreshLayout i, @NonNull RecyclerView g, @NonNull SwipeRefreshLayout h, @NonNull TextView j) {
        this.rootView = rootView;
        this.f = f;
        this.k = k;
        this.b = b;
        this.d = d;
        this.l = l;
        this.i = i;
        this.g = g;
        this.h = h;
        this.j = j;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DrawRestrictionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DrawRestrictionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.draw_restrictions, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DrawRestrictionsBinding bind(@NonNull View view) {
        return new DrawRestrictionsBinding((LinearLayout) view, view.findViewById(R.id.drawRestrictionsToolbar), view.findViewById(R.id.drawRestrictionsFilter), view.findViewById(R.id.drawRestrictionsSearch), view.findViewById(R.id.drawRestrictionsSearchButton), view.findViewById(R.id.drawRestrictionsState), view.findViewById(R.id.drawRestrictionsListRefresh), view.findViewById(R.id.drawRestrictionsList), view.findViewById(R.id.drawRestrictionsEmptyRefresh), view.findViewById(R.id.drawRestrictionsEmptyText));
    }
}
