/*
 * Turns a list of chapters into list rows that each hold a full-width button with the chapter
 * number and title. The section range is shown on a smaller second line. The chapter number is
 * stored as the button's tag. A fresh row is inflated for every call.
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
import com.belsalin.models.Chapter;

import java.util.ArrayList;

public class ChapterListArrayAdapter extends ArrayAdapter<Chapter> {
    private final Context context;
    private final ArrayList<Chapter> chapters;

    public ChapterListArrayAdapter(Context context, ArrayList<Chapter> chapters) {

        super(context, R.layout.rowlayout, chapters);
        this.context = context;
        this.chapters = chapters;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Chapter chapter = chapters.get(position);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.rowlayout, parent, false);
        Button button = rowView.findViewById(R.id.showChapters);
        String chapterNum = chapter.getChapternum();
        // Tags the button with the chapter number, so code holding the view can read which chapter
        // the row shows.
        button.setTag(chapterNum);
        button.setAllCaps(false);
        // For chapter "3", title "Offences" and range "10-20", this gives "3- Offences" with a
        // smaller "(10-20)" on the line below.
        String text = chapterNum + "- " + chapter.getTitle() + "<br/><small>("+chapter.getFromtosections()+")</small>";
        // Without focus or clicks the button lets the list receive row clicks.
        button.setFocusable(false);
        button.setFocusableInTouchMode(false);
        button.setClickable(false);
        button.setText(Html.fromHtml(text));
        button.setLayoutParams( new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return rowView;
    }
}
