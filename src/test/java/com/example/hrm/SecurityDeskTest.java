package com.example.hrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;

import java.text.DateFormat;
import java.util.Date;

public class SecurityDeskTest extends HrmTestBase {
    static String at(long millis) {
        return DateFormat.getDateTimeInstance().format(new Date(millis));
    }

    /** Opens QR_Reader from the security desk and hands it the scanned code as the scanner app would. */
    static Activity scan(String code) throws Exception {
        long from = System.currentTimeMillis();
        Activity desk = start(AmnMain.class, "e7", "1007", "Sami");
        click(desk, R.id.btn_get_sector2);
        Activity qr = follow(desk);
        for (long t = from; t <= System.currentTimeMillis() + 1000; t += 1000)
            sql("insert into maamoria_tbl values ('e4','l41',?,'10:00','visit')", at(t));
        click(qr, R.id.scanBtn);
        Intent asked = shadowOf(qr).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", asked.getAction());
        shadowOf(qr).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
        click(qr, R.id.button10);
        return qr;
    }

    @Test
    public void deskListsTodaysMissionsAtItsPlace() throws Exception {
        sql("insert into maamoria_tbl values ('e4','l41',?,'10:00','visit'),('e5','l42',?,'11:00','other place')",
                at(System.currentTimeMillis() + 5000), at(System.currentTimeMillis() + 5000));
        ListView list = start(AmnMain.class, "e7", "1007", "Sami").findViewById(R.id.lv_searched_books);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0).toString().contains("1004"));
    }

    @Test
    public void checkShowsMissionAndConfirmSavesEntry() throws Exception {
        Activity qr = scan("e4");
        assertEquals("1004", text(qr, R.id.textView31));
        assertEquals("Dina", text(qr, R.id.textView58));
        assertEquals("10:00", text(qr, R.id.textView60));
        assertEquals("visit", text(qr, R.id.editTextTextMultiLine3));
        type(qr, R.id.editTextTextPersonName4, "on time");
        click(qr, R.id.button9);
        assertEquals("1004", value("select emp_no from confirm_maamoria where emp_sys_id = 'e4' and w_p_id = 'l41' and notes = 'on time'"));
    }

    @Test
    public void checkWithoutMissionShowsTheEmployee() throws Exception {
        Activity qr = scan("e5");
        assertEquals("1005", text(qr, R.id.textView31));
        assertEquals("Hany", text(qr, R.id.textView58));
        assertEquals("0", text(qr, R.id.textView60));
    }
}
