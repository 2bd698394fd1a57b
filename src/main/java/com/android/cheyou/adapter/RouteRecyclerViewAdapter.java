/*
 * Shows a trip route in a RecyclerView: position 0 is the departure, the last position is the
 * final entry of the destinations list, and every position between shows the destination at
 * position minus one. The count is destinations plus one, so a list of three destinations gives
 * rows 0 to 3: the start, two stops and the end. The start and stop rows have add buttons that
 * open SetPointActivity for result through TripManageMemberActivity.mActivity. Stop rows also have
 * a delete button that, after confirmation, posts the remaining destinations and removes the stop
 * locally once the request succeeds. mListData is a field that is rewritten in onBindViewHolder
 * just before a stop row reads it.
 */
package com.android.cheyou.adapter;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyou.R;
import com.android.cheyou.act.SetPointActivity;
import com.android.cheyou.act.TripManageMemberActivity;
import com.android.cheyou.bean.FinishCreateAfterBean;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.xUtils.HttpUtilsFacade;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class RouteRecyclerViewAdapter extends RecyclerView.Adapter {
    private String TAG = RouteRecyclerViewAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * The departure point, shown only in row 0.
     */
    private FinishCreateAfterBean.DataBean.DepartureBean mData;//起点
    /**
     * Destinations in route order; its last element is the end row, and the rest are the stops.
     */
    private List<FinishCreateAfterBean.DataBean.DestinationsBean> mData2;//各个点
    /**
     * Set for each stop row just before the stop branch reads it, so it only holds the current
     * row's data during a bind.
     */
    private FinishCreateAfterBean.DataBean.DestinationsBean mListData;//各个点非头尾

    public RouteRecyclerViewAdapter(Context mContext, FinishCreateAfterBean.DataBean.DepartureBean data,
                                    List<FinishCreateAfterBean.DataBean.DestinationsBean> data2) {
        this.mContext = mContext;
        this.mData = data;
        this.mData2 = data2;
    }

    //返回RecyclerView的条目类型
    @Override
    public int getItemViewType(int position) {
        // Position 0 is the start and position mData2.size() is the end; for example, with 3
        // destinations, row 3 is the end and rows 1 and 2 are stops.
        if (position == 0) {
            return ITEM1;
        } else if (position == mData2.size()) {
            return ITEM2;
        }
        return ITEM3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        if (viewType == ITEM1) {
            View view1 = View.inflate(parent.getContext(), R.layout.item_add_start, null);
            holder = new Item1ViewHolder(view1);

        } else if (viewType == ITEM2) {
            View view2 = View.inflate(parent.getContext(), R.layout.item_add_end, null);
            holder = new Item2ViewHolder(view2);

        } else if (viewType == ITEM3) {
            View view3 = View.inflate(parent.getContext(), R.layout.item_add_place, null);
            holder = new Item3ViewHolder(view3);
        }
        return holder;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // This range is exactly the stop rows, so mListData is set before the stop branch reads
        // it.
        if (position > 0 && position <= mData2.size() - 1) {
            mListData = mData2.get(position - 1);
            Log.d(TAG, "position: " + position);
            Log.d(TAG, "mListData: " + mListData.toString());
        }

        // Read on every bind, so mData2 must hold at least one element for any row to bind.
        FinishCreateAfterBean.DataBean.DestinationsBean endData = mData2.get(mData2.size() - 1);
        if (holder instanceof Item1ViewHolder) {
            Item1ViewHolder holder1 = (Item1ViewHolder) holder;
            holder1.mNamePlace.setText(mData.getMeetingPointName());
            holder1.mPlaceDetail.setText(mData.getGatherSite());
            String gatherTime = mData.getGatherTime();
            // Drops the last three characters of the time, so a value like "08:30:00" is shown as
            // "08:30"; the string must have at least three characters.
            String newTime = gatherTime.substring(0, gatherTime.length() - 3);
            holder1.mTime.setText(newTime + "集合");

            holder1.mAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, SetPointActivity.class);
                    // The row position goes to SetPointActivity; the result arrives in
                    // TripManageMemberActivity with request code 2.
                    intent.putExtra("position", position);
                    intent.putExtra("type", 100);
                    intent.putExtra("EventType", "TripManager");
                    TripManageMemberActivity.mActivity.startActivityForResult(intent, 2);
                    // Rebinds every row right after the activity is started.
                    notifyDataSetChanged();
                }
            });
        } else if (holder instanceof Item2ViewHolder) {
            Item2ViewHolder holder2 = (Item2ViewHolder) holder;
            holder2.mNamePlace.setText(endData.getMeetingPointName());
            holder2.mPlaceDetail.setText(endData.getGatherSite());
            String gatherTime = endData.getGatherTime();
            String newTime = gatherTime.substring(0, gatherTime.length() - 3);
            holder2.mTime.setText(newTime + "集合");
        } else if (holder instanceof Item3ViewHolder) {
            Item3ViewHolder holder3 = (Item3ViewHolder) holder;
            holder3.mNamePlace.setText(mListData.getMeetingPointName());
            holder3.mPlaceDetail.setText(mListData.getGatherSite());
            String gatherTime = mListData.getGatherTime();
            String newTime = gatherTime.substring(0, gatherTime.length() - 3);
            holder3.mDate.setText(newTime + "集合");

            holder3.mDeleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(TripManageMemberActivity.mActivity);
                    builder.setTitle("你确定要删除吗？");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            try {
                                // position is the captured row, so the stop removed is
                                // mData2[position - 1].
                                getNetDataUpdate(mData2,position);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });
                    builder.show();
                }
            });

            holder3.mAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, SetPointActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("type", 100);
                    intent.putExtra("EventType", "TripManager");
                    TripManageMemberActivity.mActivity.startActivityForResult(intent, 2);
                }
            });
        }
    }

    /**
     * View types returned by getItemViewType and matched in onCreateViewHolder.
     */
    private static final int ITEM1 = 1;   //起点
    private static final int ITEM2 = 2;   //终点
    private static final int ITEM3 = 3;   //途经点

    @Override
    public int getItemCount() {
        // One extra row for the departure, which is not in mData2.
        return mData2 == null ? 0 : mData2.size() + 1;
    }

    public class Item1ViewHolder extends RecyclerView.ViewHolder {
        public TextView mNamePlace;//名称地址
        public TextView mPlaceDetail, mTime;//地名和时间
        public ImageButton mAdd;
        public View vLine;//分隔线
        public ImageView ivPlace;//图标

        public Item1ViewHolder(View itemView) {
            super(itemView);
            mNamePlace = (TextView) itemView.findViewById(R.id.tv_start_name);
            mPlaceDetail = (TextView) itemView.findViewById(R.id.tv_start_detail_place);
            mTime = (TextView) itemView.findViewById(R.id.tv_start_time);
            mAdd = (ImageButton) itemView.findViewById(R.id.ib_start_add);
            ivPlace = (ImageView) itemView.findViewById(R.id.iv_start_place);
            vLine = itemView.findViewById(R.id.v_start_line);
        }
    }

    public class Item2ViewHolder extends RecyclerView.ViewHolder {
        public TextView mNamePlace, mPlaceDetail, mTime;//名称地址和时间

        public Item2ViewHolder(View itemView) {
            super(itemView);
            mNamePlace = (TextView) itemView.findViewById(R.id.tv_end_name);
            mPlaceDetail = (TextView) itemView.findViewById(R.id.tv_end_detail_place);
            mTime = (TextView) itemView.findViewById(R.id.tv_end_time);
        }
    }

    public class Item3ViewHolder extends RecyclerView.ViewHolder {
        public TextView mNamePlace, mPlaceDetail, mDate;//地名时间和日期
        public ImageView mDeleteIcon;
        public ImageButton mAdd;

        public Item3ViewHolder(View itemView) {
            super(itemView);
            mNamePlace = (TextView) itemView.findViewById(R.id.tv_name_place);
            mDeleteIcon = (ImageView) itemView.findViewById(R.id.iv_delete_icon);
            mPlaceDetail = (TextView) itemView.findViewById(R.id.tv_place_detail);
            mDate = (TextView) itemView.findViewById(R.id.tv_date);
            mAdd = (ImageButton) itemView.findViewById(R.id.btn_add);
        }
    }

    /**
     * Posts every destination but the deleted one (row position - 1) as a JSON array body to the
     * update address.
     */
    private void getNetDataUpdate(final List<FinishCreateAfterBean.DataBean.DestinationsBean> list,final int position) throws JSONException {
        //修改各个点地址
        RequestParams requestParams = new RequestParams(HttpAddress.SetPointUpdate);
        JSONArray jsonArray = new JSONArray();
        for(int i = 0;i < list.size();i++){
            // Skips the deleted stop; for example, row 2 skips index 1, while the end point, as
            // the last element, is always sent.
            if (i == position - 1) continue;
            FinishCreateAfterBean.DataBean.DestinationsBean bean = list.get(i);
            JSONObject jsonObject = bean.getJSONObject();
            jsonArray.put(jsonObject);
        }
        requestParams.setAsJsonContent(true);
        requestParams.setBodyContent(jsonArray.toString());
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.POST, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The local list changes only after the server accepts, and then every row is
                // rebound so the captured positions match the shorter list.
                mData2.remove(position-1);
                Log.d(TAG, "onSuccess: " + result);
                notifyDataSetChanged();
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d(TAG, "onError: " + ex);
                // The toast is posted through the activity's UI thread, and the list is left
                // unchanged.
                TripManageMemberActivity.mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

}
