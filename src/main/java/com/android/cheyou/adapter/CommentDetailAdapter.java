/*
 * Lists comment and like notifications. Each row pairs a NewItem, which gives the sender, time,
 * text and avatar, with the Item at the same index, which gives the type and the post's picture or
 * text. getCount uses only list, so itemList must stay index-aligned with it and be at least as
 * long. Each row shows the sender's avatar and opens the sender's profile when tapped. It then
 * shows either the post's image or its text.
 */
package com.android.cheyou.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.cheyou.R;
import com.android.cheyou.act.FriendShipActivity;
import com.android.cheyou.bean.Item;
import com.android.cheyou.bean.NewItem;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class CommentDetailAdapter extends BaseAdapter {


    private List<NewItem> list;
    private List<Item> itemList;
    private LayoutInflater inflater;
    private Context context;

    public CommentDetailAdapter(Context context, List<NewItem> list, List<Item> itemList) {
        this.context = context;
        this.list = list;
        this.itemList = itemList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_message, viewGroup, false);
            holder.head = (ImageView) view.findViewById(R.id.head);
            holder.cir_image = (ImageView) view.findViewById(R.id.cir_img);
            holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            holder.tv_text = (TextView) view.findViewById(R.id.tv_text);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.head.setTag(i);
        // A new listener is set on each bind. It reads the position from the view's tag at tap
        // time, so a recycled avatar opens the member it currently shows.
        holder.head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, FriendShipActivity.class);
                intent.putExtra("id", list.get((int) view.getTag()).getPersonId());
                context.startActivity(intent);
            }
        });
        holder.tv_time.setText(list.get(i).getReleaseTime());
        holder.tv_name.setText(list.get(i).getPersonName());
        // Only type "comment" shows the message text. Any other type is shown as a like.
        if (itemList.get(i).getType().equals("comment")) {
            holder.tv_content.setText(list.get(i).getContent());
        } else {
            holder.tv_content.setText("赞了您的动态。");
        }
        // Reset before loading, so a recycled row does not keep the previous sender's avatar.
        holder.head.setImageResource(R.drawable.person_default_icon);
        if (list.get(i).getPersonPic() != null) {
            // A 40dp square, centre-cropped avatar whose 40dp corner radius is larger than half
            // its side, so it is fully rounded. The default icon shows while the image loads and
            // when loading fails.
            ImageOptions imageOptions = new ImageOptions.Builder()

                    .setSize(DensityUtil.dip2px(40), DensityUtil.dip2px(40))

                    .setRadius(DensityUtil.dip2px(40))
                    .setCrop(true)
                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                            //设置加载过程中的图片
                    .setLoadingDrawableId(R.drawable.person_default_icon)
                            //设置加载失败后的图片
                    .setFailureDrawableId(R.drawable.person_default_icon)
                    .build();

            x.image().bind(holder.head, list.get(i).getPersonPic(), imageOptions);
        }
        // Reset first, so a recycled row does not keep the previous post's thumbnail.
        holder.cir_image.setImageResource(R.drawable.person_default_icon);
        // A post with an image URL shows a 60dp cropped thumbnail and hides the text view. Without
        // a URL, the thumbnail is hidden and the post's text is shown instead.
        if (itemList.get(i).getUrl() != null) {
            holder.cir_image.setVisibility(View.VISIBLE);
            holder.tv_text.setVisibility(View.GONE);
            ImageOptions imageOptions = new ImageOptions.Builder()
                    .setSize(DensityUtil.dip2px(60), DensityUtil.dip2px(60))
                    .setCrop(true)
                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    .setLoadingDrawableId(R.drawable.person_default_icon)
                            //设置加载失败后的图片
                    .setFailureDrawableId(R.drawable.person_default_icon)
                    .build();

            x.image().bind(holder.cir_image, itemList.get(i).getUrl(), imageOptions);
        } else {
            holder.cir_image.setVisibility(View.GONE);
            holder.tv_text.setVisibility(View.VISIBLE);
            holder.tv_text.setText(itemList.get(i).getContent());
        }
        return view;
    }

    private class ViewHolder {
        ImageView head, cir_image;
        TextView tv_name, tv_time, tv_content, tv_text;
    }

}
