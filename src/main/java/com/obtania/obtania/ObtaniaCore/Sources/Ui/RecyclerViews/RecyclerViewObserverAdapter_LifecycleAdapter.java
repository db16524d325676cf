/*
 * Routes lifecycle events from a lifecycle owner to one RecyclerViewObserverAdapter: ON_RESUME
 * calls its onContextResume and ON_PAUSE calls its onContextPause, and every other event is
 * ignored.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Generated file for handling OnLifecycleEvents.
 * Dispatches ON_RESUME and ON_PAUSE to the receiver's onContextResume and onContextPause.
 */

public class RecyclerViewObserverAdapter_LifecycleAdapter implements GeneratedAdapter {
	final RecyclerViewObserverAdapter mReceiver;

	RecyclerViewObserverAdapter_LifecycleAdapter(RecyclerViewObserverAdapter mReceiver) {
		this.mReceiver = mReceiver;
	}

	public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
		boolean hasLogger = logger != null;
		// Dispatches made for any-event handlers return at once, so only the two specific events
		// below reach the receiver.
		if(onAny) return;

		if(event == Lifecycle.Event.ON_RESUME) {
			// With a logger, the handler runs only when the logger approves a call under that
			// method name; without one it always runs.
			if(!hasLogger || logger.approveCall("onContextResume", 1)) {
				this.mReceiver.onContextResume();
			}
		} else {
			if(event == Lifecycle.Event.ON_PAUSE) {
				if(!hasLogger || logger.approveCall("onContextPause", 1)) {
					this.mReceiver.onContextPause();
				}

				return;
			}
		}
	}
}
