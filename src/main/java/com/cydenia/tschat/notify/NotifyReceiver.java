/*
 * Turns an incoming broadcast into a launch of the app's home screen, passing along the optional
 * extras it read. When a chat message extra is present, it builds a ModelUser from that message
 * and sends the sender uid and room id. Otherwise it sends the account extra as childType. Which
 * launch intent it uses depends on whether the app process is alive and whether ActivityHome is
 * still on the activity stack.
 */
package com.cydenia.tschat.notify;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.cydenia.duojiao.thinksnsbase.utils.ActivityStack;
import com.cydenia.duojiao.thinksnsbase.utils.UnitSociax;
import com.cydenia.tschat.bean.ModelChatUserList;
import com.cydenia.tschat.bean.ModelUser;

public class NotifyReceiver extends BroadcastReceiver {


    public static final String TAG = "localNotify";

    public static final String MESSAGENOTIFY = "message";
    private static final String PACKAGE_NAME="com.cydenia.duojiao";
    /**
     * Each field is overwritten only when the intent carries the matching extra, so a missing
     * extra keeps any value left by an earlier call on this instance; type and account start as
     * empty strings.
     */
    private String type="",account="";
    private ModelUser modelUser;
    private ModelChatUserList message;



    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra("type")) {
            type = intent.getStringExtra("type");
        }
        if (intent.hasExtra("account")) {
            account = intent.getStringExtra("account");
        }

        if (intent.hasExtra("message")) {
            message = (ModelChatUserList) intent.getSerializableExtra("message");
        }
        if (intent.hasExtra("modelUser")) {
            modelUser = (ModelUser) intent.getSerializableExtra("modelUser");
        }

        // A message extra takes priority: the ModelUser is rebuilt from it, replacing any
        // modelUser extra, and its uid comes from the message's to_uid.
        if (message!=null){
            modelUser=new ModelUser();
            modelUser.setUid(message.getTo_uid());
            modelUser.setAge(message.getAge());
            modelUser.setUserName(message.getTo_name());
            modelUser.setFace(message.getFrom_uface_url());
            modelUser.setSex(message.getSex());
            modelUser.setNetease_accid(message.getNetease_accid());
        }


        Log.e("点击通知栏了","点击的类型"+type);

        // There are three launch paths: process alive with ActivityHome on the stack, alive
        // without it, and not alive; the last two both use the package's launch intent.
        if (UnitSociax.isAppAlive(context,PACKAGE_NAME)){
            Log.e(TAG,"the app process no dead");
            Activity ActivityHome = ActivityStack.getActivityByName("ActivityHome");
            if (ActivityHome==null){
                Log.e(TAG,"ActivityHome 已经不在栈中");
                PackageManager packageManager = context.getPackageManager();
                // NEW_TASK is needed because a receiver's context is not an Activity;
                // RESET_TASK_IF_NEEDED makes the start behave like a launcher start on an existing
                // task.
                Intent intent1 = packageManager.getLaunchIntentForPackage(PACKAGE_NAME);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK  | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                Bundle bundle=new Bundle();
                bundle.putString("type",type);

                // With a message, uid is the sender id, roomId is its room and childType is empty;
                // for example, sender 12 in room 5 gives uid "12" and roomId "5". Without a
                // message, childType carries the account extra.
                if (message!=null){
                    bundle.putString("uid",""+message.getFrom_uid());
                    bundle.putString("childType","");
                    bundle.putString("roomId",""+message.getRoom_id());
                }else {
                    bundle.putString("childType",""+account);
                }

                bundle.putSerializable("modelUser",modelUser);
                intent1.putExtras(bundle);
                context.startActivity(intent1);
            }else {
                Log.e(TAG,"ActivityHome 已经在栈中,直接启动");
                // ActivityHome still exists, so it is targeted directly by class name instead of
                // through the launch intent.
                Intent intent1 = new Intent();
                intent1.setClassName(context,"com.cydenia.duojiao.t4.android.ActivityHome");
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle=new Bundle();
                bundle.putString("type",type);
                if (message!=null){
                    bundle.putString("uid",""+message.getFrom_uid());
                    bundle.putString("childType","");
                    bundle.putString("roomId",""+message.getRoom_id());
                }else {
                    bundle.putString("childType",""+account);
                }

                bundle.putSerializable("modelUser",modelUser);
                intent1.putExtras(bundle);
                context.startActivity(intent1);
            }

        }else {
            // The process is not running, so this builds the same bundle and launch intent as the
            // branch where ActivityHome is missing.
            Log.e(TAG,"ActivityHome 已经不在栈中");
            PackageManager packageManager = context.getPackageManager();
            Intent intent1 = packageManager.getLaunchIntentForPackage(PACKAGE_NAME);
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK  | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            Bundle bundle=new Bundle();
            bundle.putString("type",type);
            if (message!=null){
                bundle.putString("uid",""+message.getFrom_uid());
                bundle.putString("childType","");
                bundle.putString("roomId",""+message.getRoom_id());
            }else {
                bundle.putString("childType",""+account);
            }

            bundle.putSerializable("modelUser",modelUser);
            intent1.putExtras(bundle);
            context.startActivity(intent1);
        }
    }
}
