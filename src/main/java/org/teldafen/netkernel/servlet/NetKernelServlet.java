package org.teldafen.netkernel.servlet;

import com.ten60.netkernel.cache.se.representation2.ConcurrentCache;
import com.ten60.netkernel.cache.se.resolution.ResolutionCache;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URI;
import java.net.URL;

import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.netkernel.container.IKernelListener;
import org.netkernel.container.ILogger;
import org.netkernel.container.impl.Kernel;
import org.netkernel.layer0.boot.IModuleFactory;
import org.netkernel.layer0.boot.ModuleManager;
import org.netkernel.layer0.logging.LogManager;
import org.netkernel.layer0.nkf.INKFRequest;
import org.netkernel.layer0.nkf.INKFRequestContext;
import org.netkernel.layer0.nkf.impl.NKFTransportContextImpl;
import org.netkernel.layer0.tools.ExtraMimeTypes;
import org.netkernel.layer0.urii.SimpleIdentifierImpl;
import org.netkernel.layer0.util.Layer0Factory;
import org.netkernel.module.standard.StandardModuleFactory;
import org.netkernel.urii.IIdentifier;
import org.netkernel.urii.INetKernelThrowable;
import org.netkernel.urii.ISpace;

/**
 * Servlet for tunnelling http requests into a NK space.
 *
 */
