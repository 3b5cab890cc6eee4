package java.commerce.database;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Random;

/**
 *
 *  A wrapper for bit-twiddling for a given Brick.
 */
class Scramble {

    static int CRYPT_RUN = 64;  //XXX in real life, unneccessary
    static int KEY_BYTES = 8;   //XXX in real life they're a lot bigger at least
    static int PARAM_BYTES = 4;
    private static long seed = 1;
    private static Random generator = new SecureRandom();
    private static byte [] userKey =  null;
    private static byte [] params = new byte[PARAM_BYTES];

    static {
        for (int i = 0; i < PARAM_BYTES; i++) {
            params[i] = (byte)i;  //XXX Not a bright place to go looking
        }
    }

    /**
     * Output layout: a 4-byte big-endian length, then the pbLen input bytes in reverse order, then
     * 0xFF filler up to cbLen. cbLen must be at least pbLen + 4, which cryptSize always gives.
     */
    private static synchronized void doTheWork(byte [] plain, int pbOffset, int pbLen, byte [] k, byte [] p, byte [] cypher, int cbOffset, int cbLen) throws IOException {

        RandomAccessBuffer buf = new RandomAccessBuffer(cbLen);

        // this is the encryption process
        buf.writeInt(pbLen);            // store actual length of data
        // end is the last byte of the input slice, so the first byte written after the length is
        // plain[pbOffset + pbLen - 1].
        int end = pbOffset + pbLen - 1;
        for (int i = 0; i < pbLen; i++) {
            buf.writeByte(plain[end - i]);
        }

        // pad out to the required size w/ trash
        for (int i = pbLen; i < cbLen; i++) {
            buf.writeByte(-1);
        }

        System.arraycopy(buf.shadowBuf, 0, cypher, cbOffset, cbLen);
        
        return;
    }

    /**
     * This reverses doTheWork. It reads the stored length and writes that many bytes into plain
     * from index 0, then returns the length. Filler bytes past the stored length are never read.
     * plain must hold at least that many bytes.
     */
    private static synchronized int undoTheWork(byte [] cypher, int cbOffset, int cbLen, byte [] k, byte [] p, byte [] plain, int pbOffset) {

        // this is the decryption process, right-to-left
        int want = ((cypher[cbOffset] & 0xff) << 24) + ((cypher[cbOffset + 1] & 0xff) << 16)
                 + ((cypher[cbOffset + 2] & 0xff) << 8) + (cypher[cbOffset + 3] & 0xff);
        // end is the last data byte after the 4-byte length. For example, cbOffset 10 and want 3
        // copy bytes 16, 15 and 14 into plain[0..2].
        int end = cbOffset + 4 + want - 1;
        for (int i = 0; i < want; i++) {
            plain[i] = cypher[end - i];
        }
        return want;
    }

    /**
     * The key is built once and the same array is returned on every later call, so callers must
     * not modify it.
     */
    private static byte [] uKey() {

        //XXX shouldn't come from internet or prepared string...

        if (userKey != null) {
            return userKey;
        }

        userKey = new byte[KEY_BYTES];
        for (int i = 1; i <= KEY_BYTES; i++) {
            userKey[i-1] = (byte)i;
        }
        return userKey;
    }


