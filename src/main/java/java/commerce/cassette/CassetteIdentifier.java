package java.commerce.cassette;

/**
 * Each cassette is identified by an identifier.
 * It has a name, a major version and a minor version,
 * written as name_majorVersion.minorVersion.
 *
 * @see Cassette
 */
public class CassetteIdentifier {
  // The name used to create the object.

  private String name; 

  // The Version is Major Minor

  private int minorVersion = -1;
  private int majorVersion = -1;
  private static final String MalformedCidMsg =
    "Must be name_majorVersion.minorVersion";

  /**
   * Parses text such as "my_app_2.5" into name "my_app", major 2, minor 5.
   */
  public CassetteIdentifier(String cidString)
    throws MalformedCassetteIdStringException {

    try {
      if (cidString == null) {
        throw new MalformedCassetteIdStringException("Null cidString");
      }
      // It is important that lastIndexOf is used, in case the cassette's name
      // itself contains the string  "_".
      int nIndex = cidString.lastIndexOf('_');

      // The version separator is searched for after the name.
      int vIndex = cidString.indexOf('.', nIndex);

      // A missing '_' or '.' is rejected here; non-numeric version text is rejected by the catch
      // below.
      if ((nIndex < 0) || (vIndex < 0)) {
        throw new MalformedCassetteIdStringException(
          "Must be name_majorVersion.minorVersion : " + cidString);
      }
      // Pick the Name
      setName(cidString.substring(0, nIndex));

      // Pick the Major Version
      setMajorVersion(Integer.parseInt(cidString.substring(nIndex + 1,
                                                           vIndex)));

      // Pick the Minor Version
      setMinorVersion(Integer.parseInt(cidString.substring(vIndex + 1)));
    } catch (NumberFormatException ex) {
      // If a malformed cid is passed we can land in here.

      throw new MalformedCassetteIdStringException(
        "Must be name_majorVersion.minorVersion : " + cidString);
    }
  }

  public CassetteIdentifier(String name, int majorVersion,
	                          int minorVersion) {
    setName(name);
    setMajorVersion(majorVersion);
    setMinorVersion(minorVersion);
  }

  /**
   * This overload is picked whenever the argument's static type is CassetteIdentifier; it
   * compares as equals(Object) does, which hash tables call.
   */
  public boolean equals(CassetteIdentifier rhs) {
    return equals((Object)rhs);
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getName() {
    return this.name;
  }

  public void setMajorVersion(int majorVersion) {
    this.majorVersion = majorVersion;
  }

  public int getMajorVersion() {
    return this.majorVersion;
  }

  public void setMinorVersion(int minorVersion) {
    this.minorVersion = minorVersion;
  }

  public int getMinorVersion() {
    return this.minorVersion;
  }

  /**
   * Use this to check a developer as to whether 
   * he has made the CassetteIdentifier completely or not.
   */
  public void checkForCompleteness()
    throws IncompleteCassetteIdentifierException {
    boolean flag = false;
    String s = "Missing Information: ";

    if (name == null) {
      flag = true;
      s += "Cassette Name ";
    }
    if (majorVersion < 0) {
      flag = true;
      s += "Cassette Major Version ";
    }
    if (minorVersion < 0) {
      flag = true;
      s += "Cassette Minor Version ";
    }
    if (flag) throw new IncompleteCassetteIdentifierException(s);
  }

  /**
   * Used to print the cid
   *
   * @return name_MajorVersion.MinorVersion
   */

  public String toString() {
    return name + "_" + majorVersion + "." + minorVersion;
  }

  /**
   * Uses name.hashCode(), so an identifier with a null name cannot be a Hashtable key; equal
   * identifiers give equal hashes, matching equals(Object).
   */
  public int hashCode() { 
    return name.hashCode() + (majorVersion << 16) + minorVersion; 
  }

  /**
   * Identifiers are equal when name, major version and minor version all match.
   */
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof CassetteIdentifier) {
      CassetteIdentifier rhs = (CassetteIdentifier)o;

      if (rhs.name.equals(name) &&
          rhs.majorVersion == majorVersion &&
          rhs.minorVersion == minorVersion) {
        return true;
      } else {
        return false;
      }
    } else {
      return super.equals(o);
    }
  }

  /**
   * Leaves name null and both versions at -1.
   */
  public CassetteIdentifier() {
  }
}
