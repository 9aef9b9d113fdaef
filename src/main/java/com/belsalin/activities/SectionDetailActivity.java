/*
 * Shows one section of an act and lets the user step through neighbouring sections by swiping the
 * card. onCreate looks up the section number from the launching intent in the ActService singleton
 * and fills the title and text views. currentSection and thisSection hold the section on screen;
 * the swipe handlers update them, and the bookmark, share and audio menu actions read them. The
 * options menu reference exists only after onCreateOptionsMenu, and the audio play and stop items
 * are swapped through it. Text size comes from shared preferences at start and grows in steps from
 * the menu, and a banner ad and an interstitial ad load on create.
 */
package com.belsalin.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.belsalin.listeners.OnSwipeTouchListener;
import com.belsalin.models.Section;
import com.belsalin.service.ActService;

import java.util.Locale;

public class SectionDetailActivity extends AppCompatActivity {
    /**
     * Number of the section on screen. It stays empty when onCreate finds no section, and it is
     * the key used for bookmarks, sharing and finding neighbours.
     */
    public String currentSection = "";
    private AdView mAdView;
    private Section thisSection;
    /**
     * Size applied to both title and body text. It starts at 14, which is also the default value
     * read from preferences.
     */
    public int currentFontSize = 14;
    /**
     * Upper bound for increaseFont; a step past it resets the size to the dimension resource.
     */
    public int MAX_FONT_SIZE = 24;
    private InterstitialAd mInterstitialAd;
    /**
     * Set only in onCreateOptionsMenu; the audio toggles and bookmark calls that use it need that
     * to have run first.
     */
    private Menu menu;
    /**
     * Created at the end of onCreate and shut down in onDestroy; the language is set only when
     * the asynchronous onInit reports success.
     */
    private TextToSpeech textToSpeech;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_section_detail);
        String sectionNum = getIntent().getStringExtra("sectionNum");
        Section section = ActService.getInstance(getApplicationContext()).getSection(sectionNum);
        // When the lookup fails, the activity stays open with empty views and shows only a toast,
        // and the action bar below falls back to the raw number from the intent.
        if (section != null) {
            thisSection = section;
            currentSection = sectionNum;
            updateTitle(section);
            updateSectionText(section);
        } else {
            Toast.makeText(this, "Please enter Valid Section Number", Toast.LENGTH_SHORT).show();
        }
        setActionBarDetails(section != null ? section.getSectionnum() : sectionNum);
        loadAd();
        loadInterstitialAd();
        // This runs after setContentView because setFontSize looks up the views; the result is the
        // larger of the stored size and 14.
        setFontSize(getCurrentFontSize());
        CardView cardView = findViewById(R.id.cardView);
        // A left swipe moves to the next section and a right swipe to the previous one, passing
        // the card as the unused view argument.
        cardView.setOnTouchListener(new OnSwipeTouchListener(SectionDetailActivity.this) {
            @Override
            public void onSwipeLeft() {
                super.onSwipeLeft();
                nextSection(cardView);
            }

            @Override
            public void onSwipeRight() {
                super.onSwipeRight();
                previousSection(cardView);
            }
        });
        initializeTextToSpeech();
    }

    private void loadAd() {
        MobileAds.initialize(this,
                getResources().getString(R.string.app_id));
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void initializeTextToSpeech() {
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {

            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {

                    // US English is requested; a missing or unsupported language is only logged,
                    // so speak may still be called later.
                    int result = textToSpeech.setLanguage(Locale.US);
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED)
                        Log.e("TTS", "The Language is not supported!");
                    else
                        Log.i("TTS", "Language Supported.");
                    Log.i("TTS", "Initialization success.");
                } else {
                    Toast.makeText(getApplicationContext(), "TTS Initialization failed!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        textToSpeech.shutdown();
        super.onDestroy();
    }

    private void updateSectionText(Section section) {
        StringBuilder textBuilder = new StringBuilder();
        // Each line is followed by a newline, so a section with lines "a" and "b" shows "a\nb\n".
        for (String line : section.getLines()) {
            textBuilder.append(line);
            textBuilder.append("\n");
        }
        TextView textView = findViewById(R.id.section_text);
        textView.setText(textBuilder.toString());
    }


    private void updateTitle(Section section) {
        TextView textView = findViewById(R.id.section_title);
        textView.setText(section.getHeading());
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each id is tested independently and the method always returns true, so every item is
        // treated as handled here.
        if (item.getItemId() == R.id.add_to_bokmark) {
            ActService.getInstance(getApplicationContext()).addToBookmark(currentSection, getApplicationContext(), menu);
        }
        if (item.getItemId() == R.id.remove_from_bookmark) {
            ActService.getInstance(getApplicationContext()).removeFromBookmark(currentSection, getApplicationContext(), menu);
        }
        if (item.getItemId() == R.id.share) {
            share();
        }
        if (item.getItemId() == R.id.increase_font) {
            increaseFont();
        }
        // The up button shows the interstitial only if it has already loaded, then closes this
        // screen either way.
        if (item.getItemId() == android.R.id.home) {
            showInterstitial();
            finish();
        }
        if (item.getItemId() == R.id.audio) {
            playAudio();
        }

        if (item.getItemId() == R.id.stopAudio) {
            stopAudio();
        }


        return true;
    }

    private void stopAudio() {
        if (textToSpeech != null) {
            textToSpeech.stop();
            showAudioMenu();
        }
    }

    private void playAudio() {
        // No section is on screen when onCreate found none, so there is nothing to speak.
        if (thisSection == null) {
            return;
        }
        StringBuilder textBuilder = new StringBuilder();
        for (String line : thisSection.getLines()) {
            textBuilder.append(line);
            textBuilder.append("\n");
        }
        // The heading is spoken first with a "Title" prefix; QUEUE_FLUSH drops anything still
        // being spoken before this text starts.
        String textToSpeak = "Title " + thisSection.getHeading() + " " + textBuilder.toString();
        Log.i("TTS", "button clicked: " + textToSpeak);
        int speechStatus = textToSpeech.speak(textToSpeak, TextToSpeech.QUEUE_FLUSH, null);

        if (speechStatus == TextToSpeech.ERROR) {
            Log.e("TTS", "Error in converting Text to Speech!");
        }
        // Hides the play item and shows the stop item; this needs the menu field from
        // onCreateOptionsMenu.
        showStopAudioMenu();
    }

    private void showStopAudioMenu() {
        MenuItem stopAudioMenu = menu.findItem(R.id.stopAudio);
        MenuItem audioMenu = menu.findItem(R.id.audio);
        audioMenu.setVisible(false);
        stopAudioMenu.setVisible(true);
    }

    private void showAudioMenu() {
        MenuItem stopAudioMenu = menu.findItem(R.id.stopAudio);
        MenuItem audioMenu = menu.findItem(R.id.audio);
        audioMenu.setVisible(true);
        stopAudioMenu.setVisible(false);
    }

    private void share() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        String shareBody = getSharingText();
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, shareBody));
    }

    /**
     * Re-reads the current section from ActService and returns its number, heading and lines, one
     * per line, or an empty string if the lookup fails.
     */
    private String getSharingText() {
        ActService actServiceInstance = ActService.getInstance(getApplicationContext());
        Section section = actServiceInstance.getSection(currentSection);
        StringBuilder textBuilder = new StringBuilder();
        if (section != null) {
            textBuilder.append("Section Number: " + section.getSectionnum() + "\n");
            textBuilder.append("Title: " + section.getHeading() + "\n");
            for (String line : section.getLines()) {
                textBuilder.append(line + "\n");
            }
        }
        return textBuilder.toString();
    }

    private void increaseFont() {
        // Steps by 2: 14 becomes 16, then 18, and so on up to 24. From 24 the next step would be
        // 26, which is over the limit, so the size resets to the section_tex_size dimension in
        // pixels divided by the display density.
        int newFontSize = currentFontSize + 2;
        if (newFontSize > MAX_FONT_SIZE) {
            newFontSize = (int) (getResources().getDimension(R.dimen.section_tex_size) / getResources().getDisplayMetrics().density);
            Toast.makeText(this, "Are you looking from moon, that you need such big font !!", Toast.LENGTH_SHORT).show();
        }
        currentFontSize = newFontSize;
        setFontSize(newFontSize);
        saveFontSize(newFontSize);
    }

    private void saveFontSize(int newFontSize) {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(getApplicationContext().getResources().getString(R.string.app_name_key), Context.MODE_PRIVATE);
        int previousFontSize = sharedPreferences.getInt("current_font_size", 14);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The new size is written whenever it differs from the stored one, the reset to the
        // default too. commit writes synchronously.
        if (newFontSize != previousFontSize) {
            editor.putInt("current_font_size", newFontSize);
            editor.commit();
        }
    }

    private void setFontSize(int newFontSize) {
        TextView textView = findViewById(R.id.section_text);
        TextView textViewTitle = findViewById(R.id.section_title);
        // The int overload of setTextSize treats the value as scaled pixels.
        textView.setTextSize(newFontSize);
        textViewTitle.setTextSize(newFontSize);
    }

    public void previousSection(View view) {
        ActService actServiceInstance = ActService.getInstance(getApplicationContext());
        // ActService supplies the neighbour's number. If no section matches it, the screen keeps
        // its current section, but speech is still stopped below.
        String preSectionNum = actServiceInstance.getPreviousSection(currentSection);
        Section section = actServiceInstance.getSection(preSectionNum);
        if (section != null) {
            getSupportActionBar().setTitle("Section " + section.getSectionnum());
            currentSection = section.getSectionnum();
            updateTitle(section);
            updateSectionText(section);
            thisSection = section;
            actServiceInstance.updateBookMarkLabel(actServiceInstance.isBookMarked(getApplicationContext(), currentSection), menu);
        }
        // Any speech is stopped and the play item restored, so audio never continues for a section
        // no longer shown.
        if (textToSpeech != null) {
            textToSpeech.stop();
            showAudioMenu();
        }
    }

    public void nextSection(View view) {
        ActService actServiceInstance = ActService.getInstance(getApplicationContext());
        String nextSectionNum = actServiceInstance.getNextSectionNum(currentSection);
        Section section = actServiceInstance.getSection(nextSectionNum);
        if (section != null) {
            getSupportActionBar().setTitle("Section " + section.getSectionnum());
            currentSection = section.getSectionnum();
            thisSection = section;
            updateTitle(section);
            updateSectionText(section);
            actServiceInstance.updateBookMarkLabel(actServiceInstance.isBookMarked(getApplicationContext(), currentSection), menu);
        }
        if (textToSpeech != null) {
            textToSpeech.stop();
            showAudioMenu();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_section_detail, menu);
        this.menu = menu;
        ActService actServiceInstance = ActService.getInstance(getApplicationContext());
        // The bookmark item label is set from the current section's stored state each time the
        // menu is built.
        actServiceInstance.updateBookMarkLabel(actServiceInstance.isBookMarked(getApplicationContext(), currentSection), menu);
        return true;
    }

    private void setActionBarDetails(String sectionnum) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Section " + sectionnum);
    }


    public int getCurrentFontSize() {
        try {
            SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(getApplicationContext().getResources().getString(R.string.app_name_key), Context.MODE_PRIVATE);
            int savedFontSize = sharedPreferences.getInt("current_font_size", 14);
            // Returns the larger of the stored size and the field, so a stored 20 gives 20 and
            // nothing stored gives 14; any exception falls back to the field.
            return savedFontSize > currentFontSize ? savedFontSize : currentFontSize;
        } catch (Exception e) {
            return currentFontSize;
        }
    }

    private void loadInterstitialAd() {
        MobileAds.initialize(this);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_id));
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    private void showInterstitial() {
        // Shown only when the ad has finished loading; otherwise nothing happens.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * A separate nested activity that only sets its layout and installs its toolbar as the action
     * bar.
     */
    public static class BookmarkSectionsDetails extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_bookmark_sections_details);
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
        }
    }
}
