/*
 * Checks the employee leave screens against the rows that seed writes for e1: the leave menu, the
 * balances screen, the yearly list and the refused-requests list. Each test starts a screen with
 * its extras in order, then reads its views or list rows. It also checks which screen a button
 * opens and which extras it sends.
 */
package com.example.hrm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LeaveTest extends HrmTestBase {
    /**
     * Extras in the order VacInf passes them to VacTotalYear: sys id, name, number, then the user
     * id and two user types.
     */
    static final String[] FROM_VAC_INF = {"e1", "Ali", "1001", "e1", "ut_normal", "ut_normal"};

    /**
     * List rows are maps, and the key picks the column; below, ! holds the start date and * the
     * creation text.
     */
    static String row(ListView lv, int i, String key) {
        return ((Map<?, ?>) lv.getAdapter().getItem(i)).get(key).toString();
    }

    /**
     * Joins the short class name and the first six extras into one string, so an extra that was
     * not sent shows as null, e.g. .VacInf,e1,1001,Ali,e1,ut_normal,ut_normal.
     */
    static String extras(Intent i) {
        StringBuilder s = new StringBuilder(i.getComponent().getShortClassName());
        for (int n = 1; n <= 6; n++) s.append(',').append(i.getStringExtra(n == 1 ? "course" : "course" + n));
        return s.toString();
    }

    @Test
    public void vacMainEmpShowsCodesAndOpensLeaveScreens() {
        VacMainEmp menu = start(VacMainEmp.class, "e1", "ut_normal", "Dep", "Mang", "GMang", "Sector", "Ali");
        assertEquals("e1", text(menu, R.id.txt_sys_code));
        assertEquals("1001", text(menu, R.id.txt_emp_code));
        // The menu sends sys id, number and name in a different order from the one it received,
        // then the user id and the user type twice.
        String sent = ",e1,1001,Ali,e1,ut_normal,ut_normal";
        int[] buttons = {R.id.btn_vac_inf, R.id.btn_vac_creation, R.id.btn_vac_etmad};
        String[] screens = {".VacInf", ".VacCreation", ".ReffVav"};
        for (int i = 0; i < 3; i++) {
            click(menu, buttons[i]);
            assertEquals(screens[i] + sent, extras(shadowOf(menu).getNextStartedActivity()));
        }
    }

    @Test
    public void vacInfShowsLatestRequestAndBalancesAndOpensNextScreens() {
        // With no database the screen shows the connection toast instead of data.
        offline(() -> start(VacInf.class, "e1", "1001", "Ali", "e1", "ut_normal", "ut_normal"));
        assertEquals("Check your Internet Access!!", ShadowToast.getTextOfLatestToast());
        VacInf inf = start(VacInf.class, "e1", "1001", "Ali", "e1", "ut_normal", "ut_normal");
        // The latest request by start date is the February one, so its start date and type are
        // shown.
        assertEquals(YEAR + "-02-03", text(inf, R.id.txt_date_from));
        assertEquals("عارضة", text(inf, R.id.txt_vac_type));
        // 21, 10 and 7 are e1's seeded balances. 18 is 21 less the 3 days of the waiting January
        // request; the refused February day is not subtracted.
        assertEquals("21", text(inf, R.id.txt_ras_sanawy));
        assertEquals("18", text(inf, R.id.txt_mot_sanawy));
        assertEquals("10", text(inf, R.id.txt_mot_mora7al));
        assertEquals("7", text(inf, R.id.txt_mot_arda));
        click(inf, R.id.btn_vac_year);
        assertEquals(".VacTotalYear,e1,Ali,1001,e1,ut_normal,ut_normal", extras(shadowOf(inf).getNextStartedActivity()));
        click(inf, R.id.btn_vac_cr);
        Activity creation = follow(inf);
        assertEquals(VacCreation.class, creation.getClass());
        assertEquals("Ali", text(creation, R.id.txt_vac_emp_name));
    }

    @Test
    public void vacTotalYearListsOnlyThisYearsRequestsOfTheEmployee() throws Exception {
        // Adds a request this year for another employee and a last-year one for e1. Neither may
        // appear, leaving the two seeded rows.
        sql("insert into absence_details2_tbl (emp_sys_id,abs_date_from,abs_date_to,abs_count,abs_type_id) values "
                + "('e4',?,?,1,'abs_1'),('e1',?,?,1,'abs_1')", YEAR + "-03-01", YEAR + "-03-01", LAST_YEAR + "-05-01", LAST_YEAR + "-05-01");
        VacTotalYear year = start(VacTotalYear.class, FROM_VAC_INF);
        assertEquals("Ali", text(year, R.id.txt_name));
        assertEquals("1001", text(year, R.id.txt_emp_no));
        ListView lv = year.findViewById(R.id.lv_curr_lable);
        assertEquals(2, lv.getAdapter().getCount());
        String froms = row(lv, 0, "!") + row(lv, 1, "!");
        // Row order is not checked, only that both seeded start dates are present.
        assertEquals(true, froms.contains(YEAR + "-01-10") && froms.contains(YEAR + "-02-03"));
    }

    @Test
    public void reffVavListsRefusedRequestAndShowsItsDetails() {
        ReffVav reff = start(ReffVav.class, "e1", "1001", "Ali", "e1", "ut_normal", "ut_normal");
        ListView lv = reff.findViewById(R.id.lv_searched_books);
        // Only the February request has direct_approval no, so it alone is listed, keyed by its
        // creation text.
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("Feb 1, " + YEAR + ", 9:00:00 AM", row(lv, 0, "*"));
        // Clicking the row fills the detail fields with the request's type, its dates and the
        // seeded refusal note.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        assertEquals("عارضة", text(reff, R.id.txt_v_type));
        assertEquals(YEAR + "-02-03", text(reff, R.id.txt_d_from));
        assertEquals(YEAR + "-02-03", text(reff, R.id.txt_d_to));
        assertEquals("busy", text(reff, R.id.txt_approval));
    }
}
