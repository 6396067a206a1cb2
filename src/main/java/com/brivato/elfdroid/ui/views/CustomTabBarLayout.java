/*
 * Tab bar whose direct children act as tabs. onFinishInflate tags each child with its position and
 * makes this layout its click handler, so a tap reaches onClick as that index and flows into
 * performTabSelection. A selection does one of three things: it posts an event, it ends the
 * hosting activity with the index as a result, or it notifies the listener and marks the chosen
 * child selected. selectedItem is the state that the branch tests, updateSelectedState and the
 * saved-state round trip all read or write, and TabBarSavedState carries it across recreation.
 */
package com.brivato.elfdroid.ui.views;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import core.ExchangeEvents;

public class CustomTabBarLayout extends LinearLayout implements View.OnClickListener {
    /**
     * -1 means no tab has been chosen yet, so the first selection of any index from 0 upward
     * counts as a change.
     */
    private int selectedItem = -1;
    private int childCount;
    private TabSelectionListener selectionListener;

    public CustomTabBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTabBarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Programmatic selection; fromUser is false, so this path never finishes the activity.
     */
    public void selectTab(int tabIndex) {
        performTabSelection(false, tabIndex);
    }

    public void performTabSelection(boolean fromUser, int index) {
        // Example: with selectedItem 5, selectTab(5) posts TabSelectedEvent(5) and leaves the
        // listener and the child states untouched.
        if (5 == index && 5 == selectedItem){
            // re-selecting tab 5 only posts an event
            ExchangeEvents.post(new ExchangeEvents.TabSelectedEvent(5));
        } else {
            // User taps on indices 0 to 4 finish the host and hand the index back under
            // "sub_page", so the context must be a FragmentActivity for the casts below. Example:
            // tapping tab 2 returns sub_page=2 and leaves selectedItem unchanged.
            if (fromUser && (index == 0 || 1 == index || 2 == index || 3 == index || 4 == index)) {
                Intent data = new Intent();
                data.putExtra("sub_page", index);
                ((FragmentActivity) (getContext())).setResult(FragmentActivity.RESULT_OK, data);
                ((FragmentActivity) (getContext())).finish();
            } else {
                // The listener fires when the index changes, and also when index 1 is chosen
                // again. Example: with selectedItem 3, selectTab(3) only refreshes the child
                // states, while with selectedItem 1, selectTab(1) notifies again.
                if ((selectedItem != index || 1 == index && 1 == selectedItem) && selectionListener != null) {
                    selectionListener.onSelectionChanged(index);
                }

                updateSelectedState(index);
            }
        }
    }

    /**
     * Uses the childCount cached in onFinishInflate, so before inflation finishes no child is
     * touched but selectedItem is still stored. An index outside 0..childCount-1 leaves every
     * child unselected.
     */
    public void updateSelectedState(int selectedIndex) {
        for (int childIndex = 0; childIndex < childCount; childIndex++) {
            getChildAt(childIndex).setSelected(selectedIndex == childIndex);
        }
        selectedItem = selectedIndex;
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    public interface TabSelectionListener {
        void onSelectionChanged(int index);
    }


    @Override
    public void onClick(View v) {
        // The tag is the Integer set in onFinishInflate; if a child's tag is replaced with another
        // type, this cast fails.
        int tabIndex = (int) v.getTag();
        performTabSelection(true, tabIndex);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Cached once, so children added later get no click handler or tag and are skipped by
        // updateSelectedState.
        childCount = getChildCount();

        for (int childIndex = 0; childIndex < childCount; childIndex++) {
            View child = getChildAt(childIndex);
            child.setOnClickListener(this);
            child.setTag(childIndex);
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof TabBarSavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        TabBarSavedState savedState = (TabBarSavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        // Restores through updateSelectedState rather than performTabSelection, so restoring
        // neither notifies the listener nor finishes the activity.
        updateSelectedState(savedState.selectedItem);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();

        TabBarSavedState savedState = new TabBarSavedState(superState);

        savedState.selectedItem = selectedItem;

        return savedState;
    }

    public void setSelectionChangedListener(TabSelectionListener tabSelectionListener) {
        selectionListener = tabSelectionListener;
    }

    static class TabBarSavedState extends BaseSavedState {
        int selectedItem;

        TabBarSavedState(Parcel source) {
            super(source);
            selectedItem = source.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // The int is written after the base state, which matches the read order in both Parcel
            // constructors.
            super.writeToParcel(out, flags);
            out.writeInt(selectedItem);
        }

        public static final Creator<TabBarSavedState> CREATOR =
            new ClassLoaderCreator<TabBarSavedState>() {
                @Override
                public TabBarSavedState createFromParcel(Parcel source) {
                    return createFromParcel(source, null);
                }

                @Override
                public TabBarSavedState createFromParcel(Parcel source, ClassLoader loader) {
                    // The class-loader-aware base constructor exists only from API 24 (N), so
                    // older releases fall back to the plain Parcel constructor.
                    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                        new TabBarSavedState(source, loader) :
                        new TabBarSavedState(source);
                }

                @Override
                public TabBarSavedState[] newArray(int size) {
                    return new TabBarSavedState[size];
                }
            };

        TabBarSavedState(Parcelable superState) {
            super(superState);
        }

        TabBarSavedState(Parcel in, ClassLoader loader) {
            super(in, loader);
            selectedItem = in.readInt();
        }
    }
}
