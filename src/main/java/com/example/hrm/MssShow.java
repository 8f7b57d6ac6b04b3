/*
 * Lists only the unseen messages addressed to a user, then marks them as seen. onCreate takes the
 * user ID from the "course" extra and runs a local helper that opens a connection through
 * HRMconnection and selects message texts whose read status is NOT_SEEN. The rows fill a
 * SimpleAdapter on the list view. A second, separate connection then updates the same user's
 * NOT_SEEN rows to SEEN. The select must run before the update; in the reverse order the list
 * would always be empty.
 */
package com.example.hrm;

import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SimpleAdapter;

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

/** The user's unseen messages; once shown they are marked seen. */
public class MssShow extends AppCompatActivity {
    ListView LV_Data_curr;
    SimpleAdapter AD_curr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to precede setContentView, which is why the window setup comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(getSupportActionBar()).hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_mss_show);
        LV_Data_curr = findViewById(R.id.lv_curr_lable);
        // Only the "course" extra is read. If it is missing, toString on the null result throws
        // before anything is queried.
        String USER_ID = getIntent().getExtras().getString("course").toString();
        Log.d("course", USER_ID);

        // The fields hold the helper's outcome: ConnectionResult becomes "Successful", the
        // no-connection text or an exception message, and isSuccess follows it.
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
                    // A null connection returns an empty list and leaves every message unseen,
                    // because the select never runs.
                    if (connect==null)
                    {
                        ConnectionResult="Check your Internet Access!!";
                    }
                    else
                    {
                        // The NOT_SEEN condition is what separates this screen from the
                        // all-messages list. Opening it a second time shows nothing new unless new
                        // unseen rows have arrived.
                        String query = "select MSS_TEXT from Mss_tbl where USER_TO_ID = ? and MSS_READ_STATUS = 'NOT_SEEN'";
                        PreparedStatement stmt= connect.prepareStatement(query);
                        stmt.setString(1, USER_ID);
                        ResultSet rs=stmt.executeQuery();
                        while(rs.next())
                        {
                            Map<String,String> datanum=new HashMap<>();
                            // The "*" key is the one that fromsy_curr maps to R.id.NAME.
                            datanum.put("*", rs.getString("MSS_TEXT"));
                            data.add(datanum);
                        }
                        ConnectionResult = "Successful";
                        isSuccess=true;
                        connect.close();
                    }
                }
                catch (Exception ex)
                {
                    // On an exception the rows gathered so far are still returned and shown.
                    isSuccess = false;
                    ConnectionResult = ex.getMessage();
                }
                return data;
            }
        }
        MRGet_produced_curr myData1 = new MRGet_produced_curr();
        List<Map<String, String>> MyDataLIST_curr = myData1.mrget_curr();
        String[] fromsy_curr = {"*"};
        int[] viewsy_curr = {R.id.NAME};
        AD_curr = new SimpleAdapter(MssShow.this, MyDataLIST_curr, R.layout.listtemplate, fromsy_curr, viewsy_curr);
        LV_Data_curr.setAdapter(AD_curr);

        // The update matches rows by their status when it runs, not by the rows just listed. It
        // uses its own connection, so it still runs after the select returned empty because of an
        // error.
        try {
            HRMconnection mrconnectionHelper = new HRMconnection();
            Connection connect = mrconnectionHelper.connections();
            // With no connection the update is skipped and the messages stay NOT_SEEN, so they
            // appear again next time.
            if (connect != null) {
                String query = "update Mss_tbl set MSS_READ_STATUS = 'SEEN' where USER_TO_ID = ? and MSS_READ_STATUS = 'NOT_SEEN'";
                PreparedStatement stmt = connect.prepareStatement(query);
                stmt.setString(1, USER_ID);
                stmt.execute();
                connect.close();
            }
        } catch (SQLException e) {
            Log.d("sql", e.toString());
        } catch (IllegalStateException e) {
            Log.d("sql", e.toString());
        }
    }
}
