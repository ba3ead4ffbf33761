/*
 * Gives UI code one shared object for starting requests to the app's server, and for logging in to
 * and out of the Hyphenate chat SDK. Most public methods wrap a single HttpApi call in an
 * anonymous MyBaseAsyncTask, which starts running as soon as it is built and reports a numeric
 * outcome code to an OnNetRequestListener. Two static values are shared by all calls: the context
 * used for shared preferences and the handler given to the push agent. initHandler should
 * therefore run before initBusiness, and initBusiness before setPushDevID or autoLogin. autoLogin
 * reads a saved phone number, password and push id from preferences and logs in without user
 * input.
 */
package android.etong.com.etzs.business;

import android.content.Context;
import android.etong.com.etzs.comm.http.HttpApi;
import android.etong.com.etzs.comm.push.Push;
import android.etong.com.etzs.others.utils.LogUtils;
import android.etong.com.etzs.others.utils.SharePreferencesUtils;
import android.etong.com.etzs.others.utils.StringUtils;
import android.etong.com.etzs.ui.asynctask.BaseAsyncTask;
import android.etong.com.etzs.ui.ease.DemoDBManager;
import android.etong.com.etzs.ui.ease.DemoHelper;
import android.etong.com.etzs.ui.listener.OnNetRequestListener;
import android.etong.com.etzs.ui.model.ApplyNowInfo;
import android.etong.com.etzs.ui.model.BidInfo;
import android.etong.com.etzs.ui.model.ErrProblem;
import android.etong.com.etzs.ui.model.ExamResult;
import android.etong.com.etzs.ui.model.FilterInfo;
import android.etong.com.etzs.ui.model.PaiInfo;
import android.etong.com.etzs.ui.model.Result;
import android.etong.com.etzs.ui.model.SearchInfo;
import android.etong.com.etzs.ui.model.UserInfo;
import android.etong.com.etzs.ui.model.ValueInfo;
import android.os.Handler;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

public class Business {
    /**
     * Static so the singleton and its inner tasks can use it. Only initBusiness sets it, and
     * setPushDevID and autoLogin read preferences through it, so both need initBusiness to have
     * run first.
     */
    private static Context mContext;
    /**
     * Stays null until the first getInstance call creates the shared object.
     */
    private static Business instance = null;
    /**
     * Static so initHandler can set it before any Business exists; initBusiness passes its value
     * at that moment to Push.initPushAgent.
     */
    private static Handler mMMIHandler = null;



    /**
     * Log tag shared by every LogUtils call here, including those inside the anonymous tasks and
     * the chat SDK callbacks.
     */
    private String TAG = "Business";


    /**
     * A plain null check creates the object on the first call, and every later call returns that
     * same object.
     */
    public static Business getInstance() {
        if (instance == null) {
            instance = new Business();
        }
        return instance;
    }

    /**
     * The push agent gets whatever handler initHandler has stored so far. If initHandler has not
     * been called yet, Push receives null, so call initHandler first.
     */
    public void initBusiness(Context context) {
        mContext = context;
        Push.initPushAgent(context, mMMIHandler);
    }

    /**
     * Only stores the handler; it reaches the push agent when initBusiness runs afterwards.
     */
    public static void initHandler(Handler mmihandler) {
        mMMIHandler = mmihandler;
    }

    /**
     * Writes to the same preference file and key that autoLogin reads back into mDevPushID, so the
     * id is included only if this runs before autoLogin.
     */
    public void setPushDevID(String id) {
        SharePreferencesUtils.setSP2Str(mContext, "phone_push_id_spname", "phone_push_id", id);
    }


//busiess start=================================================================================================================================================


    //获取验证码
    public void netGetCode(Context context, boolean showDia, final String tel, final String type, final OnNetRequestListener listener) {
        // Building the task is enough to start it, because the constructor executes it; the
        // instance is not kept. showDia becomes the base task's showDialog flag, and tel and type
        // go to HttpApi.getCode unchanged.
        new MyBaseAsyncTask(context, showDia, listener) {

            @Override
            protected Result doInBackground(Object... params) {
                // The Result returned here is passed back to the base task, which ends in one of
                // the MyBaseAsyncTask callbacks below.
                return HttpApi.getCode(tel, type);
            }
        };

    }

