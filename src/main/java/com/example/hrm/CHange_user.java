/*
 * Lets an employee change their login name and password. onCreate reads the employee id from the
 * "course" extra and wires the views, and the button's click handler does the rest. On each click
 * the handler rereads the three text fields, stops at the first failed check with a message in
 * TXT_VALD, then queries Users_tbl for any other employee already using the requested name. Only
 * when that query returns the 'WRONG' marker does it update this employee's row and show a dialog
 * that leads to SignIn. All database work runs synchronously inside the click handler, and each
 * step opens and closes its own connection.
 */
package com.example.hrm;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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

public class CHange_user extends AppCompatActivity {
    SimpleAdapter AD_curr;
    SimpleAdapter AD_curr2;
    ListView LV_Data_curr, LV_Data_curr2;
    EditText user_edit, user_pass, user_pass_2;
    Button change_btn;
    TextView TXT_VALD;
    /**
     * These hold the field contents as last read; the click handler replaces them on every click,
     * so only click-time values reach the SQL.
     */
    String new_user_name_st, new_pass_st, new_pass_2_st, valisation_st;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(getSupportActionBar()).hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_change_user);
        // The employee id picks the row to update and is excluded from the duplicate-name check;
        // the click listener and the local class capture it as an effectively final local.
        String USER_ID = getIntent().getExtras().getString("course").toString();
        Log.d("course", USER_ID);
        LV_Data_curr = (ListView) findViewById(R.id.lv_curr_lable);
        user_edit = (EditText) this.findViewById(R.id.txt_username);
        user_pass = (EditText) this.findViewById(R.id.txt_password);
        user_pass_2 = (EditText) this.findViewById(R.id.txt_password2);
        change_btn = (Button) this.findViewById(R.id.btn_change_user);
        TXT_VALD = (TextView) findViewById(R.id.txt_validation_u);
        // These reads run before the user can type, so they give the layout's initial text; the
        // click handler reads the fields again.
        new_user_name_st = user_edit.getText().toString();
        new_pass_st = user_pass.getText().toString();
        new_pass_2_st = user_pass_2.getText().toString();
        change_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new_user_name_st = user_edit.getText().toString();
                new_pass_st = user_pass.getText().toString();
                new_pass_2_st = user_pass_2.getText().toString();
                // Checks run in order and the first failing one wins: a blank or whitespace-only
                // name, then a blank password, then two password fields that differ. For example
                // name "ali", password "x1" and confirmation "x2" pass the first two checks and
                // stop at the third. The blank checks trim, but the equality compares raw text, so
                // "x1 " and "x1" count as different.
                if (user_edit.getText().toString().trim().length() == 0) {
                    valisation_st = "من فضلك قم بإدخال اسم مستخدم";
                    TXT_VALD.setText(valisation_st);
                }else if (user_pass.getText().toString().trim().length() == 0) {
                    valisation_st = "من فضلك قم بإدخال كلمة مرور";
                    TXT_VALD.setText(valisation_st);
                } else if (!new_pass_2_st.equals(new_pass_st)) {
                    valisation_st = "من فضلك اعد تأكيد كلمة المرور";
                    TXT_VALD.setText(valisation_st);
                } else if (new_pass_2_st.equals(new_pass_st)&& user_edit.getText().toString().trim().length()!=0) {
                    valisation_st = "ok";
                    // Local class that runs the duplicate-name query and records the outcome in
                    // ConnectionResult and isSuccess; it reads new_user_name_st and USER_ID from
                    // the enclosing scope.
                    class MRGet_produced_curr {
                        Connection connect;
                        String ConnectionResult = "";
                        Boolean isSuccess = false;
                        public List<Map<String, String>> mrget_curr() {
                            List<Map<String, String>> data = new ArrayList<>();
                            try {
                                HRMconnection mrconnectionHelper = new HRMconnection();//here is my Connection class
                                connect = mrconnectionHelper.connections();        // Connect to database
                                // A null connection leaves data empty and stores a message in
                                // ConnectionResult, which the caller then shows.
                                if (connect == null) {
                                    ConnectionResult = "Check your Internet Access!!";
                                } else {
                                    // The IF EXISTS ... ELSE batch returns either the emp_id of
                                    // each other employee with this name or a single row whose
                                    // emp_id is 'WRONG', so a run that completes always yields at
                                    // least one row. The name and id are each bound twice because
                                    // both the condition and the select use them.
                                    String query = "if exists (select emp_id from Users_tbl where user_name=?" +
                                            " and emp_id !=?" +
                                            ")select emp_id from Users_tbl where user_name=?" +
                                            " and emp_id !=? else select 'WRONG' as emp_id ";
                                    PreparedStatement stmt = connect.prepareStatement(query);
                                    stmt.setString(1, new_user_name_st);
                                    stmt.setString(2, USER_ID);
                                    stmt.setString(3, new_user_name_st);
                                    stmt.setString(4, USER_ID);
                                    ResultSet rs = stmt.executeQuery();
                                    while (rs.next()) {
                                        Map<String, String> datanum = new HashMap<>();
                                        // Each row goes under key "!" so SimpleAdapter can map it
                                        // to R.id.NAME, and so the map prints later as
                                        // "{!=value}".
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
                    // The rows are shown in LV_Data_curr through listtemplate, with each emp_id in
                    // R.id.NAME.
                    AD_curr = new SimpleAdapter(CHange_user.this, MyDataLIST_curr, R.layout.listtemplate, fromsy_curr, viewsy_curr);
                    LV_Data_curr.setAdapter(AD_curr);
                    // An empty list means the query did not complete (no connection or an
                    // exception), because a completed run returns at least one row; the stored
                    // message is shown and nothing is updated.
                    if (MyDataLIST_curr.isEmpty()) {
                        TXT_VALD.setText(myData1.ConnectionResult);
                        return;
                    }
                    TextView TXT_VALIDATE = (TextView) CHange_user.this.findViewById(R.id.txt_validationX);
                    // Only the first row is used. Its map prints as "{!=WRONG}", and stripping the
                    // characters {, }, ! and = leaves "WRONG" or the first clashing emp_id; for
                    // example "{!=17}" becomes "17". The value passes through txt_validationX
                    // before it is compared.
                    TXT_VALIDATE.setText(MyDataLIST_curr.get(0).toString().replaceAll("[{}!=]", ""));
                    String validate_st=TXT_VALIDATE.getText().toString();
                    // "WRONG" means no other user has this name yet, so it can be taken
                    if (validate_st.equals("WRONG")) {
                        TXT_VALD.setText("تمااااااام");
                        try {
                            HRMconnection mrconnectionHelper = new HRMconnection();//here is my Connection class
                            Connection connect = mrconnectionHelper.connections();        // Connect to database
                            // A null connection becomes an SQLException, so it takes the same
                            // catch path that shows the error and returns before the success
                            // dialog.
                            if (connect == null) throw new SQLException("Check your Internet Access!!");
                            // Overwrites both the name and the password of the row with this
                            // emp_id in one statement.
                            String query = "update Users_tbl " +
                                    "SET user_name =? ,user_pass =?" +
                                    " WHERE emp_id =?";
                            PreparedStatement stmt = connect.prepareStatement(query);
                            stmt.setString(1, new_user_name_st);
                            stmt.setString(2, new_pass_st);
                            stmt.setString(3, USER_ID);
                            stmt.execute();
                            connect.close();
                        } catch (SQLException e) {
                            Log.d("sql", e.toString());
                            TXT_VALD.setText(e.toString());
                            return;
                        } catch (java.lang.IllegalStateException e) {
                            Log.d("sql", e.toString());
                            TXT_VALD.setText(e.toString());
                            return;
                        }
                        // Reached only after the update ran without throwing; the dialog's OK
                        // button closes this screen and opens SignIn.
                        AlertDialog alertDialog = new AlertDialog.Builder(CHange_user.this).create();
                        alertDialog.setTitle("تعديل بيانات المستخدم");
                        alertDialog.setMessage("تم تعديل اسم المستخدم و كلمة المرور بنجاح");
                        alertDialog.setIcon(R.drawable.logo1);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Toast.makeText(getApplicationContext(), "You clicked on OK", Toast.LENGTH_SHORT).show();
                                        // finish() followed by startActivity(getIntent())
                                        // relaunches this screen with the same extras, and the
                                        // SignIn intent is started last.
                                        Intent intent = new Intent(CHange_user.this, SignIn.class);
                                        finish();
                                        startActivity(getIntent());
                                        startActivity(intent);
                                    }
                                });
                        alertDialog.show();
                    }
                    // Any value other than 'WRONG' is the emp_id of another employee holding the
                    // name, so the clash message is shown and nothing is written. In the 'WRONG'
                    // case this test is false, so the success branch's text stays.
                    if (!validate_st.equals("WRONG")) {TXT_VALD.setText("يوجد مستخدم اخر بهذه البيانات");}
                }
            }
        });
    }
}
