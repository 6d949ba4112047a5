/*
 * Stand-in for Realm (its native library cannot load here): an in-memory object store with only
 * the members this project calls.
 */
package io.realm;

/** Marks a class whose objects Realm stores. */
public interface RealmModel {
}
