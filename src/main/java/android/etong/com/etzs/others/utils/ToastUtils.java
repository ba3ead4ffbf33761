/*
 * Shows short toasts near the bottom of the screen, 100 px above the bottom edge. The most recent
 * Toast is kept in one static field.
 */
package android.etong.com.etzs.others.utils;

import android.content.Context;
import android.etong.com.etzs.ui.Application.EtzsApp;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 全局Toast工具
 */
public class ToastUtils {


    private static Toast mToast;

    /**
     * 使用传入的上下文显示toast
     * @param context
     * @param str
     */
    @Deprecated
    public static void ToastStr(Context context, String str){
        // Each call builds a new Toast. The field holds only the last one, and earlier toasts are
        // not cancelled.
        mToast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.BOTTOM, 0, 100);// 显示位置
        mToast.show();
    }

    /**
     * 应用使用上下文
     * @param str
     */
    public static void ToastStr(String str){
        EtzsApp.getInstance();
        mToast =
                Toast.makeText(EtzsApp.getContext(), str, Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.BOTTOM, 0, 100);// 显示位置
        mToast.show();
    }

}
