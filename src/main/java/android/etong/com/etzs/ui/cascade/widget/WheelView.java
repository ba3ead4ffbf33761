package android.etong.com.etzs.ui.cascade.widget;

import android.content.Context;
import android.view.View;

/**
 * 滚轮: the view the wheel listeners (OnWheelChangedListener, OnWheelClickedListener,
 * OnWheelScrollListener) are told about.
 */
public class WheelView extends View {

    /**
     * Only the plain constructor exists, so this view can be created only in code.
     */
    public WheelView(Context context) {
        super(context);
    }
}
