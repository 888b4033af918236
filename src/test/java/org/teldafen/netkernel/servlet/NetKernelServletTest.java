package org.teldafen.netkernel.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.After;
import org.junit.Test;
import org.netkernel.layer0.nkf.INKFRequest;
import org.netkernel.urii.ISpace;

/**
 * Runs NetKernelServlet in an embedded Jetty, as a container runs it, one test a job.
 */
public class NetKernelServletTest
	{
	/** the running server */
	private Server mServer;
	/** the port the server listens on */
	private int mPort;

	/**
	 * Space, named by the throwing test module, that fails with a Throwable that is not the kernel's.
	 */
	public static class ThrowingSpace implements ISpace
		{
		/**
		 * @param request the request issued into this space
		 * @return never
		 */
		public Object handleRequest(INKFRequest request)
			{
			throw new IllegalStateException("space failed");
			}
		}

	/**
	 * Starts the servlet on a free port over a webapp folder, stopping a server started before.
	 *
	 * @param webapp the webapp folder
	 * @param initParameters init parameter names and values in turn
	 * @throws Exception the server did not start
	 */
	private void start(String webapp, String... initParameters) throws Exception
		{
		stop();
		mServer = new Server(new InetSocketAddress("127.0.0.1", 0));
		ServletContextHandler context = new ServletContextHandler();
		context.setResourceBase(webapp);
		ServletHolder holder = context.addServlet(NetKernelServlet.class, "/*");
		holder.setInitOrder(1);
		for (int i = 0; i < initParameters.length; i += 2)
			{
			holder.setInitParameter(initParameters[i], initParameters[i + 1]);
			}
		mServer.setHandler(context);
		mServer.start();
		mPort = ((ServerConnector) mServer.getConnectors()[0]).getLocalPort();
		}

	/**
	 * Stops the server, if one runs.
	 *
	 * @throws Exception the server did not stop
	 */
	@After
	public void stop() throws Exception
		{
		if (mServer != null)
			{
			mServer.stop();
			}
		}

	/**
	 * Sends a request to the server.
	 *
	 * @param method the HTTP method
	 * @param path the path
	 * @param body the request body
	 * @return the response
	 * @throws Exception the request failed
	 */
	private HttpResponse<String> send(String method, String path, String body) throws Exception
		{
		HttpRequest request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + mPort + path))
			.method(method, HttpRequest.BodyPublishers.ofString(body)).build();
		return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
		}

	/**
	 * GET, PUT, POST and DELETE reach the space with {request, response}, which echoes them.
	 *
	 * @throws Exception the test failed
	 */
	@Test
	public void tunnelsEachMethodIntoTheSpace() throws Exception
		{
		start("src/main/webapp");
		for (String method : new String[] {"GET", "PUT", "POST", "DELETE"})
			{
			HttpResponse<String> response = send(method, "/a/b", "hello");
			assertEquals(200, response.statusCode());
			assertEquals(method + " http://127.0.0.1:" + mPort + "/a/b\nhello", response.body());
			}
		}

	/**
	 * Modules load from a webapp whose path holds a blank; comment and blank lines are skipped, and an
	 * entry that names no module does not stop the next.
	 *
	 * @throws Exception the test failed
	 */
	@Test
	public void skipsCommentsBlanksAndBadEntries() throws Exception
		{
		start("src/test/resources/skip app");
		assertEquals(200, send("GET", "/", "").statusCode());
		}

	/**
	 * An init parameter overrides its default in the kernel; shutdown stops the modules, then the cache.
	 *
	 * @throws Exception the test failed
	 */
	@Test
	public void configuresFromInitParametersAndStopsInOrder() throws Exception
		{
		PrintStream stored = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true));
		try
			{
			start("src/main/webapp", "netkernel.instance.product", "Test Product");
			stop();
			}
		finally
			{
			System.setOut(stored);
			}
		String text = log.toString();
		assertTrue(text, text.contains("[kernel] Test Product 4.0"));
		int moduleStopped = text.indexOf("[kernel] Module stopped");
		int cacheStopped = text.indexOf("[kernel] Representation cache stopped");
		assertTrue(text, moduleStopped > 0 && cacheStopped > moduleStopped && text.indexOf("destroy(): end") > cacheStopped);
		}

	/**
	 * With no space, 500 with the kernel exception's text; with a failing space, 500 with its stack trace.
	 *
	 * @throws Exception the test failed
	 */
	@Test
	public void answersFailuresWith500() throws Exception
		{
		start("src/test/resources/nospace");
		HttpResponse<String> response = send("GET", "/x", "");
		assertEquals(500, response.statusCode());
		assertEquals("text/plain", response.headers().firstValue("Content-Type").get());
		assertEquals("org.netkernel.layer0.nkf.impl.UnresolvedRequestException: No space resolves request [http://127.0.0.1:"
			+ mPort + "/x]", response.body());

		start("src/test/resources/throwing");
		response = send("GET", "/x", "");
		assertEquals(500, response.statusCode());
		assertTrue(response.body(), response.body().startsWith("java.lang.IllegalStateException: space failed\n\tat "));
		}

	/**
	 * Without /modules.conf the servlet is permanently unavailable, which Jetty answers with 404.
	 *
	 * @throws Exception the test failed
	 */
	@Test
	public void isUnavailableWithoutModulesConf() throws Exception
		{
		start(Files.createTempDirectory("webapp").toString());
		assertEquals(404, send("GET", "/", "").statusCode());
		}
	}
