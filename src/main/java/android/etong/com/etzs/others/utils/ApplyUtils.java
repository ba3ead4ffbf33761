/*
 * Lookup tables that turn the numeric codes used for course classes, bid purposes, licence
 * categories and sex into ApplySearchInfo display entries or back. The array builders return fresh
 * objects on each call. They are meant for pickers. The single-code lookups return one entry for a
 * code string read from data. The single-code lookups compare with type.equals, so a null code
 * throws NullPointerException. A code with no branch returns an entry whose ID and name are left
 * at the defaults of ApplySearchInfo.
 */
package android.etong.com.etzs.others.utils;

import android.etong.com.etzs.ui.model.ApplySearchInfo;

public class ApplyUtils {
	/**
	 * Maps a course-class code to its entry. "0" and "1" both give ID "1" 全日班. Codes "2" to "12"
	 * give the entry with the same ID.
	 */
	public static ApplySearchInfo getCurseType(String type){
		ApplySearchInfo Type=new ApplySearchInfo();
		if (type.equals("0")) {
			Type.ID="1";
			Type.name="全日班";
		}else if (type.equals("1")) {// 全日班
			Type.ID="1";
			Type.name="全日班";
		}else if (type.equals("2")) {// 平时班
			Type.ID="2";
			Type.name="平时班";
		}else if (type.equals("3")) {// 双休班
			Type.ID="3";
			Type.name="双休班";
		}else if (type.equals("4")) {// 夜间班
			Type.ID="4";
			Type.name="夜间班";
		}else if (type.equals("5")) {// 贵宾班
			Type.ID="5";
			Type.name="贵宾班";
		}else if (type.equals("6")) {// 老年班
			Type.ID="6";
			Type.name="老年班";
		}else if (type.equals("7")) {// 残疾班
			Type.ID="7";
			Type.name="残疾班";
		}else if (type.equals("8")) {// 加急班
			Type.ID="8";
			Type.name="加急班";
		}else if (type.equals("9")) {// 计时班
			Type.ID="9";
			Type.name="计时班";
		}else if (type.equals("10")) {// 陪练
			Type.ID="10";
			Type.name="陪练";
		}else if (type.equals("11")) {// 一对一
			Type.ID="11";
			Type.name="一对一";
		}else if (type.equals("12")) {
			Type.ID="12";
			Type.name="一对多";
		}
		// For an unmatched code such as "13", none of the branches ran, so the caller gets an
		// entry with no ID or name set.
		return Type;
	}
	/**
	 * Builds the course-class picker list: thirteen entries, each tagged Type "1". IDs "1" to "12"
	 * sit at indexes 0 to 11, and ID "0" 其他 sits last at index 12.
	 */
	public static ApplySearchInfo[] getCurseType(){
			// The size 13 must match the number of entries filled below. A slot that is never
			// assigned stays null.
			ApplySearchInfo[] applySearch=new ApplySearchInfo[13];
			
			ApplySearchInfo applyName=new ApplySearchInfo();
			applyName.ID="1";
			applyName.Type="1";
			applyName.name="全日班";
			
			applySearch[0]=applyName;
			
			applyName=new ApplySearchInfo();
			applyName.ID="2";
			applyName.Type="1";
			applyName.name="平时班";
			
			applySearch[1]=applyName;
			
			applyName=new ApplySearchInfo();
			applyName.ID="3";
			applyName.Type="1";
			applyName.name="双休班";

			applySearch[2]=applyName;
			
			applyName=new ApplySearchInfo();
			applyName.ID="4";
			applyName.Type="1";
			applyName.name="夜间班";
			applySearch[3]=applyName;
			
			applyName=new ApplySearchInfo();
			applyName.ID="5";
			applyName.Type="1";
			applyName.name="贵宾班";
			applySearch[4]=applyName;
			
			applyName=new ApplySearchInfo();
			applyName.ID="6";
			applyName.Type="1";
			applyName.name="老年班";
			applySearch[5]=applyName;
			applyName=new ApplySearchInfo();
			applyName.ID="7";
			applyName.Type="1";
			applyName.name="残疾班";
			applySearch[6]=applyName;
			
			applyName=new ApplySearchInfo();
			applyName.ID="8";
			applyName.Type="1";
			applyName.name="加急班";
			applySearch[7]=applyName;
			applyName=new ApplySearchInfo();
			applyName.ID="9";
			applyName.Type="1";
			applyName.name="计时班";
			applySearch[8]=applyName;
			
			applyName=new ApplySearchInfo();
			applyName.ID="10";
			applyName.Type="1";
			applyName.name="陪练";
			applySearch[9]=applyName;
			
			applyName=new ApplySearchInfo();
			applyName.ID="11";
			applyName.Type="1";
			applyName.name="一对一";
			applySearch[10]=applyName;
			
			applyName=new ApplySearchInfo();
			applyName.ID="12";
			applyName.Type="1";
			applyName.name="一对多";
			applySearch[11]=applyName;
			
			// Index 12 is ID "0" 其他. A picker position therefore differs from its ID: position 12
			// is ID "0", and position 0 is ID "1".
			applyName=new ApplySearchInfo();
			applyName.ID="0";
			applyName.Type="1";
			applyName.name="其他";
			applySearch[12]=applyName;
			return applySearch;
		}
	/**
	 * Builds the three bid-purpose entries, with IDs "1" to "3" at indexes 0 to 2. Type is not set
	 * here, unlike the other two list builders.
	 */
	public static ApplySearchInfo[] getBidTypes(){
		ApplySearchInfo[] Type=new ApplySearchInfo[3];
		
		ApplySearchInfo applyName=new ApplySearchInfo();
		applyName.ID="1";
		applyName.name="初次领证";
		Type[0]=applyName;
		applyName=new ApplySearchInfo();
		applyName.ID="2";
		applyName.name="陪练";
		Type[1]=applyName;
		applyName=new ApplySearchInfo();
		applyName.ID="3";
		applyName.name="陪驾";
		Type[2]=applyName;
		return Type;
	}
	/**
	 * Single-code counterpart of getBidTypes. It handles "1" to "3" only, and any other code gives
	 * an entry with no fields set.
	 */
	public static ApplySearchInfo getBidType(String type){
		ApplySearchInfo Type=new ApplySearchInfo();
		if (type.equals("1")) {// 初次领证
			Type.ID="1";
			Type.name="初次领证";
		}else if(type.equals("2")){//陪练
		   Type.ID="2";
		   Type.name="陪练";
		}else if(type.equals("3")){//陪驾
			Type.ID="3";
			Type.name="陪驾";
		}
		return Type;
	}
		/**
		 * Builds the ten licence-category entries, tagged Type "2", with IDs "1" to "10" at
		 * indexes 0 to 9. Each name is the class code followed by its description.
		 */
		public static ApplySearchInfo[] getApplyTypes(){
			ApplySearchInfo[] Type=new ApplySearchInfo[10];
			
			ApplySearchInfo applyName=new ApplySearchInfo();
			applyName.ID="1";
			applyName.Type="2";
			applyName.name="C1 小型汽车";
			Type[0]=applyName;
			
			applyName=new ApplySearchInfo();
			applyName.ID="2";
			applyName.Type="2";
			applyName.name="C2 小型自动挡汽车";
			Type[1]=applyName;
			applyName=new ApplySearchInfo();
			applyName.ID="3";
			applyName.Type="2";
			applyName.name="C3 低速载货汽车";
			Type[2]=applyName;
			applyName=new ApplySearchInfo();
			applyName.ID="4";
			applyName.Type="2";
			applyName.name="C4 三轮汽车";
			Type[3]=applyName;
			applyName=new ApplySearchInfo();
			applyName.ID="5";
			applyName.Type="2";
			applyName.name="C5 残疾人专用自动挡载客汽车";
			Type[4]=applyName;
			applyName=new ApplySearchInfo();
			applyName.ID="6";
			applyName.Type="2";
			applyName.name="B1 中型载客汽车";
			Type[5]=applyName;
			applyName=new ApplySearchInfo();
			applyName.ID="7";
			applyName.Type="2";
			applyName.name="B2 大型货车";
			Type[6]=applyName;
			applyName=new ApplySearchInfo();
			applyName.ID="8";
			applyName.Type="2";
			applyName.name="A1 大型载客汽车";
			Type[7]=applyName;
			applyName=new ApplySearchInfo();
			applyName.ID="9";
			applyName.Type="2";
			applyName.name="A2 重型、中型全挂、半挂汽车列车";
			Type[8]=applyName;
			applyName=new ApplySearchInfo();
			applyName.ID="10";
			applyName.Type="2";
			applyName.name="A3 城市公共汽车";
			Type[9]=applyName;
			return Type;
		}
	/**
	 * Only the exact string "男" maps to 0. Every other string, including "女" or an empty one, maps
	 * to 1, and null throws.
	 */
	public static int sexStr2int(String sex){
		if (sex.equals("男")) {
			return 0;
		} else {
			return 1;
		}
	}
	/**
	 * Inverse of sexStr2int: 0 gives "男" and any other number gives "女", so 1 and 5 both read back
	 * as "女".
	 */
	public static String  sexInt2Str(int sex){
		if (sex==0) {
			return "男";
		} else {
			return "女";
		}
	}
	
