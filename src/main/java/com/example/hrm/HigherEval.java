/*
 * Loads one employee's evaluation for the previous year, lets a higher-level evaluator grade each
 * criterion with spinners, computes a total and inserts the result into Higher_eval_tbl.
 * Everything runs inside onCreate. Two local query classes fill shared fields first: grades from
 * Direct_eval_tbl, then the employee record from VW_MOBILE_D_EVAL_ACT, which holds criterion
 * labels, grade ceilings, HR yes/no flags, status and deadline. The spinner setup below them reads
 * those fields, so the two queries must run first. BTN_TOTAL stores the selected grades and the
 * total in fields that BTN_SEND later writes to the database, after which HigherEval2 opens.
 */
package com.example.hrm;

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
 * All state lives in instance fields because the two local query classes and the click lambdas
 * inside onCreate write values that later steps read, which local variables in onCreate could not
 * share once reassigned.
 */
public class HigherEval extends AppCompatActivity {
    /**
     * TXT_L_VAL1 to TXT_L_VAL10 show the criterion labels read from the L_VAL columns. TXT_HR_EVAL
     * shows the HR point deduction, TXT_THE_LAST_DATE the raw deadline text, which is later read
     * back and parsed, and TXT_THE_TOTAL the total from BTN_TOTAL.
     */
    TextView TXT_L_VAL1,TXT_L_VAL2,TXT_L_VAL3,TXT_L_VAL4,TXT_L_VAL5,TXT_L_VAL6,TXT_L_VAL7,TXT_L_VAL8,TXT_L_VAL9,TXT_L_VAL10,TXT_HR_EVAL,TXT_THE_LAST_DATE,TXT_EVAL_STATUS,TXT_THE_TOTAL;
    /**
     * TXT_D_EVAL_G_1 to TXT_D_EVAL_G_13 and TXT_D_EVAL_TOTAL display the grades read from
     * Direct_eval_tbl. If that query returns no row, they keep whatever text the layout gives
     * them.
     */
    TextView TXT_D_EVAL_G_1,TXT_D_EVAL_G_2,TXT_D_EVAL_G_3,TXT_D_EVAL_G_4,TXT_D_EVAL_G_5,TXT_D_EVAL_G_6,TXT_D_EVAL_G_7,TXT_D_EVAL_G_8,TXT_D_EVAL_G_9,TXT_D_EVAL_G_10,TXT_D_EVAL_G_11,TXT_D_EVAL_G_12,TXT_D_EVAL_G_13 ,TXT_D_EVAL_TOTAL,TXT_DATE_NOW;
    /**
     * Spinners 1 to 10 offer 0 up to a ceiling read from the VAL columns of the view. Spinners 11
     * to 13 use a fixed list of 1 to 5. Either set may then be narrowed to the single direct
     * grade.
     */
    Spinner SPN_VAL1, SPN_VAL2, SPN_VAL3, SPN_VAL4, SPN_VAL5, SPN_VAL6,SPN_VAL7, SPN_VAL8, SPN_VAL9, SPN_VAL10, SPN_VAL11, SPN_VAL12,SPN_VAL13;
    Button BTN_TOTAL,BTN_SEND,BTN_Edit;
    ListView LV_Data_curr,LV_Data_curr2;
    ImageView pic1,pic2;
    SimpleAdapter AD_curr,AD_curr2;
    /**
     * L_VAL_n_ST hold criterion labels, HR_ENZAR, HR_GEZA and HR_TR hold "YES"/"NO" flags, and
     * last_date_st and eval_status_st hold the deadline text and the status. ST_DAY, ST_MONTH and
     * ST_YEAR hold today's date parts that are written into the inserted row.
     */
    String EMP_SYS_ID_ST,HR_TR,HR_ENZAR,HR_GEZA,EVAL_YEAR_ST,L_VAL_1_ST,L_VAL_2_ST,L_VAL_3_ST,L_VAL_4_ST,L_VAL_5_ST,L_VAL_6_ST,L_VAL_7_ST,L_VAL_8_ST,L_VAL_9_ST,L_VAL_10_ST,last_date_st,ST_MONTH,ST_DAY,ST_YEAR,eval_status_st;
    String ST_spin_val_1,ST_spin_val_2,ST_spin_val_3,ST_spin_val_4,ST_spin_val_5,ST_spin_val_6,ST_spin_val_7,ST_spin_val_8,ST_spin_val_9,ST_spin_val_10,ST_spin_val_11,ST_spin_val_12,ST_spin_val_13;
    /**
     * VAL_n_ST hold the highest grade allowed for each of criteria 1 to 10, as text. mang_id comes
     * from the view and is stored as manag_id on insert.
     */
    String VAL_1_ST,VAL_2_ST,VAL_3_ST,VAL_4_ST,VAL_5_ST,VAL_6_ST,VAL_7_ST,VAL_8_ST,VAL_9_ST,VAL_10_ST,THE_TOTAL_ST,mang_id;
    /**
     * INT_VAL_n is the ceiling plus one, which is the number of spinner entries for that
     * criterion. These fields stay 0 if the second query never reaches them. Total_hr is the sum
     * of the points from the three HR flags.
     */
    int enzar_int,TR_int,GEZA_int,Total_hr,INT_VAL_1,INT_VAL_2,INT_VAL_3,INT_VAL_4,INT_VAL_5,INT_VAL_6,INT_VAL_7,INT_VAL_8,INT_VAL_9,INT_VAL_10,eval_year_int;
    Date date_now,date_last;
    String CH_EMP_CODE=null;
    /**
     * The direct grades start as "0", so when Direct_eval_tbl has no matching row the spinners are
     * narrowed to show "0".
     */
    String ST_D_EVAL_G_1="0",ST_D_EVAL_G_2="0",ST_D_EVAL_G_3="0",ST_D_EVAL_G_4="0",ST_D_EVAL_G_5="0",ST_D_EVAL_G_6="0",ST_D_EVAL_G_7="0",ST_D_EVAL_G_8="0",ST_D_EVAL_G_9="0",ST_D_EVAL_G_10="0",ST_D_EVAL_G_11="0",ST_D_EVAL_G_12="0",ST_D_EVAL_G_13="0",ST_D_EVAL_TOTAL;
    /**
     * The int_spin_val_n fields and THE_TOTAL_INT are set only by the BTN_TOTAL click. BTN_SEND
     * inserts whatever these fields hold at the moment of its own click.
     */
    int int_spin_val_1,int_spin_val_2,int_spin_val_3,int_spin_val_4,int_spin_val_5,int_spin_val_6,int_spin_val_7,int_spin_val_8,int_spin_val_9,int_spin_val_10,int_spin_val_11,int_spin_val_12,int_spin_val_13;
    int int_D_EVAL_G_1,int_D_EVAL_G_2,int_D_EVAL_G_3,int_D_EVAL_G_4,int_D_EVAL_G_5,int_D_EVAL_G_6,int_D_EVAL_G_7,int_D_EVAL_G_8,int_D_EVAL_G_9,int_D_EVAL_G_10,int_D_EVAL_G_11,int_D_EVAL_G_12,int_D_EVAL_G_13 ,int_D_EVAL_TOTAL,THE_TOTAL_INT;
    /**
     * LAST_DAY, LAST_MONTH and LAST_YEAR are the parts of the evaluation deadline, joined later
     * into a dd/MM/yyyy string. EVALyear_ST is the year being evaluated, as text.
     */
    String LAST_DAY,LAST_MONTH,LAST_YEAR,EVALyear_ST;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run before any window or view setup on this activity.
        super.onCreate(savedInstanceState);
        /*Removing default title bar*/
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must come before setContentView or the window rejects it.
        // requireNonNull throws if the theme supplies no support action bar.
        Objects.requireNonNull(getSupportActionBar()).hide();
        // FLAG_FULLSCREEN also hides the status bar, so the layout takes the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        /*Define Layout sheet*/
        setContentView(R.layout.activity_higher_eval);
        /*Initialization for values*/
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
        TXT_DATE_NOW=(TextView)findViewById(R.id.txt_date_now);
        TXT_D_EVAL_G_1=(TextView)findViewById(R.id.txt_dir_v_1);
        TXT_D_EVAL_G_2=(TextView)findViewById(R.id.txt_dir_v_2);
        TXT_D_EVAL_G_3=(TextView)findViewById(R.id.txt_dir_v_3);
        TXT_D_EVAL_G_4=(TextView)findViewById(R.id.txt_dir_v_4);
        TXT_D_EVAL_G_5=(TextView)findViewById(R.id.txt_dir_v_5);
        TXT_D_EVAL_G_6=(TextView)findViewById(R.id.txt_dir_v_6);
        TXT_D_EVAL_G_7=(TextView)findViewById(R.id.txt_dir_v_7);
        TXT_D_EVAL_G_8=(TextView)findViewById(R.id.txt_dir_v_8);
        TXT_D_EVAL_G_9=(TextView)findViewById(R.id.txt_dir_v_9);
        TXT_D_EVAL_G_10=(TextView)findViewById(R.id.txt_dir_v_10);
        TXT_D_EVAL_G_11=(TextView)findViewById(R.id.txt_dir_v_11);
        TXT_D_EVAL_G_12=(TextView)findViewById(R.id.txt_dir_v_12);
        TXT_D_EVAL_G_13=(TextView)findViewById(R.id.txt_dir_v_13);
        TXT_D_EVAL_TOTAL=(TextView)findViewById(R.id.textView36);
        // pic1 becomes visible when the status is "no". pic2 becomes visible when the deadline has
        // passed or cannot be parsed.
        pic1=(ImageView)findViewById(R.id.imageView9);
        pic2=(ImageView)findViewById(R.id.imageView10);
        TXT_HR_EVAL=(TextView)findViewById(R.id.txt_user_t);
        TXT_THE_LAST_DATE=(TextView)findViewById(R.id.txt_the_last_date);
        TXT_EVAL_STATUS=(TextView)findViewById(R.id.txt_eval_status);
        TXT_THE_TOTAL=(TextView)findViewById(R.id.txt_total);
        /* Creat instance for spinner*/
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

