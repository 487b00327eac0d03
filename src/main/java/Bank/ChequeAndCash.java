/*
 * Lists, for a chosen company, account and period, the account's ptrans rows with a running
 * balance in a Swing table. The company combo is filled through Combos. Picking a company clears
 * the table and refills the account combo from ACCOUNTS for that company. Show checks the four
 * inputs, adds a brought-forward row built from all earlier rows, then adds each row of the period
 * with the balance carried on. Both handlers share trans_Model and empty it first.
 */
package Bank;

import ExportReportXls.ExportXls;

import Utility.Combos;
import Utility.Forms;

import com.toedter.calendar.JDateChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

// One account's (Cash or a bank account) payments and bank entries in a period, with the running balance.
public class ChequeAndCash {

    // The accounts of a company (arg cc): Cash, then its bank accounts.
    public static final String ACCOUNTS = "select 'Cash' union all select ac from ba where ci=?";

    private static final String TITLE = "Cash / Cheques";
    /**
     * Two decimals for every amount column, e.g. 1500 gives "1500.00"; the table holds these
     * strings, not numbers.
     */
    private static NumberFormat formatter = new DecimalFormat("#0.00");

    public JPanel ChequeAndCash_Panel = new JPanel(new BorderLayout(10, 10));
    public JScrollPane ChequeAndCash_ScrollPane = new JScrollPane(ChequeAndCash_Panel);
    private final JComboBox<String> compid_ComboBox = new JComboBox<>();
    private final JComboBox<String> account_ComboBox = new JComboBox<>();
    private final JDateChooser sdt_dc = new JDateChooser();
    private final JDateChooser edt_dc = new JDateChooser();
    private final JButton show_Button = new JButton("Show");
    private final DefaultTableModel trans_Model = Forms.model("Date", "Type", "Mode", "Reference", "Name", "Remark", "Deposit", "Withdrawal", "Balance");
    private final JTable trans_table = new JTable(trans_Model);

    public ChequeAndCash() {
        JPanel form_Panel = Forms.form(TITLE, "Company ID", compid_ComboBox, "Account", account_ComboBox,
                "From Date", sdt_dc, "To Date", edt_dc, "", show_Button);
        JPanel north_Panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        north_Panel.setBackground(Color.WHITE);
        north_Panel.add(form_Panel);
        JScrollPane trans_ScrollPane = new JScrollPane(trans_table);
        trans_ScrollPane.setPreferredSize(new Dimension(900, 350));
        ChequeAndCash_Panel.setBackground(Color.WHITE);
        ChequeAndCash_Panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        ChequeAndCash_Panel.add(north_Panel, BorderLayout.NORTH);
        ChequeAndCash_Panel.add(trans_ScrollPane, BorderLayout.CENTER);
        Forms.fyDates(sdt_dc, edt_dc);
        Combos.fillWhenShown(compid_ComboBox, Combos.COMPANIES);
        // Each company change rebuilds the account list from that company's accounts.
        compid_ComboBox.addActionListener(evt -> compid_ComboBoxActionPerformed());
        show_Button.addActionListener(evt -> show_ButtonActionPerformed());
    }

    private void compid_ComboBoxActionPerformed() {
        trans_Model.setRowCount(0);
        // With no company selected there is nothing to query, so the account list is just emptied.
        if (compid_ComboBox.getSelectedItem() == null) {
            account_ComboBox.removeAllItems();
        } else {
            Combos.fill(account_ComboBox, ACCOUNTS, compid_ComboBox.getSelectedItem().toString());
        }
    }

    private void show_ButtonActionPerformed() {
        // Cleared first so that a failed check shows no old rows; rows added before a query error
        // stay in the table.
        trans_Model.setRowCount(0);
        if (compid_ComboBox.getSelectedItem() == null || account_ComboBox.getSelectedItem() == null
                || sdt_dc.getDate() == null || edt_dc.getDate() == null) {
            JOptionPane.showMessageDialog(ChequeAndCash_Panel, "Please fill in valid details for required fields", TITLE, JOptionPane.ERROR_MESSAGE, null);
            return;
        }
        // yyyy-MM-dd text sorts in calendar order, so the text comparisons date<? and between
        // follow the dates when ptrans.date is stored in this form.
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");
        String cc = compid_ComboBox.getSelectedItem().toString();
        String ac = account_ComboBox.getSelectedItem().toString();
        String sdt = dt.format(sdt_dc.getDate());
        String edt = dt.format(edt_dc.getDate());
        try {
            // Covers rows dated strictly before the start date. SQLite's total() gives 0.0, not
            // null, over no rows, so an account with no earlier rows starts at 0.00.
            double balance = ((Number) ExportXls.query("select total(damount)-total(wamount) from ptrans where ci=? and ac=? and date<?",
                    cc, ac, sdt).get(0)[0]).doubleValue();
            trans_Model.addRow(new Object[]{sdt, "Balance brought forward", "", "", "", "", "", "", formatter.format(balance)});
            // between includes both ends, and tid orders the rows within a day. When From is after
            // To no row matches, and only the brought-forward row shows.
            for (Object[] r : ExportXls.query("select date, type, stype, refno, name, rmk, damount, wamount from ptrans "
                    + "where ci=? and ac=? and date between ? and ? order by date, tid", cc, ac, sdt, edt)) {
                // A null amount counts as 0. Example: with 1000.00 brought forward, a deposit of
                // 500 gives 1500.00, then a withdrawal of 200 gives 1300.00.
                double deposit = r[6] == null ? 0 : ((Number) r[6]).doubleValue();
                double withdrawal = r[7] == null ? 0 : ((Number) r[7]).doubleValue();
                balance = balance + deposit - withdrawal;
                trans_Model.addRow(new Object[]{r[0], r[1], r[2], r[3], r[4], r[5],
                    formatter.format(deposit), formatter.format(withdrawal), formatter.format(balance)});
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(ChequeAndCash_Panel, ex.getMessage(), TITLE, JOptionPane.ERROR_MESSAGE, null);
        }
    }
}
