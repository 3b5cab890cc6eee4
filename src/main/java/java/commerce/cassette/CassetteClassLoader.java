package java.commerce.cassette;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

//------------------------------------------------------------------------
// CassetteClassLoader
//------------------------------------------------------------------------
// A class which loads classes out of Cassettes
// one class loader per Cassette
//------------------------------------------------------------------------

final public class CassetteClassLoader extends ClassLoader 
{
    
    private ThreadGroup threadGroup;
    /* packageToJarMap - is a map of archives arranged according to package
	*/
    private Hashtable packageToJarMap;
    private CassetteIdentifier cid; 
    private File jarFile;
	
    /* nameToClassMap - is a map of classes arranged according to name
	*/
    
    private Hashtable nameToClassMap;
    private CassetteUserPermit cassetteUserPermit;
    private String controlClassName;
	
	/** return the control Class 
	*/
	
	String		getControlClass() {
		// Null until buildMap finds a CassetteControl.class entry, and stays null if the jar has
		// none.
		return controlClassName;
	}
	
	/** Constructor, sets up the empty maps.
	*/
	
	protected CassetteClassLoader()  {
		packageToJarMap = new Hashtable();
		nameToClassMap = new Hashtable();
	}
	
	/** The constructor for public use.
	@param cid the cassette's identifier
	@param permit the cassette's user permit
	*/
	
	public CassetteClassLoader(CassetteIdentifier cid,CassetteUserPermit permit)
	throws CassetteClassLoaderException {

	    // Creates both maps first, because buildMaps below fills packageToJarMap.
	    this();
		
		this.cid = cid;
	  	cassetteUserPermit = permit;
		
		try {
			// The base directory is built from cid, so cid must be assigned first.
			setBaseDirectory();
			
			// A failed lookup is printed and leaves jarFile null. That sends control into the
			// preinstalled-JCM path below.
			try {
				jarFile = cassetteUserPermit.getCassetteJarFile(cid);
			} catch(Exception ex){
				ex.printStackTrace(System.out);
			}

			
			if (jarFile == null || !jarFile.exists()) {
				
				// not installed yet: try a preinstalled JCM
				File file = getJCMFileFromJecfHome(cid);
				if (file.exists()) {
					
					InstallJCM ijcm = new InstallJCM(file);
					URL[] urls = ijcm.getCassetteLocators();
					
					if (urls != null) {
						// Tries an installation for each locator until one succeeds. After a
						// failure, jarFile is reset to null and the next one is tried.
						for (int i = 0; i < urls.length; i++) {
							
							try {
								// An admin permit is used as it is; a user permit gets an admin
								// permit over the same registry.
								InstallationMechanism im = new InstallationMechanism(ijcm,
									   cassetteUserPermit instanceof CassetteAdminPermit ? (CassetteAdminPermit)cassetteUserPermit : new CasAdmPrmtImpl(((CasUsrPrmtImpl)cassetteUserPermit).getCassetteRegistry()),
									   new CasInstGUIImpl(ijcm.myCassetteIdentifier().toString()));
								
								im.doInstallation(true);
								
								jarFile = cassetteUserPermit.getCassetteJarFile(cid);
								break;
							} catch (Exception ex) {
								jarFile = null;
							}
						}
					}					
				}
				
				// Checked again because installation may still have produced no jar.
				if (jarFile == null || !jarFile.exists()) {
					if (jarFile != null)
					    fatalError("Jarfile not found" + jarFile.getAbsolutePath());
					else
					    fatalError("Cannot find jarFile for cid " + cid);
					    
				    throw new CassetteClassLoaderException();
				}
			} 
			// Runs only once a jar file exists.
			buildMaps();
			
		} catch (IOException ex) {
			throw new CassetteClassLoaderException();
		} catch (MalformedInstallJCMException ex) {
			throw new CassetteClassLoaderException(ex.getMessage());
		}
	}
	
	String getControlClassName() {
		return controlClassName;
	}

	void setBaseDirectory() {
		// For example, major version 1 and minor version 2 give user.dir/cassettes/<name>/V1M2.
		baseDirectory = new String(System.getProperty("user.dir") + System.getProperty("file.separator") + "cassettes" + System.getProperty("file.separator") + cid.getName() + System.getProperty("file.separator") + "V" + cid.getMajorVersion() + "M" + cid.getMinorVersion());
	}
	
