// Stands in for the devs.mulham.horizontalcalendar library, which no package registry serves.
// Written from the app's calls (AccountsActivity); only what the app uses.
package devs.mulham.horizontalcalendar.utils;

import java.util.Calendar;

/**
 * Told when the user picks a day: the day and its position in the calendar's range.
 */
public interface HorizontalCalendarListener {
    void onDateSelected(Calendar date, int position);
}
