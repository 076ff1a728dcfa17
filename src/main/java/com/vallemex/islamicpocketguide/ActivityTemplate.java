/*
 * Serves as the base activity for the app's screens: it builds the left navigation drawer, a
 * custom action bar with notification and inbox badges, and the routing from drawer rows and
 * action items to other activities. Screen state is shared through a key-value cache reached via
 * CommonLibrary, with keys such as islogin, namauser, the badge counts, getReopenData and
 * finishUntilLevel. A subclass must call setupDrawer during its own onCreate, after its content
 * view holds drawerLayout and left_drawer, because onPostCreate and onOptionsItemSelected use
 * drawerToggle. onResume loads loggedIn and userName, which the drawer rows read when they draw.
 * It also unwinds the activity stack down to the level named by finishUntilLevel. A local
 * broadcast receiver refreshes the badges while the screen is alive.
 */
package com.vallemex.islamicpocketguide;

import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.legacy.app.ActionBarDrawerToggle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class ActivityTemplate extends FragmentActivity {
	/**
	 * Built and filled in setupDrawer; logout calls notifyDataSetChanged on it so the login rows
	 * redraw for the new state.
	 */
	protected SampleAdapter adapter;
	protected DrawerLayout drawerLayout;
	protected ListView drawerList;
	protected ActionBarDrawerToggle drawerToggle;

	/**
	 * originalTitle keeps the activity label captured in setupDrawer before the title is blanked;
	 * title follows every setTitle call.
	 */
	protected CharSequence originalTitle;
	protected CharSequence title;

	/**
	 * Depth of this screen in the stack. Screens started from here get level+1 as intentLevel, and
	 * onResume compares this value with finishUntilLevel to decide whether to finish. Nothing in
	 * this class assigns it, so it stays 0 unless a subclass sets it.
	 */
	int level;
	/**
	 * Navigation trail handed to child screens: crumbs are joined by "," and the fields inside a
	 * crumb by "|". It starts empty, so the first append yields a leading comma, e.g. "" + "," +
	 * "Doa|5|..." gives ",Doa|5|...".
	 */
	String backGroup = "";
	/**
	 * Value of the islogin entry; only "1" counts as logged in. getView calls equals on it, so it
	 * must be non-null before the drawer draws. onResume sets it to "" before reading the cache.
	 */
	protected String loggedIn;
	/**
	 * Value of the namauser entry, shown in the drawer greeting header when logged in.
	 */
	protected String userName;
	/**
	 * Database access in this class is wrapped in createCacheTable before and closeDatabase after,
	 * on this one instance.
	 */
	private CommonLibrary commonLibrary = new CommonLibrary();

	// this screen's trail ("," between crumbs, "|" between fields) in ProductList's own format, the item as last crumb
	String productTrail(String[] item) {
		// Each "|" in backGroup becomes "{|||}" and each "," becomes "{,,,}". Neither replacement
		// contains the other separator, so the order of the two replaces does not matter. Example:
		// backGroup "A|1,B|2" and item {"C","3"} give "A{|||}1{{,,,}}B{|||}2{,,,}C{|||}3" only in
		// pattern; precisely, "A{|||}1{,,,}B{|||}2" + "{,,,}" + joinStrings(item, "{|||}"), i.e.
		// "A{|||}1{,,,}B{|||}2{,,,}C{|||}3".
		return backGroup.replace("|", "{|||}").replace(",", "{,,,}") + "{,,,}" + CommonLibrary.joinStrings(item, "{|||}");
	}

	/**
	 * One drawer row. iconRes picks the row type: -1 is a section header, -2 is an empty spacer,
	 * and any other value is a drawable for a clickable row.
	 */
	class SampleItem {
		public int kind;// selects the row background and divider: 0, -1 or -2
		public int iconRes;
		public String title;

		public SampleItem(String title, int iconRes,int kind) {
			this.title = title;
			this.iconRes = iconRes;
			this.kind = kind;
		}
	}

	/**
	 * Draws the drawer rows from one shared layout by showing or hiding its layers per row type.
	 * It also acts as the click listener for the normal rows, dispatching on the row's visible
	 * text.
	 */
	public class SampleAdapter extends ArrayAdapter<SampleItem> implements android.view.View.OnClickListener {

		/**
		 * Header rows (iconRes -1) report disabled so the list does not select them. Spacer rows
		 * (-2) stay enabled but get no click listener in getView.
		 */
		@Override
		public boolean isEnabled(int position) {
			return getItem(position).iconRes != -1;
		}

		/**
		 * Every branch sets the visibility of the spacer, selected and normal layers again,
		 * because convertView may be a recycled view that last showed a different row type.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflated without a parent, so the layout's own root params are not applied from
				// the list.
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.drawer_list_item, null);
			}
			View divU  = convertView.findViewById(R.id.drawerKiriDivider);
			View divD  = convertView.findViewById(R.id.listHeaderDivider);
			LinearLayout layerKecualiHeader = (LinearLayout) convertView.findViewById(R.id.normalRowLayer);
			LinearLayout layerBackgroundKiri = (LinearLayout) convertView.findViewById(R.id.drawerKiriBg);
			LinearLayout layerSelected = (LinearLayout) convertView.findViewById(R.id.rowSelected);
			LinearLayout layerSpacer = (LinearLayout) convertView.findViewById(R.id.drawer_my_prof);
			ImageView iconImageView = (ImageView) convertView.findViewById(R.id.drawerKiriIcon);
			// Section header row: the icon is hidden, the header title is shown, and the normal
			// layer is removed along with its listener so the row cannot trigger navigation.
			if (getItem(position).iconRes == -1) {
				iconImageView.setVisibility(View.GONE);
				TextView title = (TextView) convertView.findViewById(R.id.listViewHeaderTitle);
				// Rows tagged "[login]" change with the login state. Only the "Mari bergabung :"
				// header is handled, and the other header text stays as the view already had it.
				if (getItem(position).title.startsWith("[login]") ){
					if(!loggedIn.equals("1")){
			    		if(getItem(position).title.equals("[login]Mari bergabung :")){
			    			// substring(7) drops the seven-character "[login]" prefix, so
			    			// "[login]Mari bergabung :" shows "Mari bergabung :".
			    			title.setText(getItem(position).title.substring(7));	
			    		}
			    	}else{
			    		if(getItem(position).title.equals("[login]Mari bergabung :")){
			    			// When logged in, the header greets by userName instead, with 5 dp of
			    			// left padding converted to pixels by dpToPx.
			    			title.setText("Hi "+userName+" ,");
			    			title.setPadding(commonLibrary.dpToPx(getApplicationContext(), 5), 0, 0, 0);
			    		}
			    	}
		    	}else{
		    		title.setText(getItem(position).title);
		    	}
				
				
				layerSpacer.setVisibility(View.GONE);
				layerSelected.setVisibility(View.VISIBLE);
				
				// The normal layer is hidden and its listener cleared; without clearing, a
				// recycled view would keep the adapter as its listener.
				layerKecualiHeader.setVisibility(View.GONE);
				layerKecualiHeader.setOnClickListener(null);
				divD.setVisibility(View.VISIBLE);
			}else if (getItem(position).iconRes == -2){
				iconImageView.setVisibility(View.GONE);
				TextView title = (TextView) convertView.findViewById(R.id.listViewHeaderTitle);
				title.setText("");
				
				layerSpacer.setVisibility(View.VISIBLE);
				layerSelected.setVisibility(View.GONE);
				
				layerKecualiHeader.setVisibility(View.GONE);
				layerKecualiHeader.setOnClickListener(null);
			}else {
				iconImageView.setImageResource(getItem(position).iconRes);
				iconImageView.setVisibility(View.VISIBLE);
				TextView title = (TextView) convertView.findViewById(R.id.drawerKiriText);
				// Logged-out state shows only Login; logged-in state hides Login and shows Profil
				// Saya, Lihat Wishlist Saya, Konfirmasi Pembayaran and Logout. Hidden rows keep
				// whatever text the view had, since it is never seen.
				if (getItem(position).title.startsWith("[login]") ){
					if(!loggedIn.equals("1")){
			    		if(getItem(position).title.equals("[login]Login")){
			    			title.setText(getItem(position).title.substring(7));
			    			layerKecualiHeader.setVisibility(View.VISIBLE);
			    		}
			    		if(getItem(position).title.equals("[login]Profil Saya")){
			    			layerKecualiHeader.setVisibility(View.GONE);
			    		}
			    		if(getItem(position).title.equals("[login]Lihat Wishlist Saya")){
			    			layerKecualiHeader.setVisibility(View.GONE);
			    		}
			    		if(getItem(position).title.equals("[login]Konfirmasi Pembayaran")){
			    			layerKecualiHeader.setVisibility(View.GONE);
			    		}
			    		if(getItem(position).title.equals("[login]Logout")){
			    			layerKecualiHeader.setVisibility(View.GONE);
			    		}
			    	}else{
			    		// Logged in: the Login row collapses and the member rows show their text
			    		// with the "[login]" prefix removed.
			    		if(getItem(position).title.equals("[login]Login")){
			    			layerKecualiHeader.setVisibility(View.GONE);
			    		}
			    		if(getItem(position).title.equals("[login]Profil Saya")){
			    			title.setText(getItem(position).title.substring(7));
			    			layerKecualiHeader.setVisibility(View.VISIBLE);
			    		}
			    		if(getItem(position).title.equals("[login]Lihat Wishlist Saya")){
			    			title.setText(getItem(position).title.substring(7));
			    			layerKecualiHeader.setVisibility(View.VISIBLE);
			    		}
			    		if(getItem(position).title.equals("[login]Konfirmasi Pembayaran")){
			    			title.setText(getItem(position).title.substring(7));
			    			layerKecualiHeader.setVisibility(View.VISIBLE);
			    		}
			    		if(getItem(position).title.equals("[login]Logout")){
			    			title.setText(getItem(position).title.substring(7));
			    			layerKecualiHeader.setVisibility(View.VISIBLE);
			    		}
			    	}
		    	}else{
		    		// Untagged rows always show their text and stay visible.
		    		title.setText(getItem(position).title);
		    		layerKecualiHeader.setVisibility(View.VISIBLE);
		    	}
				
				// kind picks the background drawable, the divider and the background height; other
				// kind values leave those as the recycled view had them.
				if(getItem(position).kind == 0){
					layerBackgroundKiri.setBackgroundResource(R.drawable.drawer_row_bg_1);
					// The cast binds to density before the multiply, so density 2.625 gives
					// (int)2.625 * 2 = 4 px less than the normal layer's height; density 1.5 gives
					// 1 * 2 = 2 px.
					layerBackgroundKiri.getLayoutParams().height=layerKecualiHeader.getLayoutParams().height-(int)getResources().getDisplayMetrics().density*2;
					divU.setVisibility(View.VISIBLE);
				}else if(getItem(position).kind == -1){
					layerBackgroundKiri.setBackgroundResource(R.drawable.drawer_row_bg_2);
					// kind -1 keeps the full height and hides the upper divider.
					layerBackgroundKiri.getLayoutParams().height=layerKecualiHeader.getLayoutParams().height;
					divU.setVisibility(View.GONE);
				}else if(getItem(position).kind == -2){
					layerBackgroundKiri.setBackgroundResource(R.drawable.drawer_row_bg_3);
					layerBackgroundKiri.getLayoutParams().height=layerKecualiHeader.getLayoutParams().height-(int)getResources().getDisplayMetrics().density*2;
					divU.setVisibility(View.VISIBLE);
				}

				
				layerSpacer.setVisibility(View.GONE);
				layerSelected.setVisibility(View.GONE);
				
				// The listener goes on the inner layer, not the list item, so clicks reach onClick
				// below with that layer as the view.
				layerKecualiHeader.setOnClickListener(this);
			}

			return convertView;
		}

		/**
		 * Resource id 0 is passed because getView inflates drawer_list_item itself rather than
		 * using ArrayAdapter's default views.
		 */
		public SampleAdapter(Context context) {
			super(context, 0);
		}

		/**
		 * v is the normal layer of the clicked row; its drawerKiriText holds the label that picks
		 * the branch. Many branches store a trail under getReopenData and set finishUntilLevel to
		 * "1", then call onResume directly so this activity applies the finish rule at once. Every
		 * path ends by blanking the title and closing the drawer.
		 */
		@Override
		public void onClick(View v) {
			WebView myWebView = (WebView) findViewById(R.id.menuWeb);
			TextView tvText = (TextView) v.findViewById(R.id.drawerKiriText);
			ImageView im = (ImageView) v.findViewById(R.id.drawerKiriIcon);
			String img = (String) tvText.getText();
			// Home only sets finishUntilLevel, so the stack unwinds to level 1 without storing a
			// destination.
			if(tvText.getText() == "Home"){
				commonLibrary.createCacheTable(getApplicationContext());	
				commonLibrary.saveEntry("finishUntilLevel", "1", "0");
				commonLibrary.closeDatabase();
				onResume();		
			}else if(tvText.getText() == "Artikel"){
				commonLibrary.createCacheTable(getApplicationContext());	
				commonLibrary.saveEntry("getReopenData", "Artikel|1|bbappsa/?gen3=|.|ic_1_2.png|res/st_renungan_harian.png", "0");
				commonLibrary.saveEntry("finishUntilLevel", "1", "0");
				commonLibrary.closeDatabase();
				onResume();		
			}else if(tvText.getText() == "Serba-Serbi"){
				commonLibrary.createCacheTable(getApplicationContext());	
				commonLibrary.saveEntry("getReopenData", "Serba-Serbi|1|bbappsa/?gen3=|.|ic_1_2.png|res/st_renungan_harian.png", "0");
				commonLibrary.saveEntry("finishUntilLevel", "1", "0");
				commonLibrary.closeDatabase();
				onResume();		
			}else if(tvText.getText() == "Promo Hari Ini"){
				commonLibrary.createCacheTable(getApplicationContext());	
				commonLibrary.saveEntry("getReopenData", "Promo Hari Ini|1|bbappsa/?gen2=|.|ic_1_01.png|res/st_bestsell.png", "0");
				commonLibrary.saveEntry("finishUntilLevel", "1", "0");
				commonLibrary.closeDatabase();					
				onResume();		
			}else if(tvText.getText() == "Belanja"){
				commonLibrary.createCacheTable(getApplicationContext());	
				commonLibrary.saveEntry("getReopenData", "Belanja|1|bbappsa/?gen2=|.|ic_1_01.png|res/st_bestsell.png", "0");
				commonLibrary.saveEntry("finishUntilLevel", "1", "0");
				commonLibrary.closeDatabase();					
				onResume();		
			}else if(tvText.getText() == "Aneka Resep Puasa"){
				commonLibrary.createCacheTable(getApplicationContext());	
				commonLibrary.saveEntry("getReopenData", "Aneka Resep Puasa|1|bbappsa/?renungan=|.|ic_1_01.png|res/st_bestsell.png", "0");
				commonLibrary.saveEntry("finishUntilLevel", "1", "0");
				commonLibrary.closeDatabase();
				// If this screen's trail already contains "?jadwal", the activity finishes
				// outright instead of going through onResume. Any exception falls back to
				// onResume.
				try{
					if(backGroup.contains("?jadwal")){
						finish();
					}else{
						onResume();
					}
				}catch(Exception a){
					onResume();
				}
			}else if(tvText.getText() == "Karaoke"){
				commonLibrary.createCacheTable(getApplicationContext());	
				commonLibrary.saveEntry("getReopenData", "Karaoke|1|bbappsa/?other1=|.|ic_1_3.png|res/st_kal_event.png", "0");
				commonLibrary.saveEntry("finishUntilLevel", "1", "0");
				commonLibrary.closeDatabase();					
				onResume();		
			}else if(tvText.getText() == "Artikel & Info"){
				commonLibrary.createCacheTable(getApplicationContext());	
				commonLibrary.saveEntry("getReopenData", "Artikel & Info|1|bbappsa/?ainfo=|.|res/ic_1_2.png|res/st_bulletin_cpg.png", "0");
				commonLibrary.saveEntry("finishUntilLevel", "1", "0");
				commonLibrary.closeDatabase();
				onResume();		
			}else if(tvText.getText() == "Info Lalu Lintas"){
				commonLibrary.createCacheTable(getApplicationContext());	
				commonLibrary.saveEntry("getReopenData", "Info Lalu Lintas|1|bbappsa/?infolalin=|.|res/ic_1_4.png|res/st_renungan_harian.png", "0");
				commonLibrary.saveEntry("finishUntilLevel", "1", "0");
				commonLibrary.closeDatabase();
				onResume();		
			}else if(tvText.getText() == "Info Bengkel"){
				commonLibrary.createCacheTable(getApplicationContext());	
				commonLibrary.saveEntry("getReopenData", "Info Bengkel|1|bbappsa/?workshopdash|.|res/ic_1_5.png|res/st_kal_event.png", "0");
				commonLibrary.saveEntry("finishUntilLevel", "1", "0");
				commonLibrary.closeDatabase();
				onResume();		
			}else if(tvText.getText() == "Lampu Senter"){
				// Sends a global broadcast with FLASHTOGGLE true to the CallToCommDetail action
				// instead of opening a screen.
				Intent i = new Intent();
				i.setAction("com.vallemex.islamicpocketguide.CallToCommDetail");
				i.putExtra("FLASHTOGGLE", true);
				sendBroadcast(i);	
			}else if(tvText.getText() == "Nomor Telepon Penting"){
				commonLibrary.createCacheTable(getApplicationContext());	
				commonLibrary.saveEntry("getReopenData", "Nomor Telepon Penting|1|bbappsa/?mtelp=|.|res/ic_1_5.png|res/st_kal_event.png", "0");
				commonLibrary.saveEntry("finishUntilLevel", "1", "0");
				commonLibrary.closeDatabase();
				onResume();		
			}else if(tvText.getText() == "Kalendar Kegiatan"){
				// Opens JadwalActivity directly with request code 102, appending a "Kalendar
				// Kegiatan" crumb to the current trail. FLAG_ACTIVITY_CLEAR_TOP reuses an existing
				// instance in the task and drops the activities above it.
				Intent myIntent = new Intent(getBaseContext().getApplicationContext(), JadwalActivity.class);
				myIntent.putExtra("overrideURL", commonLibrary.baseUrl+"bbappsa/?jadwal=");
				myIntent.putExtra("requestURL", commonLibrary.baseUrl+"bbappsa/?jadwal=");
				myIntent.putExtra("intentLevel", level+1);
				myIntent.putExtra("backGroup", backGroup+","+"Kalendar Kegiatan|4|bbappsa/?jadwal=|.|res/ic_1_2.png|res/st_bulletin_cpg.png");
				myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(myIntent,102);					
			}else if(tvText.getText() == "Kalendar"){
				// The "Kalendar" row takes the reopen route instead, storing the same crumb that
				// the row above passes directly.
				commonLibrary.createCacheTable(getApplicationContext());	
				commonLibrary.saveEntry("getReopenData", "Kalendar Kegiatan|4|bbappsa/?jadwal=|.|res/ic_1_2.png|res/st_bulletin_cpg.png", "0");
				commonLibrary.saveEntry("finishUntilLevel", "1", "0");
				commonLibrary.closeDatabase();
				onResume();		
			}else if(tvText.getText() == "Alun-alun"){
				commonLibrary.createCacheTable(getApplicationContext());	
				commonLibrary.saveEntry("getReopenData", "Alun - Alun|7|bbappsa/?viewdashpic=|.|res/ic_1_5.png|res/st_kal_event.png", "0");
				commonLibrary.saveEntry("finishUntilLevel", "1", "0");
				commonLibrary.closeDatabase();
				onResume();		
			}else if(tvText.getText() == "Dashboard Following"){		
				// The login state is read fresh from the cache here rather than from the loggedIn
				// field. Any value other than "1", including "", sends the user to LoginForm with
				// a toast.
				commonLibrary.createCacheTable(getApplicationContext());
				String loggedIn = commonLibrary.getEntry("islogin").value;
				commonLibrary.closeDatabase();
				
				if(loggedIn.compareTo("1") != 0 ){
					Toast.makeText(getApplicationContext(),"silakan login terlebih dahulu",Toast.LENGTH_LONG).show();
					Intent myIntent = new Intent(getBaseContext().getApplicationContext(), LoginForm.class);
					myIntent.putExtra("overrideURL", commonLibrary.baseUrl+"bbappsa/?login=");
					myIntent.putExtra("requestURL", commonLibrary.baseUrl+"bbappsa/?login=");
					myIntent.putExtra("intentLevel", level+1);
					startActivityForResult(myIntent,102);
				}else{
					commonLibrary.createCacheTable(getApplicationContext());	
					commonLibrary.saveEntry("getReopenData", "Dashboard Following|7|bbappsa/?viewdashfollow=|.|res/ic_1_5.png|res/st_kal_event.png", "0");
					commonLibrary.saveEntry("finishUntilLevel", "1", "0");
					commonLibrary.closeDatabase();
					onResume();		
				}
			}else if(tvText.getText() == "Jadwal Sholat"){
				commonLibrary.createCacheTable(getApplicationContext());	
				// The location entries are read and the database closed before either branch
				// reopens it to write.
				String lokID = commonLibrary.getEntry("locationID").value;
				String lokname = commonLibrary.getEntry("locationName").value;
				commonLibrary.closeDatabase();
				// "_NULL_" is the value compared here to detect a location never chosen; in that
				// case the defaults are stored before JadwalActivity opens.
				if(lokID.equals("_NULL_")){
					//default to jakarta	
					commonLibrary.createCacheTable(getApplicationContext());
					commonLibrary.saveEntry("locationID", "3", "0");
					commonLibrary.saveEntry("locationName", "Jakarta", "0");
					commonLibrary.saveEntry("hardcodedJadwal", "1", "0");
					commonLibrary.closeDatabase();
					Intent myIntent = new Intent(getBaseContext().getApplicationContext(), JadwalActivity.class);
					myIntent.putExtra("overrideURL", commonLibrary.baseUrl+"bbappsa/?locate=");
					myIntent.putExtra("requestURL", commonLibrary.baseUrl);
					// Here intentLevel is passed as the string "0", and the trail is built fresh
					// rather than appended to backGroup.
					myIntent.putExtra("intentLevel", "0");
					myIntent.putExtra("backGroup", "Jadwal Sholat|1|bbappsa/?jadwal=3|.|ic_1_2.png");
					myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(myIntent);
				}else{
					commonLibrary.createCacheTable(getApplicationContext());
					commonLibrary.saveEntry("hardcodedJadwal", "1", "0");
					commonLibrary.closeDatabase();
					Intent myIntent = new Intent(getBaseContext().getApplicationContext(), JadwalActivity.class);
					myIntent.putExtra("overrideURL", commonLibrary.baseUrl+"bbappsa/?jadwal="+lokID);
					myIntent.putExtra("requestURL", commonLibrary.baseUrl);
					myIntent.putExtra("intentLevel", "0");
					// The trail is the schedule crumb followed by a location crumb,
					// "lokname|3|lokID|.", so JadwalActivity starts at the saved location.
					myIntent.putExtra("backGroup", "Jadwal Sholat|1|bbappsa/?jadwal=3|.|ic_1_2.png,"+lokname+"|3|"+lokID+"|.");
					myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(myIntent);
				}
				
								
			}else if(tvText.getText() == "Arah Kiblat"){
				 // The reopen data is reset to the root crumb "root|1|./|." whether or not a
				 // location is available. finishUntilLevel is not set, so no unwind happens.
				 GPSTracker gps = new GPSTracker(getContext());

		        commonLibrary.createCacheTable(getApplicationContext());	
				commonLibrary.saveEntry("getReopenData", "root|1|./|.", "0");
				commonLibrary.closeDatabase();
				// Without a location source, the tracker's settings alert is shown and the compass
				// screen is not started.
				if(!gps.canGetLocation()){
					gps.showSettingsAlert();					
				} else {
					Intent myIntent = new Intent(getBaseContext().getApplicationContext(), MyCompassActivity.class);
					myIntent.putExtra("intentLevel", level+1);
					startActivity(myIntent);
				}			
			}else if(tvText.getText() == "Pencarian"){				
				// Search opens with request code 105 and CLEAR_TOP, carrying the base URL as the
				// last crumb.
				Intent myIntent = new Intent(getBaseContext().getApplicationContext(), SearchProd.class);
				myIntent.putExtra("overrideURL", commonLibrary.baseUrl);
				myIntent.putExtra("requestURL", commonLibrary.baseUrl);
				myIntent.putExtra("intentLevel", level+1);
				myIntent.putExtra("backGroup", backGroup+","+commonLibrary.baseUrl);
				myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(myIntent,105);	
			}else if(tvText.getText() == "Posting Artikel"){				
				
				// Same login gate as the dashboard: a logged-out user goes to LoginForm with code
				// 102, and a logged-in user goes to PostAdd.
				commonLibrary.createCacheTable(getApplicationContext());
				String loggedIn = commonLibrary.getEntry("islogin").value;
				commonLibrary.closeDatabase();
				if(loggedIn.compareTo("1") != 0 ){
					Toast.makeText(getApplicationContext(),"silakan Login terlebih dahulu",Toast.LENGTH_LONG).show();
					Intent myIntent = new Intent(getBaseContext().getApplicationContext(), LoginForm.class);
					myIntent.putExtra("overrideURL", commonLibrary.baseUrl+"bbappsa/?login=");
					myIntent.putExtra("requestURL", commonLibrary.baseUrl+"bbappsa/?login=");
					myIntent.putExtra("intentLevel", level+1);
					startActivityForResult(myIntent,102);		
				}else{

					Intent myIntent = new Intent(getBaseContext().getApplicationContext(), PostAdd.class);
					myIntent.putExtra("overrideURL", commonLibrary.baseUrl);
					myIntent.putExtra("requestURL", commonLibrary.baseUrl);
					myIntent.putExtra("intentLevel", level+1);
					myIntent.putExtra("backGroup", backGroup+","+commonLibrary.baseUrl);
					startActivityForResult(myIntent,102);		
				}				
			}else if(tvText.getText() == "Status Terkini"){
				commonLibrary.createCacheTable(getApplicationContext());	
				commonLibrary.saveEntry("getReopenData", "Status Terkini|7|bbappsa/?viewactivity=|.|res/ic_1_5.png|res/st_kal_event.png", "0");
				commonLibrary.saveEntry("finishUntilLevel", "1", "0");
				commonLibrary.closeDatabase();
				onResume();		
			}else if(tvText.getText().equals("Post Doa")){	
					// Post Doa and Post Gambar use equals, so any CharSequence with matching
					// characters takes these branches. Both are gated on islogin being "1".
					commonLibrary.createCacheTable(getApplicationContext());
					String loggedIn = commonLibrary.getEntry("islogin").value;
					commonLibrary.closeDatabase();
					if(loggedIn.compareTo("1") != 0 ){
						Toast.makeText(getApplicationContext(),"silakan Login terlebih dahulu",Toast.LENGTH_LONG).show();
						Intent myIntent = new Intent(getBaseContext().getApplicationContext(), LoginForm.class);
						myIntent.putExtra("overrideURL", commonLibrary.baseUrl+"bbappsa/?login=");
						myIntent.putExtra("requestURL", commonLibrary.baseUrl+"bbappsa/?login=");
						myIntent.putExtra("intentLevel", level+1);
						startActivityForResult(myIntent,102);		
					}else{
						Intent myIntent = new Intent(getBaseContext().getApplicationContext(), PostTweet.class);
						myIntent.putExtra("overrideURL", commonLibrary.baseUrl+"bbappsa/?posttweet=");
						myIntent.putExtra("requestURL", commonLibrary.baseUrl+"bbappsa/?posttweet=");
						myIntent.putExtra("intentLevel", level+1);
						myIntent.putExtra("backGroup", backGroup+","+commonLibrary.baseUrl);
						startActivityForResult(myIntent,102);		
					}
			}else if(tvText.getText().equals("Post Gambar")){	
				commonLibrary.createCacheTable(getApplicationContext());
				String loggedIn = commonLibrary.getEntry("islogin").value;
				commonLibrary.closeDatabase();
				if(loggedIn.compareTo("1") != 0 ){
					Toast.makeText(getApplicationContext(),"silakan Login terlebih dahulu",Toast.LENGTH_LONG).show();
					Intent myIntent = new Intent(getBaseContext().getApplicationContext(), LoginForm.class);
					myIntent.putExtra("overrideURL", commonLibrary.baseUrl+"bbappsa/?login=");
					myIntent.putExtra("requestURL", commonLibrary.baseUrl+"bbappsa/?login=");
					myIntent.putExtra("intentLevel", level+1);
					startActivityForResult(myIntent,102);		
				}else{
					Intent myIntent = new Intent(getBaseContext().getApplicationContext(), PostTweetPic.class);
					myIntent.putExtra("overrideURL", commonLibrary.baseUrl+"bbappsa/?posttweetpic=");
					myIntent.putExtra("requestURL", commonLibrary.baseUrl+"bbappsa/?posttweetpic=");
					myIntent.putExtra("intentLevel", level+1);
					myIntent.putExtra("backGroup", backGroup+","+commonLibrary.baseUrl);
					startActivityForResult(myIntent,102);		
				}
			}else if(tvText.getText() == "View Posting"){				
				
				// Opens CommList on the follow feed with a "Following" crumb appended to the
				// current trail.
				Intent myIntent = new Intent(getBaseContext(), CommList.class);
				myIntent.putExtra("overrideURL", commonLibrary.baseUrl+"bbappsa/?viewdashfollow=");
				myIntent.putExtra("requestURL", commonLibrary.baseUrl+"bbappsa/?viewdashfollow=");
				myIntent.putExtra("intentLevel", level+1);
				myIntent.putExtra("backGroup", backGroup+",Following|5|bbappsa/?viewdashfollow=|.|ic_1_4.png");
				startActivity(myIntent);	
				
			}else if(tvText.getText() == "Komunitas"){				
				// backGroup is cleared on this activity itself, not just for the intent, so every
				// later trail built here starts empty too. The intent's trail becomes
				// ",Komunitas|5|...".
				backGroup= "";
				Intent myIntent = new Intent(getBaseContext(), CommList.class);
				myIntent.putExtra("overrideURL", commonLibrary.baseUrl+"bbappsa/?viewdashfollow=");
				myIntent.putExtra("requestURL", commonLibrary.baseUrl+"bbappsa/?viewdashfollow=");
				myIntent.putExtra("intentLevel", level+1);
				myIntent.putExtra("backGroup", backGroup+",Komunitas|5|bbappsa/?viewdashfollow=|.|ic_1_4.png");
				startActivity(myIntent);	
				
			}else if(tvText.getText() == "Doa"){				
				// Same as Komunitas but with a "Doa" crumb; this also leaves backGroup empty.
				backGroup= "";
				Intent myIntent = new Intent(getBaseContext(), CommList.class);
				myIntent.putExtra("overrideURL", commonLibrary.baseUrl+"bbappsa/?viewdashfollow=");
				myIntent.putExtra("requestURL", commonLibrary.baseUrl+"bbappsa/?viewdashfollow=");
				myIntent.putExtra("intentLevel", level+1);
				myIntent.putExtra("backGroup", backGroup+",Doa|5|bbappsa/?viewdashfollow=|.|ic_1_4.png");
				startActivity(myIntent);	
				
			}else if(tvText.getText() == "Membership"){				
				// Membership and Login both open LoginForm with request code 105 and CLEAR_TOP.
				Intent myIntent = new Intent(getBaseContext().getApplicationContext(), LoginForm.class);
				myIntent.putExtra("overrideURL", commonLibrary.baseUrl);
				myIntent.putExtra("requestURL", commonLibrary.baseUrl);
				myIntent.putExtra("intentLevel", level+1);
				myIntent.putExtra("backGroup", backGroup+","+commonLibrary.baseUrl);
				myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(myIntent,105);		
			}else if(tvText.getText() == "Share"){	
				// Opens the system chooser with a fixed plain-text promotion; the same text is
				// sent by the "Sebarluaskan" row.
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "IPG");
				sendIntent.putExtra(Intent.EXTRA_TEXT, "IPG\n\nHai, Ada aplikasi bagus nih untuk jadwal dan pengingat Sholat 5 waktu, dan berbagi doa dan tulisan dengan sesama umat muslim.\n\nFitur-fitur :\n- Suara Adzan Maghrib dan Adzan Subuh yang lengkap\n- Ukuran kecil, hemat memori,dan hemat baterai\n- Pengaturan Jadwal Sholat yang dapat disesuaikan dengan lokasi Anda\n- Penghitung waktu mundur untuk setiap jadwal Sholat\n- Notifikasi alert menggunakan Icon, Suara Adzan, Fitur Getar, dan Voice Guide\n- Penetuan lokasi untuk jadwal sholat yang cepat dan akurat dengan Teknologi GPS dan LBS\n- Berbagi doa dengan sesama pengguna IPG\n- Sangat mudah digunakan\n- Akses dan loading data yang cepat.\n\nSilakan download di http://www.app.example");
				sendIntent.setType("text/plain");			
				startActivity(Intent.createChooser(sendIntent,"Share via"));
					
			}else if(tvText.getText() == "Invite"){				
				// Invite reuses AboutUsScreen, but points requestURL at the invite query.
				Intent myIntent = new Intent(getBaseContext().getApplicationContext(), AboutUsScreen.class);
				myIntent.putExtra("overrideURL", commonLibrary.baseUrl);
				myIntent.putExtra("requestURL", commonLibrary.baseUrl+"bbappsa/?invitefriendsz=");
				myIntent.putExtra("intentLevel", level+1);
				myIntent.putExtra("backGroup", backGroup+","+commonLibrary.baseUrl);
				startActivityForResult(myIntent,105);		
					
			}else if(tvText.getText().equals("Login")){				
				Intent myIntent = new Intent(getBaseContext().getApplicationContext(), LoginForm.class);
				myIntent.putExtra("overrideURL", commonLibrary.baseUrl);
				myIntent.putExtra("requestURL", commonLibrary.baseUrl);
				myIntent.putExtra("intentLevel", level+1);
				myIntent.putExtra("backGroup", backGroup+","+commonLibrary.baseUrl);
				myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(myIntent,105);		
					
			}else if(tvText.getText().equals("Profil Saya")){				
				// Profil Saya is visible only when logged in, as getView shows it only then, so no
				// login check is repeated here.
				Intent myIntent = new Intent(getBaseContext().getApplicationContext(), ViewProfile.class);
				myIntent.putExtra("overrideURL", commonLibrary.baseUrl);
				myIntent.putExtra("requestURL", commonLibrary.baseUrl);
				myIntent.putExtra("intentLevel", level+1);
				myIntent.putExtra("backGroup", backGroup+","+commonLibrary.baseUrl);
				startActivityForResult(myIntent,105);		
					
			}else if(tvText.getText() == "Best Seller"){				
				// Best Seller and Shop Now open HomeActivity with fromShopNow "1".
				Intent myIntent = new Intent(getBaseContext().getApplicationContext(), HomeActivity.class);
				myIntent.putExtra("overrideURL", commonLibrary.baseUrl);
				myIntent.putExtra("requestURL", commonLibrary.baseUrl);
				myIntent.putExtra("intentLevel", level+1);
				myIntent.putExtra("fromShopNow", "1");
				myIntent.putExtra("backGroup", backGroup+","+commonLibrary.baseUrl);
				startActivityForResult(myIntent,105);		
					
			}else if(tvText.getText() == "Shop Now"){
				Intent myIntent = new Intent(getBaseContext().getApplicationContext(), HomeActivity.class);
				myIntent.putExtra("overrideURL", commonLibrary.baseUrl);
				myIntent.putExtra("requestURL", commonLibrary.baseUrl);
				myIntent.putExtra("intentLevel", level+1);
				myIntent.putExtra("fromShopNow", "1");
				myIntent.putExtra("backGroup", backGroup+","+commonLibrary.baseUrl);
				startActivityForResult(myIntent,105);		
					
			}
			else if (tvText.getText() == "Kategori Produk"){
				// Only this branch builds its URLs from androidAppUrl; its trail still appends
				// baseUrl.
				Intent myIntent = new Intent(getBaseContext().getApplicationContext(), ProductCategory.class);
				myIntent.putExtra("overrideURL", commonLibrary.androidAppUrl+"bbappsa/?cathz=");
				myIntent.putExtra("requestURL", commonLibrary.androidAppUrl+"bbappsa/?cathz=");
				myIntent.putExtra("intentLevel", level+1);
				myIntent.putExtra("backGroup", backGroup+","+commonLibrary.baseUrl);	
				startActivityForResult(myIntent,105);		
			}else if(tvText.getText() == "Cari Produk"){				
				Intent myIntent = new Intent(getBaseContext().getApplicationContext(), SearchProd.class);
				myIntent.putExtra("requestURL", commonLibrary.baseUrl);
				myIntent.putExtra("intentLevel", level+1);
				myIntent.putExtra("backGroup", backGroup+","+commonLibrary.baseUrl);
				startActivityForResult(myIntent,105);		
					
			}else if(tvText.getText() == "Cek Status Pesanan Saya"){				
				Intent myIntent = new Intent(getBaseContext().getApplicationContext(), TrackOrd.class);
				myIntent.putExtra("requestURL", commonLibrary.baseUrl);
				myIntent.putExtra("intentLevel", level+1);
				myIntent.putExtra("backGroup", backGroup+","+commonLibrary.baseUrl);
				myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(myIntent,105);		
					
			}else if(tvText.getText() == "Hubungi dinomarket.com"){
				// The contact row goes through the reopen route with its own crumb and icons.
				commonLibrary.createCacheTable(getApplicationContext());	
				commonLibrary.saveEntry("getReopenData", "Hubungi dinomarket.com|1|bbappsa/?contactz=|.|ic_1_08.png|res/st_contact.png", "0");
				commonLibrary.saveEntry("finishUntilLevel", "1", "0");
				commonLibrary.closeDatabase();
				onResume();	
			}
			else if (tvText.getText() == "Pengaturan"){
				Intent myIntent = new Intent(getBaseContext().getApplicationContext(), SettingScreen.class);
				myIntent.putExtra("requestURL", commonLibrary.baseUrl);
				myIntent.putExtra("intentLevel", level+1);
				myIntent.putExtra("backGroup", backGroup+","+commonLibrary.baseUrl);	
				startActivityForResult(myIntent,105);			
            }
			else if (tvText.getText() == "Tentang IPG"){
				Intent myIntent = new Intent(getBaseContext().getApplicationContext(), AboutUsScreen.class);
				myIntent.putExtra("overrideURL", commonLibrary.baseUrl);
				myIntent.putExtra("requestURL", commonLibrary.baseUrl);
				myIntent.putExtra("intentLevel", level+1);
				myIntent.putExtra("backGroup", backGroup+","+commonLibrary.baseUrl);	
				startActivityForResult(myIntent,105);			
            }
			else if (tvText.getText() == "Bantuan"){
				// Opens the help page in an external viewer via ACTION_VIEW, outside the activity
				// stack.
				startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(commonLibrary.secondaryUrl+"bbappsA/bbhelp.cfm")));
			}
			else if (tvText.getText() == "Hubungi"){
				String ManOS = "";
				
				
				// The email body starts with a diagnostics line: app version, Android release,
				// brand and model joined by "-", then a separator and two blank lines.
				ManOS = commonLibrary.appVersion+"-"+Build.VERSION.RELEASE+"-"+Build.BRAND.toString()+"-"+Build.MODEL.toString()+"\n--------------\n\n";
				// ACTION_SENDTO with a mailto Uri limits the chooser to email apps; the subject
				// and recipient are fixed.
				Intent smsto = new Intent(
						Intent.ACTION_SENDTO,
						Uri.fromParts("mailto","support@app.example", null));
				smsto.putExtra(Intent.EXTRA_SUBJECT, "[IPG APPS] Komentar untuk IPG APPS (Android)");
				smsto.putExtra(Intent.EXTRA_TEXT, ManOS);
				smsto.putExtra(Intent.EXTRA_EMAIL, new String[] {"support@app.example"});
				startActivity(Intent.createChooser(smsto, "Send email..."));	
			}
			else if (tvText.getText() == "Sebarluaskan"){	
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "IPG");
				sendIntent.putExtra(Intent.EXTRA_TEXT, "IPG\n\nHai, Ada aplikasi bagus nih untuk jadwal dan pengingat Sholat 5 waktu, dan berbagi doa dan tulisan dengan sesama umat muslim.\n\nFitur-fitur :\n- Suara Adzan Maghrib dan Adzan Subuh yang lengkap\n- Ukuran kecil, hemat memori,dan hemat baterai\n- Pengaturan Jadwal Sholat yang dapat disesuaikan dengan lokasi Anda\n- Penghitung waktu mundur untuk setiap jadwal Sholat\n- Notifikasi alert menggunakan Icon, Suara Adzan, Fitur Getar, dan Voice Guide\n- Penetuan lokasi untuk jadwal sholat yang cepat dan akurat dengan Teknologi GPS dan LBS\n- Berbagi doa dengan sesama pengguna IPG\n- Sangat mudah digunakan\n- Akses dan loading data yang cepat.\n\nSilakan download di http://www.app.example");
				sendIntent.setType("text/plain");			
				startActivity(Intent.createChooser(sendIntent,"Share via"));					
            }
			else if(tvText.getText() == "Beli Barang Otomotif"){
				commonLibrary.createCacheTable(getApplicationContext());	
				// Unlike the other reopen crumbs, this one carries a full URL in the path field.
				commonLibrary.saveEntry("getReopenData", "Beli Barang Otomotif|1|http://api.shop.example/bbappsa/?subcathz=46|.|res/ic_1_5.png|res/st_kal_event.png", "0");
				commonLibrary.saveEntry("finishUntilLevel", "1", "0");
				commonLibrary.closeDatabase();
				onResume();		
			}else if(tvText.getText() == "Gallery Photo"){
				commonLibrary.createCacheTable(getApplicationContext());	
				commonLibrary.saveEntry("getReopenData", "Gallery Photo|1|bbappsa/?gallery=|.|res/ic_1_5.png|res/st_kal_event.png", "0");
				commonLibrary.saveEntry("finishUntilLevel", "1", "0");
				commonLibrary.closeDatabase();
				onResume();		
			}else if(tvText.getText() == "Radio"){	
				// Starts RadioService; the drawer still closes and the screen stays.
				Intent i = new Intent(getApplicationContext(), RadioService.class);
				startService(i);
			}else if(tvText.getText().equals("Logout")){
					// Logout clears the local session only after the server call returns, inside
					// logout's callback.
					logout();
			}
			// Runs after every branch, including the ones that finished or started an activity.
			setTitle("");
            drawerLayout.closeDrawer(drawerList);
		}
	}

	/**
	 * Custom action views of the menu items, set in onCreateOptionsMenu. They stay null until the
	 * menu is created, which the update*Badge methods absorb.
	 */
	RelativeLayout cartLayout;
	RelativeLayout inboxLayout;
	RelativeLayout notifLayout;
	RelativeLayout wishLayout;
	RelativeLayout searchLayout;
	
	/**
	 * Runs before the subclass's own setup, so window features and the action bar are ready when
	 * setupDrawer runs later.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature must come before any content is set; calling it after the
		// subclass's setContentView would throw.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		// The receiver is registered on the local manager, so only in-app local broadcasts with
		// this action reach it; onDestroy unregisters it.
		LocalBroadcastManager.getInstance(ActivityTemplate.this).registerReceiver(updateReceiver,new IntentFilter("ActivityTemplateBroadcastReceiver"));

		//actionbar
		final ActionBar actionBar = getActionBar();

	    // Custom view display must be enabled, or the inflated actionbar_top would not be shown.
	    actionBar.setDisplayShowCustomEnabled(true);
	    actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.ab_background));

	    LayoutInflater inflator = LayoutInflater.from(this);
	    View v = inflator.inflate(R.layout.actionbar_top, null);
	    actionBar.setCustomView(v);
	    // The home icon is looked up on the activity window, which works only because
	    // setCustomView has already attached actionbar_top.
	    ImageView icon_home = (ImageView) findViewById(R.id.top_bar_home);
	    
	    // The logo unwinds the stack to level 1 like the Home row, and also sets
	    // logohardcodedJadwal to "0".
	    icon_home.setOnClickListener(new View.OnClickListener() {

	    	@Override
			public void onClick(View v) {
	    		commonLibrary.createCacheTable(getApplicationContext());	
				commonLibrary.saveEntry("finishUntilLevel", "1", "0");
				commonLibrary.saveEntry("logohardcodedJadwal", "0", "0");
				commonLibrary.closeDatabase();
				onResume();	
			}
		});
	}

	/**
	 * Each item's action view holds an IMG_badge icon, a circleBadge and a txt_banner count.
	 * Counts read here cover the case where onResume ran before the menu existed and its badge
	 * updates found null layouts.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_menu, menu);
		
		cartLayout = (RelativeLayout) menu.findItem(R.id.cart).getActionView();
		ImageView cartIcon = (ImageView) cartLayout.findViewById(R.id.IMG_badge);
		cartIcon.setImageResource(R.drawable.ic_action_cart);

		// A missing or non-numeric count leaves badgeItems at 0, which hides the badge circle.
		int badgeItems = 0;
		try{
			commonLibrary.createCacheTable(getApplicationContext());
			badgeItems = Integer.parseInt(commonLibrary.getEntry("cartCount").value);
			commonLibrary.closeDatabase();
		}catch(Exception ex){}

		updateCartBadge(badgeItems);

		// Clicks on a custom action view go to its own listener, not to onOptionsItemSelected.
		cartLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
		        Intent myIntent = new Intent(getBaseContext().getApplicationContext(), ShopWebView.class);
		        myIntent.putExtra("overrideURL", commonLibrary.baseUrl);           
		        myIntent.putExtra("requestURL", commonLibrary.mobileSiteUrl+"vtransaksi.cfm?view_cart=yes");	            
		        myIntent.putExtra("intentLevel", level+1);       
		        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        myIntent.putExtra("backGroup", backGroup+","+commonLibrary.baseUrl);
		        startActivity(myIntent);	
				
			}
		});

		
		// The wish badge repeats the cart steps with the wishCount entry.
		wishLayout = (RelativeLayout) menu.findItem(R.id.wish).getActionView();
		ImageView wishIcon = (ImageView) wishLayout.findViewById(R.id.IMG_badge);
		wishIcon.setImageResource(R.drawable.ic_action_wish);

		badgeItems = 0;
		try{
			commonLibrary.createCacheTable(getApplicationContext());
			badgeItems = Integer.parseInt(commonLibrary.getEntry("wishCount").value);
			commonLibrary.closeDatabase();
		}catch(Exception ex){}

		updateWishBadge(badgeItems);

		wishLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				 // The wishlist needs a login; logged-in users get ProductList with the wishlist
				 // crumb in frmwish.
				 commonLibrary.createCacheTable(getApplicationContext());
					String loggedIn = commonLibrary.getEntry("islogin").value;
					commonLibrary.closeDatabase();
				if(loggedIn.compareTo("1") != 0 ){
					Toast.makeText(getApplicationContext(),"silakan Login terlebih dahulu",Toast.LENGTH_LONG).show();
					Intent myIntent = new Intent(getBaseContext().getApplicationContext(), LoginForm.class);
					myIntent.putExtra("overrideURL", commonLibrary.baseUrl+"bbappsa/?login=");
					myIntent.putExtra("requestURL", commonLibrary.baseUrl+"bbappsa/?login=");
					myIntent.putExtra("intentLevel", level+1);
					myIntent.putExtra("backGroup", backGroup+","+commonLibrary.baseUrl);	
					myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(myIntent,102);		
				}else{
					Intent myIntent = new Intent(getBaseContext().getApplicationContext(), ProductList.class);
					myIntent.putExtra("overrideURL", commonLibrary.baseUrl);
					myIntent.putExtra("requestURL", commonLibrary.baseUrl);
					myIntent.putExtra("intentLevel", level+1);
					myIntent.putExtra("backGroup", backGroup+","+commonLibrary.baseUrl);	
					myIntent.putExtra("frmwish", "Lihat Wishlist Saya|1|bbappsa/?listwshid=|.|ic_1_11.png|res/st_newarrv.png");
					myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(myIntent);	
				}
				
			}
		});
		
		
		searchLayout = (RelativeLayout) menu.findItem(R.id.search).getActionView();
		ImageView searchIcon = (ImageView) searchLayout.findViewById(R.id.IMG_badge);
		searchIcon.setImageResource(R.drawable.ab_search);
		
		LinearLayout circle = (LinearLayout) searchLayout.findViewById(R.id.circleBadge);
		// Search has no count, so its circle is hidden from the start.
		circle.setVisibility(View.INVISIBLE);
		searchLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent myIntent = new Intent(getBaseContext().getApplicationContext(), SearchProd.class);
				myIntent.putExtra("overrideURL", commonLibrary.baseUrl);
				myIntent.putExtra("requestURL", commonLibrary.baseUrl);
				myIntent.putExtra("intentLevel", level+1);
				myIntent.putExtra("backGroup", backGroup+","+commonLibrary.baseUrl);
				myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(myIntent,105);
				
			}
		});
		
		// The notification count comes from notifCount; it is also refreshed by onResume and by
		// the updateNotif broadcast.
		notifLayout = (RelativeLayout) menu.findItem(R.id.notif).getActionView();
		ImageView notifIcon = (ImageView) notifLayout.findViewById(R.id.IMG_badge);
		notifIcon.setImageResource(R.drawable.ic_action_notif);


		
		badgeItems = 0;
		try{
			commonLibrary.createCacheTable(getApplicationContext());
			badgeItems = Integer.parseInt(commonLibrary.getEntry("notifCount").value);
			commonLibrary.closeDatabase();
		}catch(Exception ex){}

		updateNotifBadge(badgeItems);

		// Opens MainActivity on the activity list with a "Notifikasi" crumb. No login check is
		// made here, unlike the inbox.
		notifLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				commonLibrary.createCacheTable(getBaseContext().getApplicationContext());
				String mzMuser = commonLibrary.getEntry("userid").value;
				commonLibrary.closeDatabase();
				Intent myIntent = new Intent(getBaseContext().getApplicationContext(), MainActivity.class);
				myIntent.putExtra("overrideURL",commonLibrary.baseUrl+"bbappsa/?viewactminewb=");
				myIntent.putExtra("requestURL", commonLibrary.baseUrl+"bbappsa/?viewactminewb=");	            
				myIntent.putExtra("intentLevel", level+1);  
				myIntent.putExtra("backGroup", backGroup+","+"Notifikasi|1|./?viewactminewb=|.|.|res/st_renungan_harian.png");
				myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(myIntent,102);	 
				
			}
		});
		
		
		// The inbox count comes from inboxCount and is refreshed the same ways as notifications.
		inboxLayout = (RelativeLayout) menu.findItem(R.id.inbox).getActionView();
		ImageView inboxIcon = (ImageView) inboxLayout.findViewById(R.id.IMG_badge);
		inboxIcon.setImageResource(R.drawable.ic_action_inbox);

		badgeItems = 0;
		try{
			commonLibrary.createCacheTable(getApplicationContext());
			badgeItems = Integer.parseInt(commonLibrary.getEntry("inboxCount").value);
			commonLibrary.closeDatabase();
		}catch(Exception ex){}

		updateInboxBadge(badgeItems);

		inboxLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				commonLibrary.createCacheTable(getApplicationContext());
				String loggedIn = commonLibrary.getEntry("islogin").value;
				commonLibrary.closeDatabase();
				// Logged-out users are sent to LoginForm; otherwise MainActivity opens on the chat
				// list with a "Pesan" crumb.
				if(loggedIn.compareTo("1") != 0 ){
					Toast.makeText(getApplicationContext(),"silakan Login terlebih dahulu",Toast.LENGTH_LONG).show();
					Intent myIntent = new Intent(getBaseContext().getApplicationContext(), LoginForm.class);
					myIntent.putExtra("overrideURL", commonLibrary.baseUrl+"bbappsa/?login=");
					myIntent.putExtra("requestURL", commonLibrary.baseUrl+"bbappsa/?login=");
					myIntent.putExtra("intentLevel", level+1);
					startActivityForResult(myIntent,102);		
				}else{
					commonLibrary.createCacheTable(getBaseContext().getApplicationContext());
					String mzMuser = commonLibrary.getEntry("userid").value;
					commonLibrary.closeDatabase();
					Intent myIntent = new Intent(getBaseContext().getApplicationContext(), MainActivity.class);
					myIntent.putExtra("overrideURL",commonLibrary.baseUrl+"bbappsa/?viewchatmine=");
					myIntent.putExtra("requestURL", commonLibrary.baseUrl+"bbappsa/?viewchatmine=");	            
					myIntent.putExtra("intentLevel", level+1);  
					myIntent.putExtra("backGroup", backGroup+","+"Pesan|1|./?viewchatmine=|.|.|res/st_renungan_harian.png");
					myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(myIntent,102);	
				}
				
				
			}
		});

		
		// Cart and wish are made INVISIBLE rather than GONE, so they keep their space in the bar
		// while notification and inbox show.
		wishLayout.setVisibility(View.INVISIBLE);
		cartLayout.setVisibility(View.INVISIBLE);
		cartIcon.setVisibility(View.INVISIBLE);
		wishIcon.setVisibility(View.INVISIBLE);
		
		notifLayout.setVisibility(View.VISIBLE);
		notifIcon.setVisibility(View.VISIBLE);
		inboxLayout.setVisibility(View.VISIBLE);
		inboxIcon.setVisibility(View.VISIBLE);

		// The superclass result decides whether the menu is displayed.
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Refreshes one badge when told to by a local broadcast; the count is always re-read from the
	 * cache rather than taken from the intent.
	 */
	private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Expects a non-null "message" extra; equals is called on it directly.
			String match =intent.getStringExtra("message"); 
			// "updateNotif" refreshes the notification badge and "updateInbox" the inbox badge;
			// any other message is ignored.
			if (match.equals("updateNotif")) {	    
				int badgeItems = 0;

				try{
					commonLibrary.createCacheTable(context);
					badgeItems = Integer.parseInt(commonLibrary.getEntry("notifCount").value);
					commonLibrary.closeDatabase();
				}catch(Exception ex){}

				updateNotifBadge(badgeItems);
			}		
			else if (match.equals("updateInbox")) {	    
				int badgeItems = 0;

				try{
					commonLibrary.createCacheTable(context);
					badgeItems = Integer.parseInt(commonLibrary.getEntry("inboxCount").value);
					commonLibrary.closeDatabase();
				}catch(Exception ex){}

				updateInboxBadge(badgeItems);
			}
		}
	};

	/**
	 * Unregisters the receiver from onCreate so the manager holds no reference to a destroyed
	 * activity.
	 */
	@Override
	protected void onDestroy() { 
		LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
		super.onDestroy();
	}
	
	

	/**
	 * drawerToggle must already exist here, so a subclass that never calls setupDrawer fails on
	 * the first menu selection.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle consumes the home/up press to open or close the drawer, before the item-id
		// checks run.
		if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        int id = item.getItemId();
        // These branches run only when the item itself is selected; clicks on the custom action
        // views are handled by the listeners set in onCreateOptionsMenu.
        if(id == R.id.cart){
        	Intent myIntent = new Intent(getBaseContext().getApplicationContext(), ShopWebView.class);
	        myIntent.putExtra("overrideURL", commonLibrary.baseUrl);           
	        myIntent.putExtra("requestURL", commonLibrary.mobileSiteUrl+"vtransaksi.cfm?view_cart=yes");	            
	        myIntent.putExtra("intentLevel", level+1);             
	        myIntent.putExtra("backGroup", backGroup+","+commonLibrary.baseUrl);
	        startActivity(myIntent);	
        	return true;
        }else if (id == R.id.search){
			Intent myIntent = new Intent(getBaseContext().getApplicationContext(), SearchProd.class);
			myIntent.putExtra("overrideURL", commonLibrary.baseUrl);
			myIntent.putExtra("requestURL", commonLibrary.baseUrl);
			myIntent.putExtra("intentLevel", level+1);
			myIntent.putExtra("backGroup", backGroup+","+commonLibrary.baseUrl);
			startActivityForResult(myIntent,105);	
        	
            return true;
        }else if(id == R.id.wish){
        	 commonLibrary.createCacheTable(getApplicationContext());
			String loggedIn = commonLibrary.getEntry("islogin").value;
			commonLibrary.closeDatabase();
			if(loggedIn.compareTo("1") != 0 ){
				Toast.makeText(getApplicationContext(),"silakan Login terlebih dahulu",Toast.LENGTH_LONG).show();
				Intent myIntent = new Intent(getBaseContext().getApplicationContext(), LoginForm.class);
				myIntent.putExtra("overrideURL", commonLibrary.baseUrl+"bbappsa/?login=");
				myIntent.putExtra("requestURL", commonLibrary.baseUrl+"bbappsa/?login=");
				myIntent.putExtra("intentLevel", level+1);
				myIntent.putExtra("backGroup", backGroup+","+commonLibrary.baseUrl);	
				startActivityForResult(myIntent,102);		
			}else{
				Intent myIntent = new Intent(getBaseContext().getApplicationContext(), ProductList.class);
				myIntent.putExtra("overrideURL", commonLibrary.baseUrl);
				myIntent.putExtra("requestURL", commonLibrary.baseUrl);
				myIntent.putExtra("intentLevel", level+1);
				myIntent.putExtra("backGroup", backGroup+","+commonLibrary.baseUrl);
				myIntent.putExtra("frmwish", "Lihat Wishlist Saya|1|bbappsa/?listwshid=|.|ic_1_11.png|res/st_newarrv.png");
				startActivity(myIntent);	
			}
			return true;
			
        }
        return super.onOptionsItemSelected(item);
	}

	/**
	 * syncState after restore aligns the drawer indicator with the drawer's restored open or
	 * closed state; drawerToggle must be set by then.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		drawerToggle.syncState();
	}

	/**
	 * Besides the normal resume, this runs directly from drawer clicks and logout to apply
	 * finishUntilLevel right away. Each resuming ActivityTemplate checks it. With levels 1, 2 and
	 * 3 open and the key at "1", level 3 finishes, level 2 finishes when it resumes, and level 1
	 * resets the key to "0".
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The fields are set to "" first so they stay non-null for getView if a cache read throws
		// before they are loaded.
		loggedIn="";
		userName="";
		try{
			// startSync resumes syncing WebView cookies to storage while this screen is in front.
			CookieSyncManager.getInstance().startSync();
			commonLibrary.createCacheTable(getApplicationContext());
			//finish to home
			int ftole = 0;
			// A missing or non-numeric entry leaves ftole at 0, which skips the unwind.
			try{ftole = Integer.parseInt(commonLibrary.getEntry("finishUntilLevel").value);}catch(Exception a){}
			if(ftole > 0){
				// Only screens deeper than the target close. A screen at level 0 falls in neither
				// branch and leaves the key set.
				if(ftole < level){
					finish();
				}else if(ftole == level){
					commonLibrary.saveEntry("finishUntilLevel", "0", "0");
				}
			}

			String lastGetReopenDt = commonLibrary.getEntry("getReopenData").value;

			//update badge count

			int badgeItems = 0;

			// These badge calls have no effect until onCreateOptionsMenu has created the layouts,
			// because the update methods swallow the null-view error.
			try{ badgeItems = Integer.parseInt(commonLibrary.getEntry("notifCount").value);}catch (Exception ex){}
			updateNotifBadge(badgeItems);

			badgeItems = 0;
			try{badgeItems = Integer.parseInt(commonLibrary.getEntry("inboxCount").value);}catch (Exception ex){}
			updateInboxBadge(badgeItems);
			
			// The login state and user name are reloaded on each resume, so the drawer rows follow
			// logins done on other screens.
			loggedIn="";
			userName="";
			loggedIn = commonLibrary.getEntry("islogin").value;
			userName = commonLibrary.getEntry("namauser").value;
			
			commonLibrary.closeDatabase(); 
		}catch(Exception a){
			// Closing is attempted again in case the failure came after the table was opened. The
			// log records the message and the line of the top stack frame.
			try{commonLibrary.closeDatabase();}catch(Exception ex){}
			Log.e("menu kiri error onresum : ",a.getLocalizedMessage());
			Log.e("menu kiri error onresum 2221 line",  " line : " + a.getStackTrace()[0].getLineNumber());
		}
	}
	/**
	 * Calls the logout URL through InetTrigger and clears the session only in the load callback;
	 * failures to start the load are logged and nothing is cleared.
	 */
	public void logout() {
		try{
			// The true argument and the listener contract belong to InetTrigger; the callback
			// receives data, mime and encode.
			InetTrigger trigger = new InetTrigger(ActivityTemplate.this, commonLibrary.baseUrl+"bbappsa/?logout=", true);
			trigger.setOnURLLoadedListener(new InetTrigger.OnURLLoadedEventListener() {
				@Override 
				public void onURLLoaded(String data, String mime, String encode) {
					// The session is cleared only when mime contains "text" and encode contains
					// "?logout="; a mime containing "_ERROR_" leaves everything unchanged.
					if (mime.contains("text")) {	    			
						if (encode.contains("?logout=")) {

							// islogin becomes "", which every check here treats as logged out,
							// since only "1" counts as logged in. The profile fields are blanked
							// as well.
							commonLibrary.createCacheTable(getApplicationContext());
							commonLibrary.saveEntry("islogin", "", "0");
							commonLibrary.saveEntry("userid", "", "0");
					        commonLibrary.saveEntry("namauser", "", "0");
					        commonLibrary.saveEntry("membersince", "", "0");
					        commonLibrary.saveEntry("email", "", "0");
					        commonLibrary.saveEntry("phonenumber", "", "0");
					        commonLibrary.saveEntry("datebirth", "", "0");
					        commonLibrary.saveEntry("monthbirth", "", "0");
					        commonLibrary.saveEntry("yearbirth", "", "0");
					        commonLibrary.saveEntry("thumbads", "", "0");
					        commonLibrary.saveEntry("statprofz", "", "0");
					        commonLibrary.saveEntry("dcoin", "", "0");
					        // The counts and the last notification id are reset to "0", so
					        // parseInt later yields 0 and the badges hide.
					        commonLibrary.saveEntry("notifCount", "0", "0");
					        commonLibrary.saveEntry("inboxCount", "0", "0");
					        commonLibrary.saveEntry("notifLastID", "0", "0");
					        // Setting finishUntilLevel to "1" before calling onResume makes this
					        // screen, and deeper ones as they resume, unwind to level 1 after
					        // logging out.
					        commonLibrary.saveEntry("finishUntilLevel", "1", "0");
							commonLibrary.closeDatabase();
							// onResume reloads loggedIn as "" before the adapter redraws, so the
							// drawer switches to the logged-out rows.
							onResume();
							adapter.notifyDataSetChanged();
							// Two global broadcasts, to CallToCommDetail and CallToCommList, carry
							// REFRESHGRID true and LZ "-1" so listening screens reload their
							// grids.
							Intent i = new Intent();
				        	i.setAction("com.vallemex.islamicpocketguide.CallToCommDetail");
				        	i.putExtra("REFRESHGRID", true);
				        	i.putExtra("LZ", "-1");
				        	sendBroadcast(i);
				        	
				        	Intent i1 = new Intent();
				        	i1.setAction("com.vallemex.islamicpocketguide.CallToCommList");
				        	i1.putExtra("REFRESHGRID", true);
				        	i1.putExtra("LZ", "-1");
				        	sendBroadcast(i1);
							
							data = new String(Base64.decode(data, Base64.DEFAULT   ));		
							Toast.makeText(getApplicationContext(),"Berhasil Logout",Toast.LENGTH_LONG).show();

						}
					} else if (mime.contains("_ERROR_") ){
					}
				}
			});
			trigger.load();
		}catch(Exception a){
			Log.e("proddet 222", a.getLocalizedMessage());
			Log.e("proddet 22 line",  " line : " + a.getStackTrace()[0].getLineNumber());
		}

	}
	
	/**
	 * Captures the activity label as originalTitle before blanking the title, fills the drawer
	 * rows, attaches the toggle, and checks row 0 on a fresh start. The layout must already
	 * contain drawerLayout and left_drawer, so the subclass calls this after setContentView.
	 */
	protected void setupDrawer(Bundle savedInstanceState) {
		
		// Begin Template Code
		originalTitle = title = getTitle();
		// The action bar title is blanked, leaving the logo icon set on the next line as the bar's
		// mark.
		setTitle("");
		getActionBar().setIcon(R.drawable.ic_actionbar_logo);
		
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		drawerList = (ListView) findViewById(R.id.left_drawer);

		// The shadow is drawn on the START edge, matching a drawer that slides in from the left in
		// left-to-right layouts.
		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				Gravity.START); 

		// Row order sets both the display order and the positions used by selectItem; position 0
		// is Home.
		adapter = new SampleAdapter(this);
		adapter.add(new SampleItem("Home", R.drawable.ic_drawer_home,-2));
		// The "[login]" rows are all present in the list; getView hides the ones that do not fit
		// the current login state.
		adapter.add(new SampleItem("[login]Mari bergabung :", -1,-1));
		adapter.add(new SampleItem("[login]Login", R.drawable.ic_drawer_login,-1));
		adapter.add(new SampleItem("[login]Profil Saya", R.drawable.ic_drawer_login,-1));
		adapter.add(new SampleItem("[login]Logout", R.drawable.ic_drawer_logout,-1));
		
		adapter.add(new SampleItem("Komunitas", R.drawable.ic_drawer_community,0));
		adapter.add(new SampleItem("Jadwal Sholat", R.drawable.ic_drawer_schedule,0));
		adapter.add(new SampleItem("Arah Kiblat", R.drawable.ic_drawer_kiblat,0));
		adapter.add(new SampleItem("Serba-Serbi", R.drawable.ic_drawer_misc,0));
		adapter.add(new SampleItem("Belanja", R.drawable.ic_drawer_shop,0));
		// "LAIN-LAIN" is a plain header (iconRes -1), so it is shown as-is and cannot be clicked.
		adapter.add(new SampleItem("LAIN-LAIN", -1,-1));
		adapter.add(new SampleItem("Tentang IPG", R.drawable.ic_drawer_about,0));
		adapter.add(new SampleItem("Pengaturan", R.drawable.ic_drawer_settings,0));
		adapter.add(new SampleItem("Bantuan", R.drawable.ic_drawer_help,0));
		adapter.add(new SampleItem("Hubungi", R.drawable.ic_drawer_contact,0));
		adapter.add(new SampleItem("Sebarluaskan", R.drawable.ic_drawer_share,0));
		// A trailing spacer (iconRes -2) adds empty space below the last clickable row.
		adapter.add(new SampleItem("[blank]", -2,-1));
		drawerList.setAdapter(adapter);

		// Home-as-up plus the home button make the app icon a tap target that drawerToggle
		// intercepts in onOptionsItemSelected.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);

		// Opening or closing the drawer invalidates the options menu, which re-runs
		// onCreateOptionsMenu and re-reads the badge counts from the cache.
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close) {
			@Override
			public void onDrawerClosed(View view) {
				invalidateOptionsMenu();
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				invalidateOptionsMenu();
			}
		};

		// The toggle is the drawer's listener, so its open and close callbacks and indicator
		// updates fire.
		drawerLayout.setDrawerListener(drawerToggle);

		// On a fresh start Home is marked checked; after a restore the list keeps its restored
		// check state.
		if (savedInstanceState == null) {
			selectItem(0);
		}
		//End Template Code
	}

	

	/**
	 * Marks the row as checked and closes the drawer; it starts no navigation.
	 */
	private void selectItem(int position) {
		drawerList.setItemChecked(position, true);
		drawerLayout.closeDrawer(drawerList);
	}

	/**
	 * Keeps the field in step with what the action bar shows, so title always holds the last value
	 * set.
	 */
	@Override
	public void setTitle(CharSequence title) {
		this.title = title;
		getActionBar().setTitle(this.title);
	}

	public void HTTPRequestCallback(String data, String mime, String encode) {
		
	}
	
	/**
	 * A positive count is written into the banner and its circle shown. Zero or a negative count
	 * still writes the number but makes the circle INVISIBLE, keeping its space. Called before
	 * onCreateOptionsMenu, notifLayout is null and the exception is swallowed, so nothing changes.
	 */
	protected void updateNotifBadge(int count) {
		try {
			View v = notifLayout;
			final TextView notifCount = (TextView) v.findViewById(R.id.txt_banner);
			LinearLayout circle = (LinearLayout) v.findViewById(R.id.circleBadge);
			RelativeLayout	icon = (RelativeLayout) v.findViewById(R.id.miniIconLayer);
			// The mini icon layer is always hidden for notifications, whatever the count.
			icon.setVisibility(View.GONE);
			if (count > 0) {
				notifCount.setText(String.valueOf(count));
				circle.setVisibility(View.VISIBLE);
			} else {
				notifCount.setText(String.valueOf(count));
				circle.setVisibility(View.INVISIBLE);
			}
		}catch(Exception a){}
	}
	
	/**
	 * Same rules as updateNotifBadge, applied to the inbox action view.
	 */
	protected void updateInboxBadge(int count) {
		try {
			View v = inboxLayout;
			final TextView notifCount = (TextView) v.findViewById(R.id.txt_banner);
			LinearLayout circle = (LinearLayout) v.findViewById(R.id.circleBadge);
			RelativeLayout	icon = (RelativeLayout) v.findViewById(R.id.miniIconLayer);
			icon.setVisibility(View.GONE);
			if (count > 0) {
				notifCount.setText(String.valueOf(count));
				circle.setVisibility(View.VISIBLE);
			} else {
				notifCount.setText(String.valueOf(count));
				circle.setVisibility(View.INVISIBLE);
			}
		}catch(Exception a){}
	}
	
	/**
	 * Same count rules on the cart view, but the mini icon layer is left untouched.
	 */
	protected void updateCartBadge(int count) {
		try {
			View v = cartLayout;
			final TextView notifCount = (TextView) v.findViewById(R.id.txt_banner);
			LinearLayout circle = (LinearLayout) v.findViewById(R.id.circleBadge);
			if (count > 0) {
				notifCount.setText(String.valueOf(count));
				circle.setVisibility(View.VISIBLE);
			} else {
				notifCount.setText(String.valueOf(count));
				circle.setVisibility(View.INVISIBLE);
			}
		}catch(Exception a){}
	}
	
	/**
	 * Same count rules on the wish view; like the cart, its mini icon layer is not changed.
	 */
	protected void updateWishBadge(int count) {
		try {
			View v = wishLayout;
			final TextView notifCount = (TextView) v.findViewById(R.id.txt_banner);
			LinearLayout circle = (LinearLayout) v.findViewById(R.id.circleBadge);
			if (count > 0) {
				notifCount.setText(String.valueOf(count));
				circle.setVisibility(View.VISIBLE);
			} else {
				notifCount.setText(String.valueOf(count));
				circle.setVisibility(View.INVISIBLE);
			}
		}catch(Exception a){}
	}
}
