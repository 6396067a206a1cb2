/*
 * Shows a single image from a URL, or a "no images" message when none is given. newInstance stores
 * a non-empty URL in the arguments, onCreate reads it back, and onViewCreated either loads it into
 * the image view or shows the message.
 */
package com.brivato.elfdroid.feature.addwish;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment;

import i6.KeyboardUtils;

public class AddWishImageFragment extends BaseFragment {
    @BindView(R.id.imageViewImage)
    ImageView imageViewImage;

    @BindView(R.id.textViewNoImagesAvailable)
    TextView textViewNoImagesAvailable;

    private String imageUrl;

    /**
     * An empty or null URL is left out of the arguments, so onCreate reads null for it. The
     * arguments Bundle is always set, which lets onCreate call getArguments without a null check.
     */
    public static AddWishImageFragment newInstance(String imageUrl) {
        AddWishImageFragment fragment = new AddWishImageFragment();
        Bundle args = new Bundle();
        if (!TextUtils.isEmpty(imageUrl)) {
            args.putString("url", imageUrl);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageUrl = getArguments().getString("url");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The message and the image are each shown only in their own branch, so exactly one of
        // them becomes visible here.
        if (TextUtils.isEmpty(imageUrl)) {
            textViewNoImagesAvailable.setVisibility(View.VISIBLE);
        }
        else {
            if (imageUrl.startsWith("http://")) {
                imageUrl = imageUrl.replaceFirst("http://", "https://");
            }
            KeyboardUtils.loadImage(imageUrl, 1, imageViewImage, true);
            imageViewImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_wish_image;
    }
}
