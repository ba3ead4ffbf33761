package android.etong.com.etzs.ui.practice.entity;

/**
 * 章节: a chapter (id = t_tk.FL) of one subject and licence type, with its question count.
 */
public class ModuleEntity {
	private int id;
	private int km;
	/**
	 * cx and name start as "", so an unset value reads "" rather than null.
	 */
	private String cx = "";
	private String name = "";
	/**
	 * The number of t_tk questions, as counted by DbModuleExam; 0 when it is not set.
	 */
	private int count;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getKm() {
		return km;
	}

	public void setKm(int km) {
		this.km = km;
	}

	public String getCx() {
		return cx;
	}

	public void setCx(String cx) {
		this.cx = cx;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
