/*
 * Shows a small window where the user picks a label color, chooses which copy labels to print and
 * whether and where to place a signature, then either previews or emails a business document as a
 * PDF. The constructor stores the document's number, total, title, party string and period dates.
 * Each button handler turns the caller's action code into a single letter that one of two
 * SwingWorkers switches on. Both workers show an indeterminate progress dialog, call the matching
 * static PDF writer off the event thread, then open an embedded viewer or look up an address and
 * send the file as an attachment. The chosen color lives in colors.active and the signature
 * position in save_other.sigp; getCompany must run before the address lookups because it sets CID,
 * which they read.
 */
package Utility;

import Database.DBCon;

import SendEmail.EmailConfig;
import SendEmail.SentEmail;

import gst.invoice.PDF.CreateInvoicePdf;
import gst.invoice.PDF.CreateInvoicePdf_T2;
import gst.invoice.PDF.CreateInvoicePdf_T3;
import gst.invoice.PDF.CreateInvoicePdf_T5;
import gst.invoice.PDF.CreatePCDNPdf;
import gst.invoice.PDF.CreatePoPdf;
import gst.invoice.PDF.CreateQuotationPdf;
import gst.invoice.PDF.CreateSCDNPdf;
import gst.invoice.PDF.CreatepaymenttInOutPdf;
import gst.invoice.PDF.PartyLedgerPdf;
import gst.invoice.PDF.StockTransferPdf;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.LayoutStyle;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.LineBorder;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import org.icepdf.ri.common.MyAnnotationCallback;
import org.icepdf.ri.common.SwingController;
import org.icepdf.ri.common.SwingViewBuilder;

/**
 * Frame holding the print and email options. The document data arrives through the constructor and
 * is read later by both worker classes through the enclosing instance. Closing the frame disposes
 * only this window, so a half-filled choice is simply discarded and nothing is written to the
 * database until a color is clicked or a button is pressed.
 */
public class PrintLabel extends JFrame{
    /**
     * Document number: passed to every PDF writer, used in email subjects and as the ptrans key
     * for payments, and split by getCompany to derive CID for most document types.
     */
    String invno=null;
    /**
     * Document title passed to the writers; payments also use it as the viewer window title and in
     * the email subject and body.
     */
    String invtitle=null;
    String invtotal=null;
    /**
     * Caller's code: Inv, Quo, Po, SCDN, PCDN, PIO, STF, PT or BILL. The button handlers translate
     * these to I, Q, P, C, D, O, T and L for the workers; BILL and any unlisted value start no
     * worker at all.
     */
    String action=null;
    Date dt=null;
    /**
     * Caller's dialog, closed by the preview path; for stock transfers it closes before the viewer
     * opens, for the other types only after the viewer has been closed.
     */
    JDialog jdialog=null;
    /**
     * Party string handed to the writers. The text before its first '-' with B or S removed
     * becomes the party id for address lookups, and for ledgers its first letter chooses buyer or
     * supplier.
     */
    String bsname=null;
    /**
     * Company code shared between getCompany, which sets it, and getBuyerEmail, getSupplierEmail
     * and getBSEmail, which read it. It stays empty until getCompany has run on this frame.
     */
    String CID="";
    /**
     * Period start date; together with PEDTS it is passed only to the party ledger writer in the L
     * cases of both workers.
     */
    Date PSDTS=null;
    Date PEDTS=null;
    
    /**
     * initComponents must run first so every checkbox and radio field exists before the lines
     * below configure them; the arguments are then copied into fields that the workers read later.
     */
    public PrintLabel(JDialog jdialog,String invno,String invtotal,String invtitle,String action,Date dt,String bsname,Date PSDTS,Date PEDTS) throws ClassNotFoundException, InstantiationException, IllegalAccessException, UnsupportedLookAndFeelException {
        initComponents();
        this.invno=invno;
        this.invtitle=invtitle;
        this.invtotal=invtotal;
        this.action=action;
        this.dt=dt;
        this.jdialog=jdialog;
        this.bsname=bsname;
        this.PSDTS=PSDTS;
        this.PEDTS=PEDTS;

        // Quotations, notes, payments, stock transfers and ledgers get no copy label: Show Nothing
        // is forced on and every label box is disabled, so both handlers always build a one-entry
        // list holding an empty string for these types.
        if(action.equals("Quo") || action.equals("SCDN") || action.equals("PCDN") || action.equals("PIO") || action.equals("STF") || action.equals("PT"))
        {
           sn_CheckBox.setSelected(true);
           or_CheckBox.setEnabled(false);
           dt_CheckBox.setEnabled(false);
           tt_CheckBox.setEnabled(false);
           q_CheckBox.setEnabled(false);
           sn_CheckBox.setEnabled(false);
        }
        else
        {
           // Other documents start with the Original label ticked; the user may untick it or add
           // further copy labels before pressing a button.
           or_CheckBox.setSelected(true);
        }
        
        // Restores the color saved earlier. c1Color returns 0 when no row is active or the query
        // fails, and 0 matches no case, so the window then opens with every color button
        // unselected.
        int cid=c1Color();
        switch(cid)
        {
            case 1:
             c1_rb.setSelected(true);
             break;
            case 2:
             c2_rb.setSelected(true);
             break;
            case 3:
             c3_rb.setSelected(true);
             break;
            case 4:
             c4_rb.setSelected(true);
             break;
            case 5:
             c5_rb.setSelected(true);
             break;
            case 6:
             c6_rb.setSelected(true);
             break;
            case 7:
             c7_rb.setSelected(true);
             break;
            case 8:
             c8_rb.setSelected(true);  
        }
    }
    
    /**
     * Makes the given id the only active color: the first update clears every active flag, the
     * second sets the row whose cid matches. If the second update fails after the first succeeded,
     * no row is active and the next window opens with no color selected. Exceptions are printed
     * and not rethrown, so the radio button keeps showing the new choice either way.
     */
    private void setActiveColor(String cid)
    {
     try(Connection conn=DBCon.getConnection())
     {
         // Clearing first keeps at most one row marked active once the second update runs.
         String q="update colors set active='0' where active='1'";
         PreparedStatement pstmt=conn.prepareStatement(q);
         pstmt.executeUpdate();
         
         String q1="update colors set active='1' where cid='"+cid+"'";
         PreparedStatement pstmt1=conn.prepareStatement(q1);
         pstmt1.executeUpdate();
     }
     catch(Exception ex)
     {
         ex.printStackTrace();
     }
    }
    
    /**
     * Reads the id of the active color row. If several rows are marked active the last one
     * returned wins; with no row or on any exception the method returns 0.
     */
    private int c1Color()
    {
        int cid=0;
        try(Connection conn=DBCon.getConnection())
        {
            String q="select cid from colors where active=1";
            PreparedStatement statement=conn.prepareStatement(q);
            ResultSet rs=statement.executeQuery();
            while(rs.next())
            {
                cid=rs.getInt(1);
            }
        }
        catch(Exception ex)
        {
         ex.printStackTrace();   
        }
        return cid;
    }

