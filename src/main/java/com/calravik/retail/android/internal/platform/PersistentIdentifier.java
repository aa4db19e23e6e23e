/*
 * Provides an identifier that lasts across calls. getIdentifier returns the stored value, or, when
 * nothing is stored, generates one, stores it and returns it. reset clears the stored value, so
 * the next getIdentifier call generates and stores a new one.
 */
package com.calravik.retail.android.internal.platform;

import com.calravik.retail.android.internal.core.IdGenerator;
import com.calravik.retail.android.internal.core.IdentifierProvider;
import com.calravik.retail.android.internal.data.IdentifierStore;
import com.calravik.retail.android.internal.util.Optional;

public final class PersistentIdentifier implements IdentifierProvider {
    private final IdGenerator idGenerator;
    private final IdentifierStore idStore;

    public PersistentIdentifier(IdGenerator idGenerator,
                                IdentifierStore idStore) {
        this.idGenerator = idGenerator;
        this.idStore = idStore;
    }

    @Override public String getIdentifier() {
        Optional<String> id = idStore.getStoredIdentifier();

        if(id.isEmpty()) {
            String newId = idGenerator.generate();
            idStore.storeIdentifier(newId);
            return newId;
        }

        return id.get();
    }

    @Override public void reset() {
        idStore.clearIdentifier();
    }
}
