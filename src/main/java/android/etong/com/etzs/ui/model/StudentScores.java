/*
 * Mock exam score list exposed only through getters. getData() gives the list, which is null while
 * unset; each DataBean holds the name, score, commit time and complete value as strings.
 */
package android.etong.com.etzs.ui.model;

import java.util.List;

/**
 * 模拟考试成绩列表
 */
public class StudentScores {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		private String realname = "";
		private String scores = "";
		private String commit_time = "";
		private String complete = "";

		public String getRealname() {
			return realname;
		}

		public String getScores() {
			return scores;
		}

		public String getCommit_time() {
			return commit_time;
		}

		public String getComplete() {
			return complete;
		}
	}
}
