package java.commerce.base;

import java.commerce.gui.WalletWindow;
import java.util.Vector;

//------------------------------------------------------------------------
// WalletWindowClient interface
//------------------------------------------------------------------------
// the interface for clients of the WalletWindow
//----------------------------------------------------------------------------------

public interface WalletWindowClient {
		
	/** set the instruments available to the client
	@param instruments the instruments
	*/

	abstract public void setInstruments(Vector instruments);
	
    /** called by  WalletWindow objects when they want to query for the Instruments
	that the user wishes to use
	@return an array of the instruments and protocols selected by the wallet user
	*/
    
	abstract public InstrumentProtocols[] getInstruments();
	
	/** called by WalletWindow objects to indicate the Protocol is engaged in a monetary
	transaction
	*/
	
	abstract public void transactionAuthorized();
	
	/** called by a WalletWindow when it needs to get hold of the
	ActionBuilderGUI.
	@return	the ActionBuilderGUI of the caller's action builder, maybe null
	*/

	abstract public ActionBuilderGUI getPanel();

	/** tells whether the client has finished its job
	@return true if done
	*/
		
	abstract public boolean isDone();
	
	/** let the client know a dialog is finished
	@param walletWindow the WalletWindow whose dialog is finished
	*/
	
	abstract public void dialogDismissed(WalletWindow walletWindow);
	
	/** refresh all the action builders that should be refreshed
	*/
	
	abstract public void refreshDependencies();

	/** return the MultimediaFactory so protocol developers can reuse it
	@return the wallet's MultimediaFactory
	*/
	
	abstract public MultimediaFactory getMultimediaFactory();
	
	/** get access to the wallet gateway
	@return the wallet gateway
	*/
	
	abstract public WalletGate getWalletGate();
	
	/** accessor to return to caller the id of the wallet user
	@return	the user id of the wallet user
	*/
	
	abstract public String getUserID();
	
	/** bail out
	*/

	abstract public void cancel();
}