        /* Define list view*/
        LV_Data_curr = (ListView) findViewById(R.id.lv_curr_lable);
        LV_Data_curr2 = (ListView) findViewById(R.id.lv_curr_lable2);
        /* Creat instance for button*/
        BTN_TOTAL= (Button) findViewById(R.id.btn_send_vac);
        // BTN_TOTAL computes and shows the total and reveals BTN_SEND. BTN_SEND inserts the
        // evaluation. BTN_Edit restores the full grade ranges on every spinner.
        BTN_SEND= (Button) findViewById(R.id.btn_send);
        BTN_Edit=(Button)findViewById(R.id.btn_edit_grades);

        //current date and time
        String currentDateTimeString = DateFormat.getDateTimeInstance().format(new Date());
        //set TXT_DATE_NOW text view with today's date
        TXT_DATE_NOW.setText(currentDateTimeString);
/*get the value from last intent*/
        String ch_emp = getIntent().getExtras().getString("course").toString();
        // Each extra must be present, or getExtras()/getString returns null and toString() throws
        // before the screen loads. ch_emp keys the view query, and CH_EMP_SYS keys Direct_eval_tbl
        // and the insert. The other extras are written to the log here.
        Log.d("course", ch_emp);
        String USER_TYPE = getIntent().getExtras().getString("course2").toString();
        Log.d("course2", USER_TYPE);
        String MANG = getIntent().getExtras().getString("course4").toString();
        Log.d("course4", MANG);
        String G_MANG = getIntent().getExtras().getString("course5").toString();
        Log.d("course5", G_MANG);
        String SECT = getIntent().getExtras().getString("course6").toString();
        Log.d("course6", SECT);
        String T_JOP = getIntent().getExtras().getString("course7").toString();
        Log.d("course7", T_JOP);
        String CH_EMP_SYS = getIntent().getExtras().getString("course8").toString();
        Log.d("course8", CH_EMP_SYS);
/*filter today date and evaluation date*/
        //object type calendar
        Calendar calendar = Calendar.getInstance();
        //make run time date
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so the +1 gives the usual month number. For example,
        // the fourth month reads 3 and becomes 4.
        int month=calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // These unpadded strings, such as "4" rather than "04", go into e_day, e_month and e_year
        // on insert.
        ST_DAY= String.valueOf(day);
        ST_MONTH= String.valueOf(month);
        ST_YEAR= String.valueOf(year);
        //the evaluation is for the previous year
        eval_year_int= (year-1);
        // EVALyear_ST is bound into both queries and into the insert, and it is passed to
        // HigherEval2. All four therefore refer to the same year.
        EVALyear_ST= String.valueOf(eval_year_int);

