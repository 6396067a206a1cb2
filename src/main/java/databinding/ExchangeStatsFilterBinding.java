/*
 * Gives direct access to the views of the exchange_stats_filter layout: a close icon, a content
 * container and ten filter labels, six of them paired with a separator view. inflate builds the
 * LinearLayout-rooted tree and delegates to bind. bind finds all eighteen children and passes
 * them, with the cast root, to a constructor that only stores them. The fields, the constructor
 * parameters and the bind arguments share one order, so a view added to the layout needs a
 * matching entry in all three places.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivato.elfdroid.R;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ExchangeStatsFilterBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView imageViewClose;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final TextView textViewAll;
    @NonNull
    public final TextView textViewAccepted;
    /**
     * Separators are typed as plain View, so any view class fits under these IDs. Only the
     * TextView and LinearLayout fields constrain the class found.
     */
    @NonNull
    public final View viewSeparatorAccepted;
    @NonNull
    public final TextView textViewViewedDraw;
    @NonNull
    public final View viewSeparatorViewedDraw;
    @NonNull
    public final TextView textViewNotViewedDraw;
    @NonNull
    public final View viewSeparatorNotViewedDraw;
    /**
     * textViewAwaitingReply, textViewDeclined and textViewMissingWishlist have no separator field
     * of their own, unlike the labels around them.
     */
    @NonNull
    public final TextView textViewAwaitingReply;
    @NonNull
    public final TextView textViewDeclined;
    @NonNull
    public final TextView textViewMissingWishlist;
    @NonNull
    public final TextView textViewMissingAddress;
    @NonNull
    public final View viewSeparatorMissingAddress;
    @NonNull
    public final TextView textViewMissingDrawUser;
    @NonNull
    public final View viewSeparatorMissingDrawUser;
    @NonNull
    public final TextView textViewNoShow;
    @NonNull
    public final View viewSeparatorNoShow;

    /**
     * Ten parameters are TextViews and six are plain Views. The compiler therefore cannot catch
     * two same-typed arguments swapped in bind, so the order there must match this list.
     */
    private ExchangeStatsFilterBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageViewClose, @NonNull LinearLayout contentLayout, @NonNull TextView textViewAll, @NonNull TextView textViewAccepted, @NonNull View viewSeparatorAccepted, @NonNull TextView textViewViewedDraw, @NonNull View viewSeparatorViewedDraw, @NonNull TextView textViewNotViewedDraw, @NonNull View viewSeparatorNotViewedDraw, @NonNull TextView textViewAwaitingReply, @NonNull TextView textViewDeclined, @NonNull TextView textViewMissingWishlist, @NonNull TextView textViewMissingAddress, @NonNull View viewSeparatorMissingAddress, @NonNull TextView textViewMissingDrawUser, @NonNull View viewSeparatorMissingDrawUser, @NonNull TextView textViewNoShow, @NonNull View viewSeparatorNoShow) {
        this.rootView = rootView;
        this.imageViewClose = imageViewClose;
        this.contentLayout = contentLayout;
        this.textViewAll = textViewAll;
        this.textViewAccepted = textViewAccepted;
        this.viewSeparatorAccepted = viewSeparatorAccepted;
        this.textViewViewedDraw = textViewViewedDraw;
        this.viewSeparatorViewedDraw = viewSeparatorViewedDraw;
        this.textViewNotViewedDraw = textViewNotViewedDraw;
        this.viewSeparatorNotViewedDraw = viewSeparatorNotViewedDraw;
        this.textViewAwaitingReply = textViewAwaitingReply;
        this.textViewDeclined = textViewDeclined;
        this.textViewMissingWishlist = textViewMissingWishlist;
        this.textViewMissingAddress = textViewMissingAddress;
        this.viewSeparatorMissingAddress = viewSeparatorMissingAddress;
        this.textViewMissingDrawUser = textViewMissingDrawUser;
        this.viewSeparatorMissingDrawUser = viewSeparatorMissingDrawUser;
        this.textViewNoShow = textViewNoShow;
        this.viewSeparatorNoShow = viewSeparatorNoShow;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ExchangeStatsFilterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExchangeStatsFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching the view while still using parent for layout
        // parameters. Attaching happens only when requested, and then parent must be non-null.
        View root = inflater.inflate(R.layout.exchange_stats_filter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExchangeStatsFilterBinding bind(@NonNull View view) {
        // Arguments are evaluated left to right, so the LinearLayout cast fails first for a root
        // of another class. Each lookup result is then cast to its parameter type. For example, a
        // view that is not a TextView under textViewAll throws ClassCastException before the
        // constructor runs.
        return new ExchangeStatsFilterBinding((LinearLayout) view, view.findViewById(R.id.imageViewClose), view.findViewById(R.id.contentLayout), view.findViewById(R.id.textViewAll), view.findViewById(R.id.textViewAccepted), view.findViewById(R.id.viewSeparatorAccepted), view.findViewById(R.id.textViewViewedDraw), view.findViewById(R.id.viewSeparatorViewedDraw), view.findViewById(R.id.textViewNotViewedDraw), view.findViewById(R.id.viewSeparatorNotViewedDraw), view.findViewById(R.id.textViewAwaitingReply), view.findViewById(R.id.textViewDeclined), view.findViewById(R.id.textViewMissingWishlist), view.findViewById(R.id.textViewMissingAddress), view.findViewById(R.id.viewSeparatorMissingAddress), view.findViewById(R.id.textViewMissingDrawUser), view.findViewById(R.id.viewSeparatorMissingDrawUser), view.findViewById(R.id.textViewNoShow), view.findViewById(R.id.viewSeparatorNoShow));
    }
}
