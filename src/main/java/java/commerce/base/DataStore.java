package java.commerce.base;

import java.commerce.database.Blob;
import java.io.IOException;
import java.io.Serializable;

/**
* A collection of bytes for storage in a database
*/
public final class DataStore
{
// where the data is stored
private Blob data;
// a token to identify the data in the database
private Object token;
// listener to commit changes to the database
private DataStoreListener listener;

public DataStore(Serializable obj) throws IOException
	{
	data = new Blob(obj);
	}

/**
 * Package-private constructor for rows loaded from the database; the token names the stored
 * record.
 */
DataStore(Blob blob, Object aToken)
{
data = blob;
token = aToken;
}

void setListener(DataStoreListener _listener)
{
listener = _listener;
}

/**
 * Returns false without a listener, so a DataStore built from an object alone never persists until
 * the package attaches a listener.
 */
public boolean commit() throws IOException
{
if (listener != null)
    return listener.dataStoreCommitted(this);
return false;
}


/**
 * Replaces the blob immediately, but the database sees the change only after commit().
 */
public void setObject(Serializable obj) throws IOException
	{
	data = new Blob(obj);
	}

/**
* Produce this serialized object
*/
public Serializable getObject() throws IOException
	{
	if (data == null)
		return null;
	return data.produceObject();
	}

Blob getBlob()
{
return data;
}

void setBlob(Blob blob)
{
data = blob;
}

Object getToken()
{
return token;
}

void setToken(Object aToken)
{
token = aToken;
}
}
