// Local stand-in for Realm (its native core cannot load here); not the library itself.
// No managed proxy classes exist here; the interface only lets the models' generated-style code compile.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
