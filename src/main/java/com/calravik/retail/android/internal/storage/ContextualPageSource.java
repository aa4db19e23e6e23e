package com.calravik.retail.android.internal.storage;

import com.calravik.retail.android.internal.util.Optional;

/**
 * The stored contextual page, if any.
 */
public interface ContextualPageSource {

    Optional<String> getContextualPage();
}
