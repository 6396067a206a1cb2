/*
 * Binds the screen for choosing a friend to message: toolbar, search field with icon, an
 * empty-state text and a refreshable list. bind looks up each view by id into locals and passes
 * them to the private constructor, which only stores them. inflate builds the tree from the
 * select-friend layout and delegates to bind. The root is kept as a plain View, so the layout's
 * top element may be of any type.
 */
package w5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.brivato.elfdroid.R;

public final class MessagesSelectFriendBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final EditText searchEditText;
    @NonNull
    public final ImageView imageViewSearch;
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Parameters follow the order of the locals in bind, so changing one list means changing the
     * other.
     */
    private MessagesSelectFriendBinding(@NonNull View rootView, @NonNull Toolbar toolbar, @NonNull EditText searchEditText, @NonNull ImageView imageViewSearch, @NonNull TextView emptyText, @NonNull SwipeRefreshLayout swipeRefresh, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.searchEditText = searchEditText;
        this.imageViewSearch = imageViewSearch;
        this.emptyText = emptyText;
        this.swipeRefresh = swipeRefresh;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static MessagesSelectFriendBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MessagesSelectFriendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. Attaching follows, and needs a non-null
        // parent when the flag is true.
        View root = inflater.inflate(R.layout.messages_select_friend, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each local's declared type decides the cast applied to the findViewById result. A view of
     * another type throws ClassCastException here, while a missing id yields null without error.
     */
    @NonNull
    public static MessagesSelectFriendBinding bind(@NonNull View rootView) {
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        EditText searchEditText = rootView.findViewById(R.id.searchEditText);
        ImageView imageViewSearch = rootView.findViewById(R.id.imageViewSearch);
        TextView emptyText = rootView.findViewById(R.id.emptyText);
        SwipeRefreshLayout swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        return new MessagesSelectFriendBinding(rootView, toolbar, searchEditText, imageViewSearch, emptyText, swipeRefresh, recyclerView);
    }
}
