/*
 * Lets a user grade one employee for the previous year on thirteen criteria and store the result.
 * onCreate reads the employee keys from the launching intent and loads at most one row from
 * VW_MOBILE_D_EVAL_ACT through HRMconnection. That row supplies each criterion's label and top
 * grade, three HR YES/NO flags, the evaluation status and a closing deadline. The spinners are
 * built only after the load, because their ranges come from fields it sets. The total button sums
 * the picks and reveals the send button; send inserts a row into Direct_eval_tbl and, after the
 * dialog's OK, opens DirectEval2 for the same employee and year.
 */
package com.example.hrm;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * All state sits in activity fields so that the local query class and the two click listeners,
 * which run at different times, can share it.
 */
public class DirectEval extends AppCompatActivity {
    /**
     * TXT_L_VAL1 to TXT_L_VAL10 show the criterion labels read from the row, and TXT_HR_EVAL shows
     * Total_hr.
     */
    TextView TXT_DATE_NOW ,TXT_HR_EVAL,TXT_THE_LAST_DATE,TXT_THE_TOTAL,TXT_EVAL_STATUS
            ,TXT_L_VAL1,TXT_L_VAL2,TXT_L_VAL3,TXT_L_VAL4,TXT_L_VAL5,TXT_L_VAL6,TXT_L_VAL7,TXT_L_VAL8,TXT_L_VAL9
            ,TXT_L_VAL10,TXT_L_VAL11,TXT_L_VAL12,TXT_L_VAL13;
    /**
     * pic1 is shown when the evaluation status is anything but "no"; pic2 is shown when the
     * deadline has passed or cannot be parsed.
     */
    ImageView pic1,pic2;
    /**
     * BTN_TOTAL computes the grade and reveals BTN_SEND; either may be hidden by the status,
     * deadline or load-failure checks in onCreate.
     */
    Button BTN_SEND,BTN_TOTAL;
    /**
     * LAST_DAY, LAST_MONTH and LAST_YEAR make up the deadline; ST_YEAR, ST_MONTH and ST_DAY are
     * today's date, as written into the insert.
     */
    String  mang_id,LAST_DAY,LAST_MONTH,LAST_YEAR,ST_YEAR,ST_MONTH,ST_DAY,THE_TOTAL_ST;
    /**
     * Spinners 1 to 10 get ranges from the row's VAL columns, and 11 to 13 get a fixed 1 to 5.
     */
    Spinner SPN_VAL1, SPN_VAL2, SPN_VAL3, SPN_VAL4, SPN_VAL5 ,SPN_VAL6 ,SPN_VAL7, SPN_VAL8 ,SPN_VAL9
            , SPN_VAL10 ,SPN_VAL11, SPN_VAL12 ,SPN_VAL13 ;
    /**
     * Label text per criterion; "NO_DATA" in labels 5 to 10 hides that row.
     */
    String HR_EVAL,L_VAL_1_ST,L_VAL_2_ST,L_VAL_3_ST,L_VAL_4_ST,L_VAL_5_ST,L_VAL_6_ST,L_VAL_7_ST,L_VAL_8_ST,L_VAL_9_ST,L_VAL_10_ST;
    /**
     * Selected spinner texts, filled only when the total button is clicked.
     */
    String EMP_SYS_ID_ST,ST_spin_val_1,ST_spin_val_2,ST_spin_val_3,ST_spin_val_4,ST_spin_val_5,ST_spin_val_6,ST_spin_val_7
            ,ST_spin_val_8,ST_spin_val_9,ST_spin_val_10,ST_spin_val_11,ST_spin_val_12,ST_spin_val_13;
    /**
     * Raw HR flags and status text from the row; eval_status_st equal to "no" leaves the buttons
     * available.
     */
    String HR_ENZAR,HR_GEZA,HR_TR,last_date_st,eval_status_st;
    /**
     * Parsed spinner picks and their sum; the send handler reads these, so it depends on a prior
     * total click.
     */
    int THE_TOTAL_INT,int_spin_val_1,int_spin_val_2,int_spin_val_3,int_spin_val_4,int_spin_val_5,int_spin_val_6,int_spin_val_7
            ,int_spin_val_8,int_spin_val_9,int_spin_val_10,int_spin_val_11,int_spin_val_12,int_spin_val_13;
    /**
     * Top grade per criterion as text, straight from columns VAL1 to VAL10.
     */
    String VAL_1_ST,VAL_2_ST,VAL_3_ST,VAL_4_ST,VAL_5_ST,VAL_6_ST,VAL_7_ST
            ,VAL_8_ST,VAL_9_ST,VAL_10_ST;
    /**
     * INT_VAL_n is the top grade plus one, used as the spinner array length; enzar_int, GEZA_int
     * and TR_int are the flag points, and Total_hr is their sum.
     */
    int INT_VAL_1,INT_VAL_2,INT_VAL_3,INT_VAL_4,INT_VAL_5,INT_VAL_6,INT_VAL_7
            ,INT_VAL_8,INT_VAL_9,INT_VAL_10,enzar_int,GEZA_int,TR_int,Total_hr;
    ListView LV_Data_curr,LV_Data_curr2;
    /**
     * EVALyear_ST is the year computed here and used in both the query and the insert;
     * EVAL_YEAR_ST only holds the eval_year read back from the row.
     */
    SimpleAdapter AD_curr,AD_curr2; Date date_now,date_last;String  EVALyear_ST,EVAL_YEAR_ST;
    int eval_year_int;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requireNonNull throws at once if the theme provides no action bar.
        Objects.requireNonNull(getSupportActionBar()).hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_direct_eval);
        TXT_L_VAL1 = (TextView) findViewById(R.id.txt_dd_from);
        TXT_L_VAL2 = (TextView) findViewById(R.id.txt_dd_from2);
        TXT_L_VAL3 = (TextView) findViewById(R.id.txt_dd_from3);
        TXT_L_VAL4 = (TextView) findViewById(R.id.txt_dd_from4);
        TXT_L_VAL5 = (TextView) findViewById(R.id.txt_dd_from5);
        TXT_L_VAL6 = (TextView) findViewById(R.id.txt_dd_from6);
        TXT_L_VAL7 = (TextView) findViewById(R.id.txt_dd_from7);
        TXT_L_VAL8 = (TextView) findViewById(R.id.txt_dd_from8);
        TXT_L_VAL9 = (TextView) findViewById(R.id.txt_dd_from9);
        TXT_L_VAL10 = (TextView) findViewById(R.id.txt_dd_from10);
        TXT_DATE_NOW = (TextView) findViewById(R.id.txt_date_now);
        pic1 = (ImageView) findViewById(R.id.imageView9);
        pic2 = (ImageView) findViewById(R.id.imageView10);
        TXT_HR_EVAL = (TextView) findViewById(R.id.txt_user_t);
        TXT_THE_LAST_DATE = (TextView) findViewById(R.id.txt_the_last_date);
        TXT_EVAL_STATUS = (TextView) findViewById(R.id.txt_eval_status);
        TXT_THE_TOTAL = (TextView) findViewById(R.id.txt_total);
        SPN_VAL1 = (Spinner) findViewById(R.id.spinner_supject);
        SPN_VAL2 = (Spinner) findViewById(R.id.spinner_supject2);
        SPN_VAL3 = (Spinner) findViewById(R.id.spinner_supject3);
        SPN_VAL4 = (Spinner) findViewById(R.id.spinner_supject4);
        SPN_VAL5 = (Spinner) findViewById(R.id.spinner_supject5);
        SPN_VAL6 = (Spinner) findViewById(R.id.spinner_supject6);
        SPN_VAL7 = (Spinner) findViewById(R.id.spinner_supject7);
        SPN_VAL8 = (Spinner) findViewById(R.id.spinner_supject8);
        SPN_VAL9 = (Spinner) findViewById(R.id.spinner_supject9);
        SPN_VAL10 = (Spinner) findViewById(R.id.spinner_supject10);
        SPN_VAL11 = (Spinner) findViewById(R.id.spinner_supject11);
        SPN_VAL12 = (Spinner) findViewById(R.id.spinner_supject12);
        SPN_VAL13 = (Spinner) findViewById(R.id.spinner_supject13);
        LV_Data_curr =(ListView)findViewById(R.id.lv_curr_lable);
        LV_Data_curr2=(ListView)findViewById(R.id.lv_curr_lable2);
        BTN_TOTAL= (Button) findViewById(R.id.btn_send_vac);
        BTN_SEND= (Button) findViewById(R.id.btn_send);
        // This localized date-time string is also stored as eval_date by the send handler.
        String currentDateTimeString = DateFormat.getDateTimeInstance().format(new Date());
        TXT_DATE_NOW.setText(currentDateTimeString);
        // ch_emp keys the lookup query; the other extras are read the same way, and CH_EMP_SYS is
        // what the insert and the next screen receive.
        String ch_emp = getIntent().getExtras().getString("course").toString() ;
        Log.d("course", ch_emp);
        String USER_TYPE = getIntent().getExtras().getString("course2").toString() ;
        Log.d("course2", USER_TYPE);
        String MANG = getIntent().getExtras().getString("course4").toString() ;
        Log.d("course4", MANG);
        String G_MANG = getIntent().getExtras().getString("course5").toString() ;
        Log.d("course5", G_MANG);
        String SECT = getIntent().getExtras().getString("course6").toString() ;
        Log.d("course6", SECT);
        String T_JOP = getIntent().getExtras().getString("course7").toString() ;
        Log.d("course7", T_JOP);
        String CH_EMP_SYS = getIntent().getExtras().getString("course8").toString() ;
        Log.d("course8", CH_EMP_SYS);
        final Calendar calendar = Calendar.getInstance();
        final int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added to store months 1 to 12.
        int month = calendar.get(Calendar.MONTH) + 1;
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        int the_day =  (new Date().getDay());
        final String the_day_st =  DateFormat.getDateTimeInstance().format(the_day) ;
        int the_month =  (new Date().getMonth());
        final String the_month_st = DateFormat.getDateTimeInstance().format(the_month);
        ST_YEAR =String.valueOf(year); ST_MONTH = String.valueOf(month); ST_DAY = String.valueOf(day);
        // The evaluation covers the year before the current one; in both the query and the insert
        // it is passed as text.
        eval_year_int = year-1;
        EVALyear_ST =String.valueOf(eval_year_int);
        // Local class that runs synchronously inside onCreate; it captures ch_emp and writes
        // straight into the activity's fields and views.
        class MRGet_produced_curr2 {
            /**
             * isSuccess and ConnectionResult are read by onCreate after mrget_curr2 returns, to
             * decide whether to show a toast.
             */
            String ConnectionResult = "";
            Boolean isSuccess = false;Connection connect;
            public List<Map<String, String>> mrget_curr2()
            {
                List<Map<String, String>> data2 = null;
                data2 = new ArrayList<Map<String, String>>();
                try {
                    HRMconnection mrconnectionHelper = new HRMconnection();
                    connect = mrconnectionHelper.connections();
                    // A null connection from HRMconnection is treated as having no network;
                    // isSuccess stays false, so the caller shows this message.
                    if (connect == null)
                    {
                        ConnectionResult = "Check your Internet Access!!";
                    }
                    else
                    {
                        // TOP 1 limits the result to one row, so the loop body runs once or not at
                        // all; with no row every field keeps its default, null or 0.
                        String query = "SELECT TOP 1 *  FROM VW_MOBILE_D_EVAL_ACT WHERE emp_no = ? and eval_year=?";
                        PreparedStatement stmt = connect.prepareStatement(query);
                        stmt.setString(1, ch_emp);
                        stmt.setString(2, EVALyear_ST);
                        ResultSet rs = stmt.executeQuery();
                        while (rs.next()) {
                            Map<String, String> datanum = new HashMap<String, String>();
                            data2.add(datanum);EMP_SYS_ID_ST=rs.getString("emp_sys_code");
                            HR_ENZAR=rs.getString("enzar");
                            HR_GEZA=rs.getString("geza");
                            HR_TR=rs.getString("tr_no");
                            last_date_st=rs.getString("time_out");
                            eval_status_st=rs.getString("d_eval_status");
                            EVAL_YEAR_ST=rs.getString("eval_year");
                            mang_id=rs.getString("managment_id");
                            LAST_DAY=rs.getString("out_day");
                            LAST_MONTH=rs.getString("out_month");
                            LAST_YEAR=rs.getString("out_year");
                            L_VAL_1_ST=rs.getString("L_VAL1");
                            L_VAL_2_ST=rs.getString("L_VAL2");
                            L_VAL_3_ST=rs.getString("L_VAL3");
                            L_VAL_4_ST=rs.getString("L_VAL4");
                            L_VAL_5_ST=rs.getString("L_VAL5");
                            L_VAL_6_ST=rs.getString("L_VAL6");
                            L_VAL_7_ST=rs.getString("L_VAL7");
                            L_VAL_8_ST=rs.getString("L_VAL8");
                            L_VAL_9_ST=rs.getString("L_VAL9");
                            L_VAL_10_ST=rs.getString("L_VAL10");
                            VAL_1_ST=rs.getString("VAL1");
                            VAL_2_ST=rs.getString("VAL2");
                            VAL_3_ST=rs.getString("VAL3");
                            VAL_4_ST=rs.getString("VAL4");
                            VAL_5_ST=rs.getString("VAL5");
                            VAL_6_ST=rs.getString("VAL6");
                            VAL_7_ST=rs.getString("VAL7");
                            VAL_8_ST=rs.getString("VAL8");
                            VAL_9_ST=rs.getString("VAL9");
                            VAL_10_ST=rs.getString("VAL10");
                            // Each VAL is the top grade, and one is added so it becomes the array
                            // length for grades 0 to VAL; for example, VAL1 "4" gives INT_VAL_1 =
                            // 5. A non-numeric or null VAL throws and goes to the catch below.
                            INT_VAL_1 = Integer.parseInt(VAL_1_ST);INT_VAL_1=INT_VAL_1+1;
                            INT_VAL_2 = Integer.parseInt(VAL_2_ST);INT_VAL_2=INT_VAL_2+1;
                            INT_VAL_3 = Integer.parseInt(VAL_3_ST);INT_VAL_3=INT_VAL_3+1;
                            INT_VAL_4 = Integer.parseInt(VAL_4_ST);INT_VAL_4=INT_VAL_4+1;
                            INT_VAL_5 = Integer.parseInt(VAL_5_ST);INT_VAL_5=INT_VAL_5+1;
                            INT_VAL_6 = Integer.parseInt(VAL_6_ST);INT_VAL_6=INT_VAL_6+1;
                            INT_VAL_7 = Integer.parseInt(VAL_7_ST);INT_VAL_7=INT_VAL_7+1;
                            INT_VAL_8 = Integer.parseInt(VAL_8_ST);INT_VAL_8=INT_VAL_8+1;
                            INT_VAL_9 = Integer.parseInt(VAL_9_ST);INT_VAL_9=INT_VAL_9+1;
                            INT_VAL_10 = Integer.parseInt(VAL_10_ST);INT_VAL_10=INT_VAL_10+1;
                            // YES maps to 5, 11 and 11 points and NO maps to 0; any other value
                            // leaves the field as it was. For example, geza YES, enzar YES and
                            // tr_no NO give Total_hr = 11 + 5 + 0 = 16.
                            if (HR_ENZAR.equals("NO")) {enzar_int=0;}if (HR_ENZAR.equals("YES")) {enzar_int=5;}
                            if (HR_GEZA.equals("NO")) {GEZA_int=0;}if (HR_GEZA.equals("YES")) {GEZA_int=11;}
                            if (HR_TR.equals("NO")) {TR_int=0;}if (HR_TR.equals("YES")) {TR_int=11;}
                            Total_hr=GEZA_int+enzar_int+TR_int;
                            // A status other than "no" hides both buttons and shows pic1, so that
                            // employee cannot be graded again from here.
                            TXT_HR_EVAL.setText(String.valueOf(Total_hr));TXT_THE_LAST_DATE.setText(last_date_st)
                            ;TXT_EVAL_STATUS.setText(eval_status_st)
                            ;if(!eval_status_st.equals("no")){pic1.setVisibility(View.VISIBLE);BTN_SEND.setVisibility(View.INVISIBLE)
                            ;BTN_TOTAL.setVisibility(View.INVISIBLE);}
                            TXT_L_VAL1.setText(L_VAL_1_ST)
                            ;TXT_L_VAL2.setText(L_VAL_2_ST)
                            ;TXT_L_VAL3.setText(L_VAL_3_ST)
                            ;TXT_L_VAL4.setText(L_VAL_4_ST)
                            ;TXT_L_VAL5.setText(L_VAL_5_ST)
                            ;TXT_L_VAL6.setText(L_VAL_6_ST)
                            ;TXT_L_VAL7.setText(L_VAL_7_ST)
                            ;TXT_L_VAL8.setText(L_VAL_8_ST)
                            ;TXT_L_VAL9.setText(L_VAL_9_ST)
                            ;TXT_L_VAL10.setText(L_VAL_10_ST);
                            // Only criteria 5 to 10 can be hidden this way; the hidden spinners
                            // still hold a selection, which the total still adds.
                            if(L_VAL_5_ST.equals("NO_DATA")){TXT_L_VAL5.setVisibility(View.INVISIBLE);SPN_VAL5.setVisibility(View.INVISIBLE);}
                            if(L_VAL_6_ST.equals("NO_DATA") ){TXT_L_VAL6.setVisibility(View.INVISIBLE);SPN_VAL6.setVisibility(View.INVISIBLE);}
                            if(L_VAL_7_ST.equals("NO_DATA") ){TXT_L_VAL7.setVisibility(View.INVISIBLE);SPN_VAL7.setVisibility(View.INVISIBLE);}
                            if(L_VAL_8_ST.equals("NO_DATA") ){TXT_L_VAL8.setVisibility(View.INVISIBLE);SPN_VAL8.setVisibility(View.INVISIBLE);}
                            if(L_VAL_9_ST.equals("NO_DATA") ){TXT_L_VAL9.setVisibility(View.INVISIBLE);SPN_VAL9.setVisibility(View.INVISIBLE);}
                            if(L_VAL_10_ST.equals("NO_DATA") ){TXT_L_VAL10.setVisibility(View.INVISIBLE);SPN_VAL10.setVisibility(View.INVISIBLE);}
                        }
                        // Reached with or without a row, so an empty result counts as success and
                        // shows no toast.
                        ConnectionResult = "Successful";
                        isSuccess=true;
                        connect.close();
                    }
                }
                catch (Exception ex)
                {
                    // Any failure in connecting, querying, parsing or setting views lands here,
                    // and its message is what the caller's toast shows.
                    isSuccess = false;
                    ConnectionResult = ex.getMessage();
                }
                return data2;
            }
        }
        MRGet_produced_curr2 myData12 = new MRGet_produced_curr2();
        myData12.mrget_curr2();
        // On failure the total button is hidden, so grading cannot start; the spinner code below
        // still runs with whatever fields were set.
        if (!myData12.isSuccess) {Toast.makeText(getApplicationContext(), myData12.ConnectionResult, Toast.LENGTH_LONG).show();BTN_TOTAL.setVisibility(View.INVISIBLE);}
        // Each grade spinner offers the values 0..max for its criterion
        int[] GRADE1 = new int[INT_VAL_1];
        // Each pass fills one more slot and rebuilds the items from the array text; for length 5,
        // "[0, 1, 2, 3, 4]" split on the brackets gives "0, 1, 2, 3, 4" at index 1, then "0" to
        // "4". After the last pass the spinner lists 0 to VAL. A length of 0 skips the loop and
        // sets no adapter.
        for (int i = 0 ; i < INT_VAL_1 ; i++) {
            GRADE1[i] = i;
            String[] shown_items = Arrays.toString(GRADE1).split("[\\[\\]]")[1].split(", ");
            final ArrayAdapter<String> adapter_user_type
                    = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_dropdown_item ,shown_items);
            SPN_VAL1.setAdapter(adapter_user_type);
        }
        // Same construction for criterion 2, and then for criteria 3 to 10, each taking its range
        // from its own INT_VAL field.
        int[] GRADE2 = new int[INT_VAL_2];
        for (int i = 0 ; i < INT_VAL_2 ; i++) {
            GRADE2[i] = i;
            String[] shown_items = Arrays.toString(GRADE2).split("[\\[\\]]")[1].split(", ");
            final ArrayAdapter<String> adapter_user_type
                    = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_dropdown_item ,shown_items);
            SPN_VAL2.setAdapter(adapter_user_type);}
        int[] GRADE3 = new int[INT_VAL_3];
        for (int i = 0 ; i < INT_VAL_3 ; i++) {
            GRADE3[i] = i;
            String[] shown_items = Arrays.toString(GRADE3).split("[\\[\\]]")[1].split(", ");
            final ArrayAdapter<String> adapter_user_type
                    = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_dropdown_item ,shown_items);
            SPN_VAL3.setAdapter(adapter_user_type);}
        int[] GRADE4 = new int[INT_VAL_4];
        for (int i = 0 ; i < INT_VAL_4 ; i++) {
            GRADE4[i] = i;
            String[] shown_items = Arrays.toString(GRADE4).split("[\\[\\]]")[1].split(", ");
            final ArrayAdapter<String> adapter_user_type
                    = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_dropdown_item ,shown_items);
            SPN_VAL4.setAdapter(adapter_user_type);}
        int[] GRADE5 = new int[INT_VAL_5];
        for (int i = 0 ; i < INT_VAL_5 ; i++) {
            GRADE5[i] = i;
            String[] shown_items = Arrays.toString(GRADE5).split("[\\[\\]]")[1].split(", ");
            final ArrayAdapter<String> adapter_user_type
                    = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_dropdown_item ,shown_items);
            SPN_VAL5.setAdapter(adapter_user_type);}
        int[] GRADE6 = new int[INT_VAL_6];
        for (int i = 0 ; i < INT_VAL_6 ; i++) {
            GRADE6[i] = i;
            String[] shown_items = Arrays.toString(GRADE6).split("[\\[\\]]")[1].split(", ");
            final ArrayAdapter<String> adapter_user_type
                    = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_dropdown_item ,shown_items);
            SPN_VAL6.setAdapter(adapter_user_type);}
        int[] GRADE7 = new int[INT_VAL_7];
        for (int i = 0 ; i < INT_VAL_7 ; i++) {
            GRADE7[i] = i;
            String[] shown_items = Arrays.toString(GRADE7).split("[\\[\\]]")[1].split(", ");
            final ArrayAdapter<String> adapter_user_type
                    = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_dropdown_item ,shown_items);
            SPN_VAL7.setAdapter(adapter_user_type);}
        int[] GRADE8 = new int[INT_VAL_8];
        for (int i = 0 ; i < INT_VAL_8 ; i++) {
            GRADE8[i] = i;
            String[] shown_items = Arrays.toString(GRADE8).split("[\\[\\]]")[1].split(", ");
            final ArrayAdapter<String> adapter_user_type
                    = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_dropdown_item ,shown_items);
            SPN_VAL8.setAdapter(adapter_user_type);}
        int[] GRADE9 = new int[INT_VAL_9];
        for (int i = 0 ; i < INT_VAL_9 ; i++) {
            GRADE9[i] = i;
            String[] shown_items = Arrays.toString(GRADE9).split("[\\[\\]]")[1].split(", ");
            final ArrayAdapter<String> adapter_user_type
                    = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_dropdown_item ,shown_items);
            SPN_VAL9.setAdapter(adapter_user_type);}
        // Criterion 10 is the last with a range from the row; its pick goes into column val14 on
        // insert.
        int[] GRADE10 = new int[INT_VAL_10];
        for (int i = 0 ; i < INT_VAL_10 ; i++) {
            GRADE10[i] = i;
            String[] shown_items = Arrays.toString(GRADE10).split("[\\[\\]]")[1].split(", ");
            final ArrayAdapter<String> adapter_user_type
                    = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_dropdown_item ,shown_items);
            SPN_VAL10.setAdapter(adapter_user_type);}
        // Criteria 11 to 13 do not depend on the row: each offers 1 to 5, so each adds at least 1
        // to the total.
        String[] shown_items1 = {"1", "2", "3", "4", "5"};
        final ArrayAdapter<String> adapter_user_type1
                = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item ,shown_items1);
        SPN_VAL11.setAdapter(adapter_user_type1);
        String[] shown_items2 = {"1", "2", "3", "4", "5"};
        final ArrayAdapter<String> adapter_user_type2
                = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item ,shown_items2);
        SPN_VAL12.setAdapter(adapter_user_type2);
        String[] shown_items3 = {"1", "2", "3", "4", "5"};
        final ArrayAdapter<String> adapter_user_type3
                = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item ,shown_items3);
        SPN_VAL13.setAdapter(adapter_user_type3);
        // The last date shown comes from time_out in yyyy-MM-dd form and is turned into
        // dd/MM/yyyy.
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
        String inputDateStr = TXT_THE_LAST_DATE.getText().toString();
        Date datex = null;String outputDateStr=null;
        // If the view text is empty or in another format, the parse fails and datex stays null.
        try {
            datex = inputFormat.parse(inputDateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A null datex gives an empty string, which the next parse rejects, leaving date_last
        // unset.
        outputDateStr = datex == null ? "" : outputFormat.format(datex);
        try {SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");date_last = sdf.parse(outputDateStr);} catch (ParseException ignored) {}
        // The deadline is built from the three out_* columns; if no row was loaded they are null,
        // TRIAL_DATE becomes "null/null/null" and the parse fails.
        String TRIAL_DATE=LAST_DAY+"/"+LAST_MONTH+"/"+LAST_YEAR;SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");Date strDate=null;
        // On failure strDate stays null, which the check below treats as closed, hiding both
        // buttons and showing pic2.
        try {strDate = sdf.parse(TRIAL_DATE);} catch (ParseException e) {e.printStackTrace();}
        // Evaluation is closed once the deadline has passed, or when there is none
        if (strDate == null || System.currentTimeMillis() > strDate.getTime()){pic2.setVisibility(View.VISIBLE);BTN_TOTAL.setVisibility(View.INVISIBLE);BTN_SEND.setVisibility(View.INVISIBLE);}
        BTN_TOTAL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getSelectedItem returns the displayed string, since every adapter here holds
                // Strings.
                ST_spin_val_1=SPN_VAL1.getSelectedItem().toString();
                ST_spin_val_2=SPN_VAL2.getSelectedItem().toString();
                ST_spin_val_3=SPN_VAL3.getSelectedItem().toString();
                ST_spin_val_4=SPN_VAL4.getSelectedItem().toString();
                ST_spin_val_5=SPN_VAL5.getSelectedItem().toString();
                ST_spin_val_6=SPN_VAL6.getSelectedItem().toString();
                ST_spin_val_7=SPN_VAL7.getSelectedItem().toString();
                ST_spin_val_8=SPN_VAL8.getSelectedItem().toString();
                ST_spin_val_9=SPN_VAL9.getSelectedItem().toString();
                ST_spin_val_10=SPN_VAL10.getSelectedItem().toString();
                ST_spin_val_11=SPN_VAL11.getSelectedItem().toString();
                ST_spin_val_12=SPN_VAL12.getSelectedItem().toString();
                ST_spin_val_13=SPN_VAL13.getSelectedItem().toString();
                // The texts are digits, because every spinner list is built from integers.
                int_spin_val_1=Integer.parseInt(ST_spin_val_1);
                int_spin_val_2=Integer.parseInt(ST_spin_val_2);
                int_spin_val_3=Integer.parseInt(ST_spin_val_3);
                int_spin_val_4=Integer.parseInt(ST_spin_val_4);
                int_spin_val_5=Integer.parseInt(ST_spin_val_5);
                int_spin_val_6=Integer.parseInt(ST_spin_val_6);
                int_spin_val_7=Integer.parseInt(ST_spin_val_7);
                int_spin_val_8=Integer.parseInt(ST_spin_val_8);
                int_spin_val_9=Integer.parseInt(ST_spin_val_9);
                int_spin_val_10=Integer.parseInt(ST_spin_val_10);
                int_spin_val_11=Integer.parseInt(ST_spin_val_11);
                int_spin_val_12=Integer.parseInt(ST_spin_val_12);
                int_spin_val_13=Integer.parseInt(ST_spin_val_13);
                // Sum of the thirteen picks plus 20 minus Total_hr; for example, picks totalling
                // 40 with Total_hr 16 give 40 + 20 − 16 = 44.
                THE_TOTAL_INT=int_spin_val_1+int_spin_val_2+int_spin_val_3+int_spin_val_4
                        +int_spin_val_5+int_spin_val_6+int_spin_val_7+int_spin_val_8
                        +int_spin_val_9+int_spin_val_10+int_spin_val_11+int_spin_val_12+int_spin_val_13+20-Total_hr;
                THE_TOTAL_ST = String.valueOf(THE_TOTAL_INT);
                // The send button appears only after a total is computed, so the send handler
                // reads fields this click has set.
                TXT_THE_TOTAL.setText(THE_TOTAL_ST);BTN_SEND.setVisibility(View.VISIBLE);
            }
        });
        // Inserts the picks and total from the last total click, then moves on to the next screen.
        BTN_SEND.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    HRMconnection mrconnectionHelper = new HRMconnection();
                    Connection connect = mrconnectionHelper.connections();
                    // A missing connection is raised as an SQLException so that it reaches the
                    // same toast-and-return path as query errors.
                    if (connect == null) throw new SQLException("Check your Internet Access!!");
                    // By position, val1 to val4 get picks 1 to 4 and val5 gets 0; picks 5 to 9 go
                    // to val6 to val10, pick 10 to val14, picks 11 to 13 to val11 to val13, then
                    // TOTAL.
                    String query = "INSERT INTO Direct_eval_tbl " +
                            "(emp_sys_id,year,manag_id,eval_date,e_day,e_month,e_year,val1,val2,val3,val4,val5,val6,val7,val8,val9" +
                            ",val10,val14,val11,val12,val13,TOTAL) VALUES " +
                            "(?,?,?" +
                            ",?,?,?,?," +
                            ""+int_spin_val_1+","+int_spin_val_2+","+int_spin_val_3+"," +
                            ""+int_spin_val_4+","+"0,"+int_spin_val_5+"," +
                            ""+int_spin_val_6+","+int_spin_val_7+","+int_spin_val_8+","+int_spin_val_9+","+int_spin_val_10+"" +
                            ","+int_spin_val_11+","+int_spin_val_12+","+int_spin_val_13+","+THE_TOTAL_INT+")";
                    PreparedStatement stmt = connect.prepareStatement(query) ;
                    // The employee key comes from the course8 extra, not from emp_sys_code in the
                    // loaded row; the year and managment_id come from the load.
                    stmt.setString(1, CH_EMP_SYS);
                    stmt.setString(2, EVALyear_ST);
                    stmt.setString(3, mang_id);
                    // eval_date is the same localized string shown in TXT_DATE_NOW, while the
                    // three date parts are stored separately as today's day, month and year.
                    stmt.setString(4, currentDateTimeString);
                    stmt.setString(5, ST_DAY);
                    stmt.setString(6, ST_MONTH);
                    stmt.setString(7, ST_YEAR);
                    stmt.execute();
                    connect.close();
                }
                catch (SQLException se) {
                    Log.d("sql", se.toString());
                    Toast.makeText(getApplicationContext(), se.toString(), Toast.LENGTH_LONG).show();
                    return;}
                catch (IllegalStateException se){
                    Log.d("sql", se.toString());
                    Toast.makeText(getApplicationContext(), se.toString(), Toast.LENGTH_LONG).show();
                    return;
                }
                // The confirmation dialog has a fixed Arabic title and message; nothing moves on
                // until OK is pressed.
                final AlertDialog alertDialog = new AlertDialog.Builder(DirectEval.this).create();
                alertDialog.setTitle("تسجيل التقييم");
                alertDialog.setMessage("تم تسحيل الاداء الوظيفى و العلاقات بنجاح برجاء استكمال بيانات التقييم");
                alertDialog.setIcon(R.drawable.logo1);alertDialog.setButton( AlertDialog.BUTTON_POSITIVE,"OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                                        Toast.makeText(getApplicationContext(), "You clicked on OK", Toast.LENGTH_SHORT).show();
                                        Intent int1 = new Intent(DirectEval.this, DirectEval2.class);
                                        // The employee key and evaluation year are passed on as
                                        // course1 and course2; finish closes this screen before
                                        // DirectEval2 starts, so back does not come back here.
                                        int1.putExtra("course1", CH_EMP_SYS);int1.putExtra("course2", EVALyear_ST);finish();startActivity(int1);}
                });alertDialog.show();
            }
        });
    }
}
