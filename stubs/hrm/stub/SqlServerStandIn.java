/*
 * Stand-in for Microsoft SQL Server (test/run host part; it is not shipped with the app).
 * A JDBC driver for URLs "jdbc:hrmstub:..." whose connections hand on to one named H2 in-memory
 * database in MSSQLServer mode that lives as long as the JVM. The database is created on first
 * connect from the schema file: system property hrm.db.schema, default src/main/sql/schema.sql
 * (relative to the working directory). It adds only what SQL Server does and H2 does not, for
 * the statements the app sends:
 *  1. "if exists (<select>) <select> else <select>": the condition runs with its own parameters,
 *     then the branch it picks with that branch's own (bound values split by the order of the ?).
 *  2. A quoted alias (as 'count') is an alias.
 *  3. SQL Server (us_english) reads M/d/yyyy text as a date: a string bound in that form is
 *     bound as a date.
 *  4. SQL Server converts text met by a date column to a date: the app's date-time text
 *     ("Dec 12, 2026, 7:45:17 AM") is that day, where H2 types its parameter as DATE, and as a
 *     quoted literal in a plain Statement (made a parameter first). Elsewhere it stays text.
 */
package hrm.stub;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.*;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SqlServerStandIn implements Driver {
    static final String H2_URL = "jdbc:h2:mem:hrm;MODE=MSSQLServer;NON_KEYWORDS=YEAR;DB_CLOSE_DELAY=-1";
    static final Pattern IF_EXISTS = Pattern.compile("(?is)\\s*if\\s+exists\\s*\\(");
    static final Pattern ELSE = Pattern.compile("(?i)\\belse\\b");
    static final Pattern QUOTED_ALIAS = Pattern.compile("(?i)\\bas(\\s*)'([^']*)'");
    static final Pattern MDY = Pattern.compile("(\\d{1,2})/(\\d{1,2})/(\\d{4})");
    static final String DATE_TIME = "([A-Z][a-z]{2})[a-z]*\\.? (\\d{1,2}), (\\d{4}),? \\d{1,2}:\\d{2}(?::\\d{2})?(?:[ \\u00a0\\u202f]?[AP]M)?";
    static final Pattern DAY_TIME = Pattern.compile(DATE_TIME), QUOTED_DAY_TIME = Pattern.compile("'(" + DATE_TIME + ")'");

    static {
        try { DriverManager.registerDriver(new SqlServerStandIn()); } catch (SQLException e) { throw new ExceptionInInitializerError(e); }
    }

    public boolean acceptsURL(String url) { return url != null && url.startsWith("jdbc:hrmstub:"); }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) return null;
        // The rest of the URL and info, including user and password, are ignored, and every
        // connection reaches the same H2 database, where SQL Server would check the login.
        Connection h2 = new org.h2.Driver().connect(H2_URL, new Properties());
        try {
            synchronized (SqlServerStandIn.class) { createOnce(h2); }
        } catch (SQLException e) {
            h2.close();
            throw e;
        }
        return proxy(Connection.class, (p, m, a) -> {
            if (m.getName().equals("prepareStatement")) return prepare(h2, m, a);
            if (!m.getName().equals("createStatement")) return call(h2, m, a);
            Statement s = (Statement) call(h2, m, a);
            return proxy(Statement.class, (sp, sm, sa) -> {
                if (sa == null || !(sa[0] instanceof String)) return call(s, sm, sa);
                String sql = alias((String) sa[0]);
                // Only executeQuery on a plain Statement splits if-exists; execute and
                // executeUpdate send it to H2 as written.
                if (sm.getName().equals("executeQuery") && parts(sql) != null) // no method needed for if-exists
                    return prepare(h2, null, new Object[]{sql}).executeQuery();
                Matcher lit = QUOTED_DAY_TIME.matcher(sql);
                if (sm.getName().startsWith("execute") && sa.length == 1 && lit.find()) {
                    List<String> values = new ArrayList<>();
                    StringBuffer marked = new StringBuffer();
                    do { values.add(lit.group(1)); lit.appendReplacement(marked, "?"); } while (lit.find());
                    PreparedStatement q = prepare(h2, null, new Object[]{lit.appendTail(marked).toString()});
                    for (int i = 0; i < values.size(); i++) q.setString(i + 1, values.get(i));
                    return call(q, PreparedStatement.class.getMethod(sm.getName()), null);
                }
                sa[0] = sql;
                return call(s, sm, sa);
            });
        });
    }

    /** A PreparedStatement; an if-exists one holds three H2 statements and routes each bound value. */
    static PreparedStatement prepare(Connection h2, Method m, Object[] a) throws Throwable {
        String sql = alias((String) a[0]);
        String[] parts = parts(sql);
        PreparedStatement[] ps = new PreparedStatement[parts == null ? 1 : 3];
        int[] marks = {Integer.MAX_VALUE, 0, 0};
        if (parts == null) {
            a[0] = sql;
            ps[0] = m == null ? h2.prepareStatement(sql) : (PreparedStatement) call(h2, m, a);
        } else for (int i = 0; i < 3; i++) {
            ps[i] = h2.prepareStatement(parts[i]);
            marks[i] = marks(parts[i]);
        }
        ResultSet[] last = new ResultSet[1];
        return proxy(PreparedStatement.class, (p, sm, sa) -> {
            String n = sm.getName();
            if (n.startsWith("set") && sa != null && sa.length >= 2 && sa[0] instanceof Integer) {
                int i = (Integer) sa[0], k = 0;
                while (k < ps.length - 1 && i > marks[k]) i -= marks[k++];
                String text = n.equals("setString") ? (String) sa[1] : null;
                // Any whole M/d/yyyy string becomes a date whatever column the parameter meets,
                // and a day such as 2/30/2026 throws; SQL Server converts only where a date is
                // expected.
                Date date = mdy(text);
                if (date == null && day(text) != null && ps[k].getParameterMetaData().getParameterType(i) == Types.DATE) date = day(text);
                if (date != null) { ps[k].setDate(i, date); return null; }
                sa[0] = i;
                return call(ps[k], sm, sa);
            }
            if (ps.length == 1) return call(ps[0], sm, sa);
            switch (n) {
                case "executeQuery":
                case "execute":
                    // Both branches run through executeQuery, so an update there throws, where SQL
                    // Server's IF runs any statement.
                    try (ResultSet c = ps[0].executeQuery()) { last[0] = (c.next() ? ps[1] : ps[2]).executeQuery(); }
                    return n.equals("execute") ? (Object) true : last[0];
                case "getResultSet": return last[0];
                case "close":
                case "clearParameters":
                    for (PreparedStatement s : ps) call(s, sm, sa);
                    return null;
                default: return call(ps[0], sm, sa);
            }
        });
    }

    /** {condition, then, else} of "if exists (cond) then else other", or null for other SQL. */
    static String[] parts(String sql) {
        Matcher m = IF_EXISTS.matcher(sql);
        if (!m.lookingAt()) return null;
        int end = m.end(), depth = 1;
        boolean quoted = false;
        for (; depth > 0; end++) {
            if (end >= sql.length()) return null;
            char c = sql.charAt(end);
            if (c == '\'') quoted = !quoted;
            else if (!quoted && (c == '(' || c == ')')) depth += c == '(' ? 1 : -1;
        }
        String rest = sql.substring(end);
        for (Matcher e = ELSE.matcher(rest); e.find(); )
            if (topLevel(rest, e.start()))
                return new String[]{sql.substring(m.end(), end - 1), rest.substring(0, e.start()), rest.substring(e.end())};
        return null;
    }

    /** Whether position at of s is outside quotes and parentheses. */
    static boolean topLevel(String s, int at) {
        int depth = 0;
        boolean quoted = false;
        for (int i = 0; i < at; i++) {
            char c = s.charAt(i);
            if (c == '\'') quoted = !quoted;
            else if (!quoted && (c == '(' || c == ')')) depth += c == '(' ? 1 : -1;
        }
        return depth == 0 && !quoted;
    }

    /** The number of ? marks outside quotes. */
    static int marks(String sql) {
        int n = 0;
        boolean quoted = false;
        for (char c : sql.toCharArray()) {
            if (c == '\'') quoted = !quoted;
            else if (c == '?' && !quoted) n++;
        }
        return n;
    }

    static String alias(String sql) { return QUOTED_ALIAS.matcher(sql).replaceAll("as$1\"$2\""); }

    static Date mdy(String s) throws SQLException {
        Matcher m = s == null ? null : MDY.matcher(s);
        if (m == null || !m.matches()) return null;
        try {
            return Date.valueOf(LocalDate.of(Integer.parseInt(m.group(3)), Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))));
        } catch (DateTimeException e) {
            throw new SQLException("Conversion failed when converting date and/or time from character string.", "22007", e);
        }
    }

    /** The day of the app's date-time text, or null for other text (or no such day, which H2 then refuses as a date). */
    static Date day(String s) {
        Matcher m = s == null ? null : DAY_TIME.matcher(s);
        int month = m != null && m.matches() ? "JanFebMarAprMayJunJulAugSepOctNovDec".indexOf(m.group(1)) : -1;
        try {
            return month < 0 || month % 3 != 0 ? null : Date.valueOf(LocalDate.of(Integer.parseInt(m.group(3)), month / 3 + 1, Integer.parseInt(m.group(2))));
        } catch (DateTimeException e) {
            return null;
        }
    }

    /** Runs the schema file once per database: statements end with ';' at a line end, GO lines are skipped. */
    static void createOnce(Connection h2) throws SQLException {
        try (Statement s = h2.createStatement()) {
            try (ResultSet rs = s.executeQuery("select count(*) from information_schema.tables where upper(table_name) = 'USERS_TBL'")) {
                if (rs.next() && rs.getInt(1) > 0) return;
            }
            String path = System.getProperty("hrm.db.schema", "src/main/sql/schema.sql"), text;
            try {
                text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
            } catch (java.io.IOException e) {
                throw new SQLException("cannot read schema file " + path, e);
            }
            try {
                for (String sql : text.replaceAll("(?m)^\\s*(--.*|GO\\s*)$", "").split(";[ \\t]*(\\r?\\n|$)"))
                    if (!sql.trim().isEmpty()) s.execute(sql);
            } catch (SQLException e) {
                s.execute("drop all objects"); // no half-made database for the next connect
                throw e;
            }
        }
    }

    static Object call(Object target, Method m, Object[] a) throws Throwable {
        try { return m.invoke(target, a); } catch (InvocationTargetException e) { throw e.getCause(); }
    }

    static <T> T proxy(Class<T> type, InvocationHandler h) {
        return type.cast(Proxy.newProxyInstance(SqlServerStandIn.class.getClassLoader(), new Class<?>[]{type}, h));
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) { return new DriverPropertyInfo[0]; }
    public int getMajorVersion() { return 1; }
    public int getMinorVersion() { return 0; }
    public boolean jdbcCompliant() { return false; }
    public Logger getParentLogger() throws SQLFeatureNotSupportedException { throw new SQLFeatureNotSupportedException(); }
}
