/*
 * Pages over a list of picture URLs with a private PagerAdapter that builds one ImageView per
 * position and loads it through xUtils, and keeps an "n/total" label in step with the page shown.
 * An absent list becomes empty, which gives zero pages and a blank label.
 */
package com.android.cheyou.act;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.cheyou.R;

import java.util.ArrayList;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Full-screen viewer of a post's (or a chat's) pictures: extras "image_urls" (ArrayList of urls) and
 * "image_index" (the picture shown first). Swipe to page, tap to close.
 */
public class ImagePagerActivity extends Activity {

    private ArrayList<String> urls;
    private TextView indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        urls = getIntent().getStringArrayListExtra("image_urls");
        if (urls == null) {
            urls = new ArrayList<>();
        }
        int index = getIntent().getIntExtra("image_index", 0);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        indicator = (TextView) findViewById(R.id.indicator);
        pager.setAdapter(new ImagePagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // ViewPager clamps an out-of-range index, and the label reads back getCurrentItem, so
        // index 7 with 3 URLs shows "3/3".
        pager.setCurrentItem(index);
        // onPageSelected may not fire for the starting page, for example index 0, so the label is
        // set directly.
        showIndicator(pager.getCurrentItem());
    }

    private void showIndicator(int position) {
        // The position is zero-based, so page 0 of 5 reads "1/5".
        indicator.setText(urls.isEmpty() ? "" : (position + 1) + "/" + urls.size());
    }

    private class ImagePagerAdapter extends PagerAdapter {
        /**
         * One options object serves every page; the default cover shows while an image loads and
         * when loading fails.
         */
        private final ImageOptions options = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setLoadingDrawableId(R.drawable.activity_default_cover)
                .setFailureDrawableId(R.drawable.activity_default_cover).build();

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImagePagerActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // The view is added to the container before it is returned; destroyItem removes it
            // again when the page leaves the offscreen window.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            x.image().bind(imageView, urls.get(position), options);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
