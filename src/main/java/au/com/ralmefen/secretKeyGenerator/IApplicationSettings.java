/*
 * Declares the getters for the titles, help text, version, line separator and log file name that
 * ApplicationSettings supplies.
 */
package au.com.ralmefen.secretKeyGenerator;

public interface IApplicationSettings {

    public String getABOUT_BOX_DESCRIPTION();

    public String getInstructions();

    public String getAPP_TITLE();

    public String getDisclaimer();

    public String getVersion();

    public String getNewLine();

    public String getLogFileName();
}
