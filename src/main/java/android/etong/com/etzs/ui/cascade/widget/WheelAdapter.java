package android.etong.com.etzs.ui.cascade.widget;

/**
 * Text-based wheel adapter; getItem returns the label shown at that index.
 */
public interface WheelAdapter {

    String getItem(int index);
    
    int getItemsCount();

    /**
     * Returns maximum length of text item.
     * @return the maximum length
     */
    int getMaximumLength();
}
