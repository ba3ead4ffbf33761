/*
 * Posts a status to Sina Weibo as soon as the object is built, sending text only or text with a
 * picture depending on whether a picture string was supplied. The stored OAuth token is read from
 * AccessTokenKeeperforSina, and StatusesAPI reports back through a RequestListener. Each callback
 * packs its text into a Message with a numeric code and hands it to MyHandler. MyHandler relays
 * the text and code to the optional onAsyncTaskUpdateListener on the handler's own thread.
 */
package android.etong.com.etzs.ui.practice.asy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.etong.com.etzs.ui.practice.db.AccessTokenKeeperforSina;
import android.etong.com.etzs.ui.practice.interfaces.onAsyncTaskUpdateListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

/**
 * 发送新浪微博
 *
 */
public class SendSinaWeiboTask {

    private String contentString;
    /**
     * When null, the status goes out as text through update; otherwise upload sends this value as
     * the picture argument.
     */
    private String picString;
    private Oauth2AccessToken accessToken;
    /**
     * Shared by every callback and overwritten by each: the error text on failure or the fixed
     * success text, then copied into the message bundle under "msg".
     */
    private String resultString;
    private onAsyncTaskUpdateListener listener;
    private Context context;
    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread
     * constructing the task; that thread needs a Looper or construction throws.
     */
    MyHandler myHandler;


    public SendSinaWeiboTask(String contentString, String picString, Context context) {
        this.contentString = contentString;
        this.picString = picString;
        this.context = context;
        myHandler = new MyHandler();
        sendSinMeg();
    }

    /**
     * Leaves picString null, so sendSinMeg always takes the text-only update branch.
     */
    public SendSinaWeiboTask(String contentString, Context context) {
        this.contentString = contentString;
        this.context = context;
        myHandler = new MyHandler();
        sendSinMeg();
    }

    /**
     * Reads the stored token again on every call and posts with fixed coordinates "0.0", "0.0";
     * both branches report through myHandler with what 1 for failure and 2 for success.
     */
    public void sendSinMeg() {
        resultString = new String();
        accessToken = AccessTokenKeeperforSina.readAccessToken(context);
        if (picString == null) {
            StatusesAPI statusesAPI = new StatusesAPI(accessToken);
            statusesAPI.update(contentString, "0.0", "0.0",
                    new RequestListener() {

                        @Override
                        public void onIOException(IOException e) {
                            // Routes I/O failures into the same error path by wrapping the
                            // exception text in a WeiboException.
                            onError(new WeiboException(e.toString()));
                        }

                        @Override
                        public void onError(WeiboException e) {
                            resultString = e.toString();
                            Message msg = new Message();
                            Bundle b = new Bundle();
                            b.putString("msg", resultString);
                            msg.setData(b);
                            // Code 1 marks failure; handleMessage passes it to the listener as the
                            // string "1".
                            msg.what = 1;
                            myHandler.sendMessage(msg);
                        }

                        @Override
                        public void onComplete(String arg0) {
                            try {
                                resultString = "发送成功";
                                Message msg = new Message();
                                Bundle b = new Bundle();
                                b.putString("msg", resultString);
                                msg.setData(b);
                                // Code 2 marks success and reaches the listener as "2", paired
                                // with the fixed success text.
                                msg.what = 2;
                                myHandler.sendMessage(msg);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            StatusesAPI statusesAPI = new StatusesAPI(accessToken);
            statusesAPI.upload(contentString, picString, "0.0", "0.0",
                    new RequestListener() {

                        @Override
                        public void onIOException(IOException e) {
                            // Same wrapping as the text-only branch, so picture uploads report I/O
                            // errors through onError with code 1.
                            onError(new WeiboException(e.toString()));
                        }

                        @Override
                        public void onError(WeiboException e) {
                            resultString = e.toString();
                            Message msg = new Message();
                            Bundle b = new Bundle();
                            b.putString("msg", resultString);
                            msg.setData(b);
                            msg.what = 1;
                            myHandler.sendMessage(msg);
                        }

                        @Override
                        public void onComplete(String arg0) {
                            try {
                                resultString = "发送成功";
                                Message msg = new Message();
                                Bundle b = new Bundle();
                                b.putString("msg", resultString);
                                msg.setData(b);
                                msg.what = 2;
                                myHandler.sendMessage(msg);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * 设置onAsyncTaskUpdateListener接口对象，用于返回信息
     *
     * @param listener
     */
    public void setListener(onAsyncTaskUpdateListener listener) {
        this.listener = listener;
    }

    @SuppressLint("HandlerLeak")
    class MyHandler extends Handler {
        public MyHandler() {
        }

        public MyHandler(Looper L) {
            super(L);
        }

        @Override
        public void handleMessage(Message msg) {
            // The listener receives the bundled text first and the code as a string second; with
            // no listener set, the result is dropped.
            String mesg = msg.getData().getString("msg");
            int what = msg.what;
            if (listener != null) {
                listener.getData(mesg, String.valueOf(what));
            }
        }

    }

}
