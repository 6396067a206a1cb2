/*
 * Shows the photo from the intent's data in a crop view locked to a square, and on Done writes the
 * crop as a JPEG at quality 90 into the cache directory, returning its absolute path under
 * "FILE_NAME" with RESULT_OK. Cancel, or a crop the view cannot produce, only finishes, so the
 * caller gets the default RESULT_CANCELED.
 */
package com.brivato.elfdroid.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import com.brivato.elfdroid.R;
import com.canhub.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Crops the photo given as the intent's data to a square. The result carries the JPEG's path as
 * "FILE_NAME".
 */
public class CropImageActivity extends BaseActivity {
    private CropImageView cropImageView;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_crop_image;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cropImageView = findViewById(R.id.crop_image_view);
        // The ratio is set to 1:1 and then locked, so the user can move and resize the crop window
        // but it stays square.
        cropImageView.setAspectRatio(1, 1);
        cropImageView.setFixedAspectRatio(true);
        // With no data uri the view stays empty, and Done then takes the null branch in
        // saveCropped.
        if (getIntent().getData() != null) {
            cropImageView.setImageUriAsync(getIntent().getData());
        }
        findViewById(R.id.crop_done).setOnClickListener(v -> saveCropped());
        findViewById(R.id.crop_cancel).setOnClickListener(v -> finish());
    }

    private void saveCropped() {
        Bitmap cropped = cropImageView.getCroppedImage();
        if (cropped == null) {
            finish();
            return;
        }
        // The file name is fixed, so each crop overwrites the last one, and the caller should read
        // the file before another crop runs.
        File file = new File(getCacheDir(), "cropped_photo.jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // On a write failure the message is shown and the activity stays open, so Done can be
            // tried again.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("FILE_NAME", file.getAbsolutePath()));
        finish();
    }
}
