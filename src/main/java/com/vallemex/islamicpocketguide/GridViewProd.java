/*
 * Shows a server-provided product list as a grid, with paging that continues as the user scrolls.
 * Each load hands the URL to a URLHTTPDispatcher, and HTTPRequestCallback takes the Base64
 * response text. That text is split on "{;;;}" into a header and a body. The header holds title,
 * subtitle and next-page URL, separated by "{|||}". The body holds items separated by "{,,,}",
 * each with "{|||}"-separated fields. The canLoadMore, nextUrl and lastUrl fields are shared
 * between the scroll listener and the callback so each next page is requested once. The
 * replaceMode flag decides whether a response replaces the adapter or is appended to it.
 */
package com.vallemex.islamicpocketguide;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.LruCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GridViewProd extends GridView
{
	/**
	 * Fired at the start of HTTPRequestCallback, before the response is parsed or checked for
	 * errors.
	 */
	public interface OnGridViewURLLoadedEventListener
	{
		public void onLoaded();
	}
	
	public interface OnGridViewURLLoadingEventListener
	{
		public void onLoading();
	}
	
	/**
	 * Fired after a wishlist removal request finishes, whether or not the removal succeeded.
	 */
	public interface OnGridViewItemRemovedEventListener
	{
		public void onItemRemoved();
	}
	
	/**
	 * Keeps the parsed item strings and an in-memory bitmap cache keyed by image URL, so a rebound
	 * cell can skip the network.
	 */
	private class DataListAdapter extends BaseAdapter
	{
		/**
		 * The heap limit in kilobytes; the cache gets one eighth of it. For example, a 256 MB heap
		 * gives 262144 KB, so the cache holds 32768 KB.
		 */
		final int maxMemory = (int)(Runtime.getRuntime().maxMemory()/1024);
		final int cacheSize = maxMemory/8;
		private LruCache bitmapCache = new LruCache(cacheSize)
		{
			// Forwards to the typed overload so that entries are weighed in kilobytes; a bitmap
			// under 1 KB weighs 0.
			@Override
			protected int sizeOf(Object key, Object bitmap)
			{
				return sizeOf((String)key, (Bitmap)bitmap);
			}
			
		    protected int sizeOf(String key, Bitmap bitmap)
			{
		        // The cache size will be measured in kilobytes rather than
		        // number of items.
		        return bitmap.getByteCount() / 1024;
		    }
		};
		/**
		 * Holds only the most recent raw chunk, because append overwrites it.
		 */
		String rawData;
		String[] items;
		
		public DataListAdapter(String str)
		{
			rawData = str;
			items = lib.splitString(str, "{,,,}");
		}
		
		/**
		 * Concatenates the new page after the existing items, so 20 old items plus 10 new ones
		 * give 30. It then notifies the grid to redraw.
		 */
		public void append(String str)
		{
			rawData = str;
			String[] extendedItems = lib.splitString(str, "{,,,}");
			String[] endlessItems = new String[items.length + extendedItems.length];
			System.arraycopy(items, 0, endlessItems, 0, items.length);
			System.arraycopy(extendedItems, 0,	endlessItems, items.length, extendedItems.length);
			items = endlessItems;
			this.notifyDataSetChanged();
		}
		
		/**
		 * The first bitmap stored for a URL is kept, and later ones for the same URL are ignored.
		 */
		public void cacheBitmap(String url, Bitmap bitmap)
		{
			if(getCachedBitmap(url) == null)
				bitmapCache.put(url, bitmap);
		}
		
		public Bitmap getCachedBitmap(String url)
		{
			return (Bitmap)bitmapCache.get(url);
		}
		
		@Override
		public int getCount()
		{
			return items.length;
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		/**
		 * Field layout per item: [0] title HTML, [1] image URL, [2] detail URL, [3] first extra
		 * text, [4] second extra text when [3] is struck through, [5] promo HTML.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			LayoutInflater inflater = LayoutInflater.from(context);
			View v = inflater.inflate(layoutResId, null);
			final String[] fields = lib.splitString(items[position], "{|||}");
			
			if(wishlistMode)
			{
				ImageView wishlistRemover = (ImageView)v.findViewById(R.id.wishlistRemove);
				wishlistRemover.setVisibility(View.VISIBLE);
				wishlistRemover.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
							builder.setTitle(R.string.productDetail)
								   .setIcon(R.drawable.ic_launcher)
								   .setMessage("Hapus dari wishlist Anda?\n")
								   .setPositiveButton("Ya", new DialogInterface.OnClickListener()
								   {
									   @Override
									   public void onClick(DialogInterface dialog, int which)
									   {
										   // Asks the server to delete the entry identified by
										   // fields[2]. The decoded reply is "status|message".
										   InetTrigger t = new InetTrigger(context, lib.baseUrl + "bbappsa/?delwishprod=yes&view_detail=" + fields[2], true);
										   t.setOnURLLoadedListener(new InetTrigger.OnURLLoadedEventListener()
										   {
											   @Override
											   public void onURLLoaded(String result, String callerId, String originalURL)
											   {
												   if(!result.equals("_ERROR_"))
												   {
													   byte[] decodedRawData = Base64.decode(result, 0);
													   result = new String(decodedRawData);
													   String[] decoded = lib.splitString(result, "|");
													   // Status "1" removes the entry at the position
													   // captured when this cell was bound, rebuilds the
													   // array and redraws. Either way the server message
													   // is shown in a toast.
													   if(decoded[0].equals("1"))
													   {
														   List<String> list = new ArrayList<String>(Arrays.asList(items));
														   list.remove(position);
														   items = new String[list.size()];
														   items = list.toArray(items);
														   notifyDataSetChanged();
														   Toast.makeText(context, decoded[1], Toast.LENGTH_SHORT).show();
													   }
													   else
														   Toast.makeText(context, decoded[1], Toast.LENGTH_SHORT).show();
												   }
												   else
													   Toast.makeText(context, "Gagal menghapus produk dari wishlist.", Toast.LENGTH_SHORT).show();
												   // Runs for success, server refusal and network error
												   // alike.
												   if(removedListener != null)
													   removedListener.onItemRemoved();
											   }
										   });
										   t.load();
									   }
								   })
								   .setNegativeButton("Tidak", new DialogInterface.OnClickListener()
								   {
									   @Override
									   public void onClick(DialogInterface dialog, int which) {}
								   });
							builder.show();
					}
				});
			}
			
			final NetImageView valImage = (NetImageView)v.findViewById(R.id.iconMultipleCustom);
	        final ProgressBar progress = (ProgressBar)v.findViewById(R.id.progress);
	        
	        // Once the image arrives, the spinner is hidden and the bitmap is cached under its URL
	        // for later rebinding.
	        valImage.setOnURLLoadedEventListener(new NetImageView.OnURLLoadedEventListener()
			{
				@Override
				public void onURLLoaded()
				{
					progress.setVisibility(View.GONE);
					cacheBitmap(fields[1], ((BitmapDrawable)valImage.getDrawable()).getBitmap());
				}
			});

	        TextView valTitle = (TextView)v.findViewById(R.id.labelCustom);
       		TextView valExtra1 = (TextView)v.findViewById(R.id.labelCustomExtra1);
	        TextView valExtra2 = (TextView)v.findViewById(R.id.labelCustomExtra2);
	        TextView valPromo = (TextView)v.findViewById(R.id.labelPromo);
	        LinearLayout lo = (LinearLayout)v.findViewById(R.id.gvmBase);
	        
	        lo.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Opens the detail screen one level deeper. It passes the chain of item
					// strings so far, extended with this item's raw string joined by "{,,,}".
					Intent i = new Intent(context.getApplicationContext(), ProductDetail.class);
					i.putExtra("intentLevel", intentLevel + 1);
					i.putExtra("requestURL", fields[2]);
					i.putExtra("backGroup", backGroup + "{,,,}" + items[position]);
					context.startActivity(i);
				}
			});
	        
	        // Any missing field, such as fields[3] or fields[4], throws here and the whole cell is
	        // hidden instead of shown half-filled.
	        try
	        {
	        	Bitmap cache = getCachedBitmap(fields[1]);
	        	if(cache != null)
	        	{
	        		valImage.setImageBitmap(cache);
	        		progress.setVisibility(View.GONE);
	        	}
	        	else
	        		valImage.loadUrl(fields[1], false);
		        valTitle.setText(Html.fromHtml(fields[0]));
		        String detailExtra = fields[3];
		        // A value of "0" hides the first extra label. The else branch below hides it for
		        // every value without the strike prefix anyway.
		        if(detailExtra.trim().equals("0"))
		        	valExtra1.setVisibility(View.GONE);
		        // "{strike}" is 8 characters long, so substring(8) strips it. For example,
		        // "{strike}50.000" shows "50.000" struck through, and fields[4] goes into the
		        // second label.
		        if(detailExtra.startsWith("{strike}"))
		        {
		        	valExtra1.setText(Html.fromHtml(detailExtra.substring(8)));
		        	valExtra1.setPaintFlags(valExtra1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		        	valExtra2.setText(Html.fromHtml(fields[4]));
		        }
		        else
		        {
		        	valExtra1.setVisibility(View.GONE);
		        	valExtra2.setText(Html.fromHtml(fields[3]));
		        }
		        // An inner try means a missing fields[5] hides only the promo label, not the whole
		        // cell.
		        try
		        {
			        String detailPromo = fields[5];
			        if(detailPromo.trim().length()>1)
			        	valPromo.setText(Html.fromHtml(detailPromo));
			        else
			        	valPromo.setVisibility(View.GONE);
		        }
		        catch(Exception e)
		        {
		        	valPromo.setVisibility(View.GONE);
		        }
	        }
	        catch(Exception e)
	        {
	        	v.setVisibility(View.GONE);
	        }
	        
			return v;
		}
	}
	
	private Context context;
	/**
	 * Public so callers can reach the adapter directly. It stays null until the first successful
	 * response.
	 */
	public DataListAdapter adapter;
	// layout resource inflated for each grid item
	private int layoutResId = R.layout.grid_prod_item;
	/**
	 * Column width in dp. A value of -1 means one column spanning the screen width.
	 */
	private int columnWidthDp = 150;
	private CommonLibrary lib = new CommonLibrary();
	private URLHTTPDispatcher dispatcher;
	private OnGridViewURLLoadedEventListener loadedListener;
	private OnGridViewURLLoadingEventListener loadingListener;
	private OnGridViewItemRemovedEventListener removedListener;
	/**
	 * Cleared when the scroll listener starts a next-page request, and set again when a page with
	 * a valid header arrives.
	 */
	private boolean canLoadMore = true;
	private boolean reloadFlag = false;
	private boolean wishlistMode = false;
	private String currentUrl = "";
	/**
	 * The next-page URL last requested by scrolling, which blocks a second request for the same
	 * page.
	 */
	private String lastUrl = "";
	private String requestUrl = "";
	private String backGroup = "";
	/**
	 * When true, the next successful response replaces the adapter instead of appending to it.
	 */
	private boolean replaceMode = false;
	private String title = "";
	private String subtitle = "";
	private String nextUrl = "";
	/**
	 * Depth passed on to ProductDetail, incremented by one per level.
	 */
	private int intentLevel = 1;
	
	public GridViewProd(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		
		initColumns();
	}
	
	/**
	 * Installs the paging scroll listener and sets the column width. reload and refresh call it
	 * again after changing columnWidthDp.
	 */
	private void initColumns() 
	{
		this.setOnScrollListener(new OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {}
		    @Override
		    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
		    {
		    	// Loads more once the last item is visible. For example, first 12 plus 8 visible
		    	// is at least the total of 20. The next URL must be longer than one character,
		    	// must not contain "&cpage=0", and must differ from the last one requested.
		    	if(firstVisibleItem+visibleItemCount>=totalItemCount && canLoadMore)
		    		if(nextUrl.length()>1 && !nextUrl.contains("&cpage=0") && !lastUrl.equals(nextUrl))
		    		{
		    			canLoadMore = false;
		    			lastUrl = nextUrl;
		    			loadUrl(nextUrl, true);
		    		}
		    }
		});
		
		float scale = context.getResources().getDisplayMetrics().density;
		// Screen width in dp. For example, 1080 px at density 3.0 gives 360 dp. A 150 dp column
		// becomes 450 px, while -1 uses the full width.
		float actualDp = (float)context.getResources().getDisplayMetrics().widthPixels / (float)scale;
		
		if(columnWidthDp == -1)
			setColumnWidth((int)(actualDp * scale));
		else
			setColumnWidth((int)(columnWidthDp * scale));
	}

	/**
	 * nextUrl and lastUrl are cleared first, so after an error or a reply without a header,
	 * scrolling requests nothing until a valid page sets nextUrl again.
	 */
	protected void HTTPRequestCallback(String result, String callerId, String originatedURL)
	{
		nextUrl = "";
		lastUrl = "";
		if(loadedListener != null)
			loadedListener.onLoaded();
		if(!result.equals("_ERROR_"))
		{
			byte[] decodedRawData = Base64.decode(result, 0);
			result = new String(decodedRawData);
			// Wishlist mode turns on for a "?listwshid=" URL and is not turned off anywhere in
			// this class.
			if(originatedURL.contains("?listwshid="))
				wishlistMode = true;
			// Both branches parse the reply the same way: a header before "{;;;}" and items after
			// it.
			if(originatedURL.contains("searchprodz"))
			{
				String[] extendedResult = lib.splitString(result, "{;;;}");
				if(extendedResult.length>1)
				{
					String[] details = lib.splitString(extendedResult[0], "{|||}");
					title = details[0];
					subtitle = details[1];
					this.nextUrl = details[2];
					requestUrl = originatedURL;
					canLoadMore = true;
					// The first page, or a load started with replaceMode, builds a new adapter.
					// Scrolled pages are appended instead.
					if(adapter == null || replaceMode)
					{
						adapter = new DataListAdapter(extendedResult[1]);
						this.setAdapter(adapter);
						replaceMode = false;
					}
					else
						adapter.append(extendedResult[1]);
					// Recomputes the column count for the current screen width after new data is
					// set.
					onWindowFocusChanged(true);
				}
				else
				{
					// A reply without "{;;;}" is treated as an error. Its text up to the first "|"
					// is shown.
					String[] errors = lib.splitString(extendedResult[0], "|");
					Toast.makeText(context, errors[0], Toast.LENGTH_LONG).show();
				}
			}
			else
			{
				String[] extendedResult = lib.splitString(result, "{;;;}");
				if(extendedResult.length>1)
				{
					String[] details = lib.splitString(extendedResult[0], "{|||}");
					title = details[0];
					subtitle = details[1];
					this.nextUrl = details[2];
					requestUrl = originatedURL;
					canLoadMore = true;
					if(adapter == null || replaceMode)
					{
						adapter = new DataListAdapter(extendedResult[1]);
						this.setAdapter(adapter);
						replaceMode = false;
					}
					else
						adapter.append(extendedResult[1]);
					onWindowFocusChanged(true);
				}
				else
				{
					String[] errors = lib.splitString(extendedResult[0], "|");
					Toast.makeText(context, errors[0], Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	
	/**
	 * Used for scrolled pages. Clearing replaceMode makes the response append to the current
	 * items.
	 */
	public void loadUrl(String url, boolean forceReload)
	{
		if(loadingListener != null)
			loadingListener.onLoading();
		replaceMode = false;
		dispatcher = new URLHTTPDispatcher();
		dispatcher.dispatch(this, context, url, forceReload);
	}
	
	/**
	 * Replaces the current items and remembers the URL and back group so refresh can repeat this
	 * load.
	 */
	public void loadUrlWithBackGroup(String url, int intentLevel, String origBackGround, boolean forceReload)
	{
		if(loadingListener != null)
			loadingListener.onLoading();
		replaceMode = true;
		currentUrl = url;
		this.intentLevel = intentLevel;
		backGroup = origBackGround;
		dispatcher = new URLHTTPDispatcher();
		dispatcher.dispatch(this, context, url, forceReload);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// The first visible item is restored after the column change. For example, 600 dp divided
		// by 150 gives 4 columns.
		int pos = getFirstVisiblePosition();
		float scale = context.getResources().getDisplayMetrics().density;
		if(columnWidthDp == -1)
		{
			setNumColumns(1);
			setColumnWidth((int) (newConfig.screenWidthDp * scale));
		}
		else
			setNumColumns((int)(newConfig.screenWidthDp/columnWidthDp));
		setSelection(pos);
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) 
	{
		float scale = context.getResources().getDisplayMetrics().density;
		float actualDp = (float)context.getResources().getDisplayMetrics().widthPixels / (float)scale; 
		// Integer division drops the remainder, so 360 dp divided by 150 gives 2 columns.
		setNumColumns(columnWidthDp == -1 ? 1 : (int)(actualDp/columnWidthDp));
		super.onWindowFocusChanged(hasFocus);
	}
	
	public void setOnGridViewURLLoadedEventListener(OnGridViewURLLoadedEventListener listener)
	{
		loadedListener = listener;
	}
	
	public void setOnGridViewURLLoadingEventListener(OnGridViewURLLoadingEventListener listener)
	{
		loadingListener = listener;
	}
	
	public void setOnGridViewItemRemovedEventListener(OnGridViewItemRemovedEventListener listener)
	{
		removedListener = listener;
	}
	
	/**
	 * Like loadUrlWithBackGroup, but it also switches the item layout and column width and then
	 * reapplies the column setup.
	 */
	public void reload(String url, int intentLevel, String origBackGround, boolean forceReload, int layoutResId, int columnWidthDp)
	{
		if(loadingListener != null)
			loadingListener.onLoading();
		replaceMode = true;
		currentUrl = url;
		this.intentLevel = intentLevel;
		backGroup = origBackGround;
		this.layoutResId = layoutResId;
		this.columnWidthDp = columnWidthDp;
		dispatcher = new URLHTTPDispatcher();
		dispatcher.dispatch(this, context, url, forceReload);
		initColumns();
	}
	
	/**
	 * Replaces the items without touching backGroup, so an earlier back group stays in place.
	 */
	public void loadPage(String url, int intentLevel, boolean forceReload)
	{
		if(loadingListener != null)
			loadingListener.onLoading();
		replaceMode = true;
		currentUrl = url;
		this.intentLevel = intentLevel;
		dispatcher = new URLHTTPDispatcher();
		dispatcher.dispatch(this, context, url, forceReload);
	}
	
	/**
	 * Applies a new layout and column width, then repeats the last load in whichever form has a
	 * back group. If adapter is still null, the exception is caught and nothing is reloaded.
	 */
	public void refresh(int layoutResId, int columnWidthDp) 
	{
		try
		{
			adapter.notifyDataSetChanged();
			this.layoutResId = layoutResId;
			this.columnWidthDp = columnWidthDp;
			initColumns();
			if(!backGroup.equals(""))
				loadUrlWithBackGroup(currentUrl, intentLevel, backGroup, reloadFlag);
			else
				loadPage(currentUrl, intentLevel, reloadFlag);
		}
		catch(Exception e)
		{
			
		}
	}
}
