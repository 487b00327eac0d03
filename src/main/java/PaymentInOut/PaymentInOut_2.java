/*
 * Records money received from buyers and paid to suppliers as ptrans rows, lists them, and prints
 * a receipt or a party ledger. Choosing a company drives the rest: it refills the party, ledger
 * party and account combos, clears the entry fields and reloads the table. Saving takes the
 * direction from the party text, inserts one row, reads back its tid and reloads with that row
 * selected. Delete and receipt work on the selected table row, whose first column holds the tid.
 * Both print paths go through print, which shows PrintLabel in a modal dialog.
 */
package PaymentInOut;

import Bank.ChequeAndCash;

import Database.DBCon;

import ExportReportXls.ExportXls;

import Utility.Combos;
import Utility.Forms;
import Utility.PrintLabel;

import com.toedter.calendar.JDateChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

// Payments in (from a buyer) and out (to a supplier) kept in ptrans, their receipts, and the party ledger.
public class PaymentInOut_2 {

    private static final String TITLE = "Payment In / Out";
    // The buyers, then the suppliers of a company (args cc, cc), as the party combos show them.
    private static final String PARTIES = "select * from (" + Combos.BUYERS + ") union all select * from (" + Combos.SUPPLIERS + ")";
    /**
     * Table amounts are text with two decimals and no grouping, so 1250.5 shows as 1250.50.
     */
    private static NumberFormat formatter = new DecimalFormat("#0.00");

    public JPanel PaymentInOut_Panel = new JPanel(new BorderLayout(10, 10));
    public JScrollPane PaymentInOut_ScrollPane = new JScrollPane(PaymentInOut_Panel);
    private final JComboBox<String> compid_ComboBox = new JComboBox<>();
    private final JComboBox<String> party_ComboBox = new JComboBox<>();
    private final JComboBox<String> account_ComboBox = new JComboBox<>();
    private final JComboBox<String> mode_ComboBox = new JComboBox<>(new String[]{"Cash", "Cheque", "Bank Transfer"});
    private final JTextField refno_tf = new JTextField();
    private final JDateChooser pdt_dc = new JDateChooser(new Date());
    private final JTextField amount_tf = new JTextField();
    private final JTextField rmk_tf = new JTextField();
    private final JButton save_Button = new JButton("Save");
    private final JButton delete_Button = new JButton("Delete");
    private final JButton print_Button = new JButton("Print Receipt");
    private final JComboBox<String> lparty_ComboBox = new JComboBox<>();
    private final JDateChooser lsdt_dc = new JDateChooser();
    private final JDateChooser ledt_dc = new JDateChooser();
    private final JButton lprint_Button = new JButton("Print");
    private final DefaultTableModel payment_Model = Forms.model("TID", "Date", "Type", "Party", "Account", "Mode", "Reference", "Amount", "Remark");
    private final JTable payment_table = new JTable(payment_Model);
    /**
     * This dialog is the owner of the print dialogs.
     */
    JDialog jdialog = null;

