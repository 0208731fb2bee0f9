/*
 * Creates a daily repeating reminder through the calendar provider in three steps: it picks a
 * writable calendar, inserts the event, then attaches an alert to the new event's id.
 */
package dev.walk.app.core.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.TimeZone;

public class CalendarReminder {

    /**
     * Adds a daily one-hour event from startMillis to the first calendar the user can write to,
     * with an alert at its start, through the calendar provider. False when there is no such
     * calendar or the provider refuses (for instance without the calendar permission).
     */
    public static boolean scheduleReminder(Context context, String title, String description, long startMillis) {
        ContentResolver resolver = context.getContentResolver();
        try {
            long calendarId;
            // An access level of contributor or above means the calendar accepts new events;
            // try-with-resources closes the cursor before the inserts.
            try (Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                    new String[]{CalendarContract.Calendars._ID},
                    CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + ">=?",
                    new String[]{String.valueOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR)}, null)) {
                if (cursor == null || !cursor.moveToFirst()) {
                    return false;
                }
                // With no sort order given, the first calendar in the provider's own order is
                // used.
                calendarId = cursor.getLong(0);
            }
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DESCRIPTION, description);
            event.put(CalendarContract.Events.DTSTART, startMillis);
            // The provider needs DURATION rather than DTEND for a recurring event; P3600S is 3600
            // seconds, so one hour.
            event.put(CalendarContract.Events.DURATION, "P3600S");
            event.put(CalendarContract.Events.RRULE, "FREQ=DAILY");
            // The provider rejects an event insert without EVENT_TIMEZONE.
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
            if (eventUri == null) {
                return false;
            }
            ContentValues reminder = new ContentValues();
            // parseId reads the new event's id from the last segment of its uri.
            reminder.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(eventUri));
            reminder.put(CalendarContract.Reminders.MINUTES, 0);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            // If only this insert fails, the event stays in the calendar without an alert, and
            // false is returned.
            return resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder) != null;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }
}
