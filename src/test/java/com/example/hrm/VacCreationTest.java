/*
 * Drives the vacation request screen end to end against the test database and checks what reaches
 * absence_details2_tbl, the confirmation dialog and the txt_check message. The ask helper fills
 * one request and sends it, and saved reads back the stored row.
 */
package com.example.hrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class VacCreationTest extends HrmTestBase {
    static void ask(VacCreation a, String dayFrom, String dayTo, String month) {
        ((Spinner) a.findViewById(R.id.spinner_supject)).setSelection(1);
        // Lets the spinner's posted selection callback run before the fields are typed.
        shadowOf(Looper.getMainLooper()).idle();
        type(a, R.id.txt_day_from, dayFrom);
        type(a, R.id.txt_day_to, dayTo);
        type(a, R.id.txt_month_from, month);
        type(a, R.id.txt_month_to, month);
        // Both years are the same, so each request stays within one year.
        type(a, R.id.txt_year_from, YEAR);
        type(a, R.id.txt_year_to, YEAR);
        click(a, R.id.btn_send_vac);
    }

    static String saved(String from, String cols) throws Exception {
        // Joining the columns with concat into one string lets a single assertEquals check several
        // columns at once.
        return value("select concat(" + cols + ") from absence_details2_tbl where emp_sys_id = 'e1' and abs_date_from = ?", from);
    }

    @Test
    public void freePeriodWithinBalanceIsSavedAndConfirmed() throws Exception {
        VacCreation vac = start(VacCreation.class, "e1", "1001", "Ali", "e1", "ut_normal", "ut_normal");
        ask(vac, "4", "6", "5");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // From the 4th to the 6th counts 3 days, inclusive of both ends (6 - 4 + 1). The empty
        // slot is a direct_approval that concat read as empty.
        assertEquals(YEAR + "-05-06|3|abs_2||e1", saved(YEAR + "-05-04",
                "abs_date_to,'|',abs_count,'|',abs_type_id,'|',direct_approval,'|',user_create"));
    }

    @Test
    public void overlappingOrOverBalancePeriodShowsMessageAndSavesNothing() throws Exception {
        VacCreation vac = start(VacCreation.class, "e1", "1001", "Ali", "e1", "ut_normal", "ut_normal");
        ask(vac, "11", "11", "1");
        assertEquals("تتعارض هذه الاجازة مع اجازة مقدمة سابقا", text(vac, R.id.txt_check));
        ask(vac, "9", "11", "1");
        assertEquals("تتعارض هذه الاجازة مع اجازة مقدمة سابقا", text(vac, R.id.txt_check));
        ask(vac, "1", "19", "6");
        assertEquals("لا يوجد رصيد كافى من الاجازات السنوية", text(vac, R.id.txt_check));
        // The count stays at 2, so none of the three refused requests inserted a row.
        assertEquals("2", value("select count(*) from absence_details2_tbl"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void withNoServerOrNoInsertForTheTypesNothingIsSavedOrConfirmed() throws Exception {
        VacCreation vac = start(VacCreation.class, "e1", "1001", "Ali", "e1", "ut_normal", "ut_normal");
        // The same request that succeeds when online must save nothing without a server.
        offline(() -> ask(vac, "4", "6", "5"));
        ask(vac, "", "6", "5");
        // The e7/ut_7 arguments make the screen send a request with no insert for its types.
        ask(start(VacCreation.class, "e1", "1001", "Ali", "e7", "ut_normal", "ut_7"), "4", "6", "5");
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("2", value("select count(*) from absence_details2_tbl"));
    }

    @Test
    public void managerRequestCarriesTheApprovalsItsTypeImplies() throws Exception {
        // Each case gives the user arguments, the month and the expected direct|general|top
        // approval flags, where '-' stands for null.
        String[][] cases = {{"e4", "ut_4", "3", "yes|-|-"}, {"e5", "ut_5", "4", "yes|yes|-"}, {"e6", "ut_6", "7", "-|-|yes"}};
        for (String[] c : cases) {
            ask(start(VacCreation.class, "e1", "1001", "Ali", c[0], "ut_normal", c[1]), "1", "2", c[2]);
            // The month is a single digit, so the "-0" prefix builds dates such as YEAR-03-01.
            // c[1] labels the failing case.
            assertEquals(c[1], c[3], saved(YEAR + "-0" + c[2] + "-01",
                    "coalesce(direct_approval,'-'),'|',coalesce(general_approval,'-'),'|',coalesce(top_approval,'-')"));
        }
    }
}
