/*
 * Starts the app in its host, Robolectric: launches SectionDetailActivity with the section number
 * given as -Dsection and prints what the screen then shows. Not a test of a job; see the README.
 */
package com.belsalin.activities;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        Intent intent = new Intent().putExtra("sectionNum", System.getProperty("section", "1"));
        SectionDetailActivity activity = Robolectric.buildActivity(SectionDetailActivity.class, intent).setup().get();
        System.out.println("Action bar: " + activity.getSupportActionBar().getTitle());
        System.out.println("Heading:    " + ((TextView) activity.findViewById(R.id.section_title)).getText());
        System.out.println("Text:\n" + ((TextView) activity.findViewById(R.id.section_text)).getText());
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("Toast:      " + ShadowToast.getTextOfLatestToast());
        }
    }
}
