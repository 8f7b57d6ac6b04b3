/*
 * Shows a leave request form for one employee and, when the button is pressed, checks the
 * requested range and inserts it into absence_details2_tbl. onCreate reads six string extras and
 * fills a four-item type spinner. It also shows the employee's last leave range and three
 * balances, loaded through HRMconnection. The click handler parses the typed day, month and year
 * fields, counts the days inclusively, queries for overlapping rows, then checks the balance for
 * the chosen type. Results pass between steps through fields and view texts (CHECK_S, TXT_check,
 * SPIN_TXT and TXT_STRING), so the steps must run in the order written. An insert, whose columns
 * depend on the two user types, follows only when TXT_check reads yes.
 */
package com.example.hrm;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class VacCreation extends AppCompatActivity {
    /**
     * Day, month and year of each end of the requested range are typed into separate fields and
     * joined as month/day/year on each click.
     */
    EditText ETX_DAY_FROM,ETX_MONTH_FROM,ETX_YEAR_FROM,ETX_DAY_TO,ETX_MONTH_TO,ETX_YEAR_TO,ETX_VAC_NOTES;
    /**
     * Hold the last leave range read from the view in onCreate; they are only shown as text.
     */
    Date DATE_FROM_D,DATE_TO_D;
    Date d_strt ;
    Date d_END;

    Spinner spn_user_type;
    /**
     * Remaining balances per leave type, loaded once in onCreate and compared with the day count
     * on each click; they stay 0 when the view returns no row.
     */
    int  mot_san_int,mot_mora_int,mot_arda_int;
    TextView TXT_check,TXT_AAP,TXT_EMP_NAME,TXT_DATE,TXT_FROM_DATE,TXT_TO_DATE,TXT_MOT_MOR,TXT_MOT_SAN,TXT_MOT_ARD,TXT_STRING,TXT_SPINNER_VAL,SPIN_TXT,TXT_DAYS_COUNT;
    /**
     * CHECK_S holds the emp_sys_id read by the overlap query, which is the literal no when no
     * overlapping row exists; it is a field so the click handler can read it after the local query
     * class returns.
     */
    String SQL_STRING,APPROVE_ST,ABS_NAME_S,CHECK_S;
    /**
     * Bound in order to the placeholders of SQL_STRING; each insert branch replaces it with a list
     * of 8 or 9 values matching its columns.
     */
    List<String> SQL_PARAMS = new ArrayList<String>();
    Button BTN_SEND_VAC;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(getSupportActionBar()).hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_vac_creation);
        // Each of the six extras must be present: getString returns null for a missing key and the
        // toString call then throws, ending onCreate.
        final String EMP_ID =  getIntent().getExtras().getString("course").toString();
        Log.d("course", EMP_ID);
        final String EMP_N_S =  getIntent().getExtras().getString("course2").toString();
        Log.d("course2", EMP_N_S);
        final String NAME_S =  getIntent().getExtras().getString("course3").toString();
        Log.d("course3", NAME_S);
        final String USER_S =  getIntent().getExtras().getString("course4").toString();
        Log.d("course4", USER_S);
        final String chosen_U_TYPE =  getIntent().getExtras().getString("course5").toString();
        Log.d("course5", chosen_U_TYPE);
        final String USER_TYPE =  getIntent().getExtras().getString("course6").toString();
        Log.d("course6", USER_TYPE);
        TXT_AAP = findViewById(R.id.txt_appr);
        // When the acting user is the employee, the approval text is empty; otherwise it is yes.
        // This text later fills the approval column of the insert.
        if (USER_S.equals(EMP_ID)){
            TXT_AAP.setText("");
        }else {
            TXT_AAP.setText("yes");
        }
        TXT_check     = findViewById(R.id.txt_check);

        TXT_EMP_NAME     = findViewById(R.id.txt_vac_emp_name);
        TXT_DATE     = findViewById(R.id.txt_date_cr);
        TXT_FROM_DATE     = findViewById(R.id.txt_dd_from);
        TXT_TO_DATE     = findViewById(R.id.txt_dd_to);
        TXT_MOT_MOR     = findViewById(R.id.txt_mot_mor);
        TXT_MOT_SAN     = findViewById(R.id.txt_mot_san);
        TXT_MOT_ARD     = findViewById(R.id.txt_mot_ard);
        TXT_STRING     = findViewById(R.id.textView7);
        TXT_SPINNER_VAL = findViewById(R.id.txt_sp1_val);
        SPIN_TXT = findViewById(R.id.txt_ss_val);
        TXT_DAYS_COUNT = findViewById(R.id.txt_days_count);

        ETX_DAY_FROM      = findViewById(R.id.txt_day_from);
        ETX_MONTH_FROM      = findViewById(R.id.txt_month_from);
        ETX_YEAR_FROM      = findViewById(R.id.txt_year_from);
        ETX_DAY_TO      = findViewById(R.id.txt_day_to);
        ETX_MONTH_TO      = findViewById(R.id.txt_month_to);
        ETX_YEAR_TO      = findViewById(R.id.txt_year_to);

        ETX_VAC_NOTES      = findViewById(R.id.txt_notes);
        BTN_SEND_VAC    = findViewById(R.id.btn_send_vac);
        spn_user_type  = (Spinner) findViewById(R.id.spinner_supject);
        // The same string is shown here and later stored as creation_date, so it uses the device's
        // default locale format.
        String currentDateTimeString = DateFormat.getDateTimeInstance().format(new Date());
        TXT_DATE.setText(currentDateTimeString);

        TXT_EMP_NAME.setText(NAME_S);

        // Runs the last-leave query synchronously on the calling thread. isSuccess stays null when
        // no connection is returned, and ConnectionResult carries the message shown on failure.
        class MRGet_produced_curr {
            Boolean isSuccess ;
            String ConnectionResult;
            public List<Map<String, String>> mrget_curr() {
                List<Map<String, String>> data = null;
                data = new ArrayList<Map<String, String>>();
                Connection connect;
                try{
                    HRMconnection mrconnectionHelper = new HRMconnection();
                    connect = mrconnectionHelper.connections();
                    if (connect == null){
                        ConnectionResult = "Check your Internet Access!!";
                    } else{
                        String  query= "" +
                                "SELECT datefrom,date_to,MOT_SANAWE,MOT_MORA7AL,MOT_ARDA " +
                                "FROM VW_MOB_ACTIVITY_VAC_INF_LAST WHERE emp_sys_code=?";
                        PreparedStatement  stmt = connect.prepareStatement(query);
                        stmt.setString(1, EMP_ID);
                        ResultSet rs = stmt.executeQuery() ;
                        // If the view returns several rows, each overwrites the fields, so the
                        // last row's values are kept.
                        while (rs.next()) {
                            DATE_FROM_D=rs.getDate("datefrom");
                            DATE_TO_D=rs.getDate("date_to");
                            mot_san_int=rs.getInt("MOT_SANAWE");
                            mot_mora_int=rs.getInt("MOT_MORA7AL");
                            mot_arda_int=rs.getInt("MOT_ARDA");
                            TXT_FROM_DATE.setText(String.valueOf(DATE_FROM_D));
                            TXT_TO_DATE.setText(String.valueOf(DATE_TO_D));
                            TXT_MOT_SAN.setText(String.valueOf(mot_san_int));
                            TXT_MOT_MOR.setText(String.valueOf(mot_mora_int));
                            TXT_MOT_ARD.setText(String.valueOf(mot_arda_int));

                        }ConnectionResult = "Successful";
                        isSuccess=true;
                        connect.close();
                    }
                }
                catch (Exception ex)
                {
                    isSuccess = false;
                    ConnectionResult = ex.getMessage();
                }
                return  data;
            }
        }
        MRGet_produced_curr myData1 = new MRGet_produced_curr();
        myData1.mrget_curr();
        // Boolean.TRUE.equals treats the null isSuccess left by a missing connection as failure,
        // so both a null connection and an exception show ConnectionResult as a toast.
        if (!Boolean.TRUE.equals(myData1.isSuccess)) Toast.makeText(getApplicationContext(), myData1.ConnectionResult, Toast.LENGTH_LONG).show();

        // The labels are matched by exact text further down, both to map them to abs codes and to
        // pick the balance to check, so editing a label here means editing those comparisons too.
        String[] shown_items = {"مرحلة","سنوية","عارضة","نصف يوم"};
        ArrayAdapter adapter_user_type = new ArrayAdapter(VacCreation.this, android.R.layout.simple_spinner_dropdown_item, shown_items);
        spn_user_type.setAdapter(adapter_user_type);
        // Only the initial selection is shown here; the click handler reads the spinner again.
        String spin_u_type = spn_user_type.getSelectedItem().toString();
        TXT_SPINNER_VAL.setText(spin_u_type);
        BTN_SEND_VAC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String abs_start_month=ETX_MONTH_FROM.getText().toString();
                String abs_start_day=ETX_DAY_FROM.getText().toString();
                String abs_start_year=ETX_YEAR_FROM.getText().toString();
                String abs_end_month=ETX_MONTH_TO.getText().toString();
                String abs_end_day=ETX_DAY_TO.getText().toString();
                String abs_end_year=ETX_YEAR_TO.getText().toString();

                // month/day/year, as expected by Date.parse and the database
                String date_start=abs_start_month+"/"+abs_start_day+"/"+abs_start_year;
                String date_end=abs_end_month+"/"+abs_end_day+"/"+abs_end_year;

                long st_date, END_date;
                try {
                    // Date.parse reads the string in the device's local time zone and throws
                    // IllegalArgumentException for text it cannot parse, such as an empty field,
                    // which ends the click with a toast.
                    st_date = Date.parse(date_start);
                    END_date = Date.parse(date_end);
                } catch (IllegalArgumentException e) {
                    Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
                    return;
                }
                long msDiff = END_date - st_date;
                // rounded, as a day across a daylight saving change is an hour short or long
                long daysDiff = Math.round((double) msDiff / TimeUnit.DAYS.toMillis(1));
                // The count is inclusive: equal start and end give 0 + 1 = 1 day, and an end three
                // days later gives 3 + 1 = 4. An end one day before the start gives -1 + 1 = 0.
                int days_count_int = (int) (daysDiff + 1);
                TXT_DAYS_COUNT.setText(String.valueOf(days_count_int));
                // Same shape as the class in onCreate but runs the overlap query; its result
                // reaches the rest of the handler only through CHECK_S and TXT_check.
                class MRGet_produced_curr {
                    Boolean isSuccess ;
                    String ConnectionResult;
                    public List<Map<String, String>> mrget_curr() {
                        List<Map<String, String>> data = null;
                        data = new ArrayList<Map<String, String>>();
                        Connection connect;
                        try{
                            HRMconnection mrconnectionHelper = new HRMconnection();
                            connect = mrconnectionHelper.connections();
                            if (connect == null){
                                ConnectionResult = "Check your Internet Access!!";
                            } else{
                                // A stored row conflicts when the new start lies inside it, or
                                // when its start lies between the new start and end. For a stored
                                // range from day 10 to 15, a request from 12 to 20 matches the
                                // first test and one from 5 to 11 matches the second. The if
                                // exists form returns the matching ids, or a single row holding no
                                // when none match.
                                String  query= "" +
                                        "if exists(select emp_sys_id from absence_details2_tbl where  (? between abs_date_from and abs_date_to or abs_date_from between ? and ?) and emp_sys_id =?)"+
                                        "select emp_sys_id from absence_details2_tbl where  (? between abs_date_from and abs_date_to or abs_date_from between ? and ?) and emp_sys_id =?"+
                                        " else " +
                                        "select 'no' as emp_sys_id";
                                PreparedStatement  stmt = connect.prepareStatement(query);
                                // The eight placeholders repeat the same four values, once for the
                                // exists test and once for the select; dates are bound as
                                // month/day/year strings for the database to convert.
                                stmt.setString(1, date_start);
                                stmt.setString(2, date_start);
                                stmt.setString(3, date_end);
                                stmt.setString(4, EMP_ID);
                                stmt.setString(5, date_start);
                                stmt.setString(6, date_start);
                                stmt.setString(7, date_end);
                                stmt.setString(8, EMP_ID);
                                ResultSet rs = stmt.executeQuery() ;
                                while (rs.next()) {
                                    CHECK_S=rs.getString("emp_sys_id");

                                    // With no overlap TXT_check becomes yes, the value the insert
                                    // step requires; any matching row sets the conflict message
                                    // instead.
                                    if (CHECK_S.equals("no")){
                                        TXT_check.setText("yes");
                                    } else {
                                        TXT_check.setText("تتعارض هذه الاجازة مع اجازة مقدمة سابقا");
                                    }
                                }ConnectionResult = "Successful";
                                isSuccess=true;
                                connect.close();
                            }
                        }
                        catch (Exception ex)
                        {
                            isSuccess = false;
                            ConnectionResult = ex.getMessage();
                        }
                        return  data;
                    }
                }
                // The outcome is read afterwards from CHECK_S and TXT_check rather than from
                // isSuccess.
                MRGet_produced_curr myData1 = new MRGet_produced_curr();
                myData1.mrget_curr();
                String spin_supject = spn_user_type.getSelectedItem().toString();
                TXT_SPINNER_VAL.setText(spin_supject);
                // Maps the spinner label to the abs_type_id stored by the insert: first label
                // abs_4, second abs_2, third abs_1, fourth abs_5. SPIN_TXT keeps its previous text
                // if none match.
                if (TXT_SPINNER_VAL.getText().toString().equals("مرحلة"))
                {SPIN_TXT.setText("abs_4");}
                if (TXT_SPINNER_VAL.getText().toString().equals("سنوية"))
                {SPIN_TXT.setText("abs_2");}
                if (TXT_SPINNER_VAL.getText().toString().equals("عارضة"))
                {SPIN_TXT.setText("abs_1");}
                if (TXT_SPINNER_VAL.getText().toString().equals("نصف يوم"))
                {SPIN_TXT.setText("abs_5");}

                //------------------------------------------------------------ Check OverFlow Days 0n his Vac type-----------------------------------------
                if ("no".equals(CHECK_S)) {

                            TXT_check.setText("yes");

                    // Each label is compared with its own balance: first label with mot_mora_int,
                    // second with mot_san_int, third with mot_arda_int.
                    if (TXT_SPINNER_VAL.getText().toString().equals("مرحلة") && mot_mora_int < days_count_int) {
                        TXT_check.setText("لا يوجد رصيد كافى من الاجازات المرحلة");
                    }
                    if (TXT_SPINNER_VAL.getText().toString().equals("سنوية") && mot_san_int < days_count_int) {
                        TXT_check.setText("لا يوجد رصيد كافى من الاجازات السنوية");
                    }
                    if (TXT_SPINNER_VAL.getText().toString().equals("عارضة") && mot_arda_int < days_count_int) {
                        TXT_check.setText("لا يوجد رصيد كافى من الاجازات العارضة");
                    }
                }

                APPROVE_ST=TXT_AAP.getText().toString();
                String abs_type_s=SPIN_TXT.getText().toString();
                String CHECK_STRING=TXT_check.getText().toString();
                // Any other text, whether the overlap message or a balance message, skips the
                // insert and the dialog.
                if(CHECK_STRING.equals("yes")){
                    String DAYS_COUNT_S=String.valueOf(days_count_int);
                    // The branch is chosen by the pair of USER_TYPE and chosen_U_TYPE; all seven
                    // pairs differ, so at most one branch runs. With equal types the approval
                    // column is set to an empty string.
                    if (USER_TYPE.equals(chosen_U_TYPE)){
                        SQL_STRING = "insert into absence_details2_tbl (emp_sys_id,abs_date_from,abs_date_to,abs_count" +
                                ",abs_type_id,direct_approval,user_create,creation_date)" +
                                "values(?,?,?,?,?,?,?,?)";
                        SQL_PARAMS = Arrays.asList(EMP_ID, date_start, date_end, DAYS_COUNT_S, abs_type_s, "", USER_S, currentDateTimeString);
                        TXT_STRING.setText(SQL_STRING);

                    }
                    // For this pair and the next two, only direct_approval receives APPROVE_ST.
                    if (USER_TYPE.equals("ut_4")&&chosen_U_TYPE.equals("ut_normal")) {
                        SQL_STRING = "insert into absence_details2_tbl (emp_sys_id,abs_date_from,abs_date_to,abs_count" +
                                ",abs_type_id,direct_approval,user_create,creation_date)" +
                                "values(?,?,?,?,?,?,?,?)";
                        SQL_PARAMS = Arrays.asList(EMP_ID, date_start, date_end, DAYS_COUNT_S, abs_type_s, APPROVE_ST, USER_S, currentDateTimeString);
                        TXT_STRING.setText(SQL_STRING);
                    }
                    if (USER_TYPE.equals("ut_5")&&chosen_U_TYPE.equals("ut_4")) {
                        SQL_STRING = "insert into absence_details2_tbl (emp_sys_id,abs_date_from,abs_date_to,abs_count" +
                                ",abs_type_id,direct_approval,user_create,creation_date)" +
                                "values(?,?,?,?,?,?,?,?)";
                        SQL_PARAMS = Arrays.asList(EMP_ID, date_start, date_end, DAYS_COUNT_S, abs_type_s, APPROVE_ST, USER_S, currentDateTimeString);
                        TXT_STRING.setText(SQL_STRING);
                    }
                    if (USER_TYPE.equals("ut_6")&&chosen_U_TYPE.equals("ut_5")) {
                        SQL_STRING = "insert into absence_details2_tbl (emp_sys_id,abs_date_from,abs_date_to,abs_count" +
                                ",abs_type_id,direct_approval,user_create,creation_date)" +
                                "values(?,?,?,?,?,?,?,?)";
                        SQL_PARAMS = Arrays.asList(EMP_ID, date_start, date_end, DAYS_COUNT_S, abs_type_s, APPROVE_ST, USER_S, currentDateTimeString);
                        TXT_STRING.setText(SQL_STRING);
                    }
                    // This pair and the next fill both direct_approval and general_approval with
                    // APPROVE_ST, so the insert has nine columns and nine parameters.
                    if (USER_TYPE.equals("ut_5")&&chosen_U_TYPE.equals("ut_normal")) {
                        SQL_STRING = "insert into absence_details2_tbl (emp_sys_id,abs_date_from,abs_date_to,abs_count" +
                                ",abs_type_id,direct_approval,general_approval,user_create,creation_date)" +
                                "values(?,?,?,?,?,?,?,?,?)";
                        SQL_PARAMS = Arrays.asList(EMP_ID, date_start, date_end, DAYS_COUNT_S, abs_type_s, APPROVE_ST, APPROVE_ST, USER_S, currentDateTimeString);
                        TXT_STRING.setText(SQL_STRING);
                    }
                    if (USER_TYPE.equals("ut_6")&&chosen_U_TYPE.equals("ut_4")) {
                        SQL_STRING = "insert into absence_details2_tbl (emp_sys_id,abs_date_from,abs_date_to,abs_count" +
                                ",abs_type_id,direct_approval,general_approval,user_create,creation_date)" +
                                "values(?,?,?,?,?,?,?,?,?)";
                        SQL_PARAMS = Arrays.asList(EMP_ID, date_start, date_end, DAYS_COUNT_S, abs_type_s, APPROVE_ST, APPROVE_ST, USER_S, currentDateTimeString);
                        TXT_STRING.setText(SQL_STRING);
                    }
                    // For this pair APPROVE_ST goes to top_approval instead, with eight
                    // parameters.
                    if (USER_TYPE.equals("ut_6")&&chosen_U_TYPE.equals("ut_normal")) {
                        SQL_STRING = "insert into absence_details2_tbl (emp_sys_id,abs_date_from,abs_date_to,abs_count" +
                                ",abs_type_id,top_approval,user_create,creation_date)" +
                                "values(?,?,?,?,?,?,?,?)";
                        SQL_PARAMS = Arrays.asList(EMP_ID, date_start, date_end, DAYS_COUNT_S, abs_type_s, APPROVE_ST, USER_S, currentDateTimeString);
                        TXT_STRING.setText(SQL_STRING);

                    }

                    // The statement is read back from TXT_STRING, so the text view carries the SQL
                    // from the branches to the execution; an empty text means no branch set it.
                    String SQL_S=TXT_STRING.getText().toString();
                    try {
                        // Throwing here sends the unmatched case into the same catch as database
                        // errors, so it is reported as a toast and the click ends before the
                        // dialog.
                        if (SQL_S.isEmpty()) throw new SQLException("No request is made by " + USER_TYPE + " for " + chosen_U_TYPE);
                        HRMconnection mrconnectionHelper = new HRMconnection();
                        Connection connect = mrconnectionHelper.connections();
                        if (connect == null) throw new SQLException("Check your Internet Access!!");
                        String query = SQL_S;
                        PreparedStatement stmt = connect.prepareStatement(query);
                        // JDBC placeholders are 1-based, hence i + 1; every value, including the
                        // day count and the date strings, is bound as a string.
                        for (int i = 0; i < SQL_PARAMS.size(); i++) {
                            stmt.setString(i + 1, SQL_PARAMS.get(i));
                        }
                        stmt.execute();
                        connect.close();
                    } catch (SQLException e) {
                        Log.d("sql", e.toString());
                        Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
                        return;
                    } catch (IllegalStateException e) {
                        Log.d("sql", e.toString());
                        Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Reached only after execute returns without an exception.
                    AlertDialog alertDialog = new AlertDialog.Builder(VacCreation.this).create();
                    alertDialog.setTitle("تسجيل الاجازة");
                    alertDialog.setMessage("تم تسحيل الاجازة بنجاح و يمكنك المتابعة من صفحة الإستعلام");
                    alertDialog.setIcon(R.drawable.logo1);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,"OK",new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface dialog,int which)
                        {
                            Toast.makeText(getApplicationContext(),"You clicked on OK",Toast.LENGTH_SHORT).show();
                            // finish followed by startActivity with the same intent reopens this
                            // screen with the same six extras, so onCreate reloads the balances
                            // and the form starts empty.
                            finish();
                            startActivity(getIntent());
                        }
                    });

                    alertDialog.show();
                }
            }
        });
    }
}
