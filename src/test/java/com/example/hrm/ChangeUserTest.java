/*
 * Tests the username and password change screen for employee e1 through the shared HrmTestBase
 * helpers. Each case fills the three fields, clicks change, and then checks the validation text,
 * the stored Users_tbl row, and any dialog that was shown.
 */
package com.example.hrm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ChangeUserTest extends HrmTestBase {
    /**
     * Starts CHange_user for e1, types the name and both passwords, presses change, and returns
     * the activity so callers can read its validation label.
     */
    private static CHange_user change(String name, String pass, String pass2) {
        CHange_user c = start(CHange_user.class, "e1");
        type(c, R.id.txt_username, name);
        type(c, R.id.txt_password, pass);
        type(c, R.id.txt_password2, pass2);
        click(c, R.id.btn_change_user);
        return c;
    }

    /**
     * Confirms that e1 still has its original credentials, ue1/pe1, and that no success dialog
     * appeared.
     */
    private static void unchanged() throws Exception {
        assertEquals("ue1/pe1", value("select user_name + '/' + user_pass from Users_tbl where emp_id = 'e1'"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void incompleteEntriesShowTheirMessage() throws Exception {
        // A username of one space counts as empty. The checks run in this order: username,
        // password, confirmation match, and only then the connection.
        assertEquals("من فضلك قم بإدخال اسم مستخدم", text(change(" ", "x", "x"), R.id.txt_validation_u));
        assertEquals("من فضلك قم بإدخال كلمة مرور", text(change("nu", "", ""), R.id.txt_validation_u));
        assertEquals("من فضلك اعد تأكيد كلمة المرور", text(change("nu", "a", "b"), R.id.txt_validation_u));
        offline(() -> assertEquals("Check your Internet Access!!", text(change("nu", "np", "np"), R.id.txt_validation_u)));
        unchanged();
    }

    @Test
    public void credentialsHeldByAnotherUserAreRefused() throws Exception {
        // The second call uses ue5 with a different password and is still refused, so a username
        // held by another employee blocks the change whatever the password.
        assertEquals("يوجد مستخدم اخر بهذه البيانات", text(change("ue5", "pe5", "pe5"), R.id.txt_validation_u));
        assertEquals("يوجد مستخدم اخر بهذه البيانات", text(change("ue5", "other", "other"), R.id.txt_validation_u));
        unchanged();
    }

    @Test
    public void freeCredentialsAreSavedAndOkOpensSignIn() throws Exception {
        // Keeping its own username ue1 is allowed, so only other users' names count as taken. The
        // check on e5 shows the update touched only e1.
        CHange_user c = change("ue1", "np", "np");
        assertEquals("ue1/np", value("select user_name + '/' + user_pass from Users_tbl where emp_id = 'e1'"));
        assertEquals("ue5", value("select user_name from Users_tbl where emp_id = 'e5'"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ok();
        // Idling the main looper runs the work posted by the dialog's OK button, so the SignIn
        // start is recorded before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SignIn.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
    }
}
