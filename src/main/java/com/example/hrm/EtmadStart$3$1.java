package com.example.hrm;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/** The reject dialog's OK: stores the typed notes on the rejection row the listener wrote. */
class EtmadStart$3$1 implements DialogInterface.OnClickListener {
    final RejectEvaluationClickListener listener;
    final EditText XX;

    EtmadStart$3$1(RejectEvaluationClickListener listener, EditText XX) {
        this.listener = listener;
        this.XX = XX;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String notes = XX.getText().toString();
        Log.d("onclick", "editext value is: " + notes);
        try {
            HRMconnection mrconnectionHelper = new HRMconnection();
            Connection connect = mrconnectionHelper.connections();
            String query = "update top_taqeem_approval_tbl2 set notes1 = ? where EMP_SYS_ID = ? and YEAR = ? and approval_status = 'NO'";
            PreparedStatement stmt = connect.prepareStatement(query);
            stmt.setString(1, notes);
            stmt.setString(2, listener.etmadStart.TXT_E_SYS.getText().toString());
            stmt.setString(3, listener.etmadStart.ev_year_st);
            stmt.execute();
            connect.close();
        } catch (SQLException e) {
            Log.d("sql", e.toString());
        } catch (IllegalStateException e) {
            Log.d("sql", e.toString());
        }
    }
}
