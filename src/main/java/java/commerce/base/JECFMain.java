package java.commerce.base;

import java.awt.Frame;
import java.commerce.cassette.CasInstGUIImpl;
import java.commerce.cassette.CassetteAdminPermit;
import java.commerce.cassette.CassetteUserPermit;
import java.commerce.cassette.InstallationMechanism;
import java.commerce.cassette.Ticket;
import java.commerce.database.RowID;
import java.commerce.gui.InfoDialog;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Entry point that logs into a wallet and runs the operation named in a JCM message.
 */
public class JECFMain
{
    public JCM  JCMessage = new JCM(); 

    public JECFMain(InputStream in)
		throws IOException
    { 
		super();
		JCMessage.load( in ); 
    }
	
    void execute()
    {
	boolean okay = false;
	Wallet  wallet = null;
		
	// Repeats until login succeeds; only an Error is treated as a failed login, so other failures
	// leave the loop.
	while(okay == false) {
	    try {
		wallet = JECF.LoginToWallet();
		okay = true;
	    } catch (Error ex) {
		InfoDialog.doDialog("Error", "Invalid username or password.");
	    }
	}
	if( wallet == null ) {
	    return;
	}

	// "install" runs the installation in the JCM itself; any other value is taken as an
	// ActionBuilder name.
	String op = JCMessage.getString("Operation");

	if(op.equals("install"))
	{
		try {
		    // make a ticket
		    Ticket mgrTicket = new Ticket(null);

		    // cassette installation GUI
		    CasInstGUIImpl guiFrame = new CasInstGUIImpl("Install");

		    // get a cassette admin permit for the default wallet
		    CassetteAdminPermit admin = wallet.getCassetteAdminPermit(mgrTicket);

		    // now install something
		    InstallationMechanism im = new InstallationMechanism(JCMessage, admin, guiFrame);
		    im.doInstallation(true);

		    // dispose the dialog box
		    guiFrame.dispose();
		}
		catch(Exception e) {
	        System.out.println(e);
	        e.printStackTrace(System.out);
		} 
	} else{
 		try{
		    ActionBuilder	ab = null;
		    RowID		abID = null;

		    Ticket t = new Ticket(null);
		    CassetteUserPermit cup = wallet.getCassetteUserPermit(t);

		    try {
		    	abID = wallet.getActionBuilderID( op );
		    	ab = cup.getActionBuilder(abID);
		    } catch (Exception ex) {
			ex.printStackTrace(System.out);
		    }

			// if the actionbuilder isn't there, install it
		    if (ab == null) {
		    	// cassette installation GUI
		    	CasInstGUIImpl guiFrame = new CasInstGUIImpl("Install");
				
		    	// get a cassette admin permit for the default wallet
		    	CassetteAdminPermit admin = wallet.getCassetteAdminPermit(t);

				// show the GUI dialog box
		    	guiFrame.show();
				
				// run the installation
				System.out.println("preinstall jcm = " + getPreInstJCM());
		    	FileInputStream	fis = new FileInputStream(getPreInstJCM());
		    	JCM jcm = new JCM(fis);
		    	InstallationMechanism im = new InstallationMechanism(
								jcm, admin, guiFrame);
		    	im.doInstallation(true);

				// dispose the dialog box
		    	guiFrame.dispose();
				
		    	// okay, it should be there now
		    	abID = wallet.getActionBuilderID(op);
		    	ab = cup.getActionBuilder(abID);
		    }

			// Reached with ab still null if the second lookup also fails; the resulting exception
			// leads to administrative mode.
			ab.setID(abID);
		    ab.setJCM(JCMessage);
		    ab.setWalletGate(wallet);
		    ab.execute();
		    return;
		} catch (Exception e) {
	    	System.out.println("=================Cannot start Operation=================");
	    	System.out.println("Operation: " + op + "\n" + e.toString());
	    	System.out.println("===================BEGIN STACK TRACE====================");
	    	e.printStackTrace(System.out);
	    	System.out.println("====================END STACK TRACE=====================");

		    System.out.println("==============Entering Administrative mode==============");
		}
	}

	// after an installation, or if the ActionBuilder could not be
	// started, launch the administration panel.
	Frame f = new Frame();
	JECFAdminDialog jecfAdmin = new JECFAdminDialog(f, wallet);
	jecfAdmin.display();
    }

    /**
     * Example: jecf.home of /opt/jecf gives /opt/jecf/preinst/install.jcm; without jecf.home the
     * working directory is used.
     */
    String getPreInstJCM()
    {
	String FS = System.getProperty("file.separator");
	String jecfHome = System.getProperty("jecf.home");
	if(jecfHome == null)
	    jecfHome = System.getProperty("user.dir");
	return jecfHome + FS + "preinst" + FS + "install.jcm";
    }

    public static void main( String[] argv )
    {  
    	try
    	{
			// We require a JCM file
			if (argv.length != 1) {
				System.err.println("usage: JECFMain <JCM>");
				return;
	    	}      

			// Parse the arguments
			String message = argv[0];
			InputStream in;
	
			// "-" reads the JCM from standard input
			if (message.equals("-")) {
	    		in = System.in;
			} 
			
			else {
	    		in = new FileInputStream(message);
			}             
	
			new JECFMain( in ).execute();

			// shut down all wallets that we use
			JECF.closeAllWallets();

			// exit.
			System.exit(0);
    	}
    	catch ( Exception e ) { e.printStackTrace(System.err); }       
    }
}
