/*
 * Supplies item views to a wheel widget: a count, a view per index and an empty filler view, each
 * able to reuse convertView, plus observers told when the data changes.
 */
package android.etong.com.etzs.ui.cascade.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);

    View getEmptyItem(View convertView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
