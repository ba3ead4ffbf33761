/*
 * Callback for a tap on a wheel item, given the wheel and the tapped index.
 */
package android.etong.com.etzs.ui.cascade.widget;

public interface OnWheelClickedListener {

    void onItemClicked(WheelView wheel, int itemIndex);

}
