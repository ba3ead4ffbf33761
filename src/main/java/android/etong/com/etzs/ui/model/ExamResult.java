package android.etong.com.etzs.ui.model;

/**
 * 模拟考试成绩上传参数; subject 为科目(0 不上传)
 */
public class ExamResult {
	public String studentId = "";
	public String scores = "";
	public String complete = ""; // 用时 mm:ss
	/**
	 * As an int, subject defaults to 0, which means no upload.
	 */
	public int subject;
}
