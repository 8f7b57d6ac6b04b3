/*
 * Main menu for a signed-in user whose id and type arrive as the extras "course" and "course2".
 * During onCreate it runs two queries through HRMconnection. The first counts unread messages
 * addressed to the user and shows the count on MSS_BTN. The second loads the user's name, type,
 * organisation names, version number and link, and employee number into fields and views, and also
 * feeds a list through a SimpleAdapter. If the version stored on the server differs from the
 * version text in the layout, a version label and link appear and six navigation buttons are
 * hidden. Each button listener opens another screen, passing the id and whichever loaded fields it
 * needs as "courseN" extras.
 */
package com.example.hrm;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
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

public class MainMenue1 extends AppCompatActivity {
     TextView TXT_VERSION_NO,TXT_VERSION_LINK,TXT_VERSION_LABEL;
    /**
     * Version text taken from the layout's textView43, compared against the server's version_no.
     */
    String V_NO_FROM_APP;
     String V_NO_ST,V_LINK_ST;
    TextView txt_u_name,txt_u_type;
    TextView TXT_MANG,TXT_G_MANG,TXT_DEP,TXT_SECTOR;
    Button BTN_MA;
    Button AMN;
    Button vac;
    Button user_change;
    Button BTN_EVALUATION;
    Button qr_btn;
    Button BTN_INFORMATION;
    ListView LV_Data_curr;
    SimpleAdapter AD_curr;
     Button MSS_BTN;
     int count_int;
     String the_unseen_count;
     /**
      * Filled by the details query and read by the button listeners when clicked; they stay null
      * if that query returned no row or failed.
      */
     String DEP_S,MANG_S,G_MANG_S,SECT_S;
    String EMP_NO;
    String U_T_S,U_NAME_S;
      @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(getSupportActionBar()).hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
      setContentView(R.layout.activity_main_menue1);
      // Both extras are required; these locals are captured by the local query classes and every
      // listener below.
      String USER_ID= getIntent().getExtras().getString("course").toString();
      Log.d("course",USER_ID);
      String USER_TYPE= getIntent().getExtras().getString("course2").toString();
      Log.d("course2",USER_TYPE);
      TXT_VERSION_NO = (TextView)findViewById(R.id.textView43);
      TXT_VERSION_LABEL =(TextView)findViewById(R.id.textView44);
      TXT_VERSION_LINK =(TextView)findViewById(R.id.textView45);
      // Read before any query runs, so it holds the layout's own version text.
      V_NO_FROM_APP = TXT_VERSION_NO.getText().toString();
      txt_u_name = (TextView)findViewById(R.id.txt_u_name);
      txt_u_type = (TextView)findViewById(R.id.txt_user_t);
      LV_Data_curr =  (ListView)findViewById(R.id.lv_curr_lable);
      TXT_DEP = (TextView)findViewById(R.id.txt_dep_code);
      TXT_MANG = (TextView)findViewById(R.id.txt_mang_code);
      TXT_G_MANG = (TextView)findViewById(R.id.txt_g_mang_code);
      TXT_SECTOR = (TextView)findViewById(R.id.txt_sector_code);
      qr_btn =(Button)findViewById(R.id.btn_qr_s);
      user_change = (Button)findViewById(R.id.btn_user_change);
      BTN_EVALUATION = (Button)findViewById(R.id.btn_eval_main);
      BTN_MA = (Button)findViewById(R.id.btn_maa_manag);
      BTN_INFORMATION = (Button)findViewById(R.id.btn_inf);
      MSS_BTN = (Button)findViewById(R.id.btn_count_mss);
      AMN = (Button)findViewById(R.id.button7);

    //// COUNT UNSEEN MESSAGES

        class MRGet_produced_curr2
        {
            Connection connect;
            String ConnectionResult="";
            Boolean isSuccess = false;

