// Stand-in for the kernel, which no registry serves.
package org.netkernel.layer0.nkf;

/**
 * Creates requests and issues them into an address space.
 */
public interface INKFRequestContext
	{
	/**
	 * Creates a request.
	 *
	 * @param identifier identifier of the requested resource
	 * @return the new request
	 */
	INKFRequest createRequest(String identifier);

	/**
	 * Issues a request and waits for its response.
	 *
	 * @param request the request
	 * @return the response
	 * @throws Exception the request could not be served
	 */
	Object issueRequestForResponse(INKFRequest request) throws Exception;
	}
