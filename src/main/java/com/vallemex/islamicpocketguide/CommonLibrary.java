package com.vallemex.islamicpocketguide;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// The app's shared helpers: server addresses, the SQLite key/value cache, strings, device and notifications.
// All members are static: several callers use a CommonLibrary field that is never assigned.
public class CommonLibrary {

	// The one server setting; every URL field below derives from it (system property "ipg.server").
	public static String serverUrl = System.getProperty("ipg.server", "http://127.0.0.1:8380/");
	public static String baseUrl, forumUrl, androidAppUrl, secondaryUrl, feedUrl, mobileBaseUrl,
			mobileSiteUrl, contentUrl, mediaUrl, siteUrl, searchBaseUrl;
	public static String appVersion = "1.0";
	public static String version = appVersion;

	static {
		setServer(serverUrl);
	}

	public static void setServer(String url) {
		serverUrl = baseUrl = forumUrl = androidAppUrl = secondaryUrl = feedUrl = mobileBaseUrl =
				mobileSiteUrl = contentUrl = mediaUrl = siteUrl = url;
		searchBaseUrl = url + "bbappsA/";
	}

	public CommonLibrary() {
	}

	public static class URLConnectionDataString extends CacheObject {
		public String text;

		URLConnectionDataString(String value, String type) {
			this.value = this.text = value;
			this.type = type;
		}
	}

	// ---- key/value cache ----
	static final String DB_NAME = "ipgcache.db";
	private static SQLiteOpenHelper helper;
	private static Context helperContext;

	private static synchronized SQLiteDatabase db(Context context) {
		if (context != null && (helper == null || helperContext != context.getApplicationContext())) {
			helperContext = context.getApplicationContext();
			helper = new SQLiteOpenHelper(helperContext, DB_NAME, null, 1) {
				public void onCreate(SQLiteDatabase db) {
					db.execSQL("CREATE TABLE IF NOT EXISTS cache (key TEXT PRIMARY KEY, value TEXT, type TEXT, created_at TEXT)");
				}

				public void onUpgrade(SQLiteDatabase db, int o, int n) {
				}
			};
		}
		return helper.getWritableDatabase();
	}

	public static void createCacheTable(Context context) { db(context); }
	public static void openDatabase(Context context) { db(context); }
	public static void open(Context context) { db(context); }
	public static void openPrefs(Context context) { db(context); }
	public static void openPreferences(Context context) { db(context); }
	public static void openStorage(Context context) { db(context); }

	public static synchronized void closeDatabase() {
		if (helper != null) helper.close();
	}
	public static void close() { closeDatabase(); }
	public static void closePrefs() { closeDatabase(); }
	public static void commitPreferences() { closeDatabase(); }
	public static void closeStorage() { closeDatabase(); }

	public static void saveEntry(String key, String value, String type) {
		ContentValues cv = new ContentValues();
		cv.put("key", key);
		cv.put("value", value);
		cv.put("type", type);
		cv.put("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
		db(null).insertWithOnConflict("cache", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}
	public static void setValue(String k, String v, String t) { saveEntry(k, v, t); }
	public static void setPreference(String k, String v, String t) { saveEntry(k, v, t); }
	public static void setPref(String k, String v, String t) { saveEntry(k, v, t); }
	public static void writeStorage(String k, String v, String t) { saveEntry(k, v, t); }

	public static URLConnectionDataString getEntry(String key) {
		Cursor c = db(null).rawQuery("SELECT value, type FROM cache WHERE key = ?", new String[]{key});
		try {
			return c.moveToFirst() ? new URLConnectionDataString(c.getString(0), c.getString(1))
					: new URLConnectionDataString("_NULL_", "_NULL_");
		} finally {
			c.close();
		}
	}
	public static URLConnectionDataString getValue(String key) { return getEntry(key); }
	public static URLConnectionDataString getPref(String key) { return getEntry(key); }
	public static URLConnectionDataString readStorage(String key) { return getEntry(key); }

	public static void deleteEntry(String key) {
		db(null).delete("cache", "key = ?", new String[]{key});
	}

	// cutoff is "yyyy-MM-dd HH:mm:ss": rows saved before it are removed
	public static void deleteExpiredEntries(String cutoff) {
		db(null).delete("cache", "created_at < ?", new String[]{cutoff});
	}

	public static long getRecordCount(Context context) {
		return DatabaseUtils.queryNumEntries(db(context), "cache");
	}

	public static long getRecordSize(Context context) {
		return context.getDatabasePath(DB_NAME).length();
	}

	// ---- strings ----
	// literal separator, empty parts dropped: the tree's own splitter in PostURLHTTPDispatcher
	public static String[] splitString(String srcStr, String seperator) {
		return new PostURLHTTPDispatcher().split(srcStr, seperator);
	}
	public static String[] split(String s, String sep) { return splitString(s, sep); }

	public static String joinStrings(String[] parts, String sep) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < parts.length; i++) {
			if (i > 0) sb.append(sep);
			sb.append(parts[i]);
		}
		return sb.toString();
	}
	public static String join(String[] parts, String sep) { return joinStrings(parts, sep); }

