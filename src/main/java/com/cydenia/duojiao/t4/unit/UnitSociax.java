/*
 * Holds a context for building reply text and offers static helpers for image loading, dp-to-pixel
 * conversion and checking external storage. Only the reply method uses the stored context, because
 * tapping the name link starts a profile activity from it; the static helpers take their context
 * as an argument instead.
 */
package com.cydenia.duojiao.t4.unit;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cydenia.duojiao.v1.activity.find.ActivityPepoleDetial;

public class UnitSociax {

	private Context context;

	public UnitSociax(Context context) {
		this.context = context;
	}

	/** Loads url into the view with a fade-in, showing defaultRes until it arrives. */
	public static void loadImageHasAnim(Context context, ImageView imageView, String url, int defaultRes) {
		Glide.with(context).load(url).placeholder(defaultRes).error(defaultRes).crossFade().into(imageView);
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating: 5 dp
		// at density 1.5 gives 7.5 + 0.5 = 8.0, so 8; 3 dp at density 2.75 gives 8.25 + 0.5 =
		// 8.75, so 8.
		return (int) (dpValue * scale + 0.5f);
	}

	public static boolean isExitsSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Shows a reply as "回复 name: content", the name opening that user's page; a plain content when
	 * there is no name.
	 */
	public void showContentLinkViewAndLinkMovementchat3(final String toUid, String toUname, String content,
			TextView textView, int textSize) {
		textView.setTextSize(textSize);
		SpannableStringBuilder text = new SpannableStringBuilder();
		if (!TextUtils.isEmpty(toUname)) {
			text.append("回复 ");
			int start = text.length();
			text.append(toUname);
			// The span covers only the name, from the length before it to the length after it;
			// exclusive bounds keep the ": " and content appended afterwards out of the link.
			text.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					Intent intent = new Intent(context, ActivityPepoleDetial.class);
					intent.putExtra("uid", toUid);
					context.startActivity(intent);
				}
			}, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			text.append(": ");
			// A ClickableSpan gets no taps unless the TextView has a link movement method, so it
			// is set only when a link was added.
			textView.setMovementMethod(LinkMovementMethod.getInstance());
		}
		// A null content leaves just the reply prefix, or empty text when there is no name either.
		if (content != null) {
			text.append(content);
		}
		textView.setText(text);
	}
}
