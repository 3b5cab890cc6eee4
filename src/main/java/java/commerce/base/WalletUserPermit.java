package java.commerce.base;

import java.commerce.database.NoSuchItemException;
import java.io.IOException;
import java.io.Serializable;

//------------------------------------------------------------------------
// WalletUserPermit
//------------------------------------------------------------------------
// A permit for access to a wallet by users.
//------------------------------------------------------------------------

public interface WalletUserPermit {
	
	/** set user preference
	@param key the preference key
	@param value the value of the preference
	@exception IOException Error accessing the file system.
	*/
	
	abstract public void setAPreference(String key,Serializable value) throws IOException;
	
	/** retrieve a preference
	@param key the preference key
	@return an object which encapsulates the preference value
	@exception IOException Error accessing the file system.
	@exception NoSuchItemException no preference has ever been set for that key
	*/
	
	abstract public Serializable getAPreference(String key) throws IOException,NoSuchItemException;
	
	/**
	 * Returns the wallet user's ID. WalletUsrPrmtImpl answers this, and every other method here,
	 * by asking the wallet it was built with.
	 */
	abstract public String getID();
	
	/**
	 * Returns the wallet user's e-mail address. WalletUsrPrmtImpl forwards this straight to the
	 * wallet.
	 */
	abstract public String getMail();
	
	/** get the emergency passphrase
	@return the emergency passphrase
	*/
	
	abstract public String getEmergencyPassphrase();
	
	/** get the user's choice of wallet language
	@return the wallet user language code
	*/
	
	abstract public String getWalletLanguage();
	
	/** get the user's choice of wallet currency
	@return the wallet user currency code
	*/
	
	abstract public String getWalletCurrency();
	
	/** return the wallet MultimediaFactory so that other modules can reuse it
	@return the wallet MultimediaFactory
	*/
	
	abstract public MultimediaFactory getMultimediaFactory();
	
	/** return the wallet InstrumentProtocols
	@param jcm needed outside to identify candidate instruments
	@param actionBuilder the action builder the instruments are wanted for
	@return the wallet InstrumentProtocols
	@exception IOException I/O error
	*/

	abstract public InstrumentProtocols[] getInstrumentProtocols(JCM jcm,ActionBuilder actionBuilder) throws IOException;

}
