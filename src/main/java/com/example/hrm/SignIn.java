/*
 * Signs a user in against the Users_tbl database table and opens the menu screen that matches the
 * account. Clicking login reads the name and password fields. It then either matches the built-in
 * technician pair or runs two JDBC queries through HRMconnection: the first returns the employee
 * id or the marker WRONG, and the second returns the user type. Each query's rows feed a
 * SimpleAdapter on its own list view, and the first row's value is copied into a text view and
 * read back as a string. The employee id and type code then travel as intent extras to the chosen
 * menu.
 */
package com.example.hrm;

import android.content.Intent;
import android.os.Bundle;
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

public class SignIn extends AppCompatActivity {
    Button LOGIN_BTN,SIGNUP_BTN, FORGET_BTN;
    TextView TXT_VALIDATION,TXT_w,TXT_USERNAME,TXT_PASS;
    /**
     * List views that show the raw rows of the id query and the type query; their adapters are
     * kept in AD_curr and AD_curr2 and replaced on every login attempt.
     */
    ListView LV_Data_curr,LV_Data_curr2;
    SimpleAdapter AD_curr,AD_curr2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title removal must be requested before setContentView, otherwise Android throws.
        // requireNonNull makes a missing support action bar fail here with a NullPointerException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(getSupportActionBar()).hide();
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sign_in);
        LOGIN_BTN =(Button) findViewById(R.id.btn_login);
        SIGNUP_BTN =(Button) findViewById(R.id.btn_signup);
        TXT_VALIDATION =(TextView) findViewById(R.id.txt_validation);
        TXT_w =(TextView) findViewById(R.id.txt_wrong);
        TXT_USERNAME =(TextView) findViewById(R.id.txt_username);
        TXT_PASS =(TextView) findViewById(R.id.txt_password);
        LV_Data_curr=(ListView)findViewById(R.id.lv_curr_lable);
        LV_Data_curr2=(ListView)findViewById(R.id.lv_curr_lable2);

        // The whole sign-in runs inside this click handler, and each click starts fresh: both
        // helper objects and adapters are created anew. The two queries run one after another, and
        // the second runs only when the first did not return WRONG.
        LOGIN_BTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String  user_s   = TXT_USERNAME.getText().toString();
                final  String user_p = TXT_PASS.getText().toString();

                // Built-in technician account opens the technician menu
                if (user_s.equals("tech_user")&&user_p.equals("YOUR_PASSWORD")){
                    Intent int1 = new Intent ( SignIn.this, TechMenue.class );
                    startActivity ( int1 );
                }

                else {
                    // Local helper holding one query's connection, status text and success flag.
                    // mrget_curr returns a non-null list that stays empty when no connection is
                    // obtained or any exception is thrown, with ConnectionResult then holding the
                    // reason.
                    class MRGet_produced_curr {
                        Connection connect;
                        String ConnectionResult = "";
                        Boolean isSuccess = false;

                        public List<Map<String, String>> mrget_curr() {

                            List<Map<String, String>> data = null;


                            data = new ArrayList<Map<String, String>>();
                            try {
                                HRMconnection mrconnectionHelper = new HRMconnection();
                                connect = mrconnectionHelper.connections();
                                if (connect == null) {
                                    ConnectionResult = "Check your Internet Access!!";
                                } else {
                                    // Returns the employee id, or 'WRONG' when the credentials do not match
                                    String query = "if exists (select emp_id from Users_tbl where user_name=? and user_pass =?)select emp_id from Users_tbl where user_name=? and user_pass =? else select 'WRONG' as emp_id ";

                                    // The SQL names the user and password twice, once in the
                                    // exists test and once in the select, so the same two values
                                    // are bound to all four placeholders in that order.
                                    PreparedStatement stmt = connect.prepareStatement(query);
                                    stmt.setString(1, user_s);
                                    stmt.setString(2, user_p);
                                    stmt.setString(3, user_s);
                                    stmt.setString(4, user_p);
                                    ResultSet rs = stmt.executeQuery();

                                    // Each row becomes a one-entry map under the key !, which is
                                    // the key the adapter below binds to the list template.
                                    while (rs.next()) {
                                        Map<String, String> datanum = new HashMap<String, String>();
                                        datanum.put("!", rs.getString("emp_id"));
                                        data.add(datanum);
                                    }
                                    ConnectionResult = "Successful";
                                    isSuccess = true;
                                    connect.close();
                                }
                            } catch (Exception ex) {
                                isSuccess = false;
                                ConnectionResult = ex.getMessage();
                            }
                            return data;
                        }
                    }
                    MRGet_produced_curr myData1 = new MRGet_produced_curr();
                    List<Map<String, String>> MyDataLIST_curr = myData1.mrget_curr();
                    String[] fromsy_curr = {"!"};
                    int[] viewsy_curr = {R.id.NAME};
                    // Shows the raw rows in the first list view through the listtemplate layout,
                    // mapping the ! entry onto its NAME text view.
                    AD_curr = new SimpleAdapter(SignIn.this, MyDataLIST_curr, R.layout.listtemplate, fromsy_curr, viewsy_curr);
                    LV_Data_curr.setAdapter(AD_curr);
                    // The query yields at least one row, either ids or WRONG, so an empty list
                    // means the connection failed or threw, and the stored message is shown
                    // instead.
                    if (MyDataLIST_curr.isEmpty()) {
                        TXT_w.setVisibility(View.VISIBLE);
                        TXT_w.setText(myData1.ConnectionResult);
                        return;
                    }

                    // Strip the map formatting "{!=value}" down to the bare value
                    TextView TXT_VALIDATE = (TextView) findViewById(R.id.txt_validation);
                    // Only the first row is used; for example, a row holding 1024 prints as
                    // {!=1024} and becomes 1024.
                    TXT_VALIDATE.setText(MyDataLIST_curr.get(
                            0).toString().replaceAll("[{}!=]", ""));
                    // The id is read back from the view rather than from the list, so the view's
                    // text is what gets compared and passed on.
                    final String emp_id_st = TXT_VALIDATE.getText().toString();

                    // The two checks are exclusive: WRONG shows a fixed error message and stops
                    // there, and any other value goes on to the user type lookup.
                    if (emp_id_st.equals("WRONG")){
                        TXT_w.setVisibility(View.VISIBLE);
                        TXT_w.setText("خطأ فى إسم المستخدم او كلمة المرور");
                    }
                    if (!emp_id_st.equals("WRONG")){
                        class MRGet_produced_curr2 {
                            Connection connect;
                            String ConnectionResult = "";
                            Boolean isSuccess = false;

                            public List<Map<String, String>> mrget_curr2() {

                                List<Map<String, String>> data2 = null;


                                data2 = new ArrayList<Map<String, String>>();
                                try {
                                    HRMconnection mrconnectionHelper = new HRMconnection();
                                    connect = mrconnectionHelper.connections();
                                    if (connect == null) {
                                        ConnectionResult = "Check your Internet Access!!";
                                    } else {
                                        // The type is looked up by the same name and password, not
                                        // by the employee id found above.
                                        String query = "select user_type_id from Users_tbl where  user_name=? and user_pass =? ";

                                        PreparedStatement stmt = connect.prepareStatement(query);
                                        stmt.setString(1, user_s);
                                        stmt.setString(2, user_p);
                                        ResultSet rs = stmt.executeQuery();

                                        while (rs.next()) {
                                            Map<String, String> datanum = new HashMap<String, String>();
                                            datanum.put("!", rs.getString("user_type_id"));
                                            data2.add(datanum);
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
                        List<Map<String, String>> MyDataLIST_curr2 = myData12.mrget_curr2();
                        String[] fromsy_curr2 = {"!"};
                        int[] viewsy_curr2 = {R.id.DDD};
                        // Same adapter setup as for the id query, binding the type value to the
                        // DDD view of the second list.
                        AD_curr2 = new SimpleAdapter(SignIn.this, MyDataLIST_curr2, R.layout.listtemplate, fromsy_curr2, viewsy_curr2);
                        LV_Data_curr2.setAdapter(AD_curr2);
                        // An empty list shows ConnectionResult, which holds the error text after a
                        // failure but reads Successful when the query ran and matched no row.
                        if (MyDataLIST_curr2.isEmpty()) {
                            TXT_w.setVisibility(View.VISIBLE);
                            TXT_w.setText(myData12.ConnectionResult);
                            return;
                        }

                        TextView TXT_type = (TextView) findViewById(R.id.txt_u_type);
                        TXT_type.setText(MyDataLIST_curr2.get(
                                0).toString().replaceAll("[{}!=]", ""));
                        final String u_t_s = TXT_type.getText().toString();

                        // Routing by type code: ut_normal opens MainMenue1, ut_4, ut_5, ut_6 or
                        // ut_7 open MainMenueMang, and any other code starts no screen and leaves
                        // the user here. Both routes pass the employee id as course and the type
                        // code as course2.
                        if (u_t_s.equals("ut_normal")) {
                            Intent INT1 = new Intent ( SignIn.this, MainMenue1.class );
                            INT1.putExtra("course",emp_id_st);
                            INT1.putExtra("course2",u_t_s);
                            startActivity ( INT1);
                        }
                        if (u_t_s.equals("ut_4") || u_t_s.equals("ut_5") || u_t_s.equals("ut_6") || u_t_s.equals("ut_7")){
                            Intent INT1 = new Intent ( SignIn.this, MainMenueMang.class );
                            INT1.putExtra("course",emp_id_st);
                            INT1.putExtra("course2",u_t_s);
                            startActivity ( INT1);
                        }
                    }


                }
            }
        });
    }
}
