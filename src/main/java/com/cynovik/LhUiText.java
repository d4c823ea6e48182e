/*
 * An LhText subtype with no added behavior of its own.
 */
package com.cynovik;

public class LhUiText extends LhText 
{
	public LhUiText()
	{
		super();
	}
}