    //获取个人信息
    public void getPersonMsg(Context context, boolean showDia, final String tel, final OnNetRequestListener listener) {
        // Same pattern as netGetCode; the request is made with no arguments from this method.
        new MyBaseAsyncTask(context, showDia, listener) {
            @Override
            protected Result doInBackground(Object... params) {

                return HttpApi.getStuMsg();
            }
        };
    }

    //注册
    public void register(Context context, boolean showDia, final UserInfo info, final OnNetRequestListener listener) {

        // Registration sends the whole UserInfo object to HttpApi.registerStu; its fields are read
        // inside HttpApi, not here.
        new MyBaseAsyncTask(context, showDia, listener) {
            @Override
            protected Result doInBackground(Object... params) {
                return HttpApi.registerStu(info);
            }
        };
    }

    //登录
    public void login(Context context, boolean showDia, final UserInfo info, final OnNetRequestListener listener) {

        // Manual login with the caller's UserInfo, unlike autoLogin, which builds its own from
        // saved preferences.
        new MyBaseAsyncTask(context, showDia, listener) {
            @Override
            protected Result doInBackground(Object... params) {
                return HttpApi.login(info);
            }
        };
    }

    //自动登录
    public void autoLogin(Context context) {
        // No dialog and a null listener, so the Result of this login is produced but reported to
        // nobody; the caller gets no callback at all.
        new MyBaseAsyncTask(context, false, null) {
            @Override
            protected Result doInBackground(Object... params) {
                LogUtils.e(TAG, "******* autoLogin *******");
                // Reads through the static mContext rather than the context argument, which is one
                // reason initBusiness must already have run.
                String tel = SharePreferencesUtils.getSP(mContext, "user_spname", "user_tel");
                String pswd = SharePreferencesUtils.getSP(mContext, "user_spname", "user_pswd");
                LogUtils.e(TAG, "******* autoLogin ******* tel: " + tel);
                // Default result, created before the check so the empty-credential branch can
                // return it without any network call.
                Result result = new Result(1, 0, "tel pswd 为空");
                // Reads the id stored by setPushDevID; it is sent with the login and may be empty
                // if that method never ran.
                String id = SharePreferencesUtils.getSP(mContext, "phone_push_id_spname", "phone_push_id");
                UserInfo info = new UserInfo();
                info.mTel = tel;
                info.mPswd = pswd;
                info.mDevPushID = id;
                // Both values must be present. Example: a saved tel with an empty password only
                // logs the message and returns the default Result from above.
                if (StringUtils.isEmptyOrNull(tel) || StringUtils.isEmptyOrNull(pswd)) {
                    LogUtils.e(TAG, "******* autoLogin ****  tel pswd 为空 *****");
                } else {
                    //自动登录
                    result = HttpApi.login(info);
                }
                // Either HttpApi.login's Result or the default one is returned, never null from
                // this method.
                return result;
            }
        };
    }

