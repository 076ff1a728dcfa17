/*
 * Re-encodes a video by running an ffmpeg executable as a child process on an AsyncTask, and
 * reports start, progress and stop to optional listeners. startEncoding stores the caller and
 * context, resets progress and starts a new FFMPEGDispatcher. Its onPreExecute copies the
 * executable out of raw resources on first use. doInBackground builds the command line and parses
 * the merged console output line by line into progressPercent. onPostExecute or onCancelled then
 * set a final code and fire the stop listener. The listeners take no arguments, so progress is
 * shared through the outer fields; getVideoMetadata stands apart and only reads a file.
 */
package com.vallemex.islamicpocketguide;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.webkit.CookieSyncManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EncodeDispatcher {

	Object callbackTarget;

	String logTag="EncodeCallback";

	Context context;
	
	FFMPEGDispatcher ffmpegTask;
	
	/**
	 * Shared between the background thread and the UI-thread callbacks; every cleanup path
	 * destroys and closes them inside empty catch blocks, so a null here, before the process
	 * exists, is absorbed.
	 */
	private Process process=null;
	private ProcessBuilder processBuilder=null;
	private java.io.InputStream processOutput=null;
	
	private OnStartEventListener startListener;
	private OnStopEventListener stopListener;
	private OnProgressEventListener progressListener;
	
	
	public interface OnStartEventListener {
		public void onStart();
	}
	public interface OnStopEventListener {
		public void onStop();
	}
	public interface OnProgressEventListener {
		public void onProgress();
	}
	
	/*for processing progress indicator*/
	double totalDuration=0;
	double currentTime=0;
	int bitrateOverride=-2;
	/**
	 * Passed to ffmpeg's -fs option, which limits output size in bytes, so the default stops
	 * output at about 10 MB.
	 */
	int maxFileSize=10000000;
	/**
	 * -2 means unset: a width at or below -2 becomes 480, and a height of -2 goes to the scale
	 * filter as -2, which makes ffmpeg keep the aspect ratio with an even value.
	 */
	int outputWidth=-2;
	int outputHeight=-2;
	int progressPercent=-1; //-1 starting, -2 done, -3 failed or cancelled

	
	/**
	 * cancel(true) may interrupt the running task; the catch also absorbs the NullPointerException
	 * thrown when no encode has started yet.
	 */
	public void cancelEncoding()
	{
		try
		{
			ffmpegTask.cancel(true);
		}
		catch (Exception e){}
	}
	
	/**
	 * Returns {width, height, duration in ms, size in bytes}; if any extraction fails, that entry
	 * and every later one stay 0. setDataSource sits outside the try, so an unreadable path throws
	 * to the caller.
	 */
	public long[] getVideoMetadata(String mediaUri)
	{
		long[] data={0,0,0,0};
		MediaMetadataRetriever mmr=new MediaMetadataRetriever();
		mmr.setDataSource(mediaUri);
		try
		{
			data[0]=Long.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)); //width
			data[1]=Long.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)); //height
			data[2]=Long.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)); //duration
			data[3]=new File(mediaUri).length(); //size
			mmr.release();
		} catch (Exception e){}
		
		
		return data;
	}
	
	
	public void startEncoding(Object callbackTarget, Context context, String uriSource, String outputPath)
	{
		this.callbackTarget=callbackTarget;
		this.context=context;

		progressPercent=-1;
		// An AsyncTask instance can run only once, so each encode needs a fresh dispatcher.
		ffmpegTask=new FFMPEGDispatcher();
		ffmpegTask.execute(new String[]{uriSource,outputPath});
		
		
		
	}
	

	public void startEncodingWithSize(Object callbackTarget, Context context, String uriSource, String outputPath, int width)
	{
		
		// The width stays in outputWidth for later startEncoding calls, because nothing resets it.
		this.outputWidth=width;
		this.startEncoding(callbackTarget, context, uriSource, outputPath);
		
		
	}
	
	public void setProgressListener(OnProgressEventListener listener){
		this.progressListener=listener;
	}
	
	public void setStartListener(OnStartEventListener listener){
		this.startListener=listener;
	}


	public void setStopListener(OnStopEventListener listener){
		this.stopListener=listener;
	}


	