        //make if you click on button
        BTN_Edit.setOnClickListener(v -> {
                //spinner value 1
                //inta to string
                int[] GRADE1 = new int[INT_VAL_1];
                //make lopping
                for (int i = 0; i < INT_VAL_1; i++) {
                    //read value from string to integer
                    GRADE1[i] = i;
                    //make array
                    String[] shown_items = Arrays.toString(GRADE1).split("[\\[\\]]")[1].split(", ");
                    //cal it
                    ArrayAdapter<String> adapter_user_type = new ArrayAdapter<>(HigherEval.this, android.R.layout.simple_spinner_dropdown_item, shown_items);
                    // array
                    SPN_VAL1.setAdapter(adapter_user_type);
                }//spinner value 2//inta to string
                // Inside the BTN_Edit lambda, every spinner gets a full-range adapter again,
                // without the narrowing to the direct grade. The sizes come from INT_VAL_n at
                // click time, so a count of 0 skips the loop and leaves that spinner's current
                // adapter in place.
                int[] GRADE2 = new int[INT_VAL_2];
                //make lopping
                for (int i = 0; i < INT_VAL_2; i++) {
                    //read value from string to integer
                    GRADE2[i] = i;
                    //make array
                    String[] shown_items = Arrays.toString(GRADE2).split("[\\[\\]]")[1].split(", ");
                    //cal it
                    ArrayAdapter<String> adapter_user_type = new ArrayAdapter<>(HigherEval.this, android.R.layout.simple_spinner_dropdown_item, shown_items);
                    // array
                    SPN_VAL2.setAdapter(adapter_user_type);
                }//spinner value3//inta to string
                // A new adapter is built and set on every pass, and only the one from the last
                // pass remains. Earlier passes show zeros in the slots not yet filled: with
                // INT_VAL_3 = 3 the first pass lists 0,0,0 and the last lists 0,1,2.
                int[] GRADE3 = new int[INT_VAL_3];
                //make lopping
                for (int i = 0; i < INT_VAL_3; i++) {
                    //read value from string to integer
                    GRADE3[i] = i;
                    //make array
                    String[] shown_items = Arrays.toString(GRADE3).split("[\\[\\]]")[1].split(", ");
                    //cal it
                    ArrayAdapter<String> adapter_user_type = new ArrayAdapter<>(HigherEval.this, android.R.layout.simple_spinner_dropdown_item, shown_items);
                    // array
                    SPN_VAL3.setAdapter(adapter_user_type);


                }//spinner value4//inta to string
                int[] GRADE4 = new int[INT_VAL_4];
                //make lopping
                for (int i = 0; i < INT_VAL_4; i++) {
                    //read value from string to integer
                    GRADE4[i] = i;
                    //make array
                    String[] shown_items = Arrays.toString(GRADE4).split("[\\[\\]]")[1].split(", ");
                    //cal it
                    ArrayAdapter<String> adapter_user_type = new ArrayAdapter<>(HigherEval.this, android.R.layout.simple_spinner_dropdown_item, shown_items);
                    // Setting a new adapter moves the spinner selection back to the first entry,
                    // so after Edit each of spinners 1 to 10 starts at 0.
                    SPN_VAL4.setAdapter(adapter_user_type);
                }
                //spinner value5
                //inta to string
                int[] GRADE5 = new int[INT_VAL_5];
                //make lopping
                for (int i = 0; i < INT_VAL_5; i++) {
                    //read value from string to integer
                    GRADE5[i] = i;
                    //make array
                    String[] shown_items = Arrays.toString(GRADE5).split("[\\[\\]]")[1].split(", ");
                    //cal it
                    ArrayAdapter<String> adapter_user_type = new ArrayAdapter<>(HigherEval.this, android.R.layout.simple_spinner_dropdown_item, shown_items);
                    // array
                    SPN_VAL5.setAdapter(adapter_user_type);

                }

                //spinner value6
                //inta to string
                int[] GRADE6 = new int[INT_VAL_6];
                //make lopping
                for (int i = 0; i < INT_VAL_6; i++) {
                    //read value from string to integer
                    GRADE6[i] = i;
                    //make array
                    String[] shown_items = Arrays.toString(GRADE6).split("[\\[\\]]")[1].split(", ");
                    //cal it
                    ArrayAdapter<String> adapter_user_type = new ArrayAdapter<>(HigherEval.this, android.R.layout.simple_spinner_dropdown_item, shown_items);
                    // array
                    SPN_VAL6.setAdapter(adapter_user_type);

                }
                //spinner value7
                //inta to string
                int[] GRADE7 = new int[INT_VAL_7];
                //make lopping
                for (int i = 0; i < INT_VAL_7; i++) {
                    //read value from string to integer
                    GRADE7[i] = i;
                    //make array
                    String[] shown_items = Arrays.toString(GRADE7).split("[\\[\\]]")[1].split(", ");
                    //cal it
                    ArrayAdapter<String> adapter_user_type = new ArrayAdapter<>(HigherEval.this, android.R.layout.simple_spinner_dropdown_item, shown_items);
                    // array
                    SPN_VAL7.setAdapter(adapter_user_type);

                }

                //spinner value8
                //inta to string
                int[] GRADE8 = new int[INT_VAL_8];
                //make lopping
                for (int i = 0; i < INT_VAL_8; i++) {
                    //read value from string to integer
                    GRADE8[i] = i;
                    //make array
                    String[] shown_items = Arrays.toString(GRADE8).split("[\\[\\]]")[1].split(", ");
                    //cal it
                    ArrayAdapter<String> adapter_user_type = new ArrayAdapter<>(HigherEval.this, android.R.layout.simple_spinner_dropdown_item, shown_items);
                    // array
                    SPN_VAL8.setAdapter(adapter_user_type);

                }

                //spinner value9
                //inta to string
                int[] GRADE9 = new int[INT_VAL_9];
                //make lopping
                for (int i = 0; i < INT_VAL_9; i++) {
                    //read value from string to integer
                    GRADE9[i] = i;
                    //make array
                    String[] shown_items = Arrays.toString(GRADE9).split("[\\[\\]]")[1].split(", ");
                    //cal it
                    ArrayAdapter<String> adapter_user_type = new ArrayAdapter<>(HigherEval.this, android.R.layout.simple_spinner_dropdown_item, shown_items);
                    // array
                    SPN_VAL9.setAdapter(adapter_user_type);

                }
                //spinner value10
                //inta to string
                int[] GRADE10 = new int[INT_VAL_10];
                //make lopping
                for (int i = 0; i < INT_VAL_10; i++) {
                    //read value from string to integer
                    GRADE10[i] = i;
                    //make array
                    String[] shown_items = Arrays.toString(GRADE10).split("[\\[\\]]")[1].split(", ");
                    //cal it
                    ArrayAdapter<String> adapter_user_type = new ArrayAdapter<>(HigherEval.this, android.R.layout.simple_spinner_dropdown_item, shown_items);
                    // array
                    SPN_VAL10.setAdapter(adapter_user_type);

                }
                //spinner 11
               String shown_itemsX1[] = { "1", "2", "3","4","5" };

                //To add data from array into spinner through ArrayAdapter


                ArrayAdapter<String> adapter_user_typeX1 = new ArrayAdapter<>(HigherEval.this, android.R.layout.simple_spinner_dropdown_item, shown_itemsX1);

                // Unlike spinners 1 to 10, spinners 11 to 13 have no 0 entry. Their choices are
                // always 1 to 5, whatever the view returned.
                SPN_VAL11.setAdapter(adapter_user_typeX1);

                //spinner 12
                String shown_itemsX2[] = { "1", "2", "3","4","5" };

                //To add data from array into spinner through ArrayAdapter


                ArrayAdapter<String> adapter_user_type2 = new ArrayAdapter<>(HigherEval.this, android.R.layout.simple_spinner_dropdown_item, shown_itemsX2);

                SPN_VAL12.setAdapter(adapter_user_type2);

                //spinner 13
                String shown_itemsX3[] = { "1", "2", "3","4","5" };

                //To add data from array into spinner through ArrayAdapter
                ArrayAdapter<String> adapter_user_type3 = new ArrayAdapter<>(HigherEval.this, android.R.layout.simple_spinner_dropdown_item, shown_itemsX3);

                // After this adapter is set, all 13 spinners offer full ranges again, and
                // BTN_TOTAL will read whichever entry is now selected.
                SPN_VAL13.setAdapter(adapter_user_type3);
        });

