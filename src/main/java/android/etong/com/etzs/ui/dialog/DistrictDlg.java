/*
 * Province, city and district picker in the BaseDialog frame: a CityPicker is inflated into the
 * content area, and confirming closes the dialog and passes the picker's current province, city
 * and area to the OnAreaSelectListener.
 */
package android.etong.com.etzs.ui.dialog;

import android.content.Context;
import android.etong.com.etzs.R;
import android.etong.com.etzs.others.utils.DistrictPicker.CityPicker;
import android.etong.com.etzs.ui.listener.OnAreaSelectListener;
import android.view.LayoutInflater;
import android.view.View;

public class DistrictDlg extends BaseDialog {

    private CityPicker mPicker;
    private String mTxClear;
    private OnAreaSelectListener mAreaListener;

    public DistrictDlg(Context context) {
        super(context);
        initView();
        initValue();
        initEvent();
    }

    @Override
    protected void initView() {
        super.initView();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dlg_district_picker, null);
        mLinerContent.addView(view);
        mPicker = (CityPicker) view.findViewById(R.id.dlg_district_picker);
    }

    @Override
    protected void initValue() {
        mTvTitle.setText("选择省市地区");
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    public void setOnAreaListener(OnAreaSelectListener listener) {
        mAreaListener = listener;
    }

    @Override
    protected void doCancel() {
        super.doCancel();
    }

    @Override
    protected void doConfrim() {
        super.doConfrim();
        cancel();
        sure();
    }

    private void sure() {
        // mAreaListener must be set through setOnAreaListener before confirm. The picker is read
        // after the dialog closes, which does not clear its selection.
        mAreaListener.OnSelectArea(mPicker.getProvince(), mPicker.getCity(), mPicker.getArea());
    }
}