    //环信登录
    public void singinEase(String currentUsername, String currentPassword) {

        // Chat login: the SDK call is asynchronous, so this method returns before login completes
        // and reports nothing to its caller.
        LogUtils.e(TAG, "****** currentUsername: " + currentUsername);
        // The chat database is closed and the helper's user name is switched before the SDK login
        // starts.
        DemoDBManager.getInstance().closeDB();
        DemoHelper.getInstance().setCurrentUserName(currentUsername);
        // The chat password is the user name with "123" appended. Example: user "abc" logs in with
        // "abc123".
        EMClient.getInstance().login(currentUsername, currentUsername + "123", new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                LogUtils.e(TAG, "****** easelogin: onSuccess ******");

                // Conversations are loaded only after login succeeds; the user name is then set
                // again on the helper.
                EMClient.getInstance().chatManager().loadAllConversations();
                DemoHelper.getInstance().setCurrentUserName(currentUsername);
            }

            @Override
            public void onProgress(int progress, String status) {
                // Progress is only logged.
                LogUtils.e(TAG, "****** easelogin: onProgress *****");
            }

            @Override
            public void onError(int code, String message) {
                // Failures are only logged. The user name set before the login call stays on the
                // helper.
                LogUtils.e(TAG, "****** easelogin: onError: " + code);
            }
        });
    }

    //环信退出
    public void singinEaseOut(String currentUsername, String currentPassword) {
        // Chat logout, asynchronous like singinEase; only success is logged.
        LogUtils.e(TAG, "****** currentUsername: " + currentUsername);
        // The database is closed and the helper's current user is set to the account being logged
        // out before the SDK logout starts.
        DemoDBManager.getInstance().closeDB();
        DemoHelper.getInstance().setCurrentUserName(currentUsername);
        // The callbacks do nothing beyond logging success, so callers cannot tell whether chat
        // logout finished.
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                LogUtils.e(TAG, "****** easeloginOut: onSuccess ******");
            }

            // Left empty; progress is ignored.
            @Override
            public void onProgress(int i, String s) {

            }

            // Left empty; chat logout errors are not reported.
            @Override
            public void onError(int i, String s) {

            }
        });
    }

    //登出
    public void logout(final UserInfo info, Context context, boolean isrotate, final OnNetRequestListener listener) {
        // Chat logout starts first and is not awaited; the server logout task then starts whatever
        // the chat outcome is. info must be non-null, because its fields are read here.
        singinEaseOut(info.mTel, info.mPswd);

        // isrotate is passed as the base task's showDialog flag, as in every method that takes it.
        new MyBaseAsyncTask(context, isrotate, listener) {

            @Override
            protected Result doInBackground(Object... objects) {
                // The same UserInfo is sent to the server logout.
                return HttpApi.logout(info);
            }
        };

    }

    //忘记登录密码
    public void forgetPswd(final String tel, final String smsCode, final String password, Context context, boolean isrotate, final OnNetRequestListener listener) {
        // tel, the SMS code and the new password go to HttpApi.forgetPswd in that order.
        new MyBaseAsyncTask(context, isrotate, listener) {
            @Override
            protected Result doInBackground(Object... params) {
                return HttpApi.forgetPswd(tel, smsCode, password);
            }
        };
    }

    //修改学生密码
    public void modifyStuPswd(final String oldpswd, final String newpswd, Context context, boolean isrotate, final OnNetRequestListener listener) {
        // Old password first, then new, matching HttpApi.modifyStuPswd.
        new MyBaseAsyncTask(context, isrotate, listener) {
            @Override
            protected Result doInBackground(Object... params) {
                return HttpApi.modifyStuPswd(oldpswd, newpswd);
            }
        };
    }

    //反馈
    public void reback(final String content, Context context, boolean isrotate, final OnNetRequestListener listener) {
        // Sends the feedback text as given; empty text is not checked here.
        new MyBaseAsyncTask(context, isrotate, listener) {
            @Override
            protected Result doInBackground(Object... params) {
                return HttpApi.reback(content);
            }
        };
    }

    //一元抢购登录
    public void oneYuanLogin(final String username, final String password, Context context, boolean isrotate, final OnNetRequestListener listener) {
        // Credentials for the one-yuan shop are passed directly, separate from the app login.
        new MyBaseAsyncTask(context, isrotate, listener) {
            @Override
            protected Result doInBackground(Object... params) {
                return HttpApi.oneShopLogin(username, password);
            }
        };
    }

    //一元抢购退出
    public void oneYuanOut(Context context, boolean isrotate, final OnNetRequestListener listener) {
        // Shop logout takes no arguments from this method.
        new MyBaseAsyncTask(context, isrotate, listener) {
            @Override
            protected Result doInBackground(Object... params) {
                return HttpApi.oneShopOut();
            }
        };
    }

    //论坛登录成功是否
    public void forumLoginSuccess(Context context, boolean isrotate, final OnNetRequestListener listener) {
        // Asks the server about the forum login state; the answer comes back through the listener.
        new MyBaseAsyncTask(context, isrotate, listener) {
            @Override
            protected Result doInBackground(Object... params) {
                return HttpApi.forumSuc();
            }
        };
    }

    //修改个人信息
    public void modifyStuMsg(Context context, boolean isrotate, final UserInfo info, final OnNetRequestListener listener) {
        // Sends the edited UserInfo object to HttpApi.modifyStuMsg.
        new MyBaseAsyncTask(context, isrotate, listener) {
            @Override
            protected Result doInBackground(Object... params) {
                return HttpApi.modifyStuMsg(info);
            }
        };
    }

    //搜索
    public void searchPai(Context context, boolean isrotate, final SearchInfo info, final OnNetRequestListener listener) {
        // The SearchInfo object is passed as the only search input.
        new MyBaseAsyncTask(context, isrotate, listener) {
            @Override
            protected Result doInBackground(Object... params) {

                return HttpApi.search(info);
            }
        };

    }

    //获取教练或者代理商名吗
    public void getCoachName(final String role, final String roleid, Context context, boolean isrotate, final OnNetRequestListener listener) {
        // The order is swapped: HttpApi.getCoachName receives roleid first and role second, the
        // reverse of this method's parameters.
        new MyBaseAsyncTask(context, isrotate, listener) {
            @Override
            protected Result doInBackground(Object... params) {
                return HttpApi.getCoachName(roleid, role);
            }
        };
    }

    //联盟排最近
    public void lcZuijin(final String lon, final String lat, Context context, boolean isrotate, final OnNetRequestListener listener) {
        // Longitude and latitude are passed as strings in lon, lat order.
        new MyBaseAsyncTask(context, isrotate, listener) {
            @Override
            protected Result doInBackground(Object... params) {
                return HttpApi.lcZuiJin(lon, lat);
            }
        };

    }

    //获取地址
    public void getAddress(Context context, boolean isrotate, final String para, final OnNetRequestListener listener) {
        // para is forwarded to HttpApi.getAddress as given.
        new MyBaseAsyncTask(context, isrotate, listener) {
            @Override
            protected Result doInBackground(Object... params) {
                return HttpApi.getAddress(para);
            }
        };


    }

    //获取排的详细信息
    public void getDeatail(Context context, boolean isrotate, final PaiInfo para, final OnNetRequestListener listener) {
        // Details for a PaiInfo; getSchoolCoachDeatail below uses HttpApi.getSchoolCoachDetail
        // with the same argument type.
        new MyBaseAsyncTask(context, isrotate, listener) {
            @Override
            protected Result doInBackground(Object... params) {
                return HttpApi.getDetail(para);
            }
        };


    }

    // 获取驾校，教练详情
    public void getSchoolCoachDeatail(Context context, boolean isrotate, final PaiInfo para, final OnNetRequestListener listener) {
        // Same input as getDeatail, but a different HttpApi endpoint.
        new MyBaseAsyncTask(context, isrotate, listener) {
            @Override
            protected Result doInBackground(Object... params) {
                return HttpApi.getSchoolCoachDetail(para);
            }
        };
    }

    //获取评论
    public void getValueLstMsg(final int page, final int pagesize, Context context, boolean isrotate, final PaiInfo para, final OnNetRequestListener listener) {
        // Paged comment list; page and pagesize are ints forwarded ahead of the PaiInfo.
        new MyBaseAsyncTask(context, isrotate, listener) {
            @Override
            protected Result doInBackground(Object... params) {
                return HttpApi.getValueLstMsg(page, pagesize, para);
            }
        };

    }


    //获取联盟排代理商，教练，驾校，名单
    public void getUnionOrPaiLst(final SearchInfo para, Context context, boolean isrotate, final OnNetRequestListener listener) {
        // The SearchInfo decides which list comes back; this method only forwards it.
        new MyBaseAsyncTask(context, isrotate, listener) {
            @Override
            protected Result doInBackground(Object... objects) {
                return HttpApi.getUnionOrPaiLst(para);
            }
        };
    }

    //    获取配单接单
    public void getPei(final int page, final int pagesize, final int orderType, Context context, boolean isrotate, final OnNetRequestListener listener) {
        // orderType is passed after the paging values, unchanged.
        new MyBaseAsyncTask(context, isrotate, listener) {
            @Override
            protected Result doInBackground(Object... params) {
                return HttpApi.getPei(page, pagesize, orderType);
            }
        };
    }

    //    获取状态个数
    public void getOrderNum(Context context, boolean isrotate, final OnNetRequestListener listener) {
        // Order status counts, fetched with no arguments.
        new MyBaseAsyncTask(context, isrotate, listener) {
            @Override
            protected Result doInBackground(Object... params) {
                return HttpApi.getOrderNum();
            }
        };
    }


    //    现在预约
    public void applyNow(final ApplyNowInfo info, Context context, boolean isrotate, final OnNetRequestListener listener) {
        // Plain appointment request; weiApplyNow sends the same ApplyNowInfo to a separate WeChat
        // payment endpoint.
        new MyBaseAsyncTask(context, isrotate, listener) {
            @Override
            protected Result doInBackground(Object... params) {
                return HttpApi.applyNow(info);
            }
        };
    }


    //    微信支付预约
    public void weiApplyNow(final ApplyNowInfo info, Context context, boolean isrotate, final OnNetRequestListener listener) {
        // Same input as applyNow, different HttpApi call.
        new MyBaseAsyncTask(context, isrotate, listener) {
            @Override
            protected Result doInBackground(Object... params) {
                return HttpApi.weiApplyNow(info);
            }
        };
    }


    //    获取分享红包
    public void addSoller(Context context, boolean isrotate, final OnNetRequestListener listener) {
        // No arguments are passed from here.
        new MyBaseAsyncTask(context, isrotate, listener) {
            @Override
            protected Result doInBackground(Object... params) {
                return HttpApi.addSoller();
            }
        };
    }


    //    获取学员订单
    public void getStuOrder(final int page, final int pagesize, Context context, boolean isrotate, final OnNetRequestListener listener) {
        // Paged student orders; page and pagesize go to HttpApi.getStuMyOrder in that order.
        new MyBaseAsyncTask(context, isrotate, listener) {
            @Override
            protected Result doInBackground(Object... params) {
                return HttpApi.getStuMyOrder(page, pagesize);
            }
        };

    }

    //    获取广告
    public void getAdLst(String province, String city, Context context, boolean isrotate, final OnNetRequestListener listener) {
        // province and city are captured by the anonymous class without being declared final,
        // which Java allows only because they are effectively final (Java 8 or later).
        new MyBaseAsyncTask(context, isrotate, listener) {
            @Override
            protected Result doInBackground(Object... params) {
                return HttpApi.getAdLst(province, city);
            }
        };
    }

