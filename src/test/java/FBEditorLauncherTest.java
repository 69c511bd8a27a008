/*
 * Tests run the launcher end to end. Each test starts its main method on its own thread, finds the
 * terms dialog by title, answers it through the option pane, and then checks the frame's log, the
 * child process it starts, or the dialog shown for a link. The after-hook closes all windows and
 * stops child processes so nothing carries over into the next test.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Dialog;
import java.awt.Window;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

import org.junit.After;
import org.junit.Test;

public class FBEditorLauncherTest
    {
    private static final String ADDRESS = "https://acme-tools.example/fbeditor/README.htm";

    @After
    public void disposeWindows()
        {
        for( Window window : Window.getWindows() )
            window.dispose();
        // Destroys child processes, such as a launched editor, so that they do not outlive the
        // test.
        ProcessHandle.current().children().forEach( ProcessHandle::destroy );
        }

    private static JOptionPane find( String title ) throws InterruptedException
        {
        // The dialog appears asynchronously, so this polls 100 times at 100 ms, about ten seconds,
        // and returns null if no showing dialog has that title.
        for( int i = 0; i < 100; i++ )
            {
            for( Window window : Window.getWindows() )
                if( window.isShowing() && window instanceof Dialog dialog && title.equals( dialog.getTitle() ) )
                    return (JOptionPane) ( (JDialog) dialog ).getContentPane().getComponent( 0 );
            Thread.sleep( 100 );
            }
        return null;
        }

    /** Starts the program, answers its terms dialog and returns the launcher. */
    private static FBEditorLauncher start( int answer ) throws Exception
        {
        Thread main = new Thread( () -> FBEditorLauncher.main( new String[0] ) );
        main.start();
        JOptionPane pane = find( "FBEditor Terms and Conditions" );
        // The frame that owns the pane is taken to be the launcher itself, so its title and log
        // can be checked.
        FBEditorLauncher launcher = (FBEditorLauncher) JOptionPane.getFrameForComponent( pane );
        // The option pane resets its value when the dialog's shown event arrives.
        Thread.sleep( 500 );
        // Setting the value closes the dialog and lets main go on with that answer, and
        // invokeAndWait makes the change on the event thread.
        SwingUtilities.invokeAndWait( () -> pane.setValue( answer ) );
        // Waits at most ten seconds for main to end, and the title check runs either way.
        main.join( 10000 );
        assertEquals( "FBEditor from Acme Tools", launcher.getTitle() );
        return launcher;
        }

    @Test
    public void decliningTerminatesTheLaunch() throws Exception
        {
        assertEquals( "Launching FBEditor...Launch terminated!" + FBEditorLauncher.LINE_SEPARATOR, start( JOptionPane.NO_OPTION ).log.getText() );
        }

    @Test
    public void agreeingLaunchesTheEditorWithTheProductName() throws Exception
        {
        assertEquals( "Launching FBEditor...Launched!" + FBEditorLauncher.LINE_SEPARATOR, start( JOptionPane.YES_OPTION ).log.getText() );
        // Takes the first child process to be the editor, which holds only because the after-hook
        // destroys children between tests.
        ProcessHandle editor = ProcessHandle.current().children().findFirst().get();
        assertArrayEquals( new String[] { "-jar", "editor.jar", "FBEditor" }, editor.info().arguments().get() );
        // The editor writes to the launcher's own output, not to a pipe that nobody reads.
        for( String fd : new String[] { "1", "2" } )
            assertEquals( Files.readSymbolicLink( Path.of( "/proc/self/fd/" + fd ) ), Files.readSymbolicLink( Path.of( "/proc/" + editor.pid() + "/fd/" + fd ) ) );
        }

    @Test
    public void aClickedLinkWithoutABrowserShowsTheAddressToCopy() throws Exception
        {
        FBEditorLauncher launcher = start( JOptionPane.NO_OPTION );
        URL url = new URL( ADDRESS );

        // Hovering must not block, so the thread has to end within five seconds.
        Thread hover = new Thread( () -> launcher.hyperlinkUpdate( new HyperlinkEvent( launcher, HyperlinkEvent.EventType.ENTERED, url ) ) );
        hover.start();
        hover.join( 5000 );
        assertFalse( hover.isAlive() );

        // Activation runs on its own thread because the message dialog it opens is modal and
        // blocks its caller.
        new Thread( () -> launcher.hyperlinkUpdate( new HyperlinkEvent( launcher, HyperlinkEvent.EventType.ACTIVATED, url ) ) ).start();
        // The dialog's message is an array whose third element is a text field holding the
        // address, so the user can copy it.
        assertEquals( ADDRESS, ( (JTextField) ( (Object[]) find( "Can't open " + ADDRESS ).getMessage() )[2] ).getText() );
        }
    }
