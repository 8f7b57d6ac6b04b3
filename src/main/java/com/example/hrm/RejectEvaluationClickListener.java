/*
 * Records a rejected evaluation in two steps. On a click it reads the employee id from the
 * EtmadStart screen and inserts an approval row with status 'NO', the year, a timestamp and the
 * grade fields. Only if that insert succeeds does it open a dialog asking for notes. The dialog's
 * OK handler opens its own connection and writes the typed text into notes1 on the matching 'NO'
 * rows. Both steps read their data from the same EtmadStart fields.
 */
package com.example.hrm;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

class RejectEvaluationClickListener implements View.OnClickListener {

    final EtmadStart etmadStart;
    /**
     * Written as approval_date; it is fixed when the listener is built, so every click stores the
     * same value.
     */
    final String currentDateTimeString;

    RejectEvaluationClickListener(EtmadStart etmadStart, String currentDateTimeString) {
        this.etmadStart = etmadStart;
        this.currentDateTimeString = currentDateTimeString;
    }

    @Override
    public void onClick(View v) {
        // Read once for the insert; the notes step reads TXT_E_SYS again when OK is pressed.
        String EMP_SYS = etmadStart.TXT_E_SYS.getText().toString();
        // Record the evaluation as not approved before asking for the rejection notes
        try {
            // The row is written before the dialog opens. An SQLException or IllegalStateException
            // is logged and shown, and no dialog asks for notes with no row stored.
            HRMconnection mrconnectionHelper = new HRMconnection();
            Connection connect = mrconnectionHelper.connections();
            // Turning a null connection into an SQLException sends it down the same
            // toast-and-return path as a database error.
            if (connect == null) throw new SQLException("Check your Internet Access!!");
            // approval_status and notes1 are literals in the SQL, so only five values are bound,
            // in the order of the column list.
            String query = "insert into top_taqeem_approval_tbl2 " +
                    "(EMP_SYS_ID,YEAR,approval_date,approval_status,deg,deg_name,notes1)" +
                    "values(?,?,?,'NO',?,?,N'" + "\u0633" + "')";
            PreparedStatement stmt = connect.prepareStatement(query);
            stmt.setString(1, String.valueOf(EMP_SYS));
            stmt.setString(2, String.valueOf(etmadStart.ev_year_st));
            stmt.setString(3, String.valueOf(currentDateTimeString));
            stmt.setString(4, String.valueOf(etmadStart.H_EVAL_GRADE_ST));
            stmt.setString(5, String.valueOf(etmadStart.H_EVAL_GRADE_NAME_ST));
            stmt.execute();
            connect.close();
        } catch (SQLException e) {
            Log.d("sql", e.toString());
            Toast.makeText(etmadStart, e.toString(), Toast.LENGTH_LONG).show();
            return;
        } catch (IllegalStateException e) {
            Log.d("sql", e.toString());
            Toast.makeText(etmadStart, e.toString(), Toast.LENGTH_LONG).show();
            return;
        }
        // The same EditText is the dialog's view and is handed to the OK listener, so the listener
        // reads whatever the user typed.
        EditText ETX_NOTES = new EditText(etmadStart);
        AlertDialog dialog = new AlertDialog.Builder(etmadStart)
                .setTitle("رفض التقييم")
                .setMessage("سيتم رفض التقييم و ارسال ملاحظاتك")
                .setView(ETX_NOTES)
                .setPositiveButton("OK", new NotesClickListener(ETX_NOTES)).setNegativeButton("Cancel", null)
                .create();
        dialog.show();
    }

    /** The reject dialog's OK: stores the typed notes on the rejection row this listener wrote. */
    class NotesClickListener implements DialogInterface.OnClickListener {
        final EditText ETX_NOTES;

        NotesClickListener(EditText ETX_NOTES) {
            this.ETX_NOTES = ETX_NOTES;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            String notes = ETX_NOTES.getText().toString();
            Log.d("onclick", "editext value is: " + notes);
            try {
                HRMconnection mrconnectionHelper = new HRMconnection();
                Connection connect = mrconnectionHelper.connections();
                // Every 'NO' row for this employee and year gets the notes, including rows from
                // earlier clicks.
                String query = "update top_taqeem_approval_tbl2 set notes1 = ? where EMP_SYS_ID = ? and YEAR = ? and approval_status = 'NO'";
                PreparedStatement stmt = connect.prepareStatement(query);
                stmt.setString(1, notes);
                stmt.setString(2, etmadStart.TXT_E_SYS.getText().toString());
                stmt.setString(3, etmadStart.ev_year_st);
                stmt.execute();
                connect.close();
            } catch (SQLException e) {
                Log.d("sql", e.toString());
            } catch (IllegalStateException e) {
                Log.d("sql", e.toString());
            }
        }
    }
}