        /* Local class that loads the direct manager's grades*/
        class MRGet_produced_curr {
            /**
             * connect holds the connection for this query. ConnectionResult holds the message the
             * caller shows in a toast when isSuccess is false.
             */
            Connection connect;
            String ConnectionResult = "";
            /**
             * isSuccess stays false until the query finishes without an exception, so a null
             * connection also counts as failure.
             */
            Boolean isSuccess = false;
            //make data map as list
            public List<Map<String, String>> mrget_curr() {


                // data is never filled in this method, and the caller discards the return value.
                // The real results go into the activity's fields and text views.
                List<Map<String,String>> data = new ArrayList<>();
                //make try catch
                try {
                    // connections() signals an unavailable database by returning null, which the
                    // next check handles.
                    HRMconnection mrconnectionHelper = new HRMconnection();
                    //define connection
                    connect = mrconnectionHelper.connections();
                    if (connect == null) {

                        // The method returns with isSuccess still false, so the caller shows this
                        // text in a toast.
                        ConnectionResult = "Check your Internet Access!!";
                    } else {
                        // The row is found by system id and evaluation year, and both are bound as
                        // strings through placeholders.
                        String query = "SELECT * FROM Direct_eval_tbl WHERE emp_sys_id = ? AND year = ?" ;
                        //define statment
                        PreparedStatement stmt = connect.prepareStatement(query);
                        stmt.setString(1, CH_EMP_SYS);
                        stmt.setString(2, EVALyear_ST);
                        //define result set
                        ResultSet rs = stmt.executeQuery();
                        //loop to go to all row
                        while (rs.next() ) {
                             // val5 is not read. Grades 5 to 9 come from val6 to val10, grade 10
                             // from val14, and grades 11 to 13 from val11 to val13. The insert
                             // below writes back with the same mapping.
                             int_D_EVAL_G_1=rs.getInt("val1");
                             int_D_EVAL_G_2=rs.getInt("val2");
                             int_D_EVAL_G_3=rs.getInt("val3");
                             int_D_EVAL_G_4=rs.getInt("val4");
                             int_D_EVAL_G_5=rs.getInt("val6");
                             int_D_EVAL_G_6=rs.getInt("val7");
                             int_D_EVAL_G_7=rs.getInt("val8");
                             int_D_EVAL_G_8=rs.getInt("val9");
                             int_D_EVAL_G_9=rs.getInt("val10");
                             int_D_EVAL_G_10=rs.getInt("val14");
                             int_D_EVAL_G_11=rs.getInt("val11");
                             int_D_EVAL_G_12=rs.getInt("val12");
                             int_D_EVAL_G_13=rs.getInt("val13");
                             int_D_EVAL_TOTAL=rs.getInt("TOTAL");

                            // These strings are what the spinner setup narrows each spinner to. If
                            // more than one row matches, each pass overwrites them, so the last
                            // row's values remain.
                            ST_D_EVAL_G_1= String.valueOf(int_D_EVAL_G_1);
                            ST_D_EVAL_G_2= String.valueOf(int_D_EVAL_G_2);
                            ST_D_EVAL_G_3= String.valueOf(int_D_EVAL_G_3);
                            ST_D_EVAL_G_4= String.valueOf(int_D_EVAL_G_4);
                            ST_D_EVAL_G_5= String.valueOf(int_D_EVAL_G_5);
                            ST_D_EVAL_G_6= String.valueOf(int_D_EVAL_G_6);
                            ST_D_EVAL_G_7= String.valueOf(int_D_EVAL_G_7);
                            ST_D_EVAL_G_8= String.valueOf(int_D_EVAL_G_8);
                            ST_D_EVAL_G_9= String.valueOf(int_D_EVAL_G_9);
                            ST_D_EVAL_G_10= String.valueOf(int_D_EVAL_G_10);
                            ST_D_EVAL_G_11= String.valueOf(int_D_EVAL_G_11);
                            ST_D_EVAL_G_12= String.valueOf(int_D_EVAL_G_12);
                            ST_D_EVAL_G_13= String.valueOf(int_D_EVAL_G_13);
                            ST_D_EVAL_TOTAL= String.valueOf(int_D_EVAL_TOTAL);

                            // The text views can be set directly because this whole query runs
                            // inside onCreate, on the thread that owns the views.
                            TXT_D_EVAL_G_1.setText(String.valueOf(int_D_EVAL_G_1));
                            TXT_D_EVAL_G_2.setText(String.valueOf(int_D_EVAL_G_2));
                            TXT_D_EVAL_G_3.setText(String.valueOf(int_D_EVAL_G_3));
                            TXT_D_EVAL_G_4.setText(String.valueOf(int_D_EVAL_G_4));
                            TXT_D_EVAL_G_5.setText(String.valueOf(int_D_EVAL_G_5));
                            TXT_D_EVAL_G_6.setText(String.valueOf(int_D_EVAL_G_6));
                            TXT_D_EVAL_G_7.setText(String.valueOf(int_D_EVAL_G_7));
                            TXT_D_EVAL_G_8.setText(String.valueOf(int_D_EVAL_G_8));
                            TXT_D_EVAL_G_9.setText(String.valueOf(int_D_EVAL_G_9));
                            TXT_D_EVAL_G_10.setText(String.valueOf(int_D_EVAL_G_10));
                            TXT_D_EVAL_G_11.setText(String.valueOf(int_D_EVAL_G_11));
                            TXT_D_EVAL_G_12.setText(String.valueOf(int_D_EVAL_G_12));
                            TXT_D_EVAL_G_13.setText(String.valueOf(int_D_EVAL_G_13));
                            TXT_D_EVAL_TOTAL.setText(String.valueOf(int_D_EVAL_TOTAL));
                        }

                        // This point is reached even when no row matched. Success means only that
                        // the query ran, and the grade fields then keep their "0" defaults.
                        ConnectionResult = "Successful";
                        isSuccess = true;
                        connect.close();
                    }
                    //keep the error message
                } catch (Exception ex) {
                    // Any exception, including one from getInt on a missing column, ends the
                    // method here. Fields assigned before the failure keep their new values.
                    isSuccess = false;
                    ConnectionResult = ex.getMessage();

                }
                //return value
                return data;
            }
        }
        //run the query
        MRGet_produced_curr myData1 = new MRGet_produced_curr();
        // This must run before the spinner setup below, which reads ST_D_EVAL_G_n.
        myData1.mrget_curr();
        // A failure only shows a toast. The screen goes on with the default grades of "0".
        if (!myData1.isSuccess) Toast.makeText(getApplicationContext(), myData1.ConnectionResult, Toast.LENGTH_LONG).show();

