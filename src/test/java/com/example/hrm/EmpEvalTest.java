/*
 * Tests the employee side of evaluations: approving or rejecting a grade in EtmadStart, viewing a
 * past year's result in EmpLastEval, filing a grievance, and the detail screen EvalMainEMP. Dialog
 * text is entered by searching the latest dialog's view tree for its input field. Each test checks
 * both the screen and the rows written.
 */
package com.example.hrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class EmpEvalTest extends HrmTestBase {
    /**
     * Opens EmpLastEval directly for e1, named Ali with number 1001, without going through a menu.
     */
    private static Activity lastEval() {
        Intent in = new Intent().putExtra("course", "e1").putExtra("course7", "Ali").putExtra("course8", "1001");
        return Robolectric.buildActivity(EmpLastEval.class, in).setup().visible().get();
    }

    /**
     * Searches depth-first for the first EditText under a view. It returns null when there is
     * none, which would make okWith throw.
     */
    private static EditText edit(View v) {
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = edit(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    /**
     * Types into the open dialog's input, presses OK, and idles the main looper so the save and
     * any navigation have run before checks.
     */
    private static void okWith(String typed) {
        edit(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText(typed);
        ok();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void approvalShowsGradeAndWritesYes() throws Exception {
        Activity e = start(EtmadStart.class, "e1");
        // EtmadStart shows the employee's grade 85 together with its grade name.
        assertEquals("85|جيد جدا", text(e, R.id.txt_grade) + "|" + text(e, R.id.txt_grade_name));
        click(e, R.id.btn_approve);
        assertEquals("جيد جدا", value("select deg_name from top_taqeem_approval_tbl2 where EMP_SYS_ID='e1' and YEAR=? "
                + "and approval_status='YES' and deg='85'", LAST_YEAR));
    }

    @Test
    public void rejectionWritesNoAndStoresTypedNotes() throws Exception {
        // Rejecting opens a dialog for notes, and the typed text is saved on a NO row alongside
        // the grade.
        click(start(EtmadStart.class, "e1"), R.id.btn_reject);
        okWith("redo");
        assertEquals("85/جيد جدا/redo", value("select concat(deg,'/',deg_name,'/',notes1) from top_taqeem_approval_tbl2 "
                + "where EMP_SYS_ID='e1' and YEAR=? and approval_status='NO'", LAST_YEAR));
    }

    @Test
    public void viewingRecordsSeenShowsExcellentOpensCertificateAndScreenshotStored() throws Exception {
        Activity a = lastEval();
        assertEquals("Ali|1001", text(a, R.id.txt_u_name) + "|" + text(a, R.id.txt_user_t));
        type(a, R.id.editTextTextPersonName2, LAST_YEAR);
        click(a, R.id.btn_show_taq);
        // Showing a year marks that year's receive row as seen, even when the grade then leads
        // straight to the certificate.
        assertEquals("seen", value("select res_status from emp_receive_taqeem_tbl where emp_sys_id='e1' and eval_year=?", LAST_YEAR));
        assertEquals("ممتاز", text(a, R.id.txt_deg_taq));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ExclCert.class.getName(), next.getComponent().getClassName());
        assertEquals("Ali|1001", next.getStringExtra("course7") + "|" + next.getStringExtra("course8"));
        // The file is deleted first, so a non-zero length afterwards proves the screenshot click
        // wrote it again.
        File shot = new File(Environment.getExternalStorageDirectory(), "Screenshots/e1.png");
        shot.delete();
        click(a, R.id.btn_screen_shot);
        assertTrue(shot.length() > 0);
    }

    @Test
    public void otherGradeOffersGrievanceSavedThenOkOpensSignIn() throws Exception {
        // The year before the last has a non-excellent grade, so the grievance button appears and
        // no certificate screen opens.
        String year = String.valueOf(Integer.parseInt(LAST_YEAR) - 1);
        Activity a = lastEval();
        type(a, R.id.editTextTextPersonName2, year);
        click(a, R.id.btn_show_taq);
        assertEquals("seen", value("select res_status from emp_receive_taqeem_tbl where emp_sys_id='e1' and eval_year=?", year));
        assertEquals("جيد", text(a, R.id.txt_deg_taq));
        assertEquals(View.VISIBLE, a.findViewById(R.id.button3).getVisibility());
        assertNull(shadowOf(a).getNextStartedActivity());
        type(a, R.id.editTextTextMultiLine2, "unfair");
        click(a, R.id.button3);
        // The grievance is stored with the Arabic status literal written as an N'' Unicode string,
        // matching the saved value.
        assertEquals("unfair", value("select tazalom_note from emp_receive_taqeem_tbl where emp_sys_id='e1' and eval_year=? "
                + "and tazalom_status=N'تظلم'", year));
        ok();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SignIn.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void yearWithoutGradeShowsNoGradeAndNoGrievance() {
        Activity a = lastEval();
        type(a, R.id.editTextTextPersonName2, LAST_YEAR);
        click(a, R.id.btn_show_taq);
        // getNextStartedActivity removes the certificate start, so the later assertNull concerns
        // only the second click for YEAR.
        assertEquals(ExclCert.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        type(a, R.id.editTextTextPersonName2, YEAR);
        click(a, R.id.btn_show_taq);
        // A year with no grade leaves the label empty and the grievance button hidden.
        assertEquals("", text(a, R.id.txt_deg_taq));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.button3).getVisibility());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void withNoServerRejectionAndGrievancesSaveNothingAndShowNoSuccess() throws Exception {
        String year = String.valueOf(Integer.parseInt(LAST_YEAR) - 1);
        Activity e = start(EtmadStart.class, "e1");
        Activity detail = start(EvalMainEMP.class, "e1");
        click(detail, R.id.btn_send_vac);
        Activity last = lastEval();
        type(last, R.id.editTextTextPersonName2, year);
        click(last, R.id.btn_show_taq);
        type(last, R.id.editTextTextMultiLine2, "unfair");
        // okWith sends the detail-screen grievance offline and reports the exception text as a
        // toast. The grievance button then opens no showing dialog, and the rejection saves
        // nothing.
        offline(() -> {
            okWith("unfair");
            assertEquals("java.sql.SQLException: Check your Internet Access!!", ShadowToast.getTextOfLatestToast());
            click(last, R.id.button3);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            click(e, R.id.btn_reject);
        });
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The receive table keeps the one row written by the earlier show click, and no NO
        // approval row exists.
        assertEquals("1", value("select count(*) from emp_receive_taqeem_tbl"));
        assertEquals("0", value("select count(*) from top_taqeem_approval_tbl2 where approval_status='NO'"));
    }

    @Test
    public void detailShowsDirectHigherAndHrAndSavesGrievance() throws Exception {
        // Setting val1 to 19 and TOTAL to 86 in Higher_eval_tbl makes the higher-level values
        // differ from the direct ones (18 and 85), proving each label reads its own table.
        sql("update Higher_eval_tbl set val1 = 19, TOTAL = 86");
        Activity a = start(EvalMainEMP.class, "e1");
        assertEquals("18|5|85|19|86|5", text(a, R.id.txt_dir_v_1) + "|" + text(a, R.id.txt_dir_v_11) + "|"
                + text(a, R.id.txt_dir_TOTAL) + "|" + text(a, R.id.txt_HI_v_1) + "|" + text(a, R.id.txt_HI_TOTAL)
                + "|" + text(a, R.id.txt_user_t));
        click(a, R.id.btn_send_vac);
        okWith("unfair");
        assertEquals("unfair", value("select tazalom_note from emp_receive_taqeem_tbl where emp_sys_id='e1' and eval_year=?", LAST_YEAR));
    }
}
