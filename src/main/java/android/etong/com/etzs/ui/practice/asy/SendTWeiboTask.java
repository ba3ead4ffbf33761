/*
 * Posts a status to Tencent Weibo, sending plain text or text with a picture, as soon as the
 * object is built. An AsyncTaskEx subclass makes the API call with the given OAuthV1 credentials
 * and the device's local IP. It reads the JSON reply to decide between success and failure text.
 * It then dismisses the progress dialog and hands the outcome to the listener passed in.
 */
package android.etong.com.etzs.ui.practice.asy;

import android.content.Context;
import android.etong.com.etzs.ui.practice.interfaces.onAsyncTaskUpdateListener;
import android.etong.com.etzs.ui.practice.utils.AsyncTaskEx;
import android.etong.com.etzs.ui.practice.utils.LocalAddressUtil;

import com.tencent.weibo.api.TAPI;
import com.tencent.weibo.oauthv1.OAuthV1;

import org.json.JSONObject;

/**
 * 发送腾讯微博
 *
 */
public class SendTWeiboTask {

    private String contentsString;       //发送微博的内容
    private String picString;            //发送图片的路径，文件在存储卡的地址（如果不为空才是发送图片）
    private OAuthV1 oAuthV1;             //腾讯微博oAuthV1
    private Context context;             //上下文对象
    private TAPI tAPI;                   //腾讯微博TAPI
    private String resultMessage;        //返回的信息
    private String message;              //提示信息，发送成功也是失败
    private onAsyncTaskUpdateListener listener;


    public SendTWeiboTask(String contentsString, String picString,
                          OAuthV1 oAuthV1, Context context, onAsyncTaskUpdateListener listener) {
        this.contentsString = contentsString;
        this.picString = picString;
        this.oAuthV1 = oAuthV1;
        this.context = context;
        this.listener = listener;
        // The request starts inside the constructor, which is why the listener is a constructor
        // argument rather than set afterwards.
        SendTWeibo sendTWeibo = new SendTWeibo();
        sendTWeibo.execute();
    }

    /**
     * 异步发送
     */
    class SendTWeibo extends AsyncTaskEx<Object, Void, Object> {

        @Override
        protected Object doInBackground(Object... params) {

            showLoadingProgressDialog(context);
            tAPI = new TAPI("1.0");

            String ip = LocalAddressUtil.getLocalIpAddress();
            try {
                // A null picString sends text only via add; otherwise addPic attaches the file at
                // that path.
                if (picString == null) {
                    resultMessage = tAPI.add(oAuthV1, "json",
                            contentsString, ip);
                } else {
                    resultMessage = tAPI.addPic(oAuthV1, "json",
                            contentsString, ip, picString);
                }

                JSONObject jsonObject = new JSONObject(resultMessage);

                int errcode = jsonObject.getInt("errcode");
                int ret = jsonObject.getInt("ret");
                String msg = jsonObject.getString("msg");
                // Success needs all three fields to match: errcode 0, ret 0 and msg "ok". For
                // example, errcode 0 with ret 4 gives the failure text.
                if (errcode == 0 && msg.equals("ok") && ret == 0) {
                    message = "发送成功";
                } else {
                    message = "发送失败";
                }

                if (tAPI != null) {
                    tAPI.shutdownConnection();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return message;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            dismissProgressDialog(context);
            if (listener != null) {
                // The listener receives result first and the success or failure text from the
                // message field second.
                listener.getData(result, message);
            }
        }
    }


}
