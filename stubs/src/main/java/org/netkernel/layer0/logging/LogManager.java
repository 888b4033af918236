// Stand-in for the kernel, which no registry serves.
package org.netkernel.layer0.logging;

import org.netkernel.container.ILogger;

/**
 * Hands out the kernel's log, which prints to standard output.
 */
public class LogManager
	{
	/**
	 * Creates the log manager.
	 *
	 * @param configuration log settings; the stand-in takes none
	 */
	public LogManager(Object configuration)
		{
		}

	/**
	 * @return the kernel's log
	 */
	public ILogger getKernelLogger()
		{
		return message -> System.out.println("[kernel] " + message);
		}
	}
