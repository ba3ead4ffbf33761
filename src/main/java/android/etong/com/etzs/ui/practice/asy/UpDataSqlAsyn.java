/*
 * Downloads table-update data for the given type in the background and parses it into an
 * UpdataSql. The request goes to the base server URL with the type appended. An optional Handler
 * is told "load" before the request and "over" after it. The optional listener then receives the
 * parsed object, or null when the request failed or returned nothing to parse.
 */
package android.etong.com.etzs.ui.practice.asy;

import android.etong.com.etzs.ui.practice.api.AndroidServerFactory;
import android.etong.com.etzs.ui.practice.entity.UpdataSql;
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
 * 异步更新数据库 ，该类可以异步地向网上请求数据，并返回结果
 *
 */
public class UpDataSqlAsyn {

    /**
     * May be null; when present, it gets what 1 with obj "load" in onPreExecute and what 1 with
     * obj "over" in onPostExecute.
     */
    private Handler handler;
    /**
     * 该值指定了请求数据库更新哪个表，传入了该改值得接口向网上请求对应的数据
     */
    private String type;
    private onAsyncTaskUpdateListener listener;

    /**
     * 初始化handler和更新表的类型，开启后台线程
     *
     * @param handler 用于在后台请求数据时，显示‘正在加载’的handler
     * @param type    更新不同表的类型
     */
    public UpDataSqlAsyn(Handler handler, String type) {
        this.handler = handler;
        this.type = type;
        // Because execution begins here, a listener set through setListener is used only if it is
        // in place before onPostExecute runs.
        DownloadTask downloadTask = new DownloadTask();
        downloadTask.execute();
    }

    /**
     * 设置onAsyncTaskUpdateListener接口对象，用于返回信息
     *
     * @param listener
     */
    public void setListener(onAsyncTaskUpdateListener listener) {
        this.listener = listener;
    }

    /**
     * 在后台从网上下载数据，并返回结果。
     */
    class DownloadTask extends AsyncTask<Void, Void, UpdataSql> {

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
        protected UpdataSql doInBackground(Void... params) {
            UpdataSql updataSql = null;
            try {
                String json = null;
                // Plain concatenation: a type value such as "abc" produces the base URL followed
                // directly by "abc", so separators must already be in one part or the other.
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
                    // Every line read replaces json, so a multi-line response is parsed from its
                    // last line alone.
                    while ((lines = reader.readLine()) != null) {
                        json = lines;
                    }
                    // An empty or absent body leaves updataSql null, which the listener sees the
                    // same way as a failed request.
                    if (json != null && !json.equals("")) {
                        updataSql = ParseJson
                                .getUpdataSql(json);
                    }

                    reader.close();
                    connection.disconnect();
                    // Reader and connection are closed only on this normal path; after an
                    // exception the method falls through to return null.
                    return updataSql;
                } catch (UnsupportedEncodingException e) {
                    // UnsupportedEncodingException is a kind of IOException, so this inner catch
                    // takes it before the outer IOException handler sees it.
                    e.printStackTrace();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(UpdataSql result) {
            super.onPostExecute(result);
            // Runs whatever the result, so any loading state started on "load" gets its "over"
            // message even when the download fails.
            if (handler != null) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = "over";
                handler.sendMessage(msg);
            }
            if (listener != null) {
                // The second argument is always null; a caller tells success from failure only by
                // whether result is null.
                listener.getData(result, null);
            }

        }

    }

}
