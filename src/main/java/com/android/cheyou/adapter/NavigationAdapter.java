/*
 * Supplies the custom marker bubble for an AMap map. getInfoWindow inflates navigation_layout on
 * each call and passes it to render. render treats the marker's snippet as an avatar image address
 * and loads it into the round portrait view through Universal Image Loader's shared instance.
 * getInfoContents supplies nothing.
 */
package com.android.cheyou.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.android.cheyou.R;
import com.android.cheyou.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class NavigationAdapter implements AMap.InfoWindowAdapter {

    private Context mContext;

    public NavigationAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {

        /**
         * 设置自定义气泡
         */

        View infoView = View.inflate(mContext, R.layout.navigation_layout, null);
        render(marker, infoView);
        return infoView;
    }
    /**
     * 自定义infowindow窗口，snippet 中为头像地址
     */
    public void render(Marker marker, View view) {

        CircleImageView iv = (CircleImageView) view.findViewById(R.id._portrait);

        // The snippet carries the avatar address, not display text; a null snippet leaves the
        // portrait as the layout defines it.
        String title = marker.getSnippet();

        if (null != title) {

            // Images are cached in memory and on disk and decoded as RGB_565, which uses two bytes
            // per pixel instead of four.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)//图片在磁盘进行缓存
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            ImageLoader.getInstance().displayImage(title, iv, options);
        }
    }
    @Override
    public View getInfoContents(Marker marker) {

        return null;
    }
}
