/*
 * Turns a list of sections into list rows that each hold a full-width button labelled with the
 * section number, a dash and the heading. The heading is rendered as HTML. The section number is
 * stored as the button's tag. A new row is inflated on every call.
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
import com.belsalin.models.Section;

import java.util.ArrayList;

public class SectionListArrayAdapater extends ArrayAdapter<Section> {
    private final Context context;
    private final ArrayList<Section> sections;

    public SectionListArrayAdapater(Context context, ArrayList<Section> sections) {

        super(context, R.layout.rowlayout, sections);
        this.context = context;
        this.sections = sections;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Section section = sections.get(position);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.rowlayout, parent, false);
        Button button = rowView.findViewById(R.id.showChapters);
        String sectionNum = section.getSectionnum();
        // The tag holds the section number, so code that receives the row view can find out which
        // section it shows.
        button.setTag(sectionNum);
        button.setAllCaps(false);
        // For section "302" with heading "Punishment", the label is "302- Punishment".
        button.setText(Html.fromHtml(sectionNum + "- " + section.getHeading()));
        // Disabling focus and clicks on the button leaves the row's item click to the list.
        button.setFocusable(false);
        button.setFocusableInTouchMode(false);
        button.setClickable(false);
        button.setLayoutParams( new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return rowView;
    }
}
