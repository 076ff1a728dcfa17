/*
 * Handles an alarm broadcast. It asks for the alarm to be rescheduled and can play a tone. It then
 * either shows a notification or message carried in the intent, or requests an update feed keyed
 * by the last EOF-ID, location and schedule end day. HTTPRequestCallback parses such a feed, a
 * Base64 text of key/value lines. It writes every pair to the local store through CommonLibrary,
 * and its item lines fill shared fields with the newest article and the newest product: titles,
 * texts, image URLs and menu data. fetchNextImage and HTTPImageRequestCallback then take turns
 * walking imageStage through up to four image downloads, and postNotifications ends the chain by
 * showing up to two notifications built from those fields. The chain only runs while hasNewItems
 * is true, and it needs the context and httpDispatcher that only onReceive sets.
 */
package com.vallemex.islamicpocketguide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Base64;

import java.util.ArrayList;

/**
 * All parse and image state lives in instance fields, and the dispatcher is handed this object, so
 * the feed callback, the image chain and postNotifications must run on the same instance that
 * onReceive configured.
 */
public class AlarmReceiver extends BroadcastReceiver {
	
	/**
	 * One CommonLibrary handles every store access; most blocks open the store, write or read, and
	 * close it again, so calls on it are kept in open/close pairs.
	 */
	private CommonLibrary commonLibrary = new CommonLibrary();
	/**
	 * Created in onReceive just before the update request and reused by fetchNextImage for image
	 * requests, so it is null until onReceive has run on this instance.
	 */
	private URLHTTPDispatcher httpDispatcher;
	/**
	 * Of these flags, hasNewItems is the one that steers the flow: it is cleared at the start of
	 * each feed parse, set by every recognised item line, gates both fetchNextImage and
	 * postNotifications, and is cleared again after posting.
	 */
	public boolean processing = false, dataLoaded = false, errorOccurred = false, forceRefresh = false, gotNotifications = false, hasNewItems, hasInbox = false, inboxUpdated = false, justStarted = false, keepAlive = false, loadingDone = false, menuOpen = false, networkAvailable = false, offlineMode = false, pendingSave = false;
	private Context context;
	/**
	 * The category counters go up once per parsed item line. notifPending and messagePending act
	 * as 0/1 flags: a NOTIFCIDZ or MSGIFCIDZ line sets them, and they are reset once the stored
	 * value has been handled after the loop.
	 */
	int promoCount = 0, articleCount = 0, newProductCount = 0, renunganCount = 0, karaokeCount = 0, readBuildCount = 0, latestInfoCount = 0, newsCornerCount = 0, otherCategoryCount = 0, notifPending = 0, messagePending = 0;
	/**
	 * Display labels of the groups that had items in the feed, each added at most once because of
	 * the contains check before add; the number of labels decides whether each notification is
	 * shown.
	 */
	ArrayList categoryNames = new ArrayList(), productNames = new ArrayList();
	/**
	 * Sequence ids of the newest article-type item and the newest product-type item chosen from
	 * the current feed; both are reset to 0 per feed, so an item is only chosen if its id is above
	 * 0.
	 */
	int highestSeqId = 0, maxProductSeqId = 0;
	String[] categoryArray = null, productArray = null;
	/**
	 * Filled from the chosen record of each group: menuData, menuKey, notifTitle, notifText,
	 * articleIconUrl and articleImageUrl from article-type lines, and the product fields plus
	 * promoIconUrl from product-type lines. fetchNextImage and postNotifications read them later.
	 */
	String menuData = null, menuKey = null, notifTitle = null, notifText = null, productMenuData = null, productMenuKey = null,
			productTitle = null, productText = null, articleImageUrl = null, articleIconUrl = null, productImageUrl = null, promoIconUrl = null;
	/**
	 * Set by HTTPImageRequestCallback; one whose download was skipped or not an image stays as it
	 * was, possibly null, and is handed to showNotification that way.
	 */
	Bitmap articleImage = null, articleIconBitmap = null, promoImage = null, promoIconBitmap = null;
	public String defaultTitle = "Info", defaultSubtitle = "Info", lastMessage = "";
	
	/**
	 * Value of the stored EOF-ID entry, sent as the update= parameter of the feed request; it
	 * stays 0 when the entry is missing or not a number.
	 */
	private int eofId = 0;
	
	/**
	 * Stage of the image chain: articleImage, promoImage, articleImageIcon, promoImageIcon, then
	 * checkForNotification, which makes fetchNextImage call postNotifications. The initial value
	 * text matches no stage, so an image reply arriving before any feed has been parsed changes
	 * nothing.
	 */
	private String imageStage = "text";
	private int retryCount = 0;
	/**
	 * Receives the reply for the current image stage. It decodes the reply only when contentType
	 * mentions image, then advances imageStage and calls fetchNextImage, which either starts the
	 * next download or skips stages whose URL is null. A non-image reply still moves the chain on,
	 * leaving that bitmap as it was. In any stage other than the four image stages the call does
	 * nothing.
	 */
	public void HTTPImageRequestCallback(String HTTPResponse, String contentType, String filePath) {
		if (imageStage.equals("articleImage")) {
			// The body is treated as Base64 and turned into a Bitmap by
			// CommonLibrary.decodeBase64Bitmap.
			if (contentType.contains("image"))
				articleImage = CommonLibrary.decodeBase64Bitmap(HTTPResponse);
			
			// The promoImage stage downloads productImageUrl, so the promo bitmaps belong to the
			// product notification.
			imageStage = "promoImage";
			fetchNextImage();
		} else if (imageStage.equals("promoImage")) {
			if (contentType.contains("image"))
				promoImage = CommonLibrary.decodeBase64Bitmap(HTTPResponse);
			
			imageStage = "articleImageIcon";
			fetchNextImage();
		} else if (imageStage.equals("articleImageIcon")) {
			if (contentType.contains("image"))
				articleIconBitmap = CommonLibrary.decodeBase64Bitmap(HTTPResponse);
			
			imageStage = "promoImageIcon";
			fetchNextImage();
		} else if (imageStage.equals("promoImageIcon")) {
			if (contentType.contains("image"))
				promoIconBitmap = CommonLibrary.decodeBase64Bitmap(HTTPResponse);
			
			// After the last icon the next fetchNextImage call goes to postNotifications instead
			// of downloading.
			imageStage = "checkForNotification";
			fetchNextImage();
		}
	}
	
