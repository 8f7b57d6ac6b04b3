/*
 * Rebuilds a known data set before every test and gives the screen tests their shared helpers.
 * seed runs under @Before, so each test starts from the same rows whatever earlier tests wrote.
 * sql and value open a fresh connection per call and bind every parameter as a string. start and
 * follow build activities through Robolectric up to visible, so create and resume have run before
 * a test reads views; text, type, click and ok then drive those views directly.
 */
package com.example.hrm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Calendar;

/** Shared test data in the SQL Server stand-in, and the few steps every screen test takes. */
@RunWith(RobolectricTestRunner.class)
public abstract class HrmTestBase {
    /**
     * Read once when the class loads; seeded dates are built from it so the data matches whatever
     * year the tests run in, and LAST_YEAR is simply one less.
     */
    static final String YEAR = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    static final String LAST_YEAR = String.valueOf(Integer.parseInt(YEAR) - 1);

    @Before
    public void seed() throws Exception {
        // Clears every table the screens read or write, so rows added by one test never reach the
        // next.
        for (String table : new String[]{"departments_tbl", "employees_tbl", "emp_details_tbl", "Users_tbl",
                "app_version_tbl", "Mss_tbl", "absence_details2_tbl", "eval_periods_tbl", "emp_hr_eval_tbl",
                "Direct_eval_tbl", "Higher_eval_tbl", "emp_receive_taqeem_tbl", "top_taqeem_approval_tbl2",
                "maamoria_tbl", "confirm_maamoria"})
            sql("delete from " + table);
        sql("insert into departments_tbl values ('d1','Dep','m1','Mang','g1','GMang','s1','Sector')");
        sql("insert into app_version_tbl values ('1.0','http://localhost/hrm.apk')");
        // Each row is sys id, employee number, name and user type; the login is derived as u plus
        // id and p plus id, so e1 signs in as ue1 with pe1. All five sit in department d1 with the
        // same balances 21, 10 and 7.
        String[][] staff = {{"e1", "1001", "Ali", "ut_normal"}, {"e4", "1004", "Dina", "ut_4"},
                {"e5", "1005", "Hany", "ut_5"}, {"e6", "1006", "Mona", "ut_6"}, {"e7", "1007", "Sami", "ut_7"}};
        for (String[] e : staff) {
            sql("insert into employees_tbl values (?,?,?,'d1',21,10,7)", e[0], e[1], e[2]);
            sql("insert into emp_details_tbl values (?,?)", e[0], "j" + e[0]);
            sql("insert into Users_tbl values (?,?,?,?)", e[0], "u" + e[0], "p" + e[0], e[3]);
        }
        // One unseen and one seen message for e1, so the unseen count is 1 while the full list has
        // two.
        sql("insert into Mss_tbl (USER_TO_ID,MSS_READ_STATUS,MSS_TEXT) values ('e1','NOT_SEEN','new mss'),('e1','SEEN','old mss')");
        // Two requests for e1 this year: a three-day abs_2 still waiting, with an empty
        // direct_approval, and a one-day abs_1 marked refused. creation_date is text in the form
        // the list screens show.
        sql("insert into absence_details2_tbl (emp_sys_id,abs_date_from,abs_date_to,abs_count,abs_type_id,direct_approval,creation_date) values "
                + "('e1',?,?,3,'abs_2','','Jan 5, " + YEAR + ", 9:00:00 AM'),('e1',?,?,1,'abs_1','no','Feb 1, " + YEAR + ", 9:00:00 AM')",
                YEAR + "-01-10", YEAR + "-01-12", YEAR + "-02-03", YEAR + "-02-03");
        // Only the refused request gets a note, so only that row shows busy in its details.
        sql("update absence_details2_tbl set ref_notes = 'busy' where direct_approval = 'no'");
        // Last year's evaluation period closes in January of next year, so it is still open when
        // the tests run. It carries four criteria labels and their maximum marks.
        sql("insert into eval_periods_tbl (eval_year,time_out,L_VAL1,L_VAL2,L_VAL3,L_VAL4,VAL1,VAL2,VAL3,VAL4) "
                + "values (?,?,'Quality','Speed','Team','Order',20,20,15,10)", LAST_YEAR, (Integer.parseInt(YEAR) + 1) + "-01-31");
        sql("insert into emp_hr_eval_tbl values ('e1',?,'YES','NO','NO')", LAST_YEAR);
        for (String table : new String[]{"Direct_eval_tbl", "Higher_eval_tbl"})
            sql("insert into " + table + " (emp_sys_id,year,val1,val2,val3,val4,val5,val6,val7,val8,val9,val10,val11,val12,val13,val14,TOTAL) "
                    + "values ('e1',?,18,17,12,9,0,0,0,0,0,0,5,4,5,0,85)", LAST_YEAR);
        // Two approved grades for e1, one for last year and one for the year before, each with a
        // numeric degree and a grade name.
        sql("insert into top_taqeem_approval_tbl2 (EMP_SYS_ID,YEAR,approval_status,deg,deg_name) values "
                + "('e1',?,'YES','95',N'ممتاز'),('e1',?,'YES','70',N'جيد')", LAST_YEAR, String.valueOf(Integer.parseInt(LAST_YEAR) - 1));
    }

