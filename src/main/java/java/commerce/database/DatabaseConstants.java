package java.commerce.database;

/* The brick layout and record types under the names the Engine uses; the values are those of DB. */
interface DatabaseConstants
{
  /**
   * Aliases of the DB values, not separate numbers, so a change there reaches the Engine too.
   */
  short DATABASE_HEADER_TYPE = DB.DATABASE_HEADER_TYPE;
  short TABLE_DEFINITION_TYPE = DB.TABLE_DEFINITION_TYPE;
  short INDEX_DEFINITION_TYPE = DB.FIELD_INDEX_DEFINITION_TYPE;
  short ROW_TYPE = DB.ROW_TYPE;

  int headlightAddress = DB.HEAD;
  short headlightValue = DB.HEADLIGHT;
  int brickSizeAddress = DB.BRICK_SIZE;
  int brickHashAddress = DB.HASH;
  int brickDeleteAddress = DB.DEL_TRANS;
  int brickPayloadSizeAddress = DB.PAYLOAD_SIZE;
  int brickBorderSize = DB.HEADER_SIZE;
}