	/**
	 * Parses an update feed: Base64 text whose lines are split on {BbB}, each line split on {AaA}
	 * into key and value. Every pair is stored first, then the key decides any extra work:
	 * counters, read markers, the schedule, pending notifications, or choosing the newest article
	 * and product record. A reply equal to _ERROR_ is ignored entirely and leaves every field as
	 * it was.
	 */
	public void HTTPRequestCallback(String httpResponse, String postbackKey, String filePath) {
		if (!httpResponse.equals("_ERROR_")) {
			try {
				// Clears the choices of the previous parse so only this feed's items compete;
				// categoryNames, productNames and the counters are not cleared here.
				processing = false;
				hasNewItems = false;
				highestSeqId = 0;
				maxProductSeqId = 0;
				menuData = "";
				productMenuData = "";
				// The whole reply is decoded once into text before splitting, so the separators
				// are looked for in the decoded text, not in the Base64 form.
				String[] lines = commonLibrary.splitString(new String(Base64.decode(httpResponse, Base64.DEFAULT)), "{BbB}");
				String[] feedArray;
				for (int i = 0; i < lines.length; i++) {
					// a failing line is skipped, the rest of the feed is still processed
					try {
						feedArray = commonLibrary.splitString(lines[i], "{AaA}");
						commonLibrary.openDatabase(context);
						
						// A key starting with bbappsA/ in any letter case is stored lowercased,
						// with its value Base64-encoded again and tagged text/html; e.g.
						// bbappsA/?news=1 is stored under bbappsa/?news=1. Every other key keeps
						// its case and raw value with tag 0.
						if (feedArray[0].toLowerCase().startsWith("bbappsA/".toLowerCase())) {
							commonLibrary.saveEntry(feedArray[0].toLowerCase(), Base64.encodeToString(feedArray[1].getBytes(), Base64.DEFAULT), "text/html");
						} else {
							commonLibrary.saveEntry(feedArray[0], feedArray[1], "0");
						}
						commonLibrary.closeDatabase();
						
						// EOF-ID only has to parse as an integer here; a non-number throws and
						// ends this line, but the pair was already stored above and onReceive
						// reads it back for the next request.
						if (feedArray[0].equals("EOF-ID")) {
							Integer.parseInt(feedArray[1]);
						} else if (feedArray[0].compareTo("LCAT2") == 0) {
							commonLibrary.openDatabase(context);
							commonLibrary.saveEntry("catfrmid", feedArray[1], "0");
							commonLibrary.closeDatabase();
						} else if (feedArray[0].compareTo("NOTIFCIDZ") == 0) {
							commonLibrary.openDatabase(context);
							commonLibrary.saveEntry("NOTIFCIDZ", feedArray[1], "0");
							commonLibrary.closeDatabase();
							notifPending = 1;
						} else if (feedArray[0].compareTo("MSGIFCIDZ") == 0) {
							commonLibrary.openDatabase(context);
							commonLibrary.saveEntry("MSGIFCIDZ", feedArray[1], "0");
							commonLibrary.closeDatabase();
							messagePending = 1;
						} else {
							// Listing keys without an id only get a read-prefixed entry with an
							// empty value, and several also reset readbbappsa/?ainfo=. These
							// checks come before the id checks, but a key such as ?gen1id= does
							// not contain ?gen1=, so it still reaches its own branch below.
							if (feedArray[0].indexOf("?ainfo=") != -1) {
								commonLibrary.openDatabase(context);
								commonLibrary.saveEntry("read" + feedArray[0], "", "0");
								commonLibrary.closeDatabase();
							} else if (feedArray[0].indexOf("?gen1=") != -1) { //promo
								commonLibrary.openDatabase(context);
								commonLibrary.saveEntry("read" + feedArray[0], "", "0");
								commonLibrary.closeDatabase();
							} else if (feedArray[0].indexOf("?gen2=") != -1) {
								commonLibrary.openDatabase(context);
								commonLibrary.saveEntry("read" + feedArray[0], "", "0");
								commonLibrary.closeDatabase();
							} else if (feedArray[0].indexOf("?news=") != -1) { //news
								commonLibrary.openDatabase(context);
								commonLibrary.saveEntry("read" + feedArray[0], "", "0");
								commonLibrary.saveEntry("readbbappsa/?ainfo=", "", "0");
								commonLibrary.closeDatabase();
							} else if (feedArray[0].indexOf("?ndownl=") != -1) { //produkBaru
								commonLibrary.openDatabase(context);
								commonLibrary.saveEntry("read" + feedArray[0], "", "0");
								commonLibrary.closeDatabase();
							} else if (feedArray[0].indexOf("?gen4=") != -1) { //newscorner
								commonLibrary.openDatabase(context);
								commonLibrary.saveEntry("read" + feedArray[0], "", "0");
								commonLibrary.closeDatabase();
							} else if (feedArray[0].indexOf("?gen5=") != -1) { //video
								commonLibrary.openDatabase(context);
								commonLibrary.saveEntry("read" + feedArray[0], "", "0");
								commonLibrary.saveEntry("readbbappsa/?ainfo=", "", "0");
								commonLibrary.closeDatabase();
							} else if (feedArray[0].indexOf("?gen6=") != -1) { //eventQuiz
								commonLibrary.openDatabase(context);
								commonLibrary.saveEntry("read" + feedArray[0], "", "0");
								commonLibrary.saveEntry("readbbappsa/?ainfo=", "", "0");
								commonLibrary.closeDatabase();
							} else if (feedArray[0].indexOf("?gen7=") != -1) {
								commonLibrary.openDatabase(context);
								commonLibrary.saveEntry("read" + feedArray[0], "", "0");
								commonLibrary.saveEntry("readbbappsa/?ainfo=", "", "0");
								commonLibrary.closeDatabase();
							} else if (feedArray[0].indexOf("?gen8=") != -1) { //Special
								commonLibrary.openDatabase(context);
								commonLibrary.saveEntry("read" + feedArray[0], "", "0");
								commonLibrary.saveEntry("readbbappsa/?ainfo=", "", "0");
								commonLibrary.closeDatabase();
							} else if (feedArray[0].indexOf("?renungan=") != -1) { //renungan
								commonLibrary.openDatabase(context);
								commonLibrary.saveEntry("read" + feedArray[0], "", "0");
								commonLibrary.closeDatabase();
							} else if (feedArray[0].indexOf("?gen3=") != -1) {
								commonLibrary.openDatabase(context);
								commonLibrary.saveEntry("read" + feedArray[0], "", "0");
								commonLibrary.closeDatabase();
							} else if (feedArray[0].indexOf("?gen0=") != -1) { //produkTerbaru
								commonLibrary.openDatabase(context);
								commonLibrary.saveEntry("read" + feedArray[0], "", "0");
								commonLibrary.closeDatabase();
							} else if ((feedArray[0].indexOf("?other1=") != -1) || (feedArray[0].indexOf("?other1group=") != -1)) { //karaoke
								commonLibrary.openDatabase(context);
								commonLibrary.saveEntry("read" + feedArray[0], "", "0");
								commonLibrary.saveEntry("readbbappsa/?other1=", "", "0");
								commonLibrary.closeDatabase();
							} else if (feedArray[0].indexOf("?jadwal=") != -1) {  //jadwal
								commonLibrary.openDatabase(context);
								// The value is a comma list of days, each a |-separated record
								// whose field 0 is the day key and whose fields 2 to 8 hold seven
								// values; field 1 is not stored. The first day is saved as
								// scheduleBeginDay and the last as scheduleEndDay, which onReceive
								// sends as ed= next time. Because of the else-if, a one-day list
								// sets only scheduleBeginDay.
								String[] scheduleArray = commonLibrary.splitString(feedArray[1], ",");
								for (int j = 0, count = scheduleArray.length; j < count; j++) {
									try {
										String[] daySchedule = commonLibrary.splitString(scheduleArray[j], "|");
										if (j == 0)
											commonLibrary.saveEntry("scheduleBeginDay", daySchedule[0], "0");
										else if (j == count - 1)
											commonLibrary.saveEntry("scheduleEndDay", daySchedule[0], "0");
										
										// The seven fields are joined with a comma after each one,
										// e.g. D|x|a|b|c|d|e|f|g stores a,b,c,d,e,f,g, under D. A
										// day with fewer than nine fields throws and is skipped,
										// though its begin or end key may already have been saved.
										String tempS = "";
										for (int k = 2; k <= 8; k++) {
											tempS += daySchedule[k] + ",";
										}
										
										commonLibrary.saveEntry(daySchedule[0], tempS, "0");
									} catch (Exception e1) {}
								}
								commonLibrary.closeDatabase();
							} else {
								// Item lines: the number after the first = is the sequence id,
								// e.g. bbappsa/?gen1id=57 gives 57, and the value is a |-separated
								// record. The gen1id, gen2id and ndownlid branches compete through
								// maxProductSeqId for the product notification; all other id
								// branches compete through highestSeqId for the article
								// notification.
								if (feedArray[0].contains("?gen1id=")) { //promotion
									// A non-numeric id throws here and skips the whole line,
									// including its count and label.
									int intSeqId = Integer.parseInt(commonLibrary.splitString(feedArray[0], "=")[1]);
									
									String[] tData = commonLibrary.splitString(feedArray[1], "|");
									
									commonLibrary.openDatabase(context);
									// In the item branches the read marker is keyed by the value,
									// not by the key.
									commonLibrary.saveEntry("read" + feedArray[1], "", "0");
									commonLibrary.closeDatabase();
									
									try {
										// A record replaces the stored product details only if its
										// id beats every earlier product item in this feed and
										// field 19 is longer than two characters; e.g. ids 40, 57
										// and 50 leave 57. A record with fewer than 20 fields
										// throws inside this try and is not chosen, but it is
										// still counted below.
										if (intSeqId > maxProductSeqId) {
											if (tData[19].length() > 2) {
												productMenuKey = feedArray[0];
												productTitle = tData[17];
												productText = tData[18];
												promoIconUrl = tData[19];
												productImageUrl = tData[20];
												try {
													// Field 21 carries the menu data with {cCc} standing
													// for | and {dDd} for a comma; when it is absent,
													// the fixed fallback menu below is used.
													productMenuData = tData[21].replace("{cCc}", "|").replace("{dDd}", ",");
												} catch (Exception e1) {
													productMenuData = "root|1|./|.,Best Seller|1|bbappsa/?gen1=|.|ic_1_04.png|res/st_promoz.png";
												}
												// The id is recorded only after every field above
												// was read, so a record that throws partway does not
												// raise the threshold.
												maxProductSeqId = intSeqId;
											}
										}
									} catch (Exception e1) {}
									
									// Each parsed item is counted and labelled whether or not it
									// was chosen above, and setting hasNewItems here is what lets
									// the image chain and posting run.
									try {
										promoCount++;
										hasNewItems = true;
										if (!productNames.contains(new String("Promosi"))) {
											productNames.add(new String("Promosi"));
										}
									} catch (Exception eError) {}
								} else if (feedArray[0].contains("?gen2id=")) {
									int intSeqId = Integer.parseInt(commonLibrary.splitString(feedArray[0], "=")[1]);
									String[] tData = commonLibrary.splitString(feedArray[1], "|");
									commonLibrary.openDatabase(context);
									commonLibrary.saveEntry("read" + feedArray[1], "", "0");
									commonLibrary.closeDatabase();
									// gen2id lines raise readBuildCount here and promoCount below.
									readBuildCount++;
									
									try {
										if (intSeqId > maxProductSeqId) {
											if (tData[19].length() > 2) {
												productMenuKey = feedArray[0];
												productTitle = tData[17];
												productText = tData[18];
												promoIconUrl = tData[19];
												productImageUrl = tData[20];
												try {
													productMenuData = tData[21].replace("{cCc}", "|").replace("{dDd}", ",");
												} catch (Exception e1) {
													productMenuData = "root|1|./|.,Produk Terbaru|1|bbappsa/?ndownl=|.|ic_1_00.png|res/st_bestsell.png";
												}
												maxProductSeqId = intSeqId;
											}
										}
									} catch (Exception e1) {}
									
									try {
										promoCount++;
										hasNewItems = true;
										if (!productNames.contains(new String("Produk Terbaru"))) {
											productNames.add(new String("Produk Terbaru"));
										}
									} catch (Exception eError) {}
								} else if (feedArray[0].contains("?gen3id=")) {
									int intSeqId = Integer.parseInt(commonLibrary.splitString(feedArray[0], "=")[1]);
									String[] tData = commonLibrary.splitString(feedArray[1], "|");
									commonLibrary.openDatabase(context);
									commonLibrary.saveEntry("read" + feedArray[1], "", "0");
									commonLibrary.closeDatabase();
									
									try {
										// Article-type items compete on highestSeqId; the winner's
										// title, text, URLs and menu feed the first notification.
										if (intSeqId > highestSeqId) {
											if (tData[19].length() > 2) {
												menuKey = feedArray[0];
												notifTitle = tData[17];
												notifText = tData[18];
												articleIconUrl = tData[19];
												articleImageUrl = tData[20];
												try {
													menuData = tData[21].replace("{cCc}", "|").replace("{dDd}", ",");
												} catch (Exception e1) {
													menuData = "root|1|./|.,Artikel & info|1|bbappsa/?ainfo=|1|ic_1_03.png|st_info_news.jpg,Video|1|./?gen3=|.|ic_1_03.png|res/st_newinfo.png";
												}
												highestSeqId = intSeqId;
											}
										}
									} catch (Exception e1) {}
									
									try {
										latestInfoCount++;
										hasNewItems = true;
										if (!categoryNames.contains(new String("InfoTerbaru"))) {
											categoryNames.add(new String("InfoTerbaru"));
										}
									} catch (Exception eError) {}
								} else if (feedArray[0].contains("?gen0id=")) {
									int intSeqId = Integer.parseInt(commonLibrary.splitString(feedArray[0], "=")[1]);
									String[] tData = commonLibrary.splitString(feedArray[1], "|");
									commonLibrary.openDatabase(context);
									commonLibrary.saveEntry("read" + feedArray[1], "", "0");
									commonLibrary.closeDatabase();
									
									try {
										if (intSeqId > highestSeqId) {
											if (tData[19].length() > 2) {
												menuKey = feedArray[0];
												notifTitle = tData[17];
												notifText = tData[18];
												articleIconUrl = tData[19];
												articleImageUrl = tData[20];
												try {
													menuData = tData[21].replace("{cCc}", "|").replace("{dDd}", ",");
												} catch (Exception e1) {
													menuData = "root|1|./|.,Artikel & info|1|bbappsa/?ainfo=|1|ic_1_03.png|st_info_news.jpg,Produk Terbaru|1|./?gen0=|.|ic_1_11.png|res/st_newarrv.png";
												}
												highestSeqId = intSeqId;
											}
										}
									} catch (Exception e1) {}
									
									try {
										latestInfoCount++;
										hasNewItems = true;
										// gen0id items are labelled ProdukTerbaru in
										// categoryNames, apart from the Produk Terbaru label the
										// product branches put in productNames.
										if (!categoryNames.contains(new String("ProdukTerbaru"))) {
											categoryNames.add(new String("ProdukTerbaru"));
										}
									} catch (Exception eError) {}
								} else if (feedArray[0].contains("?newsid=")) {
									int intSeqId = Integer.parseInt(commonLibrary.splitString(feedArray[0], "=")[1]);
									String[] tData = commonLibrary.splitString(feedArray[1], "|");
									commonLibrary.openDatabase(context);
									commonLibrary.saveEntry("read" + feedArray[1], "", "0");
									commonLibrary.closeDatabase();
									
									try {
										if (intSeqId > highestSeqId) {
											if (tData[19].length() > 2) {
												menuKey = feedArray[0];
												notifTitle = tData[17];
												notifText = tData[18];
												articleIconUrl = tData[19];
												articleImageUrl = tData[20];
												try {
													menuData = tData[21].replace("{cCc}", "|").replace("{dDd}", ",");
												} catch (Exception e1) {
													menuData = "root|1|./|.,Artikel & info|1|bbappsa/?ainfo=|1|ic_1_03.png|st_info_news.jpg,Artikel|1|./?news=|.|ic_1_1.png|res/st_bulletin_cpg.png";
												}
												highestSeqId = intSeqId;
											}
										}
									} catch (Exception e1) {}
									
									try {
										articleCount++;
										hasNewItems = true;
										if (!categoryNames.contains(new String("Artikel"))) {
											categoryNames.add(new String("Artikel"));
										}
									} catch (Exception eError) {}
								} else if (feedArray[0].contains("?ndownlid=")) {
									int intSeqId = Integer.parseInt(commonLibrary.splitString(feedArray[0], "=")[1]);
									String[] tData = commonLibrary.splitString(feedArray[1], "|");
									commonLibrary.openDatabase(context);
									commonLibrary.saveEntry("read" + feedArray[1], "", "0");
									commonLibrary.closeDatabase();
									
									try {
										// ndownlid items compete with gen1id and gen2id on the
										// same maxProductSeqId, so one product notification covers
										// all three kinds.
										if (intSeqId > maxProductSeqId) {
											if (tData[19].length() > 2) {
												productMenuKey = feedArray[0];
												productTitle = tData[17];
												productText = tData[18];
												promoIconUrl = tData[19];
												productImageUrl = tData[20];
												try {
													productMenuData = tData[21].replace("{cCc}", "|").replace("{dDd}", ",");
												} catch (Exception e1) {
													productMenuData = "root|1|./|.,Produk Terbaru|1|bbappsa/?ndownl=|.|ic_1_00.png|res/st_bestsell.png";
												}
												maxProductSeqId = intSeqId;
											}
										}
									} catch (Exception e1) {}
									
									try {
										newProductCount++;
										hasNewItems = true;
										if (!productNames.contains(new String("Produk Terbaru"))) {
											productNames.add(new String("Produk Terbaru"));
										}
									} catch (Exception eError) {}
								} else if (feedArray[0].contains("?gen4id=")) {
									int intSeqId = Integer.parseInt(commonLibrary.splitString(feedArray[0], "=")[1]);
									String[] tData = commonLibrary.splitString(feedArray[1], "|");
									commonLibrary.openDatabase(context);
									commonLibrary.saveEntry("read" + feedArray[1], "", "0");
									commonLibrary.closeDatabase();
									
									try {
										if (intSeqId > highestSeqId) {
											if (tData[19].length() > 2) {
												menuKey = feedArray[0];
												notifTitle = tData[17];
												notifText = tData[18];
												articleIconUrl = tData[19];
												articleImageUrl = tData[20];
												try {
													menuData = tData[21].replace("{cCc}", "|").replace("{dDd}", ",");
												} catch (Exception e1) {
													menuData = "root|1|./|.,News|1|bbappsa/?gen4=|.|ic_1_03.png|res/st_newcorn.png";
												}
												highestSeqId = intSeqId;
											}
										}
									} catch (Exception e1) {}
									
									try {
										newsCornerCount++;
										hasNewItems = true;
										if (!categoryNames.contains(new String("NewsCorner"))) {
											categoryNames.add(new String("NewsCorner"));
										}
									} catch (Exception eError) {}
								} else if (feedArray[0].contains("?gen5id=")) {
									int intSeqId = Integer.parseInt(commonLibrary.splitString(feedArray[0], "=")[1]);
									String[] tData = commonLibrary.splitString(feedArray[1], "|");
									commonLibrary.openDatabase(context);
									commonLibrary.saveEntry("read" + feedArray[1], "", "0");
									commonLibrary.closeDatabase();
									
									try {
										if (intSeqId > highestSeqId) {
											if (tData[19].length() > 2) {
												menuKey = feedArray[0];
												notifTitle = tData[17];
												notifText = tData[18];
												articleIconUrl = tData[19];
												articleImageUrl = tData[20];
												try {
													menuData = tData[21].replace("{cCc}", "|").replace("{dDd}", ",");
												} catch (Exception e1) {
													menuData = "root|1|./|.,Blog|1|bbappsa/?ainfo=|1|ic_1_03.png|st_info_news.jpg,Video|1|./?gen5=|.|ic_1_05.png|res/st_newvid.png";
												}
												highestSeqId = intSeqId;
											}
										}
									} catch (Exception e1) {}
									
									try {
										// gen5id, gen6id, gen7id and gen8id all share
										// otherCategoryCount but each adds its own label.
										otherCategoryCount++;
										hasNewItems = true;
										if (!categoryNames.contains(new String("Video"))) {
											categoryNames.add(new String("Video"));
										}
									} catch (Exception eError) {}
								} else if (feedArray[0].contains("?gen6id=")) {
									int intSeqId = Integer.parseInt(commonLibrary.splitString(feedArray[0], "=")[1]);
									String[] tData = commonLibrary.splitString(feedArray[1], "|");
									commonLibrary.openDatabase(context);
									commonLibrary.saveEntry("read" + feedArray[1], "", "0");
									commonLibrary.closeDatabase();
									
									try {
										if (intSeqId > highestSeqId) {
											if (tData[19].length() > 2) {
												menuKey = feedArray[0];
												notifTitle = tData[17];
												notifText = tData[18];
												articleIconUrl = tData[19];
												articleImageUrl = tData[20];
												try {
													menuData = tData[21].replace("{cCc}", "|").replace("{dDd}", ",");
												} catch (Exception e1) {
													menuData = "root|1|./|.,Blog|1|bbappsa/?ainfo=|1|ic_1_03.png|st_info_news.jpg,Event & Quiz|1|./?gen6=|.|ic_1_06.png|res/st_newvid.png";
												}
												highestSeqId = intSeqId;
											}
										}
									} catch (Exception e1) {}
									
									try {
										otherCategoryCount++;
										hasNewItems = true;
										if (!categoryNames.contains(new String("Event & Quiz"))) {
											categoryNames.add(new String("Event & Quiz"));
										}
									} catch (Exception eError) {}
								} else if (feedArray[0].contains("?gen7id=")) {
									int intSeqId = Integer.parseInt(commonLibrary.splitString(feedArray[0], "=")[1]);
									String[] tData = commonLibrary.splitString(feedArray[1], "|");
									commonLibrary.openDatabase(context);
									commonLibrary.saveEntry("read" + feedArray[1], "", "0");
									commonLibrary.closeDatabase();
									
									try {
										if (intSeqId > highestSeqId) {
											if (tData[19].length() > 2) {
												menuKey = feedArray[0];
												notifTitle = tData[17];
												notifText = tData[18];
												articleIconUrl = tData[19];
												articleImageUrl = tData[20];
												try {
													menuData = tData[21].replace("{cCc}", "|").replace("{dDd}", ",");
												} catch (Exception e1) {
													menuData = "root|1|./|.,Artikel & info|1|bbappsa/?ainfo=|1|ic_1_03.png|st_info_news.jpg,Lain-lain|1|./?gen7=|.|ic_1_07.png|res/st_newvid.png";
												}
												highestSeqId = intSeqId;
											}
										}
									} catch (Exception e1) {}
									
									try {
										otherCategoryCount++;
										hasNewItems = true;
										if (!categoryNames.contains(new String("Lain-lain"))) {
											categoryNames.add(new String("Lain-lain"));
										}
									} catch (Exception eError) {}
								} else if (feedArray[0].contains("?gen8id=")) {
									int intSeqId = Integer.parseInt(commonLibrary.splitString(feedArray[0], "=")[1]);
									String[] tData = commonLibrary.splitString(feedArray[1], "|");
									commonLibrary.openDatabase(context);
									commonLibrary.saveEntry("read" + feedArray[1], "", "0");
									commonLibrary.closeDatabase();
									
									try {
										if (intSeqId > highestSeqId) {
											if (tData[19].length() > 2) {
												menuKey = feedArray[0];
												notifTitle = tData[17];
												notifText = tData[18];
												articleIconUrl = tData[19];
												articleImageUrl = tData[20];
												try {
													menuData = tData[21].replace("{cCc}", "|").replace("{dDd}", ",");
												} catch (Exception e1) {
													menuData = "root|1|./|.,Blog|1|bbappsa/?ainfo=|1|ic_1_03.png|st_info_news.jpg,Special|1|./?gen8=|.|ic_1_08.png|res/st_newvid.png";
												}
												highestSeqId = intSeqId;
											}
										}
									} catch (Exception e1) {}
									
									try {
										otherCategoryCount++;
										hasNewItems = true;
										if (!categoryNames.contains(new String("Special"))) {
											categoryNames.add(new String("Special"));
										}
									} catch (Exception eError) {}
								} else if (feedArray[0].contains("?renunganid=")) {
									int intSeqId = Integer.parseInt(commonLibrary.splitString(feedArray[0], "=")[1]);
									String[] tData = commonLibrary.splitString(feedArray[1], "|");
									commonLibrary.openDatabase(context);
									commonLibrary.saveEntry("read" + feedArray[1], "", "0");
									commonLibrary.closeDatabase();
									
									try {
										if (intSeqId > highestSeqId) {
											if (tData[19].length() > 2) {
												menuKey = feedArray[0];
												notifTitle = tData[17];
												notifText = tData[18];
												articleIconUrl = tData[19];
												articleImageUrl = tData[20];
												try {
													menuData = tData[21].replace("{cCc}", "|").replace("{dDd}", ",");
												} catch (Exception e1) {
													menuData = "root|1|./|.,Renungan|1|./?renungan=|.|ic_1_2.png|res/st_renungan_harian.png";
												}
												highestSeqId = intSeqId;
											}
										}
									} catch (Exception e1) {}
									
									try {
										renunganCount++;
										hasNewItems = true;
										if (!categoryNames.contains(new String("Renungan"))) {
											categoryNames.add(new String("Renungan"));
										}
									} catch (Exception eError) {}
								} else if (feedArray[0].contains("?other1id=")) {
									int intSeqId = Integer.parseInt(commonLibrary.splitString(feedArray[0], "=")[1]);
									String[] tData = commonLibrary.splitString(feedArray[1], "|");
									commonLibrary.openDatabase(context);
									commonLibrary.saveEntry("read" + feedArray[1], "", "0");
									commonLibrary.closeDatabase();
									
									try {
										if (intSeqId > highestSeqId) {
											if (tData[19].length() > 2) {
												menuKey = feedArray[0];
												notifTitle = tData[17];
												notifText = tData[18];
												articleIconUrl = tData[19];
												articleImageUrl = tData[20];
												try {
													menuData = tData[21].replace("{cCc}", "|").replace("{dDd}", ",");
												} catch (Exception e1) {
													menuData = "root|1|./|.,Karaoke|1|./?other1=|.|ic_1_3.png|res/st_kal_event.png";
												}
												highestSeqId = intSeqId;
											}
										}
									} catch (Exception e1) {}
									
									try {
										karaokeCount++;
										hasNewItems = true;
										if (!categoryNames.contains(new String("Karaoke"))) {
											categoryNames.add(new String("Karaoke"));
										}
									} catch (Exception eError) {}
								} else if (feedArray[0].contains("bbappsa")) {
									commonLibrary.openDatabase(context);
									commonLibrary.saveEntry("read" + feedArray[0], "0", "0");
									commonLibrary.closeDatabase();
								}
							}
						}
					} catch (Exception eLine) {}
				}
				
				// The stored NOTIFCIDZ value is a {|||}-separated record: field 1 is the text, 2
				// the count, 3 the priority and 4 the id. It is shown only when its id is above
				// notifLastID, which counts as 0 when missing or non-numeric; e.g. id 12 against a
				// stored 11 is shown, 11 is not.
				if (notifPending > 0) {
					try {
						commonLibrary.openDatabase(context);
						String tValue = commonLibrary.getEntry("NOTIFCIDZ").value;
						String[] notifArray = commonLibrary.splitString(tValue, "{|||}");
						int notifId = Integer.parseInt(notifArray[4]);
						
						int currentId = 0;
						try {
							currentId = Integer.parseInt(commonLibrary.getEntry("notifLastID").value);
						} catch (Exception e) {}
						
						if (notifId > currentId) {
							commonLibrary.saveEntry("notifCount", notifArray[2], "0");
							commonLibrary.saveEntry("notifPrority", notifArray[3], "0");
							commonLibrary.saveEntry("notifLastID", notifArray[4], "0");
							
							commonLibrary.showNotification(context, "IPG", "IPG", notifArray[1], "root|1|./|.,Notifikasi|1|./?viewactmine=|.|.|res/st_renungan_harian.png", "", null, null, 2014062604);
							Intent notifCount = new Intent();
							notifCount.setAction("com.vallemex.islamicpocketguide.CallToCommDetail").putExtra("UPDATENOTIF", true);
							context.sendBroadcast(notifCount);
						}
						// Clearing the stored value after a pass without exceptions means the same
						// record is not looked at again, whether or not it was shown.
						commonLibrary.saveEntry("NOTIFCIDZ", "", "0");
						commonLibrary.closeDatabase();
					} catch (Exception e) {}
					// The flag is reset even when the block above threw.
					notifPending = 0;
				}
				// Messages follow the same record layout and rules, using MSGIFCIDZ, inboxLastID
				// and the inbox entries.
				if (messagePending > 0) {
					try {
						commonLibrary.openDatabase(context);
						String tValue = commonLibrary.getEntry("MSGIFCIDZ").value;
						String[] msgArray = commonLibrary.splitString(tValue, "{|||}");
						int msgId = Integer.parseInt(msgArray[4]);
						
						int currentId = 0;
						try {
							currentId = Integer.parseInt(commonLibrary.getEntry("inboxLastID").value);
						} catch (Exception e) {}
						
						if (msgId > currentId) {
							commonLibrary.saveEntry("inboxCount", msgArray[2], "0");
							commonLibrary.saveEntry("inboxPrority", msgArray[3], "0");
							commonLibrary.saveEntry("inboxLastID", msgArray[4], "0");
							
							commonLibrary.showNotification(context, "IPG", "IPG", msgArray[1], "root|1|./|.,Pesan|1|./?viewchatmine=|.|.|res/st_renungan_harian.png", "", null, null, 2014062605);
							Intent inboxCount = new Intent();
							inboxCount.setAction("com.vallemex.islamicpocketguide.CallToCommDetail").putExtra("UPDATEINBOX", true);
							context.sendBroadcast(inboxCount);
						}
						commonLibrary.saveEntry("MSGIFCIDZ", "", "0");
						commonLibrary.closeDatabase();
					} catch (Exception e) {}
					messagePending = 0;
				}
				
				// load the notification images one after another, then post the notifications
				imageStage = "articleImage";
				// fetchNextImage does nothing unless hasNewItems is set, so a feed without item
				// lines ends here with nothing posted.
				fetchNextImage();
			} catch (Exception e) {}
		}
	}
	
