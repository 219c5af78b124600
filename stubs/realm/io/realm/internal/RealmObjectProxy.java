// Stand-in for Realm (io.realm.internal): the interface of Realm's generated proxies. The
// stand-in stores the model objects themselves, so no class implements it.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
