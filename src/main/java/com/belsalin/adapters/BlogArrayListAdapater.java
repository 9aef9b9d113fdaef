/*
 * Turns a list of blogs into list rows that each hold a full-width button showing the blog title.
 * The title is parsed as HTML, so markup in it is rendered. Each call to getView inflates a fresh
 * row for the blog at that position.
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
import com.belsalin.models.Blog;

import java.util.List;

public class BlogArrayListAdapater extends ArrayAdapter<Blog> {
    private final Context context;
    private final List<Blog> blogs;

    public BlogArrayListAdapater(Context context, List<Blog> blogs) {

        super(context, R.layout.rowlayout, blogs);
        this.context = context;
        this.blogs = blogs;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Blog blog = blogs.get(position);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call; convertView is not reused.
        View rowView = inflater.inflate(R.layout.rowlayout, parent, false);
        Button button = rowView.findViewById(R.id.showChapters);
        button.setAllCaps(false);
        // The button is made non-focusable and non-clickable, so a touch on the row reaches the
        // list's item click handling instead of the button.
        button.setFocusable(false);
        button.setFocusableInTouchMode(false);
        button.setClickable(false);
        button.setText(Html.fromHtml(blog.getTitle()));
        button.setLayoutParams( new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return rowView;
    }
}