/* ----- ASYNC TASK classes ----- */


	/*-- encode video with the bundled ffmpeg binary --*/
	private class FFMPEGDispatcher extends AsyncTask<String, Integer, String>
	{
		String appDataPath;
		
		
		public FFMPEGDispatcher()
		{
			// The parent of the files directory, so appDataPath + "/files/ffmpeg" names the same
			// file that openFileOutput("ffmpeg") writes in onPreExecute.
			appDataPath=context.getFilesDir().getParentFile().getPath();
			

		}
		
		
	    @Override
	    protected String doInBackground(String... arguments) {

	        // Handles a cancel that lands before any work starts.
	        if (isCancelled())
	        {
				try
				{
					process.destroy();
				
				} catch (Exception e){}

				try
				{
					processOutput.close();
				} catch (Exception e){}
				
	        	return "error";
	        }
			
	    	// With the defaults this yields "scale=480:-2".
	    	String strResolution=Integer.toString(outputWidth<=-2 ? 480 : outputWidth);
	    	String strResolutionHeight=Integer.toString(outputHeight>-2 ? outputHeight : -2);

	        try
	        {
					// arguments[0] is the input path and arguments[1] the output path; -y
					// overwrites an existing output without prompting.
					String[] shellCommand = new String[]{
							appDataPath+"/files/ffmpeg",
					        "-y",
					        "-i",
					        arguments[0],
					        "-hide_banner",
					        "-c:v",
					        "libx264",
					        "-c:a",
					        "libfaac",
					        "-b:v",
					        "300k",
					        "-b:a",
					        "64k",
					        "-ar",
					        "44100",
					        "-ac",
					        "1",
					        "-fs",
					        String.valueOf(maxFileSize),
					        "-vf",
					        "scale="+strResolution+":"+strResolutionHeight,
					        arguments[1]};

					processBuilder=new ProcessBuilder(shellCommand); 
			    	// ffmpeg writes its progress to stderr, so merging it into stdout lets one
			    	// stream carry both the duration and the time lines.
			    	processBuilder.redirectErrorStream(true); 
					process = processBuilder.start();

					StringBuilder out = new StringBuilder();
					processOutput = process.getInputStream();

					Pattern rPattern;
					Matcher matches;
					String[] infoTemp;
					int read;

				   /*grabbing the input stream and parsing the ffmpeg console output*/
				   while((read = processOutput.read())!=-1 && !isCancelled())
				   {
		   				out.append((char)read);
					
		   				// ffmpeg ends its repeating status lines with a carriage return (13), so
		   				// checking for CR as well as LF lets each refresh be parsed as it arrives.
		   				if (read==10||read==13) //a line break will signify the end of a data packet
		   				{
		   					/*get duration*/
		   					rPattern = Pattern.compile("(?<=Duration: )[^,]*");
		   					matches = rPattern.matcher(out);
		   					while (matches.find()) {
		   						infoTemp=matches.group().split(":");
		   						try { totalDuration=Integer.parseInt(infoTemp[0])*3600+Integer.parseInt(infoTemp[1])*60+Double.parseDouble(infoTemp[2]); } catch (NumberFormatException e) {}
							}


		   					/*get time*/
		   					rPattern = Pattern.compile("(?<=time=)[^ ]*");
		   					matches = rPattern.matcher(out);
		   					while (matches.find()) {
		   						infoTemp=matches.group().split(":");
		   						try {
		   						currentTime=Integer.parseInt(infoTemp[0])*3600+Integer.parseInt(infoTemp[1])*60+Double.parseDouble(infoTemp[2]);
		   						// For example, currentTime 45.25 against totalDuration 90.5 gives
		   						// 50.
		   						progressPercent=(int)((currentTime/totalDuration)*100);
		   						} catch (NumberFormatException e) {}
							}

			   				// This publishes once per line, even when the value has not changed.
			   				publishProgress(progressPercent);
		
		   					// A line containing " kb/s:" is taken as the end of the encode, and
		   					// returning "done" leads onPostExecute to set -2.
		   					if (out.toString().indexOf(" kb/s:")>-1) return "done";

		   					// Clearing the buffer makes each line parse alone, so a Duration
		   					// already read is not matched again.
		   					out.setLength(0);
		   				}//if linefeed

				   }//while there are characters in the inputstream

			} catch (Exception e) { e.printStackTrace(); }

			
			// This is reached when the stream ends, when the task is cancelled or after an
			// exception, and in every case the result is "error".
			try
			{
				process.destroy();
			
			} catch (Exception e){}

			try
			{
				processOutput.close();
			} catch (Exception e){}

	         return "error";
	    }
		

	    @Override
	    protected void onPostExecute(String result) {

	    	// -2 marks success; any other result sets -3.
	    	if (result=="done")
	    		progressPercent=-2;
	    	else
	    		progressPercent=-3;

			if (stopListener!=null) stopListener.onStop();
				
			try
			{
				process.destroy();
			
			} catch (Exception e){}

			try
			{
				processOutput.close();
			} catch (Exception e){}
			
	    }
		

	    @Override
	    protected void onProgressUpdate(Integer... progress) {
	    	progressPercent=progress[0];
	    	if (progressListener!=null) progressListener.onProgress();
	    }
	   
	    @Override
	    protected void onPreExecute()
	    {
	        CookieSyncManager manage = CookieSyncManager.createInstance(context);

	        progressPercent=-1;

	 		//copy ffmpeg contained in raw resources to storage
	        File copiedFile=new File(appDataPath+"/files/ffmpeg");        
	 		// The copy happens only once; later runs reuse the stored executable.
	 		if (!copiedFile.exists())
	 		{
			   InputStream ins = context.getResources().openRawResource(R.raw.ffmpeg);
				try
				{
				    byte[] buffer = new byte[ins.available()];
				    ins.read(buffer);
				    ins.close();

				    FileOutputStream fos = context.openFileOutput("ffmpeg", Context.MODE_PRIVATE);
				    fos.write(buffer);
				    fos.close();

				} catch (IOException e){e.printStackTrace(); context.getFileStreamPath("ffmpeg").delete();}
				File newFFMpeg=context.getFileStreamPath("ffmpeg");
				// Without the execute bit, ProcessBuilder cannot launch the copied file.
				newFFMpeg.setExecutable(true);
	 		}
	 		
	        if (startListener!=null) startListener.onStart();
	        
	        super.onPreExecute();
	    }

	    @Override
	    protected void onCancelled()
	    {
	    	// When a task is cancelled, AsyncTask calls this in place of onPostExecute, so the
	    	// stop listener still fires once.
	    	progressPercent=-3; //cancelled
			if (stopListener!=null) stopListener.onStop();

			try
			{
				process.destroy();
			
			} catch (Exception e){}

			try
			{
				processOutput.close();
			} catch (Exception e){}
			
			
	    	super.onCancelled();
	    }
	}//private class FFMPEGDispatcher extends AsyncTask<String, Integer, String>
	
}
