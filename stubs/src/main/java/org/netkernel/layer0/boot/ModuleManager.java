// Stand-in for the kernel, which no registry serves.
package org.netkernel.layer0.boot;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.netkernel.container.ILogger;
import org.netkernel.container.impl.Kernel;
import org.netkernel.layer0.urii.SimpleIdentifierImpl;
import org.netkernel.urii.IIdentifier;
import org.netkernel.urii.ISpace;

/**
 * Reads modules through the factories, and starts and stops them by run level.
 */
public class ModuleManager
	{
	/**
	 * A module that was read: where it lies, the space it provides and its run level.
	 */
	private record Module(URI uri, IIdentifier identifier, ISpace space, int runLevel)
		{
		}

	/** the kernel that the spaces are registered with */
	private Kernel mKernel;
	/** the factories that read the modules */
	private IModuleFactory[] mFactories;
	/** the modules that were added */
	private List<Module> mModules = new ArrayList<>();
	/** the modules that were started */
	private List<Module> mStarted = new ArrayList<>();

	/**
	 * Creates the manager.
	 *
	 * @param kernel the kernel that the spaces are registered with
	 * @param factories the factories that read the modules
	 */
	public ModuleManager(Kernel kernel, IModuleFactory[] factories)
		{
		mKernel = kernel;
		mFactories = factories;
		}

	/**
	 * Reads a module through the first factory that takes it, and creates its space.
	 *
	 * @param moduleURI where the module lies
	 * @param runLevel the run level at which the module starts
	 * @throws Exception the module cannot be read or its space cannot be created
	 */
	public void addModule(URI moduleURI, int runLevel) throws Exception
		{
		for (IModuleFactory factory : mFactories)
			{
			Properties descriptor = factory.readModule(moduleURI);
			if (descriptor != null)
				{
				ISpace space = (ISpace) Class.forName(descriptor.getProperty("class")).getDeclaredConstructor().newInstance();
				mModules.add(new Module(moduleURI, new SimpleIdentifierImpl(descriptor.getProperty("space")), space, runLevel));
				return;
				}
			}
		throw new IOException("No module factory reads [" + moduleURI + "]");
		}

	/**
	 * Starts each added module of the given run level or lower: registers its space with the kernel.
	 *
	 * @param runLevel the run level
	 */
	public void setRunLevel(int runLevel)
		{
		Properties configuration = mKernel.getConfiguration();
		ILogger logger = mKernel.getLogger();
		logger.log(configuration.getProperty("netkernel.instance.product") + " "
			+ configuration.getProperty("netkernel.instance.version.major") + "."
			+ configuration.getProperty("netkernel.instance.version.minor") + " at run level " + runLevel);
		for (Module module : mModules)
			{
			if (module.runLevel() <= runLevel && !mStarted.contains(module))
				{
				mKernel.registerSpace(module.identifier(), module.space());
				mStarted.add(module);
				logger.log("Module started: " + module.uri() + " provides " + module.identifier());
				}
			}
		}

	/**
	 * Stops each started module: unregisters its space.
	 */
	public void stop()
		{
		for (Module module : mStarted)
			{
			mKernel.unregisterSpace(module.identifier());
			mKernel.getLogger().log("Module stopped: " + module.uri());
			}
		mStarted.clear();
		}
	}
