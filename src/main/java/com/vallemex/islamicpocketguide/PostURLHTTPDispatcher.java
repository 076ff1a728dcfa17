/*
 * Builds a multipart/form-data POST from a packed string of fields and file paths, sends it from
 * an AsyncTask, and passes the Base64-encoded response body back to a caller-chosen method found
 * by reflection. execute2 stores the target object, context and URL on the dispatcher, then starts
 * an HTTPDispatcher. Its doInBackground encodes the body, attaches stored WebView cookies and a
 * custom User-Agent, and reads the reply. Its onPostExecute then calls the callback with the
 * result, the content type and the URL. agentSuffix and callbackMethod must be set before execute2
 * runs, which is the order executeWithAgent and executeWithCallback follow.
 */
package com.vallemex.islamicpocketguide;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Vector;

public class PostURLHTTPDispatcher {
    /**
     * Object whose callbackMethod is invoked in onPostExecute.
     */
    Object target;
    Context context;
    String tag;
    String data;
    boolean enabled;
    /**
     * Appended to the User-Agent header; the task copies it in onPreExecute.
     */
    String agentSuffix = "";
    /**
     * Must name a method declared on the target's own class that takes three Strings, because
     * getDeclaredMethod does not search superclasses.
     */
    String callbackMethod = "HTTPRequestCallback";
    private CommonLibrary lib = new CommonLibrary();

    /**
     * Looks up the text after the last dot, e.g. "/sdcard/a.jpg" gives "jpg" and then
     * "image/jpeg"; returns null when there is no dot or MimeTypeMap does not know the extension.
     */
    public static String getMimeType(String url) {
        String parts21;
        if (url.lastIndexOf(".") != -1) {
            parts21 = url.substring(url.lastIndexOf(".") + 1);
            parts21 = MimeTypeMap.getSingleton().getMimeTypeFromExtension(parts21);
        } else {
            parts21 = null;
        }
        return parts21;
    }


    // Posts _data as a multipart form to _url and reports the result to the callback method of _kelas
    public void execute2(Object _kelas, Context _context, String _url, String _data, boolean _useCache) {
        this.target = _kelas;
        this.context = _context;
        // The URL is handed back as the third callback argument so one target can tell its
        // requests apart.
        this.tag = _url ;
        this.data = _data;
        this.enabled = _useCache;
        // params[0] is the URL and params[1] the packed form data.
        new HTTPDispatcher().execute(_url,_data);
    }

    /**
     * Holds result and contentType between doInBackground and onPostExecute; they start as "" and
     * null, so a reply other than 200 reaches the callback with those values.
     */
    private class HTTPDispatcher extends AsyncTask<String, Integer, String> {
        String contentType;
        String result = "";
        String agentSuffix  = "";
        HTTPDispatcher() {
            this.contentType = null;
        }


