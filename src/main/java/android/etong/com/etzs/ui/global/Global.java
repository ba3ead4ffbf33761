/*
 * Process-wide static state that any class can read or write: image URL prefixes, login and
 * student fields, the located position, a manually chosen city, SharedPreferences file names, and
 * cached ads, districts and correction threads. Nothing here synchronizes access, so each field
 * holds whatever value was assigned last. The String fields start empty and mAds and mAddress
 * start null.
 */
package android.etong.com.etzs.ui.global;

import android.etong.com.etzs.ui.model.Addresses;
import android.etong.com.etzs.ui.model.Ads;
import android.etong.com.etzs.ui.model.ErrProblem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 全局数据: 登录状态, 用户信息, 图片网址前缀, 定位信息及缓存.
 * 图片网址前缀为正式环境的值, 测试模式下由 WebNet.getWebUrl 改写.
 */
public class Global {
	// 图片网址前缀(服务器返回 "../Uploads/x.jpg" 之类的相对路径, 去掉 ".." 后接在前缀后)
	public static String IMG_HEADER_PLACE = "http://host.example/etxcweb/etweb";
	public static String IMG_HEADER_HEAD = "http://host.example/etxcweb/etweb";
	public static String IMG_HEADER_UPLOAD_HEAD = "http://host.example/etxcweb/etweb/Base/head";
	public static String IMG_HEADER_DRIVER = "http://host.example/etxcweb/etweb/Base/driver";
	// 当前学员头像完整网址
	public static String IMG_HEADER_STUDENT = "";

	// 登录状态及学员信息
	public static boolean USER_LOGIN_STATUS = false;
	/**
	 * Starts empty until a login assigns it.
	 */
	public static String STU_ID = "";
	public static String USER_LOGIN_NAME = ""; // 真实姓名
	public static String USER_LOGIN_NINAME = ""; // 昵称
	// 设备号, 安装统计时上报
	public static String EMEI = "";

	// 定位信息
	public static String LOCATION_PROVINCE = "";
	public static String LOCATION_CITY = "";
	public static String LOCATION_EARA = "";
	public static String LOCATION_LAT = "";
	public static String LOCATION_LON = "";
	// 手动切换的城市
	public static String EXCHANGE_PROVINCE = "";
	/**
	 * Kept apart from LOCATION_PROVINCE and LOCATION_CITY, so a manual choice leaves the located
	 * values as they were.
	 */
	public static String EXCHANGE_CITY = "";

	// SharedPreferences 文件名
	public static final String SPNAME_SYSTEM_POP_FLAG = "system_pop_flag_spname";
	public static final String SPNAME_SUBJECT_ORDER = "subject_order_spname";

	// 广告
	public static Ads mAds;
	// 当前城市的区县
	public static Addresses mAddress;
	// 纠错讨论缓存, 键为题目编号
	public static HashMap<String, ArrayList<ErrProblem>> mMemery = new HashMap<String, ArrayList<ErrProblem>>();
}
