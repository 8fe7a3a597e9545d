/*
 * Gson-filled page of calendars from the list and search requests, plus the total count the server
 * reports.
 */
package com.brarofen.worldcup.io.net;

import com.brarofen.worldcup.bean.Calendar;

public class CalendarListResponse {

    private Calendar[] item;
    private int totalCount;

    public Calendar[] getItem() {
        return item;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
