/*
 * Edits the player's profile screen, reached from the me tab's header, checking each change both
 * on screen and in the backend's account object. Each sub-screen is opened from the intent the
 * profile screen started, then driven. Its result is handed back with back(), which first asserts
 * that the sub-screen finished. The cover test feeds a generated picture through the image
 * selector and clip screens, using the file list given to MultiImageSelectorActivity.setFiles.
 */
package com.cydenia.duojiao.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.backend.Account;
import com.cydenia.duojiao.t4.android.user.ActivityChangeSex;
import com.cydenia.duojiao.t4.android.user.ActivityChangeUserInfo;
import com.cydenia.duojiao.t4.android.user.ActivityEditInfo;
import com.cydenia.duojiao.v1.activity.me.ActivityMeUpdateDate;
import com.cydenia.duojiao.v1.activity.me.ActivityMeUpdateInterest;
import com.cydenia.duojiao.v1.activity.me.ActivityMeUpdateOccupation;
import com.githang.clipimage.ClipImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Editing my profile from the me tab's header. */
public class ProfileTest extends SettingsTestBase {

	@After
	public void forgetPickedFiles() {
		// setFiles is static, so it is cleared after each test to keep one test's picture out of
		// the next.
		MultiImageSelectorActivity.setFiles(null);
	}

	@Test
	public void changedBirthdaySexOccupationAndInterestsShowOnReopening() throws Exception {
		final Account player = backend.accounts.byLogin("player");
		ActivityChangeUserInfo info = profile("兴趣：王者荣耀 开黑");

		tap(info, R.id.tv_birthday);
		ActivityMeUpdateDate date = open(info, ActivityMeUpdateDate.class);
		// The date screen shows its picker dialog on opening; the test takes it as the latest
		// AlertDialog.
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		ArrayList<NumberPicker> wheels = new ArrayList<NumberPicker>();
		// find collects the pickers depth-first, so index 0, 1 and 2 are the wheels in layout
		// order.
		find(picker.getWindow().getDecorView(), NumberPicker.class, wheels);
		// The wheels count from zero: year 2001 is 101 past 1900, and month 7 with day 14 come out
		// as 08 and 15 in the date checked below.
		wheels.get(0).setValue(2001 - 1900);
		wheels.get(1).setValue(7);
		wheels.get(2).setValue(14);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The star sign for the picked date shows before saving, which proves the dialog's value
		// reached the screen.
		waitForText(date, "狮子座");
		tap(date, R.id.iv_title_right_txt);
		back(info, date);
		waitForText(info, "生日：2001-08-15");
		assertEquals("2001-08-15", player.info.getString("birthday"));

		tap(info, R.id.tv_sex);
		ActivityChangeSex sex = open(info, ActivityChangeSex.class);
		tap(sex, R.id.sex_woman_rel);
		tap(sex, R.id.btn_save);
		back(info, sex);
		waitForText(info, "性别：女");

		tap(info, R.id.tv_job);
		final ActivityMeUpdateOccupation job = open(info, ActivityMeUpdateOccupation.class);
		tapItem(job, "程序员");
		tap(job, R.id.iv_title_right_txt);
		back(info, job);
		waitForText(info, "职业：程序员");

		tap(info, R.id.tv_interest);
		ActivityMeUpdateInterest interest = open(info, ActivityMeUpdateInterest.class);
		tapItem(interest, "原神");
		tap(interest, R.id.iv_title_right_txt);
		back(info, interest);
		waitForText(info, "兴趣：王者荣耀 开黑 原神");
		// New interests are appended after the two seed tags, in the order they were picked.
		assertEquals(Arrays.asList("王者荣耀", "开黑", "原神"), player.tags);

		info.finish();
		// A fresh profile screen must show the saved values, so they came from the backend, not
		// from the closed screen's state.
		ActivityChangeUserInfo again = reopen("昵称：");
		waitForText(again, "兴趣：王者荣耀 开黑 原神");
		String shown = text(again.getWindow().getDecorView());
		// Each check ends in "|", so it must match a whole TextView text.
		assertTrue(shown, shown.contains("生日：2001-08-15|") && shown.contains("职业：程序员|") && shown.contains("性别：女|"));
	}

