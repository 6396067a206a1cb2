/*
 * Segmented switch in which every direct child is a tab. onFinishInflate collects the children in
 * order, sends their clicks to this layout and selects the first one. A tap on an unselected tab
 * marks only that tab as selected and reports its position to the listener. The selected position
 * is not kept in a field but read back from the children's selected flags. That position is saved
 * into SavedState and reapplied through selectTab after recreation.
 */
package com.brivato.elfdroid.ui.views;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import java.util.ArrayList;

public class ListSwitchV2 extends LinearLayout implements View.OnClickListener {
    private OnSelectionChangedListener selectionListener;

    public interface OnSelectionChangedListener {
        void onSelectionChanged(int index);
    }

    ArrayList<View> tabs = new ArrayList<>();

    public ListSwitchV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Scans the selected flags and returns the first selected index. When none is selected, for
     * example after selectTab with a negative index, it returns 0.
     */
    private int getSelectedTab() {
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).isSelected()) {
                return i;
            }
        }

        return 0;
    }

    public void selectTab(int index) {
        int tabCount = tabs.size();
        // An index at or past the tab count is ignored; a negative index passes and clears every
        // selection.
        if (tabCount > index) {
            for (int childIndex = 0; childIndex < tabCount; childIndex++) {
                View child = tabs.get(childIndex);
                child.setSelected(childIndex == index);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the tab that is already selected does nothing, so the listener only hears real
        // changes.
        if (!v.isSelected()) {
            int tabCount = tabs.size();
            for (int index = 0; index < tabCount; index++) {
                View tab = tabs.get(index);
                tab.setSelected(tab.getId() == v.getId());

                // Matching is by view id, so the listener gets one call only when the children's
                // ids are distinct.
                if (tab.getId() == v.getId() && selectionListener != null) {
                    selectionListener.onSelectionChanged(index);
                }
            }
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);

        int childCount = getChildCount();
        for (int childIndex = 0; childIndex < childCount; childIndex++) {
            View child = getChildAt(childIndex);
            child.setOnClickListener(this);
            tabs.add(child);
        }

        // Needs at least one child; the first tab starts selected and stays so if a later restore
        // is ignored.
        tabs.get(0).setSelected(true);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        // selectTab only updates the selected flags, so restoring does not notify the listener. A
        // saved index beyond the current child count is ignored, leaving the first tab selected
        // from onFinishInflate.
        selectTab(savedState.selectedTab);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();

        SavedState savedState = new SavedState(superState);

        // Example: with the third tab selected, 2 is saved; with no tab selected, 0 is saved.
        savedState.selectedTab = getSelectedTab();

        return savedState;
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        selectionListener = listener;
    }

    public static class SavedState extends BaseSavedState {
        int selectedTab;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            selectedTab = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // Written after the base state, matching the read order in the Parcel constructor.
            out.writeInt(selectedTab);
        }

        /**
         * A plain Creator with no class loader, so createFromParcel always uses the Parcel-only
         * constructor.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