    public PaymentInOut_2(JDialog jdialog) {
        this.jdialog = jdialog;
        JPanel form_Panel = Forms.form("Payment In / Out", "Company ID", compid_ComboBox, "Party", party_ComboBox,
                "Account", account_ComboBox, "Mode", mode_ComboBox, "Reference", refno_tf, "Date", pdt_dc,
                "Amount", amount_tf, "Remark", rmk_tf, "", save_Button);
        JPanel ledger_Panel = Forms.form("Party Ledger", "Party", lparty_ComboBox, "From Date", lsdt_dc, "To Date", ledt_dc, "", lprint_Button);
        JPanel north_Panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 20, 0));
        north_Panel.setBackground(Color.WHITE);
        north_Panel.add(form_Panel);
        north_Panel.add(ledger_Panel);
        JPanel south_Panel = new JPanel();
        south_Panel.setBackground(Color.WHITE);
        south_Panel.add(delete_Button);
        south_Panel.add(print_Button);
        JScrollPane payment_ScrollPane = new JScrollPane(payment_table);
        payment_ScrollPane.setPreferredSize(new Dimension(900, 250));
        PaymentInOut_Panel.setBackground(Color.WHITE);
        PaymentInOut_Panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        PaymentInOut_Panel.add(north_Panel, BorderLayout.NORTH);
        PaymentInOut_Panel.add(payment_ScrollPane, BorderLayout.CENTER);
        PaymentInOut_Panel.add(south_Panel, BorderLayout.SOUTH);

        Forms.fyDates(lsdt_dc, ledt_dc);
        Combos.fillWhenShown(compid_ComboBox, Combos.COMPANIES);
        compid_ComboBox.addActionListener(evt -> compid_ComboBoxActionPerformed());
        save_Button.addActionListener(evt -> save_ButtonActionPerformed());
        delete_Button.addActionListener(evt -> delete_ButtonActionPerformed());
        print_Button.addActionListener(evt -> print_ButtonActionPerformed());
        lprint_Button.addActionListener(evt -> lprint_ButtonActionPerformed());
    }

    private String cc() {
        return compid_ComboBox.getSelectedItem() == null ? "" : compid_ComboBox.getSelectedItem().toString();
    }

    private static String text(JComboBox<String> box) {
        return box.getSelectedItem() == null ? "" : box.getSelectedItem().toString();
    }

    private void reset() {
        // Company and ledger fields are left as they are. Mode goes back to its first entry, Cash,
        // and the date to today.
        party_ComboBox.setSelectedIndex(-1);
        account_ComboBox.setSelectedIndex(-1);
        mode_ComboBox.setSelectedIndex(0);
        refno_tf.setText("");
        pdt_dc.setDate(new Date());
        amount_tf.setText("");
        rmk_tf.setText("");
    }

    private void compid_ComboBoxActionPerformed() {
        String cc = cc();
        // PARTIES has two placeholders, one for the buyers part and one for the suppliers part, so
        // the company code is passed twice.
        Combos.fill(party_ComboBox, PARTIES, cc, cc);
        Combos.fill(lparty_ComboBox, PARTIES, cc, cc);
        Combos.fill(account_ComboBox, ChequeAndCash.ACCOUNTS, cc);
        // The ledger party starts unselected, while the entry form's party is cleared by reset.
        lparty_ComboBox.setSelectedIndex(-1);
        reset();
        // Passing -1 lists the payments without selecting a row.
        loadPayments(-1);
    }

    // Lists the company's payments and selects the one with this tid.
    private void loadPayments(long tid) {
        payment_Model.setRowCount(0);
        try {
            // Only Payment In and Payment Out rows are listed, which keeps bank deposits and
            // withdrawals stored in the same table out of this list. stype is shown as Mode
            // because save stores the mode there.
            for (Object[] r : ExportXls.query("select tid, date, type, name, ac, stype, refno, damount+wamount, rmk from ptrans "
                    + "where ci=? and type in ('Payment In','Payment Out') order by date, tid", cc())) {
                // Save puts the amount in damount or wamount and 0 in the other, so their sum is
                // the amount; for example, 0 + 750 shows as 750.00.
                r[7] = formatter.format(((Number) r[7]).doubleValue());
                payment_Model.addRow(r);
                // Column 0 holds the tid as read. The row just added is the last one, and it is
                // selected when its tid matches.
                if (((Number) r[0]).longValue() == tid) {
                    payment_table.setRowSelectionInterval(payment_Model.getRowCount() - 1, payment_Model.getRowCount() - 1);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(PaymentInOut_Panel, ex.getMessage(), TITLE, JOptionPane.ERROR_MESSAGE, null);
        }
    }

    private void save_ButtonActionPerformed() {
        String party = text(party_ComboBox);
        String ac = text(account_ComboBox);
        double amount = 0;
        try {
            // Commas are removed, so 1,250 parses as 1250.
            amount = Double.parseDouble(amount_tf.getText().trim().replace(",", ""));
        } catch (NumberFormatException ex) {
            amount = 0;
        }
        // !(amount > 0) rejects zero and negative amounts, and also NaN, which parseDouble accepts
        // for the text NaN.
        if (cc().length() == 0 || party.length() == 0 || ac.length() == 0 || pdt_dc.getDate() == null || !(amount > 0)) {
            JOptionPane.showMessageDialog(PaymentInOut_Panel, "Please fill in valid details for required fields", TITLE, JOptionPane.ERROR_MESSAGE, null);
            return;
        }
        // Party text such as B12-Name gives a payment in with id 12, taken as the part before the
        // first dash without its first letter. Any other first letter counts as a supplier and
        // gives a payment out.
        boolean in = party.startsWith("B");
        String id = party.split("-", 2)[0].substring(1);
        long tid = -1;
        try (Connection conn = DBCon.getConnection()) {
            String q = "insert into ptrans (ci, ac, type, stype, refno, name, bid, sid, date, damount, wamount, rmk) values (?,?,?,?,?,?,?,?,?,?,?,?)";
            PreparedStatement statement = conn.prepareStatement(q);
            statement.setString(1, cc());
            statement.setString(2, ac);
            statement.setString(3, in ? "Payment In" : "Payment Out");
            statement.setString(4, text(mode_ComboBox));
            statement.setString(5, refno_tf.getText().trim());
            statement.setString(6, party);
            // The id goes to bid for a buyer and to sid for a supplier, and the other field stays
            // empty.
            statement.setString(7, in ? id : "");
            statement.setString(8, in ? "" : id);
            statement.setString(9, new SimpleDateFormat("yyyy-MM-dd").format(pdt_dc.getDate()));
            // Money in is stored as damount and money out as wamount.
            statement.setDouble(10, in ? amount : 0);
            statement.setDouble(11, in ? 0 : amount);
            statement.setString(12, rmk_tf.getText().trim());
            statement.executeUpdate();
            // This runs on the same connection right after the insert, so it returns this row's
            // tid. If anything failed, tid stays -1 and the error message is shown.
            ResultSet rs = conn.prepareStatement("select last_insert_rowid()").executeQuery();
            tid = rs.next() ? rs.getLong(1) : -1;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (tid > 0) {
            reset();
            // Reloading selects the new row, so Print Receipt can be used straight away.
            loadPayments(tid);
            JOptionPane.showMessageDialog(PaymentInOut_Panel, "Successfully registered", TITLE, JOptionPane.INFORMATION_MESSAGE, null);
        } else {
            JOptionPane.showMessageDialog(PaymentInOut_Panel, "Unknown error; Please Exit and Retry", TITLE, JOptionPane.ERROR_MESSAGE, null);
        }
    }

    private void delete_ButtonActionPerformed() {
        int row = payment_table.getSelectedRow();
        if (row < 0) {
            JOptionPane.showMessageDialog(PaymentInOut_Panel, "Please select the appropriate action", TITLE, JOptionPane.ERROR_MESSAGE, null);
            return;
        }
        try (Connection conn = DBCon.getConnection()) {
            PreparedStatement statement = conn.prepareStatement("delete from ptrans where tid=?");
            // The tid is bound exactly as it was read into the table, keeping its type.
            statement.setObject(1, payment_Model.getValueAt(row, 0));
            statement.executeUpdate();
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(PaymentInOut_Panel, "Unknown error; Please Exit and Retry", TITLE, JOptionPane.ERROR_MESSAGE, null);
            return;
        }
        loadPayments(-1);
        JOptionPane.showMessageDialog(PaymentInOut_Panel, "Successfully Removed", TITLE, JOptionPane.INFORMATION_MESSAGE, null);
    }

    // The receipt: PrintLabel's e-mail names the company it reads from bsname, so bsname is the company code.
    private void print_ButtonActionPerformed() {
        int row = payment_table.getSelectedRow();
        if (row < 0) {
            JOptionPane.showMessageDialog(PaymentInOut_Panel, "Please select the appropriate action", TITLE, JOptionPane.ERROR_MESSAGE, null);
            return;
        }
        try {
            // save stores dates as yyyy-MM-dd. A row stored in any other form fails to parse here,
            // and the error is shown.
            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(payment_Model.getValueAt(row, 1).toString());
            // Passes the tid as the document number, the formatted amount as the total, the type
            // as the title, and PIO as the action.
            print(payment_Model.getValueAt(row, 0).toString(), payment_Model.getValueAt(row, 7).toString(),
                    payment_Model.getValueAt(row, 2).toString(), "PIO", date, cc(), null, null);
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(PaymentInOut_Panel, ex.getMessage(), TITLE, JOptionPane.ERROR_MESSAGE, null);
        }
    }

    // The party ledger: PrintLabel's getCompany reads the company from the document number, so it is the company code.
    private void lprint_ButtonActionPerformed() {
        if (cc().length() == 0 || text(lparty_ComboBox).length() == 0 || lsdt_dc.getDate() == null || ledt_dc.getDate() == null) {
            JOptionPane.showMessageDialog(PaymentInOut_Panel, "Please fill in valid details for required fields", TITLE, JOptionPane.ERROR_MESSAGE, null);
            return;
        }
        // The party text goes in as bsname and the chosen period as from and to, with today's date
        // as the document date.
        print(cc(), "", "Party Ledger", "PT", new Date(), text(lparty_ComboBox), lsdt_dc.getDate(), ledt_dc.getDate());
    }

    private void print(String no, String total, String title, String action, Date date, String bsname, Date from, Date to) {
        // The dialog is modal and owned by the screen's dialog, so setVisible blocks until the
        // print dialog is closed.
        JDialog print_dialog = new JDialog(jdialog, "Print", true);
        try {
            PrintLabel pl = new PrintLabel(print_dialog, no, total, title, action, date, bsname, from, to);
            print_dialog.add(pl.PrintLabel_Panel);
            print_dialog.pack();
            print_dialog.setLocationRelativeTo(PaymentInOut_Panel);
            print_dialog.setVisible(true);
        } catch (Exception ex) {
            // Any failure while building PrintLabel is shown in a message.
            ex.printStackTrace();
            JOptionPane.showMessageDialog(PaymentInOut_Panel, ex.getMessage(), TITLE, JOptionPane.ERROR_MESSAGE, null);
        }
    }
}
