/*
 * Builds a form for picking one active item of a company and appending it, with quantity, rate,
 * discount and GST rate, as a new row of a caller's table. The constructor reads two settings,
 * then fills an editable, auto-completing item list with entries of the form "name ; group".
 * Opening or closing the group and item popups clears the detail fields and refills them from the
 * database. Each fill sets the shared ITEMRATE base rate from the sale or purchase price,
 * depending on the action code. Choosing a unit rescales that rate, and typing or clicking in the
 * quantity field runs stock checks for invoice actions. addItem validates the values and writes a
 * row whose columns depend on the action, then disposes the caller's dialog or leaves the form
 * open for another item.
 */
package Item;

import Database.DBCon;

import Sales.DynamicSelectQty;
import Sales.SelectQty;

import Stock.StockQty;

import Utility.ComboboxToolTipRenderer;
import Utility.GSTCalculator;
import Utility.Unitconversion;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.InputMethodEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.AncestorEvent;
import javax.swing.event.PopupMenuEvent;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;

/**
 * A JFrame whose public SelectItem_Panel and SelectItem_ScrollPane expose the built form. Closing
 * works through the JDialog given to the constructor, which Exit and Add & Exit dispose; this
 * frame itself is never disposed in the shown code.
 */
public class SelectItem extends javax.swing.JFrame {

    /**
     * Table that receives new rows in addItem. Its model is cast to DefaultTableModel, so a table
     * with any other model type raises ClassCastException at the first add.
     */
    JTable jtab = null;
    /**
     * Action code compared against "INV", "CDN", "PUR", "DDN" and "INV_Q". It picks the rate
     * source when an item is chosen and the row layout in addItem. It must be non-null for the
     * four-argument constructor, because equals is called on it right away. A code that matches no
     * branch still passes validation and closes the form, but adds no row.
     */
    String action = null;
    TextField taxamount = null, totamount = null, totapaid = null;
    /**
     * Dialog that hosts this form. It is set only by the four-argument constructor and is disposed
     * by both Exit and Add & Exit.
     */
    JDialog jdialog = null;
    /**
     * Base rate of the currently selected item as the raw database string: srate for INV/CDN,
     * prate for PUR/DDN, and "" otherwise. Because it is static, every SelectItem instance shares
     * one value. It is reset to "" each time the item popup closes. The unit handler multiplies it
     * by a conversion factor, so it must hold a parseable number whenever it is non-empty.
     */
    public static String ITEMRATE = "";
    /**
     * Pattern "#0.00" gives at least one integer digit and exactly two decimals, for example 7 ->
     * "7.00" and 0.456 -> "0.46". It is used to format the stock quantity label.
     */
    private static NumberFormat formatter = new DecimalFormat("#0.00");

