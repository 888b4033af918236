// Stand-in for the kernel, which no registry serves.
package org.netkernel.layer0.nkf;

/**
 * A request for a resource, with the argument handed to its endpoint.
 */
public interface INKFRequest
	{
	/**
	 * @return the identifier of the requested resource
	 */
	String getIdentifier();

	/**
	 * Sets the primary argument of the request.
	 *
	 * @param argument the argument
	 */
	void addPrimaryArgument(Object argument);

	/**
	 * @return the primary argument, or null if none was added
	 */
	Object getPrimaryArgument();
	}
