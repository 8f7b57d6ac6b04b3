/*
 * Home screen for a manager's evaluation tasks. It reads eight intent extras, shows the name,
 * number, type, current date and evaluation year, and looks up the user's job id in
 * emp_details_tbl. The job id is shown both in a label and in a one-column list. Two buttons
 * forward different subsets of the extras: one to EvalToEmp to evaluate employees, one to
 * EmpLastEval to view the user's own result.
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
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class EvalMainManag extends AppCompatActivity {
    ListView LV_Data_curr,LV_SERCHED_NAMES;
    SimpleAdapter AD_curr,AD_curr2;
    Button empEval,YourEval;
    TextView TXT_type,TXT_emp_name,TXT_emp_no,TXT_DATE,TXT_EVAL_YEAR,TXT_jop_id;
    /**
     * Set from the job id of the last row the lookup returns.
     */
    String user_jop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(getSupportActionBar()).hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_eval_main_manag);
        TXT_EVAL_YEAR= (TextView)findViewById(R.id.txt_vac_emp_name);
        TXT_emp_name= (TextView)findViewById(R.id.txt_emp_name);
        TXT_emp_no =(TextView)findViewById(R.id.txt_emp_no);
        TXT_type= (TextView)findViewById(R.id.txt_emp_type);
        TXT_DATE= (TextView)findViewById(R.id.txt_now_date);
        TXT_jop_id= (TextView)findViewById(R.id.txt_emp_jop_id);
        YourEval=(Button)findViewById(R.id.btn_your_eval);
        empEval=(Button)findViewById(R.id.btn_emp_eval);
        LV_Data_curr=(ListView)findViewById(R.id.lv_curr_lable);
        // All eight extras must be present, because a missing bundle or key makes the toString
        // call throw before the screen finishes building.
        String USER_ID= getIntent().getExtras().getString("course").toString();
        Log.d("course", USER_ID );
        String USER_TYPE = getIntent().getExtras().getString("course2").toString();
        Log.d("course2", USER_TYPE );
        String USER_TYPE_NAME = getIntent().getExtras().getString("course3").toString();
        Log.d("course3", USER_TYPE_NAME );
        String MANG = getIntent().getExtras().getString("course4").toString();///mang
        Log.d("course4", MANG );
        String G_MANG = getIntent().getExtras().getString("course5").toString();///g_mang
        Log.d("course5", G_MANG );
        String SECT = getIntent().getExtras().getString("course6").toString();///sect
        Log.d("course6", SECT );
        String USER_NAME = getIntent().getExtras().getString("course7").toString();
        Log.d("course7", USER_NAME );
        String USER_no = getIntent().getExtras().getString("course8").toString();
        Log.d("course8", USER_no );
        String currentDateTimeString = DateFormat.getDateTimeInstance().format(new Date());
        TXT_DATE.setText(currentDateTimeString);
        Calendar calendar = Calendar.getInstance();
                   int year = calendar.get(Calendar.YEAR);
        // The evaluation year is one less than the current calendar year; it is only displayed and
        // is not forwarded to either next screen.
        int eval_year=year-1;
                   String ev_year_st= String.valueOf(eval_year);
        TXT_EVAL_YEAR.setText(ev_year_st);
        TXT_emp_name.setText(USER_NAME);
        TXT_emp_no.setText(USER_no);
        TXT_type.setText(USER_TYPE_NAME);


        // This local class captures USER_ID and runs its query synchronously while onCreate is
        // still executing.
        class MRGet_produced_curr2 {
            String ConnectionResult = "";
            Boolean isSuccess = false;
            Connection connect;
            public List<Map<String, String>> mrget_curr2() {
                List<Map<String, String>> data2 = new ArrayList<Map<String, String>>();
                try {
                    HRMconnection mrconnectionHelper=new HRMconnection();
                    connect=mrconnectionHelper.connections();
                    // On a null connection isSuccess stays false, so the toast below shows this
                    // message.
                    if (connect == null) {
                        ConnectionResult= "Check your Internet Access!!";
                    } else {
                        String query ="select   jop_id from emp_details_tbl where emp_sys_id = ? ";
                        PreparedStatement stmt = connect.prepareStatement(query);
                        stmt.setString(1, USER_ID);
                        ResultSet rs = stmt.executeQuery();
                        while (rs.next()) {
                            Map<String, String> datanum = new HashMap<String, String>();
                            // The key "!" must match fromsy_curr2, which binds it to R.id.DDD in
                            // each list row.
                            datanum.put("!", rs.getString("jop_id"));
                            data2.add(datanum);
                            user_jop=rs.getString("jop_id");
                            TXT_jop_id.setText(user_jop);
                        }
                        ConnectionResult="Successful";
                        isSuccess=true;
                        connect.close();
                    }
                } catch (Exception ex) {
                    // On an exception the list keeps any rows added before the failure, and the
                    // toast shows the exception's message.
                    isSuccess = false;
                    ConnectionResult = ex.getMessage();
                }
                return data2;
            }
        }
        MRGet_produced_curr2 myData12 = new MRGet_produced_curr2();
        List<Map<String, String>> MyDataLIST_curr2=myData12.mrget_curr2();
        // A toast appears only when the lookup failed; an empty but successful result shows
        // nothing.
        if (!myData12.isSuccess) Toast.makeText(getApplicationContext(), myData12.ConnectionResult, Toast.LENGTH_LONG).show();
        String[] fromsy_curr2 = {"!"};
        int[] viewsy_curr2 = {R.id.DDD};
        AD_curr2 = new SimpleAdapter(this, MyDataLIST_curr2,R.layout.listtemplate, fromsy_curr2, viewsy_curr2);
        LV_Data_curr.setAdapter(AD_curr2);
        empEval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // EvalToEmp receives the id, type and the three unit values under "course4" to
                // "course6", but not the name or number.
                Intent int1 = new Intent(EvalMainManag.this,EvalToEmp.class);
                //POST DATA TO NEXT ACTIVITY

                int1.putExtra("course", USER_ID);
                int1.putExtra("course2", USER_TYPE);
                int1.putExtra("course4", MANG);
                   int1.putExtra("course5",G_MANG);
                   int1.putExtra("course6",SECT);
                startActivity(int1);
            }
        });

        YourEval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // EmpLastEval requires "course", "course7" and "course8", so all three must be put
                // here; the other extras are extra.
                Intent int1 = new Intent(EvalMainManag.this,EmpLastEval.class);
            //POST DATA TO NEXT ACTIVITY
                int1.putExtra("course", USER_ID);
                int1.putExtra("course2", USER_TYPE);
                int1.putExtra("course4", MANG);
                int1.putExtra("course5",G_MANG);
                int1.putExtra("course6",SECT);
                int1.putExtra("course7" , USER_NAME);
                int1.putExtra("course8",USER_no);
                startActivity(int1);
            }
        });
    }
}
