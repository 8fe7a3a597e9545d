/*
 * Carries one calendar record, built from the current row of a database Cursor or from explicit
 * values, and Serializable so it can be passed whole. The cursor constructor reads the columns and
 * forwards them to the ten-argument constructor, which assigns every field through its setters.
 * The six-argument constructor forwards with title, subtitle, image and description set to null.
 * Only calendarId, version and updateTime can be changed after construction.
 */
package com.brarofen.worldcup.bean;

import android.database.Cursor;

import java.io.Serializable;

public class Calendar implements Serializable {

    /**
     * Changing this value makes instances serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 0L;
    private String            calendarId;
    private String            contentId;
    private String            contentType;
    private String            description;
    private String            image;
    private String            subtitle;
    private String            timezone;
    private String            title;
    private long              updateTime;
    private long              version;

    public Calendar() {
        super();
    }

    /**
     * Reads the row the cursor is currently on and does not move it, so the caller must position
     * it first. Column names carry a calendar_ prefix except version and timezone, so the query
     * must expose exactly these names; getColumnIndex returns -1 for any that are absent.
     */
    public Calendar(Cursor cursor) {
        this(cursor.getString(cursor.getColumnIndex("calendar_id")), cursor.getLong(cursor
                .getColumnIndex("version")), cursor.getLong(cursor
                .getColumnIndex("calendar_update_time")), cursor.getString(cursor
                .getColumnIndex("timezone")), cursor.getString(cursor
                .getColumnIndex("calendar_content_type")), cursor.getString(cursor
                .getColumnIndex("calendar_content_id")), cursor.getString(cursor
                .getColumnIndex("calendar_title")),
                cursor.getString(cursor.getColumnIndex("calendar_subtitle")),
                cursor.getString(cursor.getColumnIndex("calendar_image")),
                cursor.getString(cursor.getColumnIndex("calendar_description")));
    }

    /**
     * Convenience form for records without display text: the four text fields stay null, so
     * callers of getTitle, getSubtitle, getImage and getDescription must handle null.
     */
    public Calendar(String calendarId, long version, long updateTime, String timeZone,
            String contentType, String contentId) {
        this(calendarId, version, updateTime, timeZone, contentType, contentId, null, null, null,
                null);
    }

    /**
     * version and updateTime are adjacent long parameters, and the cursor constructor passes them
     * in that order; swapping them would still compile.
     */
    public Calendar(String calendarId, long version, long updateTime, String timezone,
            String contentType, String contentId, String title, String subtitle, String image,
            String description) {
        super();
        setCalendarId(calendarId);
        setVersion(version);
        setUpdateTime(updateTime);
        setTimezone(timezone);
        setContentType(contentType);
        setContentId(contentId);

        setTitle(title);
        setSubtitle(subtitle);
        setImage(image);
        setDescription(description);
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

    private void setImage(String image) {
        this.image = image;
    }

    private void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    private void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    private void setTitle(String title) {
        this.title = title;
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

    public String getImage() {
        return image;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getTitle() {
        return title;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public long getVersion() {
        return version;
    }

    public void setCalendarId(String calendarId) {
        this.calendarId = calendarId;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
