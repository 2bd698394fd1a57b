/*
 * Lists a trip's route: a start row for the departure point, a middle row for each destination
 * except the last, and an end row for the last destination. getItemCount and getItemViewType
 * derive the row kind from the position alone, onCreateViewHolder inflates the matching layout
 * into one of three holders, and onBindViewHolder picks the bean for that position and fills in
 * its name, site and trimmed gathering time. The middle and end beans are kept in fields between
 * binds.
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
import com.android.cheyou.bean.TripDetailBean;

import java.util.List;

public class ShowRouteRecyclerViewAdapter extends RecyclerView.Adapter {
    private String TAG = "RouteRecyclerViewAdapter";
    private Context mContext;
    private TripDetailBean.DataBean.DepartureBean mData;
    TripDetailBean.DataBean.DestinationsBean endData;
    /**
     * Set in the same bind that reads it: only positions 1 to size-1 assign it, and exactly those
     * positions get the middle type.
     */
    private TripDetailBean.DataBean.DestinationsBean mItemData;
    /**
     * Destinations in route order; its size fixes the row count and which position is the end row.
     */
    private List<TripDetailBean.DataBean.DestinationsBean> mData2;
    //三种布局的标识
    private static final int ITEM1 = 1;
    private static final int ITEM2 = 2;
    private static final int ITEM3 = 3;

    public ShowRouteRecyclerViewAdapter(Context context, TripDetailBean.DataBean.DepartureBean data, List<TripDetailBean.DataBean.DestinationsBean> data2) {
        mContext = context;
        mData = data;
        mData2 = data2;
    }

    //创建相应的viewholder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        RecyclerView.ViewHolder holder = null;
        //判断是哪种类型，从而渲染不同的视图
        if (viewType == ITEM1) {
            // Inflated without a parent, so layout params on the item's root element in XML are
            // not applied.
            view = View.inflate(parent.getContext(), R.layout.item_add_start_detail, null);
            holder = new Item1ViewHolder(view);
        } else if (viewType == ITEM2) {
            view = View.inflate(parent.getContext(), R.layout.item_add_end_detail, null);
            holder = new Item2ViewHolder(view);
        } else if (viewType == ITEM3) {
            view = View.inflate(parent.getContext(), R.layout.item_add_place_detail, null);
            holder = new Item3ViewHolder(view);
        }
        return holder;
    }

    //填充数据
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //通过索引获取数据集合的值
        if (position > 0 && position <= mData2.size() - 1) {
            // Offset by one for the departure row: with three destinations, positions 1 and 2 read
            // indexes 0 and 1, and position 3 is the end row, left to endData.
            mItemData = mData2.get(position - 1);
        }
        if (mData2.size() > 0) {
            // An empty list leaves this unchanged, but then position 0 is the only row, so the end
            // branch cannot run.
            endData = mData2.get(mData2.size() - 1);
        }
        if (holder instanceof Item1ViewHolder) {
            //强转为第一种布局的viewholder
            Item1ViewHolder holder1 = (Item1ViewHolder) holder;
            //给相应的视图填充数据
            holder1.mNamePlace.setText(mData.getMeetingPointName() + "");
            // Appending an empty string, here and for the name, shows a null value as the text
            // "null".
            holder1.mPlaceDetail.setText(mData.getGatherSite() + "");
            String gatherTime = mData.getGatherTime();
            // Drops the last three characters, so "08:30:00" becomes "08:30"; a null time or one
            // shorter than three characters throws here.
            String substring = gatherTime.substring(0, gatherTime.length() - 3);
            holder1.mTime.setText(substring + "集合");
        } else if (holder instanceof Item2ViewHolder) {
            //强转为第二种布局的viewholder
            Item2ViewHolder holder2 = (Item2ViewHolder) holder;
            //给相应的视图填充数据
            holder2.mNamePlace.setText(endData.getMeetingPointName());
            // The end row always shows the last destination, whatever its position.
            holder2.mPlaceDetail.setText(endData.getGatherSite());
            String gatherTime = endData.getGatherTime();
            String substring = gatherTime.substring(0, gatherTime.length() - 3);
            holder2.mTime.setText(substring + "集合");
        } else if (holder instanceof Item3ViewHolder) {
            //强转为第三种布局的viewholder
            Item3ViewHolder holder3 = (Item3ViewHolder) holder;
            //给相应的视图填充数据
            holder3.mNamePlace.setText(mItemData.getMeetingPointName());
            holder3.mPlaceDetail.setText(mItemData.getGatherSite());
            String gatherTime = mItemData.getGatherTime();
            String substring = gatherTime.substring(0, gatherTime.length() - 3);
            holder3.mDate.setText(substring + "集合");
        }
    }

    //根据不同的位置返回不同的标识
    @Override
    public int getItemViewType(int position) {
        // Position 0 is the start row even with an empty list, and the position equal to the list
        // size is the end row: with two destinations, positions 0, 1 and 2 get types 1, 3 and 2.
        return (position == 0) ? ITEM1 : ((position == mData2.size()) ? ITEM2 : ITEM3);
    }

    //集合的长度
    @Override
    public int getItemCount() {
        // One row for the departure plus one per destination; a null list shows no rows, not even
        // the departure.
        return mData2 == null ? 0 : (mData2.size() + 1);
    }


    //开始信息
    public class Item1ViewHolder extends RecyclerView.ViewHolder {
        //名字
        public TextView mNamePlace;
        //详细地址
        public TextView mPlaceDetail;
        //gatheringtime
        public TextView mTime;
        //添加
        public ImageButton mAdd;

        /**
         * Finds the views once, so a recycled holder is rebound without searching the view tree
         * again.
         */
        public Item1ViewHolder(View itemView) {
            super(itemView);
            //相应的id
            mNamePlace = (TextView) itemView.findViewById(R.id.tv_start_name);
            mPlaceDetail = (TextView) itemView.findViewById(R.id.tv_start_detail_place);
            mTime = (TextView) itemView.findViewById(R.id.tv_start_time);
            mAdd = (ImageButton) itemView.findViewById(R.id.ib_start_add);
        }
    }

    //结束信息
    public class Item2ViewHolder extends RecyclerView.ViewHolder {
        //名字
        public TextView mNamePlace;
        //详细地址
        public TextView mPlaceDetail;
        //gatheringtime
        public TextView mTime;

        public Item2ViewHolder(View itemView) {
            super(itemView);
            //相应的id
            mNamePlace = (TextView) itemView.findViewById(R.id.tv_end_name);
            mPlaceDetail = (TextView) itemView.findViewById(R.id.tv_end_detail_place);
            mTime = (TextView) itemView.findViewById(R.id.tv_end_time);
        }
    }

    //destination信息
    public class Item3ViewHolder extends RecyclerView.ViewHolder {
        //名字
        public TextView mNamePlace;
        //详细地址
        public TextView mPlaceDetail;
        //gatheringtime
        public TextView mDate;

        //添加
        public ImageButton mAdd;
        //删除
        public ImageView mDeleteIcon;

        public Item3ViewHolder(View itemView) {
            super(itemView);
            //相应的id
            mNamePlace = (TextView) itemView.findViewById(R.id.tv_name_place);
            mDeleteIcon = (ImageView) itemView.findViewById(R.id.iv_delete_icon);
            mPlaceDetail = (TextView) itemView.findViewById(R.id.tv_place_detail);
            mDate = (TextView) itemView.findViewById(R.id.tv_date);
            mAdd = (ImageButton) itemView.findViewById(R.id.btn_add);
        }
    }


}
