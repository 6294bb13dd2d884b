/*
 * Builds the key-generator window. Mouse moves over the text area fill a fixed 512-byte buffer
 * with the low bytes of x and y and advance the progress bar. When the buffer is full, a first key
 * is generated automatically on the event queue, and the Generate button makes more keys after
 * that. Each key is an HMAC-SHA-256 keyed by nanosecond clock text, over the buffer plus 32
 * SecureRandom bytes. The first 16 hash bytes become 22 symbols, six bits each, followed by 'p'.
 * The key is kept so the QR button can write a PNG named after it; popup menus copy the key and
 * paste into the text area.
 */
package au.com.ralmefen.secretKeyGenerator;

import gnu.crypto.mac.HMac;
import gnu.crypto.mac.HMacFactory;
import gnu.crypto.mac.IMac;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.security.SecureRandom;
import java.util.HashMap;

import javax.swing.JDialog;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import net.glxn.qrgen.QRCode;
import net.glxn.qrgen.image.ImageType;

/**
 * Main GUI for Application
 */
public class MainFrame extends javax.swing.JFrame implements ClipboardOwner {

    /**
     * Fixed length of the mouse buffer and of the block hashed for each key.
     */
    private int minBytes = ApplicationSettings.MIN_BYTES;
    private JDialog aboutBox;
    private JMenuBar menuBar;
    /**
     * System clipboard shared by the copy and paste popup actions.
     */
    private Clipboard clipboard = getToolkit().getSystemClipboard();
    private JPopupMenu popupPasteMenu = new JPopupMenu();
    private JPopupMenu popupCopyMenu = new JPopupMenu();
    /**
     * Message-field texts: StandardMsg while the buffer fills, OKMsg briefly when it fills,
     * AnotherKeyMsg after it is full and after each key.
     */
    private String StandardMsg = "Move the mouse in the text area below to initialize the key gennerator.";
    private String OKMsg = "Press Generate Key to create secret key.";
    private String AnotherKeyMsg = "Key Generated.";
    private javax.swing.JMenuItem exitMenuItem = new javax.swing.JMenuItem();
    private javax.swing.JMenu helpMenu = new javax.swing.JMenu();
    private javax.swing.JMenuItem aboutMenuItem = new javax.swing.JMenuItem();
    private javax.swing.JMenu fileMenu = new javax.swing.JMenu();
    /**
     * Nanosecond clock read once at construction; the HMAC key text of every key joins it with a
     * fresh reading.
     */
    private long time1;
    /**
     * Last generated key, kept for the QR button; null until the first key exists.
     */
    private String hashCodeResult;
    /**
     * Filled in order by addMousePosition and never cleared. Once it is full, every later key
     * hashes the same bytes and differs only by the clock text and the SecureRandom input.
     */
    private byte[] mouseBytes = new byte[minBytes];
    /**
     * Next free slot in mouseBytes; when it reaches mouseBytes.length, the buffer is full.
     */
    private int mouseBytesIndex = 0;
    /**
     * Set when the automatic first key is scheduled, so that scheduling happens only once.
     */
    private boolean keyGenerated = false;

