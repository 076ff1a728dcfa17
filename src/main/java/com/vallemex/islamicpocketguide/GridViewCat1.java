/*
 * A GridView of category tiles that pages through server data. loadURL and reloadURL record
 * whether the next response should append to or replace the adapter, fire the loading listener,
 * and hand this view to a new URLHTTPDispatcher. HTTPRequestCallback takes a response string,
 * Base64-decodes it and splits it into a header (heading, subheading, next-page URL) and a list of
 * items. A scroll listener requests the stored next URL once the last tile is on screen, gated by
 * canLoadMore, which getView re-arms. Column count is derived from screen width in dp, and
 * onMeasure sizes the grid to the full height of its rows.
 */
package com.vallemex.islamicpocketguide;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.collection.LruCache;

public class GridViewCat1 extends GridView {
    private Context context;
	public DataListAdapter mAdapter;
    private OnGridViewURLLoadedEventListener loadedListener;
	private OnGridViewURLLoadingEventListener loadingListener;	
	/**
	 * Column count is the screen width in dp divided by this, so a 360dp-wide screen gives 3
	 * columns.
	 */
	private int columnWidthDp = 120;
	private CommonLibrary commonLibrary = new CommonLibrary();
	private URLHTTPDispatcher URLHTTPDispatcher;
    /**
     * Cleared when a scroll-triggered page request starts and set true again whenever getView
     * builds a tile, so one scroll burst issues at most one request.
     */
    private boolean canLoadMore = true;
    /**
     * nextURL comes from the third header field of the last response; lastURL keeps the same next
     * page from being requested twice.
     */
    private String lastURL = "", nextURL = "", newString = "";
    /**
     * True only for reloadURL, making the callback build a new adapter instead of appending to the
     * old one.
     */
    private boolean freshAdapter = false;
    private String fldHeading = "", fldSubheading = "";
    /**
     * Only read, never changed here, so opened screens always receive intentLevel 2.
     */
    private int fldLevel = 1;

    public GridViewCat1(Context context, AttributeSet attrs) {
        super(context, attrs);
		this.context = context;
		init();
	}
	
