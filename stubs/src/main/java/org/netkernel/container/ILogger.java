// Stand-in for the kernel, which no registry serves.
package org.netkernel.container;

/**
 * Log that the kernel writes to.
 */
public interface ILogger
	{
	/**
	 * Writes one message.
	 *
	 * @param message text of the message
	 */
	void log(String message);
	}
