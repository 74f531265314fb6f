/*
 * Stand-in for Realm Java's io.realm.RealmQuery, written for this project (see README,
 * "Stand-ins"): conditions on the model's fields, read by name through reflection.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E> {
    private final Realm.Store store;
    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();

    RealmQuery(Realm.Store store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    private RealmQuery<E> where(String fieldName, Predicate<Object> test) {
        // Only the field's existence is checked, not its type, whereas Realm rejects a condition
        // whose type does not fit the field with IllegalArgumentException. Here, because compare
        // gives only 0 or 1 for non-numbers, lessThan on a String field matches no row and
        // greaterThanOrEqualTo matches every row.
        Realm.Store.field(clazz, fieldName);
        conditions.add(o -> test.test(Realm.Store.read(o, fieldName)));
        return this;
    }

    private static int compare(Object stored, Object value) {
        if (stored instanceof Number && value instanceof Number) {
            if (stored instanceof Double || stored instanceof Float || value instanceof Double || value instanceof Float) {
                return Double.compare(((Number) stored).doubleValue(), ((Number) value).doubleValue());
            }
            return Long.compare(((Number) stored).longValue(), ((Number) value).longValue());
        }
        return Objects.equals(stored, value) ? 0 : 1;
    }

    private static boolean same(Object stored, Object value) {
        if (stored == null || value == null) {
            return stored == value;
        }
        return compare(stored, value) == 0;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return where(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return where(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return where(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return where(fieldName, v -> !same(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return where(fieldName, v -> !same(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Long value) {
        return where(fieldName, v -> !same(v, value));
    }

    public RealmQuery<E> between(String fieldName, long from, long to) {
        return where(fieldName, v -> compare(v, from) >= 0 && compare(v, to) <= 0);
    }

    public RealmQuery<E> lessThan(String fieldName, long value) {
        return where(fieldName, v -> compare(v, value) < 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, long value) {
        return where(fieldName, v -> compare(v, value) >= 0);
    }

    public RealmQuery<E> isNull(String fieldName) {
        return where(fieldName, Objects::isNull);
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return where(fieldName, Objects::nonNull);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(store, this::matches);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        Realm.Store.field(clazz, fieldName);
        Comparator<E> order = Comparator.comparing(o -> (Comparable) Realm.Store.read(o, fieldName),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        return new RealmResults<>(store, () -> {
            List<E> found = matches();
            found.sort(sortOrder == Sort.DESCENDING ? order.reversed() : order);
            return found;
        });
    }

    public E findFirst() {
        List<E> found = matches();
        return found.isEmpty() ? null : found.get(0);
    }

    private List<E> matches() {
        List<E> found = new ArrayList<>();
        for (E o : store.all(clazz)) {
            boolean match = true;
            for (Predicate<Object> condition : conditions) {
                match &= condition.test(o);
            }
            if (match) {
                found.add(o);
            }
        }
        return found;
    }
}
