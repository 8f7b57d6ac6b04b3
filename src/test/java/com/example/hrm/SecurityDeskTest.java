/*
 * Checks the security desk flow. The desk lists today's missions at its place, and a scanned
 * employee code is looked up in QR_Reader and can be confirmed into confirm_maamoria. Instead of a
 * scanner app, the result is fed back through the activity shadow. Dates come from LocalDate in
 * ISO form to match the seeded mission rows.
 */
package com.example.hrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Locale;

public class SecurityDeskTest extends HrmTestBase {
    /**
     * ISO year-month-day strings, the form the mission rows store.
     */
    static final String TODAY = LocalDate.now().toString(), YESTERDAY = LocalDate.now().minusDays(1).toString();

    /** Opens QR_Reader from the security desk and hands it the scanned code as the scanner app would. */
    static Activity scan(String code) throws Exception {
        Activity desk = start(AmnMain.class, "e7", "1007", "Sami");
        click(desk, R.id.btn_get_sector2);
        Activity qr = follow(desk);
        click(qr, R.id.scanBtn);
        // The scan button starts an activity for a result; its intent is kept so the reply can be
        // matched to it.
        Intent asked = shadowOf(qr).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", asked.getAction());
        // Sends the code back as SCAN_RESULT with RESULT_OK, as the reply the screen reads.
        shadowOf(qr).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
        // button10 runs the lookup for the scanned code.
        click(qr, R.id.button10);
        return qr;
    }

    @Test
    public void deskListsTodaysMissionsAtItsPlace() throws Exception {
        // Only e4's row is both at l41 and dated today; e5's is at l42 and e6's is yesterday.
        sql("insert into maamoria_tbl values ('e4','l41',?,'08:15','visit'),('e5','l42',?,'11:00','other place'),('e6','l41',?,'09:00','past')",
                TODAY, TODAY, YESTERDAY);
        ListView list = start(AmnMain.class, "e7", "1007", "Sami").findViewById(R.id.lv_searched_books);
        assertEquals(1, list.getAdapter().getCount());
        // The item text carries the employee number, not the sys id.
        assertTrue(list.getAdapter().getItem(0).toString().contains("1004"));
    }

    @Test
    public void checkShowsMissionAndConfirmSavesEntry() throws Exception {
        sql("insert into maamoria_tbl values ('e4','l41',?,'10:00','visit')", TODAY);
        Activity qr = scan("e4");
        assertEquals("1004", text(qr, R.id.textView31));
        assertEquals("Dina", text(qr, R.id.textView58));
        assertEquals("10:00", text(qr, R.id.textView60));
        assertEquals(TODAY, text(qr, R.id.textView59));
        assertEquals("visit", text(qr, R.id.editTextTextMultiLine3));
        type(qr, R.id.editTextTextPersonName4, "on time");
        click(qr, R.id.button9);
        assertEquals("1004", value("select emp_no from confirm_maamoria where emp_sys_id = 'e4' and w_p_id = 'l41' and notes = 'on time'"));
    }

    @Test
    public void arabicDeviceFindsTodaysMissionAndNoServerConfirmsNothing() throws Exception {
        sql("insert into maamoria_tbl values ('e4','l41',?,'10:00','visit')", TODAY);
        Locale locale = Locale.getDefault();
        // The mission must still be found for today when the default locale is Arabic.
        Locale.setDefault(new Locale("ar", "EG"));
        try {
            Activity qr = scan("e4");
            assertEquals("10:00", text(qr, R.id.textView60));
            ListView list = start(AmnMain.class, "e7", "1007", "Sami").findViewById(R.id.lv_searched_books);
            assertEquals(1, list.getAdapter().getCount());
            // A lookup with no database shows the connection toast.
            offline(() -> click(qr, R.id.button10));
            assertEquals("Check your Internet Access!!", ShadowToast.getTextOfLatestToast());
            // Confirming with no database must neither show a dialog nor save a row; both are
            // checked after the locale is restored.
            offline(() -> click(qr, R.id.button9));
        } finally {
            Locale.setDefault(locale);
        }
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("0", value("select count(*) from confirm_maamoria"));
    }

    @Test
    public void checkWithoutMissionTodayShowsTheEmployee() throws Exception {
        sql("insert into maamoria_tbl values ('e5','l41',?,'10:00','visit')", YESTERDAY);
        Activity qr = scan("e5");
        assertEquals("1005", text(qr, R.id.textView31));
        assertEquals("Hany", text(qr, R.id.textView58));
        // With no mission today the employee is still shown, and the time field reads 0.
        assertEquals("0", text(qr, R.id.textView60));
    }
}
