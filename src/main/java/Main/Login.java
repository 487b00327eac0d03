/*
 * Shows an undecorated login window that checks an email and password against the user table and,
 * on success, opens the application's main window. The Login button starts a LoginAsyn worker. The
 * worker shows a progress dialog on the event thread and then, off that thread, finds and verifies
 * the user and rehashes a password still stored as plain text. It also upgrades the database when
 * the config version is below 13 and picks Main_2 or MainFrameCall from the SDS setting. Each
 * ending is handed back to the event thread and first disposes the progress dialog; on failure the
 * Login button is enabled again and a message is shown.
 */
package Main;

import Database.DBCon;
import Database.UpdateDatabase;

import Password.Forgotpassword;
import Password.PasswordHash;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

public class Login extends JFrame
    {
    
    /**
     * Creates new form Login
     */
    public Login()
        {
        initComponents();
        URL iconURL = getClass().getResource("/Main/Images/main.png");
        ImageIcon icon = new ImageIcon(iconURL);
        setIconImage(icon.getImage());
        }
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents()
        {
        
        lioginmsg_tv = new JPanel();
        login_button = new JButton();
        close_button = new JButton();
        uname_et = new JTextField();
        pswd_et = new JPasswordField();
        title_Label = new JLabel();
        Lmsg_Label = new JLabel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        fp_Label = new JLabel();
        jLabel1 = new JLabel();

        // With the frame undecorated there is no title bar, so the Close button is the usual way
        // out; closing the window by other means also ends the program.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setTitle("Login");
        // APPLICATION_EXCLUDE keeps this frame from being blocked by application-modal dialogs
        // shown while it is open.
        setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
        setUndecorated(true);
        setResizable(false);

        lioginmsg_tv.setBackground(new Color(153, 153, 255));
        lioginmsg_tv.setForeground(new Color(204, 0, 0));
        lioginmsg_tv.setInheritsPopupMenu(true);
        lioginmsg_tv.addAncestorListener(new AncestorListener()
            {
                public void ancestorMoved(AncestorEvent evt)
                    {
                    }

                public void ancestorAdded(AncestorEvent evt)
                    {
                    lioginmsg_tvAncestorAdded(evt);
                    }

                public void ancestorRemoved(AncestorEvent evt)
                    {
                    }
                });
        // A null layout places each child by its setBounds values inside the 420 by 250 panel.
        lioginmsg_tv.setLayout(null);

        login_button.setFont(new Font("Times New Roman", 1, 14)); // NOI18N
        login_button.setText("Login");
        login_button.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                    {
                    login_buttonActionPerformed(evt);
                    }
                });
        lioginmsg_tv.add(login_button);
        login_button.setBounds(110, 180, 100, 27);

        close_button.setFont(new Font("Times New Roman", 1, 14)); // NOI18N
        close_button.setText("Close");
        close_button.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                    {
                    close_buttonActionPerformed(evt);
                    }
                });
        lioginmsg_tv.add(close_button);
        close_button.setBounds(220, 180, 100, 27);

        uname_et.setFont(new Font("Times New Roman", 0, 14)); // NOI18N
        uname_et.setToolTipText("");
        uname_et.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                    {
                    uname_etActionPerformed(evt);
                    }
                });
        lioginmsg_tv.add(uname_et);
        uname_et.setBounds(104, 74, 221, 36);

        pswd_et.setFont(new Font("Times New Roman", 0, 14)); // NOI18N
        pswd_et.setPreferredSize(new Dimension(111, 19));
        lioginmsg_tv.add(pswd_et);
        pswd_et.setBounds(104, 129, 221, 38);

        title_Label.setBackground(new Color(255, 255, 255));
        title_Label.setFont(new Font("Times New Roman", 3, 36)); // NOI18N
        title_Label.setForeground(new Color(0, 0, 102));
        title_Label.setText("Login");
        lioginmsg_tv.add(title_Label);
        title_Label.setBounds(165, 11, 99, 40);

        Lmsg_Label.setFont(new Font("Times New Roman", 0, 11)); // NOI18N
        Lmsg_Label.setForeground(new Color(255, 0, 51));
        lioginmsg_tv.add(Lmsg_Label);
        Lmsg_Label.setBounds(433, 191, 0, 31);

        jLabel6.setBackground(new Color(255, 255, 255));
        jLabel6.setFont(new Font("Times New Roman", 1, 14)); // NOI18N
        jLabel6.setForeground(new Color(255, 255, 255));
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/Main/Images/user.png"))); // NOI18N
        lioginmsg_tv.add(jLabel6);
        jLabel6.setBounds(50, 70, 50, 40);

        jLabel7.setBackground(new Color(255, 255, 255));
        jLabel7.setFont(new Font("Times New Roman", 1, 14)); // NOI18N
        jLabel7.setForeground(new Color(255, 255, 255));
        jLabel7.setIcon(new ImageIcon(getClass().getResource("/Main/Images/password.png"))); // NOI18N
        lioginmsg_tv.add(jLabel7);
        jLabel7.setBounds(50, 120, 50, 50);

        jLabel8.setFont(new Font("Times New Roman", 2, 12)); // NOI18N
        jLabel8.setForeground(new Color(255, 153, 0));
        jLabel8.setText("v3.0");
        lioginmsg_tv.add(jLabel8);
        jLabel8.setBounds(330, 220, 30, 20);

        fp_Label.setBackground(new Color(255, 255, 255));
        fp_Label.setForeground(new Color(0, 0, 153));
        fp_Label.setText("Forgot Your Password?");
        fp_Label.addMouseListener(new MouseAdapter()
            {
                public void mouseClicked(MouseEvent evt)
                    {
                    fp_LabelMouseClicked(evt);
                    }
                public void mouseEntered(MouseEvent evt)
                    {
                    fp_LabelMouseEntered(evt);
                    }
                public void mouseExited(MouseEvent evt)
                    {
                    fp_LabelMouseExited(evt);
                    }
                });
        lioginmsg_tv.add(fp_Label);
        fp_Label.setBounds(150, 220, 140, 14);

        // Added last, this full-panel image sits lowest in the panel's stacking order, so the
        // fields, buttons and labels added before it paint on top of it.
        jLabel1.setIcon(new ImageIcon(getClass().getResource("/Main/Images/bg_panel.png"))); // NOI18N
        lioginmsg_tv.add(jLabel1);
        jLabel1.setBounds(0, 0, 420, 250);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The single panel fills the content pane, starting at 420 by 250 and free to stretch.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(lioginmsg_tv, GroupLayout.DEFAULT_SIZE, 420, Short.MAX_VALUE));
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(lioginmsg_tv, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE));

        setSize(new Dimension(420, 250));
        setLocationRelativeTo(null);
        }
    
    /**
     * Runs one login attempt. Its return value is never anything but null; every result reaches
     * the screen through invokeLater calls rather than through done().
     */
    class LoginAsyn extends SwingWorker<String, Object>
        {
        /**
         * Created with no owner and no modality, so making it visible does not block the event
         * thread and the invokeAndWait below can return.
         */
        JDialog dialog = new JDialog();
        
        // Swing work runs on the event thread; the database work on this worker.
        @Override
        protected String doInBackground() throws Exception
            {
            // invokeAndWait makes the progress dialog visible before any database work begins.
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
            dialog.setLocationRelativeTo(null);
            
            dialog.setVisible(true);
            });
            // The connection and queries run on the worker thread, so the event thread stays free
            // while the progress bar animates; failures in this block, apart from the upgrade,
            // land in the catch at the end.
            try (Connection conn = DBCon.getConnection())
                {
                
                String q1 = "select name, pswd from user where email=?";
                PreparedStatement statement = conn.prepareStatement(q1);
                // The typed email is lowercased here and again in the rehash update, so both
                // statements use the same key.
                statement.setString(1, uname_et.getText().toLowerCase());
                ResultSet rs = statement.executeQuery();
                String name = null;
                String stored = null;
                // Each row for the email is tested with PasswordHash.matches against the typed
                // password. When several rows match, the last one supplies name and stored; when
                // none match, both stay null.
                while (rs.next())
                    {
                    if (PasswordHash.matches(pswd_et.getText(), rs.getString("pswd")))
                        {
                        name = rs.getString("name");
                        stored = rs.getString("pswd");
                        }
                    }
                
                // A matching user whose name is empty is refused in the same way as a wrong
                // password.
                if (name != null && name.length() > 0)
                    {
                    // True only when the column holds exactly the typed text, as a plain-text
                    // password does, so rows that are already hashed skip the update.
                    if (pswd_et.getText().equals(stored))
                        {
                        // a password saved before passwords were hashed is hashed now
                        PreparedStatement rehash = conn.prepareStatement("update user set pswd=? where email=? and pswd=?");
                        // The where clause also compares pswd with the old plain value, so only a
                        // row still holding that text is changed.
                        rehash.setString(1, PasswordHash.hash(stored));
                        rehash.setString(2, uname_et.getText().toLowerCase());
                        rehash.setString(3, stored);
                        rehash.executeUpdate();
                        }
                    
                    String q2 = "select version from config";
                    PreparedStatement statement1 = conn.prepareStatement(q2);
                    ResultSet rs1 = statement1.executeQuery();
                    int dbv = 0;
                    while (rs1.next())
                        {
                        dbv = rs1.getInt(1);
                        }
                    
                    // Same rule as at startup: a stored version below 13, or no config row at all,
                    // runs UpdateDatabase and then records 13.
                    if (13 > dbv)
                        {
                        try
                            {
                            new UpdateDatabase();
                            String q3 = "update config set version= 13";
                            Statement stmt = conn.createStatement();
                            stmt.executeUpdate(q3);
                            }
                        catch (Exception ex)
                            {
                            ex.printStackTrace(); // the version stays, so the next start runs the upgrade again
                            }
                        }
                    
                    try
                        {
                        for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels())
                            {
                            }
                        }
                    catch (Exception ex)
                        {
                        ex.printStackTrace();
                        }
                    
                    // Read only after a successful login; with several rows the last one wins, and
                    // with no row the value is 0.
                    String q4 = "select parm from settings where cat='SDS'";
                    PreparedStatement statement4 = conn.prepareStatement(q4);
                    ResultSet rs4 = statement4.executeQuery();
                    int iprm4 = 0;
                    while (rs4.next())
                        {
                        iprm4 = rs4.getInt(1);
                        }
                    // Copied into an effectively final local because the lambda below cannot
                    // capture iprm4, which the loop reassigns.
                    int sds = iprm4;
                    
                    // Window changes happen on the event thread. The progress dialog and this
                    // login frame are disposed first. A positive SDS value then opens Main_2,
                    // while zero, a negative value or no row opens MainFrameCall; either one is
                    // maximized with the same icon.
                    SwingUtilities.invokeLater(() -> {
                    dialog.dispose();
                    Login.this.dispose();
                    
                    if (sds > 0)
                        {
                        Main_2 main = new Main_2();
                        URL iconURL = getClass().getResource("/Main/Images/main.png");
                        ImageIcon icon = new ImageIcon(iconURL);
                        main.setIconImage(icon.getImage());
                        main.setExtendedState(main.MAXIMIZED_BOTH);
                        main.pack();
                        main.setVisible(true);
                        }
                    
                    else
                        {
                        MainFrameCall main = new MainFrameCall();
                        URL iconURL = getClass().getResource("/Main/Images/main.png");
                        ImageIcon icon = new ImageIcon(iconURL);
                        main.setIconImage(icon.getImage());
                        main.setExtendedState(main.MAXIMIZED_BOTH);
                        main.pack();
                        main.setVisible(true);
                        }
                    });
                    }
                
                else
                    {
                    // An unknown email, a wrong password or an empty name all end here, and the
                    // button disabled at click time becomes usable again for another try.
                    SwingUtilities.invokeLater(() -> {
                    dialog.dispose();
                    login_button.setEnabled(true);
                    JOptionPane.showMessageDialog(Login.this, "Invalid Credentials", "Login", JOptionPane.ERROR_MESSAGE, null);
                    });
                    }
                conn.close();
                }
            catch (Exception ex)
                {
                ex.printStackTrace();
                // Any exception from the connection or the queries closes the progress dialog,
                // re-enables the button and shows the exception's message.
                SwingUtilities.invokeLater(() -> {
                dialog.dispose();
                login_button.setEnabled(true);
                JOptionPane.showMessageDialog(Login.this, ex.getMessage(), "Login", JOptionPane.ERROR_MESSAGE, null);
                });
                }
            
            return null;
            }
        
        }
    
    private void lioginmsg_tvAncestorAdded(AncestorEvent evt)
        {
        }
    
    private void fp_LabelMouseExited(MouseEvent evt)
        {
        // Turning opacity off stops the background from painting, so the label returns to its
        // plain look.
        fp_Label.setBackground(Color.WHITE);
        fp_Label.setOpaque(false);
        }
    
    private void fp_LabelMouseEntered(MouseEvent evt)
        {
        // A JLabel paints its background only when opaque, so opacity is switched on for the blue
        // hover colour to show.
        fp_Label.setOpaque(true);
        fp_Label.setBackground(Color.blue);
        }
    
    private void fp_LabelMouseClicked(MouseEvent evt)
        {
        Forgotpassword fp = new Forgotpassword();
        try
            {
            // Tries to switch to the Acryl look and feel; if that fails, the exception is ignored
            // and the current one stays.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels())
                {
                UIManager.setLookAndFeel("com.jtattoo.plaf.acryl.AcrylLookAndFeel");
                }
            }
        catch (Exception e)
            {
            
            }
        // Modal and owned by this frame, so setVisible blocks until the forgot-password dialog
        // closes, and the login frame cannot be used meanwhile.
        JDialog forgotpassword_frame = new JDialog(this, "Forgot Password", true);
        forgotpassword_frame.add(fp.Forgotpassword_Panel);
        forgotpassword_frame.pack();
        forgotpassword_frame.setLocationRelativeTo(null);
        forgotpassword_frame.setVisible(true);
        }
    
    private void uname_etActionPerformed(ActionEvent evt)
        {
        }
    
    private void login_buttonActionPerformed(ActionEvent evt)
        {
        // Both fields need at least one character; spaces count, so this checks only that they are
        // not empty.
        if (uname_et.getText().toString().length() > 0 && pswd_et.getText().toString().length() > 0)
            {
            login_button.setEnabled(false); // one login at a time; enabled again when it fails
            LoginAsyn las = new LoginAsyn();
            las.execute();
            }
        else
            {
            JOptionPane.showMessageDialog(this, "Please fill in valid details for required fields", "Login", JOptionPane.ERROR_MESSAGE, null);
            }
        }
    
    private void close_buttonActionPerformed(ActionEvent evt)
        {
        System.exit(0);
        }
    
    /**
     * @param args the command line arguments
     */
    public static void main(String args[])
        {
        try
            {
            // Tries the Windows look and feel and ignores any failure, such as that class being
            // absent.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels())
                {
                UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
                }
            }
        catch (Exception e)
            {
            }
        
        /* Create and display the form */
        EventQueue.invokeLater(new Runnable()
            {
            public void run()
                {
                // The frame is built on the event thread, as Swing components must be.
                Login li = new Login();
                li.setVisible(true);
                }
            });
        }
    
    private JLabel Lmsg_Label;
    private JButton close_button;
    private JLabel fp_Label;
    private JLabel jLabel1;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    /**
     * The single panel that holds every control and fills the frame.
     */
    private JPanel lioginmsg_tv;
    private JButton login_button;
    /**
     * Its text is checked with PasswordHash.matches and, for rows stored as plain text, compared
     * directly.
     */
    private JPasswordField pswd_et;
    private JLabel title_Label;
    /**
     * Holds the email that serves as the user lookup key.
     */
    private JTextField uname_et;
    }
