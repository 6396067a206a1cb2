// Local stand-in for Realm (its native core cannot load here); not the library itself.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public abstract class RealmObject implements RealmModel {
    private final List<RealmChangeListener<?>> listeners = new ArrayList<>();
    private final List<Handler> handlers = new ArrayList<>();

    /** Must be called on a looper thread; the listener is called back on that thread. */
    public final synchronized <E extends RealmModel> void addChangeListener(RealmChangeListener<E> listener) {
        Looper looper = Looper.myLooper();
        if (looper == null) {
            throw new IllegalStateException("Change listeners can only be added on a looper thread");
        }
        // Null is accepted here; Realm throws IllegalArgumentException.
        listeners.add(listener);
        handlers.add(new Handler(looper));
    }

    public final synchronized <E extends RealmModel> void removeChangeListener(RealmChangeListener<E> listener) {
        int index = listeners.indexOf(listener);
        if (index >= 0) {
            listeners.remove(index);
            handlers.remove(index);
        }
    }

    @SuppressWarnings("unchecked")
    final synchronized void notifyChangeListeners() {
        // Each listener is told even if this object didn't change, unlike Realm.
        for (int i = 0; i < listeners.size(); i++) {
            RealmChangeListener<RealmObject> listener = (RealmChangeListener<RealmObject>) listeners.get(i);
            handlers.get(i).post(() -> {
                synchronized (RealmObject.this) {
                    if (!listeners.contains(listener)) {
                        return;
                    }
                }
                listener.onChange(RealmObject.this);
            });
        }
    }
}
