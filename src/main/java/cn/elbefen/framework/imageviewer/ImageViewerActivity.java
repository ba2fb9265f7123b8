/*
 * A swipeable image gallery. onCreate reads the URL list and the start index from the launching
 * intent, then hands the ViewPager an inline PagerAdapter. For each page the adapter builds a
 * fit-centred ImageView that Glide fills from that page's URL, and removes the view when the pager
 * drops the page. The adapter reads mImageUrls on every call, so the list is taken from the intent
 * before setAdapter.
 */
package cn.elbefen.framework.imageviewer;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.elbefen.framework.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Shows the images of extra "image_urls" one per page, swipeable, starting at extra "image_index".
 */
public class ImageViewerActivity extends Activity {
    private ViewPager mViewPager;
    private ArrayList<String> mImageUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);

        mImageUrls = getIntent().getStringArrayListExtra("image_urls");
        // Without the extra the viewer opens on the first image.
        int index = getIntent().getIntExtra("image_index", 0);

        mViewPager = findViewById(R.id.image_viewer_pager);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImageUrls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page's view itself as the page key, so an identity
                // check is enough to match them.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Glide is bound to this activity, so its loads follow the activity's lifecycle.
                Glide.with(ImageViewerActivity.this).load(mImageUrls.get(position)).into(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Called after setAdapter, because the pager needs the page count to move. An index past
        // the end lands on the last page, e.g. index 5 with three URLs shows the third image.
        mViewPager.setCurrentItem(index);
    }
}
