/*
 * Stand-in for Realm (its native library cannot load here): only the members this project calls.
 */
package io.realm;

import java.util.AbstractList;
import java.util.List;

/** The objects a query found, in the order they were stored. */
public final class RealmResults<E extends RealmModel> extends AbstractList<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<E> found;

    RealmResults(Realm realm, Class<E> clazz, List<E> found) {
        this.realm = realm;
        this.clazz = clazz;
        this.found = found;
    }

    @Override
    public E get(int index) {
        return found.get(index);
    }

    @Override
    public int size() {
        return found.size();
    }

    /** Deletes these objects from the Realm; returns false when there were none. */
    public boolean deleteAllFromRealm() {
        // Needs no transaction here; real Realm throws IllegalStateException when this is called
        // outside one.
        if (found.isEmpty()) {
            return false;
        }
        synchronized (realm.objects) {
            List<RealmModel> stored = realm.objects.get(clazz);
            for (E object : found) {
                stored.remove(object);
            }
        }
        found.clear();
        return true;
    }
}
