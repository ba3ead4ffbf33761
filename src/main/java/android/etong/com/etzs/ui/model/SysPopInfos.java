/*
 * Wraps a single SysPopInfo with code and message strings.
 */
package android.etong.com.etzs.ui.model;

public class SysPopInfos {
	public String code = "";
	public String message = "";
	
	public SysPopInfo data;
}
