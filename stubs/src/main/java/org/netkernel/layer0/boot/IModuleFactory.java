// Stand-in for the kernel, which no registry serves.
package org.netkernel.layer0.boot;

import java.io.IOException;
import java.net.URI;
import java.util.Properties;

/**
 * Reads the modules of one kind.
 */
public interface IModuleFactory
	{
	/**
	 * Reads the descriptor of a module: the identifier of the space it provides (space) and
	 * the class that serves that space (class).
	 *
	 * @param moduleURI where the module lies
	 * @return the descriptor, or null if the module is not of this factory's kind
	 * @throws IOException the module cannot be read
	 */
	Properties readModule(URI moduleURI) throws IOException;
	}
