/*
 * Stand-in for Realm Java's io.realm.RealmObject, written for this project (see README,
 * "Stand-ins"). A managed object is the one instance that the database keeps; its setters, called
 * inside a transaction, change what the next commit writes to the file.
 */
package io.realm;

public abstract class RealmObject {
    transient Realm.Store store;

    public void deleteFromRealm() {
        if (store == null) {
            throw new IllegalStateException("This object is not managed by Realm");
        }
        store.remove(this);
    }
}
