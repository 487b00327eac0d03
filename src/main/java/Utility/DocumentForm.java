/*
 * Builds and runs one header-plus-lines document screen over database tables chosen by its
 * constructor arguments. The constructor maps header keys and table columns to database columns,
 * and layout wires the controls to their handlers. The busy flag stops listener cascades while the
 * code itself changes combos. The Create radio proposes the next number. Update and Delete list
 * saved numbers, and choosing one loads the header and lines. Save checks the inputs, then write
 * replaces the whole document inside one transaction by deleting the old rows and inserting header
 * and lines through the column maps and subclass hooks.
 */
package Utility;

import Database.DBCon;

import Item.SelectItem;
import Sales.DynamicSelectQty;

import com.toedter.calendar.JDateChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.JTextComponent;

/*
 * The document screen shared by purchase bills, purchase orders, debit notes, sales invoices,
 * quotations, credit notes and issue notes: company, Create / Update / Delete, number
 * <cc>/<n>/<yr> from the numbering table, date, party with address / GSTIN / state, reverse charge,
 * note, the item table that Item.SelectItem fills, Remove Row, totals by the amounts rule, Save
 * (ExpensesTrans's checks and messages) and Print (Utility.PrintLabel).
 *
 * Use: form = new DocumentForm(jdialog, title, docName, action, party, hdr, dtl, nos, noCol, dateCol, print)
 * (or an anonymous subclass for the hooks), then addField / addColumn / edits of hdrCols and dtlCols,
 * then form.open(cc, no), and show form.Document_ScrollPane.
 *   party   Combos.SUPPLIERS (column sid), Combos.BUYERS (bid) or null (no party).
 *   action  SelectItem's action; the table's columns are its row (ROWS), then the added columns.
 *   print   PrintLabel's action ("Po", "Inv", ...), or null for no Print button.
 *   hdrCols header key -> column: cc, no, party, date, pos, note, it, rc, ro, ta (remove a key to leave it out).
 *   dtlCols line key -> column: cc, no, ic, desc and the row's keys (ref -> oqtydtl); "ic-desc" is split into ic, desc.
 *   addField(label, component, column, required): a header field (text, combo or date chooser) saved in column.
 *   addColumn(caption, column): an editable line column saved in column.
 * Hooks: partyChanged() after the party changes (also on load); header(h) and line(conn, l) may change
 * the column -> value maps before they are inserted; clear(conn, cc, no) removes the document's own
 * extra rows (lots) before an update rewrites it and on delete; check(cc, no) may refuse a create / update with
 * a message; printName() is PrintLabel's bsname.
 * Read-outs: cc(), number(), date(), partyItem(), partyId(), table().
 */
public class DocumentForm {

    /**
     * action must be one of these five keys, since the constructor and isCellEditable both look it
     * up here. These columns lead the table and are read-only; added columns follow at index
     * ROWS.get(action).length.
     */
    public static final Map<String, String[]> ROWS = Map.of(
            "INV", new String[]{"ic", "desc", "l1", "l2", "l3", "hsn", "qty", "unit", "rate", "idis", "gst", "prate", "ref"},
            "INV_Q", new String[]{"ic", "desc", "l1", "l2", "l3", "hsn", "qty", "unit", "rate", "idis", "gst"},
            "PUR", new String[]{"ic", "desc", "l1", "l2", "l3", "hsn", "qty", "unit", "rate", "idis", "gst"},
            "CDN", new String[]{"ic-desc", "l1", "l2", "l3", "qty", "unit", "rate", "idis", "gst"},
            "DDN", new String[]{"ic-desc", "l1", "l2", "l3", "qty", "unit", "rate", "idis", "gst"});
    /**
     * Header captions for the keys; columns added through addColumn use their own caption instead.
     */
    private static final Map<String, String> CAPTIONS = Map.ofEntries(Map.entry("ic", "Code"), Map.entry("desc", "Item"),
            Map.entry("ic-desc", "Item"), Map.entry("l1", "L1"), Map.entry("l2", "L2"), Map.entry("l3", "L3"),
            Map.entry("hsn", "HSN"), Map.entry("qty", "Qty"), Map.entry("unit", "Unit"), Map.entry("rate", "Rate"),
            Map.entry("idis", "Disc. %"), Map.entry("gst", "GST %"), Map.entry("prate", "P. Rate"), Map.entry("ref", "Lots"));
    private static final NumberFormat formatter = new DecimalFormat("#0.00");
    private static final SimpleDateFormat YMD = new SimpleDateFormat("yyyy-MM-dd");

