package Utility;

import Database.DBCon;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JComboBox;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

// Fills a combo with the first column of a query, as the screens' company, party, unit and account combos need.
public class Combos {

    public static final String COMPANIES = "select distinct(cc) from company where active='1'";
    public static final String BUYERS = "select 'B' || bid || '-' || bname from buyerdtl where active='1' and cc=? order by bid";
    public static final String SUPPLIERS = "select 'S' || sid || '-' || sname from supldtl where active='1' and cc=? order by sid";

    public static void fill(JComboBox<String> box, String q, Object... args) {
        box.removeAllItems();
        try (Connection conn = DBCon.getConnection()) {
            PreparedStatement statement = conn.prepareStatement(q);
            for (int i = 0; i < args.length; i++) {
                statement.setObject(i + 1, args[i]);
            }
            ResultSet rs = statement.executeQuery();
            while (rs.next()) {
                box.addItem(rs.getString(1));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        box.setSelectedIndex(box.getItemCount() > 0 ? 0 : -1);
    }

    // Fills the combo each time it is shown, as ExpensesTrans fills its company combo on ancestorAdded; the chosen item stays chosen.
    public static void fillWhenShown(JComboBox<String> box, String q, Object... args) {
        box.addAncestorListener(new AncestorListener() {
            public void ancestorAdded(AncestorEvent evt) {
                Object selected = box.getSelectedItem();
                fill(box, q, args);
                if (selected != null) {
                    box.setSelectedItem(selected);
                }
            }
            public void ancestorRemoved(AncestorEvent evt) {
            }
            public void ancestorMoved(AncestorEvent evt) {
            }
        });
    }
}
