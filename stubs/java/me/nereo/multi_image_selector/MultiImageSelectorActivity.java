package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the multi-image-selector library (me.nereo.multi_image_selector, not served by any
 * registry): a plain screen listing files to pick, with a done button (android.R.id.button1)
 * that returns the checked paths under EXTRA_RESULT. The files listed are those given by
 * setFiles or the system property "multi_image_selector.files" (comma-separated, all checked at
 * start), else the images (or, with "show_category" = "show_video", the videos) in the device's
 * pictures, camera and movies folders.
 */
public class MultiImageSelectorActivity extends Activity {

    /**
     * This stub never reads EXTRA_SHOW_CAMERA, so no camera entry is ever offered, unlike the
     * library, whose grid can show a camera item first that opens the camera.
     */
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SELECT_COUNT_MODE = "select_count_mode";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_RESULT = "select_result";
    public static final int MODE_SINGLE = 0;

    private static final String EXTRA_SELECT_COUNT = "max_select_count";
    private static final String EXTRA_CATEGORY = "show_category";
    private static final List<String> IMAGE_TYPES = Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp");
    private static final List<String> VIDEO_TYPES = Arrays.asList("mp4", "3gp", "mov", "avi", "mkv");

    private static List<String> sFiles;

    private ListView mListView;
    private List<String> mPaths = new ArrayList<String>();
    private int mMaxCount;

    /** The files the screen offers and checks, as a picking user would; null falls back to the folders. */
    public static void setFiles(List<String> files) {
        sFiles = files;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        boolean single = intent.getIntExtra(EXTRA_SELECT_COUNT_MODE, 1) == MODE_SINGLE;
        mMaxCount = single ? 1 : intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
        boolean video = "show_video".equals(intent.getStringExtra(EXTRA_CATEGORY));
        List<String> given = givenFiles();
        List<String> checked = new ArrayList<String>();
        ArrayList<String> defaults = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        if (defaults != null && !single) {
            checked.addAll(defaults);
        }
        if (given != null) {
            checked.addAll(given);
        }
        for (String path : checked) {
            if (!mPaths.contains(path)) {
                mPaths.add(path);
            }
        }
        if (given == null) {
            // The library finds images through the media store, while this stub walks these
            // folders and their subfolders itself.
            String[] dirs = {Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM, Environment.DIRECTORY_MOVIES};
            for (String dir : dirs) {
                addFolder(Environment.getExternalStoragePublicDirectory(dir), video ? VIDEO_TYPES : IMAGE_TYPES);
            }
        }

        mListView = new ListView(this);
        mListView.setId(android.R.id.list);
        // In single mode the library returns the tapped image at once; here a single pick is
        // returned only when the done button is pressed.
        mListView.setChoiceMode(single ? AbsListView.CHOICE_MODE_SINGLE : AbsListView.CHOICE_MODE_MULTIPLE);
        mListView.setAdapter(new ArrayAdapter<String>(this, single ? android.R.layout.simple_list_item_single_choice
                : android.R.layout.simple_list_item_multiple_choice, mPaths));
        for (int i = 0; i < mPaths.size(); i++) {
            if (checked.contains(mPaths.get(i)) && (!single || i == 0)) {
                mListView.setItemChecked(i, true);
            }
        }
        Button done = new Button(this);
        done.setId(android.R.id.button1);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(done, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(mListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private static List<String> givenFiles() {
        if (sFiles != null) {
            return sFiles;
        }
        String property = System.getProperty("multi_image_selector.files");
        if (property == null || property.trim().length() == 0) {
            return null;
        }
        List<String> files = new ArrayList<String>();
        for (String path : property.split(",")) {
            if (path.trim().length() > 0) {
                files.add(path.trim());
            }
        }
        return files;
    }

    private void addFolder(File dir, List<String> types) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                addFolder(file, types);
            } else if (types.contains(name.substring(name.lastIndexOf('.') + 1))
                    && !mPaths.contains(file.getPath())) {
                mPaths.add(file.getPath());
            }
        }
    }

    private void finishWithResult() {
        ArrayList<String> result = new ArrayList<String>();
        SparseBooleanArray checked = mListView.getCheckedItemPositions();
        // More items than the maximum can be checked here, and the extras are dropped in list
        // order, while the library refuses any pick past the maximum and shows a toast.
        for (int i = 0; i < mPaths.size() && result.size() < mMaxCount; i++) {
            if (checked != null && checked.get(i)) {
                result.add(mPaths.get(i));
            }
        }
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, result);
        setResult(RESULT_OK, data);
        finish();
    }
}
