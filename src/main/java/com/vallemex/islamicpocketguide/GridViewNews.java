/*
 * A GridView that loads pages of delimited, Base64-encoded records and shows each record as a cell
 * with an image, a title and a summary. The load methods pass this view and a URL to
 * URLHTTPDispatcher, and HTTPRequestCallback takes the response text, decodes it and reads a
 * header holding a title, a subtitle and the next page URL. It then replaces or extends the item
 * list in the inner adapter. Scrolling to the end requests the stored next URL, and the
 * canLoadMore and lastUrl fields keep the same page from being requested twice. The column count
 * and cell size come from the screen width in dp divided by itemWidth, and are recomputed on
 * construction, on layout changes, on rotation and on focus changes.
 */
package com.vallemex.islamicpocketguide;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.LruCache;

public class GridViewNews extends GridView {
	
	private Context context;
	private int itemLayoutId=R.layout.gridviewitemlayout;
	/**
	 * Target cell width in dp; -1 switches to a single full-width column whose height is the
	 * screen's horizontal dpi.
	 */
	private int itemWidth=175;
	
	private int numColumns=2;
	/**
	 * Replaced by a new adapter when resetAdapter is set, otherwise extended by appendData on each
	 * successful page.
	 */
	public DataListAdapter adapter;
	private CommonLibrary library=new CommonLibrary();
	/**
	 * Cleared when a scroll-triggered page request starts and set again only after a page parses,
	 * so repeated onScroll calls during a load do nothing.
	 */
	private boolean canLoadMore=true;
	private boolean reloadFlag=false;
	private boolean deletable=false;
	
	//reload support
	public String baseUrl="";
	/**
	 * URL of the page request in progress; it is compared against nextUrl so the same page is not
	 * dispatched twice, and it is emptied when a response arrives.
	 */
	private String lastUrl="";
	private String requestUrl="";
	private String group="";
	/**
	 * Set by loadWithGroup, loadWithLayout and loadPlain so the next good response replaces the
	 * items; loadUrl clears it so paged results are appended.
	 */
	private boolean resetAdapter=false;
	//end of reload support
	private int itemHeight=0;
	private String title="";
	private String subtitle="";
	private String nextUrl="";
	
	/**
	 * Passed on as level+2 in the "intentLevel" extra when a cell opens NewsDetail.
	 */
	private int level=1;
	private String lastNewsId="0";
	
