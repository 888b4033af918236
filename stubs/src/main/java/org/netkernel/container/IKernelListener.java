// Stand-in for the kernel, which no registry serves.
package org.netkernel.container;

/**
 * Monitor that the kernel holds.
 */
public interface IKernelListener
	{
	}