public class NetKernelServlet extends HttpServlet
	{
	/** static integer holding the initialization runlevel */	
	private static int SYSTEM_RUN_LEVEL_START = 1;
	/** reference to the modules manager object */
	private ModuleManager mModuleManager;
	/** reference to the representation cache */
	private ConcurrentCache mRepresentationCache;
	/** reference to a request context on the NK space */
    private INKFRequestContext mContext; 
	
	/**
	 * Initializes the servlet
	 * 
	 * @throws ServletException configuration exception
	 */
	public void init() throws ServletException
		{
		// store the context classloader so it can be restored before returning
		ClassLoader stored=Thread.currentThread().getContextClassLoader();
		{	
		// Print a report of all classloaders classes are being loaded from.
		System.out.println("NetKernelServlet.init(): start");
		System.out.println("Classloader report: start");
		// This walks from the servlet's own loader up through its parents until getParent returns
		// null.
		for(ClassLoader cl=this.getClass().getClassLoader();cl!=null;cl=cl.getParent())
			{
			System.out.println("-----");
			System.out.println(cl);
			}
		System.out.println("-----");
		System.out.println("Classloader report: end");
		
		
		// define the Servlet Properties
		String filePathToModules = getServletContext().getRealPath("/modules");
		// The directory is taken from the real path, before its blanks are encoded.
		File installDir = new File(filePathToModules);
		// encode blanks in the path, for the printed form only
		if (filePathToModules.contains(" "))
			{
			// For example, "/srv/my app/modules" becomes "/srv/my%20app/modules".
			filePathToModules = filePathToModules.replace(" ", "%20");
			System.out.println(filePathToModules);
			}
		
		// create the Kernel and all dependencies
		Kernel kernel = new Kernel();
		ExtraMimeTypes.getInstance();
		ILogger logger = new LogManager(null).getKernelLogger();
		
		// configuration setup, several of which reference the init parameters 
		// supplied in the servlet descriptor
		ServletPropertyConfiguration config = new ServletPropertyConfiguration();
		// Each default applies only when no servlet init parameter has the same name. The
		// parameter name must match exactly for an override to take effect.
		setInitParameter(config, "netkernel.scheduler.threadcount", "4");
		setInitParameter(config, "netkernel.scheduler.thread.timeout", "2000");
		setInitParameter(config, "netkernel.scheduler.maxstackdepth", "20");
		setInitParameter(config, "netkernel.debug", "false");
		setInitParameter(config, "netkernel.exception.javastack", "10");
		setInitParameter(config, "netkernel.poll", "500");
		setInitParameter(config, "netkernel.statistics.period", "2000");
		setInitParameter(config, "netkernel.statistics.window", "360");
		setInitParameter(config, "netkernel.statistics.multiplier", "10");
		setInitParameter(config, "se.concurrentcache.headroomMb", "9");
		setInitParameter(config, "se.concurrentcache.cull%", "33");
		setInitParameter(config, "se.concurrentcache.maxsize", "6000");
		setInitParameter(config, "se.resolutioncache.size", "200");
		setInitParameter(config, "se.resolutioncache.interval", "100");
		setInitParameter(config, "se.resolutioncache.touch", "1000");
		
		// These identity values are also overridable through init parameters.
		setInitParameter(config, "netkernel.instance.identifier", "Servlet");
	    setInitParameter(config, "netkernel.instance.version.major", "4");
	    setInitParameter(config, "netkernel.instance.version.minor", "0");
	    setInitParameter(config, "netkernel.instance.product", "NetKernel Embedded Servlet");
	    
		// This is set directly, so an init parameter cannot override the boot time.
		config.setString("netkernel.boot.time", Long.toString(System.currentTimeMillis()));
		
		// The kernel gets its configuration and logger before the caches and module manager are
		// built with it.
		kernel.setConfiguration(config);
		kernel.setLogger(logger);
		
		
		// The field is kept so destroy() can stop this cache. The resolution cache below is only
		// held by the kernel.
		mRepresentationCache = new ConcurrentCache(kernel);
		kernel.setRepresentationCache(mRepresentationCache);
		// Registered as a listener so it is told of configuration changes.
		kernel.addConfigurationListener(mRepresentationCache);
		
		ResolutionCache resolutionCache = new ResolutionCache(kernel);
		kernel.setResolutionCache(resolutionCache);
		kernel.addConfigurationListener(resolutionCache);
		
		// add a monitor of some sort
		IKernelListener monitor = Layer0Factory.createMonitor(kernel);
		kernel.setMonitor(monitor);
		
		// the standard module factory
		IModuleFactory[] factories = {new StandardModuleFactory()};
		
		mModuleManager = new ModuleManager(kernel, factories);
		
		// read in the module list and bootstrap the airspace
		InputStream inputStream;

		try
			{
			// getResource returns null when /modules.conf is absent. The resulting
			// NullPointerException lands in the catch below, so a missing file and an unreadable
			// one both end init the same way.
			URL modulesToLoad = getServletContext().getResource("/modules.conf");
			inputStream = modulesToLoad.openStream();
			}
		catch (Exception e)
			{
			getServletContext().log("modules.conf file unavailable", e);
			// An UnavailableException with no time given marks the servlet permanently
			// unavailable, so the container will not route requests to it.
			throw new UnavailableException("NetKernel Servlet cannot read module configuration file.");
			}

		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
		// The reader, and the stream under it, are closed when the list has been read or has failed.
		try (reader)
			{
			String line;
			// while have a line of input
			while ((line = reader.readLine()) != null)
				{
				// remove any leading and trailing spaces
				line = line.trim();
				// check that not a comment line or empty line
				if (line.startsWith("#") == false && line.length() > 0)
					{
					// A bad module entry is logged and skipped, and the remaining lines are still
					// loaded. Only a failure reading the file itself aborts init.
					try
						{
						// create a reference to the module
						File moduleFile = new File(installDir, line);
						URI moduleURI = moduleFile.toURI();
						mModuleManager.addModule(moduleURI, SYSTEM_RUN_LEVEL_START);
						}
					catch (Exception e)
						{
						getServletContext().log("Error with module reference [" + filePathToModules + "/" + line + "]", e);
						}
					}
				}
			}
		catch (Exception e)
			{
			// Unlike the per-module catch above, a failure here stops init, and no run level is
			// set.
			getServletContext().log("Error occurred while processing module.conf file", e);
			throw new UnavailableException("NetKernel Servlet could not process module.conf file.");
			}

		// The run level is raised once, after every listed module has been added.
		mModuleManager.setRunLevel(SYSTEM_RUN_LEVEL_START);
		
		// obtain the root address space
		IIdentifier spaceIdentifier = new SimpleIdentifierImpl("urn:org:netkernel:servlet:http");
		// The two null arguments are passed as they stand. The space is looked up only after the
		// modules have reached the start run level.
		ISpace applicationRootSpace = kernel.getSpace(spaceIdentifier, null, null);
		// create a request context to use over the multiple requests
		mContext = new NKFTransportContextImpl(kernel, applicationRootSpace, this);
		
		System.out.println("NetKernelServlet.init(): end");
		}
		// set the classloader back to whatever it was.
		Thread.currentThread().setContextClassLoader(stored);
		}
		
	/**
	 * Called on container shutdown.
	 * 
	 */
	public void destroy()
		{
		// store the context classloader so it can be restored before returning
		ClassLoader stored=Thread.currentThread().getContextClassLoader();
		{	
		System.out.println("NetKernelServlet.destroy(): start");
		
		// Modules are stopped before the representation cache.
		mModuleManager.stop();
		mRepresentationCache.stop();
		
		System.out.println("NetKernelServlet.destroy(): end");
		}
		// set the classloader back to whatever it was.
		Thread.currentThread().setContextClassLoader(stored);	
		}

	/**
	 * Process an HTTP GET request.
	 * 
	 * @param request Servlet request object
	 * @param response Servlet response object
	 * 
	 * @throws ServletException request could not be processed
	 * @throws IOException     stream/IO problem
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
		{
		// store the context classloader so it can be restored before returning
		ClassLoader stored=Thread.currentThread().getContextClassLoader();
		{	
		// all HTTP requests are processed identically
		processHTTPRequest(request, response);
		}
		// set the classloader back to whatever it was.
		Thread.currentThread().setContextClassLoader(stored);		
		}

	/**
	 * Process an HTTP PUT request.
	 * 
	 * @param request Servlet request object
	 * @param response Servlet response object
	 * 
	 * @throws ServletException request could not be processed
	 * @throws IOException     stream/IO problem
	 */
	protected void doPut(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
		{
		// store the context classloader so it can be restored before returning
		ClassLoader stored=Thread.currentThread().getContextClassLoader();
		{	
		// all HTTP requests are processed identically
		processHTTPRequest(request, response);
		}
		// set the classloader back to whatever it was.
		Thread.currentThread().setContextClassLoader(stored);
		}

	/**
	 * Process an HTTP POST request.
	 * 
	 * @param request Servlet request object
	 * @param response Servlet response object
	 * 
	 * @throws ServletException request could not be processed
	 * @throws IOException     stream/IO problem
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
		{
		// store the context classloader so it can be restored before returning
		ClassLoader stored=Thread.currentThread().getContextClassLoader();
		{	
		// all HTTP requests are processed identically
		processHTTPRequest(request, response);
		}
		// set the classloader back to whatever it was.
		Thread.currentThread().setContextClassLoader(stored);
		}

	/**
	 * Process an HTTP DELETE request.
	 * 
	 * @param request Servlet request object
	 * @param response Servlet response object
	 * 
	 * @throws ServletException request could not be processed
	 * @throws IOException     stream/IO problem
	 */
	protected void doDelete(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
		{
		// store the context classloader so it can be restored before returning
		ClassLoader stored=Thread.currentThread().getContextClassLoader();
		{	
		// all HTTP requests are processed identically
		processHTTPRequest(request, response);
		}
		// set the classloader back to whatever it was.
		Thread.currentThread().setContextClassLoader(stored);	
		}
	
	/**
	 * Process an HTTP request by constructing a NetKernel request and pass it
	 * into the NetKernel Space.
	 * 
	 * @param request Servlet request object
	 * @param response Servlet response object
	 * 
	 * @throws ServletException request could not be processed
	 * @throws IOException     stream/IO problem
	 */
	private void processHTTPRequest(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
		{
		// Catching Throwable means Errors raised inside the kernel also produce the 500 output
		// instead of reaching the container.
		try
			{
			// create the URI for the specified resource
			INKFRequest subRequest = mContext.createRequest(request.getRequestURL().toString());
			
			// The receiving endpoint gets this array as the primary argument, with the request at
			// index 0 and the response at index 1. Keep that order.
			Object[] arguments = new Object[2];
			arguments[0] = request;
			arguments[1] = response;
			
			subRequest.addPrimaryArgument(arguments);
			
			// The endpoint writes straight to the servlet response, so the returned NetKernel
			// response is not used here.
			mContext.issueRequestForResponse(subRequest);
			}
		catch (Throwable t)
			{
			// cannot proceed, response might be committed so send a 500 (server error) and
			// dump the exception to the response stream
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			// If the response is already committed, the container ignores status and content-type
			// changes. Any text written below is then appended to whatever was already sent.
			response.setContentType("text/plain");
			OutputStream os = response.getOutputStream();
			// format the output
			PrintWriter pw = new PrintWriter(os);
			// NetKernel throwables are written with toString(). Every other throwable gets its
			// full Java stack trace.
			if (t instanceof INetKernelThrowable)
				{
				pw.write(t.toString());
				}
			else
				{
				t.printStackTrace(pw);
				}
			// This pushes the PrintWriter's buffered characters into the stream before flushBuffer
			// in the finally block sends them.
			pw.flush();
			}
		finally
			{
			// push the buffered contents out to the wire ASAP
			response.flushBuffer();
			}
		}
	
	/**
	 * Configure a String property for the NetKernel configuration object from the
	 * ServletConfig init parameter or, where one is not configured, apply a default
	 * value.
	 * 
	 * @param configuration Configuration facade to hold the values
	 * @param parameterName Name of the parameter
	 * @param defaultValue Default value if init parameter not defined
	 */
	private void setInitParameter(ServletPropertyConfiguration configuration, String parameterName, String defaultValue)
		{
		// A non-null value, even an empty string, is stored as given. With no parameter and a null
		// default, the property is left unset.
		String parameterValue = getInitParameter(parameterName);
		if (parameterValue != null)
			{
			configuration.setString(parameterName, parameterValue);
			}
		else if (defaultValue != null)
			{
			configuration.setString(parameterName, defaultValue);
			}
		}
	}