//    学员评论
    public void value(final ValueInfo info,Context context,boolean isrotate,final OnNetRequestListener listener)
    {
        // The ValueInfo is posted as given.
        new MyBaseAsyncTask(context,isrotate,listener)
        {
            @Override
            protected Result doInBackground(Object... params) {
                return HttpApi.valuePost(info);
            }
        };
    }

//    学员发布竞价
    public void stuBid(final BidInfo info,Context context,boolean isrotate,final OnNetRequestListener listener)
    {
        // Posts the BidInfo through HttpApi.stuBidPost.
        new MyBaseAsyncTask(context,isrotate,listener)
        {
            @Override
            protected Result doInBackground(Object... params) {
                return HttpApi.stuBidPost(info);
            }
        };
    }

//    获取竞价列表
    public void getBidLst(final int page,final int pagesize,Context context,boolean isrotate,final OnNetRequestListener listener)
    {
        // Paged bid list, int page and page size.
        new MyBaseAsyncTask(context,isrotate,listener)
        {
            @Override
            protected Result doInBackground(Object... params) {
                return HttpApi.getBidLst(page,pagesize);
            }
        };
    }

//    获取竞价详情
    public void getStuBidDetail(final int bidId,final String orderId,Context context,boolean isrotate,final OnNetRequestListener listener)
    {
        // Both the int bid id and the string order id are sent.
        new MyBaseAsyncTask(context,isrotate,listener)
        {
            @Override
            protected Result doInBackground(Object... params) {
                return HttpApi.getStuBidDetail(bidId,orderId);
            }
        };
    }


