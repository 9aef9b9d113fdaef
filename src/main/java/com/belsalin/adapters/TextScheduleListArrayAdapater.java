/*
 * Turns a list of schedules into list rows that each hold a full-width button labelled with the
 * schedule number, a dash and the title. The label is rendered as HTML, and the schedule number is
 * stored as the button's tag. A fresh row is inflated on every call, without reusing convertView.
 */
package com.belsalin.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;

import com.belsalin.activities.R;
import com.belsalin.models.Schedule;

import java.util.List;

public class TextScheduleListArrayAdapater extends ArrayAdapter<Schedule> {
    private final Context context;
    private final List<Schedule> schedules;

    public TextScheduleListArrayAdapater(Context context, List<Schedule> schedules) {

        super(context, R.layout.rowlayout, schedules);
        this.context = context;
        this.schedules = schedules;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Schedule schedule = schedules.get(position);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.rowlayout, parent, false);
        Button button = rowView.findViewById(R.id.showChapters);
        String scheduleNum = schedule.getSchedulenum();
        // The schedule number is kept as the tag so it can be read back from the button view.
        button.setTag(scheduleNum);
        button.setAllCaps(false);
        // For schedule "II" with title "Forms", the label is "II- Forms".
        button.setText(Html.fromHtml(scheduleNum + "- " + schedule.getTitle()));
        // With focus and clicks off, the button does not take touches meant for the list row.
        button.setFocusable(false);
        button.setFocusableInTouchMode(false);
        button.setClickable(false);
        button.setLayoutParams( new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return rowView;
    }
}
