/*
 * Shows a product grid whose address comes from the launching intent, together with a breadcrumb
 * row, a layout-mode toggle and a filter button. onCreate reads the intent extras, builds the
 * breadcrumbs from the "{,,,}"/"{|||}" encoded backGroup string and loads the grid. It then
 * requests the same address with "&filter" added, and HTTPRequestCallback stores the filter
 * description from that reply. The filter button passes that description to FilterForm, and
 * onActivityResult rebuilds the grid address from the returned selection. Navigation clicks write
 * "finishUntilLevel" to the cache table, and every cache write is bracketed by createCacheTable
 * and closeDatabase.
 */
package com.vallemex.islamicpocketguide;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;

/**
 * The activity is its own click listener; onClick handles taps on the header description layout.
 */
public class ProductList extends ActivityTemplate implements View.OnClickListener {

	/**
	 * requestUrl is relative to baseUrl unless it is an absolute address. filterUrl is requestUrl
	 * with "&filter" placed before any "#" fragment. filterData is the fourth field of the filter
	 * reply.
	 */
	String requestUrl,overrideUrl,headerText,filterUrl,filterData;
	private GridViewProd gridView;
	private PostURLHTTPDispatcher postDispatcher;
	private CommonLibrary commonLibrary;
	boolean loggedIn;
	private CookieManager cookieManager;
	/**
	 * listLayoutMode is 1, 2 or 3. The toggle pairs each mode with a row layout, an icon and an
	 * imageWidth of -1, 150 or 120.
	 */
	int listLayoutMode, imageSizeRes, toggleIconRes, imageWidth;
	String[] itemParts, callbackParts;
	ImageView photoView, filterIndicator;
	FrameLayout loadingLayout;
	/**
	 * Query text returned by FilterForm, made of "&"-joined key=value pairs; it is sent back to
	 * the form as the previous selection.
	 */
	String lastFilter;
	/**
	 * Value of the "frmwish" extra, split on "|"; its third part becomes requestUrl. It is empty
	 * when the extra is absent.
	 */
	String wishParam;

