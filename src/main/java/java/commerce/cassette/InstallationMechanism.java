package java.commerce.cassette;

import java.commerce.base.JCM;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Installs one cassette from its JCM. It downloads the jar into a per-version directory under the
 * working directory, extracts the native entries, registers the cassette and runs its control
 * class. Direct dependencies can be installed first.
 */
public class InstallationMechanism implements CassetteInstaller{

	// the location of the downloaded cassette
	private String							casPath;

	// Cassette ID of this cassette
	private CassetteIdentifier	theCid;
	
	// Cassette location of this cassette
	private URL[]   						theCasLocs;
	
	// the dependency cassette locations
	private URL[][] 						theDepCasLocs;
	
	// home directory of the installed cassettes
	private String    					cassetteHome;
	
	// cassette name of the cassette to be installed
  private String							name;
  
	// temporary directory for processing
	private String      				scratchDir;
	
	// home directory of the jecf
	private String							jecfHome;
	
	// This object allows install() permission on the Cassette object
	private CassetteAdminPermit			cassetteAdmin;
	
	// The JCM file of the cassette to be installed
	private InstallJCM							ijcm;
	
	//The gui being used in the installation
	private CassetteInstallGUI			installGui;
	
	// constructor
	public InstallationMechanism(JCM theJcm, CassetteAdminPermit cap, final CassetteInstallGUI gui) throws CassetteInstallationException {
		cassetteAdmin = cap;
		
		
		installGui = gui;
	
		try{
			ijcm 						= new InstallJCM(theJcm);
			theCid 					= ijcm.myCassetteIdentifier();

			theCasLocs 			= ijcm.getCassetteLocators();
		
			theDepCasLocs 	= ijcm.dependencyCassetteLocators();

			jecfHome 				= new String(System.getProperty("user.dir"));
		
			cassetteHome    = getCassetteHome(theCid);
		
			System.out.println("cassette home = " + cassetteHome); 
		
			File newDir 		= new File(cassetteHome);

			// An existing version directory ends construction here, before scratchDir is set.
			if(newDir.exists()) {
				System.out.println("Cassette already exists !!!");
				return;
			}
			else {
				if(newDir.mkdirs()) 													// This creates the install directory, with cassette version
					; 
				else {
					throw new IOException("Cannot create directory " + cassetteHome);	
				}
			}
	
			scratchDir = new String(jecfHome
						+ System.getProperty("file.separator")
						+ "scratch"
						+ System.getProperty("file.separator")
						);
						
		}catch(Exception e){
			e.printStackTrace();
			throw new CassetteInstallationException();
		}
	}
	
	// download method, using the cassette locator
	public void download(String file) throws CassetteInstallationException {

		// Locators are tried in order. The first one that opens and copies completely returns. A
		// failing one is only logged before the next is tried, and when all fail the method
		// throws.
		for(int i =0;i<theCasLocs.length;i++) {
			int c;
			try{

				FilterInputStream fis = new DataInputStream(theCasLocs[i].openStream());

				// casPath is set on each attempt, so after success it names the copied jar that
				// install() and delete() read.
				casPath = new String(cassetteHome + System.getProperty("file.separator") + file);
				
				FileOutputStream fos = new FileOutputStream(casPath);

				while ((c = fis.read()) != -1) fos.write(c);
			
				return;
			} catch (Exception e) {fatalError(e);}
		}
			
		fatalError("Error downloading the cassette");
		
		throw new CassetteInstallationException();
	}

