package android.etong.com.etzs.ui.practice.entity;

/**
 * One t_km_config row: licence type cx, subject km and the exam counts of judge (sl1), single (sl2) and multiple (sl3) questions; isClick marks the chosen row.
 */
public class SubjectEntiy {
	private int id;
	private String cx = "";
	private int km;
	private int sl1;
	private int sl2;
	private int sl3;
	/**
	 * Starts false. Setting it never clears other rows, so whoever marks one row as chosen must
	 * unmark the rest to keep a single choice.
	 */
	private boolean isClick = false;

	public void setId(int id) {
		this.id = id;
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

	public void setSl1(int sl1) {
		this.sl1 = sl1;
	}

	public void setSl2(int sl2) {
		this.sl2 = sl2;
	}

	public void setSl3(int sl3) {
		this.sl3 = sl3;
	}

	public boolean isClick() {
		return isClick;
	}

	public void setClick(boolean isClick) {
		this.isClick = isClick;
	}
}
