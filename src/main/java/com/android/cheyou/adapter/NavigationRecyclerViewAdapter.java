/*
 * Shows a trip route in a RecyclerView: the departure point at position 0, followed by the
 * destinations, so the item count is the destination count plus one. getItemViewType picks ITEM1
 * for position 0 and ITEM2 for the last position. onCreateViewHolder inflates the start or end
 * layout for these types, and onBindViewHolder fills the start row from mData and the end row from
 * the last element of mData2. Example: with three destinations the count is 4; position 0 is
 * ITEM1, position 3 is ITEM2, and positions 1 and 2 get type 0.
 */
package com.android.cheyou.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.cheyou.R;
import com.android.cheyou.bean.FinishCreateAfterBean;

import java.util.List;

public class NavigationRecyclerViewAdapter extends RecyclerView.Adapter {

    private static final int ITEM1 = 1;// 出发
    private static final int ITEM2 = 2;// 目的地

    private Context mContext;
    private FinishCreateAfterBean.DataBean.DepartureBean mData;
    private List<FinishCreateAfterBean.DataBean.DestinationsBean> mData2;

    private String TAG="RouteRecyclerViewAdapter";
    private FinishCreateAfterBean.DataBean.DestinationsBean mListData;

    public NavigationRecyclerViewAdapter(Context context, FinishCreateAfterBean.DataBean.DepartureBean mData, List<FinishCreateAfterBean.DataBean.DestinationsBean> destinations) {

        this.mContext = context;
        this.mData = mData;
        this.mData2 = destinations;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;

        if (viewType == ITEM1) {

            View view1 = View.inflate(parent.getContext(), R.layout.item_start_navigation, null);
            holder = new Item1ViewHolder(view1);

        } else if (viewType == ITEM2) {

            View view2 = View.inflate(parent.getContext(), R.layout.item_end_navigation, null);
            holder = new Item2ViewHolder(view2);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // For positions 1 to size-1, mListData becomes the destination before it in mData2, so
        // position 1 maps to index 0; the bindings below do not read it.
        if (position > 0 && position <= mData2.size()-1) {
            mListData = mData2.get(position - 1);
        }

        // This runs on every bind, so mData2 must hold at least one destination or get(-1) throws;
        // the end row always shows the last destination.
        FinishCreateAfterBean.DataBean.DestinationsBean endData = mData2.get(mData2.size() - 1);


        if (holder instanceof Item1ViewHolder) {

            Item1ViewHolder holder1 = ((Item1ViewHolder)holder);

            holder1.mNamePlace.setText(mData.getMeetingPointName());
            holder1.mPlaceDetail.setText(mData.getGatherSite());
            // Times get the suffix 集合 ("gather") appended.
            holder1.mTime.setText(mData.getGatherTime()+"集合");

        } else if (holder instanceof Item2ViewHolder) {
            Item2ViewHolder holder2 = ((Item2ViewHolder)holder);

            holder2.mNamePlace.setText(endData.getMeetingPointName());
            holder2.mPlaceDetail.setText(endData.getGatherSite());
            holder2.mTime.setText(endData.getGatherTime()+"集合");

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position equal to mData2.size() is the last row, because the count is size plus one.
        return position == 0 ? ITEM1 : position == mData2.size() ?ITEM2 :0 ;
    }

    @Override
    public int getItemCount() {
        // A null destination list gives zero rows, so even the departure row is hidden.
        return mData2 == null ? 0 : mData2.size() + 1;
    }

    // 出发地
    public class Item1ViewHolder extends RecyclerView.ViewHolder {
        public TextView mNamePlace;// 地点

        public TextView mPlaceDetail;// 详细地点

        public TextView mTime;// 时间

        public ImageButton mAdd;

        public Item1ViewHolder(View itemView) {
            super(itemView);

            // These icons are looked up only into locals; the holder keeps just the three text
            // views.
            ImageView top_icon = (ImageView) itemView.findViewById(R.id.iv_top_icon);
            ImageView top = (ImageView) itemView.findViewById(R.id.iv_top);
            ImageView middle_icon = (ImageView) itemView.findViewById(R.id.iv_middle_icon);
            ImageView bottom_icon = (ImageView) itemView.findViewById(R.id.iv_bottom_icon);

            mNamePlace = (TextView) itemView.findViewById(R.id.tv_start_name);

            mPlaceDetail = (TextView) itemView.findViewById(R.id.tv_start_detail_place);

            mTime = (TextView) itemView.findViewById(R.id.tv_start_time);

        }
    }

    // 目的地
    public class Item2ViewHolder extends RecyclerView.ViewHolder {
        public TextView mNamePlace;// 地点

        public TextView mPlaceDetail;// 详细地点

        public TextView mTime;// 时间

        public Item2ViewHolder(View itemView) {
            super(itemView);

            mNamePlace = (TextView) itemView.findViewById(R.id.tv_end_name);

            mPlaceDetail = (TextView) itemView.findViewById(R.id.tv_end_detail_place);

            mTime = (TextView) itemView.findViewById(R.id.tv_end_time);

        }
    }

}
