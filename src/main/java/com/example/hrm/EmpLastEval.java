/*
 * Shows an employee's evaluation result for a year typed into the screen, and lets them file a
 * grievance against it. A view click inserts a 'seen' row into emp_receive_taqeem_tbl, then reads
 * the grade and grade name from top_taqeem_approval_tbl2 into shared fields. If the grade name
 * equals one fixed value, the click opens ExclCert. Any other grade found reveals the grievance
 * controls instead. The grievance button inserts a second row using the year stored by the last
 * view click, so it depends on a view click having run first. A third button saves a PNG of the
 * whole window, named after the user id.
 */
package com.example.hrm;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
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

import java.io.File;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class EmpLastEval extends AppCompatActivity {
    ListView LV_Data_curr;
    SimpleAdapter AD_curr;
    TextView TXT_TAZALOM_LABEL, TXT_MANG,TXT_G_MANG,TXT_SECTOR, TXT_DEP,TXT_DEG_NAME,txt_u_name, txt_u_no, txt_u_type;
    EditText EDX_TAZALOM_TEXT,edt_the_YEAR;
    /**
     * USER_ID_ST and the_year are shared by the view and grievance handlers, and Degree_name
     * decides which controls the view handler reveals.
     */
    String USER_ID_ST,emp_no_st,Degree,Degree_name,the_year;
    String MANG_S,G_MANG_S,DEP_S,SECT_S,U_NAME_S,U_T_S,tAZALOM_TEXT;
    Button BTN_SCREEN,BTN_VIEW,BTN_SEND_TAZALOM;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(getSupportActionBar()).hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_emp_last_eval);
        // The timestamp is captured once when the screen is created, so every 'seen' row written
        // from this screen stores the opening time, not the click time.
        String currentDateTimeString = DateFormat.getDateTimeInstance().format(new Date());
        BTN_SCREEN = (Button)findViewById(R.id.btn_screen_shot);
        txt_u_name= (TextView) findViewById(R.id.txt_u_name);
        txt_u_no= (TextView) findViewById(R.id.txt_user_t);
        TXT_TAZALOM_LABEL= (TextView) findViewById(R.id.textView4c);
        EDX_TAZALOM_TEXT= (EditText) findViewById(R.id.editTextTextMultiLine2);
        BTN_VIEW= (Button) findViewById(R.id.btn_show_taq);
        BTN_SEND_TAZALOM= (Button) findViewById(R.id.button3);
        TXT_DEG_NAME= (TextView) findViewById(R.id.txt_deg_taq);
        edt_the_YEAR=(EditText)findViewById(R.id.editTextTextPersonName2);
        // This value is replaced on every view click, so it only matters if the grievance button
        // is pressed before any view click.
        the_year=edt_the_YEAR.getText().toString();
        // The extras "course", "course7" and "course8" must all be present, because a missing
        // bundle or key makes the toString call throw. EvalMainManag supplies all three.
        String USER_ID = getIntent().getExtras().getString("course").toString();
        Log.d("course", USER_ID);
        String USER_F_NAME = getIntent().getExtras().getString("course7").toString();
        Log.d("course7", USER_F_NAME);
        String USER_F_NO = getIntent().getExtras().getString("course8").toString();
        Log.d("course8", USER_F_NO);
        USER_ID_ST=USER_ID;
        txt_u_name.setText(USER_F_NAME);
        txt_u_no.setText(USER_F_NO);
        BTN_VIEW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The year is read fresh on each click and passed unvalidated as a string to both
                // the insert and the lookup.
                the_year=edt_the_YEAR.getText().toString();
                // Clearing the grade name and label first means a failed or empty lookup leaves
                // neither branch below active, rather than reusing the previous year's grade.
                Degree_name=null;
                TXT_DEG_NAME.setText("");
                try {
                    HRMconnection mrconnectionHelper=new HRMconnection();
                    Connection connect=mrconnectionHelper.connections();
                    // A null connection is turned into an SQLException so one catch logs it; the
                    // 'seen' insert is skipped but the grade lookup below still runs.
                    if (connect == null) throw new SQLException("Check your Internet Access!!");
                    // Each click adds another row with a fixed 'seen' status and the creation
                    // timestamp in notes1; nothing here checks for an existing row.
                    String query="insert into emp_receive_taqeem_tbl(emp_sys_id,eval_year,res_status,notes1)values (?,?,'seen',?) ";
                    PreparedStatement stmt = connect.prepareStatement(query);
                    stmt.setString(1, USER_ID);
                    stmt.setString(2, the_year);
                    stmt.setString(3, currentDateTimeString);
                    stmt.execute();
                    connect.close();
                } catch (SQLException e) {
                    Log.d("sql",e.toString());}
                catch (java.lang.IllegalStateException iex)
                {
                    Log.d("sql",iex.toString());
                }
                // This local class runs its query synchronously on the thread that handles the
                // click.
                class MRGet_produced_curr {
                    String ConnectionResult = "";
                    Boolean isSuccess = false;
                    Connection connect;
                    public List<Map<String, String>> mrget_curr() {
                        List<Map<String, String>> data = new ArrayList<Map<String, String>>();
                        try {
                            HRMconnection mrconnectionHelper=new HRMconnection();
                            connect=mrconnectionHelper.connections();
                            if (connect == null) {
                                ConnectionResult = "Check your Internet Access!!";
                            } else {

                                String query ="select deg,deg_name from top_taqeem_approval_tbl2 where EMP_SYS_ID = ? AND YEAR = ?";
                                PreparedStatement stmt = connect.prepareStatement(query);
                                stmt.setString(1, USER_ID_ST);
                                stmt.setString(2, the_year);
                                ResultSet rs = stmt.executeQuery();
                                // When several rows match, each iteration overwrites Degree,
                                // Degree_name and the label, so the last row returned wins.
                                while (rs.next()) {
                                    Degree=rs.getString("deg");
                                    Degree_name=rs.getString("deg_name");
                                    TXT_DEG_NAME.setText(Degree_name);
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
                List<Map<String, String>> MyDataLIST_curr=myData1.mrget_curr();

                // Once shown, these controls stay visible for later clicks on this screen, because
                // nothing in this handler hides them again.
                if (Degree_name != null && !Degree_name.equals("ممتاز")) {
                    BTN_SEND_TAZALOM.setVisibility(View.VISIBLE);
                    EDX_TAZALOM_TEXT.setVisibility(View.VISIBLE);
                    TXT_TAZALOM_LABEL.setVisibility(View.VISIBLE);
                }

                // Putting the constant first keeps the comparison safe when no grade was found.
                // The certificate screen gets the same three extras it requires.
                if ("ممتاز".equals(Degree_name)) {
                    Intent int1 = new Intent(EmpLastEval.this, ExclCert.class);
            /*
            POST DATA TO NEXT ACTIVITY
             */
                    int1.putExtra("course", USER_ID);
                    int1.putExtra("course7", USER_F_NAME);
                    int1.putExtra("course8", USER_F_NO);
                    startActivity(int1);
                }
            }
        });

        BTN_SEND_TAZALOM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The grievance text is sent as typed, including when it is empty.
                tAZALOM_TEXT=EDX_TAZALOM_TEXT.getText().toString();
                try {
                    HRMconnection mrconnectionHelper=new HRMconnection();
                    Connection connect=mrconnectionHelper.connections();
                    if (connect == null) throw new SQLException("Check your Internet Access!!");
                    // The N prefix on the fixed status and grievance literals keeps them as
                    // Unicode text. The year is whatever the last view click stored.
                    String query="insert into emp_receive_taqeem_tbl (emp_sys_id,eval_year,res_status,tazalom_status,tazalom_note)values(?,?, N'تم استلام التقييم',N'تظلم',?) ";
                    PreparedStatement stmt = connect.prepareStatement(query);
                    stmt.setString(1, USER_ID_ST);
                    stmt.setString(2, the_year);
                    stmt.setString(3, tAZALOM_TEXT);
                    stmt.execute();
                    connect.close();
                } catch (SQLException e) {
                    Log.d("sql",e.toString());
                    Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
                    // Returning here means the success dialog appears only after the insert has
                    // executed.
                    return;}
                catch (java.lang.IllegalStateException iex)
                {
                    Log.d("sql",iex.toString());
                    Toast.makeText(getApplicationContext(), iex.toString(), Toast.LENGTH_LONG).show();
                    return;
                }
                AlertDialog alertDialog = new AlertDialog.Builder(EmpLastEval.this).create();
                alertDialog.setTitle("تسجيل التظلم");
                alertDialog.setMessage("تم تسحيل التظلم بنجاح و تم تجهيزه لتقييم لجنة التظلمات");
                alertDialog.setIcon(R.drawable.logo1);
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                        (dialog, which) -> {
                            Toast.makeText(getApplicationContext(),
                                    "You clicked on OK", Toast.LENGTH_SHORT)
                                    .show();
                            // The old screen is finished, a fresh copy is started with the same
                            // intent and its extras, and SignIn is started last so it ends up on
                            // top.
                            Intent int1 = new Intent(EmpLastEval.this, SignIn.class);
                            finish();
                            startActivity(getIntent());
                            startActivity(int1);
                        });
                alertDialog.show();
            }

        });
        BTN_SCREEN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View content = getWindow().getDecorView().findViewById(android.R.id.content);
                // Because the file name comes only from the user id, a later screenshot for the
                // same user replaces the earlier file.
                store(getScreenShot(content), USER_ID + ".png");
            }
        });

    }


    /**
     * The root view is drawn so the whole window is captured. The cache is copied with
     * createBitmap before caching is turned off, since turning it off can release the cached
     * bitmap.
     */
    public static Bitmap getScreenShot(View view) {
        View screenView = view.getRootView();
        screenView.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(screenView.getDrawingCache());
        screenView.setDrawingCacheEnabled(false);
        return bitmap;
    }


    public static void store(Bitmap bm, String fileName){
        // Files go to a fixed Screenshots folder at the root of external storage; the result of
        // mkdirs is not checked.
        final String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Screenshots";
        File dir = new File(dirPath);
        if(!dir.exists())
            dir.mkdirs();
        File file = new File(dirPath, fileName);
        try {
            FileOutputStream fOut = new FileOutputStream(file);
            // PNG is lossless, so the quality value 85 has no effect on the output.
            bm.compress(Bitmap.CompressFormat.PNG, 85, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            // Write failures are only printed, and the caller receives no signal.
            e.printStackTrace();
        }
    }
}
