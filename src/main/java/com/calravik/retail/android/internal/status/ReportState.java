/*
 * An immutable value made of an active flag, an optional token and an optional message. equals and
 * hashCode are both built from all three fields, so states that are equal also hash alike.
 */
package com.calravik.retail.android.internal.status;

import com.calravik.retail.android.internal.util.Optional;

public final class ReportState {

    public final boolean active;
    public final Optional<String> token;
    public final Optional<String> message;

    public ReportState(boolean active, Optional<String> token, Optional<String> message) {
        this.active = active;
        this.token = token;
        this.message = message;
    }

    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(other != null && this.getClass() == other.getClass()) {
            ReportState state = (ReportState)other;
            if(this.active != state.active) {
                return false;
            } else if(this.message != null) {
                if(!this.message.equals(state.message)) {
                    return false;
                }
            } else if(state.message != null) {
                return false;
            }

            if(this.token != null) {
                if(!this.token.equals(state.token)) {
                    return false;
                }
            } else if(state.token != null) {
                return false;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        int activeHash = this.active?1:0;
        // For example, active true with both optionals null gives 1 * 31 + 0 = 31 here, and then
        // 31 * 31 = 961.
        int hash = activeHash * 31 + (this.token != null?this.token.hashCode():0);
        hash = hash * 31 + (this.message != null?this.message.hashCode():0);
        return hash;
    }
}
