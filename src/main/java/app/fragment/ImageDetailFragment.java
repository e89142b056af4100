/*
 * Shows one full-size image in a fragment: newInstance stores the URL in the argument bundle,
 * onCreate reads it back, onCreateView inflates the layout and finds the image and progress views,
 * and onActivityCreated hands the URL to the shared ImageLoader. The load has to come after
 * onCreateView because it targets the ImageView found there.
 */
package app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import app.prize.Logger;

import com.example.palm_city.R;

public class ImageDetailFragment extends Fragment {
	private String url;
    private ImageView image;
    ProgressBar progress;
   
    
    public static ImageDetailFragment newInstance(String imageUrl) {
        final ImageDetailFragment f = new ImageDetailFragment();

        final Bundle args = new Bundle();
        // The "url" key must match the one read back in onCreate.
        args.putString("url", imageUrl);
        f.setArguments(args);

        return f;
    }
    
    

    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Logs the URL before and after the "thumb_" marker is stripped.
            Logger.debug("未去除缩略图=="+url);
            Logger.debug("去除缩略图=="+url.replaceAll("thumb_", ""));
            // Every "thumb_" occurrence is removed, so a URL ending in thumb_a.jpg loads a.jpg
            // instead of the thumbnail.
            ImageLoader.getInstance().displayImage(url.replaceAll("thumb_", ""), image, new ImageLoadListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            url = getArguments() != null ? getArguments().getString("url") : null;
            
    }
 
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.sharematterimgdetail, container, false);
            image = (ImageView) v.findViewById(R.id.image);
            progress = (ProgressBar) v.findViewById(R.id.loading);
            return v;
    }

}
