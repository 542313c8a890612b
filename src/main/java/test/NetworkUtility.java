package test;

public class NetworkUtility {
    	
	/**
	 * Returns null unless there are exactly four parts, each 0..255. A part that is not a number
	 * makes parseInt throw NumberFormatException.
	 */
	public final static int []toBytes(String ip)
	{		
		String []sIP = ip.split("\\.");
		if ( sIP.length != 4)
			return null;
		
		int []iIP = new int[4];
		for ( int i = 0; i < 4; i++ ) {
			int n;
			n = Integer.parseInt(sIP[i]);
			if ( n < 0 || n > 255 )
				return null;
			iIP[i] = n & 0xFF;
		}
		return iIP;
	}
	public final static int toInt(int []ip) {
		if ( ip == null )
			return -1;
		return ip[0] << 24 |
		       ip[1] << 16 |
		       ip[2] << 8 |
		       ip[3];
	}
	public static boolean checkIPSubnet(String ip,String subnet)
	{
		int []ips     = toBytes(ip);
		int intIP     = toInt(ips);
		int []masks   = toBytes(subnet);
		int intMask   = toInt(masks);
		return checkIPSubnet(intIP,intMask);
	}
	public static boolean checkIPGatewaySubnet(String ip,String gateway,String subnet)
	{
		int []ips     = toBytes(ip);
		int intIP     = toInt(ips);
		int []gws     = toBytes(gateway);
		int intGW     = toInt(gws);
		int []masks   = toBytes(subnet);
		int intMask   = toInt(masks);
		return checkIPGatewaySubnet(intIP,intGW,intMask);
	}

	/**
	 * Provide network mask correct state
	 * Check if the network mask is correct an contain only one block with "1"
	 * Example: 255.255.0.0 is correct, 10.0.255.0 is not correct
	 * 	 
	 * @param  subnet the subnet string in format "255.255.255.0"
	 * @return the number of "1" in mask if it is correct and -1 in another case
	 *         (masks longer than 30 bits are also rejected)
	 */	
	public final static int checkSubnet(String subnet) {
		int[] mask = toBytes(subnet);
		return checkSubnet(mask);
	}
	
	/**
	 * Provide network mask correct state
	 * Check if the network mask is correct an contain only one block with "1"
	 * Example: 255.255.0.0 is correct, 10.0.255.0 is not correct
	 * 	 
	 * @param  subnet the subnet in form of array
	 *                i.e. {255,255,255,0}
	 * @return the number of "1" in mask if it is correct and -1 in another case
	 *         (masks longer than 30 bits are also rejected)
	 */	
	public final static int checkSubnet(int[] subnet) {
		return checkSubnet(toInt(subnet));
	}

	
	/**
	 * Provide network mask correct state
	 * Check if the network mask is correct an contain only one block with "1"
	 * Example: 255.255.0.0 is correct, 10.0.255.0 is not correct
	 * 	 
	 * @param  mask the subnet as a 32 bit number 
	 * @return the number of "1" in mask if it is correct and -1 in another case
	 *         (masks longer than 30 bits are also rejected)
	 */	
	public final static int checkSubnet(int mask) {

		// Scans from the highest bit down. Once a zero has been seen, any later one rejects the
		// mask, so only a contiguous run of leading ones passes.
		boolean zeroFlag = false;
		int position = -1;
		
		int maskFlag = 0x80000000; 
		for (int i = 1; i <= 32; i++)
		{
			if ((mask & maskFlag) == 0)
			{
				zeroFlag = true;
			}
			else
			{
				if (zeroFlag)
					return -1;
				
				position = i;
			}
			maskFlag = maskFlag >>> 1;
		}
		
		if (position <= 0)
			return -1;
		
		// /31 and /32 leave no host other than the network and broadcast addresses, so they are
		// rejected.
		if (position > 30)
			return -1;
		
		return position;
	}
	
	
	/**
	 * Provide IP address correct state inside the subnet
	 * 
	 * Example:
	 *          IP Address   Mask Address    Result
	 *          210.0.0.1    255.255.255.0     True 		
	 *          210.0.0.0    255.255.255.0     False (too low IP address)
	 *          210.0.0.255  255.255.255.0     False (too high IP address)
	 *        
	 * @param  intIP   Ip address in integer format
	 * @param  intMask   Mask address in integer format (see checkSubnet)
	 * 
	 * @return true if the Ip address correct to the mask and false in another case
	 */	
	public final static boolean checkIPSubnet(int intIP,int intMask)
	{
		if ((intIP & ~intMask) == 0)
			return false;
		if ((intIP & ~intMask) == (~intMask))
			return false;
		return true;
	}

	/**
	 * Provide IP address and gateway to be inside the subnet
	 * 
	 * Example:
	 *          IP Address   Gateway Address    Mask Address    Result
	 *          210.0.0.1    210.0.0.4          255.255.255.0     True 		
	 *          210.0.0.1    210.0.1.4          255.255.255.0     False (Different subnet)
	 *        
	 * @param  intIP   Ip address in integer format
	 * @param  intGw   Gateway address in integer format
	 * @param  intMask   Mask address in integer format (see checkSubnet)
	 * 
	 * @return true if the Ip address and the gateway are in the same subnet and false in another case
	 */	
	public final static boolean checkIPGatewaySubnet(int intIP,int intGw,int intMask)
	{
		return ((intIP & intMask) == (intGw & intMask));
	}

	
	public static void main(String[] args)
	{
		System.out.println("subnet 255.255.255.0:" + NetworkUtility.checkSubnet("255.255.255.0"));
		System.out.println("subnet 255.255.255.248:" + NetworkUtility.checkSubnet("255.255.255.248"));
		System.out.println("subnet 255.5.255.248:" + NetworkUtility.checkSubnet("255.5.255.248"));
	
		System.out.println("ip 192.168.204.1:" + NetworkUtility.checkIPSubnet("192.168.204.1","255.255.255.128"));
		System.out.println("ip 192.168.204.156:" + NetworkUtility.checkIPSubnet("192.168.204.156","255.255.255.128"));
		System.out.println("ip 192.168.204.128:" + NetworkUtility.checkIPSubnet("192.168.204.127","255.255.255.128"));
		
		System.out.println("ip 192.168.204.128:" + NetworkUtility.checkIPGatewaySubnet("192.168.204.1","192.168.204.126","255.255.255.128"));
		System.out.println("ip 192.168.204.128:" + NetworkUtility.checkIPGatewaySubnet("192.168.204.1","192.168.203.126","255.255.255.128"));
		System.out.println("ip 192.168.204.128:" + NetworkUtility.checkIPGatewaySubnet("192.168.204.1","192.168.204.127","255.255.255.128"));
		System.out.println("ip 192.168.204.128:" + NetworkUtility.checkIPGatewaySubnet("192.168.204.156","192.168.204.254","255.255.255.128"));
		
	}
}
