package java.commerce.util;

import java.io.Serializable;
import java.net.URL;

/**
 * The seller in a payment, known by the URL of its general site.
 */
public class Merchant implements Serializable {

    private URL           generalURL;

    public
    Merchant(URL generalURL)
    {
	// Kept as given; a null URL is accepted and is returned by getGeneralURL.
	this.generalURL = generalURL;
    }

    public URL
    getGeneralURL()
    {
	return generalURL;
    }
}
