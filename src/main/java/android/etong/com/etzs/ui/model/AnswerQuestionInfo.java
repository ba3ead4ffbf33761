/*
 * One question-and-answer entry with its update time, all held as strings.
 */
package android.etong.com.etzs.ui.model;

/**
 * 问答
 */
public class AnswerQuestionInfo {
	public String questions = "";
	public String answer = "";
	public String update_time = "";
}
