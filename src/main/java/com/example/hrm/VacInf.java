/*
 * Shows one employee's latest leave record and opens two follow-up leave screens. onCreate reads
 * six string extras and shows the employee name, number and the current date and time. It then
 * runs one parameterized query keyed by the employee system code and writes the date range,
 * abs_name and the three RASEED and three MOT values straight into labels. The query runs
 * synchronously inside onCreate through a local helper class, and a toast reports any failure. Two
 * button listeners pass the same six values on under the keys course to course6.
 */
package com.example.hrm;

import android.annotation.SuppressLint;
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
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class VacInf extends AppCompatActivity {

    SimpleAdapter AD_curr;
    TextView TXT_EMP_NAME ;
    TextView TXT_EMP_NO ;
    TextView TXT_THE_DATE ;

    Button BTN_VAC_ALL_YEAR;
    Button  BTN_VAC_CREATION;
    Button  BTN_VAC_OPEN;

    ListView LV_Data_curr;

    TextView TXT_DATE_FROM;
    TextView TXT_DATE_TO;
    TextView TXT_RAS_SAN;
    TextView TXT_ABS_NAME;
    TextView TXT_MOT_SAN;
    TextView TXT_RAS_MORA7AL;
    TextView TXT_MOT_MORA7AL;
    TextView TXT_RAS_ARDA;
    TextView TXT_MOT_ARDAE;

    /**
     * Hold the values of the row last read by mrget_curr. Each row overwrites them, so with
     * several rows only the last one is kept.
     */
    Date DATE_FROM_D;
    Date DATE_TO_D;
    String ABS_NAME_S;

    /**
     * Filled with rs.getInt, which yields 0 for a SQL NULL, so an empty column shows as "0" rather
     * than blank.
     */
    int raseed_san_int;
    int raseed_mora_int;
    int raseed_arda_int;
    int mot_san_int;
    int mot_mora_int;
    int mot_arda_int;
    String EMP_NAME;
    String EMP_SYS_ID_S;
    String EMP_NO_S;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws. requireNonNull
        // makes onCreate fail at once if the theme supplies no support action bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(getSupportActionBar()).hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_vac_inf);

        TXT_THE_DATE = (TextView)findViewById(R.id.txt_the_date);
        TXT_EMP_NAME = (TextView)findViewById(R.id.txt_emp_name_x);
        TXT_EMP_NO = (TextView)findViewById(R.id.txt_emp_no);

        TXT_DATE_FROM = (TextView)findViewById(R.id.txt_date_from);
        TXT_DATE_TO = (TextView)findViewById(R.id.txt_date_to);
        TXT_RAS_SAN = (TextView)findViewById(R.id.txt_ras_sanawy);
        TXT_MOT_SAN = (TextView)findViewById(R.id.txt_mot_sanawy);
        TXT_RAS_MORA7AL = (TextView)findViewById(R.id.txt_ras_mora7al);
        TXT_MOT_MORA7AL = (TextView)findViewById(R.id.txt_mot_mora7al);
        TXT_RAS_ARDA = (TextView)findViewById(R.id.txt_ras_arda);
        TXT_MOT_ARDAE = (TextView)findViewById(R.id.txt_mot_arda);
        TXT_ABS_NAME = (TextView)findViewById(R.id.txt_vac_type);

        BTN_VAC_ALL_YEAR = (Button)findViewById(R.id.btn_vac_year);
        BTN_VAC_CREATION = (Button)findViewById(R.id.btn_vac_cr);
        BTN_VAC_OPEN = (Button)findViewById(R.id.btn_opend_days);

        LV_Data_curr= (ListView)findViewById(R.id.lv_curr_lable);

        // Each of the six extras must be present: getString returns null for a missing key, and
        // the toString call then throws, ending onCreate. These locals are effectively final, so
        // the click listeners below can capture them.
        String EMP_ID = getIntent().getExtras().getString("course").toString();
        Log.d("course", EMP_ID);
        String EMP_NO = getIntent().getExtras().getString("course2").toString();
        Log.d("course2", EMP_NO);
        String EMP_NAME = getIntent().getExtras().getString("course3").toString();
        Log.d("course3", EMP_NAME);

        String USER_ID = getIntent().getExtras().getString("course4").toString();
        Log.d("course4", USER_ID);

        final String chosen_U_TYPE = getIntent().getExtras().getString("course5").toString();
        Log.d("course5", chosen_U_TYPE);

        String USER_TYPE = getIntent().getExtras().getString("course6").toString();
        Log.d("course6", USER_TYPE);

        TXT_EMP_NAME.setText(EMP_NAME);
        TXT_EMP_NO.setText(EMP_NO);
        // Uses the default locale's date and time styles, so the text differs with the device
        // settings.
        String currentDateTimeString = DateFormat.getDateTimeInstance()
                .format(new Date());
        TXT_THE_DATE.setText(currentDateTimeString);


        // Declared as a local class so it can read EMP_ID and write the outer fields and labels
        // directly. The caller learns the outcome from isSuccess and ConnectionResult after the
        // call.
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
                    // A null connection is handled as a failure: isSuccess stays false and this
                    // message becomes the toast text.
                    if (connect == null)
                    {
                        ConnectionResult = "Check your Internet Access!!";
                    }
                    else {
                        String query = "SELECT abs_name," +
                                "datefrom," +
                                "date_to," +
                                "RASEED_SANAWE," +
                                "RASEED_MORA7AL," +
                                "RASEED_ARDA," +
                                "MOT_SANAWE," +
                                "MOT_MORA7AL," +
                                "MOT_ARDA " +

                                "FROM VW_MOB_ACTIVITY_VAC_INF_LAST " +
                                "WHERE emp_sys_code=?" ;
                        PreparedStatement stmt = connect.prepareStatement(query);
                        // The system code is bound as a string to the only placeholder; JDBC
                        // parameter indices start at 1.
                        stmt.setString(1, EMP_ID);

                        ResultSet rs = stmt.executeQuery();
                        // Zero rows still count as success and leave the labels as the layout set
                        // them. With several rows, each row overwrites the labels and the last one
                        // stays on screen.
                        while (rs.next()) {
                            DATE_FROM_D=rs.getDate("datefrom");
                            DATE_TO_D=rs.getDate("date_to");
                            ABS_NAME_S=rs.getString("abs_name");
                            raseed_san_int=rs.getInt("RASEED_SANAWE");
                            raseed_mora_int=rs.getInt("RASEED_MORA7AL");
                            raseed_arda_int=rs.getInt("RASEED_ARDA");
                            mot_san_int=rs.getInt("MOT_SANAWE");
                            mot_mora_int=rs.getInt("MOT_MORA7AL");
                            mot_arda_int=rs.getInt("MOT_ARDA");

                            // String.valueOf on a java.sql.Date gives the year-month-day form, and
                            // a NULL column gives the text "null".
                            TXT_DATE_FROM .setText(String.valueOf(DATE_FROM_D));
                            TXT_DATE_TO .setText(String.valueOf(DATE_TO_D));
                            TXT_ABS_NAME .setText(ABS_NAME_S);
                            TXT_RAS_SAN .setText(String.valueOf(raseed_san_int));
                            TXT_MOT_SAN .setText(String.valueOf(mot_san_int));
                            TXT_RAS_MORA7AL .setText(String.valueOf(raseed_mora_int));
                            TXT_MOT_MORA7AL .setText(String.valueOf(mot_mora_int));
                            TXT_RAS_ARDA .setText(String.valueOf(raseed_arda_int));
                            TXT_MOT_ARDAE .setText(String.valueOf(mot_arda_int));

                        }
                        // Reached only after every row has been read. An exception anywhere above
                        // jumps to the catch, and isSuccess stays false.
                        ConnectionResult ="Successful";

                        isSuccess=true;
                        connect.close();

                    }

                }

                catch(Exception ex)
                {
                    // The exception message becomes the toast text shown by the caller.
                    isSuccess = false;
                    ConnectionResult = ex.getMessage();

                }

                return data;


            }

        }

        //DATA
        MRGet_produced_curr myData1= new MRGet_produced_curr();
        // Called for its effect on the fields and labels; its return value is not needed.
        myData1.mrget_curr();
        // Only shows the failure text; the screen stays open with whatever labels were already
        // filled.
        if (!myData1.isSuccess) Toast.makeText(getApplicationContext(), myData1.ConnectionResult, Toast.LENGTH_LONG).show();

        // Opens VacTotalYear with the six values; in this intent course2 carries the name and
        // course3 the number.
        BTN_VAC_ALL_YEAR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent INT1=new Intent(VacInf.this,VacTotalYear.class);
                INT1.putExtra("course",EMP_ID);
                INT1.putExtra("course2",EMP_NAME);
                INT1.putExtra("course3",EMP_NO);
                INT1.putExtra("course4",USER_ID);
                INT1.putExtra("course5",chosen_U_TYPE);
                INT1.putExtra("course6",USER_TYPE);

                startActivity(INT1);

            }
        });
        // Opens VacCreation with course2 as the number and course3 as the name, the same order
        // this screen read its own extras in.
        BTN_VAC_CREATION.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent INT1=new Intent(VacInf.this,VacCreation.class);
                INT1.putExtra("course",EMP_ID);
                INT1.putExtra("course2",EMP_NO);
                INT1.putExtra("course3",EMP_NAME);
                INT1.putExtra("course4",USER_ID);
                INT1.putExtra("course5",chosen_U_TYPE);
                INT1.putExtra("course6",USER_TYPE);

                startActivity(INT1);

            }
        });

    }
}
