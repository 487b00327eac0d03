/*
 * Builds one create, update and delete form over a single database table from the column names,
 * labels and input components the caller passes. cols, labels and fields are parallel, so cols[i]
 * is loaded into and saved from fields[i]. Changing the company or the action calls reset, which
 * refills the key combo and clears the fields. Picking a record calls load. save validates the
 * input, writes a delete, update or insert, then runs onChange and reset. keys holds the raw key
 * behind each entry of no_ComboBox in the same order, so an index into one addresses the other.
 */
package Utility;

import Database.DBCon;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.text.JTextComponent;

// The form the company, buyer, supplier, bank account and item screens share: the company combo (none on the
// company screen), Create / Update / Delete, the record's key, its fields and one save button, as ExpensesTrans.
// prefix "B" / "S": the key is numbered max + 1 over the table; prefix "": the user types it (at most maxKey characters).
// The first `required` fields are required; JFormattedTextField fields are numbers (empty = 0).
public class MasterForm {

    /**
     * The panel the caller places in its dialog.
     */
    public final JPanel form_Panel = new JPanel(new BorderLayout(10, 10));
    private final JComboBox<String> compid_ComboBox = new JComboBox<>();
    private final JRadioButton create_rb = new JRadioButton("Create");
    private final JRadioButton update_rb = new JRadioButton("Update");
    private final JRadioButton delete_rb = new JRadioButton("Delete");
    private final JComboBox<String> no_ComboBox = new JComboBox<>();
    private final JButton save_Button = new JButton("Save");
    private final JButton exit_Button = new JButton("Exit");
    /**
     * Raw key values in the same order as the entries shown in no_ComboBox.
     */
    private final List<String> keys = new ArrayList<>();
    /**
     * A null ccCol means the table has no company column: the company row is not shown, and where,
     * bind, the listing and the insert all leave the company out.
     */
    private final String title, table, ccCol, keyCol, prefix;
    private final String[] cols;
    private final JComponent[] fields;
    /**
     * Fields with an index below required must be non-empty, and maxKey caps the key length in
     * characters.
     */
    private final int required, maxKey;
    /**
     * With hasActive, Delete sets active='0' instead of removing the row, and only active='1' rows
     * are listed or count as duplicates.
     */
    private final boolean hasActive;
    // Run after the company changes and after every successful save.
    public Runnable onChange = () -> { };

