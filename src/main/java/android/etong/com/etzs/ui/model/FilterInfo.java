package android.etong.com.etzs.ui.model;

/**
 * 首页筛选请求参数; fun 为接口方法名(searchlist / getlist)
 */
public class FilterInfo {
	public String fun = "";
	public String page = "";
	/**
	 * pagesize is the only field with a default: 20 rows per page.
	 */
	public String pagesize = "20";
	public String role = ""; // 1 教练, 2 驾校
	public String asc = ""; // 价格排序
	public String near = ""; // 距离排序
	public String course_type = ""; // 班别
	public String apply_type = ""; // 车型
	public String province = "";
	public String city = "";
	public String area = "";
	public String sgd = ""; // 评分排序
	public String sale = ""; // 报名数排序
	public String longitude = "";
	public String latitude = "";
	public String refresh_time = "";

	/**
	 * 清除筛选栏的选项(对象, 区域, 车型, 班别)
	 */
	public void clearInfo() {
		// Sort, location, paging and refresh fields are kept; only the four filter-bar choices are
		// reset.
		role = "";
		area = "";
		apply_type = "";
		course_type = "";
	}
}
