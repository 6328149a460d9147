/*
 * Runs the flow in which a certified player applies as 大神 or 女神: it fills the form through the
 * picker, the crop screen and the recorder dialog, then checks what the fake backend records. The
 * Microphone shadow in @Config makes recording write a real file, which the voice upload needs.
 * okamiForm prepares the player's certification, opens the apply menu into the field apply, and
 * waits for the form's game and grade requests. Only then can choose tap rows of the bottom sheet.
 * After a submit, the tests read ApplyModule.applications and the account info to check the stored
 * ids, the media and the pending certStatus. Another test checks that a refused goddess can apply
 * again with her earlier media reused. The last two tests cover refusals: an incomplete form, an
 * application still under review, and a video whose length cannot be read.
 */
package com.cydenia.duojiao.money;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.backend.Account;
import com.cydenia.duojiao.backend.ApplyModule;
import com.cydenia.duojiao.backend.World;
import com.cydenia.duojiao.v1.activity.me.ActivityMeApply;
import com.cydenia.duojiao.v1.activity.me.ActivityMeApplyGoddess;
import com.cydenia.duojiao.v1.activity.me.ActivityMeApplyOkami;
import com.cydenia.duojiao.v1.component.CustomBottomSheetDialog;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A certified player applies to become a 大神 with photos, a voice clip and a video. */
@Config(shadows = MoneyTestBase.Microphone.class)
public class ApplyTest extends MoneyTestBase {

	/**
	 * The apply menu screen; back delivers the form's result to it, and one test reopens it after
	 * changing the account.
	 */
	private ActivityMeApply apply;

	@Test
	public void applicationIsRecordedAndShowsAsPending() throws Exception {
		ActivityMeApplyOkami form = okamiForm();
		form.findViewById(R.id.me_select_game).performClick();
		// The first sheet picks game row 0, then the second picks grade row 1; the label joins
		// both with ">".
		choose(0);
		choose(1);
		assertEquals("王者荣耀>高手", ((TextView) form.findViewById(R.id.tv_game)).getText().toString());
		pickPicture(form, R.id.duojiao_me_user_img, "用户图像上传成功");
		pickPicture(form, R.id.game_pic_rela, "游戏图片上传成功");
		// The file is kept so its bytes can be compared with the stored attachment.
		File video = pickVideo(form);
		recordVoice(form);
		((EditText) form.findViewById(R.id.me_txt_deital)).setText("国服打野，带你上分");
		form.findViewById(R.id.me_apply_submit).performClick();
		toast("申请已提交，请等待审核");

		// The first recorded application is read back under key 1.
		JSONObject application = backend.module(ApplyModule.class).applications.get(1);
		assertEquals(1, application.getInt("uid"));
		assertEquals(5, application.getInt("usergroup_id"));
		// The picked game and grade are stored as the strings "1" and "2".
		assertEquals("1", application.getString("sid"));
		assertEquals("2", application.getString("srid"));
		String src = backend.world.attachSrc(application.getString("video_id"));
		// Reads the stored video back through its attachment URL and compares it byte for byte
		// with the file that was picked.
		assertArrayEquals(Files.readAllBytes(video.toPath()), new URL(src).openStream().readAllBytes());
		// certStatus "0" marks the application as pending, which the second test shows is refused.
		assertEquals("0", backend.accounts.byLogin("player").info.getString("certStatus"));
		// Returning the form's result to the apply screen makes it show the under-review mark.
		back(apply, form);
		assertEquals(View.VISIBLE, apply.findViewById(R.id.iv_dashen_check).getVisibility());
	}

	@Test
	public void incompleteFormOrPendingApplicationIsRefused() throws Exception {
		ActivityMeApplyOkami form = okamiForm();
		form.findViewById(R.id.me_apply_submit).performClick();
		// With nothing filled in, each missing item is listed on its own line in this order, and
		// nothing is recorded.
		toast("视频信息未上传\n技能语音未上传\n个人形象照未上传\n技能说明未填写\n游戏封面照未上传\n未选择游戏和游戏等级\n");
		assertEquals(0, backend.module(ApplyModule.class).applications.size());

		// The menu screen is finished and reopened so that it reads the pending status.
		backend.accounts.byLogin("player").set("certStatus", "0").set("certType", "女神");
		apply.finish();
		apply = open("大神女神", ActivityMeApply.class);
		apply.findViewById(R.id.me_apply_godess).performClick();
		toast("您的申请还在审核中，不能重复申请哦");
	}