	/** return class given name associated with a Jar file
	returns null if class not found in jar file
	in case of an I/O error throw an exception
	@param className the name of the class to extract
	@param fd a file descriptor
	*/
	
    Class extractClassFromJarFile(String className,File fd) throws IOException {
		Class newClass = null;
        
		ZipInputStream inp = new ZipInputStream(new FileInputStream(fd));
		ZipEntry entry;
		
		while ((entry = inp.getNextEntry()) != null) {
			if (entry.isDirectory())
				continue;
            
			// Entry names use '/'. For example, a/b/C.class becomes a.b.C.class and matches
			// className a.b.C.
			String entryName = new String(entry.getName()).replace('/','.');
			
			if (entryName.equals(className + ".class"))
				break;
		}
		
		// A null entry means the loop ran past the last entry, so the class is not in this jar.
		if (entry == null) {
			inp.close();
			return null;
		} else {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buf = new byte[512];
			int n;
		
			// Reads only the current entry; read returns -1 at the end of that entry.
			while ((n = inp.read(buf,0,buf.length)) != -1)
				baos.write(buf,0,n);
			
			inp.closeEntry();

			byte[] classBytes = baos.toByteArray();
			
			newClass = defineClass(className,classBytes,0,classBytes.length);
			inp.close();
			return newClass;
		}
	}
	
	/** build the package to file map given a jar file
	@param fd a file descriptor
	*/
	
	void buildMap(File fd) throws IOException {
        ZipFile zipFile = new ZipFile(fd);
        
		for(Enumeration e = zipFile.entries(); e.hasMoreElements(); ){
            String name,packageName;
			ZipEntry ze = (ZipEntry)e.nextElement();
            
			if (ze.isDirectory())
				name = ze.getName();
			else {
                String className = ze.getName();
                int classIndex = className.lastIndexOf('/');
                
                // Only the first match is kept. For example, x/y/CassetteControl.class gives
                // x.y.CassetteControl.
                if (controlClassName == null && className.substring(classIndex + 1).equals("CassetteControl.class")) {
                    controlClassName = className;
                    controlClassName = controlClassName.substring(0,controlClassName.lastIndexOf('.'));
                    controlClassName = controlClassName.replace('/','.');
                }
                // Root-level classes have no '/', so they are never mapped to a package.
                if (classIndex >= 0) {
					name = className.substring(0,classIndex);
                } else
					continue; // At the root directory, don't mark as a package
			}
            
			packageName = name.replace('/','.');
			
			// Map the entity name to the archive file
			packageToJarMap.put(packageName,fd);
            Object obj = packageToJarMap.get(packageName);
            if (obj == null)
                packageToJarMap.put(packageName, fd); 
            
		}
        zipFile.close();
	}
	
	/** build the package to file map given the cassette's jar file
	*/
	
	void buildMaps() throws IOException {
	    buildMap(jarFile);
	}
	
	/** convention for generating package names from directory names
	@param dirName string whose substrings will be extracted
	returns the substrings from 0 to the last '.' character if there is one
	or the whole string of there is not
	@return substring
	*/
	
    public String getPackageNameFromDirName(String dirName) {
        int dotPosition;
        
        // For example, a.b.C gives a.b; a name with no dot is returned whole.
        if ((dotPosition = dirName.lastIndexOf('.')) == -1) 
            return dirName.substring(0);
        else
            return dirName.substring(0,dotPosition);
    }
	
	/** convention for generating package names from class names
	@param className string whose substrings will be extracted
	returns the substrings from 0 to just before last '.' character in the classname if there is one
	or the whole string if there is not
	@return substring
	*/
	
    public String getPackageNameFromClassName(String className) {
        int dotClassPosition;
        
        // For example, a.b.C.class and a.b.C both give a.b, and C gives C. Only a trailing .class is
        // the extension, so a.classic.C gives a.classic.
        if ((dotClassPosition = className.endsWith(".class") ? className.length() - ".class".length() : -1) == -1) { // Doesn't have a .class extension
            int dotPosition;

            if ((dotPosition = className.lastIndexOf('.')) == -1) 
	            return className.substring(0);
            else
	            return className.substring(0,dotPosition);
		} else {
            String newClassName = className.substring(0,dotClassPosition);
            int dotPosition;
            
			if ((dotPosition = newClassName.lastIndexOf('.')) == -1) 
    	        return newClassName.substring(0);
        	else
            	return newClassName.substring(0,dotPosition);
		}
	}
	
