package android.etong.com.etzs.ui.model;

/**
 * 筛选项: ID 为提交的值, Type 为筛选类别, name 为显示名称, order 为所在的筛选栏, flag 为是否选中
 */
public class ApplySearchInfo {
	public String ID = "";
	public String Type = "";
	public String name = "";
	/**
	 * order selects the filter bar; flag defaults to false, meaning not selected.
	 */
	public int order;
	public boolean flag;
}
