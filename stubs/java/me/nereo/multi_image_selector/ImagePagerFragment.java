package me.nereo.multi_image_selector;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the multi-image-selector library (me.nereo.multi_image_selector, not served by any
 * registry): a plain fragment paging through the images (paths or URLs), opened at the given one;
 * a tap on an image closes it. The thumbnail's place and size are kept in the arguments only.
 */
public class ImagePagerFragment extends Fragment {

    private static final String ARG_PATHS = "paths";
    private static final String ARG_POSITION = "position";
    private static final String ARG_LOCATION = "location";
    private static final String ARG_WIDTH = "width";
    private static final String ARG_HEIGHT = "height";

    public static ImagePagerFragment newInstance(List<String> paths, int position, int[] screenLocation,
                                                 int width, int height) {
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_PATHS, new ArrayList<String>(paths));
        args.putInt(ARG_POSITION, position);
        args.putIntArray(ARG_LOCATION, screenLocation);
        args.putInt(ARG_WIDTH, width);
        args.putInt(ARG_HEIGHT, height);
        ImagePagerFragment fragment = new ImagePagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final List<String> paths = getArguments().getStringArrayList(ARG_PATHS);
        ViewPager pager = new ViewPager(inflater.getContext());
        pager.setBackgroundColor(0xFF000000);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getFragmentManager() != null) {
                            getFragmentManager().popBackStack();
                        }
                    }
                });
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                Glide.with(ImagePagerFragment.this).load(paths.get(position)).into(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(getArguments().getInt(ARG_POSITION));
        return pager;
    }
}