	/**
	 * Last step of the image chain. When the feed had items, it broadcasts a MANUAL refresh
	 * limited to this package. It then shows the article notification and the product
	 * notification, each only if its group had items and an image URL was chosen. Finally it
	 * clears hasNewItems and the titles, so a repeated call posts nothing.
	 */
	public void postNotifications() {
		if (hasNewItems) {
			Intent refreshIntent = new Intent();
			refreshIntent.setAction("com.vallemex.islamicpocketguide.CallToCommDetail").setPackage("com.vallemex.islamicpocketguide");
			refreshIntent.putExtra("MANUAL", true);
			context.sendBroadcast(refreshIntent);
			
			categoryArray = (String[])categoryNames.toArray(new String[categoryNames.size()]);
			String categoryStr = "";
			for (int i = 0; i < categoryArray.length; i++) {
				if (i == categoryArray.length - 1) {
					if (categoryArray.length > 1)
						categoryStr += "dan ";
				}
				categoryStr += categoryArray[i];
				if (i < categoryArray.length - 1) {
					if (categoryArray.length > 1)
						categoryStr += ", ";
				}
			}
			// Fallback title and text for when no article record was chosen.
			if (notifTitle == null)
				notifTitle = "store.example :";
			if (notifText == null)
				notifText = "ada Konten baru";
			if (notifTitle.contains("RPG"))
				notifTitle = notifTitle.replace("RPG", "IPG");
			
			// articleImageUrl is set together with notifTitle when a record is chosen, so this
			// requires a chosen article; the icon and picture bitmaps may still be null.
			if (categoryArray.length > 0) {
				if (articleImageUrl != null) {
					commonLibrary.showNotification(context, notifTitle, notifTitle, notifText, menuData, menuKey, articleIconBitmap, articleImage, 2014062601);
				}
			}
			
			commonLibrary.openDatabase(context);
			String latestNews = commonLibrary.getEntry("latestNews").value;
			commonLibrary.closeDatabase();
			productArray = (String[])productNames.toArray(new String[productNames.size()]);
			String productStr = "";
			for (int i = 0; i < productArray.length; i++) {
				if (i == productArray.length - 1) {
					if (productArray.length > 1)
						productStr += "dan ";
				}
				productStr += productArray[i];
				if (i < productArray.length - 1) {
					if (productArray.length > 1)
						productStr += ", ";
				}
			}
			
			// Uses the product fields with the bitmaps fetched in the promoImage and
			// promoImageIcon stages.
			if (productArray.length > 0) {
				if (productImageUrl != null) {
					commonLibrary.showNotification(context, productTitle, productTitle, productText, productMenuData, productMenuKey, promoIconBitmap, promoImage, 2014062602);
				}
			}
			
			// Resetting the titles lets the next parse fall back to the defaults above if it
			// chooses no record.
			processing = false;
			hasNewItems = false;
			notifTitle = null;
			productTitle = null;
		}
	}
	
