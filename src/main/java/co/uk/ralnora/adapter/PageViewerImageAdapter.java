/*
 * Builds one ViewPager page per path it is given. Each page inflates the full-screen layout, shows
 * a placeholder and asks the shared ImageLoader to load the file into it. The pager adds pages
 * through instantiateItem and removes them through destroyItem, and it matches each page to its
 * view by identity.
 */
package co.uk.ralnora.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import co.uk.ralnora.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Pager adapter that shows one chosen photo a page.
 */
public class PageViewerImageAdapter extends PagerAdapter {
    private Activity activity;
    /**
     * Held by reference, not copied; getCount reads its size on each call.
     */
    private ArrayList<String> imagePaths;
    ImageLoader imageLoader = ImageLoader.getInstance();

    public PageViewerImageAdapter(Activity activity, ArrayList<String> imagePaths) {
        this.activity = activity;
        this.imagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View viewLayout = LayoutInflater.from(activity).inflate(R.layout.layout_fullscreen_image, container, false);
        ImageView imgDisplay = (ImageView) viewLayout.findViewById(R.id.imgDisplay);
        // Shown until the loader sets the photo.
        imgDisplay.setImageResource(R.drawable.placeholderportrait);
        imageLoader.displayImage("file://" + imagePaths.get(position), imgDisplay);
        container.addView(viewLayout);
        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
