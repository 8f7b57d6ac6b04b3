/*
 * Loads, when the screen opens, the rows for one fixed workplace id dated today or later from the
 * database reached through HRMconnection, and shows them in a list. A button then opens QR_Reader
 * with the user id and that workplace id. onCreate first reads the two intent extras, then runs
 * the query through a local helper class whose fields report success or an error message. It then
 * binds the returned rows to the list and wires the button.
 */
package com.example.hrm;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class AmnMain extends AppCompatActivity {
    TextView txt_u_name,txt_u_type,TXT_U_ID,TXT_MANG;
    Button SERACH_DATE,qr_reader;
    SimpleAdapter AD_curr;
    ListView LV_Data_curr,LV_EMP_SEARCH;
    /**
     * Workplace id, used both as the query filter and as the "course2" extra handed to QR_Reader.
     */
    String W_P_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(getSupportActionBar()).hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_amn_main);
        // Both extras must be present, because a missing bundle or key makes this chain throw and
        // ends onCreate.
        final String USER_ID = this.getIntent().getExtras().getString("course").toString();
        Log.d("course", USER_ID);
        // USER_TYPE is only logged; nothing else here reads it.
        final String USER_TYPE = this.getIntent().getExtras().getString("course2").toString();
        Log.d("course2", USER_TYPE);
        // The date filter is today as yyyy-MM-dd, which reads the same whatever the device's locale.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());


        txt_u_name =(TextView) findViewById(R.id.txt_user_t2);
        txt_u_type =(TextView) findViewById(R.id.txt_user_t3);
        TXT_U_ID=(TextView) findViewById(R.id.txt_emp_id4);
        qr_reader=(Button) findViewById(R.id.btn_get_sector2);
        LV_EMP_SEARCH=(ListView) findViewById(R.id.lv_searched_books);
        W_P_ID="l41";
        // Its fields carry the outcome back to onCreate: isSuccess stays false unless the query
        // finishes, and ConnectionResult holds the message to show.
        class MRGet_produced_curr
        {
            Connection connect;
            String ConnectionResult ="";
            Boolean isSuccess = false;
            public List<Map<String, String>> mrget_curr()
            {
                List<Map<String, String>> data = null;
                data = new ArrayList<Map<String, String>>();
                try
                {
                    HRMconnection mrconnectionHelper = new HRMconnection();
                    connect = mrconnectionHelper.connections();
                    // A null connection leaves the list empty and sets ConnectionResult, which is
                    // shown below.
                    if (connect == null)
                    {
                        ConnectionResult = "Check your Internet Access!!";
                    }
                    else
                    {
                        // With W_P_ID "l41", the query keeps rows for workplace "l41" whose date
                        // column is on or after today's yyyy-MM-dd string.
                        String query = "select [الرقم الوظيفى],[إسم الموظف],[من الساعة] from VW_MA_DETAILS_AR where w_place_id = '"+W_P_ID+"'  and [تاريخ المأمورية]>='"+today+"' " ;


                        Statement stmt = connect.createStatement();
                        ResultSet rs = stmt.executeQuery(query);
                        while (rs.next())
                        {
                            Map<String, String> datanum = new HashMap<String, String>();
                            // The keys "!", "*" and "@" must match the fromsy array below, which
                            // binds them to views by position.
                            datanum.put("!", rs.getString("الرقم الوظيفى"));
                            datanum.put("*", rs.getString("إسم الموظف"));
                            datanum.put("@", rs.getString("من الساعة"));




                            data.add(datanum);
                        }

                        ConnectionResult = "Successful";
                        isSuccess=true;
                        connect.close();
                    }
                }
                catch (Exception ex)
                {

                    // Rows read before a failure stay in data and are still returned and shown.
                    isSuccess = false;
                    ConnectionResult = ex.getMessage();
                }
                return data;
            }
        }

            MRGet_produced_curr myData1 = new MRGet_produced_curr();
            List <Map<String, String>> MyDataLIST = null;
            MyDataLIST = myData1.mrget_curr();
            // A toast appears for both a null connection and an exception, with the message set in
            // the helper.
            if (!myData1.isSuccess) Toast.makeText(getApplicationContext(), myData1.ConnectionResult, Toast.LENGTH_LONG).show();
            String[] fromsy = {"!","*", "@"};
            // Position pairs each key with a view: "!" (the first column) goes to NAME, "*" to DDD
            // and "@" to ID.
            int[] viewsy = {R.id.NAME,R.id.DDD,R.id.ID};
                AD_curr = new SimpleAdapter(AmnMain.this, MyDataLIST, R.layout.listtemplate,fromsy, viewsy);
            LV_EMP_SEARCH.setAdapter(AD_curr);


        qr_reader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // W_P_ID is set again here so the value passed to QR_Reader is "l41" at the time
                // of the click.
                W_P_ID="l41";
                Intent intx = new Intent(AmnMain.this, QR_Reader.class);
                // QR_Reader gets the user id under "course" and the workplace id under "course2",
                // which is not the user type this activity received under that key.
                intx.putExtra("course", USER_ID);
                intx.putExtra("course2", W_P_ID);
                startActivity(intx);
            }
        });



    }

}
