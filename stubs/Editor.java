// A stand-in for the editor that the launcher starts as editor.jar, another program that can't be
// had here: it opens a plain window titled with its one argument, the product name, and nothing more.
import javax.swing.JFrame;

public class Editor
    {
    public static void main( String[] args )
        {
        JFrame frame = new JFrame( args[0] );
        frame.setDefaultCloseOperation( JFrame.DISPOSE_ON_CLOSE );
        frame.setBounds( 150, 150, 300, 100 );
        frame.setVisible( true );
        }
    }
