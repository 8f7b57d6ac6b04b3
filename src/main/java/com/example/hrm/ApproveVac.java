/*
 * Lets a manager settle one employee's undecided leave requests. onCreate reads the employee from
 * the intent extras and loads the dates of that employee's pending requests into a list. A tap on
 * a date fills in the request's type and range and keeps the date in DATEX_S. Approve or Refuse
 * then writes 'yes' or 'no' to that request's direct_approval; Refuse also stores the notes. Both
 * show a confirmation whose OK closes the screen. Every query runs synchronously on the UI thread
 * and opens and closes its own connection.
 */
package com.example.hrm;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/** A manager approves or refuses an employee's leave requests that are still undecided. */
public class ApproveVac extends AppCompatActivity {
    TextView TXT_NAME,TXT_EMP_NO,TXT_DATEX,TXT_VAC_TYPE,TXT_DATE_FROM,TXT_DATE_TO;
    EditText ETX_REF_NOTES;
    ListView LV_SERCHED_NAMES;
    Button BTN_APPROVE,BTN_REFUSE;
    SimpleAdapter AD_curr;
    /**
     * Date of the request picked in the list. It stays null until the first tap, and both button
     * handlers return without acting while it is null. It is also the value both updates match
     * against creation_date.
     */
    String DATEX_S;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(getSupportActionBar()).hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_approve_vac);
        TXT_NAME = findViewById(R.id.txt_name);
        TXT_EMP_NO = findViewById(R.id.txt_emp_no);
        TXT_DATEX = findViewById(R.id.txt_dx);
        TXT_VAC_TYPE = findViewById(R.id.txt_v_type);
        TXT_DATE_FROM = findViewById(R.id.txt_d_from);
        TXT_DATE_TO = findViewById(R.id.txt_d_to);
        ETX_REF_NOTES = findViewById(R.id.etx_ref_notes);
        LV_SERCHED_NAMES = findViewById(R.id.lv_searched_books);
        BTN_APPROVE = findViewById(R.id.btn_approve);
        BTN_REFUSE = findViewById(R.id.btn_refuse);

        // Each extra is read with getString(...).toString(), so a missing extra or bundle throws
        // NullPointerException and ends onCreate. Only EMP_ID, the employee's system id, keys the
        // queries below; EMP_NO and EMP_NAME only fill the header.
        String EMP_ID = getIntent().getExtras().getString("course").toString();
        Log.d("course", EMP_ID);
        String EMP_NO = getIntent().getExtras().getString("course2").toString();
        Log.d("course2", EMP_NO);
        String EMP_NAME = getIntent().getExtras().getString("course3").toString();
        Log.d("course3", EMP_NAME);
        String USER_ID = getIntent().getExtras().getString("course4").toString();
        Log.d("course4", USER_ID);
        String chosen_U_TYPE = getIntent().getExtras().getString("course5").toString();
        Log.d("course5", chosen_U_TYPE);
        String USER_TYPE = getIntent().getExtras().getString("course6").toString();
        Log.d("course6", USER_TYPE);
        TXT_NAME.setText(EMP_NAME);
        TXT_EMP_NO.setText(EMP_NO);

        // Local helper that runs one query and collects its rows; it captures EMP_ID. connect,
        // ConnectionResult and isSuccess record the outcome of the call, but nothing here reads
        // them back.
        class MRGet_produced_curr
        {
            Connection connect;
            String ConnectionResult="";
            Boolean isSuccess=false;

            public List<Map<String,String>> mrget_curr()
            {
                List<Map<String,String>> data=new ArrayList<>();
                try
                {
                    HRMconnection mrconnectionHelper=new HRMconnection();
                    connect = mrconnectionHelper.connections();
                    // A null connection means HRMconnection could not connect. The method then
                    // returns an empty list, and the screen shows no requests.
                    if (connect==null)
                    {
                        ConnectionResult="Check your Internet Access!!";
                    }
                    else
                    {
                        // Under standard SQL comparison a NULL direct_approval satisfies neither
                        // !=, so only rows holding some other non-null value are listed as
                        // undecided.
                        String query = "select datex from VW_VACATION_DAYES_ALL where emp_sys_id = ? and direct_approval != 'yes' and direct_approval != 'no'";
                        PreparedStatement stmt= connect.prepareStatement(query);
                        stmt.setString(1, EMP_ID);
                        ResultSet rs=stmt.executeQuery();
                        while(rs.next())
                        {
                            Map<String,String> datanum=new HashMap<>();
                            // Each row becomes a one-entry map under key "*", which the adapter
                            // below binds to R.id.NAME.
                            datanum.put("*", rs.getString("datex"));
                            data.add(datanum);
                        }
                        ConnectionResult = "Successful";
                        isSuccess=true;
                        connect.close();
                    }
                }
                catch (Exception ex)
                {
                    // Any exception after some rows were read still returns those rows, and the
                    // list shows just them.
                    isSuccess = false;
                    ConnectionResult = ex.getMessage();
                }
                return data;
            }
        }
        MRGet_produced_curr myData1 = new MRGet_produced_curr();
        // The query runs here in onCreate before the list is set up, so the screen fills only
        // after the database answers.
        List<Map<String, String>> MyDataLIST_curr = myData1.mrget_curr();
        String[] fromsy_curr = {"*"};
        int[] viewsy_curr = {R.id.NAME};
        AD_curr = new SimpleAdapter(ApproveVac.this, MyDataLIST_curr, R.layout.listtemplate, fromsy_curr, viewsy_curr);
        LV_SERCHED_NAMES.setAdapter(AD_curr);
        LV_SERCHED_NAMES.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row map prints as "{*=v}", and the regex deletes the braces, '=' and '*',
                // leaving "v". Any of those characters inside the value itself is deleted too.
                TXT_DATEX.setText(parent.getAdapter().getItem(position).toString().replaceAll("[={}$%^*!@]",""));
                // DATEX_S is set before the detail query below binds it, so that query always uses
                // the item just tapped.
                DATEX_S = TXT_DATEX.getText().toString();

                class MRGet_produced_curr2 {
                    Connection connect;
                    String ConnectionResult = "";
                    Boolean isSuccess = false;

                    public List<Map<String, String>> mrget_curr2() {
                        List<Map<String, String>> data2 = new ArrayList<>();
                        try {
                            HRMconnection mrconnectionHelper = new HRMconnection();
                            connect = mrconnectionHelper.connections();
                            if (connect == null) {
                                ConnectionResult = "Check your Internet Access!!";
                            } else {
                                // Looks up the tapped request by employee and date. The loop
                                // writes the text views for each row, so if two requests share a
                                // date, the last row returned is the one displayed.
                                String query = "select abs_name,abs_date_from,abs_date_to from VW_VACATION_DAYES_ALL where emp_sys_id = ? and datex = ?";
                                PreparedStatement stmt = connect.prepareStatement(query);
                                stmt.setString(1, EMP_ID);
                                stmt.setString(2, DATEX_S);
                                ResultSet rs = stmt.executeQuery();
                                while (rs.next()) {
                                    Map<String, String> datanum = new HashMap<>();
                                    // The returned list holds one empty map per row and the caller
                                    // ignores it; the row's values go straight to the text views.
                                    data2.add(datanum);
                                    TXT_VAC_TYPE.setText(rs.getString("abs_name"));
                                    // String.valueOf turns a NULL date column into the text "null"
                                    // rather than leaving the view empty.
                                    TXT_DATE_FROM.setText(String.valueOf(rs.getDate("abs_date_from")));
                                    TXT_DATE_TO.setText(String.valueOf(rs.getDate("abs_date_to")));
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
                MRGet_produced_curr2 myData12 = new MRGet_produced_curr2();
                myData12.mrget_curr2();
            }
        });

        BTN_APPROVE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a tapped request there is no key to update, so the press does nothing
                // and no dialog appears.
                if (DATEX_S == null) return;
                try {
                    HRMconnection mrconnectionHelper = new HRMconnection();
                    Connection connect = mrconnectionHelper.connections();
                    // The list's datex value is compared with creation_date, so it must carry the
                    // same value in a form the database matches. An update that matches no row
                    // raises no error.
                    String query = "update absence_details2_tbl set direct_approval = 'yes' where emp_sys_id = ? and creation_date = ?";
                    PreparedStatement stmt = connect.prepareStatement(query);
                    stmt.setString(1, EMP_ID);
                    stmt.setString(2, DATEX_S);
                    stmt.execute();
                    connect.close();
                } catch (SQLException e) {
                    Log.d("sql", e.toString());
                } catch (IllegalStateException e) {
                    Log.d("sql", e.toString());
                }
                AlertDialog alertDialog = new AlertDialog.Builder(ApproveVac.this).create();
                alertDialog.setTitle("اعتماد الاجازة");
                alertDialog.setMessage("تمت الموافقة على الاجازة");
                alertDialog.setIcon(R.drawable.logo1);
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // OK closes this screen and returns to the activity that started it; the
                        // list here is not reloaded.
                        finish();
                    }
                });
                alertDialog.show();
            }
        });

        BTN_REFUSE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DATEX_S == null) return;
                try {
                    HRMconnection mrconnectionHelper = new HRMconnection();
                    Connection connect = mrconnectionHelper.connections();
                    // Same key as approval, plus the refusal notes written in the same statement.
                    String query = "update absence_details2_tbl set direct_approval = 'no', ref_notes = ? where emp_sys_id = ? and creation_date = ?";
                    PreparedStatement stmt = connect.prepareStatement(query);
                    // An empty notes box is bound as SQL NULL, so ref_notes is set to NULL rather
                    // than an empty string.
                    stmt.setString(1, ETX_REF_NOTES.getText().toString().isEmpty() ? null : ETX_REF_NOTES.getText().toString());
                    stmt.setString(2, EMP_ID);
                    stmt.setString(3, DATEX_S);
                    stmt.execute();
                    connect.close();
                } catch (SQLException e) {
                    Log.d("sql", e.toString());
                } catch (IllegalStateException e) {
                    Log.d("sql", e.toString());
                }
                AlertDialog alertDialog = new AlertDialog.Builder(ApproveVac.this).create();
                alertDialog.setTitle("رفض الاجازة");
                alertDialog.setMessage("تم رفض الاجازة");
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
