/*
 * Records, revises and removes expense vouchers for a company through one Swing form, storing them
 * in the expnotrans, expnos and expdtl tables reached via DBCon. Showing the form loads the active
 * companies and, in Create mode, proposes a number shaped company/sequence/year. The Create,
 * Update and Delete radio buttons set the mode that many handlers check first. Item rows go into a
 * non-editable table, and each insert or delete recalculates the taxable, tax and total fields. In
 * Update or Delete, picking a vendor and then a number reloads the stored voucher. Save validates
 * the form, then rewrites or deletes the voucher in one transaction.
 */
package Expenses;

import Database.DBCon;

import Main.Main_2;

import Supplier.SupplierDetails;
import Supplier.SupplierFind;

import Utility.Calculator;
import Utility.FYR;
import Utility.GSTCalculator;
import Utility.GstType;
import Utility.InvPFormat;

import java.awt.Color;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;

/**
 * The form keeps its working data in the Swing components themselves: the action radio buttons,
 * the company, vendor and number combos and the item table are the shared state that every handler
 * reads, rather than separate model fields. Its whole content also sits inside the public
 * ExpensesTrans_ScrollPane, so the panel can be placed in another container as well as shown in
 * this frame.
 */
public class ExpensesTrans extends javax.swing.JFrame  {

    /**
     * Shared by exAmountCal for the three total fields: the pattern always gives exactly two
     * decimals and at least one integer digit, with no grouping, so 0 shows as "0.00" and 1234.5
     * as "1234.50".
     */
    private static NumberFormat formatter = new DecimalFormat("#0.00");
    DateFormat df1=new SimpleDateFormat("yyyy-mm-dd");
    DateFormat df=new SimpleDateFormat("yy");
    DateFormat pobdf=new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Captured once, when the form is built; newPoNo puts this same instant into the date chooser
     * each time it proposes a number, rather than reading the clock again.
     */
    Date date = new Date();
    /**
     * The dialog that the Exit button disposes; it is set from the constructor argument, and main
     * passes null here.
     */
    javax.swing.JDialog jdialog = null;
    /**
     * Creates new form ExpensesTrans
     */
    public ExpensesTrans(javax.swing.JDialog frame) {
        // initComponents must run first, because it creates the item table and its model that the
        // header renderer and the totals listener below are attached to.
        initComponents();
        this.jdialog=frame;
         
// One renderer instance is shared by every header cell and gives them the light blue background;
// it takes the place of the look and feel's own header renderer for those columns.
DefaultTableCellRenderer headerRenderer = new DefaultTableCellRenderer();
        headerRenderer.setBackground(new Color(184, 204, 228));
        // The loop runs over the model's five columns, which match the table's columns one to one
        // because no columns are hidden or reordered in code.
        for (int i = 0; i < eidtl_table.getModel().getColumnCount(); i++) {
           eidtl_table.getColumnModel().getColumn(i).setHeaderRenderer(headerRenderer);
        }
        
        
          // Recalculate the totals whenever rows are added or removed
          eidtl_table.getModel().addTableModelListener(new TableModelListener() {
            
            // The listener is attached to the model object that initComponents installed, so a
            // later setModel call would leave the totals without updates.
            public void tableChanged(TableModelEvent e) {
                // UPDATE events are ignored; that is enough because cells cannot be edited, so
                // rows only change through addRow and removeRow from Add, Delete, reset and the
                // number loader.
                if(e.getType() == TableModelEvent.INSERT || e.getType() == TableModelEvent.DELETE ) {

                    exAmountCal();
                                        
                    
                }}} );


    }
    
    /**
     * Clears the vendor, header and item-entry inputs and then every table row. It leaves the
     * company, the action radio buttons and the payment method as they were. The totals reach
     * "0.00" only because each removeRow fires a DELETE event; on a table that is already empty,
     * no event fires and the total fields keep their text.
     */
    private void reset(){
        
           evn_ComboBox.setSelectedIndex(-1);
           eva_TextField.setText("");
           egst_TextField.setText("");
           eno_ComboBox.setSelectedIndex(-1);
           edt_dc.setDate(null);
           enot_TextField.setText("");
           ercn_rb.setSelected(false);
           ercy_rb.setSelected(false);
          
           
            // The item-entry inputs are cleared as well, so a half-typed row does not carry over
            // into the next voucher.
            eim_ComboBox.setSelectedIndex(-1);
            eiqty_tf.setText("");
            eiunit_choice.setSelectedIndex(-1);
            eirate_tf.setText("");
            egstr_tf.setText("");
            
           
            
            
        // The remaining rows are removed one at a time, so exAmountCal runs once for every row
        // removed.
        DefaultTableModel dm = (DefaultTableModel) eidtl_table.getModel();
        int rowCount = dm.getRowCount();
        //Remove rows one by one from the end of the table
        for (int i = rowCount - 1; i >= 0; i--) {
            // Working from the last index down keeps each remaining index valid; removing from
            // index 0 upwards would skip rows as they shift.
            dm.removeRow(i);
        }    
    }
    
    /**
     * Sums quantity times rate into the taxable amount, adds rate percent of each line as tax, and
     * writes taxable, tax and total. The model is read by fixed column indexes (1 quantity, 3
     * rate, 4 GST percent). The view row count is used as the loop bound, which equals the model
     * count because no sorter or filter is set. An empty table yields "0.00" in all three fields.
     */
    public void exAmountCal(){
       double txamount = 0, tax = 0, tot = 0;
       
	   for (int i = 0; i < eidtl_table.getRowCount() ; i++) {

                double qty = 0,  rate = 0, gst = 0;

                // Cells hold Double objects whose text never contains commas, so the comma
                // stripping here has no effect on rows added by this form.
                qty =  Double.parseDouble(eidtl_table.getModel().getValueAt(i, 1).toString().replace(",", ""));
                rate =  Double.parseDouble(eidtl_table.getModel().getValueAt(i, 3).toString().replace(",", ""));
                 gst =  Double.parseDouble(eidtl_table.getModel().getValueAt(i, 4).toString().replace(",", ""));
                
                txamount = txamount + qty * rate;
                // Worked example: quantity 2, rate 150 and GST 18 give 300 taxable and (300 / 100)
                // * 18 = 54 tax, so the fields show 300.00, 54.00 and 354.00.
                tax = tax + (((qty * rate) / 100) * gst);
   
       }     
             // The total is taken from the unrounded sums and only then formatted, so rounding
             // happens once per field rather than once per line.
             tot = txamount + tax;
             amount_TextField.setText("" + formatter.format(txamount));
             tt_TextField.setText("" + formatter.format(tax));
             ta_TextField.setText("" + formatter.format(tot));

   }
    
    
    /**
     * Proposes the next expense number for the selected company and the current year and puts it
     * into the number combo as the only item. It also resets the date chooser to the form's
     * creation instant. Any failure, including no company being selected, is shown in an error
     * dialog instead of being thrown.
     */
    private void newPoNo()
    {
        try (Connection conn = DBCon.getConnection())
        {
            edt_dc.setDate(date);
            // FYR's result is used unchanged both as the yr filter here and as the last segment of
            // the proposed number, so the two always agree.
            String year = FYR.getFYR(new Date());
            // max() returns one row even when nothing matches; that row holds NULL, which getInt
            // reads as 0, so the else branch below covers both an empty year and a missing result.
            String q = "select max(exno) as en from expnotrans where cc=? and yr = ?";
            PreparedStatement statement  =  conn.prepareStatement(q);
            statement.setString(1, ecompid_ComboBox.getSelectedItem().toString());
            statement.setString(2, year);
            ResultSet rs = statement.executeQuery();
            // The sentinel -1 stays only if the query returns no row at all; any value that is not
            // positive falls into the numbering-from-1 branch.
            int minvno = -1;
            while (rs.next()) {
            minvno = rs.getInt("en");
            }
            String uinv = "";
            // Example: if the highest stored sequence for company C1 this year is 7, the proposal
            // becomes "C1/8/" followed by the year string; if there is none, it becomes "C1/1/"
            // followed by the year.
            if(minvno > 0)
            {
                minvno = minvno + 1;
                // Clearing first leaves the proposal as the only entry, and adding to an empty
                // combo model makes that entry the selected item that Save later reads.
                eno_ComboBox.removeAllItems();
                uinv =  ecompid_ComboBox.getSelectedItem().toString() + "/" + minvno + "/" + year;
                eno_ComboBox.addItem(uinv);
            }else
            {

                eno_ComboBox.removeAllItems();
                uinv = ecompid_ComboBox.getSelectedItem().toString() + "/" + 1 + "/" + year;
                eno_ComboBox.addItem(uinv);
            }
           
        conn.close();
        }
        catch(Exception e)
        {
            // Errors from the lookup, such as a null company selection, surface here as a message
            // instead of escaping the event handler.
            JOptionPane.showMessageDialog(this, e.getMessage(), "Expenses", JOptionPane.ERROR_MESSAGE, null);
        }
    }
    
    /**
     * Restores a fresh Create state. reset runs first so the old number selection and rows are
     * gone before newPoNo fills the combo with a new proposal. The combo is made editable so the
     * user can change the proposed sequence.
     */
    private void ex_resettab(){
        reset();
        ecreate_rb.setSelected(true);
        eedit_rb.setSelected(false);
        edelete_rb.setSelected(false);
        eno_ComboBox.setEditable(true);
        newPoNo();
    }
    
    /**
     * Removes one voucher, identified by the selected number, from all three tables in a single
     * transaction. It returns false when any step throws, including a number that cannot be split
     * into three parts; the caller then shows a generic error. On success the form is cleared.
     */
    private boolean deletePurchase(){
    boolean deletePurchase = true;
    
    String cc = "";
        if (ecompid_ComboBox.getSelectedItem() != null) {
            cc = ecompid_ComboBox.getSelectedItem().toString();
        }
        
    String exno = "";
        if (eno_ComboBox.getSelectedItem() != null) {
            exno = eno_ComboBox.getSelectedItem().toString();
        }
	
            try (Connection conn = DBCon.getConnection()) {
                /*  Split the expense no   */
                String delimiter = "/";
                // With a limit of 3 the number splits at most twice: "C1/8/FY" gives ["C1", "8",
                // "FY"]. An empty or shorter number gives fewer parts, so reading index 1 or 2
                // throws and the method returns false before any delete runs.
                String[] partpono = exno.split(delimiter, 3);  // limit the result string

                String cid = partpono[0];   // Company ID
                String in = partpono[1];    // Invoice No
                String iyr = partpono[2];    // FY

                // With auto-commit off, the three deletes only become permanent together at the
                // commit below; an exception before then skips the commit.
                conn.setAutoCommit(false);
            
                // expnotrans is keyed by company, bare sequence and year, while expnos and expdtl
                // below are keyed by the full number string, so both forms of the number are
                // needed.
                String q= "delete from expnotrans where cc = ? and exno = ? and yr=?";
                PreparedStatement pidel =  conn.prepareStatement(q);
                pidel.setString(1, cc);
                pidel.setString(2, in);
                pidel.setString(3, iyr);
                pidel.executeUpdate();
                
                
                // The header row is removed by the full "company/sequence/year" text exactly as
                // shown in the combo.
                String q1 = "delete from expnos where exno = ?";
                PreparedStatement pdelino =  conn.prepareStatement(q1);
                pdelino.setString(1, exno);
                pdelino.executeUpdate();
                
                String q2 = "delete from expdtl where exno = ?";
                PreparedStatement pdelinod =  conn.prepareStatement(q2);
                pdelinod.setString(1, exno);
                pdelinod.executeUpdate();
                
                conn.commit();
                // reset runs only after a successful commit, so a failed delete leaves the voucher
                // visible for another try.
                reset();
                
                conn.close();
                
            } catch (Exception ex) {
                    // The trace goes to standard error only; the user sees the caller's generic
                    // message, not this exception's text.
                    ex.printStackTrace();
                    deletePurchase = false;
               
            }
    return deletePurchase; 
    }
    
