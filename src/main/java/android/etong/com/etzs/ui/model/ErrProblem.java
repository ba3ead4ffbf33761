/*
 * One reply in a question's correction thread. Global.mMemery caches lists of these replies, keyed
 * by the question number that belong also holds.
 */
package android.etong.com.etzs.ui.model;

import java.io.Serializable;

/**
 * 题目纠错讨论的一条回复
 */
public class ErrProblem implements Serializable {
	public static final long serialVersionUID = 1L;
	public String id = "";
	public String author = "";
	public String floor = ""; // 楼层
	public String published = ""; // 发表时间
	public String content = "";
	public String belong = ""; // 题目编号
	public String ip = "";
}
