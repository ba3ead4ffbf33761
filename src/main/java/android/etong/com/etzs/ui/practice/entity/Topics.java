package android.etong.com.etzs.ui.practice.entity;

/**
 * One cell of the question-number grid: number and whether it is marked.
 */
public class Topics {
	private int num;
	/**
	 * Starts unmarked; setClick changes only this cell, never its neighbours.
	 */
	private boolean isClick = false;

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public boolean isClick() {
		return isClick;
	}

	public void setClick(boolean isClick) {
		this.isClick = isClick;
	}
}
