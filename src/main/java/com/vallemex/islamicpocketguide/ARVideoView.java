/*
 * VideoView that keeps a stored video aspect ratio. setVideoSize and its two aliases record the
 * size. onMeasure then shrinks one measured side so that width to height matches it.
 */
package com.vallemex.islamicpocketguide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

public class ARVideoView extends VideoView {
	private int videoWidth;
	private int videoHeight;

	public ARVideoView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public void setVideoSize(int width, int height) {
		videoWidth = width;
		videoHeight = height;
	}
	public void setVideoDimensions(int width, int height) { setVideoSize(width, height); }
	public void setDimensions(int width, int height) { setVideoSize(width, height); }

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Until a size is set both fields are zero and the measure specs alone decide the size.
		int width = getDefaultSize(videoWidth, widthMeasureSpec);
		int height = getDefaultSize(videoHeight, heightMeasureSpec);

		if (videoWidth > 0 && videoHeight > 0) {
			// Cross-multiplying avoids division. Example: video 1920x1080 in 1000x1000 gives
			// height 1000*1080/1920 = 562.
			if (videoWidth * height > width * videoHeight) {
				height = width * videoHeight / videoWidth;
			} else if (videoWidth * height < width * videoHeight) {
				width = height * videoWidth / videoHeight;
			}
		}

		setMeasuredDimension(width, height);
	}
}
