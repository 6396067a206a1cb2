/*
 * Decodes a picture from a content Uri or a file and scales it down to a maximum width, keeping
 * its aspect ratio. It then writes the result as a JPEG at quality 85. Both entry points close
 * their stream once write returns.
 */
package u1;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Writes a picture scaled down to a maximum width as a JPEG file.
 */
public final class ImageResizer {
    private ImageResizer() {
    }

    public static void resizeFromUri(Context context, Uri source, File target, int maxWidth) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(source)) {
            write(BitmapFactory.decodeStream(in), target, maxWidth);
        }
    }

    public static void resizeFromFile(Context context, File source, File target, int maxWidth) throws IOException {
        try (InputStream in = new FileInputStream(source)) {
            write(BitmapFactory.decodeStream(in), target, maxWidth);
        }
    }

    private static void write(Bitmap bitmap, File target, int maxWidth) throws IOException {
        if (bitmap == null) {
            throw new IOException("Not a picture");
        }
        // A maxWidth of zero or less, or a picture already narrow enough, is written at its own
        // size.
        if (maxWidth > 0 && bitmap.getWidth() > maxWidth) {
            // For example, 4000x3000 with maxWidth 1000 gives a height of 3000 × 0.25 = 750.
            // max(1, …) keeps a very wide picture from rounding to a height of 0.
            int height = Math.round(bitmap.getHeight() * (maxWidth / (float) bitmap.getWidth()));
            bitmap = Bitmap.createScaledBitmap(bitmap, maxWidth, Math.max(1, height), true);
        }
        try (FileOutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        }
    }
}
