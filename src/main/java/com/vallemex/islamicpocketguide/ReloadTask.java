package com.vallemex.islamicpocketguide;

class ReloadTask implements Runnable {
	JadwalActivity activity;
	@Override
	public void run(){
		activity.webView.reload();
	}
}