        /* Local class that loads the employee's evaluation data*/
        class MRGet_produced_curr2 {
            Connection connect;
            String ConnectionResult = "";
            /**
             * This has the same success and message contract as the first query class, so the
             * caller checks it the same way.
             */
            Boolean isSuccess = false;
            //make data map as list
            public List<Map<String, String>> mrget_curr2() {


                // data2 gets one empty map per row read. With TOP 1 that is at most one, and the
                // caller ignores the list.
                List<Map<String,String>> data2 = new ArrayList<>();
                //make try catch
                try {
                    HRMconnection mrconnectionHelper = new HRMconnection();
                    //define connection
                    connect = mrconnectionHelper.connections();
                    if (connect == null) {

                        ConnectionResult = "Check your Internet Access!!";
                    } else {
                        // TOP 1 limits the view to at most one row, so the while loop runs zero or
                        // one time. This query is keyed by the employee number from "course", not
                        // by the system id.
                        String query = "SELECT TOP 1 *  FROM VW_MOBILE_D_EVAL_ACT WHERE emp_no = ? and eval_year=?";
                        //define statment
                        PreparedStatement stmt = connect.prepareStatement(query);
                        // ch_emp is the employee number passed in; it is matched against emp_no in
                        // the view.
                        stmt.setString(1, ch_emp);
                        stmt.setString(2, EVALyear_ST);
                        //define result set
                        ResultSet rs = stmt.executeQuery();
                        //make loop to go to all row in database
                        while (rs.next()) {
                            Map<String, String> datanum = new HashMap<>();
                            data2.add(datanum);
                            // Columns are read by name, so a missing column throws SQLException
                            // and skips everything after it in this row.
                            EMP_SYS_ID_ST = rs.getString("emp_sys_code");
                            HR_ENZAR = rs.getString("enzar");
                            HR_GEZA  =rs.getString("geza");
                            HR_TR = rs.getString("tr_no");
                            last_date_st = rs.getString("time_out");
                            eval_status_st= rs.getString("d_eval_status");
                            EVAL_YEAR_ST= rs.getString("eval_year");
                            // mang_id is later bound to manag_id in the insert. If the row is
                            // missing, it stays null.
                            mang_id= rs.getString("managment_id");

                            // The deadline parts are kept separately from time_out and are joined
                            // later into the date that decides whether the buttons stay visible.
                            LAST_DAY= rs.getString("out_day");
                            LAST_MONTH= rs.getString("out_month");
                            LAST_YEAR= rs.getString("out_year");


                            L_VAL_1_ST= rs.getString("L_VAL1");
                            L_VAL_2_ST= rs.getString("L_VAL2");
                            L_VAL_3_ST= rs.getString("L_VAL3");
                            L_VAL_4_ST= rs.getString("L_VAL4");
                            L_VAL_5_ST= rs.getString("L_VAL5");
                            L_VAL_6_ST= rs.getString("L_VAL6");
                            L_VAL_7_ST= rs.getString("L_VAL7");
                            L_VAL_8_ST= rs.getString("L_VAL8");
                            L_VAL_9_ST= rs.getString("L_VAL9");
                            L_VAL_10_ST= rs.getString("L_VAL10");

                            // VAL1 to VAL10 give the highest grade allowed for each criterion.
                            // Criteria 11 to 13 have no such column here.
                            VAL_1_ST= rs.getString("VAL1");
                            VAL_2_ST= rs.getString("VAL2");
                            VAL_3_ST= rs.getString("VAL3");
                            VAL_4_ST= rs.getString("VAL4");
                            VAL_5_ST= rs.getString("VAL5");
                            VAL_6_ST= rs.getString("VAL6");
                            VAL_7_ST= rs.getString("VAL7");
                            VAL_8_ST= rs.getString("VAL8");
                            VAL_9_ST= rs.getString("VAL9");
                            VAL_10_ST= rs.getString("VAL10");
/*parse string into integer*/
                            INT_VAL_1=Integer.parseInt(VAL_1_ST)+1;
                            INT_VAL_2=Integer.parseInt(VAL_2_ST)+1;
                            INT_VAL_3=Integer.parseInt(VAL_3_ST)+1;
                            INT_VAL_4=Integer.parseInt(VAL_4_ST)+1;
                            INT_VAL_5=Integer.parseInt(VAL_5_ST)+1;
                            INT_VAL_6=Integer.parseInt(VAL_6_ST)+1;
                            INT_VAL_7=Integer.parseInt(VAL_7_ST)+1;
                            INT_VAL_8=Integer.parseInt(VAL_8_ST)+1;
                            INT_VAL_9=Integer.parseInt(VAL_9_ST)+1;
                            INT_VAL_10=Integer.parseInt(VAL_10_ST)+1;


                            // "YES" gives 5 points for enzar, and "NO" gives 0. Any other text
                            // leaves the field at its previous value, which is 0 on first load. A
                            // null flag throws, and the failure path handles it.
                            if (HR_ENZAR.equals("NO")) {
                                enzar_int = 0;
                            }
                            if (HR_ENZAR.equals("YES")) {
                                enzar_int = 5;
                            }

                            // For geza, "YES" gives 11 points and "NO" gives 0.
                            if (HR_GEZA.equals("NO")) {
                                GEZA_int = 0;
                            }
                            if (HR_GEZA.equals("YES")) {
                                GEZA_int = 11;
                            }

                            // For tr, "YES" gives 11 points and "NO" gives 0.
                            if (HR_TR.equals("NO")) {
                                TR_int = 0;
                            }
                            if (HR_TR.equals("YES")) {
                                TR_int = 11;
                            }
                            // The deduction ranges from 0 to 27. For example, geza NO, enzar YES
                            // and tr YES give 0 + 5 + 11 = 16. BTN_TOTAL subtracts this value.
                            Total_hr=GEZA_int+enzar_int+TR_int;


                            TXT_HR_EVAL.setText(String.valueOf(Total_hr));
                            // This text is read back later and parsed as yyyy-MM-dd, so the format
                            // of time_out drives that parse.
                            TXT_THE_LAST_DATE.setText(last_date_st);
                            TXT_EVAL_STATUS.setText(eval_status_st);
                            // The match is case-sensitive on exactly "no". Hiding both buttons
                            // blocks total and send for this screen. A null status throws and goes
                            // to the catch.
                            if (eval_status_st.equals("no")){
                                pic1.setVisibility(View.VISIBLE);
                                BTN_SEND.setVisibility(View.INVISIBLE);
                                BTN_TOTAL.setVisibility(View.INVISIBLE);
                            }
                            // The labels are set before the NO_DATA checks, so a hidden row still
                            // holds the text "NO_DATA".
                            TXT_L_VAL1.setText(L_VAL_1_ST);
                            TXT_L_VAL2.setText(L_VAL_2_ST);
                            TXT_L_VAL3.setText(L_VAL_3_ST);
                            TXT_L_VAL4.setText(L_VAL_4_ST);
                            TXT_L_VAL5.setText(L_VAL_5_ST);
                            TXT_L_VAL6.setText(L_VAL_6_ST);
                            TXT_L_VAL7.setText(L_VAL_7_ST);
                            TXT_L_VAL8.setText(L_VAL_8_ST);
                            TXT_L_VAL9.setText(L_VAL_9_ST);
                            TXT_L_VAL10.setText(L_VAL_10_ST);
/*Hide the rows that have no data*/
                            if (L_VAL_5_ST.equals("NO_DATA")){
                                TXT_L_VAL5.setVisibility(View.INVISIBLE);
                                SPN_VAL5.setVisibility(View.INVISIBLE);
                                TXT_D_EVAL_G_5.setVisibility(View.INVISIBLE);
                            }
                            if (L_VAL_6_ST.equals("NO_DATA")){
                                TXT_L_VAL6.setVisibility(View.INVISIBLE);
                                SPN_VAL6.setVisibility(View.INVISIBLE);
                                TXT_D_EVAL_G_6.setVisibility(View.INVISIBLE);
                            }
                            if (L_VAL_7_ST.equals("NO_DATA")){
                                TXT_L_VAL7.setVisibility(View.INVISIBLE);
                                SPN_VAL7.setVisibility(View.INVISIBLE);
                                TXT_D_EVAL_G_7.setVisibility(View.INVISIBLE);
                            }
                            if (L_VAL_8_ST.equals("NO_DATA")){
                                TXT_L_VAL8.setVisibility(View.INVISIBLE);
                                SPN_VAL8.setVisibility(View.INVISIBLE);
                                TXT_D_EVAL_G_8.setVisibility(View.INVISIBLE);
                            }
                            if (L_VAL_9_ST.equals("NO_DATA")){
                                TXT_L_VAL9.setVisibility(View.INVISIBLE);
                                SPN_VAL9.setVisibility(View.INVISIBLE);
                                TXT_D_EVAL_G_9.setVisibility(View.INVISIBLE);
                            }
                            if (L_VAL_10_ST.equals("NO_DATA")){
                                TXT_L_VAL10.setVisibility(View.INVISIBLE);
                                SPN_VAL10.setVisibility(View.INVISIBLE);
                                TXT_D_EVAL_G_10.setVisibility(View.INVISIBLE);
                            }
                        }

                        // As in the first query, no matching row still counts as success.
                        // INT_VAL_n then stay 0, and the spinner loops below do not run.
                        ConnectionResult = "Successful";
                        isSuccess = true;
                        connect.close();
                    }
                    //keep the error message
                } catch (Exception ex) {
                    isSuccess = false;
                    ConnectionResult = ex.getMessage();
                }
                // The returned list is discarded; the caller only checks isSuccess and
                // ConnectionResult.
                return data2;
            }
        }
        //run the query
        MRGet_produced_curr2 myData12 = new MRGet_produced_curr2();
        // This must run after the first query and before the spinner setup, which needs INT_VAL_n.
        myData12.mrget_curr2();
        if (!myData12.isSuccess) {
            Toast.makeText(getApplicationContext(), myData12.ConnectionResult, Toast.LENGTH_LONG).show();
            // Only BTN_TOTAL is hidden here. Without a total, BTN_SEND is not revealed by the
            // total click.
            BTN_TOTAL.setVisibility(View.INVISIBLE);
        }
        /*Start assign value for spinners*/
        //spinner value1//inta to string
        int[] GRADE1 = new int[INT_VAL_1];
        //make lopping
        for (int i = 0; i < INT_VAL_1; i++) {
            //read value from string to integer
            GRADE1[i] = i;
            //make array
            String[] shown_items = Arrays.toString(GRADE1).split("[\\[\\]]")[1].split(", ");
            //cal it
            ArrayAdapter<String> adapter_user_type = new ArrayAdapter<>(HigherEval.this, android.R.layout.simple_spinner_dropdown_item, shown_items);
            // array
            SPN_VAL1.setAdapter(adapter_user_type);

            //assign already grates from direct eval
            if (!SPN_VAL1.isSelected()){

                //show the grade already given in the direct evaluation
                String shown_items2[] = {ST_D_EVAL_G_1};
                // isSelected() reports the View's selected state, not whether an item was picked.
                // While it is false, the full-range adapter just set is replaced by a one-item
                // list holding the direct grade. For example, ST_D_EVAL_G_1 "3" leaves "3" as the
                // only choice.
                ArrayAdapter<String> adapter_user_type2 = new ArrayAdapter<>(HigherEval.this, android.R.layout.simple_spinner_dropdown_item, shown_items2);
                // array
                SPN_VAL1.setAdapter(adapter_user_type2);
            }
        }//spinner value 2//inta to string
        // If INT_VAL_2 is 0 because no row matched or the query failed, the array is empty, the
        // loop does not run, and this spinner gets no adapter here.
        int[] GRADE2 = new int[INT_VAL_2];
        //make lopping
        for (int i = 0; i < INT_VAL_2; i++) {
            //read value from string to integer
            GRADE2[i] = i;
            // Arrays.toString gives "[0, 1, 2]". Splitting on the brackets yields "" and "0, 1,
            // 2", and index 1 split on ", " gives the entries "0", "1" and "2". With one element,
            // "[0]" gives "0".
            String[] shown_items = Arrays.toString(GRADE2).split("[\\[\\]]")[1].split(", ");
            ArrayAdapter<String> adapter_user_type = new ArrayAdapter<>(HigherEval.this, android.R.layout.simple_spinner_dropdown_item, shown_items);
            SPN_VAL2.setAdapter(adapter_user_type);


            // This check runs inside the loop, after each full-range adapter is set, so the
            // adapter left after the last pass is the one-item list.
            if (!SPN_VAL2.isSelected()){

                //show the grade already given in the direct evaluation
                String shown_items2[] = {ST_D_EVAL_G_2};
                ArrayAdapter<String> adapter_user_type2 = new ArrayAdapter<>(HigherEval.this, android.R.layout.simple_spinner_dropdown_item, shown_items2);
                // array
                SPN_VAL2.setAdapter(adapter_user_type2);
            }
        }//spinner value3//inta to string
        int[] GRADE3 = new int[INT_VAL_3];
        //make lopping
        for (int i = 0; i < INT_VAL_3; i++) {
            //read value from string to integer
            GRADE3[i] = i;
            //make array
            String[] shown_items = Arrays.toString(GRADE3).split("[\\[\\]]")[1].split(", ");
            //cal it
            ArrayAdapter<String> adapter_user_type = new ArrayAdapter<>(HigherEval.this, android.R.layout.simple_spinner_dropdown_item, shown_items);
            // array
            SPN_VAL3.setAdapter(adapter_user_type);

            // The same range-then-narrow pattern is repeated per criterion; only the ceiling field
            // and the direct grade field change.
            if (!SPN_VAL3.isSelected()){

                //show the grade already given in the direct evaluation
                String shown_items2[] = {ST_D_EVAL_G_3};
                ArrayAdapter<String> adapter_user_type2 = new ArrayAdapter<>(HigherEval.this, android.R.layout.simple_spinner_dropdown_item, shown_items2);
                // array
                SPN_VAL3.setAdapter(adapter_user_type2);
            }
        }//spinner value4//inta to string
        int[] GRADE4 = new int[INT_VAL_4];
        //make lopping
        for (int i = 0; i < INT_VAL_4; i++) {
            //read value from string to integer
            GRADE4[i] = i;
            //make array
            String[] shown_items = Arrays.toString(GRADE4).split("[\\[\\]]")[1].split(", ");
            //cal it
            ArrayAdapter<String> adapter_user_type = new ArrayAdapter<>(HigherEval.this, android.R.layout.simple_spinner_dropdown_item, shown_items);
            SPN_VAL4.setAdapter(adapter_user_type);

            // The direct grade shown here is not limited to the range 0 to INT_VAL_4 - 1. Whatever
            // Direct_eval_tbl held appears as the only entry.
            if (!SPN_VAL4.isSelected()){

                //show the grade already given in the direct evaluation
                String shown_items2[] = {ST_D_EVAL_G_4};
                ArrayAdapter<String> adapter_user_type2 = new ArrayAdapter<>(HigherEval.this, android.R.layout.simple_spinner_dropdown_item, shown_items2);
                // array
                SPN_VAL4.setAdapter(adapter_user_type2);
            }
        }
        //spinner value5
        //inta to string
        int[] GRADE5 = new int[INT_VAL_5];
        //make lopping
        for (int i = 0; i < INT_VAL_5; i++) {
            //read value from string to integer
            GRADE5[i] = i;
            //make array
            String[] shown_items = Arrays.toString(GRADE5).split("[\\[\\]]")[1].split(", ");
            //cal it
            ArrayAdapter<String> adapter_user_type = new ArrayAdapter<>(HigherEval.this, android.R.layout.simple_spinner_dropdown_item, shown_items);
            // array
            SPN_VAL5.setAdapter(adapter_user_type);

            // Rows 5 to 10 may be invisible because of NO_DATA, but their spinners are still
            // filled here and still read by BTN_TOTAL.
            if (!SPN_VAL5.isSelected()){

                //show the grade already given in the direct evaluation
                String shown_items2[] = {ST_D_EVAL_G_5};
                ArrayAdapter<String> adapter_user_type2 = new ArrayAdapter<>(HigherEval.this, android.R.layout.simple_spinner_dropdown_item, shown_items2);
                // array
                SPN_VAL5.setAdapter(adapter_user_type2);
            }
        }

