/*
 * Binds AddWishImagesFragment's two arrow images, its pager and its domain label from the layout,
 * and routes arrow clicks to onClickPrevious and onClickNext through debouncing listeners. The
 * arrow views are also kept in this binding's own fields, so unbind can detach their listeners
 * after the fragment's fields have been nulled. Construction must come before unbind, and unbind
 * may run only once.
 */
package com.brivato.elfdroid.feature.addwish;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;

public class AddWishImagesFragment_ViewBinding extends BaseFragment_ViewBinding {
    private AddWishImagesFragment target;

    /**
     * Held separately from the fragment's fields so the click listeners can still be removed after
     * those fields are cleared.
     */
    private View viewImagePrevious;
    private View viewImageNext;

    public AddWishImagesFragment_ViewBinding(final AddWishImagesFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // One lookup serves both the field and the click handler; the description names both uses,
        // so an error for a missing view points at each.
        view = Utils.findRequiredView(source, R.id.imageViewPrevious, "field 'imageViewPrevious' and method 'onClickPrevious'");
        target.imageViewPrevious = Utils.castView(view, R.id.imageViewPrevious, "field 'imageViewPrevious'", ImageView.class);
        viewImagePrevious = view;
        // The listener captures the final constructor parameter, so clicks keep reaching the
        // fragment even after this.target is nulled, until unbind removes the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickPrevious();
            }
        });
        target.viewPagerImages = Utils.findRequiredViewAsType(source, R.id.viewPagerImages, "field 'viewPagerImages'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.imageViewNext, "field 'imageViewNext' and method 'onClickNext'");
        target.imageViewNext = Utils.castView(view, R.id.imageViewNext, "field 'imageViewNext'", ImageView.class);
        viewImageNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickNext();
            }
        });
        target.textViewDomain = Utils.findRequiredViewAsType(source, R.id.textViewDomain, "field 'textViewDomain'", TextView.class);
    }

    @Override
    public void unbind() {
        AddWishImagesFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.imageViewPrevious = null;
        target.viewPagerImages = null;
        target.imageViewNext = null;
        target.textViewDomain = null;

        // Detaching the listeners stops the views from holding a reference to the fragment after
        // unbind.
        viewImagePrevious.setOnClickListener(null);
        viewImagePrevious = null;
        viewImageNext.setOnClickListener(null);
        viewImageNext = null;

        super.unbind();
    }
}
