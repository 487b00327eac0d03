/*
 * Starts the application by reading settings from the database and opening either the login window
 * or a main window directly. A positive LOGIN setting hands control to Login, which does the rest
 * after sign-in. Otherwise the SDS setting chooses between Main_2 and MainFrameCall, and the
 * schema is upgraded here when the config version is below 13. Any failure is printed and shown in
 * an error dialog.
 */
package Main;

import Database.DBCon;
import Database.UpdateDatabase;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class GSTInvoice
{

    public static void main(String[] args) throws ClassNotFoundException, InstantiationException, IllegalAccessException, UnsupportedLookAndFeelException
    {

        try (Connection conn = DBCon.getConnection())
            {
            String q = "select parm from settings where cat='LOGIN'";
            PreparedStatement statement = conn.prepareStatement(q);
            ResultSet rs = statement.executeQuery();
            // Stays 0 when settings has no LOGIN row; with several rows the last one read wins, so
            // 0 or a negative value skips the login window.
            int iprm = 0;
            while (rs.next())
                {
                iprm = rs.getInt(1);
                }
            
            try { UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsClassicLookAndFeel"); } catch (Exception e) { }
            
            if (iprm > 0)
                {
                Login login = new Login();
                login.setVisible(true);
                
                }
            else
                {
                
                String q4 = "select parm from settings where cat='SDS'";
                PreparedStatement statement4 = conn.prepareStatement(q4);
                ResultSet rs4 = statement4.executeQuery();
                int iprm4 = 0;
                while (rs4.next())
                    {
                    iprm4 = rs4.getInt(1);
                    }
                
                // Same last-row-wins rule: an SDS of 1 opens Main_2, while 0 or no row opens
                // MainFrameCall.
                if (iprm4 > 0)
                    {
                    Main_2 main = new Main_2();
                    main.setExtendedState(main.MAXIMIZED_BOTH);
                    main.pack();
                    main.setVisible(true);
                    }
                else
                    {
                    MainFrameCall main = new MainFrameCall();
                    main.setExtendedState(main.MAXIMIZED_BOTH);
                    main.pack();
                    main.setVisible(true);
                    }
                
                String q2 = "select version from config";
                PreparedStatement statement1 = conn.prepareStatement(q2);
                ResultSet rs1 = statement1.executeQuery();
                int dbv = 0;
                while (rs1.next())
                    {
                    dbv = rs1.getInt(1);
                    }
                
                // A stored 12, or an empty config table leaving dbv at 0, triggers the upgrade; 13
                // or more skips it.
                if (13 > dbv)
                    {
                    new UpdateDatabase();
                    // Reached only if UpdateDatabase's constructor returns without throwing, so a
                    // failed upgrade keeps the old version and is tried again on the next start.
                    String q3 = "update config set version= 13";
                    Statement stmt = conn.createStatement();
                    stmt.executeUpdate(q3);
                    }
                System.out.println("call main");
                conn.close();
                }
            }
        catch (Exception ex)
            {
            ex.printStackTrace();
            // Queued on the event thread because main runs outside it.
            SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(null, ex.getMessage(), "GST Invoice", JOptionPane.ERROR_MESSAGE, null));
            }
        
    }
    
}
