/*
 * A GridView that loads a Base64-encoded listing for a URL, shows each record as a card with
 * photo, avatar, counts and action icons, and appends further pages as the user scrolls to the
 * end. The load methods record the request state and hand this view and the URL to a new
 * URLHTTPDispatcher. HTTPRequestCallback takes a payload and request URL, reads the header (title,
 * subtitle, next-page URL), and either builds a new DataListAdapter or appends to the current one,
 * depending on replaceAdapter. Column count and photo height are recomputed from the screen width
 * and itemWidth on setup, configuration change and focus change. Listeners report when loading
 * starts, when a response arrives, and when a delete or like request has finished.
 */
package com.vallemex.islamicpocketguide;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.LruCache;

public class GridViewItem extends GridView {
	/**
	 * Rebuilt when replaceAdapter is set and appended to otherwise, so it holds every page loaded
	 * since the last fresh load.
	 */
	public DataListAdapter adapter;
	private URLHTTPDispatcher dispatcher;
	/**
	 * itemWidth is in dp; the value -1 selects a single full-width column. numColumns is derived
	 * from it and the screen width.
	 */
	private int itemLayoutId = R.layout.data_list_view, itemWidth = 175, numColumns = 2;
	private CommonLibrary library = new CommonLibrary();
	/**
	 * canLoadNext is cleared when a scroll-triggered page request starts and set again only when a
	 * page parses, so one page request runs at a time. replaceAdapter is set by the fresh-load
	 * methods and cleared by loadUrl. ownerMode is only ever set to true here, so it stays on for
	 * later cards.
	 */
	private boolean canLoadNext = true, autoRefresh = false, ownerMode = false, replaceAdapter;
	public String requestUrl = "";
	/**
	 * lastPageUrl holds the page URL last requested by scrolling, so repeated scroll events do not
	 * request it twice. backGroup is a comma-separated navigation trail; each started screen gets
	 * it with one more entry.
	 */
	private String lastPageUrl = "", lastRequestUrl = "", backGroup = ""; 
	/**
	 * imageHeightDp is multiplied by density in getView to size each photo. navLevel is passed on,
	 * plus one or two, as the started screen's intentLevel.
	 */
	private int imageHeightDp = 0,navLevel = 1;
	private String pageTitle = "", pageSubtitle = "", nextPageUrl = "";
	private Context context;
	/**
	 * Columns are computed at once with the default itemWidth of 175 dp, before any load call
	 * changes it.
	 */
	public GridViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setupColumns();
	}
	/**
	 * Installs the paging scroll listener, replacing any earlier one, then sizes the columns.
	 * Example: 1080 px wide at density 3 gives 360 dp; 360 / 175 truncates to 2 columns, and xdpi
	 * 480 / 2 gives an imageHeightDp of 240, which is also passed to setColumnWidth as pixels. The
	 * column count itself is applied in onWindowFocusChanged.
	 */
	private void setupColumns(){
		this.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// load the next page once the end of the list is reached
				if(((firstVisibleItem + visibleItemCount) >= totalItemCount) && canLoadNext && nextPageUrl.length()>1 && !nextPageUrl.contains("&cpage=0") && !lastPageUrl.equals(nextPageUrl) ){
					// The flag is cleared before the request so scroll events during the request
					// do not start a second one; loadUrl leaves replaceAdapter false, so the page
					// is appended.
					canLoadNext = false;
					lastPageUrl = nextPageUrl;
					loadUrl(nextPageUrl,true);
				}
			}
		});
		float logicalDensity = context.getResources().getDisplayMetrics().density;
		float logicalWidth = context.getResources().getDisplayMetrics().widthPixels / logicalDensity;
		// Full-width mode uses the whole screen width as column width and the raw xdpi value as
		// photo height.
		if(itemWidth == -1 ){
			setColumnWidth((int)(logicalWidth*logicalDensity));
			imageHeightDp = (int)((float)getResources().getDisplayMetrics().xdpi);
			numColumns = 1;
		}else{
			numColumns = (int)(logicalWidth / itemWidth);	
			imageHeightDp = (int)((float)getResources().getDisplayMetrics().xdpi / (float)numColumns);
			setColumnWidth(imageHeightDp);
		}
	}
	/**
	 * name is the request URL; state holds the Base64 payload or "_ERROR_" on failure. A payload
	 * has a header and item data separated by "{;;;}", and header fields separated by "{|||}".
	 * With fewer than two sections, the text before the first "|" is shown as a toast. Exceptions
	 * are logged and not rethrown.
	 */
	protected void HTTPRequestCallback(String state, String response,
		String name) {
		try{
			// Cleared first, so an error or a short response leaves nextPageUrl empty, and the
			// length check in onScroll then stops paging.
			nextPageUrl = "";
			lastPageUrl = "";
			// Fired before parsing, so the host is told even when state is "_ERROR_".
			if(loadedListener !=null){
				loadedListener.onLoaded();
			}
			if( !state.equals("_ERROR_")){
				String decodedString = new String(Base64.decode(state, Base64.DEFAULT));
				// Owner listings turn on the delete button for each card built from now on.
				if(name.contains("?listwshid=")){
					ownerMode = true;
				}
				if(name.contains("myprof=")){
					ownerMode = true;
				}
				// Same parsing as the default branch below: header fields 0 to 2 are title,
				// subtitle and next-page URL, and the second section holds the items.
				if(name.contains("searchprodz")){
					String[] urls = library.splitString(decodedString, "{;;;}");
					if(urls.length>1){
						String[] setting = library.splitString(urls[0], "{|||}");
						pageTitle = setting[0];
						pageSubtitle = setting[1];
						nextPageUrl = setting[2];
						lastRequestUrl = name;
						canLoadNext = true;
						if(adapter==null || replaceAdapter ){
							adapter = new DataListAdapter(((urls[1])));
							setAdapter(adapter);
							replaceAdapter = false;
						}else{
							adapter.appendData((urls[1]));
						}
						// Called directly so the column count is reapplied once data is in place.
						onWindowFocusChanged(true);
					}else{
						String errorMsg[] = library.splitString(urls[0], "|");
						Toast.makeText(context, errorMsg[0], Toast.LENGTH_LONG).show();
					}
				}else if(name.contains("viewdetpic")){
					String detpic[] = library.splitString(decodedString, "{|||}");
					if(detpic.length>1){
						String[] setting = library.splitString(decodedString, "{|||}");
						pageTitle = setting[0];
						pageSubtitle = setting[1];
						nextPageUrl = setting[2];
						lastRequestUrl = name;
						canLoadNext = true;
						if(adapter==null || replaceAdapter ){
							adapter = new DataListAdapter(((decodedString)));
							setAdapter(adapter);
							replaceAdapter = false;
						}else{
							adapter.appendData(((decodedString)));
						}
						onWindowFocusChanged(true);
					}else{
						detpic = library.splitString(detpic[0], "|");
						Toast.makeText(context, detpic[0], Toast.LENGTH_LONG).show();;
					}
				}else{
					String[] urls = library.splitString(decodedString, "{;;;}");
					if(urls.length>1){
						String[] setting = library.splitString(urls[0], "{|||}");
						pageTitle = setting[0];
						pageSubtitle = setting[1];
						nextPageUrl = setting[2];
						lastRequestUrl = name;
						canLoadNext = true;
						if(adapter==null || replaceAdapter ){
							adapter = new DataListAdapter(((urls[1])));
							setAdapter(adapter);
							replaceAdapter = false;
						}else{
							adapter.appendData((urls[1]));
						}
						onWindowFocusChanged(true);
					}else{
						String errorMsg[] = library.splitString(urls[0], "|");
						Toast.makeText(context, errorMsg[0], Toast.LENGTH_LONG).show();
					}
				}
			}
		}catch(Exception er){
			Log.e("grid view HTTPCALLBACKERROR_3",er.getLocalizedMessage());
			Log.e("grid view HTTPCALLBACKERROR_3 33331 line"," line : "+er.getStackTrace()[0].getLineNumber());
		}

	}
	/**
	 * Keeps the first visible item across rotation. The grid's column count is taken from
	 * newConfig.screenWidthDp (640 dp / 175 gives 3), while numColumns and the photo height use
	 * the width from the display metrics.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		int currentFirstVisPos = getFirstVisiblePosition();
		float logicalDensity = context.getResources().getDisplayMetrics().density;
		float logicalWidth = context.getResources().getDisplayMetrics().widthPixels / logicalDensity;
		if(itemWidth == -1 ){
			setNumColumns(1);
			setColumnWidth((int)(newConfig.screenWidthDp*logicalDensity));
			imageHeightDp = (int)((float)getResources().getDisplayMetrics().xdpi);
			numColumns = 1;
		}else{
			setNumColumns((int) (newConfig.screenWidthDp / itemWidth));	
			numColumns = (int)(logicalWidth / itemWidth);
			imageHeightDp = (int)((float)getResources().getDisplayMetrics().xdpi / (float)numColumns);
			setColumnWidth(imageHeightDp);
		}
		// Restores the scroll position after the column change, since the first visible item would
		// otherwise move.
		this.setSelection(currentFirstVisPos);
		super.onConfigurationChanged(newConfig);
	}
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		// Reapplies the column count from the current display width, for example 360 dp / 175
		// gives 2; HTTPRequestCallback also calls this after each parsed page.
		float logicalDensity = context.getResources().getDisplayMetrics().density;
		float logicalWidth = context.getResources().getDisplayMetrics().widthPixels / logicalDensity;
		if(itemWidth == -1 ){
			setNumColumns(1);
		}else{
			setNumColumns((int) (logicalWidth / itemWidth));
		}
		super.onWindowFocusChanged(hasWindowFocus);
	}
	/**
	 * Holds records split on "{,,,}"; getView splits each record on "{|||}" and reads fields by
	 * index: 1 and 5 are the photo and thumbnail URLs, 2 is the item id, 8 is a type flag ("1"
	 * selects picid, anything else vidid), 9 is a media URL, 10 the profile id, and 11 to 14
	 * optional extras where "." means empty.
	 */
	private class DataListAdapter extends BaseAdapter {
		String[] items;
		String rawData;
		/**
		 * The cache is capped at one-eighth of the maximum heap, in KB: a 256 MB heap gives 262144
		 * KB and a 32768 KB cache. sizeOf also returns KB, so the units match.
		 */
		final int totalKb = (int)(Runtime.getRuntime().maxMemory() / 1024);
		final int cacheSize = totalKb / 8;
		private LruCache<String,Bitmap> bitmapCache = new LruCache<String,Bitmap>(cacheSize){
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return bitmapSizeKb(key,value);    		
			}

			protected int bitmapSizeKb(String key,Bitmap bitmap) {
				return bitmap.getByteCount() / 1024;
			}
		};
		/**
		 * rawUrl is the item section of a response, not a URL.
		 */
		public DataListAdapter(String rawUrl){
			rawData = rawUrl;
			this.items = library.splitString(rawUrl,"{,,,}");
		}
		/**
		 * Copies the old records and then the new ones into one array, so 10 existing and 5 new
		 * records give 15 in order, then tells the grid to redraw. rawData keeps only the latest
		 * chunk.
		 */
		public void appendData(String rawUrl){
			rawData = rawUrl;
			String[] items2 = library.splitString(rawUrl,"{,,,}");
			int theLen = this.items.length + items2.length;
			String[] encItems = new String[theLen];
			System.arraycopy(this.items, 0, encItems, 0, this.items.length);
			System.arraycopy(items2, 0, encItems, this.items.length, items2.length);
			items2 = new String[theLen];
			this.items = encItems;
			this.notifyDataSetChanged();
		}
		/**
		 * Stores only when the key is absent, so the first bitmap cached for a URL is the one
		 * kept.
		 */
		public void cacheBitmap(String album_id, Bitmap albumCache){
			Bitmap bmp = getCachedBitmap(album_id) ;
			if(bmp == null){
				bitmapCache.put(album_id, albumCache);
			}
		}
		public Bitmap getCachedBitmap(String album_id){
			Bitmap bmp = bitmapCache.get(album_id) ;
			return bmp;
		}
		public int getCount() {
			return items.length;
		}

		/**
		 * Records are read straight from items by position in getView instead.
		 */
		public Object getItem(int position) {
			return null;
		}


		public long getItemId(int position) {
			return position;
		}
		/**
		 * A new view is inflated on every call and the recycled view is ignored, so each card's
		 * listeners and sizes are bound from scratch. An error in the inner block hides the card;
		 * one in the outer block is only logged.
		 */
		public View getView(final int position, View view, ViewGroup parent) {		 
			View vi = LayoutInflater.from(context).inflate(itemLayoutId, null);
			final String flagsTxt[] = library.splitString(items[position],"{|||}");
			if(ownerMode){
				ImageView btnDel = (ImageView)vi.findViewById(R.id.del_bigPic);
				btnDel.setVisibility(View.VISIBLE);
				btnDel.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						final AlertDialog alert = new AlertDialog.Builder(context)
						.setTitle(R.string.app_name)
						.setIcon(R.drawable.ic_launcher)
						.setMessage("Hapus ?"+"\n")
						.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								// Deletes by item id and type flag. The Base64 response is split
								// on "|", and field 1 is shown either way.
								InetTrigger it = new InetTrigger(context, library.baseUrl+"bbappsa/?delpic=yes&picid="+flagsTxt[2]+"&typeFg="+flagsTxt[8], true);
								it.setOnURLLoadedListener(new InetTrigger.OnURLLoadedEventListener() {
									public void onURLLoaded(String httpResponse,String requestUrl,String fileToDownload) {
										if (!httpResponse.equals("_ERROR_")) {
											String stateX = new String(Base64.decode(httpResponse, Base64.DEFAULT));
											String postStates[] = library.splitString(stateX, "|");
											if (postStates[2].trim().equals("1")) {	
												Toast.makeText(context,postStates[1], Toast.LENGTH_SHORT).show();
											}else{
												Toast.makeText(context,postStates[1], Toast.LENGTH_SHORT).show();
											} 
										}else{
											Toast.makeText(context,
											"Gagal menghapus.",
											Toast.LENGTH_SHORT).show();
										}
										// Fired after any response, failed or not, so the host can
										// reload the list.
										if(removedListener!=null){
											removedListener.onItemRemoved();
										}
									}
								});
								it.load();
							}

						})
						.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
							}
						})
						.show();						
					}						
				});
			}
			try{
				final NetImageView photo = (NetImageView)vi.findViewById(R.id.photo);
				final ProgressBar photoLoad = (ProgressBar)vi.findViewById(R.id.album_art_progress);
				final NetImageView thumbnail = (NetImageView)vi.findViewById(R.id.thumbnail);
				final ProgressBar thumbnailLoad = (ProgressBar)vi.findViewById(R.id.album_art_progress);
				// Makes each card fill its grid cell.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				vi.setLayoutParams(new GridView.LayoutParams(params));
				// Once a NetImageView reports loaded, its spinner is hidden and its bitmap is
				// cached under its URL, so rebuilt cards skip the network.
				photo.setOnURLLoadedEventListener(new NetImageView.OnURLLoadedEventListener(){
					public void onURLLoaded(){
						photoLoad.setVisibility(View.GONE);
						cacheBitmap(flagsTxt[1], ((BitmapDrawable) photo.getDrawable()).getBitmap());
					}
				});
				thumbnail.setOnURLLoadedEventListener(new NetImageView.OnURLLoadedEventListener(){
					public void onURLLoaded(){
						thumbnailLoad.setVisibility(View.GONE);
						cacheBitmap(flagsTxt[5], ((BitmapDrawable) thumbnail.getDrawable()).getBitmap());
					}
				});
				TextView displayName = (TextView)vi.findViewById(R.id.txtUsername);

				// The name, like count and thumbnail all open the same profile screen, with the
				// whole record joined by "|" added to the trail.
				displayName.setOnClickListener(new OnClickListener(){
					public void onClick(View v){
						try{
							Intent newIntent = new Intent(context.getApplicationContext(),ViewProfileOth.class); 
							newIntent.putExtra("overrideURL", library.baseUrl+"bbappsa/?getProf2="+flagsTxt[10]);
							newIntent.putExtra("requestURL", library.baseUrl+"bbappsa/?getProf2="+flagsTxt[10]);
							newIntent.putExtra("intentLevel", navLevel+2);
							newIntent.putExtra("backGroup", backGroup+","+library.joinStrings(flagsTxt, "|"));
							context.startActivity(newIntent);	
						}catch(Exception imex){
							Log.e("GRIDVIEWERR 555",imex.getLocalizedMessage());
							Log.e("GRIDVIEWERR 555 line"," line : "+imex.getStackTrace()[0].getLineNumber());
						}
					}});
				TextView photoTime = (TextView)vi.findViewById(R.id.time_updated);
				TextView photoDesc = (TextView)vi.findViewById(R.id.desc);
				TextView connectionReq = (TextView)vi.findViewById(R.id.connection_req);
				LinearLayout connectionContainer = (LinearLayout)vi.findViewById(R.id.connection_container);
				final float density = context.getResources().getDisplayMetrics().density;
				// Example: imageHeightDp 240 at density 3 gives a 720 px photo; the thumbnail is
				// 40 dp, or 120 px.
				photo.getLayoutParams().height =  (int)(density * imageHeightDp);
				photo.requestLayout();
				thumbnail.getLayoutParams().height =  (int)(density * 40);
				thumbnail.requestLayout();
				connectionContainer.setOnClickListener(new OnClickListener(){
					public void onClick(View v){		        
					}});
				final ImageView iconLikeUnlike = (ImageView)vi.findViewById(R.id.liked_img);
				// Each optional field has its own try, so a record with fewer fields only loses
				// that part, not the whole card.
				try{
					TextView like_count = (TextView)vi.findViewById(R.id.count);
					like_count.setText(Html.fromHtml(flagsTxt[0]));
					like_count.setTag(this.items);
					like_count.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							try{
								Intent newIntent = new Intent(context.getApplicationContext(),ViewProfileOth.class); 
								newIntent.putExtra("overrideURL", library.baseUrl+"bbappsa/?getProf2="+flagsTxt[10]);
								newIntent.putExtra("requestURL", library.baseUrl+"bbappsa/?getProf2="+flagsTxt[10]);
								newIntent.putExtra("intentLevel", navLevel+2);
								newIntent.putExtra("backGroup", backGroup+","+library.joinStrings(flagsTxt, "|"));
								context.startActivity(newIntent);	
							}catch(Exception imex){
								Log.e("GRIDVIEWERR 555",imex.getLocalizedMessage());
								Log.e("GRIDVIEWERR 555 line"," line : "+imex.getStackTrace()[0].getLineNumber());
							}
						}
					});
				}catch(Exception erre){}
				try{
					// A field equal to "." after trimming is treated as absent and its row stays
					// hidden.
					if(!flagsTxt[11].trim().equals(".")){
						TextView photoDesc1= (TextView)vi.findViewById(R.id.moreLess);

						LinearLayout lessLay= (LinearLayout)vi.findViewById(R.id.less);

						photoDesc1.setText(Html.fromHtml(flagsTxt[11]));
						lessLay.setVisibility(View.VISIBLE);
					}
				}catch(Exception e){}
				try{
					if(!flagsTxt[13].trim().equals(".")){
						iconLikeUnlike.setImageResource(R.drawable.ic_action_liked);
					}
				}catch(Exception e){}	
				try{
					if(!flagsTxt[11].trim().equals(".")){
						LinearLayout iconCmt= (LinearLayout)vi.findViewById(R.id.reading);
						iconCmt.setVisibility(View.VISIBLE);
					}
				}catch(Exception e){}	
				try{
					if(!flagsTxt[12].trim().equals(".")){
						TextView com_count = (TextView)vi.findViewById(R.id.comment);	
						LinearLayout iconCmt= (LinearLayout)vi.findViewById(R.id.comment_ll);
						com_count.setText(Html.fromHtml(flagsTxt[12]));				
						iconCmt.setVisibility(View.VISIBLE);
						iconCmt.setTag(this.items);
						iconCmt.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								String newUrl = "";
								String backGroupNav = "";
								// The type flag picks picid when it is "1" and vidid otherwise.
								// navLevel is set to 4 on the grid itself, so the comment screen
								// gets level 5, and later clicks on this grid use 4 as well.
								if(flagsTxt[8].trim().equals("1")){
									newUrl = library.forumUrl+"bbappsA/?viewcommentpic=&picid="+flagsTxt[2]+"&typefg="+flagsTxt[8].trim();
									backGroupNav = "bbappsA/?viewcommentpic=&picid="+flagsTxt[2]+"&typefg="+flagsTxt[8].trim();
								}else{
									newUrl = library.forumUrl+"bbappsA/?viewcommentpic=&vidid="+flagsTxt[2]+"&typefg="+flagsTxt[8].trim();
									backGroupNav = "bbappsA/?viewcommentpic=&vidid="+flagsTxt[2]+"&typefg="+flagsTxt[8].trim();
								}
								navLevel = 4;
								Intent newIntent = new Intent(context.getApplicationContext(),MainActivity.class); 
								newIntent.putExtra("intentLevel", navLevel+1);
								newIntent.putExtra("overrideURL", newUrl);
								newIntent.putExtra("requestURL", newUrl);
								// Adds a crumb of label, 25, path, "." and icon name, separated by
								// "|", after the existing trail.
								newIntent.putExtra("backGroup", backGroup+",Beri Komentar"+"|"+25+"|"+backGroupNav+"|"+"."+"|"+"ic_1_4.png");
								context.startActivity(newIntent);					
							}
						});
					}
				}catch(Exception e){}
				iconLikeUnlike.setTag(this.items);
				iconLikeUnlike.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Login state comes from the cached "islogin" entry; any value other than
						// "1" shows a toast and opens the login form.
						library.createCacheTable(context);
						String cacheLoginStatus = library.getEntry("islogin").value;
						library.closeDatabase();
						if(cacheLoginStatus.compareTo("1")!=0){// not logged in
							Toast.makeText(context,
							"silakan Login terlebih dahulu",
							Toast.LENGTH_LONG).show();
							Intent newIntent = new Intent(context, LoginForm.class); 
							newIntent.putExtra("overrideURL", library.baseUrl+"bbappsa/?login=");
							newIntent.putExtra("requestURL", library.baseUrl+"bbappsa/?login=");
							newIntent.putExtra("intentLevel", navLevel+1);
							newIntent.putExtra("backGroup", backGroup+","+library.baseUrl);
							context.startActivity(newIntent);
						}else{
							String likeUnlike = "Anda menyukai Video ini ?";
							if(flagsTxt[8].trim().equals("1")){
								likeUnlike = "Anda menyukai Gambar ini ?";

							}	
							final AlertDialog alert = new AlertDialog.Builder(context)
							.setTitle(R.string.app_name)
							.setIcon(R.drawable.ic_launcher)
							.setMessage(likeUnlike+"\n")
							.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									// The server toggles the like: a status field 2 of "1" shows
									// the liked icon, and anything else shows the give-like icon.
									InetTrigger it = new InetTrigger(context, library.forumUrl+"bbappsA/?likepic=&picid="+flagsTxt[2]+"&typeFg="+flagsTxt[8], true);
									it.setOnURLLoadedListener(new InetTrigger.OnURLLoadedEventListener() {
										public void onURLLoaded(String httpResponse,String requestUrl,String fileToDownload) {
											if (!httpResponse.equals("_ERROR_")) {
												String stateX = new String(Base64.decode(httpResponse, Base64.DEFAULT));
												String postStates[] = library.splitString(stateX, "|");
												if (postStates[2].trim().equals("1")) {	
													iconLikeUnlike.setImageResource(R.drawable.ic_action_liked);
													Toast.makeText(context,
													postStates[1],
													Toast.LENGTH_SHORT).show();
												}else{
													iconLikeUnlike.setImageResource(R.drawable.ic_action_give_like);
													Toast.makeText(context,
													postStates[1],
													Toast.LENGTH_SHORT).show();
												} 
											}else{
												Toast.makeText(context,
												"Gagal like-unlike picture.",
												Toast.LENGTH_SHORT).show();
											}
											// This listener also fires after a like request,
											// successful or not.
											if(removedListener!=null){
												removedListener.onItemRemoved();
											}
										}
									});
									it.load();
								}

							})
							.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
								}
							})
							.show();	
						}
					}
				});
				// The comment icon opens the same comment screen as the comment count and
				// description.
				final ImageView iconCmt = (ImageView)vi.findViewById(R.id.comment_img);
				iconCmt.setTag(this.items);
				try{
					if(!flagsTxt[14].trim().equals(".")){
						iconCmt.setImageResource(R.drawable.ic_connect);
					}
				}catch(Exception e){

				}
				iconCmt.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String newUrl = "";
						String backGroupNav = "";
						if(flagsTxt[8].trim().equals("1")){
							newUrl = library.forumUrl+"bbappsA/?viewcommentpic=&picid="+flagsTxt[2]+"&typefg="+flagsTxt[8].trim();
							backGroupNav = "bbappsA/?viewcommentpic=&picid="+flagsTxt[2]+"&typefg="+flagsTxt[8].trim();
						}else{
							newUrl = library.forumUrl+"bbappsA/?viewcommentpic=&vidid="+flagsTxt[2]+"&typefg="+flagsTxt[8].trim();
							backGroupNav = "bbappsA/?viewcommentpic=&vidid="+flagsTxt[2]+"&typefg="+flagsTxt[8].trim();
						}
						navLevel = 4;
						Intent newIntent = new Intent(context.getApplicationContext(),MainActivity.class); 
						newIntent.putExtra("intentLevel", navLevel+1);
						newIntent.putExtra("overrideURL", newUrl);
						newIntent.putExtra("requestURL", newUrl);
						newIntent.putExtra("backGroup", backGroup+",Beri Komentar"+"|"+25+"|"+backGroupNav+"|"+"."+"|"+"ic_1_4.png");
						context.startActivity(newIntent);					
					}
				});	
				try{
					// Cached bitmaps are used first; a "." URL hides the image, and any other URL
					// starts an asynchronous load.
					Bitmap albumBitmap = getCachedBitmap(flagsTxt[1]);
					Bitmap thumbnailBitmap = getCachedBitmap(flagsTxt[5]);
					if(itemWidth == -1 ){
						photo.setSizePercent(100.0f, 100.0f);
					}
					if(albumBitmap!=null){
						photo.setImageBitmap(albumBitmap);
						photoLoad.setVisibility(View.GONE);
					}else{
						if(flagsTxt[1].trim().equals(".")){
							photo.setVisibility(View.GONE);
						}else{
							photo.loadImage(flagsTxt[1],false);
						}
					}
					if(thumbnailBitmap!=null){
						thumbnail.setImageBitmap(thumbnailBitmap);
						thumbnailLoad.setVisibility(View.GONE);
					}else{
						if(flagsTxt[5].trim().equals(".")){
							thumbnail.setVisibility(View.GONE);
						}else{
							thumbnail.loadImage(flagsTxt[5],false);
						}	
					}
					thumbnail.setOnClickListener(new OnClickListener(){
						public void onClick(View v){
							try{
								Intent newIntent = new Intent(context.getApplicationContext(),ViewProfileOth.class); 
								newIntent.putExtra("overrideURL", library.baseUrl+"bbappsa/?getProf2="+flagsTxt[10]);
								newIntent.putExtra("requestURL", library.baseUrl+"bbappsa/?getProf2="+flagsTxt[10]);
								newIntent.putExtra("intentLevel", navLevel+2);
								newIntent.putExtra("backGroup", backGroup+","+library.joinStrings(flagsTxt, "|"));
								context.startActivity(newIntent);	
							}catch(Exception imex){
								Log.e("GRIDVIEWERR 555",imex.getLocalizedMessage());
								Log.e("GRIDVIEWERR 555 line"," line : "+imex.getStackTrace()[0].getLineNumber());
							}
						}});
					// Media ending in ".mp4" shows the video overlay and opens the URL in any app
					// that handles video. Otherwise the photo opens the detail screen, unless this
					// grid is already showing a detail request.
					if(flagsTxt[9].toLowerCase().endsWith(".mp4")){
						RelativeLayout videoFrame = (RelativeLayout) vi.findViewById(R.id.video_frame);
						videoFrame.setVisibility(View.VISIBLE);
						photo.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								Uri uri = Uri.parse(flagsTxt[9]);
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_VIEW);
								intent.setDataAndType(uri, "video/*");
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

								context.startActivity(intent);
							}
						});				
					}else if(!requestUrl.contains("viewdetpic")){
						photo.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent newIntent = new Intent(context.getApplicationContext(),DetailCommunity3.class); 
								newIntent.putExtra("intentLevel", navLevel+1);
								newIntent.putExtra("iddetpic",flagsTxt[2]);
								newIntent.putExtra("overrideURL", library.forumUrl+"bbappsA/?viewdetpic="+flagsTxt[2]+"&iddetpic="+flagsTxt[2]);
								newIntent.putExtra("requestURL", library.forumUrl+"bbappsA/?viewdetpic="+flagsTxt[2]+"&iddetpic="+flagsTxt[2]);
								newIntent.putExtra("backGroup", backGroup+","+flagsTxt[0]+"|"+26+"|bbappsA/?viewdetpic="+flagsTxt[2]+"&iddetpic="+flagsTxt[2]+"|"+"."+"|"+"ic_1_4.png");
								context.startActivity(newIntent);
							}						
						});
					}	
					displayName.setText(Html.fromHtml(flagsTxt[0]));
					photoTime.setText(Html.fromHtml(flagsTxt[3]));
					photoDesc.setText(Html.fromHtml(flagsTxt[4]));
					photoDesc.setTag(this.items);
					photoDesc.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							String newUrl = "";
							String backGroupNav = "";
							if(flagsTxt[8].trim().equals("1")){
								newUrl = library.forumUrl+"bbappsA/?viewcommentpic=&picid="+flagsTxt[2]+"&typefg="+flagsTxt[8].trim();
								backGroupNav = "bbappsA/?viewcommentpic=&picid="+flagsTxt[2]+"&typefg="+flagsTxt[8].trim();
							}else{
								newUrl = library.forumUrl+"bbappsA/?viewcommentpic=&vidid="+flagsTxt[2]+"&typefg="+flagsTxt[8].trim();
								backGroupNav = "bbappsA/?viewcommentpic=&vidid="+flagsTxt[2]+"&typefg="+flagsTxt[8].trim();
							}
							navLevel = 4;
							Intent newIntent = new Intent(context.getApplicationContext(),MainActivity.class); 
							newIntent.putExtra("intentLevel", navLevel+1);
							newIntent.putExtra("overrideURL", newUrl);
							newIntent.putExtra("requestURL", newUrl);
							newIntent.putExtra("backGroup", backGroup+",Beri Komentar"+"|"+25+"|"+backGroupNav+"|"+"."+"|"+"ic_1_4.png");
							context.startActivity(newIntent);					
						}
					});			
					// Reached only when the fields above were read without error.
					connectionReq.setVisibility(View.GONE);
				}catch(Exception refreshx){
					// Reading a missing field index lands here, and the cell is left blank rather
					// than half filled.
					vi.setVisibility(View.GONE);
				}
			}catch(Exception refreshx){
				Log.e("GRIDVIEWERR 222",refreshx.getLocalizedMessage());
				Log.e("GRIDVIEWERR 222 line"," line : "+refreshx.getStackTrace()[0].getLineNumber());
			}
			return vi;
		}

	}
	/**
	 * Called at the start of HTTPRequestCallback, on errors too.
	 */
	private OnGridViewURLLoadedEventListener loadedListener;
	public  interface OnGridViewURLLoadedEventListener {
		public abstract void onLoaded();
	}
	public void setOnGridViewURLLoadedEventListener(OnGridViewURLLoadedEventListener listener){
		loadedListener = listener;
	}
	/**
	 * Called at the start of every load method, before the request is sent.
	 */
	private OnGridViewURLLoadingEventListener loadingListener;
	public  interface OnGridViewURLLoadingEventListener {
		public abstract void onLoading();
	}
	public void setOnGridViewURLLoadingEventListener(OnGridViewURLLoadingEventListener listener){
		loadingListener = listener;
	}
	private OnGridViewItemRemovedEventListener removedListener;
	public  interface OnGridViewItemRemovedEventListener {
		public abstract void onItemRemoved();
	}
	public void setOnGridViewItemRemovedEventListener(OnGridViewItemRemovedEventListener listener){
		removedListener = listener;
	}
	/**
	 * Sets replace mode so the response starts a new list. backGroup is left as it was.
	 */
	public void loadFresh(String url,int newNavLevel,boolean autoResume){
		if(loadingListener!=null){
			loadingListener.onLoading();
		}
		this.replaceAdapter = true;
		this.requestUrl = url;
		this.navLevel = newNavLevel;
		dispatcher = new URLHTTPDispatcher();
		dispatcher.dispatch(this, context, url, autoResume);
	}
	/**
	 * Dispatches first and then resizes the columns for the new itemWidth, so the columns change
	 * before the response is parsed.
	 */
	public void loadWithLayout(String url,int newNavLevel,String backGp,boolean autoResume,int newItemLayoutId, int newItemWidth){
		if(loadingListener!=null){
			loadingListener.onLoading();
		}
		this.replaceAdapter = true;
		this.requestUrl = url;
		this.navLevel = newNavLevel;
		this.backGroup = backGp;
		this.itemLayoutId = newItemLayoutId;
		this.itemWidth = newItemWidth;
		dispatcher = new URLHTTPDispatcher();
		dispatcher.dispatch(this, context, url, autoResume);
		setupColumns();
	}
	public void loadWithBackGroup(String url,int newNavLevel,String backGp,boolean autoResume){
		if(loadingListener!=null){
			loadingListener.onLoading();
		}
		this.replaceAdapter = true;
		this.requestUrl = url;
		this.navLevel = newNavLevel;
		this.backGroup = backGp;
		dispatcher = new URLHTTPDispatcher();
		dispatcher.dispatch(this, context, url, autoResume);
	}
	/**
	 * Appends the response to the list. requestUrl is left unchanged, so reloadLayout later
	 * reloads the first page, not this one.
	 */
	public void loadUrl(String url,boolean autoResume){
		if(loadingListener!=null){
			loadingListener.onLoading();
		}
		this.replaceAdapter = false;
		dispatcher = new URLHTTPDispatcher();
		dispatcher.dispatch(this, context, url, autoResume);
	}
	/**
	 * Needs an existing adapter: without one the exception is swallowed and nothing loads. With
	 * one, it reapplies the layout, then reloads requestUrl in replace mode, keeping the trail if
	 * one is set.
	 */
	public void reloadLayout(int newItemLayoutId,int newItemWidth) {
		try{
			adapter.notifyDataSetChanged();
			this.itemLayoutId = newItemLayoutId;
			this.itemWidth = newItemWidth;
			setupColumns();
			if(!this.backGroup.equals("")){
				loadWithBackGroup(this.requestUrl, this.navLevel, this.backGroup, this.autoRefresh);
			}else{
				loadFresh(this.requestUrl, this.navLevel, this.autoRefresh);
			}
		}catch(Exception rle6){}

	}
}
