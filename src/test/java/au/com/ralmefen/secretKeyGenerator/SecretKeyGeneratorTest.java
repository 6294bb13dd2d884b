/*
 * Drives the running program end to end. It finds its MainFrame and reads its private controls
 * through reflection, while every action runs on the Swing event thread. Each test relies on what
 * the earlier ones left, such as the key made by mouse moves that later tests copy, write as a QR
 * code and change. The helpers dispatch mouse events, click buttons, pick popup items and open the
 * About dialog, then wait until the event thread has caught up.
 */
package au.com.ralmefen.secretKeyGenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import au.com.ralmefen.logging.Logging;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

/**
 * Runs the program as its users start it, through SecretKeyGenerator.main, and works its window.
 * The tests share the one window, so they run in name order: start, mouse moves, then the keys.
 * The working directory is target/, where the log and the PNG files land.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SecretKeyGeneratorTest {

    /**
     * A key is 23 characters: 21 letters, digits or parentheses, then one of a, q, G or W, then p.
     */
    private static final String KEY_PATTERN = "[a-zA-Z0-9()]{21}[aqGW]p";
    /**
     * The one window that main opened; every test reads or works this same frame.
     */
    private static MainFrame frame;

    @BeforeClass
    public static void startProgram() throws Exception {
        // Stale text is left in the log so that test02 can show starting the program overwrites
        // the file rather than appending to it.
        Files.write(new File(ApplicationSettings.logFileName).toPath(), "an earlier run\n".getBytes());
        SecretKeyGenerator.main(new String[0]);
        // The window is looked up among all frames, with the last MainFrame found kept, and is
        // then polled until it shows.
        for (Frame each : Frame.getFrames()) {
            if (each instanceof MainFrame) {
                frame = (MainFrame) each;
            }
        }
        waitFor(() -> frame.isShowing());
    }

    @Test
    public void test01StartShowsACentredWindowWithNothingToDoYet() throws Exception {
        onEventThread(() -> { });
        assertEquals("SecretKeyGenerator - Rev 1.0.3 (c)2013 Sample Software Co (www.keymaker.example)", frame.getTitle());
        assertEquals("File", frame.getJMenuBar().getMenu(0).getText());
        assertEquals("Help", frame.getJMenuBar().getMenu(1).getText());
        // Centred horizontally: with a 1920-pixel screen and an 800-pixel frame, x is (1920 - 800)
        // / 2 = 560.
        assertEquals((Toolkit.getDefaultToolkit().getScreenSize().width - frame.getWidth()) / 2, frame.getX());
        assertFalse(this.<JButton>field("generateKeyButton").isEnabled());
        assertFalse(this.<JButton>field("writeQRcodeButton").isEnabled());
        assertEquals(0, this.<JProgressBar>field("jProgressBar1").getValue());
        assertEquals("Move the mouse in the text area below to initialize the key gennerator.", this.<JLabel>field("errorMsgField").getText());
    }

    @Test
    public void test02LogFileStartsAfreshAndHoldsWhatTheProgramPrints() throws Exception {
        List<String> lines = Files.readAllLines(new File(ApplicationSettings.logFileName).toPath());
        assertTrue(lines.get(0).startsWith("Log File for SecretKeyGenerator Rev1.0.3 "));
        assertTrue(lines.contains("(c)2013 Sample Software Co. (www.keymaker.example)"));
        assertTrue(lines.contains(" Applicaton version:1.0.3  23rd August 2013"));
    }

    @Test
    public void test02LogFileThatCannotBeOpenedLeavesTheStreamsAsTheyWere() {
        PrintStream out = System.out;
        // A path inside a folder that does not exist makes FileOutputStream throw, so
        // initializeLogging returns before System.out is touched.
        Logging.initializeLogging("no such folder/log.txt", "first line", true, false);
        assertSame(out, System.out);
    }

    @Test
    public void test03MouseMovesMakeTheFirstKeyByThemselves() throws Exception {
        // Drags do not count towards the bar: ten of them leave it at 0.
        mouse(MouseEvent.MOUSE_DRAGGED, 10);
        assertEquals(0, this.<JProgressBar>field("jProgressBar1").getValue());

        // 255 moves take the bar to 99 without making a key or enabling the button.
        mouse(MouseEvent.MOUSE_MOVED, 255);
        assertEquals(99, this.<JProgressBar>field("jProgressBar1").getValue());
        assertFalse(this.<JButton>field("generateKeyButton").isEnabled());
        assertEquals("", key());

        // The 256th move fills the bar to 100, makes the first key unprompted and enables writing
        // it as a QR code.
        mouse(MouseEvent.MOUSE_MOVED, 1);
        assertTrue(key(), key().matches(KEY_PATTERN));
        assertEquals(100, this.<JProgressBar>field("jProgressBar1").getValue());
        assertTrue(this.<JButton>field("writeQRcodeButton").isEnabled());
        assertEquals("Key Generated.", this.<JLabel>field("errorMsgField").getText());
    }

    @Test
    public void test04GenerateAnotherKeyGivesADifferentKey() throws Exception {
        String first = key();
        // The click makes a fresh key on the event thread; comparing it with the one the mouse
        // moves made shows that it changed.
        click(this.<JButton>field("generateKeyButton"));
        assertTrue(key(), key().matches(KEY_PATTERN));
        assertNotEquals(first, key());
    }

    @Test
    public void test05aWriteQRcodeWritesThePngOfTheKey() throws Exception {
        String key = key();
        // The PNG is named after the key and lands in the working directory; decoding it with
        // ZXing must give back the key and then a second line.
        click(this.<JButton>field("writeQRcodeButton"));
        BufferedImageLuminanceSource image = new BufferedImageLuminanceSource(ImageIO.read(new File(key + ".PNG")));
        String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(image))).getText();
        assertEquals(key + "\n" + "www.keyapp.example", text);
        assertFalse(this.<JButton>field("writeQRcodeButton").isEnabled());
    }

    @Test
    public void test05bWriteQRcodeSaysWhenTheFileCannotBeWritten() throws Exception {
        // A new key comes first, because the last key's PNG now exists and writing it is disabled.
        click(this.<JButton>field("generateKeyButton"));
        // A directory with the PNG's name makes writing the image fail; mkdir returning true shows
        // that nothing had that name yet.
        assertTrue(new File(key() + ".PNG").mkdir());
        click(this.<JButton>field("writeQRcodeButton"));
        assertEquals("Error writing QRcode .PNG file.", this.<JLabel>field("errorMsgField").getText());
        assertEquals(Color.red, this.<JLabel>field("errorMsgField").getForeground());
    }

    @Test
    public void test06CopyPutsTheKeyOnTheClipboard() throws Exception {
        // Right-clicking the key field and choosing copy must leave exactly the key on the system
        // clipboard.
        popupItem(this.<JTextField>field("hashResult"), "copy");
        assertEquals(key(), Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
    }

    @Test
    public void test07PasteAppendsTheClipboardToTheTextArea() throws Exception {
        // The clipboard is set directly; the null owner means no one is told when it is later
        // replaced.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("pasted words"), null);
        popupItem(this.<JTextArea>field("inputTextArea"), "paste");
        // Paste appends to the instructions already in the area instead of replacing them, so only
        // the ending is checked.
        assertTrue(this.<JTextArea>field("inputTextArea").getText().endsWith("current key.  The file name is the key.PNGpasted words"));
    }

    @Test
    public void test08AboutIsShownCentredAndReused() throws Exception {
        AboutDialog about = openAbout();
        // The text of every label is gathered recursively and must include the description and the
        // version string from the settings.
        assertTrue(texts(about).contains(new ApplicationSettings().getABOUT_BOX_DESCRIPTION()));
        assertTrue(texts(about).contains("Version 1.0.3  23rd August 2013"));
        click(button(about, "Close"));
        assertFalse(about.isVisible());

        // The place is read on the second showing: on a new X server with no window manager, the
        // first dialog a JVM maps lands at 0,0 wherever it was put.
        assertSame(about, openAbout());
        // The expected x is the dialog centred on the frame, then clamped to the screen. A frame
        // at 100 and 800 wide, with a dialog 600 wide, gives 100 + 200 = 300, which is kept unless
        // the screen is narrower than 900.
        int centred = frame.getX() + (frame.getWidth() - about.getWidth()) / 2;
        int onScreen = Toolkit.getDefaultToolkit().getScreenSize().width - about.getWidth();
        assertEquals(Math.max(0, Math.min(centred, onScreen)), about.getX());
        click(button(about, "Close"));
    }

    @Test
    public void test09ConvertBytesTo64BitChars() {
        // Three bytes become four characters: {0, 0, 1} gives aaab, and three -1 bytes give four
        // closing parentheses.
        assertEquals("aaab", new String(MainFrame.convertBytesTo64BitChars(new byte[] {0, 0, 1})));
        assertEquals("))))", new String(MainFrame.convertBytesTo64BitChars(new byte[] {-1, -1, -1})));
        // Bytes past the last whole group of three are dropped, so two trailing bytes add nothing
        // and two bytes alone give an empty string.
        assertEquals("aaab", new String(MainFrame.convertBytesTo64BitChars(new byte[] {0, 0, 1, -1, -1})));
        assertEquals("", new String(MainFrame.convertBytesTo64BitChars(new byte[] {-1, -1})));
    }

    private String key() throws Exception {
        return this.<JTextField>field("hashResult").getText();
    }

    @SuppressWarnings("unchecked")
    private <T> T field(String name) throws Exception {
        java.lang.reflect.Field field = MainFrame.class.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(frame);
    }

    /**
     * Mouse events on the text area, each at a new place, as a user's hand makes them.
     */
    private void mouse(int id, int count) throws Exception {
        JTextArea area = field("inputTextArea");
        onEventThread(() -> {
            // Positions cycle through 200 x values and 150 y values, so a point repeats only after
            // 600 events, more than any test sends.
            for (int i = 0; i < count; i++) {
                area.dispatchEvent(new MouseEvent(area, id, System.currentTimeMillis(), 0, 10 + i % 200, 10 + i % 150, 0, false));
            }
        });
    }

    private static void click(JButton button) throws Exception {
        // doClick runs the listeners at once on the event thread, and onEventThread then waits for
        // whatever they queued.
        onEventThread(button::doClick);
    }

    /**
     * A right click on the component, then the named item of the popup menu it shows.
     */
    private static void popupItem(Component component, String itemText) throws Exception {
        // A button-3 press flagged as a popup trigger makes the component open its popup menu.
        onEventThread(() -> component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3)));
        // The open popup is the first element of the menu selection path, and its first item must
        // carry the expected text.
        JPopupMenu popup = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
        JMenuItem item = (JMenuItem) popup.getComponent(0);
        assertEquals(itemText, item.getText());
        onEventThread(() -> {
            item.doClick();
            // Clearing the path closes the popup, so the next test starts with no menu open.
            MenuSelectionManager.defaultManager().clearSelectedPath();
        });
    }

    /**
     * Help > About ... from the menu bar. The dialog is modal, so the click is queued and the test
     * waits for it to show.
     */
    private static AboutDialog openAbout() throws Exception {
        JMenuItem aboutItem = frame.getJMenuBar().getMenu(1).getItem(0);
        // With invokeAndWait the test thread would block for as long as the dialog stayed open.
        SwingUtilities.invokeLater(aboutItem::doClick);
        AboutDialog[] shown = new AboutDialog[1];
        waitFor(() -> {
            for (Window each : Window.getWindows()) {
                if (each instanceof AboutDialog && each.isShowing()) {
                    shown[0] = (AboutDialog) each;
                }
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    private static String texts(Container container) {
        StringBuilder texts = new StringBuilder();
        // Each label adds its text and a newline; any other container, buttons included, is
        // searched depth-first.
        for (Component each : container.getComponents()) {
            if (each instanceof JLabel) {
                texts.append(((JLabel) each).getText()).append('\n');
            } else if (each instanceof Container) {
                texts.append(texts((Container) each));
            }
        }
        return texts.toString();
    }

    private static JButton button(Container container, String text) {
        for (Component each : container.getComponents()) {
            if (each instanceof JButton && text.equals(((JButton) each).getText())) {
                return (JButton) each;
            }
            // The search is depth-first and returns the first button with exactly that text, or
            // null when none matches.
            JButton found = each instanceof Container ? button((Container) each, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Runs on the event thread, then lets it finish what that queued, such as the first key.
     */
    private static void onEventThread(Runnable runnable) throws Exception {
        SwingUtilities.invokeAndWait(runnable);
        SwingUtilities.invokeAndWait(() -> { });
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls every 50 ms for up to 10 seconds, and fails the test with "timed out" once the
        // limit passes.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
        // Once the condition holds, an empty task lets the event thread finish whatever showing
        // the window or dialog had queued.
        SwingUtilities.invokeAndWait(() -> { });
    }
}
