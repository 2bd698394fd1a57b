/*
 * Supplies list rows for car owners from a list of DataBean entries. getView inflates
 * item_car_owner only when no row is offered for reuse, keeps a ViewHolder in the row's tag so
 * later calls skip the view lookups, then fills a circular avatar and three text fields from the
 * entry at that position. getCount treats a null list as empty, while getItem and getView index
 * the list directly.
 */
package com.android.cheyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.cheyou.R;
import com.android.cheyou.bean.CarOwnerBean;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class CarOwnerAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    private final BitmapUtils mBitmapUtils;
    private Context mContext;
    private List<CarOwnerBean.DataBean> mList;

    private String TAG = "CarTypeAdapter";

    public CarOwnerAdapter(Context context, List<CarOwnerBean.DataBean> carOwnerList) {
        super();
        this.mContext = context;
        this.mList = carOwnerList;
        mBitmapUtils = new BitmapUtils(mContext);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view has no position to request from it.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CarOwnerBean.DataBean carType = mList.get(position);
        ViewHolder viewHolder;
        // A reused row already carries its ViewHolder in the tag, so only a freshly inflated row
        // pays for the id lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_car_owner, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // With a null path the image view is not touched, so it keeps whatever image it last
        // showed.
        if (carType.getPath() != null){
            // The size is 50dp converted to pixels for the screen density, so at density 2.0 the
            // image is about 100 by 100 pixels.
            ImageOptions imageOptions = new ImageOptions.Builder()
                    .setSize(DensityUtil.dip2px(50), DensityUtil.dip2px(50))
                    //设置是否是圆形
                    .setCircular(true)
                    //设置图片的缩放方式
                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    .setLoadingDrawableId(R.drawable.person_default_icon)
                    .setFailureDrawableId(R.drawable.person_default_icon).build();
            x.image().bind(viewHolder.mIvImage, carType.getPath(), imageOptions);
        }
        // Concatenating with a string turns a null value into the text "null" instead of failing.
        viewHolder.mTvName.setText("" + carType.getName());
        viewHolder.mTvBrand.setText("品牌：" + carType.getBrand());
        viewHolder.mTvModel.setText("类型:" + carType.getModel());

        return convertView;

    }
    class ViewHolder {
        @Bind(R.id.iv_image)
        ImageView mIvImage;
        @Bind(R.id.tv_name)
        TextView mTvName;
        @Bind(R.id.tv_brand)
        TextView mTvBrand;
        @Bind(R.id.tv_model)
        TextView mTvModel;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
