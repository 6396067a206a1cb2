/*
 * Segmented switch in which every direct child is a tab. onFinishInflate collects the children in
 * order, makes this layout their click handler and selects the first one. A tap on an unselected
 * tab marks only that tab as selected and reports its position to the listener, while selectTab
 * changes the marks without reporting.
 */
package com.brivato.elfdroid.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import java.util.ArrayList;

public class ListSwitch extends LinearLayout implements View.OnClickListener {
    private OnSelectionChangedListener selectionListener;

    public interface OnSelectionChangedListener {
        void onSelectionChanged(int index);
    }

    ArrayList<View> tabs = new ArrayList<>();

    public ListSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void selectTab(int index) {
        int tabCount = tabs.size();
        // An index at or past the tab count is ignored. A negative index passes this check and
        // clears every selection.
        if (tabCount > index) {
            for (int childIndex = 0; childIndex < tabCount; childIndex++) {
                View child = tabs.get(childIndex);
                child.setSelected(childIndex == index);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the tab that is already selected does nothing. Tabs are matched by view id, so
        // children need distinct ids; children that share an id are selected together and each
        // reports its own index.
        if (!v.isSelected()) {
            int tabCount = tabs.size();
            for (int index = 0; index < tabCount; index++) {
                View tab = tabs.get(index);
                tab.setSelected(tab.getId() == v.getId());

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

        // Needs at least one child; the first tab starts selected.
        tabs.get(0).setSelected(true);
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        selectionListener = listener;
    }
}
