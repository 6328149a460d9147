/*
 * Lists game names as rows in a RecyclerView and reports a tapped row's position through a
 * UIHandler. setList supplies the data, the context and optionally the handler. Each bind attaches
 * a new click listener that carries the row's position back to that handler.
 */
package com.cydenia.duojiao.v1.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.v1.model.ModelGame;

import java.util.List;

public class RecyclerDialogAdapter extends RecyclerView.Adapter<RecyclerDialogAdapter.ItemHolder> {


    private List<ModelGame> list;
    private Context context;
    /**
     * The two-argument setList leaves this unchanged, so taps do nothing unless the three-argument
     * form has set a handler.
     */
    private UIHandler handler = null;

    public interface UIHandler {
        public void handUI(int position);
    }

    /**
     * Neither setList form notifies the RecyclerView, so the caller must refresh it after swapping
     * the list.
     */
    public void setList(Context context, List<ModelGame> list) {
        this.list = list;
        this.context = context;
    }


    public void setList(Context context, List<ModelGame> list, UIHandler handler) {
        this.list = list;
        this.context = context;
        this.handler=handler;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View root = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dialog_v1_bottom_sheets_item, viewGroup, false);
        return new ItemHolder(root);
    }

    @Override
    public void onBindViewHolder(ItemHolder itemHolder, int i) {
        ModelGame games = list.get(i);
        itemHolder.tv_item.setText(games.getGame_name());
        // The listener keeps position i from bind time, so rows must be rebound after items move
        // for taps to report the right row.
        itemHolder.tv_item.setOnClickListener(new ItemClick(context, i));
    }

    @Override
    public int getItemCount() {
        // Reads list directly, so setList must run before the adapter is attached to a
        // RecyclerView.
        return list.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        public TextView tv_item;

        public ItemHolder(View itemView) {
            super(itemView);
            tv_item = (TextView) itemView.findViewById(R.id.tv_item);
        }
    }

    public class ItemClick implements View.OnClickListener {
        private Context context;
        private int postion;

        public ItemClick(Context context, int postion) {
            this.context = context;
            this.postion = postion;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {

                case R.id.tv_item:
                    if (handler != null) {
                        handler.handUI(postion);
                    }
                    break;
            }

        }
    }
}
