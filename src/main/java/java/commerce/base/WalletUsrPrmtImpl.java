package java.commerce.base;

import java.commerce.database.NoSuchItemException;
import java.io.IOException;
import java.io.Serializable;

//------------------------------------------------------------------------
// WalletUsrPrmtImpl
//------------------------------------------------------------------------
// A privileged WalletUserPermit implementation.
//------------------------------------------------------------------------

public final class WalletUsrPrmtImpl implements WalletUserPermit {

	/**
	 * Package-private, so only java.commerce.base code can create this permit. Every method below
	 * forwards to this wallet and adds no checks of its own.
	 */
	WalletUsrPrmtImpl(Wallet wallet) {
		this.wallet = wallet;
	}
		
	/** set user preference
	@param key the preference key
	@param value the value of the preference
	@exception IOException Error accessing the file system.
	*/
	
	public void setAPreference(String key,Serializable value) throws IOException {
		// Exceptions from the wallet, IOException included, pass through unchanged.
		wallet.setAPreference(key,value);
	}
	
	/** retrieve a preference
	@param key the preference key
	@return an object which encapsulates the preference value
	@exception IOException Error accessing the file system.
	@exception NoSuchItemException no preference has ever been set for that key
	*/
	
	public Serializable getAPreference(String key) throws IOException,NoSuchItemException {
		return wallet.getAPreference(key);
	}	

	/** get user ID of wallet user
	@return the user ID of the wallet
	*/
	
	public String getID() {
		return wallet.getID();
	}

	/** get e-mail address of wallet user
	@return the e-mail address of the wallet user
	*/
	
	public String getMail() {
		return wallet.getMail();
	}
	
	/** get the emergency passphrase
	@return the emergency passphrase
	*/
	
	public String getEmergencyPassphrase() {
		return wallet.getEmergencyPassphrase();
	}
	
	/** get the user's choice of wallet language
	@return the wallet user language code
	*/
	
	public String getWalletLanguage() {
		return wallet.getWalletLanguage();
	}

	/** get the user's choice of wallet currency
	@return the wallet user currency code
	*/
	
	public String getWalletCurrency() {
		return wallet.getWalletCurrency();
	}
	
	/** return the wallet MultimediaFactory so that other modules can reuse it
	@return the wallet MultimediaFactory
	*/
	
	public MultimediaFactory getMultimediaFactory() {
		return wallet.getMultimediaFactory();
	}
	/** return the wallet InstrumentProtocols
	a wrapper round the method of the same name in Wallet that just passes the call
	down to the wallet
	@param jcm to identify the available Instruments
	@param actionBuilder the action builder the instruments are wanted for
	@return the wallet InstrumentProtocols
	@exception IOException I/O error
	*/

	public InstrumentProtocols[] getInstrumentProtocols(JCM jcm, ActionBuilder actionBuilder) throws IOException {
		// Both arguments reach the wallet as given, and the wallet's array is returned as is.
		return wallet.getInstrumentProtocols(jcm,actionBuilder);
	}

	/**
	 * Set once in the constructor and never reassigned. A null wallet makes every call throw
	 * NullPointerException.
	 */
	private Wallet wallet;

}
