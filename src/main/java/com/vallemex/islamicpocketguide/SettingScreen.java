package com.vallemex.islamicpocketguide;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.webkit.CookieSyncManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;

// Settings read by AlarmReceiverTdoa, DialogAlert, ServiceManager and JadwalActivity:
// adzan1..7 = d|a1|a2|a3, dtimeAdj1..7 = minutes, sahur = a1|d, SahurTime = HH:mm,
// switchPreAlertOn and switchNotifyBarOn = 1|0. Index i+1 is prayer i of AlarmReceiverTdoa.prayerNames.
public class SettingScreen extends ActivityTemplate {
	private static final String[] prayerNames = {"Imsak", "Subuh", "Fajar", "Dzuhur", "Ashar", "Maghrib", "Isya"};
	private static final String[] soundCodes = {"d", "a1", "a2", "a3"};
	private static final String[] soundNames = {"Mati", "Adzan", "Suara pendek", "Getar"};
	private CommonLibrary common = new CommonLibrary();

	private String read(String key, String defaultValue) {
		common.createCacheTable(getApplicationContext());
		String value = common.getEntry(key).value;
		common.closeDatabase();
		return value.equals("_NULL_") ? defaultValue : value;
	}

	private void save(String key, String value) {
		common.createCacheTable(getApplicationContext());
		common.saveEntry(key, value, "0");
		common.closeDatabase();
	}

	private void bindCheckBox(int id, final String key, final String on, final String off, String defaultValue) {
		CheckBox box = (CheckBox) findViewById(id);
		box.setChecked(read(key, defaultValue).equals(on));
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				save(key, isChecked ? on : off);
			}
		});
	}

	private void bindEditText(EditText edit, final String key, String defaultValue, final String pattern) {
		edit.setText(read(key, defaultValue));
		edit.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			public void afterTextChanged(Editable s) {
				if (s.toString().trim().matches(pattern)) save(key, s.toString().trim());
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CookieSyncManager.createInstance(this);
		Intent i = getIntent();
		level = i.getIntExtra("intentLevel", 1);
		backGroup = i.getStringExtra("backGroup");
		if (backGroup == null) backGroup = "";
		setContentView(R.layout.setting_screen);
		setupDrawer(savedInstanceState);

		LinearLayout list = (LinearLayout) findViewById(R.id.settingPrayerList);
		ArrayAdapter<String> sounds = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, soundNames);
		sounds.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		for (int k = 0; k < prayerNames.length; k++) {
			LinearLayout row = new LinearLayout(this);
			row.setOrientation(LinearLayout.HORIZONTAL);
			TextView name = new TextView(this);
			name.setText(prayerNames[k]);
			row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

			final String adzanKey = "adzan" + (k + 1);
			Spinner sound = new Spinner(this);
			sound.setAdapter(sounds);
			int pos = Arrays.asList(soundCodes).indexOf(read(adzanKey, k == 5 ? "a1" : "d"));
			sound.setSelection(pos < 0 ? 0 : pos, false);
			sound.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					save(adzanKey, soundCodes[position]);
				}
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			row.addView(sound, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2));

			EditText adjust = new EditText(this);
			adjust.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
			adjust.setHint("+/- menit");
			bindEditText(adjust, "dtimeAdj" + (k + 1), "0", "-?\\d{0,3}");
			row.addView(adjust, new LinearLayout.LayoutParams(common.dpToPx(getApplicationContext(), 80), LinearLayout.LayoutParams.WRAP_CONTENT));
			list.addView(row);
		}

		bindCheckBox(R.id.settingSahur, "sahur", "a1", "d", "a1");
		bindEditText((EditText) findViewById(R.id.settingSahurTime), "SahurTime", "03:00", "\\d{1,2}:\\d{2}");
		bindCheckBox(R.id.settingPreAlert, "switchPreAlertOn", "1", "0", "0");
		bindCheckBox(R.id.settingNotifyBar, "switchNotifyBarOn", "1", "0", "0");
	}

	@Override
	protected void onResume() {
		adapter.notifyDataSetChanged();
		super.onResume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}
}
