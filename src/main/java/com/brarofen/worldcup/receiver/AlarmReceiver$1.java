package com.brarofen.worldcup.receiver;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.brarofen.worldcup.bean.Event;
import com.brarofen.worldcup.provider.CalendarContract;
import com.brarofen.worldcup.util.NotificationUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Loads tomorrow's events off the main thread, then shows one daily notification for all of them.
 */
class AlarmReceiver$1 extends AsyncTask<Void, Void, List<Event>> {
	final AlarmReceiver receiver;
	final Context context;

	AlarmReceiver$1(AlarmReceiver receiver, Context context) {
		this.receiver = receiver;
		this.context = context;
	}

	@Override
	protected List<Event> doInBackground(Void... params) {
		List result = new ArrayList();

		Calendar calendar = Calendar.getInstance();

		// Range covering tomorrow, from midnight to the following midnight
		calendar.set(13, 0);
		// Fields 13, 14, 12 and 11 are Calendar.SECOND, MILLISECOND, MINUTE and HOUR_OF_DAY, so
		// the time is truncated to midnight.
		calendar.set(14, 0);
		calendar.set(12, 0);
		calendar.set(11, 0);
		// Field 5 is Calendar.DATE. At 22:15 on the 3rd, start becomes 00:00 on the 4th and end
		// becomes 00:00 on the 5th, which is excluded.
		calendar.add(5, 1);
		String start = String.valueOf(calendar.getTimeInMillis());
		calendar.add(5, 1);
		String end = String.valueOf(calendar.getTimeInMillis());
		Cursor cursor = this.context.getContentResolver().query(
				CalendarContract.Event.eventsUri, null,
				"event.time_start>=? AND event.time_start<?", new String[] {
						start, end }, null);

		// A null cursor leaves the list empty, so no notification is shown.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				result.add(new Event(cursor));
			}
			cursor.close();
		}
		return result;
	}

	@Override
	protected void onPostExecute(List<Event> events) {
		// When there are no events tomorrow, nothing is shown.
		if (!events.isEmpty())
			NotificationUtils.showDailyNotification(this.context, events);
	}
}
