package Sales;

import Database.DBCon;

import Stock.StockQty;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

// Lots of an item: each purchase bill of it is a lot, taken oldest first (ITQ = 0) or picked in SelectQty (ITQ = 1).
public class DynamicSelectQty {

    private static NumberFormat formatter = new DecimalFormat("#0.00");
    private String cc, ic, unit;
    // the document (type, number) whose own lots count as free
    private String type, own = "";
    // the number of the document whose screen opened SelectItem: an invoice's own INV lots count as free on update
    public static String editing = "";
    private JTextField prate_tf, l1_tf, l2_tf, l3_tf;
    private JLabel refno_l;

    // One bill of the item: free quantity in the item's base unit, purchase rate per base unit, the quantity taken.
    static class Lot {
        String billno, bldt, l1, l2, l3;
        double free, rate, take;
    }

    public DynamicSelectQty(String cc, String ic, JTextField qty_tf, JLabel refno_l, JTextField prate_tf, String unit, String type, JTextField l1_tf, JTextField l2_tf, JTextField l3_tf) {
        this.cc = cc;
        this.ic = ic;
        this.refno_l = refno_l;
        this.prate_tf = prate_tf;
        this.unit = unit;
        this.type = type;
        // Only an invoice takes editing as its own document; other types start with no own number.
        this.own = type.equals("INV") ? editing : "";
        this.l1_tf = l1_tf;
        this.l2_tf = l2_tf;
        this.l3_tf = l3_tf;
    }

    // Takes qty (in the chosen unit) from the lots, oldest first; "" when they cover it, else what they hold.
    public String getBill(double qty) {
        // Everything below works in the base unit: 2 boxes with a factor of 12 need 24.
        double need = qty * delta(unit);
        List<Lot> lots = lots();
        for (Lot lot : lots) {
            // Every lot's take is reset, to zero once need is covered, so fill sees only this
            // allocation.
            lot.take = Math.min(lot.free, need);
            need -= lot.take;
        }
        // Tolerance for the floating remainder left by repeated subtraction.
        if (need > 1e-9) {
            refno_l.setText("");
            // The amount reported is in the base unit: 2 boxes (24) against lots holding 20 give
            // "Only 20.0".
            return "Only " + round(qty * delta(unit) - need) + " in the bills of " + ic;
        }
        fill(lots);
        return "";
    }

    // Factor from u to the item's base unit, 1 where the item has no conversion.
    double delta(String u) {
        return delta(cc, ic, u);
    }

    public static double delta(String cc, String ic, String u) {
        double cr = new StockQty().unitConvDelta(cc, ic, u);
        // A missing or non-positive factor counts as 1, so quantities pass through unchanged.
        return cr > 0 ? cr : 1;
    }

    static double round(double q) {
        // Four decimals: 1.23456 becomes 1.2346.
        return Math.round(q * 10000) / 10000.0;
    }

