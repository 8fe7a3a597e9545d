/*
 * Carries one scheduled event with start and end times and status flags, built from the current
 * row of a database Cursor or from explicit values, and Serializable so it can be passed whole.
 * The cursor constructor reads fifteen columns and forwards them to the fifteen-argument
 * constructor, which assigns each field through its setter. calendar and calendarId are not among
 * those arguments, so after either constructor they stay null until setCalendarId is called. Only
 * calendarId, eventId, handled, image2 and notify can be changed after construction.
 */
package com.brarofen.worldcup.bean;

import android.database.Cursor;

import java.io.Serializable;

public class Event implements Serializable {
    /**
     * Unlike the other beans here this uses 1L; changing it makes previously serialized Event
     * instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private boolean               allDay;
    private Calendar              calendar;
    private String                calendarId;
    private String                contentId;
    private String                contentType;
    private String                description;
    private long                  endTime;
    private String                eventId;
    private boolean               handled;
    private boolean               happened;
    private String                image1;
    private String                image2;

    private boolean               notify;

    private long                  startTime;
    private String                subtitle;
    private String                title;
    private long                  updateTime;
    
    /**
     * Public constants; nothing in this class assigns contentType from them or compares it with
     * them.
     */
    public static final String  TYPE_MATCH     = "match";
    public static final String  TYPE_EPISODE     = "episode";
    
    /**
     * Leaves every field at its Java default: null for strings, zero for times and false for
     * flags.
     */
    public Event() {
        super();
    }
    
    /**
     * Reads the row under the cursor without moving it. The four flags are stored as text and
     * parsed with Boolean.parseBoolean, so null or anything but a case-insensitive true yields
     * false. The update time comes from updated_time, and the text columns carry an event_ prefix.
     */
    public Event(Cursor cursor) {
        this(cursor.getString(cursor.getColumnIndex("event_id")), cursor.getLong(cursor
                .getColumnIndex("updated_time")), cursor.getLong(cursor.getColumnIndex("time_start")),
                cursor.getLong(cursor.getColumnIndex("time_end")), Boolean.parseBoolean(cursor
                        .getString(cursor.getColumnIndex("all_day"))), Boolean.parseBoolean(cursor
                        .getString(cursor.getColumnIndex("happened"))), Boolean.parseBoolean(cursor
                        .getString(cursor.getColumnIndex("handled"))), Boolean.parseBoolean(cursor
                        .getString(cursor.getColumnIndex("notify"))), cursor.getString(cursor
                        .getColumnIndex("event_content_type")), cursor.getString(cursor
                        .getColumnIndex("event_content_id")), cursor.getString(cursor
                        .getColumnIndex("event_title")), cursor.getString(cursor
                        .getColumnIndex("event_subtitle")), cursor.getString(cursor
                        .getColumnIndex("event_image1")), cursor.getString(cursor
                        .getColumnIndex("event_image2")), cursor.getString(cursor
                        .getColumnIndex("event_description")));
    }
    
    /**
     * startTime, endTime and updateTime are taken as plain long values; nothing here checks that
     * endTime is at or after startTime.
     */
    public Event(String eventId, long updateTime, long startTime, long endTime,
            boolean allDay, boolean happened, boolean handled, boolean notify, String contentType,
            String contentId, String title, String subtitle, String image1, String image2,
            String description) {
        super();
        setEventId(eventId);
        setUpdateTime(updateTime);
        setStartTime(startTime);
        setEndTime(endTime);
        setAllDay(allDay);
        setHappened(happened);
        setHandled(handled);
        setNotify(notify);
        setContentType(contentType);
        setContentId(contentId);
        setTitle(title);
        setSubtitle(subtitle);
        setImage1(image1);
        setImage2(image2);
        setDescription(description);
    }
    private void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    /**
     * Keeps calendarId in step with the given Calendar's id; calendar must not be null.
     */
    private void setCalendar(Calendar calendar) {
        this.calendar = calendar;
        setCalendarId(calendar.getCalendarId());
    }

    private void setContentId(String contentId) {
        this.contentId = contentId;
    }

    private void setContentType(String contentType) {
        this.contentType = contentType;
    }

    private void setDescription(String description) {
        this.description = description;
    }

    private void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    private void setHappened(boolean happened) {
        this.happened = happened;
    }

    private void setImage1(String image1) {
        this.image1 = image1;
    }

    private void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    private void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    private void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public String getCalendarId() {
        return calendarId;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentType() {
        return contentType;
    }

    public String getDescription() {
        return description;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getEventId() {
        return eventId;
    }

    public String getImage1() {
        return image1;
    }

    public String getImage2() {
        return image2;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public boolean isHandled() {
        return handled;
    }

    public boolean isHappened() {
        return happened;
    }

    public boolean isNotify() {
        return notify;
    }

    /**
     * Changes only the id; calendar is left as it was, so the two can disagree afterwards.
     */
    public void setCalendarId(String calendarId) {
        this.calendarId = calendarId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

}
