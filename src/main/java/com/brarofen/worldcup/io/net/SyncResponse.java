/*
 * Result of a calendar sync parsed by Gson: the calendar, a T payload, events carrying K content,
 * and an update time. The sync call uses Drama and Episode.
 */
package com.brarofen.worldcup.io.net;

import com.brarofen.worldcup.bean.Calendar;

public class SyncResponse<T, K> {

    private long updateTime;

    private EventResponse<K>[] item;

    private T content;

    private Calendar calendar;

    public SyncResponse() {
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public T getContent() {
        return content;
    }

    public EventResponse<K>[] getItem() {
        return item;
    }

    public long getUpdateTime() {
        return updateTime;
    }

}
