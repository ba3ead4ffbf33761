/*
 * Fetches version-update data from the server in the background and parses it into an
 * UpDataMessage. The request URL is the base server URL with the type string appended. An optional
 * Handler gets "load" and "over" notices around the request. The optional listener then gets the
 * parsed result, or null when the fetch or parse produced nothing.
 */
package android.etong.com.etzs.ui.practice.asy;

import android.etong.com.etzs.ui.practice.api.AndroidServerFactory;
import android.etong.com.etzs.ui.practice.entity.UpDataMessage;
import android.etong.com.etzs.ui.practice.interfaces.onAsyncTaskUpdateListener;
import android.etong.com.etzs.ui.practice.utils.ParseJson;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 异步更新版本信息，从网上抓取数据，并返回结果
 *
 */
public class UpDataAsyn {

    /**
     * Optional; when set, it receives what 1 with obj "load" before the request and what 1 with
     * obj "over" after it.
     */
    private Handler handler;
    private String type;
    private onAsyncTaskUpdateListener listener;

    public UpDataAsyn(Handler handler, String type) {
        this.handler = handler;
        this.type = type;
        // The download starts in the constructor; a listener set afterwards is used as long as it
        // is in place before onPostExecute runs.
        DownloadTask downloadTask = new DownloadTask();
        downloadTask.execute();
    }

    public void setListener(onAsyncTaskUpdateListener listener) {
        this.listener = listener;
    }

    class DownloadTask extends AsyncTask<Void, Void, UpDataMessage> {

        public DownloadTask() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (handler != null) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = "load";
                handler.sendMessage(msg);
            }
        }

        @Override
        protected UpDataMessage doInBackground(Void... params) {
            UpDataMessage upDataMessage = null;
            try {
                String json = null;
                // type is appended directly to the base URL with no separator, so it must carry
                // any path or query text the request needs.
                String urlString = AndroidServerFactory.getBaseUrl()
                        + type;

                try {
                    URL getUrl = new URL(urlString);
                    HttpURLConnection connection = (HttpURLConnection) getUrl
                            .openConnection();
                    connection.connect();
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(connection.getInputStream()));
                    String lines;
                    // Each line overwrites json, so only the final line is parsed; a two-line body
                    // yields just its second line.
                    while ((lines = reader.readLine()) != null) {
                        json = lines;
                    }
                    // A null or empty last line skips parsing and leaves upDataMessage null.
                    if (json != null && !json.equals("")) {
                        upDataMessage = ParseJson
                                .getUpdataMessage(json);
                    }

                    reader.close();
                    connection.disconnect();
                    return upDataMessage;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached only after a caught exception, so the listener then receives null.
            return null;
        }

        @Override
        protected void onPostExecute(UpDataMessage result) {
            super.onPostExecute(result);
            // Sent for null results too, so a "load" notice is matched by "over" even when the
            // request failed.
            if (handler != null) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = "over";
                handler.sendMessage(msg);
            }
            if (listener != null) {
                // The second argument is always null here; a null result covers both failure and
                // an empty response.
                listener.getData(result, null);
            }

        }

    }

}
