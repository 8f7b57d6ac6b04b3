/*
 * Builds the managers' menu. It looks up the signed-in user by the system id in extra course and
 * shows their name and Arabic user-type description. It keeps their department, management,
 * general management, sector and employee number in fields. Two buttons pass these values as
 * course-numbered extras to VacMain and EvalMainManag. The lookup runs synchronously in onCreate,
 * so it has finished before either button can be pressed. If it fails, the fields stay null and
 * the extras carry nulls.
 */
package com.example.hrm;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/** The managers' menu: the user's name and type, and the leave and evaluation screens for their scope. */
public class MainMenueMang extends AppCompatActivity {
    TextView txt_u_name,txt_u_type;
    Button vac,BTN_EVALUATION;
    /**
     * Filled by the user lookup and read only by the two button handlers.
     */
    String U_NAME_S,U_T_S,EMP_NO,DEP_S,MANG_S,G_MANG_S,SECT_S;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(getSupportActionBar()).hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_menue_mang);
        txt_u_name = (TextView)findViewById(R.id.txt_u_name);
        txt_u_type = (TextView)findViewById(R.id.txt_user_t);
        vac = (Button)findViewById(R.id.btn_vac_mang);
        BTN_EVALUATION = (Button)findViewById(R.id.btn_eval_main);
        // Both extras are required. A missing one throws NullPointerException through toString and
        // ends onCreate.
        String USER_ID= getIntent().getExtras().getString("course").toString();
        Log.d("course",USER_ID);
        String USER_TYPE= getIntent().getExtras().getString("course2").toString();
        Log.d("course2",USER_TYPE);

        class MRGet_produced_curr
        {
            Connection connect;
            String ConnectionResult="";
            Boolean isSuccess = false;

            public List<Map<String, String>> mrget_curr(){
                List<Map<String, String>> data = new ArrayList<Map<String, String>>();
                try{
                    HRMconnection mrconnectionHelper= new HRMconnection();
                    connect = mrconnectionHelper.connections();
                    if (connect == null)
                    {
                        ConnectionResult = "Check your Internet Access!!";
                    }
                    else
                    {
                        // One row per user is expected. If several match, the loop leaves the last
                        // row's values in the fields and views.
                        String query = "select emp_name,user_type_desc_arabic,department_id,managment_id,G_managment_id,SECTOR_ID,emp_no FROM VW_EMP_USER_DEPARTMENT_DETAILS where emp_sys_code = ? ";
                        PreparedStatement stmt = connect.prepareStatement(query);
                        stmt.setString(1, USER_ID);
                        ResultSet rs = stmt.executeQuery();
                        while (rs.next())
                        {
                            Map<String, String> datanum = new HashMap<String, String>();
                            // The returned list is ignored by the caller; only the fields and text
                            // views set in this loop are used.
                            datanum.put("!", rs.getString("emp_name"));
                            data.add(datanum);
                            U_NAME_S = rs.getString("emp_name");
                            U_T_S = rs.getString("user_type_desc_arabic");
                            DEP_S = rs.getString("department_id");
                            MANG_S = rs.getString("managment_id");
                            G_MANG_S = rs.getString("G_managment_id");
                            SECT_S = rs.getString("SECTOR_ID");
                            EMP_NO = rs.getString("emp_no");
                            txt_u_name.setText(U_NAME_S);
                            txt_u_type.setText(U_T_S);
                        }
                        ConnectionResult = "Successful";
                        isSuccess=true;
                        connect.close();
                    }
                }
                catch(Exception ex)
                {
                    isSuccess = false;
                    ConnectionResult = ex.getMessage();
                }
                return data;
            }
        }
        MRGet_produced_curr myData1 = new MRGet_produced_curr();
        myData1.mrget_curr();

        // The leave screen receives the department id as course3, followed by the three scope ids
        // in course4 to course6.
        vac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent int1 = new Intent(MainMenueMang.this, VacMain.class);
                int1.putExtra("course",USER_ID);
                int1.putExtra("course2",USER_TYPE);
                int1.putExtra("course3",DEP_S);
                int1.putExtra("course4",MANG_S);
                int1.putExtra("course5",G_MANG_S);
                int1.putExtra("course6",SECT_S);
                startActivity(int1);
            }
        });
        // The evaluation screen gets the Arabic type description in course3 instead of the
        // department. course4 to course6 keep the same scope ids as the leave button, and course7
        // and course8 carry the user's name and employee number.
        BTN_EVALUATION.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent int1 = new Intent(MainMenueMang.this, EvalMainManag.class);
                int1.putExtra("course",USER_ID);
                int1.putExtra("course2",USER_TYPE);
                int1.putExtra("course3",U_T_S);
                int1.putExtra("course4",MANG_S);
                int1.putExtra("course5",G_MANG_S);
                int1.putExtra("course6",SECT_S);
                int1.putExtra("course7",U_NAME_S);
                int1.putExtra("course8",EMP_NO);
                startActivity(int1);
            }
        });
    }
}
