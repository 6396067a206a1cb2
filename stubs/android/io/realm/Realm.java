// Local stand-in for Realm (its native core cannot load here); not the library itself.
// One in-memory default store shared by every instance in the process; nothing is written to disk.
// Objects found are the stored objects themselves, so a change made inside executeTransaction is
// seen by all. After each transaction, every stored object's change listeners are told (on the
// looper they were added on). A transaction that throws is not rolled back.
package io.realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    static final Map<Class<?>, List<RealmModel>> STORE = new HashMap<>();

    private boolean closed;
    private boolean inTransaction;

    private Realm() {
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(clazz);
    }

    public void executeTransaction(Transaction transaction) {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        inTransaction = true;
        try {
            synchronized (STORE) {
                transaction.execute(this);
            }
        } finally {
            inTransaction = false;
        }
        List<RealmModel> all = new ArrayList<>();
        synchronized (STORE) {
            for (List<RealmModel> rows : STORE.values()) {
                all.addAll(rows);
            }
        }
        for (RealmModel row : all) {
            if (row instanceof RealmObject) {
                ((RealmObject) row).notifyChangeListeners();
            }
        }
    }

    /** A new object of the class, stored; only inside a transaction. */
    public <E extends RealmModel> E createObject(Class<E> clazz) {
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction");
        }
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            STORE.computeIfAbsent(clazz, key -> new ArrayList<>()).add(object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void close() {
        closed = true;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed");
        }
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}
