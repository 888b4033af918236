// Stand-in for the kernel, which no registry serves.
package org.netkernel.layer0.nkf.impl;

import org.netkernel.urii.INetKernelThrowable;

/**
 * Raised when no space resolves a request.
 */
public class UnresolvedRequestException extends Exception implements INetKernelThrowable
	{
	/**
	 * Creates the exception.
	 *
	 * @param message names what could not be resolved
	 */
	public UnresolvedRequestException(String message)
		{
		super(message);
		}
	}
