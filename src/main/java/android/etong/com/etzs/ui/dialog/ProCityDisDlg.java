/*
 * Adds a third picker, for the district, to the province and city dialog, and includes the
 * district in the result. Changing the province or the city refills the districts and selects the
 * first one. The first district shown is Global.LOCATION_EARA.
 */
package android.etong.com.etzs.ui.dialog;

import android.content.Context;
import android.etong.com.etzs.ui.global.Global;
import android.etong.com.etzs.ui.model.ProvinceCityArea;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Collections;
import java.util.List;

/**
 * 省市区三级选择对话框, 数据同 ProvinceCityDlg(不含"全部省份").
 * 确定时回调 OnDlgFinish(true, ProvinceCityArea), province/city/area 都有值.
 */
public class ProCityDisDlg extends ProvinceCityDlg {

    /**
     * Set in initView, which runs inside the parent constructor. Because the field has no
     * initializer, it keeps that value after the parent constructor returns.
     */
    private NumberPicker mNpArea;

    public ProCityDisDlg(Context context) {
        super(context, false);
    }

    @Override
    protected void initView() {
        super.initView();
        // Placed in the same row as the province and city pickers, after them.
        mNpArea = addPicker((LinearLayout) mNpCity.getParent());
    }

    @Override
    protected void initValue() {
        super.initValue();
        mTvTitle.setText("选择省市地区");
        setValues(mNpArea, areas(), Global.LOCATION_EARA);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mNpCity.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                setValues(mNpArea, areas(), null);
            }
        });
    }

    @Override
    protected void onProvinceChanged() {
        super.onProvinceChanged();
        setValues(mNpArea, areas(), null);
    }

    private List<Node> areas() {
        Node city = currentCity();
        // When there is no current city (a province without cities), the list is empty, and
        // setValues shows one blank entry.
        return city == null ? Collections.<Node>emptyList() : city.children;
    }

    @Override
    protected ProvinceCityArea getSelected() {
        ProvinceCityArea info = super.getSelected();
        List<Node> areas = areas();
        // The picker value is an index into the current city's districts.
        info.area = areas.isEmpty() ? "" : areas.get(mNpArea.getValue()).name;
        return info;
    }
}
