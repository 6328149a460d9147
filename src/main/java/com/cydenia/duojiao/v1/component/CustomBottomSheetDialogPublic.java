package com.cydenia.duojiao.v1.component;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;

/**
 * A bottom sheet for a view the caller sets with setContentView.
 */
public class CustomBottomSheetDialogPublic extends BottomSheetDialog {

    public CustomBottomSheetDialogPublic(Context context) {
        super(context);
    }
}
