// Stand-in for the kernel, which no registry serves.
package org.netkernel.urii;

import org.netkernel.layer0.nkf.INKFRequest;

/**
 * An address space that serves the requests issued into it.
 */
public interface ISpace
	{
	/**
	 * Serves a request.
	 *
	 * @param request the request issued into this space
	 * @return the response, which may be null
	 * @throws Exception the request could not be served
	 */
	Object handleRequest(INKFRequest request) throws Exception;
	}
