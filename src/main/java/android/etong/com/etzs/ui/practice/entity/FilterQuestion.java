/*
 * Mutable data holder for one question-filter entry: two strings, two ints and a click flag that
 * starts false and is changed only through setClick.
 */
package android.etong.com.etzs.ui.practice.entity;

public class FilterQuestion {
	private String tcname;
	private String cx;
	private int km;
	private int mno;
	private boolean isClick=false;


	public String getTcname() {
		return tcname;
	}

	public void setTcname(String tcname) {
		this.tcname = tcname;
	}

	public String getCx() {
		return cx;
	}

	public void setCx(String cx) {
		this.cx = cx;
	}

	public int getKm() {
		return km;
	}

	public void setKm(int km) {
		this.km = km;
	}

	public int getMno() {
		return mno;
	}

	public void setMno(int mno) {
		this.mno = mno;
	}

	public boolean isClick() {
		return isClick;
	}

	public void setClick(boolean isClick) {
		this.isClick = isClick;
	}

}