    /**
     * No action button starts selected, so save refuses to run until the user picks Create, Update
     * or Delete.
     */
    public MasterForm(JDialog jdialog, String title, String table, String ccCol, String keyCol, String keyLabel, String prefix, int maxKey,
            boolean hasActive, String[] cols, String[] labels, JComponent[] fields, int required) {
        this.title = title;
        this.table = table;
        this.ccCol = ccCol;
        this.keyCol = keyCol;
        this.prefix = prefix;
        this.maxKey = maxKey;
        this.hasActive = hasActive;
        this.cols = cols;
        this.fields = fields;
        this.required = required;
        JPanel grid_Panel = new JPanel(new GridLayout(0, 2, 10, 6));
        grid_Panel.setOpaque(false);
        if (ccCol != null) {
            grid_Panel.add(new JLabel("Company ID *"));
            grid_Panel.add(compid_ComboBox);
        }
        JPanel rb_Panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        rb_Panel.setOpaque(false);
        ButtonGroup group = new ButtonGroup();
        for (JRadioButton rb : new JRadioButton[]{create_rb, update_rb, delete_rb}) {
            group.add(rb);
            rb.setOpaque(false);
            rb_Panel.add(rb);
            // Every change of action runs reset, so the keys and field values from the previous
            // action never carry over.
            rb.addActionListener(evt -> reset());
        }
        grid_Panel.add(new JLabel("Action"));
        grid_Panel.add(rb_Panel);
        grid_Panel.add(new JLabel(keyLabel + " *"));
        grid_Panel.add(no_ComboBox);
        for (int i = 0; i < fields.length; i++) {
            // The asterisk marks the same first `required` fields that save checks for text.
            grid_Panel.add(new JLabel(labels[i] + (i < required ? " *" : "")));
            grid_Panel.add(fields[i]);
        }
        form_Panel.setBackground(Color.WHITE);
        form_Panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(102, 102, 255), 2, true), title));
        form_Panel.add(grid_Panel, BorderLayout.CENTER);
        JPanel save_Panel = new JPanel();
        save_Panel.setOpaque(false);
        save_Panel.add(save_Button);
        save_Panel.add(exit_Button);
        exit_Button.addActionListener(evt -> jdialog.dispose());
        form_Panel.add(save_Panel, BorderLayout.SOUTH);
        Combos.fillWhenShown(compid_ComboBox, Combos.COMPANIES);
        // The key list is reloaded for the new company before onChange runs.
        compid_ComboBox.addActionListener(evt -> {
            reset();
            onChange.run();
        });
        // In Create the combo holds the new key, so nothing is loaded. An index of -1, after
        // removeAllItems, setSelectedIndex(-1) or a typed text, loads nothing.
        no_ComboBox.addActionListener(evt -> {
            if (!create_rb.isSelected() && no_ComboBox.getSelectedIndex() >= 0) {
                load(keys.get(no_ComboBox.getSelectedIndex()));
            }
        });
        save_Button.addActionListener(evt -> save());
    }

    /**
     * Returns "" when no company is selected; reset and save treat "" as no company chosen.
     */
    public String cc() {
        return compid_ComboBox.getSelectedItem() == null ? "" : compid_ComboBox.getSelectedItem().toString();
    }

    /**
     * An editable combo is read from its editor so typed text counts before it is committed. Any
     * component other than a JComboBox or JTextComponent fails the cast. Null becomes "", and the
     * result is trimmed.
     */
    public static String text(JComponent c) {
        Object o = c instanceof JComboBox ? ((JComboBox<?>) c).isEditable() ? ((JComboBox<?>) c).getEditor().getItem()
                : ((JComboBox<?>) c).getSelectedItem() : ((JTextComponent) c).getText();
        return o == null ? "" : o.toString().trim();
    }

    /**
     * For example, ccCol "cc" and keyCol "no" give "cc=? and no=?", and bind fills the
     * placeholders in that order.
     */
    private String where() {
        return (ccCol == null ? "" : ccCol + "=? and ") + keyCol + "=?";
    }

    // Binds the company (when the table has one) and the key from parameter i on.
    private int bind(PreparedStatement ps, int i, String key) throws Exception {
        if (ccCol != null) {
            ps.setString(i++, cc());
        }
        ps.setString(i++, key);
        return i;
    }

    // Clears the fields; Create shows the new number (or an empty key to type), Update / Delete list the records.
    private void reset() {
        keys.clear();
        no_ComboBox.removeAllItems();
        // The key can be typed only when creating a record on a table without numbering.
        no_ComboBox.setEditable(create_rb.isSelected() && prefix.isEmpty());
        try (Connection conn = DBCon.getConnection()) {
            // With no company chosen, no keys are listed and only the fields are cleared.
            if (ccCol != null && cc().isEmpty()) {
                // no company yet
            } else if (create_rb.isSelected() && !prefix.isEmpty()) {
                // The maximum is taken over the whole table, not per company. On an empty table
                // max is null, getInt gives 0 and the new key is "1"; a maximum of 41 gives "42".
                // The prefix is only for display and is not stored.
                ResultSet rs = conn.prepareStatement("select max(" + keyCol + ") from " + table).executeQuery();
                rs.next();
                no_ComboBox.addItem("" + (rs.getInt(1) + 1));
            } else if (update_rb.isSelected() || delete_rb.isSelected()) {
                // Builds the label text in SQL: prefix "B", key 7 and a first column of "Acme"
                // show "B7-Acme", while without a prefix they show "7 - Acme".
                String show = prefix.isEmpty() ? keyCol + " || ' - ' || " + cols[0] : "'" + prefix + "' || " + keyCol + " || '-' || " + cols[0];
                // With both a company column and hasActive this gives "cc=? and active='1'"; with
                // only one, that one condition; with neither, "" and no where clause.
                String cond = (ccCol == null ? "" : ccCol + "=?") + (hasActive ? (ccCol == null ? "" : " and ") + "active='1'" : "");
                PreparedStatement ps = conn.prepareStatement("select " + keyCol + ", " + show + " from " + table
                        + (cond.isEmpty() ? "" : " where " + cond) + " order by " + keyCol);
                if (ccCol != null) {
                    ps.setString(1, cc());
                }
                ResultSet rs = ps.executeQuery();
                // All keys are collected before any entry is added. Adding the first entry to the
                // empty combo selects it and fires the no_ComboBox listener, which reads keys by
                // index.
                List<String> shown = new ArrayList<>();
                while (rs.next()) {
                    keys.add(rs.getString(1));
                    shown.add(rs.getString(2));
                }
                shown.forEach(no_ComboBox::addItem);
                // Clears the selection that the first addItem made, so the user must pick a
                // record.
                no_ComboBox.setSelectedIndex(-1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The fields are cleared even when the query failed.
        for (JComponent f : fields) {
            if (f instanceof JComboBox) {
                ((JComboBox<?>) f).setSelectedIndex(-1);
            } else {
                ((JTextComponent) f).setText("");
            }
        }
    }

    /**
     * Copies the row's columns into the fields by position, with a SQL null shown as "". The row
     * is not filtered on active. A value missing from a non-editable combo's list does not change
     * its selection.
     */
    private void load(String key) {
        try (Connection conn = DBCon.getConnection()) {
            PreparedStatement ps = conn.prepareStatement("select " + String.join(", ", cols) + " from " + table + " where " + where());
            bind(ps, 1, key);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                for (int i = 0; i < cols.length; i++) {
                    String v = rs.getString(i + 1) == null ? "" : rs.getString(i + 1);
                    if (fields[i] instanceof JComboBox) {
                        ((JComboBox<?>) fields[i]).setSelectedItem(v);
                    } else {
                        ((JTextComponent) fields[i]).setText(v);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * When hasActive is set, only an active row blocks Create, so a soft-deleted key can be
     * reused.
     */
    private boolean exists(Connection conn, String key) throws Exception {
        PreparedStatement ps = conn.prepareStatement("select " + keyCol + " from " + table + " where " + where() + (hasActive ? " and active='1'" : ""));
        bind(ps, 1, key);
        return ps.executeQuery().next();
    }

    private void save() {
        if (!create_rb.isSelected() && !update_rb.isSelected() && !delete_rb.isSelected()) {
            JOptionPane.showMessageDialog(form_Panel, "Please select the appropriate action", title, JOptionPane.ERROR_MESSAGE, null);
            return;
        }
        // Create uses the typed or generated text; Update and Delete use the raw key behind the
        // selected entry, or "" when none is selected.
        String key = create_rb.isSelected() ? text(no_ComboBox)
                : no_ComboBox.getSelectedIndex() >= 0 ? keys.get(no_ComboBox.getSelectedIndex()) : "";
        // The key must be 1 to maxKey characters long, and a company is needed when the table has
        // a company column.
        boolean valid = key.length() > 0 && key.length() <= maxKey && (ccCol == null || cc().length() > 0);
        Object[] values = new Object[fields.length];
        for (int i = 0; i < fields.length; i++) {
            values[i] = text(fields[i]);
            valid &= i >= required || values[i].toString().length() > 0;
            if (fields[i] instanceof JFormattedTextField) {
                try {
                    // Commas are stripped as grouping, so "1,250.50" is saved as the Double
                    // 1250.5; an empty field saves 0.0, and unparseable text fails validation.
                    values[i] = values[i].toString().isEmpty() ? 0.0 : Double.parseDouble(values[i].toString().replace(",", ""));
                } catch (NumberFormatException ex) {
                    valid = false;
                }
            }
        }
        if (!valid) {
            JOptionPane.showMessageDialog(form_Panel, "Please fill in valid details for required fields", title, JOptionPane.ERROR_MESSAGE, null);
            return;
        }
        try (Connection conn = DBCon.getConnection()) {
            // A duplicate active key on Create stops here, before anything is written.
            if (create_rb.isSelected() && exists(conn, key)) {
                JOptionPane.showMessageDialog(form_Panel, "Please select Update Option for Updating Records", title, JOptionPane.ERROR_MESSAGE, null);
                return;
            }
            PreparedStatement ps;
            if (delete_rb.isSelected()) {
                ps = conn.prepareStatement(hasActive ? "update " + table + " set active='0' where " + where() : "delete from " + table + " where " + where());
                bind(ps, 1, key);
            } else if (update_rb.isSelected()) {
                // cols {"name", "gstin"} give "name=?, gstin=?", so the values take parameters 1
                // and 2 and the where clause takes the parameters after them.
                ps = conn.prepareStatement("update " + table + " set " + String.join("=?, ", cols) + "=? where " + where());
                for (int i = 0; i < values.length; i++) {
                    ps.setObject(i + 1, values[i]);
                }
                bind(ps, values.length + 1, key);
            } else {
                // a deleted (inactive) record with the same key is replaced
                ps = conn.prepareStatement("delete from " + table + " where " + where());
                bind(ps, 1, key);
                ps.executeUpdate();
                // The columns are listed in the order bind fills them and then the values: with a
                // company column and three fields there are five placeholders, and active is the
                // literal '1'. The delete just before it affects no rows when there is no old
                // record.
                ps = conn.prepareStatement("insert into " + table + " (" + (ccCol == null ? "" : ccCol + ", ") + keyCol + ", "
                        + String.join(", ", cols) + (hasActive ? ", active" : "") + ") values ("
                        + String.join(", ", Collections.nCopies(values.length + (ccCol == null ? 1 : 2), "?")) + (hasActive ? ", '1')" : ")"));
                int i = bind(ps, 1, key);
                for (Object v : values) {
                    ps.setObject(i++, v);
                }
            }
            ps.executeUpdate();
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(form_Panel, "Unknown error; Please Exit and Retry", title, JOptionPane.ERROR_MESSAGE, null);
            return;
        }
        String done = delete_rb.isSelected() ? "Successfully Removed" : "Successfully registered";
        // onChange runs first, and then reset reloads the keys, so a new number moves on and a
        // removed record leaves the list.
        onChange.run();
        reset();
        JOptionPane.showMessageDialog(form_Panel, done, title, JOptionPane.INFORMATION_MESSAGE, null);
    }
}
