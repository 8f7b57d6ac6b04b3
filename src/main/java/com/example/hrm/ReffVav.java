/*
 * Shows the dates of one employee's vacation requests that are not directly approved, and the
 * details of the date the user taps. onCreate reads six extras from the launching intent, but only
 * EMP_ID reaches the queries. A local class loads each datex value into the upper list through a
 * SimpleAdapter keyed by "*". Tapping a date strips map punctuation from the item text to recover
 * it, and a second local class queries that employee and date, writes type, start, end and notes
 * into text views and binds its row count to the lower list.
 */
package com.example.hrm;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ReffVav  extends AppCompatActivity{

    TextView TXT_VAC_TYPE,TXT_DATE_FROM,TXT_DATE_TO,TXT_APPROVAL,TXT_DATEX,TXT_APP_CHEKER;
    ListView  LV_Data_curr,LV_SERCHED_NAMES;
    EditText ETX_MSS,ETX_REF_NOTES;
    String SQL_STRING;
    SimpleAdapter AD_curr,AD_curr2;
    /**
     * FROM_DA, TO_DA, REF_NOTES_S and VAC_TYPE_S hold the last row read by the detail query.
     */
    Date FROM_DA,TO_DA;
    String REF_NOTES_S,VAC_TYPE_S;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws when the content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(getSupportActionBar()).hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_reff_vav);

        LV_SERCHED_NAMES = findViewById(R.id.lv_searched_books);    // list of the request dates
        LV_Data_curr = findViewById(R.id.lv_curr_lablex);           // details list below
        TXT_VAC_TYPE = findViewById(R.id.txt_v_type);
        TXT_DATE_FROM = findViewById(R.id.txt_d_from);
        TXT_DATE_TO = findViewById(R.id.txt_d_to);
        TXT_APPROVAL = findViewById(R.id.txt_approval);
        TXT_DATEX = findViewById(R.id.txt_dx);

        String  currentDateTimeString = DateFormat.getDateTimeInstance().format(new Date());

        // data passed in from the previous activity
        String EMP_ID= getIntent().getExtras().getString("course").toString();
        Log.d("course",EMP_ID);
        // getString returns null for a missing key and the toString call then throws, so all six
        // extras must be supplied or onCreate stops.
        String EMP_NO = getIntent().getExtras().getString("course2").toString();
        Log.d("course2",EMP_NO);
        String EMP_NAME = getIntent().getExtras().getString("course3").toString();
        Log.d("course3",EMP_NAME);
        String USER_ID = getIntent().getExtras().getString("course4").toString();
        Log.d("course4",USER_ID);
        String chosen_U_TYPE = getIntent().getExtras().getString("course5").toString();
        Log.d("course5",chosen_U_TYPE);
        String USER_TYPE = getIntent().getExtras().getString("course6").toString();
        Log.d("course6",USER_TYPE);



        // loads the dates of the user's vacation requests that are not directly approved
        class MRGet_produced_curr
        {
            /**
             * Each instance tracks its own connection and outcome; isSuccess starts false and is
             * set true only after the query completes.
             */
            Connection connect;
            String ConnectionResult="";
            Boolean isSuccess=false;

            /**
             * Returns one map per matching request, each holding its datex under the "*" key; on
             * any failure the list stays empty and the upper list shows nothing.
             */
            public List<Map<String,String>> mrget_curr()
            {
                List<Map<String,String>> data=new ArrayList<>();
                try
                {
                    //get connection from your connection class
                    HRMconnection mrconnectionHelper=new HRMconnection();
                    connect = mrconnectionHelper.connections();
                    if (connect==null)
                    {
                        ConnectionResult="Check your Internet Access!!";
                    }
                    else
                    {

                        // Only rows with direct_approval 'no' for this employee are listed.
                        String query = "select datex from VW_VACATION_DAYES_ALL where direct_approval='no'and emp_sys_id =?";

                        PreparedStatement stmt= connect.prepareStatement (query);
                        stmt.setString(1, EMP_ID);
                        ResultSet rs=stmt.executeQuery();
                        while(rs.next())
                        {
                            Map<String,String> datanum=new HashMap<>();
                            // The "*" key has to match fromsy_curr so the adapter can find the
                            // value.
                            datanum.put("*", rs.getString("datex"));
                            data.add(datanum);
                        }

                        ConnectionResult = "Successful";
                        isSuccess=true;
                        // The connection is closed once all rows have been read into the list.
                        connect.close();
                    }

                }
                catch (Exception ex)
                {
                    // The exception message replaces ConnectionResult and becomes the toast text.
                    isSuccess = false;
                    ConnectionResult = ex.getMessage();
                }

                return  data;

            }
        }

        MRGet_produced_curr myData1 = new MRGet_produced_curr();
        List<Map<String, String>> MyDataLIST_curr = myData1.mrget_curr();
        // A toast appears only on failure; an empty but successful result shows an empty list
        // silently.
        if (!myData1.isSuccess) Toast.makeText(getApplicationContext(), myData1.ConnectionResult, Toast.LENGTH_LONG).show();


        // the "*" key of each row is shown in the NAME view of the list template
        String[] fromsy_curr = {"*"};
        // Position by position, fromsy_curr and viewsy_curr pair the "*" value with the NAME text
        // view of listtemplate.
        int[] viewsy_curr = {R.id.NAME};


        AD_curr = new SimpleAdapter(ReffVav.this, MyDataLIST_curr, R.layout.listtemplate, fromsy_curr, viewsy_curr);
        LV_SERCHED_NAMES.setAdapter(AD_curr);
        // choosing a date shows the details of that request
        LV_SERCHED_NAMES.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // getItem returns the row's HashMap, whose toString is "{*=D}" for a date text D;
                // the regex deletes =, {, }, * and the other listed characters, leaving "D", and
                // would also delete any of them inside the value itself.
                TXT_DATEX.setText(parent.getAdapter().getItem(position).toString().replaceAll("[={}$%^*!@]",""));
                String datex_string = TXT_DATEX.getText().toString();

                // Built per tap, so each selection starts with fresh success state.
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
                                // isnull swaps a null ref_notes for a fixed placeholder text, so
                                // the notes view always gets a value.
                                String query = "select abs_name,abs_date_from,abs_date_to ,isnull(ref_notes,N'لا يوجد ملاحظات')as ref_notes from VW_VACATION_DAYES_ALL where emp_sys_id =? and datex=? ";
                                PreparedStatement stmt = connect.prepareStatement(query);
                                stmt.setString(1, EMP_ID);
                                // The date goes in as the exact text shown in the list, so it must
                                // match datex as the server compares it.
                                stmt.setString(2, datex_string);
                                ResultSet rs = stmt.executeQuery();
                                // If several rows share this employee and date, the last row read
                                // wins in the text views.
                                while (rs.next()) {
                                    Map<String, String> datanum = new HashMap<>();
                                    // The maps stay empty; only their count matters to the lower
                                    // list.
                                    data2.add(datanum);
                                    VAC_TYPE_S = rs.getString("abs_name");
                                    FROM_DA = rs.getDate("abs_date_from");
                                    TO_DA = rs.getDate("abs_date_to");
                                    REF_NOTES_S = rs.getString("ref_notes");
                                    TXT_VAC_TYPE.setText(VAC_TYPE_S);
                                    // String.valueOf prints "null" when the date column is null
                                    // instead of throwing.
                                    TXT_DATE_FROM.setText(String.valueOf(FROM_DA));
                                    TXT_DATE_TO.setText(String.valueOf(TO_DA));
                                    // TXT_APPROVAL receives the ref_notes column.
                                    TXT_APPROVAL.setText(REF_NOTES_S);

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
                // Failures are not reported here; the text views keep the previous selection's
                // details.
                List<Map<String, String>> MyDataLIST_curr2 = myData12.mrget_curr2();

                // No map holds the "!" key, so SimpleAdapter fills DDD with empty text and the
                // lower list shows one blank row per detail row.
                String[] fromsy_curr2 = {"!"};
                int[] viewsy_curr2 = {R.id.DDD};
                AD_curr2 = new SimpleAdapter(ReffVav.this, MyDataLIST_curr2, R.layout.listtemplate, fromsy_curr2, viewsy_curr2);
                // Replacing the adapter on each tap drops the rows from the previous selection.
                LV_Data_curr.setAdapter(AD_curr2);


            }
        });

    }
}
