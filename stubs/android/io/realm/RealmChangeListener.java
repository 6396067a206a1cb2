// Local stand-in for Realm (its native core cannot load here); not the library itself.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
