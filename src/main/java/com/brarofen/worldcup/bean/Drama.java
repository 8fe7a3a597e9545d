/*
 * Carries one drama entry, filled from the current row of a database Cursor or from explicit
 * values, and Serializable so it can be passed whole. The cursor constructor reads twelve columns
 * and hands them to the twelve-argument constructor, which assigns each field through its setter.
 * Episode builds a Drama from the same cursor row it reads, so rows read for episodes must also
 * carry these drama columns. Only calendarId, lastWatchId and picture can be changed after
 * construction.
 */
package com.brarofen.worldcup.bean;

import android.database.Cursor;

import java.io.Serializable;
import java.util.List;

public class Drama implements Serializable {

    private static final long serialVersionUID = 0L;
    private String            calendarId;
    private String            categories;
    private String            cover;
    private String            description;
    private String            dramaId;
    private List<Episode>     episodes;
    private String            lastWatchId;
    private String            name;
    private String            originalName;
    private String            picture;
    private float             rating;
    private int               seasonNum;

    /**
     * Held as a String, unlike the long update times in Calendar and Event, so it is passed
     * through without parsing.
     */
    private String            updateTime;

    /**
     * Reads the row under the cursor without moving it. Column names are unprefixed here (title,
     * description, update_time), whereas Calendar and Event read prefixed names; title feeds name
     * and original_title feeds originalName. getColumnIndex returns -1 for any column the row
     * lacks.
     */
    public Drama(Cursor cursor) {
        this(cursor.getString(cursor.getColumnIndex("drama_id")), cursor.getString(cursor
                .getColumnIndex("calendar_id")), cursor.getString(cursor.getColumnIndex("title")),
                cursor.getString(cursor.getColumnIndex("original_title")),
                cursor.getString(cursor.getColumnIndex("categories")),
                cursor.getString(cursor.getColumnIndex("description")), cursor.getInt(cursor
                        .getColumnIndex("season_num")),
                cursor.getString(cursor.getColumnIndex("cover")),
                cursor.getString(cursor.getColumnIndex("picture")),
                cursor.getString(cursor.getColumnIndex("update_time")), cursor.getFloat(cursor
                        .getColumnIndex("rating")),
                cursor.getString(cursor.getColumnIndex("last_watch_id")));
    }

    /**
     * Episodes are never set here, so getEpisodes returns null unless some other code fills the
     * field.
     */
    public Drama(String id, String calendarId, String name, String originalName,
            String categories, String description, int seasonNum, String cover, String picture,
            String updateTime, float rating, String lastWatchId) {
        super();
        // The id parameter becomes dramaId, which Episode copies into its own dramaId when it is
        // given this Drama.
        setDramaId(id);
        setCalendarId(calendarId);
        setName(name);
        setOriginalName(originalName);
        setCategories(categories);
        setDescription(description);
        // seasonNum and rating are the only non-String parameters and sit among Strings by
        // position, so the cursor constructor's argument order must match this parameter list
        // exactly.
        setSeasonNum(seasonNum);
        setCover(cover);
        setPicture(picture);
        setUpdateTime(updateTime);
        setRating(rating);
        setLastWatchId(lastWatchId);
    }

    private void setCategories(String categories) {
        this.categories = categories;
    }

    private void setCover(String cover) {
        this.cover = cover;
    }

    private void setDescription(String description) {
        this.description = description;
    }

    private void setDramaId(String dramaId) {
        this.dramaId = dramaId;
    }

    private void setName(String name) {
        this.name = name;
    }

    private void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    private void setRating(float rating) {
        this.rating = rating;
    }

    private void setSeasonNum(int seasonNum) {
        this.seasonNum = seasonNum;
    }

    private void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getCalendarId() {
        return calendarId;
    }

    public String getCategories() {
        return categories;
    }

    public String getCover() {
        return cover;
    }

    public String getDescription() {
        return description;
    }

    public String getDramaId() {
        return dramaId;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it affect this Drama.
     */
    public List<Episode> getEpisodes() {
        return episodes;
    }

    public String getLastWatchId() {
        return lastWatchId;
    }

    public String getName() {
        return name;
    }

    public String getOriginalName() {
        return originalName;
    }

    public String getPicture() {
        return picture;
    }

    public float getRating() {
        return rating;
    }

    public int getSeasonNum() {
        return seasonNum;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setCalendarId(String calendarId) {
        this.calendarId = calendarId;
    }

    public void setLastWatchId(String lastWatchId) {
        this.lastWatchId = lastWatchId;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

}
