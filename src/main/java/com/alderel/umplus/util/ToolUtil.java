/*
 * Returns true for exactly 15 digits, or 17 digits followed by a digit, X or x; a null argument
 * throws.
 */
package com.alderel.umplus.util;

public class ToolUtil 
{
	
	public static boolean isIdCardNum(String idCarNo) {
		String REGEX_IDCARD = "^\\d{15}$|^\\d{17}[0-9Xx]$";
		if(!idCarNo.matches(REGEX_IDCARD))
		{
		    return false;
		}
				
		return true;
	}
}
