package java.commerce.database;

// parent for elements to make keys lookup in vectors.
class LongBase
{

  /**
   * Lookup key held by elements stored in keyed vectors; defaults to 0.
   */
  long key;

/* Init this guy. */
  LongBase(long key)
  {
    this.key = key;
  }

  LongBase()
  {
    key = 0;
  }
}
