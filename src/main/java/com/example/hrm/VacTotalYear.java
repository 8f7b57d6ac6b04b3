/*
 * Lists one employee's leave records for the current calendar year, showing the leave type and its
 * start and end dates. onCreate reads six string extras, shows the name and number, and takes the
 * year from the device calendar. A local helper opens a connection through HRMconnection and
 * queries the vacation view by employee ID and that year. Each row becomes a three-entry map, and
 * a SimpleAdapter binds the three entries to three views in each list row.
 */
package com.example.hrm;

import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/** An employee's leave requests of this year: type, from and to. */
public class VacTotalYear extends AppCompatActivity {
    TextView TXT_NAME,TXT_EMP_NO;
    ListView LV_Data_curr;
    SimpleAdapter AD_curr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, hence the order of these setup
        // calls.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(getSupportActionBar()).hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_vac_total_year);
        TXT_NAME = findViewById(R.id.txt_name);
        TXT_EMP_NO = findViewById(R.id.txt_emp_no);
        LV_Data_curr = findViewById(R.id.lv_curr_lable);

        // All six extras must be present, since toString is called on each getString result and a
        // null would throw. Only EMP_ID feeds the query. EMP_NAME and EMP_NO are shown, and the
        // remaining three are only logged.
        String EMP_ID = getIntent().getExtras().getString("course").toString();
        Log.d("course", EMP_ID);
        String EMP_NAME = getIntent().getExtras().getString("course2").toString();
        Log.d("course2", EMP_NAME);
        String EMP_NO = getIntent().getExtras().getString("course3").toString();
        Log.d("course3", EMP_NO);
        String USER_ID = getIntent().getExtras().getString("course4").toString();
        Log.d("course4", USER_ID);
        String chosen_U_TYPE = getIntent().getExtras().getString("course5").toString();
        Log.d("course5", chosen_U_TYPE);
        String USER_TYPE = getIntent().getExtras().getString("course6").toString();
        Log.d("course6", USER_TYPE);
        TXT_NAME.setText(EMP_NAME);
        TXT_EMP_NO.setText(EMP_NO);
        // The year comes from the device clock, so a device set to the wrong year queries the
        // wrong year.
        int year = Calendar.getInstance().get(Calendar.YEAR);

        class MRGet_produced_curr
        {
            Connection connect;
            String ConnectionResult="";
            /**
             * ConnectionResult and isSuccess record whether the last query ran, failed on
             * connection, or threw.
             */
            Boolean isSuccess=false;

            public List<Map<String,String>> mrget_curr()
            {
                List<Map<String,String>> data=new ArrayList<>();
                try
                {
                    HRMconnection mrconnectionHelper=new HRMconnection();
                    connect = mrconnectionHelper.connections();
                    // Without a connection the method returns an empty list and the screen shows
                    // no leave rows.
                    if (connect==null)
                    {
                        ConnectionResult="Check your Internet Access!!";
                    }
                    else
                    {
                        // Only the start date is matched to the year. A leave that starts late in
                        // the previous December and ends in January appears under the previous
                        // year, not this one.
                        String query = "select abs_name,abs_date_from,abs_date_to from VW_VACATION_DAYES_ALL where emp_sys_id = ? and year(abs_date_from) = ?";
                        PreparedStatement stmt= connect.prepareStatement(query);
                        stmt.setString(1, EMP_ID);
                        // The year is bound as an int, matching the integer that the SQL year()
                        // function returns.
                        stmt.setInt(2, year);
                        ResultSet rs=stmt.executeQuery();
                        while(rs.next())
                        {
                            Map<String,String> datanum=new HashMap<>();
                            datanum.put("*", rs.getString("abs_name"));
                            // String.valueOf turns a java.sql.Date into its yyyy-mm-dd form. A
                            // null date becomes the text "null" rather than an empty cell.
                            datanum.put("!", String.valueOf(rs.getDate("abs_date_from")));
                            datanum.put("#", String.valueOf(rs.getDate("abs_date_to")));
                            data.add(datanum);
                        }
                        ConnectionResult = "Successful";
                        isSuccess=true;
                        connect.close();
                    }
                }
                catch (Exception ex)
                {
                    // An exception during the row loop still returns the rows read before it.
                    isSuccess = false;
                    ConnectionResult = ex.getMessage();
                }
                return data;
            }
        }
        MRGet_produced_curr myData1 = new MRGet_produced_curr();
        List<Map<String, String>> MyDataLIST_curr = myData1.mrget_curr();
        // The keys pair by position with the view IDs: "*" goes to NAME, "!" (start) to DDD and
        // "#" (end) to ID.
        String[] fromsy_curr = {"*","!","#"};
        int[] viewsy_curr = {R.id.NAME,R.id.DDD,R.id.ID};
        AD_curr = new SimpleAdapter(VacTotalYear.this, MyDataLIST_curr, R.layout.listtemplate, fromsy_curr, viewsy_curr);
        LV_Data_curr.setAdapter(AD_curr);
    }
}
