// Stand-in for the kernel, which no registry serves.
package org.netkernel.urii;

/**
 * Marks a throwable that the kernel raises.
 */
public interface INetKernelThrowable
	{
	}
