/*
 * An LhRect subtype with no added behavior of its own.
 */
package com.cynovik;

public class LhUiRect extends LhRect 
{
	public LhUiRect() 
	{
		super();
	}
}
