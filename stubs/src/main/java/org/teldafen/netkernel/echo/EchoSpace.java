// Stand-in for an application module, which the kernel would load from /modules.
package org.teldafen.netkernel.echo;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.netkernel.layer0.nkf.INKFRequest;
import org.netkernel.urii.ISpace;

/**
 * Space that writes back, as text/plain, the method, URL and body of the HTTP request it is handed.
 */
public class EchoSpace implements ISpace
	{
	/**
	 * Echoes the request given in the primary argument {request, response}.
	 *
	 * @param request the request issued into this space
	 * @return null: the answer goes to the HTTP response
	 * @throws IOException the HTTP request or response failed
	 */
	public Object handleRequest(INKFRequest request) throws IOException
		{
		Object[] arguments = (Object[]) request.getPrimaryArgument();
		HttpServletRequest httpRequest = (HttpServletRequest) arguments[0];
		HttpServletResponse httpResponse = (HttpServletResponse) arguments[1];
		byte[] body = httpRequest.getInputStream().readAllBytes();
		httpResponse.setContentType("text/plain");
		httpResponse.getOutputStream().write((httpRequest.getMethod() + " " + httpRequest.getRequestURL() + "\n").getBytes());
		httpResponse.getOutputStream().write(body);
		return null;
		}
	}
