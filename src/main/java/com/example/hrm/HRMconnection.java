package com.example.hrm;

import android.os.StrictMode;
import android.util.Log;

import java.sql.Connection;
import java.sql.DriverManager;

public class HRMconnection {
    // Driver and URL come from system properties; the defaults reach SQL Server through jTDS.
    public Connection connections() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy); // every caller queries on the UI thread
        String driver = System.getProperty("hrm.db.driver", "net.sourceforge.jtds.jdbc.Driver");
        String url = System.getProperty("hrm.db.url", "jdbc:jtds:sqlserver://localhost:1433/HRM");
        // Stays null when the driver class is missing or the connection fails, and callers test
        // for that. The caller owns the returned connection and closes it.
        Connection connection = null;
        try {
            Class.forName(driver);
            connection = DriverManager.getConnection(url);
        } catch (ClassNotFoundException e) {
            Log.e("HRMconnection", "driver class not found: " + driver, e);
        } catch (Exception e) {
            Log.e("HRMconnection", "no connection through " + driver, e); // the URL may hold a password
        }
        return connection;
    }
}
