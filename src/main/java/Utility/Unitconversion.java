/*
 * Builds a Swing panel for the uc rows that say how many sub units make one base unit of an item
 * for a company. Showing the panel fills the unit and company lists. Choosing a company reloads
 * its active items, and choosing an item shows its base unit from itm and its uc rows in the
 * table. Selecting a table row copies its sub unit and ratio into the form. Save validates the
 * form, then inserts, updates or deletes the uc row keyed by company, item, base unit and sub
 * unit, and reloads the table.
 */
package Utility;

import Database.DBCon;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

// Unit conversions of an item (uc): 1 base unit (the item's own unit) = cr sub units.
public class Unitconversion {

    public JPanel UnitConversion_Panel = new JPanel(new BorderLayout(10, 10));
    private final JComboBox<String> compid_ComboBox = new JComboBox<>();
    private final JComboBox<String> item_ComboBox = new JComboBox<>();
    /**
     * Item codes kept in the same order as the item_ComboBox entries, so a combo box index is also
     * an index into this list; items() rebuilds both together.
     */
    private final List<String> ics = new ArrayList<>();
    private final JTextField bu_tf = new JTextField();
    private final JComboBox<String> su_ComboBox = new JComboBox<>();
    private final JFormattedTextField cr_tf = new JFormattedTextField();
    private final JRadioButton create_rb = new JRadioButton("Create");
    private final JRadioButton update_rb = new JRadioButton("Update");
    private final JRadioButton delete_rb = new JRadioButton("Delete");
    private final JButton save_Button = new JButton("Save");
    private final JButton exit_Button = new JButton("Exit");
    /**
     * Column order is base unit, sub unit, ratio, which is the order list() adds and the selection
     * listener reads by index 1 and 2.
     */
    private final DefaultTableModel model = Forms.model("Base Unit", "Sub Unit", "Sub Units in 1 Base Unit");
    private final JTable uc_table = new JTable(model);

