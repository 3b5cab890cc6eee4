package java.commerce.base;

import java.commerce.database.NoSuchItemException;
import java.commerce.gui.image.GenericImage;
import java.io.IOException;
import java.io.Serializable;

/**
* Permit to change preference information for a wallet.
*/

public final class WalletAdmPrmtImpl implements WalletAdminPermit {
	/**
	* The Wallet to which this permit grants access.
	*/

	private Wallet wallet;

	/**
	* Creates a new <code>WalletAdmPrmtImpl</code> to represent a permit to change preference information for the Wallet.
	* @param wallet a <code>Wallet</code> representing the Wallet to
	* which this permit will grant access.
	*/

	WalletAdmPrmtImpl(Wallet wallet)
	{
		this.wallet = wallet;
	}


	/**
	* Sets the data corresponding to a key in the wallet's preference list.
	* @param key a <code>String</code> used as a key to the
	* corresponding preference information.
	* @param data a <code>Serializable</code> to set the data.
	* @exception IOException if the preference could not be set.
	*/

	public void setAPreference(String key, Serializable data)
		throws IOException
	{
		wallet.setAPreference(key, data);
	}


	/**
	* Gets the data corresponding to a key in the wallet's preference list.
	* @param key a <code>String</code> used as a key to the corresponding preference information.
	* @return a <code>Serializable</code> containing the data.
	* @exception IOException if the preference could not be read.
	* @exception NoSuchItemException if key not found.
	*/

	public Serializable getAPreference(String key)
		throws IOException, NoSuchItemException
	{
		return wallet.getAPreference(key);
	}


	/**
	* Returns a <code>String</code> containing the walletID
	* @return a <code>String</code> containing the walletID
	*/

	public String getID()
	{
		return wallet.getID();
	}


	/**
	* Returns a <code>String</code> containing the email address
	* @return a <code>String</code> containing the email address
	*/

	public String getMail()
	{
		return wallet.getMail();
	}


	/**
	* Returns a <code>String</code> containing the emergencyPassphrase
	* @return a <code>String</code> containing the emergencyPassphrase
	*/

	public String getEmergencyPassphrase()
	{
		return wallet.getEmergencyPassphrase();
	}


	/**
	* Returns a <code>String</code> containing the language
	* @return a <code>String</code> containing the language
	*/

	public String getWalletLanguage()
	{
		return wallet.getWalletLanguage();
	}


	/**
	* Returns a <code>String</code> containing the walletCurrency
	* @return a <code>String</code> containing the walletCurrency
	*/

	public String getWalletCurrency()
	{
		return wallet.getWalletCurrency();
	}


	/**
	* Returns the wallet's <code>MultimediaFactory</code>
	* @return the wallet's <code>MultimediaFactory</code>
	*/

	public MultimediaFactory getMultimediaFactory()
	{
		return wallet.getMultimediaFactory();
	}

	/**
	 * The result is built from the JCM's ValidInstruments and ValidProtocols lists, narrowed to
	 * what the action builder supports.
	 */
	public InstrumentProtocols[] getInstrumentProtocols(JCM jcm,
                                                          ActionBuilder ab)
		throws IOException
	{
		return wallet.getInstrumentProtocols(jcm,ab);
	}

	/**
	 * All four values are replaced together; passing null for one stores null rather than keeping
	 * the old value.
	 */
	public void setPrefs(String email, String emergencyPassphrase,
                             String language, String defaultCurrency)
		throws Exception
	{
		wallet.setPrefs(email, emergencyPassphrase,
				language, defaultCurrency);
	}


	/**
	 * Throws an Error if a brand with this name already exists.
	 */
	public void addBrand(String name, GenericImage image)
	{
		wallet.addBrand(name, image);
	}


	/**
	 * Throws an Error if the brand does not exist.
	 */
	public void updateBrand(String name, GenericImage image)
	{
		wallet.updateBrand(name, image);
	}


  	public void deleteBrand(String name)
	{
		wallet.deleteBrand(name);
	}

}
