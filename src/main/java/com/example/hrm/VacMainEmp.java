/*
 * Shows an employee's details passed in as intent extras, then looks up the employee's system
 * code, employee number and user type in the database and offers three buttons that open other
 * screens. The lookup runs directly inside onCreate before any listener is set. The three fields
 * it fills are the state the button handlers later read. If the query fails or finds no row, those
 * fields stay null and are passed on as such.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class VacMainEmp extends AppCompatActivity {

    Button BTN_VAC_INF,BTN_VAC_CR,BTN_VAC_REF;
    /**
     * Only EMP_SYS_S, EMP_N_S and chosen_U_TYPE are written here, by the query loop in onCreate;
     * the click handlers read them when a button is pressed.
     */
    String EMP_SYS_S,EMP_N_S,chosen_U_TYPE,NAME_S,SQL_SELECT_S;
    TextView TXT_SYS_LABEL,TXT_EMP_LABEL,TXT_NAME,TXT_SYS_ID,TXT_EMP_NAME,TXT_EMP_NO,TXT_DEP,TXT_MANG,TXT_G_MANG,TXT_SECT,TXT_USER_TYPE;
    SimpleAdapter AD_curr,AD_curr2;
    ListView LV_Data_curr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //noinspection deprecation
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requireNonNull throws if the theme gives this activity no support action bar, so the
        // screen would fail to open.
        Objects.requireNonNull(getSupportActionBar()).hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_vac_main_emp);
        TXT_NAME=(TextView) findViewById(R.id.textView6);
        TXT_SYS_LABEL=(TextView) findViewById(R.id.textView);
        TXT_EMP_LABEL=(TextView) findViewById(R.id.textView4);
        TXT_SYS_ID=(TextView) findViewById(R.id.txt_sys_code);
        TXT_EMP_NAME=(TextView) findViewById(R.id.txt_name_emp);
        TXT_EMP_NO=(TextView) findViewById(R.id.txt_emp_code);
        TXT_DEP=(TextView) findViewById(R.id.txt_dep_name_emp);
        TXT_MANG=(TextView) findViewById(R.id.txt_mang_name_emp);
        TXT_G_MANG=(TextView) findViewById(R.id.txt_g_mang_enp);
        TXT_SECT=(TextView) findViewById(R.id.txt_sector_name_emp);
        BTN_VAC_INF=(Button) findViewById(R.id.btn_vac_inf);
        BTN_VAC_CR=(Button) findViewById(R.id.btn_vac_creation);
        BTN_VAC_REF=(Button) findViewById(R.id.btn_vac_etmad);
        LV_Data_curr=(ListView) findViewById(R.id.lv_curr_lable);


        // The launching activity must supply all seven string extras; a missing key makes
        // getString return null and the toString call throw, ending onCreate.
        String USER_ID = getIntent().getExtras().getString("course").toString();
        Log.d ("course",USER_ID);
        String USER_TYPE = getIntent().getExtras().getString("course2").toString();
        Log.d ("course2",USER_TYPE);
        String DEP = getIntent().getExtras().getString("course3").toString();
        Log.d ("course3",DEP );
        String MANG= getIntent().getExtras().getString("course4").toString();
        Log.d ("course4",MANG);
        String G_MANG= getIntent().getExtras().getString("course5").toString();
        Log.d ("course5",G_MANG);
        String SECT= getIntent().getExtras().getString("course6").toString();
        Log.d ("course6",SECT);
        final String name= getIntent().getExtras().getString("course7").toString();
        Log.d ("course7",name);

        TXT_USER_TYPE=(TextView) findViewById(R.id.textView2);
        TXT_USER_TYPE.setText(USER_TYPE);
        // This shows the passed-in id first; the query below overwrites it with the database value
        // when a matching row is found.
        TXT_SYS_ID.setText(USER_ID);
        TXT_DEP.setText(DEP);
        TXT_MANG.setText(MANG);
        TXT_G_MANG.setText(G_MANG);
        TXT_SECT.setText(SECT);
        TXT_EMP_NAME.setText(name);


        // Loads the employee's system code, number and user type
        class MRGet_produced_curr2
        {
            Connection connect;
            String ConnectionResult="";
            /**
             * ConnectionResult and isSuccess are read by the caller after mrget_curr2 returns to
             * decide whether to show an error toast.
             */
            Boolean isSuccess=false;

            /**
             * Returns one map per matching row, or an empty list when the connection is null or an
             * exception occurs; in the null-connection case isSuccess stays false with the
             * internet message set.
             */
            public List<Map<String, String>> mrget_curr2(){
                List<Map<String,String>> data2 = new ArrayList<Map<String,String>>();
                try
                {

                    HRMconnection mrconnectionHelper = new HRMconnection();
                    connect = mrconnectionHelper.connections();
                    if (connect == null)
                    {
                        ConnectionResult = "Check your Internet Access!!";
                    } else
                    {

                        String query = "select emp_sys_code,emp_no,user_type_id from VW_EMP_USER_DEPARTMENT_DETAILS where emp_sys_code=? ";
                        PreparedStatement stmt = connect.prepareStatement(query);
                        // The passed-in system code is bound as the only parameter, so the view is
                        // filtered on it.
                        stmt.setString(1, USER_ID);
                        ResultSet rs = stmt.executeQuery();


                        // Each row adds a map and also overwrites the three fields and two text
                        // views, so with two matching rows the list holds two entries while the
                        // fields and views show the second row.
                        while ( rs.next()){
                            Map<String,String> datanum = new HashMap<String, String>();
                            datanum.put("!", rs.getString("emp_sys_code"));
                            datanum.put("#", rs.getString("emp_no"));
                            data2.add(datanum);
                            EMP_SYS_S = rs.getString("emp_sys_code");
                            EMP_N_S = rs.getString("emp_no");
                            chosen_U_TYPE= rs.getString("user_type_id");
                            TXT_SYS_ID.setText(EMP_SYS_S);
                            TXT_EMP_NO.setText(EMP_N_S);

                        }
                        ConnectionResult = "Successful";
                        isSuccess = true;
                        connect.close();

                    }
                }
                catch (Exception ex)
                {
                    // Any exception, from connecting, querying or reading, lands here; rows added
                    // before the failure stay in the returned list.
                    isSuccess = false;
                    ConnectionResult = ex.getMessage();
                }
                return data2;
            }
        }
        MRGet_produced_curr2 myData12 = new MRGet_produced_curr2();
        List<Map<String, String>> MyDataLIST_curr2 = myData12.mrget_curr2();
        // On failure the toast shows either the internet message or the exception's message.
        if (!myData12.isSuccess) Toast.makeText(getApplicationContext(), myData12.ConnectionResult, Toast.LENGTH_LONG).show();
        // Only the "!" entry, the system code, is bound to the list row view; the "#" entry is
        // stored but not shown.
        final String[] fromsy_curr2 = {"!"};
        final int[] viewsy_curr2 = {R.id.DDD};
        AD_curr2 = new SimpleAdapter(VacMainEmp.this,MyDataLIST_curr2,R.layout.listtemplate,fromsy_curr2,viewsy_curr2);
        LV_Data_curr.setAdapter(AD_curr2);

        // The handler reads the fields at click time, so it passes whatever the earlier query
        // stored, or null.
        BTN_VAC_INF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The same six extras go to each target screen: queried system code, employee
                // number, name, passed-in id, queried user type id and passed-in user type.
                Intent INT1= new Intent(VacMainEmp.this,VacInf.class);
                INT1.putExtra("course", EMP_SYS_S);
                INT1.putExtra("course2", EMP_N_S);
                INT1.putExtra("course3", name);
                INT1.putExtra("course4", USER_ID);
                INT1.putExtra("course5", chosen_U_TYPE);
                INT1.putExtra("course6", USER_TYPE);
                startActivity(INT1);

            }
        });

        BTN_VAC_CR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Identical extras to the information button; only the target activity differs.
                Intent INT1= new Intent(VacMainEmp.this,VacCreation.class);
                INT1.putExtra("course", EMP_SYS_S);
                INT1.putExtra("course2", EMP_N_S);
                INT1.putExtra("course3", name);
                INT1.putExtra("course4", USER_ID);
                INT1.putExtra("course5", chosen_U_TYPE);
                INT1.putExtra("course6", USER_TYPE);
                startActivity(INT1);

            }
        });

        BTN_VAC_REF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Again the same six extras, sent to a third screen, so any change to the keys
                // must be made in all three handlers.
                Intent INT1= new Intent(VacMainEmp.this,ReffVav.class);
                INT1.putExtra("course", EMP_SYS_S);
                INT1.putExtra("course2", EMP_N_S);
                INT1.putExtra("course3", name);
                INT1.putExtra("course4", USER_ID);
                INT1.putExtra("course5", chosen_U_TYPE);
                INT1.putExtra("course6", USER_TYPE);
                startActivity(INT1);

            }
        });



    }
}
