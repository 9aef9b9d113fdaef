package com.belsalin.models;

import java.util.List;

/**
 * The act read from assets/act.json: its chapters of sections, its schedules, the rules,
 * circulars, notifications and regulations made under it, and its objective.
 */
public class Act {
    private List<Chapter> chapters;
    private List<Schedule> schedules;
    private List<Rule> rules;
    private List<Circular> circulars;
    private List<Notification> notifications;
    private List<Regulation> regulations;
    private Objective objective;

    public List<Chapter> getChapters() {
        return chapters;
    }

    public List<Schedule> getSchedules() {
        return schedules;
    }

    public List<Rule> getRules() {
        return rules;
    }

    public List<Circular> getCirculars() {
        return circulars;
    }

    public List<Notification> getNotifications() {
        return notifications;
    }

    public List<Regulation> getRegulations() {
        return regulations;
    }

    public Objective getObjective() {
        return objective;
    }
}