        //spinner value6
        //inta to string
        int[] GRADE6 = new int[INT_VAL_6];
        //make lopping
        for (int i = 0; i < INT_VAL_6; i++) {
            //read value from string to integer
            GRADE6[i] = i;
            //make array
            String[] shown_items = Arrays.toString(GRADE6).split("[\\[\\]]")[1].split(", ");
            //cal it
            ArrayAdapter<String> adapter_user_type = new ArrayAdapter<>(HigherEval.this, android.R.layout.simple_spinner_dropdown_item, shown_items);
            // array
            SPN_VAL6.setAdapter(adapter_user_type);
            // ST_D_EVAL_G_6 came from column val7 in Direct_eval_tbl, following the shifted
            // mapping used when the grades were read.
            if (!SPN_VAL6.isSelected()){

            //show the grade already given in the direct evaluation
                String shown_items2[] = {ST_D_EVAL_G_6};
                ArrayAdapter<String> adapter_user_type2 = new ArrayAdapter<>(HigherEval.this, android.R.layout.simple_spinner_dropdown_item, shown_items2);
                // array
                SPN_VAL6.setAdapter(adapter_user_type2);
            }
        }
        //spinner value7
        //inta to string
        int[] GRADE7 = new int[INT_VAL_7];
        //make lopping
        for (int i = 0; i < INT_VAL_7; i++) {
            //read value from string to integer
            GRADE7[i] = i;
            //make array
            String[] shown_items = Arrays.toString(GRADE7).split("[\\[\\]]")[1].split(", ");
            //cal it
            ArrayAdapter<String> adapter_user_type = new ArrayAdapter<>(HigherEval.this, android.R.layout.simple_spinner_dropdown_item, shown_items);
            // array
            SPN_VAL7.setAdapter(adapter_user_type);

            // As with the other criteria, the number of entries before narrowing is VAL7 + 1 from
            // the view.
            if (!SPN_VAL7.isSelected()){

                //show the grade already given in the direct evaluation
                String shown_items2[] = {ST_D_EVAL_G_7};
                ArrayAdapter<String> adapter_user_type2 = new ArrayAdapter<>(HigherEval.this, android.R.layout.simple_spinner_dropdown_item, shown_items2);
                // array
                SPN_VAL7.setAdapter(adapter_user_type2);
            }
        }

