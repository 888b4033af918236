// Stand-in for the kernel, which no registry serves.
package org.netkernel.container.impl;

import com.ten60.netkernel.cache.se.representation2.ConcurrentCache;
import com.ten60.netkernel.cache.se.resolution.ResolutionCache;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.netkernel.container.IKernelListener;
import org.netkernel.container.ILogger;
import org.netkernel.urii.IIdentifier;
import org.netkernel.urii.ISpace;

/**
 * The kernel: holds its configuration, log, caches and monitor, and the spaces of the started modules.
 */
public class Kernel
	{
	/** configuration values by name */
	private Properties mConfiguration;
	/** the log */
	private ILogger mLogger;
	/** the representation cache */
	private ConcurrentCache mRepresentationCache;
	/** the resolution cache */
	private ResolutionCache mResolutionCache;
	/** the monitor */
	private IKernelListener mMonitor;
	/** parts told of configuration changes */
	private List<EventListener> mConfigurationListeners = new ArrayList<>();
	/** spaces of the started modules by identifier */
	private Map<IIdentifier, ISpace> mSpaces = new HashMap<>();

	/**
	 * @param configuration configuration values by name
	 */
	public void setConfiguration(Properties configuration)
		{
		mConfiguration = configuration;
		}

	/**
	 * @return configuration values by name
	 */
	public Properties getConfiguration()
		{
		return mConfiguration;
		}

	/**
	 * @param logger the log
	 */
	public void setLogger(ILogger logger)
		{
		mLogger = logger;
		}

	/**
	 * @return the log
	 */
	public ILogger getLogger()
		{
		return mLogger;
		}

	/**
	 * @param cache the representation cache
	 */
	public void setRepresentationCache(ConcurrentCache cache)
		{
		mRepresentationCache = cache;
		}

	/**
	 * @param cache the resolution cache
	 */
	public void setResolutionCache(ResolutionCache cache)
		{
		mResolutionCache = cache;
		}

	/**
	 * @param listener a part to tell of configuration changes
	 */
	public void addConfigurationListener(EventListener listener)
		{
		mConfigurationListeners.add(listener);
		}

	/**
	 * @param monitor the monitor
	 */
	public void setMonitor(IKernelListener monitor)
		{
		mMonitor = monitor;
		}

	/**
	 * Registers the space of a started module.
	 *
	 * @param identifier identifier of the space
	 * @param space the space
	 */
	public void registerSpace(IIdentifier identifier, ISpace space)
		{
		mSpaces.put(identifier, space);
		}

	/**
	 * Unregisters the space of a stopped module.
	 *
	 * @param identifier identifier of the space
	 */
	public void unregisterSpace(IIdentifier identifier)
		{
		mSpaces.remove(identifier);
		}

	/**
	 * Finds a registered space.
	 *
	 * @param identifier identifier of the space
	 * @param versionMin lowest version wanted; the stand-in does not version spaces
	 * @param versionMax highest version wanted; the stand-in does not version spaces
	 * @return the space, or null if no started module provides it
	 */
	public ISpace getSpace(IIdentifier identifier, Object versionMin, Object versionMax)
		{
		return mSpaces.get(identifier);
		}
	}
