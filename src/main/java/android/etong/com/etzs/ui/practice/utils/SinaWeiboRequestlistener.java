/*
 * Turns Weibo SDK request callbacks into Handler messages. Both failure callbacks send a Bundle
 * whose err key holds a prefixed error text, and success sends the raw response under the data
 * key.
 */
package android.etong.com.etzs.ui.practice.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

public class SinaWeiboRequestlistener implements RequestListener
{

    private Handler handler;
    public SinaWeiboRequestlistener(Handler handler)
    {
        this.handler=handler;
    }
    @Override
    public void onIOException(IOException e)
    {
        // what stays 0 in every message, so the receiving Handler tells the outcomes apart only by
        // which Bundle key is present.
        Message msg=new Message();
        Bundle b=new Bundle();
        b.putString("err", "失败 ："+e.getMessage());
        msg.setData(b);
        handler.sendMessage(msg);
    }

    @Override
    public void onError(WeiboException e)
    {
        Message msg=new Message();
        Bundle b=new Bundle();
        b.putString("err", "失败 ："+e.getMessage());
        msg.setData(b);
        handler.sendMessage(msg);
    }

    @Override
    public void onComplete(String response)
    {
        Message msg=new Message();
        Bundle b=new Bundle();
        b.putString("data", response);
        msg.setData(b);
        handler.sendMessage(msg);
    }
}
