// Stand-in for the kernel, which no registry serves.
package org.netkernel.layer0.util;

import org.netkernel.container.IKernelListener;
import org.netkernel.container.impl.Kernel;

/**
 * Creates kernel parts.
 */
public class Layer0Factory
	{
	/**
	 * Creates a monitor for the kernel; the stand-in's watches nothing.
	 *
	 * @param kernel the kernel
	 * @return the monitor
	 */
	public static IKernelListener createMonitor(Kernel kernel)
		{
		return new IKernelListener()
			{
			};
		}
	}
