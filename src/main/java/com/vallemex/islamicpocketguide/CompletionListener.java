package com.vallemex.islamicpocketguide;

import android.media.MediaPlayer;

import java.io.FileInputStream;

class CompletionListener implements MediaPlayer.OnCompletionListener {
	JadwalActivity activity;
	FileInputStream stream;
	@Override
	public void onCompletion(MediaPlayer mp) {
		try { 
			activity.releasePlayer(mp);
			stream.close();
		} 
		catch (Exception e) { 
		}
	}
}
