package android.etong.com.etzs.ui.model;

import java.util.ArrayList;

/**
 * 问答列表; data is null until assigned.
 */
public class AnswerQuestionInfos {
	public String code = "";
	public String message = "";
	/**
	 * total is text; parse it before comparing it with data's size.
	 */
	public String total = "";

	public ArrayList<AnswerQuestionInfo> data;
}
