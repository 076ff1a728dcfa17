package com.vallemex.islamicpocketguide;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.webkit.CookieSyncManager;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.net.URLEncoder;

public class ChangePassword extends ActivityTemplate {
	private CommonLibrary commonLib = new CommonLibrary();
	private PostURLHTTPDispatcher dispatcher;
	FrameLayout progressLayout;
	EditText oldPassword, newPassword, confirmPassword;

	public void sendChangePassword() {
		progressLayout.setVisibility(View.VISIBLE);
		dispatcher = new PostURLHTTPDispatcher();
		dispatcher.executeWithAgent(ChangePassword.this, getApplicationContext(), commonLib.baseUrl + "bbappsa/?changepassword=",
			"field=oldpassword=" + URLEncoder.encode(oldPassword.getText().toString()) +
			"<^>field=newpassword=" + URLEncoder.encode(newPassword.getText().toString()) +
			"<^>field=confirmpassword=" + URLEncoder.encode(confirmPassword.getText().toString()) +
			"<^>field=submit_upload=0<^>field=imageOrientation=0<^>", true,
			"/" + commonLib.getDisplayWidth(ChangePassword.this) + "x" + commonLib.getDisplayHeight(ChangePassword.this));
	}

	public void HTTPRequestCallback(String result, String contentType, String url) {
		progressLayout.setVisibility(View.GONE);
		String message = "Gagal menghubungi server";
		try {
			result = new String(Base64.decode(result, Base64.DEFAULT));
			message = commonLib.splitString(result.trim(), "|")[1];
			if (result.trim().startsWith("OK")) {
				finish();
			}
		} catch (Exception e) {
		}
		Toast.makeText(getApplicationContext(), message.trim(), Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CookieSyncManager.createInstance(this);
		Intent i = getIntent();
		level = i.getIntExtra("intentLevel", 1);
		backGroup = i.getStringExtra("backGroup");
		if (backGroup == null) backGroup = "";
		setContentView(R.layout.change_password);
		setupDrawer(savedInstanceState);

		oldPassword = (EditText) findViewById(R.id.oldPassword);
		newPassword = (EditText) findViewById(R.id.newPassword);
		confirmPassword = (EditText) findViewById(R.id.confirmPassword);
		progressLayout = (FrameLayout) findViewById(R.id.changePasswordProgress);
		progressLayout.setVisibility(View.GONE);

		((Button) findViewById(R.id.changePasswordSubmit)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String message = "";
				if (oldPassword.getText().toString().trim().equals("")) {
					message = "silakan isi Password lama Anda";
				} else if (newPassword.getText().toString().trim().equals("")) {
					message = "silakan isi Password baru Anda";
				} else if (!newPassword.getText().toString().equals(confirmPassword.getText().toString())) {
					message = "Konfirmasi Password tidak sama";
				}
				if (message.equals("")) {
					sendChangePassword();
				} else {
					Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
				}
			}
		});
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
