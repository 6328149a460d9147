/*
 * Builds a bottom-sheet dialog whose whole content is a vertical RecyclerView created in the
 * constructor; the list stays empty until a caller sets an adapter on the public recyclerView
 * field.
 */
package com.cydenia.duojiao.v1.component;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A bottom sheet holding one vertical list; callers give recyclerView its adapter.
 */
public class CustomBottomSheetDialog extends BottomSheetDialog {
    public RecyclerView recyclerView;

    public CustomBottomSheetDialog(Context context) {
        super(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        setContentView(recyclerView);
    }
}
