/*
 * dispatch stores the target, context and URL in fields, derives a cache key, and then either
 * replays a cached entry or starts an HTTPDispatcher task. The task checks connectivity in
 * onPreExecute and, on a worker thread, reads the whole body with the WebView cookies and a custom
 * User-Agent. In onPostExecute it caches successful bodies before invoking the callback, while
 * failures reach the callback as "_ERROR_" in both body and type. The tag, callback and
 * error-toast variants set fields and fall through to dispatch; the task reads target, url and
 * cacheKey only when it finishes, so a second dispatch on the same instance changes where an
 * unfinished first reply goes.
 */
package com.vallemex.islamicpocketguide;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

// Loads a URL (from the local cache unless forced to the network) and hands the Base64 body,
// its content type and the URL to a callback method looked up by name on the target.
public class URLHTTPDispatcher {
	   Object target;
	   Context context;
	   String url;
	   boolean forceNetwork;
	   /**
	    * Appended to the User-Agent; copied into the task in onPreExecute and kept for later calls
	    * on this instance.
	    */
	   String extraTag="";
	   String cookies="";
	   /**
	    * Must name a method declared on the target's own class that takes three Strings, since
	    * getDeclaredMethod does not find inherited methods.
	    */
	   String callbackName="HTTPRequestCallback";
	   private CommonLibrary library = new CommonLibrary();
	   boolean showErrorToast=true;
	   /**
	    * Null until a network request starts, and not set when dispatch answers from the cache.
	    */
	   HTTPDispatcher task;

	// Request URL without the base URL, used as the cache key.
	String cacheKey;
	
	public void cancelRequest () {
		try {
		// Cancelling a running AsyncTask keeps onPostExecute from running, so the target gets no
		// callback for that request.
		task.cancel(true);
		} catch (Exception ee) { } // task may be null
	}
	
	private class HTTPDispatcher extends AsyncTask<String,Integer,String> {
		HttpURLConnection urlConn;
		InputStream is;
		ByteArrayOutputStream baos;
		String content = "";
		String contentType = null;
		String tag = "";
		@Override
		protected String doInBackground(String... params) {
			// A task already cancelled, for instance by onPreExecute when offline, skips the
			// request and returns null.
			if (!isCancelled()) {
				try {
					URL url = new URL(params[0]);
					String forceNetwork = params[1];
					  urlConn = (HttpURLConnection) url.openConnection();
					
					try {
						
						  CookieManager cm = CookieManager.getInstance(); 
				             cm.setAcceptCookie(true);  
				             // Sends the cookies the WebView cookie store holds for the base URL,
				             // so requests carry the same cookies as WebView pages; with none
				             // stored, an empty Cookie header is sent.
				             cookies = cm.getCookie(library.baseUrl);
				             
				             if (cookies != null) {
				                 urlConn.setRequestProperty("Cookie", cookies);
				             } else {
				                 urlConn.setRequestProperty("Cookie", "");
				            }	
						
					} catch (Exception ee) {
						System.out.println(ee.getMessage());
					}
					// The getMacAddress2 value is Base64-encoded and then URL-encoded, which also
					// escapes the line break Base64.DEFAULT appends; tag is whatever extraTag held
					// when the task was prepared.
					urlConn.setRequestProperty("User-Agent",
							System.getProperty("http.agent") + 
							";Android;mobile;IPG2016;VEELABSJAVA/1.0/" + 
							URLEncoder.encode(
									Base64.encodeToString(library.getMacAddress2(context).getBytes(), Base64.DEFAULT)
									 )+
							"; Mobile;VECDEC;ver" + 
							library.appVersion + "; " + tag
							);    	

					 
				    is = urlConn.getInputStream();
		            byte [] dat=new byte[is.available()];
		            byte buf[]=new byte[8192];
		            baos = new ByteArrayOutputStream();
		            int nread = 0;
		            
		            // Copies the body in 8192-byte chunks until read returns -1 at end of stream,
		            // so the whole body is held in memory.
		            while ((nread = is.read(buf)) != -1) {
			            baos.write(buf, 0, nread);
		            }
		            
		         
		            
		            // Convert to Base64 for easy transport.
		            content = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);	
		            
		            // Read after the body; it can be null when the server sends no Content-Type,
		            // and the callback receives it as it is.
		            contentType=urlConn.getContentType();

				    urlConn.disconnect();
					is.close();
					baos.close();

				} catch (Exception ee) {
					// disconnect and get out !
					content = "_ERROR_";
					// Both markers are set, so the callback can recognise a failure by type or by
					// body.
					contentType = "_ERROR_";
					// Any of the three may still be null, depending on where the failure happened,
					// so errors during cleanup are swallowed.
					try {
					    urlConn.disconnect();
						is.close();
						baos.close();
					} catch (Exception eee) {}


				}

			} else {
				  	 // disconnect and get out !
				    try {
						urlConn.disconnect();
						is.close();
						baos.close();
					} catch (Exception eee) {}

				    return null;
			}
			return content;
		}


