/*
 * Shows one employee's higher-evaluation total for the previous calendar year, together with the
 * grade name whose range contains it, and lets the sector head approve it. Two lookups run in
 * onCreate in a fixed order. The first stores the total in H_EVAL_GRADE_ST; the second parses that
 * total and finds the matching grade name. Approve inserts an approval row with both values and
 * the time the screen opened, then shows a confirmation whose OK closes the screen. Reject goes to
 * a separate listener that receives this activity and the same timestamp.
 */
package com.example.hrm;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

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

/** The sector head approves or rejects an employee's higher evaluation of last year. */
public class EtmadStart extends AppCompatActivity {
    TextView TXT_E_SYS,TXT_EVAL_YEAR,TXT_GRADE,TXT_GRADE_NAME;
    Button BTN_APPROVE,BTN_REJECT;
    /**
     * ev_year_st keys both the first query and the insert. The two grade strings stay null if
     * their lookup finds nothing or fails, and they are inserted as they stand.
     */
    String ev_year_st,H_EVAL_GRADE_ST,H_EVAL_GRADE_NAME_ST;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(getSupportActionBar()).hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_etmad_start);
        TXT_E_SYS = (TextView)findViewById(R.id.txt_e_sys);
        TXT_EVAL_YEAR = (TextView)findViewById(R.id.txt_eval_year);
        TXT_GRADE = (TextView)findViewById(R.id.txt_grade);
        TXT_GRADE_NAME = (TextView)findViewById(R.id.txt_grade_name);
        BTN_APPROVE = (Button)findViewById(R.id.btn_approve);
        BTN_REJECT = (Button)findViewById(R.id.btn_reject);
        // Extra "course" carries the employee's system id. A missing extra throws
        // NullPointerException through toString.
        String EMP_SYS = getIntent().getExtras().getString("course").toString();
        Log.d("course", EMP_SYS);
        TXT_E_SYS.setText(EMP_SYS);
        // Formatted once here, in the device's default locale and time zone. Both buttons
        // therefore record when the screen opened, not when the button was pressed.
        String currentDateTimeString = DateFormat.getDateTimeInstance().format(new Date());
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // The calendar year minus one, so a device year of N gives the text N-1. The screen always
        // shows the previous year's evaluation.
        ev_year_st = String.valueOf(year-1);
        TXT_EVAL_YEAR.setText(ev_year_st);

        class MRGet_produced_curr {
            Connection connect;
            String ConnectionResult = "";
            Boolean isSuccess = false;

            public List<Map<String, String>> mrget_curr() {
                List<Map<String, String>> data = new ArrayList<Map<String, String>>();
                try {
                    HRMconnection mrconnectionHelper = new HRMconnection();
                    connect = mrconnectionHelper.connections();
                    if (connect == null) {
                        ConnectionResult = "Check your Internet Access!!";
                    } else {
                        // year is bound as text. If several rows match, the loop keeps the last
                        // TOTAL in both the field and the view.
                        String query = "select TOTAL from Higher_eval_tbl where emp_sys_id = ? and year = ?";
                        PreparedStatement stmt = connect.prepareStatement(query);
                        stmt.setString(1, EMP_SYS);
                        stmt.setString(2, ev_year_st);
                        ResultSet rs = stmt.executeQuery();
                        while (rs.next()) {
                            Map<String, String> datanum = new HashMap<String, String>();
                            data.add(datanum);
                            H_EVAL_GRADE_ST = rs.getString("TOTAL");
                            TXT_GRADE.setText(H_EVAL_GRADE_ST);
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
        // This lookup must finish before the grade-name lookup below, which reads H_EVAL_GRADE_ST.
        MRGet_produced_curr myData1 = new MRGet_produced_curr();
        myData1.mrget_curr();

        class MRGet_produced_curr2 {
            Connection connect;
            String ConnectionResult = "";
            Boolean isSuccess = false;

            public List<Map<String, String>> mrget_curr2() {
                List<Map<String, String>> data2 = new ArrayList<Map<String, String>>();
                try {
                    // The total is parsed before connecting. With no evaluation row,
                    // H_EVAL_GRADE_ST is null and Double.parseDouble throws NullPointerException;
                    // a non-numeric total throws NumberFormatException. The catch below takes
                    // both, leaving the grade name blank and H_EVAL_GRADE_NAME_ST null.
                    double total = Double.parseDouble(H_EVAL_GRADE_ST);
                    HRMconnection mrconnectionHelper = new HRMconnection();
                    connect = mrconnectionHelper.connections();
                    if (connect == null) {
                        ConnectionResult = "Check your Internet Access!!";
                    } else {
                        // BETWEEN includes both ends. For example, a total of 87.5 matches a row
                        // with deg_from 85 and deg_to 90, and so does 90 itself. If ranges
                        // overlap, the loop keeps the last row returned.
                        String query = "select deg_name from grades_tbl where ? between deg_from and deg_to";
                        PreparedStatement stmt = connect.prepareStatement(query);
                        stmt.setDouble(1, total);
                        ResultSet rs = stmt.executeQuery();
                        while (rs.next()) {
                            Map<String, String> datanum = new HashMap<String, String>();
                            data2.add(datanum);
                            H_EVAL_GRADE_NAME_ST = rs.getString("deg_name");
                            TXT_GRADE_NAME.setText(H_EVAL_GRADE_NAME_ST);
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
        MRGet_produced_curr2 myData2 = new MRGet_produced_curr2();
        myData2.mrget_curr2();

        // The reject listener receives this activity and the same timestamp the approve handler
        // uses.
        BTN_REJECT.setOnClickListener(new RejectEvaluationClickListener(this, currentDateTimeString));
        BTN_APPROVE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    HRMconnection mrconnectionHelper = new HRMconnection();
                    Connection connect = mrconnectionHelper.connections();
                    // Each press inserts a new row with approval_status fixed to 'YES'. deg gets
                    // the TOTAL text as read, and approval_date gets the formatted time the screen
                    // opened.
                    String query = "insert into top_taqeem_approval_tbl2 (EMP_SYS_ID,YEAR,approval_date,approval_status,deg,deg_name) values(?,?,?,'YES',?,?)";
                    PreparedStatement stmt = connect.prepareStatement(query);
                    stmt.setString(1, EMP_SYS);
                    stmt.setString(2, ev_year_st);
                    stmt.setString(3, currentDateTimeString);
                    stmt.setString(4, H_EVAL_GRADE_ST);
                    stmt.setString(5, H_EVAL_GRADE_NAME_ST);
                    stmt.execute();
                    connect.close();
                } catch (SQLException e) {
                    Log.d("sql", e.toString());
                } catch (IllegalStateException e) {
                    Log.d("sql", e.toString());
                }
                // The confirmation follows the insert whatever its outcome, because the two caught
                // exception types are only logged.
                AlertDialog alertDialog = new AlertDialog.Builder(EtmadStart.this).create();
                alertDialog.setTitle("اعتماد التقييم");
                alertDialog.setMessage("تم اعتماد التقييم بنجاح");
                alertDialog.setIcon(R.drawable.logo1);
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                alertDialog.show();
            }
        });
    }
}
