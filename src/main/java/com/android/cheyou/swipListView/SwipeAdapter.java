/*
 * Backs a swipe list of stop names. getView reuses row views through a ViewHolder and sizes the
 * left part to the row's full width and the right part to rightWidth. It then binds the text and a
 * click listener that reports the row's position to the listener. Recycled rows are scrolled back
 * to the start, so a row left open does not reappear open for another item.
 */
package com.android.cheyou.swipListView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.cheyou.R;

import java.util.List;

/**
 * Rows of a SwipeListView: the stop's text on the left and, off the right edge, a delete area of
 * rightWidth that shows when the row is slid left. A tap on it calls onRightClick.
 */
public class SwipeAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Pixel width given to the delete area of each row.
     */
    private int mRightWidth;
    private IOnItemRightClickListener mListener;
    private List<String> mList;

    public interface IOnItemRightClickListener {
        void onRightClick(View v, int position);
    }

    public SwipeAdapter(Context context, int rightWidth, IOnItemRightClickListener listener, List<String> list) {
        mContext = context;
        mRightWidth = rightWidth;
        mListener = listener;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_swipe_destination, null);
            holder = new ViewHolder();
            holder.itemLeft = convertView.findViewById(R.id.item_left);
            holder.itemRight = convertView.findViewById(R.id.item_right);
            holder.tvDestination = (TextView) convertView.findViewById(R.id.tv_destination);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A recycled view may still be scrolled open from its last item, so it is reset before
            // binding.
            convertView.scrollTo(0, 0);
        }
        // A full-width left part pushes the right part past the row's visible edge.
        holder.itemLeft.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
        holder.itemRight.getLayoutParams().width = mRightWidth;
        holder.tvDestination.setText(mList.get(position));
        // A new listener on each bind captures this call's position, so a recycled view reports
        // its current item.
        holder.itemRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRightClick(v, position);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        View itemLeft;
        View itemRight;
        TextView tvDestination;
    }
}
