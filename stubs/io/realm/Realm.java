/*
 * Stand-in for Realm Java's io.realm.Realm, written for this project (see README, "Stand-ins").
 * The served Realm Java needs Android's native libraries and a build-time bytecode transformer, so
 * this keeps the same data in plain Java: the objects of each model class, in one database file
 * under the configured name in the app's files folder. Every commit writes that file whole;
 * writeCopyTo writes the same format elsewhere (a backup), and a file copied over the database is
 * read back on the next open. Instances are cached per thread and counted, as in Realm.
 */
package io.realm;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {
    private static final String FORMAT = "realm-stand-in 1";
    private static final Map<String, Store> STORES = new HashMap<>();
    private static final ThreadLocal<Map<String, Realm>> OPEN = ThreadLocal.withInitial(HashMap::new);
    private static File filesDir;
    private static RealmConfiguration defaultConfiguration;

    private final Store store;
    private int references = 1;

    private Realm(Store store) {
        this.store = store;
    }

    public static synchronized void init(Context context) {
        filesDir = context.getFilesDir();
        defaultConfiguration = null;
    }

    static synchronized File filesDir() {
        if (filesDir == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
        }
        return filesDir;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        File file;
        synchronized (Realm.class) {
            if (defaultConfiguration == null) {
                defaultConfiguration = new RealmConfiguration.Builder().build();
            }
            file = defaultConfiguration.getFile();
        }
        String path = file.getAbsolutePath();
        Map<String, Realm> open = OPEN.get();
        Realm realm = open.get(path);
        if (realm != null && realm.store == store(file)) {
            realm.references++;
            return realm;
        }
        realm = new Realm(store(file));
        open.put(path, realm);
        return realm;
    }

    private static Store store(File file) {
        synchronized (STORES) {
            Store store = STORES.get(file.getAbsolutePath());
            if (store == null || store.changedOnDisk()) {
                store = new Store(file);
                STORES.put(file.getAbsolutePath(), store);
            }
            return store;
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(store, clazz);
    }

    /**
     * Realm throws IllegalStateException when copyToRealm is called outside a write transaction;
     * this stub has no such check and adds the managed copy at once.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        return store.add(object);
    }

    /**
     * The lock is reentrant, so a second beginTransaction on the same thread succeeds here,
     * whereas Realm throws IllegalStateException when a write transaction is already open on that
     * thread.
     */
    public void beginTransaction() {
        store.lock.lock();
    }

    /**
     * Realm throws IllegalStateException when no write transaction is open; here save still writes
     * the file first, and only then does unlock throw IllegalMonitorStateException, because this
     * thread does not hold the lock.
     */
    public void commitTransaction() {
        try {
            store.save();
        } finally {
            store.lock.unlock();
        }
    }

    /**
     * Realm refuses a destination file that already exists; this stub opens it with
     * FileOutputStream and overwrites it.
     */
    public void writeCopyTo(File destination) {
        store.write(destination);
    }

    public String getPath() {
        return store.file.getAbsolutePath();
    }

    /**
     * Realm throws IllegalStateException when a closed instance is used, or one from a thread
     * other than the one that opened it; this stub checks neither, so where, copyToRealm and the
     * transaction methods still work after close or on another thread.
     */
    public boolean isClosed() {
        return references == 0;
    }

    public void close() {
        if (references > 0 && --references == 0) {
            OPEN.get().remove(store.file.getAbsolutePath(), this);
        }
    }

    /** The objects of one database file, kept as the managed instances that queries hand out. */
    static final class Store {
        final File file;
        final ReentrantLock lock = new ReentrantLock();
        private final Map<String, List<Object>> rows = new LinkedHashMap<>();
        private long modified;
        private long length;

        Store(File file) {
            this.file = file;
            if (file.exists()) {
                read();
            }
        }

        boolean changedOnDisk() {
            return file.exists() ? modified != file.lastModified() || length != file.length() : modified != 0;
        }

        synchronized <E> List<E> all(Class<E> clazz) {
            List<E> list = new ArrayList<>();
            for (Object o : rows.getOrDefault(clazz.getName(), new ArrayList<>())) {
                list.add(clazz.cast(o));
            }
            return list;
        }

        synchronized <E extends RealmObject> E add(E object) {
            if (object.store == this) {
                return object;
            }
            try {
                @SuppressWarnings("unchecked")
                E managed = (E) object.getClass().getConstructor().newInstance();
                for (Field f : fields(object.getClass())) {
                    f.set(managed, f.get(object));
                }
                managed.store = this;
                rows.computeIfAbsent(object.getClass().getName(), k -> new ArrayList<>()).add(managed);
                return managed;
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(e);
            }
        }

        synchronized void remove(Object object) {
            List<Object> list = rows.get(object.getClass().getName());
            if (list != null) {
                list.removeIf(o -> o == object);
            }
            ((RealmObject) object).store = null;
        }

        synchronized void save() {
            write(file);
            modified = file.lastModified();
            length = file.length();
        }

        synchronized void write(File destination) {
            File parent = destination.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(destination)))) {
                out.writeUTF(FORMAT);
                out.writeInt(rows.size());
                for (Map.Entry<String, List<Object>> table : rows.entrySet()) {
                    List<Field> fields = fields(Class.forName(table.getKey(), false, Realm.class.getClassLoader()));
                    out.writeUTF(table.getKey());
                    out.writeInt(fields.size());
                    for (Field f : fields) {
                        out.writeUTF(f.getName());
                        out.writeUTF(f.getType().getName());
                    }
                    out.writeInt(table.getValue().size());
                    for (Object row : table.getValue()) {
                        for (Field f : fields) {
                            writeValue(out, f.getType(), f.get(row));
                        }
                    }
                }
            } catch (IOException | ReflectiveOperationException e) {
                throw new IllegalStateException("Could not write " + destination, e);
            }
        }

        private void read() {
            try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
                if (!FORMAT.equals(in.readUTF())) {
                    throw new IllegalStateException(file + " is not a database file");
                }
                for (int t = in.readInt(); t > 0; t--) {
                    String className = in.readUTF();
                    Class<?> clazz = Class.forName(className, false, Realm.class.getClassLoader());
                    int columns = in.readInt();
                    String[] names = new String[columns];
                    String[] types = new String[columns];
                    for (int c = 0; c < columns; c++) {
                        names[c] = in.readUTF();
                        types[c] = in.readUTF();
                    }
                    List<Object> list = new ArrayList<>();
                    for (int r = in.readInt(); r > 0; r--) {
                        RealmObject row = (RealmObject) clazz.getConstructor().newInstance();
                        for (int c = 0; c < columns; c++) {
                            Object value = readValue(in, types[c]);
                            Field f = findField(clazz, names[c]);
                            if (f != null && f.getType().getName().equals(types[c])) {
                                f.set(row, value);
                            }
                        }
                        row.store = this;
                        list.add(row);
                    }
                    rows.put(className, list);
                }
            } catch (IOException | ReflectiveOperationException e) {
                throw new IllegalStateException("Could not read " + file, e);
            }
            modified = file.lastModified();
            length = file.length();
        }

        /**
         * Only String, int, long, double and boolean fields are stored. Any other type that Realm
         * supports, such as Date, float, byte[] or boxed numbers, throws IOException here, which
         * makes the commit or copy fail with IllegalStateException.
         */
        private static void writeValue(DataOutputStream out, Class<?> type, Object value) throws IOException {
            if (type == String.class) {
                out.writeBoolean(value != null);
                if (value != null) {
                    byte[] bytes = ((String) value).getBytes(StandardCharsets.UTF_8);
                    out.writeInt(bytes.length);
                    out.write(bytes);
                }
            } else if (type == int.class) {
                out.writeInt((Integer) value);
            } else if (type == long.class) {
                out.writeLong((Long) value);
            } else if (type == double.class) {
                out.writeDouble((Double) value);
            } else if (type == boolean.class) {
                out.writeBoolean((Boolean) value);
            } else {
                throw new IOException("Unsupported field type " + type);
            }
        }

        private static Object readValue(DataInputStream in, String type) throws IOException {
            switch (type) {
                case "java.lang.String":
                    if (!in.readBoolean()) {
                        return null;
                    }
                    byte[] bytes = new byte[in.readInt()];
                    in.readFully(bytes);
                    return new String(bytes, StandardCharsets.UTF_8);
                case "int":
                    return in.readInt();
                case "long":
                    return in.readLong();
                case "double":
                    return in.readDouble();
                case "boolean":
                    return in.readBoolean();
                default:
                    throw new IOException("Unsupported field type " + type);
            }
        }

        /** The stored fields of a model class: its own and its superclasses' up to RealmObject. */
        static List<Field> fields(Class<?> clazz) {
            List<Field> fields = new ArrayList<>();
            for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (!Modifier.isStatic(m) && !Modifier.isTransient(m)) {
                        f.setAccessible(true);
                        fields.add(f);
                    }
                }
            }
            return fields;
        }

        private static Field findField(Class<?> clazz, String name) {
            for (Field f : fields(clazz)) {
                if (f.getName().equals(name)) {
                    return f;
                }
            }
            return null;
        }

        static Field field(Class<?> clazz, String name) {
            Field f = findField(clazz, name);
            if (f == null) {
                throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName());
            }
            return f;
        }

        static Object read(Object object, String name) {
            try {
                return field(object.getClass(), name).get(object);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
