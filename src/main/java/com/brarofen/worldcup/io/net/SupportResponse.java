/*
 * Gson-filled reply to a support request, holding only a status string.
 */
package com.brarofen.worldcup.io.net;

public class SupportResponse {

    private String status;

    public SupportResponse() {
    }

    public String getStatus() {
        return status;
    }
}
