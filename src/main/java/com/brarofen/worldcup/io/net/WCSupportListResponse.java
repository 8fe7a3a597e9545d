/*
 * Wraps an array of team support entries under a list field.
 */
package com.brarofen.worldcup.io.net;

public class WCSupportListResponse {

    private WCSupportResponse[] list;

    public WCSupportListResponse() {
    }

    public WCSupportResponse[] getList() {
        return list;
    }
}