    public JPanel Document_Panel = new JPanel(new BorderLayout(8, 8));
    public JScrollPane Document_ScrollPane = new JScrollPane(Document_Panel);
    /**
     * The insertion order of these maps is the column order of the INSERT that write builds.
     */
    public final Map<String, String> hdrCols = new LinkedHashMap<>();
    public final Map<String, String> dtlCols = new LinkedHashMap<>();

    private final JDialog jdialog;
    private final String title, docName, action, party, hdr, dtl, nos, noCol, print;
    /**
     * keys.get(c) is the key of table column c. num, load and write all go through it, so it must
     * stay in step with items_model's columns.
     */
    private final List<String> keys = new ArrayList<>();
    /**
     * Keyed by the database column, which also serves as the header key.
     */
    private final Map<String, JComponent> fields = new LinkedHashMap<>();
    private final List<String> required = new ArrayList<>();
    private final JPanel header_Panel = new JPanel(new GridLayout(0, 4, 8, 6));
    private final JComboBox<String> compid_ComboBox = new JComboBox<>();
    private final JRadioButton create_rb = new JRadioButton("Create");
    private final JRadioButton update_rb = new JRadioButton("Update");
    private final JRadioButton delete_rb = new JRadioButton("Delete");
    private final ButtonGroup action_group = new ButtonGroup();
    private final JComboBox<String> no_ComboBox = new JComboBox<>();
    private final JDateChooser date_dc = new JDateChooser();
    private final JComboBox<String> party_ComboBox = new JComboBox<>();
    private final JTextField address_tf = new JTextField();
    private final JTextField gst_tf = new JTextField();
    private final JTextField state_tf = new JTextField();
    private final JRadioButton rcn_rb = new JRadioButton("No", true);
    private final JRadioButton rcy_rb = new JRadioButton("Yes");
    private final JTextField note_tf = new JTextField();
    /**
     * Only the columns added through addColumn can be edited; the SelectItem columns cannot.
     */
    private final DefaultTableModel items_model = new DefaultTableModel(0, 0) {
        public boolean isCellEditable(int row, int col) {
            return col >= ROWS.get(action).length;
        }
    };
    private final JTable items_table = new JTable(items_model);
    private final JTextField taxable_tf = new JTextField(), cgst_tf = new JTextField(), sgst_tf = new JTextField(),
            igst_tf = new JTextField(), ro_tf = new JTextField(), total_tf = new JTextField();
    /**
     * True while the code itself is changing combos. companyChanged, numberChosen and the party
     * listener all return early while it is set, and every place that sets it clears it again.
     */
    private boolean busy = false;
    /**
     * GST type from GstType: 0 splits tax evenly into CGST and SGST, and 1 shows it all as IGST;
     * it is saved in the header column it.
     */
    private int it = 0;
    /**
     * Round-off and total from the last totals() run; write saves these, not the text fields.
     */
    private double ro = 0, ta = 0;

    public DocumentForm(JDialog jdialog, String title, String docName, String action, String party,
            String hdr, String dtl, String nos, String noCol, String dateCol, String print) {
        this.jdialog = jdialog;
        this.title = title;
        this.docName = docName;
        this.action = action;
        this.party = party;
        this.hdr = hdr;
        this.dtl = dtl;
        this.nos = nos;
        this.noCol = noCol;
        this.print = print;
        // Without a party, partyCol falls back to bid, but the party key is removed just below.
        String partyCol = Combos.SUPPLIERS.equals(party) ? "sid" : "bid";
        for (String k : new String[]{"cc", "no", "party", "date", "pos", "note", "it", "rc", "ro", "ta"}) {
            // e.g. for a sales invoice: no -> invno, date -> indt, party -> bid; every other key
            // keeps its own name as its column.
            hdrCols.put(k, k.equals("no") ? noCol : k.equals("date") ? dateCol : k.equals("party") ? partyCol : k);
        }
        if (party == null) {
            hdrCols.remove("party");
        }
        dtlCols.put("cc", "cc");
        dtlCols.put("no", noCol);
        for (String k : ROWS.get(action)) {
            keys.add(k);
            items_model.addColumn(CAPTIONS.get(k));
            // One table column, stored as two line columns; load joins them and write splits them
            // again.
            if (k.equals("ic-desc")) {
                dtlCols.put("ic", "ic");
                dtlCols.put("desc", "desc");
            } else {
                dtlCols.put(k, k.equals("ref") ? "oqtydtl" : k);
            }
        }
        layout();
    }

