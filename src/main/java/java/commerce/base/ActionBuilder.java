/*
 * Contract for a builder tied to a JCM, a row ID and a WalletGate that checks protocols, executes,
 * reports status and supplies a MultimediaFactory.
 */
package java.commerce.base;

import java.commerce.database.RowID;

public interface ActionBuilder
{
public void setJCM(JCM _jcm) throws Exception;
public JCM getJCM();

public void setID(RowID _id);
public RowID getID();

public String[] getJCMDescription();

public void setWalletGate(WalletGate _walletGate);
public WalletGate getWalletGate();

public boolean canUseProtocol(Protocol p);

public void execute() throws Exception;

public String getStatus();

public MultimediaFactory getMultimediaFactory();
}
