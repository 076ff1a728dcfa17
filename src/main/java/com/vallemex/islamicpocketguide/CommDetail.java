package com.vallemex.islamicpocketguide;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.webkit.CookieSyncManager;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Method;

public class CommDetail extends ActivityTemplate {
	private static final String[] tabNames = {"Komunitas", "Foto", "Tulis", "Live Feed", "Saya",
			"Berita 1", "Berita 2", "Berita 3", "Berita 4"};
	private CommonLibrary common = new CommonLibrary();
	private TabHost tabHost;
	private HorizontalScrollView tabScroll;
	private ViewPager viewPager;
	private TabsAdapter tabsAdapter;
	private CommDetailReceiver refreshReceiver;
	static FrameLayout slideOverlay;
	static RelativeLayout slidePanel;

	static class TabsAdapter extends FragmentPagerAdapter {
		TabsAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
			case 0: return new CommDetail_1();
			case 1: return new CommDetail_2();
			case 2: return new CommDetail_3();
			case 3: return new CommDetail_4();
			case 4: return new CommDetail_5();
			case 5: return new CommDetail_6();
			case 6: return new CommDetail_7();
			case 7: return new CommDetail_8();
			case 8: return new CommDetail_9();
			}
			return null;
		}

		@Override
		public int getCount() {
			return tabNames.length;
		}
	}

	static void hidePanel() {
		if (slidePanel == null) return;
		ObjectAnimator animator = ObjectAnimator.ofFloat(slidePanel, "translationY", 0f, slideOverlay.getWidth() * -1f);
		animator.setInterpolator(new AnticipateInterpolator());
		animator.setDuration(300L).start();
		slideOverlay.setVisibility(View.INVISIBLE);
	}

	static void showPanel() {
		if (slidePanel == null) return;
		slideOverlay.setVisibility(View.VISIBLE);
		ObjectAnimator animator = ObjectAnimator.ofFloat(slidePanel, "translationY", slideOverlay.getWidth() * -1f, 0f);
		animator.setInterpolator(new OvershootInterpolator());
		animator.setDuration(300L).start();
		new Handler().postDelayed(new Runnable() {
			public void run() {
				hidePanel();
			}
		}, 30000);
	}

	public void selectTab(int index) {
		try {
			tabHost.setCurrentTab(index);
		} catch (Exception ce) {}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CookieSyncManager.createInstance(this);
		Intent i = getIntent();
		level = i.getIntExtra("intentLevel", 1);
		backGroup = i.getStringExtra("backGroup");
		if (backGroup == null) backGroup = "";
		// notifications open this screen without extras; the fragments read requestURL
		if (i.getStringExtra("requestURL") == null) i.putExtra("requestURL", common.baseUrl + "bbappsa/");

		setContentView(R.layout.comm_detail);
		setupDrawer(savedInstanceState);

		slidePanel = (RelativeLayout) findViewById(R.id.commDetailSlide);
		slideOverlay = (FrameLayout) findViewById(R.id.commDetailSlideOverlay);
		slideOverlay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				hidePanel();
			}
		});

		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabScroll = (HorizontalScrollView) findViewById(R.id.commDetailTabScroll);
		tabHost.setup();
		tabHost.setBackgroundColor(Color.parseColor("#FFFFFF"));
		for (String name : tabNames) {
			tabHost.addTab(tabHost.newTabSpec(name).setIndicator(name).setContent(new CommListTabFactory(this)));
		}
		ViewGroup tw = tabHost.getTabWidget();
		for (int k = 0; k < tw.getChildCount(); k++) {
			View v = tw.getChildAt(k);
			TextView tv = (TextView) v.findViewById(android.R.id.title);
			if (tv == null) continue;
			tv.setAllCaps(false);
			tv.setTextAppearance(this, android.R.style.TextAppearance_Holo_Small);
			tv.setTextColor(Color.parseColor("#6E6E6E"));
			v.setBackgroundResource(R.drawable.tab_item);
		}
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			public void onTabChanged(String tabId) {
				viewPager.setCurrentItem(tabHost.getCurrentTab());
				View tabview = tabHost.getCurrentTabView();
				tabScroll.smoothScrollTo(tabview.getLeft() - (tabScroll.getWidth() - tabview.getWidth()) / 2, 0);
			}
		});

		viewPager = (ViewPager) findViewById(R.id.commDetailPager);
		tabsAdapter = new TabsAdapter(getSupportFragmentManager());
		viewPager.setAdapter(tabsAdapter);
		viewPager.setOffscreenPageLimit(1);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrollStateChanged(int state) {
			}
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				tabHost.setCurrentTab(viewPager.getCurrentItem());
			}
			public void onPageSelected(int position) {
			}
		});

		refreshReceiver = new CommDetailReceiver();
		IntentFilter filter = new IntentFilter("com.vallemex.islamicpocketguide.CallToCommDetail");
		if (Build.VERSION.SDK_INT >= 26) {
			registerReceiver(refreshReceiver, filter, 4);
		} else {
			registerReceiver(refreshReceiver, filter);
		}
	}

	public class CommDetailReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getBooleanExtra("REFRESHGRID", false) || intent.getBooleanExtra("REFRESHLIST", false)) {
				String reasonFilter = intent.getStringExtra("LZ");
				for (int k = 0; k < tabsAdapter.getCount(); k++) {
					try {
						Object fg = tabsAdapter.getItem(k);
						Method method = fg.getClass().getDeclaredMethod("refreshGrid", String.class);
						method.invoke(fg, reasonFilter);
					} catch (Exception ce) {
					}
				}
			} else if (intent.getBooleanExtra("MANUAL", false)) {
				showPanel();
			} else if (intent.getBooleanExtra("UPDATENOTIF", false) || intent.getBooleanExtra("UPDATEINBOX", false)) {
				onResume();
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onResume() {
		adapter.notifyDataSetChanged();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(refreshReceiver);
		slidePanel = null;
		slideOverlay = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && slideOverlay.getVisibility() == View.VISIBLE) {
			hidePanel();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
