/*
 * Holds a score string and an array of PlayInfo entries, exposed only through getters.
 */
package com.brarofen.worldcup.bean;

public class WCEventExtra {
    
    private String score;
    
    private PlayInfo[] infos;

    public PlayInfo[] getInfos() {
        return infos;
    }

    public String getScore() {
        return score;
    }

}
