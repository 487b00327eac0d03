/*
 * Searches the active suppliers of one company by part of the name and hands the chosen one back
 * to a combo of the calling screen. Enter in the name field or Search fills the table, and Select
 * or a double-click on a row writes that row's label into the target combo and closes the dialog.
 * The company code and the target combo are fixed at construction and read by both handlers.
 */
package Supplier;

import Database.DBCon;

import Utility.Forms;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

// Finds the active suppliers of company cc by part of the name; the chosen S<sid>-<sname> is selected in target.
public class SupplierFind {

    public JScrollPane SupplierFind_Panel_ScrollPane = new JScrollPane();
    private final JPanel SupplierFind_Panel = new JPanel(new BorderLayout(10, 10));
    private final JTextField sname_tf = new JTextField(20);
    private final JButton search_Button = new JButton("Search");
    private final JButton select_Button = new JButton("Select");
    private final DefaultTableModel model = Forms.model("Supplier", "Address", "GSTIN");
    private final JTable supplier_table = new JTable(model);
    private final JDialog jdialog;
    /**
     * The company whose suppliers are searched, used as the first query parameter.
     */
    private final String cc;
    /**
     * The caller's combo that receives the chosen supplier label.
     */
    private final JComboBox<String> target;

    public SupplierFind(JDialog jdialog, String cc, JComboBox<String> target, String action) {
        this.jdialog = jdialog;
        this.cc = cc;
        this.target = target;
        JPanel search_Panel = new JPanel();
        search_Panel.setBackground(Color.WHITE);
        search_Panel.add(new JLabel("Supplier Name"));
        search_Panel.add(sname_tf);
        search_Panel.add(search_Button);
        JPanel select_Panel = new JPanel();
        select_Panel.setBackground(Color.WHITE);
        select_Panel.add(select_Button);
        JScrollPane table_ScrollPane = new JScrollPane(supplier_table);
        table_ScrollPane.setPreferredSize(new Dimension(560, 220));
        SupplierFind_Panel.setBackground(Color.WHITE);
        SupplierFind_Panel.add(search_Panel, BorderLayout.NORTH);
        SupplierFind_Panel.add(table_ScrollPane, BorderLayout.CENTER);
        SupplierFind_Panel.add(select_Panel, BorderLayout.SOUTH);
        SupplierFind_Panel_ScrollPane.setViewportView(SupplierFind_Panel);
        // Enter in the name field runs the same search as the button.
        sname_tf.addActionListener(evt -> search_ButtonActionPerformed());
        search_Button.addActionListener(evt -> search_ButtonActionPerformed());
        select_Button.addActionListener(evt -> select_ButtonActionPerformed());
        // A double-click selects the row it lands on, so it acts as Select on that row.
        supplier_table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() == 2) {
                    select_ButtonActionPerformed();
                }
            }
        });
    }

    /**
     * The table is emptied first, so each search shows only its own results. An empty name gives
     * the pattern "%%", which lists every active supplier of the company.
     */
    private void search_ButtonActionPerformed() {
        model.setRowCount(0);
        try (Connection conn = DBCon.getConnection()) {
            // The first column is built with the same 'S' || sid || '-' || sname expression as
            // Combos.SUPPLIERS, so the label matches the items already in a supplier combo.
            String q = "select 'S' || sid || '-' || sname, saddrs, gstno from supldtl where cc=? and active='1' and sname like ? order by sname";
            PreparedStatement statement = conn.prepareStatement(q);
            statement.setString(1, cc);
            statement.setString(2, "%" + sname_tf.getText().trim() + "%");
            ResultSet rs = statement.executeQuery();
            while (rs.next()) {
                model.addRow(new Object[]{rs.getString(1), rs.getString(2), rs.getString(3)});
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(SupplierFind_Panel, "Unknown error; Please Exit and Retry", "Search Supplier", JOptionPane.ERROR_MESSAGE, null);
            return;
        }
        // Skipped after a database error, because the catch returns before this check.
        if (model.getRowCount() == 0) {
            JOptionPane.showMessageDialog(SupplierFind_Panel, "No supplier found", "Search Supplier", JOptionPane.INFORMATION_MESSAGE, null);
        }
    }

    /**
     * getSelectedRow is -1 when no row is chosen, and that case stops here before the model is
     * read.
     */
    private void select_ButtonActionPerformed() {
        int srow = supplier_table.getSelectedRow();
        if (srow < 0) {
            JOptionPane.showMessageDialog(SupplierFind_Panel, "Please select the Row", "Search Supplier", JOptionPane.ERROR_MESSAGE, null);
            return;
        }
        String supplier = model.getValueAt(srow, 0).toString();
        boolean listed = false;
        // Scans every item of the target, so a supplier already listed, such as "S3-Acme" picked
        // twice, is not added a second time.
        for (int i = 0; i < target.getItemCount(); i++) {
            listed |= supplier.equals(target.getItemAt(i));
        }
        if (!listed) {
            target.addItem(supplier);
        }
        // Selecting the label, new or existing, makes it the target's current item before the
        // dialog closes.
        target.setSelectedItem(supplier);
        jdialog.dispose();
    }
}
