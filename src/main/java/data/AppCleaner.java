package data;

import android.content.Context;

import java.io.File;

import v5.UserSession;

/**
 * Deletes what the app keeps on the device for a signed-in user.
 */
public class AppCleaner {
    /**
     * On sign-out: the cached files and images go too.
     */
    public static void clearAll() {
        Context context = UserSession.getInstance().getContext();
        deleteContents(context.getCacheDir());
        deleteContents(context.getFilesDir());
    }

    /**
     * Temporary files only (photos taken for upload and the like).
     */
    public static void clean() {
        File[] files = UserSession.getInstance().getContext().getCacheDir().listFiles((dir, name) -> name.endsWith(".tmp") || name.endsWith(".jpg"));
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
