/*
 * Stand-in for Realm Java's io.realm.RealmResults, written for this project (see README,
 * "Stand-ins"): the objects a query found, in order. An object deleted from the database drops out
 * of the results, as it does in Realm; changed fields do not re-run the query.
 */
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {
    private final Realm.Store store;
    private final List<E> found;

    RealmResults(Realm.Store store, List<E> found) {
        this.store = store;
        this.found = found;
    }

    private List<E> live() {
        found.removeIf(e -> !store.contains(e));
        return found;
    }

    @Override
    public E get(int location) {
        return live().get(location);
    }

    @Override
    public int size() {
        return live().size();
    }

    public boolean deleteAllFromRealm() {
        List<E> all = live();
        boolean any = !all.isEmpty();
        for (Object e : all.toArray()) {
            store.remove(e);
        }
        all.clear();
        return any;
    }
}
