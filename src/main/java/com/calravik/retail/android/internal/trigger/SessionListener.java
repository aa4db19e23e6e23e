/*
 * Contract that takes a RequestHandler and receives errors as strings.
 */
package com.calravik.retail.android.internal.trigger;

public interface SessionListener {
    void setListener(RequestHandler session);
    void onError(String error);
}