    /**
     * Runs a statement that returns nothing. try-with-resources closes the statement and the
     * connection even when execute throws, and that exception fails the test.
     */
    static void sql(String query, String... params) throws Exception {
        try (Connection c = new HRMconnection().connections(); PreparedStatement s = c.prepareStatement(query)) {
            for (int i = 0; i < params.length; i++) s.setString(i + 1, params[i]);
            s.execute();
        }
    }

    /** The first column of the first row, or null when there is no row. */
    static String value(String query, String... params) throws Exception {
        try (Connection c = new HRMconnection().connections(); PreparedStatement s = c.prepareStatement(query)) {
            for (int i = 0; i < params.length; i++) s.setString(i + 1, params[i]);
            ResultSet rs = s.executeQuery();
            // Only the first row is read; any further rows are ignored.
            return rs.next() ? rs.getString(1) : null;
        }
    }

    /** Today as the save screens store it: day of month/month/year. */
    static String today() {
        Calendar c = Calendar.getInstance();
        // Calendar months count from zero, hence the +1. Nothing is zero-padded, so day 5 of month
        // index 2 gives 5/3/ followed by the year.
        return c.get(Calendar.DAY_OF_MONTH) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR);
    }

    /** Runs the steps with no database to be had, as when the server is down. */
    static void offline(Runnable steps) {
        // Keeps the current value so the finally block can put it back even if the steps fail,
        // leaving later tests a working database URL.
        String url = System.getProperty("hrm.db.url");
        // Points hrm.db.url at a jdbc:none: address, which these tests use as a database that
        // cannot be reached.
        System.setProperty("hrm.db.url", "jdbc:none:");
        try {
            steps.run();
        } finally {
            System.setProperty("hrm.db.url", url);
        }
    }

    /** Starts a screen with extras given as course, course2, ... in that order. */
    static <A extends Activity> A start(Class<A> screen, String... extras) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // The first extra is named course with no digit and later ones course2, course3 and so on,
        // so start(x, a, b) sends course=a and course2=b.
        for (int i = 0; i < extras.length; i++) intent.putExtra(i == 0 ? "course" : "course" + (i + 1), extras[i]);
        // setup runs create, start and resume, and visible attaches the window so clicks and
        // visibility checks behave as on a device.
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    /** Starts the screen that the given one asked for, with the extras it sent. */
    static Activity follow(Activity from) {
        // Takes the next started intent off the shadow's queue, so each call uses up one started
        // screen and a later call sees the one after it.
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            // The class comes from the intent's component, so the screen is built exactly as its
            // caller addressed it, extras included.
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().visible().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static String text(Activity a, int id) {
        // Buttons work here too, since Button extends TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Presses OK on the dialog showing last. */
    static void ok() {
        // Uses the dialog shown most recently in any activity and expects it to be an AppCompat
        // AlertDialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }
}
