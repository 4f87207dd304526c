// Stands in for the devs.mulham.horizontalcalendar library, which no package registry serves.
// Written from the app's calls (AccountsActivity); only what the app uses.
package devs.mulham.horizontalcalendar.utils;

import java.util.Calendar;
import java.util.List;

import devs.mulham.horizontalcalendar.model.CalendarEvent;

/**
 * Gives the events of a day; the calendar asks it once per day it shows.
 */
public interface CalendarEventsPredicate {
    List<CalendarEvent> events(Calendar date);
}
