package com.brivato.elfdroid.ui;

import com.brivato.elfdroid.R;

/**
 * Base of the hosts whose screens set the toolbar through setToolbarTitle. Finishing the host
 * with the reverse slide is its close action.
 */
public abstract class ToolbarActivity extends PhotoPickerActivity {

    protected void closeScreen() {
        finish();
        overridePendingTransition(R.anim.fragment_slide_from_left, R.anim.fragment_slide_to_right);
    }
}
