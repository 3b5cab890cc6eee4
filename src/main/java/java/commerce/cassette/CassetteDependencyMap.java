/*
 * Records, for each cassette identifier, a Vector of the identifiers it depends on, and answers
 * lookups and counts on those lists. Keys and list entries match by CassetteIdentifier's equals
 * and hashCode, so identifiers with the same name and versions share one list. doInstall() walks
 * every key and passes it to doInstall(cid).
 */
package java.commerce.cassette;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class CassetteDependencyMap {
  /**
   * A key is present only after addDependency has put at least one element in its list.
   */
  private Hashtable cidToDependencyMap;
  private CassetteIdentifier myCid;

  private Hashtable cidToInstallMap;

  CassetteDependencyMap(InstallJCM appliedJcm) throws MalformedCassetteIdStringException {
    myCid = appliedJcm.myCassetteIdentifier();

    cidToDependencyMap = new Hashtable();
    cidToInstallMap = new Hashtable();
  }

  /**
   * Creates the list on first use; adding (A,B) twice makes getNumberOfDependencies(A) return 2.
   */
  void addDependency(CassetteIdentifier cid, CassetteIdentifier dependentCid) {
    Vector dependencies = (Vector)cidToDependencyMap.get(cid);

    if (dependencies != null) {
      // Note : dependencies.addElement won't remove duplicates.
      dependencies.addElement(dependentCid);

    } else {
      Vector vect = new Vector();

      vect.addElement(dependentCid);
      cidToDependencyMap.put(cid, vect);
    }
  }

  boolean existsInMap(CassetteIdentifier cid, CassetteIdentifier dependentCid) {
    Vector dependencies = (Vector)cidToDependencyMap.get(cid);

    if (dependencies == null) {
      return false;
    }
    if (dependencies.contains(dependentCid)) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * True only when the identifier has a non-null entry in the install map; Hashtable.get throws
   * NullPointerException for a null key.
   */
  boolean isInstalled(CassetteIdentifier cid) {
    if (cidToInstallMap.get(cid) == null) {
      return false;
    } else {
      return true;
    }
  }

  /**
   * Counts keys, not list elements: A->{B,C} and D->{B} gives 2.
   */
  int getNumberOfDependencies() {
    return cidToDependencyMap.size();
  }

  int getNumberOfDependencies(CassetteIdentifier cid) {
    Vector dependencies = (Vector)cidToDependencyMap.get(cid);

    if (dependencies != null) {
      return dependencies.size();
    } else {
      // An identifier never passed to addDependency has no list and counts 0.
      return 0;
    }
  }

  void resolve() throws CassetteNotResolvedException {
  }

  void reduce() {
  }

  void doInstall(CassetteIdentifier cid) throws CassetteInstallationException {
    Vector dependencies = (Vector)cidToDependencyMap.get(cid);

    // An identifier without a list has nothing to walk.
    if (dependencies == null) {
      return;
    }
    Enumeration e = dependencies.elements();

    while (e.hasMoreElements()) {
      CassetteIdentifier dependentCid =
        (CassetteIdentifier)e.nextElement();

      if (isInstalled(dependentCid)) {
        continue;
      }
    }
  }

  void doInstall() throws CassetteInstallationException {
    // The keys are the cassettes whose dependencies get installed.
    Enumeration e = cidToDependencyMap.keys();

    while (e.hasMoreElements()) {
      CassetteIdentifier cid = (CassetteIdentifier)e.nextElement();
      
      doInstall(cid);
    }
  }
}