   /**
    *  Scramble up a Brick.
    *
    *  Recall that the final Brick size is as follows:
    *
    *    public static int scrambledSize(int origSize) {
    *
    *        return 2 + cryptSize(KEY_BYTES) + PARAM_BYTES + cryptSize(origSize);
    *    }
    *
    *  that is, at 32 the short PARAM_BYTES, the scrambled key, the params and
    *  the scrambled data; the key's scrambled size is kept at 26.
    *
    *
    */
    static void encryptBrick(RandomAccessBuffer rab, byte [] bits, int offset, int length) throws IOException {

        // generate a random key
        byte [] k = randomKey();
        // The key area is padded. With KEY_BYTES 8, cryptSize(8) = 64 * ((8 + 4 + 63) / 64) = 64.
        int reach = cryptSize(k.length);
        // decryptBrick finds the key, params and data only through these header sizes, so they
        // must match what is written below.
        rab.shortTo(DB.KEY_SIZE, (short)reach);
        rab.intTo(DB.PAYLOAD_SIZE, scrambledSize(length));
        rab.shortTo(DB.PARAM_SIZE, (short)PARAM_BYTES);

        // encrypt key w/ known key
        int ptr = rab.getPointer();    //position in rab for encrypted original information
        // doTheWork writes straight into rab.shadowBuf rather than through rab, so room must be
        // reserved first.
        rab.ensureWriteCapacity(ptr, reach);
        doTheWork(k, 0, k.length, uKey(), params, rab.shadowBuf, ptr, reach);
        ptr += reach;
        // This moves past the key area so the param bytes land directly after it, where
        // decryptBrick expects them.
        rab.seek(ptr);

        // store params
        for (int i = 1; i <= PARAM_BYTES; i++) {
            rab.writeByte(i);    //XXX trash
        }

        // encrypt bits w/ k
        int pos = rab.getPointer();       //insertion position for encryption
        // For example, length 100 gives 64 * ((100 + 4 + 63) / 64) = 128 bytes.
        reach = cryptSize(length);
        rab.ensureWriteCapacity(pos, reach);
        doTheWork(bits, offset, length, k, params, rab.shadowBuf, pos, reach);
    }


   /*
    *  Recall that the Brick as encrypted has a size larger than the
    *  original as follows:
    *
    *    public static int scrambledSize(int origSize) {
    *
    *        return 2 + cryptSize(KEY_BYTES) + PARAM_BYTES + cryptSize(origSize);
    *    }
    *
    *  and the decryption process thus produces neccessarily stuff with size
    *  smaller than the original.
    *
    *  Note, we're SURE the Brick array is of the correct format --- that's
    *  not to say it makes sense, but that getting part-way through the process
    *  leaves us with just garbage (as opposed to damaged garbage).
    */
    static void decryptBrick(RandomAccessBuffer rab) throws IOException {

        // Layout read here: key area at DB.KEY, then paramSize bytes of params, then the scrambled
        // data up to the end of the brick.
        short keySize = rab.shortAt(DB.KEY_SIZE);
        short paramSize = rab.shortAt(DB.PARAM_SIZE);

        int keyStart = DB.KEY;
        int paramStart = keyStart + keySize;
        int plainStart = paramStart + paramSize;
        // s covers the data plus its filler. The real length comes from the 4-byte prefix inside
        // the data.
        int s = rab.intAt(DB.BRICK_SIZE) - plainStart;
        int cypherStart = plainStart;

        // recover the sequence of parameters
        byte [] p = new byte[paramSize];
        System.arraycopy(rab.shadowBuf, paramStart, p, 0, paramSize);

        // recover the encryption key
        byte [] k = new byte[keySize];
        // k is keySize long, the padded size, but only as many bytes as the stored key length are
        // filled.
        undoTheWork(rab.shadowBuf, keyStart, keySize, uKey(), p, k, 0);

        // recover the original data
        byte [] plain = new byte[s];
        int len = undoTheWork(rab.shadowBuf, cypherStart, s, k, p, plain, 0);

        // now alter the Brick header whence it came, sigh...
        rab.shortTo(DB.KEY_SIZE, (short)0);
        rab.intTo(DB.PAYLOAD_SIZE, len);

        // insert the block primary key it it's more rightful place
        System.arraycopy(plain, 0, rab.shadowBuf, DB.PAYLOAD, len);
    }


    /*
     * Encrypted block related utilities...
     */
    static int scrambledSize(int origSize) {

        // For example, origSize 100 gives 2 + 64 + 4 + 128 = 198.
        return 2 + cryptSize(KEY_BYTES) + PARAM_BYTES + cryptSize(origSize);
    }

    private static int cryptSize(int origSize) {

        // This rounds origSize plus the 4-byte length prefix up to a multiple of CRYPT_RUN: 0
        // gives 64, 60 gives 64, 61 gives 128.
        return CRYPT_RUN * ((origSize + 4 + (CRYPT_RUN - 1)) / CRYPT_RUN);
    }

    private static byte [] randomKey() {

        byte [] k = new byte[KEY_BYTES];
        // A fresh random key is drawn for every brick from the shared SecureRandom.
        generator.nextBytes(k);
        return k;
    }
}
