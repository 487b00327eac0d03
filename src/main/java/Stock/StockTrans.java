/*
 * Shows the active items of the chosen company, sorted by name, with group, unit, sale and
 * purchase rates and the stock from StockQty, all numbers to two decimals. Choosing a company in
 * the combo runs showStock, which empties the table and refills it row by row. The combo is filled
 * once here and again each time the panel is shown, and the company chosen before stays chosen. An
 * error while reading the items appears in a message box over jdialog.
 */
package Stock;

import ExportReportXls.ExportXls;

import Utility.Combos;
import Utility.Forms;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

// View Stock: every active item of the chosen company with its group, unit, rates and stock (StockQty), in the base unit.
public class StockTrans {

    /**
     * Shared by the rate and stock columns: no grouping and always two decimals, so 1234.5 shows
     * as "1234.50" and 0 as "0.00".
     */
    private static final NumberFormat formatter = new DecimalFormat("#0.00");

    public JPanel StockTrans_Panel = new JPanel(new BorderLayout(5, 5));
    public JScrollPane StockTrans_ScrollPane = new JScrollPane(StockTrans_Panel);
    private final JComboBox<String> compid_ComboBox = new JComboBox<>();
    private final DefaultTableModel stock_model = Forms.model("Code", "Item", "Group", "Unit", "Sale Rate", "Purchase Rate", "Stock");
    private final JTable stock_table = new JTable(stock_model);
    private final JDialog jdialog;

    public StockTrans(JDialog jdialog) {
        this.jdialog = jdialog;
        JLabel heading_Label = new JLabel("View Stock");
        heading_Label.setFont(new Font("Times New Roman", Font.BOLD, 20));
        JPanel north_Panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 12, 6));
        north_Panel.setBackground(Color.WHITE);
        north_Panel.add(heading_Label);
        north_Panel.add(new JLabel("Company ID"));
        north_Panel.add(compid_ComboBox);
        stock_table.setRowHeight(20);
        stock_table.getTableHeader().setBackground(new Color(184, 204, 228));
        JScrollPane table_ScrollPane = new JScrollPane(stock_table);
        table_ScrollPane.setPreferredSize(new Dimension(900, 450));
        StockTrans_Panel.setBackground(Color.WHITE);
        StockTrans_Panel.add(north_Panel, BorderLayout.NORTH);
        StockTrans_Panel.add(table_ScrollPane, BorderLayout.CENTER);

        // Registered before the first fill, so the selection that the fill makes also reaches
        // showStock and loads the table.
        compid_ComboBox.addActionListener(evt -> showStock());
        Combos.fill(compid_ComboBox, Combos.COMPANIES);
        // shown again after an issue note or a bill: the same company, fresh figures
        Combos.fillWhenShown(compid_ComboBox, Combos.COMPANIES);
    }

    /**
     * The table is cleared before the null check, so a combo with no selection, as while it is
     * being refilled, leaves an empty table and not stale rows.
     */
    private void showStock() {
        stock_model.setRowCount(0);
        Object cc = compid_ComboBox.getSelectedItem();
        if (cc == null) {
            return;
        }
        StockQty sq = new StockQty();
        try {
            for (Object[] r : ExportXls.query("select ic, iname, gm, unit, srate, prate from itm where cc=? and active='1'"
                    + " order by iname", cc)) {
                // The query gives six columns; copying to seven adds an empty slot at index 6 for
                // the stock figure.
                r = Arrays.copyOf(r, 7);
                r[4] = amount(r[4]);
                r[5] = amount(r[5]);
                // One StockQty call per item, and each opens its own connection and converts every
                // stock line of the item to the base unit.
                r[6] = formatter.format(sq.getStockQty(cc.toString(), r[0].toString()));
                stock_model.addRow(r);
            }
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(jdialog, ex.getMessage(), "View Stock", JOptionPane.ERROR_MESSAGE, null);
        }
    }

    /**
     * Null or blank gives "0.00" and "12.5" gives "12.50"; text that is not a number throws, and
     * showStock catches it and shows the message, keeping the rows already added.
     */
    private static String amount(Object o) {
        String v = o == null ? "" : o.toString().trim();
        return formatter.format(v.isEmpty() ? 0 : Double.parseDouble(v));
    }
}
