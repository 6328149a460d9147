package com.githang.clipimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the ClipImage library (com.githang.clipimage, not served by any registry): a plain
 * screen showing the input image with a done button (android.R.id.button1) that cuts the largest
 * centred aspectX:aspectY part, writes it as JPEG to the output path (a file that can't be decoded
 * is copied as it is) and returns RESULT_OK with the options.
 */
public class ClipImageActivity extends Activity {

    private static final int MAX_SIDE = 1080;

    private ClipOptions mOptions;

    public static ClipOptions prepare() {
        return new ClipOptions();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOptions = ClipOptions.createFromBundle(getIntent());
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageBitmap(BitmapFactory.decodeFile(mOptions.inputPath));
        Button done = new Button(this);
        done.setId(android.R.id.button1);
        done.setText("确定");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clip();
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(done, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void clip() {
        try {
            Bitmap source = BitmapFactory.decodeFile(mOptions.inputPath);
            if (source == null) {
                copy(new File(mOptions.inputPath), new File(mOptions.outputPath));
            } else {
                write(crop(source), new File(mOptions.outputPath));
            }
        } catch (IOException e) {
            Toast.makeText(this, "图片裁剪失败", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, mOptions.toIntent(new Intent()));
        finish();
    }

    /**
     * Unlike the library's clip screen, the user cannot move or zoom a frame here, so the cut area
     * depends only on the image size and the aspect options.
     */
    private Bitmap crop(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        if (mOptions.aspectX > 0 && mOptions.aspectY > 0) {
            if (width * mOptions.aspectY > height * mOptions.aspectX) {
                width = height * mOptions.aspectX / mOptions.aspectY;
            } else {
                height = width * mOptions.aspectY / mOptions.aspectX;
            }
        }
        Bitmap cut = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                (source.getHeight() - height) / 2, Math.max(width, 1), Math.max(height, 1));
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(width, height));
        if (scale < 1f) {
            cut = Bitmap.createScaledBitmap(cut, Math.max((int) (width * scale), 1),
                    Math.max((int) (height * scale), 1), true);
        }
        return cut;
    }

    private static void write(Bitmap bitmap, File out) throws IOException {
        out.getParentFile().mkdirs();
        OutputStream stream = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } finally {
            stream.close();
        }
    }

    private static void copy(File in, File out) throws IOException {
        out.getParentFile().mkdirs();
        InputStream input = new FileInputStream(in);
        OutputStream output = new FileOutputStream(out);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        } finally {
            input.close();
            output.close();
        }
    }

    /** What to clip and where to write it; travels in the intent's extras both ways. */
    public static class ClipOptions {

        private static final String EXTRA_ASPECT_X = "clip_aspect_x";
        private static final String EXTRA_ASPECT_Y = "clip_aspect_y";
        private static final String EXTRA_INPUT = "clip_input_path";
        private static final String EXTRA_OUTPUT = "clip_output_path";

        private int aspectX = 1;
        private int aspectY = 1;
        private String inputPath;
        private String outputPath;

        public ClipOptions aspectX(int aspectX) {
            this.aspectX = aspectX;
            return this;
        }

        public ClipOptions aspectY(int aspectY) {
            this.aspectY = aspectY;
            return this;
        }

        public ClipOptions inputPath(String inputPath) {
            this.inputPath = inputPath;
            return this;
        }

        public ClipOptions outputPath(String outputPath) {
            this.outputPath = outputPath;
            return this;
        }

        public String getOutputPath() {
            return outputPath;
        }

        public void startForResult(Activity activity, int requestCode) {
            activity.startActivityForResult(toIntent(new Intent(activity, ClipImageActivity.class)), requestCode);
        }

        public static ClipOptions createFromBundle(Intent intent) {
            ClipOptions options = new ClipOptions();
            options.aspectX = intent.getIntExtra(EXTRA_ASPECT_X, 1);
            options.aspectY = intent.getIntExtra(EXTRA_ASPECT_Y, 1);
            options.inputPath = intent.getStringExtra(EXTRA_INPUT);
            options.outputPath = intent.getStringExtra(EXTRA_OUTPUT);
            return options;
        }

        private Intent toIntent(Intent intent) {
            intent.putExtra(EXTRA_ASPECT_X, aspectX);
            intent.putExtra(EXTRA_ASPECT_Y, aspectY);
            intent.putExtra(EXTRA_INPUT, inputPath);
            intent.putExtra(EXTRA_OUTPUT, outputPath);
            return intent;
        }
    }
}
