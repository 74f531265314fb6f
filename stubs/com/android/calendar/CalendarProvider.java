/*
 * Stand-in for the device's calendar provider (authority com.android.calendar), written for this
 * project (see README, "Stand-ins"): a phone's calendar store can't be had here. It keeps, for the
 * life of the process, the calendars and events that a user's calendar app inserts through
 * ContentResolver.insert, and answers the three queries the app makes: Calendars, Events, and
 * Instances over a time range (content://com.android.calendar/instances/when/BEGIN/END). The
 * selection is evaluated on every row (comparisons joined by AND/OR, with ? arguments); Instances
 * expands each event's occurrences from dtstart and dtend (or duration), repeating by the FREQ,
 * INTERVAL, COUNT and UNTIL parts of its rrule, and keeps those that overlap the range. All-day
 * events repeat in UTC, as their dtstart is a UTC midnight. Every insert sends PROVIDER_CHANGED, as
 * the calendar store does when its data changes. The app's manifest does not declare it: the start
 * and the tests register it with Robolectric.
 */
package com.android.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CalendarProvider extends ContentProvider {

    private static final List<String> CALENDAR_COLUMNS = Arrays.asList(CalendarContract.Calendars._ID,
            CalendarContract.Calendars.NAME, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
            CalendarContract.Calendars.ACCOUNT_NAME, CalendarContract.Calendars.ACCOUNT_TYPE,
            CalendarContract.Calendars.CALENDAR_COLOR, CalendarContract.Calendars.VISIBLE);
    private static final List<String> EVENT_COLUMNS = Arrays.asList(CalendarContract.Events._ID,
            CalendarContract.Events.CALENDAR_ID, CalendarContract.Events.TITLE, CalendarContract.Events.DESCRIPTION,
            CalendarContract.Events.EVENT_LOCATION, CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND,
            CalendarContract.Events.DURATION, CalendarContract.Events.ALL_DAY, CalendarContract.Events.RRULE,
            CalendarContract.Events.EVENT_TIMEZONE, CalendarContract.Events.ACCESS_LEVEL);
    private static final List<String> INSTANCE_COLUMNS = new ArrayList<>(Arrays.asList(CalendarContract.Instances._ID,
            CalendarContract.Instances.EVENT_ID, CalendarContract.Instances.BEGIN, CalendarContract.Instances.END));

    static {
        INSTANCE_COLUMNS.addAll(EVENT_COLUMNS.subList(1, EVENT_COLUMNS.size()));
    }

    /**
     * In this stub the rows live only in these lists until the process ends, unlike Android's
     * calendar provider, which keeps them in a database.
     */
    private final List<Map<String, Object>> calendars = new ArrayList<>();
    private final List<Map<String, Object>> events = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        List<String> path = uri.getPathSegments();
        Map<String, Object> row = new LinkedHashMap<>();
        List<Map<String, Object>> table;
        if (path.size() == 1 && "calendars".equals(path.get(0))) {
            table = calendars;
            row.put(CalendarContract.Calendars.VISIBLE, 1);
        } else if (path.size() == 1 && "events".equals(path.get(0))) {
            // This stub checks only calendar_id and dtstart, unlike Android's calendar provider,
            // which also refuses an event with no eventTimezone.
            if (values.get(CalendarContract.Events.CALENDAR_ID) == null || values.get(CalendarContract.Events.DTSTART) == null) {
                throw new IllegalArgumentException("An event needs calendar_id and dtstart");
            }
            table = events;
            row.put(CalendarContract.Events.ALL_DAY, 0);
            row.put(CalendarContract.Events.ACCESS_LEVEL, 0);
        } else {
            throw new UnsupportedOperationException("Cannot insert into " + uri);
        }
        long id = table.size() + 1;
        row.put("_id", id);
        for (String key : values.keySet()) {
            row.put(key, values.get(key));
        }
        table.add(row);
        getContext().sendBroadcast(new Intent(Intent.ACTION_PROVIDER_CHANGED, CalendarContract.CONTENT_URI));
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        List<String> columns;
        List<Map<String, Object>> rows;
        if (path.size() == 1 && "calendars".equals(path.get(0))) {
            columns = CALENDAR_COLUMNS;
            rows = calendars;
        } else if (path.size() == 1 && "events".equals(path.get(0))) {
            columns = EVENT_COLUMNS;
            rows = events;
        } else if (path.size() == 4 && "instances".equals(path.get(0)) && "when".equals(path.get(1))) {
            columns = INSTANCE_COLUMNS;
            rows = instances(Long.parseLong(path.get(2)), Long.parseLong(path.get(3)));
        } else {
            throw new UnsupportedOperationException("Unknown URI " + uri);
        }
        // In this stub sortOrder is ignored: rows come in insertion order, and instances come
        // ordered by begin. Android's provider applies the given order.
        String[] shown = projection != null ? projection : columns.toArray(new String[0]);
        // This stub understands only comparisons joined by AND and OR, and throws on other SQL
        // such as LIKE or IN. Android's provider hands the selection to SQLite, which accepts
        // them.
        Selection where = new Selection(selection, selectionArgs, columns);
        MatrixCursor cursor = new MatrixCursor(shown);
        for (Map<String, Object> row : rows) {
            if (where.matches(row)) {
                Object[] values = new Object[shown.length];
                for (int i = 0; i < shown.length; i++) {
                    if (!columns.contains(shown[i])) {
                        throw new IllegalArgumentException("No such column: " + shown[i]);
                    }
                    values[i] = row.get(shown[i]);
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    /** Every occurrence of every event that overlaps begin..end, in time order. */
    private List<Map<String, Object>> instances(long begin, long end) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> event : events) {
            long start = number(event.get(CalendarContract.Events.DTSTART));
            long length = event.get(CalendarContract.Events.DTEND) != null
                    ? number(event.get(CalendarContract.Events.DTEND)) - start
                    : duration((String) event.get(CalendarContract.Events.DURATION));
            boolean allDay = number(event.get(CalendarContract.Events.ALL_DAY)) == 1;
            String zone = allDay || event.get(CalendarContract.Events.EVENT_TIMEZONE) == null
                    ? "UTC" : (String) event.get(CalendarContract.Events.EVENT_TIMEZONE);
            Calendar occurrence = Calendar.getInstance(TimeZone.getTimeZone(zone));
            occurrence.setTimeInMillis(start);
            Rule rule = new Rule((String) event.get(CalendarContract.Events.RRULE));
            for (int n = 0; n < rule.count && occurrence.getTimeInMillis() <= Math.min(end, rule.until); n++) {
                long from = occurrence.getTimeInMillis();
                if (from <= end && from + length >= begin) {
                    Map<String, Object> instance = new LinkedHashMap<>(event);
                    instance.put(CalendarContract.Instances._ID, (long) found.size() + 1);
                    instance.put(CalendarContract.Instances.EVENT_ID, event.get("_id"));
                    instance.put(CalendarContract.Instances.BEGIN, from);
                    instance.put(CalendarContract.Instances.END, from + length);
                    found.add(instance);
                }
                if (rule.field < 0) {
                    break;
                }
                occurrence.setTimeInMillis(start);
                occurrence.add(rule.field, rule.interval * (n + 1));
            }
        }
        found.sort((a, b) -> Long.compare(number(a.get(CalendarContract.Instances.BEGIN)),
                number(b.get(CalendarContract.Instances.BEGIN))));
        return found;
    }

    /** An RFC 5545 duration such as P1D, PT1H30M or P3600S, in milliseconds; 0 when absent. */
    private static long duration(String text) {
        long millis = 0;
        if (text == null) {
            return millis;
        }
        Matcher part = Pattern.compile("(\\d+)([WDHMS])").matcher(text);
        long[] unit = {7 * 86400000L, 86400000L, 3600000L, 60000L, 1000L};
        while (part.find()) {
            millis += Long.parseLong(part.group(1)) * unit["WDHMS".indexOf(part.group(2))];
        }
        return millis;
    }

    private static long number(Object value) {
        return value == null ? 0 : Long.parseLong(value.toString());
    }

    /** The repeat of an event: its Calendar field and step, and where it stops. */
    private static final class Rule {
        int field = -1;
        int interval = 1;
        long count = Long.MAX_VALUE;
        long until = Long.MAX_VALUE;

        Rule(String rrule) {
            if (rrule == null) {
                return;
            }
            for (String part : rrule.split(";")) {
                String[] pair = part.split("=", 2);
                String value = pair.length > 1 ? pair[1] : "";
                // This stub reads only FREQ, INTERVAL, COUNT and UNTIL and ignores other parts
                // such as BYDAY, which Android's provider expands.
                switch (pair[0].toUpperCase(Locale.US)) {
                    case "FREQ":
                        field = Arrays.asList("DAILY", "WEEKLY", "MONTHLY", "YEARLY").indexOf(value);
                        field = field < 0 ? -1 : new int[]{Calendar.DAY_OF_YEAR, Calendar.WEEK_OF_YEAR,
                                Calendar.MONTH, Calendar.YEAR}[field];
                        break;
                    case "INTERVAL":
                        interval = Math.max(1, Integer.parseInt(value));
                        break;
                    case "COUNT":
                        count = Long.parseLong(value);
                        break;
                    case "UNTIL":
                        until = untilMillis(value);
                        break;
                }
            }
        }

        private static long untilMillis(String value) {
            SimpleDateFormat format = new SimpleDateFormat(value.length() == 8 ? "yyyyMMdd" : "yyyyMMdd'T'HHmmss", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return format.parse(value.replace("Z", "")).getTime();
            } catch (ParseException e) {
                throw new IllegalArgumentException("Bad UNTIL in rrule: " + value);
            }
        }
    }

    /**
     * A selection as the app writes them: comparisons (=, ==, !=, <>, <, <=, >, >=) of a column with a
     * number, a quoted text or ?, joined by AND and OR, in parentheses.
     */
    private static final class Selection {
        private final List<String> tokens = new ArrayList<>();
        private final String[] args;
        private final List<String> columns;
        private int next;
        private int nextArg;

        Selection(String selection, String[] args, List<String> columns) {
            this.args = args;
            this.columns = columns;
            if (selection != null) {
                Matcher token = Pattern.compile("\\s*(<=|>=|==|!=|<>|[()<>=?]|'[^']*'|-?\\d+|\\w+)").matcher(selection);
                int at = 0;
                while (at < selection.length() && token.find(at) && token.start() == at) {
                    tokens.add(token.group(1));
                    at = token.end();
                }
                if (selection.substring(at).trim().length() > 0) {
                    throw new IllegalArgumentException("Cannot read selection at: " + selection.substring(at));
                }
            }
        }

        boolean matches(Map<String, Object> row) {
            if (tokens.isEmpty()) {
                return true;
            }
            next = 0;
            nextArg = 0;
            boolean result = or(row);
            if (next != tokens.size()) {
                throw new IllegalArgumentException("Unexpected " + tokens.get(next) + " in selection");
            }
            return result;
        }

        private boolean or(Map<String, Object> row) {
            boolean result = and(row);
            while (next < tokens.size() && "OR".equalsIgnoreCase(tokens.get(next))) {
                next++;
                result |= and(row);
            }
            return result;
        }

        private boolean and(Map<String, Object> row) {
            boolean result = comparison(row);
            while (next < tokens.size() && "AND".equalsIgnoreCase(tokens.get(next))) {
                next++;
                result &= comparison(row);
            }
            return result;
        }

        private boolean comparison(Map<String, Object> row) {
            if ("(".equals(tokens.get(next))) {
                next++;
                boolean result = or(row);
                if (next >= tokens.size() || !")".equals(tokens.get(next++))) {
                    throw new IllegalArgumentException("Missing ) in selection");
                }
                return result;
            }
            Object left = operand(row);
            String operator = tokens.get(next++);
            Object right = operand(row);
            if (left == null || right == null) {
                return false;
            }
            int order;
            try {
                order = Long.compare(Long.parseLong(left.toString()), Long.parseLong(right.toString()));
            } catch (NumberFormatException text) {
                order = left.toString().compareTo(right.toString());
            }
            switch (operator) {
                case "=":
                case "==":
                    return order == 0;
                case "!=":
                case "<>":
                    return order != 0;
                case "<":
                    return order < 0;
                case "<=":
                    return order <= 0;
                case ">":
                    return order > 0;
                case ">=":
                    return order >= 0;
                default:
                    throw new IllegalArgumentException("Unknown operator " + operator + " in selection");
            }
        }

        private Object operand(Map<String, Object> row) {
            String token = tokens.get(next++);
            if ("?".equals(token)) {
                return args[nextArg++];
            }
            if (token.startsWith("'")) {
                return token.substring(1, token.length() - 1);
            }
            if (token.matches("-?\\d+")) {
                return token;
            }
            if (!columns.contains(token)) {
                throw new IllegalArgumentException("No such column: " + token);
            }
            return row.get(token);
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // This stub throws on every update, unlike Android's calendar provider, which updates
        // matching rows.
        throw new UnsupportedOperationException("The calendar stand-in keeps inserted rows only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes throw in this stub as well, unlike Android's provider, which removes matching
        // rows.
        throw new UnsupportedOperationException("The calendar stand-in keeps inserted rows only");
    }
}
