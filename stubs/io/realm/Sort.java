/*
 * Stand-in for Realm Java's io.realm.Sort, written for this project (see README, "Stand-ins"):
 * the served Realm Java runs only on Android's native libraries, so stubs/io/realm keeps the
 * app's data in a file of its own format instead.
 */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
