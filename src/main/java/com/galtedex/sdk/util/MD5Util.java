/*
 * Builds a key-sorted key=value parameter string, and turns a string into a lowercase hex MD5
 * digest.
 */
package com.galtedex.sdk.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MD5Util {
	//按键名排序后拼接成 key=value&key=value 形式的参数串，可选对值进行URL编码
	public static String createParamString(Map<String,String> params,boolean encode) throws UnsupportedEncodingException{
		List<String> keys = new ArrayList<String>(params.keySet());		
		Collections.sort(keys);		
		String paramString = "";		 		
		for(int i=0;i<keys.size();i++){		
		    String key = keys.get(i);		    
		    String value = params.get(key);		    		    
		    paramString += key+"=";			 		    
		    // With encode set, values go through URLEncoder as UTF-8, so {b=2, a=x y} gives
		    // a=x+y&b=2.
		    paramString += encode? URLEncoder.encode(value, "UTF-8"): value;		
		    paramString += i< keys.size()-1 ?"&" :"";		
		}
		
		return paramString;
	}
	
	//生成MD5加密的字符串
	public static String getMD5(String origin) {
		String resultString = null;
		try {
			MessageDigest md =MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so non-ASCII input is hashed in that
			// encoding.
			md.update(origin.getBytes());
		    byte[] b = md.digest();
		    StringBuffer buf = new StringBuffer("");
		    for (int offset = 0; offset < b.length; offset++) {
		    	int i = b[offset];
		    	// Bytes are signed, so -1 becomes 255 and prints as ff. Values under 16 get a
		    	// leading zero, so 10 prints as 0a and the result stays 32 characters long.
		    	if (i < 0) {
		    		i += 256;
		    	}
		    	
		    	if (i < 16) {
		    		buf.append("0");
		    	}
		    	buf.append(Integer.toHexString(i));
		    }
		    resultString = buf.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}  		
		return resultString;
	}
}
