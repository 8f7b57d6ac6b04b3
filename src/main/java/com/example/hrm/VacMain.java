/*
 * Lets a user whose type has a scope pick an employee within that scope, see the employee's codes
 * and a count of vacation rows, and open four screens for that employee. onCreate reads six extras
 * and picks the scope column and value from USER_TYPE. It then fills the name list with a
 * parameterized query. Selecting a name strips the list item text and looks the employee up by
 * exact name into the shared fields EMP_SYS_S, EMP_N_S and chosen_U_TYPE. It then rebuilds the
 * count query with that employee's system code and runs it. The button listeners read those fields
 * when clicked, so they send whatever the latest lookup stored. Every query runs synchronously
 * through a local helper class.
 */
package com.example.hrm;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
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

public class VacMain extends AppCompatActivity {
    TextView TXT_NAME ;
    TextView TXT_SYS_LABEL ;
    TextView TXT_EMP_LABEL ;
    TextView TXT_SYS_ID ;
    TextView TXT_EMP_NO ;
    TextView TXT_COUNT ;
    TextView TXT_USER_TYPE;

    ListView LV_SERCHED_NAMES;
    ListView LV_Data_curr;

    Button BTN_VAC_INF;
    Button BTN_VAC_CR;
    Button BTN_VAC_ETM;
    Button BTN_VAC_ref;

    /**
     * The stripped name of the selected item. It is the exact-match key for the employee lookup
     * and is passed on as course3.
     */
    String NAME_S;
    /**
     * SQL_SELECT_S fills the name list; SQL_SELECT_S2 counts vacation rows. Both stay null when
     * USER_TYPE matches none of the four types below.
     */
    String SQL_SELECT_S;
    String SQL_SELECT_S2;
    // bind values for the placeholders in SQL_SELECT_S / SQL_SELECT_S2
    String[] SQL_ARGS_S;
    String[] SQL_ARGS_S2;

    /**
     * Set by the employee lookup on item click and read by the four button listeners. They are
     * null until a lookup returns a row.
     */
    String EMP_SYS_S;
    String EMP_N_S;
    String chosen_U_TYPE;

