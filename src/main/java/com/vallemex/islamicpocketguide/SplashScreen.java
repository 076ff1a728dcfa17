package com.vallemex.islamicpocketguide;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.Window;
import android.widget.TextView;

import java.util.Calendar;

public class SplashScreen extends Activity {
	private CommonLibrary common = new CommonLibrary();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash_screen);
		((TextView) findViewById(R.id.splashVersion)).setText("V" + common.appVersion);

		common.createCacheTable(getApplicationContext());
		common.saveEntry("SplashLastDate", (String) DateFormat.format("yyyyMMdd", Calendar.getInstance().getTime()), "0");
		common.closeDatabase();

		new Handler().postDelayed(new Runnable() {
			public void run() {
				finish();
			}
		}, 2000);
	}
}
