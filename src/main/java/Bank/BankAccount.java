/*
 * Keeps the company's bank accounts and their deposits and withdrawals on one screen. The account
 * rows themselves are edited through MasterForm on table ba, and its onChange hook refills the
 * account combo with the current company's accounts. Picking an account calls list, which reloads
 * that account's ptrans rows into the table. Saving checks the type, date and amount, inserts one
 * ptrans row for the picked company and account, clears amount and remark, and lists again.
 * form.cc() and ac() are the keys every query here uses.
 */
package Bank;

import Database.DBCon;

import Utility.Combos;
import Utility.Forms;
import Utility.MasterForm;

import com.toedter.calendar.JDateChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;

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
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

// The company's bank accounts (ba) and the deposits / withdrawals on them (ptrans: stype 'Bank', no party).
public class BankAccount {

    public JScrollPane BankAccount_ScrollPane = new JScrollPane();
    private final JPanel BankAccount_Panel = new JPanel(new BorderLayout(10, 10));
    private final JTextField an_tf = new JTextField(25);
    private final JTextField bn_tf = new JTextField();
    private final MasterForm form;
    private final JComboBox<String> tac_ComboBox = new JComboBox<>();
    private final JRadioButton deposit_rb = new JRadioButton("Deposit");
    private final JRadioButton withdrawal_rb = new JRadioButton("Withdrawal");
    private final JDateChooser tdt_dc = new JDateChooser(new java.util.Date());
    private final JFormattedTextField amount_tf = new JFormattedTextField();
    private final JTextField rmk_tf = new JTextField();
    private final JButton tsave_Button = new JButton("Save Transaction");
    /**
     * The column order matches the order in which list adds each row's values.
     */
    private final DefaultTableModel model = Forms.model("Date", "Type", "Deposit", "Withdrawal", "Remark");
    private final JTable trans_table = new JTable(model);

