// Stands in for the devs.mulham.horizontalcalendar library, which no package registry serves.
// Written from the app's calls (AccountsActivity); only what the app uses.
package devs.mulham.horizontalcalendar;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import devs.mulham.horizontalcalendar.model.CalendarEvent;
import devs.mulham.horizontalcalendar.utils.CalendarEventsPredicate;
import devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener;

/**
 * A horizontal strip of the days from the range's start to its end, shown as a RecyclerView
 * inside the ViewGroup whose id the Builder gets. Each day shows three texts (top, middle in a
 * dark chip, bottom) formatted with the configured patterns, and a dot per event. Tapping a day
 * selects it and reports it to the listener.
 */
public class HorizontalCalendar {

    private final Builder builder;
    private final List<Calendar> days = new ArrayList<>();
    private int selectedPosition;
    private HorizontalCalendarListener calendarListener;

    private HorizontalCalendar(Builder builder) {
        this.builder = builder;
        Calendar day = (Calendar) builder.startDate.clone();
        while (!sameDay(day, builder.endDate) && day.before(builder.endDate)) {
            days.add((Calendar) day.clone());
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        days.add((Calendar) builder.endDate.clone());
        for (int i = 0; i < days.size(); i++) {
            if (builder.defaultSelectedDate != null && sameDay(days.get(i), builder.defaultSelectedDate)) {
                selectedPosition = i;
            }
        }

        // The id is treated as an empty container, and this stub adds its own RecyclerView into
        // it; in the library, the id names the HorizontalCalendarView declared in the layout,
        // which is itself the day strip.
        ViewGroup container = (ViewGroup) builder.activity.findViewById(builder.viewId);
        RecyclerView recyclerView = new RecyclerView(builder.activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(builder.activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new DaysAdapter());
        container.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView.scrollToPosition(Math.max(0, selectedPosition - builder.datesNumberOnScreen / 2));
    }

    public void setCalendarListener(HorizontalCalendarListener calendarListener) {
        this.calendarListener = calendarListener;
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, builder.activity.getResources().getDisplayMetrics());
    }

    private class DaysAdapter extends RecyclerView.Adapter<DayHolder> {

        @Override
        public DayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int width = parent.getMeasuredWidth() / builder.datesNumberOnScreen;
            return new DayHolder(parent, width > 0 ? width : dp(48));
        }

        @Override
        public void onBindViewHolder(final DayHolder holder, int position) {
            Calendar day = days.get(position);
            boolean selected = position == selectedPosition;
            ConfigBuilder config = builder.config;
            holder.topText.setVisibility(config.showTopText ? View.VISIBLE : View.GONE);
            holder.bottomText.setVisibility(config.showBottomText ? View.VISIBLE : View.GONE);
            holder.topText.setText(DateFormat.format(config.formatTopText, day));
            holder.middleText.setText(DateFormat.format(config.formatMiddleText, day));
            holder.bottomText.setText(DateFormat.format(config.formatBottomText, day));
            holder.topText.setTextColor(selected ? config.selectedTextColor : config.textColor);
            holder.bottomText.setTextColor(selected ? config.selectedTextColor : config.textColor);
            holder.middleText.setTextColor(selected ? config.selectedMiddleTextColor : config.middleTextColor);

            holder.eventsLayout.removeAllViews();
            if (builder.eventsPredicate != null) {
                List<CalendarEvent> events = builder.eventsPredicate.events((Calendar) day.clone());
                for (CalendarEvent event : events) {
                    View dot = new View(builder.activity);
                    GradientDrawable circle = new GradientDrawable();
                    circle.setShape(GradientDrawable.OVAL);
                    circle.setColor(event.getColor());
                    dot.setBackground(circle);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
                    params.setMargins(dp(1), 0, dp(1), 0);
                    holder.eventsLayout.addView(dot, params);
                }
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap here only marks the day as selected, redraws the strip and reports the
                    // day; this stub does not scroll the tapped day to the centre of the strip as
                    // the library does.
                    int clicked = holder.getAdapterPosition();
                    selectedPosition = clicked;
                    notifyDataSetChanged();
                    if (calendarListener != null) {
                        calendarListener.onDateSelected((Calendar) days.get(clicked).clone(), clicked);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return days.size();
        }
    }

    private class DayHolder extends RecyclerView.ViewHolder {
        final TextView topText;
        final TextView middleText;
        final TextView bottomText;
        final LinearLayout eventsLayout;

        DayHolder(ViewGroup parent, int width) {
            super(new LinearLayout(parent.getContext()));
            LinearLayout cell = (LinearLayout) itemView;
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setPadding(0, dp(4), 0, dp(4));
            cell.setLayoutParams(new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

            topText = new TextView(parent.getContext());
            topText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            middleText = new TextView(parent.getContext());
            middleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            middleText.setGravity(Gravity.CENTER);
            middleText.setBackgroundColor(Color.parseColor("#06436f"));
            middleText.setPadding(dp(6), dp(2), dp(6), dp(2));
            bottomText = new TextView(parent.getContext());
            bottomText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            eventsLayout = new LinearLayout(parent.getContext());
            eventsLayout.setOrientation(LinearLayout.HORIZONTAL);
            eventsLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            eventsLayout.setPadding(0, dp(2), 0, 0);

            cell.addView(topText);
            cell.addView(middleText);
            cell.addView(bottomText);
            cell.addView(eventsLayout);
        }
    }

    /**
     * Collects the calendar's range, the number of days across the screen, the texts' look, the
     * day selected first and the events; build() puts the calendar into the view.
     */
    public static class Builder {
        private final Activity activity;
        private final int viewId;
        private Calendar startDate;
        private Calendar endDate;
        private int datesNumberOnScreen = 5;
        private Calendar defaultSelectedDate;
        private CalendarEventsPredicate eventsPredicate;
        private final ConfigBuilder config = new ConfigBuilder(this);

        public Builder(Activity activity, int viewId) {
            this.activity = activity;
            this.viewId = viewId;
        }

        public Builder range(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder datesNumberOnScreen(int datesNumberOnScreen) {
            this.datesNumberOnScreen = datesNumberOnScreen;
            return this;
        }

        public ConfigBuilder configure() {
            return config;
        }

        public Builder defaultSelectedDate(Calendar defaultSelectedDate) {
            this.defaultSelectedDate = defaultSelectedDate;
            return this;
        }

        public Builder addEvents(CalendarEventsPredicate eventsPredicate) {
            this.eventsPredicate = eventsPredicate;
            return this;
        }

        public HorizontalCalendar build() {
            return new HorizontalCalendar(this);
        }
    }

    /**
     * The texts' patterns (android.text.format.DateFormat), which of them show, and their colours
     * when the day is not selected and when it is. end() returns to the Builder.
     */
    public static class ConfigBuilder {
        private final Builder builder;
        private String formatTopText = "MMM";
        private String formatMiddleText = "dd";
        private String formatBottomText = "EEE";
        private boolean showTopText = true;
        private boolean showBottomText = true;
        private int textColor = Color.BLACK;
        private int selectedTextColor = Color.BLUE;
        private int middleTextColor = Color.WHITE;
        private int selectedMiddleTextColor = Color.YELLOW;

        private ConfigBuilder(Builder builder) {
            this.builder = builder;
        }

        public ConfigBuilder formatTopText(String format) {
            this.formatTopText = format;
            return this;
        }

        public ConfigBuilder formatMiddleText(String format) {
            this.formatMiddleText = format;
            return this;
        }

        public ConfigBuilder formatBottomText(String format) {
            this.formatBottomText = format;
            return this;
        }

        public ConfigBuilder showTopText(boolean show) {
            this.showTopText = show;
            return this;
        }

        public ConfigBuilder showBottomText(boolean show) {
            this.showBottomText = show;
            return this;
        }

        public ConfigBuilder textColor(int color, int selectedColor) {
            this.textColor = color;
            this.selectedTextColor = selectedColor;
            return this;
        }

        public ConfigBuilder colorTextMiddle(int color, int selectedColor) {
            this.middleTextColor = color;
            this.selectedMiddleTextColor = selectedColor;
            return this;
        }

        public Builder end() {
            return builder;
        }
    }
}
