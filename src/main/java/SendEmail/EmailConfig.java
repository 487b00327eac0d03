package SendEmail;

import Database.DBCon;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class EmailConfig {

    // Setting EMAIL (port~host~sender~password) as [port, host, sender, password]; "" for a missing part.
    public String[] getEmailData() {
        String[] data = new String[]{"", "", "", ""};
        try (Connection conn = DBCon.getConnection()) {
            PreparedStatement statement = conn.prepareStatement("select parm from settings where cat='EMAIL'");
            ResultSet rs = statement.executeQuery();
            while (rs.next()) {
                // The split limit of 4 keeps any further '~' inside the password part, and a value
                // with fewer parts leaves the remaining slots as "".
                String[] parts = String.valueOf(rs.getString(1)).split("~", 4);
                System.arraycopy(parts, 0, data, 0, parts.length);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return data;
    }
}
