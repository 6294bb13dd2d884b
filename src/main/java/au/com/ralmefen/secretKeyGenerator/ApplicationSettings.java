/*
 * Holds the application's fixed text and numbers: the mouse-buffer size, version, log file name,
 * window title, help and about-box HTML, and the lines written to the log and console at startup.
 * The instance getters implement IApplicationSettings and return these constants or strings built
 * from them. The launcher and the main window read the static fields directly.
 */
package au.com.ralmefen.secretKeyGenerator;

public class ApplicationSettings implements IApplicationSettings {

    /*
     * Constants
     */
    private static String newLine = System.getProperty("line.separator");
    /**
     * Length of the mouse-movement buffer in MainFrame. Each move stores two bytes, so 256 moves
     * fill the 512 bytes before a key can be made.
     */
    public static final int MIN_BYTES = 512;
    public static final String versionString = "1.0.3";
    public static final String logFileName = "SecretKeyGenerator.txt";

    @Override
    public String getNewLine() {
        return newLine;
    }

    @Override
    public String getLogFileName() {
        return logFileName;
    }

    @Override
    public String getVersion() {
        // Appends a fixed release label, after two spaces, to the version number.
        return versionString + "  23rd August 2013";
    }

    @Override
    public String getDisclaimer() {
        // The disclaimer is empty apart from one platform line separator.
        String disclaimer = "";
        disclaimer += getNewLine();
        return disclaimer;
    }

    @Override
    public String getAPP_TITLE() {
        return "SecretKeyGenerator - Rev " + versionString;
    }

    @Override
    public String getABOUT_BOX_DESCRIPTION() {
        // HTML text, since Swing labels render text that starts with <html> as markup, including
        // the <br> line breaks.
        return "<html><br>"
                + "This application generates 'random' 128 bit secret keys and encodes them as 22 alpha-numeric chars <br>"
                + "The 23rd char is always 'p'<br>"
                + "Move your mouse in the text window to initialize the key generator.<br>When the progress bar is full, the HMAC-SHA256 of your mouse movements<br>and the current computers nano sec time will be displayed.<br>The result is essential random and not reproduceable a second time even using the exactly the same mouse movements.<br><br>"
                + " This application is licenced under the terms and conditions in  http://www.keymaker.example/licence.txt<br><br>"
                + "This application includes hash code from &nbsp;&nbsp; http://www.gnu.org/software/gnu-crypto/ <br>and QRcode from &nbsp;&nbsp; https://github.com/zxing/zxing &nbsp;&nbsp;under their respective licences";
    }

    @Override
    public String getInstructions() {
        return "<html><br>"
                + "This application generates 'random' 128 bit secret keys and encodes them as 22 alpha-numeric chars <br>"
                + "The 23rd char is always 'p'<br>"
                + "Move your mouse in the text window to initialize the key generator.<br>"
                + "The HMAC-SHA256 of your mouse movements and the current computers nano Second time will be displayed<br>The result is essential random and not reproduceable a second time even using the exactly the same mouse movements.";
    }

    /*
     * Main Application Settings
     */
    public static String logFileFirstLine = "Log File for " + ApplicationSettings.APP_NAME
            + " Rev" + ApplicationSettings.versionString + " ";
    public static String logFileCopyright = ApplicationSettings.COPYRIGHT + ". (" + ApplicationSettings.FCC_HOME_PAGE + ")";
    /**
     * Joined with the platform line separator so each line prints on its own line on any OS;
     * SecretKeyGenerator.main prints it to the console at startup.
     */
    public static String logFileText = newLine
            + "    This application generates 'random' 128bit secret keys and encodes them as 22 alpha-numeric chars"
            + newLine + "    The 23rd char is always 'p'" + newLine + "Move your mouse in the text window to initialize the key generator"
            + newLine + "The HMAC-SHA256 of your mouse movement and the current computers nano Second time will be displayed" + newLine
            + "The result is essential random and not reproduceable a second time even using exactly the same mouse movements.";
    public static final String APP_NAME = "SecretKeyGenerator";
    public static final String COPYRIGHT = "(c)2013 Sample Software Co";
    public static final String FCC_HOME_PAGE = "www.keymaker.example";
    public static final String COUNTRY_NAME = "AU";
    public static final String MARKET_NAME = "All Ords";
    public static final String theVersionServerAddress = "www.keymaker.example";
    public static final String thePfodAddress = "www.keyapp.example";
    /**
     * Built from thePfodAddress, the same text that MainFrame puts after the key inside each QR
     * code.
     */
    public static final String UPDATE_BOX_DESCRIPTION = "<html>An update to this application is available from<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
            + thePfodAddress;
}