    public Unitconversion(JDialog jdialog) {
        // The base unit comes only from the item's row in itm, so the user cannot type it.
        bu_tf.setEditable(false);
        // The formatter lets the text carry grouping commas, which save strips before parsing.
        cr_tf.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter()));
        JPanel rb_Panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        ButtonGroup group = new ButtonGroup();
        for (JRadioButton rb : new JRadioButton[]{create_rb, update_rb, delete_rb}) {
            group.add(rb);
            rb_Panel.add(rb);
        }
        JPanel grid_Panel = new JPanel(new GridLayout(0, 2, 10, 6));
        String[] labels = {"Company ID *", "Item *", "Action", "Base Unit", "Sub Unit *", "Sub Units in 1 Base Unit *"};
        java.awt.Component[] comps = {compid_ComboBox, item_ComboBox, rb_Panel, bu_tf, su_ComboBox, cr_tf};
        for (int i = 0; i < labels.length; i++) {
            grid_Panel.add(new JLabel(labels[i]));
            grid_Panel.add(comps[i]);
        }
        JPanel button_Panel = new JPanel();
        button_Panel.add(save_Button);
        button_Panel.add(exit_Button);
        JScrollPane table_ScrollPane = new JScrollPane(uc_table);
        table_ScrollPane.setPreferredSize(new Dimension(420, 120));
        JPanel south_Panel = new JPanel(new BorderLayout());
        south_Panel.add(table_ScrollPane, BorderLayout.CENTER);
        south_Panel.add(button_Panel, BorderLayout.SOUTH);
        UnitConversion_Panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(102, 102, 255), 2, true), "Unit Conversion"));
        UnitConversion_Panel.add(grid_Panel, BorderLayout.CENTER);
        UnitConversion_Panel.add(south_Panel, BorderLayout.SOUTH);

        // Runs whenever the combo box or one of its ancestors is added or made visible, so the
        // unit and company lists are reloaded each time the panel is shown.
        compid_ComboBox.addAncestorListener(new AncestorListener() {
            public void ancestorAdded(AncestorEvent evt) {
                Combos.fill(su_ComboBox, "select unit from units");
                Combos.fill(compid_ComboBox, Combos.COMPANIES);
            }
            public void ancestorRemoved(AncestorEvent evt) {
            }
            public void ancestorMoved(AncestorEvent evt) {
            }
        });
        compid_ComboBox.addActionListener(evt -> items());
        item_ComboBox.addActionListener(evt -> list());
        // The guard skips the -1 reported when the selection is cleared, for example when list()
        // empties the model.
        uc_table.getSelectionModel().addListSelectionListener(evt -> {
            int srow = uc_table.getSelectedRow();
            if (srow >= 0) {
                su_ComboBox.setSelectedItem(model.getValueAt(srow, 1));
                cr_tf.setText(model.getValueAt(srow, 2).toString());
            }
        });
        save_Button.addActionListener(evt -> save_ButtonActionPerformed());
        exit_Button.addActionListener(evt -> jdialog.dispose());
    }

    /**
     * Gives "" when no company is chosen, so the queries then match no rows.
     */
    private String cc() {
        return compid_ComboBox.getSelectedItem() == null ? "" : compid_ComboBox.getSelectedItem().toString();
    }

    /**
     * Maps the selected display entry to its code through ics; index -1 (nothing chosen) gives "".
     */
    private String ic() {
        return item_ComboBox.getSelectedIndex() < 0 ? "" : ics.get(item_ComboBox.getSelectedIndex());
    }

    // The active items of the company.
    private void items() {
        // Both lists are filled from the same rows in the same order, so index i of the combo box
        // matches ics.get(i) even if the query stops partway.
        ics.clear();
        List<String> names = new ArrayList<>();
        try (Connection conn = DBCon.getConnection()) {
            // Column 1 is the code kept in ics; column 2 is the "code - name" text shown, sorted
            // by name.
            PreparedStatement statement = conn.prepareStatement("select ic, ic || ' - ' || iname from itm where cc=? and active='1' order by iname");
            statement.setString(1, cc());
            ResultSet rs = statement.executeQuery();
            while (rs.next()) {
                ics.add(rs.getString(1));
                names.add(rs.getString(2));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        item_ComboBox.removeAllItems();
        names.forEach(item_ComboBox::addItem);
        // Leaves no item selected, so ic() returns "" until the user picks one.
        item_ComboBox.setSelectedIndex(-1);
    }

    // The item's base unit and its conversions.
    private void list() {
        // Cleared first so no stale unit, ratio or rows remain when the item has no match or the
        // query fails.
        bu_tf.setText("");
        cr_tf.setText("");
        model.setRowCount(0);
        try (Connection conn = DBCon.getConnection()) {
            PreparedStatement statement = conn.prepareStatement("select unit from itm where cc=? and ic=? and active='1'");
            statement.setString(1, cc());
            statement.setString(2, ic());
            ResultSet rs = statement.executeQuery();
            // If several rows match, the last unit read is shown.
            while (rs.next()) {
                bu_tf.setText(rs.getString(1));
            }
            // uc names its company column ci, while itm uses cc.
            statement = conn.prepareStatement("select bu, su, cr from uc where ci=? and ic=? order by su");
            statement.setString(1, cc());
            statement.setString(2, ic());
            rs = statement.executeQuery();
            while (rs.next()) {
                // The ratio is read as a double; the selection listener later turns it back into
                // text for cr_tf.
                model.addRow(new Object[]{rs.getString(1), rs.getString(2), rs.getDouble(3)});
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Binds company, item, base unit and sub unit to four consecutive parameters starting at i,
     * the order used by both the where clause and the insert column list after cr.
     */
    private void bind(PreparedStatement statement, int i, String bu, String su) throws Exception {
        for (String v : new String[]{cc(), ic(), bu, su}) {
            statement.setString(i++, v);
        }
    }

    private void save_ButtonActionPerformed() {
        String title = "Unit Conversion";
        // One of the three actions must be chosen before anything is read or written.
        if (!create_rb.isSelected() && !update_rb.isSelected() && !delete_rb.isSelected()) {
            JOptionPane.showMessageDialog(UnitConversion_Panel, "Please select the appropriate action", title, JOptionPane.ERROR_MESSAGE, null);
            return;
        }
        String bu = bu_tf.getText();
        String su = su_ComboBox.getSelectedItem() == null ? "" : su_ComboBox.getSelectedItem().toString();
        double cr = 0;
        try {
            // Commas are removed first, so "1,000" parses as 1000; empty or unparseable text
            // leaves 0.
            cr = Double.parseDouble(cr_tf.getText().replace(",", ""));
        } catch (NumberFormatException ex) {
            // stays 0
        }
        // The sub unit must differ from the base unit, and a ratio above zero is needed except
        // when deleting.
        if (ic().isEmpty() || bu.isEmpty() || su.isEmpty() || su.equals(bu) || (cr <= 0 && !delete_rb.isSelected())) {
            JOptionPane.showMessageDialog(UnitConversion_Panel, "Please fill in valid details for required fields", title, JOptionPane.ERROR_MESSAGE, null);
            return;
        }
        String where = " where ci=? and ic=? and bu=? and su=?";
        try (Connection conn = DBCon.getConnection()) {
            // Looks up the exact key row to decide whether the chosen action fits.
            PreparedStatement statement = conn.prepareStatement("select su from uc" + where);
            bind(statement, 1, bu, su);
            boolean exists = statement.executeQuery().next();
            // Create needs the row to be absent; update and delete need it to exist.
            if (create_rb.isSelected() && exists) {
                JOptionPane.showMessageDialog(UnitConversion_Panel, "Please select Update Option for Updating Records", title, JOptionPane.ERROR_MESSAGE, null);
                return;
            } else if (!create_rb.isSelected() && !exists) {
                JOptionPane.showMessageDialog(UnitConversion_Panel, "Please fill in valid details for required fields", title, JOptionPane.ERROR_MESSAGE, null);
                return;
            }
            // The insert lists cr first, as update does, so both take the ratio at parameter 1 and
            // the key at 2 to 5.
            statement = conn.prepareStatement(create_rb.isSelected() ? "insert into uc (cr, ci, ic, bu, su) values (?, ?, ?, ?, ?)"
                    : update_rb.isSelected() ? "update uc set cr=?" + where : "delete from uc" + where);
            if (!delete_rb.isSelected()) {
                statement.setDouble(1, cr);
            }
            // Delete has no ratio parameter, so its key binds from 1.
            bind(statement, delete_rb.isSelected() ? 1 : 2, bu, su);
            statement.executeUpdate();
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(UnitConversion_Panel, "Unknown error; Please Exit and Retry", title, JOptionPane.ERROR_MESSAGE, null);
            return;
        }
        // Reloads the table only after a successful write; failures return above.
        list();
        JOptionPane.showMessageDialog(UnitConversion_Panel, delete_rb.isSelected() ? "Successfully Removed" : "Successfully registered",
                title, JOptionPane.INFORMATION_MESSAGE, null);
    }
}
