/*
 * Runs the account flows through their real activities against a ShopServer started for each test.
 * The flows covered are registration, password and SMS-code login, third-party login, choosing sex
 * and nickname, login and trade passwords, phone binding, log-out and forced log-out. Helpers type
 * into fields, tap buttons and wait with until or awaitToast. The tests then check three places:
 * the user stored in AppDatabase, AppStatus.user together with the IM login user, and the accounts
 * held by the server.
 */
package com.lordenia.eshop.activity;

import static com.lordenia.eshop.activity.AppStartRunner.awaitToast;
import static com.lordenia.eshop.activity.AppStartRunner.serve;
import static com.lordenia.eshop.activity.AppStartRunner.start;
import static com.lordenia.eshop.activity.AppStartRunner.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lordenia.eshop.application.AppConfig;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.database.AppDatabase;
import com.lordenia.eshop.entity.User;
import com.lordenia.eshop.fragment.BindPhoneDialogFragment;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.liveabroad.R;
import com.tencent.TIMManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** The account jobs, each driven through its real screen against the shop server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Started in setUp and stopped in tearDown, so accounts and issued codes never carry over from
     * one test to the next.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        // AppStatus.user is cleared so that each test starts logged out.
        server = serve();
        AppStatus.user = null;
        AppConfig.getInstance().setAppType(1); // as StartActivity does, so screens are not sent back to it
    }

    @After
    public void tearDown() {
        server.stop();
        // The ShareSDK login used in these tests hands back the user id stored in these
        // properties. Clearing them keeps one test's third-party account out of the next test.
        System.clearProperty("sharesdk.Facebook.userId");
        System.clearProperty("sharesdk.Wechat.userId");
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** The view showing this text or hint (screens built in code have no ids). */
    private static View find(View v, String text) {
        // Searches the view tree depth-first. A TextView matches on its trimmed text or on its
        // hint, children are searched in order, and the first match wins; the method returns null
        // when nothing matches. EditText is a TextView, so input fields can be found by their
        // hint.
        if (v instanceof TextView && (text.equals(((TextView) v).getText().toString().trim())
                || text.equals(String.valueOf(((TextView) v).getHint())))) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static View root(Activity a) {
        // Uses the decor view, so lookups cover the whole window, including views that a screen
        // adds in code.
        return a.getWindow().getDecorView();
    }

    private static User stored() {
        // Opens the app database, reads the saved user and closes it again. The tests treat a null
        // result as logged out.
        AppDatabase db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.openReadableDatabase();
        User user = db.getUser();
        db.closeDatabase();
        return user;
    }

    /** Asks for an SMS code with the screen's button; returns the code the stand-in issued. */
    private String code(View root, int phoneId, String phone, int buttonId) throws Exception {
        type(root, phoneId, phone);
        // Toasts are reset first, so awaitToast waits for the toast this click produces and not
        // for an older one with the same text.
        ShadowToast.reset();
        root.findViewById(buttonId).performClick();
        awaitToast(500, "验证码已发送");
        // The code is read from the server, which records the last code it issued for each phone,
        // the value a user would get by SMS.
        return server.lastCode(phone);
    }

    private RegisterActivity register(String phone, String nickname) throws Exception {
        RegisterActivity a = start(RegisterActivity.class, null);
        type(root(a), R.id.code_edit, code(root(a), R.id.account_edit, phone, R.id.account_auth));
        type(root(a), R.id.password_edit, "654321");
        type(root(a), R.id.nick_edit, nickname);
        ((RadioGroup) a.findViewById(R.id.sex_check_group)).getChildAt(1).performClick();
        a.findViewById(R.id.regbtn).performClick();
        // Returns on either outcome, since success finishes the screen and refusal shows the
        // FragmentDialogRegisterError dialog. The callers tell the two apart.
        until(500, () -> a.isFinishing() || a.getSupportFragmentManager().findFragmentByTag("FragmentDialogRegisterError") != null);
        return a;
    }

    private LoginByPhoneActivity loginByPhone(String phone, String password) throws Exception {
        LoginByPhoneActivity a = start(LoginByPhoneActivity.class, null);
        type(root(a), R.id.account_edit, phone);
        type(root(a), R.id.password_edit, password);
        a.findViewById(R.id.loginbtn).performClick();
        until(500, a::isFinishing);
        return a;
    }

    /** Facebook sign-in on the login screen; the ShareSDK stand-in hands back this account. */
    private LoginActivity facebookLogin(String userId) throws Exception {
        // The Facebook login triggered below returns this id as the signed-in account.
        System.setProperty("sharesdk.Facebook.userId", userId);
        LoginActivity a = start(LoginActivity.class, null);
        a.findViewById(R.id.bt_login_facebook).performClick();
        until(500, a::isFinishing);
        return a;
    }

    /**
     * An empty form stops at the phone check. Each of two registrations leaves the newer account
     * stored. Logging in with the first phone swaps the stored user back to it, and registering
     * that phone again is refused with the error dialog.
     */
    @Test
    public void registerTwoPhonesThenLogInWithOneTakenPhoneShowsDialog() throws Exception {
        RegisterActivity empty = start(RegisterActivity.class, null);
        empty.findViewById(R.id.regbtn).performClick();
        assertEquals("请填写手机号.", ShadowToast.getTextOfLatestToast());
        assertTrue(register("13900000011", "阿甲").isFinishing());
        assertTrue(register("13900000012", "阿乙").isFinishing());
        assertEquals("13900000012", stored().getUser_account());
        assertEquals("阿甲", server.account("13900000011").getString("account_nickname"));
        assertTrue(loginByPhone("13900000011", "654321").isFinishing());
        assertEquals("阿甲", stored().getUser_nick());
        RegisterActivity taken = register("13900000011", "阿丙");
        assertNotNull(taken.getSupportFragmentManager().findFragmentByTag("FragmentDialogRegisterError"));
    }

    /**
     * The empty form's toast is checked right after the click with no wait, while the wrong
     * password's toast comes back from the server. The right password stores account 10001 and
     * logs the IM user in as "10001". After AppStatus.user is cleared, StartActivity uses the
     * stored account to log in again and opens MainActivity.
     */
    @Test
    public void passwordLoginStoresAccountLogsImInAndNextStartAutoLogsIn() throws Exception {
        LoginByPhoneActivity a = start(LoginByPhoneActivity.class, null);
        a.findViewById(R.id.loginbtn).performClick();
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        type(root(a), R.id.account_edit, "13800000001");
        type(root(a), R.id.password_edit, "1234567");
        a.findViewById(R.id.loginbtn).performClick();
        awaitToast(500, "密码不正确");
        assertTrue(loginByPhone("13800000001", "123456").isFinishing());
        assertEquals(10001, stored().getUser_id());
        assertEquals("10001", TIMManager.getInstance().getLoginUser());
        AppStatus.user = null;
        StartActivity next = start(StartActivity.class, null);
        until(500, () -> shadowOf(next).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
        assertEquals("小明", AppStatus.user.getUser_nick());
    }

    @Test
    public void smsCodeLoginRejectsWrongCodeThenLogsInAndAsksForPassword() throws Exception {
        LoginNormalActivity a = start(LoginNormalActivity.class, null);
        String code = code(root(a), R.id.account_edit, "13800000001", R.id.account_auth);
        // Picks a code that cannot match: 111111 when the issued code is 000000, and 000000
        // otherwise.
        type(root(a), R.id.auth_edit, code.equals("000000") ? "111111" : "000000");
        a.findViewById(R.id.loginbtn).performClick();
        awaitToast(500, "验证码错误");
        type(root(a), R.id.auth_edit, code);
        a.findViewById(R.id.loginbtn).performClick();
        until(500, a::isFinishing);
        assertEquals("13800000001", stored().getUser_account());
        // After a code login the user is asked for a login password: UserInfoPwdActivity opens
        // with tag 1, the same tag that password() uses to set a password with no old one.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(UserInfoPwdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("tag", 0));
    }

    @Test
    public void thirdPartyLoginCreatesAccountAndAsksForSex() throws Exception {
        LoginActivity a = facebookLogin("fb-42");
        // The stored account is the platform's user id with a per-platform prefix, sns4_ for
        // Facebook and sns2_ for WeChat in these assertions. The first third-party login then
        // opens UpdateSexActivity.
        assertEquals("sns4_fb-42", stored().getUser_account());
        assertEquals(UpdateSexActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        System.setProperty("sharesdk.Wechat.userId", "wx-7");
        LoginByPhoneActivity b = start(LoginByPhoneActivity.class, null);
        b.findViewById(R.id.loginWeixin).performClick();
        until(500, b::isFinishing);
        assertEquals("sns2_wx-7", stored().getUser_account());
        assertNotNull(server.account("sns2_wx-7"));
    }

    @Test
    public void newUserChoosesSexAndNickname() throws Exception {
        facebookLogin("fb-43");
        UpdateSexActivity sex = start(UpdateSexActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UpdateSexActivity.class).putExtra("flag", "sex"));
        // The option is found by its text because the screen has no ids. Choosing 女 saves sex 0
        // both locally and on the server.
        find(root(sex), "女").performClick();
        until(500, sex::isFinishing);
        assertEquals(0, stored().getUser_sex());
        assertEquals(0, server.account("sns4_fb-43").getInt("account_sex"));
        UpdateDataSimpleActivity nick = start(UpdateDataSimpleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UpdateDataSimpleActivity.class).putExtra("flag", "nick"));
        // Two characters are refused with the nickname-length message, and nothing is saved.
        type(root(nick), R.id.data, "ab");
        nick.findViewById(R.id.title_right_btn).performClick();
        assertEquals(nick.getString(R.string.set_input_nicksize_more), ShadowToast.getTextOfLatestToast());
        type(root(nick), R.id.data, "新来的人");
        nick.findViewById(R.id.title_right_btn).performClick();
        until(500, nick::isFinishing);
        assertEquals("新来的人", stored().getUser_nick());
        assertEquals("新来的人", server.account("sns4_fb-43").getString("account_nickname"));
    }

    /**
     * Fills the old, new and repeat fields by their hints and taps OK. It returns when the screen
     * finishes or any toast appears, and the caller checks which. Tag 1 sets a password; tag 2
     * changes an existing one.
     */
    private UserInfoPwdActivity password(int tag, String old, String password) throws Exception {
        UserInfoPwdActivity a = start(UserInfoPwdActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserInfoPwdActivity.class).putExtra("tag", tag));
        ((EditText) find(root(a), "请输入原密码")).setText(old);
        ((EditText) find(root(a), a.getString(R.string.pwd_empty_newpwd))).setText(password);
        ((EditText) find(root(a), a.getString(R.string.setpwd_tip_again))).setText(password);
        ShadowToast.reset();
        find(root(a), a.getString(R.string.ok)).performClick();
        until(500, () -> a.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return a;
    }

    @Test
    public void setThenChangeLoginPassword() throws Exception {
        facebookLogin("fb-44");
        assertTrue(password(1, "", "abc123").isFinishing());
        // The server keeps the md5 of the password, not the password itself.
        assertEquals(CommonUtils.md5("abc123"), server.account("sns4_fb-44").getString("account_password"));
        // A wrong old password leaves the screen open and shows the old-password error.
        assertTrue(!password(2, "wrong1", "xyz789").isFinishing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pwd_input_erro_oldpwd), ShadowToast.getTextOfLatestToast());
        assertTrue(password(2, "abc123", "xyz789").isFinishing());
        assertEquals(CommonUtils.md5("xyz789"), stored().getUser_password());
    }

    @Test
    public void tradePasswordIsSetWithSmsCode() throws Exception {
        loginByPhone("13800000001", "123456");
        PersonPwdActivity a = start(PersonPwdActivity.class, null);
        String code = code(root(a), R.id.phoneEdit, "13800000001", R.id.codeBtn);
        type(root(a), R.id.pwd, "246810");
        type(root(a), R.id.pwd_confirm, "246810");
        // Uses the same trick to pick a code that cannot match the one issued.
        type(root(a), R.id.code, code.equals("000000") ? "111111" : "000000");
        a.findViewById(R.id.btnConfirm).performClick();
        awaitToast(500, "验证码错误");
        type(root(a), R.id.code, code);
        a.findViewById(R.id.btnConfirm).performClick();
        awaitToast(500, "设置密码成功.");
        // The trade password is kept on AppStatus.user as its md5.
        assertEquals(CommonUtils.md5("246810"), AppStatus.user.getTask_pwd());
    }

    @Test
    public void bindPhoneTakenThenFreeNumber() throws Exception {
        facebookLogin("fb-45");
        // A bare FragmentActivity hosts the dialog. Idling the main looper lets the fragment
        // transaction commit, so the dialog's view exists before it is read.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new BindPhoneDialogFragment().showDialog(host.getSupportFragmentManager(), 1);
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ((BindPhoneDialogFragment) host.getSupportFragmentManager().findFragmentByTag("BindPhoneFragment")).getView();
        type(dialog, R.id.auth_code, code(dialog, R.id.phone_number, "13800000001", R.id.btn_getauth));
        type(dialog, R.id.edit_password, "abc123");
        dialog.findViewById(R.id.btn_save).performClick();
        // 13800000001 already belongs to another account on the server, so binding it is refused.
        awaitToast(500, "该手机号已被其他账号绑定");
        // The password typed on the first try is still in its field for the second try.
        type(dialog, R.id.auth_code, code(dialog, R.id.phone_number, "13900000021", R.id.btn_getauth));
        dialog.findViewById(R.id.btn_save).performClick();
        awaitToast(500, host.getString(R.string.person_phone_success));
        assertEquals("13900000021", AppStatus.user.getUser_account());
        assertEquals(1, server.account("13900000021").getInt("is_bind_phone"));
    }

    @Test
    public void logOutClearsStoredAccountAndLoginEntryOpensLoginScreen() throws Exception {
        loginByPhone("13800000001", "123456");
        start(MainActivity.class, null);
        SetActivity set = start(SetActivity.class, null);
        set.findViewById(R.id.lay_login).performClick();
        Intent confirm = shadowOf(set).getNextStartedActivity();
        // The confirmation is the app's AlertDialog activity, started with the intent SetActivity
        // sent. Its negative button is tapped and its result is handed back to SetActivity, as the
        // system would do.
        AlertDialog dialog = start(AlertDialog.class, confirm);
        dialog.findViewById(R.id.negativeButton).performClick();
        shadowOf(set).receiveResult(confirm, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        assertNull(stored());
        assertNull(TIMManager.getInstance().getLoginUser());
        SetActivity again = start(SetActivity.class, null);
        again.findViewById(R.id.lay_login).performClick();
        // Once logged out, the same entry opens LoginActivity instead.
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forcedOfflineAndExpiredSignatureLogImOutAndTellTheUser() throws Exception {
        loginByPhone("13800000001", "123456");
        MainActivity main = start(MainActivity.class, null);
        // Switches to the Me tab, whose login prompt gotIt checks later.
        main.findViewById(R.id.btn_container_person).performClick();
        // The listener callbacks are called directly, and the main looper is then idled so that
        // the dialog is shown.
        new MainUserStatusListener(main).onForceOffline();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(TIMManager.getInstance().getLoginUser());
        assertEquals(main.getString(R.string.other_device_login),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        gotIt(main);
        loginByPhone("13800000001", "123456");
        new MainUserStatusListener(main).onUserSigExpired();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.login_overdue),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        Intent login = gotIt(main);
        // Logs in as a second account and answers the login screen with RESULT_OK, after which the
        // Me tab shows user id 10002.
        loginByPhone("13800000002", "123456");
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
        assertEquals("10002", ((TextView) main.findViewById(R.id.tv_user_id)).getText().toString());
    }

    /**
     * Taps 知道了: the account is logged out as the settings' log-out does, and the login screen opens; backing out of
     * it leaves the Me tab showing the login prompt.
     */
    private static Intent gotIt(MainActivity main) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(stored());
        assertNull(AppStatus.user);
        assertNull(TIMManager.getInstance().getLoginUser());
        // The login screen is the next activity started. Its intent is returned so the caller can
        // later answer it with a result.
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        shadowOf(main).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.nologinlay).getVisibility());
        return login;
    }
}
