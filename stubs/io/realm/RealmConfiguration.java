/*
 * Stand-in for Realm Java's io.realm.RealmConfiguration, written for this project (see README,
 * "Stand-ins"): a configuration is the database file's name, kept in the app's files folder.
 */
package io.realm;

import java.io.File;

public class RealmConfiguration {
    private final File file;

    private RealmConfiguration(File file) {
        this.file = file;
    }

    File getFile() {
        return file;
    }

    public static class Builder {
        private String name = "default.realm";

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(Realm.filesDir(), name));
        }
    }
}
