/*
 * Opens a wallet, sets its preferences and stores a fixed set of brand images, all from the
 * constructor through init. init gets a wallet-admin permit, writes the new email and passphrase
 * while passing back the wallet's current language and currency, then adds each image from the
 * parallel arrays as a brand. It finally closes the wallet and clears the permit. Failures opening
 * the wallet or setting preferences are rethrown, while failures on single images are only logged.
 */
package java.commerce.base;

import java.commerce.cassette.Ticket;
import java.commerce.database.RoleKey;
import java.commerce.gui.image.ByteImage;
import java.commerce.gui.image.FileImage;
import java.commerce.gui.image.URLImage;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/*
 *  Sets the preferences of a wallet and loads its brand images.
 */

public final class JECFNewUser {

    String database_file;
    String walletName;
    String password;
    String email;
    String emergencyPassphrase;
    String graphics;
    URL graphicsURL;
    boolean localDB;
    boolean useFilePointers;
    boolean useMondex;
    WalletAdminPermit adminPermit;
    private Wallet theRealWallet;

    /**
     * Parallel to imageFile: entry i names the brand whose file is imageFile[i], and the loop runs
     * over imageFile.length.
     */
    String[] imageDescription = { "Wallet","Paid",   "Error",   "Pay",
		"Brand",   "cybercash","wellsfargo","sun",
		"mondex", "citibank","schwabcard",  "post",
		"home", "javalogo", "attcard",
		"TrustedSeal", "UntrustedSeal"};

    String[] imageFile =
	    {"wallet.gif","paid.gif",     "error.gif",    "blandpay.gif", 
		"developer.days.gif", "cybercash.gif", "wellsfargo.gif" ,"sun.gif", 
		"mondex.gif", "citibank.gif" , "schwabcard.gif", "post.gif", 
		"home.gif", "javalogo.gif",  "attcard.gif", 
		"seal.of.trust1.gif","seal.of.untrust.gif"};



	public JECFNewUser( String walletName, 
	String password,
	String email, 
	String emergencyPassphrase,
	String database_file,
	boolean useMondex,
	boolean useFilePointers,
	String graphics,
	URL graphicsURL ) throws Exception
    {
	// With localDB true, each image path is graphics plus the file name with no separator added,
	// e.g. "img/" + "wallet.gif" gives "img/wallet.gif".
	localDB=true;

	this.database_file = database_file;
	this.useFilePointers = useFilePointers;
	this.walletName = walletName;
	this.password = password;
	this.graphics = graphics;
	this.useMondex = useMondex;
	this.email = email;
	this.emergencyPassphrase = emergencyPassphrase;
		
	init();
    }


    public void init() throws Exception  {
	System.out.println("LoadWallet: creating wallet for "+walletName);
	try {
	    theRealWallet = JECF.getWallet(database_file, walletName, password);
	    // Preferences and brands are set through this admin permit; adminPermit is set to null again
	    // once the wallet is closed.
	    adminPermit = theRealWallet.getWalletAdminPermit(new Ticket(new RoleKey("wallet-admin")));
	}
	catch (Exception e) {
	    System.out.println("LoadWallet: Error opening "+walletName+": "+e.toString());
	    e.printStackTrace();
	    throw e;
	}
	// Language and currency are read back and passed unchanged, so setPrefs changes only email and
	// passphrase.
	String name = adminPermit.getID();
	String language = adminPermit.getWalletLanguage();
	String currency = adminPermit.getWalletCurrency();
	try { 
	    adminPermit.setPrefs(email,emergencyPassphrase,language,currency);
	} catch (Exception e) {
	    System.out.println("LoadWallet: Error setting prefs in "+walletName+": "+e.toString());
	    e.printStackTrace();
	    throw e;
	}
	System.out.println("LoadWallet: Set preferences in "+name);

	for (int i = 0; i < imageFile.length; i++) {
	    if (localDB) {
			addImage(imageDescription[i],graphics+imageFile[i]);
	    } else {
			try {
		    	URL url = new URL(graphicsURL,imageFile[i]);
		    	addImage(imageDescription[i],url);
			} catch (Exception e) {
		    	e.printStackTrace();
			}
	    }
	}

	// close wallet
	try {
		// The permit and wallet are cleared only after a successful close; close errors are
		// logged, not thrown.
		JECF.closeWallet(theRealWallet);
		adminPermit = null;
		theRealWallet = null;
	}
	catch(Exception e) {
		System.out.println("LoadWallet: Exception closing wallet");
		e.printStackTrace();
	}
	
		System.out.println("");
    }

    public ByteImage createByteImageFromFile(String graphicsFile) throws IOException {
		InputStream is = new FileInputStream(graphicsFile);
		// The buffer is sized from available() and filled by one read.
		byte [] b = new byte [is.available()];
		is.read(b);
		return new ByteImage(b);
    }
    
	/**
	 * The two nested tries log a failure to build the URLImage apart from a failure to add the
	 * brand; in both cases the caller's loop continues.
	 */
	public void addImage(String name, URL image) {
		URLImage in;
		try {
		    in = new URLImage(image);
		    try {
		        adminPermit.addBrand(name, in);
		        System.out.println("LoadWallet: Added Image "+name);
		    } catch (Exception e) {
		        System.out.println("LoadWallet: Exception adding "+name+": "+e.toString()+" ... continuing");
		        e.printStackTrace();
		    }
		} catch (Exception e) {
		    System.out.println("LoadWallet: Exception adding imagewrapper");
		    e.printStackTrace();
		}
    }

    public void addImage(String name, String graphicsName) {
	try {
	    FileImage file;
	    ByteImage bytes;
	    // useFilePointers chooses between wrapping the path in a FileImage and reading the file's
	    // bytes now into a ByteImage.
	    if (useFilePointers) {
	       // use file pointer
	        file = new FileImage(graphicsName);
		    adminPermit.addBrand(name, file);
		    System.out.println("LoadWallet: Added image: "+name);
	    } else {
		    bytes = createByteImageFromFile(graphicsName);
	    	adminPermit.addBrand(name, bytes);
			System.out.println("LoadWallet: Added image: "+name);
	    }
	} catch (Exception e) {
	   System.out.println("LoadWallet: Exception adding imagewrapper");
		e.printStackTrace();
	}
    }


}
