/*
 * Stand-in for the device's media store (authority media), written for this project (see README,
 * "Stand-ins"): a phone's system sounds and music can't be had here. It holds the sounds a phone
 * ships with (ringtones, alarm sounds and notification sounds on the internal volume) and one music
 * file on the external volume, and answers the audio queries that RingtoneManager and the add/edit
 * dialog make: content://media/VOLUME/audio/media, optionally with a row id, for any projection. A
 * selection that names is_ringtone, is_alarm or is_notification keeps the rows that have one of
 * those set; a quoted column ("content://...") is that literal, as SQLite gives it. The app's
 * manifest does not declare it: the start and the tests register it with Robolectric.
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaProvider extends ContentProvider {

    private final List<Map<String, Object>> sounds = new ArrayList<>();

    @Override
    public boolean onCreate() {
        add("internal", "Andromeda", "is_ringtone", "/system/media/audio/ringtones/Andromeda.ogg");
        add("internal", "Beat Plucker", "is_ringtone", "/system/media/audio/ringtones/BeatPlucker.ogg");
        add("internal", "Argon", "is_alarm", "/system/media/audio/alarms/Argon.ogg");
        add("internal", "Cesium", "is_alarm", "/system/media/audio/alarms/Cesium.ogg");
        add("internal", "Ding", "is_notification", "/system/media/audio/notifications/Ding.ogg");
        add("external", "Morning walk", "is_music", "/sdcard/Music/Morning walk.mp3");
        return true;
    }

    private void add(String volume, String title, String kind, String path) {
        Map<String, Object> sound = new HashMap<>();
        sound.put(MediaStore.Audio.Media._ID, (long) sounds.size() + 1);
        sound.put("volume", volume);
        sound.put(MediaStore.Audio.Media.TITLE, title);
        sound.put(MediaStore.Audio.Media.TITLE_KEY, title.toLowerCase());
        sound.put(MediaStore.Audio.Media.DISPLAY_NAME, path.substring(path.lastIndexOf('/') + 1));
        sound.put(MediaStore.Audio.Media.DATA, path);
        for (String flag : new String[]{"is_ringtone", "is_alarm", "is_notification", "is_music"}) {
            sound.put(flag, flag.equals(kind) ? 1 : 0);
        }
        sounds.add(sound);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> segments = uri.getPathSegments();
        String volume = segments.isEmpty() ? "" : segments.get(0).startsWith("external") ? "external" : segments.get(0);
        String id = segments.size() > 3 ? segments.get(3) : null;
        List<String> flags = new ArrayList<>();
        for (String flag : new String[]{"is_ringtone", "is_alarm", "is_notification", "is_music"}) {
            if (selection != null && selection.contains(flag)) {
                flags.add(flag);
            }
        }
        if (projection == null) {
            projection = new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA};
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Map<String, Object> sound : sounds) {
            boolean kept = volume.equals(sound.get("volume"))
                    && (id == null || id.equals(String.valueOf(sound.get(MediaStore.Audio.Media._ID))));
            if (kept && !flags.isEmpty()) {
                kept = false;
                for (String flag : flags) {
                    kept |= (Integer) sound.get(flag) == 1;
                }
            }
            if (!kept) {
                continue;
            }
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                String column = projection[i];
                row[i] = column.startsWith("\"") ? column.substring(1, column.length() - 1) : sound.get(column);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
