package com.calravik.retail.android.internal.core;

import java.util.UUID;

/**
 * Random unique ids (message ids, the installation id).
 */
public final class IdGenerator {

    public String generate() {
        return UUID.randomUUID().toString();
    }
}
