package com.vallemex.islamicpocketguide;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;

import androidx.fragment.app.Fragment;

public class PostAddVideoDetail extends Fragment {
	private PostURLHTTPDispatcher dispatcher;
	private CommonLibrary commonLibrary = new CommonLibrary();
	String videoPath = "unknown";
	ARVideoView videoView;
	TextView videoPathText;
	EditText captionEdit;
	FrameLayout loadingOverlay;

	public void HTTPRequestCallback(String returnedData, String contentType, String url) {
		if (contentType.contains("text")) {
			final String d[] = commonLibrary.splitString(new String(Base64.decode(returnedData, Base64.DEFAULT)), "|");
			new AlertDialog.Builder(getActivity())
					.setTitle(R.string.app_name).setMessage(d[1].trim())
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (!d[0].trim().startsWith("OK")) {
								loadingOverlay.setVisibility(View.GONE);
							} else {
								getActivity().finish();
							}
						}
					}).setCancelable(false).create().show();
		} else {
			loadingOverlay.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != 15 || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) return;
		Uri selected = data.getData();
		if (selected.getScheme().equals("content")) {
			Cursor cursor = getActivity().getContentResolver().query(selected,
					new String[] { MediaStore.Video.VideoColumns.DATA }, null, null, null);
			if (cursor.moveToFirst()) {
				videoPath = cursor.getString(0);
			}
			cursor.close();
		} else if (selected.getScheme().equals("file")) {
			videoPath = selected.getPath();
		}
		videoPathText.setText(videoPath);
		videoView.setVisibility(View.VISIBLE);
		videoView.setVideoPath(videoPath);
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				mp.setLooping(true);
			}
		});
		videoView.start();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.post_add_video_detail, container, false);
	}

	public void submitPost() {
		loadingOverlay.setVisibility(View.VISIBLE);
		String params = "field=rStatus=" + URLEncoder.encode(captionEdit.getText().toString())
				+ "<^>field=submit_upload=0"
				+ "<^>file=FILENAME=" + videoPath;
		dispatcher = new PostURLHTTPDispatcher();
		dispatcher.executeWithAgent(this, getActivity().getApplicationContext(), commonLibrary.baseUrl + "bbappsa/?insstatus=", params, true,
				"/" + commonLibrary.getDisplayWidth(getActivity()) + "x" + commonLibrary.getDisplayHeight(getActivity()));
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		videoView = (ARVideoView) view.findViewById(R.id.videoDetailView);
		videoPathText = (TextView) view.findViewById(R.id.videoDetailPath);
		captionEdit = (EditText) view.findViewById(R.id.videoDetailCaption);
		loadingOverlay = (FrameLayout) view.findViewById(R.id.videoDetailLoading);

		view.findViewById(R.id.videoDetailPick).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent pickIntent = new Intent(Intent.ACTION_PICK);
				pickIntent.setType("video/*");
				startActivityForResult(pickIntent, 15);
			}
		});

		view.findViewById(R.id.videoDetailSubmit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (captionEdit.getText().toString().trim().equals("")) {
					Toast.makeText(getActivity().getApplicationContext(), "silakan isi Caption Anda ", Toast.LENGTH_LONG).show();
				} else if (videoPath.equals("unknown")) {
					Toast.makeText(getActivity().getApplicationContext(), "silakan pilih Video Anda ", Toast.LENGTH_LONG).show();
				} else {
					submitPost();
				}
			}
		});
		super.onViewCreated(view, savedInstanceState);
	}
}
