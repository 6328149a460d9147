/*
 * Checks the skill centre of the okami account, where tapping a skill in its grid starts an
 * application form for a result. Submitting the voice-skill form with a picked video, a recording
 * and a description stores a service with verified 0 whose video bytes match the picked file. The
 * Microphone shadow is installed so the recording step can run. chooseSkill keeps the centre and
 * its grid in fields, so after a form each test can tap the grid again and get the toast refusing
 * a repeat application.
 */
package com.cydenia.duojiao.money;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.v1.activity.me.ActivityMeApplyGameSkill;
import com.cydenia.duojiao.v1.activity.me.ActivityMeApplyVoiceSkill;
import com.cydenia.duojiao.v1.activity.me.ActivityMeOkamiANDGoddess;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** A 大神 applies for a further skill, which then shows as in review. */
@Config(shadows = MoneyTestBase.Microphone.class)
public class SkillTest extends MoneyTestBase {

	/**
	 * Set by chooseSkill and used after the form is closed, so every test must call chooseSkill
	 * first.
	 */
	private ActivityMeOkamiANDGoddess centre;
	private GridView skills;

	@Test
	public void voiceSkillApplicationIsRecordedAndInReview() throws Exception {
		// Grid item 4 starts the voice form with sid 5 as an extra.
		Intent intent = chooseSkill(4, ActivityMeApplyVoiceSkill.class);
		assertEquals("5", intent.getStringExtra("sid"));
		ActivityMeApplyVoiceSkill form = Robolectric.buildActivity(ActivityMeApplyVoiceSkill.class, intent).setup().get();
		File video = pickVideo(form);
		recordVoice(form);
		((EditText) form.findViewById(R.id.me_txt_deital)).setText("声音好听，陪你聊天");
		form.findViewById(R.id.voice_apply_submit).performClick();
		toast("申请已提交，请等待审核");

		// The newest service is at position size(); it belongs to uid 2, has sid 5 and has
		// verified 0.
		JSONObject skill = backend.world.services.get(backend.world.services.size());
		assertEquals(2, skill.getInt("uid"));
		assertEquals(5, skill.getInt("sid"));
		assertEquals("0", skill.getString("verified"));
		// The stored video field is a URL, and the bytes read from it must equal the picked file
		// exactly.
		assertArrayEquals(Files.readAllBytes(video.toPath()), new URL(skill.getString("video")).openStream().readAllBytes());
		back(centre, form);
		skills.performItemClick(null, 4, 0);
		toast("亲，不可以重复申请哦");
	}

	@Test
	public void gameSkillNeedsItsGradeAndMedia() throws Exception {
		Intent intent = chooseSkill(2, ActivityMeApplyGameSkill.class);
		// Call count before the form is built, so answered can wait for the one further request
		// its setup makes before the text is typed.
		int calls = backend.calls;
		ActivityMeApplyGameSkill form = Robolectric.buildActivity(ActivityMeApplyGameSkill.class, intent).setup().get();
		answered(calls + 1);
		((EditText) form.findViewById(R.id.me_txt_deital)).setText("英雄联盟中单");
		form.findViewById(R.id.game_apply_submit).performClick();
		// With only a description given, submit lists every missing item in one toast, one per
		// line.
		toast("视频信息未上传\n技能语音未上传\n游戏封面照未上传\n未选择游戏等级\n");
		skills.performItemClick(null, 0, 0);
		toast("亲，不可以重复申请哦");
	}

	/** The 大神's skill centre, reached from the me tab; taps skill i and returns the form of that type it starts. */
	private Intent chooseSkill(int i, Class<?> type) throws Exception {
		meTab("okami");
		centre = open("大神女神", ActivityMeOkamiANDGoddess.class);
		loaded(centre);
		skills = (GridView) centre.findViewById(R.id.iv_gridview);
		skills.performItemClick(null, i, 0);
		return forResult(centre, type);
	}
}
