/*
 * Tests the higher-level evaluation screen and its notes screen. The screen starts from the direct
 * manager's marks, allows editing, saves to Higher_eval_tbl, hides sending without a direct
 * evaluation or an open period, and saves notes before OK returns to the staff list. Fixture rows
 * are deleted first where a test needs e1 not yet evaluated at this level.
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

public class HigherEvalTest extends HrmTestBase {
    /**
     * Takes alternating key and value pairs for the intent. An odd number of strings throws at
     * kv[i + 1].
     */
    private static Activity open(Class<? extends Activity> c, String... kv) {
        Intent in = new Intent();
        for (int i = 0; i < kv.length; i += 2) in.putExtra(kv[i], kv[i + 1]);
        return Robolectric.buildActivity(c, in).setup().visible().get();
    }

    /**
     * Opens HigherEval as manager type ut_6 in scope m1/g1/s1 for the given employee number and
     * system ID.
     */
    private static Activity higher(String no, String sys) {
        return open(HigherEval.class, "course", no, "course2", "ut_6", "course4", "m1", "course5", "g1",
                "course6", "s1", "course7", "j" + sys, "course8", sys);
    }

    /**
     * Presses OK on the latest dialog and idles the main looper so the posted navigation happens
     * before assertions.
     */
    private static void okIdle() {
        ok();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void directMarksShownThenEditedTotalSavedAndNotesOpened() throws Exception {
        // Removing the existing higher evaluations lets e1 be evaluated again, so the send path is
        // available.
        sql("delete from Higher_eval_tbl");
        Activity h = higher("1001", "e1");
        assertEquals("18|85|5", text(h, R.id.txt_dir_v_1) + "|" + text(h, R.id.textView36) + "|" + text(h, R.id.txt_user_t));
        Spinner s1 = h.findViewById(R.id.spinner_supject);
        // Before editing, the spinner holds only the direct mark 18, so the higher manager starts
        // from the direct result, 85 in total.
        assertEquals(1, s1.getCount());
        assertEquals("18", s1.getSelectedItem());
        click(h, R.id.btn_send_vac);
        assertEquals("85", text(h, R.id.txt_total));
        click(h, R.id.btn_edit_grades);
        // Edit mode widens the first spinner to the full 0 to 20 range.
        assertEquals(21, s1.getCount());
        s1.setSelection(20);
        ((Spinner) h.findViewById(R.id.spinner_supject11)).setSelection(4);
        click(h, R.id.btn_send_vac);
        // After the edits the recomputed total is 42, and that is the value stored as TOTAL.
        assertEquals("42", text(h, R.id.txt_total));
        click(h, R.id.btn_send);
        assertEquals("20/0/5/m1/42", value("select concat(val1,'/',val2,'/',val11,'/',manag_id,'/',TOTAL) from Higher_eval_tbl "
                + "where emp_sys_id='e1' and year=?", LAST_YEAR));
        assertEquals(today(), value("select concat(e_day,'/',e_month,'/',e_year) from Higher_eval_tbl where emp_sys_id='e1'"));
        okIdle();
        Intent next = shadowOf(h).getNextStartedActivity();
        assertEquals(HigherEval2.class.getName(), next.getComponent().getClassName());
        assertEquals("e1|" + LAST_YEAR, next.getStringExtra("course1") + "|" + next.getStringExtra("course2"));
    }

    @Test
    public void withoutDirectEvaluationSendingIsHidden() {
        // e4 has no direct evaluation, so imageView9 shows and sending is hidden.
        Activity h = higher("1004", "e4");
        assertEquals(View.VISIBLE, h.findViewById(R.id.imageView9).getVisibility());
        assertEquals(View.INVISIBLE, h.findViewById(R.id.btn_send_vac).getVisibility());
    }

    @Test
    public void withNoServerNothingIsSavedAndWithNoPeriodSendingIsHidden() throws Exception {
        offline(() -> higher("1001", "e1"));
        // Opening offline raises two toasts, and the connection message is the last one.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Check your Internet Access!!", ShadowToast.getTextOfLatestToast());
        Activity n = open(HigherEval2.class, "course1", "e1", "course2", LAST_YEAR);
        click(n, R.id.checkBox_sth1);
        offline(() -> click(n, R.id.button_SEND2));
        // Deleting here leaves the later count of zero depending only on the offline send.
        sql("delete from Higher_eval_tbl");
        Activity h = higher("1001", "e1");
        click(h, R.id.btn_send_vac);
        offline(() -> click(h, R.id.btn_send));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("0", value("select count(*) from Higher_eval_tbl"));
        // Without any evaluation period the closed-period image appears and the send button stays
        // hidden.
        sql("delete from eval_periods_tbl");
        Activity none = higher("1001", "e1");
        assertEquals(View.VISIBLE, none.findViewById(R.id.imageView10).getVisibility());
        assertEquals(View.INVISIBLE, none.findViewById(R.id.btn_send_vac).getVisibility());
    }

    @Test
    public void higherNotesAreSavedAndOkOpensStaffList() throws Exception {
        Activity menu = start(EvalMainManag.class, "e5", "ut_6", "desc", "m1", "g1", "s1", "Hany", "1005");
        click(menu, R.id.btn_emp_eval);
        follow(menu);
        Activity n = open(HigherEval2.class, "course1", "e1", "course2", LAST_YEAR);
        assertEquals("e1", text(n, R.id.txt_emp_sys_code));
        click(n, R.id.checkBox_sth2);
        click(n, R.id.checkBox_week1);
        type(n, R.id.editTextTextPersonName, "lead");
        click(n, R.id.button_SEND2);
        // Checking sth2 and week1 stores yes in st_v_2 and w_v_1, along with the note and rel_val1
        // = 1.
        assertEquals("no/yes/yes/no/lead/1", value("select concat(st_v_1,'/',st_v_2,'/',w_v_1,'/',w_v_2,'/',notes1,'/',rel_val1) "
                + "from Higher_eval_tbl where emp_sys_id='e1' and year=?", LAST_YEAR));
        okIdle();
        ListView staff = follow(n).findViewById(R.id.lv_searched_books);
        // OK after saving leads back to the staff list opened from the menu, which holds 5
        // employees.
        assertEquals(5, staff.getAdapter().getCount());
    }
}