        protected String doInBackground(String... params) {
            String _urlString = params[0];
            String _queryString = params[1];
            String[] queryString = null;
            // entries are separated by <^>, each one written as type=name=value
            if (_queryString != null) {
                queryString = split(_queryString, "<^>");
            }
            // Fixed marker that separates the parts; it must match the boundary named in the
            // Content-Type header below.
            String boundary = "**VLPOSTDATA**";


            try {

                ByteArrayOutputStream bs = new ByteArrayOutputStream();
                byte[] data;
                byte[] buffer;
                // For "field=email=a%40b.com<^>file=photo=/sdcard/p.jpg" this loop writes a text
                // part and then a file part; entries of any other type are skipped. A null data
                // string leaves queryString null and ends in the catch, which reports "_ERROR_".
                for (int i = 0; i < queryString.length; i++) {
                    // A literal "=" inside a value would split it further and only piece [2] is
                    // used, so field values carry it as %3D, which URLDecoder restores.
                    String[] contentItem = split(queryString[i],"=");

                    if (contentItem[0].equals("file")) {

                        // Each part opens with "--boundary" CRLF, then headers, a blank line, the
                        // content and a closing CRLF.
                        bs.write(("--" + boundary + "\r\n").getBytes());
                        String path = contentItem[2];
                        File ofile = new File(path);
                        FileInputStream tes =  new FileInputStream(ofile.getAbsolutePath());

                        String ext = getMimeType(path);
                        // The file part names the form field, the bare file name and the MIME type
                        // guessed from the path's extension.
                        bs.write(("Content-Disposition: form-data; name=\"" + contentItem[1] + "\";filename=\"" + ofile.getName() + "\"\r\n").getBytes());
                        bs.write(("Content-Type: " + ext + "\r\n").getBytes()  );
                        bs.write(("Content-Transfer-Encoding: binary" + "\r\n").getBytes() );
                        bs.write("\r\n".getBytes() );
                        int bytesAvailable = tes.available();
                        // The file is copied in reads of at most 1 MiB, each sized from
                        // available().
                        int maxBufferSize = 1024 * 1024;
                        int bufferSize = Math.min(bytesAvailable, maxBufferSize);
                        buffer = new byte[bufferSize];
                        int bytesread=tes.read(buffer, 0, bufferSize);
                        while (bytesread > 0) {
                            bs.write(buffer, 0, bufferSize);
                            bytesAvailable = tes.available();
                            bufferSize = Math.min(bytesAvailable, maxBufferSize);
                            bytesread = tes.read(buffer, 0, bufferSize);
                        }
                        bs.write("\r\n".getBytes() );
                        tes.close();
                    } else if (contentItem[0].equals("field")){
                        bs.write(("--" + boundary + "\r\n").getBytes() );
                        bs.write(("Content-Disposition: form-data; name=\"" + contentItem[1] + "\"\r\n").getBytes() );
                        bs.write("\r\n".getBytes() );
                        // Field values are URL-decoded before writing, so separators can travel
                        // percent-encoded in the packed string.
                        bs.write((URLDecoder.decode(contentItem[2]) + "\r\n").getBytes() );
                    }
                }
                // The closing delimiter has two trailing dashes and ends the body.
                bs.write(( "--" + boundary + "--" + "\r\n" ).getBytes() );
                data = new byte[bs.size()];
                data = bs.toByteArray() ;
                bs.flush();
                URL newURL = new URL(_urlString);
                HttpURLConnection httpConn = (HttpURLConnection)newURL.openConnection();
                httpConn.setDoInput(true);
                httpConn.setDoOutput(true);
                httpConn.setUseCaches(false);
                String cookieString = "";

                try{

                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.setAcceptCookie(true);
                    // Cookies are read for lib.baseUrl, not for _urlString; if anything fails,
                    // cookieString stays "".
                    final String host = lib.baseUrl;

                    cookieString = cookieManager.getCookie(host);
                } catch (Exception ex) {
                    System.out.println(ex.getMessage());
                }
                httpConn.setRequestProperty("Cookie", cookieString);
                httpConn.setRequestMethod("POST");
                // The agent joins the system agent, fixed tokens, the URL-encoded Base64 of
                // lib.getMacAddress2(context), lib.appVersion and the suffix snapshotted in
                // onPreExecute.
                httpConn.setRequestProperty("User-Agent", System.getProperty("http.agent")+";Android;mobile;IPG2016;ACMEJAVA/1.0/"+ URLEncoder.encode(Base64.encodeToString( lib.getMacAddress2(context).getBytes(),Base64.DEFAULT)) +  "; Mobile;VECDEC;ver"+ lib.appVersion +"; " + agentSuffix);
                httpConn.setRequestProperty("Connection", "Keep-Alive");
                httpConn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

                DataOutputStream wr = new DataOutputStream(httpConn.getOutputStream());
                int MAX_BUFFER_SIZE = 8192;
                // Sends the body in 8192-byte slices; a 20000-byte body goes out as 8192, 8192 and
                // 3616.
                for (int i = 0; i < data.length; i += MAX_BUFFER_SIZE) {
                    int size;
                    if ((i + MAX_BUFFER_SIZE) > data.length) {
                        size = data.length - i;
                    } else {
                        size = MAX_BUFFER_SIZE;
                    }
                    wr.write(data, i, size);
                }
                wr.flush();
                bs.close();
                wr.close();
                int responseCode = httpConn.getResponseCode();
                String serverResponseMessage = httpConn.getResponseMessage();
                // Only a 200 reply fills result and contentType.
                if (responseCode == 200 ) {

                    InputStream is = httpConn.getInputStream();
                    int avail = is.available();
                    int bufferSize = 8192 ;
                    buffer = new byte[avail];
                    byte[] buffer2 = new byte[bufferSize];
                    ByteArrayOutputStream baos =new ByteArrayOutputStream();
                    int read = 0;
                    // Reads until end of stream rather than relying on available().
                    while ((read = is.read(buffer2)) != -1) {
                        baos.write(buffer2, 0, read);
                    }
                    // Base64 lets binary bodies survive as a String; callers decode it with
                    // Base64.DEFAULT.
                    result = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                    contentType = httpConn.getContentType();

                }

            }
            catch (Exception e) {
                // Any exception while encoding, reading a file or talking to the server sets both
                // values to the "_ERROR_" marker.
                contentType = "_ERROR_";
                result = "_ERROR_";
            }

            return result;

        }

