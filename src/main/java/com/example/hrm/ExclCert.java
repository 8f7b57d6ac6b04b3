/*
 * Displays the employee name and number received as extras "course7" and "course8" on a
 * full-screen layout without a title bar; the id under "course" is read and logged but not shown.
 */
package com.example.hrm;

import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

public class ExclCert extends AppCompatActivity {
    TextView txt_u_name,txt_u_no;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(getSupportActionBar()).hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_excl_cert);
        // All three extras must be present, because a missing bundle or key makes the toString
        // call throw; EmpLastEval supplies them.
        String USER_ID = getIntent().getExtras().getString("course").toString();
        Log.d("course", USER_ID);
        String USER_F_NAME = getIntent().getExtras().getString("course7").toString();
        Log.d("course7", USER_F_NAME);
        String USER_F_NO = getIntent().getExtras().getString("course8").toString();
        Log.d("course8", USER_F_NO);
        txt_u_name= (TextView) findViewById(R.id.txt_emp_f_name);
        txt_u_no= (TextView) findViewById(R.id.txt_emp_f_no);
        txt_u_name.setText(USER_F_NAME);
        txt_u_no.setText(USER_F_NO);

    }
}
