/*
 * Binds a ModelWeibo to the views of a feed row: initHolder finds the views once into a
 * HolderSociax, and appendWeiboItemDataWithNoBackGround fills them for each row. The picture strip
 * is rebuilt on every bind, with one 80dp square per photo plus one for a video's cover. The strip
 * is hidden when it has neither. The adapter and listener passed to the constructor are not kept.
 */
package com.cydenia.duojiao.t4.android.data;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.interfaces.WeiboListViewClickListener;
import com.cydenia.duojiao.t4.android.widget.roundimageview.RoundedImageView;
import com.cydenia.duojiao.t4.component.HolderSociax;
import com.cydenia.duojiao.t4.model.ModelWeibo;
import com.cydenia.duojiao.t4.unit.UnitSociax;
import com.cydenia.duojiao.v1.util.GildeUtil;
import com.cydenia.duojiao.v1.util.TimeUtill;

/**
 * Builds and fills a feed row without background: author, time, text, pictures, digg and comment
 * counts. The delete button shows only on the current user's own feeds.
 */
public class AppendWeibo {

	protected Context context;

	public AppendWeibo(Context context, Object adapter, WeiboListViewClickListener listener) {
		this.context = context;
	}

	public HolderSociax initHolder(View view) {
		HolderSociax holder = new HolderSociax();
		holder.ll_from_weibo_content = (LinearLayout) view.findViewById(R.id.ll_from_weibo_content);
		holder.delete_feed = (TextView) view.findViewById(R.id.delete_feed);
		holder.iv_weibo_user_head = (RoundedImageView) view.findViewById(R.id.iv_weibo_user_head);
		holder.tv_weibo_user_name = (TextView) view.findViewById(R.id.tv_weibo_user_name);
		holder.tv_weibo_ctime = (TextView) view.findViewById(R.id.tv_weibo_ctime);
		holder.tv_weibo_content = (TextView) view.findViewById(R.id.tv_weibo_content);
		holder.ll_image = (LinearLayout) view.findViewById(R.id.ll_image);
		holder.tv_dig_num = (TextView) view.findViewById(R.id.tv_dig_num);
		holder.tv_comment_num = (TextView) view.findViewById(R.id.tv_comment_num);
		return holder;
	}

	public void appendWeiboItemDataWithNoBackGround(int position, HolderSociax holder, ModelWeibo weibo) {
		// A missing holder or feed leaves the row untouched.
		if (holder == null || weibo == null) {
			return;
		}
		appendWeiboData(weibo, holder.iv_weibo_user_head, holder.tv_weibo_user_name, holder.tv_weibo_ctime,
				holder.tv_weibo_content, holder.ll_image, holder.tv_dig_num, holder.tv_comment_num);
		// With nobody logged in, the delete button stays hidden; otherwise it shows only when the
		// feed's uid equals the current user's.
		boolean mine = Thinksns.getMy() != null && Thinksns.getMy().getUid() == weibo.getUid();
		holder.delete_feed.setVisibility(mine ? View.VISIBLE : View.GONE);
	}

	protected void appendWeiboData(ModelWeibo weibo, RoundedImageView head, TextView name, TextView time,
			TextView content, LinearLayout images, TextView digg, TextView comment) {
		// ALL caches both the original and the resized image; dontAnimate skips Glide's crossfade
		// from the placeholder.
		GildeUtil.GildeWith(context).load(weibo.getUserface()).diskCacheStrategy(DiskCacheStrategy.ALL)
				.placeholder(R.drawable.image80x80).dontAnimate().into(head);
		name.setText(weibo.getUsername());
		time.setText(TimeUtill.getDatebetw(weibo.getCtime()));
		// content_text is preferred; the raw content is shown only when content_text is null or
		// empty.
		content.setText(TextUtils.isEmpty(weibo.getContent_text()) ? weibo.getContent() : weibo.getContent_text());
		// Joining with "" turns the counts into text; setText with a bare int would treat it as a
		// string resource id.
		digg.setText("" + weibo.getDiggNum());
		comment.setText("" + weibo.getCommentCount());

		// Rows are recycled, so the previous feed's pictures must be removed before this feed's
		// are added.
		images.removeAllViews();
		// 80dp in pixels, for example 240 px on a 3.0-density screen; addImage also derives the
		// gap from it.
		int size = UnitSociax.dip2px(context, 80);
		if (weibo.getPhotoList() != null) {
			for (String url : weibo.getPhotoList()) {
				addImage(images, url, size);
			}
		}
		if (weibo.getAttachVideo() != null) {
			addImage(images, weibo.getAttachVideo().getVideoImgUrl(), size);
		}
		// The strip is hidden when nothing was added, so rows without pictures take no space for
		// it.
		images.setVisibility(images.getChildCount() > 0 ? View.VISIBLE : View.GONE);
	}

	private void addImage(LinearLayout images, String url, int size) {
		ImageView image = new ImageView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
		// The gap is a sixteenth of the side: 240 px squares get 15 px between them.
		params.rightMargin = size / 16;
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		images.addView(image, params);
		GildeUtil.GildeWith(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
				.placeholder(R.drawable.image120x120).dontAnimate().into(image);
	}
}
