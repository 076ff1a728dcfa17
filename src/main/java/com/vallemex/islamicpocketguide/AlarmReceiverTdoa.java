/*
 * Runs on each periodic alarm broadcast. It first asks the service receiver to reschedule, then
 * reads today's comma-separated prayer times and the alert settings from the CommonLibrary cache
 * table, finds the next upcoming time and builds a countdown text. Up to three kinds of alert can
 * follow, each sent as a sound broadcast plus a DialogAlert activity: the adzan alert at a prayer
 * time, the sahur alert just after the sahur time, and a pre-alert up to five minutes before the
 * next time. Stored keys such as "ringring", "currentTimeID" and "nearAdzanAlertTimes" carry state
 * from one check to the next.
 */
package com.vallemex.islamicpocketguide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.Date;

public class AlarmReceiverTdoa extends BroadcastReceiver // broadcasted (periodic) event handler
{
	private Context c;
	private Intent intent;
	private CommonLibrary lib = new CommonLibrary();
	private long period = 60 * 60 * 12;
	
	
	private int hashSeed = hashCode();
	
	/**
	 * sahurState is 1 inside the sahur window and 0 outside it. sahurFlag is 1 when an alert is
	 * due for a new minute, 0 once that minute is handled, and -1 outside the window. lastDiffMin
	 * keeps the last minute offset seen, so each offset triggers only once.
	 */
	public byte sahurState = 0;
	public byte sahurFlag = -1;
	public int lastDiffMin = -1;
	public String adzanStat = "";
	
	/**
	 * -2 means no prayer index has been recorded yet, and the adzan check skips alerting while it
	 * holds that value. It is overwritten from the "ringring" key on each check.
	 */
	private int currentTimeIdx = -2;
	/**
	 * Index 0 is blank so that Calendar.DAY_OF_WEEK, which counts Sunday as 1, can index the array
	 * directly.
	 */
	static final String[] dayNames = {"", "Minggu", "Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu"};
	static final String[] monthNames = {"Januari", "Februari", "Maret", "April", "Mei", "Juni", "Juli", "Agustus", "September", "Oktober", "November", "Desember"};
	
	/**
	 * The order matches the comma-separated daily times, the dtimeAdjN keys and the adzanN keys,
	 * with N equal to index + 1, so one index selects all three.
	 */
	public String[] prayerNames = {"Imsak", "Subuh", "Fajar", "Dzuhur", "Ashar", "Maghrib", "Isya"};
	
	private boolean stop = false;
	
	/**
	 * Counts consecutive checks spent inside the pre-alert window and is mirrored in
	 * "nearAdzanAlertTimes". Only a count of 0 lets the pre-alert show.
	 */
	private int nearAdzanTimes = 0;
	
