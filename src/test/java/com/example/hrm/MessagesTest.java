/*
 * Checks the two message screens. The unseen list opened from the menu marks its messages seen,
 * and the info screen lists all of the user's messages.
 */
package com.example.hrm;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MessagesTest extends HrmTestBase {
    /**
     * Reads the NAME text view of each row view the adapter builds.
     */
    private static List<String> rows(Activity a) {
        ListView lv = a.findViewById(R.id.lv_curr_lable);
        List<String> r = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            r.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.NAME)).getText().toString());
        return r;
    }

    @Test
    public void unseenMessagesShowAndBecomeSeen() throws Exception {
        MainMenue1 m = start(MainMenue1.class, "e1", "ut_normal");
        click(m, R.id.btn_count_mss);
        assertEquals(Arrays.asList("new mss"), rows(follow(m)));
        // Opening the list set the message to SEEN, so a fresh menu afterwards shows 0.
        assertEquals("0", value("select count(*) from Mss_tbl where USER_TO_ID = 'e1' and MSS_READ_STATUS = 'NOT_SEEN'"));
        assertEquals("0", text(start(MainMenue1.class, "e1", "ut_normal"), R.id.btn_count_mss));
    }

    @Test
    public void infoShowsNameNumberAndAllMessages() {
        MssInfMain i = start(MssInfMain.class, "e1", "1001", "Ali");
        assertEquals("Ali", text(i, R.id.txt_name));
        assertEquals("1001", text(i, R.id.txt_emp_no));
        List<String> r = rows(i);
        // Sorted because the order the screen uses is not checked.
        r.sort(null);
        assertEquals(Arrays.asList("new mss", "old mss"), r);
    }
}
