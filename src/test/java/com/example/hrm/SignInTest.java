/*
 * Checks sign-in. Each seeded user reaches the menu for their type, with their id and type as
 * extras. A wrong name, a wrong password or no database keeps the user on the screen with an error
 * text.
 */
package com.example.hrm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;

public class SignInTest extends HrmTestBase {
    /**
     * Returns the next started intent, or null when sign-in started nothing.
     */
    private static Intent login(SignIn s, String user, String pass) {
        type(s, R.id.txt_username, user);
        type(s, R.id.txt_password, pass);
        click(s, R.id.btn_login);
        return shadowOf(s).getNextStartedActivity();
    }

    @Test
    public void eachUserTypeReachesItsMenu() {
        Intent i = login(start(SignIn.class), "ue1", "pe1");
        assertEquals(MainMenue1.class.getName(), i.getComponent().getClassName());
        assertEquals("e1", i.getStringExtra("course"));
        assertEquals("ut_normal", i.getStringExtra("course2"));
        i = login(start(SignIn.class), "ue5", "pe5");
        assertEquals(MainMenueMang.class.getName(), i.getComponent().getClassName());
        assertEquals("e5", i.getStringExtra("course"));
        assertEquals("ut_5", i.getStringExtra("course2"));
        // This pair reaches TechMenue though no Users_tbl row holds it.
        i = login(start(SignIn.class), "tech_user", "YOUR_PASSWORD");
        assertEquals(TechMenue.class.getName(), i.getComponent().getClassName());
    }

    @Test
    public void wrongNameOrPasswordShowsErrorAndOpensNothing() {
        // One unknown name and one known name with a wrong password; both give the same message.
        for (String[] c : new String[][]{{"nobody", "pe1"}, {"ue1", "bad"}}) {
            SignIn s = start(SignIn.class);
            assertNull(login(s, c[0], c[1]));
            assertEquals(View.VISIBLE, s.findViewById(R.id.txt_wrong).getVisibility());
            assertEquals("خطأ فى إسم المستخدم او كلمة المرور", text(s, R.id.txt_wrong));
        }
        SignIn s = start(SignIn.class);
        // With no database the error field shows the connection message and nothing is started.
        offline(() -> assertNull(login(s, "ue1", "pe1")));
        assertEquals("Check your Internet Access!!", text(s, R.id.txt_wrong));
    }
}
