/*
 * Tests the direct-manager evaluation screen and its follow-up notes screen. The tests cover mark
 * ranges, the computed total, saving to Direct_eval_tbl, when sending is hidden, offline
 * behaviour, and navigation after OK. Activities are built from explicit extras so that each test
 * can choose the employee, and fixture rows are changed with sql before a screen opens.
 */
package com.example.hrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DirectEvalTest extends HrmTestBase {
    /**
     * Takes alternating key and value strings. For example ("course","1004","course2","ut_5") sets
     * two extras. An odd count throws when kv[i + 1] is read.
     */
    private static Activity open(Class<? extends Activity> c, String... kv) {
        Intent in = new Intent();
        for (int i = 0; i < kv.length; i += 2) in.putExtra(kv[i], kv[i + 1]);
        return Robolectric.buildActivity(c, in).setup().visible().get();
    }

    /**
     * Opens DirectEval for one employee as a manager of type ut_5 in scope m1/g1/s1. The job extra
     * is "j" plus the system ID, and course8 carries the system ID.
     */
    private static Activity direct(String no, String sys) {
        return open(DirectEval.class, "course", no, "course2", "ut_5", "course4", "m1", "course5", "g1",
                "course6", "s1", "course7", "j" + sys, "course8", sys);
    }

    private static int vis(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void marksUpToTopAreTotalledSavedAndNotesOpenForThatEmployee() throws Exception {
        // With this emp_hr_eval_tbl row for e4 in the last year, the screen is expected to show
        // two subject labels and hide the fifth label and spinner.
        sql("insert into emp_hr_eval_tbl values ('e4',?,'YES','NO','NO')", LAST_YEAR);
        Activity d = direct("1004", "e4");
        assertEquals("Quality|Order", text(d, R.id.txt_dd_from) + "|" + text(d, R.id.txt_dd_from4));
        assertEquals(View.INVISIBLE, vis(d, R.id.txt_dd_from5));
        assertEquals(View.INVISIBLE, vis(d, R.id.spinner_supject5));
        Spinner s1 = d.findViewById(R.id.spinner_supject);
        // The first spinner offers 21 entries, 0 to 20, and the entry at position 20 is "20". The
        // fourth spinner has 11 entries.
        assertEquals(21, s1.getCount());
        assertEquals("20", s1.getItemAtPosition(20));
        assertEquals(11, ((Spinner) d.findViewById(R.id.spinner_supject4)).getCount());
        assertEquals("5", text(d, R.id.txt_user_t));
        int[][] marks = {{R.id.spinner_supject, 18}, {R.id.spinner_supject2, 17}, {R.id.spinner_supject3, 12},
                {R.id.spinner_supject4, 9}, {R.id.spinner_supject11, 4}, {R.id.spinner_supject12, 4}, {R.id.spinner_supject13, 4}};
        // The values are selection positions. For the first spinner the position equals the mark,
        // as val1 = 18 below confirms.
        for (int[] m : marks) ((Spinner) d.findViewById(m[0])).setSelection(m[1]);
        click(d, R.id.btn_send_vac);
        // The total appears only after btn_send_vac, and that same click makes btn_send visible.
        assertEquals("86", text(d, R.id.txt_total));
        assertEquals(View.VISIBLE, vis(d, R.id.btn_send));
        click(d, R.id.btn_send);
        // One concat query checks several stored marks, the manager ID m1 and the total in a
        // single comparison.
        assertEquals("18/9/5/m1/86", value("select concat(val1,'/',val4,'/',val11,'/',manag_id,'/',TOTAL) from Direct_eval_tbl "
                + "where emp_sys_id='e4' and year=?", LAST_YEAR));
        assertEquals(today(), value("select concat(e_day,'/',e_month,'/',e_year) from Direct_eval_tbl where emp_sys_id='e4'"));
        ok();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(d).getNextStartedActivity();
        assertEquals(DirectEval2.class.getName(), next.getComponent().getClassName());
        // The notes screen receives the employee's system ID as course1 and the evaluated year as
        // course2.
        assertEquals("e4|" + LAST_YEAR, next.getStringExtra("course1") + "|" + next.getStringExtra("course2"));
    }

    @Test
    public void evaluatedEmployeeOrClosedPeriodHidesSending() throws Exception {
        // e1 already has an evaluation, so imageView9 shows. A period that closed in January of
        // the last year shows imageView10 instead, and so does having no period at all. In every
        // case the send button is hidden.
        Activity done = direct("1001", "e1");
        assertEquals(View.VISIBLE, vis(done, R.id.imageView9));
        assertEquals(View.INVISIBLE, vis(done, R.id.imageView10));
        assertEquals(View.INVISIBLE, vis(done, R.id.btn_send_vac));
        sql("update eval_periods_tbl set time_out = ?", LAST_YEAR + "-01-31");
        Activity closed = direct("1004", "e4");
        assertEquals(View.VISIBLE, vis(closed, R.id.imageView10));
        assertEquals(View.INVISIBLE, vis(closed, R.id.imageView9));
        assertEquals(View.INVISIBLE, vis(closed, R.id.btn_send_vac));
        sql("delete from eval_periods_tbl");
        Activity none = direct("1004", "e4");
        assertEquals(View.VISIBLE, vis(none, R.id.imageView10));
        assertEquals(View.INVISIBLE, vis(none, R.id.btn_send_vac));
    }

    @Test
    public void withNoServerSendingSavesNothingAndShowsNoSuccess() throws Exception {
        sql("insert into emp_hr_eval_tbl values ('e4',?,'YES','NO','NO')", LAST_YEAR);
        // Opening the screen offline reports the connection problem as a toast.
        offline(() -> direct("1004", "e4"));
        assertEquals("Check your Internet Access!!", ShadowToast.getTextOfLatestToast());
        Activity d = direct("1004", "e4");
        click(d, R.id.btn_send_vac);
        // The notes screen is opened for e1 while d is for e4. Both sends run offline, so neither
        // dialog nor row may appear.
        Activity n = open(DirectEval2.class, "course1", "e1", "course2", LAST_YEAR);
        offline(() -> {
            click(d, R.id.btn_send);
            click(n, R.id.button_SEND2);
        });
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("0", value("select count(*) from Direct_eval_tbl where emp_sys_id='e4'"));
    }

    @Test
    public void notesAreSavedOnThatEvaluationAndOkOpensStaffList() throws Exception {
        // Going through the manager menu first puts the staff list on the back path, so OK on the
        // notes screen can lead to it.
        Activity menu = start(EvalMainManag.class, "e5", "ut_5", "desc", "m1", "g1", "s1", "Hany", "1005");
        click(menu, R.id.btn_emp_eval);
        follow(menu);
        Activity n = open(DirectEval2.class, "course1", "e1", "course2", LAST_YEAR);
        assertEquals("e1", text(n, R.id.txt_emp_sys_code));
        click(n, R.id.checkBox_sth1);
        click(n, R.id.checkBox_week2);
        type(n, R.id.editTextTextPersonName, "good");
        click(n, R.id.button_SEND2);
        // Checking sth1 and week2 stores yes in st_v_1 and w_v_2 and no in the other two; the
        // typed note and rel_val1 = 1 are stored too.
        assertEquals("yes/no/no/yes/good/1", value("select concat(st_v_1,'/',st_v_2,'/',w_v_1,'/',w_v_2,'/',notes1,'/',rel_val1) "
                + "from Direct_eval_tbl where emp_sys_id='e1' and year=?", LAST_YEAR));
        ok();
        shadowOf(Looper.getMainLooper()).idle();
        ListView staff = follow(n).findViewById(R.id.lv_searched_books);
        assertEquals(5, staff.getAdapter().getCount());
    }
}
