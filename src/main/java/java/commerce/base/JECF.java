package java.commerce.base;

import java.awt.Frame;
import java.commerce.gui.InfoDialog;
import java.commerce.gui.LoginWindow;
import java.commerce.gui.WalletWindow;
import java.util.Enumeration;
import java.util.Hashtable;

/** <p> This class executes the opening, closing, and selection of
 * Wallets. </p> <p>
 *
 * It also runs Actions in separate Threads so that the GUI thread can
 * continue to execute.  The methods start Actions in a separate
 * thread and let their prepare() and commit() methods execute in the
 * calling thread.
 * </p>
 */
public class JECF {

     /**
      * Every Action started by StartAction runs in this group.
      */
     private static ThreadGroup walletThreadGroup = new ThreadGroup("JECF");

     /**
      * Open Wallets keyed by file name. It is only accessed under the class lock, in getWallet and
      * closeWallet.
      */
     private static Hashtable walletTable = new Hashtable();
     private static WalletWindow walletWindow = null;

     /**
      * Synchronized so two logins cannot both create a Wallet for the same file. A cached Wallet
      * is returned only for its own userName and encPassword. Any construction failure becomes an
      * Error, never a null return.
      */
     static synchronized Wallet getWallet(String walletFileName, String userName, String encPassword){
          Wallet theWallet = (Wallet) walletTable.get(walletFileName);
          if (theWallet == null) {
               try {
                    theWallet = new Wallet(walletFileName, userName, encPassword);
                    walletTable.put(walletFileName, theWallet);
               }
               catch (Exception e) {
                    System.out.println("Login Failed");
                    throw new Error("login failed");
               }
          }
          else if (!theWallet.getID().equals(userName) || !theWallet.checkPassphrase(encPassword))
               throw new Error("login failed");
          return theWallet;
     }
     
     public static Wallet LoginToWallet(){
          String[] walletLogin = getLoginInfo();
          if (walletLogin == null)
               return null;

          // Index 0 is the status; indices 1 to 3 are the file name, user name and encrypted
          // password.
          return getWallet(walletLogin[1], walletLogin[2], walletLogin[3]);
     }

     /**
      * Returns the dialog result only when the status is "OK". A null result, "Cancel",
      * "Administration" or any other status yields null.
      */
     static String[] getLoginInfo()
     {
          Frame frame = new Frame("");
          LoginWindow loginWindow = new LoginWindow(frame);
          String[] res = (String[])(loginWindow.display());
          frame.dispose();
     
          if (res == null)
               return null;

          String returnStatus = res[0];
          if (returnStatus.equals("OK"))
               return res;

          if (returnStatus.equals("Administration")) {
               showNotYetImplemented("Wallet Administration");
               return null;
          }

          if (returnStatus.equals("Cancel"))
               return null;

          return null;
     }

     /**
      * The Wallet is removed from the table before close(), so a close that throws still leaves it
      * out of the table.
      */
     public static synchronized void closeWallet(Wallet theWallet)
     throws Exception
     {
          if (theWallet == null)
               return;

          String walletFileName = theWallet.getWalletFilename();
          walletTable.remove(walletFileName);
          theWallet.close();
     }

     public static void closeAllWallets()
     throws Exception
     {
          Enumeration wallets = walletTable.elements();
          while (wallets.hasMoreElements()) {
               Wallet theWallet = (Wallet) wallets.nextElement();
               closeWallet(theWallet);
          }
     }

     /**
      * Only the first call creates the window; ownerApp from later calls is ignored.
      */
     public static WalletWindow GetWalletWindow(WalletWindowClient ownerApp) { 
          if (walletWindow == null) {
               walletWindow = new WalletWindow(ownerApp);
          }
          return walletWindow; 
     }

     /**
      * Returns null until the one-argument form has been called.
      */
     public static WalletWindow GetWalletWindow() { return walletWindow; }

     /**********************************
      * Start the requested Action in a separate Thread.
      */
     public static void StartAction(Action theAction) {
          // run() executes on the new thread and this returns at once.
          new Thread(walletThreadGroup, theAction).start();
     }

     /**********************************
      * Prepare the requested Action in this thread.
      */
     public static void Prepare(Action theAction) {
          // Runs synchronously on the caller's thread.
          theAction.prepare();
     }

     /**********************************
      * Commit the requested Action.
      */
     public static void Commit(Action theAction) {
          theAction.commit();
     }

     /**
      * A fresh Frame is created only to own the dialog, and disposed once it closes.
      */
     public static void showNotYetImplemented(String featureName) {
         Frame frame = new Frame("");
         InfoDialog infoDialog = new InfoDialog(frame, "Error",
                                                featureName +
                                                " is not yet implemented");
         infoDialog.display();
         frame.dispose();
     }
}
