/*
 * Fills the rows of a list with search results. Each row view is inflated once, bound to a
 * ViewHolder by ButterKnife and stored as the view's tag. When the view comes back for another
 * position, it is refilled from that position's DataBean. Rows are read through the inherited
 * mDatas list, and images load through one BitmapUtils made per adapter.
 */
package com.android.cheyou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.cheyou.R;
import com.android.cheyou.bean.EventSearchBean;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class EventSearchAdapter extends MyBaseAdapter {
    private Context mContext;
    private List<EventSearchBean.DataBean> mData;
    private final BitmapUtils mBitmapUtils;

    public EventSearchAdapter(Context context, List<EventSearchBean.DataBean> data) {
        super(context, data);
        this.mContext = context;
        this.mData = data;
        //获取管理器
        mBitmapUtils = new BitmapUtils(mContext);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //取对应的item数据
        EventSearchBean.DataBean dataBean = mDatas.get(position);
        ViewHolder vh ;
        // A null convertView means there is no row to reuse. Otherwise the tag set here on first
        // inflate returns the holder, so the ids are not looked up again.
        if(convertView == null) {
            // 获取view 对象
            convertView = View.inflate(mContext, R.layout.event_search_item,null);
            //创建ViewHolder,把convertView放入holder之中
            vh = new ViewHolder(convertView);
            //把holder给convertView
            convertView.setTag(vh);
        }else {
            vh = (ViewHolder) convertView.getTag();
        }

        vh.mEventImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // With a null path the image view is not touched, so a reused row keeps whatever picture
        // it showed before.
        if (dataBean.getPath() != null) {
            //           给imageView设置显示管理器
            mBitmapUtils.display(vh.mEventImg, dataBean.getPath());
        }
        // Concatenating with "" turns a null name into the text "null" instead of passing null to
        // setText.
        vh.mTvEventName.setText(""+dataBean.getName());
        vh.mTvClubName.setText(""+dataBean.getClubName());
        String startTimeNew = "";
        if (dataBean.getStartTime() != null) {
            String startTime = dataBean.getStartTime();
            // This drops the first five characters, so a 16-character value leaves 11. A value
            // shorter than five characters throws StringIndexOutOfBoundsException.
            startTimeNew = startTime.substring(5);
        }
        String endTimeNew = "";
        if (dataBean.getTeamEndTime()!=null) {
            String endTime = dataBean.getTeamEndTime();
            endTimeNew = endTime.substring(5);
        }
        // A missing time becomes an empty side. If both are null, the text is just " 至 ".
        vh.mTvStartEndTime.setText(startTimeNew+" 至 "+endTimeNew);
        vh.mTvTuanNumber.setText("No."+dataBean.getId());
        // When the end time is null, the text view is not set, so a reused row keeps its earlier
        // text.
        if (dataBean.getEndTime() != null) {
            vh.mTvEndDate.setText(dataBean.getEndTime());
        }
        return convertView;
    }

    /**
     * The fields are package-private so the generated binder in the same package can assign and
     * clear them.
     */
    static class ViewHolder{

        @Bind(R.id.event_img)
        ImageView mEventImg;
        @Bind(R.id.tv_event_name)
        TextView mTvEventName;
        @Bind(R.id.tv_club_name)
        TextView mTvClubName;
        @Bind(R.id.tv_start_end_time)
        TextView mTvStartEndTime;
        @Bind(R.id.tv_tuan_number)
        TextView mTvTuanNumber;
        @Bind(R.id.tv_end_date)
        TextView mTvEndDate;


        /**
         * This runs only for a newly inflated row, so the lookups happen once per row view.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
