/*
 * Holds one team's support entry for display: it reads the name, score and rate from the response,
 * builds a team logo image once, and keeps a local supported flag.
 */
package com.brarofen.worldcup.ui.model;

import com.brarofen.base.config.GlobalConfig;
import com.brarofen.worldcup.R;
import com.brarofen.worldcup.io.image.Image;
import com.brarofen.worldcup.io.net.WCSupportResponse;

public class WCSupportModel {

    private WCSupportResponse response;
    private Image image;
    /**
     * False until setSupported is called; the response object does not change it.
     */
    private boolean supported;

    public WCSupportModel(WCSupportResponse response) {
        this.response = response;
        this.image = new WCCardModel.TeamImage(this.response.getImage());
    }

    public WCSupportResponse getResponse() {
        return this.response;
    }
    
    public void setSupported(boolean supported) {
        this.supported = supported;
    }

    public String getName() {
        return this.response.getName();
    }

    public String getScoreText() {
        // The score format string is read from resources on every call, and the score is filled
        // into it.
        return String.format(GlobalConfig.getAppContext().getString(R.string.wc_support_score), this.response.getScore());
    }

    public float getRate() {
        return this.response.getRate();
    }

    public Image getImage() {
        return this.image;
    }
    
    public boolean isSupported() {
        return this.supported;
    }
}