            public List<Map<String, String>> mrget_curr2(){
                List<Map<String, String>> data2 = null;
                data2 = new ArrayList<Map<String, String>>();
                try{
                    HRMconnection mrconnectionHelper= new HRMconnection();
                    connect = mrconnectionHelper.connections();
                    // With no connection, nothing is thrown; the method records the message and
                    // returns an empty list.
                    if (connect == null)
                    {
                        ConnectionResult = "Check your Internet Access!!";
                    }
                    else
                    {
                        // COUNT without GROUP BY yields exactly one row, so the loop body runs
                        // once; a user with no unread messages gets 0.
                        String query = "select COUNT(MSS_ID)AS COUNT_M FROM Mss_tbl WHERE MSS_READ_STATUS = 'NOT_SEEN' AND USER_TO_ID = ?";
                        PreparedStatement stmt = connect.prepareStatement(query);
                        stmt.setString(1, USER_ID);
                        ResultSet rs = stmt.executeQuery();
                        while (rs.next())
                        {
                            Map<String, String> datanum = new HashMap<String, String>();
                            data2.add(datanum);
                            // For example, 3 unread messages give count_int 3 and button text "3".
                            count_int =  rs.getInt("COUNT_M");
                            the_unseen_count = String.valueOf(count_int);
                            MSS_BTN.setText(the_unseen_count);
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
                return data2;
            }
        }
        // Runs before the details query; the two touch different views and fields, so their order
        // only affects which result appears first.
        MRGet_produced_curr2 myData12 = new MRGet_produced_curr2();
        myData12.mrget_curr2();
    //// LOAD USER AND DEPARTMENT DETAILS
        class MRGet_produced_curr
        {
            Connection connect;
            String ConnectionResult="";
            Boolean isSuccess = false;

            public List<Map<String, String>> mrget_curr(){
                List<Map<String, String>> data = null;
                data = new ArrayList<Map<String, String>>();
                try{
                    HRMconnection mrconnectionHelper= new HRMconnection();
                    connect = mrconnectionHelper.connections();
                    if (connect == null)
                    {
                        ConnectionResult = "Check your Internet Access!!";
                    }
                    else
                    {
                        // If several rows match emp_sys_code, each one overwrites the fields and
                        // views, so the last row wins, while the list shows them all.
                        String query = "select emp_name,user_type_desc_arabic,dep_name_ar,mang_name_ar,G_mang_name_ar,SECTOR_name_ar,version_no,version_link1,emp_no FROM VW_EMP_USER_DEPARTMENT_DETAILS where emp_sys_code = ? ";
                        PreparedStatement stmt = connect.prepareStatement(query);
                        stmt.setString(1, USER_ID);
                        ResultSet rs = stmt.executeQuery();
                        while (rs.next())
                        {
                            Map<String, String> datanum = new HashMap<String, String>();
                            // Only "!" and "*" are bound by the adapter below; the other four keys
                            // are stored but not displayed.
                            datanum.put("!", rs.getString("emp_name"));
                            datanum.put("*", rs.getString("user_type_desc_arabic"));
                            datanum.put("#", rs.getString("dep_name_ar"));
                            datanum.put("$", rs.getString("mang_name_ar"));
                            datanum.put("%", rs.getString("G_mang_name_ar"));
                            datanum.put("&", rs.getString("SECTOR_name_ar"));
                            data.add(datanum);
                            // Copied into fields so the listeners can pass them on later as
                            // extras.
                            U_NAME_S = rs.getString("emp_name");
                            U_T_S = rs.getString("user_type_desc_arabic");
                            MANG_S = rs.getString("mang_name_ar");
                            DEP_S = rs.getString("dep_name_ar");
                            G_MANG_S = rs.getString("G_mang_name_ar");
                            SECT_S = rs.getString("SECTOR_name_ar");
                            V_NO_ST = rs.getString("version_no");
                            V_LINK_ST = rs.getString("version_link1");
                            EMP_NO = rs.getString("emp_no");
                            // The link text is set here, but it is only shown when the version
                            // check below finds a mismatch.
                            TXT_VERSION_LINK.setText(V_LINK_ST);
                            txt_u_name.setText(U_NAME_S);
                            txt_u_type.setText(U_T_S);
                            TXT_DEP.setText(DEP_S);
                            TXT_MANG.setText(MANG_S);
                            TXT_G_MANG.setText(G_MANG_S);
                            TXT_SECTOR.setText(SECT_S);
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
        List<Map<String, String>> MyDataLIST_curr = myData1.mrget_curr();
        // Maps "!" to R.id.NAME and "*" to R.id.DDD in each listtemplate row; if the query failed,
        // the list is empty.
        String[] fromsy_curr = { "!","*"};
        AD_curr = new SimpleAdapter(this, MyDataLIST_curr, R.layout.listtemplate, fromsy_curr,new int[]{R.id.NAME, R.id.DDD});
        LV_Data_curr.setAdapter(AD_curr);
        // Looked up here because the version check below changes its visibility.
        vac = (Button)findViewById(R.id.btn_vac_mang);
        // A null V_NO_ST (no row or failed query) leaves the menu as laid out. The comparison is
        // exact text: layout "1.2" against server "1.3" hides the buttons, and so does "1.2"
        // against "1.20". MSS_BTN and AMN are not hidden.
        if(V_NO_ST != null && !V_NO_ST.equals(V_NO_FROM_APP)){
            TXT_VERSION_LABEL.setVisibility(View.VISIBLE);
            TXT_VERSION_LINK.setVisibility(View.VISIBLE);
            vac.setVisibility(View.INVISIBLE);
            user_change.setVisibility(View.INVISIBLE);
            qr_btn.setVisibility(View.INVISIBLE);
            BTN_EVALUATION.setVisibility(View.INVISIBLE);
            BTN_MA.setVisibility(View.INVISIBLE);
            BTN_INFORMATION.setVisibility(View.INVISIBLE);
        }
        // Extras are read from the fields when the button is clicked, so they carry whatever the
        // details query stored, possibly null.
        MSS_BTN.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent int1 = new Intent(MainMenue1.this,MssShow.class);
                    int1.putExtra("course",USER_ID);
                    int1.putExtra("course2",USER_TYPE);

                    int1.putExtra("course3",DEP_S);
                    int1.putExtra("course4",MANG_S);
                    int1.putExtra("course5",G_MANG_S);
                    int1.putExtra("course6",SECT_S);
                    int1.putExtra("course7",U_NAME_S);
                    startActivity(int1);
                }
            });
        vac.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent int1 = new Intent(MainMenue1.this, VacMainEmp.class);
                    int1.putExtra("course",USER_ID);
                    int1.putExtra("course2",USER_TYPE);
                    int1.putExtra("course3",DEP_S);
                    int1.putExtra("course4",MANG_S);
                    int1.putExtra("course5",G_MANG_S);
                    int1.putExtra("course6",SECT_S);
                    int1.putExtra("course7",U_NAME_S);
                    startActivity(int1);
                }
            });
        user_change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) { Intent intx = new Intent(MainMenue1.this, CHange_user.class);
                    intx.putExtra("course",USER_ID);
                    startActivity(intx);
                }
            });
        qr_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the fixed string "l41" as "course2" instead of the user type.
                    Intent intx = new Intent(MainMenue1.this, QR_Reader.class);
                    intx.putExtra("course",USER_ID);
                    intx.putExtra("course2","l41");
                    startActivity(intx);
                }
            });
        BTN_EVALUATION.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { Intent intx = new Intent(MainMenue1.this, EmpLastEval.class);
                    intx.putExtra("course",USER_ID);
                    intx.putExtra("course7",U_NAME_S);
                    intx.putExtra("course8",EMP_NO);
                    startActivity(intx);
                }
            });
        TXT_VERSION_LINK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens V_LINK_ST from the details query in any app that can view it; this
                    // label is made visible by the mismatch branch above.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(Uri.parse(V_LINK_ST));
                    startActivity(intent);
                }
            });
        BTN_INFORMATION.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { Intent intx = new Intent(MainMenue1.this, MssInfMain.class);
                    intx.putExtra("course",USER_ID);
                    intx.putExtra("course2",EMP_NO);
                    intx.putExtra("course3",U_NAME_S);
                    startActivity(intx);
                }
            });
        AMN.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { Intent intx = new Intent(MainMenue1.this, AmnMain.class);
                    intx.putExtra("course",USER_ID);
                    intx.putExtra("course2",EMP_NO);
                    intx.putExtra("course3",U_NAME_S);
                    startActivity(intx);
                }
            });

    }
}
