/*
 * Called by DataStore.commit(), whose boolean result it supplies.
 */
package java.commerce.base;

import java.io.IOException;

interface DataStoreListener
{
public boolean dataStoreCommitted(DataStore dataStore) throws IOException;
}