        protected void onProgressUpdate (Integer...progress) {
        }

        protected void onPreExecute() {
            // Runs on the calling thread before the background work, so this request keeps the
            // suffix it was started with.
            this.agentSuffix = PostURLHTTPDispatcher.this.agentSuffix;
            super.onPreExecute();
        }

        protected void onPostExecute(String result) {

            // Both branches invoke the callback the same way, so errors arrive as ("_ERROR_",
            // "_ERROR_", url); a missing or mismatched method is only logged.
            if (result != "_ERROR_") {
                try {
                    Method method = target.getClass().getDeclaredMethod(callbackMethod, String.class, String.class,  String.class);
                    method.invoke(target,result,contentType,PostURLHTTPDispatcher.this.tag);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                try {
                    Method method = target.getClass().getDeclaredMethod(callbackMethod, String.class, String.class,  String.class);
                    method.invoke(target,result,contentType,PostURLHTTPDispatcher.this.tag);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * The suffix stays on this dispatcher and also applies to later execute2 calls.
     */
    public void executeWithAgent(Object _kelas, Context _context, String _url, String _data, boolean _useCache, String _agent) {
        this.agentSuffix = _agent;
        execute2(_kelas,_context, _url,_data, _useCache );
    }
    public void postData(Object _kelas, Context _context, String _url, String _data, boolean _useCache, String _agent) { executeWithAgent(_kelas, _context, _url, _data, _useCache, _agent); }

    public void executeWithCallback(Object _kelas, Context _context, String _url, String _data, boolean _useCache, String _agent, String _callback) {
        // The callback name also stays set for later requests on this dispatcher.
        this.callbackMethod = _callback;
        executeWithAgent(_kelas,_context, _url, _data,  _useCache ,_agent);
    }

    /**
     * Splits on a literal separator and drops empty pieces before or between separators, but
     * always keeps the final piece: split("a<^><^>b","<^>") gives ["a","b"] and split("a=","=")
     * gives ["a",""]. A null srcStr is caught and yields an empty array.
     */
    public String[] split(String srcStr, String seperator) {
        String itemArray[] = new String[0];

        try {
            Vector itemVector = new Vector();
            int index = srcStr.indexOf(seperator);
            int offset = 0;
            while (index != -1){
                if (index > offset ){
                    itemVector.addElement(new String(srcStr.substring(offset, index)));
                }
                offset = index + seperator.length();
                index = srcStr.indexOf(seperator, offset);
            }
            itemVector.addElement(new String(srcStr.substring(offset, srcStr.length())));
            itemArray = new String[itemVector.size()];
            for (int i=0; i < itemVector.size(); i++){
                itemArray[i] = itemVector.elementAt(i).toString();
            }
        }
        catch (Exception e){}

        return itemArray;
    }
}