    /**
     * Writes the current form as a voucher, and serves both Create and Update. It registers the
     * sequence in expnotrans if needed, then replaces the header in expnos and the lines in expdtl
     * by deleting and re-inserting them, all in one transaction. It returns false on any
     * exception, and Save turns that into an error message.
     */
    private boolean createPurchase() {
        // Dates are stored as yyyy-MM-dd text, which sorts lexically in date order; the range
        // filter in the number popup relies on that when it compares exdt with >= and <=.
        SimpleDateFormat dtf = new SimpleDateFormat("yyyy-MM-dd");
        String sipaddress, sipgstr, exdt, pm;
        boolean createPurchase = true;

        String cc = "";
        if (ecompid_ComboBox.getSelectedItem() != null) {
            cc = ecompid_ComboBox.getSelectedItem().toString();
        }
        String vn = "";
        if (evn_ComboBox.getSelectedItem() != null) {
            vn = evn_ComboBox.getSelectedItem().toString();
        }
        String note = enot_TextField.getText();
        sipaddress = eva_TextField.getText();
        sipgstr = egst_TextField.getText();
        String exno = "";
        if (eno_ComboBox.getSelectedItem() != null) {
            exno = eno_ComboBox.getSelectedItem().toString();
        }
        
        exdt = "";
        if (edt_dc.getDate() != null) {
            exdt = dtf.format(edt_dc.getDate());
        }
        
        pm = "";
        if (epm_ComboBox.getSelectedItem() != null) {
            pm = epm_ComboBox.getSelectedItem().toString();
        }
        
       
        // The row count is read before the transaction starts; the loop below writes exactly these
        // rows.
        int trow = eidtl_table.getRowCount();
		
            try (Connection conn = DBCon.getConnection()) {
                /*  Split the expense no   */
                String delimiter = "/";
                // The same three-part split as in deletePurchase: a number without two "/"
                // separators throws here, so nothing is written.
                String[] partpono = exno.split(delimiter, 3);  // limit the result string

                String cid = partpono[0];   // Company ID
                String in = partpono[1];    // Invoice No
                String iyr = partpono[2];    // FY

                // one transaction: on a failure the connection closes uncommitted and the expense stays as it was
                conn.setAutoCommit(false);
                // Looks up whether this sequence is already registered for the company and year,
                // so that an Update does not insert it a second time.
                String q10 = "select exno from expnotrans where cc=? and yr = ? and exno = ?";
                PreparedStatement statement6 =  conn.prepareStatement(q10);
                statement6.setString(1, cc);
                statement6.setString(2, iyr);
                statement6.setString(3, in);
                ResultSet rs6 = statement6.executeQuery();

                String potr = "";
                while (rs6.next()) {
                    potr = rs6.getString("exno");
                }
                // The sequence row is inserted only when none exists, which also lets newPoNo's
                // max() see this number from now on.
                if(potr.length() == 0) {
                    String q = "insert into expnotrans values(?,?,?)";
                    PreparedStatement pins =  conn.prepareStatement(q);
                    pins.setString(1, cc);
                    pins.setString(2, in);
                    pins.setString(3, iyr);
                    pins.executeUpdate();
                }
                
                // Deleting the old header and then inserting a fresh one turns Save into a
                // replace, so Create and Update share one write path.
                String q2 = "delete from expnos where exno = ?";
                PreparedStatement pdelino =  conn.prepareStatement(q2);
                pdelino.setString(1, exno);
                pdelino.executeUpdate();
                
                // The vendor label has the form "S<sid>-<name>"; splitting on the first "-" and
                // removing "S" from the first part gives the id, for example "S12-Office Supplies"
                // gives "12".
                String delimiter1 = "-";
                String[] vno = vn.split(delimiter1, 2);
                String sid = vno[0].replace("S", "");
                
                // If the vendor id matches no supplier row, sstate stays empty and is passed on as
                // such.
                String q11 = "select state from supldtl where sid=?";
                PreparedStatement statement11 =  conn.prepareStatement(q11);
                statement11.setString(1, sid);
                ResultSet rs11 = statement11.executeQuery();

                String sstate = "";
                while (rs11.next()) {
                    sstate = rs11.getString("state");
                }
                
    
                GstType gs = new GstType();
                gs.getGstType(cc, sstate);
                
                // Neither button selected leaves rc empty, but Save refuses that case before it
                // calls this method.
                String rc= "";
                if (ercn_rb.isSelected()) {
                    rc = "No";
                } else if (ercy_rb.isSelected()) {
                    rc = "Yes";
                }
                
                // Values are bound by position, so their order must follow the table's column
                // order: company, full number, date, note, vendor id, full vendor label, address,
                // GSTIN, reverse charge and payment method.
                String q3 = "insert into expnos values(?,?,?,?,?,?,?,?,?,?)";
                PreparedStatement pininvnod =  conn.prepareStatement(q3);
                pininvnod.setString(1, cc);
                pininvnod.setString(2, exno);
                pininvnod.setString(3, exdt);
                pininvnod.setString(4, note);
                pininvnod.setString(5, sid);
                pininvnod.setString(6, vn);
                pininvnod.setString(7, sipaddress);
                pininvnod.setString(8, sipgstr);
                pininvnod.setString(9, rc);
                pininvnod.setString(10, pm);
                pininvnod.executeUpdate();
                
                // All stored lines for the number are removed first, so rows deleted in the form
                // also disappear from the database when the re-insert below runs.
                String q5 = "delete from expdtl where exno = ?";
                PreparedStatement pdelinod =  conn.prepareStatement(q5);
                pdelinod.setString(1, exno);
                pdelinod.executeUpdate();
                
                // Each table row becomes one expdtl row, read by fixed model column indexes 0 to 4
                // in the same order as the header.
                for (int i = 0; i < trow; i++) {
                    String id, iunit;
                    double iqty, irate, igst;

                    id = eidtl_table.getModel().getValueAt(i, 0).toString();
                    // Quantity, rate and GST cells hold Double objects, so their toString text
                    // parses straight back to the same value.
                    iqty = Double.parseDouble(eidtl_table.getModel().getValueAt(i, 1).toString());
                    iunit = eidtl_table.getModel().getValueAt(i, 2).toString();
                    irate = Double.parseDouble(eidtl_table.getModel().getValueAt(i, 3).toString());
                    igst = Double.parseDouble(eidtl_table.getModel().getValueAt(i, 4).toString());
                    
                    String q6 = "insert into expdtl values(?,?,?,?,?,?,?)";
                    PreparedStatement pininvnodd =  conn.prepareStatement(q6);
                    pininvnodd.setString(1, cc);
                    pininvnodd.setString(2, exno);
                    pininvnodd.setString(3, id);
                    pininvnodd.setDouble(4, iqty);
                    pininvnodd.setString(5, iunit);
                    pininvnodd.setDouble(6, irate);
                    pininvnodd.setDouble(7, igst);
                    pininvnodd.executeUpdate();
                }
                // One commit covers the sequence, the header and every line, so the voucher is
                // written as a whole or not at all.
                conn.commit();
                conn.close();

            } catch (Exception ex) {
                    // Any failure, including a bad split or a parse error, ends here; no commit
                    // runs and false is returned.
                    ex.printStackTrace();
                    createPurchase = false;
               
            }
        return createPurchase;
    }
    
