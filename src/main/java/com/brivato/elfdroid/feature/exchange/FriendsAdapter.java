/*
 * Lists Brivato friends in the order given, each with a photo or initial, a name and a check mark,
 * for a sticky-header list that can be filtered. The Filter narrows the full friends list into
 * shown, and every position-based method reads shown. Ticks are kept by user id in selected, so
 * they survive filtering. Section letters come from the caller and are matched against each row's
 * header, the upper-cased first letter of the last name.
 */
package com.brivato.elfdroid.feature.exchange;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.v1.UserModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import i6.KeyboardUtils;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * The user's Brivato friends (sorted by last name) under sticky last-name initials. Tapping a row
 * ticks or unticks the friend; the counter shows how many are ticked. The filter matches names.
 */
public class FriendsAdapter extends BaseAdapter implements StickyListHeadersAdapter, Filterable, SectionIndexer {
    private final LayoutInflater inflater;
    /**
     * Letters from the caller for the fast scroller, matched against header ids; may be null.
     */
    private final List<Character> sections;
    private final List<UserModel> friends;
    private final TextView counter;
    private final boolean hasSearch;
    private final Set<String> selected = new HashSet<>();
    /**
     * The rows on screen: the full list at first, then the latest filter result.
     */
    private List<UserModel> shown;
    private Filter filter;

    public FriendsAdapter(Context context, List<Character> sections, List<UserModel> friends, TextView counter,
                          boolean hasSearch) {
        this.inflater = LayoutInflater.from(context);
        this.sections = sections;
        this.friends = friends;
        this.shown = friends;
        this.counter = counter;
        this.hasSearch = hasSearch;
    }

    /**
     * Returns the live set of ticked user ids, not a copy, so later taps change it.
     */
    public Set<String> getSelectedFriends() {
        return selected;
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public UserModel getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).personId;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_invite_group_member, parent, false);
        }
        UserModel friend = getItem(position);
        ImageView photo = view.findViewById(R.id.circleImageViewPersonPhoto);
        TextView initial = view.findViewById(R.id.textViewPersonFirstNameInitial);
        // A default or missing image shows the first-name initial instead, and the photo is
        // cleared so a recycled row keeps no old picture.
        if (friend.imageUrlIsDefault || friend.imageUrl == null) {
            photo.setImageDrawable(null);
            initial.setText(friend.firstName == null || friend.firstName.isEmpty() ? ""
                    : friend.firstName.substring(0, 1).toUpperCase(Locale.getDefault()));
            initial.setVisibility(View.VISIBLE);
        } else {
            KeyboardUtils.loadImage(friend.imageUrl, 5, photo);
            initial.setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.textViewPersonName)).setText(friend.buildName());
        View checkMark = view.findViewById(R.id.imageViewCheckMark);
        boolean isSelected = selected.contains(friend.userId);
        view.setSelected(isSelected);
        checkMark.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        view.setOnClickListener(v -> {
            // Toggle: remove succeeds for a ticked friend, otherwise the id is added; e.g. ticking
            // two friends and then unticking one leaves the counter at 1.
            if (!selected.remove(friend.userId)) {
                selected.add(friend.userId);
            }
            counter.setText(String.valueOf(selected.size()));
            notifyDataSetChanged();
        });
        return view;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        TextView header = (TextView) (convertView != null ? convertView
                : inflater.inflate(R.layout.item_invite_section_header, parent, false));
        header.setText(String.valueOf((char) getHeaderId(position)));
        return header;
    }

    @Override
    public long getHeaderId(int position) {
        String lastName = getItem(position).lastName;
        if (lastName == null || lastName.isEmpty() || !Character.isLetter(lastName.charAt(0))) {
            // Null, empty or non-letter last names fall under '#'.
            return '#';
        }
        return Character.toUpperCase(lastName.charAt(0));
    }

    @Override
    public Object[] getSections() {
        // No letters are offered unless the adapter was built with hasSearch.
        return hasSearch && sections != null ? sections.toArray() : new Object[0];
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        if (sections == null || sectionIndex >= sections.size()) {
            return 0;
        }
        char letter = sections.get(sectionIndex);
        // Scans for the first shown row under that letter; e.g. sections [A, B, D] with index 2
        // give the first row whose last name starts with D, or 0 if no row does.
        for (int i = 0; i < shown.size(); i++) {
            if (getHeaderId(i) == letter) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        if (sections == null || position >= shown.size()) {
            return 0;
        }
        int index = sections.indexOf((char) getHeaderId(position));
        // A header missing from sections, such as '#', gives -1, which becomes 0.
        return Math.max(index, 0);
    }

    @Override
    public Filter getFilter() {
        // Created once and reused, so repeated calls share one filter.
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    List<UserModel> matches = new ArrayList<>();
                    // Case-insensitive substring match on the built name; a null or empty query
                    // keeps every friend.
                    String q = constraint == null ? "" : constraint.toString().toLowerCase(Locale.getDefault());
                    // Always filters the full list, not the current result, so widening the query
                    // brings rows back.
                    for (UserModel friend : friends) {
                        if (q.isEmpty() || friend.buildName().toLowerCase(Locale.getDefault()).contains(q)) {
                            matches.add(friend);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = matches;
                    results.count = matches.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Runs on the UI thread after performFiltering has run in the background.
                    shown = (List<UserModel>) results.values;
                    notifyDataSetChanged();
                }
            };
        }
        return filter;
    }
}
