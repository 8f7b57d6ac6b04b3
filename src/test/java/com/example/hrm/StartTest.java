/*
 * Checks that pressing the start button on the main screen opens the sign-in screen.
 */
package com.example.hrm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest extends HrmTestBase {
    @Test
    public void mainActivityOpensSignIn() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.btn_in);
        assertEquals(SignIn.class, follow(main).getClass());
    }
}
