/*
 * Displays a list of strings in a RecyclerView, one row per string inflated from
 * calendarevent_item, with each text shown after a bullet. The adapter reads whatever list it
 * holds at bind time, so edits to that list, or a new list from the setter, appear only once the
 * RecyclerView is told to rebind.
 */
package com.ixbebex.arya3.screens.accounts;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbebex.arya3.R;

import java.util.List;

public class CalendarRecyclerViewAdapter extends RecyclerView.Adapter<CalendarRecyclerViewAdapter.MyViewHolder> {
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView redDotImage;
        ImageView rightArrowImage;
        TextView textViewCalendarItem;

        public MyViewHolder(View view) {
            super(view);
            this.textViewCalendarItem = (TextView) view.findViewById(R.id.textview);
        }

        public void onClick(View v) {
            Log.i(CalendarRecyclerViewAdapter.TAG, "getAdapterPosition() : " + getAdapterPosition());
        }
    }

    private static final String TAG = CalendarRecyclerViewAdapter.class.getSimpleName();
    private List<String> calendarEventList;
    private Activity context;

    /**
     * Keeps the caller's list object itself, not a copy, so getItemCount and binding follow later
     * changes to it.
     */
    public CalendarRecyclerViewAdapter(Activity context, List<String> calendarEventList) {
        this.context = context;
        this.calendarEventList = calendarEventList;
    }

    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.calendarevent_item, parent, false);
        return new MyViewHolder(view);
    }

    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Prefixes the entry with a bullet and a space, so the entry "Team sync" is shown as "●
        // Team sync".
        holder.textViewCalendarItem.setText("● " + ((String) this.calendarEventList.get(position)));
    }

    public int getItemCount() {
        return this.calendarEventList.size();
    }

    public List<String> getCalendarEventList() {
        return this.calendarEventList;
    }

    public void setCalendarEventList(List<String> calendarEventList) {
        this.calendarEventList = calendarEventList;
    }
}