    /**
     * Builds the widgets and their nested GroupLayouts: a grid of color swatches on the left, the
     * label checkboxes with Print Preview and Send Email beneath them in the middle, and the
     * signature checkbox, caption and position field on the right. pack at the end sizes the frame
     * to these preferred sizes.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        PrintLabel_Panel = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        print_Button = new javax.swing.JButton();
        jPanel6 = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();
        c1_rb = new javax.swing.JRadioButton();
        jPanel4 = new javax.swing.JPanel();
        c3_rb = new javax.swing.JRadioButton();
        jPanel5 = new javax.swing.JPanel();
        c2_rb = new javax.swing.JRadioButton();
        jPanel8 = new javax.swing.JPanel();
        c4_rb = new javax.swing.JRadioButton();
        jPanel9 = new javax.swing.JPanel();
        c5_rb = new javax.swing.JRadioButton();
        jPanel10 = new javax.swing.JPanel();
        c6_rb = new javax.swing.JRadioButton();
        jPanel11 = new javax.swing.JPanel();
        c7_rb = new javax.swing.JRadioButton();
        jPanel12 = new javax.swing.JPanel();
        c8_rb = new javax.swing.JRadioButton();
        jPanel3 = new javax.swing.JPanel();
        sn_CheckBox = new javax.swing.JCheckBox();
        or_CheckBox = new javax.swing.JCheckBox();
        dt_CheckBox = new javax.swing.JCheckBox();
        tt_CheckBox = new javax.swing.JCheckBox();
        q_CheckBox = new javax.swing.JCheckBox();
        adds_cb = new javax.swing.JCheckBox();
        jLabel1 = new javax.swing.JLabel();
        sigp_TextField = new javax.swing.JFormattedTextField();
        semail_Button = new javax.swing.JButton();

        // Closing the window disposes only this frame's resources instead of hiding it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // The focus handler has an empty body, so gaining focus changes nothing.
        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }
        });

        PrintLabel_Panel.setBackground(new java.awt.Color(153, 153, 255));

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));
        // Titled white panel that holds every control in the window.
        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(new javax.swing.border.LineBorder(new java.awt.Color(102, 102, 255), 2, true), "Document Details"));

        print_Button.setBackground(new java.awt.Color(0, 0, 255));
        print_Button.setFont(new java.awt.Font("Times New Roman", 1, 11)); // NOI18N
        print_Button.setForeground(new java.awt.Color(255, 255, 255));
        print_Button.setText("Print Preview");
        // Print Preview starts the preview path through print_ButtonActionPerformed.
        print_Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                print_ButtonActionPerformed(evt);
            }
        });

        jPanel6.setBackground(new java.awt.Color(255, 255, 255));
        jPanel6.setBorder(javax.swing.BorderFactory.createTitledBorder("Select Color"));

        // Each color option is a radio button alone in a panel painted the same color, so the
        // swatch is the button's background. c1 to c8 map to color ids 1 to 8 only through their
        // action handlers, and the constructor maps the stored id back to a button.
        jPanel7.setBackground(new java.awt.Color(0, 0, 0));

        c1_rb.setBackground(new java.awt.Color(0, 0, 0));
        c1_rb.setText("ddd");
        c1_rb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                c1_rbActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel7Layout = new javax.swing.GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(c1_rb, javax.swing.GroupLayout.PREFERRED_SIZE, 29, javax.swing.GroupLayout.PREFERRED_SIZE)
        );
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(c1_rb, javax.swing.GroupLayout.PREFERRED_SIZE, 24, javax.swing.GroupLayout.PREFERRED_SIZE)
        );

        jPanel4.setBackground(new java.awt.Color(0, 153, 0));

        c3_rb.setBackground(new java.awt.Color(0, 153, 0));
        c3_rb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                c3_rbActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel4Layout = new javax.swing.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(c3_rb, javax.swing.GroupLayout.PREFERRED_SIZE, 29, javax.swing.GroupLayout.PREFERRED_SIZE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(c3_rb, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        jPanel5.setBackground(new java.awt.Color(255, 37, 37));

        c2_rb.setBackground(new java.awt.Color(255, 37, 37));
        c2_rb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                c2_rbActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel5Layout = new javax.swing.GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(c2_rb, javax.swing.GroupLayout.PREFERRED_SIZE, 29, javax.swing.GroupLayout.PREFERRED_SIZE)
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(c2_rb, javax.swing.GroupLayout.PREFERRED_SIZE, 24, javax.swing.GroupLayout.PREFERRED_SIZE)
        );

        jPanel8.setBackground(new java.awt.Color(0, 51, 153));

        c4_rb.setBackground(new java.awt.Color(0, 51, 153));
        c4_rb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                c4_rbActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel8Layout = new javax.swing.GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(
            jPanel8Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(c4_rb, javax.swing.GroupLayout.PREFERRED_SIZE, 29, javax.swing.GroupLayout.PREFERRED_SIZE)
        );
        jPanel8Layout.setVerticalGroup(
            jPanel8Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(c4_rb, javax.swing.GroupLayout.PREFERRED_SIZE, 24, javax.swing.GroupLayout.PREFERRED_SIZE)
        );

        jPanel9.setBackground(new java.awt.Color(255, 129, 0));

        c5_rb.setBackground(new java.awt.Color(255, 129, 0));
        c5_rb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                c5_rbActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel9Layout = new javax.swing.GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        jPanel9Layout.setHorizontalGroup(
            jPanel9Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(c5_rb, javax.swing.GroupLayout.PREFERRED_SIZE, 29, javax.swing.GroupLayout.PREFERRED_SIZE)
        );
        jPanel9Layout.setVerticalGroup(
            jPanel9Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(c5_rb, javax.swing.GroupLayout.PREFERRED_SIZE, 24, javax.swing.GroupLayout.PREFERRED_SIZE)
        );

        jPanel10.setBackground(new java.awt.Color(255, 0, 102));

        c6_rb.setBackground(new java.awt.Color(255, 0, 102));
        c6_rb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                c6_rbActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel10Layout = new javax.swing.GroupLayout(jPanel10);
        jPanel10.setLayout(jPanel10Layout);
        jPanel10Layout.setHorizontalGroup(
            jPanel10Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(c6_rb, javax.swing.GroupLayout.PREFERRED_SIZE, 29, javax.swing.GroupLayout.PREFERRED_SIZE)
        );
        jPanel10Layout.setVerticalGroup(
            jPanel10Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel10Layout.createSequentialGroup()
                .addComponent(c6_rb, javax.swing.GroupLayout.PREFERRED_SIZE, 24, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 2, Short.MAX_VALUE))
        );

        jPanel11.setBackground(new java.awt.Color(102, 0, 204));

        c7_rb.setBackground(new java.awt.Color(102, 0, 204));
        c7_rb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                c7_rbActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel11Layout = new javax.swing.GroupLayout(jPanel11);
        jPanel11.setLayout(jPanel11Layout);
        jPanel11Layout.setHorizontalGroup(
            jPanel11Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(c7_rb, javax.swing.GroupLayout.PREFERRED_SIZE, 29, javax.swing.GroupLayout.PREFERRED_SIZE)
        );
        jPanel11Layout.setVerticalGroup(
            jPanel11Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel11Layout.createSequentialGroup()
                .addComponent(c7_rb, javax.swing.GroupLayout.PREFERRED_SIZE, 24, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 2, Short.MAX_VALUE))
        );

        jPanel12.setBackground(new java.awt.Color(0, 153, 204));

        c8_rb.setBackground(new java.awt.Color(0, 153, 204));
        c8_rb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                c8_rbActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel12Layout = new javax.swing.GroupLayout(jPanel12);
        jPanel12.setLayout(jPanel12Layout);
        jPanel12Layout.setHorizontalGroup(
            jPanel12Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(c8_rb, javax.swing.GroupLayout.PREFERRED_SIZE, 29, javax.swing.GroupLayout.PREFERRED_SIZE)
        );
        jPanel12Layout.setVerticalGroup(
            jPanel12Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel12Layout.createSequentialGroup()
                .addComponent(c8_rb, javax.swing.GroupLayout.PREFERRED_SIZE, 24, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );

        // Places the eight swatches in two columns of four; reading the vertical groups row by row
        // gives c1 beside c3, c2 beside c4, c5 beside c6, and c7 beside c8.
        javax.swing.GroupLayout jPanel6Layout = new javax.swing.GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                    .addComponent(jPanel11, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel9, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel5, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel7, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(jPanel4, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel8, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel10, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel12, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                    .addComponent(jPanel4, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel7, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(jPanel5, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel8, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jPanel9, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jPanel10, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(6, 6, 6)
                .addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(jPanel11, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel12, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(28, 28, 28))
        );

        // Panel holding the copy-label checkboxes, stacked in the order Show Nothing, Original,
        // Duplicate, Triplicate, Quadruplicate.
        jPanel3.setBackground(new java.awt.Color(255, 255, 255));
        jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder("Document Label"));

        // The label boxes are independent checkboxes, not a group, so any combination can be
        // ticked; each ticked box adds one entry to the list the handlers build, in top-to-bottom
        // order.
        sn_CheckBox.setBackground(new java.awt.Color(255, 255, 255));
        sn_CheckBox.setText("Show Nothing");

        or_CheckBox.setBackground(new java.awt.Color(255, 255, 255));
        or_CheckBox.setText("Original for Recipient");
        or_CheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                or_CheckBoxActionPerformed(evt);
            }
        });

        dt_CheckBox.setBackground(new java.awt.Color(255, 255, 255));
        dt_CheckBox.setText("Duplicate for Transporter");

        tt_CheckBox.setBackground(new java.awt.Color(255, 255, 255));
        tt_CheckBox.setText("Triplicate for Supplier");

        q_CheckBox.setBackground(new java.awt.Color(255, 255, 255));
        q_CheckBox.setText("Quadruplicate");

        javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(q_CheckBox)
                    .addComponent(or_CheckBox)
                    .addComponent(sn_CheckBox)
                    .addComponent(dt_CheckBox)
                    .addComponent(tt_CheckBox))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                .addComponent(sn_CheckBox)
                .addGap(6, 6, 6)
                .addComponent(or_CheckBox)
                .addGap(6, 6, 6)
                .addComponent(dt_CheckBox)
                .addGap(6, 6, 6)
                .addComponent(tt_CheckBox)
                .addGap(6, 6, 6)
                .addComponent(q_CheckBox))
        );

        adds_cb.setBackground(new java.awt.Color(255, 255, 255));
        adds_cb.setText("Add signature");

        jLabel1.setText("Signature Position");

        // Shows numbers with two decimals, so 3.5 is displayed as 3.50. Both button handlers later
        // read the raw text and parse it with Double.parseDouble.
        sigp_TextField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#0.00"))));
        sigp_TextField.setToolTipText("");
        // Loads the saved signature position whenever the field is placed into a visible
        // hierarchy, so it starts with the value last stored by insertSigPData.
        sigp_TextField.addAncestorListener(new javax.swing.event.AncestorListener() {
            public void ancestorAdded(javax.swing.event.AncestorEvent evt) {
                sigp_TextFieldAncestorAdded(evt);
            }
            public void ancestorMoved(javax.swing.event.AncestorEvent evt) {
            }
            public void ancestorRemoved(javax.swing.event.AncestorEvent evt) {
            }
        });
        // Pressing Enter in the field calls an empty handler; the value is read only when a button
        // is pressed.
        sigp_TextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sigp_TextFieldActionPerformed(evt);
            }
        });

        // Send Email starts the email path through semail_ButtonActionPerformed.
        semail_Button.setBackground(new java.awt.Color(0, 0, 255));
        semail_Button.setFont(new java.awt.Font("Times New Roman", 1, 11)); // NOI18N
        semail_Button.setForeground(new java.awt.Color(255, 255, 255));
        semail_Button.setText("Send Email");
        semail_Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                semail_ButtonActionPerformed(evt);
            }
        });

        // Three columns side by side: the color grid, the label panel with both buttons aligned to
        // its right edge, and the signature controls.
        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel6, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                        .addComponent(print_Button)
                        .addGap(18, 18, 18)
                        .addComponent(semail_Button))
                    .addComponent(jPanel3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(adds_cb)
                    .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                        .addComponent(sigp_TextField, javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(jLabel1, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertically the buttons sit in one row below all three columns, 18 pixels under the
        // tallest of them.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jPanel6, javax.swing.GroupLayout.PREFERRED_SIZE, 156, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGap(22, 22, 22)
                        .addComponent(adds_cb)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jLabel1)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(sigp_TextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jPanel3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addGap(18, 18, 18)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(print_Button)
                    .addComponent(semail_Button))
                .addContainerGap())
        );

        // The outer colored panel surrounds the white panel with 6-pixel margins on every side.
        javax.swing.GroupLayout PrintLabel_PanelLayout = new javax.swing.GroupLayout(PrintLabel_Panel);
        PrintLabel_Panel.setLayout(PrintLabel_PanelLayout);
        PrintLabel_PanelLayout.setHorizontalGroup(
            PrintLabel_PanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, PrintLabel_PanelLayout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(6, 6, 6))
        );
        PrintLabel_PanelLayout.setVerticalGroup(
            PrintLabel_PanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(PrintLabel_PanelLayout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(6, 6, 6))
        );

        // The content pane holds the outer panel at its preferred width and lets it stretch
        // vertically.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(PrintLabel_Panel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(PrintLabel_Panel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * No action on toggle; the checkbox state is read only when Print Preview or Send Email is
     * pressed.
     */
    private void or_CheckBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_or_CheckBoxActionPerformed
    }//GEN-LAST:event_or_CheckBoxActionPerformed

    /**
     * Opens fname in an embedded PDF viewer inside a modal dialog owned by this frame. Because the
     * dialog is modal, setVisible(true) blocks until the user closes it, so the controller and
     * dialog are disposed only after viewing ends. Callers run it on the event thread through
     * invokeAndWait and switch to the system look and feel around it.
     */
    private void viewPdf (String fname,String title)
    {
     // A new controller and viewer panel are built for each call and disposed at the end, so
     // nothing from one preview carries into the next.
     SwingController controller = new SwingController();
     SwingViewBuilder factory = new SwingViewBuilder(controller);
     JPanel viewerComponentPanel = factory.buildViewerPanel();
     controller.getDocumentViewController().setAnnotationCallback(new MyAnnotationCallback(controller.getDocumentViewController()));
     // The window icon comes from the classpath resource /Main/Images/main.png.
     URL iconURL = getClass().getResource("/Main/Images/main.png");
     ImageIcon icon = new ImageIcon(iconURL);
     // Modal and owned by this frame, titled with the caller's text such as View Invoice.
     JDialog PrintLabel_frame = new JDialog(this,title,true);
     PrintLabel_frame.setIconImage(icon.getImage());
     PrintLabel_frame.add(viewerComponentPanel, BorderLayout.CENTER);
     PrintLabel_frame.invalidate();
     controller.openDocument(fname);
     PrintLabel_frame.pack();
     PrintLabel_frame.setLocationRelativeTo(PrintLabel_Panel);
     // Blocks here until the user closes the viewer window.
     PrintLabel_frame.setVisible(true);
     // Runs only after the viewer closes, releasing the document and then the dialog.
     controller.dispose();
     PrintLabel_frame.dispose();
    }

    /**
     * Collects the options into a label list, a signature flag and a position, then starts the
     * preview worker for the current action. Example: with Original and Duplicate ticked, Add
     * signature unticked and the field holding 2.50, it runs ViewPDFAsyn with the list [Original
     * for Recipient, Duplicate for Transporter], false and 2.5.
     */
    private void print_ButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_print_ButtonActionPerformed
        ArrayList<String> l_print=new ArrayList<>();
        boolean as=false;
        double sp=0.00;
        // An empty field keeps position 0.00; any other text must parse as a double, otherwise
        // parseDouble throws and the handler ends before any worker starts.
        if(sigp_TextField.getText().length()>0)
        {
            sp=Double.parseDouble(sigp_TextField.getText());
        }

        // The signature flag simply mirrors the Add signature checkbox.
        if(adds_cb.isSelected())
        {
            as=true;
        }

        // Show Nothing contributes an empty label, which still counts toward the at-least-one
        // check below.
        if(sn_CheckBox.isSelected())
        {
            l_print.add("");
        }

        // Each ticked label adds its own text; the strings match the checkbox captions.
        if(or_CheckBox.isSelected())
        {
            l_print.add("Original for Recipient");
        }

        if(dt_CheckBox.isSelected())
        {
            l_print.add("Duplicate for Transporter");
        }

        if(tt_CheckBox.isSelected())
        {
            l_print.add("Triplicate for Supplier");
        }

        if(q_CheckBox.isSelected())
        {
            l_print.add("Quadruplicate");
        }

        // With nothing ticked the list is empty, so the user gets an error and no document is
        // produced or stored.
        if(l_print.size()>0)
        {
            if(action.equals("Inv"))
            {
             // Stores the typed position before starting the worker, so the field shows it again
             // the next time the window loads it.
             insertSigPData();
             new ViewPDFAsyn("I",l_print,as,sp).execute();
             
            }
            else if(action.equals("Quo"))
            {
             insertSigPData();
             new ViewPDFAsyn("Q",l_print,as,sp).execute();
             
            }
            else if(action.equals("Po"))
            {
             insertSigPData();
             new ViewPDFAsyn("P",l_print,as,sp).execute();
            }
            else if(action.equals("SCDN"))
            {
             insertSigPData();
             new ViewPDFAsyn("C",l_print,as,sp).execute();   
             
            }
            else if(action.equals("PCDN"))
            {
             insertSigPData();
             new ViewPDFAsyn("D",l_print,as,sp).execute();  
             
            }
            else if(action.equals("PIO"))
            {
             insertSigPData();
             new ViewPDFAsyn("O",l_print,as,sp).execute();
             
            }
            else if(action.equals("STF"))
            {
             // Stock transfer and ledger previews do not store the position; save_other keeps
             // whatever value it had.
             new ViewPDFAsyn("T",l_print,as,sp).execute();
            }
            else if(action.equals("PT"))
            {
             new ViewPDFAsyn("L",l_print,as,sp).execute();   
            }
            else if(action.equals("BILL"))
            {
             
            }
        }
        else
        {
            // Reached only when every label box is unticked, which is possible only for the types
            // whose boxes stay enabled.
            JOptionPane.showMessageDialog(this, "Please select at least one document label.", "Document Label", JOptionPane.ERROR_MESSAGE, null);
        }


    }//GEN-LAST:event_print_ButtonActionPerformed

    /**
     * Worker that writes the PDF for one action code and previews it. doInBackground shows the
     * progress dialog, switches on the code, calls the writer on the worker thread, and then on
     * the event thread either opens the viewer or reports an error. An empty file name returned by
     * a writer is treated as failure.
     */
    class ViewPDFAsyn extends SwingWorker<String, Object>{

        String action="";
        String ss="";
        ArrayList<String> l_print=null;
        boolean as=false;
        double sp=0.00;
        Date psdt=null;
        Date pedt=null;
        
        /**
         * Keeps the label list as given; the handler builds a fresh list on every click, so no two
         * workers share one.
         */
        private ViewPDFAsyn(String action,ArrayList<String> l_print,boolean as,double sp) {
         this.action=action;
         this.l_print=l_print;
         this.as=as;
         this.ss=ss;
         this.sp=sp;
        }

        /**
         * Progress dialog created together with the worker; it has no explicit owner and is not
         * modal, so showing it does not block the thread that shows it.
         */
        JDialog dialog = new JDialog();

        // Swing work runs on the event thread; the PDF writing on this worker.
        @Override
        protected String doInBackground() throws Exception {
            // invokeAndWait makes the worker wait until the progress dialog is built and visible
            // on the event thread before the lengthy writing starts.
            SwingUtilities.invokeAndWait(() -> {
            // Always on top so the bar stays visible above this frame while the file is written.
            dialog.setAlwaysOnTop(true);
            JProgressBar progressBar = new JProgressBar();
            progressBar.setIndeterminate(true);
            progressBar.setForeground(Color.GREEN);
            progressBar.setBackground(Color.WHITE);
            JPanel panel = new JPanel(new BorderLayout());
            panel.setBackground(Color.WHITE);
            dialog.setResizable(false);
            // Undecorated, so the dialog has no title bar and cannot be closed by the user; each
            // case disposes it itself.
            dialog.setUndecorated(true);
            panel.add(progressBar, BorderLayout.CENTER);
            panel.add(new JLabel("Please wait..."), BorderLayout.PAGE_START);
            dialog.add(panel);
            dialog.pack();
            dialog.setLocationRelativeTo(PrintLabel.this);
            dialog.setVisible(true);
            });
            // Captured before any switch so each case can restore the current look and feel after
            // showing the viewer in the system style.
            LookAndFeel previousLF = UIManager.getLookAndFeel();
            switch(action)
            {
                // The invoice layout comes from the settings row INVTM: values 1, 2, 3 and 5 pick
                // one of four invoice writers. Any other value, a missing row or a database error
                // leaves the name empty, which leads to the error message below.
                case "I":
                    String fnamei="";
                    try(Connection conn=DBCon.getConnection())
                    {
                     // Only invoices read a template setting; every other type calls its single
                     // writer directly.
                     String q="select parm from settings where cat='INVTM'";
                     PreparedStatement statement=conn.prepareStatement(q);
                     ResultSet rs=statement.executeQuery();
                     int iprm=0;
                     // If several INVTM rows exist, the last one read decides the template.
                     while(rs.next())
                     {
                         iprm=rs.getInt(1);
                     }
                     
                     // Example: parm 3 selects CreateInvoicePdf_T3, while parm 4 matches no branch
                     // and leaves fnamei empty.
                     if(iprm==1)
                     {
                       fnamei=CreateInvoicePdf.writeUsingIText(invno, invtotal, invtitle, l_print, as, dt, bsname,sp);   
                     }
                     else if(iprm==2)
                     {
                       fnamei=CreateInvoicePdf_T2.writeUsingIText(invno, invtotal, invtitle, l_print, as, dt, bsname,sp); 
                     }
                     else if(iprm==3)
                     {
                       fnamei=CreateInvoicePdf_T3.writeUsingIText(invno, invtotal, invtitle, l_print, as, dt, bsname,sp); 
                     }
                     else if(iprm==5)
                     {
                       fnamei=CreateInvoicePdf_T5.writeUsingIText(invno, invtotal, invtitle, l_print, as, dt, bsname,sp); 
                     }
                    }
                    catch(Exception ex)
                    {
                     ex.printStackTrace();
                    }
                    // A lambda may capture only effectively final locals, and fnamei is reassigned
                    // above, so its final value is copied into fname here.
                    String fname=fnamei;
                    // The rest runs on the event thread because it opens Swing windows; the worker
                    // waits for it, including the whole time the modal viewer is open.
                    SwingUtilities.invokeAndWait(() -> {
                    if(fname.length()>0)
                    {
                        // The always-on-top progress dialog is closed before the viewer opens so
                        // it does not sit over the preview.
                        dialog.dispose();
                      try
                      {
                       // Switches to the system look and feel for the viewer; previousLF is
                       // restored once the viewer closes. If a look-and-feel call throws, the
                       // remaining steps of this block are skipped without any message, including
                       // closing the caller's dialog.
                       UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                       viewPdf(fname,"View Invoice");
                       // viewPdf returns only when the viewer is closed, so the caller's dialog
                       // stays open during the preview.
                       jdialog.dispose();
                       UIManager.setLookAndFeel(previousLF);
                      }
                      catch(IllegalAccessException | UnsupportedLookAndFeelException | InstantiationException | ClassNotFoundException ie)
                      {   
                      }
                    }
                    else
                    {
                     dialog.dispose();
                     JOptionPane.showMessageDialog(PrintLabel.this, "Unknown error; Please Exit and Retry", "Print Preview", JOptionPane.ERROR_MESSAGE, null);
                    }
                    });
                    break;  
                // Unlike the invoice case, the writer call is not inside a try, so an exception
                // from it propagates out of doInBackground and the steps that follow, including
                // disposing the progress dialog, do not run.
                case "Q":
                    // Quotations use a single writer with the same eight arguments as the invoice
                    // writers.
                    String fnameq=CreateQuotationPdf.writeUsingIText(invno, invtotal, invtitle, l_print, as, dt, bsname,sp);
                    SwingUtilities.invokeAndWait(() -> {
                    if(fnameq.length()>0)
                    {
                        dialog.dispose();
                     try
                     {    
                      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                      viewPdf(fnameq,"View Quotation");
                      jdialog.dispose();
                      UIManager.setLookAndFeel(previousLF);
                     }
                     catch(IllegalAccessException | UnsupportedLookAndFeelException | InstantiationException | ClassNotFoundException ie)
                     {   
                     }
                    }
                    else
                    {
                     dialog.dispose();
                     JOptionPane.showMessageDialog(PrintLabel.this, "Unknown error; Please Exit and Retry", "Print Preview", JOptionPane.ERROR_MESSAGE, null);
                    }
                    });
                    break;
                case "P":
                    String fnamep=CreatePoPdf.writeUsingIText(invno, invtotal, invtitle, l_print, as, dt, bsname,sp);
                    SwingUtilities.invokeAndWait(() -> {
                    if(fnamep.length()>0)
                    {
                        dialog.dispose();
                     try 
                     {
                      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                      viewPdf(fnamep,"View Purchase Order");
                      jdialog.dispose();
                      UIManager.setLookAndFeel(previousLF);
                     } 
                     catch(IllegalAccessException | UnsupportedLookAndFeelException | InstantiationException | ClassNotFoundException ie)
                     {   
                     }
                    }
                    else
                    {
                     dialog.dispose();
                     JOptionPane.showMessageDialog(PrintLabel.this, "Unknown error; Please Exit and Retry", "Print Preview", JOptionPane.ERROR_MESSAGE, null);
                    }
                    });
                    break;
                case "C":
                    String fnamec=CreateSCDNPdf.writeUsingIText(invno, invtotal, invtitle, l_print, as, dt, bsname,sp);
                    SwingUtilities.invokeAndWait(() -> {
                    if(fnamec.length()>0)
                    {
                        dialog.dispose();
                      try
                      {    
                       UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                       viewPdf(fnamec,"View Credit Note");
                       jdialog.dispose();
                       UIManager.setLookAndFeel(previousLF);
                      }
                      catch(IllegalAccessException | UnsupportedLookAndFeelException | InstantiationException | ClassNotFoundException ie)
                      {   
                      }
                    }
                    else
                    {
                     dialog.dispose();
                     JOptionPane.showMessageDialog(PrintLabel.this, "Unknown error; Please Exit and Retry", "Print Preview", JOptionPane.ERROR_MESSAGE, null);
                    }
                    });
                    break;
                // Payment documents go through CreatepaymenttInOutPdf with the same arguments.
                case "O":
                    String fnampo=CreatepaymenttInOutPdf.writeUsingIText(invno, invtotal, invtitle, l_print, as, dt, bsname,sp);
                    SwingUtilities.invokeAndWait(() -> {
                    if(fnampo.length()>0)
                    {
                        dialog.dispose();
                        try
                        {
                         UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                         // Payments use the document's own title for the viewer window instead of
                         // a fixed one.
                         viewPdf(fnampo,invtitle);
                         jdialog.dispose();
                         UIManager.setLookAndFeel(previousLF);
                        }
                        catch(IllegalAccessException | UnsupportedLookAndFeelException | InstantiationException | ClassNotFoundException ie)
                        {   
                        }
                    }
                    else
                    {
                     dialog.dispose();
                     JOptionPane.showMessageDialog(PrintLabel.this, "Unknown error; Please Exit and Retry", "Print Preview", JOptionPane.ERROR_MESSAGE, null);
                    }
                    });
                    break;
                // Stock transfers differ in order: the caller's dialog is closed before the
                // preview opens, and look-and-feel errors are printed.
                case "T":
                    String fnamst=StockTransferPdf.writeUsingIText(invno, invtotal, invtitle, l_print, as, dt, bsname,sp);
                    SwingUtilities.invokeAndWait(() -> {
                    if(fnamst.length()>0)
                    {   
                        dialog.dispose();
                        // Closed here, before viewPdf, so it is gone even if the look-and-feel
                        // switch below fails.
                        jdialog.dispose();
                        try
                        {
                         UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                         viewPdf(fnamst,"View Stock Transfer / Issue Note");
                         UIManager.setLookAndFeel(previousLF);
                        }
                        catch(IllegalAccessException | UnsupportedLookAndFeelException | InstantiationException | ClassNotFoundException ie)
                        {   
                         ie.printStackTrace();
                        }
                    }
                    else
                    {
                     dialog.dispose();
                     JOptionPane.showMessageDialog(PrintLabel.this, "Unknown error; Please Exit and Retry", "Print Preview", JOptionPane.ERROR_MESSAGE, null);
                    }
                    });
                    break;
                case "D":
                    String fnamed=CreatePCDNPdf.writeUsingIText(invno, invtotal, invtitle, l_print, as, dt, bsname,sp);
                    
                    SwingUtilities.invokeAndWait(() -> {
                    if(fnamed.length()>0)
                    {
                        dialog.dispose();
                        try
                        {
                         UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                         viewPdf(fnamed,"View Debit Note");
                         jdialog.dispose();
                         UIManager.setLookAndFeel(previousLF);
                        }
                        catch(IllegalAccessException | UnsupportedLookAndFeelException | InstantiationException | ClassNotFoundException ie)
                        {   
                        }
                    }
                    else
                    {
                     dialog.dispose();
                     JOptionPane.showMessageDialog(PrintLabel.this, "Unknown error; Please Exit and Retry", "Print Preview", JOptionPane.ERROR_MESSAGE, null);
                    }
                    });
                    break;
                // The ledger writer additionally receives the period dates PSDTS and PEDTS from
                // the frame.
                case "L":
                    // For ledgers invno and bsname are passed on unchanged; the writer alone
                    // decides how it uses them together with the dates.
                    String fnamel=PartyLedgerPdf.writeUsingIText(invno, invtotal, invtitle, l_print, as, dt, bsname,sp,PSDTS,PEDTS);
                    SwingUtilities.invokeAndWait(() -> {
                    if(fnamel.length()>0)
                    {
                        dialog.dispose();
                        try
                        {
                         UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                         viewPdf(fnamel,"View Ledger");
                         jdialog.dispose();
                         UIManager.setLookAndFeel(previousLF);
                        }
                        catch(IllegalAccessException | UnsupportedLookAndFeelException | InstantiationException | ClassNotFoundException ie)
                        {   
                        }
                    }
                    else
                    {
                     dialog.dispose();
                     JOptionPane.showMessageDialog(PrintLabel.this, "Unknown error; Please Exit and Retry", "Print Preview", JOptionPane.ERROR_MESSAGE, null);
                    }
                    });
                    break;
            }
            // No result value is produced; every case reports its outcome through windows and
            // message boxes instead.
            return null;
        }
    }

    /**
     * Worker that writes the same PDF as the preview path and mails it as the only attachment.
     * Each case derives the company name, which also sets CID, finds a recipient address or asks
     * the user for one, shows the progress dialog, writes the file and sends it. The outcome is
     * reported with message boxes queued through invokeLater.
     */
    class sendEmailAsyn extends SwingWorker<String, Object>{

        String action="";
        String ss="";
        ArrayList<String> l_print=null;
        boolean as=false;
        double sp=0.00;
        private sendEmailAsyn(String action,ArrayList<String> l_print,boolean as,double sp) {
         this.action=action;
         this.l_print=l_print;
         this.as=as;
         this.ss=ss;
         this.sp=sp;
        }

        /**
         * Built in doInBackground but shown only later in each case, after any address prompt.
         */
        JDialog dialog = new JDialog();

        // Swing work runs on the event thread; the PDF writing and the mail on this worker.
        @Override
        protected String doInBackground() throws Exception {
            // Only builds the progress dialog here; each case shows it after the address prompt,
            // so the always-on-top bar never covers the input box.
            SwingUtilities.invokeAndWait(() -> {
            dialog.setAlwaysOnTop(true);
            JProgressBar progressBar = new JProgressBar();
            progressBar.setIndeterminate(true);
            progressBar.setForeground(Color.GREEN);
            progressBar.setBackground(Color.WHITE);
            JPanel panel = new JPanel(new BorderLayout());
            panel.setBackground(Color.WHITE);
            dialog.setResizable(false);
            dialog.setUndecorated(true);
            panel.add(progressBar, BorderLayout.CENTER);
            panel.add(new JLabel("Please wait..."), BorderLayout.PAGE_START);
            dialog.add(panel);
            dialog.pack();
            dialog.setLocationRelativeTo(PrintLabel.this);
            });
            // The same single-letter codes as the preview worker; a code with no case ends the
            // worker without doing anything.
            switch(action)
            {
                case "I":
                    
                    // Stays empty unless one of the invoice template branches below sets it.
                    String fnamei="";
                    // getCompany must run before getBuyerEmail because it sets CID, which the
                    // buyer lookup uses as its company key.
                    String cname=getCompany(invno);
                    String bemail=getBuyerEmail(bsname);
                    if(bemail.length()==0)
                    {
                      // The one-element array lets the lambda hand the typed address back, since
                      // captured locals must be effectively final.
                      String[] name = new String[1];
                      SwingUtilities.invokeAndWait(() -> {
                      JFrame frame = new JFrame("Buyer's email address");
                      // showInputDialog returns null when the user cancels; a temporary frame
                      // serves as the parent and is disposed right after.
                      name[0] = JOptionPane.showInputDialog(frame,"Please enter buyer's email address:");
                      frame.dispose();    
                      });
                      // Example: on Cancel bemail stays empty, the PDF is still written, and the
                      // invalid-address message is shown instead of sending anything.
                      if(name[0] != null)
                      {
                       bemail=name[0];
                      }
                    }
                    
                    // Shows the progress dialog only now, after any prompt has been answered.
                    SwingUtilities.invokeAndWait(() -> dialog.setVisible(true));
                    // Same template selection as in the preview worker: INVTM values 1, 2, 3 and
                    // 5, with any other value leaving the name empty.
                    try(Connection conn=DBCon.getConnection())
                    {
                     String q="select parm from settings where cat='INVTM'";
                     PreparedStatement statement=conn.prepareStatement(q);
                     ResultSet rs=statement.executeQuery();
                     int iprm=0;
                     while(rs.next())
                     {
                         iprm=rs.getInt(1);
                     }
                     
                     if(iprm==1)
                     {
                       fnamei=CreateInvoicePdf.writeUsingIText(invno, invtotal, invtitle, l_print, as, dt, bsname,sp);   
                     }
                     else if(iprm==2)
                     {
                       fnamei=CreateInvoicePdf_T2.writeUsingIText(invno, invtotal, invtitle, l_print, as, dt, bsname,sp); 
                     }
                     else if(iprm==3)
                     {
                       fnamei=CreateInvoicePdf_T3.writeUsingIText(invno, invtotal, invtitle, l_print, as, dt, bsname,sp); 
                     }
                     else if(iprm==5)
                     {
                       fnamei=CreateInvoicePdf_T5.writeUsingIText(invno, invtotal, invtitle, l_print, as, dt, bsname,sp); 
                     }
                    }
                    catch(Exception ex)
                    {
                     ex.printStackTrace();
                    }
                    // Checks the file first; the address check comes second, so a bad address is
                    // reported only once the file exists.
                    if(fnamei.length()>0)
                    {
                      // Only an empty address is rejected; any non-empty typed text is passed to
                      // the mail call as is.
                      if(bemail.length()!=0)
                      {
                       // Sending configuration object; its getEmailData result supplies the first
                       // four mail arguments.
                       EmailConfig ec=new EmailConfig();
                       String subject = "Invoice: "+invno;
                       // HTML body; for invoices only the company name varies, and an unmatched
                       // company leaves a blank before the final period.
                       String message = "<p>***** DO NOT RESPOND TO THIS E-MAIL *****<p/>"
                                      + "<p>"
                                      + "Dear Sir/Ma'am,"
                                      + "<p/>"
                                      + "<p>"
                                      + "Please find attached the sales invoice."
                                      + "<p/>"
                                      + "<p>"
                                      + ""
                                      + "<p/>"
                                      + "<p>"
                                      + "Warm Regards,"
                                      + "<p/>"
                                      + "<p>"
                                      + ""
                                      + "<p/>"
                                      + "<p>"
                                      + "Brightleaf Billing team on behalf of "+cname+"."
                                      + "<p/>";
                       
                       // Exactly one recipient and one attachment: the file just written.
                       String toAdrs=bemail;
                       String[] attachFiles = new String[1];
                       attachFiles[0] = fnamei;
                       try 
                       {
                        // Passes elements 1, 0, 2 and 3 of EmailConfig.getEmailData as the first
                        // four arguments, calling it once per argument; keep this order when
                        // editing. Any exception from sending is shown with its message.
                        SentEmail.sendEmailWithAttachments(ec.getEmailData()[1],
                                                    ec.getEmailData()[0],
                                                    ec.getEmailData()[2],
                                                    ec.getEmailData()[3], subject, message,
                                                    toAdrs, attachFiles); 
                        // The progress dialog closes before the result box appears, on success and
                        // on failure alike.
                        dialog.dispose();
                        // Message boxes are queued with invokeLater, so the worker finishes
                        // without waiting for the user to close them.
                        SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(PrintLabel.this, "Email has been sent successfully.","Send Email",JOptionPane.INFORMATION_MESSAGE,null));
                       } 
                       catch (Exception ex) 
                       {
                         // The exception's own message text is what the user sees.
                         dialog.dispose();
                         SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(PrintLabel.this, ex.getMessage(), "Send Email", JOptionPane.ERROR_MESSAGE, null));
                         ex.printStackTrace();
                       }
                      }
                      else
                      {
                       // Reached when the lookup found nothing and the prompt was cancelled or
                       // left blank.
                       dialog.dispose();
                       SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(PrintLabel.this, "The email address for the recipient is invalid","Send Email",JOptionPane.ERROR_MESSAGE,null));
                      }
                    }
                    else
                    {
                     // Reached when no writer produced a file name.
                     dialog.dispose();
                     SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(PrintLabel.this, "Unknown error; Please Exit and Retry", "Send Email", JOptionPane.ERROR_MESSAGE, null));
                    }
                    break;  
                // Quotations are mailed to the buyer found from bsname.
                case "Q":
                    
                    String qcname=getCompany(invno);
                    // Buyer address under the CID set just above by getCompany.
                    String qbemail=getBuyerEmail(bsname);
                    if(qbemail.length()==0)
                    {
                      String[] name = new String[1];
                      SwingUtilities.invokeAndWait(() -> {
                      JFrame frame = new JFrame("Buyer's email address");
                      name[0] = JOptionPane.showInputDialog(frame,"Please enter buyer's email address:");
                      frame.dispose();    
                      });
                      if(name[0] != null)
                      {
                       qbemail=name[0];
                      }
                    }
                    
                    // Same order as for invoices: prompt first, then progress dialog, then
                    // writing.
                    SwingUtilities.invokeAndWait(() -> dialog.setVisible(true));
                    // Outside any try, so an exception from the writer propagates out of
                    // doInBackground and the later steps do not run.
                    String fnameq=CreateQuotationPdf.writeUsingIText(invno, invtotal, invtitle, l_print, as, dt, bsname,sp);
                    if(fnameq.length()>0)
                    {
                      if(qbemail.length()!=0)
                      {
                       EmailConfig ec=new EmailConfig();
                       String subject = "Quotation: "+invno;
                       String message = "<p>***** DO NOT RESPOND TO THIS E-MAIL *****<p/>"
                                      + "<p>"
                                      + "Dear Sir/Ma'am,"
                                      + "<p/>"
                                      + "<p>"
                                      + "Please find attached the Quotation."
                                      + "<p/>"
                                      + "<p>"
                                      + ""
                                      + "<p/>"
                                      + "<p>"
                                      + "Warm Regards,"
                                      + "<p/>"
                                      + "<p>"
                                      + ""
                                      + "<p/>"
                                      + "<p>"
                                      + "Brightleaf Billing team on behalf of "+qcname+"."
                                      + "<p/>";
                       
                       String toAdrs=qbemail;
                       String[] attachFiles = new String[1];
                       attachFiles[0] = fnameq;
                       try 
                       {
                        SentEmail.sendEmailWithAttachments(ec.getEmailData()[1],
                                                    ec.getEmailData()[0],
                                                    ec.getEmailData()[2],
                                                    ec.getEmailData()[3], subject, message,
                                                    toAdrs, attachFiles); 
                        dialog.dispose();
                        SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(PrintLabel.this, "Email has been sent successfully.","Send Email",JOptionPane.INFORMATION_MESSAGE,null));
                       } 
                       catch (Exception ex) 
                       {
                         dialog.dispose();
                         SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(PrintLabel.this, ex.getMessage(), "Send Email", JOptionPane.ERROR_MESSAGE, null));
                         ex.printStackTrace();
                       }
                      }
                      else
                      {
                       dialog.dispose();
                       SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(PrintLabel.this, "The email address for the recipient is invalid","Send Email",JOptionPane.ERROR_MESSAGE,null));
                      }
                    }
                    else
                    {
                     dialog.dispose();
                     SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(PrintLabel.this, "Unknown error; Please Exit and Retry", "Send Email", JOptionPane.ERROR_MESSAGE, null));
                    }
                    break;
                // Purchase orders are mailed to a supplier instead of a buyer.
                case "P":
                    
                    String pcname=getCompany(invno);
                    // Supplier lookup, and the prompt below asks for the supplier's address.
                    String pbemail=getSupplierEmail(bsname);
                    if(pbemail.length()==0)
                    {
                      String[] name = new String[1];
                      SwingUtilities.invokeAndWait(() -> {
                      JFrame frame = new JFrame("Supplier's email address");
                      name[0] = JOptionPane.showInputDialog(frame,"Please enter supplier's email address:");
                      frame.dispose();    
                      });
                      if(name[0] != null)
                      {
                       pbemail=name[0];
                      }
                    }
                    
                    SwingUtilities.invokeAndWait(() -> dialog.setVisible(true));
                    String fnamep=CreatePoPdf.writeUsingIText(invno, invtotal, invtitle, l_print, as, dt, bsname,sp);
                    if(fnamep.length()>0)
                    {
                      if(pbemail.length()!=0)
                      {
                       EmailConfig ec=new EmailConfig();
                       String subject = "Purchase Order: "+invno;
                       String message = "<p>***** DO NOT RESPOND TO THIS E-MAIL *****<p/>"
                                      + "<p>"
                                      + "Dear Sir/Ma'am,"
                                      + "<p/>"
                                      + "<p>"
                                      + "Please find attached the Purchase Order."
                                      + "<p/>"
                                      + "<p>"
                                      + ""
                                      + "<p/>"
                                      + "<p>"
                                      + "Warm Regards,"
                                      + "<p/>"
                                      + "<p>"
                                      + ""
                                      + "<p/>"
                                      + "<p>"
                                      + "Brightleaf Billing team on behalf of "+pcname+"."
                                      + "<p/>";
                       
                       String toAdrs=pbemail;
                       String[] attachFiles = new String[1];
                       attachFiles[0] = fnamep;
                       try 
                       {
                        SentEmail.sendEmailWithAttachments(ec.getEmailData()[1],
                                                    ec.getEmailData()[0],
                                                    ec.getEmailData()[2],
                                                    ec.getEmailData()[3], subject, message,
                                                    toAdrs, attachFiles); 
                        dialog.dispose();
                        SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(PrintLabel.this, "Email has been sent successfully.","Send Email",JOptionPane.INFORMATION_MESSAGE,null));
                       } 
                       catch (Exception ex) 
                       {
                         dialog.dispose();
                         SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(PrintLabel.this, ex.getMessage(), "Send Email", JOptionPane.ERROR_MESSAGE, null));
                         ex.printStackTrace();
                       }
                      }
                      else
                      {
                       dialog.dispose();
                       SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(PrintLabel.this, "The email address for the recipient is invalid","Send Email",JOptionPane.ERROR_MESSAGE,null));
                      }
                    }
                    else
                    {
                     dialog.dispose();
                     SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(PrintLabel.this, "Unknown error; Please Exit and Retry", "Send Email", JOptionPane.ERROR_MESSAGE, null));
                    }
                    break;
                // Credit notes are mailed to the buyer, like invoices and quotations.
                case "C":
                    
                    String ccname=getCompany(invno);
                    // Same buyer lookup as for invoices.
                    String cbemail=getBuyerEmail(bsname);
                    if(cbemail.length()==0)
                    {
                      String[] name = new String[1];
                      SwingUtilities.invokeAndWait(() -> {
                      JFrame frame = new JFrame("Buyer's email address");
                      name[0] = JOptionPane.showInputDialog(frame,"Please enter buyer's email address:");
                      frame.dispose();    
                      });
                      if(name[0] != null)
                      {
                       cbemail=name[0];
                      }
                    }
                    
                    SwingUtilities.invokeAndWait(() -> dialog.setVisible(true));
                    String fnamec=CreateSCDNPdf.writeUsingIText(invno, invtotal, invtitle, l_print, as, dt, bsname,sp);
                    if(fnamec.length()>0)
                    {
                      if(cbemail.length()!=0)
                      {
                       EmailConfig ec=new EmailConfig();
                       String subject = "Credit Note: "+invno;
                       String message = "<p>***** DO NOT RESPOND TO THIS E-MAIL *****<p/>"
                                      + "<p>"
                                      + "Dear Sir/Ma'am,"
                                      + "<p/>"
                                      + "<p>"
                                      + "Please find attached the Credit Note."
                                      + "<p/>"
                                      + "<p>"
                                      + ""
                                      + "<p/>"
                                      + "<p>"
                                      + "Warm Regards,"
                                      + "<p/>"
                                      + "<p>"
                                      + ""
                                      + "<p/>"
                                      + "<p>"
                                      + "Brightleaf Billing team on behalf of "+ccname+"."
                                      + "<p/>";
                       
                       String toAdrs=cbemail;
                       String[] attachFiles = new String[1];
                       attachFiles[0] = fnamec;
                       try 
                       {
                        SentEmail.sendEmailWithAttachments(ec.getEmailData()[1],
                                                    ec.getEmailData()[0],
                                                    ec.getEmailData()[2],
                                                    ec.getEmailData()[3], subject, message,
                                                    toAdrs, attachFiles); 
                        dialog.dispose();
                        SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(PrintLabel.this, "Email has been sent successfully.","Send Email",JOptionPane.INFORMATION_MESSAGE,null));
                       } 
                       catch (Exception ex) 
                       {
                         dialog.dispose();
                         SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(PrintLabel.this, ex.getMessage(), "Send Email", JOptionPane.ERROR_MESSAGE, null));
                         ex.printStackTrace();
                       }
                      }
                      else
                      {
                       dialog.dispose();
                       SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(PrintLabel.this, "The email address for the recipient is invalid","Send Email",JOptionPane.ERROR_MESSAGE,null));
                      }
                    }
                    else
                    {
                     dialog.dispose();
                     SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(PrintLabel.this, "Unknown error; Please Exit and Retry", "Send Email", JOptionPane.ERROR_MESSAGE, null));
                    }
                    break;
                // Payments are mailed to whichever party the transaction record names.
                case "O":
                    
                    // For payments the company code comes from bsname rather than invno;
                    // getBSEmail below reads the CID set here.
                    String picname=getCompany(bsname);
                    // Finds the party through the ptrans row whose tid equals the document number.
                    String pibemail=getBSEmail(invno);
                    if(pibemail.length()==0)
                    {
                      String[] name = new String[1];
                      SwingUtilities.invokeAndWait(() -> {
                      JFrame frame = new JFrame("Recipient's email address");
                      name[0] = JOptionPane.showInputDialog(frame,"Please enter recipient's email address:");
                      frame.dispose();    
                      });
                      if(name[0] != null)
                      {
                       pibemail=name[0];
                      }
                    }
                    
                    SwingUtilities.invokeAndWait(() -> dialog.setVisible(true));
                    String fnampo=CreatepaymenttInOutPdf.writeUsingIText(invno, invtotal, invtitle, l_print, as, dt, bsname,sp);
                    if(fnampo.length()>0)
                    {
                      System.out.println("Payment IN / OUT= "+invno+", "+bsname);
                      if(pibemail.length()!=0)
                      {
                       EmailConfig ec=new EmailConfig();
                       // Subject and body use the document title, e.g. title T and number 42 give
                       // the subject T: 42.
                       String subject = invtitle+ ": "+invno;
                       String message = "<p>***** DO NOT RESPOND TO THIS E-MAIL *****<p/>"
                                      + "<p>"
                                      + "Dear Sir/Ma'am,"
                                      + "<p/>"
                                      + "<p>"
                                      + "Please find attached the "+invtitle
                                      + "<p/>"
                                      + "<p>"
                                      + ""
                                      + "<p/>"
                                      + "<p>"
                                      + "Warm Regards,"
                                      + "<p/>"
                                      + "<p>"
                                      + ""
                                      + "<p/>"
                                      + "<p>"
                                      + "Brightleaf Billing team on behalf of "+picname+"."
                                      + "<p/>";
                       
                       String toAdrs=pibemail;
                       String[] attachFiles = new String[1];
                       attachFiles[0] = fnampo;
                       try 
                       {
                        SentEmail.sendEmailWithAttachments(ec.getEmailData()[1],
                                                    ec.getEmailData()[0],
                                                    ec.getEmailData()[2],
                                                    ec.getEmailData()[3], subject, message,
                                                    toAdrs, attachFiles); 
                        dialog.dispose();
                        SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(PrintLabel.this, "Email has been sent successfully.","Send Email",JOptionPane.INFORMATION_MESSAGE,null));
                       } 
                       catch (Exception ex) 
                       {
                         dialog.dispose();
                         SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(PrintLabel.this, ex.getMessage(), "Send Email", JOptionPane.ERROR_MESSAGE, null));
                         ex.printStackTrace();
                       }
                      }
                      else
                      {
                       dialog.dispose();
                       SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(PrintLabel.this, "The email address for the recipient is invalid","Send Email",JOptionPane.ERROR_MESSAGE,null));
                      }
                    }
                    else
                    {
                     dialog.dispose();
                     SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(PrintLabel.this, "Unknown error; Please Exit and Retry", "Send Email", JOptionPane.ERROR_MESSAGE, null));
                    }
                    break;
                // Stock transfers have no stored recipient.
                case "T":
                    
                    String tcname=getCompany(bsname);
                    // Starts empty and is never looked up, so the user is always prompted for the
                    // address.
                    String tbemail="";
                    if(tbemail.length()==0)
                    {
                      String[] name = new String[1];
                      SwingUtilities.invokeAndWait(() -> {
                      JFrame frame = new JFrame("Recipient's email address");
                      name[0] = JOptionPane.showInputDialog(frame,"Please enter recipient's email address:");
                      frame.dispose();    
                      });
                      if(name[0] != null)
                      {
                       tbemail=name[0];
                      }
                    }
                    
                    // Progress dialog shown after the prompt, then the transfer file is written.
                    SwingUtilities.invokeAndWait(() -> dialog.setVisible(true));
                    String fnamst=StockTransferPdf.writeUsingIText(invno, invtotal, invtitle, l_print, as, dt, bsname,sp);
                    if(fnamst.length()>0)
                    {
                     if(tbemail.length()!=0)
                     {
                       EmailConfig ec=new EmailConfig();
                       String subject = "Stock Transfer / Issue Note: "+invno;
                       String message = "<p>***** DO NOT RESPOND TO THIS E-MAIL *****<p/>"
                                      + "<p>"
                                      + "Dear Sir/Ma'am,"
                                      + "<p/>"
                                      + "<p>"
                                      + "Please find attached the Stock Transfer / Issue Note."
                                      + "<p/>"
                                      + "<p>"
                                      + ""
                                      + "<p/>"
                                      + "<p>"
                                      + "Warm Regards,"
                                      + "<p/>"
                                      + "<p>"
                                      + ""
                                      + "<p/>"
                                      + "<p>"
                                      + "Brightleaf Billing team on behalf of "+tcname+"."
                                      + "<p/>";
                       
                       String toAdrs=tbemail;
                       String[] attachFiles = new String[1];
                       attachFiles[0] = fnamst;
                       try 
                       {
                        SentEmail.sendEmailWithAttachments(ec.getEmailData()[1],
                                                    ec.getEmailData()[0],
                                                    ec.getEmailData()[2],
                                                    ec.getEmailData()[3], subject, message,
                                                    toAdrs, attachFiles); 
                        dialog.dispose();
                        SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(PrintLabel.this, "Email has been sent successfully.","Send Email",JOptionPane.INFORMATION_MESSAGE,null));
                       } 
                       catch (Exception ex) 
                       {
                         dialog.dispose();
                         SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(PrintLabel.this, ex.getMessage(), "Send Email", JOptionPane.ERROR_MESSAGE, null));
                         ex.printStackTrace();
                       } 
                     }
                     else
                     {
                       dialog.dispose();
                       SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(PrintLabel.this, "The email address for the recipient is invalid","Send Email",JOptionPane.ERROR_MESSAGE,null));
                     }
                    }
                    else
                    {
                     dialog.dispose();
                     SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(PrintLabel.this, "Unknown error; Please Exit and Retry", "Send Email", JOptionPane.ERROR_MESSAGE, null));
                    }
                    break;
                // Debit notes are mailed to a supplier, like purchase orders.
                case "D":
                    
                    System.out.println("invno = "+invno+", "+bsname);
                    String dcname=getCompany(invno);
                    // Supplier lookup under the CID set from invno.
                    String dbemail=getSupplierEmail(bsname);
                    if(dbemail.length()==0)
                    {
                      String[] name = new String[1];
                      SwingUtilities.invokeAndWait(() -> {
                      JFrame frame = new JFrame("Supplier's email address");
                      name[0] = JOptionPane.showInputDialog(frame,"Please enter supplier's email address:");
                      frame.dispose();    
                      });
                      if(name[0] != null)
                      {
                       dbemail=name[0];
                      }
                    }
                    
                    SwingUtilities.invokeAndWait(() -> dialog.setVisible(true));
                    String fnamed=CreatePCDNPdf.writeUsingIText(invno, invtotal, invtitle, l_print, as, dt, bsname,sp);
                    if(fnamed.length()>0)
                    {
                      if(dbemail.length()!=0)
                      {
                       EmailConfig ec=new EmailConfig();
                       String subject = "Debit Note: "+invno;
                       String message = "<p>***** DO NOT RESPOND TO THIS E-MAIL *****<p/>"
                                      + "<p>"
                                      + "Dear Sir/Ma'am,"
                                      + "<p/>"
                                      + "<p>"
                                      + "Please find attached the Debit Note."
                                      + "<p/>"
                                      + "<p>"
                                      + ""
                                      + "<p/>"
                                      + "<p>"
                                      + "Warm Regards,"
                                      + "<p/>"
                                      + "<p>"
                                      + ""
                                      + "<p/>"
                                      + "<p>"
                                      + "Brightleaf Billing team on behalf of "+dcname+"."
                                      + "<p/>";
                       
                       String toAdrs=dbemail;
                       String[] attachFiles = new String[1];
                       attachFiles[0] = fnamed;
                       try 
                       {
                        SentEmail.sendEmailWithAttachments(ec.getEmailData()[1],
                                                    ec.getEmailData()[0],
                                                    ec.getEmailData()[2],
                                                    ec.getEmailData()[3], subject, message,
                                                    toAdrs, attachFiles); 
                        dialog.dispose();
                        SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(PrintLabel.this, "Email has been sent successfully.","Send Email",JOptionPane.INFORMATION_MESSAGE,null));
                       } 
                       catch (Exception ex) 
                       {
                         dialog.dispose();
                         SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(PrintLabel.this, ex.getMessage(), "Send Email", JOptionPane.ERROR_MESSAGE, null));
                         ex.printStackTrace();
                       }
                      }
                      else
                      {
                       dialog.dispose();
                       SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(PrintLabel.this, "The email address for the recipient is invalid","Send Email",JOptionPane.ERROR_MESSAGE,null));
                      }
                    }
                    else
                    {
                     dialog.dispose();
                     SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(PrintLabel.this, "Unknown error; Please Exit and Retry", "Send Email", JOptionPane.ERROR_MESSAGE, null));
                    }
                    break;
                 // Party ledgers may go to either a buyer or a supplier.
                 case "L":
                    
                    System.out.println("invno = "+invno+", "+bsname);
                    // Company code taken from invno, as for invoices.
                    String dcnamel=getCompany(invno);
                    String dbemaill="";
                    // An empty bsname skips both lookups and goes straight to the prompt.
                    if(bsname.length()>0)
                    {
                     // A leading B means a buyer; any other first letter is looked up as a
                     // supplier.
                     if(bsname.startsWith("B"))
                     { 
                      dbemaill=getBuyerEmail(bsname);
                     }
                     else
                     {  
                      dbemaill=getSupplierEmail(bsname);
                     }
                    }
                    if(dbemaill.length()==0)
                    {
                      String[] name = new String[1];
                      SwingUtilities.invokeAndWait(() -> {
                      JFrame frame = new JFrame("Party's email address");
                      name[0] = JOptionPane.showInputDialog(frame,"Please enter Party's email address:");
                      frame.dispose();    
                      });
                      if(name[0] != null)
                      {
                       dbemaill=name[0];
                      }
                    }
                    
                    SwingUtilities.invokeAndWait(() -> dialog.setVisible(true));
                    // Ledger file written with the period dates PSDTS and PEDTS.
                    String fnamedl=PartyLedgerPdf.writeUsingIText(invno, invtotal, invtitle, l_print, as, dt, bsname,sp,PSDTS,PEDTS);
                    if(fnamedl.length()>0)
                    {
                      if(dbemaill.length()!=0)
                      {
                       EmailConfig ec=new EmailConfig();
                       // The subject carries the party string rather than the document number.
                       String subject = "Party Ledger: "+bsname;
                       String message = "<p>***** DO NOT RESPOND TO THIS E-MAIL *****<p/>"
                                      + "<p>"
                                      + "Dear Sir/Ma'am,"
                                      + "<p/>"
                                      + "<p>"
                                      + "Please find attached the party ledger."
                                      + "<p/>"
                                      + "<p>"
                                      + ""
                                      + "<p/>"
                                      + "<p>"
                                      + "Warm Regards,"
                                      + "<p/>"
                                      + "<p>"
                                      + ""
                                      + "<p/>"
                                      + "<p>"
                                      + "Brightleaf Billing team on behalf of "+dcnamel+"."
                                      + "<p/>";
                       
                       String toAdrs=dbemaill;
                       String[] attachFiles = new String[1];
                       attachFiles[0] = fnamedl;
                       try 
                       {
                        SentEmail.sendEmailWithAttachments(ec.getEmailData()[1],
                                                    ec.getEmailData()[0],
                                                    ec.getEmailData()[2],
                                                    ec.getEmailData()[3], subject, message,
                                                    toAdrs, attachFiles); 
                        dialog.dispose();
                        SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(PrintLabel.this, "Email has been sent successfully.","Send Email",JOptionPane.INFORMATION_MESSAGE,null));
                       } 
                       catch (Exception ex) 
                       {
                         dialog.dispose();
                         SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(PrintLabel.this, ex.getMessage(), "Send Email", JOptionPane.ERROR_MESSAGE, null));
                         ex.printStackTrace();
                       }
                      }
                      else
                      {
                       dialog.dispose();
                       SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(PrintLabel.this, "The email address for the recipient is invalid","Send Email",JOptionPane.ERROR_MESSAGE,null));
                      }
                    }
                    else
                    {
                     dialog.dispose();
                     SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(PrintLabel.this, "Unknown error; Please Exit and Retry", "Send Email", JOptionPane.ERROR_MESSAGE, null));
                    }
                    break;    
            }
            return null;
        }
    }

    /**
     * Writes the current text of the position field to sigp on every save_other row, since the
     * update has no condition. Exceptions are ignored, so the field may show a value that was not
     * stored.
     */
    private void insertSigPData()
    {
        try(Connection conn=DBCon.getConnection())
        {
          // No WHERE clause: each row receives the same value.
          String q="update save_other set sigp =?";
          PreparedStatement pins=conn.prepareStatement(q);
          // Stored as typed, so an empty field stores an empty string.
          pins.setString(1,sigp_TextField.getText());
          pins.executeUpdate();
        }
        catch(Exception e)
        {
        
        }
    }
    
    /**
     * Empty handler; gaining focus has no effect.
     */
    private void formFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_formFocusGained
        
    }//GEN-LAST:event_formFocusGained

    /**
     * The eight color buttons are not in a ButtonGroup, so each handler clears the other seven
     * itself and records its id. Clicking an already selected button unselects it; isSelected is
     * then false, nothing is written, and the database keeps that color active.
     */
    private void c1_rbActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_c1_rbActionPerformed
        if(c1_rb.isSelected())
        {
         c2_rb.setSelected(false);
         c3_rb.setSelected(false);
         c4_rb.setSelected(false);
         c5_rb.setSelected(false);
         c6_rb.setSelected(false);
         c7_rb.setSelected(false);
         c8_rb.setSelected(false);
         // Persists the choice at once, so the color survives into later windows without pressing
         // a button.
         setActiveColor("1");
        }
    }//GEN-LAST:event_c1_rbActionPerformed

    /**
     * Same pattern for color id 3: clear the other buttons, then store 3.
     */
    private void c3_rbActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_c3_rbActionPerformed
        if(c3_rb.isSelected())
        {
         c2_rb.setSelected(false);
         c1_rb.setSelected(false);
         c4_rb.setSelected(false);
         c5_rb.setSelected(false);
         c6_rb.setSelected(false);
         c7_rb.setSelected(false);
         c8_rb.setSelected(false);
         setActiveColor("3");
        }
    }//GEN-LAST:event_c3_rbActionPerformed

    /**
     * Same pattern for color id 2.
     */
    private void c2_rbActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_c2_rbActionPerformed
        if(c2_rb.isSelected())
        {
         c1_rb.setSelected(false);
         c3_rb.setSelected(false);  
         c4_rb.setSelected(false);
         c5_rb.setSelected(false);
         c6_rb.setSelected(false);
         c7_rb.setSelected(false);
         c8_rb.setSelected(false);
         setActiveColor("2");
        }
    }//GEN-LAST:event_c2_rbActionPerformed

    /**
     * Same pattern for color id 4.
     */
    private void c4_rbActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_c4_rbActionPerformed
        if(c4_rb.isSelected())
        {
         c1_rb.setSelected(false);
         c2_rb.setSelected(false); 
         c3_rb.setSelected(false); 
         c5_rb.setSelected(false);
         c6_rb.setSelected(false);
         c7_rb.setSelected(false);
         c8_rb.setSelected(false);
         setActiveColor("4");
        }
    }//GEN-LAST:event_c4_rbActionPerformed

    /**
     * Same pattern for color id 5.
     */
    private void c5_rbActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_c5_rbActionPerformed
        if(c5_rb.isSelected())
        {
         c1_rb.setSelected(false);
         c2_rb.setSelected(false);  
         c3_rb.setSelected(false); 
         c4_rb.setSelected(false);
         c6_rb.setSelected(false);
         c7_rb.setSelected(false);
         c8_rb.setSelected(false);
         setActiveColor("5");
        }
    }//GEN-LAST:event_c5_rbActionPerformed

    /**
     * Same pattern for color id 6.
     */
    private void c6_rbActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_c6_rbActionPerformed
        if(c6_rb.isSelected())
        {
         c1_rb.setSelected(false);
         c2_rb.setSelected(false); 
         c3_rb.setSelected(false); 
         c4_rb.setSelected(false);
         c5_rb.setSelected(false);
         c7_rb.setSelected(false);
         c8_rb.setSelected(false);
         setActiveColor("6");
        }
    }//GEN-LAST:event_c6_rbActionPerformed

    /**
     * Same pattern for color id 7.
     */
    private void c7_rbActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_c7_rbActionPerformed
        if(c7_rb.isSelected())
        {
         c1_rb.setSelected(false);
         c2_rb.setSelected(false);
         c3_rb.setSelected(false); 
         c4_rb.setSelected(false);
         c5_rb.setSelected(false);
         c6_rb.setSelected(false);
         c8_rb.setSelected(false);
         setActiveColor("7");
        }
    }//GEN-LAST:event_c7_rbActionPerformed

    /**
     * Same pattern for color id 8, the last swatch.
     */
    private void c8_rbActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_c8_rbActionPerformed
        if(c8_rb.isSelected())
        {
         c1_rb.setSelected(false);
         c2_rb.setSelected(false);
         c3_rb.setSelected(false); 
         c4_rb.setSelected(false);
         c5_rb.setSelected(false);
         c6_rb.setSelected(false);
         c7_rb.setSelected(false);
         setActiveColor("8");
        }
    }//GEN-LAST:event_c8_rbActionPerformed

    /**
     * Empty handler; the field's value is read only by the button handlers.
     */
    private void sigp_TextFieldActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_sigp_TextFieldActionPerformed
        
    }//GEN-LAST:event_sigp_TextFieldActionPerformed

    /**
     * Fills the position field from save_other. With several rows the last one wins; with no rows
     * or on error the field keeps its current text. Runs each time the field is added to a showing
     * hierarchy.
     */
    private void sigp_TextFieldAncestorAdded(javax.swing.event.AncestorEvent evt) {//GEN-FIRST:event_sigp_TextFieldAncestorAdded
        try(Connection conn=DBCon.getConnection())
        {
           // Reads every row because insertSigPData writes the same value to each of them.
           String q="select sigp from save_other";
           PreparedStatement statement=conn.prepareStatement(q);
           ResultSet rs=statement.executeQuery();
           // Each row overwrites the text, so only the last row's value remains.
           while(rs.next())
           {
              sigp_TextField.setText(rs.getString("sigp"));
           }
        }
        catch(Exception e)
        {
        
        }
    }//GEN-LAST:event_sigp_TextFieldAncestorAdded

    /**
     * Builds the same options as the preview handler and starts the email worker instead. The
     * action-code mapping is identical, and STF and PT again skip storing the position.
     */
    private void semail_ButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_semail_ButtonActionPerformed
        
        ArrayList<String> l_print=new ArrayList<>();
        boolean as=false;
        double sp=0.00;
        // Same parsing as the preview handler: empty text keeps 0.00, unparsable text throws
        // before any worker starts.
        if(sigp_TextField.getText().length()>0)
        {
            sp=Double.parseDouble(sigp_TextField.getText());
        }

        if(adds_cb.isSelected())
        {
            as=true;
        }

        // Same empty label for Show Nothing, so the locked document types always pass the check
        // below.
        if(sn_CheckBox.isSelected())
        {
            l_print.add("");
        }

        if(or_CheckBox.isSelected())
        {
            l_print.add("Original for Recipient");
        }

        if(dt_CheckBox.isSelected())
        {
            l_print.add("Duplicate for Transporter");
        }

        if(tt_CheckBox.isSelected())
        {
            l_print.add("Triplicate for Supplier");
        }

        if(q_CheckBox.isSelected())
        {
            l_print.add("Quadruplicate");
        }

        // An empty list stops here with an error, before any address lookup or prompt.
        if(l_print.size()>0)
        {
            if(action.equals("Inv"))
            {
             insertSigPData();
             new sendEmailAsyn("I",l_print,as,sp).execute();
            }
            else if(action.equals("Quo"))
            {
             insertSigPData();
             new sendEmailAsyn("Q",l_print,as,sp).execute();
             
            }
            else if(action.equals("Po"))
            {
             insertSigPData();
             new sendEmailAsyn("P",l_print,as,sp).execute();
            }
            else if(action.equals("SCDN"))
            {
             insertSigPData();
             new sendEmailAsyn("C",l_print,as,sp).execute();
             
            }
            else if(action.equals("PCDN"))
            {
             insertSigPData();
             new sendEmailAsyn("D",l_print,as,sp).execute();  
             
            }
            else if(action.equals("PIO"))
            {
             insertSigPData();
             new sendEmailAsyn("O",l_print,as,sp).execute();
             
            }
            else if(action.equals("STF"))
            {
             // Stock transfers and ledgers are mailed without storing the position.
             new sendEmailAsyn("T",l_print,as,sp).execute();  
            }
            else if(action.equals("PT"))
            {
             new sendEmailAsyn("L",l_print,as,sp).execute();   
            }
            else if(action.equals("BILL"))
            {
             
            }
        }
        else
        {
            // Same error as the preview path when no label is ticked.
            JOptionPane.showMessageDialog(this, "Please select at least one document label.", "Document Label", JOptionPane.ERROR_MESSAGE, null);
        }
        
    }//GEN-LAST:event_semail_ButtonActionPerformed

    /**
     * Derives the company code from a document number and returns that company's name among active
     * company rows. Example: C01-7/15 splits at the first '/' to C01-7, then at the first '-' to
     * C01. It sets the CID field as a side effect, which the address lookups depend on, and
     * returns an empty string when no active company matches or the query fails.
     */
    public String getCompany(String invno)
    {
        String cname="";
        // A number with neither '/' nor '-' is used whole as the code.
        CID=invno.split("/", 2)[0].split("-",2)[0];
        try(Connection conn=DBCon.getConnection())
        {
          // Only rows with active equal to 1 match; with several matches the last name read is
          // returned.
          String q="select name from company where cc=? and active='1'";
          PreparedStatement statement1=conn.prepareStatement(q);
          statement1.setString(1,CID);
          ResultSet rs=statement1.executeQuery();
          while(rs.next())
          {
              cname=rs.getString(1);
          }
        }
        catch(Exception e)
        {    
        }
       
      return cname;  
    }
    
     /**
      * Turns a party string into a buyer id and looks up its address under the current CID.
      * Example: B17-X gives B17 before the first '-', and removing every B leaves 17. Returns
      * empty when no row matches or the query fails; with several rows the last address wins.
      */
     public String getBuyerEmail(String bname)
    {
        // replace removes every B in the prefix, not only a leading one.
        String bid=bname.split("-",2)[0].replace("B","");
        String bemail="";
        try(Connection conn=DBCon.getConnection())
        {
          // Both keys are bound as parameters; CID must already be set by getCompany.
          String q="select bemail from buyerdtl where cc=? and bid=?";
          System.out.println("Query = "+q);
          PreparedStatement statement1=conn.prepareStatement(q);
          statement1.setString(1,CID);
          statement1.setString(2,bid);
          ResultSet rs=statement1.executeQuery();
          while(rs.next())
          {
              bemail=rs.getString(1);
          }
        }
        catch(Exception e)
        {    
        }
       
      return bemail;  
    }
    
     /**
      * Finds the buyer or supplier named by the ptrans row whose tid is invno, then returns that
      * party's address under the current CID. A non-empty buyer id takes precedence over a
      * supplier id.
      */
     public String getBSEmail(String invno)
     {
         String email="";
         try(Connection conn=DBCon.getConnection())
         {
          // With several matching rows, the ids from the last row are used.
          String q="select bid,sid from ptrans where tid =?";
          PreparedStatement statement1=conn.prepareStatement(q);
          statement1.setString(1,invno);
          ResultSet rs=statement1.executeQuery();
          String bid="";
          String sid="";
          // A NULL id column makes the length checks below throw, and the catch then returns an
          // empty address.
          while(rs.next())
          {
              bid=rs.getString(1);
              sid =rs.getString(2);
          }
          
          // the transaction belongs either to a buyer or to a supplier
          String q1="";
          // When both ids are empty q1 stays empty; it is still prepared below, and any exception
          // that causes is caught, leaving the address empty.
          if(bid.length()>0)
          {
             q1="select bemail from buyerdtl where cc=? and bid =?;";
          }
          else if(sid.length()>0)
          {
             q1="select semail from supldtl where cc=? and sid =?;";
          }
  
          PreparedStatement statement2=conn.prepareStatement(q1);
          statement2.setString(1,CID);
          // The second parameter follows the same choice: the buyer id if present, otherwise the
          // supplier id.
          statement2.setString(2,bid.length()>0 ? bid : sid);
          ResultSet rs1=statement2.executeQuery();
          while(rs1.next())
          {
              email=rs1.getString(1);
          }
         }
         catch(Exception e)
         {     
         }
      return email;
     }
    
     /**
      * Mirrors getBuyerEmail for suppliers: every S is removed from the part before the first '-',
      * so S4-X gives 4, and supldtl is searched under CID. Returns empty on no match or error.
      */
     public String getSupplierEmail(String bname)
    {
        // The local is named bid but holds the supplier id used as sid below.
        String bid=bname.split("-",2)[0].replace("S","");
        String semail="";
        try(Connection conn=DBCon.getConnection())
        {
          String q="select semail from supldtl where cc=? and sid=?";
          System.out.println("Query = "+q);
          PreparedStatement statement1=conn.prepareStatement(q);
          statement1.setString(1,CID);
          statement1.setString(2,bid);
          ResultSet rs=statement1.executeQuery();
          while(rs.next())
          {
              semail=rs.getString(1);
          }
        }
        catch(Exception e)
        {    
        }
       
      return semail;  
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    public javax.swing.JPanel PrintLabel_Panel;
    /**
     * Only its selected state is used, as the signature flag passed to the writers.
     */
    private javax.swing.JCheckBox adds_cb;
    private javax.swing.JRadioButton c1_rb;
    private javax.swing.JRadioButton c2_rb;
    private javax.swing.JRadioButton c3_rb;
    private javax.swing.JRadioButton c4_rb;
    private javax.swing.JRadioButton c5_rb;
    private javax.swing.JRadioButton c6_rb;
    private javax.swing.JRadioButton c7_rb;
    private javax.swing.JRadioButton c8_rb;
    private javax.swing.JCheckBox dt_CheckBox;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JPanel jPanel12;
    public javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JCheckBox or_CheckBox;
    private javax.swing.JButton print_Button;
    private javax.swing.JCheckBox q_CheckBox;
    private javax.swing.JButton semail_Button;
    /**
     * Signature position field: read as text by both button handlers, saved by insertSigPData and
     * reloaded when the field is shown.
     */
    private javax.swing.JFormattedTextField sigp_TextField;
    private javax.swing.JCheckBox sn_CheckBox;
    private javax.swing.JCheckBox tt_CheckBox;
    // End of variables declaration//GEN-END:variables
}
