/*
 * Lists the employees in the signed-in manager's scope. A tap looks up the picked employee and
 * opens the next evaluation screen. The user type in extra course2 decides both the list query and
 * the target: ut_5 lists by management id and opens DirectEval, ut_6 lists by general management
 * id and opens HigherEval, and ut_7 lists by sector id and opens EtmadStart. The tapped name is
 * the only key for the second lookup, which fills EMP_SYS_S, EMP_N_S and JOP_S before the intent
 * is built from them. LAST_EXTRAS lets the screen rebuild its scope when it is started again
 * without extras.
 */
package com.example.hrm;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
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

/** The staff a manager evaluates; a picked name opens DirectEval, HigherEval or EtmadStart by the manager's type. */
public class EvalToEmp extends AppCompatActivity {
    TextView TXT_NAME;
    ListView LV_SERCHED_NAMES;
    SimpleAdapter AD_curr;
    /**
     * SQL_SELECT_S and SCOPE_S are set by the type branch in onCreate, and the other three by the
     * tap lookup. The first two stay null for any type other than ut_5, ut_6 or ut_7.
     */
    String SQL_SELECT_S,SCOPE_S,NAME_S,EMP_SYS_S,EMP_N_S,JOP_S;
    /**
     * Activity to open after a tap, chosen by user type in the same branch as the list query.
     */
    Class<?> NEXT_C;
    static Bundle LAST_EXTRAS; // the extras of the last manager who opened the list; DirectEval2 and HigherEval2 send none

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(getSupportActionBar()).hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_eval_to_emp);
        TXT_NAME = (TextView)findViewById(R.id.txt_name);
        LV_SERCHED_NAMES = (ListView)findViewById(R.id.lv_searched_books);
        // An intent carrying course2 comes from a manager and replaces the saved extras. An intent
        // without it gets the saved extras copied in, so the reads below see the last manager's
        // values. Being static, LAST_EXTRAS lasts only as long as the process.
        if (getIntent().hasExtra("course2")) LAST_EXTRAS = getIntent().getExtras();
        else if (LAST_EXTRAS != null) getIntent().putExtras(LAST_EXTRAS);
        // getStringExtra returns null for an absent key, and String.valueOf makes the log line
        // read "null" instead of throwing.
        String USER_ID = getIntent().getStringExtra("course");
        Log.d("course", String.valueOf(USER_ID));
        String USER_TYPE = getIntent().getStringExtra("course2");
        Log.d("course2", String.valueOf(USER_TYPE));
        String MANG = getIntent().getStringExtra("course4");
        String G_MANG = getIntent().getStringExtra("course5");
        String SECT = getIntent().getStringExtra("course6");

        // These are independent ifs on one value, so at most one of them matches. With any other
        // type, NEXT_C and SQL_SELECT_S keep their earlier values, which are null on a fresh
        // instance.
        if ("ut_5".equals(USER_TYPE))
        {
            SQL_SELECT_S="select emp_name from VW_EMP_USER_DEPARTMENT_DETAILS where managment_id = ?";
            SCOPE_S=MANG;
            NEXT_C=DirectEval.class;
        }
        if ("ut_6".equals(USER_TYPE))
        {
            SQL_SELECT_S="select emp_name from VW_EMP_USER_DEPARTMENT_DETAILS where G_managment_id = ?";
            SCOPE_S=G_MANG;
            NEXT_C=HigherEval.class;
        }
        if ("ut_7".equals(USER_TYPE))
        {
            SQL_SELECT_S="select emp_name from VW_EMP_USER_DEPARTMENT_DETAILS where SECTOR_ID = ?";
            SCOPE_S=SECT;
            NEXT_C=EtmadStart.class;
        }

        class MRGet_produced_curr{
            Connection connect;
            String ConnectionResult="";
            Boolean isSuccess=false;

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
                        // Each branch's SQL has exactly one placeholder, which SCOPE_S fills.
                        PreparedStatement stmt = connect.prepareStatement(SQL_SELECT_S);
                        stmt.setString(1, SCOPE_S);
                        ResultSet rs = stmt.executeQuery();
                        while (rs.next()) {
                            Map<String, String> datanum = new HashMap<String, String>();
                            datanum.put("*", rs.getString("emp_name"));
                            data.add(datanum);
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
        MRGet_produced_curr myData1= new MRGet_produced_curr();
        List<Map<String, String>> MyDataLISTcurr =myData1.mrget_curr();
        String[] fromsy_curr=new String[] {"*"};
        int[] viewsy_curr=new int[]{ R.id.NAME};
        // The adapter binds each row's "*" value to R.id.NAME, the same key and view ApproveVac
        // uses.
        LV_SERCHED_NAMES.setAdapter(AD_curr = new SimpleAdapter(this, MyDataLISTcurr, R.layout.listtemplate, fromsy_curr, viewsy_curr));

        LV_SERCHED_NAMES.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // "{*=Name}" becomes "Name". This regex also deletes commas, so a name containing
                // a comma or any listed character is changed before it is used as the lookup key
                // below.
                TXT_NAME.setText(parent.getAdapter().getItem(position).toString().replaceAll("[={}$%^*,!@]", ""));
                NAME_S=TXT_NAME.getText().toString();

                class MRGet_produced_curr2{
                    Connection connect;
                    String ConnectionResult="";
                    Boolean isSuccess=false;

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
                                // The left join keeps employees who have no emp_details_tbl row;
                                // for them jop_id comes back null.
                                String query = "select v.emp_sys_code,v.emp_no,d.jop_id from VW_EMP_USER_DEPARTMENT_DETAILS v left join emp_details_tbl d on d.emp_sys_id = v.emp_sys_code where v.emp_name = ?";
                                PreparedStatement stmt = connect.prepareStatement(query);
                                stmt.setString(1, NAME_S);
                                ResultSet rs = stmt.executeQuery();
                                // Several employees sharing a name leave the last row's values. No
                                // matching row leaves the previous tap's values in place, because
                                // these fields are never cleared.
                                while (rs.next()) {
                                    Map<String, String> datanum = new HashMap<String, String>();
                                    data2.add(datanum);
                                    EMP_SYS_S=rs.getString("emp_sys_code");
                                    EMP_N_S=rs.getString("emp_no");
                                    JOP_S=rs.getString("jop_id");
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
                MRGet_produced_curr2 myData2= new MRGet_produced_curr2();
                myData2.mrget_curr2();

                // The lookup above runs synchronously, so the extras below carry this tap's
                // values.
                Intent int1 = new Intent(EvalToEmp.this, NEXT_C);
                // EtmadStart reads only "course", which here is the system id.
                if (NEXT_C == EtmadStart.class) {
                    int1.putExtra("course", EMP_SYS_S);
                } else {
                    // For DirectEval and HigherEval, course holds the employee number and course8
                    // the system id. course2 and course4 to course6 forward the manager's own type
                    // and scope.
                    int1.putExtra("course", EMP_N_S);
                    int1.putExtra("course2", USER_TYPE);
                    int1.putExtra("course4", MANG);
                    int1.putExtra("course5", G_MANG);
                    int1.putExtra("course6", SECT);
                    int1.putExtra("course7", JOP_S);
                    int1.putExtra("course8", EMP_SYS_S);
                }
                startActivity(int1);
            }
        });
    }
}
