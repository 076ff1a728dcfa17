/*
 * Lets the user attach one photo, from the gallery or the camera, to a required caption and upload
 * both as a status post. Button handlers set up in onViewCreated launch pick or capture activities
 * with request codes. onActivityResult turns the returned URI into a file path and reads its EXIF
 * orientation with readOrientation. It then scales the image to 1024 pixels wide, rotates it, and
 * writes a JPEG copy to the cache directory, keeping that copy's path in a path field. submitPost
 * sends the caption, orientation and main photo path through PostURLHTTPDispatcher, and
 * HTTPRequestCallback shows the server's reply.
 */
package com.vallemex.islamicpocketguide;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;

import androidx.fragment.app.Fragment;

public class PostAddImageDetail extends Fragment {
	private PostURLHTTPDispatcher dispatcher;
	private CommonLibrary commonLibrary = new CommonLibrary();
	public String appName = "IPG";
	public String shareText = appName + "\n\n"
			+ "Hai, Ada aplikasi bagus nih untuk jadwal dan pengingat Sholat 5 waktu, dan berbagi doa dan tulisan dengan sesama umat muslim.\n\n"
			+ "Fitur-fitur :\n"
			+ "- Suara Adzan Maghrib dan Adzan Subuh yang lengkap\n"
			+ "- Ukuran kecil, hemat memori,dan hemat baterai\n"
			+ "- Pengaturan Jadwal Sholat yang dapat disesuaikan dengan lokasi Anda\n"
			+ "- Penghitung waktu mundur untuk setiap jadwal Sholat\n"
			+ "- Notifikasi alert menggunakan Icon, Suara Adzan, Fitur Getar, dan Voice Guide\n"
			+ "- Penetuan lokasi untuk jadwal sholat yang cepat dan akurat dengan Teknologi GPS dan LBS\n"
			+ "- Berbagi doa dengan sesama pengguna IPG\n"
			+ "- Sangat mudah digunakan\n" + "- Akses dan loading data yang cepat.\n\n"
			+ "Silakan download di http://www.prayerapp.example";
	public String defaultValue = "0";
	private String contentType = "text";
	private LayoutInflater layoutInflater;
	String htmlContent = null;
	private String backGroupTitle = "", backGroupUrl = "", backGroup = "";
	private String selectedType = "-1";

	private int intentLevel = 1;

	/**
	 * Each path uses the literal "unknown" to mean no file. submitPost attaches a file only when
	 * mainPhotoPath differs from it, and the clear button resets mainPhotoPath to it.
	 */
	String videoPath = "unknown", selectedPath = "unknown",
			mainPhotoPath = "unknown", photo2Path = "unknown",
			photo3Path = "unknown", photo4Path = "unknown";
	/**
	 * Holds the raw EXIF orientation tag of the last image processed, as text, or "0" when there
	 * is none. It is sent with the post.
	 */
	String orientation = "0";

	/**
	 * submitPost sets uploading, and an OK reply in HTTPRequestCallback sets uploadComplete before
	 * the activity finishes.
	 */
	boolean uploading = false, uploadComplete = false;

	NetImageView mainPhotoView, photo2View, photo3View, photo4View;
	ImageView clearButton, captureButton, pickButton,
			recordButton, pauseButton, replayButton, submitButton,
			addPhotoButton2, addPhotoButton3;
	TextView mainPhotoCaption, photo2Caption, photo3Caption, photo4Caption,
			videoPathText, termsLink;
	EditText captionEdit;
	LinearLayout mainPhotoLayout, photo2Layout, photo3Layout,
			photoBar, buttonBar;
	ARVideoView videoView;
	RelativeLayout videoContainer;
	/**
	 * Holds the file URI given to the camera by the capture button, so that onActivityResult can
	 * read the picture the camera wrote there. The capture request codes are handled only while it
	 * is non-null.
	 */
	Uri captureUri;
	FrameLayout loadingOverlay;

	Bundle savedState;

	ExifInterface exifInterface;

