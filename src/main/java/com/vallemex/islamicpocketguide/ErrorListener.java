package com.vallemex.islamicpocketguide;

import android.media.MediaPlayer;

import java.io.FileInputStream;

class ErrorListener implements MediaPlayer.OnErrorListener {
	JadwalActivity activity;
	FileInputStream stream;
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		try { 
			activity.releasePlayer(mp);
			stream.close();
		} 
		catch (Exception e) { 
		}
		return false;
	}
}
