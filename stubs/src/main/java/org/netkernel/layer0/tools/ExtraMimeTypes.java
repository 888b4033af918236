// Stand-in for the kernel, which no registry serves.
package org.netkernel.layer0.tools;

/**
 * Table of mime types; the stand-in holds none.
 */
public class ExtraMimeTypes
	{
	/** the one instance */
	private static final ExtraMimeTypes INSTANCE = new ExtraMimeTypes();

	/**
	 * @return the one instance
	 */
	public static ExtraMimeTypes getInstance()
		{
		return INSTANCE;
		}
	}