	/**
	 * Starts the download for the current stage, or moves straight on to the next stage by
	 * recursion when that stage's URL is null. So at most four requests are made, and a run with
	 * no URLs goes directly to postNotifications. Each request names HTTPImageRequestCallback,
	 * which stores the result and advances the stage.
	 */
	public void fetchNextImage() {
		if (hasNewItems) {
			if (imageStage.equals("articleImage")) {
				if (articleImageUrl != null) {
					// Paths ending in .jpg, .png or .gif are appended to commonLibrary.feedUrl,
					// anything else to baseUrl; e.g. a.png goes to feedUrl + a.png and img?id=3 to
					// baseUrl + img?id=3. The check is case-sensitive, so a.PNG goes to baseUrl.
					if ((articleImageUrl.endsWith(".jpg")) || (articleImageUrl.endsWith(".png")) || (articleImageUrl.endsWith(".gif"))) {
						httpDispatcher.dispatchWithErrorToast(this, context, commonLibrary.feedUrl + articleImageUrl, false, "", "HTTPImageRequestCallback", false);
					} else {
						httpDispatcher.dispatchWithErrorToast(this, context, commonLibrary.baseUrl + articleImageUrl, false, "", "HTTPImageRequestCallback", false);
					}
				} else {
					imageStage = "promoImage";
					fetchNextImage();
				}
			} else if (imageStage.equals("promoImage")) {
				// This stage fetches productImageUrl into promoImage.
				if (productImageUrl != null) {
					if ((productImageUrl.endsWith(".jpg")) || (productImageUrl.endsWith(".png")) || (productImageUrl.endsWith(".gif"))) {
						httpDispatcher.dispatchWithErrorToast(this, context, commonLibrary.feedUrl + productImageUrl, false, "", "HTTPImageRequestCallback", false);
					} else {
						httpDispatcher.dispatchWithErrorToast(this, context, commonLibrary.baseUrl + productImageUrl, false, "", "HTTPImageRequestCallback", false);
					}
				} else {
					imageStage = "articleImageIcon";
					fetchNextImage();
				}
			} else if (imageStage.equals("articleImageIcon")) {
				if (articleIconUrl != null) {
					if ((articleIconUrl.endsWith(".jpg")) || (articleIconUrl.endsWith(".png")) || (articleIconUrl.endsWith(".gif"))) {
						httpDispatcher.dispatchWithErrorToast(this, context, commonLibrary.feedUrl + articleIconUrl, false, "", "HTTPImageRequestCallback", false);
					} else {
						httpDispatcher.dispatchWithErrorToast(this, context, commonLibrary.baseUrl + articleIconUrl, false, "", "HTTPImageRequestCallback", false);
					}
				} else {
					imageStage = "promoImageIcon";
					fetchNextImage();
				}
			} else if (imageStage.equals("promoImageIcon")) {
				if (promoIconUrl != null) {
					if ((promoIconUrl.endsWith(".jpg")) || (promoIconUrl.endsWith(".png")) || (promoIconUrl.endsWith(".gif"))) {
						httpDispatcher.dispatchWithErrorToast(this, context, commonLibrary.feedUrl + promoIconUrl, false, "", "HTTPImageRequestCallback", false);
					} else {
						httpDispatcher.dispatchWithErrorToast(this, context, commonLibrary.baseUrl + promoIconUrl, false, "", "HTTPImageRequestCallback", false);
					}
				} else {
					imageStage = "checkForNotification";
					fetchNextImage();
				}
			} else if (imageStage.equals("checkForNotification")) {
				// Reached after the last icon stage, whether its download ran or was skipped.
				postNotifications();
			}
		}
	}
    
