/*
 * Records a direct evaluation for one employee and year. onCreate reads the employee system id
 * from the "course1" extra and the year from "course2", then binds ten check boxes and a notes
 * field. The send button turns each box into "yes" or "no" and updates the Direct_eval_tbl row
 * that matches emp_sys_id and year. On success a dialog whose OK leads to EvalToEmp is shown; an
 * SQL or illegal-state error is shown in a toast instead and the dialog is skipped.
 */
package com.example.hrm;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Objects;

public class DirectEval2 extends AppCompatActivity {
    /**
     * Two groups of five boxes: the ST boxes are written to st_v_1 to st_v_5 and the WE boxes to
     * w_v_1 to w_v_5, in order.
     */
    CheckBox CHB_ST_1, CHB_ST_2, CHB_ST_3, CHB_ST_4, CHB_ST_5;
    CheckBox CHB_WE_1, CHB_WE_2, CHB_WE_3, CHB_WE_4, CHB_WE_5;
    String CHB_ST_1_string, CHB_ST_2_string, CHB_ST_3_string, CHB_ST_4_string, CHB_ST_5_string;
    String CHB_WE_1_string, CHB_WE_2_string, CHB_WE_3_string, CHB_WE_4_string, CHB_WE_5_string;
    /**
     * CH_EMP_CODE and EVAL_YEAR_ST are set once in onCreate and serve as the WHERE keys on every
     * send; NOTES is reread on each click.
     */
    String CH_EMP_CODE, NOTES, EVAL_YEAR_ST;
    EditText EDX_NOTES;
    TextView TXT_EMP_SYS_CODE;
    Button BTN_SEND;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(getSupportActionBar()).hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_direct_eval2   );
        TXT_EMP_SYS_CODE = (TextView) findViewById(R.id.txt_emp_sys_code);
        String ch_emp_SYS_ID = getIntent().getExtras().getString("course1").toString();
        Log.d("course1", ch_emp_SYS_ID);
        String EVAL_YEAR = getIntent().getExtras().getString("course2").toString();
        Log.d("course2", EVAL_YEAR);
        // The id is shown in txt_emp_sys_code and then read back, so CH_EMP_CODE equals the
        // "course1" extra.
        TXT_EMP_SYS_CODE.setText(ch_emp_SYS_ID);
        CH_EMP_CODE = TXT_EMP_SYS_CODE.getText().toString();
        EVAL_YEAR_ST=EVAL_YEAR;

        CHB_ST_1 = (CheckBox) findViewById(R.id.checkBox_sth1); CHB_ST_2 = (CheckBox) findViewById(R.id.checkBox_sth2); CHB_ST_3 = (CheckBox) findViewById(R.id.checkBox_sth3); CHB_ST_4 = (CheckBox) findViewById(R.id.checkBox_sth4);CHB_ST_5 = (CheckBox) findViewById(R.id.checkBox_sth5);
        CHB_WE_1 = (CheckBox) findViewById(R.id.checkBox_week1); CHB_WE_2 = (CheckBox) findViewById(R.id.checkBox_week2); CHB_WE_3 = (CheckBox) findViewById(R.id.checkBox_week3); CHB_WE_4 = (CheckBox) findViewById(R.id.checkBox_week4);CHB_WE_5 = (CheckBox) findViewById(R.id.checkBox_week5);
        EDX_NOTES = (EditText) this.findViewById(R.id.editTextTextPersonName);
        BTN_SEND = (Button) this.findViewById(R.id.button_SEND2);
        // The click handler overwrites these "no" defaults before any SQL uses them.
        CHB_ST_1_string ="no";  CHB_ST_2_string ="no";CHB_ST_3_string ="no";  CHB_ST_4_string ="no";  CHB_ST_5_string ="no";
        CHB_WE_1_string ="no"; CHB_WE_2_string ="no"; CHB_WE_3_string ="no"; CHB_WE_4_string ="no"; CHB_WE_5_string ="no";

        BTN_SEND.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each box maps to "yes" when checked and "no" otherwise. For example, with only
                // sth1 and week3 checked, st_v_1 and w_v_3 get "yes" and the other eight columns
                // get "no".
                CHB_ST_1_string = CHB_ST_1.isChecked() ? "yes" : "no";
                CHB_ST_2_string = CHB_ST_2.isChecked() ? "yes" : "no";
                CHB_ST_3_string = CHB_ST_3.isChecked() ? "yes" : "no";
                CHB_ST_4_string = CHB_ST_4.isChecked() ? "yes" : "no";
                CHB_ST_5_string = CHB_ST_5.isChecked() ? "yes" : "no";

                CHB_WE_1_string = CHB_WE_1.isChecked() ? "yes" : "no";
                CHB_WE_2_string = CHB_WE_2.isChecked() ? "yes" : "no";
                CHB_WE_3_string = CHB_WE_3.isChecked() ? "yes" : "no";
                CHB_WE_4_string = CHB_WE_4.isChecked() ? "yes" : "no";
                CHB_WE_5_string = CHB_WE_5.isChecked() ? "yes" : "no";

                NOTES = EDX_NOTES.getText().toString();
                try {
                    HRMconnection mrconnectionHelper = new HRMconnection();//here is my Connection class
                    Connection connect = mrconnectionHelper.connections();        // Connect to database
                    // A null connection becomes an SQLException, so it is handled like any other
                    // SQL error.
                    if (connect == null) throw new SQLException("Check your Internet Access!!");
                    // The same statement also sets rel_val1 to 1. It changes only an existing row
                    // for this emp_sys_id and year; if no row matches, nothing is written and no
                    // exception is raised, so the success dialog still appears.
                    String query = "UPDATE Direct_eval_tbl " +
                            "SET st_v_1 = ?,st_v_2=?,st_v_3=?,st_v_4=?,st_v_5=?,w_v_1 = ?,w_v_2 = ?,w_v_3 = ?,w_v_4 = ?,w_v_5 = ?,notes1=?, rel_val1 = 1 "+
                            " WHERE emp_sys_id = ? AND year = ?";
                    PreparedStatement stmt = connect.prepareStatement(query);
                    // Parameter order must follow the SET list: 1 to 5 are the ST boxes, 6 to 10
                    // the WE boxes and 11 the notes, then 12 is the employee code and 13 the year
                    // for the WHERE clause.
                    stmt.setString(1, CHB_ST_1_string);
                    stmt.setString(2, CHB_ST_2_string);
                    stmt.setString(3, CHB_ST_3_string);
                    stmt.setString(4, CHB_ST_4_string);
                    stmt.setString(5, CHB_ST_5_string);
                    stmt.setString(6, CHB_WE_1_string);
                    stmt.setString(7, CHB_WE_2_string);
                    stmt.setString(8, CHB_WE_3_string);
                    stmt.setString(9, CHB_WE_4_string);
                    stmt.setString(10, CHB_WE_5_string);
                    stmt.setString(11, NOTES);
                    stmt.setString(12, CH_EMP_CODE);
                    stmt.setString(13, EVAL_YEAR_ST);
                    stmt.execute();
                    connect.close();
                } catch (SQLException e) {
                    Log.d("sql", e.toString());
                    Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
                    return;
                } catch (java.lang.IllegalStateException e) {
                    Log.d("sql", e.toString());
                    Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
                    return;
                }
                AlertDialog alertDialog = new AlertDialog.Builder(DirectEval2.this).create();
                alertDialog.setTitle("تسجيل التقييم");
                alertDialog.setMessage("تم تسحيل كامل التقييم بنجاح و تم تجهيزه لتقييم المدير الأعلى");
                alertDialog.setIcon(R.drawable.logo1);
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Toast.makeText(getApplicationContext(), "You clicked on OK", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(DirectEval2.this, EvalToEmp.class);
                                // finish() removes this screen as EvalToEmp starts, so going back
                                // from EvalToEmp does not return here.
                                finish();
                                startActivity(intent);
                            }
                        });
                alertDialog.show();
            }
        });
    }
}
