/*
 * Drives the login, register and account screens through Robolectric against StubServer, checking
 * toasts, what SharePreferenceWrap holds afterwards and what a later API login returns. setUp
 * starts StubServer and takes the application's API. Tests then type into EditTexts and click
 * buttons; account tests first register and log in through signIn and then open UserInfoActivity.
 * Replies come back asynchronously, so most results are awaited with Await.until instead of
 * asserted at once.
 */
package com.pelnovia.media.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.pelnovia.media.Await;
import com.pelnovia.media.BaifenshuaiApplication;
import com.pelnovia.media.R;
import com.pelnovia.media.SharePreferenceWrap;
import com.pelnovia.media.api.YueKuAppApi;

import stubserver.StubServer;

/** Log in, register and my account, against the stand-in server; each test uses its own user. */
@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {

	/**
	 * Keys read by stored(), in this order; each value is followed by '|', so six keys always give
	 * six bars.
	 */
	private static final String[] KEYS = { "username", "password", "nickname", "point", "groupname", "img" };
	private SharePreferenceWrap prefs;
	private YueKuAppApi api;

	@Before
	public void setUp() {
		// StubServer must be running before any API call or screen request a test makes.
		StubServer.start();
		prefs = new SharePreferenceWrap();
		api = BaifenshuaiApplication.getInstance().getAPI();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Waits until the latest toast has exactly this text, for toasts that follow a server reply
	 * instead of appearing synchronously.
	 */
	private static void toast(String text) throws InterruptedException {
		Await.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Gives a missing key as "-", so a cleared store reading "||||||" means all six keys are
	 * present with empty values, while a logged-in login1 reads "login1|pw|小李|0|新手上路|<img>|".
	 */
	private String stored() {
		StringBuilder s = new StringBuilder();
		for (String k : KEYS) {
			s.append(prefs.getString(k, "-")).append('|');
		}
		return s.toString();
	}

	/**
	 * Does not wait for the reply, so callers check the toast or isFinishing themselves.
	 */
	private static LoginActivity login(String name, String password) {
		LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
		type(a, R.id.loginusername, name);
		type(a, R.id.loginpassword, password);
		a.findViewById(R.id.do_login_button).performClick();
		return a;
	}

	/** Registers name (password "pw", nickname "昵称"+name) and logs in on the login screen. */
	private void signIn(String name) throws Exception {
		// Registers straight through the API so that only the login screen is exercised; the login
		// screen finishing is the sign that login succeeded.
		api.userRegister(name, "昵称" + name, name + "@example.org", "pw");
		LoginActivity a = login(name, "pw");
		Await.until(a::isFinishing);
	}

	private static Bitmap shown(ImageView v) {
		// Null while no drawable is set; otherwise casts to BitmapDrawable, so any other drawable
		// type would throw.
		return v.getDrawable() == null ? null : ((BitmapDrawable) v.getDrawable()).getBitmap();
	}

	@Test
	public void theRightPasswordStoresTheUserWhileAWrongOneOrAnUnknownUserIsRefused() throws Exception {
		api.userRegister("login1", "小李", "login1@example.org", "pw");
		LoginActivity a = login("login1", "pw");
		toast("登录成功");
		assertTrue(a.isFinishing());
		// The image URL is not fixed by the test, so it is read back from a fresh API login and
		// compared as the sixth stored field.
		String img = api.userLogin("login1", "pw", "").getInfo().getImg();
		// A freshly registered user comes back from this server with point 0 and group 新手上路.
		assertEquals("login1|pw|小李|0|新手上路|" + img + "|", stored());

		// A wrong password leaves the screen open; for the unknown user only the toast is checked.
		assertFalse(login("login1", "wrong").isFinishing());
		toast("密码错误");
		login("nobody", "pw");
		toast("用户不存在");
	}

	@Test
	public void fourFieldsRegisterAUserWhoCanThenLogInWhileAnEmptyFieldOrATakenNameIsRefused() throws Exception {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.do_register_button).performClick();
		// The register intent is captured from the login screen and reused later to build a second
		// RegisterActivity.
		Intent intent = shadowOf(login).getNextStartedActivity();
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
		type(a, R.id.loginpassword, "pw");
		type(a, R.id.loginmail, "reg1@example.org");
		type(a, R.id.loginnickname, "新人");
		a.findViewById(R.id.do_login_button).performClick();
		// The empty user name is caught before any request, so this toast is asserted at once
		// without Await.
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());

		type(a, R.id.loginusername, "reg1");
		a.findViewById(R.id.do_login_button).performClick();
		toast("注册成功");
		assertTrue(a.isFinishing());
		// Logging in through the API shows the server stored the nickname typed on the form.
		assertEquals("新人", api.userLogin("reg1", "pw", "").getInfo().getNickname());

		// The name reg1 is taken now; all four fields are filled so no empty-field check stops the
		// request first.
		RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
		for (int id : new int[] { R.id.loginusername, R.id.loginpassword, R.id.loginmail, R.id.loginnickname }) {
			type(again, id, "reg1");
		}
		again.findViewById(R.id.do_login_button).performClick();
		toast("注册失败");
		assertFalse(again.isFinishing());
	}

	@Test
	public void myAccountShowsTheUserChangesTheNicknameAndLogsOut() throws Exception {
		signIn("acct1");
		UserInfoActivity a = Robolectric.setupActivity(UserInfoActivity.class);
		// The avatar arrives asynchronously, so the test waits for its bitmap before reading the
		// labels.
		Await.until(() -> shown(a.findViewById(R.id.biz_account_myprofile_avartar)) != null);
		assertEquals("昵称acct1", text(a, R.id.account_nickname));
		assertEquals("积分:0", text(a, R.id.gold));
		assertEquals("用户组:新手上路", text(a, R.id.level));

		// Clicking the nickname row opens the edit field; the new nickname must then reach the
		// label, the stored preference and the server.
		a.findViewById(R.id.tabrow_nickname).performClick();
		type(a, R.id.biz_pc_account_update_nickname_new, "老王");
		a.findViewById(R.id.biz_pc_account_update_confirm_new).performClick();
		Await.until(() -> "老王".equals(text(a, R.id.account_nickname)));
		assertEquals("老王", prefs.getString("nickname", ""));
		assertEquals("老王", api.userLogin("acct1", "pw", "").getInfo().getNickname());

		// Logout sits behind the action bar's right option; afterwards every stored user field
		// reads empty.
		a.findViewById(R.id.base_action_bar_right_option).performClick();
		a.findViewById(R.id.logout).performClick();
		assertTrue(a.isFinishing());
		assertEquals("||||||", stored());
	}

	@Test
	public void thePhotoShowsWhenTheStorageIsNotMounted() throws Exception {
		signIn("acct3");
		// The test passes only if the avatar still appears with external storage unmounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// no image folder can be made there
		ShadowEnvironment.setExternalStorageDirectory(File.createTempFile("sdcard", null).toPath());
		UserInfoActivity a = Robolectric.setupActivity(UserInfoActivity.class);
		Await.until(() -> shown(a.findViewById(R.id.biz_account_myprofile_avartar)) != null);
	}

	/**
	 * Native graphics mode makes bitmap pixels real, so getPixel on the refetched picture returns
	 * actual colour.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aGalleryPictureIsCroppedUploadedAndShownFromTheServer() throws Exception {
		signIn("acct2");
		UserInfoActivity a = Robolectric.setupActivity(UserInfoActivity.class);
		ImageView photo = a.findViewById(R.id.biz_account_myprofile_avartar);
		Await.until(() -> shown(photo) != null);
		photo.performClick();
		// The dialog's negative button leads to the gallery here, which the ACTION_PICK check
		// confirms.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idling runs the work the click posted, so the started activity is there to read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri picture = Uri.parse("content://media/external/images/media/7");
		// Returning the picked URI makes the screen start a crop for that same URI.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		Intent crop = shadowOf(a).getNextStartedActivity();
		assertEquals(picture, crop.getData());

		Bitmap cropped = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.RED);
		// The crop result carries the bitmap under "data"; it is shown immediately, before the
		// upload completes.
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		assertEquals(cropped, shown(photo));
		// the upload done, the picture is fetched again from the server
		Await.until(() -> shown(photo) != cropped && !ShadowDialog.getLatestDialog().isShowing());
		// Red at the centre of the 20x20 picture shows the refetched bitmap holds the uploaded
		// image, not merely some other bitmap object.
		assertEquals(Color.RED, shown(photo).getPixel(10, 10));
	}

	@Test
	public void aCancelledPhotoIsNotCroppedAndACropWithoutAPictureUploadsNothing() throws Exception {
		signIn("acct3");
		UserInfoActivity a = Robolectric.setupActivity(UserInfoActivity.class);
		ImageView photo = a.findViewById(R.id.biz_account_myprofile_avartar);
		Await.until(() -> shown(photo) != null);
		// the camera (拍照, request 2) cancelled: no picture to crop
		a.onActivityResult(2, Activity.RESULT_CANCELED, null);
		// Null means no crop activity was started for the cancelled camera result.
		assertNull(shadowOf(a).getNextStartedActivity());

		// The crop then returns OK with an empty intent, so there is no "data" bitmap to upload.
		a.startPicCut(Uri.parse("content://media/external/images/media/7"));
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
		assertEquals("图片不存在", ShadowToast.getTextOfLatestToast());
		// The latest dialog must not be left showing when nothing is uploaded.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
