package com.sendtion.xrichtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the XRichText library (com.sendtion.xrichtext, not served by any registry): an
 * editor made of text and image blocks, a vertical LinearLayout of EditTexts and ImageViews that
 * starts with one empty EditText. insertImage puts the image after the text block last edited,
 * splitting its text at the cursor while it has focus; buildEditData returns the blocks in order.
 */
public class RichTextEditor extends LinearLayout {

    private EditText mLastFocusEdit;
    private OnFocusChangeListener mFocusListener;

    public RichTextEditor(Context context) {
        this(context, null);
    }

    public RichTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mFocusListener = new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mLastFocusEdit = (EditText) v;
                }
            }
        };
        mLastFocusEdit = createEditText("请输入内容");
        addView(mLastFocusEdit);
    }

    private EditText createEditText(String hint) {
        EditText editText = new EditText(getContext());
        editText.setHint(hint);
        editText.setBackgroundColor(0x00000000);
        editText.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.setOnFocusChangeListener(mFocusListener);
        return editText;
    }

    /** The index after the last block. */
    public int getLastIndex() {
        return getChildCount();
    }

    public void addEditTextAtIndex(int index, CharSequence text) {
        EditText editText = createEditText("");
        editText.setText(text);
        addView(editText, Math.min(index, getChildCount()));
    }

    /** Inserts the image at imagePath, scaled to width when it is above 0. */
    public void insertImage(String imagePath, int width) {
        int index = getChildCount();
        if (mLastFocusEdit != null && mLastFocusEdit.getParent() == this) {
            String text = mLastFocusEdit.getText().toString();
            int cursor = mLastFocusEdit.hasFocus() ? mLastFocusEdit.getSelectionStart() : text.length();
            cursor = cursor < 0 ? text.length() : Math.min(cursor, text.length());
            index = indexOfChild(mLastFocusEdit) + 1;
            if (cursor < text.length()) {
                mLastFocusEdit.setText(text.substring(0, cursor));
                addEditTextAtIndex(index, text.substring(cursor));
            }
        }
        ImageView image = new ImageView(getContext());
        image.setAdjustViewBounds(true);
        image.setScaleType(ImageView.ScaleType.FIT_START);
        image.setTag(imagePath);
        image.setImageBitmap(decode(imagePath, width));
        addView(image, index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static Bitmap decode(String path, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (width > 0 && options.outWidth / (options.inSampleSize * 2) >= width) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The blocks in order: text blocks carry inputStr, image blocks imagePath. */
    public List<EditData> buildEditData() {
        List<EditData> dataList = new ArrayList<EditData>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            EditData data = new EditData();
            if (child instanceof EditText) {
                data.inputStr = ((EditText) child).getText().toString();
            } else if (child instanceof ImageView) {
                data.imagePath = (String) child.getTag();
            }
            dataList.add(data);
        }
        return dataList;
    }

    public static class EditData {
        public String inputStr;
        public String imagePath;
    }
}
