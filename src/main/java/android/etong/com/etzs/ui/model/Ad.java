package android.etong.com.etzs.ui.model;

/**
 * 广告(轮播图); mUrl 为客户端拼好的完整图片网址
 */
public class Ad {
	public String l_img = ""; // 图片相对路径
	public String title = "";
	public String l_url = ""; // 点击打开的网址

	/**
	 * mUrl stays empty until the client fills it in; l_img stays relative.
	 */
	public String mUrl = "";
}
