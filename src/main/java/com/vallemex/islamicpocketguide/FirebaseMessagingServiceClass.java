/*
 * Handles Firebase Cloud Messaging callbacks. For a data message, it parses the JSON under the
 * "notification" key, updates the push count and the last push time in the cache table, and sends
 * one broadcast restricted to this package on the AlarmReceiver action. The broadcast carries a
 * DISTINGUISHED, MSGNOTIF or MANUAL flag chosen from the payload. A new token is registered by
 * building a request URL with the token, two device identifiers and a device type, then
 * dispatching it.
 */
package com.vallemex.islamicpocketguide;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.net.URLEncoder;

import org.json.JSONObject;

public class FirebaseMessagingServiceClass extends FirebaseMessagingService {
	
	private CommonLibrary commonLibrary=new CommonLibrary();
	private URLHTTPDispatcher httpDispatcher;
	

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("FCM", "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d("FCM", "Message data payload: " + remoteMessage.getData());
            Log.d("FCM", "Message notification: " + remoteMessage.getData().get("notification"));

		 		//record the push arrival, then broadcast custom action
		 		try
		 		{
		 			// A data message without a "notification" key throws here, and the outer catch
		 			// then skips both the recording and the broadcast.
		 			JSONObject jsonContent = new JSONObject(remoteMessage.getData().get("notification").toString());
					boolean distinguished=false;
					
					boolean messageNotif=false;
					
					commonLibrary.createCacheTable(this);
					int pushCount = 0;
					// A missing or unparsable count starts from 0, so the first push stores 1.
					try {pushCount=Integer.parseInt(commonLibrary.getEntry("pushCount").value);} catch (Exception e) {}
					pushCount+=1;
					commonLibrary.saveEntry("LastPush",String.valueOf(System.currentTimeMillis()),"0");//last push arrived time
					commonLibrary.saveEntry("pushCount",String.valueOf(pushCount),"0");//push count
					// The database is closed before broadcasting, so the receiver sees the updated
					// count.
					commonLibrary.closeDatabase();

					try
		 			{
		 				String dis=jsonContent.getString("dis");
		 				if (dis.equals("tinctive")) distinguished=true;
		 			}catch (Exception ex3){}
					
		 			try
		 			{
		 				messageNotif=jsonContent.getString("msg").equals("notif");
		 			}catch (Exception ex4){}

					// The checks run in priority order: "dis" equal to "tinctive" wins over "msg"
					// equal to "notif", and anything else falls through to MANUAL.
					if (distinguished==true)
					{
						Intent i = new Intent();
						i.setAction("com.vallemex.islamicpocketguide.AlarmReceiver")
							.setPackage("com.vallemex.islamicpocketguide");
						i.putExtra("DISTINGUISHED", true);
						sendBroadcast(i);
					}
					else if (messageNotif==true)
					{
						Intent i = new Intent();
						i.setAction("com.vallemex.islamicpocketguide.AlarmReceiver")
							.setPackage("com.vallemex.islamicpocketguide");
						i.putExtra("MSGNOTIF", true);
						// Only this branch reads "msg", and it requires the value "notif", so
						// MSGCONTENT is always "notif".
						i.putExtra("MSGCONTENT", jsonContent.getString("msg"));
						sendBroadcast(i);
					}
					else
					{
						Intent i = new Intent();
						i.setAction("com.vallemex.islamicpocketguide.AlarmReceiver")
							.setPackage("com.vallemex.islamicpocketguide");
						i.putExtra("MANUAL", true);
						sendBroadcast(i);
					}
		 		}
				catch (Exception ex1){}

    }

    // Check if message contains a notification payload.
    if (remoteMessage.getNotification() != null) {
        // A notification payload is only logged; it causes no recording or broadcast.
        Log.d("FCM", "Message Notification Body: " + remoteMessage.getNotification().getBody());
    }

    }

	@Override
	public void onNewToken(String token){
		Log.e("NEW_TOKEN",token);
		
		String phoneModel = commonLibrary.getDeviceName(this);
		String devType = "android";
		
		// A device whose model name contains "BlackBerry" is reported as "bb" rather than
		// "android".
		if (phoneModel.contains("BlackBerry")){
			devType = "bb";
		}

		String tempID = commonLibrary.getMacAddress2(this);
		String tempID2 = commonLibrary.getAndroidId(this);				

		// Each query value is URL-encoded before it is joined onto commonLibrary.baseUrl.
		String url = commonLibrary.baseUrl + "andropush_ipg.cfm?reg=" + URLEncoder.encode(token) + "&w="+  URLEncoder.encode(tempID) + 
			"&m=" + URLEncoder.encode(tempID2) + "&d=" + URLEncoder.encode(devType);	
		httpDispatcher=new URLHTTPDispatcher();
		httpDispatcher.dispatchWithCallback(this, this, url, true, "", "registerHTTPCallBack");	
	}

}