	@Override
	public void onReceive (Context context, Intent intent) // handles the broadcasted (periodic) event
	{
		// The reschedule request goes out before the check, so the next alarm is booked even when
		// checkPrayerTimes fails. Any exception from the check is dropped.
		c = context;
		this.intent = intent;
		Intent i2 = new Intent ();
		i2.setAction ("com.vallemex.islamicpocketguide.PGServiceReceiver").setPackage ("com.vallemex.islamicpocketguide");
		i2.putExtra ("rescheduleTimer", Long.toString (System.currentTimeMillis ()));
		c.sendBroadcast (i2);
		
		try
		{
			checkPrayerTimes ();
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 * Adds minutes to an "HH:mm" string and zero-pads both parts. For example, "04:50" plus 15
	 * gives 305 total minutes, which is 5 h 5 min, so the result is "05:05"; with -10 it gives
	 * "04:40".
	 */
	private String addMinutesToTime (String time, int addedMinutes)
	{
		String[] splits = lib.splitString (time, ":");
		int totalMinutes = Integer.parseInt (splits[0]) * 60 + Integer.parseInt (splits[1]) + addedMinutes;
		
		int hours = totalMinutes / 60;
		int minutes = totalMinutes % 60;
		
		splits[0] = String.valueOf (hours);
		splits[1] = String.valueOf (minutes);
		
		if (splits[0].length () == 1)
			splits[0] = "0" + splits[0];
		
		if (splits[1].length () == 1)
			splits[1] = "0" + splits[1];
		
		return splits[0] + ":" + splits[1];
	}
	
	private void checkPrayerTimes ()
	{
		try
		{
			// calendar stays at the current moment while calendar2 is moved to the target time, so
			// their difference becomes the countdown.
			Calendar calendar = Calendar.getInstance ();
			calendar.setTime (new Date ());
			Calendar calendar2 = Calendar.getInstance ();
			calendar2.setTime (new Date ());
			String year = String.valueOf (calendar.get (Calendar.YEAR));
			int monthInt = calendar.get (Calendar.MONTH) + 1;
			String month = (monthInt < 10) ? "0" + String.valueOf (monthInt) : String.valueOf (monthInt);
			int dateInt = calendar.get (Calendar.DATE);
			String date = (dateInt < 10) ? "0" + String.valueOf (dateInt) : String.valueOf (dateInt);
			
			// The cache table must exist before any getEntry or saveEntry call below.
			lib.createCacheTable (this.c);
			
			try
			{
				// A missing or non-numeric count leaves the in-memory value unchanged.
				nearAdzanTimes = Integer.parseInt (lib.getEntry ("nearAdzanAlertTimes").value);
			}
			catch (Exception e)
			{
			}
			
			currentTimeIdx = Integer.parseInt (lib.getEntry ("ringring").value);
			
			// The sahur time defaults to "03:00" when it was never set, and is turned into minutes
			// since midnight, so 03:00 becomes 180.
			String timeStamp = lib.getEntry ("SahurTime").value;
			
			if (timeStamp.equals ("_NULL_"))
				timeStamp = "03:00";
			
			int minutes = 0;
			
			try
			{
				String [] tokens = lib.splitString (timeStamp, ":");
				minutes = (Integer.parseInt (tokens[0]) * 60) + Integer.parseInt (tokens[1]);
			}
			catch (Exception e)
			{
			}
			
			
			// Today's times are cached under a zero-padded year-month-day key as one
			// comma-separated string.
			String prayerTimes = lib.getEntry (year + "-" + month + "-" + date).value;
			String[] times = lib.splitString (prayerTimes, ",");
			String[] tokens = null;
			int prayTime = 0;
			
			int idx = 0;
			int currentMinutes = (calendar.get (Calendar.HOUR_OF_DAY) * 60) + calendar.get (Calendar.MINUTE);
			String minuteLeft = "";
			String minuteLeftB = "";
			boolean currentTimerFound = false;
			
			// An empty string skips the countdown and adzan part. The sahur and pre-alert checks
			// still run, with prayTime left at 0.
			if (prayerTimes.length () > 0)
			{
				// This is the upcoming index found on the previous check, or -1. The stored value
				// is reset to -1 now and rewritten only when an upcoming time is found.
				String tmp = lib.getEntry ("currentTimeID").value;
				int currentTimeID = -1;
				
				if (tmp.equals ("_NULL_") == false)
					currentTimeID = Integer.parseInt (tmp);
				
				lib.saveEntry ("currentTimeID", "-1", "0");
				
				// walks through today's times until the next upcoming one
				for (int i = 0; ; i++)
				{
					// When no later time exists today, idx falls back to the last index reached
					// and prayTime to 0.
					if (i >= (times.length + 1))
					{
						// no upcoming time left today
						idx = currentTimeID;
						prayTime = 0;
						break;
					}
					
					int nextTime = 0;
					
					try
					{
						int extraMinutes = 0;
						// Each time gets its own minute shift from dtimeAdj(i+1) before the
						// comparison, and a missing or bad value means no shift. For example,
						// Dzuhur at "11:58" with dtimeAdj4 = 2 becomes "12:00".
						String val = lib.getEntry ("dtimeAdj" + (i+1)).value;
						
						try
						{
							if (val.equals ("_NULL_") == false)
								extraMinutes = Integer.parseInt (val);
						}
						catch (Exception e)
						{
						}
						
						times[i] = addMinutesToTime (times[i], extraMinutes);
						String[] parts = lib.splitString (times[i], ":");
						
						try
						{
							nextTime = Integer.parseInt (parts[0]) * 60 + Integer.parseInt (parts[1]);
							
							// A time equal to the current minute means that prayer starts now. It
							// enables the adzan alert, and the index is taken over only if it was
							// the upcoming index on the last check.
							if (nextTime == currentMinutes)
							{
								if (currentTimeID == i) // saving only if on alert from adzan before
									currentTimeIdx = i;
								
								currentTimerFound = true;
							}
							
							// After the loop breaks, prayTime holds the upcoming time in minutes,
							// which the pre-alert uses.
							prayTime = nextTime;
						}
						catch (Exception e)
						{
						}
						
						// tokens keeps the hour and minute of the last parsed time as the
						// countdown target.
						tokens = parts;
					}
					catch (Exception e)
					{
					}
					
					// The first time strictly after now becomes the target and is saved as
					// currentTimeID. For example, at 11:30 with Dzuhur at 12:00, the loop stops at
					// i = 3.
					if (nextTime > currentMinutes)
					{
						idx = i;
						tmp = String.valueOf (i);
						lib.saveEntry ("currentTimeID", tmp, "0");
						break;
					}
					
					// A time that has already passed becomes the fallback index for the
					// end-of-list case.
					currentTimeID = i;
				}
				
				// When the next index is 2, the countdown moves on to index 3 with its own
				// dtimeAdj4 shift, and tmp becomes "3" so the label names that prayer. times[3]
				// has not been shifted yet because the loop broke at 2.
				if (tmp.equals ("2"))
				{
					try
					{
						int extraMins = 0;
						String val = lib.getEntry ("dtimeAdj4").value;
						
						try
						{
							if (val.equals ("_NULL_") == false)
								extraMins = Integer.parseInt (val);
						}
						catch (Exception e)
						{
						}
						
						String [] nextTokens = lib.splitString (addMinutesToTime (times[3], extraMins), ":");
						int h = Integer.parseInt (nextTokens [0]);
						int m = Integer.parseInt (nextTokens [1]);
						calendar2.set (Calendar.HOUR_OF_DAY, Integer.parseInt (nextTokens [0]));
						calendar2.set (Calendar.MINUTE, Integer.parseInt (nextTokens [1]));
						calendar2.set (Calendar.SECOND, 0);
						calendar2.set (Calendar.MILLISECOND, 0);
						tmp = "3";
					}
					catch (Exception e)
					{
					}
				}
				else
				{
					calendar2.set (Calendar.HOUR_OF_DAY, Integer.parseInt (tokens[0]));
					calendar2.set (Calendar.MINUTE, Integer.parseInt (tokens[1]));
					calendar2.set (Calendar.SECOND, 0);
					calendar2.set (Calendar.MILLISECOND, 0);
				}
				
				// A negative difference means the target has already passed, so no countdown text
				// is built and an empty one is saved.
				long timeDiff = calendar2.getTimeInMillis () - calendar.getTimeInMillis ();
				
				boolean timerValid = true;
				
				if (timeDiff < 0)
					timerValid = false;
				
				// The difference is wrapped to one day and split into hours and minutes. For
				// example, 5,400,000 ms gives 1 h 30 min, which shows as "<B>1 jam 30 menit</B>
				// menjelang <B>Dzuhur</B>". Anything under a minute shows a fixed text instead.
				timeDiff = Math.abs (timeDiff) % (1000 * 60 * 60 * 24);
				
				long hh = timeDiff / (1000 * 60 * 60);
				long mm = (timeDiff % (1000 * 60 * 60)) / (1000 * 60);
				
				if (timerValid)
				{
					if (hh > 0)
						minuteLeft = String.valueOf (hh) + " jam ";
					
					if (mm > 0)
						minuteLeft += String.valueOf (mm) + " menit";
					
					if (hh == 0 && mm == 0)
						minuteLeft = "Kurang dari satu menit";
					
					minuteLeft = "<B>" + minuteLeft + "</B> menjelang <B>" + prayerNames[Integer.parseInt (tmp)] + "</B>";
					// The broadcast copy has the bold tags stripped, while the stored copy keeps
					// them.
					minuteLeftB = minuteLeft.replaceAll ("<B>", "").replaceAll ("</B>", "");
				}
					
				lib.saveEntry ("nextCountdownTime", minuteLeft, "0");
				int indexPrayer;
				
				if (idx == 8)
					indexPrayer = -1;
				else
					indexPrayer = idx;
				
				// The moment of this check, in milliseconds, is stored and also broadcast together
				// with the plain countdown.
				lib.saveEntry ("nextScheduledTime", String.valueOf (calendar.getTime ().getTime ()), "0");
				String action = ".PGServiceReceiver";
	    		Intent i2 = new Intent ();
		    	i2.setAction ("com.vallemex.islamicpocketguide" + action).setPackage ("com.vallemex.islamicpocketguide");
		    	i2.putExtra ("nextScheduledTime", String.valueOf (calendar.getTime ().getTime ()));
		    	i2.putExtra ("nextCountdownTime", minuteLeftB);
		    	c.sendBroadcast (i2);
		    	
				// Missing alert settings are seeded: adzan1 to adzan7 default to "d", except
				// adzan6 and sahur, which default to "a1". The checks below treat "d", "" and
				// "_NULL_" as off.
				adzanStat = lib.getEntry ("adzan1").value;
				
				if (adzanStat.equals ("_NULL_"))
					lib.saveEntry ("adzan1", "d", "0");
				
				adzanStat = lib.getEntry ("adzan2").value;
				
				if (adzanStat.equals ("_NULL_"))
					lib.saveEntry ("adzan2", "d", "0");
				
				adzanStat = lib.getEntry ("adzan3").value;
				
				if (adzanStat.equals ("_NULL_"))
					lib.saveEntry ("adzan3", "d", "0");
				
				adzanStat = lib.getEntry ("adzan4").value;
				
				if (adzanStat.equals ("_NULL_"))
					lib.saveEntry ("adzan4", "d", "0");
				
				adzanStat = lib.getEntry ("adzan5").value;
				
				if (adzanStat.equals ("_NULL_"))
					lib.saveEntry ("adzan5", "d", "0");

				adzanStat = lib.getEntry ("adzan6").value;
				
				if (adzanStat.equals ("_NULL_"))
					lib.saveEntry ("adzan6", "a1", "0");
				
				adzanStat = lib.getEntry ("adzan7").value;
				
				if (adzanStat.equals ("_NULL_"))
					lib.saveEntry ("adzan7", "d", "0");
				
				adzanStat = lib.getEntry ("sahur").value;
				
				if (adzanStat.equals ("_NULL_"))
					lib.saveEntry ("sahur", "a1", "0");
				
				// This reads the alert type for currentTimeIdx as it stands after the loop, before
				// that index is replaced.
				String adzanType = lib.getEntry ("adzan" + String.valueOf (currentTimeIdx + 1)).value;
				
				// An adzan alert needs all of the following: a change of index, a run other than
				// the first (-2), a time equal to the current minute, and an enabled adzan
				// setting. The new index is then saved to "ringring", so each transition alerts
				// once.
				if (currentTimeIdx != indexPrayer)
				{
					if (currentTimeIdx != -2)
					{
						// The index passed to DialogAlert is clamped to the last prayer name.
						if (indexPrayer > prayerNames.length - 1)
							indexPrayer = prayerNames.length - 1;
						
						if (lib.getEntry ("adzan" + (currentTimeIdx + 1)).value.equals ("_NULL_") == false &&
							lib.getEntry ("adzan" + (currentTimeIdx + 1)).value.equals ("") == false &&
							lib.getEntry ("adzan" + (currentTimeIdx + 1)).value.equals ("d") == false &&
							currentTimerFound)
						{
							Calendar cal = Calendar.getInstance ();
							cal.setTime (new Date ());
							String hour;
							String minute;
							int t = cal.get (Calendar.HOUR_OF_DAY);
							
							if (t < 10)
								hour = "0" + String.valueOf (t);
							else
								hour = String.valueOf (t);
							
							t = cal.get (Calendar.MINUTE);
							
							if (t < 10)
								minute = "0" + String.valueOf (t);
							else
								minute = String.valueOf (t);
							
							String onlyTime = hour + ":" + minute;
							
							
							try
							{
								
								Intent local = new Intent ();
								local.setAction ("com.vallemex.islamicpocketguide.PGServiceReceiver").setPackage ("com.vallemex.islamicpocketguide");
								local.setPackage (c.getPackageName ());
								
								// Types a1 and a2 pick a sound per prayer index, with indexes 0
								// and 2 sharing one sound in both. Type a3 asks for vibration
								// only, and any other type sends the broadcast with neither extra.
								if (adzanType.equals ("a1"))
								{
									if (currentTimeIdx == 0 || currentTimeIdx == 2)
										local.putExtra ("playAlert", R.raw.adzan_preset1_4);
									else
									{
										if (currentTimeIdx == 1)
											local.putExtra ("playAlert", R.raw.adzan_preset1_2);
										else
											local.putExtra ("playAlert", R.raw.adzan_preset1_1);
									}
								}
								else if (adzanType.equals ("a2"))
								{
									if (currentTimeIdx == 0 || currentTimeIdx == 2)
										local.putExtra ("playAlert", R.raw.adzan_preset1_4);
									else
									{
										if (currentTimeIdx == 1)
											local.putExtra ("playAlert", R.raw.adzan_preset2_1);
										else if (currentTimeIdx == 3)
											local.putExtra ("playAlert", R.raw.adzan_preset2_5);
										else if (currentTimeIdx == 4)
											local.putExtra ("playAlert", R.raw.adzan_preset2_6);
										else if (currentTimeIdx == 5)
											local.putExtra ("playAlert", R.raw.adzan_preset2_7);
										else if (currentTimeIdx == 6)
											local.putExtra ("playAlert", R.raw.adzan_preset2_8);
										else
											local.putExtra ("playAlert", R.raw.adzan_preset2_1);
									}
								}
								else if (adzanType.equals ("a3"))
									local.putExtra ("playVibrate", 0);
								
								c.sendBroadcast (local);
								// The new-task flag is needed because a receiver's context is not
								// an activity.
								Intent alert = new Intent (c, DialogAlert.class);
								alert.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
								alert.putExtra ("alertType", "adzan" + indexPrayer);
								alert.putExtra ("playOnlyOnTime", onlyTime);
								alert.putExtra ("ringring", currentTimeIdx);
								c.startActivity (alert);
							}
							catch (Exception e)
							{
							}
						}
					}
					
					currentTimeIdx = indexPrayer;
					lib.saveEntry ("ringring", String.valueOf (indexPrayer), "0");
				}
			}
			
			int gap = 0;
			// gap2 is the sahur time minus now, in minutes. The window from -3 to 0 covers the
			// sahur minute and the three after it; for example, sahur at 03:00 (180) checked at
			// 03:02 (182) gives -2.
			int gap2 = minutes - currentMinutes;
			
			if ((gap2) > -4 && (gap2) <= 0)
			{
				if (sahurState == 0)
				{
					if (gap2 == 1)
						lib.saveEntry ("AlertOffSahur", "", "0");
					
					sahurState = (byte) 1;
				}
				
				// Each new offset inside the window raises sahurFlag again, so the sahur alert can
				// repeat on each of up to four minutes while AlertOffSahur stays empty.
				if (lastDiffMin != gap2)
				{
					sahurFlag = 1;
					lastDiffMin = gap2;
				}
			}
			else
			{
				// Leaving the window resets both flags and clears AlertOffSahur, so the next
				// window starts fresh.
				sahurFlag = -1;
				sahurState = (byte) 0;
				lib.saveEntry ("AlertOffSahur", "", "0");
			}
			
			if (sahurFlag == 1)
			{
				// The sahur alert needs the "sahur" setting at "a1" and an empty AlertOffSahur.
				if (lib.getEntry ("sahur").value.equals ("a1") && lib.getEntry ("AlertOffSahur").value.equals (""))
				{
					Calendar cal = Calendar.getInstance ();
					cal.setTime (new Date ());
					String hour, minute;
					int t = cal.get (Calendar.HOUR_OF_DAY);
					
					if (t < 10)
						hour = "0" + String.valueOf (t);
					else
						hour = String.valueOf (t);
					
					t = cal.get (Calendar.MINUTE);
					
					if (t < 10)
						minute = "0" + String.valueOf (t);
					else
						minute = String.valueOf (t);
					
					String onlyTime = hour + ":" + minute;
					
					try
					{
						Intent local = new Intent ();									
						local.setAction ("com.vallemex.islamicpocketguide.PGServiceReceiver");
						local.setPackage (c.getPackageName ());
						local.putExtra ("playAlert", R.raw.adzan_preset1_9);
						c.sendBroadcast (local);
						
						Intent alert = new Intent (this.c, DialogAlert.class);
						alert.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
						alert.putExtra ("alertType", "sa");
						alert.putExtra ("playOnlyOnTime", onlyTime);
						c.startActivity (alert);
					}
					catch (Exception e)
					{
					}
				}
				
				// The flag is cleared whether or not the alert showed, so the same minute offset
				// does not fire again.
				sahurFlag = 0;
			}
			
			// The pre-alert fires when gap, which is prayTime minus now, is between 1 and 5
			// minutes. For example, prayTime 720 (12:00) checked at 11:56 (716) gives 4. gap is
			// assigned inside the condition, so it is set only when the adzan setting for
			// currentTimeIdx is on.
			if (lib.getEntry ("adzan" + (currentTimeIdx + 1)).value.equals ("_NULL_") == false &&
				lib.getEntry ("adzan" + (currentTimeIdx + 1)).value.equals ("") == false &&
				lib.getEntry ("adzan" + (currentTimeIdx + 1)).value.equals ("d") == false &&
				(gap = (currentMinutes - prayTime) * -1) < 6 && gap > 0)
			{
				
				Calendar cal = Calendar.getInstance ();
				cal.setTime (new Date ());
				String hour = "";
				String minute = "";
				int t = cal.get (Calendar.HOUR_OF_DAY);
				
				if (t < 10)
					hour = "0" + String.valueOf (t);
				else
					hour = String.valueOf (t);
				
				t = cal.get (Calendar.MINUTE);
				
				if (t < 10)
					minute = "0" + String.valueOf (t);
				else
					minute = String.valueOf (t);
				
				String onlyTime = hour + ":" + minute;
				
				// Only the first check in the window shows the alert, and only when
				// switchPreAlertOn is "1". The counter keeps growing on later checks and resets to
				// 0 once outside the window.
				if (nearAdzanTimes == 0 && lib.getEntry ("switchPreAlertOn").value.equals ("1"))
				{
					
					try
					{
						Intent local = new Intent ();									
						local.setAction ("com.vallemex.islamicpocketguide.PGServiceReceiver");
						local.setPackage (c.getPackageName ());
						local.putExtra ("playAlert", R.raw.adzan_preset1_4);
						c.sendBroadcast (local);
						Intent alert = new Intent (c, DialogAlert.class);
						alert.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						alert.putExtra ("alertType", "na");
						alert.putExtra ("minuteLeft", minuteLeftB);
						alert.putExtra ("ringring", currentTimeIdx);
						alert.putExtra ("playOnlyOnTime", onlyTime);
						
						c.startActivity (alert);
					}
					catch (Exception e)
					{
					}
				}
				
				nearAdzanTimes++;
				lib.saveEntry ("nearAdzanAlertTimes", Integer.toString (nearAdzanTimes), "0");
			}
			else
				lib.saveEntry ("nearAdzanAlertTimes", "0", "0");
			
			// The database is closed only when no exception occurred earlier in the run.
			lib.closeDatabase ();
		}
		catch (Exception e)
		{
		}
	}
}