//    获取推送消息列表
    public void getPushMsg(final int page,final int pagesize,Context context,boolean isrotate,final OnNetRequestListener listener)
    {
        // Paged push messages, same paging order as the other list calls.
        new MyBaseAsyncTask(context,isrotate,listener)
        {
            @Override
            protected Result doInBackground(Object... params) {
                return HttpApi.getPushMsg(page,pagesize);
            }
        };
    }




    //获取系统消息
    public void getSysMsg(final int page, final int pagesize, final String role, Context context, boolean isrotate, final OnNetRequestListener listener) {
        // The role goes after the paging values, matching HttpApi.getSysMsg.
        new MyBaseAsyncTask(context, isrotate, listener) {
            @Override
            protected Result doInBackground(Object... params) {
                return HttpApi.getSysMsg(page,pagesize,role);
            }
        };
    }


    //获取附近
    public void getNearby(String province,String city,String lon,String lat,Context context,boolean isrotate,final OnNetRequestListener listener)
    {
        // The order changes: HttpApi.getNearby receives lon, lat, province, city, while this
        // method takes province and city first.
        new MyBaseAsyncTask(context,isrotate,listener)
        {
            @Override
            protected Result doInBackground(Object... params) {
                return HttpApi.getNearby(lon,lat,province,city);
            }
        };
    }

    //删除学员竞价信息
    public void deleteStuBid(final int bidid,Context context,boolean isrotate,final OnNetRequestListener listener)
    {
        // The bid id is forwarded unchanged.
        new MyBaseAsyncTask(context,isrotate,listener)
        {
            @Override
            protected Result doInBackground(Object... params) {
                return HttpApi.deleteStuBid(bidid);
            }
        };
    }


    //    获取版本
    public void getVersion(Context context, boolean isrotate, final OnNetRequestListener listener) {
        // Version lookup with no arguments from this method.
        new MyBaseAsyncTask(context, isrotate, listener) {
            @Override
            protected Result doInBackground(Object... params) {
                return HttpApi.getVersion();
            }
        };
    }


    //    获取问答室列表
    public void getChatRoomLst(final String city, Context context, boolean isrotate, final OnNetRequestListener listener) {
        // The city is the only filter passed.
        new MyBaseAsyncTask(context, isrotate, listener) {
            @Override
            protected Result doInBackground(Object... params) {
                return HttpApi.getChatRoomLst(city);
            }
        };
    }


    //    获取问答列表
    public void getAnswerLst(final String role, final String roleid, final int pagenum, final int pagesize, Context context, boolean isrotate, final OnNetRequestListener listener) {
        // role and roleid come before the page number and page size, as HttpApi.getAnswerLst
        // expects.
        new MyBaseAsyncTask(context, isrotate, listener) {
            @Override
            protected Result doInBackground(Object... params) {
                return HttpApi.getAnswerLst(role, roleid, pagenum, pagesize);
            }
        };

    }


    //    提问
    public void question(final String role, final String roleid, final String content, Context context, boolean isrotate, final OnNetRequestListener listener) {

        // Sends the question text with the target role and roleid.
        new MyBaseAsyncTask(context, isrotate, listener) {
            @Override
            protected Result doInBackground(Object... objects) {
                return HttpApi.question(role, roleid, content);
            }
        };

    }


    //    专属心跳
    public void heart(final String role, final String roleid, final String version, final String devtype, Context context, boolean isrotate, final OnNetRequestListener listener) {
        // All four heartbeat values are forwarded in the same order.
        new MyBaseAsyncTask(context, isrotate, listener) {
            @Override
            protected Result doInBackground(Object... params) {
                return HttpApi.heart(role, roleid, version, devtype);
            }
        };
    }


    //  系统消息推送
    public void systemPopWindow(final String role, Context context, boolean isrotate, final OnNetRequestListener listener) {

        // Only the role is sent.
        new MyBaseAsyncTask(context, isrotate, listener) {
            @Override
            protected Result doInBackground(Object... params) {

                return HttpApi.systemMsg(role);

            }
        };


    }


    //    获取错题列表
    public void getErrSubjectLst(final String belong, final String page, final String pagesize, Context context, boolean isrotate, final OnNetRequestListener listener) {

        // Unlike most paged calls here, page and pagesize are strings and are passed without
        // conversion.
        new MyBaseAsyncTask(context, isrotate, listener) {
            @Override
            protected Result doInBackground(Object... objects) {

                return HttpApi.getErrSubjectLst(belong, page, pagesize);

            }
        };


    }

    //    发表评论
    public void postErrComment(final ErrProblem info, Context context, boolean isrotate, final OnNetRequestListener listener) {

        // The ErrProblem object carries the comment.
        new MyBaseAsyncTask(context, isrotate, listener) {
            @Override
            protected Result doInBackground(Object... params) {
                return HttpApi.postErrComment(info);
            }
        };

    }


