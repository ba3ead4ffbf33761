/*
 * Gives fragments a shared lifecycle with a common title bar. A subclass sets mLayoutId, then
 * onCreateView inflates it, binds the title views and calls initView, initValue and initEvent in
 * that order. Tapping the title area opens the login screen or the personal screen depending on
 * the global login flag, and onResume refreshes the avatar from the global header image.
 */
package android.etong.com.etzs.ui.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.etong.com.etzs.R;
import android.etong.com.etzs.others.utils.StringUtils;
import android.etong.com.etzs.others.utils.alipay.UILUtils;
import android.etong.com.etzs.ui.activity.LoginActivity;
import android.etong.com.etzs.ui.activity.PersonActivity;
import android.etong.com.etzs.ui.global.Global;
import android.etong.com.etzs.ui.selfview.circleimageview.CircleImageView;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class BaseFragment extends Fragment {

    protected View mVRoot;

    // 布局id
    protected int mLayoutId;

    //实现的UI
    protected CircleImageView mCircleView;
    protected LinearLayout mLayBack;
    protected TextView mTvTitle;

    // 初始化视图
    protected abstract void initView();

    // 初始化变量
    protected abstract void initValue();

    // 初始化事件
    protected abstract void initEvent();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mVRoot = inflater.inflate(mLayoutId, container, false);

        // Runs before the subclass hooks, so mTvTitle and the avatar are already bound when
        // initValue sets the title.
        initTitleLayout();

        initView();
        initValue();
        initEvent();

        return mVRoot;
    }

    //初始化标题
    protected void initTitleLayout() {
        mCircleView = (CircleImageView) findViewById(R.id.title_iv_face);
        mLayBack = (LinearLayout) findViewById(R.id.title_lay_face);
        mLayBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Global.USER_LOGIN_STATUS) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);

                } else {
                    //有登录状态,进入个人中心
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), PersonActivity.class);
                    getActivity().startActivity(intent);
                }
            }
        });
        mTvTitle = (TextView) findViewById(R.id.title_tx);

    }

    /**
     * Looks only inside mVRoot, so it works only after onCreateView has inflated the root.
     */
    public View findViewById(int id) {
        return mVRoot.findViewById(id);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so a header image set elsewhere shows on return; an empty or
        // null path falls back to the default face.
        if (!StringUtils.isEmptyOrNull(Global.IMG_HEADER_STUDENT)) {
            UILUtils.displayImage(Global.IMG_HEADER_STUDENT, mCircleView);
        } else {
            mCircleView.setImageResource(R.drawable.im_face_default);
        }
    }
}
