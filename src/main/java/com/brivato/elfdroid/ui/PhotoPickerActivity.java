package com.brivato.elfdroid.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import core.ExchangeEvents;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A host whose screens can ask for a photo: from the camera or the gallery. The pick arrives as a
 * PhotoPickedEvent whose intent carries the picked uri (if any) and a "filename" to write to.
 */
public abstract class PhotoPickerActivity extends BaseActivity {
    private static final int REQUEST_PHOTO = 4100;
    private static final String KEY_PHOTO_FILE = "photoFile";

    private File photoFile;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString(KEY_PHOTO_FILE, photoFile.getAbsolutePath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String path = savedInstanceState.getString(KEY_PHOTO_FILE);
        if (path != null) {
            photoFile = new File(path);
        }
    }

    public void takePhoto() {
        photoFile = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        Intent chooser = Intent.createChooser(gallery, null);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        startActivityForResult(chooser, REQUEST_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PHOTO || resultCode != RESULT_OK || data == null) {
            return;
        }
        // A camera answer carries only a thumbnail: it is written to the file the screen reads.
        Object thumbnail = data.getExtras() == null ? null : data.getExtras().get("data");
        if (data.getData() == null && thumbnail instanceof Bitmap) {
            try (FileOutputStream out = new FileOutputStream(photoFile)) {
                ((Bitmap) thumbnail).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                return;
            }
        }
        data.putExtra("filename", photoFile.getAbsolutePath());
        ExchangeEvents.post(new ExchangeEvents.PhotoPickedEvent(data));
    }
}