//    发表点赞或者反对
    public void postGood(final String type,final String id,Context context,boolean isrotate,final OnNetRequestListener listener)
    {
        // type comes first, then the target id.
        new MyBaseAsyncTask(context,isrotate,listener)
        {
            @Override
            protected Result doInBackground(Object... params) {
                return HttpApi.postGood(type,id);
            }
        };
    }

    //   消息推抢·推
    public void sendMessageNearby(final String lat,final String lng,final String bidType, Context context, boolean isrotate, final OnNetRequestListener listener) {
        // Passed in lat, lng, bidType order, the same order HttpApi.sendMessageNearby takes.
        new MyBaseAsyncTask(context, isrotate, listener) {
            @Override
            protected Result doInBackground(Object... params) {
                return HttpApi.sendMessageNearby(lat,lng,bidType);
            }
        };


    }


//    应用安装
    public void appInstall(final String pid,final String ip,Context context, boolean isrotate, final OnNetRequestListener listener)
    {
        // pid and ip are forwarded as given.
        new MyBaseAsyncTask(context,isrotate,listener)
        {
            @Override
            protected Result doInBackground(Object... params) {
                return HttpApi.getAppInstall(pid,ip);
            }
        };
    }

//    提交模拟考试成绩
    public void postExamResult(Context context, boolean isrotate,final ExamResult info, final OnNetRequestListener listener) {
        // The ExamResult object is posted unchanged.
        new MyBaseAsyncTask(context, isrotate, listener) {
            @Override
            protected Result doInBackground(Object... params) {
                return HttpApi.postExamResult(info);
            }
        };
    }

