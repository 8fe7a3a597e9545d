package com.brarofen.worldcup.receiver;

import android.os.AsyncTask;

import com.brarofen.worldcup.bean.Event;
import com.brarofen.worldcup.provider.ProviderOperationBuilder;

import java.util.List;

class NotificationReceiver$1 extends AsyncTask<List<Event>, Void, Void> {
	final NotificationReceiver receiver;

	NotificationReceiver$1(NotificationReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	protected Void doInBackground(List<Event>[] params) {
		ProviderOperationBuilder opBuilder = new ProviderOperationBuilder();
		// Each event's notify flag is cleared, and all updates are applied together in one batch
		// after the loop.
		for (Event event : params[0]) {
			event.setNotify(false);
			opBuilder.addEventFlags(event);
		}
		opBuilder.applyOperations();
		return null;
	}
}
