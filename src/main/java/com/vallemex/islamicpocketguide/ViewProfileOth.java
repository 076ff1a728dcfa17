package com.vallemex.islamicpocketguide;

import android.app.ActionBar;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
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
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ViewProfileOth
extends
ActivityTemplate implements View.OnClickListener
{

	private URLHTTPDispatcher httpDispatcher;
	private PostURLHTTPDispatcher postDispatcher;

	private GridViewTweet gridView;

	private CommonLibrary common = new CommonLibrary();

	String imagePath = "unknown";
	String exifOrientation = "0";
	ExifInterface exifInterface;

	Uri photoUri;

	FrameLayout loadingOverlay;

	String requestUrl3 = "";
	String headerHtml = ""; // breadcrumb entry and section label text
	String profileMenuItem = "";

	private String profileName = "";
	// this will be updated whenever we capture a photo from camera or we load a
	// photo from gallery
	ImageView photoView;
	TextView bioView;
	TextView headerView;
	TextView nameView;
	TextView usernameView;
	TextView followingView;
	TextView followerCountView;
	TextView filePathView;
	public TextView followButtonText;
	LinearLayout followButtonLayout;
	LinearLayout profileLayout;
	LinearLayout followersLayout;

	NetImageView profileImage;
	NetImageView avatarView;

	String[] initParts;
	String[] itemParts;
	String[] arrowParts;
	public String[] profileParts;
	public String[] followParts;
	public String[] followResultParts;

	public String userId;
	public String displayName;
	public String userCity;
	public String userAddress;
	public String userPhone;
	public String avatarUrl;
	public String verifiedFlag;
	public String followState;
	public String followerCount;
	public String subtitle;
	String overrideUrl = "";
	String requestUrl = "";
	String profileUrl = "";
	private String loginState = "0";

	String pageTitle = "";
	int layoutMode = 3;
	int itemLayoutRes = R.layout.media_item_single_video;
	int itemBackgroundRes = R.drawable.selector_background;
	int imageWidth = 120;

	ImageView arrowView;
	ImageView verifiedIcon;
	ImageView backButton;

	private CookieManager cookieManager;

	@Override
	public void HTTPRequestCallback(final String pResponse, final String pMime, String paramObject)
	{}

	boolean loadFailed = false;
	boolean processing = false;

	SwipeRefreshLayout swipeLayout;

	@Override
	public void onClick(final View v)
	{
		final String[] vTag = (String[]) v.getTag();

		try
		{
			if (vTag[2].contains("cpgcom="))
			{
				common.createCacheTable(this.getApplicationContext());
				common.saveEntry("finishUntilLevel", "1", "0");
				common.closeDatabase();
				finish();
			} else
			{
				finish();
			}
		} catch (final Exception ex)
		{
			Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		String vTemp = "";

		try
		{
			super.onCreate(savedInstanceState);

			setTheme(android.R.style.Theme_Holo_Light_DarkActionBar);

			try
			{
				String paramURL = "";
				paramURL = common.baseUrl + "bbappsa/?login=|" + common.baseUrl + "bbappsa/?viewprofile=";

				initParts = common.splitString(paramURL, "|");

				final Intent myIntent = getIntent(); // gets the previously created intent

				overrideUrl = myIntent.getStringExtra("overrideURL");
				requestUrl = myIntent.getStringExtra("requestURL");
				level = myIntent.getIntExtra("intentLevel", 1);

				backGroup = getIntent().getStringExtra("backGroup");

				if (backGroup == null)
				{
					backGroup = "";
				}

				if (backGroup.equals(""))
				{
					backGroup = ",Lihat Profil Saya|1|bbappsa/?viewprofile=|.|ic_1_01.png|res/st_bulletin_cpg.png";
				} else
				{
					try
					{
						final String[] levelitem = common.splitString(backGroup, ",");

						if (levelitem.length == 2)
						{

							final String[] levelitem1 = common.splitString(levelitem[1], ",");

							final String[] profil = common.splitString(levelitem1[0], "|");

							backGroup = "," + "Profil : " + profil[0] + "|1|bbappsa/?viewprofile=|.|" + "ic_1_01.png|res/st_bulletin_cpg.png";

							profileName = profil[0];
						} else if (levelitem.length > 2)
						{

							if (levelitem.length == 5)
							{

								final String[] levelitem1 = common.splitString(levelitem[1], ",");

								final String[] profil = common.splitString(levelitem1[0], "|");

								backGroup = "," + "Profil : " + profil[0] + "|1|bbappsa/?viewprofile=|.|" + "ic_1_01.png|res/st_bulletin_cpg.png";

								profileName = profil[0];
							} else if (levelitem.length == 3)
							{

								final String[] levelitem1 = common.splitString(levelitem[2], ",");

								final String[] profil = common.splitString(levelitem1[0], "|");

								backGroup = "," + "Profil : " + profil[0] + "|1|bbappsa/?viewprofile=|.|" + "ic_1_01.png|res/st_bulletin_cpg.png";

								profileName = profil[0];
							} else
							{

								final String[] levelitem1 = common.splitString(levelitem[2], ",");

								final String[] profil = common.splitString(levelitem1[2], "|");

								backGroup = "," + "Profil : " + profil[0] + "|1|bbappsa/?viewprofile=|.|" + "ic_1_01.png|res/st_bulletin_cpg.png";

								profileName = profil[0];
							}
						} else if (levelitem.length == 1)
						{
							final String[] profil = common.splitString(levelitem[0], "|");

							backGroup = "," + "Profil : " + profil[0] + "|1|bbappsa/?viewprofile=|.|" + "ic_1_01.png|res/st_bulletin_cpg.png";

							profileName = profil[0];
						} else
						{
							final String[] levelitem1 = common.splitString(levelitem[0], ",");

							final String[] profil = common.splitString(levelitem1[1], "|");

							backGroup = "," + "Profil : " + profil[0] + "|1|bbappsa/?viewprofile=|.|" + "ic_1_01.png|res/st_bulletin_cpg.png";

							profileName = profil[0];
						}

					} catch (final Exception ex)
					{
						backGroup = ",Profil|1|bbappsa/?viewprofile=|.|ic_1_01.png|res/st_bulletin_cpg.png";
					}
				}
			} catch (final Exception ex)
			{

			}

			try
			{
				final String pRequestURL2 = getIntent().getStringExtra("requestURL3");

				requestUrl3 = pRequestURL2;

				if (pRequestURL2 != null && !pRequestURL2.trim().equals(""))
				{
					if (!pRequestURL2.trim().equals("_NULL_"))
					{
						String pRequestURL3 = "";
						if (pRequestURL2.startsWith(common.baseUrl))
						{
							pRequestURL3 = pRequestURL2.substring(common.baseUrl.length(), pRequestURL2.length());
						}

						// reset the read flag for this URL
						common.createCacheTable(getApplicationContext());
						common.saveEntry("read" + pRequestURL3, "0", "0");
						common.closeDatabase();
					}
				}
			} catch (final Exception ex)
			{

			}

			setContentView(R.layout.activity_view_profile_oth);

			nameView = (TextView) findViewById(R.id.tvName);
			usernameView = (TextView) findViewById(R.id.tvUserName);
			bioView = (TextView) findViewById(R.id.tvBio);

			profileImage = (NetImageView) findViewById(R.id.photoImage);

			if (profileImage.getDrawable() != null)
			{
				((ImageView) profileImage).setImageBitmap(common.toCircleBitmap(((BitmapDrawable) ((ImageView) profileImage).getDrawable()).getBitmap()));
			}

			CookieSyncManager.createInstance(this);

			setupDrawer(savedInstanceState);

			cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);

			headerHtml = "Lihat Profil Saya|0|bbappsa/?cpgcom=|.|ic_1_04.png|res/st_komunitas_cpg.png";
			itemParts = common.splitString(headerHtml, "|");

			profileMenuItem = "Lihat Profil Saya|7|bbappsa/?viewprofile=|.";
			arrowParts = common.splitString(profileMenuItem, "|");

			final LayoutInflater inflater = LayoutInflater.from(getApplicationContext());

			// breadcrumb
			final LinearLayout layout = (LinearLayout) findViewById(R.id.BreadCrumbLayout);
			LayoutInflater.from(getApplicationContext());

			LinearLayout crumbs = null;

			crumbs = (LinearLayout) findViewById(R.id.BreadCrumbHolderLayout2);

			headerHtml = "";
			// one crumb per back-group entry, then a spacer after the last one
			final String[] listBackGroup = common.splitString(backGroup, ",");
			for (int i = 0; i < listBackGroup.length; i++)
			{
				itemParts = common.splitString(listBackGroup[i], "|");
				final View pview = inflater.inflate(R.layout.bread_crumb_link_item, null);

				vTemp = vTemp + (i < listBackGroup.length - 1 ? itemParts[0] + " > " : "<b>" + itemParts[0] + "</b>");

				TextView heading = (TextView) pview.findViewById(R.id.tvPage);
				heading.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(final View v)
					{
						common.createCacheTable(getApplicationContext());
						common.saveEntry("finishUntilLevel", "1", "0");
						common.closeDatabase();
						onResume();
					}
				});
				heading.setTextColor(Color.parseColor("#555555"));

				heading = (TextView) pview.findViewById(R.id.tvNote);

				heading.setText(itemParts[0]);

				final int index = i;
				heading.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(final View v2)
					{
						common.createCacheTable(getApplicationContext());
						common.saveEntry("finishUntilLevel", String.valueOf(level - (listBackGroup.length - 1 - index)), "0");
						common.closeDatabase();
						onResume();
					}
				});
				heading.setTextColor(Color.parseColor("#555555"));

				if (i > listBackGroup.length - 1)
				{
					final ImageView divider = (ImageView) pview.findViewById(R.id.divider);
					divider.setVisibility(View.INVISIBLE);
				}

				if (i > 0)
				{
					final TextView dddots = (TextView) pview.findViewById(R.id.tvPage);
					dddots.setVisibility(View.GONE);
				}

				crumbs.addView(pview);

				if (i == listBackGroup.length - 1)
				{
					final Space space = new Space(getApplicationContext());
					final ActionBar.LayoutParams spaceLP = new ActionBar.LayoutParams(common.dpToPx(getApplicationContext(), 10), ActionBar.LayoutParams.WRAP_CONTENT);

					space.setLayoutParams(spaceLP); // Set layout params
					crumbs.addView(space); // Add view to layout

				}
			}

			final HorizontalScrollView horScrollView = (HorizontalScrollView) findViewById(R.id.BreadCrumbHolder2);

			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					horScrollView.smoothScrollTo(horScrollView.getRight(), 0);
				}
			}, 500L);

			// section title
			headerHtml = "<small>" + "Kategori Produk :" + "</small>";

			arrowView = (ImageView) findViewById(R.id.viewProfile);

			followButtonLayout = (LinearLayout) findViewById(R.id.followLayout);
			followButtonLayout.setVisibility(View.GONE);

			followButtonText = (TextView) findViewById(R.id.tvFollowing);

			followersLayout = (LinearLayout) findViewById(R.id.followerLayout);
			followingView = (TextView) findViewById(R.id.tvFollow);
			followerCountView = (TextView) findViewById(R.id.tvFollower);
			headerView = (TextView) findViewById(R.id.tvPhone);

			profileLayout = (LinearLayout) findViewById(R.id.profileLayout);
			profileLayout.setVisibility(View.GONE);

			loadingOverlay = (FrameLayout) findViewById(R.id.loadingOverlay);
			loadingOverlay.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(final View view)
				{}
			});

			if (requestUrl.length() > 2)
			{
				loadingOverlay.setVisibility(View.VISIBLE);
				httpDispatcher = new URLHTTPDispatcher();
				httpDispatcher.dispatchWithCallback(this, getApplicationContext(), requestUrl, true, "/" + common.getDisplayWidth(this) + "x" + common.getDisplayHeight(this), "getFirstCall");
			} else
			{
				loadingOverlay.setVisibility(View.GONE);
				if (avatarView != null)
					avatarView.loadWithStyle(avatarUrl, false, "roundBitmap");
			}

			verifiedIcon = (ImageView) findViewById(R.id.icverified);
			backButton = (ImageView) findViewById(R.id.ivBack);
			backButton.setVisibility(View.VISIBLE);
			backButton.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(final View v)
				{

				}
			});

			// check if the user is logged in or not
			common.createCacheTable(getApplicationContext());

			loginState = common.getEntry("islogin").value;

			common.closeDatabase();

		} catch (final Exception ex)
		{
			Log.e("HTTPCALLBACKERROR_2", ex.getLocalizedMessage());
			Log.e("HTTPCALLBACKERROR_2 2221 line", " line : " + ex.getStackTrace()[0].getLineNumber());
		}
	}

	@Override
	protected void onPause()
	{

		CookieSyncManager.getInstance().stopSync();

		super.onPause();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (loadFailed)
			{
				postDispatcher = null;
				finish();
				return true;
			}
			finish();
			return true;
		}

		return false;
	}

	@Override
	protected void onResume()
	{

		CookieSyncManager.getInstance().startSync();
		super.onResume();

	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	// opens every link in an external viewer
	private class wvClient extends WebViewClient
	{
		ViewProfileOth activity = null;

		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, final String url)
		{
			activity.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)));
			return true;
		}
	}

	public void getFirstCall(final String pResponse, final String pMime, final String paramObjectString)
	{
		String vSubtitle = "";
		if (pMime.contains("image/"))
		{
			try
			{
				photoView.setImageBitmap(CommonLibrary.decodeBase64Bitmap(pResponse));
			} catch (final Exception e)
			{}
		} else
		{

			loadFailed = false;
			final byte[] data = Base64.decode(pResponse, Base64.DEFAULT);
			final String pResponseClear = new String(data);
			final String deviceMacAddress = common.getMacAddress2(getApplicationContext());
			// the response key and IV are derived from a device-bound hash
			final String PKEY = common.md5("UPD-ID" + deviceMacAddress + "EOF-ID");
			final String keyB64 = common.md5(PKEY).toLowerCase().substring(0, 16);
			final String ivB64 = common.md5(PKEY).toLowerCase().substring(16, 32);
			final MC c2 = new MC(keyB64, ivB64);
			String loadData = "";
			try
			{
				loadData = new String(c2.decrypt(pResponseClear), "UTF-8");
			} catch (final Exception e)
			{
				e.printStackTrace();
			}

			final String currentLoginState = loginState;

			if (loadData.trim().equalsIgnoreCase("") || loadData.trim().equalsIgnoreCase("."))
			{
				Toast.makeText(this, "failed load data", Toast.LENGTH_SHORT).show();
				finish();
			} else
			{
				profileParts = common.splitString(loadData.trim(), "|");
				if (profileParts.length < 17 || profileParts[0].trim().equalsIgnoreCase("") || profileParts[0].trim().equalsIgnoreCase("."))
				{
					Toast.makeText(this, "failed load data", Toast.LENGTH_SHORT).show();
					loadingOverlay.setVisibility(View.GONE);
					return;
				} else
				{
					nameView.setText(profileParts[12].trim());
					usernameView.setText(profileParts[1].trim());

					loadingOverlay.setVisibility(View.GONE);

					if (!profileParts[11].trim().equalsIgnoreCase("."))
					{
						bioView.setText(profileParts[11].trim());
					} else
						bioView.setVisibility(View.GONE);

					profileImage.loadWithStyle(profileParts[10].trim(), false, "roundBitmap");

					if (profileParts[14].trim().toString().equals("."))
					{
						verifiedFlag = "0";
					} else
						verifiedFlag = profileParts[14].trim();

					if (verifiedFlag.equals("1"))
					{
						verifiedIcon.setImageResource(R.drawable.icon_verified);
					}
				}

				userId = profileParts[0];
				displayName = profileParts[1];
				userCity = profileParts[2];
				userAddress = profileParts[3];
				userPhone = profileParts[4];
				if (!profileParts[11].trim().toString().equals("."))
				{
					vSubtitle = profileParts[11];
				} else
					arrowView.setVisibility(View.GONE);

				profileLayout.setVisibility(View.VISIBLE);
				profileLayout.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(final View v)
					{
						try
						{
							if (loginState.compareTo("1") != 0)
							{
								Toast.makeText(getApplicationContext(), "silakan Login terlebih dahulu", Toast.LENGTH_LONG).show();
								final Intent i = new Intent(getBaseContext().getApplicationContext(), LoginForm.class);
								i.putExtra("overrideURL", common.baseUrl + "bbappsa/?login=");
								i.putExtra("requestURL", common.baseUrl + "bbappsa/?login=");
								i.putExtra("intentLevel", level + 1);
								startActivityForResult(i, 102);
							} else
							{
								openChat();
							}
						} catch (final Exception ex)
						{
							Log.e("request friend 777", ex.getLocalizedMessage());
							Log.e("request friend 77 line", " line : " + ex.getStackTrace()[0].getLineNumber());
						}
					}
				});

				followState = profileParts[15];
				if (!followState.trim().toString().equals("."))
				{
					if (followState.trim().toString().equals("0"))
					{
						followButtonText.setText("sudah request");
						followButtonLayout.setVisibility(View.VISIBLE);
					} else
					{
						followButtonText.setText("following");
						followButtonLayout.setVisibility(View.VISIBLE);
						followButtonLayout.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(final View v)
							{
								try
								{
									if (loginState.compareTo("1") != 0)
									{
										Toast.makeText(getApplicationContext(), "silakan Login terlebih dahulu", Toast.LENGTH_LONG).show();
										final Intent i = new Intent(getBaseContext().getApplicationContext(), LoginForm.class);
										i.putExtra("overrideURL", common.baseUrl + "bbappsa/?login=");
										i.putExtra("requestURL", common.baseUrl + "bbappsa/?login=");
										i.putExtra("intentLevel", level + 1);
										startActivityForResult(i, 102);
									} else
									{

										if ("following".equals(followButtonText.getText().toString()))
											unfollowUser();
										else
											followUser();
									}
								} catch (final Exception ex)
								{
									Log.e("request friend 888", ex.getLocalizedMessage());
									Log.e("request friend 88 line", " line : " + ex.getStackTrace()[0].getLineNumber());
								}
							}
						});
					}
				} else
				{
					followButtonText.setText("follow");
					followButtonLayout.setVisibility(View.VISIBLE);
					followButtonLayout.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(final View v)
						{
							try
							{
								if (loginState.compareTo("1") != 0)
								{
									Toast.makeText(getApplicationContext(), "silakan Login terlebih dahulu", Toast.LENGTH_LONG).show();
									final Intent i = new Intent(getBaseContext().getApplicationContext(), LoginForm.class);
									i.putExtra("overrideURL", common.baseUrl + "bbappsa/?login=");
									i.putExtra("requestURL", common.baseUrl + "bbappsa/?login=");
									i.putExtra("intentLevel", level + 1);
									startActivityForResult(i, 102);
								} else
								{

									if ("following".equals(followButtonText.getText().toString()))
										unfollowUser();
									else
										followUser();
								}
							} catch (final Exception ex)
							{
								Log.e("request friend 999", ex.getLocalizedMessage());
								Log.e("request friend 99 line", " line : " + ex.getStackTrace()[0].getLineNumber());
							}
						}
					});
				}

				if (profileParts[16].trim().toString().equals("."))
				{
					followerCount = "0";
				} else
					followerCount = profileParts[16].trim();

				followerCountView.setText(followerCount);

				if (!followerCount.trim().equals("0"))
				{
					followersLayout.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(final View v)
						{
							final Intent i = new Intent(getBaseContext().getApplicationContext(), com.vallemex.islamicpocketguide.MainActivity.class);
							i.putExtra("overrideURL", common.baseUrl + "bbappsa/?viewhisfollower=" + profileParts[0]);
							i.putExtra("requestURL", common.baseUrl + "bbappsa/?viewhisfollower=" + profileParts[0]);
							i.putExtra("intentLevel", level + 1);
							final String newBackGroup = "Lihat Follower" + "|" + "7" + "|" + "bbappsa/?viewhisfollower=" + profileParts[0] + "|" + ".";
							i.putExtra("backGroup", backGroup + "," + newBackGroup);
							startActivityForResult(i, 102);
						}
					});
				}

				try
				{
					profileImage.loadWithStyle(profileParts[10], true, "roundBitmap");

					subtitle = vSubtitle;
					profileUrl = common.baseUrl + "bbappsa/?ViewLtweetPicMine=" + userId + "&sizem=yes";

					loadingOverlay = (FrameLayout) findViewById(R.id.loadingOverlay);

					// create a cache table
					common.createCacheTable(getApplicationContext());

					try
					{
						switch (layoutMode)
						{
							case 1:
								itemLayoutRes = R.layout.media_item_single_square;
								itemBackgroundRes = R.drawable.selector_background_white;
								break;
							case 2:
								itemLayoutRes = R.layout.media_item_single;
								itemBackgroundRes = R.drawable.selector_background_light;
								break;
							case 3:
								itemLayoutRes = R.layout.media_item_single_video;
								itemBackgroundRes = R.drawable.selector_background;
								break;
							default:
								itemLayoutRes = R.layout.media_item_single;
								itemBackgroundRes = R.drawable.selector_background_light;
						}
					} catch (final Exception ex)
					{}

					try
					{
						imageWidth = Integer.parseInt(common.getEntry("imageListWidth4").value);
					} catch (final Exception ex)
					{}

					common.closeDatabase();

					gridView = (GridViewTweet) findViewById(R.id.bulletinList);
					gridView.loadFirstPageWithLayout(profileUrl, level, backGroup, false, R.layout.media_item_tweet, -1);
					gridView.setNumColumns(1);

					swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
					swipeLayout.setColorScheme(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
					swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
					{
						@Override
						public void onRefresh()
						{
							gridView.loadFirstPageWithLayout(profileUrl, level, backGroup, true, R.layout.media_item_tweet, -1);
							loadingOverlay.setVisibility(View.VISIBLE);
						}
					});

					gridView.setOnGridViewURLLoadingEventListener(new GridViewTweet.OnGridViewURLLoadingEventListener()
					{
						@Override
						public void onUrlLoading()
						{
							loadingOverlay.setVisibility(View.VISIBLE);
						}
					});
					gridView.setOnGridViewURLLoadedEventListener(new GridViewTweet.OnGridViewURLLoadedEventListener()
					{
						@Override
						public void onUrlLoaded()
						{
							loadingOverlay.setVisibility(View.GONE);
							swipeLayout.setRefreshing(false);
						}
					});
					gridView.setOnGridViewItemRemovedEventListener(new GridViewTweet.OnGridViewItemRemovedEventListener()
					{

						@Override
						public void onItemRemoved()
						{
							onResume();
						}
					});

					loadingOverlay.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(final View v2)
						{
							return; // disable touching outside the loading indicator
						}
					});

				} catch (final Exception ex)
				{
					Log.e("HTTPCALLBACKERROR_2", ex.getLocalizedMessage());
					Log.e("HTTPCALLBACKERROR_2 2221 line", " line : " + ex.getStackTrace()[0].getLineNumber());
				}
			}
			loadingOverlay.setVisibility(View.GONE);
		}
	}

	public void openChat()
	{
		String tUrl = "";

		final String[] followParts = common.splitString(requestUrl, "getProf2=");

		tUrl = common.baseUrl + "bbappsa/?checkroomchat=yes&iduserto=" + followParts[1];

		profileName.equals("");

		final Intent i = new Intent(getBaseContext().getApplicationContext(), ChatActivity.class);
		i.putExtra("overrideURL", tUrl);
		i.putExtra("requestURL", tUrl);
		i.putExtra("intentLevel", level + 1);
		final String newBackGroup = "Kirim Pesan" + "|" + "28" + "|" + "bbappsa/?checkroomchat=yes&iduserto=" + followParts[1] + "|" + "." + "|" + "." + "|" + "." + "|" + "." + "|" + "." + "|" + "." + "|" + "0" + "|" + "1";
		i.putExtra("backGroup", backGroup + "," + newBackGroup);
		startActivityForResult(i, 102);
	}

	public void unfollowUser()
	{
		int oriFollColl = 0;
		int newFollColl = 0;
		oriFollColl = Integer.parseInt(followerCount.trim());
		newFollColl = oriFollColl - 1;
		followerCountView.setText("" + newFollColl);
		followButtonText.setText("follow");
		String tUrl = "";
		followButtonLayout.setEnabled(false);

		followParts = common.splitString(requestUrl.trim(), "getProf2=");
		tUrl = common.baseUrl + "bbappsa/?unRequestFollow=yes&idUserwfollow=" + followParts[1];
		httpDispatcher.dispatchWithCallback(this, getApplicationContext(), tUrl, true, "/" + common.getDisplayWidth(this) + "x" + common.getDisplayHeight(this), "getSecondCall");
	}

	public void followUser()
	{
		int oriFollColl = 0;
		int newFollColl = 0;

		oriFollColl = Integer.parseInt(followerCount.trim());
		newFollColl = oriFollColl + 1;
		followerCountView.setText("" + newFollColl);
		followButtonText.setText("following");
		String tUrl = "";
		followButtonLayout.setEnabled(false);

		followParts = common.splitString(requestUrl.trim(), "getProf2=");
		tUrl = common.baseUrl + "bbappsa/?requestFollow=yes&idUserwfollow=" + followParts[1];
		httpDispatcher.dispatchWithCallback(this, getApplicationContext(), tUrl, true, "/" + common.getDisplayWidth(this) + "x" + common.getDisplayHeight(this), "getSecondCall");
	}

	public void getSecondCall(final String pResponse, final String pMime, final String paramObjectString)
	{
		if (pMime.contains("image/"))
		{
			try
			{
				photoView.setImageBitmap(CommonLibrary.decodeBase64Bitmap(pResponse));
			} catch (final Exception e)
			{}
		} else if (pMime.contains("text"))
		{
			loadFailed = false;

			final String pResponseClear = new String(Base64.decode(pResponse, Base64.DEFAULT));

			if (pResponseClear.trim().equalsIgnoreCase("") || pResponseClear.trim().equalsIgnoreCase("."))
			{
				Toast.makeText(this, "failed load data", Toast.LENGTH_SHORT).show();
				finish();
			} else
			{
				followResultParts = common.splitString(pResponseClear.trim(), "|");

				if (followResultParts[0].trim().startsWith("OK"))
				{
					Toast.makeText(this, followResultParts[1].trim().trim(), Toast.LENGTH_SHORT).show();

					if (followResultParts[2].trim().startsWith("1"))
					{
						followButtonText.setText("following");
					} else
						followButtonText.setText("follow");

					followButtonLayout.setEnabled(true);
					followerCount = followerCountView.getText().toString();
					onResume();
				} else
				{
					revertFollowButton();
				}
			}

			loadingOverlay.setVisibility(View.GONE);
		} else if (pMime.contains("_ERROR_"))
		{
			revertFollowButton();
		}
	}

	private void revertFollowButton()
	{
		followerCountView.setText(followerCount);
		followButtonText.setText("following".equals(followButtonText.getText().toString()) ? "follow" : "following");
		followButtonLayout.setEnabled(true);
	}

	public String readOrientation(final String path)
	{
		String orientation;
		try
		{
			exifInterface = new ExifInterface(path);
			orientation = exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION);
		} catch (final IOException e)
		{
			e.printStackTrace();
			orientation = "0";
		}
		return orientation;
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		// refresh the login state after returning from the login screen
		if (requestCode == 102)
		{
			try
			{
				common.createCacheTable(getApplicationContext());
				loginState = common.getEntry("islogin").value;
				common.closeDatabase();
			} catch (final Exception ex)
			{}
		}

		// Load Gallery :: gets selected image URI and loads it into the photoView
		if (requestCode == 1)
		{
			Uri chosenImageUri = null;
			if ((data != null) && (resultCode == RESULT_OK))
			{
				chosenImageUri = data.getData(); // Selected image URI
			}

			if (chosenImageUri != null)
			{
				if (chosenImageUri.getScheme().toString().compareTo("content") == 0)
				{
					final Cursor cursor = getContentResolver().query(chosenImageUri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
					if (cursor.moveToFirst())
					{
						imagePath = cursor.getString(0);
						cursor.close();
					}
				} else if (chosenImageUri.getScheme().compareTo("file") == 0)
				{
					imagePath = chosenImageUri.getEncodedSchemeSpecificPart();
				}

				exifOrientation = readOrientation(imagePath);

				Bitmap bitmap1 = null;

				final Matrix matrix = new Matrix();

				switch (Integer.parseInt(exifOrientation))
				{
					case ExifInterface.ORIENTATION_ROTATE_90:
						matrix.postRotate(90);
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						matrix.postRotate(180);
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						matrix.postRotate(-90);
						break;
				}

				bitmap1 = BitmapFactory.decodeFile(imagePath);

				final Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap1, 1024, (int) (bitmap1.getHeight() * (1024.0 / bitmap1.getWidth())), true);

				bitmap1 = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), bitmap2.getHeight(), matrix, true);

				new File(imagePath).length();
				filePathView.setText(imagePath);

				try
				{
					final File f2 = new File(this.getCacheDir(), Long.toHexString(System.currentTimeMillis()) + ".jpg");
					final OutputStream os = new FileOutputStream(f2);
					bitmap1.compress(Bitmap.CompressFormat.JPEG, 80, os);
					imagePath = f2.getAbsolutePath();
					os.flush();
					os.close();
				} catch (final Exception e)
				{
					e.printStackTrace();
				}

				photoView.setImageBitmap(bitmap1);
			}
		}

		// Load Capture new Instance of the Camera :: gets the image file and loads it into the photoView
		else if (requestCode == 2)
		{
			if ((resultCode == RESULT_OK) && (photoUri != null))
			{
				// notify the Android Media Scanner that we have a new photo
				getContentResolver().notifyChange(photoUri, null);
				// reload the image into a Bitmap Object
				final ContentResolver cr = getContentResolver();
				Bitmap bitmap;
				try
				{
					bitmap = MediaStore.Images.Media.getBitmap(cr, photoUri);

					if (photoUri.getScheme().toString().compareTo("content") == 0)
					{
						final Cursor cursor = getContentResolver().query(photoUri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
						if (cursor.moveToFirst())
						{
							imagePath = cursor.getString(0);
							cursor.close();
						}
					} else if (photoUri.getScheme().compareTo("file") == 0)
					{
						imagePath = photoUri.getEncodedSchemeSpecificPart();
					}

					filePathView.setText(imagePath);

					exifOrientation = readOrientation(imagePath);

					Bitmap bitmap1 = null;

					final Matrix matrix = new Matrix();

					switch (Integer.parseInt(exifOrientation))
					{
						case ExifInterface.ORIENTATION_ROTATE_90:
							matrix.postRotate(90);
							break;
						case ExifInterface.ORIENTATION_ROTATE_180:
							matrix.postRotate(180);
							break;
						case ExifInterface.ORIENTATION_ROTATE_270:
							matrix.postRotate(-90);
							break;
					}

					final Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap, 1024, (int) (bitmap.getHeight() * (1024.0 / bitmap.getWidth())), true);

					bitmap1 = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), bitmap2.getHeight(), matrix, true);

					photoView.setImageBitmap(bitmap1);

					try
					{
						final File f2 = new File(this.getCacheDir(), Long.toHexString(System.currentTimeMillis()) + ".jpg");
						final OutputStream os = new FileOutputStream(f2);
						bitmap1.compress(Bitmap.CompressFormat.JPEG, 80, os);
						imagePath = f2.getAbsolutePath();
						os.flush();
						os.close();
					} catch (final Exception e)
					{
						e.printStackTrace();
					}

				} catch (final Exception e)
				{
					Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
				}
			}
		}

		else if (requestCode == 3)
		{
			if (resultCode == RESULT_OK)
			{
				FileOutputStream fos;
				File f;
				try
				{
					final InputStream is = getContentResolver().openInputStream(data.getData());
					final Bitmap bm = BitmapFactory.decodeStream(is);
					final ByteArrayOutputStream stream = new ByteArrayOutputStream();
					bm.compress(Bitmap.CompressFormat.JPEG, 40, stream);
					f = new File(ViewProfileOth.this.getCacheDir(), "cam.jpg");

					fos = new FileOutputStream(f);

					try
					{
						fos.write(stream.toByteArray());
					} catch (final IOException e)
					{
						e.printStackTrace();
					}

					final String capturedPath = f.getAbsolutePath();
					final Bitmap capturedBitmap = BitmapFactory.decodeFile(capturedPath);

					photoView.setImageBitmap(capturedBitmap);
					filePathView.setText(capturedPath);

					fos.flush();
					fos.close();

					stream.close();
					is.close();

					exifOrientation = readOrientation(capturedPath);
				} catch (final FileNotFoundException e)
				{

					e.printStackTrace();
				} catch (final IOException e)
				{
					e.printStackTrace();
				}

			}
		}
	}
}
