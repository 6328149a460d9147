/*
 * Started service that follows every user in the intent's serializable users list through the
 * shared public data's changeFollowing, counting one callback per request and stopping this start
 * id once every request has answered. A missing or empty list stops it at once.
 */
package com.cydenia.duojiao.t4.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.model.ModelUser;
import com.cydenia.duojiao.v1.view.IUFollowView;

import java.util.List;

/**
 * 关注推荐的用户：intent 的 users 里每个用户发一次关注，全部返回后结束
 */
public class AddRcdFriendService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		List<?> users = intent == null ? null : (List<?>) intent.getSerializableExtra("users");
		if (users == null || users.isEmpty()) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		// A one-element array lets the anonymous callback decrement the count; with 3 users the
		// third loadFollow call stops the service, whatever its state.
		final int[] left = {users.size()};
		IUFollowView view = new IUFollowView() {
			@Override
			public void loadFollow(int state, boolean doFollow, String msg) {
				left[0]--;
				if (left[0] == 0) {
					stopSelf(startId);
				}
			}
		};
		for (Object user : users) {
			// Each element must be a ModelUser; its uid goes out as a string, with false as the
			// second argument.
			Thinksns.getApplication().getPublicData().changeFollowing(((ModelUser) user).getUid() + "", false, view);
		}
		return START_NOT_STICKY;
	}
}
