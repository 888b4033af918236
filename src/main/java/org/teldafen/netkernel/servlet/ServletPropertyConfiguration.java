package org.teldafen.netkernel.servlet;

import java.util.Properties;

/**
 * Configuration of the kernel, filled from the servlet's init parameters.
 */
public class ServletPropertyConfiguration extends Properties
	{
	/**
	 * Stores a configuration value.
	 *
	 * @param name name of the property
	 * @param value value of the property
	 */
	public void setString(String name, String value)
		{
		setProperty(name, value);
		}
	}