//    获取模拟考试成绩
    public void getExamResult(Context context, boolean isrotate,final String subject, final OnNetRequestListener listener) {
        // Results are looked up by the subject string alone.
        new MyBaseAsyncTask(context, isrotate, listener) {
            @Override
            protected Result doInBackground(Object... params) {
                return HttpApi.getExamResult(subject);
            }
        };
    }


	//收藏
	public void collect(Context context, boolean isrotate,final PaiInfo info, final OnNetRequestListener listener) {
		// The whole PaiInfo is handed to HttpApi.collctor.
		new MyBaseAsyncTask(context, isrotate, listener) {
			@Override
			protected Result doInBackground(Object... params) {
				return HttpApi.collctor( info) ;
			}
		};
	}

	//取消收藏
	public void  uncollect(Context context, boolean isrotate,final String id, final OnNetRequestListener listener) {
		// Only the id is needed to remove a favourite.
		new MyBaseAsyncTask(context, isrotate, listener) {
			@Override
			protected Result doInBackground(Object... params) {
				return HttpApi.uncollctor(id) ;
			}
		};
	}

	//获取收藏列表
	public void getCollectList(Context context, boolean isrotate,final String page, final OnNetRequestListener listener) {
		// Only a string page is passed; no page size is sent from here.
		new MyBaseAsyncTask(context, isrotate, listener) {
			@Override
			protected Result doInBackground(Object... params) {
				return HttpApi.getCollectList(page) ;
			}
		};
	}

	//获取筛选信息接口
	public void getFiltrateData(Context context, boolean isrotate,final FilterInfo filterInfo, final OnNetRequestListener listener) {
		// The FilterInfo is forwarded as the only argument.
		new MyBaseAsyncTask(context, isrotate, listener) {
			@Override
			protected Result doInBackground(Object... params) {
				return HttpApi.getFiltrateData(filterInfo);
			}
		};
	}

	//优惠券接口
	public void getCoupons(Context context, boolean isrotate, String userrole, String role_id, String couponType, String couponState, final OnNetRequestListener listener) {
		// The four strings are captured without final, relying on effective finality, and are
		// passed in the same order.
		new MyBaseAsyncTask(context, isrotate, listener) {
			@Override
			protected Result doInBackground(Object... params) {
				return HttpApi.getcoupons(userrole,role_id,couponType,couponState);
			}
		};
	}

	//上传图片接口
	public void uploadBBSimage(Context context,boolean isrotate,String tel,String imageurl,OnNetRequestListener listener)
	{
		// The listener is given only to the task constructor, so it does not need to be final.
		new MyBaseAsyncTask(context,isrotate,listener){

			@Override
			protected Result doInBackground(Object... params) {
				return HttpApi.uploadBBSimage(tel,imageurl);
			}
		};
	}

	//取消订单
	public void cancelOrder(Context context, boolean isrotate, String number, OnNetRequestListener listener) {
		// The order number string is sent unchanged.
		new MyBaseAsyncTask(context, isrotate, listener) {
			@Override
			protected Result doInBackground(Object... params) {
				return HttpApi.cancelOrder(number);
			}
		};
	}


	//  获取压缩包链接接口
	public void getZipImageUrl(Context context, boolean isrotate, OnNetRequestListener listener) {
		// No arguments are sent from here.
		new MyBaseAsyncTask(context, isrotate, listener) {
			@Override
			protected Result doInBackground(Object... params) {
				return HttpApi.getZipImageUrl();
			}
		};
	}