    /**
     * Reports whether the number already has a header row in expnos. Save uses it in Create mode
     * to refuse a number that is already stored. A database error prints a trace and returns
     * false, so Create then goes on to attempt the write.
     */
    private boolean valPo(String exno){
        boolean valPo = false;
        try {
            Connection conn = DBCon.getConnection();
            String q = "select exno from expnos where exno=?";
            PreparedStatement statement =  conn.prepareStatement(q);
            statement.setString(1, exno);
            ResultSet rs = statement.executeQuery();
            String inv = "";
            while (rs.next()) {
                inv = rs.getString(1);
            }
            conn.close();
            
                // Any non-empty exno read back counts as a match; an empty result leaves inv as ""
                // and the method returns false.
                if (inv.length() > 0) {
                    valPo = true;
                } 
            
        } catch (Exception ex) {
            ex.printStackTrace();
            
        }
        return valPo;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds every component, attaches listeners that forward to the handler methods below,
        // and lays the panels out with GroupLayout. The item table is replaced further down by a
        // non-editable subclass, and only that instance is placed in the scroll pane.
        ExpensesTrans_ScrollPane = new javax.swing.JScrollPane();
        jPanel4 = new javax.swing.JPanel();
        ecompid_ComboBox = new javax.swing.JComboBox<>();
        jLabel11 = new javax.swing.JLabel();
        jPanel11 = new javax.swing.JPanel();
        ecreate_rb = new javax.swing.JRadioButton();
        eedit_rb = new javax.swing.JRadioButton();
        edelete_rb = new javax.swing.JRadioButton();
        eupdate_button = new javax.swing.JButton();
        jPanel26 = new javax.swing.JPanel();
        evn_ComboBox = new javax.swing.JComboBox<>();
        jLabel1 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jScrollPane6 = new javax.swing.JScrollPane();
        eva_TextField = new javax.swing.JTextArea();
        jLabel35 = new javax.swing.JLabel();
        egst_TextField = new javax.swing.JTextField();
        eabuyer_Label = new javax.swing.JLabel();
        efbuyer_Label = new javax.swing.JLabel();
        jPanel5 = new javax.swing.JPanel();
        eno_ComboBox = new javax.swing.JComboBox<>();
        jLabel16 = new javax.swing.JLabel();
        edt_dc = new com.toedter.calendar.JDateChooser();
        jLabel10 = new javax.swing.JLabel();
        enof_Label = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        eidtl_table = new javax.swing.JTable();
        jLabel6 = new javax.swing.JLabel();
        ereset_Button = new javax.swing.JButton();
        jPanel25 = new javax.swing.JPanel();
        ercn_rb = new javax.swing.JRadioButton();
        ercy_rb = new javax.swing.JRadioButton();
        eexit_Button = new javax.swing.JButton();
        ec_Button = new javax.swing.JButton();
        eview_Button = new javax.swing.JButton();
        jPanel29 = new javax.swing.JPanel();
        epm_ComboBox = new javax.swing.JComboBox<>();
        jPanel30 = new javax.swing.JPanel();
        eim_ComboBox = new javax.swing.JComboBox<>();
        jLabel12 = new javax.swing.JLabel();
        jLabel13 = new javax.swing.JLabel();
        eiqty_tf = new javax.swing.JFormattedTextField();
        eiunit_choice = new javax.swing.JComboBox<>();
        jLabel14 = new javax.swing.JLabel();
        jLabel15 = new javax.swing.JLabel();
        eirate_tf = new javax.swing.JFormattedTextField();
        jLabel17 = new javax.swing.JLabel();
        egstr_tf = new javax.swing.JFormattedTextField();
        delete_button = new javax.swing.JButton();
        add_button = new javax.swing.JButton();
        gstcal_Label = new javax.swing.JLabel();
        jPanel27 = new javax.swing.JPanel();
        jScrollPane7 = new javax.swing.JScrollPane();
        enot_TextField = new javax.swing.JTextArea();
        amount_TextField = new javax.swing.JTextField();
        jLabel41 = new javax.swing.JLabel();
        jLabel43 = new javax.swing.JLabel();
        tt_TextField = new javax.swing.JTextField();
        jLabel42 = new javax.swing.JLabel();
        ta_TextField = new javax.swing.JTextField();

        // Closing this frame's window ends the whole application; the Exit button instead disposes
        // only the dialog passed to the constructor.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        jPanel4.setBackground(new java.awt.Color(255, 255, 255));
        jPanel4.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(153, 153, 255), 6));

        ecompid_ComboBox.setFont(new java.awt.Font("Times New Roman", 0, 11)); // NOI18N
        ecompid_ComboBox.setActionCommand("comboBoxClicked");
        // ancestorAdded runs when the combo, or a container holding it, is added to a showing
        // hierarchy or made visible, so each time the form appears the company list reloads and
        // the form resets to Create.
        ecompid_ComboBox.addAncestorListener(new javax.swing.event.AncestorListener() {
            public void ancestorMoved(javax.swing.event.AncestorEvent evt) {
            }
            public void ancestorAdded(javax.swing.event.AncestorEvent evt) {
                ecompid_ComboBoxAncestorAdded(evt);
            }
            public void ancestorRemoved(javax.swing.event.AncestorEvent evt) {
            }
        });
        // Closing the company popup clears the voucher fields so data from one company cannot be
        // saved under another.
        ecompid_ComboBox.addPopupMenuListener(new javax.swing.event.PopupMenuListener() {
            public void popupMenuCanceled(javax.swing.event.PopupMenuEvent evt) {
            }
            public void popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent evt) {
                ecompid_ComboBoxPopupMenuWillBecomeInvisible(evt);
            }
            public void popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent evt) {
            }
        });
        ecompid_ComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ecompid_ComboBoxActionPerformed(evt);
            }
        });

        jLabel11.setFont(new java.awt.Font("Times New Roman", 0, 11)); // NOI18N
        jLabel11.setText("<html> </head> <body> <font color=\"#ff0000\"><font size=\"-1\" color=\"#000000\">Select Company ID </font><b> <font size=\"-1\">*</font></b></font><br> </body> </html>");

        jPanel11.setBackground(new java.awt.Color(255, 255, 255));
        jPanel11.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "<html> </head> <body> <font color=\"#ff0000\"><font size=\"-1\" color=\"#000000\">Action </font><b> <font size=\"-1\">*</font></b></font><br> </body> </html>", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Times New Roman", 1, 12))); // NOI18N

        // The three action buttons are not in a ButtonGroup; each of their handlers clears the
        // other two by hand to keep at most one selected.
        ecreate_rb.setBackground(new java.awt.Color(255, 255, 255));
        ecreate_rb.setFont(new java.awt.Font("Times New Roman", 1, 14)); // NOI18N
        ecreate_rb.setText("Create");
        ecreate_rb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ecreate_rbActionPerformed(evt);
            }
        });

        eedit_rb.setBackground(new java.awt.Color(255, 255, 255));
        eedit_rb.setFont(new java.awt.Font("Times New Roman", 1, 14)); // NOI18N
        eedit_rb.setText("Update");
        eedit_rb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                eedit_rbActionPerformed(evt);
            }
        });

        edelete_rb.setBackground(new java.awt.Color(255, 255, 255));
        edelete_rb.setFont(new java.awt.Font("Times New Roman", 1, 14)); // NOI18N
        edelete_rb.setText("Delete");
        edelete_rb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                edelete_rbActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel11Layout = new javax.swing.GroupLayout(jPanel11);
        jPanel11.setLayout(jPanel11Layout);
        jPanel11Layout.setHorizontalGroup(
            jPanel11Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel11Layout.createSequentialGroup()
                .addComponent(ecreate_rb)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(eedit_rb)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(edelete_rb)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel11Layout.setVerticalGroup(
            jPanel11Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel11Layout.createSequentialGroup()
                .addGroup(jPanel11Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(ecreate_rb)
                    .addComponent(eedit_rb)
                    .addComponent(edelete_rb))
                .addGap(0, 2, Short.MAX_VALUE))
        );

        eupdate_button.setBackground(new java.awt.Color(0, 0, 255));
        eupdate_button.setFont(new java.awt.Font("Times New Roman", 1, 11)); // NOI18N
        eupdate_button.setForeground(new java.awt.Color(255, 255, 255));
        eupdate_button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Main/Images/ic_save.png"))); // NOI18N
        eupdate_button.setText("Save");
        // Save dispatches on the selected action button to create, update or delete the voucher.
        eupdate_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                eupdate_buttonActionPerformed(evt);
            }
        });

        jPanel26.setBackground(new java.awt.Color(255, 255, 255));
        jPanel26.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createTitledBorder(null, "Vendor Details", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Times New Roman", 1, 12))));

        evn_ComboBox.setFont(new java.awt.Font("Times New Roman", 0, 11)); // NOI18N
        evn_ComboBox.addAncestorListener(new javax.swing.event.AncestorListener() {
            public void ancestorMoved(javax.swing.event.AncestorEvent evt) {
            }
            public void ancestorAdded(javax.swing.event.AncestorEvent evt) {
                evn_ComboBoxAncestorAdded(evt);
            }
            public void ancestorRemoved(javax.swing.event.AncestorEvent evt) {
            }
        });
        // Opening the vendor popup reloads the vendor list for the selected company; choosing an
        // entry fills in the address and GSTIN.
        evn_ComboBox.addPopupMenuListener(new javax.swing.event.PopupMenuListener() {
            public void popupMenuCanceled(javax.swing.event.PopupMenuEvent evt) {
            }
            public void popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent evt) {
                evn_ComboBoxPopupMenuWillBecomeInvisible(evt);
            }
            public void popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent evt) {
                evn_ComboBoxPopupMenuWillBecomeVisible(evt);
            }
        });
        evn_ComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                evn_ComboBoxActionPerformed(evt);
            }
        });

        jLabel1.setFont(new java.awt.Font("Times New Roman", 0, 11)); // NOI18N
        jLabel1.setText("<html> </head> <body> <font color=\"#ff0000\"><font size=\"-1\" color=\"#000000\">Name </font><b> <font size=\"-1\">*</font></b></font><br> </body> </html>");

        jLabel3.setFont(new java.awt.Font("Times New Roman", 0, 11)); // NOI18N
        jLabel3.setText("<html> </head> <body> <font color=\"#ff0000\"><font size=\"-1\" color=\"#000000\">Address </font><b> <font size=\"-1\">*</font></b></font><br> </body> </html>");

        // Address and GSTIN are read-only and are only filled from the supplier table when a
        // vendor is chosen or a voucher is loaded.
        eva_TextField.setEditable(false);
        eva_TextField.setColumns(20);
        eva_TextField.setFont(new java.awt.Font("Times New Roman", 0, 11)); // NOI18N
        eva_TextField.setRows(5);
        jScrollPane6.setViewportView(eva_TextField);

        jLabel35.setFont(new java.awt.Font("Times New Roman", 0, 11)); // NOI18N
        jLabel35.setText("<html>\n</head>\n<body>\n<font color=\"#ff0000\"><font size=\"-1\" color=\"#000000\">GSTIN/UIN </font>\n</body>\n</html>");

        egst_TextField.setEditable(false);
        egst_TextField.setFont(new java.awt.Font("Times New Roman", 0, 11)); // NOI18N
        egst_TextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                egst_TextFieldActionPerformed(evt);
            }
        });

        eabuyer_Label.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Main/Images/ic_add.png"))); // NOI18N
        eabuyer_Label.setToolTipText("Click");
        // The add icon opens the supplier entry dialog; hover turns its background blue as a click
        // cue.
        eabuyer_Label.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                eabuyer_LabelMouseClicked(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                eabuyer_LabelMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                eabuyer_LabelMouseExited(evt);
            }
        });

        efbuyer_Label.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Main/Images/ic_search.png"))); // NOI18N
        efbuyer_Label.setToolTipText("Click");
        // The search icon opens a supplier search dialog that is given the vendor combo.
        efbuyer_Label.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                efbuyer_LabelMouseClicked(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                efbuyer_LabelMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                efbuyer_LabelMouseExited(evt);
            }
        });

        javax.swing.GroupLayout jPanel26Layout = new javax.swing.GroupLayout(jPanel26);
        jPanel26.setLayout(jPanel26Layout);
        jPanel26Layout.setHorizontalGroup(
            jPanel26Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel26Layout.createSequentialGroup()
                .addGroup(jPanel26Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel35, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 17, Short.MAX_VALUE)
                .addGroup(jPanel26Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addGroup(jPanel26Layout.createSequentialGroup()
                        .addComponent(evn_ComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 192, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(efbuyer_Label)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(eabuyer_Label)
                        .addGap(6, 6, 6))
                    .addGroup(jPanel26Layout.createSequentialGroup()
                        .addGroup(jPanel26Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(egst_TextField, javax.swing.GroupLayout.PREFERRED_SIZE, 214, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jScrollPane6, javax.swing.GroupLayout.PREFERRED_SIZE, 214, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(45, 45, 45))))
        );
        jPanel26Layout.setVerticalGroup(
            jPanel26Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel26Layout.createSequentialGroup()
                .addGroup(jPanel26Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel26Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(evn_ComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(efbuyer_Label)
                    .addComponent(eabuyer_Label, javax.swing.GroupLayout.PREFERRED_SIZE, 24, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(8, 8, 8)
                .addGroup(jPanel26Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel3, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jScrollPane6, javax.swing.GroupLayout.PREFERRED_SIZE, 51, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel26Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel35, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(egst_TextField, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(13, Short.MAX_VALUE))
        );

        jPanel5.setBackground(new java.awt.Color(255, 255, 255));
        jPanel5.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Expenses Number & Date", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Times New Roman", 1, 12))); // NOI18N

        eno_ComboBox.setFont(new java.awt.Font("Times New Roman", 0, 11)); // NOI18N
        eno_ComboBox.addAncestorListener(new javax.swing.event.AncestorListener() {
            public void ancestorMoved(javax.swing.event.AncestorEvent evt) {
            }
            public void ancestorAdded(javax.swing.event.AncestorEvent evt) {
                eno_ComboBoxAncestorAdded(evt);
            }
            public void ancestorRemoved(javax.swing.event.AncestorEvent evt) {
            }
        });
        // The number popup lists stored numbers only in Update or Delete mode; choosing one loads
        // that voucher.
        eno_ComboBox.addPopupMenuListener(new javax.swing.event.PopupMenuListener() {
            public void popupMenuCanceled(javax.swing.event.PopupMenuEvent evt) {
            }
            public void popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent evt) {
                eno_ComboBoxPopupMenuWillBecomeInvisible(evt);
            }
            public void popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent evt) {
                eno_ComboBoxPopupMenuWillBecomeVisible(evt);
            }
        });
        eno_ComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                eno_ComboBoxActionPerformed(evt);
            }
        });

        jLabel16.setFont(new java.awt.Font("Times New Roman", 0, 11)); // NOI18N
        jLabel16.setText("<html> </head> <body> <font color=\"#ff0000\"><font size=\"-1\" color=\"#000000\">Date </font><b> <font size=\"-1\">*</font></b></font><br> </body> </html>");

        edt_dc.setBackground(new java.awt.Color(255, 255, 255));
        // This pattern only controls how the chooser displays the date; saving formats it as
        // yyyy-MM-dd separately.
        edt_dc.setDateFormatString("d-MM-yyyy");
        edt_dc.setFont(new java.awt.Font("Times New Roman", 0, 12)); // NOI18N

        jLabel10.setFont(new java.awt.Font("Times New Roman", 0, 11)); // NOI18N
        jLabel10.setText("<html> </head> <body> <font color=\"#ff0000\"><font size=\"-1\" color=\"#000000\">Number </font><b> <font size=\"-1\">*</font></b></font><br> </body> </html>");

        enof_Label.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Main/Images/ic_search.png"))); // NOI18N
        enof_Label.setToolTipText("Click");
        // The search icon next to the number opens the expense list dialog, but only in Update or
        // Delete mode.
        enof_Label.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                enof_LabelMouseClicked(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                enof_LabelMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                enof_LabelMouseExited(evt);
            }
        });

        // In Create mode the number combo is editable, so the proposed sequence can be typed over
        // before saving.
        jLabel9.setText("(You can change Sl.No. if required)");

        javax.swing.GroupLayout jPanel5Layout = new javax.swing.GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addComponent(jLabel10, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(6, 6, 6)
                .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel9)
                    .addGroup(jPanel5Layout.createSequentialGroup()
                        .addComponent(eno_ComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 149, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(enof_Label)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel16, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(edt_dc, javax.swing.GroupLayout.PREFERRED_SIZE, 141, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel10, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(eno_ComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(enof_Label)
                    .addComponent(jLabel16)
                    .addComponent(edt_dc, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(10, 10, 10)
                .addComponent(jLabel9)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Replaces the plain table created at the top with a subclass that refuses every cell
        // edit, so rows can only be changed through Add, Delete and the loaders; this is the
        // instance the rest of the class uses.
        eidtl_table = new JTable(){
            public boolean isCellEditable(int rowIndex, int colIndex) {
                return false; //Disallow the editing of any cell
            }
        };
        eidtl_table.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        eidtl_table.setFont(new java.awt.Font("Times New Roman", 0, 12)); // NOI18N
        // Column order is a contract: exAmountCal and createPurchase read cells by indexes 0 to 4,
        // and the loaders add rows in this same order.
        eidtl_table.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Item Description", "Quantity", "Unit", "Rate", "GST Rate %"
            }
        ) {
            // Declaring the numeric columns as Double lets the table render them as numbers,
            // right-aligned, instead of as text.
            Class[] types = new Class [] {
                java.lang.String.class, java.lang.Double.class, java.lang.String.class,  java.lang.Double.class,  java.lang.Double.class
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }
        });
        // The preferred size is fixed at 525 by 1000 pixels, so the scroll pane scrolls within
        // that height whatever the row count.
        eidtl_table.setPreferredSize(new java.awt.Dimension(525, 1000));
        eidtl_table.setRowHeight(20);
        eidtl_table.addInputMethodListener(new java.awt.event.InputMethodListener() {
            public void caretPositionChanged(java.awt.event.InputMethodEvent evt) {
                eidtl_tableCaretPositionChanged(evt);
            }
            public void inputMethodTextChanged(java.awt.event.InputMethodEvent evt) {
                eidtl_tableInputMethodTextChanged(evt);
            }
        });
        jScrollPane2.setViewportView(eidtl_table);

        jLabel6.setText("<html> </head> <body> <font color=\"#ff0000\"><font size=\"-1\" color=\"#666666\">Required fields are marked </font><b> <font size=\"-1\">*</font></b></font><br> </body> </html>");

        // The New button calls ex_resettab to start a fresh Create voucher with a newly proposed
        // number.
        ereset_Button.setBackground(new java.awt.Color(0, 0, 255));
        ereset_Button.setFont(new java.awt.Font("Times New Roman", 1, 11)); // NOI18N
        ereset_Button.setForeground(new java.awt.Color(255, 255, 255));
        ereset_Button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Main/Images/ic_remove_circle.png"))); // NOI18N
        ereset_Button.setText("New");
        ereset_Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ereset_ButtonActionPerformed(evt);
            }
        });

        jPanel25.setBackground(new java.awt.Color(255, 255, 255));
        // Reverse charge is a required Yes/No choice; its two buttons are kept exclusive by their
        // handlers, not by a ButtonGroup.
        jPanel25.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "<html> </head> <body> <font color=\"#ff0000\"><font size=\"-1\" color=\"#000000\">Reverse Charge </font><b> <font size=\"-1\">*</font></b></font><br> </body> </html>", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Times New Roman", 1, 12))); // NOI18N

        ercn_rb.setBackground(new java.awt.Color(255, 255, 255));
        ercn_rb.setFont(new java.awt.Font("Times New Roman", 0, 11)); // NOI18N
        ercn_rb.setText("No");
        ercn_rb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ercn_rbActionPerformed(evt);
            }
        });

        ercy_rb.setBackground(new java.awt.Color(255, 255, 255));
        ercy_rb.setText("Yes");
        ercy_rb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ercy_rbActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel25Layout = new javax.swing.GroupLayout(jPanel25);
        jPanel25.setLayout(jPanel25Layout);
        jPanel25Layout.setHorizontalGroup(
            jPanel25Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel25Layout.createSequentialGroup()
                .addGap(19, 19, 19)
                .addComponent(ercn_rb)
                .addGap(18, 18, 18)
                .addComponent(ercy_rb)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel25Layout.setVerticalGroup(
            jPanel25Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel25Layout.createSequentialGroup()
                .addGroup(jPanel25Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(ercn_rb)
                    .addComponent(ercy_rb))
                .addGap(0, 19, Short.MAX_VALUE))
        );

        // Exit disposes the dialog given to the constructor, not this frame.
        eexit_Button.setBackground(new java.awt.Color(0, 0, 255));
        eexit_Button.setFont(new java.awt.Font("Times New Roman", 1, 11)); // NOI18N
        eexit_Button.setForeground(new java.awt.Color(255, 255, 255));
        eexit_Button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Main/Images/ic_input.png"))); // NOI18N
        eexit_Button.setText("Exit");
        eexit_Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                eexit_ButtonActionPerformed(evt);
            }
        });

        // Opens the Calculator utility in a modal dialog.
        ec_Button.setBackground(new java.awt.Color(0, 0, 255));
        ec_Button.setFont(new java.awt.Font("Times New Roman", 1, 11)); // NOI18N
        ec_Button.setForeground(new java.awt.Color(255, 255, 255));
        ec_Button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Main/Images/Calculator.png"))); // NOI18N
        ec_Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ec_ButtonActionPerformed(evt);
            }
        });

        // View opens the expense list dialog and first switches the form into Update mode when
        // neither Update nor Delete is selected.
        eview_Button.setBackground(new java.awt.Color(0, 0, 255));
        eview_Button.setFont(new java.awt.Font("Times New Roman", 1, 11)); // NOI18N
        eview_Button.setForeground(new java.awt.Color(255, 255, 255));
        eview_Button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Main/Images/ic_pageview.png"))); // NOI18N
        eview_Button.setText("View");
        eview_Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                eview_ButtonActionPerformed(evt);
            }
        });

        jPanel29.setBackground(new java.awt.Color(255, 255, 255));
        jPanel29.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "<html> </head> <body> <font color=\"#ff0000\"><font size=\"-1\" color=\"#000000\">Payment method </font><b> <font size=\"-1\">*</font></b></font><br> </body> </html>", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Times New Roman", 1, 12))); // NOI18N

        epm_ComboBox.setFont(new java.awt.Font("Times New Roman", 0, 11)); // NOI18N
        // Payment methods come from this fixed list; a loaded voucher's method is restored by
        // setSelectedItem, which leaves the current choice unchanged when the stored text is not
        // one of these entries.
        epm_ComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Cash", "Cash memo", "Credit card", "Cheque", "Bank transfer", "Pay slip", "Other" }));
        epm_ComboBox.addAncestorListener(new javax.swing.event.AncestorListener() {
            public void ancestorMoved(javax.swing.event.AncestorEvent evt) {
            }
            public void ancestorAdded(javax.swing.event.AncestorEvent evt) {
                epm_ComboBoxAncestorAdded(evt);
            }
            public void ancestorRemoved(javax.swing.event.AncestorEvent evt) {
            }
        });
        // Opening the payment popup refreshes the expense item list in the Item combo, while the
        // payment list itself stays fixed.
        epm_ComboBox.addPopupMenuListener(new javax.swing.event.PopupMenuListener() {
            public void popupMenuCanceled(javax.swing.event.PopupMenuEvent evt) {
            }
            public void popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent evt) {
                epm_ComboBoxPopupMenuWillBecomeInvisible(evt);
            }
            public void popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent evt) {
                epm_ComboBoxPopupMenuWillBecomeVisible(evt);
            }
        });
        epm_ComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                epm_ComboBoxActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel29Layout = new javax.swing.GroupLayout(jPanel29);
        jPanel29.setLayout(jPanel29Layout);
        jPanel29Layout.setHorizontalGroup(
            jPanel29Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 225, Short.MAX_VALUE)
            .addGroup(jPanel29Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanel29Layout.createSequentialGroup()
                    .addGap(28, 28, 28)
                    .addComponent(epm_ComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 168, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(29, Short.MAX_VALUE)))
        );
        jPanel29Layout.setVerticalGroup(
            jPanel29Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
            .addGroup(jPanel29Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanel29Layout.createSequentialGroup()
                    .addGap(1, 1, 1)
                    .addComponent(epm_ComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        );

        jPanel30.setBackground(new java.awt.Color(255, 255, 255));
        jPanel30.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "<html> </head> <body> <font color=\"#ff0000\"><font size=\"-1\" color=\"#000000\">Expense </font><b> <font size=\"-1\">*</font></b></font><br> </body> </html>", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Times New Roman", 1, 12))); // NOI18N

        eim_ComboBox.setFont(new java.awt.Font("Times New Roman", 0, 11)); // NOI18N
        eim_ComboBox.addAncestorListener(new javax.swing.event.AncestorListener() {
            public void ancestorMoved(javax.swing.event.AncestorEvent evt) {
            }
            public void ancestorAdded(javax.swing.event.AncestorEvent evt) {
                eim_ComboBoxAncestorAdded(evt);
            }
            public void ancestorRemoved(javax.swing.event.AncestorEvent evt) {
            }
        });
        // Opening the item popup reloads the item names from expitms.
        eim_ComboBox.addPopupMenuListener(new javax.swing.event.PopupMenuListener() {
            public void popupMenuCanceled(javax.swing.event.PopupMenuEvent evt) {
            }
            public void popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent evt) {
                eim_ComboBoxPopupMenuWillBecomeInvisible(evt);
            }
            public void popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent evt) {
                eim_ComboBoxPopupMenuWillBecomeVisible(evt);
            }
        });
        eim_ComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                eim_ComboBoxActionPerformed(evt);
            }
        });

        jLabel12.setFont(new java.awt.Font("Times New Roman", 0, 11)); // NOI18N
        jLabel12.setText("<html> </head> <body> <font color=\"#ff0000\"><font size=\"-1\" color=\"#000000\">Item </font><b> <font size=\"-1\">*</font></b></font><br> </body> </html>");

        jLabel13.setFont(new java.awt.Font("Times New Roman", 0, 11)); // NOI18N
        jLabel13.setText("<html> </head> <body> <font color=\"#ff0000\"><font size=\"-1\" color=\"#000000\">Qty. </font><b> <font size=\"-1\">*</font></b></font><br> </body> </html>");

        // NumberFormatter can display grouping commas, which is why add_button strips commas
        // before parsing the quantity, rate and GST fields.
        eiqty_tf.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter()));
        eiqty_tf.setHorizontalAlignment(javax.swing.JTextField.TRAILING);

        // The unit combo is editable, so a unit that is not in the units table can still be typed
        // in.
        eiunit_choice.setEditable(true);
        eiunit_choice.setFont(new java.awt.Font("Times New Roman", 0, 11)); // NOI18N
        eiunit_choice.addPopupMenuListener(new javax.swing.event.PopupMenuListener() {
            public void popupMenuCanceled(javax.swing.event.PopupMenuEvent evt) {
            }
            public void popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent evt) {
            }
            public void popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent evt) {
                eiunit_choicePopupMenuWillBecomeVisible(evt);
            }
        });
        eiunit_choice.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                eiunit_choiceActionPerformed(evt);
            }
        });

        jLabel14.setFont(new java.awt.Font("Times New Roman", 0, 11)); // NOI18N
        jLabel14.setText("<html>\n</head>\n<body>\n<font color=\"#ff0000\"><font size=\"-1\" color=\"#000000\">Unit </font><b>\n<font size=\"-1\">*</font></b></font><br>\n</body>\n</html>");

        jLabel15.setFont(new java.awt.Font("Times New Roman", 0, 11)); // NOI18N
        jLabel15.setText("<html> </head> <body> <font color=\"#ff0000\"><font size=\"-1\" color=\"#000000\">Rate </font><b> <font size=\"-1\">*</font></b></font><br> </body> </html>");

        eirate_tf.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter()));
        eirate_tf.setHorizontalAlignment(javax.swing.JTextField.TRAILING);

        jLabel17.setFont(new java.awt.Font("Times New Roman", 0, 11)); // NOI18N
        jLabel17.setText("<html> </head> <body> <font color=\"#ff0000\"><font size=\"-1\" color=\"#000000\">GST Rate % </font><b> <font size=\"-1\"></font></b></font><br> </body> </html>");

        egstr_tf.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter()));
        egstr_tf.setHorizontalAlignment(javax.swing.JTextField.TRAILING);

        delete_button.setBackground(new java.awt.Color(255, 0, 0));
        delete_button.setFont(new java.awt.Font("Times New Roman", 1, 12)); // NOI18N
        delete_button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Main/Images/ic_delete.png"))); // NOI18N
        delete_button.setText("Delete");
        // Delete removes the selected table row; the model's DELETE event then updates the totals.
        delete_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                delete_buttonActionPerformed(evt);
            }
        });

        add_button.setBackground(new java.awt.Color(0, 153, 0));
        add_button.setFont(new java.awt.Font("Times New Roman", 1, 12)); // NOI18N
        add_button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Main/Images/ic_add.png"))); // NOI18N
        add_button.setText("Add");
        // Add appends one row built from the item-entry fields once they pass the checks in
        // add_buttonActionPerformed.
        add_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                add_buttonActionPerformed(evt);
            }
        });

        gstcal_Label.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Main/Images/gst cal.png"))); // NOI18N
        // Clicking the GST icon opens the GST calculator bound to the rate and GST percent fields.
        gstcal_Label.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                gstcal_LabelMouseClicked(evt);
            }
        });
        gstcal_Label.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                gstcal_LabelKeyPressed(evt);
            }
        });

        javax.swing.GroupLayout jPanel30Layout = new javax.swing.GroupLayout(jPanel30);
        jPanel30.setLayout(jPanel30Layout);
        jPanel30Layout.setHorizontalGroup(
            jPanel30Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel30Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel12, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(eim_ComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 221, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel13, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(eiqty_tf, javax.swing.GroupLayout.PREFERRED_SIZE, 68, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel14, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(eiunit_choice, javax.swing.GroupLayout.PREFERRED_SIZE, 146, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel15, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(eirate_tf, javax.swing.GroupLayout.PREFERRED_SIZE, 63, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(gstcal_Label)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 20, Short.MAX_VALUE)
                .addComponent(jLabel17, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(6, 6, 6)
                .addComponent(egstr_tf, javax.swing.GroupLayout.PREFERRED_SIZE, 71, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(add_button, javax.swing.GroupLayout.PREFERRED_SIZE, 87, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(delete_button)
                .addContainerGap())
        );
        jPanel30Layout.setVerticalGroup(
            jPanel30Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel30Layout.createSequentialGroup()
                .addGroup(jPanel30Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel30Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(add_button)
                        .addComponent(delete_button)
                        .addComponent(egstr_tf, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel17, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(eirate_tf, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel15, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(eiunit_choice, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel14, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(eiqty_tf, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel13, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel30Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(eim_ComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel12, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(gstcal_Label, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(0, 11, Short.MAX_VALUE))
        );

        jPanel27.setBackground(new java.awt.Color(255, 255, 255));
        jPanel27.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "<html> </head> <body> <font color=\"#ff0000\"><font size=\"-1\" color=\"#000000\">Note </font><b> <font size=\"-1\"></font></b></font><br> </body> </html>", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Times New Roman", 1, 12))); // NOI18N

        enot_TextField.setColumns(20);
        enot_TextField.setFont(new java.awt.Font("Times New Roman", 0, 11)); // NOI18N
        enot_TextField.setRows(5);
        jScrollPane7.setViewportView(enot_TextField);

        javax.swing.GroupLayout jPanel27Layout = new javax.swing.GroupLayout(jPanel27);
        jPanel27.setLayout(jPanel27Layout);
        jPanel27Layout.setHorizontalGroup(
            jPanel27Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel27Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane7, javax.swing.GroupLayout.DEFAULT_SIZE, 264, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel27Layout.setVerticalGroup(
            jPanel27Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel27Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane7)
                .addContainerGap())
        );

        // The three total fields are disabled so only exAmountCal writes them.
        amount_TextField.setFont(new java.awt.Font("Times New Roman", 0, 12)); // NOI18N
        amount_TextField.setEnabled(false);
        amount_TextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                amount_TextFieldActionPerformed(evt);
            }
        });

        jLabel41.setBackground(new java.awt.Color(255, 255, 255));
        jLabel41.setFont(new java.awt.Font("Times New Roman", 0, 11)); // NOI18N
        jLabel41.setText("<html> </head> <body> <font color=\"#ff0000\"><font size=\"-1\" color=\"#000000\">Taxable Amount </font> </body> </html>");

        jLabel43.setFont(new java.awt.Font("Times New Roman", 0, 11)); // NOI18N
        jLabel43.setText("<html>\n</head>\n<body>\n<font color=\"#ff0000\"><font size=\"-1\" color=\"#000000\">Total Tax </font>\n</body>\n</html>");

        tt_TextField.setFont(new java.awt.Font("Times New Roman", 0, 12)); // NOI18N
        tt_TextField.setEnabled(false);
        tt_TextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tt_TextFieldActionPerformed(evt);
            }
        });

        jLabel42.setFont(new java.awt.Font("Times New Roman", 0, 11)); // NOI18N
        jLabel42.setText("<html>\n</head>\n<body>\n<font color=\"#ff0000\"><font size=\"-1\" color=\"#000000\">Total Amount </font>\n</body>\n</html>");

        ta_TextField.setFont(new java.awt.Font("Times New Roman", 0, 12)); // NOI18N
        ta_TextField.setEnabled(false);
        ta_TextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ta_TextFieldActionPerformed(evt);
            }
        });

        // The main panel stacks, from top to bottom: the company and action row with the buttons,
        // then the vendor, number/date, payment, reverse charge and note panels, the item entry
        // row, the item table, and finally the totals row.
        javax.swing.GroupLayout jPanel4Layout = new javax.swing.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jPanel30, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addGroup(jPanel4Layout.createSequentialGroup()
                                .addComponent(jLabel41, javax.swing.GroupLayout.PREFERRED_SIZE, 86, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(amount_TextField, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel43, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(tt_TextField, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel42, javax.swing.GroupLayout.PREFERRED_SIZE, 72, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(ta_TextField, javax.swing.GroupLayout.PREFERRED_SIZE, 89, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                                .addGroup(javax.swing.GroupLayout.Alignment.LEADING, jPanel4Layout.createSequentialGroup()
                                    .addContainerGap()
                                    .addComponent(jScrollPane2))
                                .addGroup(javax.swing.GroupLayout.Alignment.LEADING, jPanel4Layout.createSequentialGroup()
                                    .addGap(10, 10, 10)
                                    .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel4Layout.createSequentialGroup()
                                            .addComponent(jLabel11, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                            .addComponent(ecompid_ComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 121, javax.swing.GroupLayout.PREFERRED_SIZE)
                                            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                            .addComponent(jPanel11, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                            .addComponent(ereset_Button)
                                            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                            .addComponent(eupdate_button)
                                            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                            .addComponent(eview_Button)
                                            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                            .addComponent(eexit_Button)
                                            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                            .addComponent(ec_Button, javax.swing.GroupLayout.PREFERRED_SIZE, 39, javax.swing.GroupLayout.PREFERRED_SIZE)
                                            .addGap(18, 18, 18)
                                            .addComponent(jLabel6, javax.swing.GroupLayout.PREFERRED_SIZE, 169, javax.swing.GroupLayout.PREFERRED_SIZE))
                                        .addGroup(jPanel4Layout.createSequentialGroup()
                                            .addComponent(jPanel26, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                            .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                                .addGroup(jPanel4Layout.createSequentialGroup()
                                                    .addComponent(jPanel29, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                                    .addComponent(jPanel25, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                                .addComponent(jPanel5, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                            .addComponent(jPanel27, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addGap(5, 5, 5)
                        .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jPanel11, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addGroup(jPanel4Layout.createSequentialGroup()
                                .addGap(14, 14, 14)
                                .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                    .addComponent(ecompid_ComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jLabel11, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)))))
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(ec_Button)
                            .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(eupdate_button)
                                .addComponent(ereset_Button)
                                .addComponent(eexit_Button)
                                .addComponent(eview_Button))
                            .addComponent(jLabel6, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))))
                .addGap(5, 5, 5)
                .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addComponent(jPanel5, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(jPanel29, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jPanel25, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addComponent(jPanel26, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel27, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel30, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 181, Short.MAX_VALUE)
                .addGap(10, 10, 10)
                .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel41, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(amount_TextField, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel42, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(ta_TextField, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(tt_TextField, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel43, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)))
        );

        // The whole form lives in this scroll pane, which is both the frame's only content and a
        // public field that can be placed elsewhere.
        ExpensesTrans_ScrollPane.setViewportView(jPanel4);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(ExpensesTrans_ScrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(ExpensesTrans_ScrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );

        // pack sizes the frame to the preferred sizes set above, including the fixed table size.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Loads the active companies and then resets to a new Create voucher. The first company added
     * becomes selected automatically, which is why newPoNo can read a company right away. If the
     * query fails, the error is shown and the form is not reset.
     */
    private void ecompid_ComboBoxAncestorAdded(javax.swing.event.AncestorEvent evt) {//GEN-FIRST:event_ecompid_ComboBoxAncestorAdded
        ecompid_ComboBox.removeAllItems();
        try {
            Connection conn = DBCon.getConnection();
            // distinct keeps each company code once even if several active rows share it.
            String q = "select distinct(cc) from company where active='1'";
            PreparedStatement statement1 = conn.prepareStatement(q);
            ResultSet rs = statement1.executeQuery();
            while (rs.next()) {
                ecompid_ComboBox.addItem(rs.getString("cc"));
            }
            // This must come after the list is filled, because newPoNo builds the number from the
            // selected company.
            ex_resettab();
           conn.close();
        }
        catch (Exception ex)
        {
            JOptionPane.showMessageDialog(this, ex.getMessage(), "Expenses", JOptionPane.ERROR_MESSAGE, null);			
        }
    }//GEN-LAST:event_ecompid_ComboBoxAncestorAdded

    /**
     * Deselecting Create and clearing the fields forces the user to choose an action again for the
     * newly picked company; the number combo keeps its items but loses its selection.
     */
    private void ecompid_ComboBoxPopupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent evt) {//GEN-FIRST:event_ecompid_ComboBoxPopupMenuWillBecomeInvisible
           ecreate_rb.setSelected(false);
           reset();
    }//GEN-LAST:event_ecompid_ComboBoxPopupMenuWillBecomeInvisible

    private void ecompid_ComboBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ecompid_ComboBoxActionPerformed

        
    }//GEN-LAST:event_ecompid_ComboBoxActionPerformed

    /**
     * Selecting Create clears the form, deselects the other two actions, proposes a new number and
     * makes the number editable. Clicking it again to deselect only makes the number read-only.
     */
    private void ecreate_rbActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ecreate_rbActionPerformed
        
        if (ecreate_rb.isSelected() == true) {
            reset();
            eedit_rb.setSelected(false);
            edelete_rb.setSelected(false);
            newPoNo();
            eno_ComboBox.setEditable(true);
        } else {
            
            eno_ComboBox.setEditable(false);
            
        }
        
    }//GEN-LAST:event_ecreate_rbActionPerformed

    /**
     * Update makes the number read-only so it can only be picked from stored numbers; the current
     * form contents stay until a number is chosen.
     */
    private void eedit_rbActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_eedit_rbActionPerformed
		
		if (eedit_rb.isSelected() == true) {
            eno_ComboBox.setEditable(false);
            ecreate_rb.setSelected(false);
            edelete_rb.setSelected(false);

        }
    }//GEN-LAST:event_eedit_rbActionPerformed

    /**
     * Delete behaves like Update: the number becomes a pick-only list, and the voucher must be
     * loaded before Save can remove it.
     */
    private void edelete_rbActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_edelete_rbActionPerformed
		if (edelete_rb.isSelected() == true) {
            eno_ComboBox.setEditable(false);
            ecreate_rb.setSelected(false);
            eedit_rb.setSelected(false);
        }
    }//GEN-LAST:event_edelete_rbActionPerformed

    /**
     * Reads the company, vendor, number, date and reverse charge, then runs the chosen action
     * through the same checks: required fields and at least one row, a reverse charge choice, and
     * checkFormat returning "SUCCESS". Only then does it create, update or delete. Every failed
     * check shows a specific message, and any checkFormat result other than "SUCCESS" is shown
     * verbatim.
     */
    private void eupdate_buttonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_eupdate_buttonActionPerformed
        // The date only needs to be non-empty for validation; createPurchase formats it again with
        // the same pattern for storage.
        SimpleDateFormat dtf = new SimpleDateFormat("yyyy-MM-dd");
	    String cc = "";
        if (ecompid_ComboBox.getSelectedItem() != null) {
            cc = ecompid_ComboBox.getSelectedItem().toString();
        }       
        
	    String vn = "";
        if (evn_ComboBox.getSelectedItem() != null) {
            vn = evn_ComboBox.getSelectedItem().toString();
        }
        
        String exno = "";
        if (eno_ComboBox.getSelectedItem() != null) {
            exno = eno_ComboBox.getSelectedItem().toString();
        }
        String exdt = "";
        if (edt_dc.getDate() != null) {
            exdt = dtf.format(edt_dc.getDate());
        }
        String grc = "";
        if (ercn_rb.isSelected() == true) {
            grc = "No";
        } else if (ercy_rb.isSelected() == true) {
            grc = "Yes";
        }
        
        	
        InvPFormat inf = new InvPFormat();
        int trow = eidtl_table.getRowCount();
        
        // Create additionally refuses a number that valPo finds already stored, steering the user
        // to Update instead.
        if (ecreate_rb.isSelected()) {//create
            
            // The same required-field test guards all three actions, so even Delete needs the
            // vendor, the date and the loaded rows present.
            if (    (cc.length() > 0
                    && vn.length() > 0
                    && exno.length() > 0
                    && exdt.length() > 0)
                    && trow > 0) {

                if (grc.length() > 0) {

                    //check date of invoice and financial year
                    String chkfmt = inf.checkFormat(cc, exno, "Expenses", edt_dc.getDate());

                    if (chkfmt.equals("SUCCESS")) {
                        // The selected item is known to be non-null here, because exno was
                        // required to be non-empty above.
                        if (valPo(eno_ComboBox.getSelectedItem().toString()) == false) {
                            if (createPurchase() == true) {
                                JOptionPane.showMessageDialog(this, "Successfully registered", "Expenses", JOptionPane.INFORMATION_MESSAGE, null);
                            } else {
                                JOptionPane.showMessageDialog(this, "Unknown error; Please Exit and Retry", "Expenses", JOptionPane.ERROR_MESSAGE, null);
                            }
                        } else {
                            JOptionPane.showMessageDialog(this, "Please select Update Option for Updating Records", "Expenses", JOptionPane.ERROR_MESSAGE, null);
                        }
                    } else {
                        JOptionPane.showMessageDialog(this, chkfmt, "Expenses", JOptionPane.ERROR_MESSAGE, null);
                    }
                } else {
                    JOptionPane.showMessageDialog(this, "Please select valid reverse charge", "Expenses", JOptionPane.ERROR_MESSAGE, null);
                }
            } else {
                JOptionPane.showMessageDialog(this, "Please fill in valid details for required fields", "Expenses",  JOptionPane.ERROR_MESSAGE, null);
            }
        } else if (edelete_rb.isSelected()) {
            if ((cc.length() > 0
                    && vn.length() > 0
                    && exno.length() > 0
                    && exdt.length() > 0)
                    && trow > 0) {

                if (grc.length() > 0) {

                    //check date of invoice and financial year
                    String chkfmt = inf.checkFormat(cc, exno, "Expenses", edt_dc.getDate());

                    if (chkfmt.equals("SUCCESS")) {
                            if (deletePurchase() == true) {
                                JOptionPane.showMessageDialog(this, "Successfully Removed", "Expenses", JOptionPane.INFORMATION_MESSAGE, null);
                            } else {
                                JOptionPane.showMessageDialog(this, "Unknown error; Please Exit and Retry", "Expenses", JOptionPane.ERROR_MESSAGE, null);
                            }
                    } else {
                        JOptionPane.showMessageDialog(this, chkfmt, "Expenses", JOptionPane.ERROR_MESSAGE, null);
                    }
                } else {
                    JOptionPane.showMessageDialog(this, "Please select valid reverse charge", "Expenses", JOptionPane.ERROR_MESSAGE, null);
                }
            } else {
                JOptionPane.showMessageDialog(this, "Please fill in valid details for required fields", "Expenses", JOptionPane.ERROR_MESSAGE, null);
            }
                    
        } else if (eedit_rb.isSelected()) {
            
            // Update skips the valPo check, so createPurchase rewrites an existing number or, if
            // the number is not stored yet, writes it as new.
            if ((cc.length() > 0
                    && vn.length() > 0
                    && exno.length() > 0
                    && exdt.length() > 0)
                    && trow > 0) {

                if (grc.length() > 0) {

                    //check date of invoice and financial year
                    String chkfmt = inf.checkFormat(cc, exno, "Expenses", edt_dc.getDate());

                    if (chkfmt.equals("SUCCESS")) {
                        if (createPurchase() == true) {
                            JOptionPane.showMessageDialog(this, "Successfully registered", "Expenses", JOptionPane.INFORMATION_MESSAGE, null);
                        } else {
                            JOptionPane.showMessageDialog(this, "Unknown error; Please Exit and Retry", "Expenses", JOptionPane.ERROR_MESSAGE, null);
                        }
                    } else {
                        JOptionPane.showMessageDialog(this, chkfmt, "Expenses", JOptionPane.ERROR_MESSAGE, null);
                    }
                } else {
                    JOptionPane.showMessageDialog(this, "Please select valid reverse charge", "Expenses", JOptionPane.ERROR_MESSAGE, null);
                }
            } else {
                JOptionPane.showMessageDialog(this, "Please fill in valid details for required fields", "Expenses", JOptionPane.ERROR_MESSAGE, null);
            }
        } else {
            // Reached when no action button is selected, for example after the company popup has
            // cleared Create.
            JOptionPane.showMessageDialog(this, "Please select the appropriate action", "Expenses", JOptionPane.ERROR_MESSAGE, null);
        }
    }//GEN-LAST:event_eupdate_buttonActionPerformed

    private void evn_ComboBoxAncestorAdded(javax.swing.event.AncestorEvent evt) {//GEN-FIRST:event_evn_ComboBoxAncestorAdded
        
    }//GEN-LAST:event_evn_ComboBoxAncestorAdded

    private void evn_ComboBoxPopupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent evt) {//GEN-FIRST:event_evn_ComboBoxPopupMenuWillBecomeInvisible
        
    }//GEN-LAST:event_evn_ComboBoxPopupMenuWillBecomeInvisible

    /**
     * Rebuilds the vendor list each time the popup opens, so suppliers added meanwhile appear. It
     * needs an action and a company; otherwise the list stays empty and a message is shown.
     */
    private void evn_ComboBoxPopupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent evt) {//GEN-FIRST:event_evn_ComboBoxPopupMenuWillBecomeVisible
        evn_ComboBox.removeAllItems();
        if ((ecreate_rb.isSelected() == true || eedit_rb.isSelected() == true || edelete_rb.isSelected() == true)
                && ecompid_ComboBox.getSelectedItem() != null) {
            try {
                Connection conn = DBCon.getConnection();
                // Each row yields "<sid>-<name>"; the "S" added below forms the "S12-Name" labels
                // that other methods split to recover the id.
                String q = "select (sid || '-' || sname) as sn from supldtl where active='1' and cc=?";
                PreparedStatement statement1 = conn.prepareStatement(q);
                statement1.setString(1, ecompid_ComboBox.getSelectedItem().toString());
                ResultSet rs = statement1.executeQuery();
                while (rs.next()) {
                    evn_ComboBox.addItem("S" + rs.getString("sn"));
                }
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                JOptionPane.showMessageDialog(this, ex.getMessage(), "Expenses", JOptionPane.ERROR_MESSAGE, null);
            }
            
        } else {
            JOptionPane.showMessageDialog(this, "Please select the appropriate action", "Expenses", JOptionPane.ERROR_MESSAGE, null);
        }
        
    }//GEN-LAST:event_evn_ComboBoxPopupMenuWillBecomeVisible

    /**
     * When a vendor is chosen in any action mode, clears address and GSTIN and then refills them
     * from the supplier table for that id and the company. An empty selection gives an empty id,
     * so the lookup finds nothing and both fields stay blank.
     */
    private void evn_ComboBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_evn_ComboBoxActionPerformed
        if (ecreate_rb.isSelected() == true || eedit_rb.isSelected() == true || edelete_rb.isSelected() == true) {
           eva_TextField.setText("");
            egst_TextField.setText("");

            String vn = "";
            if (evn_ComboBox.getSelectedItem() == null) {
                vn = "";
            } else {
                vn = evn_ComboBox.getSelectedItem().toString();
            }

            String sid = "";
            /*  Split the Vendor name to get vendor ID   */
            if (vn.length() > 0) {

                String delimiter = "-";
                // Limit 2 splits only at the first "-", so a vendor name that itself contains "-"
                // does not change the id.
                String[] parts = vn.split(delimiter, 2);

                sid = parts[0].replace("S", "");
            }

            try {
                Connection conn = DBCon.getConnection();
                // The existence check keeps address and GSTIN blank for a vendor that is inactive
                // or belongs to another company.
                String q = "select sid from supldtl where active='1' and sid=? and cc=?";
                PreparedStatement statement1 = conn.prepareStatement(q);
                statement1.setString(1, sid);
                // String.valueOf turns a missing company into the text "null", so the query
                // matches nothing instead of throwing.
                statement1.setString(2, String.valueOf(ecompid_ComboBox.getSelectedItem()));
                ResultSet rs = statement1.executeQuery();
                String gbid = null;
                while (rs.next()) {
                    gbid = rs.getString("sid");
                }
                if (gbid != null) {
                    String q1 = "select saddrs,gstno from supldtl where active='1' and sid=? and cc=?";
                    PreparedStatement statement2 = conn.prepareStatement(q1);
                    statement2.setString(1, sid);
                    statement2.setString(2, String.valueOf(ecompid_ComboBox.getSelectedItem()));
                    ResultSet rs1 = statement2.executeQuery();

                    while (rs1.next()) {
                        eva_TextField.setText(rs1.getString("saddrs"));
                        egst_TextField.setText(rs1.getString("gstno"));
                    }
                }

                conn.close();

            } catch (Exception ex) {
                JOptionPane.showMessageDialog(this, ex.getMessage(), "Expenses", JOptionPane.ERROR_MESSAGE, null);
            }
        }
    }//GEN-LAST:event_evn_ComboBoxActionPerformed

    private void egst_TextFieldActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_egst_TextFieldActionPerformed
    }//GEN-LAST:event_egst_TextFieldActionPerformed

    /**
     * Opens the supplier entry dialog modally; the vendor combo is not refreshed here, but a new
     * supplier appears the next time its popup opens.
     */
    private void eabuyer_LabelMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_eabuyer_LabelMouseClicked
        final javax.swing.JDialog SupplierDetails_frame = new javax.swing.JDialog(this, "Supplier Details", true);

        SupplierDetails sd = new SupplierDetails(SupplierDetails_frame);
        java.net.URL iconURL = this.getClass().getResource("/Main/Images/main.png");
        ImageIcon icon = new ImageIcon(iconURL);
        SupplierDetails_frame.setIconImage(icon.getImage());
        SupplierDetails_frame.add(sd.SupplierDetails_Panel_ScrollPane);
        SupplierDetails_frame.pack();
        SupplierDetails_frame.setLocationRelativeTo(null);
        SupplierDetails_frame.setVisible(true);

    }//GEN-LAST:event_eabuyer_LabelMouseClicked

    /**
     * Opaque must be on for the label's background colour to be painted.
     */
    private void eabuyer_LabelMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_eabuyer_LabelMouseEntered
        eabuyer_Label.setOpaque(true);
        eabuyer_Label.setBackground(Color.blue);
    }//GEN-LAST:event_eabuyer_LabelMouseEntered

    /**
     * Turning opacity off again restores the label's transparent look.
     */
    private void eabuyer_LabelMouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_eabuyer_LabelMouseExited
        eabuyer_Label.setBackground(Color.WHITE);
        eabuyer_Label.setOpaque(false);
    }//GEN-LAST:event_eabuyer_LabelMouseExited

    /**
     * Opens the supplier search dialog with the company, the vendor combo and the "PUR" argument,
     * but only once an action is selected.
     */
    private void efbuyer_LabelMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_efbuyer_LabelMouseClicked
        if (ecreate_rb.isSelected() == true || eedit_rb.isSelected() == true || edelete_rb.isSelected() == true) {
            final javax.swing.JDialog SupplierFind_frame = new javax.swing.JDialog(this, "Search Supplier", true);

            SupplierFind sf = new SupplierFind(SupplierFind_frame, ecompid_ComboBox.getSelectedItem().toString(), evn_ComboBox,"PUR");
            java.net.URL iconURL = this.getClass().getResource("/Main/Images/main.png");
            ImageIcon icon = new ImageIcon(iconURL);
            SupplierFind_frame.setIconImage(icon.getImage());
            SupplierFind_frame.add(sf.SupplierFind_Panel_ScrollPane);
            SupplierFind_frame.pack();
            SupplierFind_frame.setLocationRelativeTo(null);
            SupplierFind_frame.setVisible(true);
        } else {
            JOptionPane.showMessageDialog(this, "Please select the appropriate action", "Supplier Details", JOptionPane.ERROR_MESSAGE, null);
        }
    }//GEN-LAST:event_efbuyer_LabelMouseClicked

    private void efbuyer_LabelMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_efbuyer_LabelMouseEntered
        efbuyer_Label.setOpaque(true);
        efbuyer_Label.setBackground(Color.blue);
    }//GEN-LAST:event_efbuyer_LabelMouseEntered

    private void efbuyer_LabelMouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_efbuyer_LabelMouseExited
        efbuyer_Label.setBackground(Color.WHITE);
        efbuyer_Label.setOpaque(false);
    }//GEN-LAST:event_efbuyer_LabelMouseExited

    private void eno_ComboBoxAncestorAdded(javax.swing.event.AncestorEvent evt) {//GEN-FIRST:event_eno_ComboBoxAncestorAdded
    }//GEN-LAST:event_eno_ComboBoxAncestorAdded

    private void eno_ComboBoxPopupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent evt) {//GEN-FIRST:event_eno_ComboBoxPopupMenuWillBecomeInvisible
        
    }//GEN-LAST:event_eno_ComboBoxPopupMenuWillBecomeInvisible

    /**
     * In Update or Delete mode, clears the loaded voucher and lists stored numbers for the
     * selected company and vendor, newest first. When both financial-year pickers on Main_2 hold
     * dates, only numbers dated inside that range are listed. A vendor is required first; in
     * Create mode only a message is shown.
     */
    private void eno_ComboBoxPopupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent evt) {//GEN-FIRST:event_eno_ComboBoxPopupMenuWillBecomeVisible
        if (eedit_rb.isSelected() || edelete_rb.isSelected()) {
            eno_ComboBox.removeAllItems();
            // The number combo is emptied before listing, so stale numbers from another vendor
            // cannot be picked.
            eno_ComboBox.setSelectedIndex(-1);

            edt_dc.setDate(null);
            ercn_rb.setSelected(false);
            ercy_rb.setSelected(false);

            // Rows are removed from the end; each removal fires DELETE, so the totals drop to 0.00
            // along with the table.
            DefaultTableModel dm = (DefaultTableModel) eidtl_table.getModel();
            int rowCount = dm.getRowCount();
            //Remove rows one by one from the end of the table
            for (int i = rowCount - 1; i >= 0; i--) {
                dm.removeRow(i);
            }

            String vn = "";
            if (evn_ComboBox.getSelectedItem() != null) {
                vn = evn_ComboBox.getSelectedItem().toString();
            }

            String cn = "";

            if (ecompid_ComboBox.getSelectedItem() != null) {
                cn = ecompid_ComboBox.getSelectedItem().toString();
            }
            String sid = "";
            /*  Split the Vendor name to get vendor ID   */
            if (vn.length() > 0) {

                String delimiter = "-";
                String[] parts = vn.split(delimiter, 2);

                // Same id extraction as elsewhere: "S12-Name" gives "12".
                sid = parts[0].replace("S", "");
            }
            if (vn.length() > 0) {
                try {
                    Connection conn = DBCon.getConnection();
                    
                        /* Select Financial Year start Date and End Date */
                    DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
                    String FYSDT = "";
                    String FYEDT = "";

                    // Main_2's two static date choosers supply the range; the filter is used only
                    // when both have a date.
                    if (Main_2.FYS_DP.getDate() != null && Main_2.FYE_DP.getDate() != null) {
                        FYSDT = df1.format(Main_2.FYS_DP.getDate());
                        FYEDT = df1.format(Main_2.FYE_DP.getDate());
                    }
                    String q = "";

                    // Example: with a range from 2020-04-01 to 2021-03-31, a number dated
                    // 2021-04-02 is left out because its text compares greater than the end date.
                    if (FYSDT.length() > 0 && FYEDT.length() > 0) {
                        /* Selecting expense numbers within the financial year */
                        q = "select distinct(exno) as en from expnos where cc=? and sid = ?"
                                + " and exdt >= ? and exdt <= ?"
                                + " order by exdt desc";
                    } else {
                        q = "select distinct(exno) as en from expnos where cc=? and sid = ? order by exdt desc";
                    }

                    PreparedStatement statement1 = conn.prepareStatement(q);
                    statement1.setString(1, cn);
                    statement1.setString(2, sid);
                    // Parameters 3 and 4 are bound under the same condition that chose the
                    // four-parameter query, so the bind count always matches the text.
                    if (FYSDT.length() > 0 && FYEDT.length() > 0) {
                        statement1.setString(3, FYSDT);
                        statement1.setString(4, FYEDT);
                    }
                    ResultSet rs = statement1.executeQuery();
                    while (rs.next()) {
                        eno_ComboBox.addItem(rs.getString("en"));
                    }
                    conn.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    JOptionPane.showMessageDialog(this, ex.getMessage(), "Expenses", JOptionPane.ERROR_MESSAGE, null);
                }
            } else {
                JOptionPane.showMessageDialog(this, "Please select valid vendor name", "Expenses", JOptionPane.ERROR_MESSAGE, null);
            }
            
        } else {
            JOptionPane.showMessageDialog(this, "Please select Update Or Delete Option", "Expenses", JOptionPane.ERROR_MESSAGE, null);
        }
        
    }//GEN-LAST:event_eno_ComboBoxPopupMenuWillBecomeVisible

    /**
     * In Update or Delete mode, loads the chosen number: header fields from expnos, the vendor
     * label, address and GSTIN from supldtl, and every line from expdtl into the table. Each added
     * row fires INSERT, so the totals rebuild as rows arrive. Errors, including a number that does
     * not split into three parts, are shown in a dialog.
     */
    private void eno_ComboBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_eno_ComboBoxActionPerformed
        // This pattern matches the dd-mm-yyyy text that the query below produces from the stored
        // date.
        DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        if (eedit_rb.isSelected() || edelete_rb.isSelected()) {
            edt_dc.setDate(null);
            ercy_rb.setSelected(false);
            ercn_rb.setSelected(false);

            DefaultTableModel dm = (DefaultTableModel) eidtl_table.getModel();
            int rowCount = dm.getRowCount();
            //Remove rows one by one from the end of the table
            for (int i = rowCount - 1; i >= 0; i--) {
                dm.removeRow(i);
            }

            String exno = "";
            if (eno_ComboBox.getSelectedItem() != null) {
                exno = eno_ComboBox.getSelectedItem().toString();
            }

            if (exno.length() > 0) {
                try {
                    /*  Split the expense no   */
                    String delimiter = "/";
                    // The split is only used as a check here: a number with fewer than two "/"
                    // throws and is reported before any query runs.
                    String[] partinvno = exno.split(delimiter, 3);  // limit the result string

                    String cc = partinvno[0];   // Company ID
                    String in = partinvno[1];    // Invoice No
                    String iyr = partinvno[2];    // FY

                    Connection conn = DBCon.getConnection();
                    // strftime reshapes the stored yyyy-MM-dd date into day-month-year so it can
                    // be parsed with the dd-MM-yyyy pattern above.
                    String q = "select sid,strftime('%d-%m-%Y',exdt) as edt,note,sipname,sipaddress,sipgst,rc,pm from expnos where exno=?";

                    System.out.println(" exno = "+q);
                    
                    PreparedStatement statement1 = conn.prepareStatement(q);
                    statement1.setString(1, exno);
                    ResultSet rs = statement1.executeQuery();
                    String sid = "";
                    String taxt = "";
                    while (rs.next()) {
                        sid = rs.getString("sid");
                        edt_dc.setDate(df.parse(rs.getString("edt")));
                        
                        // Only the exact texts "No" and "Yes" select a button; any other stored
                        // value leaves both unselected, and Save will then ask for a reverse
                        // charge.
                        taxt = rs.getString("rc");
                        if (taxt.equals("No")) {
                            ercn_rb.setSelected(true);
                        } else if(taxt.equals("Yes")) {
                            ercy_rb.setSelected(true);
                        }
                       
                        enot_TextField.setText(rs.getString("note"));
                        // setSelectedItem on this fixed list changes nothing when the stored
                        // method is not one of its entries.
                        epm_ComboBox.setSelectedItem(rs.getString("pm"));
                    }
                    String q1 = "select sname,saddrs,gstno from supldtl where sid=? and cc=?";
                    PreparedStatement statement2 = conn.prepareStatement(q1);
                    statement2.setString(1, sid);
                    statement2.setString(2, String.valueOf(ecompid_ComboBox.getSelectedItem()));
                    ResultSet rs1 = statement2.executeQuery();
                    String sname = "";
                    while (rs1.next()) {
                        sname = rs1.getString("sname");
                        // The label is rebuilt in the same "S<sid>-<name>" form the vendor popup
                        // uses, so later splits recover the same id.
                        evn_ComboBox.addItem("S" + sid + "-" + sname);
                        evn_ComboBox.setSelectedItem("S" + sid + "-" + sname);
                        eva_TextField.setText(rs1.getString("saddrs"));
                        egst_TextField.setText(rs1.getString("gstno"));
                    }
                    /*Select The Items*/
                    String q3 = "select idesc,iqty,iunit,irate,gstr from expdtl "
                            + "where exno=?";

                    PreparedStatement statement5 = conn.prepareStatement(q3);
                    statement5.setString(1, exno);
                    ResultSet rs3 = statement5.executeQuery();

                    // Rows are built in header order (description, quantity, unit, rate, GST
                    // percent), matching the column indexes the rest of the class reads.
                    final DefaultTableModel model = (DefaultTableModel) eidtl_table.getModel();
                    Vector<Object> rowData = null;
                    while (rs3.next()) {	// process results one row at a time
                        rowData = new Vector<>(5);

                        String idesc = rs3.getString("idesc");
                        rowData.add(idesc);
                        double iqty = rs3.getDouble("iqty");
                        rowData.add(iqty);
                        String iunit = rs3.getString("iunit");
                        rowData.add(iunit);
                        double irate = rs3.getDouble("irate");
                        rowData.add(irate);
                        double gstr = rs3.getDouble("gstr");
                        rowData.add(gstr);

                        model.addRow(rowData);
                    }

                    conn.close();
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(this, ex.getMessage(), "Expenses", JOptionPane.ERROR_MESSAGE, null);
                }
            }
            
        }
        
    }//GEN-LAST:event_eno_ComboBoxActionPerformed

    /**
     * In Update or Delete mode, opens the expense list dialog for the selected company and hands
     * it the number combo.
     */
    private void enof_LabelMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_enof_LabelMouseClicked
        if (eedit_rb.isSelected() || edelete_rb.isSelected()) {
            final javax.swing.JDialog ViewExpenses_frame = new javax.swing.JDialog(this, "View Expenses", true);

            ViewExpenses ve = new ViewExpenses(ViewExpenses_frame, ecompid_ComboBox.getSelectedItem().toString(), eno_ComboBox);
            java.net.URL iconURL = this.getClass().getResource("/Main/Images/main.png");
            ImageIcon icon = new ImageIcon(iconURL);
            ViewExpenses_frame.setIconImage(icon.getImage());
            ViewExpenses_frame.add(ve.ViewExpenses_Panel_ScrollPane);
            ViewExpenses_frame.pack();
            ViewExpenses_frame.setLocationRelativeTo(null);
            ViewExpenses_frame.setVisible(true);

            
        } else {
            JOptionPane.showMessageDialog(this, "Please select Update Or Delete Option", "Expenses", JOptionPane.ERROR_MESSAGE, null);
        }
        
    }//GEN-LAST:event_enof_LabelMouseClicked

    /**
     * Opaque must be on for the blue hover background to be painted.
     */
    private void enof_LabelMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_enof_LabelMouseEntered
        enof_Label.setOpaque(true);
        enof_Label.setBackground(Color.blue);
    }//GEN-LAST:event_enof_LabelMouseEntered

    private void enof_LabelMouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_enof_LabelMouseExited
        enof_Label.setBackground(Color.WHITE);
        enof_Label.setOpaque(false);
    }//GEN-LAST:event_enof_LabelMouseExited

    private void eidtl_tableCaretPositionChanged(java.awt.event.InputMethodEvent evt) {//GEN-FIRST:event_eidtl_tableCaretPositionChanged
    }//GEN-LAST:event_eidtl_tableCaretPositionChanged

    private void eidtl_tableInputMethodTextChanged(java.awt.event.InputMethodEvent evt) {//GEN-FIRST:event_eidtl_tableInputMethodTextChanged
        
    }//GEN-LAST:event_eidtl_tableInputMethodTextChanged

    /**
     * Starts a new Create voucher: clears everything and proposes a fresh number.
     */
    private void ereset_ButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ereset_ButtonActionPerformed
        ex_resettab();
    }//GEN-LAST:event_ereset_ButtonActionPerformed

    /**
     * Without a ButtonGroup, these two handlers are what keep Yes and No from both being selected.
     */
    private void ercn_rbActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ercn_rbActionPerformed
        if (ercn_rb.isSelected() == true) {
            ercy_rb.setSelected(false);
        }
    }//GEN-LAST:event_ercn_rbActionPerformed

    private void ercy_rbActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ercy_rbActionPerformed
        if (ercy_rb.isSelected() == true) {
            ercn_rb.setSelected(false);
        }
    }//GEN-LAST:event_ercy_rbActionPerformed

    /**
     * Disposes only the host dialog; this frame itself is not closed here.
     */
    private void eexit_ButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_eexit_ButtonActionPerformed
        jdialog.dispose();
    }//GEN-LAST:event_eexit_ButtonActionPerformed

    /**
     * Opens a fixed 300 by 300 modal calculator centred on screen; the handler waits until it
     * closes.
     */
    private void ec_ButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ec_ButtonActionPerformed
        javax.swing.JDialog invc = new javax.swing.JDialog(this, "Calculator", true);
        java.net.URL iconURL = this.getClass().getResource("/Main/Images/main.png");
        ImageIcon icon = new ImageIcon(iconURL);
        invc.setIconImage(icon.getImage());
        invc.add(new Calculator());

        invc.setSize(300, 300);
        invc.setLocationRelativeTo(null);
        invc.setVisible(true);
    }//GEN-LAST:event_ec_ButtonActionPerformed

    /**
     * Always leaves Create off and exactly one of Update or Delete on: Update is chosen when
     * neither is set, and if both were set, Update wins. It then opens the expense list dialog for
     * the selected company and hands it the number combo.
     */
    private void eview_ButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_eview_ButtonActionPerformed
        ecreate_rb.setSelected(false);
        if (eedit_rb.isSelected() == false && edelete_rb.isSelected() == false) {
            eedit_rb.setSelected(true);
        }
        if (eedit_rb.isSelected() == true) {
            edelete_rb.setSelected(false);
        }
        if (edelete_rb.isSelected() == true) {
            eedit_rb.setSelected(false);
        }

        final javax.swing.JDialog ViewExpenses_frame = new javax.swing.JDialog(this, "View Expenses", true);

        ViewExpenses ve = new ViewExpenses(ViewExpenses_frame, ecompid_ComboBox.getSelectedItem().toString(), eno_ComboBox);
        java.net.URL iconURL = this.getClass().getResource("/Main/Images/main.png");
        ImageIcon icon = new ImageIcon(iconURL);
        ViewExpenses_frame.setIconImage(icon.getImage());
        ViewExpenses_frame.add(ve.ViewExpenses_Panel_ScrollPane);
        ViewExpenses_frame.pack();
        ViewExpenses_frame.setLocationRelativeTo(null);
        ViewExpenses_frame.setVisible(true);
    }//GEN-LAST:event_eview_ButtonActionPerformed

    private void epm_ComboBoxAncestorAdded(javax.swing.event.AncestorEvent evt) {//GEN-FIRST:event_epm_ComboBoxAncestorAdded
    }//GEN-LAST:event_epm_ComboBoxAncestorAdded

    private void epm_ComboBoxPopupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent evt) {//GEN-FIRST:event_epm_ComboBoxPopupMenuWillBecomeInvisible
    }//GEN-LAST:event_epm_ComboBoxPopupMenuWillBecomeInvisible

    /**
     * Reloads the expense item names into the Item combo whenever the payment popup opens, in any
     * action mode and only with a company selected; without them a message is shown. Payment
     * methods themselves are not reloaded.
     */
    private void epm_ComboBoxPopupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent evt) {//GEN-FIRST:event_epm_ComboBoxPopupMenuWillBecomeVisible
        Object chosen = eim_ComboBox.getSelectedItem();  // the expense item chosen stays chosen
        eim_ComboBox.removeAllItems();
        if ((ecreate_rb.isSelected() == true || eedit_rb.isSelected() == true || edelete_rb.isSelected() == true)
                && ecompid_ComboBox.getSelectedItem() != null) {
            try {
                Connection conn = DBCon.getConnection();
                String q = "select iname from expitms";
                PreparedStatement statement1 = conn.prepareStatement(q);
                ResultSet rs = statement1.executeQuery();
                while (rs.next()) {
                    eim_ComboBox.addItem(rs.getString("iname"));
                }
                // Reselecting the saved item only succeeds when it is still among the reloaded
                // names, because this combo is not editable.
                eim_ComboBox.setSelectedItem(chosen);
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                JOptionPane.showMessageDialog(this, ex.getMessage(), "Expenses", JOptionPane.ERROR_MESSAGE, null);
            }
        } else {
            JOptionPane.showMessageDialog(this, "Please select the appropriate action", "Expenses", JOptionPane.ERROR_MESSAGE, null);
        }
    }//GEN-LAST:event_epm_ComboBoxPopupMenuWillBecomeVisible

    private void epm_ComboBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_epm_ComboBoxActionPerformed
    }//GEN-LAST:event_epm_ComboBoxActionPerformed

    private void eim_ComboBoxAncestorAdded(javax.swing.event.AncestorEvent evt) {//GEN-FIRST:event_eim_ComboBoxAncestorAdded
    }//GEN-LAST:event_eim_ComboBoxAncestorAdded

    private void eim_ComboBoxPopupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent evt) {//GEN-FIRST:event_eim_ComboBoxPopupMenuWillBecomeInvisible
    }//GEN-LAST:event_eim_ComboBoxPopupMenuWillBecomeInvisible

    /**
     * Reloads all item names from expitms each time the popup opens; removeAllItems first prevents
     * duplicates, and the previous choice is not restored.
     */
    private void eim_ComboBoxPopupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent evt) {//GEN-FIRST:event_eim_ComboBoxPopupMenuWillBecomeVisible
        eim_ComboBox.removeAllItems();
        if ((ecreate_rb.isSelected() == true || eedit_rb.isSelected() == true || edelete_rb.isSelected() == true)
                && ecompid_ComboBox.getSelectedItem() != null) {
            try {
                Connection conn = DBCon.getConnection();
                String q = "select iname from expitms";
                PreparedStatement statement1 = conn.prepareStatement(q);
                ResultSet rs = statement1.executeQuery();
                while (rs.next()) {
                    eim_ComboBox.addItem(rs.getString("iname"));
                }
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                JOptionPane.showMessageDialog(this, ex.getMessage(), "Expenses", JOptionPane.ERROR_MESSAGE, null);
            }
        } else {
            JOptionPane.showMessageDialog(this, "Please select the appropriate action", "Expenses", JOptionPane.ERROR_MESSAGE, null);
        }
    }//GEN-LAST:event_eim_ComboBoxPopupMenuWillBecomeVisible

    private void eim_ComboBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_eim_ComboBoxActionPerformed
    }//GEN-LAST:event_eim_ComboBoxActionPerformed

    /**
     * Loads the unit list only once an item is chosen, a quantity typed and an action selected;
     * otherwise the popup opens empty.
     */
    private void eiunit_choicePopupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent evt) {//GEN-FIRST:event_eiunit_choicePopupMenuWillBecomeVisible
        eiunit_choice.removeAllItems();
        if (eim_ComboBox.getSelectedItem() != null && eiqty_tf.getText().length() > 0
                && (ecreate_rb.isSelected() || eedit_rb.isSelected() || edelete_rb.isSelected()) == true) {
            try {
                Connection conn = DBCon.getConnection();
                String q = "select unit from units";
                PreparedStatement statement = conn.prepareStatement(q);
                ResultSet rs = statement.executeQuery();
                while (rs.next()) {
                    eiunit_choice.addItem(rs.getString("unit"));
                }
                
                // The autocomplete decorator lets a typed prefix select a matching unit from the
                // loaded list.
                AutoCompleteDecorator.decorate(eiunit_choice);
                
                conn.close();
                
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(this, ex.getMessage(), "Expenses", JOptionPane.ERROR_MESSAGE, null);
            }
        }
    }//GEN-LAST:event_eiunit_choicePopupMenuWillBecomeVisible

    private void eiunit_choiceActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_eiunit_choiceActionPerformed
    }//GEN-LAST:event_eiunit_choiceActionPerformed

    /**
     * Removes the selected row; the model's DELETE event recalculates the totals. With no
     * selection, getSelectedRow returns -1 and only a message is shown.
     */
    private void delete_buttonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_delete_buttonActionPerformed
        DefaultTableModel model = (DefaultTableModel) eidtl_table.getModel();
        int srow = eidtl_table.getSelectedRow();

        if (srow >= 0) {
            // The view index equals the model index here because the table has no sorter.
            model.removeRow(srow);
        } else {
            JOptionPane.showMessageDialog(this, "Please select the Row", "Expenses", JOptionPane.ERROR_MESSAGE, null);
        }

    }//GEN-LAST:event_delete_buttonActionPerformed

    /**
     * Builds one item row from the entry fields and appends it to the table, which fires INSERT
     * and so updates the totals. An item, a positive quantity, a unit and a positive rate are
     * required; GST may be left empty and then counts as 0.
     */
    private void add_buttonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_add_buttonActionPerformed
        String iname = "";
        if (eim_ComboBox.getSelectedItem() != null) {
            iname = eim_ComboBox.getSelectedItem().toString();
        }

        double qty = 0;
        if (eiqty_tf.getText().length() > 0) {
            // Commas are removed before parsing because the formatted field can show grouping:
            // "1,250.50" becomes 1250.5.
            qty = Double.parseDouble(eiqty_tf.getText().replace(",", ""));
        }

        String unit = "";
        if (eiunit_choice.getSelectedItem() != null) {
            unit = eiunit_choice.getSelectedItem().toString();
        }

        double rate = 0;
        if (eirate_tf.getText().length() > 0) {
            rate = Double.parseDouble(eirate_tf.getText().replace(",", ""));
        }

        double gstr = 0;
        if (egstr_tf.getText().length() > 0) {
            gstr = Double.parseDouble(egstr_tf.getText().replace(",", ""));
        }

        // With no item selected, nothing happens and no message is shown.
        if (eim_ComboBox.getSelectedItem() != null) {
            if (ecreate_rb.isSelected() || eedit_rb.isSelected() || edelete_rb.isSelected()) {
                // A zero GST rate is accepted, so tax-free lines are allowed; quantity and rate
                // must be strictly positive.
                if (iname.length() > 0
                        && qty > 0
                        && unit.length() > 0
                        && rate > 0 ) {
                    DefaultTableModel model = (DefaultTableModel) eidtl_table.getModel();
                    // The quantity, rate and GST values are autoboxed to Double, matching the
                    // declared column classes.
                    model.addRow(new Object[]{iname, qty, unit, rate,gstr});
                } else {
                    JOptionPane.showMessageDialog(this, "Please fill in valid details for required fields", "Expenses",  JOptionPane.ERROR_MESSAGE, null);
                }
            } else {
                JOptionPane.showMessageDialog(this, "Please select the appropriate action", "Expenses", JOptionPane.ERROR_MESSAGE, null);
            }
        }


        
    }//GEN-LAST:event_add_buttonActionPerformed

    /**
     * Opens the GST calculator modally and gives it the rate and GST percent fields and the dialog
     * itself.
     */
    private void gstcal_LabelMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_gstcal_LabelMouseClicked
        
        javax.swing.JDialog gstcal = new javax.swing.JDialog(this, "GST Calculator", true);
        java.net.URL iconURL = this.getClass().getResource("/Main/Images/main.png");
        GSTCalculator gc = new GSTCalculator(eirate_tf,egstr_tf,gstcal);
        
        ImageIcon icon = new ImageIcon(iconURL);
        gstcal.setIconImage(icon.getImage());
        gstcal.add(gc.GSTCalculator_Panel);
        gstcal.pack();
        gstcal.setLocationRelativeTo(null);
        gstcal.setVisible(true);
    }//GEN-LAST:event_gstcal_LabelMouseClicked

    private void gstcal_LabelKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_gstcal_LabelKeyPressed
    }//GEN-LAST:event_gstcal_LabelKeyPressed

    private void amount_TextFieldActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_amount_TextFieldActionPerformed
    }//GEN-LAST:event_amount_TextFieldActionPerformed

    private void tt_TextFieldActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_tt_TextFieldActionPerformed
    }//GEN-LAST:event_tt_TextFieldActionPerformed

    private void ta_TextFieldActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ta_TextFieldActionPerformed
    }//GEN-LAST:event_ta_TextFieldActionPerformed

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /* If Nimbus is not available, stay with the default look and feel. */
        try {
            // Nimbus is used only when installed; otherwise the loop ends and the default look and
            // feel stays.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            // Each look-and-feel failure is logged and startup continues with the default look.
            java.util.logging.Logger.getLogger(ExpensesTrans.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(ExpensesTrans.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(ExpensesTrans.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(ExpensesTrans.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the form */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Standalone start passes null for the host dialog, so there is no dialog for Exit
                // to dispose in that case.
                new ExpensesTrans(null).setVisible(true);
            }
        });
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    public javax.swing.JScrollPane ExpensesTrans_ScrollPane;
    private javax.swing.JButton add_button;
    /**
     * Public, so code outside this class can read the taxable amount, which exAmountCal formats to
     * two decimals.
     */
    public javax.swing.JTextField amount_TextField;
    private javax.swing.JButton delete_button;
    private javax.swing.JLabel eabuyer_Label;
    private javax.swing.JButton ec_Button;
    /**
     * The selected company code drives numbering, every supplier and voucher query, and the first
     * part of the expense number.
     */
    private javax.swing.JComboBox<String> ecompid_ComboBox;
    /**
     * The three action buttons set the mode that Save, the popups and the loaders check before
     * acting.
     */
    private javax.swing.JRadioButton ecreate_rb;
    private javax.swing.JRadioButton edelete_rb;
    private com.toedter.calendar.JDateChooser edt_dc;
    private javax.swing.JRadioButton eedit_rb;
    private javax.swing.JButton eexit_Button;
    private javax.swing.JLabel efbuyer_Label;
    private javax.swing.JTextField egst_TextField;
    private javax.swing.JFormattedTextField egstr_tf;
    /**
     * Public; its model's columns (description, quantity, unit, rate, GST percent) are read by
     * fixed index throughout the class.
     */
    public javax.swing.JTable eidtl_table;
    private javax.swing.JComboBox<String> eim_ComboBox;
    private javax.swing.JFormattedTextField eiqty_tf;
    private javax.swing.JFormattedTextField eirate_tf;
    private javax.swing.JComboBox<String> eiunit_choice;
    /**
     * Holds full "company/sequence/year" numbers; it is editable only in Create mode, and in the
     * other modes it lists stored numbers.
     */
    private javax.swing.JComboBox<String> eno_ComboBox;
    private javax.swing.JLabel enof_Label;
    private javax.swing.JTextArea enot_TextField;
    /**
     * Holds one of the fixed payment method texts, which are stored and restored as plain text.
     */
    private javax.swing.JComboBox<String> epm_ComboBox;
    /**
     * Reverse charge No and Yes, stored as the texts "No" and "Yes" in the voucher header.
     */
    private javax.swing.JRadioButton ercn_rb;
    private javax.swing.JRadioButton ercy_rb;
    private javax.swing.JButton ereset_Button;
    private javax.swing.JButton eupdate_button;
    private javax.swing.JTextArea eva_TextField;
    private javax.swing.JButton eview_Button;
    /**
     * Entries have the form "S<sid>-<name>"; every method that needs the supplier id splits this
     * label.
     */
    private javax.swing.JComboBox<String> evn_ComboBox;
    private javax.swing.JLabel gstcal_Label;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel35;
    private javax.swing.JLabel jLabel41;
    private javax.swing.JLabel jLabel42;
    private javax.swing.JLabel jLabel43;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JPanel jPanel25;
    private javax.swing.JPanel jPanel26;
    private javax.swing.JPanel jPanel27;
    private javax.swing.JPanel jPanel29;
    private javax.swing.JPanel jPanel30;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane6;
    private javax.swing.JScrollPane jScrollPane7;
    /**
     * Public like the other total fields: the total amount and total tax written by exAmountCal.
     */
    public javax.swing.JTextField ta_TextField;
    public javax.swing.JTextField tt_TextField;
    // End of variables declaration//GEN-END:variables
}
