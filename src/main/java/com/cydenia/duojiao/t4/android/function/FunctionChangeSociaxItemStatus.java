package com.cydenia.duojiao.t4.android.function;

import android.content.Context;
import android.widget.Toast;

import com.cydenia.duojiao.t4.android.Listener.ListenerSociax;
import com.cydenia.duojiao.v1.api.PeopleDataApi;
import com.cydenia.tschat.api.RequestResponseHandler;

/**
 * Changes a status of an item on the server and reports the outcome to its listener.
 */
public class FunctionChangeSociaxItemStatus {

	private Context context;
	private ListenerSociax listener;

	public FunctionChangeSociaxItemStatus(Context context) {
		this.context = context;
	}

	public void setListenerSociax(ListenerSociax listener) {
		this.listener = listener;
	}

	/** Follows the user when isFollowing is false, unfollows when it is true. */
	public void changeUserInfoFollow(int uid, boolean isFollowing) {
		RequestResponseHandler handler = new RequestResponseHandler() {
			@Override
			public void onSuccess(Object result) {
				if (listener != null) {
					listener.onTaskSuccess();
				}
			}

			@Override
			public void onFailure(Object result) {
				if (result != null) {
					Toast.makeText(context, result.toString(), Toast.LENGTH_SHORT).show();
				}
				if (listener != null) {
					listener.onTaskError();
				}
			}
		};
		if (isFollowing) {
			new PeopleDataApi().unFollow(String.valueOf(uid), handler);
		} else {
			new PeopleDataApi().follow(String.valueOf(uid), handler);
		}
	}
}
