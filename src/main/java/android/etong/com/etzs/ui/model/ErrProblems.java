package android.etong.com.etzs.ui.model;

import java.util.ArrayList;

/**
 * 题目纠错讨论列表; info is null until assigned.
 */
public class ErrProblems {
	/**
	 * Success is carried in ret, not code, unlike most list responses here.
	 */
	public String ret = "";
	public String message = "";

	public ArrayList<ErrProblem> info;
}
