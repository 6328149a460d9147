/*
 * Shows a paged list of collected mountain posts and lets the user open, delete or pin them. The
 * inner presenter asks PeopleDataApi for the "mountain" collection and turns the JSON reply into
 * ModelWeibo rows. Row taps open a detail screen chosen by the item's type string. Taps on a row's
 * own views arrive through onViewClick and lead to a bottom sheet or a delete confirmation.
 * Deletes call the game data object with this fragment as callback, Complete and Error close the
 * shared loading dialog, and EventHill messages on the EventBus patch the list or force a reload.
 */
package com.cydenia.duojiao.v1.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.interfaces.OnTabListener;
import com.cydenia.duojiao.t4.android.popupwindow.PopUpWindowAlertDialog;
import com.cydenia.duojiao.t4.android.weibo.ActivityWeiboDetail;
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.t4.exception.WeiboDataInvalidException;
import com.cydenia.duojiao.t4.model.ModelUser;
import com.cydenia.duojiao.t4.model.ModelWeibo;
import com.cydenia.duojiao.thinksnsbase.base.BaseListFragment;
import com.cydenia.duojiao.thinksnsbase.base.BaseListPresenter;
import com.cydenia.duojiao.thinksnsbase.base.IBaseListView;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.v1.activity.home.ActivityInformationDetial;
import com.cydenia.duojiao.v1.activity.home.ActivityVideoDetail;
import com.cydenia.duojiao.v1.adapter.AdapterMeCollectionMountain;
import com.cydenia.duojiao.v1.adata.ClickCallbackView;
import com.cydenia.duojiao.v1.api.HillDataApi;
import com.cydenia.duojiao.v1.api.PeopleDataApi;
import com.cydenia.duojiao.v1.event.EventHill;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.duojiao.v1.view.IUPublicView;
import com.cydenia.tschat.api.RequestResponseHandler;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMeCollectionMountainList extends BaseListFragment<ModelWeibo> implements OnTabListener,
        View.OnClickListener, ClickCallbackView, IUPublicView {

    /**
     * Filled with the current user's uid, as a string, when the presenter is set up; stays null if
     * no user is returned.
     */
    private String uid;

    /**
     * Created the first time onViewClick runs, so it is null before any row view is tapped; every
     * show and dismiss below checks for null first.
     */
    private SmallDialog smallDialog;
    /**
     * Built once in showBottomDialog1 and then reused; its content view is set again on each call.
     */
    BottomSheetDialog bottomSheetDialog;
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the bus stops delivering EventHill events once
        // the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for the EventHill handler at the end of the file; it stays registered until
        // onDestroy, not just while the view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected ListBaseAdapter<ModelWeibo> getListAdapter() {
        AdapterMeCollectionMountain adapterMeCollectionMountain = new AdapterMeCollectionMountain(getActivity());
        // Passing this fragment as the click target is what routes taps on a row's inner views to
        // onViewClick.
        adapterMeCollectionMountain.setClickView(this);
        return adapterMeCollectionMountain;
    }

    @Override
    public void onTabClickListener() {

    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        ModelUser user = Thinksns.getMy();
        if (user != null) {
            uid = "" + user.getUid();
        }
        // Replaces any presenter set up by the base class; the cache key matches getCachePrefix,
        // though the presenter turns cache reading off.
        mPresenter = new MyDraftPresenter(getActivity(), this);
        mPresenter.setCacheKey("strategy_list");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        if (mAdapter != null) {
            // The item is looked up by the row id cast to int, not by the position argument.
            ModelWeibo modelWeibo = mAdapter.getItem((int) id);
            // Mountain posts and mountain videos both go to the information detail screen, which
            // also gets the type and the deleted flag.
            if (modelWeibo != null && (modelWeibo.getType().equals("postmountain")||modelWeibo.getType().equals("postmountainvideo")
            )) {
                Intent intent = new Intent(getActivity(), ActivityInformationDetial.class);
                intent.putExtra("type",modelWeibo.getType());
                intent.putExtra("isDel", modelWeibo.isWeiboIsDelete());
                intent.putExtra("weiboID", modelWeibo.getWeiboId());
                intent.putExtra("position", (int) id);
                startActivity(intent);
            }else  if (modelWeibo != null && (modelWeibo.getType().equals("poststrategyvideo")
            )) {
                // Strategy videos open the video screen with only the id and the position.
                Intent intent = new Intent(getActivity(), ActivityVideoDetail.class);
                intent.putExtra("weiboID", modelWeibo.getWeiboId());
                intent.putExtra("position", (int) id);
                startActivity(intent);
            }
            else {
                if (modelWeibo != null) {
                    Intent intent = new Intent(getActivity(), ActivityWeiboDetail.class);
                    Bundle data = new Bundle();
                    data.putInt("position", position);
                    data.putSerializable("weibo", modelWeibo);
                    data.putInt("weibo_id", modelWeibo.getWeiboId());
                    intent.putExtra("position", (int) id);
                    intent.putExtras(data);
                    // For every other non-null type, the "position" extra set from id is
                    // overwritten by putExtras, because the bundle also has a "position" key. With
                    // id 5 and position 6, the screen receives 6. The result comes back with
                    // request code 100.
                    startActivityForResult(intent, 100);
                }
            }
        }
    }

    @Override
    public void onViewClick(int position, String viewType) {
        final ModelWeibo modelWeibo = mAdapter.getItem(position);

        if (modelWeibo != null) {
            if (smallDialog == null) {
                smallDialog = new SmallDialog(getActivity(), "加载中...");
            }
            // "zd_delete" opens the bottom sheet with delete and pin actions. Any other view type
            // goes straight to the delete confirmation.
            if (viewType.equals("zd_delete")){
                showBottomDialog1(modelWeibo,position);
            }else {
                showDeleteDialog(modelWeibo, position);
            }

        }
    }

    /**
     * Shows a confirm dialog. The positive button shows the loading dialog and starts the delete;
     * the negative button only closes the dialog.
     */
    private void showDeleteDialog(final ModelWeibo modelWeibo, final int position) {
        PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(getActivity());
        builder.setMessage("确定删除问题?", 14);
        builder.setTitle(null, 0);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (smallDialog != null) {
                    smallDialog.show();
                }
                // Passes the row position along with the id so that Complete can remove that row
                // once the delete succeeds.
                Thinksns.getApplication().getGameData().deleteFeed("" + modelWeibo.getWeiboId(), position, FragmentMeCollectionMountainList.this);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create();
    }

    /*
    底部菜单
     */
    public void showBottomDialog1(final ModelWeibo modelWeibo, final int position) {
        if (bottomSheetDialog==null){
            bottomSheetDialog = new BottomSheetDialog(getActivity());
            // Whichever action closes the sheet, cancel included, the dismiss listener redraws the
            // list.
            bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
        // Setting the layout again on every call gives fresh views, so listeners from an earlier
        // item are not reused.
        bottomSheetDialog.setContentView(R.layout.layout_v1_setting_bottom_dialog);
        TextView dialog_cancel = (TextView) bottomSheetDialog.findViewById(R.id.dialog_cancel);
        LinearLayout ll_delete_feed = bottomSheetDialog.findViewById(R.id.ll_delete_feed);
        LinearLayout ll_set_top = bottomSheetDialog.findViewById(R.id.ll_set_top);
        TextView set_guest_txt = bottomSheetDialog.findViewById(R.id.set_guest_txt);
        // The pin row's label shows the reverse of the item's current pinned state.
        if(modelWeibo.isTop()){
            set_guest_txt.setText("取消置顶");
        }else{
            set_guest_txt.setText("置顶");
        }




        // One listener serves all three views; it keeps the item and position and branches on the
        // clicked view's id.
        ClickItemAction clickItemAction = new ClickItemAction(modelWeibo,position);
        dialog_cancel.setOnClickListener(clickItemAction);
        ll_delete_feed.setOnClickListener(clickItemAction);
        ll_set_top.setOnClickListener(clickItemAction);
        bottomSheetDialog.show();
    }

    /**
     * Handles the bottom sheet actions for one item. Each action first dismisses the sheet, which
     * also triggers the redraw in the dismiss listener.
     */
    class ClickItemAction implements View.OnClickListener{

        private ModelWeibo modelWeibo;
        private int position;

        public ClickItemAction(ModelWeibo modelWeibo,int position) {
            this.modelWeibo = modelWeibo;
            this.position = position;
        }


        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.ll_delete_feed:
                    if (bottomSheetDialog!=null&&bottomSheetDialog.isShowing()){
                        bottomSheetDialog.dismiss();
                    }
                    if (smallDialog != null) {
                        smallDialog.show();
                    }
                    // Same delete call as the confirm dialog; Complete removes the row at this
                    // position.
                    Thinksns.getApplication().getGameData().deleteFeed("" + modelWeibo.getWeiboId(), position, FragmentMeCollectionMountainList.this);

                    break;

                case R.id.ll_set_top:
                    if (bottomSheetDialog!=null&&bottomSheetDialog.isShowing()){
                        bottomSheetDialog.dismiss();
                    }
                    // Toggles the pin flag sent to the server: an item with isTop true sends "0",
                    // otherwise "1".
                    String isTop = "";
                    if (modelWeibo.isTop){
                        isTop = "0";//取消置顶
                    }else {
                        isTop = "1";
                    }
                    if (smallDialog != null) {
                        smallDialog.show();
                    }
                    HillDataApi api = new HillDataApi();
                    // The update uses getId(), not the getWeiboId() used for deletion, and passes
                    // null as the second argument.
                    api.updateHillFeed(modelWeibo.getId(), null, isTop, new RequestResponseHandler() {
                        @Override
                        public void onSuccess(Object result) {
                            if (smallDialog != null && smallDialog.isShowing()) {
                                smallDialog.dismiss();
                            }

                            Toast.makeText(getContext(), "设置成功", Toast.LENGTH_SHORT).show();
                            // After a pin change the local order is out of date, so paging is
                            // reset to max id 0 and page 1 and a full refresh is requested.
                            mPresenter.setMaxId(0);
                            mPresenter.setCurrentPage(1);
                            mState = 1;
                            mPresenter.requestData(true);

                        }

                        @Override
                        public void onFailure(Object errorResult) {
                            if (smallDialog != null && smallDialog.isShowing()) {
                                smallDialog.dismiss();
                            }

                            // The failure object is shown as text through toString().
                            Toast.makeText(getContext(), errorResult.toString(), Toast.LENGTH_SHORT).show();

                        }
                    });
                            break;
                case R.id.dialog_cancel:
                    //关闭
                    if (bottomSheetDialog!=null&&bottomSheetDialog.isShowing()){
                        bottomSheetDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void Complete(int position, String msg) {
        if (smallDialog != null && smallDialog.isShowing()) {
            smallDialog.dismiss();
        }
        if (position > -1) {
            mAdapter.getData().remove(position);
            mAdapter.notifyDataSetChanged();
        }
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.getInstens().showToastOrSnackbar(getActivity(), msg, null);
        }
    }

    @Override
    public void Error(String msg) {
        if (smallDialog != null && smallDialog.isShowing()) {
            smallDialog.dismiss();
        }
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.getInstens().showToastOrSnackbar(getActivity(), msg, null);
        }
    }

    /**
     * Loads the mountain collection page by page. With isReadCache false the cached list is not
     * shown first.
     */
    private class MyDraftPresenter extends BaseListPresenter<ModelWeibo> {
        public MyDraftPresenter(Context context, IBaseListView baseListView) {
            super(context, baseListView);
            isReadCache = false;
        }

        @Override
        public ListData<ModelWeibo> parseList(String result) {
            try {
                // An empty reply or bad JSON returns null. A reply whose status is not 1 returns
                // an empty list.
                if (TextUtils.isEmpty(result)) {
                    return null;
                }
                ListData<ModelWeibo> listData = new ListData<>();

                JSONObject js = new JSONObject(result);
                int status = js.getInt("status");
                if (status != 1) {
                    return listData;
                }
                JSONArray array = js.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obje = array.getJSONObject(i);
                    ModelWeibo modelWeibo = null;
                    try {
                        // When an entry fails validation, null is still added in its slot, so the
                        // list keeps the same length as the JSON array; row handlers check items
                        // for null.
                        modelWeibo = new ModelWeibo(obje);
                    } catch (WeiboDataInvalidException e) {
                        e.printStackTrace();
                    }
                    listData.add(modelWeibo);
                }
                return listData;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected ListData<ModelWeibo> readList(Serializable seri) {
            // Unchecked cast of whatever was stored under this presenter's cache key.
            return (ListData<ModelWeibo>) seri;
        }

        @Override
        public String getCachePrefix() {
            return "strategy_list";
        }

        @Override
        public void loadNetData() {
            PeopleDataApi api = new PeopleDataApi();
            // Asks for collected items of type "mountain", using the page size and the max id
            // reset by the refresh paths. The base presenter's mHandler receives the reply.
            api.getCollectionByType("mountain", getPageSize(), getMaxId(), mHandler);
        }
    }

    @Subscribe
    public void onEventMainThread(EventHill event) {
        if (event != null) {
            // A "delete" with a valid position is ignored, because Complete already removed that
            // row. A "delete" with position -1, or any unknown tag, falls through to the full
            // reload.
            if ("delete".equals(event.getActionTag()) && event.position > -1) {
                return;
            } else if ("collections".equals(event.getActionTag()) && event.position > -1 && event.getModelWeibo() != null) {
                // Inserts the collected item at the event's position; this needs the model and a
                // position of 0 or more.
                mAdapter.getData().add(event.position, event.getModelWeibo());
                mAdapter.notifyDataSetChanged();
            } else if ("uncollections".equals(event.getActionTag()) && event.position > -1) {
                // Removes the row at the event's position when an item is uncollected.
                mAdapter.getData().remove(event.position);
                mAdapter.notifyDataSetChanged();
            } else {
                if (mPresenter != null) {
                    // Resets paging the same way the pin success path does before asking for fresh
                    // data.
                    mPresenter.setMaxId(0);
                    mPresenter.setCurrentPage(1);
                    // refresh state
                    mState = 1;
                    mPresenter.requestData(true);
                }
            }
        }
    }
}
