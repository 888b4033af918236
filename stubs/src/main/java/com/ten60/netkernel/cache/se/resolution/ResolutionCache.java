// Stand-in for the kernel, which no registry serves.
package com.ten60.netkernel.cache.se.resolution;

import java.util.EventListener;

import org.netkernel.container.impl.Kernel;

/**
 * Cache of request resolutions, told of configuration changes; the stand-in caches nothing.
 */
public class ResolutionCache implements EventListener
	{
	/**
	 * Creates the cache.
	 *
	 * @param kernel the kernel that holds the cache
	 */
	public ResolutionCache(Kernel kernel)
		{
		}
	}