    SimpleAdapter AD_curr2;
    SimpleAdapter AD_curr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(getSupportActionBar()).hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_vac_main);

        TXT_NAME = (TextView)findViewById(R.id.textView6);
        TXT_SYS_LABEL = (TextView)findViewById(R.id.textView);
        TXT_EMP_LABEL = (TextView)findViewById(R.id.textView4);
        TXT_SYS_ID = (TextView)findViewById(R.id.txt_sys_code);
        TXT_EMP_NO = (TextView)findViewById(R.id.txt_emp_code);
        TXT_COUNT = (TextView)findViewById(R.id.txt_count_e3t);


        BTN_VAC_INF= (Button)findViewById(R.id.btn_vac_inf);
        BTN_VAC_CR= (Button)findViewById(R.id.btn_vac_creation);
        BTN_VAC_ETM= (Button)findViewById(R.id.btn_vac_etmad);
        BTN_VAC_ref= (Button)findViewById(R.id.btn_emp_ref);


        LV_Data_curr= (ListView)findViewById(R.id.lv_curr_lable);

        // In this screen course is the user id and course2 the user type, while course3 to course6
        // carry the department, managment, G_managment and sector ids. Each extra must be present,
        // or the toString call throws in onCreate.
        String USER_ID = getIntent().getExtras().getString("course").toString();
        Log.d("course", USER_ID);
        final String USER_TYPE = getIntent().getExtras().getString("course2").toString();
        Log.d("course2", USER_TYPE);
        final String DEP = getIntent().getExtras().getString("course3").toString();
        Log.d("course3", DEP);
        final String MANG = getIntent().getExtras().getString("course4").toString();
        Log.d("course4", MANG);

        final String G_MANG = getIntent().getExtras().getString("course5").toString();
        Log.d("course5", G_MANG);

        final String SECT = getIntent().getExtras().getString("course6").toString();
        Log.d("course6", SECT);
        TXT_USER_TYPE =(TextView)findViewById(R.id.textView2);
        TXT_USER_TYPE.setText(USER_TYPE);


        // Each type ties one scope column to one extra: ut_4 uses department_id with DEP, ut_5
        // managment_id with MANG, ut_6 G_managment_id with G_MANG, and ut_7 SECTOR_ID with SECT.
        // The strings differ, so at most one branch runs. For any other type the query stays null,
        // the name lookup fails inside its try, and the toast shows the error while the list stays
        // empty.
        if (USER_TYPE.equals("ut_4"))
        {
            SQL_SELECT_S="select emp_name from VW_EMP_USER_DEPARTMENT_DETAILS where department_id = ?";
            SQL_ARGS_S=new String[]{DEP};
            // The count leaves out rows whose direct_approval is yes or no. It also leaves out
            // rows where it is NULL, because a comparison with NULL is never true in SQL.
            SQL_SELECT_S2="SELECT COUNT(datex) as 'count' from VW_VAC_AND_DEP where department_id=?"+" and direct_approval != N'yes' and direct_approval != N'no'  ";
            SQL_ARGS_S2=new String[]{DEP};
        }

        if (USER_TYPE.equals("ut_5"))
        {
            SQL_SELECT_S="select emp_name from VW_EMP_USER_DEPARTMENT_DETAILS where managment_id = ?";
            SQL_ARGS_S=new String[]{MANG};
            SQL_SELECT_S2="SELECT COUNT(datex) as 'count' from VW_VAC_AND_DEP where managment_id = ?"+" and direct_approval != 'yes' and direct_approval != N'no'";
            SQL_ARGS_S2=new String[]{MANG};
        }

        if (USER_TYPE.equals("ut_6"))
        {
            SQL_SELECT_S="select emp_name from VW_EMP_USER_DEPARTMENT_DETAILS where G_managment_id = ?";
            SQL_ARGS_S=new String[]{G_MANG};
            SQL_SELECT_S2="SELECT COUNT(datex) as 'count' from VW_VAC_AND_DEP where G_managment_id = ?"+" and direct_approval != 'yes' and direct_approval != N'no'  ";
            SQL_ARGS_S2=new String[]{G_MANG};
        }

        if (USER_TYPE.equals("ut_7"))
        {
            SQL_SELECT_S="select emp_name from VW_EMP_USER_DEPARTMENT_DETAILS where SECTOR_ID = ?";
            SQL_ARGS_S=new String[]{SECT};
            SQL_SELECT_S2="SELECT COUNT(datex) as 'count' from VW_VAC_AND_DEP where SECTOR_ID = ?"+" and direct_approval != 'yes' and direct_approval != N'no'  ";
            SQL_ARGS_S2=new String[]{SECT};
        }

        LV_SERCHED_NAMES= (ListView)findViewById(R.id.lv_searched_books);
        // Local helper that runs SQL_SELECT_S and returns one map per row, keyed "*", which the
        // adapter below binds to the row view.
        class MRGet_produced_curr{
            Connection connect;
            String ConnectionResult="";
            Boolean isSuccess=false;

            @SuppressLint("WrongThread")
            public List<Map<String, String>> mrget_curr() {

                List<Map<String, String>> data = new ArrayList<Map<String, String>>();

                try
                {
                    HRMconnection mrconnectionHelper= new HRMconnection();
                    connect =mrconnectionHelper.connections();
                    if (connect == null)
                    {
                        ConnectionResult = "Check your Internet Access!!";
                    }
                    else {
                        String query = SQL_SELECT_S ;
                        PreparedStatement stmt = connect.prepareStatement(query);
                        // JDBC indices start at 1, so SQL_ARGS_S[0] binds the first '?'. The array
                        // order must match the order of the placeholders.
                        for (int i = 0; i < SQL_ARGS_S.length; i++) {
                            stmt.setString(i + 1, SQL_ARGS_S[i]);
                        }

                        ResultSet rs = stmt.executeQuery();
                        while (rs.next()) {

                            // A fresh map for each row, so every list item keeps its own name.
                            Map<String, String> datanum = new HashMap<String, String>();
                            datanum.put("*", rs.getString("emp_name"));

                            data.add(datanum);
                        }
                        // Reached only after every row has been read; an exception above leaves
                        // isSuccess false.
                        ConnectionResult ="Successful";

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

        //DATA
        MRGet_produced_curr myData1= new MRGet_produced_curr();
        // Empty when the query fails, so the adapter then shows no items.
        List<Map<String, String>> MyDataLISTcurr =myData1.mrget_curr();
        if (!myData1.isSuccess) Toast.makeText(getApplicationContext(), myData1.ConnectionResult, Toast.LENGTH_LONG).show();

        //Binding Data
        String[] fromsy_curr=new String[] {"*"};
        // The "*" value of each map goes into R.id.NAME of one listtemplate row.
        int[] viewsy_curr=new int[]{ R.id.NAME};
        LV_SERCHED_NAMES.setAdapter(AD_curr = new SimpleAdapter(this, MyDataLISTcurr, R.layout.listtemplate, fromsy_curr, viewsy_curr));

        LV_SERCHED_NAMES.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the item is a map such as {*=name}; strip the map punctuation to get the name
                TXT_NAME.setText(parent.getAdapter().getItem(position).toString().replaceAll("[={}$%^*,!@]", ""));

                // Read back from the label, so the lookup key is exactly the stripped text. For
                // example, an item "{*=A B}" gives "A B".
                NAME_S=TXT_NAME.getText().toString();

                // The detail labels and action buttons are shown from the first selection on; the
                // four buttons are hidden again if the employee lookup below fails.
                TXT_SYS_LABEL.setVisibility(View.VISIBLE);
                TXT_EMP_LABEL.setVisibility(View.VISIBLE);
                TXT_SYS_ID.setVisibility(View.VISIBLE);
                TXT_EMP_NO.setVisibility(View.VISIBLE);
                TXT_COUNT.setVisibility(View.VISIBLE);

                BTN_VAC_INF.setVisibility(View.VISIBLE);
                BTN_VAC_CR.setVisibility(View.VISIBLE);
                BTN_VAC_ETM.setVisibility(View.VISIBLE);
                BTN_VAC_ref.setVisibility(View.VISIBLE);


                // Looks the employee up by exact name. Each row adds a map with "!" (system code)
                // and "#" (number) to data2 and overwrites EMP_SYS_S, EMP_N_S, chosen_U_TYPE and
                // the two labels. With duplicate names the fields hold the last row, while the
                // list shows every row's system code.
                class MRGet_produced_curr2{
                    Connection connect;
                    String ConnectionResult="";
                    Boolean isSuccess=false;

                    @SuppressLint("WrongThread")
                    public List<Map<String, String>> mrget_curr2() {

                        List<Map<String, String>> data2 = new ArrayList<Map<String, String>>();

                        try
                        {
                            HRMconnection mrconnectionHelper= new HRMconnection();
                            connect =mrconnectionHelper.connections();
                            if (connect == null)
                            {
                                ConnectionResult = "Check your Internet Access!!";
                            }
                            else {
                                String query = "select emp_sys_code,emp_no,user_type_id from VW_EMP_USER_DEPARTMENT_DETAILS where emp_name=? ";
                                PreparedStatement stmt = connect.prepareStatement(query);
                                // NAME_S must be set, as above, before this runs; it is the only
                                // bound value.
                                stmt.setString(1, NAME_S);

                                ResultSet rs = stmt.executeQuery();
                                // If no row matches, the query still succeeds and the fields keep
                                // the values of the previous selection.
                                while (rs.next()) {

                                    Map<String, String> datanum = new HashMap<String, String>();
                                    datanum.put("!", rs.getString("emp_sys_code"));
                                    datanum.put("#", rs.getString("emp_no"));

                                    data2.add(datanum);
                                    EMP_SYS_S=rs .getString("emp_sys_code");
                                    EMP_N_S=rs .getString("emp_no");
                                    chosen_U_TYPE=rs .getString("user_type_id");

                                    TXT_SYS_ID.setText(EMP_SYS_S);
                                    TXT_EMP_NO.setText(EMP_N_S);

                                }
                                ConnectionResult ="Successful";

                                isSuccess=true;
                                connect.close();

                            }

                        }

                        catch(Exception ex)
                        {
                            isSuccess = false;
                            ConnectionResult = ex.getMessage();

                        }

                        return data2;


                    }

                }

                //DATA
                MRGet_produced_curr2 myData2= new MRGet_produced_curr2();
                final List<Map<String, String>> MyDataLISTcurr2 =myData2.mrget_curr2();
                // On failure the four buttons are hidden and the handler returns before the count
                // query, so TXT_COUNT keeps its previous text.
                if (!myData2.isSuccess) {
                    Toast.makeText(getApplicationContext(), myData2.ConnectionResult, Toast.LENGTH_LONG).show();
                    BTN_VAC_INF.setVisibility(View.INVISIBLE);
                    BTN_VAC_CR.setVisibility(View.INVISIBLE);
                    BTN_VAC_ETM.setVisibility(View.INVISIBLE);
                    BTN_VAC_ref.setVisibility(View.INVISIBLE);
                    return;
                }

                //Binding Data
                String[] fromsy_curr2=new String[] {"!"};
                int[] viewsy_curr2=new int[]{ R.id.DDD};
                LV_Data_curr.setAdapter(AD_curr2 = new SimpleAdapter(VacMain.this, MyDataLISTcurr2, R.layout.listtemplate, fromsy_curr2, viewsy_curr2));

                // The count query is rebuilt here because it needs EMP_SYS_S, which is known only
                // after the lookup above. For ut_4, SQL_ARGS_S2 = {DEP, EMP_SYS_S} binds DEP to
                // the first '?' (department_id) and the system code to the second (emp_sys_id).
                if (USER_TYPE.equals("ut_4"))
                {
                    SQL_SELECT_S="select emp_name from VW_EMP_USER_DEPARTMENT_DETAILS where department_id = ?";
                    SQL_ARGS_S=new String[]{DEP};
                    SQL_SELECT_S2="SELECT COUNT(datex) as 'count' from VW_VAC_AND_DEP where department_id=?"+" and direct_approval != N'yes' and direct_approval != N'no'and emp_sys_id = ?  ";
                    SQL_ARGS_S2=new String[]{DEP, EMP_SYS_S};
                }

                if (USER_TYPE.equals("ut_5"))
                {
                    SQL_SELECT_S="select emp_name from VW_EMP_USER_DEPARTMENT_DETAILS where managment_id = ?";
                    SQL_ARGS_S=new String[]{MANG};
                    SQL_SELECT_S2="SELECT COUNT(datex) as 'count' from VW_VAC_AND_DEP where managment_id = ?"+" and direct_approval != 'yes' and direct_approval != N'no'and emp_sys_id = ?";
                    SQL_ARGS_S2=new String[]{MANG, EMP_SYS_S};
                }

                if (USER_TYPE.equals("ut_6"))
                {
                    SQL_SELECT_S="select emp_name from VW_EMP_USER_DEPARTMENT_DETAILS where G_managment_id = ?";
                    SQL_ARGS_S=new String[]{G_MANG};
                    SQL_SELECT_S2="SELECT COUNT(datex) as 'count' from VW_VAC_AND_DEP where G_managment_id = ?"+" and direct_approval != 'yes' and direct_approval != N'no' and emp_sys_id = ?  ";
                    SQL_ARGS_S2=new String[]{G_MANG, EMP_SYS_S};
                }

                if (USER_TYPE.equals("ut_7"))
                {
                    SQL_SELECT_S="select emp_name from VW_EMP_USER_DEPARTMENT_DETAILS where SECTOR_ID = ?";
                    SQL_ARGS_S=new String[]{SECT};
                    SQL_SELECT_S2="SELECT COUNT(datex) as 'count' from VW_VAC_AND_DEP where SECTOR_ID = ?"+" and direct_approval != 'yes' and direct_approval != N'no' and emp_sys_id = ?  ";
                    SQL_ARGS_S2=new String[]{SECT, EMP_SYS_S};
                }



                // Runs SQL_SELECT_S2 with SQL_ARGS_S2. COUNT yields a single row, and its "count"
                // column is written to TXT_COUNT. The caller reads only isSuccess and
                // ConnectionResult.
                class MRGet_produced_curr3{
            Connection connect;
            String ConnectionResult="";
            Boolean isSuccess=false;

            @SuppressLint("WrongThread")
            public List<Map<String, String>> mrget_curr3() {

                List<Map<String, String>> data = new ArrayList<Map<String, String>>();

                try
                {
                    HRMconnection mrconnectionHelper= new HRMconnection();
                    connect =mrconnectionHelper.connections();
                    if (connect == null)
                    {
                        ConnectionResult = "Check your Internet Access!!";
                    }
                    else {
                        String query = SQL_SELECT_S2;
                        PreparedStatement stmt = connect.prepareStatement(query);
                        // Same binding as the name query, now with two values in placeholder
                        // order.
                        for (int i = 0; i < SQL_ARGS_S2.length; i++) {
                            stmt.setString(i + 1, SQL_ARGS_S2[i]);
                        }

                        ResultSet rs = stmt.executeQuery();
                        while (rs.next()) {
                            Map<String, String> datanum = new HashMap<String, String>();
                            data.add(datanum);
                            String Count_for_appro= rs .getString("count");

                            TXT_COUNT.setText(Count_for_appro);

                        }
                        ConnectionResult ="Successful";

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

        //DATA
        MRGet_produced_curr3 myData3= new MRGet_produced_curr3();
        myData3.mrget_curr3();
        // Clears the count on failure so the label does not show the previous employee's number,
        // then shows the error.
        if (!myData3.isSuccess) {TXT_COUNT.setText("");Toast.makeText(getApplicationContext(), myData3.ConnectionResult, Toast.LENGTH_LONG).show();}
            }
        });

        // All four listeners send the same six extras: course is the system code, course2 the
        // number, course3 the name, course4 the user id, course5 the selected employee's
        // user_type_id and course6 this user's USER_TYPE.
        BTN_VAC_INF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // VacInf binds course as the emp_sys_code in its query and reads course2 and
                // course3 as number and name, matching this order.
                Intent INT1=new Intent(VacMain.this,VacInf.class);
                INT1.putExtra("course",EMP_SYS_S);
                INT1.putExtra("course2",EMP_N_S);
                INT1.putExtra("course3",NAME_S);
                INT1.putExtra("course4",USER_ID);
                INT1.putExtra("course5",chosen_U_TYPE);
                INT1.putExtra("course6",USER_TYPE);

                startActivity(INT1);
            }
        });
        BTN_VAC_CR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens VacCreation with the selected employee's values.
                Intent INT1=new Intent(VacMain.this,VacCreation.class);
                INT1.putExtra("course",EMP_SYS_S);
                INT1.putExtra("course2",EMP_N_S);
                INT1.putExtra("course3",NAME_S);
                INT1.putExtra("course4",USER_ID);
                INT1.putExtra("course5",chosen_U_TYPE);
                INT1.putExtra("course6",USER_TYPE);
                startActivity(INT1);
            }
        });

        BTN_VAC_ETM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens ApproveVac with the selected employee's values.
                Intent INT1=new Intent(VacMain.this,ApproveVac.class);
                INT1.putExtra("course",EMP_SYS_S);
                INT1.putExtra("course2",EMP_N_S);
                INT1.putExtra("course3",NAME_S);
                INT1.putExtra("course4",USER_ID);
                INT1.putExtra("course5",chosen_U_TYPE);
                INT1.putExtra("course6",USER_TYPE);
                startActivity(INT1);
            }
        });
        BTN_VAC_ref.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens ReffVav with the selected employee's values.
                Intent INT1=new Intent(VacMain.this,ReffVav.class);
                INT1.putExtra("course",EMP_SYS_S);
                INT1.putExtra("course2",EMP_N_S);
                INT1.putExtra("course3",NAME_S);
                INT1.putExtra("course4",USER_ID);
                INT1.putExtra("course5",chosen_U_TYPE);
                INT1.putExtra("course6",USER_TYPE);
                startActivity(INT1);
            }
        });

    }
}