	/** try to pull a class out of the name to class hash table
	extract it out of a jar file if necessary
	return null if it's not there.
	throw a ClassNotFoundException if an IOException occurs.
	@param className a fully qualified java class name
	@return class of name className or null
	*/
	
	public Class findClassInCache(String className) throws ClassNotFoundException{
	    // Must be checked before extracting, since defining the same name twice in one loader
	    // throws LinkageError.
	    Class newClass = (Class) nameToClassMap.get(className);
	    
	    if (newClass != null) {
	        nameToClassMap.put(className,newClass);
	        return newClass;
	    }
	
	    String packageName = getPackageNameFromClassName(className);
	    // Only packages seen in the jar are searched. An unknown package returns null rather than
	    // throwing.
	    File jar = (File) packageToJarMap.get(packageName);
        try {
            if (jar != null)
                newClass = extractClassFromJarFile(className,jar);
                
    	    if (newClass != null) 
    	        nameToClassMap.put(className,newClass);
	    } catch (IOException ie) {
	        ie.printStackTrace();
            throw new ClassNotFoundException();
	    }
   		return newClass;
	}
	
	/** loadClass method. load class given name if necessary
	@param className a fully qualified class name
	@return a class of the specified name
	*/
	
	public Class loadClass(String className) throws ClassNotFoundException {
        return loadClass(className,true);
	}
	
	/** loadClass method. load class given name if necessary
	@param className a fully qualified class name
	@return a class of the specified name
	*/
	
	public synchronized Class loadClass(String className,boolean resolveIt) 
	throws ClassNotFoundException {

		// Synchronized so two threads cannot both define the same class.
		Class newClass = null;

		try {
		    // System classes come first, so a cassette jar cannot replace one.
		    newClass = super.findSystemClass(className);
	    } catch (ClassNotFoundException exs) {
	    }

		if (newClass != null)  // System class doesn't need to be resolved
			return newClass;
		
		newClass = findClassInCache(className);
		if (newClass != null) return newClass;


		// Last resort: the cassette's dependencies. Their failures become ClassNotFoundException.
		CassetteManager cm = CassetteManager.getInstance(cassetteUserPermit);
		try {
			return cm.loadClassFromDependencies(cid,className);
		}
		catch (CassetteClassLoaderException ccle){
			throw new ClassNotFoundException();
		}
		catch (CassetteNotFoundException cnfe){
			throw new ClassNotFoundException();
		}
	}

	Role[] getCassetteRoles() {
		return null;
	}
	
	protected synchronized ThreadGroup getThreadGroup() {
	    // A new group is made when none exists or the old one was destroyed. Being a daemon, it is
	    // destroyed once its last thread ends.
	    if (threadGroup == null || threadGroup.isDestroyed()) {
			threadGroup = new CassetteThreadGroup("-threadGroup");
			threadGroup.setDaemon(true);
	    }
	    
	    return threadGroup;
	}
	
	protected String getBaseDirectory() {
	    return baseDirectory;
	}
	
	public void unload() {
	}
	
	/** locate a JCM in the jecf.home preinst directory
	the installation JCM will be located using the information in the cassette identifier
	@param idf the cassette identifier of the JCM to retrieve
	@return the JCM file
	*/
	
	File getJCMFileFromJecfHome(CassetteIdentifier idf) {
        String fsep = System.getProperty("file.separator");
         
        String DIR = System.getProperty("jecf.home");
		// Falls back to user.dir. The result is <home>/preinst/<name>/V1M2/<name>.jcm for
		// version 1.2.
		if (DIR == null) DIR = System.getProperty("user.dir");
        File f = new File(DIR + fsep + "preinst" + fsep + idf.getName() + fsep +
                  "V" + idf.getMajorVersion() + "M" + idf.getMinorVersion() + fsep + 
                  idf.getName() + ".jcm" );
        return f;
	}

	boolean isURL(String s){
		try {
			new URL(s);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	void output(String s) {
	    System.out.println(s);
	}

	void error(String s) {
	    System.err.println(s);
	}
	
	void fatalError(String s) {
	    error("CassetteClassLoader : " + s);
	}
	
	void fatalError(Exception e) {
		e.printStackTrace();
	}
	
	private Hashtable jarToRoleMap = new Hashtable();
	private String baseDirectory;
}
