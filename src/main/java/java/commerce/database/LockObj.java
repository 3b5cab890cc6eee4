/*
 * Marks one database freeze; storeDatabase gets one from freeze and returns it to thaw.
 */
package java.commerce.database;

// Lock for database freezes.
class LockObj
{
  int lockNum = Database.nextLockNum();

  public LockObj() {}

  /**
   * Equal only to a LockObj with the same lock number.
   */
  public boolean equals(Object obj)
  {
    if (!(obj instanceof LockObj)) return false;
    if (lockNum != ((LockObj) obj).lockNum) return false;
    return true;
  }
}
