/*
 * Downloads a URL into a named file on a background thread and hands the file to a weakly held
 * listener on the UI thread. doInBackground first clears the target with prepareFile and opens an
 * output stream, and only then asks openStream for the response body, which it copies in chunks.
 * The file is returned even when the download fails, so it may be empty.
 */
package app.tasks;

import android.os.AsyncTask;
import android.util.Log;


import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class FileDownloadTask extends AsyncTask<String, Void, File> {

  /**
   * Held weakly so a pending task does not keep its listener alive; a collected listener simply
   * gets no callback.
   */
  WeakReference<FileDownloadListener>  listener   = null;

  public FileDownloadTask(FileDownloadListener l) {
    listener = new WeakReference<FileDownloadListener>(l);
  }

  /**
   * Returns the response body only for a 2xx status with an entity; any other status, or a
   * protocol or I/O error, gives null. Connect and read timeouts are 3000 ms each.
   */
  private InputStream openStream(String url) {
    InputStream is = null;
    BasicHttpParams hp = new BasicHttpParams();
    HttpConnectionParams.setConnectionTimeout(hp, 3000);
    HttpConnectionParams.setSoTimeout(hp, 3000);

    DefaultHttpClient httpClient = null;
    // Only below Honeycomb and for this one URL is the client built with an explicit registry
    // mapping http to port 80 and https to 443; if that setup throws, the default client is used
    // instead.
    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB && "http://www.metro-app.example/usewebservice.txt".equals( url )) {
      Log.d( "FileDownloaderTask", "Using hack for SSL" );
      try {
        SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", sf, 443));

        ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(hp, schemeRegistry);
        httpClient = new DefaultHttpClient(ccm, hp);
      } catch (Exception e) {
        Log.e( "FileDownloaderTask", e.getMessage() , e);
        httpClient = new DefaultHttpClient(hp);
      }
    } else {
      httpClient = new DefaultHttpClient(hp);
    }
    HttpGet httpGet = new HttpGet(url);

    try {
      HttpResponse response = httpClient.execute(httpGet);
      int status = response.getStatusLine().getStatusCode();
      if (status >= 200 && status < 300 && response.getEntity() != null)
        is = response.getEntity().getContent();

    } catch (ClientProtocolException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return is;
  }

  /**
   * A null listing (path missing or not a directory) counts as empty. A same-named file is deleted
   * and then recreated empty; a createNewFile failure is only logged and the File is still
   * returned.
   */
  private File prepareFile(String path, String name) {
    File dir = new File(path);
    File[] fileArr = dir.listFiles();
    File file = null;
    for (File f : fileArr != null ? fileArr : new File[0]) {
      if (f.getName().equals(name)) {
        f.delete();
        file = f;
      }
    }
    if (file == null)
      file = new File(dir, name);
    try {
      file.createNewFile();
    } catch (IOException e) {
      Log.e("FileDownloaderTask", e.getMessage(), e);
    }
    return file;
  }

  @Override
  protected File doInBackground(String... params) {
    File file = null;
    // With fewer than three params (url, directory, file name) nothing happens and null is
    // returned.
    if (params != null && params.length >= 3) {
      String url = params[0];
      String path = params[1];
      String name = params[2];
      Log.d("FileDownloaderTask", "Downloading File: " + url);
      long start = System.currentTimeMillis();

      file = prepareFile(path, name);
      FileOutputStream fos = null;
      try {
        fos = new FileOutputStream(file);
      } catch (FileNotFoundException e) {
        Log.e("FileDownloaderTask", e.getMessage(), e);
      }

      // Skips the network request when the output file could not be opened.
      InputStream is = fos != null ? openStream(url) : null;
      if (is != null) {
        byte[] buffer = new byte[16 * 1024];
        try {
          int bytesRead;
          // Copies up to 16 KiB per read, flushing after each chunk; read returning -1 ends the
          // stream.
          while ((bytesRead = is.read(buffer)) != -1) {
            fos.write(buffer, 0, bytesRead);
            fos.flush();
            Log.d("FileDownloaderTask", path + '/' + name + " - Bytes Read: " + bytesRead);
          }

        } catch (IOException e) {
          Log.e("FileDownloaderTask", e.getMessage(), e);
        } finally {
          try {
            if (is != null)
              is.close();
          } catch (IOException e) {
            Log.e("FileDownloaderTask", e.getMessage(), e);
          }
        }
      }
      // Closed outside the copy block so it is released even when no input stream was opened.
      try {
        if (fos != null)
          fos.close();
      } catch (IOException e) {
        Log.e("FileDownloaderTask", e.getMessage(), e);
      }
      long time = System.currentTimeMillis();
      long elapsed = time - start;

      Log.d("FileDownloaderTask", "Download Complete: " + elapsed + "ms");
    }
    return file;
  }

  @Override
  protected void onPostExecute(File f) {
    FileDownloadListener l = listener.get();
    if (l != null)
      l.onFileDownloaded(f);
  }

}
