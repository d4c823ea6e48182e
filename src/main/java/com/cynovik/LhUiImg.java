/*
 * An LhBmp subtype with no added behavior of its own.
 */
package com.cynovik;

public class LhUiImg extends LhBmp 
{
	public LhUiImg() 
	{
		super();
	}
}
