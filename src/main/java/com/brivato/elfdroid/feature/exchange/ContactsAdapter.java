/*
 * Adapts a contacts cursor for a sticky-header list: each row's header is the upper-cased first
 * letter of the sort column, or '#' when that value doesn't start with a letter. An
 * AlphabetIndexer over the same column is rebuilt on every swapCursor and answers the fast-scroll
 * position lookups, while getSections hides the letters until setSectionIndexEnabled(true) is
 * called.
 */
package com.brivato.elfdroid.feature.exchange;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.SectionIndexer;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.brivato.elfdroid.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Address-book rows (one per email) under sticky first-letter headers. The cursor is sorted by
 * the name in its fourth column; with the section index on, the fast scroller jumps by letter.
 */
public class ContactsAdapter extends SimpleCursorAdapter implements StickyListHeadersAdapter, SectionIndexer {
    private static final int SORT_COLUMN = 3;
    private static final String ALPHABET = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private final LayoutInflater inflater;
    private AlphabetIndexer indexer;
    private boolean sectionIndexEnabled;

    public ContactsAdapter(Context context, int layout, Cursor cursor, String[] from, int[] to, int flags) {
        super(context, layout, cursor, from, to, flags);
        inflater = LayoutInflater.from(context);
    }

    public void setSectionIndexEnabled(boolean enabled) {
        sectionIndexEnabled = enabled;
    }

    /** Binds the views the default binding can't (photo, initial); see SimpleCursorAdapter.ViewBinder. */
    public void setContactViewBinder(ViewBinder binder) {
        setViewBinder(binder);
    }

    @Override
    public Cursor swapCursor(Cursor cursor) {
        // The indexer is created only here, so until a cursor is swapped in, sections are empty
        // and both position lookups return 0; a null cursor drops it again.
        indexer = cursor == null ? null : new AlphabetIndexer(cursor, SORT_COLUMN, ALPHABET);
        return super.swapCursor(cursor);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        TextView header = (TextView) (convertView != null ? convertView
                : inflater.inflate(R.layout.item_invite_section_header, parent, false));
        // The header id is a character code, e.g. 65 for a name starting with "a", so casting it
        // back gives the letter shown.
        header.setText(String.valueOf((char) getHeaderId(position)));
        return header;
    }

    @Override
    public long getHeaderId(int position) {
        Cursor cursor = (Cursor) getItem(position);
        String name = cursor == null ? null : cursor.getString(SORT_COLUMN);
        if (name == null || name.isEmpty() || !Character.isLetter(name.charAt(0))) {
            // Null, empty or non-letter names share the '#' header, e.g. "42nd Street".
            return '#';
        }
        return Character.toUpperCase(name.charAt(0));
    }

    @Override
    public Object[] getSections() {
        // An empty array hides the fast-scroll letters, while the position lookups below still
        // answer.
        return sectionIndexEnabled && indexer != null ? indexer.getSections() : new Object[0];
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        return indexer == null ? 0 : indexer.getPositionForSection(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        return indexer == null ? 0 : indexer.getSectionForPosition(position);
    }
}
