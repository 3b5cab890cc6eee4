package java.commerce.util;

import java.commerce.gui.gfx.APPImageFactory;
import java.commerce.gui.gfx.i.TISImageRepository;

/**
 * Hands out the image repository that all controls share.
 */
public class DataSource {

    private static TISImageRepository repository;

    public static synchronized TISImageRepository
    getImageRepository()
    {
	// Made on first use; synchronized so that two threads cannot create two repositories.
	if (repository == null) repository = new APPImageFactory();
	return repository;
    }
}
