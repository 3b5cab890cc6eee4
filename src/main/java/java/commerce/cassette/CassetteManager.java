package java.commerce.cassette;

import java.util.Hashtable;

/**
  CassetteManager is a singleton class for interfacing
  to all cassettes that are currently loaded.
  */
public class CassetteManager {

  private static CassetteManager instance = null;

  /** maps cassettes to cassette reference count.  Ref counts used to keep
      track of how many times the loading of a cassette was requested. */
	  
  private Hashtable cidToRefCntMap = new Hashtable(); 

	/**  Maps Cassette Identifiers to the CassetteClassLoaders which have
	     loaded the Cassettes. */

  private Hashtable cidToLoaderMap = new Hashtable();

	/**  Maps Cassette Identifiers to the Cassettes themselves. */

  private Hashtable cidToCassetteMap = new Hashtable();

  private CassetteUserPermit cassetteUserPermit;

  /** Throws an exception if CassetteManager was already constructed. */

  private CassetteManager(CassetteUserPermit uPermit)
                          throws Exception {
    // Rejects a second construction so the single instance cannot be replaced.
    this.cassetteUserPermit = uPermit;
    if(instance == null) {
      instance = this;
    } else {
      throw new Exception("Already Created!");
    }
  }

	/** Creates the CassetteManager on the first call and returns it. */

  public static CassetteManager getInstance(CassetteUserPermit uPermit) {
    // Unsynchronized: two threads calling at the same time can both see null.
    if(instance == null) {
      try {
        instance = new CassetteManager(uPermit);
      } catch (Exception e) {   /* Should never be able to get here  */
      }
    } 
    return instance;
  }

  /**
   * Returns null until getInstance(CassetteUserPermit) has been called.
   */
  public static CassetteManager getInstance() {
    return instance;
  }

  /**
     Tells the CassetteManager to add the cassette given by <b>cid</b>.
	 First checks whether it has already been added.  If so,
	 increments the reference count.  If the cassette is not there,
	 creates a loader for it, instantiates its control class and adds
	 the cassettes it depends on.
	 */  

  public void addCassette(CassetteIdentifier cid) 
                          throws CassetteNotFoundException,
                                 CassetteClassLoaderException {
    Cassette cassette;
    CassetteClassLoader myClassLoader = null;

    // A cassette that already has a loader only gets its reference count raised; loading and
    // dependency handling happen once per cassette.
    if((myClassLoader = 
	   (CassetteClassLoader)cidToLoaderMap.get(cid)) == null) {

      // cid is not mapped, so create one:

      myClassLoader = new CassetteClassLoader(cid, cassetteUserPermit);
      // The count and loader are stored before the control class is loaded, so an identifier that
      // depends on itself, directly or in a cycle, only raises its count instead of recursing
      // forever. On a failure they are dropped again, so a later add loads the cassette afresh.
      cidToRefCntMap.put(cid, new Integer(1));
      cidToLoaderMap.put(cid, myClassLoader);
      cassette = null;

      String ccname = myClassLoader.getControlClassName();

      if (ccname == null) {
      	fatalError("This is not a Cassette!! I cannot find the CassetteControl.class");
      	forget(cid);
      	throw new CassetteClassLoaderException();
      }

      try {
      	Class controlclass = myClassLoader.loadClass(ccname);
      	cassette = (Cassette)controlclass.newInstance();

      } catch (Exception e) {
      	e.printStackTrace();
      	forget(cid);
      	throw new CassetteClassLoaderException();
      }

      // add the Cassette to the CID map
      cidToCassetteMap.put(cid, cassette);

      // ask the control class for the list of other dependent cassettes
      CassetteIdentifier[] dep = cassette.getDependencyIdentifiers();
      // A cassette with no dependencies is complete once it is in cidToCassetteMap.
      if(dep == null) return;

      try {
      	// Dependencies are added from last to first; the first failure stops the rest and is
      	// passed to the caller.
      	for (int i = dep.length -1; i >= 0; i--)	addCassette(dep[i]);
      } catch (CassetteClassLoaderException e) {
      	forget(cid);
      	throw e;
      } catch (CassetteNotFoundException e) {
      	forget(cid);
      	throw e;
      }
    } else {
      // cid was mapped, so just increment ref count
      int refCnt;
      // Each addCassette call for a loaded cassette must be matched by a removeCassette call
      // before it is unloaded.
      refCnt = ((Integer)cidToRefCntMap.get(cid)).intValue();
      cidToRefCntMap.put(cid, new Integer(++refCnt));
    }
  }

  /**
     Decrements the reference count for the specified cassette.
	 If the cassette has been loaded more than once,
	 only the count is decremented.  If current count is 1,
	 the CassetteClassLoader will delete it.
	 */

