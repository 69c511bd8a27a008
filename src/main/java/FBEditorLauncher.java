/*
 * Shows a small log window, then asks the user to accept terms in a yes/no dialog, and if they
 * agree and editor.jar exists, starts it as a separate Java process. The constructor makes the
 * frame visible and then calls initComponents, which loads about.htm, builds the terms notice, and
 * shows the dialog. Links clicked in either HTML pane go to hyperlinkUpdate, which opens them in
 * the system browser. Progress and failures are written to the log area.
 */
import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.WindowConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public abstract class FBEditorLauncher extends JFrame implements HyperlinkListener
    {
    protected final JTextArea log = new JTextArea();
    /**
     * Static and not final, and read only by the constructor, so a change affects only frames
     * built afterwards.
     */
    protected static Dimension WINDOW_SIZE = new Dimension( 300, 100 );

    protected final JTextPane about = new JTextPane();
    protected final JTextPane notice = new JTextPane();

    public static final String LINE_SEPARATOR = System.getProperty( "line.separator" );
    private final String productName;

    protected FBEditorLauncher( String product )
        {
        super( product + " from Acme Tools" );

        productName = product;

        setIconImage( Toolkit.getDefaultToolkit().getImage( getClass().getResource( "fb/tools/swing/images/editor.gif" ) ) );

        setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );
        setLayout( new BorderLayout() );
        setBounds( 100, 100, WINDOW_SIZE.width, WINDOW_SIZE.height );
        setTransferHandler( getTransferHandler() );
        // The frame is shown before initComponents, so the log area stays on screen behind the
        // modal dialog.
        setVisible( true );

        initComponents();
        }

    protected void log( String string )
        {
        log.append( string );
        log.append( LINE_SEPARATOR );
        }

    @Override
    public void hyperlinkUpdate( HyperlinkEvent e )
        {
        // Hover events (ENTERED and EXITED) also arrive here and are ignored; only a click opens
        // the link.
        if( !e.getEventType().equals( HyperlinkEvent.EventType.ACTIVATED ) )
            return;

        URL url = e.getURL();
        try
            {
            // Any failure here, including a platform without Desktop browse support, falls through
            // to the copy-the-address dialog.
            Desktop.getDesktop().browse( url.toURI() );
            }
        catch( Exception e1 )
            {
            String urlString = url.toString();

            // A JTextField is used so the address can be selected and copied.
            Object[] msg =
                {
                "You can copy and paste this web address", "into your browser's address bar:", new JTextField( urlString )
                };

            JOptionPane.showMessageDialog( this, msg, "Can't open " + urlString, JOptionPane.INFORMATION_MESSAGE );
            }
        }

    protected void initComponents()
        {
        //--- Setup the log window ---
        add( log, BorderLayout.CENTER );

        //--- Setup the about web page ---
        about.setEditable( false );
        about.addHyperlinkListener( this );
        about.setPreferredSize( new Dimension( 400, 125 ) );
        try
            {
            // The path is relative to the working directory; if loading fails, the method returns
            // before the dialog, so the editor is never started.
            about.setPage( new File( "about.htm" ).toURI().toURL() );
            }
        catch( IOException e )
            {
            log( e.toString() );
            log( "Initialization failed!" );
            return;
            }

        //--- Setup the terms and conditions ---
        notice.setEditable( false );
        notice.addHyperlinkListener( this );
        notice.setContentType( "text/html" );
        // The link target comes from getWebJarBase, so for "FBEditor" it points to README.htm
        // under the "fbeditor/" path.
        notice.setText( "<HTML><BODY><CENTER><B>I agree to the <A HREF='" + getWebJarBase() + "README.htm'>" + productName + " Terms and Conditions.</A></B></CENTER></BODY></HTML>" );

        //--- Show option pane ---
        final Object[] message = { about, notice };
        // Appended without a line separator, so a later log call continues the same line, e.g.
        // "Launching FBEditor...Launched!".
        log.append( "Launching FBEditor..." );
        // Closing the dialog returns CLOSED_OPTION, which counts as a refusal.
        final int answer = JOptionPane.showConfirmDialog( this, message, productName + " Terms and Conditions", JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE );

        //--- If they Ok - start the Editor ---
        if( ( answer == JOptionPane.YES_OPTION ) && ( new File( "editor.jar" ).exists() ) )
            {
            final String[] commands = new String[4];
            commands[0] = "java";
            commands[1] = "-jar";
            commands[2] = "editor.jar";
            // The product name is passed to the editor as its single program argument.
            commands[3] = productName;
            try
                {
                // The child process is started and not waited on; it shares the launcher's input and
                // output, and only a failure to start is logged.
                new ProcessBuilder( commands ).inheritIO().start();
                log( "Launched!" );
                return;
                }
            catch( IOException e )
                {
                log( e.toString() );
                }
            }

        // Reached on refusal, on a missing editor.jar, or when the process fails to start.
        log( "Launch terminated!" );
        }

    public static void main( String[] args )
        {
        // An empty anonymous subclass is needed because the class is abstract; the constructor
        // does all the work.
        new FBEditorLauncher( "FBEditor" ) {};
        }

    private String getWebJarBase()
        {
        return "https://acme-tools.example/" + productName.toLowerCase() + '/';
        }

    }