	private void init() 
	{
		// Animates tiles as they are added to the grid.
		LayoutTransition loadTransition = new LayoutTransition();
		setLayoutTransition(loadTransition);
		setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) 
			{

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) 
			{
		        // Example: firstVisibleItem 6 with 6 visible and 12 total gives 12, which meets
		        // totalItemCount, so the last tile is showing.
		        int lastInScreen = firstVisibleItem + visibleItemCount;

		        // Paging needs a next URL longer than one character, not containing "&cpage=0",
		        // and different from the one last requested.
		        if(lastInScreen >= totalItemCount && canLoadMore && nextURL.length()>1 && !nextURL.contains("&cpage=0") && !lastURL.equals(nextURL))
		        {
		        	// Clearing the gate before loading stops further onScroll calls from starting
		        	// more requests until a tile is built.
		        	canLoadMore = false;
		        	lastURL = nextURL;
		            if(nextURL.length()>1)loadURL(nextURL,true);
		        }
			}
		});
	}

	
	// HTTP Request callback event handler.
	protected void HTTPRequestCallback(String response, String token, String message) 
    {
		// Both URLs are cleared first, so an error response leaves no next page and paging stops.
		nextURL = "";
		lastURL = "";

		// The loaded listener fires before parsing, on error responses as well.
		if(loadedListener!= null)loadedListener.onLoaded();

        // "_ERROR_" marks a failed request; nothing else is changed in that case.
        if(!response.equals("_ERROR_") ){
            String sResponse = new String(Base64.decode(response, Base64.DEFAULT) ).trim();
            // The decoded text is the header, then "{;;;}", then the items; header fields are
            // separated by "{|||}".
            String sArr[] = commonLibrary.splitString(sResponse,"{;;;}");
            String sHeader[] = commonLibrary.splitString(sArr[0], "{|||}");
            fldHeading = sHeader[0]; fldSubheading = sHeader[1]; nextURL = sHeader[2];

            // check for data
            if(mAdapter!= null && !freshAdapter)
            {
                // Existing adapter and not a reload: the new page's items are added to the end.
                mAdapter.appendData(sArr[1]); // update adapter with new data
            }
            else
            {
                // First load or a reload: a new adapter replaces the old one, and the flag is
                // reset so later pages append.
                mAdapter = new DataListAdapter(sArr[1]);
                setAdapter(mAdapter);
                freshAdapter = false;
            }
        }
	}
	

	//==========================================================================
    // Load the grid data from the given URL
	//==========================================================================
	public void loadURL(String URL, boolean cacheMode){

        freshAdapter = false;
		if(loadingListener!= null)loadingListener.onLoading();
		// A new dispatcher is created for every request.
		URLHTTPDispatcher = new URLHTTPDispatcher();
		URLHTTPDispatcher.dispatch(this,context,URL,cacheMode);
	}

	//==========================================================================
    // Reload the grid data from the given URL, replacing the current adapter
    //==========================================================================
	public void reloadURL(String URL, boolean cacheMode){

        freshAdapter = true;
		if(loadingListener!= null)loadingListener.onLoading();
		URLHTTPDispatcher = new URLHTTPDispatcher();
		URLHTTPDispatcher.dispatch(this,context,URL,cacheMode);
	}

	//==========================================================================
	// Grid data loader definition
	//==========================================================================
	private class DataListAdapter extends BaseAdapter 
	{
		
		String mItems[]; // items string array
		String mData; // items raw data
        /**
         * maxMemory is in kilobytes; the cache gets one eighth of it, so a 256 MB heap gives
         * 262144 KB and a 32768 KB cache.
         */
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        /**
         * This limit is in kilobytes because sizeOf below reports kilobytes.
         */
        final int cacheSize = maxMemory / 8;
        private LruCache<String,Bitmap> bitmapCache;

        public DataListAdapter(String source) {
			mData = source; // set data
			// Items are separated by "{,,,}"; each item's fields by "{|||}".
			mItems = commonLibrary.splitString(source,"{,,,}"); // set items
            // initialize
            bitmapCache = new LruCache<String,Bitmap>(cacheSize)
            {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return sizeOfBitmap(key,value);
                }
                protected int sizeOfBitmap(String key, Bitmap value) {
                    // The cache size will be measured in kilobytes rather than number
                    // of items.
                    return value.getByteCount() / 1024;
                }
            };
		}

		/**
		 * Joins the new page's items after the current ones; mData then holds only the latest
		 * page's raw text.
		 */
		public void appendData(String source) 
		{
			// add new data

			mData = source;			
			String newItems[] = commonLibrary.splitString(source,"{,,,}");
			// The combined array has room for old items first, then new ones.
			String newDatas[] = new String[newItems.length + mItems.length]; // create new array with combined length
			
			// append
			System.arraycopy(mItems, 0, newDatas, 0, mItems.length);
			System.arraycopy(newItems, 0, newDatas, mItems.length, newItems.length);
            mItems = newDatas;
			notifyDataSetChanged(); // reload view
		}

        public void cacheBitmap(String imagesource, Bitmap image){
            // The first bitmap stored for a URL is kept; later ones for the same URL are ignored.
            if(getCachedBitmap(imagesource)==null){
                bitmapCache.put(imagesource,image);
            }
        }

        public Bitmap getCachedBitmap(String imagesource){
            return bitmapCache.get(imagesource);
        }

        @Override
        public int getCount() {
            return mItems.length;
        }

        @Override
        public Object getItem(int i) {
            // Items are not returned here; getView reads mItems directly.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }


        @Override
        public View getView(final int position, View reusableView, ViewGroup parentView ) {

            // create product view
            View productView = LayoutInflater.from(context).inflate(R.layout.grid_cat1_view_item, null);
			// split data
			final String column[] = commonLibrary.splitString(mItems[position],"{|||}");
			
			// get product image and add a on url loaded listener to cache up the bitmap image after download (if any)
			final NetImageView productImage = (NetImageView) productView.findViewById(R.id.productImage);
            final String url = column[2];			
			productImage.setOnURLLoadedEventListener(new NetImageView.OnURLLoadedEventListener() {
				
				@Override
				public void onURLLoaded() {
					// Stores the downloaded bitmap under its URL so later views of this tile use
					// the cache; this assumes the drawable is a BitmapDrawable.
					cacheBitmap(url,((BitmapDrawable) productImage.getDrawable()).getBitmap()); // cache it (if download is successful)
				}
			});
			
			final LinearLayout productBackground = (LinearLayout) productView.findViewById(R.id.productBackground);
			
			// assign listener
			final String source = column[4];
			productBackground.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // category links go to the product list, others to a subcategory grid
                    if(column[1].contains("cathzid2="))
                    {
                        Intent launch = new Intent(context.getApplicationContext(), ProductList.class);
                        launch.putExtra("intentLevel",fldLevel+1);
                        launch.putExtra("requestURL",column[1]);
                        // The back group is a one-item list in this class's own format: a fixed
                        // heading field, "0", then this tile's raw item.
                        launch.putExtra("backGroup","Kategori Produk{|||}0{,,,}" + mItems[position]);
                        // The flag lets startActivity work when the context is not an Activity.
                        launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(launch);
                    }else{
                        Intent launch = new Intent(context.getApplicationContext(), ProductSubCategory.class);
                        launch.putExtra("intentLevel",fldLevel+1);
                        launch.putExtra("requestURL",column[1]);
                        launch.putExtra("backGroup","Kategori Produk{|||}0{,,,}" + mItems[position]);
                        launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(launch);
                    }
                }
            });
			// load image
			try
			{
                Bitmap productBitmap = getCachedBitmap(url); // get cached bitmap (if any)
                int resId = 0;
                if(productBitmap != null)
                {
                    productImage.setImageBitmap(productBitmap); // set image to product image
                }
                else
                {
                    // getIdentifier returns 0 when there is no drawable named "iccat_" plus the
                    // suffix, and that id is passed as the placeholder.
                    resId = getResources().getIdentifier(
                            "iccat_" +source, "drawable", context.getPackageName());
                    productImage.loadWithPlaceholder(url,false,resId);
                }
			}
			catch(Exception e){
				// A failure while setting or loading the image hides the tile instead of crashing
				// the grid.
				productView.setVisibility(View.GONE);
			}
			// A tile was built, so scrolling may request the next page again.
			canLoadMore = true;
			return productView; // return product view
		}
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		// The first visible position is saved and restored so changing the column count keeps the
		// scroll place.
		int firstVisiblePosition = getFirstVisiblePosition();
		
		// update load more
		int numColumns = (int) (newConfig.screenWidthDp / columnWidthDp);
		setNumColumns(numColumns);
		setSelection(firstVisiblePosition);
		super.onConfigurationChanged(newConfig);
	}
	
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		// measure with the largest possible height so the whole grid is laid out
		int expandSpec = MeasureSpec.makeMeasureSpec(View.MEASURED_SIZE_MASK,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
		ViewGroup.LayoutParams params = getLayoutParams();
		int height = getMeasuredHeight();
		// The measured height is also written into the layout params so the parent lays out the
		// grid at that height.
		params.height = height;
	}
	
	 @Override
	 public void onWindowFocusChanged(boolean hasFocus) 
	 {
		float density = context.getResources().getDisplayMetrics().density;
		// Pixel width divided by density gives dp: 1080 pixels at density 3.0 is 360dp, which
		// gives 3 columns.
		float dpWidth = (context.getResources().getDisplayMetrics().widthPixels) / density;
		int numColumns = (int) (dpWidth / columnWidthDp);
		setNumColumns(numColumns);
		super.onWindowFocusChanged(hasFocus);
	 }

	 /**
	  * Only one listener is held; setting another replaces it.
	  */
	 public void setOnGridViewURLLoadedEventListener(OnGridViewURLLoadedEventListener listener) {
	        loadedListener = listener;
	}
	 
	 public void setOnGridViewURLLoadingEventListener(OnGridViewURLLoadingEventListener listener) {
	        loadingListener = listener;
	 }

	public interface OnGridViewURLLoadingEventListener
	{
		public void onLoading();
	}
	 
	
	public interface OnGridViewURLLoadedEventListener
	{
		public void onLoaded();
	}
	
}
