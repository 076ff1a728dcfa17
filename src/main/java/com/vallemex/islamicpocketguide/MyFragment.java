/*
 * Builds a promotional panel of up to three product items, each read from the fragment's arguments
 * under keys ending in 1, 2 or 3. A null image argument hides that item; otherwise its title,
 * image, prices and promo text are filled in. The image is fetched through NetImageView unless a
 * bitmap is already held in the matching cachedBitmap field. Both the load listener and the
 * already-loaded branch store the shown bitmap in that field, so a later onCreateView on the same
 * instance can show it without a new request. Tapping an item derives a request value from its
 * action URL and opens ProductDetail with it.
 */
package com.vallemex.islamicpocketguide;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class MyFragment extends Fragment {

	/**
	 * Used only by the click handlers, to split the action URLs.
	 */
	private CommonLibrary commonLibrary = new CommonLibrary();
	/**
	 * Kept on the fragment rather than the views, so they outlive the views built by one
	 * onCreateView call; null means the item's image has not been captured yet.
	 */
	public Bitmap cachedBitmap1;
	public Bitmap cachedBitmap2;
	public Bitmap cachedBitmap3;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	   
	   // Each value comes from getString, so an absent key gives null; the image key decides
	   // whether an item is shown, and once it is shown the price and promo values are used with
	   // trim and startsWith and so are expected to be present.
	   String title1 = getArguments().getString("EXTRA_TITLE1");
	   String image1 = getArguments().getString("EXTRA_IMAGE1");
	   String contentUrl1 = getArguments().getString("EXTRA_ACTION1");
	   String priceBefore1 = getArguments().getString("EXTRA_PRICE_BEFORE1");
	   String price1 = getArguments().getString("EXTRA_PRICE1");
	   String promoText1 = getArguments().getString("EXTRA_PROMO1");
	   
	   String title2 = getArguments().getString("EXTRA_TITLE2");
	   String image2 = getArguments().getString("EXTRA_IMAGE2");
	   String contentUrl2 = getArguments().getString("EXTRA_ACTION2");
	   String priceBefore2 = getArguments().getString("EXTRA_PRICE_BEFORE2");
	   String price2 = getArguments().getString("EXTRA_PRICE2");
	   String promoText2 = getArguments().getString("EXTRA_PROMO2");
	   
	   String title3 = getArguments().getString("EXTRA_TITLE3");
	   String image3 = getArguments().getString("EXTRA_IMAGE3");
	   String contentUrl3 = getArguments().getString("EXTRA_ACTION3");
	   String priceBefore3 = getArguments().getString("EXTRA_PRICE_BEFORE3");
	   String price3 = getArguments().getString("EXTRA_PRICE3");
	   String promoText3 = getArguments().getString("EXTRA_PROMO3");
	   
	   
	   // attachToRoot is false because the fragment returns the view and the container attaches it
	   // itself.
	   View rootView = inflater.inflate(R.layout.slideshow_layout, container, false);
    	
    	// set item 1
    	// image, title, priceBefore, price, promoText
    	LinearLayout item1LinearLayout = (LinearLayout) rootView.findViewById(R.id.item_1);
    	final TextView item1TitleView = (TextView) rootView.findViewById(R.id.item_1_title);
    	final NetImageView item1ImageView = (NetImageView) rootView.findViewById(R.id.item_1_img);
    	// Runs after NetImageView finishes a request and keeps the bitmap it now draws, so the
    	// next onCreateView on this instance reuses it instead of fetching again.
    	item1ImageView.setOnURLLoadedEventListener(new NetImageView.OnURLLoadedEventListener() {
    		@Override
    		public void onURLLoaded() {
    			cachedBitmap1 = ((BitmapDrawable)(item1ImageView.getDrawable())).getBitmap();
		    }
    	});
    	final TextView item1PriceBeforeView = (TextView) rootView.findViewById(R.id.item_1_pricebefore);
    	final TextView item1PriceView = (TextView) rootView.findViewById(R.id.item_1_price);
    	final TextView item1PromoView = (TextView) rootView.findViewById(R.id.item_1_promo);
    	
    	// A null image URL marks an empty slot: the image is cleared and the whole row is
    	// collapsed with GONE so it takes no space.
    	if (image1==null)
		{
			item1ImageView.setImageBitmap(null);
			item1LinearLayout.setVisibility(View.GONE);
		}
		else
		{
			item1TitleView.setText(Html.fromHtml(title1));
			// Three cases: with no cached bitmap and the URL not yet loaded, a fetch starts; with
			// no cached bitmap but the view already reporting this URL loaded, its current bitmap
			// is captured; with a cached bitmap, it is shown directly and no request is made.
			if (cachedBitmap1 == null)
			{
				if (!item1ImageView.isLoaded(image1))
				{
					item1ImageView.loadUrl(image1, false);
				}
				else
				{
					cachedBitmap1 = ((BitmapDrawable)(item1ImageView.getDrawable())).getBitmap();
				}
			}
			else
			{
				item1ImageView.setImageBitmap(cachedBitmap1);
			}
			
			// A value that equals "0" after trimming, for example " 0 ", hides the old-price view;
			// its text is still set below.
			if (priceBefore1.trim().equals("0"))
			{
				item1PriceBeforeView.setVisibility(View.GONE);
			}
			item1PriceBeforeView.setText(Html.fromHtml(priceBefore1));
			// A leading "{strike}" marker is removed with substring(8), which is the marker's
			// length. The rest is drawn with the strike-through flag ORed into the existing paint
			// flags, so "{strike}$5" shows a struck-out "$5".
			if (priceBefore1.startsWith("{strike}"))
			{
				item1PriceBeforeView.setText(Html.fromHtml(priceBefore1.substring(8)));
				item1PriceBeforeView.setPaintFlags(item1PriceBeforeView.getPaintFlags()|Paint.STRIKE_THRU_TEXT_FLAG);
			}
			item1PriceView.setText(Html.fromHtml(price1));
			
			// Same "0" rule as the old price: the promo view is hidden but still receives the
			// text.
			if (promoText1.trim().equals("0"))
			{
				item1PromoView.setVisibility(View.GONE);
			}
			item1PromoView.setText(Html.fromHtml(promoText1));
		}
    	
    	// set item 2
    	// image, title, priceBefore, price, promoText
    	LinearLayout item2LinearLayout = (LinearLayout) rootView.findViewById(R.id.item_2);
    	final TextView item2TitleView = (TextView) rootView.findViewById(R.id.item_2_title);
    	final NetImageView item2ImageView = (NetImageView) rootView.findViewById(R.id.item_2_img);
    	item2ImageView.setOnURLLoadedEventListener(new NetImageView.OnURLLoadedEventListener() {
    		@Override
    		public void onURLLoaded() {
    			cachedBitmap2 = ((BitmapDrawable)(item2ImageView.getDrawable())).getBitmap();
    		}
    	});
    	final TextView item2PriceBeforeView = (TextView) rootView.findViewById(R.id.item_2_pricebefore);
    	final TextView item2PriceView = (TextView) rootView.findViewById(R.id.item_2_price);
    	final TextView item2PromoView = (TextView) rootView.findViewById(R.id.item_2_promo);
    	
    	// Same steps as item 1, using the item 2 arguments and views and cachedBitmap2.
    	if (image2==null)
		{
			item2ImageView.setImageBitmap(null);
			item2LinearLayout.setVisibility(View.GONE);
		}
		else
		{
			item2TitleView.setText(title2);
			if (cachedBitmap2 == null)
			{
				if (!item2ImageView.isLoaded(image2))
				{
					item2ImageView.loadUrl(image2, false);
				}
				else
				{
					cachedBitmap2 = ((BitmapDrawable)(item2ImageView.getDrawable())).getBitmap();
				}
			}
			else
			{
				item2ImageView.setImageBitmap(cachedBitmap2);
			}
			
			if (priceBefore2.trim().equals("0"))
			{
				item2PriceBeforeView.setVisibility(View.GONE);
			}
			item2PriceBeforeView.setText(Html.fromHtml(priceBefore2));
			if (priceBefore2.startsWith("{strike}"))
			{
				item2PriceBeforeView.setText(Html.fromHtml(priceBefore2.substring(8)));
				item2PriceBeforeView.setPaintFlags(item2PriceBeforeView.getPaintFlags()|Paint.STRIKE_THRU_TEXT_FLAG);
			}
			item2PriceView.setText(Html.fromHtml(price2));
			
			if (promoText2.trim().equals("0"))
			{
				item2PromoView.setVisibility(View.GONE);
			}
			item2PromoView.setText(Html.fromHtml(promoText2));
		}
    	
    	// set item 3
    	// image, title, priceBefore, price, promoText
    	LinearLayout item3LinearLayout = (LinearLayout) rootView.findViewById(R.id.item_3);
    	final TextView item3TitleView = (TextView) rootView.findViewById(R.id.item_3_title);
    	final NetImageView item3ImageView = (NetImageView) rootView.findViewById(R.id.item_3_img);
    	item3ImageView.setOnURLLoadedEventListener(new NetImageView.OnURLLoadedEventListener() {
    		@Override
    		public void onURLLoaded() {
    			cachedBitmap3 = ((BitmapDrawable)(item3ImageView.getDrawable())).getBitmap();
    		}
    	});
    	final TextView item3PriceBeforeView = (TextView) rootView.findViewById(R.id.item_3_pricebefore);
    	final TextView item3PriceView = (TextView) rootView.findViewById(R.id.item_3_price);
    	final TextView item3PromoView = (TextView) rootView.findViewById(R.id.item_3_promo);
    	
    	// Same steps as item 1, using the item 3 arguments and views and cachedBitmap3.
    	if (image3==null)
		{
			item3ImageView.setImageBitmap(null);
			item3LinearLayout.setVisibility(View.GONE);
		}
		else
		{
			item3TitleView.setText(title3);
			if (cachedBitmap3 == null)
			{
				if (!item3ImageView.isLoaded(image3))
				{
					item3ImageView.loadUrl(image3, false);
				}
				else
				{
					cachedBitmap3 = ((BitmapDrawable)(item3ImageView.getDrawable())).getBitmap();
				}
			}
			else
			{
				item3ImageView.setImageBitmap(cachedBitmap3);
			}
			
			if (priceBefore3.trim().equals("0"))
			{
				item3PriceBeforeView.setVisibility(View.GONE);
			}
			item3PriceBeforeView.setText(Html.fromHtml(priceBefore3));
			if (priceBefore3.startsWith("{strike}"))
			{
				item3PriceBeforeView.setText(Html.fromHtml(priceBefore3.substring(8)));
				item3PriceBeforeView.setPaintFlags(item3PriceBeforeView.getPaintFlags()|Paint.STRIKE_THRU_TEXT_FLAG);
			}
			item3PriceView.setText(Html.fromHtml(price3));
			
			if (promoText3.trim().equals("0"))
			{
				item3PromoView.setVisibility(View.GONE);
			}
			item3PromoView.setText(Html.fromHtml(promoText3));
		}
    	
    	// Bind click listener
    	item1LinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Follow linkto
                if (getArguments().getString("EXTRA_ACTION1")!=null)
                {
                	// The action URL is read again from the arguments at click time, and a null
                	// action leaves the tap without effect.
                	String contentUrlEx = getArguments().getString("EXTRA_ACTION1");
                	// Takes piece 1 of the split on ".com", then piece 1 of that split on "/", and
                	// drops the last two characters of the result. For example, a final piece
                	// "item42xy" becomes "item42". Both index steps need at least two pieces.
                	String[] tempSplit = commonLibrary.splitString(contentUrlEx, ".com");
                	tempSplit = commonLibrary.splitString(tempSplit[1],"/");
                	contentUrlEx = tempSplit[1].substring(0, tempSplit[1].length()-2);
                	
                	Intent intent = new Intent(getActivity(), ProductDetail.class);
					intent.putExtra("intentLevel", 2);
					intent.putExtra("requestURL", contentUrlEx);
					// backGroup joins two entries with "{,,,}", each a label and "0" separated by
					// "{|||}": the fixed label first, then this item's title.
					intent.putExtra("backGroup", "Promo Spesial{|||}0{,,,}"
							+ getArguments().getString("EXTRA_TITLE1") + "{|||}0");
					startActivity(intent);
                }
                
            }
        });
    	// Same navigation as item 1, driven by the item 2 action and title.
    	item2LinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Follow linkto
            	if (getArguments().getString("EXTRA_ACTION2")!=null)
                {
                	String contentUrlEx = getArguments().getString("EXTRA_ACTION2");
                	String[] tempSplit = commonLibrary.splitString(contentUrlEx, ".com");
                	tempSplit = commonLibrary.splitString(tempSplit[1],"/");
                	contentUrlEx = tempSplit[1].substring(0, tempSplit[1].length()-2);
                	
                	Intent intent = new Intent(getActivity(), ProductDetail.class);
					intent.putExtra("intentLevel", 2);
					intent.putExtra("requestURL", contentUrlEx);
					intent.putExtra("backGroup", "Promo Spesial{|||}0{,,,}"
							+ getArguments().getString("EXTRA_TITLE2") + "{|||}0");
					startActivity(intent);
                }
            }
        });
    	// Same navigation as item 1, driven by the item 3 action and title.
    	item3LinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Follow linkto
            	if (getArguments().getString("EXTRA_ACTION3")!=null)
                {
                	String contentUrlEx = getArguments().getString("EXTRA_ACTION3");
                	String[] tempSplit = commonLibrary.splitString(contentUrlEx, ".com");
                	tempSplit = commonLibrary.splitString(tempSplit[1],"/");
                	contentUrlEx = tempSplit[1].substring(0, tempSplit[1].length()-2);
                	
                	Intent intent = new Intent(getActivity(), ProductDetail.class);
					intent.putExtra("intentLevel", 2);
					intent.putExtra("requestURL", contentUrlEx);
					intent.putExtra("backGroup", "Promo Spesial{|||}0{,,,}"
							+ getArguments().getString("EXTRA_TITLE3") + "{|||}0");
					startActivity(intent);
                }
            }
        });
	 
        return rootView;
    }
}
