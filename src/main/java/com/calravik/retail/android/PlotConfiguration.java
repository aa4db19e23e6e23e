package com.calravik.retail.android;

import java.io.Serializable;

/**
 * The configuration the application hands to Plot. It travels as the Serializable
 * "plotConfiguration" extra of the config hook broadcast.
 */
public class PlotConfiguration implements Serializable {

    private static final long serialVersionUID = 1L;

    private String publicToken;
    private Boolean debug;
    private String serverAddress;

    /**
     * @return The public token that identifies the application to Plot, or null when none is set.
     */
    public String getPublicToken() {
        return publicToken;
    }

    public void setPublicToken(String publicToken) {
        this.publicToken = publicToken;
    }

    /**
     * @return Whether debug mode is on (test locations are then used), or null when not set.
     */
    public Boolean getDebug() {
        return debug;
    }

    public void setDebug(Boolean debug) {
        this.debug = debug;
    }

    /**
     * @return The address of the server Plot synchronizes with, or null when not set.
     */
    public String getServerAddress() {
        return serverAddress;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }
}
