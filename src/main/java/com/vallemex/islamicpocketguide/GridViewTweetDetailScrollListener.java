/*
 * Scroll listener that asks a GridViewTweetDetail owner to load its next page once the end of the
 * list is visible, using the owner's canLoadMore, nextUrl and lastUrl fields.
 */
package com.vallemex.islamicpocketguide;

import android.widget.AbsListView;

class GridViewTweetDetailScrollListener implements AbsListView.OnScrollListener
{
	GridViewTweetDetail owner;
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
    	
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    	// owner must be set before scrolling starts. A next URL containing "&cpage=0", or equal to
    	// the last one requested, loads nothing.
    	if(firstVisibleItem+visibleItemCount>=totalItemCount && owner.canLoadMore)
    		if(owner.nextUrl.length()>1 && !owner.nextUrl.contains("&cpage=0") && !owner.lastUrl.equals(owner.nextUrl))
    		{
    			owner.canLoadMore = false;
    			owner.lastUrl = owner.nextUrl;
    			owner.load(owner.nextUrl, true);
    		}
    }
}