    private void layout() {
        JPanel action_Panel = new JPanel(new GridLayout(1, 3));
        for (JRadioButton rb : new JRadioButton[]{create_rb, update_rb, delete_rb}) {
            action_group.add(rb);
            action_Panel.add(rb);
        }
        ButtonGroup rc_group = new ButtonGroup();
        rc_group.add(rcn_rb);
        rc_group.add(rcy_rb);
        JPanel rc_Panel = new JPanel(new GridLayout(1, 2));
        rc_Panel.add(rcn_rb);
        rc_Panel.add(rcy_rb);
        pair("Company ID", compid_ComboBox);
        pair("Action", action_Panel);
        pair(docName + " No.", no_ComboBox);
        pair("Date", date_dc);
        if (party != null) {
            pair(Combos.SUPPLIERS.equals(party) ? "Supplier" : "Buyer", party_ComboBox);
            pair("GSTIN", gst_tf);
            pair("Address", address_tf);
            pair("State", state_tf);
        }
        pair("Reverse Charge", rc_Panel);
        pair("Note", note_tf);

        JPanel totals_Panel = new JPanel(new GridLayout(2, 6, 6, 2));
        JTextField[] totals = {taxable_tf, cgst_tf, sgst_tf, igst_tf, ro_tf, total_tf};
        for (String t : new String[]{"Taxable", "CGST", "SGST", "IGST", "Round Off", "Total"}) {
            totals_Panel.add(new JLabel(t));
        }
        for (JTextField tf : totals) {
            tf.setEditable(false);
            tf.setHorizontalAlignment(JTextField.TRAILING);
            totals_Panel.add(tf);
        }
        JPanel buttons_Panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 12, 4));
        button(buttons_Panel, "Add Item", this::add_ButtonActionPerformed);
        button(buttons_Panel, "Remove Row", this::remove_ButtonActionPerformed);
        button(buttons_Panel, "Save", this::save_ButtonActionPerformed);
        if (print != null) {
            button(buttons_Panel, "Print", this::print_ButtonActionPerformed);
        }
        JPanel south_Panel = new JPanel(new BorderLayout());
        south_Panel.add(totals_Panel, BorderLayout.NORTH);
        south_Panel.add(buttons_Panel, BorderLayout.SOUTH);

        JLabel heading_Label = new JLabel(title);
        heading_Label.setFont(heading_Label.getFont().deriveFont(18f));
        JPanel north_Panel = new JPanel(new BorderLayout(4, 8));
        north_Panel.add(heading_Label, BorderLayout.NORTH);
        north_Panel.add(header_Panel, BorderLayout.CENTER);
        Document_Panel.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 255), 6));
        Document_Panel.add(north_Panel, BorderLayout.NORTH);
        Document_Panel.add(new JScrollPane(items_table), BorderLayout.CENTER);
        Document_Panel.add(south_Panel, BorderLayout.SOUTH);
        Document_Panel.setPreferredSize(new Dimension(1000, 600));

        // Filled only by showParty from the party's own row.
        for (JTextField tf : new JTextField[]{address_tf, gst_tf, state_tf}) {
            tf.setEditable(false);
        }
        compid_ComboBox.addActionListener(e -> companyChanged());
        create_rb.addActionListener(e -> newDoc());
        update_rb.addActionListener(e -> listNumbers());
        delete_rb.addActionListener(e -> listNumbers());
        no_ComboBox.addActionListener(e -> numberChosen());
        party_ComboBox.addActionListener(e -> {
            if (!busy) {
                showParty();
            }
        });
        // Any table change (rows added by SelectItem, cell edits, removals) recomputes the totals.
        items_model.addTableModelListener(e -> totals());
    }

    private void pair(String label, JComponent c) {
        header_Panel.add(new JLabel(label));
        header_Panel.add(c);
    }

    private void button(JPanel p, String text, java.awt.event.ActionListener l) {
        JButton b = new JButton(text);
        b.addActionListener(l);
        p.add(b);
    }

    // A header field saved in column: a text component, a combo or a date chooser.
    public void addField(String label, JComponent c, String column, boolean isRequired) {
        pair(label, c);
        fields.put(column, c);
        // The column doubles as the header key, so write can put the field's value under it.
        hdrCols.put(column, column);
        if (isRequired) {
            required.add(column);
        }
    }

    // An editable line column saved in column.
    public void addColumn(String caption, String column) {
        keys.add(column);
        items_model.addColumn(caption);
        dtlCols.put(column, column);
    }

    // Fills the combos; opens document no of company cc for update when given, else a new one.
    public void open(String cc, String no) {
        // Setting the company with busy true keeps the combo's listener from running
        // companyChanged; it is then called once explicitly.
        busy = true;
        Combos.fill(compid_ComboBox, Combos.COMPANIES);
        if (cc != null && cc.length() > 0) {
            compid_ComboBox.setSelectedItem(cc);
        }
        busy = false;
        companyChanged();
        if (no != null && no.length() > 0) {
            // setSelected fires no action event, so listNumbers is called directly. Selecting the
            // number in the non-editable combo fires numberChosen, which loads it; a number that
            // is not listed selects nothing and leaves the form empty.
            update_rb.setSelected(true);
            listNumbers();
            no_ComboBox.setSelectedItem(no);
        } else {
            create_rb.setSelected(true);
            newDoc();
        }
    }

    protected void partyChanged() {
    }

    protected void header(Map<String, Object> h) {
    }

    protected void line(Connection conn, Map<String, Object> l) throws SQLException {
    }

    protected void clear(Connection conn, String cc, String no) throws SQLException {
    }

    // Why a create or update must not be saved (shown as the error), or "": e.g. a quantity above the stock.
    protected String check(String cc, String no) {
        return "";
    }

    // The name PrintLabel gets as bsname: the party as in the combos.
    protected String printName() {
        return partyItem();
    }

    public String cc() {
        return compid_ComboBox.getSelectedItem() == null ? "" : compid_ComboBox.getSelectedItem().toString();
    }

    public String number() {
        // In create mode the combo is editable, so a typed number is read from the editor;
        // otherwise it is the selected item.
        Object no = no_ComboBox.isEditable() ? no_ComboBox.getEditor().getItem() : no_ComboBox.getSelectedItem();
        return no == null ? "" : no.toString().trim();
    }

    public Date date() {
        return date_dc.getDate();
    }

    // The party as in the combos (S<sid>-<sname> / B<bid>-<bname>), or "".
    public String partyItem() {
        return party_ComboBox.getSelectedItem() == null ? "" : party_ComboBox.getSelectedItem().toString();
    }

    public String partyId() {
        String p = partyItem();
        // e.g. "B12-Ram Stores" splits at the first '-' to "B12", and dropping the prefix letter
        // gives "12".
        return p.length() > 0 ? p.split("-", 2)[0].substring(1) : "";
    }

    public JTable table() {
        return items_table;
    }

    private void companyChanged() {
        if (busy) {
            return;
        }
        busy = true;
        if (party != null) {
            Combos.fill(party_ComboBox, party, cc());
        }
        // The action has to be chosen again after a company change; Add Item and Save refuse while
        // no action is selected.
        action_group.clearSelection();
        no_ComboBox.removeAllItems();
        busy = false;
        reset();
    }

    private void reset() {
        busy = true;
        // busy hides this change from the party listener; showParty then runs once directly to
        // clear the address fields.
        party_ComboBox.setSelectedIndex(-1);
        busy = false;
        showParty();
        date_dc.setDate(null);
        rcn_rb.setSelected(true);
        note_tf.setText("");
        for (JComponent c : fields.values()) {
            set(c, null);
        }
        items_model.setRowCount(0);
    }

    private void newDoc() {
        reset();
        date_dc.setDate(new Date());
        String yr = FYR.getFYR(new Date());
        int n = 1;
        try (Connection conn = DBCon.getConnection()) {
            List<Map<String, Object>> r = rows(conn, "select max(" + noCol + ") as n from " + nos
                    + " where cc=? and yr=?", cc(), yr);
            Object max = r.get(0).get("n");
            // The next number is one past the largest numbering row of this company and year, e.g.
            // max 41 gives 42. If no row exists or the query fails, it is 1.
            n = max == null ? 1 : ((Number) max).intValue() + 1;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        busy = true;
        no_ComboBox.removeAllItems();
        // The proposed number is <cc>/<n>/<yr> and stays editable, so another number can be typed.
        no_ComboBox.setEditable(true);
        no_ComboBox.addItem(cc() + "/" + n + "/" + yr);
        busy = false;
    }

    private void listNumbers() {
        reset();
        busy = true;
        no_ComboBox.setEditable(false);
        no_ComboBox.removeAllItems();
        try (Connection conn = DBCon.getConnection()) {
            // Saved numbers are listed newest date first, and within a date the last inserted
            // first.
            for (Map<String, Object> r : rows(conn, "select " + hdrCols.get("no") + " as no from " + hdr + " where cc=? order by "
                    + hdrCols.get("date") + " desc, rowid desc", cc())) {
                no_ComboBox.addItem(String.valueOf(r.get("no")));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Nothing is selected, so no document loads until one is chosen; busy hides the removals
        // and this reset from numberChosen.
        no_ComboBox.setSelectedIndex(-1);
        busy = false;
    }

    private void numberChosen() {
        // Loads only for Update or Delete. During Create, edits to the editable number do not load
        // anything.
        if (!busy && (update_rb.isSelected() || delete_rb.isSelected()) && no_ComboBox.getSelectedItem() != null) {
            load(cc(), number());
        }
    }

    private void showParty() {
        address_tf.setText("");
        gst_tf.setText("");
        state_tf.setText("");
        if (party != null && partyItem().length() > 0) {
            String q = Combos.SUPPLIERS.equals(party) ? "select saddrs as a, gstno, state from supldtl where cc=? and sid=?"
                    : "select baddrs as a, gstno, state from buyerdtl where cc=? and bid=?";
            try (Connection conn = DBCon.getConnection()) {
                for (Map<String, Object> r : rows(conn, q, cc(), partyId())) {
                    address_tf.setText(str(r.get("a")));
                    gst_tf.setText(str(r.get("gstno")));
                    state_tf.setText(str(r.get("state")));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Without a party, it is 0. Otherwise the type comes from the company and the party's
        // state as just shown; the totals are redrawn and the hook runs on every party change,
        // including loads.
        it = party == null ? 0 : new GstType().getGstType(cc(), state_tf.getText());
        totals();
        partyChanged();
    }

    // The amounts rule: taxable = qty x rate x (1 - discount/100), tax = taxable x gst/100, total rounded to the rupee.
    private void totals() {
        double taxable = 0, tax = 0;
        for (int r = 0; r < items_model.getRowCount(); r++) {
            double t = num(r, "qty") * num(r, "rate") * (1 - num(r, "idis") / 100);
            taxable += t;
            tax += t * num(r, "gst") / 100;
        }
        ta = Math.round(taxable + tax);
        // The round-off is rounded to two decimals so floating-point error doesn't show.
        ro = Math.round((ta - taxable - tax) * 100) / 100.0;
        taxable_tf.setText(formatter.format(taxable));
        cgst_tf.setText(formatter.format(it == 0 ? tax / 2 : 0));
        sgst_tf.setText(formatter.format(it == 0 ? tax / 2 : 0));
        igst_tf.setText(formatter.format(it == 1 ? tax : 0));
        ro_tf.setText(formatter.format(ro));
        total_tf.setText(formatter.format(ta));
    }

    private double num(int row, String key) {
        int c = keys.indexOf(key);
        // A missing key, a null cell or an empty cell counts as 0, and commas are stripped, so
        // "1,250" reads as 1250.
        String v = c < 0 || items_model.getValueAt(row, c) == null ? "" : items_model.getValueAt(row, c).toString().replace(",", "");
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    private void load(String cc, String no) {
        try (Connection conn = DBCon.getConnection()) {
            // If no header row matches, nothing further loads, and the form stays as reset left
            // it.
            List<Map<String, Object>> h = rows(conn, "select * from " + hdr + " where cc=? and " + hdrCols.get("no") + "=?", cc, no);
            if (h.isEmpty()) {
                return;
            }
            Map<String, Object> v = h.get(0);
            if (party != null) {
                String id = str(v.get(hdrCols.get("party")));
                String q = Combos.SUPPLIERS.equals(party) ? "select 'S' || sid || '-' || sname as p from supldtl where cc=? and sid=?"
                        : "select 'B' || bid || '-' || bname as p from buyerdtl where cc=? and bid=?";
                busy = true;
                for (Map<String, Object> r : rows(conn, q, cc, id)) {
                    // A party missing from the combo, e.g. one no longer active and so not listed
                    // by Combos, is added so the saved party can still be shown.
                    if (((DefaultComboBoxModel<String>) party_ComboBox.getModel()).getIndexOf(str(r.get("p"))) < 0) {
                        party_ComboBox.addItem(str(r.get("p")));
                    }
                    party_ComboBox.setSelectedItem(str(r.get("p")));
                }
                busy = false;
                showParty();
            }
            date_dc.setDate(parse(str(v.get(hdrCols.get("date")))));
            note_tf.setText(str(v.get(hdrCols.get("note"))));
            // Reverse charge is stored as "Yes" or "No"; any other value shows as No.
            rcy_rb.setSelected("Yes".equals(v.get(hdrCols.get("rc"))));
            rcn_rb.setSelected(!rcy_rb.isSelected());
            for (Map.Entry<String, JComponent> f : fields.entrySet()) {
                set(f.getValue(), v.get(f.getKey()));
            }
            items_model.setRowCount(0);
            for (Map<String, Object> l : rows(conn, "select * from " + dtl + " where cc=? and " + dtlCols.get("no") + "=? order by rowid", cc, no)) {
                Object[] row = new Object[keys.size()];
                for (int c = 0; c < row.length; c++) {
                    String k = keys.get(c);
                    // Columns without a stored value load as "", so the cell shows empty instead
                    // of null.
                    row[c] = k.equals("ic-desc") ? str(l.get(dtlCols.get("ic"))) + "-" + str(l.get(dtlCols.get("desc")))
                            : dtlCols.get(k) == null || l.get(dtlCols.get(k)) == null ? "" : l.get(dtlCols.get(k));
                }
                items_model.addRow(row);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void add_ButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (cc().length() == 0 || action_group.getSelection() == null) {
            error("Please select the appropriate action");
            return;
        }
        JDialog si_frame = new JDialog(jdialog, "Select Item", true);
        // DynamicSelectQty.editing holds this document's number only while the modal SelectItem
        // dialog is open, and is cleared after it closes.
        DynamicSelectQty.editing = number();
        // SelectItem gets the table itself and adds its rows there for the given action.
        SelectItem si = new SelectItem(si_frame, cc(), items_table, action);
        si_frame.add(si.SelectItem_ScrollPane);
        si_frame.pack();
        si_frame.setLocationRelativeTo(jdialog);
        si_frame.setVisible(true);
        DynamicSelectQty.editing = "";
    }

    private void remove_ButtonActionPerformed(java.awt.event.ActionEvent evt) {
        int srow = items_table.getSelectedRow();
        if (srow >= 0) {
            // The view index is converted to the model index, so removal stays right even if a
            // sorter is set.
            items_model.removeRow(items_table.convertRowIndexToModel(srow));
        } else {
            error("Please select the Row");
        }
    }

    private void save_ButtonActionPerformed(java.awt.event.ActionEvent evt) {
        String cc = cc(), no = number();
        if (action_group.getSelection() == null) {
            error("Please select the appropriate action");
            return;
        }
        // A document needs a company, number, date, at least one line and, where the form has one,
        // a party; each required added field must also be non-empty.
        boolean filled = cc.length() > 0 && no.length() > 0 && date() != null && items_model.getRowCount() > 0
                && (party == null || partyItem().length() > 0);
        for (String col : required) {
            filled = filled && str(get(fields.get(col))).length() > 0;
        }
        if (!filled) {
            error("Please fill in valid details for required fields");
            return;
        }
        // InvPFormat returns "SUCCESS" when the number and date fit the document type; any other
        // text is shown as the error.
        String chkfmt = new InvPFormat().checkFormat(cc, no, docName, date());
        if (!chkfmt.equals("SUCCESS")) {
            error(chkfmt);
        } else if (create_rb.isSelected() && exists(cc, no)) {
            error("Please select Update Option for Updating Records");
        } else if (delete_rb.isSelected()) {
            if (delete(cc, no)) {
                info("Successfully Removed");
                listNumbers();
            } else {
                error("Unknown error; Please Exit and Retry");
            }
        } else if (!(chkfmt = check(cc, no)).isEmpty()) {
            error(chkfmt);
        } else if (write(cc, no)) {
            info("Successfully registered");
        } else {
            error("Unknown error; Please Exit and Retry");
        }
    }

    private void print_ButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Only a saved document can be printed, but the total passed on is the one now on screen.
        if (cc().length() == 0 || !exists(cc(), number())) {
            error("Please fill in valid details for required fields");
            return;
        }
        try {
            JDialog print_frame = new JDialog(jdialog, "Print", true);
            PrintLabel pl = new PrintLabel(print_frame, number(), total_tf.getText(), title, print, date(), printName(), null, null);
            print_frame.add(pl.PrintLabel_Panel);
            print_frame.pack();
            print_frame.setLocationRelativeTo(jdialog);
            print_frame.setVisible(true);
        } catch (Exception ex) {
            ex.printStackTrace();
            error(ex.getMessage());
        }
    }

    private boolean exists(String cc, String no) {
        try (Connection conn = DBCon.getConnection()) {
            return !rows(conn, "select 1 from " + hdr + " where cc=? and " + hdrCols.get("no") + "=?", cc, no).isEmpty();
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    // One transaction: when a statement fails, the rollback leaves the saved document as it was.
    private boolean write(String cc, String no) {
        // e.g. "C1/42/<yr>" splits into cc, "42" and the year, which together name the numbering
        // row.
        String[] part = no.split("/", 3);
        // Resources close in reverse order, so rollback runs before the connection closes. After a
        // commit it has nothing left to undo; after a failure it drops every change made here.
        try (Connection conn = DBCon.getConnection(); AutoCloseable rollback = conn::rollback) {
            conn.setAutoCommit(false);
            // The numbering row is inserted only when missing, so an update keeps its row and a
            // typed number still gets one.
            if (rows(conn, "select 1 from " + nos + " where cc=? and " + noCol + "=? and yr=?", cc, part[1], part[2]).isEmpty()) {
                exec(conn, "insert into " + nos + " values(?,?,?)", cc, Integer.parseInt(part[1]), part[2]);
            }
            // Create and Update both rewrite: the old header, lines and the clear hook's rows go
            // first, so saving twice never duplicates lines.
            remove(conn, cc, no);
            Map<String, Object> v = new HashMap<>();
            v.put("cc", cc);
            v.put("no", no);
            v.put("party", partyId());
            v.put("date", YMD.format(date()));
            v.put("pos", state_tf.getText());
            v.put("note", note_tf.getText());
            v.put("it", it);
            v.put("rc", rcy_rb.isSelected() ? "Yes" : "No");
            v.put("ro", ro);
            v.put("ta", ta);
            for (Map.Entry<String, JComponent> f : fields.entrySet()) {
                v.put(f.getKey(), get(f.getValue()));
            }
            Map<String, Object> h = new LinkedHashMap<>();
            // Keys removed from hdrCols are not saved; the header hook sees the column -> value
            // map just before the insert.
            hdrCols.forEach((k, col) -> h.put(col, v.get(k)));
            header(h);
            insert(conn, hdr, h);
            for (int r = 0; r < items_model.getRowCount(); r++) {
                // Each line starts with the header's cc and number, keyed like dtlCols.
                Map<String, Object> lv = new HashMap<>(Map.of("cc", cc, "no", no));
                for (int c = 0; c < keys.size(); c++) {
                    Object val = items_model.getValueAt(r, c) == null ? "" : items_model.getValueAt(r, c);
                    if (keys.get(c).equals("ic-desc")) {
                        String[] id = val.toString().split("-", 2);
                        lv.put("ic", id[0]);
                        lv.put("desc", id.length > 1 ? id[1] : "");
                    } else {
                        lv.put(keys.get(c), val);
                    }
                }
                Map<String, Object> l = new LinkedHashMap<>();
                dtlCols.forEach((k, col) -> l.put(col, lv.get(k)));
                // The line hook runs before the insert on the same connection, so its rows (e.g.
                // an invoice's lots) roll back together with the document.
                line(conn, l);
                insert(conn, dtl, l);
            }
            conn.commit();
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    private boolean delete(String cc, String no) {
        String[] part = no.split("/", 3);
        try (Connection conn = DBCon.getConnection()) {
            // The numbering row goes first, then the header, lines and the clear hook's rows.
            exec(conn, "delete from " + nos + " where cc=? and " + noCol + "=? and yr=?", cc, part[1], part[2]);
            remove(conn, cc, no);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    private void remove(Connection conn, String cc, String no) throws SQLException {
        exec(conn, "delete from " + hdr + " where cc=? and " + hdrCols.get("no") + "=?", cc, no);
        exec(conn, "delete from " + dtl + " where cc=? and " + dtlCols.get("no") + "=?", cc, no);
        clear(conn, cc, no);
    }

    private static void insert(Connection conn, String table, Map<String, Object> m) throws SQLException {
        // Column names are double-quoted, so keys such as desc work as column names.
        String cols = "\"" + String.join("\",\"", m.keySet()) + "\"";
        exec(conn, "insert into " + table + " (" + cols + ") values (" + String.join(",", Collections.nCopies(m.size(), "?")) + ")",
                m.values().toArray());
    }

    private static void exec(Connection conn, String q, Object... args) throws SQLException {
        PreparedStatement ps = conn.prepareStatement(q);
        for (int i = 0; i < args.length; i++) {
            ps.setObject(i + 1, args[i]);
        }
        ps.executeUpdate();
    }

    /**
     * Rows are keyed by column label, so aliases such as n, no, p and a become the map keys.
     */
    private static List<Map<String, Object>> rows(Connection conn, String q, Object... args) throws SQLException {
        PreparedStatement ps = conn.prepareStatement(q);
        for (int i = 0; i < args.length; i++) {
            ps.setObject(i + 1, args[i]);
        }
        ResultSet rs = ps.executeQuery();
        List<Map<String, Object>> out = new ArrayList<>();
        while (rs.next()) {
            Map<String, Object> r = new HashMap<>();
            for (int c = 1; c <= rs.getMetaData().getColumnCount(); c++) {
                r.put(rs.getMetaData().getColumnLabel(c), rs.getObject(c));
            }
            out.add(r);
        }
        return out;
    }

    private static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    /**
     * Empty or unparseable text gives null, which clears a date chooser.
     */
    private static Date parse(String ymd) {
        try {
            return ymd.isEmpty() ? null : YMD.parse(ymd);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Dates are read as yyyy-MM-dd, combos as their item text and anything else as a
     * JTextComponent; other component types fail the cast.
     */
    private static Object get(JComponent c) {
        if (c instanceof JDateChooser) {
            return ((JDateChooser) c).getDate() == null ? "" : YMD.format(((JDateChooser) c).getDate());
        } else if (c instanceof JComboBox) {
            return str(((JComboBox<?>) c).getSelectedItem());
        }
        return ((JTextComponent) c).getText();
    }

    /**
     * The reverse of get: a null value empties the field or clears its selection.
     */
    private static void set(JComponent c, Object v) {
        if (c instanceof JDateChooser) {
            ((JDateChooser) c).setDate(parse(str(v)));
        } else if (c instanceof JComboBox) {
            ((JComboBox<?>) c).setSelectedItem(v == null ? null : v.toString());
        } else {
            ((JTextComponent) c).setText(str(v));
        }
    }

    private void error(String msg) {
        JOptionPane.showMessageDialog(Document_Panel, msg, title, JOptionPane.ERROR_MESSAGE, null);
    }

    private void info(String msg) {
        JOptionPane.showMessageDialog(Document_Panel, msg, title, JOptionPane.INFORMATION_MESSAGE, null);
    }
}
