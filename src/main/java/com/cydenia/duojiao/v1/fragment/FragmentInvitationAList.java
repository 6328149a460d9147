/*
 * Lists the users who can be invited for one "qid" and sends an invite when a row is tapped.
 * initPresenter reads qid and builds the inner presenter, which loads pages of invitees and turns
 * each JSON element into a ModelUser. onItemClick posts the invite while a loading dialog is up.
 * Complete or Error then closes the dialog and shows any server message, and a status of 1 marks
 * the tapped user as invited and redraws the list. modelUser and postion hold the last tapped row
 * between the tap and the reply.
 */
package com.cydenia.duojiao.v1.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.t4.model.ModelUser;
import com.cydenia.duojiao.thinksnsbase.base.BaseListPresenter;
import com.cydenia.duojiao.thinksnsbase.base.IBaseListView;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.exception.DataInvalidException;
import com.cydenia.duojiao.v1.adapter.HomeInvitationAListAdapter;
import com.cydenia.duojiao.v1.adata.BuildJsonCallBack;
import com.cydenia.duojiao.v1.adata.ClickCallback;
import com.cydenia.duojiao.v1.adata.ServiceData;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.duojiao.v1.view.IUPublicView;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;

public class FragmentInvitationAList extends BaseFragmentHeadView<ModelUser> implements ClickCallback, IUPublicView {
    //当前第几个被点击了
    private int postion=-1;
    private SmallDialog smallDialog;
    private ModelUser modelUser;
    private String qid;
    @Override
    protected ListBaseAdapter getListAdapter() {
            // The fragment passes itself as the ClickCallback, so taps arrive at onItemClick.
            return new HomeInvitationAListAdapter(getActivity(),this);
    }



    @Override
    protected boolean loadingInPageCenter() {
        return true;
    }


    @Override
    protected View getHeaderView() {
        // There is no header: hasHeaderView returns false and this returns null.
        return null;
    }

    @Override
    protected boolean hasHeaderView() {
        return false;
    }

    @Override
    protected void initHeaderView(View v) {
        super.initHeaderView(v);

    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // The loading dialog is made once here and reused by each invite. Because it is
        // cancelable, the user can close it before a reply arrives.
        smallDialog = new SmallDialog(getActivity(),"加载中...");
        smallDialog.setCancelable(true);
        // qid is null if the arguments lack it, and it is sent as it stands with each page request
        // and each invite.
        qid=getArguments().getString("qid");
        mPresenter = new FragmentInvitationAList.MyDraftPresenter(getActivity(), this);
        mPresenter.setCacheKey("home_InvitationA_list");
    }


    private class MyDraftPresenter extends BaseListPresenter<ModelUser> {

        public MyDraftPresenter(Context context, IBaseListView baseListView) {
            super(context, baseListView);
            isReadCache=false;
        }

        @Override
        public ListData<ModelUser> parseList(final String result) {
            final ListData<ModelUser> listData=new ListData<>();
            ServiceData.buildJson(result, new BuildJsonCallBack() {
                @Override
                public ListData onSuccess(String dataStr) {
                    // An empty dataStr gives an empty list.
                    if (!TextUtils.isEmpty(dataStr)){
                        try {
                            JSONArray jsonArray = new JSONArray(dataStr);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // The inner try lets initUserInfo reject one element with
                                // DataInvalidException without losing the rest; for example, five
                                // elements with the second invalid yield four users. A
                                // JSONException instead ends the loop and keeps only the earlier
                                // rows.
                                try {
                                    ModelUser modelUser = new ModelUser();
                                    modelUser.initUserInfo(jsonArray.getJSONObject(i));
                                    listData.add(modelUser);
                                } catch (DataInvalidException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    return listData;
                }

                @Override
                public void onFail(String msg) {
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.getInstens().showToastOrSnackbar(getActivity(),msg,null);
                    }
                }
            });
            return listData;
        }

        @Override
        protected ListData<ModelUser> readList(Serializable seri) {
            return (ListData<ModelUser>) seri;
        }

        @Override
        public String getCachePrefix() {
            return "home_aq_list";
        }

        @Override
        public void loadNetData() {
               // Pages use mCurrentPage and getPageSize() from the base presenter, and the results
               // come back through mHandler.
               Thinksns.getApplication().getAQ().getInvitees(qid, mCurrentPage, getPageSize(), mHandler);
        }
    }


    @Override
    public void onItemClick(int position) {
        // The item is cast to ModelUser. A null item shows no dialog and sends nothing, but
        // postion is still updated.
        modelUser=(ModelUser) mAdapter.getItem(position);
        postion=position;
        if (modelUser!=null){
            smallDialog.show();
            // Each reply marks the row its own invite was sent for, even after a later tap.
            final ModelUser invited=modelUser;
            // Appending the uid to an empty string turns it into a String. An anonymous
            // IUPublicView is passed instead of this fragment so that the reply can restore
            // modelUser first.
            Thinksns.getApplication().getAQ().postInvite(modelUser.getUid()+"",qid,new IUPublicView() {
                @Override
                public void Error(String msg) {
                    FragmentInvitationAList.this.Error(msg);
                }

                @Override
                public void Complete(int status, String msg) {
                    modelUser=invited;
                    FragmentInvitationAList.this.Complete(status, msg);
                }
            });
        }
    }

    @Override
    public void Complete(int status, String msg) {
        if (smallDialog!=null &&smallDialog.isShowing()){
            smallDialog.dismiss();
        }
        // Only status 1 counts as success. The flag is set on the object getItem returned, then
        // notifyDataSetChanged redraws the list.
        if (status==1&&modelUser!=null && mAdapter!=null){
            modelUser.setIs_invited(1);
            mAdapter.notifyDataSetChanged();
        }
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.getInstens().showToastOrSnackbar(getActivity(),msg,null);
        }
    }

    @Override
    public void Error(String msg) {
        // Error only closes the dialog and shows the message; it does not touch modelUser's
        // invited flag.
        if (smallDialog!=null &&smallDialog.isShowing()){
            smallDialog.dismiss();
        }
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.getInstens().showToastOrSnackbar(getActivity(),msg,null);
        }
    }
}
