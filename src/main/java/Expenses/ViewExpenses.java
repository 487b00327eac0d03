/*
 * Builds a read-only list of one company's expenses, each with its total, and lets the user pick
 * one. The constructor runs the query once, so the list shows the data as it was when the dialog
 * opened. Choosing a row with the button or by double click calls the same handler. That handler
 * hands the number back through the combo box passed in and closes the dialog.
 */
package Expenses;

import ExportReportXls.ExportExpensesXls;
import ExportReportXls.ExportXls;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

// The company's expenses; the chosen one's number is selected in ExpensesTrans's number combo, which loads it.
public class ViewExpenses {

    /**
     * Totals are shown with two decimals and no grouping, so 1234.5 shows as 1234.50.
     */
    private static NumberFormat formatter = new DecimalFormat("#0.00");
    public JPanel ViewExpenses_Panel = new JPanel(new BorderLayout(5, 5));
    public JScrollPane ViewExpenses_Panel_ScrollPane = new JScrollPane(ViewExpenses_Panel);
    /**
     * Cells cannot be edited, so a double click selects a row rather than starting an edit.
     */
    private final DefaultTableModel model = new DefaultTableModel(new String[]{"Number", "Date", "Supplier", "Total"}, 0) {
        public boolean isCellEditable(int row, int col) {
            return false;
        }
    };
    private final JTable expenses_table = new JTable(model);
    private final JButton select_Button = new JButton("Select");
    private final JDialog jdialog;
    private final JComboBox<String> eno_ComboBox;

    public ViewExpenses(JDialog jdialog, String cc, JComboBox<String> eno_ComboBox) {
        this.jdialog = jdialog;
        this.eno_ComboBox = eno_ComboBox;
        expenses_table.setRowHeight(20);
        expenses_table.getTableHeader().setBackground(new Color(184, 204, 228));
        JScrollPane expenses_ScrollPane = new JScrollPane(expenses_table);
        expenses_ScrollPane.setPreferredSize(new java.awt.Dimension(600, 300));
        JPanel button_Panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        button_Panel.setBackground(Color.WHITE);
        button_Panel.add(select_Button);
        ViewExpenses_Panel.setBackground(Color.WHITE);
        ViewExpenses_Panel.add(expenses_ScrollPane, BorderLayout.CENTER);
        ViewExpenses_Panel.add(button_Panel, BorderLayout.SOUTH);

        try {
            // The left join keeps an expense that has no lines, and its sum is then null. Rows are
            // ordered by the stored date, newest first, not by the dd-mm-yyyy text shown.
            for (Object[] row : ExportXls.query("select e.exno, strftime('%d-%m-%Y', e.exdt), e.sipname,"
                    + " sum(" + ExportExpensesXls.LINE_TOTAL + ") from expnos e"
                    + " left join expdtl d on d.cc = e.cc and d.exno = e.exno where e.cc = ?"
                    + " group by e.exno order by e.exdt desc, e.exno desc", cc)) {
                // A null total is shown as 0.00.
                row[3] = formatter.format(row[3] == null ? 0 : ((Number) row[3]).doubleValue());
                model.addRow(row);
            }
        } catch (Exception ex) {
            // On error the message is shown, and any rows added before the failure stay in the
            // table.
            JOptionPane.showMessageDialog(jdialog, ex.getMessage(), "View Expenses", JOptionPane.ERROR_MESSAGE, null);
        }

        select_Button.addActionListener(evt -> select_ButtonActionPerformed());
        expenses_table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() == 2) {
                    select_ButtonActionPerformed();
                }
            }
        });
    }

    // Puts the chosen number alone in the number combo (selecting it loads the expense) and closes.
    private void select_ButtonActionPerformed() {
        int srow = expenses_table.getSelectedRow();
        if (srow < 0) {
            JOptionPane.showMessageDialog(jdialog, "Please select the Row", "View Expenses", JOptionPane.ERROR_MESSAGE, null);
            return;
        }
        // Clearing the combo first makes the chosen number its only item, and adding an item to an
        // empty default combo model makes it the selected item.
        eno_ComboBox.removeAllItems();
        eno_ComboBox.addItem(model.getValueAt(srow, 0).toString());
        jdialog.dispose();
    }
}