		@Override
		protected void onPostExecute(String result) {

			// content holds the "_ERROR_" literal only when the catch block assigned it;
			// successful bodies are cached under the lower-cased key before the callback runs, and
			// failures skip the cache.
			if (content!="_ERROR_") {
				try {
					library.createCacheTable(context);
					library.saveEntry(cacheKey.toLowerCase(),content,contentType);
					library.closeDatabase();
				} catch (Exception ee) {
					
				}
			
				// Reflection errors, including a missing callback method, are swallowed without
				// output here, while the error branch prints them.
				try {
					target.getClass().
					getDeclaredMethod(callbackName, String.class, String.class, String.class).
					invoke(target, content, contentType, url);
				} catch (Exception e) {
				}
			} else {
				try {
					target.getClass().
					getDeclaredMethod(callbackName, String.class, String.class, String.class).
					invoke(target, content, contentType, url);
				} catch (Exception e) {
	                e.printStackTrace();
				}
			}
	        } 
		
		@Override
		protected void onProgressUpdate(Integer... progress) {
		}
		
		@Override
		protected void onPreExecute() {
			 tag = extraTag;
			  
			 CookieSyncManager.createInstance(context); 

	    	// Offline: the callback is called right away with "_ERROR_" instead of a network
	    	// reply.
	    	if (!library.isNetworkConnected(context)) {
	    		library.createCacheTable(context);
	    		long lastCallBackTime = 0;
	    		try {
	    		lastCallBackTime=Long.valueOf(library.getEntry("lastNoConnection").text);
	    		} catch (Exception e) {
	    			
	    		}
				library.closeDatabase();
				
				
	    		// Limits the toast to one per 10000 ms, using the cached lastNoConnection time:
	    		// with the last toast at 0 ms, a failure at 7000 ms shows nothing and one at 12000
	    		// ms shows it and stores 12000; a missing or unreadable entry counts as 0.
	    		if ((System.currentTimeMillis() - lastCallBackTime) > (10000)){
	    			
	    			if (showErrorToast) {
					Toast.makeText(context,"IPG : Silakan cek koneksi internet Anda.", Toast.LENGTH_LONG).show();
	    			}
					library.createCacheTable(context);
					library.saveEntry("lastNoConnection", String.valueOf(System.currentTimeMillis()), "0");
					library.closeDatabase();
	    		}
				
				// Cancelling here makes doInBackground return null at once and keeps onPostExecute
				// from running, so the call below is the only callback for this request.
				cancel(true);
				try {
					target.getClass().
					getDeclaredMethod(callbackName, String.class, String.class, String.class).
					invoke(target, "_ERROR_", "_ERROR_", url);
				} catch (Exception e) {
	                e.printStackTrace();
				}

	    	}
			
			 super.onPreExecute();
		}

		
		
	}
	
	   public void dispatch(Object target, Context context, String url, boolean forceNetwork) {
		    this.target = target;
		    this.context = context;
		    this.url = url;
		    this.forceNetwork = forceNetwork;
		    
		    // The key is taken before the rpg36 replacement, and this.url keeps the unreplaced
		    // URL, which is what callbacks receive.
		    cacheKey=url;
		  
		    if (url.contains("rpg36")) {
		       url = url.replace("rpg36", "ipg36");
		    }
		    
		    
		    if (url.startsWith(library.baseUrl)){ 
		    	// Strips the base URL prefix; both replacement strings are five characters long,
		    	// so url.length() equals cacheKey's length, e.g. a 20-character base on a
		    	// 50-character URL leaves a 30-character key.
		    	cacheKey = cacheKey.substring(library.baseUrl.length(),url.length());
		    }
		    
	    	
	    	if (!forceNetwork) {
	    		//Try local repository first
			    library.createCacheTable(context);

			    CommonLibrary.URLConnectionDataString entry=library.getEntry(cacheKey.toLowerCase());
				library.closeDatabase();

				// An entry whose text is "_NULL_" is treated as absent and starts a network fetch;
				// otherwise the stored body and type go straight to the callback, synchronously
				// inside dispatch.
				if (entry.text.equals("_NULL_")) {
					task = new HTTPDispatcher();
				    task.execute(url,"1");
				} else {
					try {
						target.getClass().
						getDeclaredMethod(callbackName, String.class, String.class, String.class).
						invoke(target, entry.text, entry.type, url);
					} catch (Exception e) {
		                e.printStackTrace();
					}
					
				}
			} else {
				task = new HTTPDispatcher();
			    task.execute(url, "1");
			}
	         
	   }
	   
	   public void dispatchWithTag(Object target, Context context, String url, boolean forceNetwork, String tag) {
		   // Stays set for later dispatches on this instance.
		   extraTag = tag;	           
		   dispatch(target, context, url, forceNetwork);
	   }
	   
	   public void dispatchWithCallback(Object target, Context context, String url, boolean forceNetwork, String tag, String callback) {
		   if (callback!=null) {
			   // A null callback keeps the name set earlier, HTTPRequestCallback by default.
			   callbackName=callback;
		   }
		   dispatchWithTag(target, context, url, forceNetwork, tag);
	   }

	   public void dispatchWithErrorToast(Object target, Context context, String url, boolean forceNetwork, String tag, String callback, boolean showErrorToast) {
		   // Affects only the offline toast in onPreExecute, and stays set for later calls on this
		   // instance.
		   this.showErrorToast=showErrorToast;
		   dispatchWithCallback(target, context, url, forceNetwork, tag, callback);
	   }
}
