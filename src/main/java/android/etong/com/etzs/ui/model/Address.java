/*
 * One district, known only by its name; an element of Addresses.data.
 */
package android.etong.com.etzs.ui.model;

/**
 * 区县
 */
public class Address {
	public String name = "";
}
