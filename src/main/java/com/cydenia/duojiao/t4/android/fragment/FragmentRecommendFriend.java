/*
 * Shows up to twelve recommended users in a grid, each with a name and an avatar, loaded once from
 * initData when the view is created. The search answer refills the users list in place. Both the
 * grid adapter and getData read that same object, so a caller of getData sees exactly the users
 * the grid shows. Failures only show a message, and only while the fragment is attached.
 */
package com.cydenia.duojiao.t4.android.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.widget.roundimageview.RoundedImageView;
import com.cydenia.duojiao.t4.model.ModelUser;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.exception.DataInvalidException;
import com.cydenia.duojiao.v1.component.HolderSociaxV1;
import com.cydenia.duojiao.v1.util.GildeUtil;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推荐用户：完成时全部关注（getData 交给 AddRcdFriendService）
 */
public class FragmentRecommendFriend extends FragmentSociax {

	/**
	 * Sent as the search's count. The current user is dropped afterwards, so the grid can end up
	 * with fewer than this, for example 11 of 12.
	 */
	private static final int COUNT = 12;

	private GridView gv_recommend_friend;
	/**
	 * This one instance is never replaced, only cleared and refilled, so a reference taken from
	 * getData stays current.
	 */
	private ListData<ModelUser> users = new ListData<ModelUser>();
	private BaseAdapter adapter;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_recommend_friend;
	}

	@Override
	public void initIntentData() {
	}

	@Override
	public void initView() {
		gv_recommend_friend = (GridView) findViewById(R.id.gv_recommend_friend);
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return users.size();
			}

			@Override
			public Object getItem(int position) {
				return users.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				HolderSociaxV1 holder;
				if (convertView == null) {
					convertView = getActivity().getLayoutInflater().inflate(R.layout.listitem_rcd_user, parent, false);
					holder = new HolderSociaxV1();
					holder.unnames = (TextView) convertView.findViewById(R.id.unnames);
					holder.item_image = (RoundedImageView) convertView.findViewById(R.id.item_image);
					// The holder is stored under the R.id.tag_a_list key, and the reuse branch
					// below reads it back with that same key.
					convertView.setTag(R.id.tag_a_list, holder);
				} else {
					holder = (HolderSociaxV1) convertView.getTag(R.id.tag_a_list);
				}
				ModelUser user = users.get(position);
				holder.unnames.setText(user.getUserName());
				GildeUtil.GildeWith(getActivity()).load(user.getFace()).placeholder(R.drawable.image80x80)
						.dontAnimate().into(holder.item_image);
				return convertView;
			}
		};
		gv_recommend_friend.setAdapter(adapter);
	}

	@Override
	public void initListener() {
	}

	@Override
	public void initData() {
		Thinksns.getApplication().getUsers().searchUser(new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				JSONArray data = response.optJSONArray("data");
				// Either a status other than 1 or a missing "data" array leaves the current users
				// untouched and shows the server's msg, or "服务器忙" as the fallback.
				if (response.optInt("status") != 1 || data == null) {
					showError(response.optString("msg", "服务器忙"));
					return;
				}
				ModelUser my = Thinksns.getMy();
				// Clearing first means a repeated load replaces the grid's users rather than
				// appending duplicates.
				users.clear();
				for (int i = 0; i < data.length(); i++) {
					try {
						ModelUser user = new ModelUser(data.optJSONObject(i));
						// 不推荐自己
						if (my == null || user.getUid() != my.getUid()) {
							users.add(user);
						}
					} catch (DataInvalidException e) {
						e.printStackTrace();
					}
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				showError("请求异常");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				showError("请求异常");
			}
		}, COUNT);
	}

	private void showError(String msg) {
		// getActivity is null once the fragment has been detached, and the answer can arrive after
		// that. In that case the message is dropped.
		if (getActivity() != null) {
			ToastUtil.getInstens().showToastOrSnackbar(getActivity(), msg, null);
		}
	}

	/** 要关注的推荐用户 */
	public ListData<ModelUser> getData() {
		return users;
	}
}
