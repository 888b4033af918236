// Stand-in for the kernel, which no registry serves.
package com.ten60.netkernel.cache.se.representation2;

import java.util.EventListener;

import org.netkernel.container.impl.Kernel;

/**
 * Cache of representations, told of configuration changes; the stand-in caches nothing.
 */
public class ConcurrentCache implements EventListener
	{
	/** the kernel that holds the cache */
	private Kernel mKernel;

	/**
	 * Creates the cache.
	 *
	 * @param kernel the kernel that holds the cache
	 */
	public ConcurrentCache(Kernel kernel)
		{
		mKernel = kernel;
		}

	/**
	 * Stops the cache and logs it.
	 */
	public void stop()
		{
		mKernel.getLogger().log("Representation cache stopped");
		}
	}
