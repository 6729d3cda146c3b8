package co.uk.ralnora.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import co.uk.ralnora.R;
import co.uk.ralnora.fragments.SelectionFragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.List;

public class ImageAdapterForSelection extends BaseAdapter {
    private static final String TAG = "IMAGE ADAPTER FOR SELECTION";
    private Context context;
    private List<String> imgPathList;
    /**
     * Each tap sets this to whether the tapped photo ended up selected, across all instances.
     */
    public static boolean selectedImage = false;
    /**
     * A running total that taps keep in step; it never drops below zero on a deselect.
     */
    public static int countSelectedImages=0;

    SelectionFragment showselectionFragment;
    ImageLoader imageLoader = ImageLoader.getInstance();

    public ImageAdapterForSelection(Context c,SelectionFragment showselectionFragment, List<String> listImagePaths) {
        context = c;
        // The list is kept by reference, not copied.
        imgPathList = listImagePaths;
        this.showselectionFragment = showselectionFragment;

    }

    /**
     * The caller must call notifyDataSetChanged afterwards for the grid to redraw.
     */
    public void updateData(List<String> listImagePaths) {
        imgPathList = listImagePaths;
    }

    public int getCount() {
        // A null list counts as empty.
        return imgPathList != null ? imgPathList.size() : 0;
    }

    /**
     * Overwrites the shared count without touching the selection list, so the two can disagree
     * until taps bring them back in line.
     */
    public static void selectedCount(int count){
        countSelectedImages=count;
    }
    /**
     * Returns the position rather than the path.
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

        LayoutInflater inflater = LayoutInflater.from(context);

        final ViewHolder holder;

        // Inflates only when there is no recycled row; otherwise the holder stored in the tag is
        // reused.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.selection_row, parent,false);

            holder = new ViewHolder();

            holder.imageView = (ImageView) convertView.findViewById(R.id.imageview);
            holder.imageViewSelect=(ImageView)convertView.findViewById(R.id.imageViewSelect);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Clears any photo left over from a recycled row before the asynchronous load finishes.
        holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.placeholderportrait));
        // Only a path in the selection is marked, also after select all.
        if((SelectionFragment.listOfSelectedImages.contains(imgPathList.get(position).toString()))) {
            holder.imageViewSelect.setVisibility(View.VISIBLE);
        }
        else {
            holder.imageViewSelect.setVisibility(View.GONE);
        }

        imageLoader.displayImage("file://"+imgPathList.get(position).toString(), holder.imageView,  new ImageLoadListener());

        // Rebound on each getView so that the captured position belongs to the current row.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if(v != null) {
                    // Any single tap cancels the select-all state; for example, with a count of 5,
                    // tapping a selected photo leaves 4.
                    SelectionFragment.bIsSelectAll=false;
                    if(SelectionFragment.listOfSelectedImages.contains(imgPathList.get(position).toString())) {
                        SelectionFragment.listOfSelectedImages.remove(imgPathList.get(position).toString());
                        selectedImage = false;
                        if(countSelectedImages>0) {
                            countSelectedImages--;
                        }
                        holder.imageViewSelect.setVisibility(View.GONE);
                    }
                    else {
                        SelectionFragment.listOfSelectedImages.add(imgPathList.get(position).toString());
                        selectedImage = true;
                        countSelectedImages++;
                        holder.imageViewSelect.setVisibility(View.VISIBLE);
                    }

                }

            }
        });

        // Called once per bound row, so a tap's new count reaches the fragment only when rows are
        // next built.
        showselectionFragment.onShowSelectionFragmentLoad(countSelectedImages);


        return convertView;
    }



    /**
     * Every callback is empty, so load failures leave the placeholder in place.
     */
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
       ImageView imageView,imageViewSelect;
    }
}
