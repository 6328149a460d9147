/*
 * Tests two money flows from the me tab: real-name certification before applying as 大神, and
 * binding a bank card that must be confirmed with an SMS code. certifyScreen starts from an
 * uncertified player, so applying shows the not-certified toast and opens the certification
 * screen. bindScreen starts from the goddess, who has no card, and goes through the account and
 * withdraw screens to the bind screen. The backend's smsCodes map holds the code sent to each
 * phone. The tests type either that code or a different one, then check the stored account or card
 * list and the toasts. After a successful bind, the withdraw and card-list screens must show the
 * new card.
 */
package com.cydenia.duojiao.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.backend.Account;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.v1.activity.me.ActivityMeAccount;
import com.cydenia.duojiao.v1.activity.me.ActivityMeApply;
import com.cydenia.duojiao.v1.activity.me.ActivityMeApplyOkami;
import com.cydenia.duojiao.v1.activity.me.ActivityMeBankCard;
import com.cydenia.duojiao.v1.activity.me.ActivityMeBindCard;
import com.cydenia.duojiao.v1.activity.me.ActivityMeBindUserInfo;
import com.cydenia.duojiao.v1.activity.me.ActivityMeDrawing;
import com.cydenia.duojiao.v1.activity.me.ActivityMeDrawingMoney;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Real-name certification, and binding a bank card with the SMS code. */
public class CertifyAndCardTest extends MoneyTestBase {

	@Test
	public void playerCertifiesBeforeApplying() throws Exception {
		ActivityMeBindUserInfo certify = certifyScreen();
		type(certify, R.id.et_realname, "张明");
		// The id number is typed ending in a lowercase x.
		type(certify, R.id.et_idcard, "51010020040501001x");
		certify.findViewById(R.id.iv_title_right_txt).performClick();
		toast("实名认证成功");
		Account player = backend.accounts.byLogin("player");
		assertEquals("张明", player.realName);
		// It is stored with the x uppercased.
		assertEquals("51010020040501001X", player.idCard);
		// The local user takes the new real name as well.
		assertEquals("张明", Thinksns.getMy().getCertRealName());
		// Success goes straight on to the 大神 form.
		started(ActivityMeApplyOkami.class);
	}

	@Test
	public void certificationChecksNameAndIdNumber() throws Exception {
		ActivityMeBindUserInfo certify = certifyScreen();
		type(certify, R.id.et_realname, "张明");
		// With only the name filled in, the empty-field toast shows.
		certify.findViewById(R.id.iv_title_right_txt).performClick();
		toast("姓名或身份证号码为空");
		// A five-digit id number is refused; the account keeps an empty real name and the screen
		// stays open.
		type(certify, R.id.et_idcard, "12345");
		certify.findViewById(R.id.iv_title_right_txt).performClick();
		toast("请输入正确的姓名和身份证号码");
		assertEquals("", backend.accounts.byLogin("player").realName);
		assertTrue(!certify.isFinishing());
	}

	@Test
	public void providerBindsACardWithTheSmsCode() throws Exception {
		ActivityMeBindCard bind = bindScreen();
		// The bind screen fills in the certified real name.
		assertEquals("王雪", ((TextView) bind.findViewById(R.id.et_realname)).getText().toString());
		fillCard(bind);
		// Types the code the backend issued for this phone.
		type(bind, R.id.et_code, backend.world.smsCodes.get("13800000003"));
		bind.findViewById(R.id.iv_title_right_txt).performClick();
		toast("银行卡绑定成功");
		// Reads the card under the key equal to the new card count, that is, the card just added.
		JSONObject card = backend.world.bankCards.get(backend.world.bankCards.size());
		assertEquals(3, card.getInt("uid"));
		assertEquals("工商银行", card.getString("bankname"));
		assertEquals("6222021234567890123", card.getString("bankcard"));
		// the withdraw screen and 我的银行卡 show the new card
		ActivityMeDrawingMoney drawing = started(ActivityMeDrawingMoney.class);
		// The withdraw screen shows the new card number in parentheses.
		assertEquals("(6222021234567890123)", ((TextView) drawing.findViewById(R.id.me_drawing_money_card_numb)).getText().toString());
		drawing.findViewById(R.id.me_drawing_card_lin).performClick();
		// Tapping the card row starts the card list for a result; it must list exactly the one
		// card.
		ActivityMeBankCard cards = Robolectric.buildActivity(ActivityMeBankCard.class, forResult(drawing, ActivityMeBankCard.class)).setup().get();
		assertEquals(1, ((ListView) cards.findViewById(R.id.bankcard_listview)).getCount());
	}

	@Test
	public void bindingNeedsEveryFieldAndTheRightCode() throws Exception {
		ActivityMeBindCard bind = bindScreen();
		// The count before binding proves later that no card was added.
		int cards = backend.world.bankCards.size();
		// A seven-digit phone is refused when asking for a code.
		type(bind, R.id.et_phone, "1380000");
		bind.findViewById(R.id.me_code_text).performClick();
		toast("请输入正确的手机号码");
		// Submitting with the fields still empty asks for complete information.
		bind.findViewById(R.id.iv_title_right_txt).performClick();
		toast("请输入完整信息");
		fillCard(bind);
		// Types a code that differs from the issued one: 111111 if the issued code is 000000, and
		// 000000 otherwise.
		type(bind, R.id.et_code, "000000".equals(backend.world.smsCodes.get("13800000003")) ? "111111" : "000000");
		bind.findViewById(R.id.iv_title_right_txt).performClick();
		toast("验证码错误");
		assertEquals(cards, backend.world.bankCards.size());
	}

	/** The player has no real name: applying as 大神 asks for it first. */
	private ActivityMeBindUserInfo certifyScreen() throws Exception {
		meTab("player");
		ActivityMeApply apply = open("大神女神", ActivityMeApply.class);
		apply.findViewById(R.id.me_apply_okami).performClick();
		toast("未实名认证");
		return started(ActivityMeBindUserInfo.class);
	}

	/** The goddess is certified but has no card: withdrawing asks for one. */
	private ActivityMeBindCard bindScreen() throws Exception {
		// The goddess is certified but has no card, so the withdraw screen's card row leads to
		// binding.
		meTab("goddess");
		ActivityMeAccount account = open("我的账户", ActivityMeAccount.class);
		loaded(account);
		account.findViewById(R.id.me_tixian_re).performClick();
		ActivityMeDrawing drawing = started(ActivityMeDrawing.class);
		drawing.findViewById(R.id.card_linear).performClick();
		return started(ActivityMeBindCard.class);
	}

	/** Card, branch and phone, and asks for the code. */
	private void fillCard(ActivityMeBindCard bind) throws Exception {
		type(bind, R.id.et_bank_card, "6222021234567890123");
		type(bind, R.id.et_brunch_bank, "工商银行成都分行");
		type(bind, R.id.et_phone, "13800000003");
		bind.findViewById(R.id.me_code_text).performClick();
		toast("验证码已发送");
	}

	/**
	 * Sets the text directly; no key events are sent.
	 */
	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}
}