	void extractFile(ZipInputStream is, ZipEntry entry)
	    throws IOException {
		
		String nativeHome = cassetteHome + System.getProperty("file.separator");

		// Zip entry names use '/', which is converted to the platform separator.
		File outFile = new File((nativeHome + entry.getName()).replace('/', File.separatorChar));

		// Canonical paths resolve ".." and links, so an entry such as "native/../../x" is rejected
		// before anything is written. Appending the separator keeps a sibling such as "V1M0x" from
		// matching the prefix "V1M0".
		String basePath = new File(cassetteHome).getCanonicalPath();
		String outPath = outFile.getCanonicalPath();
		if (!outPath.equals(basePath) && !outPath.startsWith(basePath + File.separator)) {
			throw new IOException(entry.getName() + ": entry lies outside the cassette directory");
		}

		// Directory Entry
		if (entry.isDirectory()) {
			// Parsed as (!exists && !mkdirs) || !isDirectory, so a plain file sitting at the path
			// also fails.
			if(!outFile.exists() && !outFile.mkdirs() || !outFile.isDirectory()) {
				throw new IOException(outFile + ": could not create directory");
			}
			System.out.println("   created: " +  outFile.getPath());
			return;
		}
		if(outFile.getParent() != null) {
			File parentFile = new File(outFile.getParent());
			if(!parentFile.exists() && ! parentFile.mkdirs() || !parentFile.isDirectory())
				throw new IOException(parentFile + ": could not create directory");
		}
		OutputStream out = new FileOutputStream(outFile);
		byte buf[] = new byte[512];
		int len;
		while ((len = is.read(buf, 0, buf.length)) != -1) {
		  out.write(buf, 0, len);
		}
		// Closing the entry lets the caller's next getNextEntry() move on.
		is.closeEntry();
		out.close();
	}
	
	// install method
	public void install() throws CassetteInstallationException {
		
		try {
			/////  Opening  Zip InputStream  /////////////////////
			ZipInputStream zis = new ZipInputStream(new FileInputStream(casPath));

			ZipEntry entry;
		
			while((entry = zis.getNextEntry()) != null) {
				// The name may contain "native/" anywhere: "lib/native/a.so" is extracted too.
				// Every other entry stays inside the jar.
				if (entry.getName().indexOf("native/",0) != -1) {
					extractFile(zis, entry);				
				}
			}
		} catch (IOException ioex) {
			throw new CassetteInstallationException();
		}
		
		File jcmFile = new File(casPath);
		
		try {
			output("Registering cassette : "+theCid+":"+theCasLocs[0]+":"+jcmFile);
			// Only the first locator is recorded, together with the downloaded jar.
			cassetteAdmin.registerCassette(theCid,theCasLocs[0],jcmFile,"None");
		} catch (Exception e) {
			System.out.println("Cannot register cassette " + theCid.toString());
			e.printStackTrace(System.out);
			// only a cassette that this wallet has registered already goes on
			if (!isInstalled(theCid))
				throw new CassetteInstallationException();
		}
	}
	
	// verify method, currently does nothing
	public void verify() throws CassetteSecurityException {
	}
	
	// delete method, removes the downloaded cassette file
	public void delete() {
		File casFile = new File(casPath);
		casFile.delete();
	}
	
	/////////////// Begin Cassette Manager Stuff /////////////
	
	public boolean isInstalled(CassetteIdentifier cid) {
		Properties props = System.getProperties();
		String jecfPath = props.getProperty("user.dir");
		String sep = props.getProperty("file.separator");
		
		// This is the same directory as getCassetteHome() plus the jar, e.g.
		// cassettes/Foo/V1M2/Foo.jar.
		String installedPath = jecfPath+sep+"cassettes"+sep+cid.getName()+sep+"V"+cid.getMajorVersion()+"M"+cid.getMinorVersion()+sep+cid.getName()+".jar";
		
		File checkFile = new File(installedPath);
		
		// installed for this wallet: the jar is there and the wallet's registry has the cassette
		try {
			// Both the file and the registry entry must exist. Any exception from the registry
			// counts as not installed.
			return checkFile.exists() && cassetteAdmin.getCassetteJarFile(cid).exists();
		} catch (Exception e) {
			return false;
		}
		
	}