        //spinner value8
        //inta to string
        int[] GRADE8 = new int[INT_VAL_8];
        //make lopping
        for (int i = 0; i < INT_VAL_8; i++) {
            //read value from string to integer
            GRADE8[i] = i;
            //make array
            String[] shown_items = Arrays.toString(GRADE8).split("[\\[\\]]")[1].split(", ");
            //cal it
            ArrayAdapter<String> adapter_user_type = new ArrayAdapter<>(HigherEval.this, android.R.layout.simple_spinner_dropdown_item, shown_items);
            // array
            SPN_VAL8.setAdapter(adapter_user_type);

            // The narrowed spinner's only entry is text such as "2", which BTN_TOTAL later parses
            // back to an int.
            if (!SPN_VAL8.isSelected()){

                //show the grade already given in the direct evaluation
                String shown_items2[] = {ST_D_EVAL_G_8};
                ArrayAdapter<String> adapter_user_type2 = new ArrayAdapter<>(HigherEval.this, android.R.layout.simple_spinner_dropdown_item, shown_items2);
                // array
                SPN_VAL8.setAdapter(adapter_user_type2);
            }
        }

        //spinner value9
        //inta to string
        int[] GRADE9 = new int[INT_VAL_9];
        //make lopping
        for (int i = 0; i < INT_VAL_9; i++) {
            //read value from string to integer
            GRADE9[i] = i;
            //make array
            String[] shown_items = Arrays.toString(GRADE9).split("[\\[\\]]")[1].split(", ");
            //cal it
            ArrayAdapter<String> adapter_user_type = new ArrayAdapter<>(HigherEval.this, android.R.layout.simple_spinner_dropdown_item, shown_items);
            // array
            SPN_VAL9.setAdapter(adapter_user_type);

            // If the first query found no row, this shows "0", the default value of ST_D_EVAL_G_9.
            if (!SPN_VAL9.isSelected()){

                //show the grade already given in the direct evaluation
                String shown_items2[] = {ST_D_EVAL_G_9};
                ArrayAdapter<String> adapter_user_type2 = new ArrayAdapter<>(HigherEval.this, android.R.layout.simple_spinner_dropdown_item, shown_items2);
                // array
                SPN_VAL9.setAdapter(adapter_user_type2);
            }

        }
        //spinner value10
        //inta to string
        int[] GRADE10 = new int[INT_VAL_10];
        //make lopping
        for (int i = 0; i < INT_VAL_10; i++) {
            //read value from string to integer
            GRADE10[i] = i;
            //make array
            String[] shown_items = Arrays.toString(GRADE10).split("[\\[\\]]")[1].split(", ");
            //cal it
            ArrayAdapter<String> adapter_user_type = new ArrayAdapter<>(HigherEval.this, android.R.layout.simple_spinner_dropdown_item, shown_items);
            // array
            SPN_VAL10.setAdapter(adapter_user_type);

            // ST_D_EVAL_G_10 came from column val14, and the insert writes int_spin_val_10 back to
            // val14.
            if (!SPN_VAL10.isSelected()){

                //show the grade already given in the direct evaluation
                String shown_items2[] = {ST_D_EVAL_G_10};
                ArrayAdapter<String> adapter_user_type2 = new ArrayAdapter<>(HigherEval.this, android.R.layout.simple_spinner_dropdown_item, shown_items2);
                // array
                SPN_VAL10.setAdapter(adapter_user_type2);
            }

        }
        //spinner 11
        String shown_items1[] = { "1", "2", "3","4","5" };

        //To add data from array into spinner through ArrayAdapter


        ArrayAdapter<String> adapter_user_type1 = new ArrayAdapter<>(HigherEval.this, android.R.layout.simple_spinner_dropdown_item, shown_items1);

        // The fixed 1-to-5 list is set first, then replaced under the same isSelected check. A
        // direct grade of "0" is shown even though it is outside 1 to 5.
        SPN_VAL11.setAdapter(adapter_user_type1);
        // This is not inside a loop, so spinners 11 to 13 are narrowed at most once.
        if (!SPN_VAL11.isSelected()){

            //send val11 the already grants from last eval table
            String shown_itemsx11[] = {ST_D_EVAL_G_11};
            ArrayAdapter<String> adapter_user_typex11 = new ArrayAdapter<>(HigherEval.this, android.R.layout.simple_spinner_dropdown_item, shown_itemsx11);
            // array
            SPN_VAL11.setAdapter(adapter_user_typex11);
        }

        //spinner 12
        String shown_items2[] = { "1", "2", "3","4","5" };

        //To add data from array into spinner through ArrayAdapter


        ArrayAdapter<String> adapter_user_type2 = new ArrayAdapter<>(HigherEval.this, android.R.layout.simple_spinner_dropdown_item, shown_items2);

        // Spinner 12 follows the same fixed-list-then-narrow steps as spinner 11.
        SPN_VAL12.setAdapter(adapter_user_type2);
        if (!SPN_VAL12.isSelected()){

            //send val12 the already grants from last eval table
            String shown_itemsx12[] = {ST_D_EVAL_G_12};
            ArrayAdapter<String> adapter_user_typex12 = new ArrayAdapter<>(HigherEval.this, android.R.layout.simple_spinner_dropdown_item, shown_itemsx12);
            // array
            SPN_VAL12.setAdapter(adapter_user_typex12);
        }
        //spinner 13
        String shown_items3[] = { "1", "2", "3","4","5" };

        //To add data from array into spinner through ArrayAdapter
        ArrayAdapter<String> adapter_user_type3 = new ArrayAdapter<>(HigherEval.this, android.R.layout.simple_spinner_dropdown_item, shown_items3);

