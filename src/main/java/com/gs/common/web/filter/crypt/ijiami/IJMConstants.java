/*
 * Integer codes for decrypt results and for choosing the AES or SM4 algorithm.
 */
package com.gs.common.web.filter.crypt.ijiami;

public class IJMConstants {
	public static int DECRYPT_STATUS_SUCCESS 	= 1;
	public static int DECRYPT_STATUS_FAILED	     = -1;
	public static int DECRYPT_STATUS_verify_FAILED = -2;
	
	public static int ALGORITHM_AES	  = 1;
	public static int ALGORITHM_SM4	  = 2;
	
}