	@Test
	public void newCoverIsCutToThreeByTwoAndUploaded() throws Exception {
		final Account player = backend.accounts.byLogin("player");
		// A square 300 by 300 picture is used, so the 3:2 cut is seen in the uploaded size.
		File picture = new File(Robolectric.setupActivity(Activity.class).getCacheDir(), "picked.png");
		Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		FileOutputStream out = new FileOutputStream(picture);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		MultiImageSelectorActivity.setFiles(Arrays.asList(picture.getPath()));
		ActivityChangeUserInfo info = profile("昵称：");
		final String before = player.info.getString("cover");

		tap(info, R.id.iv_cover);
		Activity selector = open(info, MultiImageSelectorActivity.class);
		tap(selector, android.R.id.button1);
		back(info, selector);
		Activity clip = open(info, ClipImageActivity.class);
		tap(clip, android.R.id.button1);
		back(info, clip);
		// The cover is stored only after selector, clip and upload have all run, so the test pumps
		// until the account's cover changes.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return !before.equals(player.info.getString("cover"));
			}
		});
		String cover = player.info.getString("cover");
		// The stored file key is whatever follows "files/" in the cover value; 6 is the length of
		// "files/". For example, a cover ending in "files/x.png" gives "x.png".
		byte[] bytes = backend.world.files.get(cover.substring(cover.indexOf("files/") + 6));
		Bitmap uploaded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		// 3h equal to 2w means width to height is 3:2; for example, 300 by 200 gives 600 on both
		// sides.
		assertEquals(3 * uploaded.getHeight(), 2 * uploaded.getWidth());
	}

	@Test
	public void atMostFiveInterestsAndNoEmptyNickname() throws Exception {
		Account player = backend.accounts.byLogin("player");
		ActivityChangeUserInfo info = profile("兴趣：王者荣耀 开黑");
		tap(info, R.id.tv_interest);
		ActivityMeUpdateInterest interest = open(info, ActivityMeUpdateInterest.class);
		// With the two seed tags, three picks reach five. The fourth pick would make six, and it
		// is refused with the toast awaited below.
		tapItem(interest, "原神");
		tapItem(interest, "上分");
		tapItem(interest, "娱乐");
		tapItem(interest, "阴阳师");
		waitForToast("最多只能选择5项");
		tap(interest, R.id.iv_title_right_txt);
		back(info, interest);
		waitForText(info, "兴趣：王者荣耀 开黑 原神 上分 娱乐");
		assertEquals(5, player.tags.size());

		tap(info, R.id.tv_uname);
		ActivityEditInfo name = open(info, ActivityEditInfo.class);
		// A single space must count as an empty nickname.
		type(name, R.id.edit_info, " ");
		tap(name, R.id.bt_save);
		// The editor must finish even for a blank name, yet the nickname stays as it was, both in
		// the account and on screen.
		back(info, name);
		waitForToast("昵称不能为空");
		assertEquals("玩家小明", player.uname());
		assertTrue(text(info.getWindow().getDecorView()).contains("昵称：玩家小明|"));
	}

	@Test
	public void aNicknameLongerThanTheEditorTakesOpensCutToSixteen() throws Exception {
		// The nickname is 18 characters long.
		backend.accounts.byLogin("player").info.put("uname", "一二三四五六七八九十一二三四五六七八");
		ActivityChangeUserInfo info = profile("昵称：一二三四五六七八九十一二三四五六七八|");
		tap(info, R.id.tv_uname);
		EditText name = (EditText) open(info, ActivityEditInfo.class).findViewById(R.id.edit_info);
		// The cursor ends at 16: the editor takes the name cut to 16 characters and places the
		// cursor after the last one.
		assertEquals(16, name.getSelectionEnd());
	}

	/** Opens my profile from the me tab's header and waits for text. */
	private ActivityChangeUserInfo profile(String text) throws Exception {
		meTab("player");
		return reopen(text);
	}

	private ActivityChangeUserInfo reopen(String text) throws Exception {
		// rl_userinfo is the header inside the me tab's list; clicking it makes home start the
		// profile screen that open() takes.
		meList().findViewById(R.id.rl_userinfo).performClick();
		ActivityChangeUserInfo info = open(home, ActivityChangeUserInfo.class);
		waitForText(info, text);
		return info;
	}

	/** Hands the result child finished with back to parent. */
	@Override
	protected void back(Activity parent, Activity child) {
		// A sub-screen that did not finish fails here, before its result is handed back.
		assertTrue(child.isFinishing());
		super.back(parent, child);
	}

	/** Waits until the screen's list or grid shows label, then taps that item. */
	private void tapItem(Activity screen, final String label) throws Exception {
		// me_listview may be a list or a grid; either is an AdapterView.
		final AdapterView<?> list = (AdapterView<?>) screen.findViewById(R.id.me_listview);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(list).contains(label + "|");
			}
		});
		// Only laid-out children are searched. The child index is passed as both position and id,
		// which matches the adapter positions while the view shows from its first item.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (text(list.getChildAt(i)).contains(label + "|")) {
				list.performItemClick(list.getChildAt(i), i, i);
				return;
			}
		}
	}

	/**
	 * A matching view is added without searching inside it; other groups are walked depth-first,
	 * so matches come in layout order.
	 */
	private static <V> void find(View view, Class<V> type, ArrayList<V> found) {
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				find(((ViewGroup) view).getChildAt(i), type, found);
			}
		}
	}
}
