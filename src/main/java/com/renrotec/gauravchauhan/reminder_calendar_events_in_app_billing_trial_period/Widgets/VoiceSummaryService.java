/*
 * Reads aloud a daily summary of the reminders that are still pending for the rest of today, on
 * the alarm audio stream, using Android TextToSpeech. onCreate builds the engine and registers a
 * tone, onStartCommand asks for a summary, and speakSummary queues a greeting, the current time, a
 * task count and one block per task into the engine's queue. All speech goes through the small
 * speakText, playPause, playTone and expandFlush helpers, which pick the API-level-specific
 * overloads. The helper classes and text builders turn a record's stored weekday, day-of-month and
 * month lists into sorted spoken phrases. The service stops itself when the final utterance
 * finishes or any utterance fails, and onDestroy releases the engine.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Widgets;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity.AlarmTriggeredActivity;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs.MonthNames;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class VoiceSummaryService extends Service {

    /**
     * Key under which the raw tone resource is registered with addEarcon in onCreate; playTone
     * must pass this same key for the engine to find the sound.
     */
    final String toneId = "[tone]";
    private TextToSpeech speaker;
    // The engine speaks only once onInit has reported it started; a summary asked for before that
    // waits for it.
    private boolean speakerReady = false;
    /**
     * Set by onStartCommand while the engine is still starting and consumed by onInit, so several
     * start requests before init collapse into a single summary.
     */
    private boolean summaryPending = false;

    @Override
    public IBinder onBind(Intent intent) {

        // Only the started-service path is used: the summary begins in onStartCommand, so no
        // client binds.
        throw new UnsupportedOperationException("Not yet implemented");

    }

    @Override
    public void onCreate() {
        super.onCreate();

        //-----------------Text To Speech Initialization----------------------------------//
        speaker = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // If the engine failed to start nothing can be spoken, so the service ends at once
                // and no pending summary runs.
                if (status != TextToSpeech.SUCCESS) {
                    stopSelf();
                    return;
                }
                int result = speaker.setLanguage(Locale.US);
                // A missing or unsupported language is only logged; speakerReady is still set, so
                // the summary is spoken with whatever voice the engine falls back to.
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Log.d("error", "This Language is not supported");
                }
                speakerReady = true;
                if (summaryPending) {
                    summaryPending = false;
                    speakSummary();
                }
            }
        });
        // The service stops itself once the summary's last utterance has been spoken.
        speaker.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                // Only the utterance tagged "endOfVoiceSummary" ends the service; the per-item
                // utterances are queued with no ID, so finishing them never triggers this.
                if ("endOfVoiceSummary".equals(utteranceId)) {
                    stopSelf();
                }
            }

            @Override
            public void onError(String utteranceId) {
                // Any failed utterance ends the whole service; onDestroy then calls stop, which
                // drops whatever is still queued.
                stopSelf();
            }
        });
        // The tone must be registered before speakSummary queues it; this runs in onCreate, which
        // precedes every onStartCommand.
        speaker.addEarcon(toneId, this.getPackageName(), R.raw.bonus_win_final);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Once the engine is ready each start queues a new summary, and its opening expandFlush
        // clears anything still queued from an earlier one.
        if (speakerReady) {
            speakSummary();
        } else {
            summaryPending = true;
        }
        // START_NOT_STICKY: if the process is killed, the system does not restart the service to
        // repeat the summary.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // This runs after any stopSelf path; shutdown frees the engine, so no helper may be called
        // on speaker afterwards.
        if (speaker != null) {
            speaker.stop();
            speaker.shutdown();
        }
        super.onDestroy();
    }


    private void speakSummary() {

        // Two forms of the same parameters are kept because the speak overloads differ by API
        // level: the HashMap for releases before Lollipop, the Bundle from Lollipop on. Both route
        // speech to STREAM_ALARM so it follows the alarm volume.
        HashMap<String, String> speechParams = new HashMap<>();
        speechParams.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_ALARM));
        //For granular control of TTS stream types in Lollipop and above
        Bundle bundleTTS = new Bundle();
        bundleTTS.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, AudioManager.STREAM_ALARM);

        // The window runs from this moment to 23:59:59 today, so reminders earlier today are not
        // counted. At 14:30 only records scheduled between 14:30 and 23:59:59 are read. The
        // milliseconds of endCalendar are left as the current ones.
        long startTime = Calendar.getInstance().getTimeInMillis();
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.set(Calendar.HOUR_OF_DAY, 23);
        endCalendar.set(Calendar.MINUTE, 59);
        endCalendar.set(Calendar.SECOND, 59);
        long endTime = endCalendar.getTimeInMillis();

        Realm realm = Realm.getDefaultInstance();
        // Records whose input equals either of the two fixed marker strings are excluded, as are
        // completed ones and ones marked dismissed_vacationMode; the rest are ordered by
        // dateScheduled so tasks are read soonest first.
        RealmResults<AlarmRecord> query = realm
                .where(AlarmRecord.class)
                .notEqualTo("input", "!$&)@%*#^(SettingsRow")
                .notEqualTo("input", "!$&)@%*#^(sortFilterRow")
                .notEqualTo("completed", 1)
                .notEqualTo("dismissed_vacationMode", 1)
                .between("dateScheduled", startTime, endTime)
                .findAllSorted("dateScheduled", Sort.ASCENDING);

        // QUEUE_FLUSH discards anything already queued; every later call uses QUEUE_ADD, so the
        // summary plays strictly in the order it is built below.
        expandFlush("  ", speechParams, bundleTTS);

        Calendar calendar = Calendar.getInstance();
        int currentHourOfDay = calendar.get(Calendar.HOUR_OF_DAY);

        // The four ranges split the hours 0 to 23 with no gap: 0–11 morning, 12–15 afternoon,
        // 16–20 evening, 21–23 night, so exactly one greeting is queued.
        if (currentHourOfDay >= 0 && currentHourOfDay < 12) {

            playPause(1000);
            String retString = "Good Morning";
            speakText(retString, speechParams, bundleTTS);
            playPause(500);
        } else if (currentHourOfDay >= 12 && currentHourOfDay < 16) {

            playPause(1000);
            String retString = "Good Afternoon";
            speakText(retString, speechParams, bundleTTS);
            playPause(500);
        } else if (currentHourOfDay >= 16 && currentHourOfDay < 21) {

            playPause(1000);
            String retString = "Good Evening";
            speakText(retString, speechParams, bundleTTS);
            playPause(500);
        } else if (currentHourOfDay >= 21 && currentHourOfDay < 24) {

            playPause(1000);
            String retString = "Good Night";
            speakText(retString, speechParams, bundleTTS);
            playPause(500);
        }

        // "h" gives a 12-hour value without padding, "mm" a two-digit minute and "a" the AM/PM
        // marker of the default locale. At 09:05 this yields "9", "05" and "AM", and spokenMinute
        // turns "05" into "o5", giving "Current time is 9 o5 AM.".
        SimpleDateFormat simpleDateFormatHour = new SimpleDateFormat("h");
        SimpleDateFormat simpleDateFormatMinute = new SimpleDateFormat("mm");
        SimpleDateFormat simpleDateFormatAMPM = new SimpleDateFormat("a");
        long currentTimeMillis = calendar.getTimeInMillis();
        String currentHour = simpleDateFormatHour.format(currentTimeMillis);
        String currentMinute = simpleDateFormatMinute.format(currentTimeMillis);
        String currentAMPM = simpleDateFormatAMPM.format(currentTimeMillis);

        String convertedMinute = spokenMinute(currentMinute);

        playPause(500);
        String retString = "Current time is " + currentHour + " " + convertedMinute + " " + currentAMPM + ".";
        speakText(retString, speechParams, bundleTTS);

        int mRealmArrayListSize = 0;

        // query is the result of findAllSorted, so the null checks are only guards; an empty
        // result takes the "do not have pending tasks" branch.
        if (query != null) {
            mRealmArrayListSize = query.size();
        }

        if (query != null && mRealmArrayListSize > 0) {
            playPause(700);
            retString = "You have " + mRealmArrayListSize + " pending tasks today   ... ";
            speakText(retString, speechParams, bundleTTS);
        } else if (query != null && mRealmArrayListSize == 0) {
            playPause(700);
            retString = "You do not have pending tasks today   ... ";
            speakText(retString, speechParams, bundleTTS);
        }

        playPause(1000);

        if (query != null) {
            int counter = 0;
            // Each task block is queued as: tone, "Number n" (only when there are two or more
            // tasks), the scheduled time, the title if present, then a phrase for its repeat type.
            for (int realmArrayListCount = 0; realmArrayListCount < query.size(); realmArrayListCount++) {

                playTone(toneId, bundleTTS, speechParams);

                counter++;
                retString = "Number " + counter;
                if (query.size() > 1) {
                    speakText(retString, speechParams, bundleTTS);
                }

                SimpleDateFormat simpleDateFormatH = new SimpleDateFormat("h");
                SimpleDateFormat simpleDateFormatM = new SimpleDateFormat("mm");
                SimpleDateFormat simpleDateFormatAP = new SimpleDateFormat("a");

                // Every value needed from the record is read into local strings here, before
                // realm.close at the end of speakSummary.
                long timeLong = query.get(realmArrayListCount).getDateScheduled();
                String taskTitle = query.get(realmArrayListCount).getInput();
                String repeatType = query.get(realmArrayListCount).getRepeatType();
                String onHour = simpleDateFormatH.format(timeLong);
                String onMin = simpleDateFormatM.format(timeLong);
                String onAMPM = simpleDateFormatAP.format(timeLong);
                String goodMin = spokenMinute(onMin);

                playPause(700);
                String reminderTimeString = "At " + onHour + " " + goodMin + " " + onAMPM + " .";
                speakText(reminderTimeString, speechParams, bundleTTS);
                playPause(700);

                if (taskTitle != null && !"".equals(taskTitle)) {
                    retString = "Task title";
                    speakText(retString, speechParams, bundleTTS);
                    playPause(250);
                    speakText(taskTitle, speechParams, bundleTTS);
                    playPause(700);
                } else {
                    // With no title, taskTitle takes the time phrase; the Manual case below speaks
                    // taskTitle when intervalText returns "", so such a task hears its time again
                    // rather than silence.
                    taskTitle = reminderTimeString;
                }

                if (repeatType != null) {
                    switch (repeatType) {
                        // Manual repeats speak the interval text when there is one, for example "
                        // This  task repeats Every 2 hours"; otherwise they fall back to the
                        // current taskTitle, which is the title or the time phrase.
                        case "Manual":
                            String intervalString = intervalText(query.get(realmArrayListCount));
                            if (!"".equals(intervalString)) {
                                taskTitle = " This  task repeats " + intervalString;
                            }
                            speakText(taskTitle, speechParams, bundleTTS);
                            break;
                        case "HourlyAlarm":
                            retString = " This  task repeats Hourly";
                            speakText(retString, speechParams, bundleTTS);
                            playPause(1200);
                            break;
                        case "DailyAlarm":
                            retString = " This  task repeats Daily";
                            speakText(retString, speechParams, bundleTTS);
                            playPause(1200);
                            break;
                        case "WeeklyAlarm":
                            retString = " This  task repeats Weekly";
                            speakText(retString, speechParams, bundleTTS);
                            playPause(1200);
                            break;
                        // weekdaysText returns the sorted days joined by spaces with a trailing
                        // space; split(" ") drops the trailing empty entry. Days A, B, C are
                        // spoken as "A", "B", " and C", and a single day is spoken without "and"
                        // because i is 0.
                        case "DaysOfWeek":
                            String weekdayStr = weekdaysText(query.get(realmArrayListCount));
                            retString = " This  task repeats on";
                            speakText(retString, speechParams, bundleTTS);
                            List<String> weekdayQ = new ArrayList<String>(Arrays.asList(weekdayStr.split(" ")));
                            for (int i = 0; i < weekdayQ.size(); i++) {
                                if (i >= weekdayQ.size() - 1 && i != 0) {
                                    retString = " and " + weekdayQ.get(i);
                                    speakText(retString, speechParams, bundleTTS);
                                    playPause(200);
                                } else {
                                    retString = weekdayQ.get(i);
                                    speakText(retString, speechParams, bundleTTS);
                                    playPause(200);
                                }
                            }
                            retString = " of every week";
                            speakText(retString, speechParams, bundleTTS);
                            break;
                        case "MonthlyAlarm":
                            retString = " This  task repeats Monthly";
                            speakText(retString, speechParams, bundleTTS);
                            playPause(1200);
                            break;
                        case "DaysOfMonth":
                            // speaks the days itself
                            daysOfMonthText((query.get(realmArrayListCount)), speechParams, bundleTTS);
                            break;
                        case "YearlyAlarm":
                            retString = " This  task repeats Yearly";
                            speakText(retString, speechParams, bundleTTS);
                            playPause(1200);
                            break;
                        case "MonthsOfYear":
                            String monthsStr = monthsText((query.get(realmArrayListCount)));
                            retString = " This  task repeats " + monthsStr;
                            speakText(retString, speechParams, bundleTTS);
                            break;
                        // A null or unrecognised repeat type adds nothing after the title, so the
                        // next task's tone follows directly.
                        default:
                            break;
                    }
                }
            }
        }

        // Only the final "Have a nice day" carries the end ID: playTone sends a null HashMap
        // before Lollipop and the ID is passed as the fourth argument from Lollipop on, so onDone
        // stops the service after that phrase, not after the tone.
        speechParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "endOfVoiceSummary");
        bundleTTS.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "");
        playTone(toneId, bundleTTS, speechParams);

        retString = "Have a nice day";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            speaker.speak(retString, TextToSpeech.QUEUE_ADD, bundleTTS, "endOfVoiceSummary");
        } else {
            speaker.speak(retString, TextToSpeech.QUEUE_ADD, speechParams);
        }
        // The Realm is closed after all records have been read into strings; the engine keeps
        // speaking the queued text after this returns.
        realm.close();
    }

    /**
     * Every call appends to the queue with no utterance ID, so these pieces never reach the end
     * check in onDone.
     */
    private void speakText(String text, HashMap<String, String> speechParams, Bundle bundleTTS) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            speaker.speak(text, TextToSpeech.QUEUE_ADD, bundleTTS, null);
        } else {
            speaker.speak(text, TextToSpeech.QUEUE_ADD, speechParams);
        }
    }

    /**
     * Used once at the start of a summary to clear the queue; the text itself is only two spaces.
     */
    private void expandFlush(String text, HashMap<String, String> speechParams, Bundle bundleTTS) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            speaker.speak(text, TextToSpeech.QUEUE_FLUSH, bundleTTS, null);
        } else {
            speaker.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    /**
     * Inserts a silence of the given milliseconds at the end of the queue, which spaces the spoken
     * phrases apart.
     */
    private void playPause(long milli) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            speaker.playSilentUtterance(milli, TextToSpeech.QUEUE_ADD, null);
        } else {
            speaker.playSilence(milli, TextToSpeech.QUEUE_ADD, null);
        }
    }

    /**
     * Queues the registered tone; it marks the start of each task and the end of the summary.
     */
    private void playTone(String tone, Bundle bundleTTS, HashMap<String, String> speechParams) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            speaker.playEarcon(tone, TextToSpeech.QUEUE_ADD, bundleTTS, null);
        } else {
            speaker.playEarcon(tone, TextToSpeech.QUEUE_ADD, null);
        }
    }

    /**
     * Turns a two-digit minute into a form that reads naturally after the hour. "00" becomes "o
     * clock", "01" to "09" become "o1" to "o9", and "10" to "59" pass through unchanged, e.g. "42"
     * stays "42".
     */
    private String spokenMinute(String min) {
        // minutes come zero-padded ("05"), drop the leading zero so they match below
        if (min.length() == 2 && min.charAt(0) == '0') {
            min = min.substring(1);
        }
        String goodMin;
        switch (min) {
            case "0":
                goodMin = "o clock";
                break;
            case "1":
                goodMin = "o1";
                break;
            case "2":
                goodMin = "o2";
                break;
            case "3":
                goodMin = "o3";
                break;
            case "4":
                goodMin = "o4";
                break;
            case "5":
                goodMin = "o5";
                break;
            case "6":
                goodMin = "o6";
                break;
            case "7":
                goodMin = "o7";
                break;
            case "8":
                goodMin = "o8";
                break;
            case "9":
                goodMin = "o9";
                break;
            default:
                goodMin = min;
                break;
        }
        return goodMin;
    }

    /**
     * These items are ordered by rank from MonthNames.weekdayNumber, so sorting puts the days in
     * that order rather than alphabetical order. Equal ranks compare as 0.
     */
    public class WeekdayItem implements Comparable {

        String text;
        int rank;

        public WeekdayItem(String text, int rank) {
            this.text = text;
            this.rank = rank;
        }

        public String getText() {
            return text;
        }

        public int compareRank(WeekdayItem item) {
            if (rank < item.rank) {
                return -1;
            } else if (rank > item.rank) {
                return 1;
            } else {
                return 0;
            }
        }

        public int compareTo(Object o) {
            // The cast fails with ClassCastException if an item is ever compared with an object of
            // another type.
            return compareRank((WeekdayItem) o);
        }
    }

    /**
     * The stored value is a comma-separated list; each entry is ranked by
     * MonthNames.weekdayNumber, sorted, and joined with single spaces, ending with one trailing
     * space that the caller's split discards.
     */
    private String weekdaysText(AlarmRecord aR) {
        String weekdayStr = aR.getDaysOfWeek();
        List<String> weekdayList = new ArrayList<String>(Arrays.asList(weekdayStr.split(",")));
        ArrayList<WeekdayItem> sortedWeeksData = new ArrayList<>();
        for (int i = 0; i < weekdayList.size(); i++) {
            String currentWeekday = weekdayList.get(i);
            int currentWeekdayRank = MonthNames.weekdayNumber(currentWeekday);
            WeekdayItem weekdayItem = new WeekdayItem(currentWeekday, currentWeekdayRank);
            sortedWeeksData.add(weekdayItem);
        }
        Collections.sort(sortedWeeksData);
        String weekdaySummary = "";

        for (int i = 0; i < sortedWeeksData.size(); i++) {
            weekdaySummary = weekdaySummary + sortedWeeksData.get(i).getText() + " ";
        }
        return weekdaySummary;
    }

    /**
     * Same ordering scheme as WeekdayItem, but the text is the spannable ordinal label from
     * MonthNames.superscriptOrdinal and the rank comes from MonthNames.dayLabelNumber.
     */
    public class DayOfMonthItem implements Comparable {

        SpannableStringBuilder text;
        int rank;

        public DayOfMonthItem(SpannableStringBuilder text, int rank) {
            this.text = text;
            this.rank = rank;
        }

        public SpannableStringBuilder getText() {
            return text;
        }

        public int compareRank(DayOfMonthItem item) {
            if (rank < item.rank) {
                return -1;
            } else if (rank > item.rank) {
                return 1;
            } else {
                return 0;
            }
        }

        public int compareTo(Object o) {
            return compareRank((DayOfMonthItem) o);
        }
    }

    /**
     * This speaks each day itself, sorted by MonthNames.dayLabelNumber, with 150 ms gaps between
     * them. It also builds a matching text string, which the caller discards.
     */
    private String daysOfMonthText(AlarmRecord aR, HashMap<String, String> speechParams, Bundle bundleTTS) {
        String daysOfMonthStr = aR.getDaysOfMonth();
        // Entries are split on commas only, so each label must match what dayLabelNumber and
        // superscriptOrdinal accept.
        List<String> daysOfMonthList = new ArrayList<String>(Arrays.asList(daysOfMonthStr.split(",")));
        ArrayList<DayOfMonthItem> sortedDaysOfMonthData = new ArrayList<>();
        for (int i = 0; i < daysOfMonthList.size(); i++) {
            String currentDayOfMonth = daysOfMonthList.get(i);
            int currentDayOfMonthRank = MonthNames.dayLabelNumber(currentDayOfMonth);
            SpannableStringBuilder currentDayOfMonthSpannable = MonthNames.superscriptOrdinal(currentDayOfMonth);
            DayOfMonthItem monthItem = new DayOfMonthItem(currentDayOfMonthSpannable, currentDayOfMonthRank);
            sortedDaysOfMonthData.add(monthItem);
        }
        Collections.sort(sortedDaysOfMonthData);
        SpannableStringBuilder prefix = new SpannableStringBuilder("On ");
        CharSequence middleDaysss = new SpannableStringBuilder("");
        SpannableStringBuilder suffix = new SpannableStringBuilder(" of every month");
        SpannableStringBuilder comma = new SpannableStringBuilder(", ");
        middleDaysss = TextUtils.concat(prefix, middleDaysss);
        String retString = " This task repeats on ";
        speakText(retString, speechParams, bundleTTS);
        for (int i = 0; i < sortedDaysOfMonthData.size(); i++) {
            // The last item gets " and " in front only when there are two or more; with items X,
            // Y, Z the speech is "X", "Y", " and Z" with 150 ms pauses, followed by " of every
            // month".
            if (i >= sortedDaysOfMonthData.size() - 1 && i != 0) {
                middleDaysss = TextUtils.concat(" and " + middleDaysss, sortedDaysOfMonthData.get(i).getText());
                // toString drops the spans, so only the plain text of the ordinal label reaches
                // the engine.
                speakText(" and " + sortedDaysOfMonthData.get(i).getText().toString(), speechParams, bundleTTS);
                playPause(150);
            } else {
                middleDaysss = TextUtils.concat(middleDaysss, sortedDaysOfMonthData.get(i).getText(), comma);
                speakText(sortedDaysOfMonthData.get(i).getText().toString(), speechParams, bundleTTS);
                playPause(150);
            }
        }
        daysOfMonthStr = TextUtils.concat(middleDaysss, suffix).toString();
        speakText(" of every month", speechParams, bundleTTS);
        return daysOfMonthStr;
    }

    /**
     * Ranked by MonthNames.monthNumber so months sort in calendar order and not alphabetically;
     * ties keep stored order.
     */
    public class MonthOrderItem implements Comparable {

        SpannableStringBuilder text;
        int rank;

        public MonthOrderItem(SpannableStringBuilder text, int rank) {
            this.text = text;
            this.rank = rank;
        }

        public SpannableStringBuilder getText() {
            return text;
        }

        public int compareRank(MonthOrderItem item) {
            if (rank < item.rank) {
                return -1;
            } else if (rank > item.rank) {
                return 1;
            } else {
                return 0;
            }
        }

        public int compareTo(Object o) {
            return compareRank((MonthOrderItem) o);
        }
    }

    /**
     * Months are sorted by MonthNames.monthNumber and expanded from short names. The day comes from
     * getRepeatingDay, passed through superscriptOrdinal with a "Day" prefix.
     */
    private String monthsText(AlarmRecord aR) {
        String monthsStr = aR.getMonthsOfYear();
        List<String> monthList = new ArrayList<String>(Arrays.asList(monthsStr.split(",")));
        ArrayList<MonthOrderItem> sortedMonthData = new ArrayList<>();
        for (int i = 0; i < monthList.size(); i++) {
            String currentMonth = monthList.get(i);
            int currentMonthRank = MonthNames.monthNumber(currentMonth);
            SpannableStringBuilder currentMonthSpannable = new SpannableStringBuilder(currentMonth);
            MonthOrderItem monthItem = new MonthOrderItem(currentMonthSpannable, currentMonthRank);
            sortedMonthData.add(monthItem);
        }
        Collections.sort(sortedMonthData);
        SpannableStringBuilder prefix = new SpannableStringBuilder(" On ");
        CharSequence middleDaysss = new SpannableStringBuilder("");
        // The same repeating day applies to every month in the list, so it is placed once before
        // the month names.
        SpannableStringBuilder mc = MonthNames.superscriptOrdinal("Day" + aR.getRepeatingDay());
        SpannableStringBuilder suffix = new SpannableStringBuilder(" of every year");
        SpannableStringBuilder comma = new SpannableStringBuilder(", ");
        SpannableStringBuilder conjunction = new SpannableStringBuilder(" of ");
        middleDaysss = TextUtils.concat(prefix, middleDaysss, mc, conjunction);
        for (int i = 0; i < sortedMonthData.size(); i++) {
            String shortMonth = sortedMonthData.get(i).getText().toString();
            String longMonth = expandMonth(shortMonth);
            // Every month except the last is followed by ", ". The last gets " and " instead,
            // unless it is the only one.
            if (i < sortedMonthData.size() - 1) {
                middleDaysss = TextUtils.concat(middleDaysss, longMonth, comma);
            } else {
                // Concatenating with a String turns the builder into plain text here. With months
                // Jan and Mar the result reads " On <day> of January,  and March of every year",
                // since the ", " from the previous step stays before " and ".
                middleDaysss = TextUtils.concat(middleDaysss + (i == 0 ? "" : " and "), longMonth);
            }
        }
        String retVal = TextUtils.concat(middleDaysss, suffix).toString();
        return retVal;
    }

    /**
     * Matching is exact and case-sensitive; any other value, such as a full name, is returned
     * unchanged.
     */
    private String expandMonth(String shortMonth) {
        String longMonth;
        switch (shortMonth) {
            case "Jan":
                longMonth = "January";
                break;
            case "Feb":
                longMonth = "February";
                break;
            case "Mar":
                longMonth = "March";
                break;
            case "Apr":
                longMonth = "April";
                break;
            case "May":
                longMonth = "May";
                break;
            case "Jun":
                longMonth = "June";
                break;
            case "Jul":
                longMonth = "July";
                break;
            case "Aug":
                longMonth = "August";
                break;
            case "Sep":
                longMonth = "September";
                break;
            case "Oct":
                longMonth = "October";
                break;
            case "Nov":
                longMonth = "November";
                break;
            case "Dec":
                longMonth = "December";
                break;
            default:
                longMonth = shortMonth;
                break;
        }
        return longMonth;
    }

    /**
     * intervalType values 0 to 5 select minutes through years. Any other type returns "". The
     * plural is used only when the value is above 1.
     */
    private String intervalText(AlarmRecord aR) {
        int intervalType = aR.getManualRepeatingAlarmUnit();
        int intervalValue = aR.getManualRepeatingAlarmCounter();
        // An announce reminder's minute or hour counter is an index, read as the list reads it
        if ("ANNOUNCE TIME".equals(aR.getCategory()) && (intervalType == 0 || intervalType == 1)) {
            // The conversion happens before the switch, so the singular or plural choice below is
            // based on the converted value, not the stored counter.
            intervalValue = AlarmTriggeredActivity.getRepeatInterval(intervalValue, intervalType);
        }
        String intervalS = "";
        // With type 2 and value 3 this gives "Every 3 days"; value 1 gives "Every 1 day", and
        // value 0 also takes the singular, "Every 0 day".
        switch (intervalType) {
            case 0:
                intervalS = "Every " + intervalValue + " " + (intervalValue > 1 ? "minutes" : "minute");
                break;
            case 1:
                intervalS = "Every " + intervalValue + " " + (intervalValue > 1 ? "hours" : "hour");
                break;
            case 2:
                intervalS = "Every " + intervalValue + " " + (intervalValue > 1 ? "days" : "day");
                break;
            case 3:
                intervalS = "Every " + intervalValue + " " + (intervalValue > 1 ? "weeks" : "week");
                break;
            case 4:
                intervalS = "Every " + intervalValue + " " + (intervalValue > 1 ? "months" : "month");
                break;
            case 5:
                intervalS = "Every " + intervalValue + " " + (intervalValue > 1 ? "years" : "year");
                break;
            default:
                break;
        }
        return intervalS;
    }


}
