package java.commerce.base;

import java.commerce.gui.image.GenericImage;

/**
* Permit to change preference information for a wallet.
*
*/

public interface WalletAdminPermit extends WalletUserPermit {

	/**
	* Sets the wallet's general preferences.
	* @param mail a <code>String</code> containing the new email address.
	* @exception Exception if the preferences could not be set.
	*/

	public void setPrefs(String mail, String emergencyPassphrase, String language, String defaultCurrency)
		throws Exception;



	/**
	 * Brand names are unique within a wallet; adding an existing name fails.
	 */
	public void addBrand(String name, GenericImage image);



	/**
	 * The brand must already exist.
	 */
	public void updateBrand(String name, GenericImage image);


	public void deleteBrand(String name);


}
