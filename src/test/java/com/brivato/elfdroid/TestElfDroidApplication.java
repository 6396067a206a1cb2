package com.brivato.elfdroid;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;

/**
 * The application under Robolectric, which finds this class by its name. Tests share one process,
 * so the image loader the previous test's application installed is dropped before the real
 * start-up installs its own (Picasso accepts one per process).
 */
public class TestElfDroidApplication extends ElfDroidApplication {
    @Override
    public void onCreate() {
        try {
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
            // the start-up initialisers run once per AppInitializer: give each test's application its own
            Field initializer = androidx.startup.AppInitializer.class.getDeclaredField("sInstance");
            initializer.setAccessible(true);
            initializer.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
