/*
 * Shows province and city pickers filled from a district JSON file in the app's assets, preselects
 * the stored Global location, and reports the choice to an OnDlgFinishListener. The constructor
 * runs initView, initValue and initEvent in that order, so subclass overrides of these run before
 * the subclass's own field initializers. Picker values are indices into mProvinces and into the
 * current province's children, and onProvinceChanged refills the city picker. The parsed tree is
 * kept in a static field after the first successful read and shared by every dialog.
 */
package android.etong.com.etzs.ui.dialog;

import android.content.Context;
import android.etong.com.etzs.ui.global.Global;
import android.etong.com.etzs.ui.listener.OnDlgFinishListener;
import android.etong.com.etzs.ui.model.ProvinceCityArea;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 省市选择对话框. 省市区数据来自 assets/district.json: {"省":{"市":["区", ...]}}.
 * 省列表最前面是"全部省份"(城市为空), 初始选中 Global.LOCATION_PROVINCE / LOCATION_CITY.
 * 确定时回调 OnDlgFinish(true, ProvinceCityArea), 取消时回调 OnDlgFinish(false, null).
 */
public class ProvinceCityDlg extends BaseDialog {

    public static final String ALL_PROVINCE = "全部省份";
    private static final String DATA_FILE = "district.json";

    /** 一个地区及其下级 */
    protected static class Node {
        String name;
        /**
         * Provinces hold cities and cities hold districts; districts have no children.
         */
        List<Node> children = new ArrayList<>();

        Node(String name) {
            this.name = name;
        }
    }

    /**
     * The parsed tree shared by all dialogs. It stays null until a read succeeds.
     */
    private static List<Node> sAreas;

    protected List<Node> mProvinces = new ArrayList<>();
    protected NumberPicker mNpProvince;
    protected NumberPicker mNpCity;

    public ProvinceCityDlg(Context context) {
        this(context, true);
    }

    /** @param withAll 是否在最前面加"全部省份" */
    protected ProvinceCityDlg(Context context, boolean withAll) {
        super(context, 0);
        // The "全部省份" node has no cities, so choosing it leaves the city picker with one blank
        // entry and the result's city empty.
        if (withAll)
            mProvinces.add(new Node(ALL_PROVINCE));
        // mProvinces is a new list for each dialog, but the nodes in it are the shared cached
        // ones.
        mProvinces.addAll(loadAreas(context));
        initView();
        initValue();
        initEvent();
    }

    public void setListener(OnDlgFinishListener listener) {
        setOnDlgFinishListener(listener);
    }

    @Override
    protected void initView() {
        super.initView();
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        mLinerContent.addView(row);
        mNpProvince = addPicker(row);
        mNpCity = addPicker(row);
    }

    protected NumberPicker addPicker(LinearLayout row) {
        NumberPicker picker = new NumberPicker(mContext);
        // Blocks the picker's text field from taking focus, so the values can only be scrolled,
        // not typed.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        row.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    @Override
    protected void initValue() {
        mTvTitle.setText("选择省市");
        setValues(mNpProvince, mProvinces, Global.LOCATION_PROVINCE);
        // The province must be set first, because the city list is read from the selected
        // province.
        setValues(mNpCity, currentProvince().children, Global.LOCATION_CITY);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mNpProvince.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                onProvinceChanged();
            }
        });
    }

    protected void onProvinceChanged() {
        setValues(mNpCity, currentProvince().children, null);
    }

    protected Node currentProvince() {
        return mProvinces.get(mNpProvince.getValue());
    }

    /** 当前市, 没有下级时为 null */
    protected Node currentCity() {
        List<Node> cities = currentProvince().children;
        return cities.isEmpty() ? null : cities.get(mNpCity.getValue());
    }

    /** 把 nodes 的名字装进 picker, 选中名为 select 的一项(找不到选第一项) */
    protected void setValues(NumberPicker picker, List<Node> nodes, String select) {
        String[] names = new String[Math.max(nodes.size(), 1)];
        // With no nodes, the array still holds one blank entry, because the picker needs at least
        // one value.
        names[0] = "";
        int index = 0;
        for (int i = 0; i < nodes.size(); i++) {
            names[i] = nodes.get(i).name;
            // A null select matches nothing and leaves index 0. For example, with nodes A, B, C
            // and select B, the names are A, B, C and the index is 1.
            if (names[i].equals(select))
                index = i;
        }
        // The old names are cleared before the range changes, so the picker never indexes the old,
        // shorter array, for example when going from 3 cities to 5.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // The range runs from 0 to the name count minus one, so picker values map straight to list
        // indices.
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(index);
    }

    /** 当前选择; 没有的级别为空串 */
    protected ProvinceCityArea getSelected() {
        ProvinceCityArea info = new ProvinceCityArea();
        info.province = currentProvince().name;
        Node city = currentCity();
        info.city = city == null ? "" : city.name;
        info.area = "";
        return info;
    }

    @Override
    protected void doConfrim() {
        super.doConfrim();
        // The dialog closes before the listener runs; getSelected still reads the pickers after
        // closing.
        cancel();
        if (mListener != null)
            mListener.OnDlgFinish(true, getSelected());
    }

    @Override
    protected void doCancel() {
        super.doCancel();
        if (mListener != null)
            mListener.OnDlgFinish(false, null);
    }

    /** 读取并缓存 assets 中的省市区数据(与 CityPicker 同一文件); 读取失败时为空表 */
    protected static synchronized List<Node> loadAreas(Context context) {
        if (sAreas != null)
            return sAreas;
        List<Node> provinces = new ArrayList<>();
        try {
            Reader reader = new InputStreamReader(context.getAssets().open(DATA_FILE), "UTF-8");
            // The LinkedHashMap types keep the file's order of provinces and cities.
            Map<String, Map<String, List<String>>> data = new Gson().fromJson(reader,
                    new TypeToken<LinkedHashMap<String, LinkedHashMap<String, ArrayList<String>>>>() {
                    }.getType());
            reader.close();
            for (Map.Entry<String, Map<String, List<String>>> p : data.entrySet()) {
                Node province = new Node(p.getKey());
                for (Map.Entry<String, List<String>> c : p.getValue().entrySet()) {
                    Node city = new Node(c.getKey());
                    for (String area : c.getValue()) {
                        city.children.add(new Node(area));
                    }
                    province.children.add(city);
                }
                provinces.add(province);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On failure, the list built so far is returned (empty if the file could not be opened
            // or parsed). Nothing is cached, so the next dialog reads the file again.
            return provinces;
        }
        sAreas = provinces;
        return sAreas;
    }
}