	/**
	 * Handles the upload reply. A text reply is Base64 that decodes to fields split on "|": field
	 * 0 is a status and field 1 is a message shown in a dialog the user cannot dismiss without
	 * pressing OK. For example, a decoded "OK|Saved" shows "Saved" and, on OK, finishes the
	 * activity. Any other status only hides the loading overlay so the user can try again. A
	 * content type containing _ERROR_ hides the overlay and shows a toast.
	 */
	public void HTTPRequestCallback(String returnedData, String contentType,
			String url) {

		if (contentType.contains("text")) {
			String decodedData = new String(Base64.decode(returnedData,
					Base64.DEFAULT));
			commonLibrary.splitString(decodedData, "|");
			final String d[] = commonLibrary.splitString(decodedData, "|");

			// The decoded reply must have at least two fields, because the message is read from
			// index 1.
			String m = d[1];
			AlertDialog newit = new AlertDialog.Builder(getActivity())
					.setTitle(R.string.app_name).setMessage(m.trim())
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			 			@Override
			 			public void onClick(DialogInterface dialog, int which) {
			 				// Success means only a status that starts with OK after trimming.
			 				if (!d[0].trim().startsWith("OK")) {
			 					loadingOverlay.setVisibility(View.GONE);
			 				} else {
			 					uploadComplete = true;
								getActivity().finish();
			 				}
			 			}
			 		}).setCancelable(false).create();
			newit.show();
		} else if (contentType.contains("_ERROR_")) {
			loadingOverlay.setVisibility(View.GONE);
			Toast.makeText(getActivity(), "Failed to load",
					Toast.LENGTH_SHORT).show();
		}
	}
	

	/**
	 * Routes each result by request code: 1 is a gallery photo, 15 and 25 are videos, and 2, 22,
	 * 23 and 24 are camera captures written to captureUri. The photo branches replace selectedPath
	 * with the path of the cached, resized copy, so after them selectedPath no longer points at
	 * the source file.
	 */
	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent imageReturnedIntent) {
		System.gc();
		Uri selectedImage = null;
		/**
		 * Photo Selector
		 */
		if (requestCode == 1) {
			if (imageReturnedIntent != null && resultCode == Activity.RESULT_OK) {
				selectedImage = imageReturnedIntent.getData();
			}
			// A cancelled or empty pick leaves every field unchanged.
			if (selectedImage == null) {
			} else {
				// A content URI is resolved to a file path through the media store's DATA column,
				// and a file URI is its URL-decoded scheme-specific part. If the cursor has no
				// row, or the scheme is neither of these, selectedPath keeps its previous value.
				if (selectedImage.getScheme().toString().compareTo("content") == 0) {
					Cursor cursor = getActivity().getContentResolver().query(selectedImage,
							new String[] { android.provider.MediaStore.Images.ImageColumns.DATA }, null,
							null, null);
					if (cursor.moveToFirst()) {
						selectedPath = cursor.getString(0);
						cursor.close();
					}
				} else if (selectedImage.getScheme()
						.compareTo("file") == 0) {
					String str = selectedImage.getEncodedSchemeSpecificPart();
					selectedPath = URLDecoder.decode(str);
				}

				orientation = readOrientation(selectedPath);


				Matrix matrix = new Matrix();
				// The EXIF constants ROTATE_90, ROTATE_180 and ROTATE_270 are 6, 3 and 8, and
				// rotating by -90 degrees is the same as rotating by 270. Any other value,
				// including "0" for a missing tag, leaves the identity matrix.
				switch (Integer.parseInt(orientation)) {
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

				// By this point selectedPath and orientation already hold the new values, even if
				// decoding fails and the method returns early.
				Bitmap origImage = BitmapFactory.decodeFile(selectedPath);
				if (origImage == null) {
					Toast.makeText(getActivity(), "Failed to load",
							Toast.LENGTH_SHORT).show();
					return;
				}

				// The height is scaled by the same factor as the width, so the aspect ratio is
				// kept. For example, a 3000x4000 image gives a factor of 1024/3000, and nh =
				// (int)(4000 × 0.3413) = 1365.
				int nh = (int) (origImage.getHeight() * (1024.0 / origImage
						.getWidth()));
				Bitmap scaled = Bitmap.createScaledBitmap(origImage, 1024, nh, true);
				// The rotation is applied after scaling. For a 90-degree tag, a scaled 1024x768
				// bitmap therefore becomes 768 wide by 1024 tall.
				Bitmap b2 = Bitmap.createBitmap(scaled, 0, 0,
						scaled.getWidth(), scaled.getHeight(), matrix, true);

				File imageFile = new File(selectedPath);
				int bmpSize = (int) imageFile.length();

				// Keeps the source path for the caption, because selectedPath is overwritten with
				// the path of the cache copy below.
				String newPath = selectedPath;

				try {
					// The cache file is named from the current millisecond time in hexadecimal and
					// written as a JPEG at quality 80.
					File file = new File(getActivity().getCacheDir(), (Long.toHexString(System.currentTimeMillis())+".jpg"));
					OutputStream out = new FileOutputStream(file);
					b2.compress(Bitmap.CompressFormat.JPEG, 80, out);
					selectedPath = file.getAbsolutePath();

					// Stores the cached copy's path in the slot for this request code and shows
					// the source path as that slot's caption.
					switch (requestCode) {
					case 1:
						mainPhotoPath = selectedPath;
						mainPhotoCaption.setText(newPath);
						break;
					case 12:
						photo2Path = selectedPath;
						photo2Caption.setText(newPath);
						break;
					case 13:
						photo3Path = selectedPath;
						photo3Caption.setText(newPath);
						break;
					case 14:
						photo4Path = selectedPath;
						photo4Caption.setText(newPath);
						break;
					}
					out.flush();
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The preview is set only after the save attempt, and it is set even if saving
				// threw.
				if (requestCode == 1) {
					mainPhotoView.setImageBitmap(b2);
				}
			}
		} else if (requestCode == 15) {
			/**
			 * Video Selector
			 */
			if (imageReturnedIntent != null && resultCode == Activity.RESULT_OK) {
				selectedImage = imageReturnedIntent.getData();
			}
			if (selectedImage == null) {
			} else {
				if (selectedImage.getScheme().toString().compareTo("content") == 0) {
					Cursor cursor = getActivity().getContentResolver().query(selectedImage,
							new String[] { android.provider.MediaStore.Images.ImageColumns.DATA }, null,
							null, null);
					if (cursor.moveToFirst()) {
						selectedPath = cursor.getString(0);
						cursor.close();
					}
				} else if (selectedImage.getScheme()
						.compareTo("file") == 0) {
					String str = selectedImage.getEncodedSchemeSpecificPart();
					selectedPath = URLDecoder.decode(str);
				}
			}
			if (selectedImage != null) {
				if (requestCode == 15) {
					try {
						videoPath = selectedPath;
						videoPathText.setText(videoPath);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Shows the video container and sizes the view from a frame read by
				// MediaMetadataRetriever. If the frame cannot be read, the exception is swallowed
				// and the view keeps its earlier dimensions.
				if (requestCode == 15) {
					MediaMetadataRetriever retriever = new MediaMetadataRetriever();
					videoContainer = (RelativeLayout) getActivity().findViewById(R.id.videoContainer);
					videoContainer.setVisibility(View.VISIBLE);
					videoView = (ARVideoView) getActivity().findViewById(R.id.videoView);
					try {
						retriever.setDataSource(selectedPath);
						Bitmap r = retriever.getFrameAtTime();
						videoView.setVideoDimensions(r.getWidth(),r.getHeight());
					} catch (Exception e) {
					}
					videoView.setVisibility(View.VISIBLE);
					videoView.setVideoPath(selectedPath);
					videoView.setBackgroundColor(Color.TRANSPARENT);
					// Playback loops once the player is prepared.
					videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							mp.setLooping(true);
						}
					});
					videoView.requestFocus();
					videoView.start();
				}
			}
		} else if (requestCode == 25) {
			// Handled like request 15, except that a file URI's path is used without URL-decoding.
			if (resultCode == Activity.RESULT_OK) {
				selectedImage = imageReturnedIntent.getData();
				if (selectedImage.getScheme().toString().compareTo("content") == 0) {
					Cursor cursor = getActivity().getContentResolver().query(selectedImage,
							new String[] { android.provider.MediaStore.Images.ImageColumns.DATA }, null,
							null, null);
					if (cursor.moveToFirst()) {
						selectedPath = cursor.getString(0);
						cursor.close();
					}
				} else if (selectedImage.getScheme()
						.compareTo("file") == 0) {
					selectedPath = selectedImage
							.getEncodedSchemeSpecificPart();
				}
				/**
				 * Video Selector
				 */
				if (requestCode == 25) {
					try {
						videoPath = selectedPath;
						videoPathText.setText(videoPath);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (requestCode == 25) {
					MediaMetadataRetriever retriever = new MediaMetadataRetriever();
					videoContainer = (RelativeLayout) getActivity().findViewById(R.id.videoContainer);
					videoContainer.setVisibility(View.VISIBLE);
					videoView = (ARVideoView) getActivity().findViewById(R.id.videoView);
					try {
						retriever.setDataSource(selectedPath);
						Bitmap r = retriever.getFrameAtTime();
						videoView.setVideoDimensions(r.getWidth(),r.getHeight());
					} catch (Exception e) {
					}
					videoView.setVisibility(View.VISIBLE);
					videoView.setVideoPath(selectedPath);
					videoView.setBackgroundColor(Color.TRANSPARENT);
					videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
										@Override
										public void onPrepared(MediaPlayer mp) {
											mp.setLooping(true);
										}
									});
					videoView.requestFocus();
					videoView.start();
				}
			}
		} else if (requestCode == 2 || requestCode == 22 || requestCode == 23
				|| requestCode == 24) {
			if (resultCode == Activity.RESULT_OK && captureUri != null) {
				// On API 19 and later, a media-scanner broadcast registers the new picture. Older
				// versions send a media-mounted broadcast instead.
				if (Build.VERSION.SDK_INT >= 19) {
					Intent photoIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					photoIntent.setData(captureUri);
					this.getActivity().sendBroadcast(photoIntent);
				} else {
					this.getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, captureUri));
				}
				getActivity().getContentResolver().notifyChange(captureUri, null);
				ContentResolver cr = getActivity().getContentResolver();
				Bitmap bitmap;
				try {
					// Decodes the full captured image through the content resolver. A failure
					// anywhere in this outer block shows the "Failed to load" toast.
					bitmap = MediaStore.Images.Media.getBitmap(cr, captureUri);
					if (captureUri.getScheme().toString().compareTo("content") == 0) {
						Cursor cursor = getActivity().getContentResolver().query(captureUri,
								new String[] { android.provider.MediaStore.Images.ImageColumns.DATA }, null,
								null, null);
						if (cursor.moveToFirst()) {
							selectedPath = cursor.getString(0);
							cursor.close();
						}
					} else if (captureUri.getScheme().compareTo(
							"file") == 0) {
						// Unlike the gallery branch, a file URI's path is used here without
						// URL-decoding.
						selectedPath = captureUri
								.getEncodedSchemeSpecificPart();
					}

					String newPath = selectedPath;

					orientation = readOrientation(selectedPath);


					Matrix matrix = new Matrix();
					switch (Integer.parseInt(orientation)) {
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

					int nh = (int) ( bitmap.getHeight() * (1024.0 / bitmap.getWidth()) );
					Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 1024, nh, true);
					Bitmap b2 = Bitmap.createBitmap(scaled, 0, 0,
							scaled.getWidth(), scaled.getHeight(), matrix, true);

					// The preview is set before the cache copy is written, so it appears even if
					// writing the copy fails.
					switch (requestCode) {
					case 2:
						mainPhotoView.setImageBitmap(b2);
						break;
					case 22:
						photo2View.setImageBitmap(b2);
						break;
					case 23:
						photo3View.setImageBitmap(b2);
						break;
					case 24:
						photo4View.setImageBitmap(b2);
						break;
					}
					try {
						File file = new File(getActivity().getCacheDir(), (Long.toHexString(System.currentTimeMillis())+".jpg"));
						OutputStream out = new FileOutputStream(file);
						b2.compress(Bitmap.CompressFormat.JPEG, 80, out);
						selectedPath = file.getAbsolutePath();

						switch (requestCode) {
						case 2:
							mainPhotoPath = selectedPath;
							// The main photo layout is checked for null before it is made visible.
							if (mainPhotoLayout != null) {
								mainPhotoLayout.setVisibility(View.VISIBLE);
							}
							mainPhotoCaption.setText(newPath);
							break;
						case 22:
							photo2Path = selectedPath;
							photo2Layout.setVisibility(View.VISIBLE);
							photo2Caption.setText(newPath);
							break;
						case 23:
							photo3Path = selectedPath;
							photo3Layout.setVisibility(View.VISIBLE);
							photo3Caption.setText(newPath);
							break;
						case 24:
							photo4Path = selectedPath;
							photo4Caption.setText(newPath);
							break;
						}
						out.flush();
						out.close();
					} catch (Exception e) {
						e.printStackTrace();
					}

				} catch (Exception e) {
					Toast.makeText(getActivity(), "Failed to load",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}


	/**
	 * Inflates the layout and keeps the inflater and saved state. View lookups and handlers are
	 * set up later, in onViewCreated.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layoutInflater = inflater;
		setHasOptionsMenu(true);
		savedState = savedInstanceState;
		return inflater.inflate(R.layout.post_add_image_detail, container, false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Routes taps on links in a WebView. A URL ending in #_li opens ProductList with the part
	 * after baseUrl as its query. A URL ending in #_de opens ProductDetail with the path between
	 * baseUrl and the marker. Any other URL goes to an external viewer. Each product screen gets
	 * intentLevel + 1 and a backGroup string that joins a title (backGroupTitle if it is longer
	 * than two characters, otherwise "Produk"), a shop address and 1 with "{|||}".
	 */
	private class myWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView webview, String url, Bitmap favicon) {
			super.onPageStarted(webview, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.endsWith("#_li")) {
				// This requires the URL to start with commonLibrary.baseUrl, because that prefix
				// is cut off by its length.
				String tmpU = url.substring(commonLibrary.baseUrl.length());
				Intent localIntent = new Intent(getActivity()
						.getApplicationContext(), ProductList.class);
				localIntent.putExtra("requestURL", "bbappsa/?" + tmpU);
				localIntent.putExtra("intentLevel", intentLevel + 1);
				localIntent.putExtra("backGroup", "" + (backGroupTitle.length() > 2 ? backGroupTitle : "Produk") 
						+ "{|||}"+ "http://www.shop.example/m" + "{|||}" + 1);
				localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(localIntent);
			} else if (url.endsWith("#_de")) {
				String tmpU = url.substring(commonLibrary.baseUrl.length(),
						url.indexOf("#_de"));
				Intent localIntent = new Intent(getActivity()
						.getApplicationContext(), ProductDetail.class);
				localIntent.putExtra("intentLevel", intentLevel + 1);
				localIntent.putExtra("requestURL", tmpU);
				localIntent.putExtra("backGroup", "" + (backGroupTitle.length() > 2 ? backGroupTitle : "Produk") 
						+ "{|||}"+ "http://www.shop.example/m" + "{|||}" + 1
						+ "{,,,}" + tmpU);
				localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(localIntent);
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
				startActivity(intent);
			}
			// Returning true stops the WebView from loading the URL itself, since every case has
			// already been handed to another activity.
			return true;
		}
	}

	/**
	 * Replaces JavaScript alert and confirm dialogs with native AlertDialogs titled with the app
	 * name.
	 */
	private class MyWebChromeClient extends WebChromeClient {

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			AlertDialog dialog = new AlertDialog.Builder(getActivity())
					.setTitle(R.string.app_name)
					.setMessage(message)
					.setPositiveButton(android.R.string.ok,
							new AlertDialog.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									result.confirm();
								}
							}).setCancelable(false).create();

			dialog.show();
			// Returning true tells the WebView the alert is handled; the script stays blocked
			// until result.confirm runs on OK.
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				final JsResult result) {
			// OK confirms the script's pending result and Cancel cancels it. Unlike the alert,
			// this dialog is left cancelable.
			AlertDialog dialog = new AlertDialog.Builder(getActivity())
					.setTitle(R.string.app_name)
					.setMessage(message)
					.setPositiveButton(android.R.string.ok,
							new AlertDialog.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									result.confirm();
								}
							})
					.setNegativeButton(android.R.string.cancel,
							new AlertDialog.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									result.cancel();
								}
							}).create();
			dialog.show();
			return true;
		}

	}

	/**
	 * Returns the file's EXIF orientation tag as text, or "0" when the file cannot be read or has
	 * no tag, so that callers can always parse it as an integer. The last ExifInterface created is
	 * kept in the exifInterface field.
	 */
	public String readOrientation(String path) {
		String orientString = "0";
		try {

			 exifInterface = new ExifInterface(path);
			 orientString = exifInterface.getAttribute(android.media.ExifInterface.TAG_ORIENTATION);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// images without an orientation tag are treated as unrotated
		if (orientString == null) {
			orientString = "0";
		}
		return orientString;
	}

	/**
	 * Builds the upload request as a set of field=name=value parts joined by "<^>". It holds the
	 * URL-encoded caption, submit_upload=0 and the orientation, plus file=FILENAME=path only when
	 * a main photo is set. For example, caption "hi", orientation "6" and no photo give
	 * field=rStatus=hi<^>field=submit_upload=0<^>field=imageOrientation=6. The screen size is
	 * passed as "/WIDTHxHEIGHT".
	 */
	public void submitPost() {
		loadingOverlay.setVisibility(View.VISIBLE);

		uploading = true;

		String url = commonLibrary.baseUrl + "bbappsa/?" + "insstatus=";

		String params = "";
		params += "field=rStatus=" + URLEncoder.encode(captionEdit.getText().toString()) 
					+ "<^>field=submit_upload=0" 
					+ "<^>field=imageOrientation="+ orientation 
					+ ((!mainPhotoPath.equals("unknown")) ? ("<^>file=FILENAME=" + mainPhotoPath) : "");

		dispatcher = new PostURLHTTPDispatcher();
		dispatcher.executeWithAgent(this, getActivity().getApplicationContext(), url, params, true, "/" + commonLibrary.getDisplayWidth(getActivity()) + "x" + commonLibrary.getDisplayHeight(getActivity()));
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putString("html", htmlContent);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		buttonBar = (LinearLayout)getActivity().findViewById(R.id.buttonBar);
		replayButton = (ImageView)getActivity().findViewById(R.id.replayButton);
		
		addPhotoButton2 = (ImageView)getActivity().findViewById(R.id.addPhotoButton2);
		addPhotoButton3 = (ImageView)getActivity().findViewById(R.id.addPhotoButton3);
		
		videoPathText  = (TextView)getActivity().findViewById(R.id.videoPathText);
		videoView  = (ARVideoView)getActivity().findViewById(R.id.videoView);
		videoContainer = (RelativeLayout)getActivity().findViewById(R.id.videoContainer);
		pauseButton = (ImageView)getActivity().findViewById(R.id.pauseButton);
		recordButton = (ImageView)getActivity().findViewById(R.id.recordButton);
		captionEdit = (EditText)getActivity().findViewById(R.id.captionEdit);

		photoBar = (LinearLayout)getActivity().findViewById(R.id.photoBar);
		clearButton = (ImageView)getActivity().findViewById(R.id.clearButton);
		captureButton = (ImageView)getActivity().findViewById(R.id.captureButton);
		pickButton = (ImageView)getActivity().findViewById(R.id.pickButton);
		mainPhotoView = (NetImageView)getActivity().findViewById(R.id.mainPhotoView);
		photo2View = (NetImageView)getActivity().findViewById(R.id.photo2View);

		mainPhotoCaption = (TextView)getActivity().findViewById(R.id.mainPhotoCaption);

		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing restores the placeholder image and caption, and resets the path to
				// "unknown" so that submitPost sends no file.
				mainPhotoView.setImageResource(R.drawable.add_image_28);
				mainPhotoCaption.setText("- belum ada foto - ");
				mainPhotoPath = "unknown";
			}
		});
		
		captureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.gc();

				Intent capturePhotoIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);

				File file;
				// Creates the DCIM subfolder before the camera writes into it. A failure to create
				// it is ignored.
				File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM +"/"+ R.string.app_name);
				try {
					dir.mkdirs();
				} catch (Exception e) {
				}

				file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM +"/"+ R.string.app_name), "Pic_PG_"+(Long.toHexString(System.currentTimeMillis()))+".jpg");

				capturePhotoIntent
						.putExtra(
								android.provider.MediaStore.EXTRA_OUTPUT, Uri
										.fromFile(file));
				// Kept so that request 2 in onActivityResult can locate the file the camera saved.
				captureUri = Uri.fromFile(file);
				startActivityForResult(capturePhotoIntent, 2);
			}
		});
		
		pickButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.gc();
				Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
				photoPickerIntent.setType("image/*");
				startActivityForResult(photoPickerIntent, 1);
			}
		});
		
		// Tapping the preview opens the same gallery picker as the pick button, with request code
		// 1.
		mainPhotoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.gc();
				Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
				photoPickerIntent.setType("image/*");
				startActivityForResult(photoPickerIntent, 1);
			}
		});
						
		loadingOverlay = (FrameLayout) getActivity().findViewById(R.id.loadingOverlay);

		termsLink = (TextView) getActivity().findViewById(R.id.termsLink);
		termsLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW)
						.setData(Uri.parse(commonLibrary.secondaryUrl
								+ "bbappsA/bbterms.cfm?ipg"));
				startActivity(intent);
			}
		});

		submitButton = (ImageView)getActivity().findViewById(R.id.submitButton);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a non-blank caption is required; a photo is optional.
				String errorMessage = "";
				String captionString = captionEdit.getText().toString().trim();
				boolean error = false;
				if (captionString.equals("")) {
					errorMessage = "silakan isi Caption Anda ";
					error = true;
				}
				if(error) {
					Toast.makeText(getActivity()
							.getApplicationContext(), errorMessage,
							Toast.LENGTH_LONG).show();
				} else {
					// The overlay is made visible here and again inside submitPost. It stays up
					// until HTTPRequestCallback hides it or the activity finishes.
					loadingOverlay.setVisibility(View.VISIBLE);	
					submitPost();
				}
			}
		});

		super.onViewCreated(view, savedInstanceState);
	}
}