	/**
	 * Sends every link the WebView would follow to an ACTION_VIEW intent and returns true, so the
	 * WebView itself never loads it.
	 */
	private class wvClient extends WebViewClient {
		ProductList activity;

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri
					.parse(url)));
			return true;
		}
	}

	URLHTTPDispatcher urlDispatcher;
	String imagePath;
	String orientation;
	ExifInterface exif;

	/**
	 * Both branches Base64-decode the reply and hide the loading overlay. A logout reply blanks
	 * the cached user entries, sets finishUntilLevel to 1 and shows a confirmation dialog. Any
	 * other reply that came from filterUrl updates filterData.
	 */
	@Override
	public void HTTPRequestCallback(String result, String itemId,
			String requestUrl2) {
		if (requestUrl2.contains("?logout=")) {
			loggedIn = false;
			// The user entries are cleared in one open/close of the cache table, and
			// finishUntilLevel is written in a second open/close.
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
			commonLibrary.closeDatabase();

			commonLibrary.createCacheTable(getApplicationContext());
			commonLibrary.saveEntry("finishUntilLevel", "1", "0");
			commonLibrary.closeDatabase();

			// Calls onResume directly, which restarts cookie sync and notifies the adapter; the
			// dialog's OK button does the same again.
			onResume();
			adapter.notifyDataSetChanged();
			String decoded = new String(Base64.decode(result, Base64.DEFAULT));
			{
				new AlertDialog.Builder(this)
						.setTitle(R.string.warning)
						.setMessage("Berhasil Logout")
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										onResume();
									}
								}).setCancelable(false).create().show();
			}
			loadingLayout.setVisibility(View.GONE);
		} else {
			loggedIn = false;
			String decoded = new String(Base64.decode(result, Base64.DEFAULT));

			// filterUrl may be relative while the dispatched address has androidAppUrl in front,
			// so a substring test matches both forms.
			if (requestUrl2.contains(filterUrl)) {
				// Rows are separated by "{;;;}" and fields by "{|||}". Only the first row is read,
				// e.g. "x{|||}y{|||}z{|||}brand=1{;;;}..." yields filterData "brand=1".
				String[] rowdata = commonLibrary.splitString(decoded,
						"{;;;}");

				String[] itemdata = commonLibrary.splitString(rowdata[0],
						"{|||}");

				// A first row with fewer than four fields throws here; the exception is swallowed
				// and filterData keeps its previous value.
				try {
					filterData = (itemdata[3]);
				} catch (Exception e) {
				}
				
			}

			loadingLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Returns the raw EXIF orientation tag, which is null when the image has no such tag, or "0"
	 * when the file cannot be read.
	 */
	public String getExifOrientation(String imgPath) {
		String orientation1 = null;
		try {
			exif = new ExifInterface(imgPath);
			orientation1 = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
		} catch (Exception e) {
			e.printStackTrace();
			orientation1 = "0";
		}
		return orientation1;

	}

	/**
	 * Request 1 is an image pick and request 1010 is FilterForm. Requests 2 and 3 are accepted and
	 * ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {

		switch (requestCode) {
		case 1:
			Uri uri = null;
			if (data != null && resultCode == RESULT_OK) {
				uri = data.getData();
			}

			if (uri != null) {
				// A content URI is resolved to a file path through the MediaStore DATA column; a
				// file URI already carries the path in its scheme-specific part.
				if (uri.getScheme().toString().compareTo("content") == 0) {
					Cursor cursor = getContentResolver()
							.query(uri,
									new String[] { android.provider.MediaStore.Images.ImageColumns.DATA },
									null, null, null);
					if (cursor.moveToFirst()) {
						imagePath = cursor.getString(0);
						cursor.close();
					}

				} else {
					if (uri.getScheme().compareTo("file") == 0) {
						imagePath = uri.getEncodedSchemeSpecificPart();
					}
				}

				orientation = getExifOrientation(imagePath);
				Matrix m = new Matrix();
				// A missing tag counts as 0, so no rotation is applied.
				int orientationInt = orientation == null ? 0 : Integer.parseInt(orientation);
				// rotate according to the EXIF orientation
				switch (orientationInt) {
				// EXIF values 3, 6 and 8 map to 180, 90 and -90 degrees; any other value leaves
				// the matrix as identity.
				case 3:
					m.postRotate(180);
					break;
				case 6:
					m.postRotate(90);
					break;
				case 8:
					m.postRotate(-90);
					break;
				}

				Bitmap bitmapTmp = BitmapFactory.decodeFile(imagePath);

				// The width is a double, so 1024 / width is a real division. A 2048x1536 photo
				// gives factor 0.5 and becomes 1024x768.
				double initialiwdth = bitmapTmp.getWidth();

				double newheight = bitmapTmp.getHeight()
						* (1024 / initialiwdth);

				bitmapTmp = Bitmap.createScaledBitmap(bitmapTmp, 1024,
						(int) newheight, true);

				// The rotation runs on the already scaled bitmap, so a 90-degree turn of 1024x768
				// yields 768x1024.
				bitmapTmp = Bitmap.createBitmap(bitmapTmp, 0, 0,
						bitmapTmp.getWidth(), bitmapTmp.getHeight(), m, true);

				double sizeFile = new File(imagePath).length();

				try {

					// The resized image is written as JPEG at quality 80 under a hex timestamp
					// name in the cache directory. imagePath is then pointed at this copy; a write
					// failure only prints the stack trace, and the bitmap is still shown.
					File file = new File(getCacheDir(), Long.toHexString(System
							.currentTimeMillis()) + ".jpg");

					OutputStream fOut = new FileOutputStream(file);

					bitmapTmp.compress(Bitmap.CompressFormat.JPEG, 80, fOut);

					imagePath = file.getAbsolutePath();

					fOut.flush();

					fOut.close();

				} catch (Exception e) {

					e.printStackTrace();

				}

				photoView.setImageBitmap(bitmapTmp);
			}
			break;

		case 2:
			break;
		case 3:
			break;
		case 1010:
			// The result string is split three ways: aa separates the query from the "#" fragment,
			// bb holds the selected pairs, and cc holds the current query parameters.
			if (resultCode == RESULT_OK) {
				lastFilter = data.getStringExtra("filterSelected");
				String[] aa = commonLibrary.splitString(requestUrl, "#");
				String[] bb = commonLibrary.splitString(lastFilter, "&");
				String[] cc = commonLibrary.splitString(aa[0], "&");

				// keep only the "key=" part of each selected filter
				for (int r = 0; r < bb.length; r++) {
					bb[r] = bb[r].substring(0, bb[r].indexOf("=") + 1);
				}

				// drop the url parameters that the new filter replaces
				String resultUrl = "";
				// A current parameter is kept unless it starts with one of the selected keys, e.g.
				// "brand=2" is dropped when bb contains "brand=". An empty key stops checking for
				// that parameter.
				for (int f = 0; f < cc.length; f++) {
					boolean a = false;
					for (int e = 0; e < bb.length; e++) {
						if (bb[e].length() == 0) {
							break;
						}

						if (cc[f].startsWith(bb[e])) {
							a = true;
							break;
						}

					}

					if (a == false) {
						// The first kept parameter gets no leading "&" and each later one does.
						resultUrl += (f == 0 ? "" : "&") + cc[f];
					}
				}

				// A filter string of up to two characters counts as no filter and hides the
				// indicator.
				if (lastFilter.length() > 2)
					filterIndicator.setVisibility(View.VISIBLE);
				else
					filterIndicator.setVisibility(View.GONE);

				String urlNew = "";
				// The new filter is appended after the surviving parameters, and the fragment, if
				// any, goes back at the end, e.g. "list?a=1#top" with "&b=2" becomes
				// "list?a=1&b=2#top".
				if (aa.length > 1) {
					urlNew = commonLibrary.androidAppUrl + resultUrl
							+ lastFilter + "#" + aa[1];
				} else {
					urlNew = commonLibrary.androidAppUrl + resultUrl
							+ lastFilter;
				}
				
				// Reloads with the current level, breadcrumb and layout so the view mode survives
				// filtering.
				gridView.reload(urlNew, level,
						backGroup, true, imageSizeRes, imageWidth);
			}
			break;
		}
	}

	/**
	 * Writes finishUntilLevel as the current level minus two, e.g. level 4 stores "2". If anything
	 * throws, a short "error" toast is shown instead.
	 */
	@Override
	public void onClick(View v) {

		try {

			commonLibrary.createCacheTable(getApplicationContext());
			commonLibrary.saveEntry("finishUntilLevel", String.valueOf(Integer.parseInt(String.valueOf(level))-2), "0");
			commonLibrary.closeDatabase();
			
			onResume();

		} catch (Exception e) {

			Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();

		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Passes the configuration change on to the drawer toggle so it stays in step.
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String breadcrumb = "";
		try {

			// c5 holds two parts split on "|": the search-list address and the literal
			// "url_callback".
			String c5 = commonLibrary.baseUrl
					+ "bbsearchlist.cfm?groupsearch=|url_callback";

			String[] pesan1 = commonLibrary.splitString(c5, "|");

			callbackParts = commonLibrary.splitString(c5, "|");

			Intent intent = getIntent();

			overrideUrl = intent.getStringExtra("overrideURL");
			requestUrl = intent.getStringExtra("requestURL");
			level = intent.getIntExtra("intentLevel", 1);
			backGroup = getIntent().getStringExtra("backGroup");

			urlDispatcher = new URLHTTPDispatcher();

			// overrideURL is only used when requestURL is absent.
			if (requestUrl == null && overrideUrl != null) {
				requestUrl = overrideUrl;
			}

			// Stripping baseUrl makes requestUrl relative, so androidAppUrl can be put in front of
			// it later.
			if (requestUrl.startsWith(commonLibrary.baseUrl))
				requestUrl = requestUrl.substring(
						commonLibrary.baseUrl.length(), requestUrl.length());

			// Any exception in this block is swallowed, and fields assigned before the failing
			// line keep their values.
			if (backGroup == null)
				backGroup = "";

		} catch (Exception e) {
		}

		try {

			wishParam = getIntent().getStringExtra("frmwish");

			if (wishParam == null)
				wishParam = "";

		} catch (Exception e) {
		}

		setContentView(R.layout.product_list);

		CookieSyncManager.createInstance(this);

		setupDrawer(savedInstanceState);
		cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		
		LinearLayout listLayout = (LinearLayout) findViewById(R.id.breadcrumbs);
		LayoutInflater inflater = LayoutInflater
				.from(getApplicationContext());
		// In wishlist or search mode, the third "|" part of frmwish is the list address; with
		// fewer parts the wishlist address is used.
		if (wishParam.length()>0) {
			headerText = wishParam;
			itemParts = commonLibrary.splitString(headerText, "|");
			try {
				requestUrl = itemParts[2];
			} catch (Exception e) {
				requestUrl = "bbappsa/?listwshid=";
			}
			if (requestUrl.contains("bbappsa/?listwshid=")) {
				backGroup = "Lihat Wishlist Saya{|||}bbappsa/?subcathz=5{|||}Wishlist{|||}http://www.store.example/Category/Fashion{|||}5";
				String[] aa = commonLibrary.splitString(backGroup, "{|||}");
			} else if (requestUrl.contains("bbappsa/?searchprodz=")){
				backGroup = "{|||}bbappsa/?searchprodz={|||}Cari Produk{|||}http://www.store.example/Category/Fashion{|||}5";
				String q = URLDecoder.decode(requestUrl.substring(requestUrl.indexOf("&keyword=")+("&keyword=").length())); 
				backGroup = "Cari Produk{|||}0{,,,}Hasil pencarian : '"+q+"'" + backGroup; 
				String searchTitle = commonLibrary.splitString(backGroup, "{|||}")[2];
			}

				// Each "{,,,}" segment is one crumb, and field 0 of its "{|||}" fields is the
				// label.
				String[] btns = commonLibrary.splitString(backGroup, "{,,,}");
				for (int i = 0; i < btns.length; i++) {
					itemParts = commonLibrary.splitString(btns[i], "{|||}");
					View view = inflater.inflate(R.layout.breadcrumb_item2,
							null);

					// Builds text such as "A > B > <b>C</b>", with only the last label in bold.
					breadcrumb += (i < btns.length - 1) ? (itemParts[0] + " > ") : ("<b>"+itemParts[0]+"</b>");

					TextView tvGoback = ((TextView) view
							.findViewById(R.id.goback));
					// The go-back link sets finishUntilLevel to 1. It stays visible only on the
					// first crumb, because later crumbs hide it below.
					tvGoback.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							commonLibrary.createCacheTable(getApplicationContext());
							commonLibrary.saveEntry("finishUntilLevel", "1", "0");
							commonLibrary.closeDatabase();
							
							onResume();
							
						}
					});
					tvGoback.setTextColor(Color.parseColor("#555555"));

					final int index = i;
					TextView textView = ((TextView) view
							.findViewById(R.id.nav_text));
					textView.setText(itemParts[0]);
					textView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
							commonLibrary.createCacheTable(getApplicationContext());
							// The target level is the current level minus the number of crumbs
							// after this one. With level 5 and three crumbs, index 0 stores 3 and
							// the last crumb stores 5.
							commonLibrary.saveEntry("finishUntilLevel", String.valueOf(Integer.parseInt(String.valueOf(level))-(btns.length-1-index)), "0");
							commonLibrary.closeDatabase();
							
							onResume();
							
						}
					});
					textView.setTextColor(Color.parseColor("#555555"));
					
					if (i == btns.length) {
						((ImageView)view.findViewById(R.id.separator_text)).setVisibility(View.INVISIBLE);
					}
					
					if (i > 0) {
						tvGoback.setVisibility(View.GONE);
					}
					
					listLayout.addView(view);
					
					// Adds a 10 dp spacer after the last crumb.
					if (i == btns.length-1) {
						Space sp = new Space(getApplicationContext()); 
						sp.setLayoutParams(new RelativeLayout.LayoutParams(commonLibrary.dpToPx(getApplicationContext(), 10), RelativeLayout.LayoutParams.WRAP_CONTENT));
						listLayout.addView(sp);
					}
						
				}
				final HorizontalScrollView scrollView =
						(HorizontalScrollView)findViewById(R.id.breadcrumbcontainer);
				// After 500 ms the row scrolls to its right end so that the last crumb is in view.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
				   @Override
				   public void run() {
			            scrollView.smoothScrollTo(scrollView.getRight(), 0);
				   }
				}, 500);
				
				headerText = "<small>Hasil Pencarian :</small>";
		
		} else {
			// Category mode builds the same crumbs from backGroup as received, which is empty when
			// the extra was absent.
			headerText = "";
			
			String[] btns = commonLibrary.splitString(backGroup, "{,,,}");
			for (int i = 0; i < btns.length; i++) {
				itemParts = commonLibrary.splitString(btns[i], "{|||}");
				View view = inflater.inflate(R.layout.breadcrumb_item2,
						null);

				breadcrumb += (i < btns.length - 1) ? (itemParts[0] + " > ") : ("<b>"+itemParts[0]+"</b>");

				TextView tvGoback = ((TextView) view
						.findViewById(R.id.goback));
				tvGoback.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						commonLibrary.createCacheTable(getApplicationContext());
						commonLibrary.saveEntry("finishUntilLevel", "1", "0");
						commonLibrary.closeDatabase();
						
						onResume();
						
					}
				});

				final int index = i;
				TextView textView = ((TextView) view
						.findViewById(R.id.nav_text));
				textView.setText(itemParts[0]);
				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						commonLibrary.createCacheTable(getApplicationContext());
						commonLibrary.saveEntry("finishUntilLevel", String.valueOf(Integer.parseInt(String.valueOf(level))-(btns.length-1-index)), "0");
						commonLibrary.closeDatabase();
						
						onResume();
					}
				});
				
				if (i == btns.length) {
					((ImageView)view.findViewById(R.id.separator_text)).setVisibility(View.INVISIBLE);
				}
				
				if (i > 0) {
					tvGoback.setVisibility(View.GONE);
				}
				
				listLayout.addView(view);
				
				if (i == btns.length-1) {
					Space sp = new Space(getApplicationContext()); 
					sp.setLayoutParams(new RelativeLayout.LayoutParams(commonLibrary.dpToPx(getApplicationContext(), 10), RelativeLayout.LayoutParams.WRAP_CONTENT));
					listLayout.addView(sp);
				}
					
			}
			final HorizontalScrollView scrollView =
				(HorizontalScrollView)findViewById(R.id.breadcrumbcontainer);
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
			   @Override
			   public void run() {
		            scrollView.smoothScrollTo(scrollView.getRight(), 0);
			   }
			}, 500);

			headerText = "<small>Kategori Produk :</small>";
		}
		final LinearLayout wrapperLinkLayout = (LinearLayout) findViewById(R.id.wrapper_link);

		LinearLayout descLayout = (LinearLayout) findViewById(R.id.desc_layout);
		TextView descPopularKeyword = (TextView) findViewById(R.id.title);
		descPopularKeyword.setText(Html.fromHtml(headerText));
		
		// itemParts now holds the fields of the last crumb. If field 1 is "1" and there are at
		// least five fields, field 4 names the icon, e.g. "shoes.png" loads drawable "shoes", and
		// the checkmark is shown.
		if (itemParts != null && itemParts.length > 4 && itemParts[1].equalsIgnoreCase("1")) {
			ImageView descIcon = (ImageView) findViewById(R.id.icon);
			String icon = itemParts[4];
			String icon1 = commonLibrary.splitString(icon, ".")[0];
			int resId = getResources().getIdentifier(icon1, "drawable",
					getPackageName());

			descIcon.setImageDrawable(getResources().getDrawable(resId));
			
			
			ImageView descIconCheckMark = (ImageView) findViewById(R.id.checkmark);
			descIconCheckMark.setVisibility(View.VISIBLE);
			
			descIconCheckMark
					.setLayoutParams((android.widget.LinearLayout.LayoutParams) descIconCheckMark
							.getLayoutParams());
			
			
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) descIcon
					.getLayoutParams();
			descIcon.setLayoutParams(params);
			
			// Margins are given in dp and converted by display density: left 1 dp, right 5 dp. At
			// density 2 these are 2 px and 10 px.
			final float scale = getApplicationContext().getResources().getDisplayMetrics().density;
			int pixelsWidthDp = (int) (1 * scale);
			int pixelsHeightDp = 0;
			int pixelsMarginRightDp = (int) (5 * scale);
			int pixelsMarginBottomDp = 0;
			params.setMargins(pixelsWidthDp,pixelsHeightDp,pixelsMarginRightDp,pixelsMarginBottomDp);
			
		}
		
		// Tapping the description goes to this activity's onClick.
		descLayout.setTag(headerText);
		descLayout.setOnClickListener(this);
		descLayout.setPadding(0, commonLibrary.dpToPx(getApplicationContext(), 10), 0, 0);

		loadingLayout = (FrameLayout) findViewById(R.id.loadingLayout);
		// Hidden here; it is shown again once the grid reload has been started below.
		loadingLayout.setVisibility(View.GONE);

		// ---------------------------------------------
		// [start] Get Current List Layout Mode(s)
		// ------------------------------------------------------
		commonLibrary.createCacheTable(getApplicationContext());
		// If the stored mode is missing or not a number, the exception is swallowed, and
		// listLayoutMode and both resource ids keep their defaults.
		try {
			listLayoutMode = Integer.parseInt(commonLibrary
					.getEntry("tempListLayout").value);
			switch (listLayoutMode) {
			case 1:
				imageSizeRes = R.layout.big_imagesize_fullwidth;
				toggleIconRes = R.drawable.product_layout_mode_1;
				break;
			case 2:
				imageSizeRes = R.layout.half_imagesize_fullwidth;
				toggleIconRes = R.drawable.product_layout_mode_2;
				break;
			case 3:
				imageSizeRes = R.layout.small_imagesize_fullwidth;
				toggleIconRes = R.drawable.product_layout_mode_3;
				break;
			// An unknown stored mode uses the half-size layout, but listLayoutMode keeps that
			// unknown value.
			default:
				imageSizeRes = R.layout.half_imagesize_fullwidth;
				toggleIconRes = R.drawable.product_layout_mode_2;
				break;
			}
		} catch (Exception e) {
		}

		try {
			// A missing or non-numeric width leaves imageWidth at its current value.
			imageWidth = Integer.parseInt(commonLibrary
					.getEntry("imageListWidth").value);
		} catch (Exception e) {
		}
		commonLibrary.closeDatabase();
		// ---------------------------------------------
		// [end] Get Current List Layout Mode(s)
		// ---------------------------------------------

		// ---------------------------------------------
		// [start] Display Product List View
		// ------------------------------------------------------
		
		gridView = (GridViewProd) findViewById(R.id.gallery);

		// An absolute address on the app host is used as is; any other address gets androidAppUrl
		// in front.
		if (requestUrl.contains("http://androidapp2.store.example")) {
			gridView.reload(requestUrl, level,
					backGroup, true, imageSizeRes, imageWidth);
		} else {
			gridView.reload(commonLibrary.androidAppUrl + requestUrl, level,
					backGroup, true, imageSizeRes, imageWidth);
		}
		
		gridView.setNumColumns(1);

		loadingLayout.setVisibility(View.VISIBLE);

		final RelativeLayout btnToggleView = (RelativeLayout) findViewById(R.id.control_layout);

		final ImageView toggleIcon = (ImageView) findViewById(R.id.toggle_icon);
		toggleIcon.setImageResource(toggleIconRes);
		// Each tap cycles the mode 1 to 2 to 3 to 1, refreshes the grid with that layout and
		// width, and saves both so the next list opens the same way.
		btnToggleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (listLayoutMode) {
				case 1: // Small
					gridView.refresh(R.layout.half_imagesize_fullwidth, 150);
					toggleIcon
							.setImageResource(R.drawable.product_layout_mode_2);
					listLayoutMode = 2;
					imageSizeRes = R.layout.half_imagesize_fullwidth;
					imageWidth = 150;
					break;
				case 2: // Small
					gridView.refresh(R.layout.small_imagesize_fullwidth, 120);
					toggleIcon
							.setImageResource(R.drawable.product_layout_mode_3);
					listLayoutMode = 3;
					imageSizeRes = R.layout.small_imagesize_fullwidth;
					imageWidth = 120;
					break;
				case 3: // Big
					gridView.refresh(R.layout.big_imagesize_fullwidth, -1);
					toggleIcon
							.setImageResource(R.drawable.product_layout_mode_1);
					listLayoutMode = 1;
					imageSizeRes = R.layout.big_imagesize_fullwidth;
					imageWidth = -1;
					break;
				}

				// ---------------------------------------------
				// [start] Store Current List Layout Mode(s)
				// ------------------------------------------------------
				commonLibrary.createCacheTable(getApplicationContext());
				commonLibrary.saveEntry("tempListLayout",
						String.valueOf(listLayoutMode), "0");
				commonLibrary.saveEntry("imageListWidth",
						String.valueOf(imageWidth), "0");
				commonLibrary.closeDatabase();
				// ---------------------------------------------
				// [end] Store Current List Layout Mode(s)
				// ------------------------------------------------------
			}
		});
		
		// The loading overlay follows the grid's own loading events, and a removed item triggers
		// onResume.
		gridView.setOnGridViewURLLoadingEventListener(new GridViewProd.OnGridViewURLLoadingEventListener() {
            @Override
            public void onLoading() {
            	loadingLayout.setVisibility(View.VISIBLE);
            }
        });
		
		gridView.setOnGridViewURLLoadedEventListener(new GridViewProd.OnGridViewURLLoadedEventListener() {
            @Override
            public void onLoaded() {
            	loadingLayout.setVisibility(View.GONE);
            }
        });
		
		gridView.setOnGridViewItemRemovedEventListener(new GridViewProd.OnGridViewItemRemovedEventListener() {
            @Override
            public void onItemRemoved() {
            	onResume();
            }
        });
		
		
		filterIndicator = (ImageView)findViewById(R.id.filter_indicator);
		
		// swallow clicks while loading
		loadingLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				
			}
		});

		RelativeLayout filterLayout = (RelativeLayout)findViewById(R.id.control_layout2);
		// The form only opens once a filter reply has set filterData longer than two characters.
		filterLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) { 
				
				if (filterData != null && filterData.length() > 2) {
					Intent i = new Intent(getApplicationContext(), FilterForm.class);
					i.putExtra("filter", filterData);
					i.putExtra("lastFilterSelected", lastFilter);
                    startActivityForResult(i, 1010);
				}
				
			}
		});
		
		if (requestUrl != null) {

			// "&filter" goes before any fragment, e.g. "list?cat=5#top" becomes
			// "list?cat=5&filter#top".
			int x = requestUrl.indexOf("#");

			if (x > -1) {
				filterUrl = requestUrl.substring(0, x) + "&filter"
						+ requestUrl.substring(x, requestUrl.length());
			} else {
				filterUrl = requestUrl + "&filter";
			}

			// The reply arrives in HTTPRequestCallback, where it is matched by filterUrl.
			if (filterUrl.contains("http://androidapp2.store.example")) {
				urlDispatcher.dispatch(this,
						ProductList.this.getApplicationContext(), filterUrl,
						true);
			} else {
				urlDispatcher.dispatch(this,
						ProductList.this.getApplicationContext(),
						commonLibrary.androidAppUrl + filterUrl, true);
			}

		}

	}

	// ---------------------------------------------
	// [end] Display Product List View
	// ------------------------------------------------------

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back always finishes the activity and consumes the key. Other keys return false without
		// calling the superclass handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (loggedIn) {

				postDispatcher = null;
				finish();

			} else {
				finish();

			}
			return true;

		}

		return false;

	}

	@Override
	protected void onPause() {

		// Cookie sync is stopped here and restarted in onResume.
		CookieSyncManager.getInstance().stopSync();

		super.onPause();

	}

	@Override
	protected void onResume() {

		CookieSyncManager.getInstance().startSync();

		// Notifies the adapter before the superclass resume; the direct onResume calls in this
		// class rely on this refresh.
		adapter.notifyDataSetChanged();

		super.onResume();

	}

}
