/*
 * Shows one level of a product-category browser. onCreate reads the request URL, nesting level and
 * backGroup trail from the launching intent, builds the breadcrumb row and header from that trail,
 * then asks URLHTTPDispatcher to fetch the level's contents. The reply arrives in
 * HTTPRequestCallback, which Base64-decodes it, splits it on the {;;;}, {,,,} and {|||} delimiters
 * and inflates one clickable row per item; each row opens ProductList one level deeper with the
 * trail extended. Breadcrumb and header taps instead write a finishUntilLevel entry through
 * CommonLibrary and call onResume, and a logout reply blanks the stored user entries.
 * onActivityResult takes a picked photo, reads its EXIF orientation, scales it to 1024 pixels
 * wide, rotates it and writes a JPEG copy to the cache directory.
 */
package com.vallemex.islamicpocketguide;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore.MediaColumns;
import android.text.Html;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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

/**
 * Registered as the click listener of the header view, so onClick below handles header taps.
 */
public class ProductSubCategory extends ActivityTemplate implements OnClickListener {

	/**
	 * Set in onCreate to accept cookies; syncing starts in onResume and stops in onPause.
	 */
	private CookieManager cookieManager;

	private CommonLibrary library;
	private URLHTTPDispatcher dispatcher;
	private com.vallemex.islamicpocketguide.PostURLHTTPDispatcher postDispatcher;

	/**
	 * headerTitle, headerSubtitle and headerImage are filled from the first section of a text
	 * reply; photoPath first holds the picked file's path and is then replaced by the cached
	 * JPEG's path.
	 */
	String backGroupValue, requestUrl, headerTitle, headerSubtitle, headerImage, photoPath, orientation, overrideUrl;
	ExifInterface exif;
	/**
	 * searchParts holds the search seed split on '|'; after onCreate's breadcrumb loop,
	 * backGroupParts holds the fields of the last trail segment.
	 */
	String[] backGroupParts, searchParts;
	FrameLayout progressOverlay;
	/**
	 * Reset to false whenever a reply arrives; onKeyDown checks it when Back is pressed.
	 */
	boolean busy;
	ImageView photoView;
	
