/*
 * Loads an act from the bundled act.json asset once, keeps it in a process-wide instance and
 * indexes it for reading screens. getInstance parses the JSON with Jackson, builds the service and
 * calls initialize. initialize records sections in chapter order and groups rules, circulars,
 * notifications and regulations by year. Navigation, lookup and search methods then read those
 * indexes and the Act itself. Bookmarks are stored as a string set of section numbers in
 * SharedPreferences, and adding or removing one also switches which of two menu items is visible.
 */
package com.belsalin.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.belsalin.activities.R;
import com.belsalin.models.Act;
import com.belsalin.models.Chapter;
import com.belsalin.models.Circular;
import com.belsalin.models.Notification;
import com.belsalin.models.Objective;
import com.belsalin.models.Order;
import com.belsalin.models.Regulation;
import com.belsalin.models.Rule;
import com.belsalin.models.Schedule;
import com.belsalin.models.Section;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class ActService {

  /**
   * Shared instance set by getInstance; it stays null until act.json has been read and parsed.
   */
  private static   ActService actService;
  private   Act act;

  /**
   * These two are filled only by initialize, so every section lookup or navigation call needs
   * initialize to have run first; until then both fields are null.
   */
  private Map<String, Section> sectionNumToSectionMap;
  private List<String> sectionNumSequenceList;
  /**
   * The constructor makes each year map a TreeMap in reverse key order, so iteration yields the
   * newest year first, e.g. 2021 before 2019.
   */
  private Map<Integer, List<Rule>> yearToRulesMap;
  private Map<Integer, List<Circular>> yearToCircularsMap;
  private Map<Integer, List<Notification>> yearToNotificationsMap;
  private Map<Integer, List<Regulation>> yearToRegulationMap;

    public ActService(Act act){
    this.yearToRulesMap = new TreeMap<Integer,List<Rule>>(Collections.reverseOrder());
    this.yearToCircularsMap = new TreeMap<Integer,List<Circular>>(Collections.reverseOrder());
    this.yearToNotificationsMap = new TreeMap<Integer,List<Notification>>(Collections.reverseOrder());
    this.yearToRegulationMap = new TreeMap<Integer,List<Regulation>>(Collections.reverseOrder());
    this.act = act;
  }

  public static ActService getInstance(Context context){

    try {

      // If opening or parsing the asset throws, the field stays null, the message is logged and
      // null is returned, so the next call tries the load again.
      if (actService == null) {
        InputStream inputStream = context.getAssets().open("act.json");
          ObjectMapper mapper = new ObjectMapper();

          Act actObj = mapper.readValue(inputStream, Act.class);
          actService = new ActService(actObj);

          // The instance is stored before initialize runs, so if initialize throws, later calls
          // return that same instance without retrying.
          actService.initialize();
        }

    }
    catch (Exception exception){
      Log.i("ActService", exception.getMessage());
    }



    return actService;
    }

    /**
     * Walks chapters, then sections, in their stored order, so sectionNumSequenceList is the
     * reading order used by next/previous navigation. If two sections share a number, the map
     * keeps the later one while the list holds the number twice.
     */
    public void initialize(){
        this.sectionNumToSectionMap = new HashMap<String,Section>();
        this.sectionNumSequenceList = new ArrayList<String>();

        for(Chapter chapter : act.getChapters()){
            for(Section section : chapter.getSections()){
                sectionNumToSectionMap.put(section.getSectionnum(),section);
                sectionNumSequenceList.add(section.getSectionnum());
            }
        }

        populateYearToRulesMap();
        populateYearToCircularMap();
        populateYearToNotificationMap();
        populateYearToRegulationMap();
    }

    /**
     * Groups items by year and keeps their list order inside each year. Notifications with years
     * 2018, 2020, 2018 give 2020 -> [second], 2018 -> [first, third]. A null list leaves the map
     * empty, and the other three populate methods follow the same steps.
     */
    private void populateYearToNotificationMap() {

      if(act.getNotifications()==null){
       return;
      }

      for(Notification notification :act.getNotifications()){

          if (yearToNotificationsMap.containsKey(notification.getYear())){
              yearToNotificationsMap.get(notification.getYear()).add(notification);
          }else {
              List<Notification> newNotifications = new ArrayList<Notification>();
              newNotifications.add(notification);
              yearToNotificationsMap.put(notification.getYear(),newNotifications);
          }
      }
    }
    private void populateYearToCircularMap() {

      if(act.getCirculars()==null){
       return;
      }

      for(Circular circular :act.getCirculars()){

          if (yearToCircularsMap.containsKey(circular.getYear())){
              yearToCircularsMap.get(circular.getYear()).add(circular);
          }else {
              List<Circular> newCirculars = new ArrayList<Circular>();
              newCirculars.add(circular);
              yearToCircularsMap.put(circular.getYear(),newCirculars);
          }
      }
    }
    private void populateYearToRulesMap(){

        if(act.getRules()==null){
            return;
        }

        for(Rule rule :act.getRules()){

            if (yearToRulesMap.containsKey(rule.getYear())){
                yearToRulesMap.get(rule.getYear()).add(rule);
            }else {
                List<Rule> newRules = new ArrayList<Rule>();
                newRules.add(rule);
                yearToRulesMap.put(rule.getYear(),newRules);
            }
        }

    }
    private void populateYearToRegulationMap(){

        if(act.getRegulations()==null){
            return;
        }

        for(Regulation regulation :act.getRegulations()){

            if (yearToRegulationMap.containsKey(regulation.getYear())){
                yearToRegulationMap.get(regulation.getYear()).add(regulation);
            }else {
                List<Regulation> newRegulations = new ArrayList<Regulation>();
                newRegulations.add(regulation);
                yearToRegulationMap.put(regulation.getYear(),newRegulations);
            }
        }

    }



  public Act getAct() {
    return act;
  }

  public void setAct(Act act) {
    this.act = act;
  }

  /**
   * Finds the first case-insensitive match in reading order and returns the number after it. With
   * the list [1, 2, 3], "2" gives "3". The last number "3" is returned unchanged, and so is an
   * unknown "9", for which idx ends at 3, the list size.
   */
  public String getNextSectionNum(String sectionNum) {
    int idx;
    for(idx = 0; idx<sectionNumSequenceList.size() ; ++idx){
      if(sectionNumSequenceList.get(idx).equalsIgnoreCase(sectionNum)){
        break;
      }
    }

    if (idx > -1 && idx < sectionNumSequenceList.size()-1) {
      return sectionNumSequenceList.get(idx + 1);
    }
    return sectionNum;
  }

  /**
   * Exact, case-sensitive key lookup, unlike the case-insensitive next/previous scans; returns
   * null when the number is absent.
   */
  public Section getSection(String sectionNum) {

    if (sectionNumToSectionMap.containsKey(sectionNum)) {
      return sectionNumToSectionMap.get(sectionNum);
    }

    return null;
  }

  public boolean isValidSectionNum(String sectionNum) {
    return sectionNumToSectionMap.containsKey(sectionNum);
  }

  /**
   * Scans from the end down to index 1 only, so index 0 is never compared. Both the first number
   * and an unknown one end with idx 0 and are returned unchanged: with [1, 2, 3], "3" gives "2"
   * and "1" gives "1".
   */
  public String getPreviousSection(String sectionNum) {
    int idx;
    for(idx = sectionNumSequenceList.size()-1; idx>0 ; --idx){
      if(sectionNumSequenceList.get(idx).equalsIgnoreCase(sectionNum)){
        break;
      }
    }

    if (idx > 0) {
      return sectionNumSequenceList.get(idx - 1);
    }
    return sectionNum;
  }

  /**
   * Writes only when the number is new, so adding an existing bookmark changes neither the stored
   * set nor the menu. commit writes synchronously before the menu is switched.
   */
  public void addToBookmark(String sectionNum, Context context, Menu menu) {

    SharedPreferences sharedPref = context.getSharedPreferences(
        context.getResources().getString(R.string.bookmark_key), Context.MODE_PRIVATE);

    Set<String> sections = sharedPref.getStringSet(context.getResources()
        .getString(R.string.bookmarked_sections), null);

    SharedPreferences.Editor editor = sharedPref.edit();


    if (sections == null) {
      sections = new HashSet<String>();
    } else {
      // A copy: the set that getStringSet returns must not be changed, or the write is lost.
      sections = new HashSet<String>(sections);
    }


    if (!sections.contains(sectionNum)) {
      sections.add(sectionNum);

      editor.putStringSet(context.getResources().getString(R.string.bookmarked_sections),
          sections);
      editor.commit();

      // Update bookmark label

      updateBookMarkLabel(true, menu);

    }
  }

  /**
   * Shows exactly one of the two bookmark menu items: the remove item when isBookmarked is true,
   * the add item otherwise.
   */
  public void updateBookMarkLabel(boolean isBookmarked, Menu menu) {
    MenuItem addToBookmarkMenuItem = menu.findItem(R.id.add_to_bokmark);
    MenuItem removeFromBookmarkMenuItem = menu.findItem(R.id.remove_from_bookmark);

    if (isBookmarked) {
      addToBookmarkMenuItem.setVisible(false);
      removeFromBookmarkMenuItem.setVisible(true);

    } else {
      addToBookmarkMenuItem.setVisible(true);
      removeFromBookmarkMenuItem.setVisible(false);
    }
  }

  /**
   * Mirrors addToBookmark: the set is rewritten and the menu switched back only when the number
   * was stored. If the number is not stored, nothing is written and the menu stays as it is.
   */
  public void removeFromBookmark(String sectionNum, Context context, Menu menu) {

    SharedPreferences sharedPref = context.getSharedPreferences(
        context.getString(R.string.bookmark_key), Context.MODE_PRIVATE);

    Set<String> sections = sharedPref.getStringSet(context.getString(R.string.bookmarked_sections),
        null);

    SharedPreferences.Editor editor = sharedPref.edit();


    if (sections == null) {
      sections = new HashSet<String>();
    } else {
      // A copy, as in addToBookmark.
      sections = new HashSet<String>(sections);
    }


    if (sections.contains(sectionNum)) {
      sections.remove(sectionNum);

      editor.putStringSet(context.getString(R.string.bookmarked_sections), sections);
      editor.commit();

      // Update bookmark label

      updateBookMarkLabel(false, menu);

    }

  }

  /**
   * Only reads, so the returned set is used without copying; a missing set means nothing is
   * bookmarked.
   */
  public boolean isBookMarked(Context context, String sectionNum) {
    SharedPreferences sharedPref = context.getSharedPreferences(
        context.getString(R.string.bookmark_key), Context.MODE_PRIVATE);

    Set<String> sections = sharedPref.getStringSet(context.getString(R.string.bookmarked_sections),
        null);

    return sections != null && sections.contains(sectionNum);


  }

  public ArrayList<Section> getSectionFromChapter(String chapterNum) {

    ArrayList<Section> sections = new ArrayList<Section>();


    for (Chapter chapter : act.getChapters()) {

      if (chapter.getChapternum().equalsIgnoreCase(chapterNum)) {

        for (Section section : chapter.getSections()) {

          sections.add(section);

        }

      }

    }

    return sections;
  }

  public List<Chapter> getChapters() {

    return act.getChapters();
  }

  /**
   * Case-sensitive substring search over the heading and then the body lines of each section. The
   * continue after a heading match and the break after the first matching line add each section at
   * most once, in reading order.
   */
  public ArrayList<Section> getMatchingSection(String searchTerm) {

    ArrayList<Section> sections = new ArrayList<Section>();

    for (Chapter chapter : act.getChapters()) {

      for (Section section : chapter.getSections()) {

        if (section.getHeading().contains(searchTerm)) {

          sections.add(section);

          continue;
        }

        for (String line : section.getLines()) {

          if (line.contains(searchTerm)) {

            sections.add(section);

            break;
          }

        }

      }

    }

    return sections;
  }

  /**
   * Returns the title of the first chapter whose number matches case-insensitively, or an empty
   * string when none does.
   */
  public String getChapterName(String chapterNum) {


    for (Chapter chapter : act.getChapters()) {

      if (chapter.getChapternum().equalsIgnoreCase(chapterNum)) {

        return chapter.getTitle();
      }

    }

    return "";
  }

  /**
   * With an empty default set, having no bookmarks yields an empty list. Results follow the stored
   * set's iteration order, not reading order, and each number goes through getSection.
   */
  public ArrayList<Section> getBookmarkedSection(Context context) {

    SharedPreferences sharedPref = context.getSharedPreferences(
        context.getString(R.string.bookmark_key), Context.MODE_PRIVATE);

    Set<String> bookmarkedSectionNums = sharedPref.getStringSet(
        context.getString(R.string.bookmarked_sections), new HashSet<String>());

    ArrayList<Section> bookmarkedSections = new ArrayList<Section>();
    for (String num : bookmarkedSectionNums) {
      bookmarkedSections.add(getSection(num));
    }

    return bookmarkedSections;
  }

  /**
   * These presence checks only test that the list or object exists, not that it has entries.
   */
  public boolean isActContainRule() {
    return act.getRules()!=null;
  }
    public boolean isActContainSchedule() {
        return act.getSchedules()!=null;
    }
    /**
     * The map getters return the fields themselves, so callers see the same maps this service
     * filled.
     */
    public Map<Integer, List<Rule>> getYerToRulesMap() {
        return yearToRulesMap;
    }
    public Map<Integer, List<Circular>> getYearToCircularsMap() {
        return yearToCircularsMap;
    }
    public Map<Integer, List<Notification>> getYearToNotificationsMap() {
        return yearToNotificationsMap;
    }
    public boolean isActContainCirculars() {
        return act.getCirculars()!=null;
    }
    public boolean isActContainNotifications() {
        return act.getNotifications()!=null;
    }

    public List<Schedule> getSchedules() {
    return  act.getSchedules();
    }
    public List<String> getSections() {
        return  sectionNumSequenceList;
    }
    public Map<Integer, List<Order>> getyearToOrdersMap() {
        return null;
    }


    public boolean isActContainObjective() {
        return act.getObjective()!=null;
    }
    public Objective getObjective() {
        return act.getObjective();
    }

    public Map<Integer, List<Regulation>> getYearToRegulationMap() {
        return yearToRegulationMap;
    }


    public boolean isActContainRegulation() {
        return act.getRegulations()!=null;
    }
}
