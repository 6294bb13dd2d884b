/*
 * Builds a dialog from the shared application settings: a version line on top, the description in
 * the middle and a right-aligned Close button below, all in one bordered panel.
 */
package au.com.ralmefen.secretKeyGenerator;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * About box for Help > About ... Its text comes from the settings that main creates. Close only
 * hides it, so MainFrame shows the same dialog again next time.
 */
public class AboutDialog extends javax.swing.JDialog {

    public AboutDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // The settings are read only while the dialog is built, so a dialog shown again keeps the
        // text it was given then.
        IApplicationSettings settings = SecretKeyGenerator.getApplicationSettings();
        setTitle(settings.getAPP_TITLE());
        setName("aboutBox");

        JLabel versionLabel = new JLabel(settings.getAPP_TITLE() + "    Version " + settings.getVersion() + "    "
                + ApplicationSettings.COPYRIGHT + " (" + ApplicationSettings.FCC_HOME_PAGE + ")");
        // Placed in the centre of the BorderLayout, the description takes whatever height the top
        // and bottom rows leave.
        JLabel descriptionLabel = new JLabel(settings.getABOUT_BOX_DESCRIPTION());

        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(closeButton);

        // The 10-pixel gaps separate the three rows, and the 12-pixel empty border keeps them off
        // the dialog's edges.
        JPanel panel = new JPanel(new BorderLayout(10, 10));
        panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        panel.add(versionLabel, BorderLayout.NORTH);
        panel.add(descriptionLabel, BorderLayout.CENTER);
        panel.add(buttonPanel, BorderLayout.SOUTH);
        setContentPane(panel);
    }
}
