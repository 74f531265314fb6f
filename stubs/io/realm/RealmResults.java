/*
 * Stand-in for Realm Java's io.realm.RealmResults, written for this project (see README,
 * "Stand-ins"): the objects a query finds, in order. As in Realm, the results are live: each read
 * runs the query again, so an object that is deleted or changed so that it no longer matches drops
 * out, and an iterator walks a snapshot taken when it starts.
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Supplier;

public class RealmResults<E> extends AbstractList<E> {
    private final Realm.Store store;
    private final Supplier<List<E>> query;

    RealmResults(Realm.Store store, Supplier<List<E>> query) {
        this.store = store;
        this.query = query;
    }

    private List<E> live() {
        return query.get();
    }

    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(live()).iterator();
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
        return any;
    }
}
