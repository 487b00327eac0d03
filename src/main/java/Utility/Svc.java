/*
 * Returns the svc value from the config table, keeping "G" when there is no row, when every value
 * is null, or when the query fails.
 */
package Utility;

import Database.DBCon;

import java.sql.Connection;
import java.sql.ResultSet;

public class Svc {

    // The shop type of config.svc: "G" general, "M" medical.
    public String getSvc() {
        String svc = "G";
        try (Connection conn = DBCon.getConnection()) {
            ResultSet rs = conn.prepareStatement("select svc from config").executeQuery();
            // Every row is read, so when config holds several rows the last non-null value wins.
            while (rs.next()) {
                if (rs.getString(1) != null) {
                    svc = rs.getString(1);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return svc;
    }
}
