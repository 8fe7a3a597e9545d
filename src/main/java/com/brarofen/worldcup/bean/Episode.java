/*
 * Carries one episode with its Drama and the PlayInfo entries it can be played with. The cursor
 * constructor builds the Drama from the same row. It then walks forward over following rows that
 * share this episode_id, keeping each entry whose open_type is positive. Finally it steps back, so
 * the cursor rests on the episode's last row and a caller looping with moveToNext lands on the
 * next episode's first row.
 */
package com.brarofen.worldcup.bean;

import android.database.Cursor;

import java.io.Serializable;
import java.util.ArrayList;

public class Episode implements Serializable {

    private static final long     serialVersionUID = 0L;
    /**
     * Starts empty rather than null, so getPlayInfo returns a list even when no row passes the
     * open type check; setPlayInfo can replace it, including with null.
     */
    private ArrayList<PlayInfo>   playInfo         = new ArrayList<PlayInfo>();
    private Drama                 drama;
    private String                dramaId;
    private String                episodeId;
    private String                episodeNum;
    private String                eventId;
    private boolean               isWatched;

    private boolean               updated;

    /**
     * updated and watched are read as strings and parsed with Boolean.parseBoolean, so only a
     * case-insensitive true gives true; null or any other text gives false.
     */
    public Episode(Cursor cursor) {
        this(cursor.getString(cursor.getColumnIndex("episode_id")), new Drama(cursor),
                cursor.getString(cursor.getColumnIndex("event_id")),
                cursor.getString(cursor.getColumnIndex("episode_num")), Boolean.parseBoolean(cursor
                        .getString(cursor.getColumnIndex("updated"))), Boolean.parseBoolean(cursor
                        .getString(cursor.getColumnIndex("watched"))));
        // Collect play info from consecutive rows of the same episode, leaving the cursor
        // on this episode's last row.
        do {
            final PlayInfo rowInfo = new PlayInfo(cursor);
            if (rowInfo.getOpenType() > 0)
                playInfo.add(new PlayInfo(cursor));
        } while (cursor.moveToNext()
                && getEpisodeId().equals(
                        cursor.getString(cursor.getColumnIndex("episode_id"))));
        // Undoes the moveToNext that ended the loop. Whether that call landed on a row of another
        // episode or ran past the end, this returns the cursor to the last row of this episode.
        cursor.moveToPrevious();
    }

    public Episode(String id, Drama drama, String eventId, String episodeNum, boolean updated,
            boolean watched) {
        super();
        setEpisodeId(id);
        setDrama(drama);
        setEventId(eventId);
        setEpisodeNum(episodeNum);
        setUpdated(updated);
        setWatched(watched);
    }

    /**
     * Takes dramaId from the given Drama, so drama must not be null.
     */
    private void setDrama(Drama drama) {
        this.drama = drama;
        this.setDramaId(drama.getDramaId());
    }

    private void setDramaId(String dramaId) {
        this.dramaId = dramaId;
    }

    private void setEpisodeId(String id) {
        this.episodeId = id;
    }

    private void setEpisodeNum(String episodeNum) {
        this.episodeNum = episodeNum;
    }

    private void setEventId(String eventId) {
        this.eventId = eventId;
    }

    private void setUpdated(boolean updated) {
        this.updated = updated;
    }

    public Drama getDrama() {
        return drama;
    }

    public String getDramaId() {
        return dramaId;
    }

    public String getEpisodeId() {
        return episodeId;
    }

    public String getEpisodeNum() {
        return episodeNum;
    }

    public String getEventId() {
        return eventId;
    }

    public ArrayList<PlayInfo> getPlayInfo() {
        return playInfo;
    }

    public boolean isUpdated() {
        return updated;
    }

    public boolean isWatched() {
        return isWatched;
    }

    public void setPlayInfo(ArrayList<PlayInfo> playInfo) {
        this.playInfo = playInfo;
    }

    public void setWatched(boolean isWatched) {
        this.isWatched = isWatched;
    }

}