	public void doInstallation(boolean recurse) throws Exception{
		if(isInstalled(theCid))
			return;
		
		// Dependencies are installed with recurse false, so only direct dependencies are fetched.
		if(recurse && theDepCasLocs != null && theDepCasLocs.length > 0){
			
			for(int i=0; i<theDepCasLocs.length; i++){
				//Tell the GUI which dependency we are getting installed
				output("Installing dependency "+theDepCasLocs[i]);
				// Integer progress: three dependencies give 0, 33 and 66.
				installGui.setProgress(100*i/theDepCasLocs.length);
				installGui.setStatus("Installing cassette "+theDepCasLocs[i]);
				
				installDependency(theDepCasLocs[i]);
				
				
				// The node label uses each dependency's first locator.
				installGui.addNode(1,theDepCasLocs[i][0].getHost()+":"+theDepCasLocs[i][0].getFile());
				
				
			}
		}
		
		download(theCid.getName()+".jar");
		
		// a cassette this wallet registered before only lacked its jar: its registrations stand
		boolean reinstall = isInstalled(theCid);
		install();
		
		CassetteManager cm = CassetteManager.getInstance(cassetteAdmin);
		cm.addCassette(theCid);
		// The control class must have a no-argument constructor and be a Cassette.
		Class cc = cm.loadControlClass(theCid);
		Cassette cas = (Cassette)(cc.newInstance());
		cas.setCassetteAdminPermit(cassetteAdmin);
		cas.setCassetteIdentifier(theCid);
		cas.install();
		// A registration failure fails only a first-time install.
		if (cas.registrationFailed && !reinstall)
			throw new CassetteInstallationException();
	}
	
	/////////////// End Cassette Manager Stuff /////////////
	

	// getCassetteHome, returns the name of the install directory of the cassette
	String getCassetteHome(CassetteIdentifier cid) {
		// Example: name "Foo", major 1, minor 2 gives <user.dir>/cassettes/Foo/V1M2.
		return new String( jecfHome
			+ System.getProperty("file.separator")
			+ "cassettes"
			+ System.getProperty("file.separator")
			+ cid.getName()
			+ System.getProperty("file.separator")
			+ "V"
			+ cid.getMajorVersion()
			+ "M"
			+ cid.getMinorVersion()
			);
	}
	
	//install Dependency
	void installDependency(final URL[] jcmLocators) throws Exception{
		
		JCM depJcm = null;
		
		// the locators are tried in order until one downloads
		for(int i =0;i<jcmLocators.length;i++) {
			try{
				output("Downloading jcm file "+jcmLocators[i]);
				depJcm = downloadJCM(jcmLocators[i]);
				break;
			}catch(Exception e){fatalError(e);}
		}
		
		// This is still null when every locator failed or the array was empty.
		if(depJcm == null){
			output("Got null jcm");
			throw new CassetteInstallationException();
		}

		// The dependency gets its own mechanism that shares this permit and GUI.
		InstallationMechanism depMechanism = new InstallationMechanism(depJcm, cassetteAdmin, installGui);
		depMechanism.doInstallation( false);
	}
	
	JCM downloadJCM(URL url) throws IOException{
		
		JCM jcm;
		DataInputStream dis = new DataInputStream(new BufferedInputStream(url.openStream()));
		jcm = new JCM();
		jcm.load(dis);
		return jcm;
	}
		
	// this function informs the user that the function is not implemented yet
	void notYetImplemented() {
		error("Sorry this function is not yet implemented!!!!\n");
		// Ends the whole JVM, not just this installation.
		System.exit(1);
	}
	
	/**
	 * Only prints the trace; callers carry on after it.
	 */
	void fatalError(Exception e){
		e.printStackTrace();
	}
	
	void fatalError(String e){
		error("InstallationMechanism : "+e);
	}
	
	/**
	 * Both output() and error() write to System.err.
	 */
	protected void output(String s){
			System.err.println(s);
	}

	protected void error(String s){
			System.err.println(s);
	}
}
