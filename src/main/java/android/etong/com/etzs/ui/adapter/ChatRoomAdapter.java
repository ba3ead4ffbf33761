/*
 * Shows chat rooms, one row each, with the room name and its maximum user count, and reuses
 * recycled rows through a holder kept in the view's tag. The adapter keeps the list reference it
 * was given, so the count follows the list's current size. getItem returns the ChatRoom at a
 * position, and getItemId returns 0 for every row.
 */
package android.etong.com.etzs.ui.adapter;

import android.content.Context;
import android.etong.com.etzs.R;
import android.etong.com.etzs.ui.model.ChatRoom;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ChatRoomAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<ChatRoom> mInfos;
    private viewHolder mHolder;
    private String TAG = getClass().getCanonicalName();


    public ChatRoomAdapter(Context context, ArrayList<ChatRoom> info) {
        mContext = context;
        mInfos = info;
    }

    @Override
    public int getCount() {
        return mInfos.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the list element directly; an index outside the list throws
        // IndexOutOfBoundsException.
        return mInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        // A row is inflated and its text views looked up only when no recycled view is passed in.
        // Otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_room,
                    viewGroup, false);
            mHolder = new viewHolder();

            mHolder.tvName = (TextView) convertView.findViewById(R.id.item_chat_tv_name);
            mHolder.tvTiNum = (TextView) convertView.findViewById(R.id.item_chat_tv_yi);
            mHolder.tvAllNum= (TextView) convertView.findViewById(R.id.item_chat_tv_all);

            convertView.setTag(mHolder);
        } else {
            mHolder = (viewHolder) convertView.getTag();
        }

        // The position indexes the shared list directly, so rows follow the list's current order.
        final ChatRoom item = mInfos.get(position);
        mHolder.tvName.setText(item.room_name);
        // The maxusers value of the room is written into the total-count field.
        mHolder.tvAllNum.setText(item.maxusers);

        return convertView;
    }


    private class viewHolder {
        TextView tvName,tvTiNum,tvAllNum;
    }
}