	@Test
	public void refusedGoddessAppliesAgainWithHerEarlierMedia() throws Exception {
		Account player = backend.accounts.byLogin("player");
		player.realName = "张明";
		// certStatus "-1" with a certType marks an earlier application as refused.
		player.set("certRealName", "张明").set("certStatus", "-1").set("certType", "女神");
		String[] ids = new String[3];
		String[] kinds = {"image", "video", "audio"};
		// Adds one attachment each of image, video and audio, and keeps their ids for the old
		// application.
		for (int i = 0; i < 3; i++) {
			ids[i] = backend.world.attaches.add(World.row("uid", 1, "kind", kinds[i], "name", "old", "timeline", "3", "src", ""))
					.getString("id");
		}
		ApplyModule applications = backend.module(ApplyModule.class);
		// The refused application carries the reason and the three media ids that the new form
		// should reuse.
		applications.applications.add(World.row("uid", 1, "usergroup_id", 6, "sid", "", "srid", "", "reason", "声音甜",
				"image_id", "", "profile_id", ids[0], "video_id", ids[1], "audio_id", ids[2], "status", "-1", "ctime", 0));
		meTab("player");
		apply = open("大神女神", ActivityMeApply.class);
		apply.findViewById(R.id.me_apply_godess).performClick();
		Intent formIntent = forResult(apply, ActivityMeApplyGoddess.class);
		final ActivityMeApplyGoddess form = Robolectric.buildActivity(ActivityMeApplyGoddess.class, formIntent).setup().get();
		// The form fills its reason from the earlier application once that loads.
		assertSoon("声音甜", new Callable<String>() {
			@Override
			public String call() {
				return ((EditText) form.findViewById(R.id.me_txt_deital)).getText().toString();
			}
		});
		// Submitting with nothing new succeeds because the earlier media are reused; the new
		// record sits under key 2 with the same video id.
		form.findViewById(R.id.me_apply_submit).performClick();
		toast("申请已提交，请等待审核");
		JSONObject again = applications.applications.get(2);
		assertEquals(6, again.getInt("usergroup_id"));
		assertEquals(ids[1], again.getString("video_id"));
		assertEquals("0", player.info.getString("certStatus"));
	}

	@Test
	public void videoWhoseLengthCannotBeReadIsRefused() throws Exception {
		ActivityMeApplyOkami form = okamiForm();
		// 1 KB of zeros with no duration metadata registered, so the length cannot be read.
		File clip = new File(form.getCacheDir(), "clip.mp4");
		Files.write(clip.toPath(), new byte[1024]);
		MultiImageSelectorActivity.setFiles(Arrays.asList(clip.getPath()));
		form.findViewById(R.id.game_sp_rela).performClick();
		answer(form, MultiImageSelectorActivity.class);
		toast("请选择视频文件");
	}

	/** The player, certified by name, opens the 大神 form from the me tab. */
	private ActivityMeApplyOkami okamiForm() throws Exception {
		// The account needs a real name and certRealName set, or the 大神 button leads to
		// certification instead of the form.
		Account player = backend.accounts.byLogin("player");
		player.realName = "张明";
		player.set("certRealName", "张明");
		meTab("player");
		apply = open("大神女神", ActivityMeApply.class);
		apply.findViewById(R.id.me_apply_okami).performClick();
		Intent formIntent = forResult(apply, ActivityMeApplyOkami.class);
		// Counts the calls before the form is built, so answered can wait for the five that
		// follow: the games, then one per game for its grades.
		int calls = backend.calls;
		ActivityMeApplyOkami form = Robolectric.buildActivity(ActivityMeApplyOkami.class, formIntent).setup().get();
		// the games, then the grades of each of the four
		answered(calls + 5);
		return form;
	}

	/** Taps row i of the bottom sheet showing. */
	private void choose(final int i) throws Exception {
		// The latest dialog must be the bottom sheet; choose waits until its row i has a view
		// holder before clicking it.
		final RecyclerView rows = ((CustomBottomSheetDialog) ShadowDialog.getLatestDialog()).recyclerView;
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows.findViewHolderForAdapterPosition(i) != null;
			}
		});
		rows.findViewHolderForAdapterPosition(i).itemView.performClick();
	}
}