	/**
	 * Maps a licence-category code to an entry whose name is only the short class code. For
	 * example, "6" gives ID "6" and name "B1", while getApplyTypes has the long name "B1 中型载客汽车"
	 * for the same ID. Here "0" gives 其他.
	 */
	public static ApplySearchInfo getApplyType(String type){
		ApplySearchInfo Type=new ApplySearchInfo();
		if (type.equals("0")) {// 0
			Type.ID="0";
			Type.name="其他";
		}else if (type.equals("1")) {// 1
			Type.ID="1";
			Type.name="C1";
		}else if (type.equals("2")) {// 2
			Type.ID="2";
			Type.name="C2";
		}else if (type.equals("3")) {// 3
			Type.ID="3";
			Type.name="C3";
		}else if (type.equals("4")) {// 4
			Type.ID="4";
			Type.name="C4";
		}else if (type.equals("5")) {// 5
			Type.ID="5";
			Type.name="C5";
		}else if (type.equals("6")) {// 6
			Type.ID="6";
			Type.name="B1";
		}else if (type.equals("7")) {// 7
			Type.ID="7";
			Type.name="B2";
		}else if (type.equals("8")) {// 8
			Type.ID="8";
			Type.name="A1";
		}else if (type.equals("9")) {// 9
			Type.ID="9";
			Type.name="A2";
		}else if (type.equals("10")) {// 10
			Type.ID="10";
			Type.name="A3";
		}
		return Type;
	}
}
