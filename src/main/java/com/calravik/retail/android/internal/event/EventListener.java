/*
 * Defines the callbacks a listener gets for a BeaconNotifier's start, stop, update, location and
 * region-change events, with an optional debug record on the last three. CompositeEventListener
 * fans each callback out to a collection of listeners, calling them one after another in the
 * collection's iteration order with the same arguments.
 */
package com.calravik.retail.android.internal.event;

import com.calravik.retail.android.internal.BeaconNotifier;
import com.calravik.retail.android.internal.model.DebugRecord;
import com.calravik.retail.android.internal.util.Optional;
import com.calravik.retail.android.internal.util.Preconditions;

import java.util.Collection;

public interface EventListener {

    void onStart(BeaconNotifier manager);

    void onStop(BeaconNotifier manager);

    void onUpdate(BeaconNotifier manager, Optional<DebugRecord> optionalRecord);

    void onLocation(BeaconNotifier manager, Optional<DebugRecord> optionalRecord);

    void onRegionChange(BeaconNotifier manager, Optional<DebugRecord> optionalRecord);
    
    /**
     * Forwards every event to all given listeners.
     */
    final static class CompositeEventListener implements EventListener {

    	private final Collection<EventListener> listeners;

    	public CompositeEventListener(Collection<EventListener> listeners) {
    		Preconditions.requireNonNull(listeners);
    		// Stored by reference, not copied, so listeners later added to or removed from the
    		// caller's collection take part in the next callback.
    		this.listeners = listeners;
    	}

		@Override
		public final void onStart(BeaconNotifier manager) {
			// No call is guarded: a listener that throws keeps the listeners after it from seeing
			// this event, and the exception reaches the caller.
			for (EventListener listener : listeners) {
				listener.onStart(manager);
			}
		}

		@Override
		public final void onUpdate(BeaconNotifier manager, Optional<DebugRecord> optionalRecord) {
			for (EventListener listener : listeners) {
				listener.onUpdate(manager, optionalRecord);
			}
		}

		@Override
		public final void onLocation(BeaconNotifier manager, Optional<DebugRecord> optionalRecord) {
			for (EventListener listener : listeners) {
				listener.onLocation(manager, optionalRecord);
			}
		}

		@Override
		public final void onStop(BeaconNotifier manager) {
			for (EventListener listener : listeners) {
				listener.onStop(manager);
			}
		}

		@Override
		public final void onRegionChange(BeaconNotifier manager, Optional<DebugRecord> optionalRecord) {
			for (EventListener listener : listeners) {
				listener.onRegionChange(manager, optionalRecord);
			}
		}
		
    }

}
