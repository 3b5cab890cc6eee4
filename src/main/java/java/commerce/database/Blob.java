/*
 * Holds a byte array, either raw bytes or a Java-serialized object. The constructors and getData
 * copy the array, so callers cannot change the stored bytes through their own arrays. toStream and
 * fromStream write and read it as a four-byte length followed by the bytes, and two Blobs with
 * null data count as equal.
 */
package java.commerce.database;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public final
class Blob implements Serializable, Cloneable {
	/**
	 * Shared instance with null data; fromStream returns it whenever the stored length is zero.
	 */
	public static final Blob NULLBLOB = new Blob();
	
    private byte[] data;

    private Blob() {
		data = null;
    }

    public Blob(byte buffer[]) {
		if (buffer == null) {
			data = null;
			return;
		}
		data = new byte[buffer.length];
		System.arraycopy(buffer, 0, data, 0, buffer.length);
	}

    /**
     * Serializes o with Java object serialization and keeps the resulting bytes, which
     * produceObject turns back into an object; a null o leaves data null.
     */
    public Blob(Serializable o) throws IOException {
		if (o == null) {
			data = null;
			return;
		} 
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		oos.writeObject(o);
		oos.flush();
	
		data = baos.toByteArray();

		oos.close();
		baos.close();
    }	

    public Object clone() {
		return new Blob(data);
	}

    public final int size() {
		if (data == null) return 0;
		return data.length;
	}

    public final byte[] getData() {
		if (data == null) return null;
		byte mybuff[] = new byte[data.length];
		System.arraycopy(data, 0, mybuff, 0, data.length);
	
		return mybuff;
    }

    final void toStream(DataOutput dos) throws IOException {
		if (data == null) {
			dos.writeInt(0);
			return;
		}
		dos.writeInt(data.length);
		dos.write(data);
	}	

    /**
     * Null data and an empty array both write length 0, so both read back as NULLBLOB; a negative
     * length makes the array allocation throw.
     */
    static final Blob fromStream(DataInput dis) throws IOException {
		int i = dis.readInt();
		if (i == 0) return Blob.NULLBLOB;
		byte b[] = new byte[i];
		dis.readFully(b);
	
		return new Blob(b);
	}	

    /**
     * Wraps the stored array itself rather than a copy; null data gives an empty stream.
     */
    public final InputStream getInputStream() throws IOException {
		return new ByteArrayInputStream(data == null ? new byte[0] : data);
    }	

    public Serializable produceObject() throws IOException {
		Object temp = null;
		
		if (data == null) return null;
		
		InputStream bais = new ByteArrayInputStream(data);
		ObjectInputStream ois = new ObjectInputStream(bais);
		try {
			temp = (Serializable)ois.readObject();
		} catch (ClassNotFoundException cnf) {
			// A class missing at read time is rethrown as IOException carrying the original
			// message.
			throw new IOException("De-serialization failed :"+cnf.toString());
		}

		ois.close();
		bais.close();
		return (Serializable)temp;
    }	

    /**
     * Compares contents byte by byte; null against null is equal, while null against an empty
     * array is not.
     */
    public boolean equals(Object o) {
        if (!(o instanceof Blob))
            return false;
		Blob that = (Blob)o;
        
        if ((that.data == null) && (this.data == null))
            return true;
        
        if ((that.data == null) || (this.data == null))
            return false;

		if (that.data.length != this.data.length)
			return false;

		int i, length = this.data.length;
		for(i = 0; i < length; i++) {
			if (that.data[i] != this.data[i]) return false;
		}
		
		return true;
    }

}