	public static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			return MC.bytesToString(d);
		} catch (Exception e) {
			return "";
		}
	}

	// ---- device, screen, connectivity ----
	public static String getMacAddress2(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}
	public static String getAndroidId(Context context) { return getMacAddress2(context); }
	public static String getDeviceId(Context context) { return getMacAddress2(context); }
	public static String getDeviceInfo(Context context) { return getMacAddress2(context); }

	public static String getDeviceName(Context context) {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	public static int getDisplayWidth(Activity a) { return a.getResources().getDisplayMetrics().widthPixels; }
	public static int getDisplayHeight(Activity a) { return a.getResources().getDisplayMetrics().heightPixels; }
	public static int getScreenWidth(Activity a) { return getDisplayWidth(a); }
	public static int getScreenHeight(Activity a) { return getDisplayHeight(a); }

	public static int dpToPx(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo ni = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return ni != null && ni.isConnected();
	}

	public static boolean isServiceRunning(Class<?> serviceClass, Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo s : am.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(s.service.getClassName())) return true;
		}
		return false;
	}

	// ---- bitmaps ----
	public static Bitmap decodeBase64Bitmap(String b64) {
		byte[] data = Base64.decode(b64, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}
	public static Bitmap decodeBitmap(String b64) { return decodeBase64Bitmap(b64); }

	public static Bitmap toCircleBitmap(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		int left = (bitmap.getWidth() - size) / 2, top = (bitmap.getHeight() - size) / 2;
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return out;
	}

	// ---- notifications ----
	// Opens HomeDetail with the extras it reads; notif_<id> keeps menuKey so readers can clear it on open.
	public static void showNotification(Context context, String title, String ticker, String text, String menuData,
			String menuKey, Bitmap icon, Bitmap bigPicture, int id) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder b;
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel("ipg_news", "IPG", NotificationManager.IMPORTANCE_DEFAULT));
			b = new Notification.Builder(context, "ipg_news");
		} else {
			b = new Notification.Builder(context);
		}
		Intent intent = new Intent(context, HomeDetail.class)
				.putExtra("notification", String.valueOf(id))
				.putExtra("nContent", text)
				.putExtra("nDescription", title)
				.putExtra("nURL", menuData)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		b.setSmallIcon(R.drawable.logo).setContentTitle(title).setTicker(ticker).setContentText(text).setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, id, intent,
						PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
		if (icon != null) b.setLargeIcon(icon);
		if (bigPicture != null) b.setStyle(new Notification.BigPictureStyle().bigPicture(bigPicture).setSummaryText(text));
		nm.notify(id, b.build());

		db(context);
		saveEntry("notif_" + id, menuKey, "0");
	}

	public static void cancelNotification(Context context, int id) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
	}

	// ---- start page ----
	public static String buildRegistrationUrl(Context context) {
		return baseUrl + "bbappsA/";
	}
	public static String getStartUrl(Context context) { return buildRegistrationUrl(context); }
}
