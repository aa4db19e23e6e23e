/*
 * Single-method contract reporting whether something is currently enabled.
 */
package com.calravik.retail.android.internal.trigger;

public interface EnabledCheck {
    boolean isEnabled();
}
