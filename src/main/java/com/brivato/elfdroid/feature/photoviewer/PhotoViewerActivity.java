/*
 * Full-screen photo screen. start puts the URL in an extra and launches this activity with the
 * caller's options Bundle. onCreate reads the extra back and hands it, with the photo view, to
 * KeyboardUtils.loadImage.
 */
package com.brivato.elfdroid.feature.photoviewer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.brivato.elfdroid.R;

import i6.KeyboardUtils;

/**
 * Shows one photo over the whole screen; a tap closes it.
 */
public class PhotoViewerActivity extends AppCompatActivity {
    /**
     * start writes this key and onCreate reads it, so both must use the same key; otherwise
     * getStringExtra returns null.
     */
    private static final String EXTRA_URL = "url";

    public static void start(Context context, Bundle options, String url) {
        Intent intent = new Intent(context, PhotoViewerActivity.class);
        intent.putExtra(EXTRA_URL, url);
        // The options Bundle goes straight to startActivity, so a caller can pass transition
        // options here, or null for none.
        context.startActivity(intent, options);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_viewer);
        ImageView photo = findViewById(R.id.sharedImageView);
        KeyboardUtils.loadImage(getIntent().getStringExtra(EXTRA_URL), 2, photo, true);
        photo.setOnClickListener(v -> finish());
    }
}
