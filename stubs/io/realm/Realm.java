/*
 * Stand-in for Realm (its native library cannot load here): an in-memory object store with only
 * the members this project calls. Objects live as long as the process.
 */
package io.realm;

import android.content.Context;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The default Realm: stored objects by class, changed inside transactions. */
public final class Realm {
    private static Realm defaultInstance;

    final Map<Class<?>, List<RealmModel>> objects = new HashMap<>();

    private Realm() {
    }

    /** A unit of work run by executeTransaction. */
    public interface Transaction {
        void execute(Realm realm);
    }

    /** Opens the process's default Realm, empty. */
    public static synchronized void init(Context context) {
        if (defaultInstance == null) {
            defaultInstance = new Realm();
        }
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultInstance == null) {
            throw new IllegalStateException("Call Realm.init(Context) before using Realm");
        }
        return defaultInstance;
    }

    /** Runs the transaction while no other thread changes this Realm. */
    public void executeTransaction(Transaction transaction) {
        synchronized (objects) {
            // An exception here leaves earlier changes stored; real Realm cancels the transaction
            // and rolls them back.
            transaction.execute(this);
        }
    }

    /** Stores the object and returns it. */
    public <E extends RealmModel> E copyToRealm(E object) {
        synchronized (objects) {
            List<RealmModel> stored = objects.get(object.getClass());
            if (stored == null) {
                stored = new ArrayList<>();
                objects.put(object.getClass(), stored);
            }
            stored.add(object);
        }
        // Returns the same object and needs no open transaction; real Realm throws outside a
        // transaction and returns a managed copy.
        return object;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /** Nothing to release: the store is held in memory for the whole process. */
    public void close() {
    }
}
