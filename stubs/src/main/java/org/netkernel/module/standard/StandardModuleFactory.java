// Stand-in for the kernel, which no registry serves.
package org.netkernel.module.standard;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Properties;

import org.netkernel.layer0.boot.IModuleFactory;

/**
 * Reads a module that is a folder holding its descriptor, module.properties.
 */
public class StandardModuleFactory implements IModuleFactory
	{
	/**
	 * {@inheritDoc}
	 */
	public Properties readModule(URI moduleURI) throws IOException
		{
		Properties descriptor = new Properties();
		try (InputStream in = new FileInputStream(new File(new File(moduleURI), "module.properties")))
			{
			descriptor.load(in);
			}
		return descriptor;
		}
	}
