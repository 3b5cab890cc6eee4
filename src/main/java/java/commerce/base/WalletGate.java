package java.commerce.base;

import java.commerce.cassette.Ticket;

/**
* Interface used to obtain separate permits for <code>Wallet</code> administration and use.
*/

public interface WalletGate
{

	/**
	* Method that returns a permit to administrate the <code>Wallet</code>
	* @return a permit to administrate the <code>Wallet</code>
	* @see WalletAdmPrmtImpl
	*/

	public WalletAdminPermit getWalletAdminPermit(Ticket ticket);

	/**
	* Method that returns a permit to use the <code>Wallet</code>
	* @return a permit to use the <code>Wallet</code>
	* @see WalletUsrPrmtImpl
	*/

	public WalletUserPermit getWalletUserPermit(Ticket ticket);

}
