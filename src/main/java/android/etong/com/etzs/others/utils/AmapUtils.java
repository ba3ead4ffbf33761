/*
 * Button handlers for the AMap 2D map. Each method asks the map to zoom one step in or out, with
 * animation.
 */
package android.etong.com.etzs.others.utils;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;

public class AmapUtils {
    /**
     * 地图放大
     */
    public static void magnifyMap(AMap aMap) {
        try {
            // CameraUpdateFactory.zoomIn() builds a one-level zoom relative to the current zoom,
            // so repeated calls keep zooming.
            CameraUpdate update = CameraUpdateFactory.zoomIn();
            aMap.animateCamera(update);
        } catch (NumberFormatException e) {
        }
    }

    /**
     * 地图缩小
     */
    public static void shrinkMap(AMap aMap) {
        try {
            // zoomOut() is the mirror of zoomIn(): one level out from wherever the camera is now.
            CameraUpdate update = CameraUpdateFactory.zoomOut();
            aMap.animateCamera(update);
        } catch (NumberFormatException e) {
        }
    }
}