    /**
     * Runs for each alarm broadcast. It first asks PGServiceReceiver to reschedule, passing the
     * current time as text, and plays the tone when DISTINGUISHED is set. A MSGNOTIF intent is
     * handled entirely from its MSGCONTENT extra and returns early. Any other intent bumps
     * CounterT1, stores LastT1 and requests the update feed.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    	this.context = context;
		commonLibrary.openDatabase(context);
		
		Intent serviceIntent = new Intent();
		serviceIntent.setAction("com.vallemex.islamicpocketguide.PGServiceReceiver").setPackage("com.vallemex.islamicpocketguide");
		serviceIntent.putExtra("rescheduleAlarm", Long.toString(System.currentTimeMillis()));
		this.context.sendBroadcast(serviceIntent);
		
    	if (intent.getBooleanExtra("DISTINGUISHED", false)) {
    		// The tone is the raw resource named tone in this app's package, addressed by an
    		// android.resource URI built from the class's package name.
    		Uri alarmNotifSound = Uri.parse("android.resource://" + this.getClass().getPackage().getName() + "/raw/tone");
    		Ringtone playNotifSound = RingtoneManager.getRingtone(this.context, alarmNotifSound);
    		playNotifSound.play();
    	}
    	
    	if (intent.getBooleanExtra("MSGNOTIF", false)) {
    		String extraInfo = intent.getStringExtra("MSGCONTENT");
    		if (extraInfo != null) {
    			try {
	    			// MSGCONTENT uses the same {|||} layout as NOTIFCIDZ. Field 0 selects a
	    			// notification (1) or a message (2), field 1 is the text, 2 the count, 3 the
	    			// priority and 4 the id. No check against notifLastID or inboxLastID is made
	    			// here, and any other field 0 does nothing.
	    			String[] notifArray = commonLibrary.splitString(extraInfo, "{|||}");
	    			if (notifArray[0].equals("1")) {
	    				commonLibrary.showNotification(this.context, "IPG", "IPG", notifArray[1], "root|1|./|.,Notifikasi|1|./?viewactmine=|.|.|res/st_renungan_harian.png", "", null, null, 2014062604);
	    				
	    				commonLibrary.openDatabase(this.context);
						commonLibrary.saveEntry("notifCount", notifArray[2], "0");
		            	commonLibrary.saveEntry("notifPrority", notifArray[3], "0");
		            	commonLibrary.saveEntry("notifLastID", notifArray[4], "0");
		            	commonLibrary.closeDatabase();
		            	
	            		Intent notifCount = new Intent();
			    		notifCount.setAction("com.vallemex.islamicpocketguide.CallToCommDetail").putExtra("UPDATENOTIF", true);
			    		this.context.sendBroadcast(notifCount);
	    			} else if (notifArray[0].equals("2")) {
	    				commonLibrary.showNotification(this.context, "IPG", "IPG", notifArray[1], "root|1|./|.,Pesan|1|./?viewchatmine=|.|.|res/st_renungan_harian.png", "", null, null, 2014062605);
	    				
	    				commonLibrary.openDatabase(this.context);
						commonLibrary.saveEntry("inboxCount", notifArray[2], "0");
		            	commonLibrary.saveEntry("inboxPrority", notifArray[3], "0");
		            	commonLibrary.saveEntry("inboxLastID", notifArray[4], "0");
		            	commonLibrary.closeDatabase();
		            	
		            	Intent inboxCount = new Intent();
			    		inboxCount.setAction("com.vallemex.islamicpocketguide.CallToCommDetail").putExtra("UPDATEINBOX", true);
			    		this.context.sendBroadcast(inboxCount);
			    		
			    		// Only messages also ask the chat screen to refresh its grid.
			    		Intent refreshInsert = new Intent();
			    		refreshInsert.setAction("com.vallemex.islamicpocketguide.CallToChatActivity").putExtra("REFRESHGRID", true);
			    		this.context.sendBroadcast(refreshInsert);
	    			}
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    		}
    		
    		// MSGNOTIF intents never lead to a feed request, even when MSGCONTENT is missing.
    		return;
    	}
    	
		// CounterT1 counts polls: a stored 4 becomes 5, while a missing or non-numeric value
		// restarts at 0 because the +1 sits inside the try.
		int counter = 0;
		try {
			counter = Integer.parseInt(commonLibrary.getEntry("CounterT1").value) + 1;
		} catch (Exception eSafe) {}
		
		// Picks up the EOF-ID stored from the previous feed, so each request names the point the
		// last feed reached.
		try {
			eofId = Integer.parseInt(commonLibrary.getEntry("EOF-ID").value);
    	} catch (Exception eSafe) {}
		
		try {
			commonLibrary.saveEntry("CounterT1", String.valueOf(counter), "0");
			String timeStamp = Long.toString(System.currentTimeMillis());
			commonLibrary.saveEntry("LastT1", timeStamp, "0");
			String locationID = commonLibrary.getEntry("locationID").value;
			// _NULL_ is the value compared for an unset entry; a first run then stores location 3
			// with the name Jakarta.
			if (locationID.equals("_NULL_")) {
				locationID = "3";
				commonLibrary.saveEntry("locationID", locationID, "0");
				commonLibrary.saveEntry("locationName", "Jakarta", "0");
			}
			String endDay = commonLibrary.getEntry("scheduleEndDay").value;
			// A missing end day is replaced by a fixed default and saved, so the request always
			// carries an ed= value.
			if (endDay.equals("_NULL_")) {
				endDay = "2014-01-01";
				commonLibrary.saveEntry("scheduleEndDay", endDay, "0");
			}
			
			// A new dispatcher is made for each polling alarm and kept in httpDispatcher for the
			// image requests that follow the feed.
			httpDispatcher = new URLHTTPDispatcher();
			// The feed request passes null where image requests name their callback. For example,
			// eofId 12, location 3 and end day D give baseUrl + bbappsA/?update=12&lo=3&ed=D.
			httpDispatcher.dispatchWithErrorToast(this, context, commonLibrary.baseUrl + "bbappsA/?update=" + Integer.toString(eofId) + "&lo=" + locationID + "&ed=" + endDay, true, "", null, false);
		} catch (Exception e) {}
    	commonLibrary.closeDatabase();
    }
}