  public void removeCassette(CassetteIdentifier cid) {
    CassetteClassLoader c;
    int refCnt;

    //extract present ref count
    refCnt = ((Integer)cidToRefCntMap.get(cid)).intValue(); 
    // if loaded more than once, do not unload
    if(refCnt >= 2) {
      // The count is lowered but never below 1; at 1 the loader is unloaded and the cassette's
      // entries are removed, so a later add loads it again.
      cidToRefCntMap.put(cid, new Integer(--refCnt));
    } else {
      // Ref count < 2; unload:
      // get the Cassette Class Loader
      c = (CassetteClassLoader) cidToLoaderMap.get(cid);  
      c.unload(); // tell the classloader to unload the cassette

      forget(cid);
    } 
  }

  /** Drops the count, loader and cassette of cid. */
  private void forget(CassetteIdentifier cid) {
    cidToRefCntMap.remove(cid);
    cidToLoaderMap.remove(cid);
    cidToCassetteMap.remove(cid);
  }

  public CassetteClassLoader getLoader(CassetteIdentifier cid) {
    return (CassetteClassLoader)cidToLoaderMap.get(cid);
  }

	/**
	 * Loads the cassette first if it is not in the map, then loads the named class through its
	 * loader.
	 */
	public Class loadClassFromCassette(CassetteIdentifier cid, String name) 
		throws CassetteClassLoaderException,
			   ClassNotFoundException,
			   CassetteNotFoundException {
	  CassetteClassLoader cassetteClassLoader = null;
	  Cassette cassette = (Cassette)cidToCassetteMap.get(cid);
	  if(cassette == null)
	  	addCassette(cid);
	  cassetteClassLoader = getLoader(cid);
	  if(cassetteClassLoader == null) throw new ClassNotFoundException();
	  return cassetteClassLoader.loadClass(name);
	}

	/**
	 Finds a class through the dependencies.
	 Looks in the cache of each dependent cassette; dependent cassettes
	 that are not loaded yet are added first.

	 @param <b>cid</b> The source cassette.  Its dependencies are used as the
	 	list of cassettes to check.
	 @param name The name of the class.
	 */

  public Class loadClassFromDependencies(CassetteIdentifier cid, String name)
  	throws CassetteClassLoaderException, CassetteNotFoundException {
  // Returns null when the source cassette is not loaded or no dependency's cache holds the class.
  Cassette cassette = null;

  cassette = (Cassette)cidToCassetteMap.get(cid);
  if (cassette == null) {
      	fatalError("Cassette not found in the map");
      	return null;
  }

  // ask the control class for the list of other dependent cassettes
  CassetteIdentifier[] dep = cassette.getDependencyIdentifiers();
  if(dep == null) throw new CassetteNotFoundException();

  // Searches dependencies from last to first and returns the first cached match.
  for (int i = dep.length -1; i >= 0; i--) {
    CassetteClassLoader cassetteClassLoader = null;

    cassetteClassLoader = (CassetteClassLoader)cidToLoaderMap.get(dep[i]);
    if(cassetteClassLoader == null) {
      // Adds a dependency that is not loaded yet, so this lookup can change reference counts.
      addCassette(dep[i]);
      cassetteClassLoader = (CassetteClassLoader)cidToLoaderMap.get(dep[i]);
      if(cassetteClassLoader == null) {
        throw new CassetteClassLoaderException();
      }
    }

    Class retVal = null;
    try {
    	retVal = cassetteClassLoader.findClassInCache(name);
    } catch (ClassNotFoundException e) {
    	e.printStackTrace();
    	throw new CassetteClassLoaderException();
    }
	if (retVal != null) {
      return retVal;
    }
  }

  return null;
}

/** Finds the control class name for the cassette, then loads the
    control class.
	*/
 
public Class loadControlClass(CassetteIdentifier cid) 
  	throws CassetteClassLoaderException,
  		   CassetteNotFoundException,
  		   ClassNotFoundException {

  // The cassette must already have a loader; otherwise this throws NullPointerException.
  CassetteClassLoader loader = (CassetteClassLoader)cidToLoaderMap.get(cid);
  String ccName = loader.getControlClassName();
  return loadClassFromCassette(cid, ccName);
}

/** Helper methods for output. */
/** Provides debug output. */
    
void output (String out) {
   	System.out.println(out);
}
    
    /** Provides error output. */
void error (String err) {
   	System.err.println(err);
}
    
/**
 * Only prints the message; it neither throws nor stops.
 */
void fatalError (String fatalErr) {
   	error("CassetteClassLoader : "+ fatalErr);
   
}
    
void fatalError (Exception e) {
	e.printStackTrace();
}




}
