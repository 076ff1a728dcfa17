/*
 * Wraps one URL fetch: load() passes this object, the context, the URL and the cacheable flag to a
 * fresh URLHTTPDispatcher. HTTPRequestCallback passes a result, request code and URL on to the
 * registered listener and drops them when none is set, so set the listener before load().
 */
package com.vallemex.islamicpocketguide;

import android.content.Context;

public class InetTrigger {
	private OnURLLoadedEventListener listener;
	private URLHTTPDispatcher dispatcher;
	private Context context;
	private String url;
	private boolean cacheable;
 
	public interface OnURLLoadedEventListener {
		public void onURLLoaded(String result, String request_code, String url);
	}
 
	public InetTrigger(Context context, String url, boolean cacheable) {
		this.context = context;
		this.url = url;
		this.cacheable = cacheable;
	}
 
	public void HTTPRequestCallback(String result, String request_code, String url) {
		if (listener != null) {
			listener.onURLLoaded(result, request_code, url);
		}
	}
 
	public void load() {
		dispatcher = new URLHTTPDispatcher();
		dispatcher.dispatch(this, context, url, cacheable);
	}
 
	public void setOnURLLoadedListener(OnURLLoadedEventListener listener){
		this.listener = listener;
	}
}
