/*
 * Shows each lot of an item with free quantity in a table and lets the user enter how much to take
 * from each lot. DynamicSelectQty supplies the lots and, on OK, fills them back into the caller's
 * quantity, reference and rate fields. The item's base unit is read from itm only to label the
 * table.
 */
package Sales;

import Database.DBCon;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

// The item's bills with free quantity; the user takes a quantity (base unit) from each.
public class SelectQty {

    public JPanel selectqty_Panel = new JPanel(new BorderLayout(6, 6));
    private JTable lots_table;
    private JButton ok_Button = new JButton("OK");
    private JButton exit_Button = new JButton("Exit");
    private JDialog jdialog;
    private JTextField qty_tf;
    private DynamicSelectQty dsq;
    private List<DynamicSelectQty.Lot> lots;
    /**
     * The index of the Take Qty. column, the only column the user can edit.
     */
    private static final int TAKE = 7;

    public SelectQty(JDialog jdialog, String cc, String ic, JTextField qty_tf, JLabel refno_l, JTextField prate_tf, String unit, String type, JTextField l1_tf, JTextField l2_tf, JTextField l3_tf) {
        this.jdialog = jdialog;
        this.qty_tf = qty_tf;
        dsq = new DynamicSelectQty(cc, ic, qty_tf, refno_l, prate_tf, unit, type, l1_tf, l2_tf, l3_tf);
        lots = dsq.lots();
        String bu = "";
        // If no itm row is found or the query fails, bu stays "" and the label shows no unit; with
        // several rows, the last one wins.
        try (Connection conn = DBCon.getConnection()) {
            PreparedStatement statement = conn.prepareStatement("select unit from itm where cc=? and ic=?");
            statement.setString(1, cc);
            statement.setString(2, ic);
            ResultSet rs = statement.executeQuery();
            while (rs.next()) {
                bu = rs.getString(1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Free, Rate and Take are typed as Double, so the editor only commits numbers, and the
        // cast to Number on OK holds.
        DefaultTableModel model = new DefaultTableModel(new Object[]{"Bill No.", "Bill Date", "Free Qty.", "Rate", "L1", "L2", "L3", "Take Qty."}, 0) {
            public boolean isCellEditable(int row, int column) {
                return column == TAKE;
            }

            public Class<?> getColumnClass(int column) {
                return column == 2 || column == 3 || column == TAKE ? Double.class : String.class;
            }
        };
        for (DynamicSelectQty.Lot lot : lots) {
            model.addRow(new Object[]{lot.billno, lot.bldt, lot.free, DynamicSelectQty.round(lot.rate), lot.l1, lot.l2, lot.l3, null});
        }
        lots_table = new JTable(model);
        JScrollPane lots_ScrollPane = new JScrollPane(lots_table);
        lots_ScrollPane.setPreferredSize(new Dimension(640, 200));
        JPanel button_Panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        button_Panel.add(ok_Button);
        button_Panel.add(exit_Button);
        selectqty_Panel.add(new JLabel(" Item " + ic + ": quantities in " + bu), BorderLayout.NORTH);
        selectqty_Panel.add(lots_ScrollPane, BorderLayout.CENTER);
        selectqty_Panel.add(button_Panel, BorderLayout.SOUTH);
        ok_Button.addActionListener(this::ok_ButtonActionPerformed);
        exit_Button.addActionListener(evt -> jdialog.dispose());
    }

    private void ok_ButtonActionPerformed(ActionEvent evt) {
        // A value still being typed is not yet in the model, so editing is committed first, or the
        // last entry would be read as missing.
        if (lots_table.isEditing()) {
            lots_table.getCellEditor().stopCellEditing();
        }
        double total = 0;
        boolean valid = true;
        for (int i = 0; i < lots.size(); i++) {
            DynamicSelectQty.Lot lot = lots.get(i);
            Object take = lots_table.getValueAt(i, TAKE);
            // An empty Take cell counts as 0, so lots the user skips take nothing.
            lot.take = take == null ? 0 : ((Number) take).doubleValue();
            // The first lot asked for more than its free quantity stops the check with a message
            // naming that bill.
            if (lot.take > lot.free) {
                JOptionPane.showMessageDialog(selectqty_Panel, "Only " + lot.free + " left in bill " + lot.billno,
                        jdialog.getTitle(), JOptionPane.ERROR_MESSAGE, null);
                return;
            }
            // A negative take marks the input invalid, but the loop goes on so that a later
            // over-free lot is still reported first.
            valid = valid && lot.take >= 0;
            total += lot.take;
        }
        // At least some quantity must be taken: takes of 2 and empty give a total of 2 and pass,
        // while all empty cells give 0 and are refused.
        if (!valid || total <= 0) {
            JOptionPane.showMessageDialog(selectqty_Panel, "Please fill in valid details for required fields",
                    jdialog.getTitle(), JOptionPane.ERROR_MESSAGE, null);
            return;
        }
        // The quantity returned by fill is shown with at most three decimals, so 2.5 shows as
        // "2.5" and 3.0 as "3".
        qty_tf.setText(new DecimalFormat("#0.###").format(dsq.fill(lots)));
        jdialog.dispose();
    }
}
