/*
 * Checked exception signalling that a cassette's classes cannot be loaded; only the message
 * constructor prints its stack trace.
 */
package java.commerce.cassette;

//------------------------------------------------------------------------
// CassetteClassLoaderException
//------------------------------------------------------------------------

class CassetteClassLoaderException extends java.lang.Exception {
                  
    public CassetteClassLoaderException() {
    }

    public CassetteClassLoaderException(String msg) {
        super(msg);
        // The trace is printed at construction, so it appears even when a caller catches and drops
        // the exception.
        printStackTrace();
    }
    
}
