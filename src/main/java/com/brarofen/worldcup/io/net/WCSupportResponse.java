/*
 * Gson-mapped entry for one team in the support list: team id, name, image, a float rate and a
 * long score.
 */
package com.brarofen.worldcup.io.net;

public class WCSupportResponse {

    private String image;

    private String name;

    private float rate;

    private long score;

    private String teamId;

    public WCSupportResponse() {
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public float getRate() {
        return rate;
    }

    public long getScore() {
        return score;
    }

    public String getTeamId() {
        return teamId;
    }

}
