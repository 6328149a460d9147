/*
 * Links and unlinks third-party accounts and a phone number through the application's
 * getPeopleDetial service, and announces results as EventBind and EventLogin posts on the default
 * EventBus. The QQ, Wechat and SinaWeibo bind methods run an OAuth step with
 * FunctionThirdPlatForm, read the platform's stored user id, and pass it to bindTask with the
 * server's type key. Server messages are shown as toasts, and failures post an EventBind built
 * with no arguments. The constructor's context is used for toasts in bindTask and to finish the
 * screen after a phone unbind, so it is expected to be an Activity.
 */
package com.cydenia.duojiao.v1.adata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.cydenia.duojiao.t4.android.Listener.ListenerSociax;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.function.FunctionThirdPlatForm;
import com.cydenia.duojiao.thinksnsbase.bean.EventLogin;
import com.cydenia.duojiao.thinksnsbase.utils.ActivityStack;
import com.cydenia.duojiao.v1.activity.me.ActivityBindVerifyCode;
import com.cydenia.duojiao.v1.event.EventBind;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.duojiao.v1.view.IUPublicView;
import com.cydenia.tschat.api.RequestResponseHandler;

import org.greenrobot.eventbus.EventBus;

public class BindData {
    private Context mContext;
    public BindData(Context context) {
        mContext = context;
    }


    /**
     * On success the callback gets Complete(1, text), and on failure Error(text); when the
     * response object is null, the view is told nothing at all.
     */
    public void getCode(String phone, final IUPublicView iupublic) {
        Thinksns.getApplication().getPeopleDetial().getCode(phone, new RequestResponseHandler() {
            @Override
            public void onSuccess(Object object) {

                if (object != null) {
                    iupublic.Complete(1, object.toString());
                }
            }

            @Override
            public void onFailure(Object object) {

                if (object != null) {
                    iupublic.Error(object.toString());
                }
            }
        });
    }


    /**
     * Only onTaskSuccess acts; error and cancel are empty, so in those cases no toast appears and
     * no event is posted.
     */
    public void bindQQ(final Context context) {
        final FunctionThirdPlatForm fc_qq = new FunctionThirdPlatForm(context, ShareSDK.getPlatform(context, QQ.NAME));
        fc_qq.setListenerSociax(new ListenerSociax() {
            @Override
            public void onTaskSuccess() {
                // The platform is fetched again after authorization to read the user id that the
                // OAuth step stored in its database; QQ binds are sent with the type key "qzone".
                Platform weibo = ShareSDK.getPlatform(context, QQ.NAME);
                String openId = weibo.getDb().getUserId();
                String nickname = weibo.getDb().get("nickname");
                Log.v("ActivityManageCount", "wztest " + openId + "  " + nickname);
                bindTask("qzone", openId);
            }

            @Override
            public void onTaskError() {

            }

            @Override
            public void onTaskCancle() {

            }
        });
        fc_qq.doBindOauth();
    }


    /**
     * Same flow as bindQQ with the Wechat platform and the type key "weixin".
     */
    public void bindweixin(final Context context) {
        final FunctionThirdPlatForm fc_wechat = new FunctionThirdPlatForm(context, ShareSDK.getPlatform(context, Wechat.NAME));
        fc_wechat.setListenerSociax(new ListenerSociax() {
            @Override
            public void onTaskSuccess() {
                Platform weibo = ShareSDK.getPlatform(context, Wechat.NAME);
                String openId = weibo.getDb().getUserId();
                weibo.getDb().get("unionid");
                String nickname = weibo.getDb().get("nickname");
                Log.v("ActivityManageCount", "wztest " + openId + "  " + nickname);
                bindTask("weixin", openId);
            }

            @Override
            public void onTaskError() {

            }

            @Override
            public void onTaskCancle() {

            }
        });
        fc_wechat.doBindOauth();
    }

