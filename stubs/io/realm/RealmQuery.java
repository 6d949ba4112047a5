/*
 * Stand-in for Realm (its native library cannot load here): only the members this project calls.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** A query over the stored objects of one class; conditions are checked on the objects' fields. */
public final class RealmQuery<E extends RealmModel> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<String> fieldNames = new ArrayList<>();
    private final List<String> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /** Keeps the objects whose String field fieldName equals value. */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        try {
            // Checks only that the field exists; real Realm also rejects a field that is not a
            // String.
            clazz.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '" + clazz.getSimpleName() + "'.");
        }
        fieldNames.add(fieldName);
        values.add(value);
        return this;
    }

    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        synchronized (realm.objects) {
            List<RealmModel> stored = realm.objects.get(clazz);
            if (stored != null) {
                for (RealmModel object : stored) {
                    if (matches(object)) {
                        found.add(clazz.cast(object));
                    }
                }
            }
        }
        // A snapshot taken now; real Realm results are live and change as the stored objects
        // change.
        return new RealmResults<>(realm, clazz, found);
    }

    private boolean matches(RealmModel object) {
        try {
            for (int i = 0; i < fieldNames.size(); i++) {
                Field field = clazz.getDeclaredField(fieldNames.get(i));
                field.setAccessible(true);
                Object fieldValue = field.get(object);
                if (fieldValue == null ? values.get(i) != null : !fieldValue.equals(values.get(i))) {
                    return false;
                }
            }
            return true;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
