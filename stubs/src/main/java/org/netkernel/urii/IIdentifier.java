// Stand-in for the kernel, which no registry serves.
package org.netkernel.urii;

/**
 * Identifier of a resource or an address space.
 */
public interface IIdentifier
	{
	}