    public BankAccount(JDialog jdialog) {
        form = new MasterForm(jdialog, "Bank Account", "ba", "ci", "ac", "Account Name", "", 160, false,
                new String[]{"an", "bn"}, new String[]{"Account Number", "Bank Name"}, new JComponent[]{an_tf, bn_tf}, 1);
        // Only the accounts of the company the form currently shows are listed, sorted by their
        // code.
        form.onChange = () -> Combos.fill(tac_ComboBox, "select ac from ba where ci=? order by ac", form.cc());
        // The formatter may show grouping commas in the text, and the save handler strips them
        // before parsing.
        amount_tf.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter()));
        amount_tf.setHorizontalAlignment(JTextField.TRAILING);
        // This sets only the shown format; the save handler writes the date to the database as
        // yyyy-MM-dd.
        tdt_dc.setDateFormatString("dd/MM/yyyy");
        JPanel rb_Panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        rb_Panel.setOpaque(false);
        // The group makes the two choices exclusive but starts with neither selected, so the save
        // handler has to check that one was picked.
        ButtonGroup group = new ButtonGroup();
        for (JRadioButton rb : new JRadioButton[]{deposit_rb, withdrawal_rb}) {
            group.add(rb);
            rb.setOpaque(false);
            rb_Panel.add(rb);
        }
        JPanel grid_Panel = new JPanel(new GridLayout(0, 2, 10, 6));
        grid_Panel.setOpaque(false);
        // labels and comps are paired by index and laid out two per grid row, label then field.
        // The empty last label puts the save button in the field column. Both arrays must keep the
        // same length.
        String[] labels = {"Account *", "Type *", "Date *", "Amount *", "Remark", ""};
        JComponent[] comps = {tac_ComboBox, rb_Panel, tdt_dc, amount_tf, rmk_tf, tsave_Button};
        for (int i = 0; i < labels.length; i++) {
            grid_Panel.add(new JLabel(labels[i]));
            grid_Panel.add(comps[i]);
        }
        JScrollPane table_ScrollPane = new JScrollPane(trans_table);
        table_ScrollPane.setPreferredSize(new Dimension(520, 160));
        JPanel trans_Panel = new JPanel(new BorderLayout(10, 10));
        trans_Panel.setBackground(Color.WHITE);
        trans_Panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(102, 102, 255), 2, true), "Deposit / Withdrawal"));
        trans_Panel.add(grid_Panel, BorderLayout.NORTH);
        trans_Panel.add(table_ScrollPane, BorderLayout.CENTER);
        BankAccount_Panel.setBackground(Color.WHITE);
        BankAccount_Panel.add(form.form_Panel, BorderLayout.NORTH);
        BankAccount_Panel.add(trans_Panel, BorderLayout.CENTER);
        BankAccount_ScrollPane.setViewportView(BankAccount_Panel);
        // Any change of the selected account reloads the table for that account.
        tac_ComboBox.addActionListener(evt -> list());
        tsave_Button.addActionListener(evt -> tsave_ButtonActionPerformed());
    }

    private String ac() {
        return tac_ComboBox.getSelectedItem() == null ? "" : tac_ComboBox.getSelectedItem().toString();
    }

    // Every transaction of the chosen account.
    private void list() {
        // The table is cleared before querying, so a failed query leaves it empty rather than
        // showing the previous account's rows.
        model.setRowCount(0);
        try (Connection conn = DBCon.getConnection()) {
            // Every ptrans row of the account is listed whatever its type, so payments saved with
            // this account on the Payment In / Out screen show here too. Rows are sorted by date,
            // then by tid within a day.
            PreparedStatement statement = conn.prepareStatement("select date, type, damount, wamount, rmk from ptrans where ci=? and ac=? order by date, tid");
            statement.setString(1, form.cc());
            statement.setString(2, ac());
            ResultSet rs = statement.executeQuery();
            while (rs.next()) {
                // getDouble yields 0 for a null amount, so a deposit row shows 0 under Withdrawal
                // and the reverse.
                model.addRow(new Object[]{rs.getString(1), rs.getString(2), rs.getDouble(3), rs.getDouble(4), rs.getString(5)});
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void tsave_ButtonActionPerformed() {
        String title = "Bank Account";
        if (!deposit_rb.isSelected() && !withdrawal_rb.isSelected()) {
            JOptionPane.showMessageDialog(BankAccount_Panel, "Please select the appropriate action", title, JOptionPane.ERROR_MESSAGE, null);
            return;
        }
        double amount = 0;
        try {
            // For example, the text 1,250.50 parses as 1250.5. Empty or non-numeric text throws
            // and leaves amount at 0, which the next check rejects.
            amount = Double.parseDouble(amount_tf.getText().replace(",", ""));
        } catch (NumberFormatException ex) {
            // stays 0
        }
        // amount <= 0 also rejects negative amounts; a missing company or account shows up here as
        // an empty string.
        if (form.cc().isEmpty() || ac().isEmpty() || tdt_dc.getDate() == null || amount <= 0) {
            JOptionPane.showMessageDialog(BankAccount_Panel, "Please fill in valid details for required fields", title, JOptionPane.ERROR_MESSAGE, null);
            return;
        }
        try (Connection conn = DBCon.getConnection()) {
            // There are seven placeholders. The source type is fixed to 'Bank', and the reference,
            // party name and both party ids are stored as empty strings.
            PreparedStatement statement = conn.prepareStatement("insert into ptrans (ci, ac, type, stype, refno, name, bid, sid, date, damount, wamount, rmk)"
                    + " values (?, ?, ?, 'Bank', '', '', '', '', ?, ?, ?, ?)");
            statement.setString(1, form.cc());
            statement.setString(2, ac());
            statement.setString(3, deposit_rb.isSelected() ? "Deposit" : "Withdrawal");
            // The date is stored as yyyy-MM-dd, so the text order that list sorts by is also date
            // order.
            statement.setString(4, new SimpleDateFormat("yyyy-MM-dd").format(tdt_dc.getDate()));
            // Exactly one of damount and wamount carries the amount, chosen by the type, and the
            // other is 0.
            statement.setDouble(5, deposit_rb.isSelected() ? amount : 0);
            statement.setDouble(6, deposit_rb.isSelected() ? 0 : amount);
            statement.setString(7, rmk_tf.getText());
            statement.executeUpdate();
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(BankAccount_Panel, "Unknown error; Please Exit and Retry", title, JOptionPane.ERROR_MESSAGE, null);
            // Returning here keeps the entered values so the user can try again.
            return;
        }
        // Account, type and date stay as they were for the next entry, and the table is reloaded
        // so the new row appears.
        amount_tf.setText("");
        rmk_tf.setText("");
        list();
        JOptionPane.showMessageDialog(BankAccount_Panel, "Successfully registered", title, JOptionPane.INFORMATION_MESSAGE, null);
    }
}
