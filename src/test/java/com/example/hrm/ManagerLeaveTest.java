/*
 * Checks the manager side of leave: the manager menu, the employee picker in VacMain with its
 * pending count, and approving or refusing a request in ApproveVac. A refusal must then show in
 * ReffVav. Employees and requests are picked by the toString text of their list item, and extras
 * are joined into one comma string for comparison. Users e4, e5 and e7 have different types, and
 * VacMain uses these to decide whose employees to list and count.
 */
package com.example.hrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ManagerLeaveTest extends HrmTestBase {
    /**
     * Extras as VacMain sends them once Ali is picked: his sys id, number and name, then the
     * manager e5, Ali's type and the manager's type.
     */
    static final String[] FROM_VAC_MAIN = {"e1", "1001", "Ali", "e5", "ut_normal", "ut_5"};

    /**
     * Returns each list item as its toString, e.g. {*=Ali} for a map row keyed *.
     */
    static List<String> items(Activity a, int list) {
        ListView lv = a.findViewById(list);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) shown.add(lv.getAdapter().getItem(i).toString());
        return shown;
    }

    static void pick(Activity a, int list, String item) {
        ListView lv = a.findViewById(list);
        // indexOf gives -1 when no item matches, so the text passed in must match exactly.
        int i = items(a, list).indexOf(item);
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
    }

    /**
     * Works like LeaveTest.extras but with a chosen count, since the menus send six or eight
     * extras.
     */
    static String extras(Intent in, int count) {
        StringBuilder s = new StringBuilder(in.getComponent().getShortClassName());
        for (int n = 1; n <= count; n++) s.append(',').append(in.getStringExtra(n == 1 ? "course" : "course" + n));
        return s.toString();
    }

    /**
     * The extras follow MainMenueMang's order: user id and type, then the department, management,
     * general management and sector codes.
     */
    static VacMain vacMainPickingAli(String... extras) {
        VacMain main = start(VacMain.class, extras);
        pick(main, R.id.lv_searched_books, "{*=Ali}");
        return main;
    }

    @Test
    public void mainMenueMangShowsUserAndOpensVacMainAndEvalMainManag() {
        MainMenueMang menu = start(MainMenueMang.class, "e5", "ut_5");
        assertEquals("Hany", text(menu, R.id.txt_u_name));
        assertEquals("مدير إدارة", text(menu, R.id.txt_user_t));
        click(menu, R.id.btn_vac_mang);
        assertEquals(".VacMain,e5,ut_5,d1,m1,g1,s1", extras(follow(menu).getIntent(), 6));
        click(menu, R.id.btn_eval_main);
        assertEquals(".EvalMainManag,e5,ut_5,مدير إدارة,m1,g1,s1,Hany,1005", extras(follow(menu).getIntent(), 8));
    }

    @Test
    public void vacMainShowsPickedEmployeeAndOpensLeaveScreensForHim() {
        VacMain main = vacMainPickingAli("e5", "ut_5", "d1", "m1", "g1", "s1");
        assertEquals("e1", text(main, R.id.txt_sys_code));
        assertEquals("1001", text(main, R.id.txt_emp_code));
        // 1 is Ali's waiting January request; the refused February one is not counted.
        assertEquals("1", text(main, R.id.txt_count_e3t));
        int[] buttons = {R.id.btn_vac_inf, R.id.btn_vac_creation, R.id.btn_vac_etmad, R.id.btn_emp_ref};
        String[] screens = {".VacInf", ".VacCreation", ".ApproveVac", ".ReffVav"};
        for (int i = 0; i < 4; i++) {
            click(main, buttons[i]);
            assertEquals(screens[i] + ",e1,1001,Ali,e5,ut_normal,ut_5", extras(shadowOf(main).getNextStartedActivity(), 6));
        }
        // Picking Dina with no database loads nothing for her, so all four leave buttons are
        // hidden.
        offline(() -> pick(main, R.id.lv_searched_books, "{*=Dina}"));
        for (int button : buttons) assertEquals(View.INVISIBLE, main.findViewById(button).getVisibility());
    }

    @Test
    public void vacMainCountsSectorHeadsPickedEmployeeOnly() throws Exception {
        // Adds a waiting request for e4. With e7 picking Ali the count stays 1, so only the picked
        // employee's requests are counted.
        sql("insert into absence_details2_tbl (emp_sys_id,abs_date_from,abs_date_to,abs_count,abs_type_id,direct_approval,creation_date) "
                + "values ('e4',?,?,1,'abs_1','','Mar 1, " + YEAR + ", 9:00:00 AM')", YEAR + "-03-01", YEAR + "-03-01");
        assertEquals("1", text(vacMainPickingAli("e7", "ut_7", "d1", "m1", "g1", "s1"), R.id.txt_count_e3t));
    }

    @Test
    public void vacMainListsOnlyTheManagersScope() throws Exception {
        // d2 is under the same management m1 as d1, while d3 is under m2; all are in sector s1.
        sql("insert into departments_tbl values ('d2','Dep2','m1','Mang','g1','GMang','s1','Sector'),('d3','Dep3','m2','Mang2','g1','GMang','s1','Sector')");
        sql("insert into employees_tbl values ('x2','2002','Omar','d2',21,10,7),('x3','3003','Rana','d3',21,10,7)");
        List<String> head = items(start(VacMain.class, "e4", "ut_4", "d1", "m1", "g1", "s1"), R.id.lv_searched_books);
        List<String> mang = items(start(VacMain.class, "e5", "ut_5", "d1", "m1", "g1", "s1"), R.id.lv_searched_books);
        // The ut_4 user sees only the five in d1. The ut_5 user sees all of management m1, which
        // adds Omar for six, but not Rana under m2.
        assertEquals(5, head.size());
        assertTrue(!head.contains("{*=Omar}") && mang.contains("{*=Omar}") && !mang.contains("{*=Rana}"));
        assertEquals(6, mang.size());
    }

    @Test
    public void approveVacApprovesPickedRequest() throws Exception {
        ApproveVac approve = start(ApproveVac.class, FROM_VAC_MAIN);
        String request = "{*=Jan 5, " + YEAR + ", 9:00:00 AM}";
        assertEquals(List.of(request), items(approve, R.id.lv_searched_books));
        pick(approve, R.id.lv_searched_books, request);
        click(approve, R.id.btn_approve);
        ok();
        // Exactly one row is approved, and it is the abs_2 January request.
        assertEquals("1 abs_2", value("select concat(count(*),' ',max(abs_type_id)) from absence_details2_tbl where direct_approval = 'yes'"));
        // After the approval Ali has no waiting request left.
        assertEquals("0", text(vacMainPickingAli("e5", "ut_5", "d1", "m1", "g1", "s1"), R.id.txt_count_e3t));
    }

    @Test
    public void approveVacRefusesWithNotesAndReffVavListsIt() throws Exception {
        ApproveVac approve = start(ApproveVac.class, FROM_VAC_MAIN);
        pick(approve, R.id.lv_searched_books, "{*=Jan 5, " + YEAR + ", 9:00:00 AM}");
        type(approve, R.id.etx_ref_notes, "short staff");
        click(approve, R.id.btn_refuse);
        // The refusal writes no and the typed note to the same row.
        assertEquals("no|short staff", value("select concat(direct_approval,'|',ref_notes) from absence_details2_tbl where abs_type_id = 'abs_2'"));
        // ReffVav now lists both refused requests, the seeded one and this one.
        assertEquals(2, items(start(ReffVav.class, FROM_VAC_MAIN), R.id.lv_searched_books).size());
    }

    @Test
    public void refusalWithoutNotesShowsReffVavsNoNotesText() {
        String request = "{*=Jan 5, " + YEAR + ", 9:00:00 AM}";
        ApproveVac approve = start(ApproveVac.class, FROM_VAC_MAIN);
        pick(approve, R.id.lv_searched_books, request);
        // No note is typed, so ReffVav shows its fixed text for an empty note.
        click(approve, R.id.btn_refuse);
        ReffVav reff = start(ReffVav.class, FROM_VAC_MAIN);
        pick(reff, R.id.lv_searched_books, request);
        assertEquals("لا يوجد ملاحظات", text(reff, R.id.txt_approval));
    }
}
