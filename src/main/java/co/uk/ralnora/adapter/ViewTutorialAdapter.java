/*
 * Feeds the tutorial Gallery a new full-size ImageView for each fixed drawable, scaled to fit
 * without cropping; getItem and getItemId just return the position.
 */
package co.uk.ralnora.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import co.uk.ralnora.R;

/**
 * The tutorial's three pages, one image each.
 */
public class ViewTutorialAdapter extends BaseAdapter {
    private Context mContext;
    private int[] tutorialImages = { R.drawable.tut1, R.drawable.tut2, R.drawable.tut3 };

    public ViewTutorialAdapter(Context c) {
        mContext = c;
    }

    public int getCount() {
        return tutorialImages.length;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is made on every call and convertView is never reused. The position must be 0
        // to 2, or the array lookup throws.
        ImageView imageView = new ImageView(mContext);
        imageView.setImageResource(tutorialImages[position]);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new Gallery.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }
}
