package Stock;

import Database.DBCon;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class StockQty {

    // Every stock line of an item: bills and sales credit notes add, invoices, purchase debit notes and issue notes take away.
    private static final String LINES = "select qty, unit, 1 from billdtl where cc=? and ic=?"
            + " union all select qty, unit, 1 from cddtl where cc=? and ic=?"
            + " union all select qty, unit, -1 from invdtl where cc=? and ic=?"
            + " union all select qty, unit, -1 from pcddtl where cc=? and ic=?"
            + " union all select qty, unit, -1 from tfdtl where cc=? and ic=?";

    // The stock of the item in its own (base) unit.
    public double getStockQty(String cc, String ic) {
        double stock = 0;
        try (Connection conn = DBCon.getConnection()) {
            PreparedStatement statement = conn.prepareStatement(LINES);
            for (int i = 1; i <= 10; i += 2) {
                statement.setString(i, cc);
                statement.setString(i + 1, ic);
            }
            ResultSet rs = statement.executeQuery();
            while (rs.next()) {
                double cr = unitConvDelta(cc, ic, rs.getString(2));
                stock += rs.getInt(3) * rs.getDouble(1) * (cr > 0 ? cr : 1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return stock;
    }

    // The factor from unit to the item's base unit: 1/cr for a sub unit, 1 for the base unit, 0 where there is no conversion.
    public double unitConvDelta(String ci, String ic, String unit) {
        double cr = 0;
        try (Connection conn = DBCon.getConnection()) {
            PreparedStatement statement = conn.prepareStatement("select bu, su, cr from uc where ci=? and ic=? and (su=? or bu=?)");
            statement.setString(1, ci);
            statement.setString(2, ic);
            statement.setString(3, unit);
            statement.setString(4, unit);
            ResultSet rs = statement.executeQuery();
            while (rs.next()) {
                cr = rs.getString("su").equals(unit) && rs.getDouble("cr") > 0 ? 1 / rs.getDouble("cr") : 1;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cr;
    }
}
