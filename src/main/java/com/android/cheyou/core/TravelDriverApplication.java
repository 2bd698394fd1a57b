/*
 * On process start, enables multidex, then initializes xUtils, the Universal Image Loader with its
 * default configuration, and LitePal, before any component uses them.
 */
package com.android.cheyou.core;

import android.app.Application;
import android.support.multidex.MultiDex;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.litepal.LitePal;
import org.xutils.x;

public class TravelDriverApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        x.Ext.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        LitePal.initialize(this);
    }


}
