// Stands in for the devs.mulham.horizontalcalendar library, which no package registry serves.
// Written from the app's calls (AccountsActivity); only what the app uses.
package devs.mulham.horizontalcalendar.model;

/**
 * An event on a calendar day, drawn as a dot of its colour under the date.
 */
public class CalendarEvent {
    private final int color;
    private final String description;

    public CalendarEvent(int color, String description) {
        this.color = color;
        this.description = description;
    }

    public int getColor() {
        return color;
    }
}
