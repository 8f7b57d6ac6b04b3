/*
 * Checks the employee main menu. It covers the details the menu loads for a user and the extras
 * each button sends. It also checks that a newer version on the server hides the buttons and shows
 * a download link instead.
 */
package com.example.hrm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.junit.Test;

public class MainMenueTest extends HrmTestBase {
    /**
     * Clicks a button, takes the intent it started, and checks the class and each pair given as
     * alternating key and value arguments, e.g. course, e1.
     */
    private static Intent open(Activity m, int button, Class<?> screen, String... extras) {
        click(m, button);
        Intent i = shadowOf(m).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        for (int k = 0; k < extras.length; k += 2) assertEquals(extras[k + 1], i.getStringExtra(extras[k]));
        return i;
    }

    @Test
    public void showsUserAndOpensEachScreen() {
        MainMenue1 m = start(MainMenue1.class, "e1", "ut_normal");
        assertEquals("Ali", text(m, R.id.txt_u_name));
        assertEquals("موظف", text(m, R.id.txt_user_t));
        assertEquals("Dep", text(m, R.id.txt_dep_code));
        assertEquals("Mang", text(m, R.id.txt_mang_code));
        assertEquals("GMang", text(m, R.id.txt_g_mang_code));
        assertEquals("Sector", text(m, R.id.txt_sector_code));
        // The message button shows the unseen count, 1 from the seeded rows.
        assertEquals("1", text(m, R.id.btn_count_mss));
        // The update link stays hidden while the server version is the seeded 1.0.
        assertEquals(View.INVISIBLE, m.findViewById(R.id.textView45).getVisibility());
        open(m, R.id.btn_vac_mang, VacMainEmp.class, "course", "e1", "course2", "ut_normal", "course3", "Dep",
                "course4", "Mang", "course5", "GMang", "course6", "Sector", "course7", "Ali");
        open(m, R.id.btn_user_change, CHange_user.class, "course", "e1");
        open(m, R.id.btn_qr_s, QR_Reader.class, "course", "e1", "course2", "l41");
        // Clicked again because open already took the first started intent off the queue, and
        // follow needs one of its own.
        click(m, R.id.btn_qr_s);
        assertEquals(QR_Reader.class, follow(m).getClass());
        // The evaluation screen gets the name and number as course7 and course8, with course2 to
        // course6 not sent.
        open(m, R.id.btn_eval_main, EmpLastEval.class, "course", "e1", "course7", "Ali", "course8", "1001");
        open(m, R.id.btn_inf, MssInfMain.class, "course", "e1", "course2", "1001", "course3", "Ali");
        open(m, R.id.button7, AmnMain.class, "course", "e1", "course2", "1001", "course3", "Ali");
        open(m, R.id.btn_count_mss, MssShow.class, "course", "e1", "course2", "ut_normal");
    }

    @Test
    public void unknownUserOpensMenuWithoutDetails() {
        // e9 has no employee row, so the name stays empty but the buttons still show.
        MainMenue1 m = start(MainMenue1.class, "e9", "ut_normal");
        assertEquals("", text(m, R.id.txt_u_name));
        assertEquals(View.VISIBLE, m.findViewById(R.id.btn_vac_mang).getVisibility());
    }

    @Test
    public void newerServerVersionShowsLinkAndHidesButtons() throws Exception {
        // Raising the server version above the seeded 1.0 makes the menu show the update link.
        sql("update app_version_tbl set version_no = '2.0'");
        MainMenue1 m = start(MainMenue1.class, "e1", "ut_normal");
        assertEquals(View.VISIBLE, m.findViewById(R.id.textView44).getVisibility());
        assertEquals(View.VISIBLE, m.findViewById(R.id.textView45).getVisibility());
        for (int b : new int[]{R.id.btn_vac_mang, R.id.btn_user_change, R.id.btn_qr_s, R.id.btn_eval_main, R.id.btn_maa_manag, R.id.btn_inf})
            assertEquals(View.INVISIBLE, m.findViewById(b).getVisibility());
        // The link opens a view intent for the address stored in app_version_tbl.
        click(m, R.id.textView45);
        Intent i = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(Uri.parse("http://localhost/hrm.apk"), i.getData());
    }
}
