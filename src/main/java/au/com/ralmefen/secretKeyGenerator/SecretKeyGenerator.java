package au.com.ralmefen.secretKeyGenerator;

import au.com.ralmefen.logging.Logging;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;

import javax.swing.SwingUtilities;

public class SecretKeyGenerator {

    private static MainFrame mainFrame;
    private static ApplicationSettings applicationSettings;

    static {
        // Relative path such as "./", so the log lands in the current working directory; "/" is
        // used if the separator property is missing.
        String logDirectory = "." + System.getProperty("file.separator", "/");
        // Setup logging with path to store log
        Logging.initializeLogging(logDirectory + ApplicationSettings.logFileName,
                ApplicationSettings.logFileFirstLine + new Date(),
                true,
                false);
        // Runs once, when the class is first initialized, before main.
        System.out.println(ApplicationSettings.logFileCopyright);
    }

    /**
     * Returns null until main has run, since the field is assigned only there.
     */
    public static ApplicationSettings getApplicationSettings() {
        return applicationSettings;
    }

    static class AppWindowAdapter extends WindowAdapter {

        @Override
        public void windowClosing(WindowEvent e) {
            System.err.println("Closing Application");
            // The exit runs later on the event-dispatch thread, after events already queued.
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    mainFrame.exit();
                }
            });
        }
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        applicationSettings = new ApplicationSettings();

        System.out.println(ApplicationSettings.logFileText);
        System.out.println();
        System.out.println(" Applicaton version:" + applicationSettings.getVersion());

        mainFrame = new MainFrame();

        mainFrame.addWindowListener(new AppWindowAdapter());
        // pack sizes the frame to its layout, so the size read below is the preferred size.
        mainFrame.pack();
        Dimension dims = Toolkit.getDefaultToolkit().getScreenSize();
        // get the window size
        int ws = mainFrame.getSize().width;
        int hs = mainFrame.getSize().height;
        // centre the window
        int xs = (dims.width - ws) / 2;
        int ys = (dims.height - hs) / 2;

        // The packed size becomes the minimum, so the window can grow but not shrink below its
        // layout.
        mainFrame.setMinimumSize(new Dimension(ws, hs));
        mainFrame.setLocation(xs, ys);
        mainFrame.setTitle(applicationSettings.getAPP_TITLE() + " " + ApplicationSettings.COPYRIGHT + " ("
                + ApplicationSettings.FCC_HOME_PAGE + ")");
        mainFrame.setVisible(true);
    }
}