        // Spinner 13 follows the same steps; its direct grade came from column val13.
        SPN_VAL13.setAdapter(adapter_user_type3);
        if (!SPN_VAL13.isSelected()){

            //send val13 the already grants from last eval table
            String shown_itemsx13[] = {ST_D_EVAL_G_13};
            ArrayAdapter<String> adapter_user_typex13 = new ArrayAdapter<>(HigherEval.this, android.R.layout.simple_spinner_dropdown_item, shown_itemsx13);
            // array
            SPN_VAL13.setAdapter(adapter_user_typex13);
        }
/*To convert the last date from string to date  and filter from it by now date*/
        //define variables and take value from test view
        DateFormat inputFormat;
        // DateFormat.parse(String) reads from the start of the text and ignores trailing
        // characters. A value with a time after the yyyy-MM-dd part therefore still parses.
        inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat outputFormat;
        outputFormat = new SimpleDateFormat("dd/MM/yyyy");
        // The text view is read rather than last_date_st, so the value is whatever the second
        // query last set, or the layout text if that query never reached it.
        String inputDateStr = TXT_THE_LAST_DATE.getText().toString();
        // datex stays null when parsing fails. Empty or non-date text throws ParseException, which
        // is only printed.
        Date datex = null;
        //make try
        try {
            datex = inputFormat.parse(inputDateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
//change format
        String outputDateStr = datex == null ? "" : outputFormat.format(datex);
        // The round trip through dd/MM/yyyy drops any time of day, so date_last is midnight of
        // that date. On "" the parse throws, the exception is swallowed, and date_last stays null.
        try {
            //new format
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            date_last = sdf.parse(outputDateStr);
        } catch (ParseException e) {
        }

        /*To check out the date and direct date*/
String TRIAL_DATE=LAST_DAY+"/"+LAST_MONTH+"/"+LAST_YEAR;
        //define
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        //due pick date
        Date strDate = null;
        //due try
        try {
            // SimpleDateFormat is lenient by default, so one-digit parts parse and an out-of-range
            // day rolls into the next month. If the parts were never read, the text is
            // "null/null/null", the parse fails, and strDate stays null.
            strDate = sdf.parse(TRIAL_DATE); //dd/MM/yyyy
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //the evaluation period is over, or there is none
        if (strDate == null || System.currentTimeMillis() > strDate.getTime()) {
            // strDate is midnight at the start of the deadline day, so from that midnight on, the
            // deadline day itself counts as passed and both buttons hide. A null strDate hides
            // them too.
            pic2.setVisibility(View.VISIBLE);
            BTN_TOTAL.setVisibility(View.INVISIBLE);
            // In every case above where BTN_SEND is hidden, BTN_TOTAL is hidden as well, so the
            // total click cannot reveal BTN_SEND again.
            BTN_SEND.setVisibility(View.INVISIBLE);
        }

        /*Calculate the total from the spinners*/
        BTN_TOTAL.setOnClickListener(v -> {
// take with SPINNER VALUE
            ST_spin_val_1 = SPN_VAL1.getSelectedItem().toString();
            // getSelectedItem() returns null for a spinner with no adapter or no entries, so each
            // spinner must have been filled for toString() to succeed.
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

            //parse string to int
            int_spin_val_1=Integer.parseInt(ST_spin_val_1);
            // Every entry is digit text built from ints or from the fixed lists, so parseInt
            // receives values such as "0" to "5" or a direct grade.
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


            // This adds the 13 selections and 20, then subtracts the HR deduction. For example,
            // selections summing to 60 with Total_hr 16 give 60 + 20 - 16 = 64. With all zeros and
            // all flags YES, the total is 20 - 27 = -7.
            THE_TOTAL_INT=(int_spin_val_1+int_spin_val_2+int_spin_val_3+int_spin_val_4+int_spin_val_5+int_spin_val_6+int_spin_val_7+int_spin_val_8+int_spin_val_9+int_spin_val_10+int_spin_val_11+int_spin_val_12+int_spin_val_13+20)-Total_hr;
            // THE_TOTAL_INT is kept as a field because BTN_SEND binds it as the TOTAL column.
            THE_TOTAL_ST=String.valueOf(THE_TOTAL_INT);

            TXT_THE_TOTAL.setText(THE_TOTAL_ST);

            // BTN_SEND is revealed only here, after a total exists, so the send step always has
            // int_spin_val_n from at least one total click.
            BTN_SEND.setVisibility(View.VISIBLE);
        });
        //save the evaluation
        BTN_SEND.setOnClickListener(v -> {
            //make a try catch if success connection
            try {
                // A new connection is opened for each send click and closed after the insert
                // succeeds.
                HRMconnection mrconnectionHelper = new HRMconnection();
                //define
                Connection connect = mrconnectionHelper.connections();
                // A null connection is turned into SQLException, so the catch below shows the same
                // toast path as a database error.
                if (connect == null) throw new SQLException("Check your Internet Access!!");
                //val5 is always stored as 0
                String query = "INSERT INTO Higher_eval_tbl (emp_sys_id,year,manag_id,eval_date,e_day,e_month,e_year,val1,val2,val3,val4,val5,val6,val7,val8,val9,val10,val14,val11,val12,val13,TOTAL) VALUES (?,?,?,?,?,?,?,?,?,?,?,0,?,?,?,?,?,?,?,?,?,?)";
                //define
                PreparedStatement stmt = connect.prepareStatement(query);
                // Parameters 1 to 7 are the system id, evaluation year, manag_id, date-time text,
                // and today's day, month and year.
                stmt.setString(1, CH_EMP_SYS);
                stmt.setString(2, EVALyear_ST);
                stmt.setString(3, mang_id);
                // currentDateTimeString was formatted with the device locale's date-time style
                // when the screen opened, not when send was clicked.
                stmt.setString(4, currentDateTimeString);
                stmt.setString(5, ST_DAY);
                stmt.setString(6, ST_MONTH);
                stmt.setString(7, ST_YEAR);
                // These are the values stored at the last BTN_TOTAL click. Changing a spinner
                // afterwards without pressing total again does not change what is inserted.
                stmt.setInt(8, int_spin_val_1);
                stmt.setInt(9, int_spin_val_2);
                stmt.setInt(10, int_spin_val_3);
                stmt.setInt(11, int_spin_val_4);
                // Because val5 is a literal, parameter 12 is val6: int_spin_val_5 goes to val6,
                // and so on up to int_spin_val_9 in val10.
                stmt.setInt(12, int_spin_val_5);
                stmt.setInt(13, int_spin_val_6);
                stmt.setInt(14, int_spin_val_7);
                stmt.setInt(15, int_spin_val_8);
                stmt.setInt(16, int_spin_val_9);
                // Parameter 17 is val14, matching the read side, where TXT_D_EVAL_G_10 came from
                // val14.
                stmt.setInt(17, int_spin_val_10);
                // Parameters 18 to 20 fill val11, val12 and val13 in order.
                stmt.setInt(18, int_spin_val_11);
                stmt.setInt(19, int_spin_val_12);
                stmt.setInt(20, int_spin_val_13);
                // TOTAL receives the computed total, which already includes the +20 and the HR
                // deduction.
                stmt.setInt(21, THE_TOTAL_INT);
                stmt.execute();
                connect.close();
            } catch (SQLException e) {
                // On a database failure the message is logged and shown, and the return skips the
                // confirmation dialog, so the screen stays open.
                Log.d("sql", e.toString());
                Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
                return;
            }catch(IllegalStateException e){
                // IllegalStateException gets the same log, toast and early return as a database
                // failure.
                Log.d("sql", e.toString());
                Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
                return;
            }
            //confirmation message
            AlertDialog alertDialog = new AlertDialog.Builder(HigherEval.this).create();
            // The dialog is shown only after a successful insert. Its title and message are fixed
            // text.
            alertDialog.setTitle("تسجيل التقييم");
            alertDialog.setMessage("تم تسحيل الاداء الوظيفى و العلاقات بنجاح برجاء استكمال بيانات التقييم");
            alertDialog.setIcon(R.drawable.logo1);
            /*Add button for alert*/
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                    (dialog, which) -> {

                        // The OK handler is the only path shown that leaves this screen after a
                        // save.
                        Toast.makeText(getApplicationContext(), "You clicked on OK", Toast.LENGTH_SHORT).show();
                        //on click okay finish the current screen and open the next one
                        Intent int1 = new Intent(HigherEval.this, HigherEval2.class);
                        //send personal number to another screen
                        int1.putExtra("course1", CH_EMP_SYS);
                        // HigherEval2 receives the system id under "course1" and the evaluation
                        // year under "course2".
                        int1.putExtra("course2", EVALyear_ST);

                        // Calling finish() before startActivity removes this screen from the back
                        // stack, so Back from HigherEval2 does not return to it.
                        finish();
                        startActivity(int1);
                    });
            /*Show alert*/
            alertDialog.show();
        });

}
}
