package com.calravik.retail.android;

import java.io.Serializable;

/**
 * The configuration the application hands to Plot. It travels as the Serializable
 * "plotConfiguration" extra of the config hook broadcast.
 */
public class PlotConfiguration implements Serializable {

    private static final long serialVersionUID = 1L;

    private String publicToken;

    /**
     * @return The public token that identifies the application to Plot, or null when none is set.
     */
    public String getPublicToken() {
        return publicToken;
    }

    public void setPublicToken(String publicToken) {
        this.publicToken = publicToken;
    }
}