//=====================================busiess end  ===========================================================================================================


    // 构造时立即执行，结果按 0成功 / 1失败 / 3未登录 回调给监听者
    private abstract class MyBaseAsyncTask extends BaseAsyncTask {

        /**
         * May be null, as autoLogin passes; each callback then silently drops the outcome.
         */
        private OnNetRequestListener mListener;

        /**
         * Every request in this class goes through this constructor.
         */
        public MyBaseAsyncTask(Context context, boolean showDialog, final OnNetRequestListener listener) {
            // Passes on the caller's context and dialog flag; the second argument is always null
            // here.
            super(context, null, showDialog);
            mListener = listener;
            // Starting here means callers never call execute themselves. The single parameter 0 is
            // not read by any doInBackground in this class.
            execute(0);
        }

        /**
         * Failure path: it forwards the base task's object unchanged.
         */
        @Override
        protected void doFail(Object obj) {
            if (null != mListener) {
                mListener.OnResult(1, obj);
            }
        }

        /**
         * Success path: the object supplied by the base task goes to the listener as is.
         */
        @Override
        protected void doSuccess(Object obj) {
            if (null != mListener) {
                mListener.OnResult(0, obj);
            }
        }

        /**
         * The not-logged-in outcome gets its own code, so listeners can tell it apart from an
         * ordinary failure.
         */
        @Override
        protected void doNoLogin(Object obj) {
            if (null != mListener) {
                mListener.OnResult(3, obj);
            }

        }

        /**
         * Redeclared abstract with a Result return type, so each anonymous request must supply one
         * method that returns a Result.
         */
        @Override
        protected abstract Result doInBackground(Object... params);

    }


}
