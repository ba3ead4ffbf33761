/*
 * Wraps a single StuInfo with code and message strings.
 */
package android.etong.com.etzs.ui.model;

public class StuInfos {	
	public String code = "";
	public String message = "";
			
	public StuInfo data;
}
