/*
 * Covers two password flows on the real screens. One resets a forgotten password from the login
 * screen with an SMS code taken from the test server. The other changes a password that the main
 * screen asks to change after login. Each flow ends by logging in again with the new password,
 * which proves the new password was saved.
 */
package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.wb.mdy.R;
import com.wb.mdy.ServerTest;
import com.wb.mdy.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PasswordTest extends ServerTest {

    /**
     * Sets the text of an edit field found by id on the given screen.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_forget_password);
        ForgetPasswordActivity forget = started(login, ForgetPasswordActivity.class);
        // Ten digits fail the phone check, so a toast appears and the flow stays on this screen;
        // the eleven-digit number then passes.
        type(forget, R.id.forget_phone, "1380000002");
        click(forget, R.id.forget_next);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.forget_phone, "13800000002");
        click(forget, R.id.forget_next);

        ResetPasswordActivity reset = started(forget, ResetPasswordActivity.class);
        type(reset, R.id.et_verification_code, SPUtils.getString(reset, "verification_code"));
        // Asking for the SMS code makes the server record one for this number; the test waits for
        // it and types it back.
        click(reset, R.id.message_verification_code);
        waitFor(() -> server.verificationCode("13800000002") != null);
        type(reset, R.id.et_message_verification_code, server.verificationCode("13800000002"));
        type(reset, R.id.new_password, "clerk456");
        click(reset, R.id.enter);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(Screens.texts(done).contains("密码重置成功，请使用新密码登录"));
        done.findViewById(R.id.btn_comfirm).performClick();
        // Confirming the success dialog closes the reset screen.
        assertTrue(reset.isFinishing());
        logIn("13800000002", "clerk456");
    }

    @Test
    public void anExpiredPasswordIsChangedFromTheMainScreen() throws Exception {
        MainTabActivity main = logIn("13800000003", "old123");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The button that opens the change screen is the dialog's btn_cancel, labelled with the
        // change-password text.
        Button change = (Button) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_cancel);
        assertEquals("修改密码", change.getText().toString());
        change.performClick();
        MdyPwdActivity pwd = started(main, MdyPwdActivity.class);
        type(pwd, R.id.old_pwd, "old123");
        type(pwd, R.id.new_pwd, "new456");
        // The confirmation differs from the new password by two swapped digits, which the screen
        // rejects with a toast.
        type(pwd, R.id.qr_pwd, "new465");
        click(pwd, R.id.save);
        assertEquals("新密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.qr_pwd, "new456");
        click(pwd, R.id.save);
        waitFor(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));

        // Logging in with the new password and reaching a desk whose goods grid gets an adapter
        // shows that the change took effect.
        MainMenuDeskActivity desk = (MainMenuDeskActivity) Screens.tab(logIn("13800000003", "new456"));
        waitFor(() -> ((GridView) desk.findViewById(R.id.gv_jxc)).getAdapter() != null);
    }
}
