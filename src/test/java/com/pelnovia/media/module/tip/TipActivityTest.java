/*
 * Tests TipActivity sending a tip to StubServer. setUp builds a fresh activity for every test.
 * send fills the title and content, presses send and waits for the exact toast the reply leads to.
 */
package com.pelnovia.media.module.tip;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.pelnovia.media.Await;
import com.pelnovia.media.BaifenshuaiApplication;
import com.pelnovia.media.R;
import com.pelnovia.media.SharePreferenceWrap;

import stubserver.StubServer;

/** 爆料 against the stand-in server, which gives 5 points for a signed-in user's tip and refuses one without a title. */
@RunWith(RobolectricTestRunner.class)
public class TipActivityTest {

	private TipActivity activity;

	@Before
	public void setUp() {
		StubServer.start();
		activity = Robolectric.setupActivity(TipActivity.class);
	}

	private EditText field(int id) {
		return activity.findViewById(id);
	}

	private void send(String title, String content, String toast) throws InterruptedException {
		field(R.id.tip_title).setText(title);
		field(R.id.tip_content).setText(content);
		activity.findViewById(R.id.send_btn).performClick();
		// The toast is awaited because the reply arrives after performClick returns.
		Await.until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aTipIsSentAndASignedInUserGetsItsPoints() throws Exception {
		send("路面塌陷", "民族大道有个大坑", "爆料成功");

		BaifenshuaiApplication.getInstance().getAPI().userRegister("tipper", "线人", "tipper@example.org", "pw");
		BaifenshuaiApplication.getInstance().getAPI().userLogin("tipper", "pw", "");
		// Signed in as "tipper" with 10 points stored, the server's reply adds 5, so the stored
		// point becomes "15".
		SharePreferenceWrap prefs = new SharePreferenceWrap();
		prefs.putString("username", "tipper");
		prefs.putString("point", "10");
		send("积水", "路口积水", "爆料成功,积分+5");
		assertEquals("15", prefs.getString("point", ""));
	}

	@Test
	public void aReplyWithoutACommaSaysTheSubmitFailedAndClearEmptiesBothFields() throws Exception {
		// An empty title is refused with "提交失败".
		send("", "没有标题", "提交失败");
		activity.findViewById(R.id.cancel_btn).performClick();
		// Concatenating both fields checks they are both empty after cancel.
		assertEquals("", field(R.id.tip_title).getText().toString() + field(R.id.tip_content).getText());
	}
}
