/*
 * Binds search hits to recycler rows that show each section's number and heading plus its full
 * text. Every occurrence of the search text is wrapped in a highlight span before the HTML is
 * rendered. The holder caches the two text views, so binding only sets text on them.
 */
package com.belsalin.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belsalin.activities.R;
import com.belsalin.models.Section;

import java.util.ArrayList;

public class SearchResultListArrayAdapter extends RecyclerView.Adapter<SearchResultListArrayAdapter.SearchResultSectionHolder> {
    private final Context context;
    private final ArrayList<Section> sections;
    private final String searchText;

    @NonNull
    @Override
    public SearchResultSectionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(context).inflate(R.layout.search_result_rowlayout, parent, false);
        return new SearchResultSectionHolder(rowView);
    }


    @Override
    public void onBindViewHolder(@NonNull SearchResultSectionHolder holder, int position) {
        Section section = sections.get(position);
        // Highlight the search text literally, not as a regular expression
        String sectionTitle = section.getSectionnum() + ":" +
                section.getHeading().replace(searchText, "<span style=\"color:yellow\">"+searchText+"</span>");
        holder.sectionTitle.setText(Html.fromHtml(sectionTitle));

        StringBuilder textBuilder = new StringBuilder();
        // Lines are joined with <br> because the text is rendered as HTML, where plain newlines
        // would collapse.
        for (String line : section.getLines()) {
            textBuilder.append(line);
            textBuilder.append("<br>");
        }
        // The body uses a background-colour span rather than the heading's text colour. Because
        // replacement runs after the lines are joined, a match that spans a line break is not
        // found.
        String content = textBuilder.toString().replace(searchText, "<span style=\"background:yellow\">"+searchText+"</span>");
        holder.sectionText.setText(Html.fromHtml(content));
    }


    @Override
    public int getItemCount() {
        return sections.size();
    }

    public SearchResultListArrayAdapter(Context context, ArrayList<Section> sections, String searchText) {
        this.context = context;
        this.sections = sections;
        this.searchText = searchText;

    }

    /**
     * Looks up the title and text views once per inflated row so onBindViewHolder can reuse them.
     */
    class SearchResultSectionHolder extends RecyclerView.ViewHolder {
        public TextView sectionTitle;
        public TextView sectionText;

        public SearchResultSectionHolder(View row) {
            super(row);
            sectionTitle = row.findViewById(R.id.search_result_card_title);
            sectionText = row.findViewById(R.id.section_text);
        }
    }
}
