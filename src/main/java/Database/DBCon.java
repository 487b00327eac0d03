/*
 * Opens SQLite connections to one database file and builds the schema the first time the file is
 * missing.
 */
package Database;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

public class DBCon {

    private static final String DB_FILE = "gstInvPlus.db";

    // Returns a new connection to gstInvPlus.db in the working directory; a missing file is created from schema.sql.
    public static Connection getConnection() throws SQLException {
        // The existence check comes before connecting, because opening a SQLite connection creates
        // an empty file.
        boolean isNew = !new File(DB_FILE).exists();
        Connection conn = DriverManager.getConnection("jdbc:sqlite:" + DB_FILE);
        if (isNew) {
            try (InputStream in = DBCon.class.getResourceAsStream("/Database/schema.sql");
                    Statement stmt = conn.createStatement()) {
                String schema = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                // Whole-line -- comments are dropped, then the script is split at each semicolon.
                // Empty pieces, such as the one after the last semicolon, are skipped.
                for (String sql : schema.replaceAll("(?m)^--.*$", "").split(";")) {
                    if (sql.trim().length() > 0) {
                        stmt.execute(sql);
                    }
                }
            } catch (Exception ex) {
                // The connection is closed and the file deleted, so the next call finds it missing
                // and builds the schema again instead of using a half-built database.
                conn.close();
                new File(DB_FILE).delete();
                throw new SQLException("Unable to create " + DB_FILE + ": " + ex.getMessage(), ex);
            }
        }
        return conn;
    }
}
