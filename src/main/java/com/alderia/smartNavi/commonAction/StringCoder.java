package com.alderia.smartNavi.commonAction;

public class StringCoder {

	/**
	 * Writes every UTF-8 byte as a backslash followed by its unsigned octal value, so "A" becomes
	 * "\101" and the byte 0xC3 becomes "\303". The flag value does not affect the output.
	 */
	public static String encodeByRick(String userName){
		
		try {
			
			StringBuffer buffer = new StringBuffer();
			byte[] bytes = userName.getBytes("utf-8");
							
			int flag = -1;
			
			for(int i = 0; i < bytes.length; i++) {						
				
				byte k = bytes[i];	
				int num = k;			
				
				
				if (flag == -1 && (k&Byte.MIN_VALUE) == Byte.MIN_VALUE) {
					
		
					flag = 0;
				}
				
				if (flag == 3) {
					
		
					flag = -1;
				}
				flag++;
				
				if ((k&Byte.MIN_VALUE) == Byte.MIN_VALUE) {
					// Converts a negative signed byte to its 128..255 unsigned value before it is
					// written in octal.
					num = (k&Byte.MAX_VALUE)+128;
				}
				
			    buffer.append("\\").append(Integer.toOctalString(num));
			}
			
			return buffer.toString();	
			
		} catch (Exception e) {

			e.printStackTrace();
		}
		
		return userName;
	}
	
	
	/**
	 * ASCII bytes are kept as characters, while a byte with the high bit set begins a run of three
	 * bytes that are written as octal escapes; a high byte right after a run begins the next one.
	 * An ASCII byte that is still inside a run is escaped too.
	 */
	public static String encode(String userName){
		
		try {
			
			StringBuffer buffer = new StringBuffer();
			byte[] bytes = userName.getBytes("utf-8");
							
			int flag = -1;
			
			for(int i = 0; i < bytes.length; i++) {						
				
				byte k = bytes[i];	
				int num = k;			
				
				
				
					
				if ((flag == -1 || flag == 3) && (k&Byte.MIN_VALUE) == Byte.MIN_VALUE) {
					
					flag = 0;
				}
				
				if (flag == 3) {
					
					flag = -1;
				}
				
				
				
				if (flag >= 0) {		
					flag++;		
				    
					
					if ((k&Byte.MIN_VALUE) == Byte.MIN_VALUE) {
						num = (k&Byte.MAX_VALUE)+128;
					}
					
				    buffer.append("\\").append(Integer.toOctalString(num));
				}
				
				
				else
					{
						buffer.append(new Character((char) num));
			}
									
			
			}
			
		return buffer.toString();	
			
		} catch (Exception e) {

			e.printStackTrace();         
		}
		
		// Reached only if the UTF-8 encoding fails; the input is then returned unchanged.
		return userName;
	}
	

}
