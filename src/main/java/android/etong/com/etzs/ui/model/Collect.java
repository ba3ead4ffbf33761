/*
 * Read-only wrapper of a collect response; getData() returns null until data is filled in.
 */
package android.etong.com.etzs.ui.model;

/**
 * 收藏结果, data.id 为收藏编号
 */
public class Collect {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private String id = "";

		public String getId() {
			return id;
		}
	}
}
