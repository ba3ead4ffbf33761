/*
 * Shows a dialog that lists provinces as expandable groups with their cities as children, and pins
 * a header at the top of the list naming the expanded group scrolled under it. The constructor
 * fills the parallel group and child lists. createDialog then builds the views that onScroll and
 * the click listeners use, so it must run before any scrolling. City taps go straight to the
 * DialogHandle from setDialogHandle. Expanded groups are kept in a map used as a set, and its size
 * decides whether the header may show.
 */
package android.etong.com.etzs.ui.practice.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.etong.com.etzs.R;
import android.etong.com.etzs.ui.practice.adapter.SchoolAddExpandableAdapter;
import android.etong.com.etzs.ui.practice.entity.Province;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SchoolAddExpandListview implements
        android.widget.AbsListView.OnScrollListener {
    private List<Province> listProvince;
    private AlertDialog.Builder mDialog;
    private ExpandableListView expandableListView;
    private List<String> listGroup = new ArrayList<String>();
    private List<List<String>> listChild = new ArrayList<List<String>>();
    /**
     * -1 until a group expands; after that it is the group the pinned header names, updated by
     * expand events and by scrolling.
     */
    private int the_group_expand_position = -1;
    private int count_expand = 0;// 当前展开组的数目
    /* 显示在最上面的组的高度 */
    private int indicatorGroupHeight;
    private LinearLayout linearLayout; // 最顶部组的布局
    /**
     * Keys and values are both the group position, so the map works as a set of expanded groups
     * whose size becomes count_expand.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, Integer> map = new HashMap<Integer, Integer>();
    private TextView expandableListGroupContent = null;
    private ImageView ivIcon;
    private Dialog dialog;
    private Context context;

    /**
     * The lists are filled right away, so getListGroup and getListChild return data before
     * createDialog; a null province list throws here.
     */
    public SchoolAddExpandListview(Context context, List<Province> listProvince1) {
        this.context = context;
        this.loadCity(listProvince1);
    }

    public void createDialog() {

        LayoutInflater factory = LayoutInflater.from(context);
        RelativeLayout relativeLayout = (RelativeLayout) factory.inflate(
                R.layout.school_add_dialog, null);

        linearLayout = (LinearLayout) relativeLayout
                .findViewById(R.id.linlayout);
        expandableListGroupContent = (TextView) relativeLayout
                .findViewById(R.id.tvshengfens);

        ivIcon = (ImageView) relativeLayout
                .findViewById(R.id.imageviewbrowsers);//默认为收起的箭头
        ivIcon.setBackgroundResource(R.drawable.btn_browser2);

        mDialog = new AlertDialog.Builder(context);
        mDialog.setView(relativeLayout);
        mDialog.setTitle("选择城市");

        mDialog.setNegativeButton(context.getString(R.string.back),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        //默认为收起状态
        expandableListView = (ExpandableListView) relativeLayout
                .findViewById(R.id.expandablelistview);
        // An empty header view takes flat position 0, ahead of every group. It is added before
        // setAdapter, the order older ListView versions require.
        View v = new View(context);
        expandableListView.addHeaderView(v); // 后加入
        final SchoolAddExpandableAdapter mAdapter = new SchoolAddExpandableAdapter(
                context, listGroup, listChild);
        expandableListView.setAdapter(mAdapter);
        expandableListView.setGroupIndicator(null);// 去掉展开图标。
        expandableListView
                .setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent,
                                                View v, int groupPosition, int childPosition, long id) {
                        // dialogHandle is read at tap time, so it may be set after createDialog
                        // but must not be null when a city is tapped. Its return value tells the
                        // list whether the click was consumed.
                        return dialogHandle.handle(parent, v, groupPosition,
                                childPosition, id);
                    }
                });
        initExpandableListView();
        mDialog.create();
        // Before this call getDialog returns null.
        dialog = mDialog.show();
    }

    private void initExpandableListView() {

        // 设置控件监听
        expandableListView
                .setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                    @Override
                    public void onGroupExpand(int groupPosition) {
                        the_group_expand_position = groupPosition;
                        map.put(groupPosition, groupPosition); //加入列表
                        count_expand = map.size();
                    }
                });

        expandableListView
                .setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                    @Override
                    public void onGroupCollapse(int groupPosition) {
                        map.remove(groupPosition);//从map中移除对应的位置
                        // 通过集合配合管理当有多项的时候
                        expandableListView.setSelectedGroup(groupPosition); // 此函数不能掉
                        count_expand = map.size();
                    }
                });

        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the pinned header hides it, collapses the group it names and scrolls
                // that group's own row to the top in its place.
                linearLayout.setVisibility(View.GONE);
                expandableListView.collapseGroup(the_group_expand_position);
                expandableListView
                        .setSelectedGroup(the_group_expand_position); // 此函数不能掉
            }
        });

        ivIcon.setBackgroundResource(R.drawable.btn_browser2);
        expandableListView.setOnScrollListener(this);
    }

    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Position 0 is the empty header view, so seeing it means the list is at its very top and
        // nothing needs pinning.
        if (firstVisibleItem == 0) {
            linearLayout.setVisibility(View.GONE);
        }
        // Finds the flat position of the row under the top-left pixel, or INVALID_POSITION when
        // there is none.
        int npos = view.pointToPosition(0, 0); //获取当前项
        if (npos != AbsListView.INVALID_POSITION) {
            long expandableposition = expandableListView
                    .getExpandableListPosition(npos);
            int childPos = ExpandableListView.getPackedPositionChild(expandableposition);
            int groupPos = ExpandableListView.getPackedPositionGroup(expandableposition); //获取group项的位置
            // Only a group row is measured, and its height becomes the pinned header's height.
            // Until one has been seen that height is 0, and the method returns early.
            if (childPos == AdapterView.INVALID_POSITION) {
                View groupView = expandableListView.getChildAt(npos
                        - expandableListView.getFirstVisiblePosition());
                indicatorGroupHeight = groupView.getHeight();
            }
            if (indicatorGroupHeight == 0)
                return;
            // While any group is expanded, the header takes the group of the top row and is shown
            // only if that group is expanded; scrolling over a collapsed group hides it.
            if (count_expand > 0) {
                the_group_expand_position = groupPos;
                expandableListGroupContent
                        .setText(listGroup.get(the_group_expand_position));
                if (the_group_expand_position == groupPos && expandableListView.isGroupExpanded(groupPos)) {
                    linearLayout.setVisibility(View.VISIBLE);  //当前组这个组改变的时候再显示
                } else {
                    linearLayout.setVisibility(View.GONE);
                }
            }
            if (count_expand == 0) {
                linearLayout.setVisibility(View.GONE);
            }
        }
        // Pushes the header up by the part that overlaps the next group. Example: with a 60 px
        // header and the next group's row starting at y 45, topMargin is -(60 - 45) = -15, so 15
        // px slide off the top; with no overlap, showHeight stays 60 and the margin is 0.
        if (the_group_expand_position != -1) {
            int showHeight = getHeight();
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) linearLayout
                    .getLayoutParams();
            // 需要上面的组隐藏掉
            layoutParams.topMargin = -(indicatorGroupHeight - showHeight);
            linearLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Checks the row just below the header's bottom edge. If that row belongs to another group,
     * the visible height is cut to that row's top; otherwise the full height is kept.
     */
    private int getHeight() {
        int showHeight = indicatorGroupHeight;
        int nEndPos = expandableListView.pointToPosition(0,
                indicatorGroupHeight);
        if (nEndPos == AdapterView.INVALID_POSITION) {
            return showHeight;
        }
        long pos = expandableListView.getExpandableListPosition(nEndPos);
        int groupPos = ExpandableListView.getPackedPositionGroup(pos);
        if (groupPos != the_group_expand_position) {
            View viewNext = expandableListView.getChildAt(nEndPos
                    - expandableListView.getFirstVisiblePosition());
            showHeight = viewNext.getTop();
        }
        return showHeight;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    private DialogHandle dialogHandle;

    /**
     * Parameters are those of OnChildClickListener, so groupPosition indexes getListGroup and
     * childPosition indexes getListChild().get(groupPosition).
     */
    public interface DialogHandle {
        boolean handle(ExpandableListView parent, View v, int groupPosition,
                       int childPosition, long id);
    }

    public void setDialogHandle(DialogHandle dialogHandle) {
        this.dialogHandle = dialogHandle;
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * Returns the live list that the adapter was given, not a copy.
     */
    public List<List<String>> getListChild() {
        return listChild;
    }

    public List<String> getListGroup() {
        return listGroup;
    }

    /**
     * listGroup and listChild share indexes, so child list i holds the cities of province i.
     */
    private void loadCity(List<Province> listProvince1) {
        // A province with no cities still gets a group, paired with an empty child list.
        for (int i = 0; i < listProvince1.size(); i++) {
            listGroup.add(listProvince1.get(i).getProvince()); // 省份
            List<String> children = new ArrayList<String>();
            for (int j = 0; j < listProvince1.get(i).getCityList().size(); j++) {
                children.add(listProvince1.get(i).getCityList().get(j)
                        .getCity());// 市区
            }
            listChild.add(children);//将各城市加入对应的省份
        }
    }
}