    /**
     * Same flow as bindQQ with the SinaWeibo platform and the type key "sina".
     */
    public void bindsina(final Context context) {
        final FunctionThirdPlatForm fc_wechat = new FunctionThirdPlatForm(context, ShareSDK.getPlatform(context, SinaWeibo.NAME));
        fc_wechat.setListenerSociax(new ListenerSociax() {
            @Override
            public void onTaskSuccess() {
                Platform weibo = ShareSDK.getPlatform(context, SinaWeibo.NAME);
                String openId = weibo.getDb().getUserId();
                String nickname = weibo.getDb().get("nickname");
                Log.v("ActivityManageCount", "wztest " + openId + "  " + nickname);
                bindTask("sina", openId);
            }

            @Override
            public void onTaskError() {

            }

            @Override
            public void onTaskCancle() {

            }
        });
        fc_wechat.doBindOauth();
    }

    /**
     * type_id is the platform user id. On success the server message is toasted with the
     * constructor's context, and EventBind(type, 1) is posted for the three known keys; any other
     * key gets only the toast.
     */
    public void bindTask(final String type, final String type_id) {
        Thinksns.getApplication().getPeopleDetial().BindOther(type, type_id, new RequestResponseHandler() {
            @Override
            public void onSuccess(Object object) {

                if (object != null) {
                    ToastUtil.getInstens().showToastOrSnackbar(mContext, object.toString(), null);
                }
                switch (type) {
                    case "sina":
                        EventBus.getDefault().post(new EventBind(type, 1));
                        break;
                    case "weixin":
                        EventBus.getDefault().post(new EventBind(type, 1));
                        break;
                    case "qzone":
                        EventBus.getDefault().post(new EventBind(type, 1));
                        break;
                    default:

                }

            }

            @Override
            public void onFailure(Object object) {

                if (object != null) {
                    ToastUtil.getInstens().showToastOrSnackbar(mContext, object.toString(), null);
                }
                EventBus.getDefault().post(new EventBind());
            }
        });

    }

    /**
     * The mContext parameter shadows the field, so the toast and the finish both use the caller's
     * context, which must be an Activity because it is cast before finish.
     */
    public void bindPhoneTask(final Context mContext, final String phone, final String code, String password) {
        Thinksns.getApplication().getPeopleDetial().BindPhone(phone, code, password, new RequestResponseHandler() {
            @Override
            public void onSuccess(Object object) {
                if (object != null) {
                    ToastUtil.getInstens().showToastOrSnackbar(mContext, object.toString(), null);
                }
                // Subscribers receive the bound number on the event through setPhone, followed by
                // an EventLogin(3); the screen closes only after both posts.
                EventBind  eventBind=new EventBind("phone", 1);
                eventBind.setPhone(phone);
                EventBus.getDefault().post(eventBind);

                EventBus.getDefault().post(new EventLogin(3));
                if(mContext!=null)((Activity) mContext).finish();//绑定成功才关闭

            }

            @Override
            public void onFailure(Object object) {

                if (object != null) {
                    ToastUtil.getInstens().showToastOrSnackbar(mContext, object.toString(), null);
                }
                EventBus.getDefault().post(new EventBind());
            }
        });

    }


    /**
     * Unbinds the given type using a verification code; on success each known key gets
     * EventBind(type, 0).
     */
    public void unbindTask(final Context context, final String type, String code) {
        Thinksns.getApplication().getPeopleDetial().unBind(type, code, new RequestResponseHandler() {
            @Override
            public void onSuccess(Object object) {

                if (object != null) {
                    ToastUtil.getInstens().showToastOrSnackbar(context, object.toString(), null);
                }
                switch (type) {
                    case "sina":

                        EventBus.getDefault().post(new EventBind(type, 0));
                        break;
                    case "weixin":

                        EventBus.getDefault().post(new EventBind(type, 0));
                        break;
                    case "qzone":

                        EventBus.getDefault().post(new EventBind(type, 0));
                        break;
                    case "phone":

                        // For "phone", EventLogin(4) goes out before the EventBind. Then the
                        // Activity held in the field mContext, not the context parameter, is
                        // finished, and any open ActivityBindVerifyCode is closed through
                        // ActivityStack.
                        EventBus.getDefault().post(new EventLogin(4));
                        EventBus.getDefault().post(new EventBind(type, 0));
                        ((Activity) mContext).finish();
                        ActivityStack.finishActivity(ActivityBindVerifyCode.class);
                        break;
                }




            }

            @Override
            public void onFailure(Object object) {

                if (object != null) {
                    ToastUtil.getInstens().showToastOrSnackbar(context, object.toString(), null);
                }
                EventBus.getDefault().post(new EventBind());
            }
        });
    }


}
