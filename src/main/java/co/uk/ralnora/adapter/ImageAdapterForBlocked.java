package co.uk.ralnora.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import co.uk.ralnora.R;
import co.uk.ralnora.db.MySqLiteHelper;
import co.uk.ralnora.fragments.BlockImagesFragment;
import co.uk.ralnora.ui.MainActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.List;

public class ImageAdapterForBlocked extends BaseAdapter {
    private static final String TAG = "IMAGE ADAPTER FOR BLOCKED";
    private Context mContext;
    private List<String> imgPathList;
    /**
     * Each tap sets this to whether the tapped photo ended up blocked; because it is static, it
     * holds the last tap from any instance.
     */
    public static boolean blockedImage = false;
    public static boolean clearAllList = false;
    /**
     * A running count that taps keep in step with listOfBlockedImages; an unblock never lowers it
     * below zero.
     */
    static int countBlockedImages=0;
    BlockImagesFragment blockedFragment;
    /**
     * Opened with the static MainActivity.mContext, not the context given to the constructor,
     * because field initialisers run before the constructor body.
     */
    MySqLiteHelper db=new MySqLiteHelper(MainActivity.mContext);
    ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * The list is kept by reference, and count overwrites the shared static counter for every
     * instance.
     */
    public ImageAdapterForBlocked(Context c,BlockImagesFragment blockedFragment, List<String> listImagePaths, int count) {
        mContext = c;

        imgPathList = listImagePaths;

        this.blockedFragment=blockedFragment;
        countBlockedImages=count;

    }

    /**
     * The grid does not redraw by itself; the caller must follow this with notifyDataSetChanged.
     */
    public void updateData(List<String> listImagePaths) {
        imgPathList = listImagePaths;
    }

    public int getCount() {
        // A null list gives an empty grid instead of failing.
        return imgPathList != null ? imgPathList.size() : 0;
    }
    /**
     * A count of zero also sets clearAllList, which makes getView hide every block marker whatever
     * the lists hold, until a tap blocks a photo again.
     */
    public static void blockCount(int count){
        countBlockedImages=count;
        if(countBlockedImages==0){
            clearAllList=true;
        }
        else{
            clearAllList=false;
        }
    }
    /**
     * Returns the position, not the path, so callers must look paths up themselves.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }


    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(mContext);

        final ViewHolder holder;

        // Reuses a recycled row's holder, so findViewById runs only once per inflated row.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.blocked_row, parent,
                    false);

            holder = new ViewHolder();

            holder.ivBlockedFragment = (ImageView) convertView
                    .findViewById(R.id.ivBlockedFragment);
            holder.imageViewBlock=(ImageView)convertView
                    .findViewById(R.id.imageViewBlock);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Resets to the placeholder first, so a recycled row does not show its previous photo
        // while the new one loads.
        holder.ivBlockedFragment
                .setImageDrawable(mContext
                        .getResources()
                        .getDrawable(R.drawable.placeholderportrait));

        // Visibility is set in both branches because a recycled row keeps the marker state of
        // whatever row it last showed.
        if((BlockImagesFragment.listOfBlockedImages.contains(imgPathList.get(position).toString())) ) {
            holder.imageViewBlock.setVisibility(View.VISIBLE);
        } else {
            holder.imageViewBlock.setVisibility(View.GONE);
        }
        // Applied last so it overrides the list check, for example after blockCount(0).
        if((clearAllList)){
            holder.imageViewBlock.setVisibility(View.GONE);
        }
        imageLoader.displayImage("file://"+imgPathList.get(position).toString(), holder.ivBlockedFragment,  new ImageLoadListener());


        // Set again on every bind so that the captured position matches the row this view now
        // shows.
        holder.ivBlockedFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v != null) {
                    BlockImagesFragment.bIsSelectAllInBlocked=false;
                    // Unblocking moves the path into listOfUnblockedImages and lowers the count,
                    // so a count of 3 becomes 2 while a count of 0 stays 0.
                    if((BlockImagesFragment.listOfBlockedImages.contains(imgPathList.get(position).toString())) )  {
                        BlockImagesFragment.listOfBlockedImages.remove(imgPathList.get(position).toString());
                        BlockImagesFragment.listOfUnblockedImages.add(imgPathList.get(position).toString());
                        blockedImage=false;
                        if(countBlockedImages>0){
                            countBlockedImages--;
                        }
                        holder.imageViewBlock.setVisibility(View.GONE);
                    } else {
                        // Blocking clears clearAllList so that markers come back on the next
                        // redraw, and it takes the path out of the unblocked list.
                        BlockImagesFragment.listOfBlockedImages.add(imgPathList.get(position).toString());
                        blockedImage=true;
                        countBlockedImages++;
                        clearAllList=false;
                        holder.imageViewBlock.setVisibility(View.VISIBLE);
                        if(BlockImagesFragment.listOfUnblockedImages.contains(imgPathList.get(position).toString())){
                            BlockImagesFragment.listOfUnblockedImages.remove(imgPathList.get(position).toString());
                        }

                    }

                }

            }
        });

        // Runs for every row that is bound, so the fragment hears the count many times per redraw;
        // a tap reaches it only at the next getView.
        blockedFragment.onBlockImagesFragmentLoad(countBlockedImages);

        return convertView;
    }

    private class ImageLoadListener extends SimpleImageLoadingListener {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }
        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

        }
    }

    class ViewHolder {

        ImageView ivBlockedFragment,imageViewBlock;
    }
}
