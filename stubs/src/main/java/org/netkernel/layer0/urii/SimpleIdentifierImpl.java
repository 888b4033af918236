// Stand-in for the kernel, which no registry serves.
package org.netkernel.layer0.urii;

import org.netkernel.urii.IIdentifier;

/**
 * Identifier given by its text, and equal to another of the same text.
 */
public class SimpleIdentifierImpl implements IIdentifier
	{
	/** text of the identifier */
	private String mIdentifier;

	/**
	 * Creates the identifier.
	 *
	 * @param identifier text of the identifier
	 */
	public SimpleIdentifierImpl(String identifier)
		{
		mIdentifier = identifier;
		}

	/**
	 * @param other another object
	 * @return whether it is an identifier of the same text
	 */
	public boolean equals(Object other)
		{
		return other instanceof SimpleIdentifierImpl && mIdentifier.equals(((SimpleIdentifierImpl) other).mIdentifier);
		}

	/**
	 * @return hash of the text
	 */
	public int hashCode()
		{
		return mIdentifier.hashCode();
		}

	/**
	 * @return the text
	 */
	public String toString()
		{
		return mIdentifier;
		}
	}
