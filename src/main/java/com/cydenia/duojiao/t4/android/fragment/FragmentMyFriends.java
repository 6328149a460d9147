/*
 * Shows the current user's followed users or fans as a paged list. The inner presenter asks the
 * people data for one page and parses the JSON answer into ModelUser rows. Tapping a row opens
 * that person's page, with positions shifted past the optional new-fans header. A row's follow
 * button goes through PublicData with this fragment as the callback. selectIndex remembers that
 * row, so loadFollow can hide the waiting dialog and update it.
 */
package com.cydenia.duojiao.t4.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.user.ActivityFollowUser;
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.t4.model.ModelUser;
import com.cydenia.duojiao.t4.unit.UnitSociax;
import com.cydenia.duojiao.thinksnsbase.base.BaseListFragment;
import com.cydenia.duojiao.thinksnsbase.base.BaseListPresenter;
import com.cydenia.duojiao.thinksnsbase.base.IBaseListView;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.exception.DataInvalidException;
import com.cydenia.duojiao.v1.activity.find.ActivityPepoleDetial;
import com.cydenia.duojiao.v1.adapter.AdapterSearchUserList;
import com.cydenia.duojiao.v1.adata.ClickCallback;
import com.cydenia.duojiao.v1.adata.PublicData;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.duojiao.v1.view.IUFollowView;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我关注的人（type following，通讯录也是它）或我的粉丝（type fans）。通讯录有新粉丝（newFollower）时，
 * 列表头显示新粉丝数，点击进入粉丝列表。
 */
public class FragmentMyFriends extends BaseListFragment<ModelUser> implements ClickCallback, IUFollowView {

	/**
	 * Ends up as either "following" or "fans" once initPresenter has run. The presenter's
	 * loadNetData reads it, so it must be set before the first load.
	 */
	private String type;
	private SmallDialog smallDialog;
	/** 正在关注/取消关注的行 */
	private int selectIndex = -1;

	@Override
	protected ListBaseAdapter<ModelUser> getListAdapter() {
		return new AdapterSearchUserList(getActivity(), this);
	}

	@Override
	protected void initPresenter() {
		super.initPresenter();
		// Any other value, including a missing argument or a null bundle, falls back to
		// "following".
		type = getArguments() == null ? null : getArguments().getString("type");
		if (!"fans".equals(type)) {
			type = "following";
		}
		smallDialog = new SmallDialog(getActivity(), "请稍等...");
		mPresenter = new FriendsPresenter(getActivity(), this);
		// The key carries the type, giving "my_friends_following" or "my_friends_fans", so the two
		// lists do not share cached data.
		mPresenter.setCacheKey("my_friends_" + type);
	}

	@Override
	protected void initListViewAttrs() {
		super.initListViewAttrs();
		// The header is added only for a positive count, so without the argument the list has no
		// header at all.
		int newFollower = getArguments() == null ? 0 : getArguments().getInt("newFollower", 0);
		if (newFollower > 0) {
			TextView header = new TextView(getActivity());
			int padding = UnitSociax.dip2px(getActivity(), 12);
			header.setPadding(padding, padding, padding, padding);
			header.setText("新的粉丝（" + newFollower + "）");
			header.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), ActivityFollowUser.class);
					intent.putExtra("type", "fans");
					startActivity(intent);
				}
			});
			// Once the header is added, ListView positions are one higher than adapter positions,
			// which onItemClick corrects for.
			mListView.addHeaderView(header);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With the header shown, a click at list position 1 reads adapter item 0. Without the
		// header, the header count is 0 and positions match.
		ModelUser user = mAdapter.getItem(position - mListView.getHeaderViewsCount());
		if (user != null) {
			Intent intent = new Intent(getActivity(), ActivityPepoleDetial.class);
			intent.putExtra("uid", user.getUid() + "");
			startActivity(intent);
		}
	}

	/**
	 * 行里的关注按钮：按当前关注状态关注或取消，结果回到 loadFollow
	 */
	@Override
	public void onItemClick(int position) {
		ModelUser user = mAdapter.getItem(position);
		if (user != null) {
			selectIndex = position;
			smallDialog.show();
			// The user's current following value is passed along with the uid, so the callback
			// decides whether to follow or unfollow. The outcome arrives in loadFollow.
			PublicData.getInstent().userFollow(user.getUid() + "", user.getFollowing(), this);
		}
	}

	@Override
	public void loadFollow(int state, boolean doFollow, String msg) {
		// The dialog is closed first on every outcome, success or not, before the row is touched.
		if (smallDialog.isShowing()) {
			smallDialog.dismiss();
		}
		// The row is found again by the index saved in onItemClick. It is changed and redrawn only
		// when state is 1 and the item still exists.
		ModelUser user = mAdapter.getItem(selectIndex);
		if (state == 1 && user != null) {
			user.setFollowing(doFollow ? 0 : 1);
			mAdapter.notifyDataSetChanged();
		}
		// Any message from the follow call is shown, whatever the state.
		if (!TextUtils.isEmpty(msg)) {
			ToastUtil.getInstens().showToastOrSnackbar(getActivity(), msg, null);
		}
	}

	private class FriendsPresenter extends BaseListPresenter<ModelUser> {

		public FriendsPresenter(Context context, IBaseListView<ModelUser> baseListView) {
			super(context, baseListView);
			isReadCache = false;
		}

		@Override
		public ListData<ModelUser> parseList(String result) {
			ListData<ModelUser> list = new ListData<ModelUser>();
			// An empty or null answer gives an empty page without touching the JSON parser.
			if (TextUtils.isEmpty(result)) {
				return list;
			}
			try {
				JSONObject answer = new JSONObject(result);
				// A status other than 1 shows the server's msg, or "加载失败" when it has none, and
				// yields an empty page.
				if (answer.optInt("status") != 1) {
					ToastUtil.getInstens().showToastOrSnackbar(mContext, answer.optString("msg", "加载失败"), null);
					return list;
				}
				// getJSONArray throws when "data" is missing or not an array. The JSONException
				// catch below then shows the parse error.
				JSONArray users = answer.getJSONArray("data");
				for (int i = 0; i < users.length(); i++) {
					list.add(new ModelUser(users.getJSONObject(i)));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.getInstens().showToastOrSnackbar(mContext, "数据解析异常", null);
			} catch (DataInvalidException e) {
				e.printStackTrace();
			}
			return list;
		}

		@Override
		protected ListData<ModelUser> readList(Serializable seri) {
			// The cached object is cast back as it is, with no check on its element type.
			return (ListData<ModelUser>) seri;
		}

		@Override
		public String getCachePrefix() {
			return "my_friends_list";
		}

		@Override
		public void loadNetData() {
			// With nobody logged in, no request is sent, so the list gets no answer for this load.
			if (Thinksns.getMy() == null) {
				return;
			}
			Thinksns.getApplication().getPeopleData().getFollowUsers(type, Thinksns.getMy().getUid() + "",
					mCurrentPage, getPageSize(), mHandler);
		}
	}
}