    public MainFrame() {
        // Captured before any UI is built; generateKeyButtonActionPerformed pairs it with a later
        // clock reading.
        time1 = System.nanoTime();
        initComponents();
        //Create the menu bar.
        menuBar = new javax.swing.JMenuBar();
        menuBar.setName("menuBar");
        //Build the first menu.
        fileMenu.setIcon(null);
        fileMenu.setText("File");
        fileMenu.setName("fileMenu");
        // setAction takes the item's text from the action, which has no name, so the text is set
        // after it.
        exitMenuItem.setAction(new javax.swing.AbstractAction() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                exit();
            }
        });
        exitMenuItem.setIcon(null);
        exitMenuItem.setText("Exit");
        exitMenuItem.setName("exitMenuItem");
        fileMenu.add(exitMenuItem);

        menuBar.add(fileMenu);

        helpMenu.setIcon(null);
        helpMenu.setText("Help");
        helpMenu.setName("helpMenu");

        aboutMenuItem.setAction(new javax.swing.AbstractAction() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                showAboutBox();
            }
        });
        aboutMenuItem.setText("About ...");
        aboutMenuItem.setName("aboutMenuItem");
        helpMenu.add(aboutMenuItem);

        menuBar.add(helpMenu);
        // Calls the JMenuBar overload below, not the AWT Frame.setMenuBar(MenuBar).
        setMenuBar(menuBar);
        // construct the popup menu       
        createPastePopupMenu();
        createCopyPopupMenu();
        hashResult.addMouseListener(new MouseHandler(popupCopyMenu));
        inputTextArea.addMouseListener(new MouseHandler(popupPasteMenu));
        // Only this listener feeds key material; pasted text and the result field never reach
        // mouseBytes.
        inputTextArea.addMouseMotionListener(new MouseMovementListener());
        // Overwrites the design-time label text. The Generate and QR buttons stay disabled until
        // the buffer fills and a key exists.
        clearErrorText();
        writeQRcodeButton.setEnabled(false);
        generateKeyButton.setEnabled(false);
        jProgressBar1.setValue(0);
    }

    public void exit() {
        System.exit(0);
    }

    /**
     * Overload that takes a Swing JMenuBar: it stores the bar, installs it on the root pane and
     * fires a menuBar property change.
     */
    public void setMenuBar(JMenuBar menuBar) {
        JMenuBar oldValue = getCurrentMenuBar();
        this.menuBar = menuBar;
        getRootPane().setJMenuBar(menuBar);
        firePropertyChange("menuBar", oldValue, menuBar);
    }

    public JMenuBar getCurrentMenuBar() {
        return menuBar;
    }

    /**
     * Creates the dialog on first use and reuses it afterwards; pack runs only on creation, before
     * getSize is read below.
     */
    public void showAboutBox() {
        if (aboutBox == null) {
            aboutBox = new AboutDialog(this, true);
            aboutBox.pack();
        }
        // get the screen size
        Dimension dims = Toolkit.getDefaultToolkit().getScreenSize();
        int wscreen = dims.width;
        int hscreen = dims.height;
        // get the window size. Note must call pack() before calling getSize()
        int ws = aboutBox.getSize().width;
        int hs = aboutBox.getSize().height;
        // get the parent size
        int xoffset = this.getX();
        int yoffset = this.getY();
        // centre the window
        int xs = (this.getSize().width - ws) / 2 + xoffset;
        int ys = (this.getSize().height - hs) / 2 + yoffset;
        // ensure the window is all on screen
        if ((xs + ws) > wscreen) {
            xs = wscreen - ws;
        }
        if ((ys + hs) > hscreen) {
            ys = hscreen - hs;
        }
        if (xs < 0) {
            xs = 0;
        }
        if (ys < 0) {
            ys = 0;
        }
        aboutBox.setLocation(xs, ys);
        aboutBox.setVisible(true);
    }

    /**
     * Stores the low byte of x, then of y. Space is checked before each store, so the index never
     * passes the array end.
     */
    private void addMousePosition(int x, int y) {
        if (mouseBytesIndex < mouseBytes.length) {
            mouseBytes[mouseBytesIndex++] = (byte) x; // use only the low byte
        }
        if (mouseBytesIndex < mouseBytes.length) {
            mouseBytes[mouseBytesIndex++] = (byte) y; // use only the low byte
        }
        // Once the buffer is full, this branch runs on every later move. It re-enables Generate
        // and resets the message, which also replaces any error text left by setErrorText.
        if (mouseBytesIndex >= mouseBytes.length) {
            // The message okText sets is replaced on the next line, so what remains of it is the
            // enabled Generate button and the blue color.
            okText();
            errorMsgField.setText(AnotherKeyMsg);
            jProgressBar1.setValue(100);
            // generate keys automatically the first time
            if (!keyGenerated) {
                // set a flag so this happens only once
                keyGenerated = true;
                // delay generate key so app can finish initializing
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        try {
                            generateKeyButtonActionPerformed(null);
                        } catch (Throwable t) { // catch errors and exceptions - which both extend Throwable
                            System.err.print(t.getMessage());
                            setErrorText("Error generating key. " + t.getMessage());
                        }
                    }
                });
            }
        } else {
            // Integer percent of the buffer filled; for example, 256 of 512 bytes gives 50.
            jProgressBar1.setValue(((mouseBytesIndex * 100) / mouseBytes.length));
        }
    }

    /**
     * Encodes the key, a newline and thePfodAddress as a PNG QR image and writes it to a file
     * named by the key plus .PNG in the working directory. Afterwards the button is disabled
     * whether or not the write succeeded, until the next key is generated.
     */
    private void saveQRImage(String code) {
        ByteArrayOutputStream out = QRCode.from(code + "\n" + ApplicationSettings.thePfodAddress).to(ImageType.PNG).stream();
        try {
            FileOutputStream fout = new FileOutputStream(new File(code + ".PNG"));
            fout.write(out.toByteArray());
            fout.flush();
            fout.close();
        } catch (Throwable t) { // catch errors and exceptions - which both extend Throwable
            System.err.print(t.getMessage());
            setErrorText("Error writing QRcode .PNG file.");
        }
        writeQRcodeButton.setEnabled(false);
    }

    /**
     * 64 symbols: lowercase letters, uppercase letters, digits, then '(' and ')'; each 6-bit value
     * indexes one of them.
     */
    private static final char[] mapping = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789()".toCharArray();

    /**
     * Splits the low 24 bits into four 6-bit indexes, most significant first, and writes their
     * symbols at rtn[idx] to rtn[idx + 3]. It returns the next free index; for example, 0x000001
     * gives "aaab".
     */
    private static int convertThree8Bytes(int three8Bytes, char[] rtn, int idx) {
        rtn[idx++] = mapping[0x3F & (three8Bytes >> 18)]; // upper 6 bits 
        rtn[idx++] = mapping[0x3F & (three8Bytes >> 12)]; // next 6 bits 
        rtn[idx++] = mapping[0x3F & (three8Bytes >> 6)]; // next 6 bits 
        rtn[idx++] = mapping[0x3F & (three8Bytes)]; // lower 6 bits 

        return idx;
    }

    /**
     * return value 0-0xff
     */
    public static int unsignedByteToInt(byte b) {
        // The mask undoes sign extension, so (byte) -1 becomes 255 and shifted bytes do not spill
        // 1 bits into higher positions.
        return 0xFF & b;
    }

    /**
     * Packs each 3 bytes big-endian into 24 bits and emits 4 symbols. A trailing 1 or 2 bytes are
     * dropped, so 18 bytes give 24 chars and fewer than 3 bytes give an empty array.
     */
    public static char[] convertBytesTo64BitChars(byte[] bytesToConvert) {
        int bytesToConvertLen = bytesToConvert.length;
        char[] rtn = new char[(bytesToConvertLen / 3) * 4]; // 4 chars for each 3 converted bytes 
        int idx = 0;
        int bytesToConvertIdx = 0;
        bytesToConvertLen = (bytesToConvertLen / 3) * 3; // remove any remainder bytes
        int three8Bytes = 0;
        while (bytesToConvertIdx < bytesToConvertLen) {
            three8Bytes = 0;
            three8Bytes += (unsignedByteToInt(bytesToConvert[bytesToConvertIdx++]) << 16);
            three8Bytes += (unsignedByteToInt(bytesToConvert[bytesToConvertIdx++]) << 8);
            three8Bytes += (unsignedByteToInt(bytesToConvert[bytesToConvertIdx++]) << 0);
            idx = convertThree8Bytes(three8Bytes, rtn, idx);
        }
        return rtn;
    }

    /**
     * Enables key generation; addMousePosition calls it on every move once the buffer is full.
     */
    public void okText() {
        errorMsgField.setText(OKMsg);
        errorMsgField.setForeground(Color.blue);
        generateKeyButton.setEnabled(true);
    }

    public void clearErrorText() {
        errorMsgField.setText(StandardMsg);
        errorMsgField.setForeground(Color.black);
    }

    /**
     * Also disables Generate. Once the mouse buffer is full, the next mouse move re-enables it
     * through okText.
     */
    public void setErrorText(String errorMsg) {
        generateKeyButton.setEnabled(false);
        errorMsgField.setText(errorMsg);
        errorMsgField.setForeground(Color.red);
    }

    private void createCopyPopupMenu() {
        JMenuItem copy = new JMenuItem("copy");

        /* initialize the popup menu */
        popupCopyMenu = new JPopupMenu();
        popupCopyMenu.add(copy);

        /* add action listeners */
        copy.addActionListener(new cmdCopyActionListener());
    }

    /**
     * Copies the whole result field to the system clipboard.
     */
    class cmdCopyActionListener implements ActionListener {

        public void actionPerformed(ActionEvent event) {
            StringSelection fieldContent = new StringSelection(hashResult.getText());
            // MainFrame.this is the ClipboardOwner; its lostOwnership does nothing.
            clipboard.setContents(fieldContent, MainFrame.this);
        }
    }

    private void createPastePopupMenu() {
        JMenuItem paste = new JMenuItem("paste");

        /* initialize the popup menu */
        popupPasteMenu = new JPopupMenu();
        popupPasteMenu.add(paste);

        /* add action listeners */
        paste.addActionListener(new cmdPasteActionListener());
    }

    /**
     * Shows the given popup at the click point. Both press and release are checked because
     * platforms differ in which one is the popup trigger.
     */
    class MouseHandler extends MouseAdapter {

        private JPopupMenu popupMenu;

        public MouseHandler(JPopupMenu popup) {
            popupMenu = popup;
        }

        public void mousePressed(MouseEvent e) {
            if (e.isPopupTrigger()) {
                popupMenu.show(e.getComponent(), e.getX(), e.getY());
            }
        }

        public void mouseReleased(MouseEvent e) {
            if (e.isPopupTrigger()) {
                popupMenu.show(e.getComponent(), e.getX(), e.getY());
            }
        }
    }

    class MouseMovementListener implements MouseMotionListener {

        /**
         * Drags are ignored, so only plain moves feed the key buffer.
         */
        public void mouseDragged(MouseEvent e) {
        }

        public void mouseMoved(MouseEvent e) {
            addMousePosition(e.getX(), e.getY());
        }
    }

    class cmdPasteActionListener implements ActionListener {

        public void actionPerformed(ActionEvent event) {
            Transferable clipboardContent = clipboard.getContents(this);

            // Appends clipboard text to the read-only area through setText. Read failures are
            // ignored, and the text never becomes key material.
            if ((clipboardContent != null)
                    && (clipboardContent.isDataFlavorSupported(DataFlavor.stringFlavor))) {
                try {
                    String tempString;
                    tempString = (String) clipboardContent.getTransferData(DataFlavor.stringFlavor);
                    inputTextArea.setText(inputTextArea.getText() + tempString);
                } catch (Throwable t) {
                }
            }
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        jLabel1 = new javax.swing.JLabel();
        hashResult = new javax.swing.JTextField();
        jScrollPane1 = new javax.swing.JScrollPane();
        inputTextArea = new javax.swing.JTextArea();
        generateKeyButton = new javax.swing.JButton();
        errorMsgField = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        writeQRcodeButton = new javax.swing.JButton();
        jProgressBar1 = new javax.swing.JProgressBar();

        // Closing the window exits the JVM; SecretKeyGenerator also adds a listener that queues an
        // exit.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        // Font style 2 is italic.
        setFont(new java.awt.Font("Aharoni", 2, 10));

        jLabel1.setText("Secret Key Result:");

        hashResult.setEditable(false);
        hashResult.setVerifyInputWhenFocusTarget(false);

        inputTextArea.setEditable(false);
        inputTextArea.setColumns(20);
        inputTextArea.setRows(1);
        inputTextArea.setTabSize(2);
        // Instruction text only; the area is not editable, and its text never enters the key.
        inputTextArea.setText("     Move your mouse in this area to initialize the key generator.\n     When the progress bar is full a key will be generated using HMAC-SHA256\n     of your your mouse movements and the current system nanotime.\n\n     You can press the \"Generate Another Key\" button to create another (different) key.\n\n     Use the \"Write QRcode.PNG\" button to create a QRcode image file of the\n     current key.  The file name is the key.PNG");
        jScrollPane1.setViewportView(inputTextArea);

        generateKeyButton.setText("Generate Another Key");
        generateKeyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                generateKeyButtonActionPerformed(evt);
            }
        });

        // Font style 3 is bold italic.
        errorMsgField.setFont(new java.awt.Font("Tahoma", 3, 14));
        // Replaced by clearErrorText when the constructor finishes.
        errorMsgField.setText("Enter more chars and then press Generate Key");

        jLabel2.setFont(new java.awt.Font("Tahoma", 2, 13));
        jLabel2.setText("(Right click Result to copy) ");

        writeQRcodeButton.setText("Write QRcode .PNG");
        writeQRcodeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                writeQRcodeButtonActionPerformed(evt);
            }
        });

        jProgressBar1.setFocusable(false);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(26, 26, 26)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(errorMsgField, javax.swing.GroupLayout.DEFAULT_SIZE, 575, Short.MAX_VALUE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(writeQRcodeButton))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(generateKeyButton)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 14, Short.MAX_VALUE)
                                .addComponent(jLabel1)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(hashResult, javax.swing.GroupLayout.PREFERRED_SIZE, 269, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel2)
                                .addGap(13, 13, 13))))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jProgressBar1, javax.swing.GroupLayout.DEFAULT_SIZE, 739, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 739, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(generateKeyButton)
                    .addComponent(hashResult, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(jLabel1))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(errorMsgField)
                    .addComponent(writeQRcodeButton))
                .addGap(18, 18, 18)
                .addComponent(jProgressBar1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 214, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void generateKeyButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_generateKeyButtonActionPerformed
        // Same length as mouseBytes, so the whole buffer is copied; this handler runs only after
        // the buffer is full.
        byte[] bytes = new byte[minBytes];
        // copy mouseBytes to block of fixed size to normalise length
        System.arraycopy(mouseBytes, 0, bytes, 0, bytes.length);
        // now hash the fixed length data
        HashMap map = new HashMap();
        long time2 = System.nanoTime();
        // insure always hashing new data by hashing nano sec clock as well
        // includes time1 obtained on entry
        String key = "" + time2 + "-" + time1;
        // The HMAC key is the clock text, e.g. "5000-1200" for time2 5000 and time1 1200. The
        // mouse bytes and 32 bytes from SecureRandom are the message.
        map.put(IMac.MAC_KEY_MATERIAL, key.getBytes());
        map.put(HMac.USE_WITH_PKCS5_V2, true);
        IMac mac = HMacFactory.getInstance("hmac-sha-256");
        // If init throws, Generate is disabled and the previous key and QR state are left as they
        // were.
        try {
            mac.init(map);
        } catch (Throwable t) { // catch errors and exceptions - which both extend Throwable
            System.err.println(" Error:");
            System.err.println(t.getMessage());
            setErrorText("Error processing initializing hmac-sha-256");
            return;
        }
        // Message order: the 512 mouse bytes, then 32 fresh SecureRandom bytes, so keys differ
        // even when the clock text repeats.
        mac.update(bytes, 0, bytes.length);
        byte[] randomBytes = new byte[32];
        new SecureRandom().nextBytes(randomBytes);
        mac.update(randomBytes, 0, randomBytes.length);
        // HMAC-SHA-256 yields 32 bytes, so copyLen below is 16.
        byte[] hash = mac.digest();
        // 18 is a multiple of 3: the 16 hash bytes plus 2 zero bytes encode to 24 chars.
        byte[] resultBytes = new byte[18];
        // only copy start of hash
        int copyLen = Math.min(16, hash.length);
        System.arraycopy(hash, 0, resultBytes, 0, copyLen); // copy just enough bytes. (full hash if 16 or fewer bytes)
        // now zero pad end of resultBytes
        for (int i = copyLen; i < resultBytes.length; i++) {
            resultBytes[i] = 0;
        }
        StringBuilder builder = new StringBuilder(24);
        char[] chars = MainFrame.convertBytesTo64BitChars(resultBytes);
        // only use first 22 to build 128bit key
        for (int i = 0; i < 22 && i < chars.length; i++) {
            builder.append(chars[i]);
        }
        // set 23rd char to 'p'
        builder.append('p');

        // Stored for the QR button, which stays enabled until it writes this key.
        hashCodeResult = builder.toString();
        hashResult.setText(hashCodeResult);
        writeQRcodeButton.setEnabled(true);
        errorMsgField.setText(AnotherKeyMsg);
    }//GEN-LAST:event_generateKeyButtonActionPerformed

    private void writeQRcodeButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_writeQRcodeButtonActionPerformed
        // hashCodeResult is set here because this button is enabled only after a key is generated.
        saveQRImage(hashCodeResult);
    }//GEN-LAST:event_writeQRcodeButtonActionPerformed

    /**
     * Required by ClipboardOwner; losing the clipboard needs no action.
     */
    public void lostOwnership(Clipboard clipboard, Transferable contents) {
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel errorMsgField;
    private javax.swing.JButton generateKeyButton;
    private javax.swing.JTextField hashResult;
    private javax.swing.JTextArea inputTextArea;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JProgressBar jProgressBar1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton writeQRcodeButton;
    // End of variables declaration//GEN-END:variables
}