    // The item's bills with free quantity, oldest first (bill date, then bill number).
    List<Lot> lots() {
        // Insertion order keeps the query's oldest-first order; several lines of one bill merge
        // into one lot.
        Map<String, Lot> lots = new LinkedHashMap<>();
        try (Connection conn = DBCon.getConnection()) {
            // The bill number's numeric part skips the company code and one character after it, so
            // for company C1, bill C1/9 sorts before C1/10.
            String q = "select b.billno, b.bldt, d.qty, d.unit, d.rate, d.l1, d.l2, d.l3 from billdtl d"
                    + " join billnos b on b.cc = d.cc and b.billno = d.billno where d.cc=? and d.ic=?"
                    + " order by b.bldt, cast(substr(b.billno, length(b.cc) + 2) as integer), d.rowid";
            PreparedStatement statement = conn.prepareStatement(q);
            statement.setString(1, cc);
            statement.setString(2, ic);
            ResultSet rs = statement.executeQuery();
            while (rs.next()) {
                double cr = delta(rs.getString("unit"));
                Lot lot = lots.get(rs.getString("billno"));
                if (lot == null) {
                    lot = new Lot();
                    lot.billno = rs.getString("billno");
                    lot.bldt = rs.getString("bldt");
                    // The rate comes from the bill's first line of the item, per base unit: 120
                    // for a box of 12 gives 10.
                    lot.rate = rs.getDouble("rate") / cr;
                    lot.l1 = rs.getString("l1");
                    lot.l2 = rs.getString("l2");
                    lot.l3 = rs.getString("l3");
                    lots.put(lot.billno, lot);
                }
                lot.free += rs.getDouble("qty") * cr;
            }
            // Drawn quantities are in the base unit, as the lot text holds them; credit note rows
            // are negative and so add back. Rows of the document itself are left out.
            statement = conn.prepareStatement("select refno, sum(qty) from oqtydtl where cc=? and ic=? and not (type=? and invno=?) group by refno");
            statement.setString(1, cc);
            statement.setString(2, ic);
            statement.setString(3, type);
            statement.setString(4, own);
            rs = statement.executeQuery();
            while (rs.next()) {
                Lot lot = lots.get(rs.getString(1));
                // Draws on a bill with no line of the item are ignored.
                if (lot != null) {
                    lot.free -= rs.getDouble(2);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        List<Lot> free = new ArrayList<>();
        for (Lot lot : lots.values()) {
            // Rounding keeps floating residue from making an exhausted lot look free.
            lot.free = round(lot.free);
            if (lot.free > 0) {
                free.add(lot);
            }
        }
        return free;
    }

    // Puts the lots taken into SelectItem's fields and returns the quantity taken in the chosen unit. The purchase rate is
    // the average of the lots' rates weighted by the quantity taken from each, in the chosen unit; l1..l3 are those
    // of the oldest lot taken.
    double fill(List<Lot> lots) {
        StringBuilder ref = new StringBuilder();
        double total = 0, cost = 0;
        Lot first = null;
        for (Lot lot : lots) {
            double take = round(lot.take);
            if (take > 0) {
                // Lot text is "<bill>=<qty>" joined by ";", in base units, e.g. "B1=5.0;B2=3.0".
                ref.append(ref.length() > 0 ? ";" : "").append(lot.billno).append('=').append(take);
                total += take;
                cost += take * lot.rate;
                first = first == null ? lot : first;
            }
        }
        refno_l.setText(ref.toString());
        if (first != null) {
            // Example: 5 at 10 and 3 at 12 cost 86 for 8, which is 10.75 per base unit; times a
            // factor of 12 this shows 129.00.
            prate_tf.setText(formatter.format(cost / total * delta(unit)));
            l1_tf.setText(first.l1);
            l2_tf.setText(first.l2);
            l3_tf.setText(first.l3);
        }
        // In the chosen unit; getBill ignores it.
        return total / delta(unit);
    }

    // "" when the rows' lot texts (column refCol) together take no more from each lot than it has free, the lots of
    // document no of the type counting as free; else "Item out of stock: <item>" (column itemCol).
    public static String checkLots(String cc, String type, String no, TableModel m, int refCol, int itemCol) {
        Map<String, Double> taken = new HashMap<>();
        for (int r = 0; r < m.getRowCount(); r++) {
            // Only lots() is used, so the UI fields may be null.
            DynamicSelectQty dq = new DynamicSelectQty(cc, String.valueOf(m.getValueAt(r, 0)), null, null, null, null, type, null, null, null);
            // Set after construction so a document of any type, not only INV, counts its own lots
            // as free.
            dq.own = no;
            List<Lot> lots = dq.lots();
            for (String entry : String.valueOf(m.getValueAt(r, refCol)).split(";")) {
                // Splitting at the last '=' keeps a bill number holding '=' whole; eq > 0 skips
                // empty entries.
                int eq = entry.lastIndexOf('=');
                if (eq > 0) {
                    String bill = entry.substring(0, eq);
                    // Summed over all rows by item and bill, so two rows drawing on one lot are
                    // checked together: 4 and then 3 against 6 free fails on the second.
                    double take = taken.merge(dq.ic + "=" + bill, Double.parseDouble(entry.substring(eq + 1)), Double::sum);
                    // A bill with nothing free is absent from lots and counts as 0.
                    if (take > lots.stream().filter(lot -> lot.billno.equals(bill)).mapToDouble(lot -> lot.free).sum() + 1e-9) {
                        return "Item out of stock: " + m.getValueAt(r, itemCol);
                    }
                }
            }
        }
        return "";
    }

    // The allocation a return of qty (in unit) moves: a debit note (DDN) draws it from the bill it is against; a credit
    // note (CDN) gives it back, as negative quantities, to the lots its invoice drew the item from, latest first, less
    // what the invoice's credit notes gave back already.
    public static String returnLots(Connection conn, String cc, String ic, String type, String against, double qty, String unit) {
        double left = round(qty * delta(cc, ic, unit));
        if (type.equals("DDN")) {
            // A debit note takes the whole quantity from one bill without looking at what it has
            // free.
            return against + "=" + left;
        }
        StringBuilder ref = new StringBuilder();
        try {
            // Credit note rows are negative, so each bill's sum is what the invoice still holds
            // from it.
            PreparedStatement statement = conn.prepareStatement("select o.refno, sum(o.qty) from oqtydtl o"
                    + " join billnos b on b.cc = o.cc and b.billno = o.refno where o.cc=? and o.ic=?"
                    + " and (o.type='INV' and o.invno=? or o.type='CDN' and o.invno in (select cdno from cdnos where cc=? and invno=?))"
                    + " group by o.refno order by b.bldt desc, cast(substr(b.billno, length(b.cc) + 2) as integer) desc");
            statement.setString(1, cc);
            statement.setString(2, ic);
            statement.setString(3, against);
            statement.setString(4, cc);
            statement.setString(5, against);
            ResultSet rs = statement.executeQuery();
            // Stops once the return is covered; any quantity beyond what the invoice's lots still
            // hold is left out of the text.
            while (rs.next() && left > 0) {
                double give = round(Math.min(left, rs.getDouble(2)));
                if (give > 0) {
                    ref.append(ref.length() > 0 ? ";" : "").append(rs.getString(1)).append("=-").append(give);
                    left = round(left - give);
                }
            }
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
        return ref.toString();
    }

    // One oqtydtl row per "<bill no>=<qty>" entry of the allocation, drawn by document docNo of the type (INV, TF, DDN, CDN).
    public static void saveLots(Connection conn, String cc, String ic, String type, String docNo, String allocation) {
        try {
            PreparedStatement statement = conn.prepareStatement("insert into oqtydtl (cc, ic, refno, type, qty, invno) values (?,?,?,?,?,?)");
            // An empty allocation splits into one empty entry, which eq > 0 skips, so nothing is
            // inserted.
            for (String entry : allocation.split(";")) {
                int eq = entry.lastIndexOf('=');
                if (eq > 0) {
                    statement.setString(1, cc);
                    statement.setString(2, ic);
                    statement.setString(3, entry.substring(0, eq));
                    statement.setString(4, type);
                    statement.setDouble(5, Double.parseDouble(entry.substring(eq + 1)));
                    statement.setString(6, docNo);
                    statement.executeUpdate();
                }
            }
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    // Gives back every lot drawn by document docNo of the type.
    public static void deleteLots(Connection conn, String cc, String type, String docNo) {
        try {
            PreparedStatement statement = conn.prepareStatement("delete from oqtydtl where cc=? and type=? and invno=?");
            statement.setString(1, cc);
            statement.setString(2, type);
            statement.setString(3, docNo);
            statement.executeUpdate();
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }
}
