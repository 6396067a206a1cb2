/*
 * Binds BaseActivity's toolbar field to app_toolbar when the layout has one, and clears it on
 * unbind, throwing on a second unbind.
 */
package com.brivato.elfdroid.ui;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;

public class BaseActivity_ViewBinding implements Unbinder {
    private BaseActivity target;

    public BaseActivity_ViewBinding(BaseActivity target, View source) {
        this.target = target;

        // The optional lookup leaves toolbar null for layouts without app_toolbar, which is why
        // BaseActivity checks it before each use.
        target.toolbar = Utils.findOptionalViewAsType(source, R.id.app_toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        BaseActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;

    }
}
