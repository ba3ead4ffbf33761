/*
 * Keeps decoded bitmaps keyed by a string, held through soft references so the garbage collector
 * may drop them under memory pressure; get then returns null, just as for a missing key. The clear
 * methods recycle each bitmap still reachable before dropping its entry, so a bitmap obtained from
 * get must not be drawn after its entry is cleared.
 */
package android.etong.com.etzs.ui.practice.utils;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class MemoryCache {
    private Hashtable<String, SoftReference<Bitmap>> cache = new Hashtable<String, SoftReference<Bitmap>>();

    /**
     * 获取对应url图片
     *
     * @param id
     * @return
     */
    public Bitmap get(String id) {
        Bitmap bitmap = null;
        // Hashtable rejects null keys, so a null id throws instead of returning null.
        if (cache.containsKey(id)) {
            SoftReference<Bitmap> ref = cache.get(id);
            if (ref != null) {
                bitmap = ref.get();
            }
        }
        return bitmap;
    }

    /**
     * 添加对应url的图片
     *
     * @param id
     * @param bitmap
     */
    public void put(String id, Bitmap bitmap) {
        cache.put(id, new SoftReference<Bitmap>(bitmap));
    }

    /**
     * 清除缓存
     */

    public synchronized void clear() {
        Iterator<Map.Entry<String, SoftReference<Bitmap>>> i = cache.entrySet()
                .iterator();
        Map.Entry<String, SoftReference<Bitmap>> en;
        while (i.hasNext()) {
            en = i.next();
            SoftReference<Bitmap> softReference = en.getValue();
            clearSoftReference(softReference);
        }
        cache.clear();
    }

    /**
     * 清除对应url图片缓存
     *
     * @param url
     */
    public void clear(String url) {
        clearSoftReference(cache.get(url));
        cache.remove(url);
    }

    /**
     * 清除对应SoftReference
     *
     * @param softReference
     */
    public void clearSoftReference(SoftReference<Bitmap> softReference) {
        if (softReference != null) {
            // get() on a collected reference yields null, which the private clear(Bitmap) overload
            // ignores; its isRecycled check also makes a second recycle a no-op.
            clear(softReference.get());
            softReference.clear();
        }
    }

    /**
     * 清除bitmap
     *
     * @param bitmap
     */
    private void clear(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

}
