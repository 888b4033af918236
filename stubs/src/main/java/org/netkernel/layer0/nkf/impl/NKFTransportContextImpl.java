// Stand-in for the kernel, which no registry serves.
package org.netkernel.layer0.nkf.impl;

import org.netkernel.container.impl.Kernel;
import org.netkernel.layer0.nkf.INKFRequest;
import org.netkernel.layer0.nkf.INKFRequestContext;
import org.netkernel.urii.ISpace;

/**
 * Request context of a transport: issues its requests into one space.
 */
public class NKFTransportContextImpl implements INKFRequestContext
	{
	/** the space that requests are issued into, null if none was found */
	private ISpace mSpace;

	/**
	 * Creates the context.
	 *
	 * @param kernel the kernel that holds the space
	 * @param space the space that requests are issued into, or null
	 * @param transport the transport that issues the requests
	 */
	public NKFTransportContextImpl(Kernel kernel, ISpace space, Object transport)
		{
		mSpace = space;
		}

	/**
	 * {@inheritDoc}
	 */
	public INKFRequest createRequest(String identifier)
		{
		return new Request(identifier);
		}

	/**
	 * Hands the request to the space.
	 *
	 * @param request the request
	 * @return the response of the space
	 * @throws Exception the space failed, or there is no space to resolve the request
	 */
	public Object issueRequestForResponse(INKFRequest request) throws Exception
		{
		if (mSpace == null)
			{
			throw new UnresolvedRequestException("No space resolves request [" + request.getIdentifier() + "]");
			}
		return mSpace.handleRequest(request);
		}

	/**
	 * A request that holds its identifier and primary argument.
	 */
	private static class Request implements INKFRequest
		{
		/** identifier of the requested resource */
		private String mIdentifier;
		/** the primary argument */
		private Object mPrimaryArgument;

		/**
		 * Creates the request.
		 *
		 * @param identifier identifier of the requested resource
		 */
		Request(String identifier)
			{
			mIdentifier = identifier;
			}

		/**
		 * {@inheritDoc}
		 */
		public String getIdentifier()
			{
			return mIdentifier;
			}

		/**
		 * {@inheritDoc}
		 */
		public void addPrimaryArgument(Object argument)
			{
			mPrimaryArgument = argument;
			}

		/**
		 * {@inheritDoc}
		 */
		public Object getPrimaryArgument()
			{
			return mPrimaryArgument;
			}
		}
	}
