package java.commerce.database;

import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * A growable byte buffer with a file-like pointer, read and written big-endian like a
 * RandomAccessFile. Bytes [0, size()) of shadowBuf are valid; the array may be longer.
 */
class RandomAccessBuffer extends DataInputStream implements DataOutput
{
  /**
   * Package-visible for direct access; only the first size() bytes hold data.
   */
  byte[] shadowBuf;
  private int pointer, size;
  private RandomAccessFile file;

  // The DataInput methods read through this stream, the DataOutput ones write through out.
  {
    in = new InputStream()
    {
      // At or past size() it reports end of stream, so readInt and the like throw EOFException
      // there.
      public int read() { return pointer < size ? shadowBuf[pointer++] & 0xff : -1; }
    };
  }
  /**
   * Writes land at the pointer, overwriting or extending the buffer; nothing here writes to the
   * file.
   */
  private DataOutputStream out = new DataOutputStream(new OutputStream()
  {
    // A single byte goes through the array write so capacity is handled in one place.
    public void write(int b) { write(new byte[] { (byte) b }, 0, 1); }
    public void write(byte[] b, int off, int len)
    {
      ensureWriteCapacity(pointer, len);
      System.arraycopy(b, off, shadowBuf, pointer, len);
      pointer += len;
    }
  });

  RandomAccessBuffer(int capacity)
  {
    // DataInputStream needs a stream at construction; the instance initializer sets in as soon as
    // super returns.
    super(null);
    shadowBuf = new byte[capacity];
  }

  RandomAccessBuffer(byte[] buf, int offset, int len)
  {
    this(len);
    System.arraycopy(buf, offset, shadowBuf, 0, len);
    size = len;
  }

  /* Reads len bytes of f at fileAddress; f is kept for fileToShadow. */
  RandomAccessBuffer(RandomAccessFile f, int fileAddress, int len) throws IOException
  {
    this(len);
    file = f;
    fileToShadow(fileAddress, 0, len);
  }

  /* Reads len bytes of the file at fileAddr into the buffer at bufOffset; the file pointer ends
     just past them. */
  void fileToShadow(long fileAddr, int bufOffset, int len) throws IOException
  {
    // Growing first also extends size to cover the bytes about to be read.
    ensureWriteCapacity(bufOffset, len);
    file.seek(fileAddr);
    file.readFully(shadowBuf, bufOffset, len);
  }

  /* Grows shadowBuf so that len bytes fit at pos, and counts them as valid. */
  void ensureWriteCapacity(int pos, int len)
  {
    if (pos + len > shadowBuf.length)
    {
      // Grows to at least double: capacity 8, pos 6, len 4 gives a new array of 16.
      byte[] b = new byte[Math.max(pos + len, 2 * shadowBuf.length)];
      // Only the valid bytes are copied; the rest of the new array is zero.
      System.arraycopy(shadowBuf, 0, b, 0, size);
      shadowBuf = b;
    }
    if (pos + len > size)
      size = pos + len;
  }

  int size() { return size; }
  int getPointer() { return pointer; }
  /**
   * No bounds check: a read past size() hits end of stream, while a write there grows the buffer,
   * leaving zeros in any gap.
   */
  void seek(int pos) { pointer = pos; }

  // Absolute reads and writes; they leave the pointer just past the value.
  int intAt(int addr) throws IOException { seek(addr); return readInt(); }
  short shortAt(int addr) throws IOException { seek(addr); return readShort(); }
  void intTo(int addr, int v) throws IOException { seek(addr); writeInt(v); }
  void shortTo(int addr, short v) throws IOException { seek(addr); writeShort(v); }

  public void write(int b) throws IOException { out.write(b); }
  public void write(byte[] b) throws IOException { out.write(b); }
  public void write(byte[] b, int off, int len) throws IOException { out.write(b, off, len); }
  public void writeBoolean(boolean v) throws IOException { out.writeBoolean(v); }
  public void writeByte(int v) throws IOException { out.writeByte(v); }
  public void writeShort(int v) throws IOException { out.writeShort(v); }
  public void writeChar(int v) throws IOException { out.writeChar(v); }
  public void writeInt(int v) throws IOException { out.writeInt(v); }
  public void writeLong(long v) throws IOException { out.writeLong(v); }
  public void writeFloat(float v) throws IOException { out.writeFloat(v); }
  public void writeDouble(double v) throws IOException { out.writeDouble(v); }
  public void writeBytes(String s) throws IOException { out.writeBytes(s); }
  public void writeChars(String s) throws IOException { out.writeChars(s); }
  public void writeUTF(String s) throws IOException { out.writeUTF(s); }
}
