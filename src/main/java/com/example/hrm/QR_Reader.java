/*
 * Lets a user scan an employee's QR code, look up that employee's mission for today at the work
 * place passed in, and record a confirmation row. onCreate reads the user id and work place id
 * from the launching intent, stamps the current time and wires three buttons. The scan button
 * starts an external ZXing scanner whose result arrives in onActivityResult and fills messageText.
 * The check button queries by that text, today's date and the work place, then fills the detail
 * views and the shared fields. The confirm button inserts a row from the scanned id, emp_no_st
 * from the check step, the opening time and the edited reason and notes, then restarts the screen,
 * so scan, check and confirm is the working order.
 */
package com.example.hrm;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class QR_Reader  extends AppCompatActivity{
    Button scanBtn,CONFIRM_BTN;
    TextView  emp_no ,emp_name,emp_maa_date,emp_maa_hour,emp_real_hour;
    TextView messageText, messageFormat,VALD;
    EditText MAA_PUPOSE,AMN_NOTES;
    ListView LV_Data_curr;
    /**
     * emp_no_st is written by the check handler and read by the confirm handler, so it stays null
     * until a check has run; emp_real_hour_st is fixed once in onCreate.
     */
    String emp_id_st,emp_no_st,emp_name_st,emp_maa_hour_st,emp_manag_st,emp_real_hour_st,MY_W_P_ID;
    Button CHECK_BTN;
    SimpleAdapter AD_curr;
    /**
     * DATE_FROM_D and M_REASON_ST hold the values of the last row the check query returned.
     */
    Date DATE_FROM_D;
    String M_REASON_ST;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws when the
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requireNonNull throws NullPointerException if the theme supplies no action bar.
        Objects.requireNonNull(getSupportActionBar()).hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_qr_reader);

        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int hour12hrs = c.get(Calendar.HOUR);
        int minutes = c.get(Calendar.MINUTE);
        int seconds = c.get(Calendar.SECOND);

        scanBtn = findViewById(R.id.scanBtn);
        messageText = findViewById(R.id.textContent);
        messageFormat = findViewById(R.id.textFormat);
        VALD= findViewById(R.id.textView13); // shows "ok" when textContent holds today's weekday number as the screen opens

        CHECK_BTN = findViewById(R.id.button10);
        emp_no = findViewById(R.id.textView31);
        emp_name = findViewById(R.id.textView58);
        emp_maa_date= findViewById(R.id.textView59);
        emp_maa_hour = findViewById(R.id.textView60);
        emp_real_hour = findViewById(R.id.textView61);
        MAA_PUPOSE = findViewById(R.id.editTextTextMultiLine3);
        AMN_NOTES = findViewById(R.id.editTextTextPersonName4);
        LV_Data_curr = findViewById(R.id.lv_curr_lable);
        CONFIRM_BTN = findViewById(R.id.button9);


        // data passed in from the previous activity
        String USER_ID = getIntent().getExtras().getString("course").toString();
        Log.d("course",USER_ID);
        // The work place id becomes MY_W_P_ID, which filters the check query and fills w_p_id in
        // the insert.
        String w_d_ID = getIntent().getExtras().getString("course2").toString();
        Log.d("course2",w_d_ID);
        // The time is formatted as HH:mm:ss, for example 14:05:09, and read back into
        // emp_real_hour_st, so the insert records when the screen opened, not when confirm was
        // pressed.
        String currentTime = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
        emp_real_hour.setText(currentTime);
        emp_real_hour_st =  emp_real_hour.getText().toString();
        MY_W_P_ID =w_d_ID;

        // messageFormat displays the user id from the "course" extra.
        messageFormat.setText(USER_ID);

        // This locale-dependent date-time text is what the insert stores in the date column.
        String  currentDateTimeString = DateFormat.getDateTimeInstance().format(new Date());

        // Date.getDay returns 0 for Sunday through 6 for Saturday, so on a Wednesday now_day is
        // "3".
        String  now_day= String.valueOf(new Date().getDay());
        // Locale.US keeps the yyyy-MM-dd digits ASCII, so the text matches m_date_out in the check
        // query whatever the device language.
        String  today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());

        if (now_day.equals(messageText.getText().toString())){
            VALD.setText("ok");
        }

        // ask for the camera permission if it has not been granted yet
        if (ContextCompat.checkSelfPermission(QR_Reader.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED)
        {
            // The request is asynchronous; onCreate continues without waiting for the user's
            // answer, and 100 is only the request code.
            ActivityCompat.requestPermissions(QR_Reader.this, new String[]{Manifest.permission.CAMERA}, 100);

        }

        scanBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    //start the scanning activity from the com.google.zxing.client.android.SCAN intent
                    Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                    // SCAN_MODE limits the scanner to QR codes.
                    intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
                    // Request code 0 is the value onActivityResult checks before reading the scan.
                    startActivityForResult(intent, 0);
                } catch (Exception e) {
                    //if zxing is not found, open its page in the store
                    Uri marketUri = Uri.parse("market://details?id=com.google.zxing.client.android");
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW,marketUri);
                    startActivity(marketIntent);
                }
            }
        });

        CHECK_BTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at click time, so it reflects the most recent scan.
                String emp_s_id = messageText.getText().toString(); // get scanned string
                // A fresh instance is built on each click, so isSuccess and ConnectionResult start
                // at false and empty for every lookup.
                class MRGet_produced_curr
                {
                    Connection connect;
                    String ConnectionResult="";
                    Boolean isSuccess=false;

                    /**
                     * Opens a connection, runs the lookup and writes each row straight into the
                     * views and shared fields; the returned list holds one empty map per row and
                     * carries only the row count.
                     */
                    public List<Map<String,String>> mrget_curr()
                    {
                        List<Map<String,String>> data=new ArrayList<>();
                        try
                        {
                            HRMconnection mrconnectionHelper=new HRMconnection();
                            connect = mrconnectionHelper.connections();
                            // With no connection, isSuccess stays false and the caller shows
                            // ConnectionResult as a toast.
                            if (connect==null)
                            {
                                ConnectionResult="Check your Internet Access!!";
                            }
                            else
                            {
                                // the mission of the scanned employee for today at this work place, or a placeholder row if there is none
                                String query = "if exists (SELECT emp_name,emp_no,time_from,m_date_out,m_reason FROM VW_MA_DETAILS where emp_sys_id = ? and m_date_out = ? AND work_place_id = ?)"
                                        + "SELECT emp_name,emp_no,time_from,m_date_out,m_reason FROM VW_MA_DETAILS where emp_sys_id = ? and m_date_out = ? AND work_place_id = ? "
                                        + "else select emp_name,emp_no,'0' AS time_from,'1111-1-1'AS m_date_out, N'لا يوجد مأمورية"+"بر"+"جاء إدخال سبب' AS m_reason " +" from VW_EMP_USER_DEPARTMENT_DETAILS WHERE emp_sys_code = ? ";

                                // The IF EXISTS test and the following SELECT use the same three
                                // filters, so parameters 1 to 3 and 4 to 6 get identical values;
                                // parameter 7 feeds the fallback branch, which looks the employee
                                // up by emp_sys_code and returns time_from '0', a placeholder date
                                // and a fixed reason text.
                                PreparedStatement stmt= connect.prepareStatement (query);
                                stmt.setString(1, emp_s_id);
                                stmt.setString(2, today);
                                stmt.setString(3, MY_W_P_ID);
                                stmt.setString(4, emp_s_id);
                                stmt.setString(5, today);
                                stmt.setString(6, MY_W_P_ID);
                                stmt.setString(7, emp_s_id);
                                ResultSet rs=stmt.executeQuery();
                                // When several rows match, each one overwrites the views, so the
                                // last row's values remain on screen and in the fields.
                                while(rs.next())
                                {
                                    Map<String,String> datanum=new HashMap<>();
                                    data.add(datanum);
                                    emp_no_st =rs.getString("emp_no");
                                    emp_name_st = rs.getString("emp_name");
                                    emp_maa_hour_st = rs.getString("time_from");
                                    DATE_FROM_D = rs.getDate("m_date_out");
                                    M_REASON_ST =  rs.getString("m_reason");

                                    emp_no.setText(emp_no_st);
                                    emp_name.setText(emp_name_st);
                                    emp_maa_hour.setText(emp_maa_hour_st);
                                    // A null m_date_out would make toString throw
                                    // NullPointerException, which the catch below turns into a
                                    // failure toast.
                                    emp_maa_date.setText(DATE_FROM_D.toString());
                                    // The reason lands in an editable field, so the user can
                                    // replace the fallback text before confirming.
                                    MAA_PUPOSE.setText(M_REASON_ST);
                                }

                                ConnectionResult = "Successful";
                                isSuccess=true;
                                connect.close();
                            }

                        }
                        catch (Exception ex)
                        {
                            // Any exception from the connection, the query or the view updates
                            // ends here, and its message becomes the toast text.
                            isSuccess = false;
                            ConnectionResult = ex.getMessage();
                        }

                        return  data;

                    }
                }

                MRGet_produced_curr myData1 = new MRGet_produced_curr();
                List<Map<String, String>> MyDataLIST_curr = myData1.mrget_curr();
                // A toast appears only on failure; a successful lookup shows its result in the
                // views.
                if (!myData1.isSuccess) Toast.makeText(getApplicationContext(), myData1.ConnectionResult, Toast.LENGTH_LONG).show();

            }
        });


        CONFIRM_BTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String emp_s_id = messageText.getText().toString();
                // Reason and notes are taken from the fields as edited, not from the values the
                // check query loaded.
                String the_reson = MAA_PUPOSE.getText().toString();
                String NOTES = AMN_NOTES.getText().toString();

                try {

                    HRMconnection mrconnectionHelper = new HRMconnection();
                    Connection connect = mrconnectionHelper.connections();
                    // Turning a missing connection into an SQLException sends it through the same
                    // catch, which shows the message and returns before the dialog.
                    if (connect == null) throw new SQLException("Check your Internet Access!!");
                    String query = "INSERT INTO confirm_maamoria (w_p_id,emp_sys_id,emp_no,date,time_in,reason,notes)values(?,?,?,?,?,?,?)";

                    PreparedStatement stmt = connect.prepareStatement(query);
                    stmt.setString(1, MY_W_P_ID);
                    stmt.setString(2, emp_s_id);
                    // emp_no_st comes from the last check, so confirming without a check writes
                    // null here.
                    stmt.setString(3, emp_no_st);
                    // The date column gets the locale date-time string and time_in gets the time
                    // captured when the screen opened.
                    stmt.setString(4, currentDateTimeString);
                    stmt.setString(5, emp_real_hour_st);
                    stmt.setString(6, the_reson);
                    stmt.setString(7, NOTES);
                    stmt.execute();
                    connect.close();

                } catch (SQLException exs) {
                    Log.d("sql", exs.toString());
                    Toast.makeText(getApplicationContext(), exs.toString(), Toast.LENGTH_LONG).show();
                    // Returning here keeps the success dialog from appearing after a failed
                    // insert.
                    return;
                } catch (IllegalStateException ex) {
                    Log.d("sql", ex.toString());
                    Toast.makeText(getApplicationContext(), ex.toString(), Toast.LENGTH_LONG).show();
                    return;
                }

                // The dialog is only reached once the insert has executed without an exception.
                AlertDialog alertDialog = new AlertDialog.Builder(QR_Reader.this).create();

                // Setting Dialog Title
                alertDialog.setTitle("تأكيد مأمورية");

                // Setting Dialog Message
                alertDialog.setMessage("تم تأكيد دخول الموظف يمكنك المتابعة من صفحة الإستعلام");

                // Setting Icon to Dialog
                alertDialog.setIcon(R.drawable.logo1);

                // Setting OK Button
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // restart this screen after the dialog is closed

                        Toast.makeText(getApplicationContext(), "You clicked on OK", Toast.LENGTH_SHORT).show();
                        // Finishing and starting getIntent relaunches the screen with the same
                        // course and course2 extras, which clears the scan, the fields and the
                        // captured time for the next employee.
                        QR_Reader.this.finish();
                        startActivity(getIntent());

                    }
                });

                // Showing Alert Message
                alertDialog.show();



            }
        });


    }
    // the method to get the result back from the scanner
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0, the scanner launch, is handled here.
        if (requestCode == 0)
        {
            // A cancelled scan leaves messageText unchanged.
            if (resultCode == RESULT_OK) {
                // SCAN_RESULT carries the decoded text of the QR code.
                String contents = data.getStringExtra("SCAN_RESULT");
                // Handle successful scan
                messageText.setText(contents);
             }
         }
    }
}
