/*
 * Broadcast receiver that removes cache entries older than a configured window and counts its own
 * runs. It reads the window in minutes from the TIMID3 entry and turns it into a cutoff timestamp
 * string. It deletes older entries, then increments CounterT2 and stores the current millisecond
 * time in LastT2.
 */
package com.vallemex.islamicpocketguide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;

import java.util.Calendar;

public class AlarmReceiverT2 extends BroadcastReceiver {
	private Context context;
	private CommonLibrary library = new CommonLibrary();
	private long intervalMinutes = 43200;

	public void onReceive(Context context, Intent intent) {
		this.context = context;
		library.createCacheTable(context);
		try {
			// 60 minutes * 24 hours = 1 day of 1440
			// 60 minutes * 24 hours * 15 days = 15 days of 21600
			// 60 minutes * 24 hours * 30 days = 30 days of 43200
			intervalMinutes = Long.parseLong(library.getEntry("TIMID3").value);
			Calendar calendar = Calendar.getInstance();
			// Example: 1440 minutes moves the clock back 86,400,000 ms, one day. The product is a
			// long because intervalMinutes is long.
			calendar.setTimeInMillis(calendar.getTimeInMillis() - (1000 * 60 * intervalMinutes));
			CharSequence createdAt = DateFormat.format("yyyy-MM-dd HH:mm:ss", calendar.getTime());
			library.deleteExpiredEntries(createdAt.toString());

			int counterValue = 0;
			try {
				// A missing or non-numeric counter restarts at 0, so that run stores 1.
				counterValue = Integer.parseInt(library.getEntry("CounterT2").value);
			} catch (Exception e) {
			}
			counterValue++;
			library.saveEntry("CounterT2", String.valueOf(counterValue), "0");
			library.saveEntry("LastT2", String.valueOf(System.currentTimeMillis()), "0");
		} catch (Exception e) {
			try {
				library.closeDatabase();
			} catch (Exception err) {
			}
		}
		// Runs on both paths, so the database is closed even after the close inside the catch.
		library.closeDatabase();
	}
}