	@Override
	public void HTTPRequestCallback(String result, String requestId, String contextId) {
		if (contextId.contains("?logout=")) {
			busy = false;
			// Saves an empty string under each user key; as with every saveEntry in this file, the
			// cache table is opened with createCacheTable first and closeDatabase ends the batch.
			library.createCacheTable(getApplicationContext());
			library.saveEntry("islogin", "", "0");
			library.saveEntry("userid", "", "0");
			library.saveEntry("namauser", "", "0");
			library.saveEntry("membersince", "", "0");
			library.saveEntry("email", "", "0");
			library.saveEntry("phonenumber", "", "0");
			library.saveEntry("datebirth", "", "0");
			library.saveEntry("monthbirth", "", "0");
			library.saveEntry("yearbirth", "", "0");
			library.saveEntry("thumbads", "", "0");
			library.saveEntry("statprofz", "", "0");
			library.saveEntry("dcoin", "", "0");
			library.closeDatabase();
			// A second open/close round sets finishUntilLevel to 1, the same value the
			// breadcrumb's all link writes.
			library.createCacheTable(getApplicationContext());
			library.saveEntry("finishUntilLevel", "1", "0");
			library.closeDatabase();
			// Calling onResume directly restarts cookie sync and refreshes the adapter; the
			// dialog's OK button does this again.
			this.onResume();
			adapter.notifyDataSetChanged();
			byte[] data = Base64.decode(result, Base64.DEFAULT);
			String text = new String(data);
			// The dialog is not cancelable, so only OK dismisses it.
			AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.sheetInfoTitle).setMessage("Berhasil Logout")
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					ProductSubCategory.this.onResume();
				}
			}).setCancelable(false).create();
		 	dialog.show();
			progressOverlay.setVisibility(View.GONE);
		} else {
			byte[] data;
			String text;
			busy = false;
			String[] items = null;
			// A text reply decodes to sections separated by {;;;}: section 0 is the header as
			// title{|||}subtitle{|||}image, and section 1 is the item list separated by {,,,}. For
			// example, 'T{|||}S{|||}h.png{;;;}A{|||}u1{|||}a.png{,,,}B{|||}u2{|||}b.png' yields
			// two items.
			if (requestId.contains("text")) {
				data = Base64.decode(result, Base64.DEFAULT);
				text = new String(data);
				String[] elements = library.splitString(text, "{;;;}");
				String[] header = library.splitString(elements[0], "{|||}");
				headerTitle = header[0];
				headerSubtitle = header[1];
				headerImage = header[2];
				items = library.splitString(elements[1], "{,,,}");
			} else if (requestId.contains("_ERROR_")) {
				return;
			}
			
			LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
			ViewGroup container = (LinearLayout)findViewById(R.id.listContainer);
			
			// Each item splits on {|||} into label, target URL and image path; the whole item
			// string, not just its URL, is what gets appended to the trail passed on.
			for (int position = 0; position < items.length; position++) {
				String[] listAttr = library.splitString(items[position], "{|||}");
				
				View template = inflater.inflate(R.layout.list_template, null);
				final ViewGroup listHeader = (LinearLayout)template.findViewById(R.id.sheetHeader1);
				// The split fields are kept as the header's tag.
				listHeader.setTag(listAttr);

				// The placeholder drawable is found by the image path's base name:
				// 'img/cat/books.png' splits on the dot to 'img/cat/books', and its last slash
				// segment 'books' is the resource name; getIdentifier gives 0 when no such
				// drawable exists.
				String[] resourceParts = library.splitString(listAttr[2], ".");
                String[] resourceParts2 = library.splitString(resourceParts[0], "/");
				BannerImage listImage = (BannerImage)template.findViewById(R.id.listContentImage);
				listImage.loadWithPlaceholder(listAttr[2], false, getResources().getIdentifier(resourceParts2[resourceParts2.length - 1], "drawable", getPackageName()));
				final String targetUrl = listAttr[1];
				final String backPart = items[position];
				// Image and label both open ProductList at level + 1 with the same URL and the
				// trail extended by {,,,} plus this item, so the next screen can rebuild its
				// breadcrumb from the segments.
				listImage.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Intent intent = new Intent(
							ProductSubCategory.this.getApplicationContext(),
							ProductList.class);
						intent.putExtra("intentLevel", ProductSubCategory.this.level + 1);
						intent.putExtra("requestURL", targetUrl);
						intent.putExtra("backGroup", ProductSubCategory.this.backGroup + "{,,,}" + backPart);
						ProductSubCategory.this.startActivity(intent);
					}
				});
				
				TextView listLabel = (TextView)template.findViewById(R.id.headerLabelName);
				listLabel.setText(listAttr[0].replace(";", ","));
				listHeader.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Intent intent = new Intent(
							ProductSubCategory.this.getApplicationContext(),
							ProductList.class);
						intent.putExtra("intentLevel", ProductSubCategory.this.level + 1);
						intent.putExtra("requestURL", targetUrl);
						intent.putExtra("backGroup", ProductSubCategory.this.backGroup + "{,,,}" + backPart);
						ProductSubCategory.this.startActivity(intent);
					}
				});
		         
				container.addView(template);
			}
			// The overlay is hidden only after every row has been added.
			progressOverlay.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 1:
				Uri uri = null;
				if (data != null && resultCode == RESULT_OK) {
					uri = data.getData();
				}
				if (uri != null) {
					// content URIs are resolved to a file path through the MediaColumns.DATA
					// column, and file URIs give the path directly; any other scheme leaves
					// photoPath at its previous value.
					if (uri.getScheme().toString().compareTo("content")==0) {
						Cursor cursor = getContentResolver().query(uri, new String[] { MediaColumns.DATA }, null, null, null);
						if(cursor.moveToFirst()) {
							photoPath = cursor.getString(0);
							cursor.close();
						}
					} else if (uri.getScheme().compareTo("file")==0) {
						photoPath =  uri.getEncodedSchemeSpecificPart();
					}
					// readExifOrientation gives null when the file has no orientation tag; null
					// maps to 0, which leaves the matrix unrotated.
					orientation = readExifOrientation(photoPath);
					Matrix matrix = new Matrix();
					int orientationValue = orientation == null ? 0 : Integer.parseInt(orientation);
					switch (orientationValue) {
						case ExifInterface.ORIENTATION_ROTATE_90:
							matrix.postRotate(90);
							break;
						case ExifInterface.ORIENTATION_ROTATE_180:
							matrix.postRotate(180);
							break;
						case ExifInterface.ORIENTATION_ROTATE_270:
							// Rotating by -90 degrees is the same turn as 270 degrees clockwise.
							matrix.postRotate(-90);
							break;
						case 0:
							break;
						default:
							break;
					}
					// Scaling to a fixed width of 1024 keeps the aspect ratio: a 4000x3000 photo
					// gives multiplier 0.256 and height 768. Scaling runs before rotation, so for
					// a 90-degree photo the 1024 side ends up as the height.
					Bitmap preRotatedBitmap = BitmapFactory.decodeFile(photoPath);
					double multiplier = 1024.0d / preRotatedBitmap.getWidth();
					int targetHeight = (int)(multiplier * preRotatedBitmap.getHeight());
					preRotatedBitmap = Bitmap.createScaledBitmap(preRotatedBitmap, 1024, targetHeight, true);
					Bitmap rotatedBitmap = Bitmap.createBitmap(preRotatedBitmap, 0, 0, preRotatedBitmap.getWidth(), preRotatedBitmap.getHeight(), matrix, true);

					File f = new File(photoPath);
					long length = f.length();
					try {
		                // The copy gets a name from the current time in hex and is compressed at
		                // JPEG quality 80; an exception thrown before photoPath is reassigned
		                // leaves photoPath at the source path.
		                File out = new File(getCacheDir(), Long.toHexString(System.currentTimeMillis())+".jpg");
		                OutputStream outStream = new FileOutputStream(out);
		                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, outStream);
		                photoPath = out.getAbsolutePath();

		                outStream.flush();
		                outStream.close();
			        } catch (Exception e) {
			            e.printStackTrace();
			        }
					// The preview shows the rotated bitmap whether or not saving succeeded.
					photoView.setImageBitmap(rotatedBitmap);
					
				}
				break;
		}
	}

	/**
	 * Handles taps on the header view by finishing the activity, which returns to the previous
	 * screen.
	 */
	public void onClick(View v) {
		try {
			finish();
		} catch (Exception e) {
			Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Configuration c = newConfig;
		drawerToggle.onConfigurationChanged(c);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// The seed splits on '|' into the search URL and the literal url_callback.
			String searchSeed = library.baseUrl + "bbsearchlist.cfm?groupsearch=|url_callback";
			library.splitString(searchSeed, "|");
			searchParts = library.splitString(searchSeed, "|");
			
			Intent parentIntent = getIntent();
			overrideUrl = parentIntent.getStringExtra("overrideURL");
			requestUrl = parentIntent.getStringExtra("requestURL");
			level = parentIntent.getIntExtra("intentLevel", 1);
			backGroup = getIntent().getStringExtra("backGroup");
			if (backGroup == null) {
				backGroup = "";
			}
		} catch (Exception e) {
			
		}
		setContentView(R.layout.product_subcategory);

		// CookieSyncManager.getInstance, used in onResume and onPause, throws unless
		// createInstance has run first.
		CookieSyncManager.createInstance(this);
		setupDrawer(savedInstanceState);
		cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);

		backGroupValue = backGroup;
		// The trail is a {,,,}-separated list of segments, and each segment has {|||}-separated
		// fields with the label first. Splitting the whole trail on {|||} still puts the first
		// segment's label at element 0: 'Food{|||}0{|||}a.png{,,,}Drinks' gives 'Food'.
		backGroupParts = library.splitString(backGroupValue, "{|||}");
		ViewGroup container = (LinearLayout)findViewById(R.id.existingResource);
		ViewGroup content = (LinearLayout)findViewById(R.id.listContainer);
		
		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		ViewGroup header = (LinearLayout)findViewById(R.id.sheetHeader1);
		
		TextView headerLabel = (TextView)findViewById(R.id.headerLabelName);
		String headerHTML = "<small>Kategori Produk</small><br><b>" + backGroupParts[0] + "</b>";
		headerLabel.setText(Html.fromHtml(headerHTML));

		final String[] backParts = library.splitString(backGroup, "{,,,}");
		String breadCrumbCoord = "";
		// Adds one breadcrumb view per segment; breadCrumbCoord builds 'A > B > <b>C</b>', with
		// the last label bold.
		for (int position = 0; position < backParts.length; position++) {
			backGroupParts = library.splitString(backParts[position], "{|||}");
			
			final View breadCrumb = inflater.inflate(R.layout.header_breadcrumb_template, null);
			breadCrumbCoord += position < backParts.length - 1 ? backGroupParts[0] + " > " : "<b>" + backGroupParts[0] + "</b>";
			final int index = position;
			TextView allLink = ((TextView)breadCrumb.findViewById(R.id.breadCrumbAll));
			// The all link is visible only on the first crumb; it sets finishUntilLevel to 1 and
			// refreshes through onResume.
			allLink.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					ProductSubCategory.this.library.createCacheTable(ProductSubCategory.this.getApplicationContext());
					ProductSubCategory.this.library.saveEntry("finishUntilLevel", "1", "0");
					ProductSubCategory.this.library.closeDatabase();
					ProductSubCategory.this.onResume();
				}
			});
			allLink.setTextColor(Color.parseColor("#555555"));

			TextView link = ((TextView)breadCrumb.findViewById(R.id.breadCrumbValue));
			link.setText(backGroupParts[0]);
			link.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					ProductSubCategory.this.library.createCacheTable(ProductSubCategory.this.getApplicationContext());
					// The crumb at index i stores level - (segments - 1 - i): with level 4 and
					// three segments, the crumbs store 2, 3 and 4, so the last crumb names the
					// current level.
					ProductSubCategory.this.library.saveEntry("finishUntilLevel", String.valueOf(ProductSubCategory.this.level - (backParts.length - 1 - index)), "0");
					ProductSubCategory.this.library.closeDatabase();
					ProductSubCategory.this.onResume();
				}
			});
			link.setTextColor(Color.parseColor("#555555"));
			if (position == backParts.length) {
				ImageView pointerRight = (ImageView)breadCrumb.findViewById(R.id.breadCrumbPointer);
				pointerRight.setVisibility(View.INVISIBLE);
			}
			if (position > 0) {
				allLink.setVisibility(View.GONE);
			}
			
			container.addView(breadCrumb);
			if (position == backParts.length - 1) {
				Space extra = new Space(getApplicationContext());
				// dpToPx converts 10 dp to pixels for the spacer that follows the last crumb.
				int pixel = library.dpToPx(getApplicationContext(), 10);
				extra.setLayoutParams(new RelativeLayout.LayoutParams(pixel, RelativeLayout.LayoutParams.WRAP_CONTENT));
				container.addView(extra);
			}
			// The second segment's third field is an image path, shown as a banner at the top of
			// the list; its placeholder drawable is found by base name as for list rows.
			if (position == 1) {
				String[] resourceParts = library.splitString(backGroupParts[2], ".");
				String[] resourceParts2 = library.splitString(resourceParts[0], "/");
				BannerViewImage headerImage = new BannerViewImage(getApplicationContext(), backGroupParts[2], getResources().getIdentifier(resourceParts2[resourceParts2.length - 1], "drawable", getPackageName()));
				content.addView(headerImage);
				headerImage.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// go to parent level
						ProductSubCategory.this.library.createCacheTable(ProductSubCategory.this.getApplicationContext());
						ProductSubCategory.this.library.saveEntry("finishUntilLevel", String.valueOf(ProductSubCategory.this.level - 1), "0");
						ProductSubCategory.this.library.closeDatabase();
						ProductSubCategory.this.onResume();
					}
				});
			}
		}

		// The 500 ms delay lets layout run first, since getRight is 0 before then; the scroll then
		// moves to the right end so the newest crumb is visible.
		final HorizontalScrollView scrollView = ((HorizontalScrollView)findViewById(R.id.breadCrumbScrollWrap));
	    Handler handler = new Handler();
	    handler.postDelayed(new Runnable() {
	        public void run() {
	        	int scrollX = (int)(scrollView.getRight() );
	        	scrollView.smoothScrollTo( scrollX, 0);
	        }
	    }, 500L);
		
		// backGroupParts now holds the last segment. When its second field is '1', its fifth field
		// names a header icon drawable by the part before the first dot, and the separator is made
		// visible.
		if (backGroupParts.length > 1 && backGroupParts[1].equalsIgnoreCase("1")) {
			ImageView img = ((ImageView)findViewById(R.id.headerIcon));
			String[] resourceParts = library.splitString(backGroupParts[4], ".");
			int imgResourceLink = getResources().getIdentifier(resourceParts[0], "drawable", getPackageName());
			img.setImageDrawable(getResources().getDrawable(imgResourceLink));
			ImageView sep = ((ImageView)findViewById(R.id.headerIconSep));
			sep.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams sepParams = (LinearLayout.LayoutParams)sep.getLayoutParams();
			sep.setLayoutParams(sepParams);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)img.getLayoutParams();
			img.setLayoutParams(params);
			Resources r = getApplicationContext().getResources();
			float px = r.getDisplayMetrics().density;
			// The margins are 1 dp left and 5 dp right, converted with the display density; they
			// are set on the params object already attached to the view, so they apply at the next
			// layout pass.
			params.setMargins((int)(1*px), 0, (int)(5*px), 0);
		}
		
		header.setTag(backGroupValue);
		header.setOnClickListener(this);
		header.setPadding(0, library.dpToPx(getApplicationContext(), 10), 0, 0);

		progressOverlay = (FrameLayout)findViewById(R.id.callbackProgress);
		progressOverlay.setVisibility(View.GONE);
		// The empty listener makes the overlay consume taps, so views beneath it can't be clicked
		// while it shows.
		progressOverlay.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				return;
			}
		});
		
		dispatcher = new URLHTTPDispatcher();
		// URLs that already contain androidAppUrl are requested as given, and others are treated
		// as relative to baseUrl; the reply comes back through HTTPRequestCallback.
		if (requestUrl.contains(library.androidAppUrl)) {
			dispatcher.dispatch(ProductSubCategory.this, this.getApplicationContext(), requestUrl, false);
		} else {
			dispatcher.dispatch(ProductSubCategory.this, this.getApplicationContext(), library.baseUrl + requestUrl, false);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (busy) {
				postDispatcher = null;
				ProductSubCategory.this.finish();
				return true;
			} else {
				ProductSubCategory.this.finish();
				return true;
			}
		}
		return false;
	}
	
	@Override
	protected void onPause() {
		CookieSyncManager.getInstance().stopSync();
		super.onPause();
	}

	@Override
	protected void onResume() {
		CookieSyncManager.getInstance().startSync();
		// Click handlers call onResume directly, so the adapter is refreshed on each of those
		// calls as well.
		adapter.notifyDataSetChanged();
		super.onResume();
	}

	/**
	 * Returns the EXIF orientation tag as a string: '0' if the file can't be read, or null if the
	 * tag is absent. The ExifInterface is also kept in the exif field.
	 */
	public String readExifOrientation(String path) {
		String orientation="0";
	    try {
	        exif=new ExifInterface(path);
	        orientation=exif.getAttribute(ExifInterface.TAG_ORIENTATION);
	    }
	    catch (IOException ioe) {
	        ioe.printStackTrace();
	    }
	    return orientation;
	}
	
    /**
     * Sends every URL a WebView tries to load to an ACTION_VIEW intent through the activity field,
     * and returns true so the WebView itself does not load it.
     */
    private class wvClient extends WebViewClient {
    	ProductSubCategory activity;
    	
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	activity.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)));
            return true;
        }
    }
}
