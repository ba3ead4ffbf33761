/*
 * Wraps a single VersionInfo with code and message strings.
 */
package android.etong.com.etzs.ui.model;

public class VersionInfos {
	public String code = "";
	public String message = "";

	public VersionInfo data;
}
