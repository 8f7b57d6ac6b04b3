/*
 * Shows an employee's evaluation for the year before the current one and lets the employee send
 * back a note. onCreate binds the views, works out that year, and reads the employee key from the
 * launching intent. It then runs three blocking database reads in a fixed order: direct-evaluation
 * scores, higher-evaluation scores, and a view row that supplies item labels, the HR yes/no flags
 * and the year used later. Each read goes through a local helper class that opens its own
 * HRMconnection, copies the matching row into the activity's fields and writes it straight into
 * the views. The button wired last opens a dialog whose OK handler inserts the typed note with
 * fixed status texts, using the year that the third read stored.
 */
package com.example.hrm;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class EvalMainEMP extends AppCompatActivity {


    /**
     * Views bound in onCreate. TXT_L_VAL* show item labels from the view query, and TXT_D_* and
     * TXT_H_* show the direct and higher scores per item plus their totals. TXT_HR_EVAL shows the
     * summed HR points and TXT_DATE_NOW the current date and time.
     */
    TextView
            TXT_L_VAL1,
            TXT_L_VAL2,
            TXT_L_VAL3,
            TXT_L_VAL4,
            TXT_L_VAL5,
            TXT_L_VAL6,
            TXT_L_VAL7,
            TXT_L_VAL8,
            TXT_L_VAL9,
            TXT_L_VAL10,
            TXT_L_VAL11,
            TXT_L_VAL12,
            TXT_L_VAL13,
            TXT_D_EVAL_G_1,
            TXT_D_EVAL_G_2,
            TXT_D_EVAL_G_3,
            TXT_D_EVAL_G_4,
            TXT_D_EVAL_G_5,
            TXT_D_EVAL_G_6,
            TXT_D_EVAL_G_7,
            TXT_D_EVAL_G_8,
            TXT_D_EVAL_G_9,
            TXT_D_EVAL_G_10,
            TXT_D_EVAL_G_11,
            TXT_D_EVAL_G_12,
            TXT_D_EVAL_G_13,
            TXT_D_EVAL_TOTAL,
            TXT_H_EVAL_G_1,
            TXT_H_EVAL_G_2,
            TXT_H_EVAL_G_3,
            TXT_H_EVAL_G_4,
            TXT_H_EVAL_G_5,
            TXT_H_EVAL_G_6,
            TXT_H_EVAL_G_7,
            TXT_H_EVAL_G_8,
            TXT_H_EVAL_G_9,
            TXT_H_EVAL_G_10,
            TXT_H_EVAL_G_11,
            TXT_H_EVAL_G_12,
            TXT_H_EVAL_G_13,
            TXT_HR_EVAL,
            TXT_H_EVAL_TOTAL,
            TXT_THE_TOTAL,
            TXT_DATE_NOW
    ;


    /**
     * Raw flag texts read from the enzar, geza and tr_no columns, plus the evaluation year as
     * text. That year is the current year minus one and is bound into all three queries.
     */
    String
            HR_ENZAR,
            HR_GEZA,
            HR_TR,
            EVALyear_ST
            ;

    /**
     * Points derived from the three HR flags and their sum, plus the numeric evaluation year. The
     * point fields start at 0 and keep their last value when a flag is neither YES nor NO.
     */
    int
            enzar_int,
            GEZA_int,
            TR_int,
            Total_hr,
            eval_year_int
            ;

    /**
     * Text copies of today's date parts, of the view row (employee code, out date parts, item
     * labels) and of every score. The ST_D_* and ST_H_* strings mirror the int scores only after a
     * row has been read; until then they are null.
     */
    String
            ST_DAY,
            ST_MONTH,
            ST_YEAR,
            LAST_DAY,
            LAST_MONTH,
            LAST_YEAR,
            EMP_SYS_ID_ST,
            L_VAL_1_ST,
            L_VAL_2_ST,
            L_VAL_3_ST,
            L_VAL_4_ST,
            L_VAL_5_ST,
            L_VAL_6_ST,
            L_VAL_7_ST,
            L_VAL_8_ST,
            L_VAL_9_ST,
            L_VAL_10_ST,
            THE_TOTAL_ST,
            HR_EVAL,
            ST_D_EVAL_G_1,
            ST_D_EVAL_G_2,
            ST_D_EVAL_G_3,
            ST_D_EVAL_G_4,
            ST_D_EVAL_G_5,
            ST_D_EVAL_G_6,
            ST_D_EVAL_G_7,
            ST_D_EVAL_G_8,
            ST_D_EVAL_G_9,
            ST_D_EVAL_G_10,
            ST_D_EVAL_G_11,
            ST_D_EVAL_G_12,
            ST_D_EVAL_G_13,
            ST_D_EVAL_TOTAL,
            ST_H_EVAL_G_1,
            ST_H_EVAL_G_2,
            ST_H_EVAL_G_3,
            ST_H_EVAL_G_4,
            ST_H_EVAL_G_5,
            ST_H_EVAL_G_6,
            ST_H_EVAL_G_7,
            ST_H_EVAL_G_8,
            ST_H_EVAL_G_9,
            ST_H_EVAL_G_10,
            ST_H_EVAL_G_11,
            ST_H_EVAL_G_12,
            ST_H_EVAL_G_13,
            ST_H_EVAL_TOTAL
    ;


    Button
            BTN_SEND,
            BTN_TAZALOM,
            BTN_Edit
    ;
    ImageView
            pic1,
            pic2
            ;

    ListView
            LV_Data_curr,
            LV_Data_curr2
    ;



    SimpleAdapter
            AD_curr,
            AD_curr2;

    /**
     * Scores as read with getInt, so a SQL NULL column arrives as 0. When a query matches several
     * rows they keep the last row's values; when it matches none they stay 0.
     */
    int
            int_D_EVAL_G_1,
            int_D_EVAL_G_2,
            int_D_EVAL_G_3,
            int_D_EVAL_G_4,
            int_D_EVAL_G_5,
            int_D_EVAL_G_6,
            int_D_EVAL_G_7,
            int_D_EVAL_G_8,
            int_D_EVAL_G_9,
            int_D_EVAL_G_10,
            int_D_EVAL_G_11,
            int_D_EVAL_G_12,
            int_D_EVAL_G_13,
            int_D_EVAL_TOTAL,
            int_H_EVAL_G_1,
            int_H_EVAL_G_2,
            int_H_EVAL_G_3,
            int_H_EVAL_G_4,
            int_H_EVAL_G_5,
            int_H_EVAL_G_6,
            int_H_EVAL_G_7,
            int_H_EVAL_G_8,
            int_H_EVAL_G_9,
            int_H_EVAL_G_10,
            int_H_EVAL_G_11,
            int_H_EVAL_G_12,
            int_H_EVAL_G_13,
            int_H_EVAL_TOTAL
    ;
    Date
            date_now,
            date_last
    ;

    /**
     * Values from the view row. EVAL_YEAR_ST is the year sent with the note; mang_id,
     * eval_status_st and last_date_st are stored as read; tazalom_note holds the text typed into
     * the dialog.
     */
    String
            EVAL_YEAR_ST,
            mang_id,
            eval_status_st,
            tazalom_note, last_date_st, CH_EMP_CODE;


    /**
     * Loads everything synchronously before returning: the three queries run one after another on
     * the calling thread, so the screen shows their results once onCreate finishes. The note
     * insert happens only later, when OK is pressed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        // A window feature has to be requested before setContentView. requireNonNull makes
        // onCreate throw if the theme supplies no support action bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // hide taps line
        Objects.requireNonNull(getSupportActionBar()).hide();

        // full screen
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Every findViewById below depends on this layout being set first. An id absent from it
        // would give null, and the later setText calls on that view would throw.
        setContentView(R.layout.activity_eval_main_emp);

        //----------------------------------------------------------------------------------------

        TXT_L_VAL1 = (TextView) findViewById(R.id.txt_dd_from);
        TXT_L_VAL2 = (TextView) findViewById(R.id.txt_dd_from2);
        TXT_L_VAL3 = (TextView) findViewById(R.id.txt_dd_from3);
        TXT_L_VAL4 = (TextView) findViewById(R.id.txt_dd_from4);
        TXT_L_VAL5 = (TextView) findViewById(R.id.txt_dd_from5);
        TXT_L_VAL6 = (TextView) findViewById(R.id.txt_dd_from6);
        TXT_L_VAL7 = (TextView) findViewById(R.id.txt_dd_from7);
        TXT_L_VAL8 = (TextView) findViewById(R.id.txt_dd_from8);
        TXT_L_VAL9 = (TextView) findViewById(R.id.txt_dd_from9);
        TXT_L_VAL10 = (TextView) findViewById(R.id.txt_dd_from10);


        TXT_DATE_NOW = (TextView) findViewById(R.id.txt_date_now);

//---------------------------------------------------------------------------------------------

        TXT_D_EVAL_G_1 = (TextView) findViewById(R.id.txt_dir_v_1);
        TXT_D_EVAL_G_2 = (TextView) findViewById(R.id.txt_dir_v_2);
        TXT_D_EVAL_G_3 = (TextView) findViewById(R.id.txt_dir_v_3);
        TXT_D_EVAL_G_4 = (TextView) findViewById(R.id.txt_dir_v_4);
        TXT_D_EVAL_G_5 = (TextView) findViewById(R.id.txt_dir_v_5);
        TXT_D_EVAL_G_6 = (TextView) findViewById(R.id.txt_dir_v_6);
        TXT_D_EVAL_G_7 = (TextView) findViewById(R.id.txt_dir_v_7);
        TXT_D_EVAL_G_8 = (TextView) findViewById(R.id.txt_dir_v_8);
        TXT_D_EVAL_G_9 = (TextView) findViewById(R.id.txt_dir_v_9);
        TXT_D_EVAL_G_10 = (TextView) findViewById(R.id.txt_dir_v_10);
        TXT_D_EVAL_G_11 = (TextView) findViewById(R.id.txt_dir_v_11);
        TXT_D_EVAL_G_12 = (TextView) findViewById(R.id.txt_dir_v_12);
        TXT_D_EVAL_G_13 = (TextView) findViewById(R.id.txt_dir_v_13);
        TXT_D_EVAL_TOTAL = (TextView) findViewById(R.id.txt_dir_TOTAL);

//---------------------------------------------------------------------------------------------

        TXT_H_EVAL_G_1 = (TextView) findViewById(R.id.txt_HI_v_1);
        TXT_H_EVAL_G_2 = (TextView) findViewById(R.id.txt_HI_v_2);
        TXT_H_EVAL_G_3 = (TextView) findViewById(R.id.txt_HI_v_3);
        TXT_H_EVAL_G_4 = (TextView) findViewById(R.id.txt_HI_v_4);
        TXT_H_EVAL_G_5 = (TextView) findViewById(R.id.txt_HI_v_5);
        TXT_H_EVAL_G_6 = (TextView) findViewById(R.id.txt_HI_v_6);
        TXT_H_EVAL_G_7 = (TextView) findViewById(R.id.txt_HI_v_7);
        TXT_H_EVAL_G_8 = (TextView) findViewById(R.id.txt_HI_v_8);
        TXT_H_EVAL_G_9 = (TextView) findViewById(R.id.txt_HI_v_9);
        TXT_H_EVAL_G_10 = (TextView) findViewById(R.id.txt_HI_v_10);
        TXT_H_EVAL_G_11 = (TextView) findViewById(R.id.txt_HI_v_11);
        TXT_H_EVAL_G_12 = (TextView) findViewById(R.id.txt_HI_v_12);

        TXT_H_EVAL_G_13 = (TextView) findViewById(R.id.txt_HI_v_13);

        TXT_H_EVAL_TOTAL = (TextView) findViewById(R.id.txt_HI_TOTAL);
        TXT_HR_EVAL = (TextView) findViewById(R.id.txt_user_t);

//------------------------------------------------------------------------------------------------------

        // Create java  class calendar
        final Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so the month stored in ST_MONTH runs from 0 to 11, not 1
        // to 12.
        final int mYear = c.get(Calendar.YEAR);
        final int mMonth = c.get(Calendar.MONTH);
        final int mDay = c.get(Calendar.DAY_OF_MONTH);

        // Formats the current moment with the device's default locale and date-time styles, so the
        // shown text changes with device settings.
        String currentDateandTime = DateFormat.getDateTimeInstance().format(new Date());
        TXT_DATE_NOW.setText(currentDateandTime);

//--------------------------------------------------------------------------------------------------------
        String DD_ST = String.valueOf(mDay);
        String MM_ST = String.valueOf(mMonth);
        String YY_ST = String.valueOf(mYear);

        //****Day,anf month,anf year today*******************************************************************************
        ST_DAY = DD_ST;
        ST_MONTH = MM_ST;
        ST_YEAR = YY_ST;

        //*****Evaluation last year******************************************************

        eval_year_int = Integer.valueOf(YY_ST) - 1;
        EVALyear_ST = String.valueOf(eval_year_int);


        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras with a string under "course". The value is the
        // employee key bound into all three queries and the insert. It is final so the local
        // classes and click handlers can capture it.
        final String USER_ID = extras.getString("course").toString();
        Log.d("course", USER_ID);


        // ****MRGet_curr1()***************************************************************
        class MRGet_produced_curr {

            /**
             * Per-read state. ConnectionResult keeps the fixed internet message, and isSuccess
             * stays false, when HRMconnection returns no connection.
             */
            Connection connect;
            String ConnectionResult = "";
            Boolean isSuccess = false;

            /**
             * Opens a fresh connection, reads Direct_eval_tbl for this employee and year, and
             * writes each item score and the total into the fields and the TXT_D_* views. The
             * returned list is always empty; results leave only through fields and views. Any
             * exception, including a failed query, sets isSuccess false and puts its message in
             * ConnectionResult.
             */
            public List<Map<String, String>> mrget_curr() {
                List<Map<String, String>> data = null;
                data = new ArrayList<Map<String, String>>();

                try {

                    HRMconnection mrconnectionHelper = new HRMconnection();
                    connect = mrconnectionHelper.connections();
                    if (connect == null) {
                        ConnectionResult = "Check your Internet Access!!";
                    } else {

                        // Both parameters are bound with setString, so the year column is compared
                        // with the text form held in EVALyear_ST.
                        String query = "SELECT * FROM Direct_eval_tbl WHERE emp_sys_id = ? AND year = ?";

                        PreparedStatement stmt;
                        stmt = connect.prepareStatement(query);
                        stmt.setString(1, USER_ID);
                        stmt.setString(2, EVALyear_ST);

                        ResultSet rs = stmt.executeQuery();

                        // Each row overwrites the same fields and views, so with several matches
                        // the last row is what stays on screen. With no match, the views keep
                        // their layout text.
                        while (rs.next()) {

                            int_D_EVAL_G_1 = rs.getInt("val1");
                            int_D_EVAL_G_2 = rs.getInt("val2");
                            int_D_EVAL_G_3 = rs.getInt("val3");
                            int_D_EVAL_G_4 = rs.getInt("val4");
                            // Items 5 to 9 read columns val6 to val10, item 10 reads val14, and
                            // items 11 to 13 read val11 to val13; val5 is not read. The
                            // higher-evaluation read uses the same mapping, so the two score
                            // columns on screen line up per item.
                            int_D_EVAL_G_5 = rs.getInt("val6");
                            int_D_EVAL_G_6 = rs.getInt("val7");
                            int_D_EVAL_G_7 = rs.getInt("val8");
                            int_D_EVAL_G_8 = rs.getInt("val9");
                            int_D_EVAL_G_9 = rs.getInt("val10");
                            int_D_EVAL_G_10 = rs.getInt("val14");
                            int_D_EVAL_G_11 = rs.getInt("val11");
                            int_D_EVAL_G_12 = rs.getInt("val12");
                            int_D_EVAL_G_13 = rs.getInt("val13");
                            int_D_EVAL_TOTAL = rs.getInt("TOTAL");

                            ST_D_EVAL_G_1 = String.valueOf(int_D_EVAL_G_1);
                            ST_D_EVAL_G_2 = String.valueOf(int_D_EVAL_G_2);
                            ST_D_EVAL_G_3 = String.valueOf(int_D_EVAL_G_3);
                            ST_D_EVAL_G_4 = String.valueOf(int_D_EVAL_G_4);
                            ST_D_EVAL_G_5 = String.valueOf(int_D_EVAL_G_5);
                            ST_D_EVAL_G_6 = String.valueOf(int_D_EVAL_G_6);
                            ST_D_EVAL_G_7 = String.valueOf(int_D_EVAL_G_7);
                            ST_D_EVAL_G_8 = String.valueOf(int_D_EVAL_G_8);
                            ST_D_EVAL_G_9 = String.valueOf(int_D_EVAL_G_9);
                            ST_D_EVAL_G_10 = String.valueOf(int_D_EVAL_G_10);
                            ST_D_EVAL_G_11 = String.valueOf(int_D_EVAL_G_11);
                            ST_D_EVAL_G_12 = String.valueOf(int_D_EVAL_G_12);
                            ST_D_EVAL_G_13 = String.valueOf(int_D_EVAL_G_13);
                            ST_D_EVAL_TOTAL = String.valueOf(int_D_EVAL_TOTAL);



                            // setText is called directly from inside the query loop, so this
                            // method has to run on the thread that owns the views; here it does,
                            // because onCreate calls it.
                            TXT_D_EVAL_G_1.setText(String.valueOf(int_D_EVAL_G_1));
                            TXT_D_EVAL_G_2.setText(String.valueOf(int_D_EVAL_G_2));
                            TXT_D_EVAL_G_3.setText(String.valueOf(int_D_EVAL_G_3));
                            TXT_D_EVAL_G_4.setText(String.valueOf(int_D_EVAL_G_4));
                            TXT_D_EVAL_G_5.setText(String.valueOf(int_D_EVAL_G_5));
                            TXT_D_EVAL_G_6.setText(String.valueOf(int_D_EVAL_G_6));
                            TXT_D_EVAL_G_7.setText(String.valueOf(int_D_EVAL_G_7));
                            TXT_D_EVAL_G_8.setText(String.valueOf(int_D_EVAL_G_8));
                            TXT_D_EVAL_G_9.setText(String.valueOf(int_D_EVAL_G_9));
                            TXT_D_EVAL_G_10.setText(String.valueOf(int_D_EVAL_G_10));
                            TXT_D_EVAL_G_11.setText(String.valueOf(int_D_EVAL_G_11));
                            TXT_D_EVAL_G_12.setText(String.valueOf(int_D_EVAL_G_12));
                            TXT_D_EVAL_G_13.setText(String.valueOf(int_D_EVAL_G_13));
                            TXT_D_EVAL_TOTAL.setText(String.valueOf(int_D_EVAL_TOTAL));


                        }
                        ConnectionResult = "Successful";
                        isSuccess = true;
                        connect.close();
                    }
                } catch (Exception ex) {
                    isSuccess = false;
                    ConnectionResult = ex.getMessage();
                }
                return data;
            }
        }

        ;
        // The local class captures USER_ID and reads EVALyear_ST, so it has to be created after
        // both are set above.
        MRGet_produced_curr myData1 = new MRGet_produced_curr();
        myData1.mrget_curr();
        // Reports the failure text for this first read: the fixed internet message when no
        // connection was obtained, otherwise the exception's message, which may itself be null.
        if (!myData1.isSuccess) Toast.makeText(getApplicationContext(), myData1.ConnectionResult, Toast.LENGTH_LONG).show();
        //--------------------------------------------------------------------------------------

        // ****MRGet_currH ()***************************************************************
        class MRGet_produced_currH {

            Connection connect;
            String ConnectionResult = "";
            Boolean isSuccess = false;

            /**
             * Same steps as the direct read, but against Higher_eval_tbl, filling the int_H_* and
             * ST_H_* fields and the TXT_H_* views.
             */
            public List<Map<String, String>> mrget_curr() {
                List<Map<String, String>> data = null;
                data = new ArrayList<Map<String, String>>();

                try {

                    HRMconnection mrconnectionHelper = new HRMconnection();
                    connect = mrconnectionHelper.connections();
                    if (connect == null) {
                        ConnectionResult = "Check your Internet Access!!";
                    } else {

                        // Uses the same bindings as the direct query, so both tables are matched
                        // on the same employee key and year text.
                        String query = "SELECT * FROM Higher_eval_tbl WHERE emp_sys_id = ? AND year = ?";

                        PreparedStatement stmt;
                        stmt = connect.prepareStatement(query);
                        stmt.setString(1, USER_ID);
                        stmt.setString(2, EVALyear_ST);

                        ResultSet rs = stmt.executeQuery();

                        while (rs.next()) {

                            int_H_EVAL_G_1 = rs.getInt("val1");
                            int_H_EVAL_G_2 = rs.getInt("val2");
                            int_H_EVAL_G_3 = rs.getInt("val3");
                            int_H_EVAL_G_4 = rs.getInt("val4");
                            int_H_EVAL_G_5 = rs.getInt("val6");
                            int_H_EVAL_G_6 = rs.getInt("val7");
                            int_H_EVAL_G_7 = rs.getInt("val8");
                            int_H_EVAL_G_8 = rs.getInt("val9");
                            int_H_EVAL_G_9 = rs.getInt("val10");
                            int_H_EVAL_G_10 = rs.getInt("val14");
                            int_H_EVAL_G_11 = rs.getInt("val11");
                            int_H_EVAL_G_12 = rs.getInt("val12");
                            int_H_EVAL_G_13 = rs.getInt("val13");
                            int_H_EVAL_TOTAL = rs.getInt("TOTAL");

                            ST_H_EVAL_G_1 = String.valueOf(int_H_EVAL_G_1);
                            ST_H_EVAL_G_2 = String.valueOf(int_H_EVAL_G_2);
                            ST_H_EVAL_G_3 = String.valueOf(int_H_EVAL_G_3);
                            ST_H_EVAL_G_4 = String.valueOf(int_H_EVAL_G_4);
                            ST_H_EVAL_G_5 = String.valueOf(int_H_EVAL_G_5);
                            ST_H_EVAL_G_6 = String.valueOf(int_H_EVAL_G_6);
                            ST_H_EVAL_G_7 = String.valueOf(int_H_EVAL_G_7);
                            ST_H_EVAL_G_8 = String.valueOf(int_H_EVAL_G_8);
                            ST_H_EVAL_G_9 = String.valueOf(int_H_EVAL_G_9);
                            ST_H_EVAL_G_10 = String.valueOf(int_H_EVAL_G_10);
                            ST_H_EVAL_G_11 = String.valueOf(int_H_EVAL_G_11);
                            ST_H_EVAL_G_12 = String.valueOf(int_H_EVAL_G_12);
                            ST_H_EVAL_G_13 = String.valueOf(int_H_EVAL_G_13);
                            ST_H_EVAL_TOTAL = String.valueOf(int_H_EVAL_TOTAL);

                            TXT_H_EVAL_G_1.setText(String.valueOf(int_H_EVAL_G_1));
                            TXT_H_EVAL_G_2.setText(String.valueOf(int_H_EVAL_G_2));
                            TXT_H_EVAL_G_3.setText(String.valueOf(int_H_EVAL_G_3));
                            TXT_H_EVAL_G_4.setText(String.valueOf(int_H_EVAL_G_4));
                            TXT_H_EVAL_G_5.setText(String.valueOf(int_H_EVAL_G_5));
                            TXT_H_EVAL_G_6.setText(String.valueOf(int_H_EVAL_G_6));
                            TXT_H_EVAL_G_7.setText(String.valueOf(int_H_EVAL_G_7));
                            TXT_H_EVAL_G_8.setText(String.valueOf(int_H_EVAL_G_8));
                            TXT_H_EVAL_G_9.setText(String.valueOf(int_H_EVAL_G_9));
                            TXT_H_EVAL_G_10.setText(String.valueOf(int_H_EVAL_G_10));
                            TXT_H_EVAL_G_11.setText(String.valueOf(int_H_EVAL_G_11));
                            TXT_H_EVAL_G_12.setText(String.valueOf(int_H_EVAL_G_12));
                            TXT_H_EVAL_G_13.setText(String.valueOf(int_H_EVAL_G_13));
                            TXT_H_EVAL_TOTAL.setText(String.valueOf(int_H_EVAL_TOTAL));
                        }
                        ConnectionResult = "Successful";
                        isSuccess = true;
                        connect.close();
                    }
                } catch (Exception ex) {
                    isSuccess = false;
                    ConnectionResult = ex.getMessage();
                }
                return data;
            }
        }
        ;

        // Runs after the direct read, so both score columns are filled before the view query may
        // hide items 5 to 10 in each of them.
        MRGet_produced_currH myData1H = new MRGet_produced_currH();
        myData1H.mrget_curr();

        //--------------------------------------------------------------------------------------

        // ****MRGet_curr2 ()***************************************************************

        class MRGet_produced_curr2 {

            Connection connect;
            String ConnectionResult = "";
            Boolean isSuccess = false;


            /**
             * Reads VW_MOBILE_D_EVAL_ACT by employee code and year, stores the row's text columns,
             * computes the HR points and shows the item labels, hiding items whose label is
             * NO_DATA. Unlike the other two reads, it adds one empty map per row to the returned
             * list, so the list size equals the row count.
             */
            public List<Map<String, String>> mrget_curr2() {
                List<Map<String, String>> data2 = null;
                data2 = new ArrayList<Map<String, String>>();

                try {

                    HRMconnection mrconnectionHelper = new HRMconnection();
                    connect = mrconnectionHelper.connections();
                    if (connect == null) {
                        ConnectionResult = "Check your Internet Access!!";
                    } else {

                        // The view is filtered on emp_sys_code and eval_year, where the two tables
                        // use emp_sys_id and year; USER_ID and EVALyear_ST are bound in the same
                        // way.
                        String query = "SELECT * "
                                + " FROM VW_MOBILE_D_EVAL_ACT WHERE emp_sys_code = ? and eval_year=?";

                        PreparedStatement stmt;
                        stmt = connect.prepareStatement(query);
                        stmt.setString(1, USER_ID);
                        stmt.setString(2, EVALyear_ST);

                        ResultSet rs = stmt.executeQuery();



                        while (rs.next()) {


                            // The map is added without entries, so only the length of the list
                            // carries information.
                            Map<String, String> datanum;
                            datanum = new HashMap<String, String>();

                            data2.add(datanum);

                            EMP_SYS_ID_ST = rs.getString("emp_sys_code");
                            // getString returns null for a SQL NULL. The equals calls below on
                            // these three flags would then throw, and the catch turns that into
                            // isSuccess false with the exception message.
                            HR_ENZAR = rs.getString("enzar");
                            HR_GEZA = rs.getString("geza");
                            HR_TR = rs.getString("tr_no");
                            last_date_st = rs.getString("time_out");
                            eval_status_st = rs.getString("d_eval_status");
                            EVAL_YEAR_ST = rs.getString("eval_year");
                            mang_id = rs.getString("managment_id");
                            LAST_DAY = rs.getString("out_day");
                            LAST_MONTH = rs.getString("out_month");
                            LAST_YEAR = rs.getString("out_year");
                            L_VAL_1_ST = rs.getString("L_VAL1");
                            L_VAL_2_ST = rs.getString("L_VAL2");
                            L_VAL_3_ST = rs.getString("L_VAL3");
                            L_VAL_4_ST = rs.getString("L_VAL4");
                            L_VAL_5_ST = rs.getString("L_VAL5");
                            L_VAL_6_ST = rs.getString("L_VAL6");
                            L_VAL_7_ST = rs.getString("L_VAL7");
                            L_VAL_8_ST = rs.getString("L_VAL8");
                            L_VAL_9_ST = rs.getString("L_VAL9");
                            L_VAL_10_ST = rs.getString("L_VAL10");


//------------------------------------------------------------------------------------------------------------------------------------

                            if (HR_ENZAR.equals("NO")) {enzar_int = 0; } if (HR_ENZAR.equals("YES")) {enzar_int = 5; }
                            if (HR_GEZA.equals("NO")) {GEZA_int = 0; } if (HR_GEZA.equals("YES")) {GEZA_int = 5; }
                            if (HR_TR.equals("NO")) {TR_int = 0; } if (HR_TR.equals("YES")) {TR_int = 10; }
                            // Each flag maps an exact, case-sensitive YES or NO to points: enzar
                            // and geza give 5 or 0, and tr_no gives 10 or 0. The sum runs from 0
                            // to 20; for example, enzar YES, geza NO and tr_no YES give 5 + 0 + 10
                            // = 15.
                            Total_hr=GEZA_int+enzar_int+TR_int;

                            TXT_HR_EVAL.setText(String.valueOf(Total_hr));



                            // Labels are shown as stored, so a NO_DATA label is set as text before
                            // the checks below hide it.
                            TXT_L_VAL1.setText(L_VAL_1_ST);
                            TXT_L_VAL2.setText(L_VAL_2_ST);
                            TXT_L_VAL3.setText(L_VAL_3_ST);
                            TXT_L_VAL4.setText(L_VAL_4_ST);
                            TXT_L_VAL5.setText(L_VAL_5_ST);
                            TXT_L_VAL6.setText(L_VAL_6_ST);
                            TXT_L_VAL7.setText(L_VAL_7_ST);
                            TXT_L_VAL8.setText(L_VAL_8_ST);
                            TXT_L_VAL9.setText(L_VAL_9_ST);
                            TXT_L_VAL10.setText(L_VAL_10_ST);

                            // Only items 5 to 10 can be hidden, and each item's label, direct
                            // score and higher score views are hidden together. INVISIBLE keeps
                            // the space the views take in the layout, and nothing here makes a
                            // hidden view visible again.
                            if (L_VAL_5_ST.equals("NO_DATA"))  {
                                TXT_L_VAL5.setVisibility(View.INVISIBLE);
                                TXT_D_EVAL_G_5.setVisibility(View.INVISIBLE);
                                TXT_H_EVAL_G_5.setVisibility(View.INVISIBLE);
                            }
                            if (L_VAL_6_ST.equals("NO_DATA")) {
                                TXT_L_VAL6.setVisibility(View.INVISIBLE);
                                TXT_D_EVAL_G_6.setVisibility(View.INVISIBLE);
                                TXT_H_EVAL_G_6.setVisibility(View.INVISIBLE);
                            }
                            if (L_VAL_7_ST.equals("NO_DATA")) {
                                TXT_L_VAL7.setVisibility(View.INVISIBLE);
                                TXT_D_EVAL_G_7.setVisibility(View.INVISIBLE);
                                TXT_H_EVAL_G_7.setVisibility(View.INVISIBLE);

                            }
                            if (L_VAL_8_ST.equals("NO_DATA")) {
                                TXT_L_VAL8.setVisibility(View.INVISIBLE);
                                TXT_D_EVAL_G_8.setVisibility(View.INVISIBLE);
                                TXT_H_EVAL_G_8.setVisibility(View.INVISIBLE);
                            }
                            if (L_VAL_9_ST.equals("NO_DATA")) {
                                TXT_L_VAL9.setVisibility(View.INVISIBLE);
                                TXT_D_EVAL_G_9.setVisibility(View.INVISIBLE);
                                TXT_H_EVAL_G_9.setVisibility(View.INVISIBLE);
                            }
                            if (L_VAL_10_ST.equals("NO_DATA")) {
                                TXT_L_VAL10.setVisibility(View.INVISIBLE);
                                TXT_D_EVAL_G_10.setVisibility(View.INVISIBLE);
                                TXT_H_EVAL_G_10.setVisibility(View.INVISIBLE);
                            }


//-------------------------------------------------------------------------------------------------------------------------
                        }
                        ConnectionResult = "Successful";
                        isSuccess = true;
                        connect.close();

                    }
                } catch (Exception ex) {
                    isSuccess = false;
                    ConnectionResult = ex.getMessage();
                }
                return data2;
            }
        }
        ;

        MRGet_produced_curr2 myData12 = new MRGet_produced_curr2();
        // This read stores EVAL_YEAR_ST, the year value that the note insert sends later.
        myData12.mrget_curr2();


        //--------------------------------------------------------------------------------
        // ****Send1() ***************************************************************

        BTN_TAZALOM = (Button) findViewById(R.id.btn_send_vac);

        // A click opens a dialog with a free-text field. Only OK sends anything; Cancel just
        // dismisses the dialog.
        BTN_TAZALOM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new EditText is created on each click, so every dialog starts with an empty
                // field.
                final EditText ETX_NOTES = new EditText(EvalMainEMP.this);
                AlertDialog dialog = new AlertDialog.Builder(EvalMainEMP.this)
                        .setTitle("تظلم")
                        .setMessage("سيتم ارسال ملاحظاتك الخاصة بالتظلم")
                        .setView(ETX_NOTES)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                String editTextInput = ETX_NOTES.getText().toString();
                                // Stored in the field before the insert. An empty entry is sent as
                                // an empty string.
                                tazalom_note = editTextInput;
                                Log.d("onclick", "editext value is: " + editTextInput);


                                try {
                                    HRMconnection mrconnectionHelper = new HRMconnection();
                                    Connection connect = mrconnectionHelper.connections();
                                    // Turning a missing connection into an SQLException sends it
                                    // to the same log and toast as a failed insert.
                                    if (connect == null) throw new SQLException("Check your Internet Access!!");

                                    // Each press of OK inserts a new row; no earlier row for the
                                    // same employee and year is read or replaced. The two Arabic
                                    // texts are fixed N-prefixed literals, so they are stored as
                                    // Unicode in res_status and tazalom_status.
                                    String query = "insert into emp_receive_taqeem_tbl "
                                            + "(emp_sys_id,eval_year,res_status,tazalom_status,tazalom_note)"
                                            + "values(?,?, N'تم استلام التقييم',N'تظلم',?) ";

                                    PreparedStatement stmt = connect.prepareStatement(query);
                                    stmt.setString(1, USER_ID);
                                    // The year comes from the eval_year column stored by the view
                                    // query, not from EVALyear_ST. So the value sent depends on
                                    // that query having returned a row; if it did not,
                                    // EVAL_YEAR_ST is still null.
                                    stmt.setString(2, EVAL_YEAR_ST);
                                    stmt.setString(3, tazalom_note);
                                    stmt.execute();

                                    connect.close();

                                }


                                catch (SQLException e) {Log.d("sql", e.toString());
                                    // Errors are logged under the tag sql and shown as a long
                                    // toast. Only SQLException and IllegalStateException are
                                    // caught, so any other runtime exception from the insert
                                    // propagates out of the click handler.
                                    Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();}
                                 catch (IllegalStateException e) {Log.d("sql", e.toString());
                                    Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();}

                            }
                        })
                        .setNegativeButton("Cancel", null)
                        .create();
                // create() only builds the dialog; show() displays it, and the OK handler above
                // runs later, when the button is pressed.
                dialog.show();
            }
//-------------------------------------------------------------------------------------------------


        });

    }


}
