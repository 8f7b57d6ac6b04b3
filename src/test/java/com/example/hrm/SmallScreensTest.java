/*
 * Checks screens that only show data or a layout. The certificate reads a name and number from its
 * extras, and two menus must show their own layout without finishing.
 */
package com.example.hrm;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SmallScreensTest extends HrmTestBase {
    @Test
    public void certificateShowsNameAndNumber() {
        // Built directly because it needs course7 and course8 without course2 to course6, which
        // start cannot skip.
        Intent i = new Intent().putExtra("course", "e1").putExtra("course7", "Ali").putExtra("course8", "1001");
        ExclCert c = Robolectric.buildActivity(ExclCert.class, i).setup().visible().get();
        assertEquals("Ali", text(c, R.id.txt_emp_f_name));
        assertEquals("1001", text(c, R.id.txt_emp_f_no));
    }

    @Test
    public void techMenuAndMain2ShowTheirLayouts() {
        check(start(TechMenue.class), R.layout.activity_tech_menue);
        check(start(Main2Activity.class), R.layout.activity_main2);
    }

    private static void check(Activity a, int layout) {
        // The first child of the content frame is the root the activity set.
        View shown = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        View expected = LayoutInflater.from(a).inflate(layout, null);
        assertEquals(expected.getClass(), shown.getClass());
        // Compares the root class and child count with a fresh inflation of the layout, as a light
        // check of a match.
        assertEquals(((ViewGroup) expected).getChildCount(), ((ViewGroup) shown).getChildCount());
        assertFalse(a.isFinishing());
    }
}
