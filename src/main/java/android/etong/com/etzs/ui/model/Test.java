/*
 * Declares no members; the WebResponse2 to WebResponse6 wrappers use it as their data type.
 */
package android.etong.com.etzs.ui.model;

public class Test {
}
