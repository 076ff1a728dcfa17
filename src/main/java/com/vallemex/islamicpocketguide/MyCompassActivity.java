package com.vallemex.islamicpocketguide;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.TextView;

public class MyCompassActivity extends ActivityTemplate implements SensorEventListener {
	private static final double KAABA_LAT = 21.4225, KAABA_LON = 39.8262;
	private SensorManager sensorManager;
	private float[] gravity, geomagnetic;
	private ImageView compassArrow;
	private double qibla;

	// initial great-circle bearing from (lat, lon) to the Kaaba, degrees clockwise from true north
	static double qiblaBearing(double lat, double lon) {
		double phi = Math.toRadians(lat), phiK = Math.toRadians(KAABA_LAT), dLon = Math.toRadians(KAABA_LON - lon);
		double y = Math.sin(dLon) * Math.cos(phiK);
		double x = Math.cos(phi) * Math.sin(phiK) - Math.sin(phi) * Math.cos(phiK) * Math.cos(dLon);
		return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CookieSyncManager.createInstance(this);
		Intent i = getIntent();
		level = i.getIntExtra("intentLevel", 1);
		backGroup = i.getStringExtra("backGroup");
		if (backGroup == null) backGroup = "";
		setContentView(R.layout.my_compass);
		setupDrawer(savedInstanceState);

		compassArrow = (ImageView) findViewById(R.id.compassArrow);
		TextView compassText = (TextView) findViewById(R.id.compassText);

		GPSTracker gps = new GPSTracker(this);
		double lat = gps.getLatitude(), lon = gps.getLongitude();
		gps.stopUsingGPS();
		if (lat == 0 && lon == 0) {
			compassText.setText("Lokasi Anda belum ditemukan");
		} else {
			qibla = qiblaBearing(lat, lon);
			compassText.setText(String.format("Arah Kiblat: %.1f\u00B0 dari Utara", qibla));
			compassArrow.setRotation((float) qibla);
		}
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
	}

	@Override
	protected void onResume() {
		Sensor accel = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		Sensor magnet = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		if (accel != null && magnet != null) {
			sensorManager.registerListener(this, accel, SensorManager.SENSOR_DELAY_UI);
			sensorManager.registerListener(this, magnet, SensorManager.SENSOR_DELAY_UI);
		}
		adapter.notifyDataSetChanged();
		super.onResume();
	}

	@Override
	protected void onPause() {
		sensorManager.unregisterListener(this);
		super.onPause();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) gravity = event.values.clone();
		else geomagnetic = event.values.clone();
		float[] rotation = new float[9];
		if (gravity != null && geomagnetic != null && SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
			float[] orientation = new float[3];
			SensorManager.getOrientation(rotation, orientation);
			compassArrow.setRotation((float) (qibla - Math.toDegrees(orientation[0])));
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}
}
