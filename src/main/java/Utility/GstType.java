package Utility;

import Database.DBCon;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class GstType {

    // 0 when the party is in the company's state (CGST and SGST), 1 when it is in another state (IGST).
    public int getGstType(String cc, String partyState) {
        String state = "";
        try (Connection conn = DBCon.getConnection()) {
            PreparedStatement statement = conn.prepareStatement("select state from company where cc=? and active='1'");
            statement.setString(1, cc);
            ResultSet rs = statement.executeQuery();
            while (rs.next()) {
                state = rs.getString("state");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return String.valueOf(state).trim().equalsIgnoreCase(String.valueOf(partyState).trim()) ? 0 : 1;
    }
}
