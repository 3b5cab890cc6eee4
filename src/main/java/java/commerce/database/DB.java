/*
 * Package-wide constants: sizes of primitive values in bytes, codes for bootstrap record types,
 * limits and backup flags, the debug level that Chat switches, and byte offsets of fields in a
 * stored record header.
 */
package java.commerce.database;

class
DB
{
	public static final String COPYRIGHT = "Copyright (c) Example Software Inc. 1996-1997";
	public static final String VERSION = "DB Version 3";

	/******* Dimensions ***********/
	public static final int USER_AREA_SIZE         = 256;

	public static final int BYTE_SIZE              = 1;
	public static final int SHORT_SIZE             = BYTE_SIZE*2;
	public static final int CHAR_SIZE              = SHORT_SIZE;
	public static final int INT_SIZE               = SHORT_SIZE*2;
	public static final int FLOAT_SIZE             = INT_SIZE;
	public static final int LONG_SIZE              = INT_SIZE*2;
	public static final int DOUBLE_SIZE            = LONG_SIZE;
	public static final int INT_BYTES              = INT_SIZE*8;

    public static final boolean UNIQUE_KEYS = true;

    /******* bootstrap object types *******/

	public static final short DATABASE_HEADER_TYPE     = 1;
	public static final short TABLE_DEFINITION_TYPE    = 2;
	public static final short FIELD_INDEX_DEFINITION_TYPE = 3;
	public static final short ROW_TYPE             = 4;

	public static final int MAX_OPEN_TRANSACTIONS = 64;

	public static final boolean MAKE_BACKUP = true;
	public static final boolean NO_BACKUP = false;

	/**
	 * The only mutable value here; Chat.debugOn sets it to 1, off sets it to 0, and Chat.chat
	 * prints only while it is above zero.
	 */
	public static int TEST_LEVEL = 0;

	/******* file buffer offsets ***********/

	static final short HEADLIGHT = (short) 0xAAAA;

	/**
	 * Each offset adds the size of the field before it: HEAD 0, BRICK_SIZE 2, HASH 6, ADD_TRANS
	 * 10, DEL_TRANS 14, TYPE 18, CONTAINER 20, ITEM 22, KEY_SIZE 26 and PAYLOAD_SIZE 28, so the
	 * header ends at 32, where the payload starts.
	 */
	static final int HEAD            = 0;
	static final int BRICK_SIZE      = HEAD+SHORT_SIZE;	
	static final int HASH            = BRICK_SIZE+INT_SIZE;
	static final int ADD_TRANS       = HASH+INT_SIZE;
	static final int DEL_TRANS       = ADD_TRANS+INT_SIZE;
	static final int TYPE            = DEL_TRANS+INT_SIZE;	
	static final int CONTAINER       = TYPE+SHORT_SIZE;
	static final int ITEM            = CONTAINER+SHORT_SIZE;	
	static final int KEY_SIZE        = ITEM+INT_SIZE;
	static final int PAYLOAD_SIZE    = KEY_SIZE+SHORT_SIZE;
	static final int HEADER_SIZE     = PAYLOAD_SIZE+INT_SIZE;

	static final int PAYLOAD         = HEADER_SIZE;

	static final int CLEAR_SIZE      =PAYLOAD_SIZE;
	static final int CLEAR           =HEADER_SIZE;

	/**
	 * PARAM_SIZE is also 32, which puts KEY at 34.
	 */
	static final int PARAM_SIZE   = HEADER_SIZE;
	static final int KEY             = PARAM_SIZE+SHORT_SIZE;	

}