	private OnGridViewURLLoadingEventListener loadingListener;
	private OnGridViewURLLoadedEventListener loadedListener;
	private OnGridViewItemRemovedEventListener itemRemovedListener;
	private URLHTTPDispatcher dispatcher;
	public GridViewNews(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.context=context;
		
		//Column and width adjustments
		configureColumns();
		
	}
	private void configureColumns(){
		this.setOnScrollListener(new AbsListView.OnScrollListener() {
		    @Override
		    public void onScrollStateChanged(AbsListView view, int scrollState) {
		    }
		    
		    @Override
		    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		        if((firstVisibleItem + visibleItemCount >= totalItemCount)) {
		        	// Paging continues only while the server supplies a next URL longer than one
		        	// character that does not carry "&cpage=0".
		        	if(canLoadMore==true &&nextUrl.length()>1 && !nextUrl.contains("&cpage=0")){
		        		if(!lastUrl.equals(nextUrl)){
		        			// The flag and lastUrl are updated before dispatching, so scroll
		        			// events that arrive while the request runs cannot start it a second
		        			// time.
		        			canLoadMore=false;
		        			lastUrl=nextUrl;
		        			loadUrl(nextUrl,true);
		        		}
		        	}
		        }
		    }
		});
		// Example: 1080 px wide at density 3 gives 360 dp, and 360/175 truncates to 2 columns.
		// With xdpi 420, each column is 420/2 = 210 px wide and itemHeight is also 210. Only the
		// numColumns field is set here; the grid's own column count is applied in
		// onWindowFocusChanged and onConfigurationChanged.
		float scale = context.getResources().getDisplayMetrics().density;
	    float screenWidthDp=((float) context.getResources().getDisplayMetrics().widthPixels/(float)scale);
		if(itemWidth==-1){
			int p=(int)(screenWidthDp*scale);
			this.setColumnWidth(p);
			int yp=(int)((float)getResources().getDisplayMetrics().xdpi);
			this.numColumns=1;
			this.itemHeight=yp;
		}else{
			this.numColumns=(int)(screenWidthDp/itemWidth);
			int w=(int)(getResources().getDisplayMetrics().xdpi/(float)this.numColumns);
			this.setColumnWidth(w);
			this.itemHeight=w;
		}
	}
	/**
	 * Empties nextUrl and lastUrl first, so a failed or unparsed response leaves no next page. The
	 * loaded listener fires before any parsing, including on the "_ERROR_" marker.
	 */
	protected void HTTPRequestCallback(String results,String title,String restUrl){
		try{
			this.nextUrl="";
			lastUrl="";
			if (this.loadedListener != null) {
				this.loadedListener.onLoaded();
			}
			if(results.equals("_ERROR_")){return;}
			results=new String(Base64.decode(results, Base64.DEFAULT));
			//filter and split
			if(restUrl.contains("?listwshid=")){
				this.deletable=true;
			}
			if(restUrl.contains("myprof=")){
				this.deletable=true;
			}
			// Search payload: a header and the items are separated by "{;;;}", and the header
			// holds title, subtitle and next URL separated by "{|||}". When there is no "{;;;}",
			// the text before the first "|" is shown as a toast.
			if(restUrl.contains("searchprodz")){
				String[] splits=this.library.split(results,"{;;;}");
				String[] metas;
				//meta counting
				if(splits.length>1){
					metas=this.library.split(splits[0],"{|||}");
					this.title=metas[0];
					this.subtitle=metas[1];
					this.nextUrl=metas[2];
					this.requestUrl=restUrl;
					this.canLoadMore=true;
					if(this.adapter!=null && !this.resetAdapter){
						this.adapter.appendData(splits[1]);
					}else{
						this.setAdapter(this.adapter = new DataListAdapter(splits[1]));
						this.resetAdapter=false;
					}
					this.onWindowFocusChanged(true);
				}else{
					metas=this.library.split(splits[0],"|");
					Toast.makeText(this.context, metas[0], Toast.LENGTH_LONG).show();
				}
			}else{
				// Detail-picture payload has no "{;;;}" separator. Its first three "{|||}" fields
				// become the title, subtitle and next URL, and the whole payload is also handed to
				// the adapter as item data.
				if(restUrl.contains("viewdetpic")){
					String[] metas=library.split(results,"{|||}");
					if(metas.length>1){
						metas=this.library.split(results,"{|||}");
						this.title=metas[0];
						this.subtitle=metas[1];
						this.nextUrl=metas[2];
						this.requestUrl=restUrl;
						this.canLoadMore=true;
						if(this.adapter!=null && !this.resetAdapter){
							this.adapter.appendData(results);
						}else{
							this.setAdapter(this.adapter = new DataListAdapter(results));
							this.resetAdapter=false;
						}
						this.onWindowFocusChanged(true);
					}else{
						metas=this.library.split(metas[0],"|");
						Toast.makeText(this.context, metas[0], Toast.LENGTH_LONG).show();
					}
				}else{
					String[] metas;
					String[] splits=this.library.split(results,"{;;;}");
					if(splits.length>1){
						metas=this.library.split(splits[0],"{|||}");
						this.title=metas[0];
						this.subtitle=metas[1];
						this.nextUrl=metas[2];
						
						//remember the highest news id seen so far
						this.library.openStorage(this.getContext());
						// The number after "&l=" in the next URL is compared with the stored
						// "LastIdNews". For example, "...&l=120" against a stored "95" writes
						// "120". An empty or "_NULL_" value counts as 0, and parse failures are
						// only logged, so closeStorage still runs.
						String[] getNewsNumbers=this.library.split(this.nextUrl, "&l=");
						try{
							this.lastNewsId=this.library.readStorage("LastIdNews").value;
							int newIdInt=Integer.parseInt(getNewsNumbers[1].trim());
							if(this.lastNewsId.trim().equals("")||this.lastNewsId.trim().equals("_NULL_")){
								this.lastNewsId="0";
							}
							if(newIdInt>Integer.parseInt(this.lastNewsId.trim())){
								String vallue=""+newIdInt;
								library.writeStorage("LastIdNews",vallue,"0");
							}
						}catch(Exception e){
							Log.e("GRIDVIEWERR 0001 news",e.getLocalizedMessage());
							Log.e("GRIDVIEWERR 0001 news line"," line : "+e.getStackTrace()[0].getLineNumber());
						}
						//closing storage
						library.closeStorage();
						//end of update and check
						this.requestUrl=restUrl;
						this.canLoadMore=true;
						if(this.adapter!=null && !this.resetAdapter){
							this.adapter.appendData(splits[1]);
						}else{
							this.setAdapter(this.adapter = new DataListAdapter(splits[1]));
							this.resetAdapter=false;
						}
						// Recomputes the column count now that cells exist.
						this.onWindowFocusChanged(true);
					}else{
						metas=this.library.split(splits[0],"|");
						Toast.makeText(this.context, metas[0], Toast.LENGTH_LONG).show();
					}
				}
			}
		}catch(Exception e){
			Log.e("grid view news HTTPCALLBACKERROR_3",e.getLocalizedMessage());
			Log.e("grid view news HTTPCALLBACKERROR_3 33331 line"," line : "+e.getStackTrace()[0].getLineNumber());
		}
	}
	/**
	 * Used by scroll paging. It appends to the current items and leaves baseUrl unchanged, so
	 * refresh still reloads from the first page.
	 */
	public void loadUrl(String url,boolean force){
		if (this.loadingListener != null) {
			this.loadingListener.onLoading();
		}
		this.resetAdapter=false;
		this.dispatcher=new URLHTTPDispatcher();
		this.dispatcher.dispatch(this, this.context, url,force);
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig){
		// The first visible position is saved here and restored after the column count changes, so
		// rotation keeps the user's place.
		int li=this.getFirstVisiblePosition();
		float scale = this.context.getResources().getDisplayMetrics().density;
        float screenWidthDp=((float) context.getResources().getDisplayMetrics().widthPixels/(float)scale);
		if(itemWidth==-1){
			this.setNumColumns(1);
			this.setColumnWidth((int)(newConfig.screenWidthDp*scale));
			int yp=(int)((float)getResources().getDisplayMetrics().xdpi);
			this.numColumns=1;
			this.itemHeight=yp;
		}else{
			// The grid's column count uses the new configuration's width, while the numColumns
			// field and the column width use the current display metrics.
			this.setNumColumns(newConfig.screenWidthDp/this.itemWidth);
			this.numColumns=(int)(screenWidthDp/itemWidth);
			int w=(int)(getResources().getDisplayMetrics().xdpi/(float)this.numColumns);
			this.setColumnWidth(w);
			this.itemHeight=w;
		}
		this.setSelection(li);
		super.onConfigurationChanged(newConfig);
	}
	@Override
	public void onWindowFocusChanged(boolean rects){
		float scale = this.context.getResources().getDisplayMetrics().density;
        float screenWidthDp=((float) context.getResources().getDisplayMetrics().widthPixels/(float)scale);
		if(itemWidth==-1){
			this.setNumColumns(1);
		}else{
			this.setNumColumns((int)(screenWidthDp/itemWidth));
		}
		super.onWindowFocusChanged(rects);
	}
	/**
	 * The group string is stored so item taps can pass it on, followed by the item's own group
	 * field, in the "backGroup" extra.
	 */
	public void loadWithGroup(String restUrl,int level,String groups,boolean force){
		if (this.loadingListener != null) {
			this.loadingListener.onLoading();
		}
		this.resetAdapter=true;
		this.baseUrl=restUrl;
		this.level=level;
		this.group=groups;
		this.dispatcher=new URLHTTPDispatcher();
		this.dispatcher.dispatch(this, this.context, restUrl,force);
	}
	/**
	 * configureColumns runs after the dispatch call, so the new itemWidth and layout apply to
	 * cells built from this response.
	 */
	public void loadWithLayout(String restUrl,int level,String groups,boolean force,int itemLayoutId,int itemWidth){
		if (this.loadingListener != null) {
			this.loadingListener.onLoading();
		}
		this.resetAdapter=true;
		this.baseUrl=restUrl;
		this.level=level;
		this.group=groups;
		this.itemLayoutId=itemLayoutId;
		this.itemWidth=itemWidth;
		this.dispatcher=new URLHTTPDispatcher();
		this.dispatcher.dispatch(this, this.context, restUrl,force);
		this.configureColumns();
	}
	/**
	 * Leaves group unchanged, so a group set by an earlier call is still sent with item taps.
	 */
	public void loadPlain(String restUrl,int level,boolean force){
		if (this.loadingListener != null) {
			this.loadingListener.onLoading();
		}
		this.resetAdapter=true;
		this.baseUrl=restUrl;
		this.level=level;
		this.dispatcher=new URLHTTPDispatcher();
		this.dispatcher.dispatch(this, this.context, restUrl,force);
	}
	public void setOnGridViewItemRemovedEventListener(OnGridViewItemRemovedEventListener listener){
		this.itemRemovedListener=listener;
	}
	public void setOnGridViewURLLoadedEventListener(OnGridViewURLLoadedEventListener listener) {
		this.loadedListener=listener;
	}
	public void setOnGridViewURLLoadingEventListener(OnGridViewURLLoadingEventListener listener) {
		this.loadingListener = listener;
	}
	
	/**
	 * Holds the raw records split on "{,,,}", and getView splits each record into fields on
	 * "{|||}". Bitmaps are cached per image field so cells that are rebuilt skip reloading.
	 */
	private class DataListAdapter extends BaseAdapter {
		/**
		 * Cache capacity is one eighth of the maximum heap in KB, and sizeOf reports KB to match.
		 * A 256 MB heap gives 262144 KB, so the cache holds 32768 KB.
		 */
		final int maxCacheKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
		final int cacheSizeKb = maxCacheKb / 8;
		String[] items;
		String rawData;
		private LruCache bitmapCache = new LruCache(cacheSizeKb) {
			@Override
			protected int sizeOf(Object key, Object value) {
				return bitmapSizeKb((String) key, (Bitmap) value);
			}
	        protected int bitmapSizeKb(String key, Bitmap bitmap) {
	        	return bitmap.getByteCount() / 1024;
	        }
		};
		public DataListAdapter(String str) {
			rawData=str;
			items = library.split(str,"{,,,}");
		}
		/**
		 * The new records are joined after the existing ones. For example, 10 held plus 6 new
		 * gives an array of 16, and the grid is then notified.
		 */
		public void appendData(String str){
			rawData=str;
			//append items
			String[] items;
			String[] temp = library.split(str,"{,,,}");
			items=new String[this.items.length+temp.length];
			System.arraycopy(this.items, 0, items, 0, this.items.length);
			System.arraycopy(temp, 0, items, this.items.length, temp.length);
			this.items = items;
			this.notifyDataSetChanged();
		}
		/**
		 * The first bitmap stored for an id is kept, and later ones with the same id are ignored.
		 */
		public void addBitmapToCache(String picId,Bitmap bm) {
			if (getBitmapFromCache(picId) == null) {
				this.bitmapCache.put(picId, bm);
			}
		}
		public Bitmap getBitmapFromCache(String picId) {
			return (Bitmap) this.bitmapCache.get(picId);
		}
		@Override
		public int getCount() {
			return this.items.length;
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view is inflated on every call, so each cell's listeners capture this
			// position's own fields. Fields used: 1 image source and cache key, 2 summary and
			// delete id, 3 detail path, 4 title, 6 group, 8 type.
			final View view = LayoutInflater.from(GridViewNews.this.context).inflate(GridViewNews.this.itemLayoutId,null);
			String[] fields = library.split(this.items[position], "{|||}");
			if(deletable){
				ImageView itemImageView = (ImageView) view.findViewById(R.id.deleteItem);
				itemImageView.setVisibility(View.VISIBLE);
				itemImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(GridViewNews.this.context);
						alertDialogBuilder.setTitle(R.string.app_name)
						.setIcon(R.drawable.app_icon_512)
						.setMessage("Hapus ?\n")
						.setPositiveButton("Ya",
					    		new DialogInterface.OnClickListener() {
					        	@Override
								public void onClick(DialogInterface dialog,int id) {
					        		// The delete request sends field 2 as picid and field 8 as
					        		// typeFg.
					        		String inetstring=library.serverUrl+"bbappsa/?delpic=yes&picid="+fields[2]+"&typeFg="+fields[8];
					        		InetTrigger inetTrigger=new InetTrigger(context,inetstring,true);
					        		inetTrigger.setOnURLLoadedListener(new InetTrigger.OnURLLoadedEventListener(){
					        			@Override
					        			public void onURLLoaded(String output,String strURL,String filePath) {
					        				// A non-error reply is Base64-decoded and split on
					        				// "|", and its second part is shown whatever the
					        				// status in the third part. The removed listener fires
					        				// after both success and error.
					        				if(!output.equals("_ERROR_")){
												String convertIt=new String(Base64.decode(output, Base64.DEFAULT));
												String metas[]=library.split(convertIt, "|");
												if(metas[2].trim().equals("1")){
													Toast.makeText(context, metas[1], Toast.LENGTH_SHORT).show();
												}else{
													Toast.makeText(context, metas[1], Toast.LENGTH_SHORT).show();
												}
					        				}else{
					        					Toast.makeText(context, "Gagal menghapus.", Toast.LENGTH_SHORT).show();
					        				}
					        				if(GridViewNews.this.itemRemovedListener!=null){
					    						GridViewNews.this.itemRemovedListener.onItemRemoved();
					    					}
					        				
					        			}
					        		});
					        		inetTrigger.load();
					        	}
					        }
					    ).setNegativeButton("Tidak",new DialogInterface.OnClickListener() {
				          @Override
				          public void onClick(DialogInterface dialog, int id) {
				            }
					    }
					    );
					    AlertDialog alertDialog = alertDialogBuilder.create();
					    alertDialog.show();
					}
				});
			}
			try {
				final NetImageView imgView = (NetImageView) view.findViewById(R.id.item_image);
				final ProgressBar loadingMark=(ProgressBar) view.findViewById(R.id.loadingMark);
				//set layout spec
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
				view.setLayoutParams(new GridView.LayoutParams(params));
				imgView.setOnURLLoadedEventListener(new NetImageView.OnURLLoadedEventListener() {
					@Override
                    public void onURLLoaded() {
						loadingMark.setVisibility(ProgressBar.GONE);
	                	// Once the network image is shown, its bitmap is cached under field 1 for
	                	// later rebuilds of this cell.
	                	Bitmap bitmap = ((BitmapDrawable) imgView.getDrawable()).getBitmap();
	                    addBitmapToCache(fields[1],bitmap);
                    }
                });
				TextView titleView = (TextView) view.findViewById(R.id.item_title);
				titleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try{
							Intent pageContent=new Intent(GridViewNews.this.context.getApplicationContext(),NewsDetail.class);
				            pageContent.putExtra("requestURL", library.serverUrl + fields[3]);
				            pageContent.putExtra("intentLevel",GridViewNews.this.level+2);
				            pageContent.putExtra("backGroup", GridViewNews.this.group+","+fields[6]);
				            context.startActivity(pageContent);
						}catch(Exception e){
							Log.e("GRIDVIEWENEWS 555",e.getLocalizedMessage());
							Log.e("GRIDVIEWENEWS 555 line"," line : "+e.getStackTrace()[0].getLineNumber());
						}
					}
				});
				TextView summaryView = (TextView) view.findViewById(R.id.item_subtitle);
				LinearLayout listItem = (LinearLayout) view.findViewById(R.id.item_linear_root);
				float scale = context.getResources().getDisplayMetrics().density;
			    // itemHeight is scaled by density; for example, 210 at density 3 makes the image
			    // 630 px tall.
			    imgView.getLayoutParams().height = (int) (itemHeight*scale);
			    imgView.requestLayout();
			    listItem.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						
					}
				});
				Bitmap bm = null;
				try{
					bm = getBitmapFromCache(fields[1]);
					if(GridViewNews.this.itemWidth==-1){
						imgView.setSizePercent(100f,100f);
					}
					if(bm!=null){
						imgView.setImageBitmap(bm);
		            	loadingMark.setVisibility(ProgressBar.GONE);
					}else{
						// A "." in the image field means the item has no picture, so the image
						// view is hidden.
						if(fields[1].trim().equals(".")){
							imgView.setVisibility(ImageView.GONE);
						}else{
							imgView.loadImage(fields[1],false);
						}
					}
					titleView.setText(Html.fromHtml(fields[4]));
					// A "." in the summary field hides the summary line.
					if(fields[2].trim().equals(".")){
						summaryView.setVisibility(TextView.GONE);
					}else{
						summaryView.setText(Html.fromHtml(fields[2]));
						summaryView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try{
									Intent pageContent=new Intent(GridViewNews.this.context.getApplicationContext(),NewsDetail.class);
						            pageContent.putExtra("requestURL", library.serverUrl + fields[3]);
						            pageContent.putExtra("intentLevel",GridViewNews.this.level+2);
						            pageContent.putExtra("backGroup", GridViewNews.this.group+","+fields[6]);
						            context.startActivity(pageContent);
								}catch(Exception e){
									Log.e("GRIDVIEWENEWS 555",e.getLocalizedMessage());
									Log.e("GRIDVIEWENEWS 555 line"," line : "+e.getStackTrace()[0].getLineNumber());
								}
							}
						});
					}
					imgView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try{
								Intent pageContent=new Intent(GridViewNews.this.context.getApplicationContext(),NewsDetail.class);
					            pageContent.putExtra("requestURL", library.serverUrl + fields[3]);
					            pageContent.putExtra("intentLevel",GridViewNews.this.level+2);
					            pageContent.putExtra("backGroup", GridViewNews.this.group+","+fields[6]);
					            context.startActivity(pageContent);
							}catch(Exception e){
								Log.e("GRIDVIEWENEWS 555",e.getLocalizedMessage());
								Log.e("GRIDVIEWENEWS 555 line"," line : "+e.getStackTrace()[0].getLineNumber());
							}
						}
					});
				}catch(Exception e){
					// A record with too few fields, or any failure while binding it, hides this
					// cell instead of leaving it half filled.
					view.setVisibility(View.GONE);
				}
			}catch(Exception e){
				Log.e("GRIDVIEWERR 222",e.getLocalizedMessage());
				Log.e("GRIDVIEWERR 222 line"," line : "+e.getStackTrace()[0].getLineNumber());
			}
			return view;
		}
	}
	public interface OnGridViewURLLoadingEventListener {
		public void onLoading();
	}
	public interface OnGridViewURLLoadedEventListener {
		public void onLoaded();
	}
	public interface OnGridViewItemRemovedEventListener {
		void onItemRemoved();
	}
	/**
	 * Applies a new layout and width, then reloads baseUrl from scratch, choosing loadWithGroup
	 * when a group is set. reloadFlag is never changed, so force is always false. Before the first
	 * load the adapter is null, and the caught exception ends the call before any reload.
	 */
	public void refresh(int itemLayoutId,int itemWidth){
		try{
			this.adapter.notifyDataSetChanged();
			this.itemLayoutId=itemLayoutId;
			this.itemWidth=itemWidth;
			this.configureColumns();
			if(!this.group.equals("")){
				this.loadWithGroup(this.baseUrl, this.level,this.group, this.reloadFlag);
			}else{
				this.loadPlain(this.baseUrl, this.level, this.reloadFlag);
			}
		}catch(Exception e){
			
		}
	}
}
