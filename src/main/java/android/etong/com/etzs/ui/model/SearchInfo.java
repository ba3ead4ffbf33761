/*
 * Search query parameters, all strings, which clear() resets together.
 */
package android.etong.com.etzs.ui.model;

/**
 * 搜索请求参数
 */
public class SearchInfo {
	/**
	 * Starts empty, unlike after clear(), which sets it to "1".
	 */
	public String mPage = "";
	public String mPageSize = "";
	public String mRole = ""; // 1 教练, 2 驾校
	public String mPriveAse = ""; // 价格排序
	public String mCourseType = ""; // 班别
	public String mApplyType = ""; // 车型
	public String mProvince = "";
	public String mCity = "";
	public String mArea = "";
	public String mValueAse = ""; // 评分排序
	public String mNumAse = ""; // 报名数排序
	public String mLcZuijin = ""; // 练车最近
	public String mShuttle = ""; // 接送
	public String mSex = "";
	public String mSearchName = "";
	public String mLongitude = "";
	public String mLatitude = "";
	public String mReflash = ""; // 刷新时间
	public String mOrderType = "";

	/**
	 * 清除全部筛选条件, 回到第一页(每页条数保留)
	 */
	public void clear() {
		// The page restarts at "1" rather than empty, so the next request asks for the first page.
		mPage = "1";
		mRole = "";
		mPriveAse = "";
		mCourseType = "";
		mApplyType = "";
		mProvince = "";
		mCity = "";
		mArea = "";
		mValueAse = "";
		mNumAse = "";
		mLcZuijin = "";
		mShuttle = "";
		mSex = "";
		mSearchName = "";
		// The location is cleared too, so a caller that needs it must set it again after clear().
		mLongitude = "";
		mLatitude = "";
		mReflash = "";
		mOrderType = "";
	}
}
