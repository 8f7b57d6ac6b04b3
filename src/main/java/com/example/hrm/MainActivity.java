/*
 * Start screen shown full screen without a title bar or action bar. Its single button opens SignIn
 * without passing any extras.
 */
package com.example.hrm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

public class MainActivity extends AppCompatActivity {
    Button in_btn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(getSupportActionBar()).hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        in_btn = (Button)findViewById(R.id.btn_in);
        // This screen does not call finish, so it stays on the back stack and Back from SignIn
        // returns here.
        in_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent INT1 = new Intent(MainActivity.this,SignIn.class);
                startActivity(INT1);
            } });

    }
}
