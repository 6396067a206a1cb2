// Local stand-in for Realm (its native core cannot load here); not the library itself.
package io.realm;

import java.util.List;

public class RealmQuery<E extends RealmModel> {
    private final Class<E> clazz;

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    /** The first stored object of the class, or null when there is none. */
    public E findFirst() {
        synchronized (Realm.STORE) {
            List<RealmModel> rows = Realm.STORE.get(clazz);
            return rows == null || rows.isEmpty() ? null : clazz.cast(rows.get(0));
        }
    }
}