    /**
     * invcc is the company code. It goes into the disabled company field, and every query in this
     * class reads it from there as its cc/ci key. jdialog and jtab are kept for closing the form
     * and for adding rows.
     */
    public SelectItem(JDialog jdialog, String invcc, JTable jtab, String action) {
        initComponents();
        iicompid_tf.setText(invcc);
        this.action = action;
        this.jdialog = jdialog;
        this.jtab = jtab;

        // For plain "INV" with the ITQ setting on, the quantity field is made read-only. The
        // quantity can then only arrive through the SelectQty dialog that opens when the field is
        // clicked. Other actions, and INV with ITQ off, leave the field typeable.
        if (action.equals("INV")) {
            int itq = getITQ();
            if (itq > 0) {
                iiqty_tf.setEditable(false);
            }
        }
        // Applies the extra-field captions and enabled flags from settings before any item can be
        // chosen. This way the label1..label3 state is already fixed when item details are copied
        // into them.
        getItmMaster();
        if (iicompid_tf.getText() != null) {
            try {
                Connection conn = DBCon.getConnection();
                // Loads every active item of the company, sorted by name. Each entry is built as
                // "iname ; gm", and both the item popup handler and addItem later split on exactly
                // " ; " to recover the name and group.
                String q = "select iname,gm from itm where cc=? and active = '1' order by iname asc";
                PreparedStatement statement = conn.prepareStatement(q);
                statement.setString(1, iicompid_tf.getText());
                ResultSet rs = statement.executeQuery();
                ComboboxToolTipRenderer renderer = new ComboboxToolTipRenderer();
                while (rs.next()) {
                    String iname = rs.getString("iname");
                    String gm = rs.getString("gm");
                    // The model starts with the placeholder "Please enter item name . . .". Items
                    // are appended after it, so the placeholder stays as the first entry, and the
                    // item popup handler ignores it by its prefix.
                    iidtl_choice.addItem(iname + " ; " + gm);
                }
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // SwingX auto-completion is applied after the list is filled, so text typed into the
            // editable combo completes against the loaded "name ; group" entries.
            AutoCompleteDecorator.decorate(iidtl_choice);
        }
    }

    /**
     * Builds only the UI. action, jtab and jdialog stay null and the company field stays empty, so
     * the quantity, popup-close, add and exit handlers that call methods on those fields need the
     * four-argument constructor.
     */
    public SelectItem() {
        initComponents();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        SelectItem_ScrollPane = new javax.swing.JScrollPane();
        SelectItem_Panel = new javax.swing.JPanel();
        jPanel25 = new javax.swing.JPanel();
        iidtl_choice = new javax.swing.JComboBox<>();
        iiunit_choice = new javax.swing.JComboBox<>();
        jPanel2 = new javax.swing.JPanel();
        iistock_tf = new javax.swing.JLabel();
        iok_Button = new javax.swing.JButton();
        iicode_tf = new javax.swing.JTextField();
        iihsn_tf = new javax.swing.JTextField();
        iiloc_tf = new javax.swing.JTextField();
        iicompid_tf = new javax.swing.JTextField();
        iiprate_tf = new javax.swing.JFormattedTextField();
        iisrate_tf = new javax.swing.JFormattedTextField();
        irate_tf = new javax.swing.JFormattedTextField();
        idiscount_tf = new javax.swing.JFormattedTextField();
        iigstr_tf = new javax.swing.JFormattedTextField();
        jLabel2 = new javax.swing.JLabel();
        iiqty_tf = new javax.swing.JFormattedTextField();
        jLabel67 = new javax.swing.JLabel();
        jLabel69 = new javax.swing.JLabel();
        jLabel70 = new javax.swing.JLabel();
        jLabel71 = new javax.swing.JLabel();
        jLabel72 = new javax.swing.JLabel();
        jLabel73 = new javax.swing.JLabel();
        jLabel74 = new javax.swing.JLabel();
        jLabel75 = new javax.swing.JLabel();
        jLabel76 = new javax.swing.JLabel();
        jLabel77 = new javax.swing.JLabel();
        jLabel78 = new javax.swing.JLabel();
        jLabel79 = new javax.swing.JLabel();
        exit_Button = new javax.swing.JButton();
        gstcal_Label = new javax.swing.JLabel();
        add_Label = new javax.swing.JLabel();
        addunitc_Button = new javax.swing.JButton();
        iothdtl_tf = new javax.swing.JTextField();
        jLabel80 = new javax.swing.JLabel();
        view_Button = new javax.swing.JButton();
        iimage_tf = new javax.swing.JTextField();
        jLabel81 = new javax.swing.JLabel();
        label1 = new javax.swing.JTextField();
        tl2 = new javax.swing.JLabel();
        label2 = new javax.swing.JTextField();
        tl1 = new javax.swing.JLabel();
        label3 = new javax.swing.JTextField();
        tl3 = new javax.swing.JLabel();
        refno_l = new javax.swing.JLabel();
        iokm_Button = new javax.swing.JButton();
        igroup_choice = new javax.swing.JComboBox<>();
        jLabel82 = new javax.swing.JLabel();

        // The window has no title bar and a fixed size, and closing it only disposes it. In normal
        // use the content sits in the caller's JDialog, as the Exit handler shows.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setBackground(new java.awt.Color(153, 153, 255));
        setUndecorated(true);
        setResizable(false);

        SelectItem_Panel.setBackground(new java.awt.Color(153, 153, 255));

        jPanel25.setBackground(new java.awt.Color(255, 255, 255));
        jPanel25.setBorder(javax.swing.BorderFactory.createTitledBorder(new javax.swing.border.LineBorder(new java.awt.Color(102, 102, 255), 2, true), "Add Item"));

        // Editable so that typing drives the auto-complete decoration. The single placeholder
        // entry is what the list shows before the constructor appends items.
        iidtl_choice.setEditable(true);
        iidtl_choice.setFont(new java.awt.Font("Times New Roman", 0, 12)); // NOI18N
        iidtl_choice.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Please enter item name . . ."}));
        iidtl_choice.setPreferredSize(new java.awt.Dimension(28, 20));
        iidtl_choice.addAncestorListener(new javax.swing.event.AncestorListener() {
            public void ancestorMoved(javax.swing.event.AncestorEvent evt) {
            }

            public void ancestorAdded(javax.swing.event.AncestorEvent evt) {
                iidtl_choiceAncestorAdded(evt);
            }

            public void ancestorRemoved(javax.swing.event.AncestorEvent evt) {
            }
        });
        // Selection is handled when the popup closes, not in the action handler (which is empty).
        // Picking an entry with the mouse or keyboard therefore reloads the details once, when the
        // list collapses.
        iidtl_choice.addPopupMenuListener(new javax.swing.event.PopupMenuListener() {
            public void popupMenuCanceled(javax.swing.event.PopupMenuEvent evt) {
                iidtl_choicePopupMenuCanceled(evt);
            }

            public void popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent evt) {
                iidtl_choicePopupMenuWillBecomeInvisible(evt);
            }

            public void popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent evt) {
                iidtl_choicePopupMenuWillBecomeVisible(evt);
            }
        });
        iidtl_choice.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                iidtl_choiceButtonClicked(evt);
            }
        });
        iidtl_choice.addInputMethodListener(new java.awt.event.InputMethodListener() {
            public void caretPositionChanged(java.awt.event.InputMethodEvent evt) {
            }

            public void inputMethodTextChanged(java.awt.event.InputMethodEvent evt) {
                iidtl_choiceInputMethodTextChanged(evt);
            }
        });
        iidtl_choice.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                iidtl_choiceActionPerformed(evt);
            }
        });
        iidtl_choice.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                iidtl_choiceKeyPressed(evt);
            }

            public void keyTyped(java.awt.event.KeyEvent evt) {
                iidtl_choiceKeyTyped(evt);
            }
        });

        // Editable, so a unit from the item row can be shown as text even when it is not in the
        // list. The list is only replaced with converted units when its popup opens and
        // conversions exist.
        iiunit_choice.setEditable(true);
        iiunit_choice.setFont(new java.awt.Font("Times New Roman", 0, 12)); // NOI18N
        iiunit_choice.setPreferredSize(new java.awt.Dimension(28, 20));
        iiunit_choice.addPopupMenuListener(new javax.swing.event.PopupMenuListener() {
            public void popupMenuCanceled(javax.swing.event.PopupMenuEvent evt) {
            }

            public void popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent evt) {
                iiunit_choicePopupMenuWillBecomeInvisible(evt);
            }

            public void popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent evt) {
                iiunit_choicePopupMenuWillBecomeVisible(evt);
            }
        });
        iiunit_choice.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                iiunit_choiceActionPerformed(evt);
            }
        });

        jPanel2.setBackground(new java.awt.Color(0, 204, 204));
        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Stock Qty.", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Times New Roman", 1, 12))); // NOI18N

        iistock_tf.setFont(new java.awt.Font("Times New Roman", 1, 14)); // NOI18N

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                                .addGap(45, 45, 45)
                                .addComponent(iistock_tf, javax.swing.GroupLayout.PREFERRED_SIZE, 114, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(43, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                                .addGap(25, 25, 25)
                                .addComponent(iistock_tf)
                                .addContainerGap(44, Short.MAX_VALUE))
        );

        iok_Button.setBackground(new java.awt.Color(0, 0, 255));
        iok_Button.setFont(new java.awt.Font("Times New Roman", 1, 11)); // NOI18N
        iok_Button.setForeground(new java.awt.Color(255, 255, 255));
        iok_Button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Main/Images/ic_done.png"))); // NOI18N
        iok_Button.setText("Add & Exit");
        iok_Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                iok_ButtonActionPerformed(evt);
            }
        });

        iicode_tf.setFont(new java.awt.Font("Times New Roman", 0, 12)); // NOI18N
        // The item code is filled only from the selected item's row and cannot be edited. Unit
        // lookups, stock checks and the row's code column all key on this text.
        iicode_tf.setEnabled(false);
        iicode_tf.setPreferredSize(new java.awt.Dimension(28, 20));
        iicode_tf.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                iicode_tfActionPerformed(evt);
            }
        });

        iihsn_tf.setFont(new java.awt.Font("Times New Roman", 0, 12)); // NOI18N
        iihsn_tf.setPreferredSize(new java.awt.Dimension(28, 20));

        iiloc_tf.setFont(new java.awt.Font("Times New Roman", 0, 12)); // NOI18N
        iiloc_tf.setEnabled(false);
        iiloc_tf.setPreferredSize(new java.awt.Dimension(28, 20));

        iicompid_tf.setFont(new java.awt.Font("Times New Roman", 0, 12)); // NOI18N
        iicompid_tf.setEnabled(false);

        // NumberFormatter fields may display grouping separators such as "1,250". This is why
        // every numeric read in this class strips commas before Double.parseDouble.
        iiprate_tf.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter()));
        iiprate_tf.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        iiprate_tf.setPreferredSize(new java.awt.Dimension(28, 20));

        iisrate_tf.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter()));
        iisrate_tf.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        // The sale price is shown but disabled, while the purchase price next to it stays
        // editable. For INV rows the purchase price field is copied into the row as prate.
        iisrate_tf.setEnabled(false);
        iisrate_tf.setPreferredSize(new java.awt.Dimension(28, 20));

        irate_tf.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter()));
        irate_tf.setHorizontalAlignment(javax.swing.JTextField.TRAILING);

        idiscount_tf.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter()));
        idiscount_tf.setHorizontalAlignment(javax.swing.JTextField.TRAILING);

        iigstr_tf.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter()));
        iigstr_tf.setHorizontalAlignment(javax.swing.JTextField.TRAILING);

        jLabel2.setText("<html> </head> <body> <font color=\"#ff0000\"><font size=\"-1\" color=\"#666666\">Required fields are marked </font><b> <font size=\"-1\">*</font></b></font><br> </body> </html>");

        // The quantity field gets both a click handler (the SelectQty dialog when ITQ is on) and a
        // key-release handler (a stock check per keystroke when ITQ is off). Both run only for
        // actions ending in "INV".
        iiqty_tf.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter()));
        iiqty_tf.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        iiqty_tf.setPreferredSize(new java.awt.Dimension(28, 20));
        iiqty_tf.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                iiqty_tfMouseClicked(evt);
            }
        });
        iiqty_tf.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                iiqty_tfKeyReleased(evt);
            }
        });

        jLabel67.setFont(new java.awt.Font("Times New Roman", 0, 11)); // NOI18N
        jLabel67.setText("<html> </head> <body> <font color=\"#ff0000\"><font size=\"-1\" color=\"#000000\">Company ID </font><b> <font size=\"-1\">*</font></b></font><br> </body> </html>");

        jLabel69.setFont(new java.awt.Font("Times New Roman", 0, 11)); // NOI18N
        jLabel69.setText("<html> </head> <body> <font color=\"#ff0000\"><font size=\"-1\" color=\"#000000\">Item </font><b> <font size=\"-1\">*</font></b></font><br> </body> </html>");

        jLabel70.setFont(new java.awt.Font("Times New Roman", 0, 11)); // NOI18N
        jLabel70.setText("<html> </head> <body> <font color=\"#ff0000\"><font size=\"-1\" color=\"#000000\">Item Code </font><b> <font size=\"-1\">*</font></b></font><br> </body> </html>");

        jLabel71.setFont(new java.awt.Font("Times New Roman", 0, 11)); // NOI18N
        jLabel71.setText("<html> </head> <body> <font color=\"#ff0000\"><font size=\"-1\" color=\"#000000\">Unit </font><b> <font size=\"-1\">*</font></b></font><br> </body> </html>");

        jLabel72.setFont(new java.awt.Font("Times New Roman", 0, 11)); // NOI18N
        jLabel72.setText("<html> </head> <body> <font color=\"#ff0000\"><font size=\"-1\" color=\"#000000\">GST Rate </font><b> <font size=\"-1\">*</font></b></font><br> </body> </html>");

        jLabel73.setFont(new java.awt.Font("Times New Roman", 0, 11)); // NOI18N
        jLabel73.setText("<html> </head> <body> <font color=\"#ff0000\"><font size=\"-1\" color=\"#000000\">Qty. </font><b> <font size=\"-1\">*</font></b></font><br> </body> </html>");

        jLabel74.setFont(new java.awt.Font("Times New Roman", 0, 11)); // NOI18N
        jLabel74.setText("<html> </head> <body> <font color=\"#ff0000\"><font size=\"-1\" color=\"#000000\">Rate </font><b> <font size=\"-1\">*</font></b></font><br> </body> </html>");

        jLabel75.setFont(new java.awt.Font("Times New Roman", 0, 11)); // NOI18N
        jLabel75.setText("<html> </head> <body> <font color=\"#ff0000\"><font size=\"-1\" color=\"#000000\">View Image </font> </body> </html>");

        jLabel76.setFont(new java.awt.Font("Times New Roman", 0, 11)); // NOI18N
        jLabel76.setText("<html>\n</head>\n<body>\n<font color=\"#ff0000\"><font size=\"-1\" color=\"#000000\">HSN/SAC </font>\n</body>\n</html>");

        jLabel77.setFont(new java.awt.Font("Times New Roman", 0, 11)); // NOI18N
        jLabel77.setText("<html> </head> <body> <font color=\"#ff0000\"><font size=\"-1\" color=\"#000000\">Rack No. </font> </body> </html>");

        jLabel78.setFont(new java.awt.Font("Times New Roman", 0, 11)); // NOI18N
        jLabel78.setText("<html>\n</head>\n<body>\n<font color=\"#ff0000\"><font size=\"-1\" color=\"#000000\">Sale Price</font>\n</body>\n</html>");

        jLabel79.setFont(new java.awt.Font("Times New Roman", 0, 11)); // NOI18N
        jLabel79.setText("<html>\n</head>\n<body>\n<font color=\"#ff0000\"><font size=\"-1\" color=\"#000000\">Purchase Price</font>\n</body>\n</html>");

        exit_Button.setBackground(new java.awt.Color(0, 0, 255));
        exit_Button.setFont(new java.awt.Font("Times New Roman", 1, 11)); // NOI18N
        exit_Button.setForeground(new java.awt.Color(255, 255, 255));
        exit_Button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Main/Images/ic_input.png"))); // NOI18N
        exit_Button.setText("Exit");
        exit_Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exit_ButtonActionPerformed(evt);
            }
        });

        gstcal_Label.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Main/Images/gst cal.png"))); // NOI18N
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

        add_Label.setFont(new java.awt.Font("Times New Roman", 1, 11)); // NOI18N
        add_Label.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Main/Images/ic_add.png"))); // NOI18N
        add_Label.setText("New Item");
        add_Label.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                add_LabelMouseClicked(evt);
            }

            public void mouseEntered(java.awt.event.MouseEvent evt) {
                add_LabelMouseEntered(evt);
            }

            public void mouseExited(java.awt.event.MouseEvent evt) {
                add_LabelMouseExited(evt);
            }
        });

        addunitc_Button.setBackground(new java.awt.Color(0, 0, 255));
        addunitc_Button.setFont(new java.awt.Font("Times New Roman", 1, 11)); // NOI18N
        addunitc_Button.setForeground(new java.awt.Color(255, 255, 255));
        addunitc_Button.setText("Unit Conversion");
        addunitc_Button.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                addunitc_ButtonMouseClicked(evt);
            }
        });
        addunitc_Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addunitc_ButtonActionPerformed(evt);
            }
        });

        iothdtl_tf.setFont(new java.awt.Font("Times New Roman", 0, 12)); // NOI18N
        iothdtl_tf.setPreferredSize(new java.awt.Dimension(28, 20));

        jLabel80.setFont(new java.awt.Font("Times New Roman", 0, 11)); // NOI18N
        jLabel80.setText("<html> </head> <body> <font color=\"#ff0000\"><font size=\"-1\" color=\"#000000\">Other Details </font><b> <font size=\"-1\"></font></b></font><br> </body> </html>");

        view_Button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Main/Images/ic_search.png"))); // NOI18N
        view_Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                view_ButtonActionPerformed(evt);
            }
        });

        iimage_tf.setEditable(false);
        iimage_tf.setFont(new java.awt.Font("Times New Roman", 0, 11)); // NOI18N

        jLabel81.setFont(new java.awt.Font("Times New Roman", 0, 11)); // NOI18N
        jLabel81.setText("<html>\n</head>\n<body>\n<font color=\"#ff0000\"><font size=\"-1\" color=\"#000000\">Discount </font>\n</body>\n</html>");

        label1.setFont(new java.awt.Font("Times New Roman", 0, 12)); // NOI18N
        // The three extra text fields start disabled. getItmMaster enables each one whose settings
        // flag is not "0". Their text is filled from the item's l1..l3 columns and copied into
        // every row type.
        label1.setEnabled(false);
        label1.setPreferredSize(new java.awt.Dimension(28, 20));

        tl2.setFont(new java.awt.Font("Times New Roman", 0, 11)); // NOI18N
        tl2.setText("Label 2");

        label2.setFont(new java.awt.Font("Times New Roman", 0, 12)); // NOI18N
        label2.setEnabled(false);
        label2.setPreferredSize(new java.awt.Dimension(28, 20));

        tl1.setFont(new java.awt.Font("Times New Roman", 0, 11)); // NOI18N
        tl1.setText("Label 1");

        label3.setFont(new java.awt.Font("Times New Roman", 0, 12)); // NOI18N
        label3.setEnabled(false);
        label3.setPreferredSize(new java.awt.Dimension(28, 20));

        tl3.setFont(new java.awt.Font("Times New Roman", 0, 11)); // NOI18N
        tl3.setText("Label 3");

        // The reference label is laid out with zero width, so it is never visible. It is passed to
        // SelectQty and DynamicSelectQty, and addItem reads its text into the last column of INV
        // rows.
        refno_l.setText("jLabel1");
        refno_l.addInputMethodListener(new java.awt.event.InputMethodListener() {
            public void caretPositionChanged(java.awt.event.InputMethodEvent evt) {
            }

            public void inputMethodTextChanged(java.awt.event.InputMethodEvent evt) {
                refno_lInputMethodTextChanged(evt);
            }
        });
        refno_l.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                refno_lKeyTyped(evt);
            }
        });

        iokm_Button.setBackground(new java.awt.Color(0, 0, 255));
        iokm_Button.setFont(new java.awt.Font("Times New Roman", 1, 11)); // NOI18N
        iokm_Button.setForeground(new java.awt.Color(255, 255, 255));
        iokm_Button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Main/Images/ic_add.png"))); // NOI18N
        iokm_Button.setText("Add More");
        iokm_Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                iokm_ButtonActionPerformed(evt);
            }
        });

        // Not editable. Its list is emptied and reloaded from gml each time the popup opens, and
        // its closing popup reloads the item list for the chosen group.
        igroup_choice.setFont(new java.awt.Font("Times New Roman", 0, 12)); // NOI18N
        igroup_choice.setPreferredSize(new java.awt.Dimension(28, 20));
        igroup_choice.addAncestorListener(new javax.swing.event.AncestorListener() {
            public void ancestorMoved(javax.swing.event.AncestorEvent evt) {
            }

            public void ancestorAdded(javax.swing.event.AncestorEvent evt) {
                igroup_choiceAncestorAdded(evt);
            }

            public void ancestorRemoved(javax.swing.event.AncestorEvent evt) {
            }
        });
        igroup_choice.addPopupMenuListener(new javax.swing.event.PopupMenuListener() {
            public void popupMenuCanceled(javax.swing.event.PopupMenuEvent evt) {
                igroup_choicePopupMenuCanceled(evt);
            }

            public void popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent evt) {
                igroup_choicePopupMenuWillBecomeInvisible(evt);
            }

            public void popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent evt) {
                igroup_choicePopupMenuWillBecomeVisible(evt);
            }
        });
        igroup_choice.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                igroup_choiceButtonClicked(evt);
            }
        });
        igroup_choice.addInputMethodListener(new java.awt.event.InputMethodListener() {
            public void caretPositionChanged(java.awt.event.InputMethodEvent evt) {
            }

            public void inputMethodTextChanged(java.awt.event.InputMethodEvent evt) {
                igroup_choiceInputMethodTextChanged(evt);
            }
        });
        igroup_choice.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                igroup_choiceActionPerformed(evt);
            }
        });
        igroup_choice.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                igroup_choiceKeyPressed(evt);
            }

            public void keyTyped(java.awt.event.KeyEvent evt) {
                igroup_choiceKeyTyped(evt);
            }
        });

        jLabel82.setFont(new java.awt.Font("Times New Roman", 0, 11)); // NOI18N
        jLabel82.setText("<html> </head> <body> <font color=\"#ff0000\"><font size=\"-1\" color=\"#000000\">Item Group </font><b> <font size=\"-1\"></font></b></font><br> </body> </html>");

        javax.swing.GroupLayout jPanel25Layout = new javax.swing.GroupLayout(jPanel25);
        jPanel25.setLayout(jPanel25Layout);
        // Two-column horizontal layout: identification and price fields on the left; quantity,
        // rate, discount, GST, image and stock on the right. The Add & Exit and Add More buttons
        // are right-aligned under the left column.
        jPanel25Layout.setHorizontalGroup(
                jPanel25Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel25Layout.createSequentialGroup()
                                .addGroup(jPanel25Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel25Layout.createSequentialGroup()
                                                .addGroup(jPanel25Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel25Layout.createSequentialGroup()
                                                                .addGap(40, 40, 40)
                                                                .addComponent(jLabel70, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(iicode_tf, javax.swing.GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE))
                                                        .addGroup(jPanel25Layout.createSequentialGroup()
                                                                .addGap(27, 27, 27)
                                                                .addGroup(jPanel25Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                                                                        .addGroup(jPanel25Layout.createSequentialGroup()
                                                                                .addGroup(jPanel25Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                                                                        .addComponent(jLabel77, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                                        .addComponent(jLabel78, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                                        .addComponent(jLabel79, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                                .addGroup(jPanel25Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                                                                        .addComponent(iiprate_tf, javax.swing.GroupLayout.PREFERRED_SIZE, 251, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                                        .addComponent(iiloc_tf, javax.swing.GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                                                                                        .addComponent(iisrate_tf, javax.swing.GroupLayout.PREFERRED_SIZE, 251, javax.swing.GroupLayout.PREFERRED_SIZE)))
                                                                        .addGroup(jPanel25Layout.createSequentialGroup()
                                                                                .addComponent(tl3, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                                .addComponent(label3, javax.swing.GroupLayout.PREFERRED_SIZE, 252, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                                        .addGroup(jPanel25Layout.createSequentialGroup()
                                                                                .addComponent(jLabel76, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                                .addComponent(iihsn_tf, javax.swing.GroupLayout.PREFERRED_SIZE, 251, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                                        .addGroup(jPanel25Layout.createSequentialGroup()
                                                                                .addGap(4, 4, 4)
                                                                                .addComponent(jLabel80, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                                .addComponent(iothdtl_tf, javax.swing.GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE))
                                                                        .addComponent(iicompid_tf, javax.swing.GroupLayout.PREFERRED_SIZE, 253, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                        .addGroup(jPanel25Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                                                .addGroup(jPanel25Layout.createSequentialGroup()
                                                                                        .addComponent(jLabel82, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                                        .addComponent(igroup_choice, javax.swing.GroupLayout.PREFERRED_SIZE, 252, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                                                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel25Layout.createSequentialGroup()
                                                                                        .addComponent(jLabel69, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                                        .addComponent(iidtl_choice, javax.swing.GroupLayout.PREFERRED_SIZE, 252, javax.swing.GroupLayout.PREFERRED_SIZE)))
                                                                        .addGroup(jPanel25Layout.createSequentialGroup()
                                                                                .addComponent(jLabel71, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                                .addComponent(iiunit_choice, javax.swing.GroupLayout.PREFERRED_SIZE, 251, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                                .addGap(1, 1, 1)))
                                                                .addGap(0, 0, Short.MAX_VALUE))
                                                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel25Layout.createSequentialGroup()
                                                                .addContainerGap(-1, Short.MAX_VALUE)
                                                                .addGroup(jPanel25Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                                                        .addComponent(tl2, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                        .addComponent(tl1, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                .addGroup(jPanel25Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                                        .addComponent(label2, javax.swing.GroupLayout.PREFERRED_SIZE, 252, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                        .addComponent(label1, javax.swing.GroupLayout.PREFERRED_SIZE, 252, javax.swing.GroupLayout.PREFERRED_SIZE)))
                                                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel25Layout.createSequentialGroup()
                                                                .addGap(0, 0, Short.MAX_VALUE)
                                                                .addComponent(iok_Button)
                                                                .addGap(42, 42, 42)
                                                                .addComponent(iokm_Button)))
                                                .addGroup(jPanel25Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                        .addGroup(jPanel25Layout.createSequentialGroup()
                                                                .addGap(40, 40, 40)
                                                                .addGroup(jPanel25Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                                        .addGroup(jPanel25Layout.createSequentialGroup()
                                                                                .addComponent(add_Label)
                                                                                .addGap(24, 24, 24)
                                                                                .addComponent(addunitc_Button, javax.swing.GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE))
                                                                        .addGroup(jPanel25Layout.createSequentialGroup()
                                                                                .addGap(20, 20, 20)
                                                                                .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                                .addGap(0, 0, Short.MAX_VALUE))))
                                                        .addGroup(jPanel25Layout.createSequentialGroup()
                                                                .addGap(10, 10, 10)
                                                                .addGroup(jPanel25Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                                                        .addGroup(jPanel25Layout.createSequentialGroup()
                                                                                .addComponent(jLabel75, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                                .addGap(9, 9, 9)
                                                                                .addComponent(iimage_tf, javax.swing.GroupLayout.PREFERRED_SIZE, 127, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                                        .addGroup(jPanel25Layout.createSequentialGroup()
                                                                                .addGroup(jPanel25Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                                                                        .addComponent(jLabel81, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                                        .addComponent(jLabel72, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                                        .addComponent(jLabel74, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                                        .addComponent(jLabel73, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                                                                .addGroup(jPanel25Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                                                        .addComponent(iigstr_tf, javax.swing.GroupLayout.PREFERRED_SIZE, 104, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                                        .addComponent(idiscount_tf, javax.swing.GroupLayout.PREFERRED_SIZE, 104, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                                        .addComponent(irate_tf, javax.swing.GroupLayout.PREFERRED_SIZE, 104, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                                        .addComponent(iiqty_tf, javax.swing.GroupLayout.PREFERRED_SIZE, 104, javax.swing.GroupLayout.PREFERRED_SIZE))))
                                                                .addGroup(jPanel25Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                                        .addGroup(jPanel25Layout.createSequentialGroup()
                                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                                .addComponent(view_Button, javax.swing.GroupLayout.PREFERRED_SIZE, 31, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 36, Short.MAX_VALUE))
                                                                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel25Layout.createSequentialGroup()
                                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                                .addComponent(gstcal_Label, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                                .addGap(28, 28, 28))))
                                                        .addGroup(jPanel25Layout.createSequentialGroup()
                                                                .addGroup(jPanel25Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                                        .addGroup(jPanel25Layout.createSequentialGroup()
                                                                                .addGap(34, 34, 34)
                                                                                .addComponent(exit_Button))
                                                                        .addGroup(jPanel25Layout.createSequentialGroup()
                                                                                .addGap(10, 10, 10)
                                                                                .addComponent(refno_l, javax.swing.GroupLayout.PREFERRED_SIZE, 0, javax.swing.GroupLayout.PREFERRED_SIZE)))
                                                                .addGap(0, 0, Short.MAX_VALUE))))
                                        .addGroup(jPanel25Layout.createSequentialGroup()
                                                .addGroup(jPanel25Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                        .addGroup(jPanel25Layout.createSequentialGroup()
                                                                .addGap(22, 22, 22)
                                                                .addComponent(jLabel67, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                        .addGroup(jPanel25Layout.createSequentialGroup()
                                                                .addContainerGap()
                                                                .addComponent(jLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 342, javax.swing.GroupLayout.PREFERRED_SIZE)))
                                                .addGap(0, 0, Short.MAX_VALUE)))
                                .addContainerGap())
        );
        // Vertically, the header row (required-field note, New Item, Unit Conversion) sits above
        // two parallel stacks of 25-pixel-high rows, and the three action buttons share the bottom
        // baseline.
        jPanel25Layout.setVerticalGroup(
                jPanel25Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel25Layout.createSequentialGroup()
                                .addGroup(jPanel25Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(add_Label)
                                        .addComponent(addunitc_Button))
                                .addGap(10, 10, 10)
                                .addGroup(jPanel25Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                        .addGroup(jPanel25Layout.createSequentialGroup()
                                                .addGroup(jPanel25Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                                        .addComponent(iiqty_tf, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(jLabel73, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                .addGap(18, 18, 18)
                                                .addGroup(jPanel25Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                                        .addGroup(jPanel25Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                                                .addComponent(irate_tf, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(jLabel74, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                        .addComponent(gstcal_Label, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                .addGap(18, 18, 18)
                                                .addGroup(jPanel25Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                                        .addComponent(jLabel81, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(idiscount_tf, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                .addGap(11, 11, 11)
                                                .addGroup(jPanel25Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                                        .addComponent(iigstr_tf, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(jLabel72, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(refno_l, javax.swing.GroupLayout.PREFERRED_SIZE, 0, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addGroup(jPanel25Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                        .addComponent(view_Button)
                                                        .addGroup(jPanel25Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                                                .addComponent(iimage_tf, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(jLabel75, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)))
                                                .addGap(32, 32, 32)
                                                .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, -1, Short.MAX_VALUE))
                                        .addGroup(jPanel25Layout.createSequentialGroup()
                                                .addGroup(jPanel25Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                                        .addComponent(iicompid_tf, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(jLabel67, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                .addGap(6, 6, 6)
                                                .addGroup(jPanel25Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                                        .addComponent(igroup_choice, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(jLabel82, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                .addGap(6, 6, 6)
                                                .addGroup(jPanel25Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                                        .addComponent(iidtl_choice, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(jLabel69, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addGroup(jPanel25Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                                        .addComponent(iothdtl_tf, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(jLabel80, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addGroup(jPanel25Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                                        .addComponent(iicode_tf, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(jLabel70, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                .addGroup(jPanel25Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                        .addGroup(jPanel25Layout.createSequentialGroup()
                                                                .addGap(6, 6, 6)
                                                                .addGroup(jPanel25Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                                                        .addComponent(label1, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                        .addComponent(tl1, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                .addGroup(jPanel25Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                                                        .addComponent(label2, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                        .addComponent(tl2, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                .addGroup(jPanel25Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                                                        .addComponent(label3, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                        .addComponent(tl3, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(iiunit_choice, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED))
                                                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel25Layout.createSequentialGroup()
                                                                .addComponent(jLabel71, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                .addGap(6, 6, 6)))
                                                .addGroup(jPanel25Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                                        .addComponent(jLabel76, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(iihsn_tf, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addGroup(jPanel25Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                                        .addComponent(jLabel77, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(iiloc_tf, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addGroup(jPanel25Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                                        .addComponent(jLabel78, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(iisrate_tf, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addGroup(jPanel25Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                                        .addComponent(jLabel79, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(iiprate_tf, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)))
                                .addGroup(jPanel25Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(iok_Button)
                                        .addComponent(exit_Button)
                                        .addComponent(iokm_Button))
                                .addContainerGap())
        );

        // The form panel is placed in SelectItem_Panel with a fixed 6-pixel margin on every side,
        // and that panel becomes the scroll pane's view.
        javax.swing.GroupLayout SelectItem_PanelLayout = new javax.swing.GroupLayout(SelectItem_Panel);
        SelectItem_Panel.setLayout(SelectItem_PanelLayout);
        SelectItem_PanelLayout.setHorizontalGroup(
                SelectItem_PanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(SelectItem_PanelLayout.createSequentialGroup()
                                .addGap(6, 6, 6)
                                .addComponent(jPanel25, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(6, 6, 6))
        );
        SelectItem_PanelLayout.setVerticalGroup(
                SelectItem_PanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(SelectItem_PanelLayout.createSequentialGroup()
                                .addGap(6, 6, 6)
                                .addComponent(jPanel25, javax.swing.GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                                .addGap(6, 6, 6))
        );

        SelectItem_ScrollPane.setViewportView(SelectItem_Panel);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The content pane holds only the scroll pane, which prefers 655 by 529 pixels and can
        // grow without limit, so a smaller window gets scroll bars instead of clipped fields.
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(SelectItem_ScrollPane, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 655, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(SelectItem_ScrollPane, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 529, Short.MAX_VALUE)
        );

        // pack sizes the frame from the layout's preferred sizes, and setLocationRelativeTo(null)
        // centres it on screen.
        pack();
        setLocationRelativeTo(null);
    }

    private void iidtl_choiceAncestorAdded(AncestorEvent evt) {
    }

    private void iidtl_choicePopupMenuCanceled(PopupMenuEvent evt) {
    }

    /**
     * Runs when the item list closes, whether after a choice or a cancel. It clears every detail
     * field, the group selection and ITEMRATE first, so a cancelled or placeholder selection
     * leaves a blank form. It then reloads the one matching item and fills the fields from its
     * row.
     */
    private void iidtl_choicePopupMenuWillBecomeInvisible(PopupMenuEvent evt) {
        iicode_tf.setText("");
        iothdtl_tf.setText("");
        iiunit_choice.setSelectedIndex(-1);
        iiqty_tf.setText("");
        iihsn_tf.setText("");
        iiloc_tf.setText("");
        iisrate_tf.setText("");
        iiprate_tf.setText("");
        irate_tf.setText("");
        idiscount_tf.setText("");
        iigstr_tf.setText("");
        iistock_tf.setText("");
        iimage_tf.setText("");
        label1.setText("");
        label2.setText("");
        label3.setText("");
        igroup_choice.setSelectedIndex(-1);
        ITEMRATE = "";
        // Skips the lookup for the placeholder entry. Otherwise the selected text must contain " ;
        // ", so that the split yields both the name at index 0 and the group at index 1.
        if (iidtl_choice.getSelectedItem() != null && iicompid_tf.getText() != null && !iidtl_choice.getSelectedItem().toString().startsWith("Please enter item name")) {
            String[] gnamestr = (iidtl_choice.getSelectedItem().toString().split(" ; "));
            try (Connection conn = DBCon.getConnection()) {
                // The item is matched on company, group and name together, because the same name
                // may be listed once per group. Only active items are returned.
                String q = "select gm, iname, ic, unit, hsn, loc,srate,prate,gstr,igstr, image,l1,l2,l3 from itm where cc=? and gm = ? and iname= ? and active = '1'";
                PreparedStatement statement = conn.prepareStatement(q);
                statement.setString(1, iicompid_tf.getText());
                statement.setString(2, gnamestr[1]);
                statement.setString(3, gnamestr[0]);
                ResultSet rs = statement.executeQuery();
                String ic = "";
                // If several rows match, the fields end up holding the last row's values. If none
                // match, the form stays blank and ITEMRATE stays "".
                while (rs.next()) {
                    ic = rs.getString("ic");
                    iicode_tf.setText(ic);
                    // On the editable unit combo this shows the stored unit even when it is not
                    // among the list entries.
                    iiunit_choice.setSelectedItem(rs.getString("unit"));
                    iihsn_tf.setText(rs.getString("hsn"));
                    iiloc_tf.setText(rs.getString("loc"));
                    iisrate_tf.setText(rs.getString("srate"));
                    iiprate_tf.setText(rs.getString("prate"));
                    iigstr_tf.setText(rs.getString("gstr"));
                    iimage_tf.setText(rs.getString("image"));
                    label1.setText(rs.getString("l1"));
                    label2.setText(rs.getString("l2"));
                    label3.setText(rs.getString("l3"));
                    String gm = rs.getString("gm");
                    // Removing before adding keeps exactly one copy of the group in the list,
                    // which may otherwise be empty because it is only loaded when its own popup
                    // opens. Selecting it afterwards makes the group shown match the item.
                    igroup_choice.removeItem(gm);
                    igroup_choice.addItem(gm);
                    igroup_choice.setSelectedItem(gm);
                    // Invoice and CDN start from the sale price; purchase and DDN start from the
                    // purchase price. Any other action, such as INV_Q, leaves the rate field blank
                    // and ITEMRATE "", so the user must type a rate.
                    if (action.equals("INV") || action.equals("CDN")) {
                        ITEMRATE = rs.getString("srate");
                        irate_tf.setText(ITEMRATE);
                    } else if (action.equals("PUR") || action.equals("DDN")) {
                        ITEMRATE = rs.getString("prate");
                        irate_tf.setText(ITEMRATE);
                    }
                    // Stock for this company and item code, as StockQty computes it, shown with
                    // two decimals, for example 12.5 -> "12.50". It is queried once per matching
                    // row.
                    iistock_tf.setText("" + formatter.format(new StockQty().getStockQty(iicompid_tf.getText().toString(), ic)));
                }
                conn.close();
            } catch (Exception e) {
                // Database and parsing failures during the lookup are shown to the user with the
                // exception message, leaving whatever fields were already filled.
                JOptionPane.showMessageDialog(SelectItem_Panel, e.getMessage(), "Add Item", JOptionPane.ERROR_MESSAGE, null);
            }

        }
    }

    private void iidtl_choicePopupMenuWillBecomeVisible(PopupMenuEvent evt) {

    }

    private void iidtl_choiceButtonClicked(MouseEvent evt) {

    }

    private void iidtl_choiceActionPerformed(ActionEvent evt) {

    }

    /**
     * Returns true when the uc table has at least one row for company ci and item ic whose
     * returned ic value is non-empty. If either argument is empty, no query runs and the result is
     * false. A failure shows a message and also returns false.
     */
    public boolean checkUC(String ci, String ic) {
        boolean uc = false;
        if (ci.length() > 0 && ic.length() > 0) {
            try {
                Connection conn = DBCon.getConnection();
                String q = "select ic from uc where ci=? and ic = ?";
                PreparedStatement statement = conn.prepareStatement(q);
                statement.setString(1, ci);
                statement.setString(2, ic);
                ResultSet rs = statement.executeQuery();
                while (rs.next()) {
                    String iname = rs.getString(1);
                    if (iname.length() > 0) {
                        uc = true;
                    }
                }
                conn.close();
            } catch (Exception e) {
                JOptionPane.showMessageDialog(SelectItem_Panel, e.getMessage(), "Add Item", JOptionPane.ERROR_MESSAGE, null);
            }
        }
        return uc;
    }

    /**
     * Runs as the unit list opens. When conversions exist for the current company and item, the
     * list is replaced by those units. Otherwise the list is left untouched, so the unit copied
     * from the item row stays shown as typed text.
     */
    private void iiunit_choicePopupMenuWillBecomeVisible(PopupMenuEvent evt) {

        String ci = iicompid_tf.getText();
        String ic = iicode_tf.getText();
        if (checkUC(ci, ic)) {
            iiunit_choice.removeAllItems();
            if (ci.length() > 0 && ic.length() > 0) {
                try {
                    Connection conn = DBCon.getConnection();
                    // Collects both unit columns of every conversion row. UNION drops duplicates,
                    // so with rows (BOX, PCS) and (PCS, DOZ) the list becomes BOX, PCS, DOZ in
                    // whatever order the database returns.
                    String q = "select su from uc where ci=? and ic = ? UNION select bu from uc where ci=? and ic = ?";
                    PreparedStatement statement = conn.prepareStatement(q);
                    statement.setString(1, ci);
                    statement.setString(2, ic);
                    statement.setString(3, ci);
                    statement.setString(4, ic);
                    ResultSet rs = statement.executeQuery();
                    while (rs.next()) {
                        String iname = rs.getString(1);
                        // Blank unit names are skipped, so an empty column value never becomes a
                        // selectable unit.
                        if (iname.length() > 0) {
                            iiunit_choice.addItem(iname);
                        }
                    }
                    conn.close();
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(SelectItem_Panel, ex.getMessage(), "Add Item",
                            JOptionPane.ERROR_MESSAGE, null);
                }
            }
        }

    }

    private void iiunit_choiceActionPerformed(ActionEvent evt) {

    }

    /**
     * Adds the row and then disposes the host dialog, provided validation passes.
     */
    private void iok_ButtonActionPerformed(ActionEvent evt) {
        addItem(false);
    }

    /**
     * Closes the host dialog without adding anything. Rows already added with Add More stay in the
     * caller's table.
     */
    private void exit_ButtonActionPerformed(ActionEvent evt) {
        jdialog.dispose();
    }

    private void gstcal_LabelKeyPressed(KeyEvent evt) {

    }

    /**
     * Opens a modal GST calculator and hands it the rate and GST-rate fields of this form.
     * setVisible blocks until that dialog closes.
     */
    private void gstcal_LabelMouseClicked(MouseEvent evt) {
        JDialog gstcal = new JDialog(this, "GST Calculator", true);
        URL iconURL = getClass().getResource("/Main/Images/main.png");
        GSTCalculator gc = new GSTCalculator(irate_tf, iigstr_tf, gstcal);
        ImageIcon icon = new ImageIcon(iconURL);
        gstcal.setIconImage(icon.getImage());
        gstcal.add(gc.GSTCalculator_Panel);
        gstcal.pack();
        gstcal.setLocationRelativeTo(null);
        gstcal.setVisible(true);
    }

    /**
     * Opens the item master in a modal dialog. Items created there appear in this form's item list
     * only after the list is reloaded, which happens in the constructor and when the group popup
     * closes.
     */
    private void add_LabelMouseClicked(MouseEvent evt) {
        JDialog ItemMaster_frame = new JDialog(this, "Item Master", true);
        URL iconURL = getClass().getResource("/Main/Images/main.png");
        ItemMaster im = new ItemMaster(ItemMaster_frame);
        ImageIcon icon = new ImageIcon(iconURL);
        im.setIconImage(icon.getImage());
        ItemMaster_frame.add(im.ItemMaster_Panel_ScrollPane);
        ItemMaster_frame.pack();
        ItemMaster_frame.setLocationRelativeTo(this);
        ItemMaster_frame.setVisible(true);
    }

    /**
     * A JLabel paints its background only when opaque, so opacity is switched on for the hover
     * colour and off again on exit.
     */
    private void add_LabelMouseEntered(MouseEvent evt) {
        add_Label.setOpaque(true);
        add_Label.setBackground(Color.blue);

    }

    private void add_LabelMouseExited(MouseEvent evt) {
        add_Label.setBackground(Color.WHITE);
        add_Label.setOpaque(false);
    }

    /**
     * Runs when the unit list closes. The quantity is cleared, because a quantity typed for the
     * old unit would be wrong for the new one. The rate is then recomputed from the stored base
     * rate using the unit's conversion factor.
     */
    private void iiunit_choicePopupMenuWillBecomeInvisible(PopupMenuEvent evt) {
        String ci = iicompid_tf.getText();
        String ic = iicode_tf.getText();
        iiqty_tf.setText("");
        NumberFormat formatter = new DecimalFormat("#0.00");
        // Needs a chosen unit plus the company and item code. Without them the rate field is left
        // as it was.
        if (iiunit_choice.getSelectedItem() != null && ci.length() > 0 && ic.length() > 0) {
            StockQty sq = new StockQty();
            double cr = sq.unitConvDelta(ci, ic, (String) iiunit_choice.getSelectedItem());
            // A positive factor scales the base rate: ITEMRATE "10" with factor 12 gives "120.00".
            // A factor of zero or less restores the unstored base rate as-is. An empty ITEMRATE,
            // as for INV_Q, changes nothing.
            if (cr > 0 && ITEMRATE.length() > 0) {
                double ir = Double.parseDouble(ITEMRATE) * cr;
                irate_tf.setText(("" + formatter.format(ir)));
            } else if (ITEMRATE.length() > 0) {
                irate_tf.setText((ITEMRATE));
            }
        }
    }

    /**
     * Reads the ITM setting and applies it to the three extra fields. The last returned row wins
     * if there are several. An empty or missing value leaves the default captions "Label
     * 1".."Label 3" with their fields disabled.
     */
    private void getItmMaster() {
        try {
            Connection conn = DBCon.getConnection();
            String q = "select parm from settings where cat='ITM'";
            PreparedStatement statement = conn.prepareStatement(q);
            ResultSet rs = statement.executeQuery();
            String iprm = "";
            while (rs.next()) {
                iprm = rs.getString(1);
            }
            if (iprm.length() > 0) {
                // three "flag,caption" entries separated by '~'; flag "0" disables the extra field
                String[] split1 = iprm.split("~");
                // Example: "1,A~0,B~1,C" enables label1 and label3 with captions A and C, and
                // disables label2 while still captioning it B. Fewer than three parts, or an entry
                // without a comma, raises an index exception. It is caught below after any earlier
                // labels have already been set.
                String part1sl1 = split1[0];
                String part2sl2 = split1[1];
                String part3sl3 = split1[2];
                String[] l1s = part1sl1.split(",");
                String[] l2s = part2sl2.split(",");
                String[] l3s = part3sl3.split(",");
                // Only a flag of exactly "0" (case-insensitive) disables a field. Any other value,
                // including an empty string, enables it.
                if (l1s[0].equalsIgnoreCase("0")) {
                    tl1.setEnabled(false);
                    label1.setEnabled(false);
                    tl1.setText(l1s[1]);
                } else {
                    tl1.setEnabled(true);
                    label1.setEnabled(true);
                    tl1.setText(l1s[1]);
                }
                if (l2s[0].equalsIgnoreCase("0")) {
                    tl2.setEnabled(false);
                    label2.setEnabled(false);
                    tl2.setText(l2s[1]);
                } else {
                    tl2.setEnabled(true);
                    label2.setEnabled(true);
                    tl2.setText(l2s[1]);
                }
                if (l3s[0].equalsIgnoreCase("0")) {
                    tl3.setEnabled(false);
                    label3.setEnabled(false);
                    tl3.setText(l3s[1]);
                } else {
                    tl3.setEnabled(true);
                    label3.setEnabled(true);
                    tl3.setText(l3s[1]);
                }
            }
            // The connection is closed only on this normal path. An exception goes straight to the
            // catch, which prints the stack trace and leaves the labels as far as they were set.
            conn.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void addunitc_ButtonMouseClicked(MouseEvent evt) {

    }

    /**
     * Opens the unit conversion editor modally. Because the unit list is re-queried every time its
     * popup opens, conversions added here show up on the next open without refreshing this form.
     */
    private void addunitc_ButtonActionPerformed(ActionEvent evt) {
        JDialog ucf = new JDialog(this, "Unit Conversion", true);
        URL iconURL = getClass().getResource("/Main/Images/main.png");
        Unitconversion uc = new Unitconversion(ucf);
        ImageIcon icon = new ImageIcon(iconURL);
        ucf.setIconImage(icon.getImage());
        ucf.add(uc.UnitConversion_Panel);
        ucf.pack();
        ucf.setLocationRelativeTo(null);
        ucf.setVisible(true);
    }

    private void view_ButtonActionPerformed(ActionEvent evt) {
        String imgL = "file:///" + iimage_tf.getText();
        if (imgL.length() > 0) {

            Image image = null;
            URL url;
            try {
                url = new URL(imgL);
                // ImageIO.read returns null for a file in an unsupported format. A malformed URL
                // or unreadable file throws an IOException, which is printed. Either way image
                // stays null and no dialog opens.
                image = ImageIO.read(url);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (image != null) {
                JDialog iv = new JDialog(this, "Image View", true);
                URL iconURL = getClass().getResource("/Main/Images/main.png");
                ImageIcon icon = new ImageIcon(iconURL);
                iv.setIconImage(icon.getImage());
                int width = 600;
                int height = 600;
                JPanel frame = new JPanel();
                frame.setPreferredSize(new Dimension(width, height));
                // The image is stretched to exactly 600 by 600 pixels whatever its aspect ratio.
                // SCALE_SMOOTH favours quality over speed.
                Image scaledImage = image.getScaledInstance(width, height, java.awt.Image.SCALE_SMOOTH);
                JLabel label = new JLabel(new ImageIcon(scaledImage));
                frame.add(label);
                iv.add(frame);
                iv.pack();
                iv.setLocationRelativeTo(null);
                iv.setVisible(true);
            }
        }
    }

    private void iicode_tfActionPerformed(ActionEvent evt) {

    }

    /**
     * Returns 1 when the last ITQ setting row holds a positive integer, else 0. A missing row, a
     * null value (which getInt reads as 0) or a query failure all give 0. When the value is 1,
     * invoice quantities are picked in the SelectQty dialog instead of being typed.
     */
    private int getITQ() {
        int itq = 0;
        try {
            Connection conn = DBCon.getConnection();
            String q = "select parm from settings where cat='ITQ'";
            PreparedStatement statement = conn.prepareStatement(q);
            ResultSet rs = statement.executeQuery();
            int iprm = 0;
            while (rs.next()) {
                iprm = rs.getInt(1);
            }
            if (iprm > 0) {
                itq = 1;
            }
            conn.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return itq;
    }

    /**
     * On click, for actions ending in "INV" with a known company and item: stock of zero or less
     * shows an out-of-stock message. Positive stock with ITQ on opens the modal quantity picker.
     * With ITQ off, a click does nothing and typed quantities are checked on key release instead.
     */
    private void iiqty_tfMouseClicked(MouseEvent evt) {
        String cn = iicompid_tf.getText();
        String ic = iicode_tf.getText();
        String icu = "";
        // The current unit is passed on as text, or "" when none is selected, so the picker
        // receives the unit the rate was scaled for.
        if (iiunit_choice.getSelectedItem() != null) {
            icu = iiunit_choice.getSelectedItem().toString();
        }
        if (cn.length() > 0 && ic.length() > 0 && action.endsWith("INV")) {
            StockQty sqty = new StockQty();
            double iqty = sqty.getStockQty(cn, ic);
            if (iqty > 0) {
                int itq = getITQ();
                if (itq > 0) {
                    JDialog SelectItem_frame = new JDialog(this, "Select Invoive Qty.", true);
                    // Hands the picker the quantity, reference and purchase-price fields, the
                    // current unit, the action "INV" and the three extra fields. setVisible blocks
                    // until the picker closes.
                    SelectQty sq = new SelectQty(SelectItem_frame, cn, ic, iiqty_tf, refno_l, iiprate_tf, icu, "INV", label1, label2, label3);
                    URL iconURL = getClass().getResource("/Main/Images/main.png");
                    ImageIcon icon = new ImageIcon(iconURL);
                    SelectItem_frame.setIconImage(icon.getImage());
                    SelectItem_frame.add(sq.selectqty_Panel);
                    SelectItem_frame.pack();
                    SelectItem_frame.setLocationRelativeTo(this);
                    SelectItem_frame.setVisible(true);
                }
            } else {
                JOptionPane.showMessageDialog(this, "Item out of stock",
                        "Add Inv. Qty", JOptionPane.ERROR_MESSAGE, null);
            }
        }
    }

    /**
     * Collects the form into one table row. With addmore false it closes the host dialog after
     * adding. With true it keeps every field filled and confirms, so pressing Add More twice adds
     * the same item twice.
     */
    private void addItem(boolean addmore) {
        String id = "";
        if (iidtl_choice.getSelectedItem() != null) {
            // Only the item name before " ; " is stored; the group part is dropped.
            id = iidtl_choice.getSelectedItem().toString().split(" ; ")[0];
        }
        String ic = iicode_tf.getText();
        String unit = "";
        if (iiunit_choice.getSelectedItem() != null) {
            unit = iiunit_choice.getSelectedItem().toString();
        }
        double qty = 0;
        // Each numeric field is read with commas removed, so "1,250.50" parses as 1250.5. Empty
        // text counts as 0. Non-numeric text throws NumberFormatException out of this method
        // before any row is added.
        if (iiqty_tf.getText().length() > 0) {
            qty = Double.parseDouble(iiqty_tf.getText().replace(",", ""));
        }
        String hsn = iihsn_tf.getText();
        String l1 = label1.getText();
        String l2 = label2.getText();
        String l3 = label3.getText();
        String ref = refno_l.getText();
        double prate = 0;
        if (iiprate_tf.getText().length() > 0) {
            prate = Double.parseDouble(iiprate_tf.getText().replace(",", ""));
        }
        double rate = 0;
        if (irate_tf.getText().length() > 0) {
            rate = Double.parseDouble(irate_tf.getText().replace(",", ""));
        }
        double discount = 0;
        if (idiscount_tf.getText().length() > 0) {
            discount = Double.parseDouble(idiscount_tf.getText().replace(",", ""));
        }
        double gori = 0;
        if (iigstr_tf.getText().length() > 0) {
            gori = Double.parseDouble(iigstr_tf.getText().replace(",", ""));
        }
        String othdtl = iothdtl_tf.getText();

        // Single quotes in the other-details text are doubled before it is stored in the row, for
        // example 5' cable -> 5'' cable.
        if (othdtl.contains("'")) {
            othdtl = othdtl.replace("'", "''");
        }
        // A row is added only with a non-empty name, a quantity above 0, a rate above 0 and a
        // non-negative GST rate. Discount, code and unit are not checked. Failing any check shows
        // one generic error and keeps the form open.
        if (id.length() > 0 && qty > 0 && rate > 0 && gori >= 0) {
            if (action.equals("INV")) {
                DefaultTableModel model = (DefaultTableModel) jtab.getModel();
                if (othdtl.length() > 0) {
                    // Other details are appended to the name on a second line, so the description
                    // cell reads "name \ndetails".
                    id = id + " \n" + othdtl;
                }
                // INV rows have 13 columns: code, description, three extras, HSN, quantity, unit,
                // rate, discount, GST rate, purchase price and the reference label text. The
                // caller's table must use this column order.
                model.addRow(new Object[]{ic, id, l1, l2, l3, hsn, qty, unit, rate, discount, gori, prate, ref});
            } else if (action.equals("CDN")) {
                DefaultTableModel model = (DefaultTableModel) jtab.getModel();
                if (othdtl.length() > 0) {
                    id = id + " \n" + othdtl;
                }
                // CDN and DDN rows have 9 columns and join code and description with "-": code A12
                // and name Pen become "A12-Pen". HSN, purchase price and reference are left out.
                model.addRow(new Object[]{ic + "-" + id, l1, l2, l3, qty, unit, rate, discount, gori});
            } else if (action.equals("DDN")) {
                DefaultTableModel model = (DefaultTableModel) jtab.getModel();
                if (othdtl.length() > 0) {
                    id = id + " \n" + othdtl;
                }
                model.addRow(new Object[]{ic + "-" + id, l1, l2, l3, qty, unit, rate, discount, gori});
            } else if (action.equals("INV_Q") || action.equals("PUR")) {
                DefaultTableModel model = (DefaultTableModel) jtab.getModel();
                if (othdtl.length() > 0) {
                    id = id + " \n" + othdtl;
                }
                // INV_Q and PUR rows use the INV layout without the last two columns, giving 11
                // columns that end at the GST rate.
                model.addRow(new Object[]{ic, id, l1, l2, l3, hsn, qty, unit, rate, discount, gori});
            }
            if (!addmore) {
                jdialog.dispose();
            } else {
                // After Add More the fields keep their values, so only the changed fields need
                // retyping for the next row.
                JOptionPane.showMessageDialog(SelectItem_Panel, "Item successfully added.",
                        "Add Item", JOptionPane.INFORMATION_MESSAGE, null);
            }
        } else {
            JOptionPane.showMessageDialog(SelectItem_Panel, "Please fill in valid details for required fields",
                    "Add Item", JOptionPane.ERROR_MESSAGE, null);
        }
    }

    private void iokm_ButtonActionPerformed(ActionEvent evt) {
        addItem(true);
    }

    private void iidtl_choiceKeyTyped(KeyEvent evt) {

    }

    private void iidtl_choiceInputMethodTextChanged(InputMethodEvent evt) {
        // Only writes a fixed marker to standard output when input-method text changes. The form
        // is not affected.
        System.out.println("KEY Pressed *******************= ");
    }

    private void iidtl_choiceKeyPressed(KeyEvent evt) {

    }

    private void refno_lInputMethodTextChanged(InputMethodEvent evt) {

    }

    private void refno_lKeyTyped(KeyEvent evt) {

    }

    private void igroup_choiceAncestorAdded(AncestorEvent evt) {
    }

    private void igroup_choicePopupMenuCanceled(PopupMenuEvent evt) {
    }

    /**
     * Runs when the group list closes. It clears the detail fields and the whole item list, then
     * loads only the active items of the chosen group. The placeholder entry is not re-added, and
     * a group without active items leaves the item list empty.
     */
    private void igroup_choicePopupMenuWillBecomeInvisible(PopupMenuEvent evt) {
        iicode_tf.setText("");
        iothdtl_tf.setText("");
        iiunit_choice.setSelectedIndex(-1);
        iiqty_tf.setText("");
        iihsn_tf.setText("");
        iiloc_tf.setText("");
        iisrate_tf.setText("");
        iiprate_tf.setText("");
        irate_tf.setText("");
        idiscount_tf.setText("");
        iigstr_tf.setText("");
        iistock_tf.setText("");
        iimage_tf.setText("");
        label1.setText("");
        label2.setText("");
        label3.setText("");
        iidtl_choice.removeAllItems();
        // With no group selected, for example after a cancelled popup on an empty list, the item
        // list stays empty until a group is chosen.
        if (iicompid_tf.getText() != null && igroup_choice.getSelectedItem() != null) {
            try {
                Connection conn = DBCon.getConnection();
                String q = "select gm,iname from itm where cc=? and active = '1' and gm = ? order by iname asc";
                PreparedStatement statement = conn.prepareStatement(q);
                statement.setString(1, iicompid_tf.getText());
                statement.setString(2, igroup_choice.getSelectedItem().toString());
                ResultSet rs = statement.executeQuery();
                ComboboxToolTipRenderer renderer = new ComboboxToolTipRenderer();
                while (rs.next()) {
                    String iname = rs.getString("iname");
                    String gm = rs.getString("gm");
                    iidtl_choice.addItem(iname + " ; " + gm);
                }
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Decoration is applied again after the reload, so auto-completion on the item combo
            // matches the new group's entries.
            AutoCompleteDecorator.decorate(iidtl_choice);
        }
    }

    /**
     * Runs as the group list opens. It empties and reloads the active groups of the company from
     * gml and clears every detail field. Even an open-and-cancel of this popup blanks the form,
     * although the item list itself is only replaced when the popup closes.
     */
    private void igroup_choicePopupMenuWillBecomeVisible(PopupMenuEvent evt) {
        igroup_choice.removeAllItems();
        iicode_tf.setText("");
        iothdtl_tf.setText("");
        iiunit_choice.setSelectedIndex(-1);
        iiqty_tf.setText("");
        iihsn_tf.setText("");
        iiloc_tf.setText("");
        iisrate_tf.setText("");
        iiprate_tf.setText("");
        irate_tf.setText("");
        idiscount_tf.setText("");
        iigstr_tf.setText("");
        iistock_tf.setText("");
        iimage_tf.setText("");
        label1.setText("");
        label2.setText("");
        label3.setText("");
        if (iicompid_tf.getText() != null) {
            try {
                Connection conn = DBCon.getConnection();
                String q = "select gm from gml where cc=? and active = '1'";
                PreparedStatement statement = conn.prepareStatement(q);
                statement.setString(1, iicompid_tf.getText());
                ResultSet rs = statement.executeQuery();
                ComboboxToolTipRenderer renderer = new ComboboxToolTipRenderer();
                while (rs.next()) {
                    String gm = rs.getString("gm");
                    igroup_choice.addItem(gm);
                }
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void igroup_choiceButtonClicked(MouseEvent evt) {

    }

    private void igroup_choiceInputMethodTextChanged(InputMethodEvent evt) {

    }

    private void igroup_choiceActionPerformed(ActionEvent evt) {

    }

    private void igroup_choiceKeyPressed(KeyEvent evt) {

    }

    private void igroup_choiceKeyTyped(KeyEvent evt) {

    }

    /**
     * Runs after each keystroke in the quantity field for actions ending in "INV" with a known
     * company and item. Stock of zero or less clears the field and warns on every key. With ITQ
     * off, the typed quantity is checked through DynamicSelectQty. Typing "15" runs the check for
     * "1" and then for "15".
     */
    private void iiqty_tfKeyReleased(KeyEvent evt) {
        String cn = iicompid_tf.getText();
        String ic = iicode_tf.getText();
        String icu = "";
        if (iiunit_choice.getSelectedItem() != null) {
            icu = iiunit_choice.getSelectedItem().toString();
        }
        if (cn.length() > 0 && ic.length() > 0 && action.endsWith("INV")) {
            StockQty sqty = new StockQty();
            double iqty = sqty.getStockQty(cn, ic);
            if (iqty > 0) {

                int itq = getITQ();
                // Only when ITQ is off. With ITQ on, plain INV has the field locked by the
                // constructor and quantities come from the click-opened picker.
                if (itq == 0 && iiqty_tf.getText().length() > 0) {
                    DynamicSelectQty sq = new DynamicSelectQty(cn, ic, iiqty_tf, refno_l, iiprate_tf, icu, "INV", label1, label2, label3);
                    // The typed text is parsed with commas removed. A lone "-" or "." throws
                    // NumberFormatException from this handler.
                    String rdata = sq.getBill(Double.parseDouble(iiqty_tf.getText().replace(",", "")));
                    // A non-empty result from getBill is treated as a shortfall: the quantity is
                    // cleared and an out-of-stock message shown. An empty result keeps the typed
                    // quantity.
                    if (rdata.length() > 0) {
                        iiqty_tf.setText("");
                        JOptionPane.showMessageDialog(this, "Item out of stock",
                                "Add Inv. Qty", JOptionPane.ERROR_MESSAGE, null);
                    }
                    System.out.println("Rdata = " + rdata);
                }

            } else {
                iiqty_tf.setText("");
                JOptionPane.showMessageDialog(this, "Item out of stock",
                        "Add Inv. Qty", JOptionPane.ERROR_MESSAGE, null);
            }
        }

    }

    // Variables declaration - do not modify
    public JPanel SelectItem_Panel;
    /**
     * Wraps SelectItem_Panel and is the only component in the content pane. It is public so a
     * caller can place the whole form in its own dialog.
     */
    public JScrollPane SelectItem_ScrollPane;
    private JLabel add_Label;
    private JButton addunitc_Button;
    private JButton exit_Button;
    private JLabel gstcal_Label;
    private JFormattedTextField idiscount_tf;
    /**
     * Holds group names. It is filled from gml when its popup opens, and the selected item's group
     * is added to it when an item is picked.
     */
    private JComboBox<String> igroup_choice;
    private JTextField iicode_tf;
    private JTextField iicompid_tf;
    /**
     * Editable item list of "name ; group" entries, filled from itm by the constructor and by the
     * group popup.
     */
    private JComboBox<String> iidtl_choice;
    private JFormattedTextField iigstr_tf;
    private JTextField iihsn_tf;
    private JTextField iiloc_tf;
    private JTextField iimage_tf;
    private JFormattedTextField iiprate_tf;
    private JFormattedTextField iiqty_tf;
    private JFormattedTextField iisrate_tf;
    /**
     * Shows the selected item's stock with two decimals. It is blanked whenever the item or group
     * selection resets.
     */
    private JLabel iistock_tf;
    /**
     * Unit list. It shows the item's stored unit after a pick and, when conversions exist, is
     * replaced by the converted units as its popup opens.
     */
    private JComboBox<String> iiunit_choice;
    private JButton iok_Button;
    private JButton iokm_Button;
    private JTextField iothdtl_tf;
    /**
     * Working rate. It starts from ITEMRATE, is scaled on unit change, and must be above 0 for
     * addItem to accept the row.
     */
    private JFormattedTextField irate_tf;
    private JLabel jLabel2;
    private JLabel jLabel67;
    private JLabel jLabel69;
    private JLabel jLabel70;
    private JLabel jLabel71;
    private JLabel jLabel72;
    private JLabel jLabel73;
    private JLabel jLabel74;
    private JLabel jLabel75;
    private JLabel jLabel76;
    private JLabel jLabel77;
    private JLabel jLabel78;
    private JLabel jLabel79;
    private JLabel jLabel80;
    private JLabel jLabel81;
    private JLabel jLabel82;
    private JPanel jPanel2;
    private JPanel jPanel25;
    /**
     * Extra per-item text fields whose captions and enabled state come from the ITM setting. Their
     * values are copied into every row layout in addItem.
     */
    private JTextField label1;
    private JTextField label2;
    private JTextField label3;
    /**
     * Hidden zero-width label that carries a reference value. addItem copies its text into the
     * last column of INV rows.
     */
    private JLabel refno_l;
    private JLabel tl1;
    private JLabel tl2;
    private JLabel tl3;
    private JButton view_Button;
    // End of variables declaration                   
}
