/*
 * Tests the manager menu EvalMainManag and the staff list it opens. It checks which extras each
 * target screen receives, and that each manager type lists its own scope. Intents are compared as
 * a short class name followed by the chosen extras, so one string equality checks the target and
 * its arguments.
 */
package com.example.hrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;

public class EvalManagerTest extends HrmTestBase {
    /**
     * Starts the menu for manager e5, named Hany with number 1005, in scope m1/g1/s1, using the
     * given manager type.
     */
    private static EvalMainManag menu(String type) {
        return start(EvalMainManag.class, "e5", type, "desc", "m1", "g1", "s1", "Hany", "1005");
    }

    /**
     * Builds "shortname|v1|v2…". The short class name starts with a dot for classes in the app
     * package, and a missing extra appears as "null".
     */
    private static String extras(Intent i, String... keys) {
        StringBuilder b = new StringBuilder(i.getComponent().getShortClassName());
        for (String k : keys) b.append('|').append(i.getStringExtra(k));
        return b.toString();
    }

    @Test
    public void menuShowsManagerAndOpensStaffListAndOwnGrade() {
        EvalMainManag m = menu("ut_5");
        // The menu shows the evaluation year, which is LAST_YEAR.
        assertEquals(LAST_YEAR, text(m, R.id.txt_vac_emp_name));
        assertEquals("Hany|1005|desc|je5", text(m, R.id.txt_emp_name) + "|" + text(m, R.id.txt_emp_no) + "|"
                + text(m, R.id.txt_emp_type) + "|" + text(m, R.id.txt_emp_jop_id));
        assertFalse(text(m, R.id.txt_now_date).isEmpty());
        click(m, R.id.btn_emp_eval);
        assertEquals(".EvalToEmp|e5|ut_5|m1|g1|s1",
                extras(shadowOf(m).getNextStartedActivity(), "course", "course2", "course4", "course5", "course6"));
        click(m, R.id.btn_your_eval);
        assertEquals(".EmpLastEval|e5|Hany|1005",
                extras(shadowOf(m).getNextStartedActivity(), "course", "course7", "course8"));
    }

    @Test
    public void eachManagerTypeListsItsScopeAndPickOpensItsScreen() throws Exception {
        // The added departments and employees sit at different levels of the g and s scopes, so
        // the three manager types produce different list sizes: 5, 6 and 7.
        sql("insert into departments_tbl values ('d2','D2','m2','M2','g1','G','s1','S'),('d3','D3','m3','M3','g3','G3','s1','S')");
        sql("insert into employees_tbl values ('e8','1008','Omar','d2',0,0,0),('e9','1009','Nour','d3',0,0,0)");
        String[][] cases = {{"ut_5", "5", ".DirectEval|1004|ut_5|m1|g1|s1|je4|e4"},
                {"ut_6", "6", ".HigherEval|1004|ut_6|m1|g1|s1|je4|e4"}, {"ut_7", "7", ".EtmadStart|e4"}};
        for (String[] c : cases) {
            EvalMainManag m = menu(c[0]);
            click(m, R.id.btn_emp_eval);
            Activity staff = follow(m);
            ListView lv = staff.findViewById(R.id.lv_searched_books);
            ListAdapter ad = lv.getAdapter();
            // The case name is the assertion message, so a failure shows which manager type
            // miscounted.
            assertEquals(c[0], Integer.parseInt(c[1]), ad.getCount());
            for (int i = 0; i < ad.getCount(); i++)
                if (ad.getItem(i).toString().contains("Dina")) lv.performItemClick(ad.getView(i, null, lv), i, i);
            Intent next = shadowOf(staff).getNextStartedActivity();
            // EtmadStart receives only the employee ID, so for ut_7 only course is compared.
            assertEquals(c[2], c[0].equals("ut_7") ? extras(next, "course")
                    : extras(next, "course", "course2", "course4", "course5", "course6", "course7", "course8"));
        }
    }
}
