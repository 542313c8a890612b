package com.alderia.smartNavi.plugins.nasmanagement;

public class NetworkUtility {
    

    //串的IP位址轉位元組陣列
    public static final int[] toBytes(String ip){
        // Splits on literal dots; a string with other than four parts, or with an empty or
        // non-numeric part, yields null.
        String[] sIP = ip.split("\\.");
        if(sIP.length != 4)
            return null;
        
        int[] iIP = new int[4];
        for(int i=0;i<4;i++){
            int n;
            try{
                n = Integer.parseInt(sIP[i]);
            }catch(NumberFormatException e){
                return null;
            }
            // Rejects octets outside 0..255, so "256" or "-1" give null even though they parse as
            // integers.
            if(n < 0 || n > 255)
                return null;
            iIP[i] = n & 0xff;
        }
        return iIP;
    }
    
    //位元組陣列轉數字
    public static final int toInt(int[] ip){
        if(ip == null)
            return -1;
        
        return ((ip[0] << 24 )
                | (ip[1] << 16)
                | (ip[2] << 8)
                | ip[3]);
    }
    
    public static boolean checkIPSubnet(String ip , String subnet){
        int[] ips = NetworkUtility.toBytes(ip);
        int intIP = NetworkUtility.toInt(ips);
        
        int[] masks = NetworkUtility.toBytes(subnet);
        int intMask = NetworkUtility.toInt(masks);
        // An unparsable mask arrives as -1, so ~intMask is 0 and the int overload returns false.
        return NetworkUtility.checkIPSubnet(intIP, intMask);
    }
    
    public static boolean checkIPGatewaySubnet(String ip , String gateway , String subnet){
        int[] ips = NetworkUtility.toBytes(ip);
        int intIP = NetworkUtility.toInt(ips);
        
        int[] gws = NetworkUtility.toBytes(gateway);
        int intGW = NetworkUtility.toInt(gws);
        
        int[] masks = NetworkUtility.toBytes(subnet);
        int intMask = NetworkUtility.toInt(masks);
        return NetworkUtility.checkIPGatewaySubnet(intIP,intGW, intMask);
    }
    /*
     *檢查SubnetMask是否正確,如果正確傳回 segment bit,
     否則傳回-1
     */
    public static final int checkSubnet(String subnet){
        return checkSubnet(toBytes(subnet));
    }
    
    /*
     *檢查SubnetMask是否正確,如果正確傳回 segment,
     否則傳回-1
     */
    public static final int checkSubnet(int[] subnet){
        return checkSubnet(toInt(subnet));
    }
    
    /*
     *檢查SubnetMask是否正確,如果正確傳回 segment bit,
     否則傳回-1
     */
    public static final int checkSubnet(int mask){
        boolean zeroFlag = false;
        int position = -1;
        // Probes from the top bit down; position ends as the count of leading ones, and any one
        // bit found after a zero means a non-contiguous mask.
        int probeBit = Integer.MIN_VALUE;
        for(int i= 1;i<=32;i++){
            if((mask & probeBit) == 0){
                zeroFlag = true;
            }else{
                if(zeroFlag)
                    return -1;
                position = i;
            }
            // The unsigned shift is needed because a signed shift of MIN_VALUE would keep the top
            // bit set and test several bits at once.
            probeBit>>>=1;
            
        }
        // Only an all-zero mask leaves position at -1.
        if(position <= 0)
            return -1;
        if(position > 30)
            return -1;
        return position;
    }
    
    //檢查IP是否為此Subnet底下的有效IP
    public static boolean checkIPSubnet(int intIP,int intMask){
        //檢查IP結尾不可為0
        if((intIP & ~intMask) == 0)
            return false;
        //檢查IP結尾不可為全1
        if((intIP & ~intMask) == ~intMask)
            return false;
        // Only the mask's zero bits are looked at; contiguity of the mask is checked only by
        // checkSubnet.
        return true;
    }
    
    //檢查IP,Gateway,Subnet是否能夠形成網路訊號
    public static boolean checkIPGatewaySubnet(int intIP,int intGw,int intMask){
        return (intIP & intMask) == (intGw & intMask);
    }
    
    /**
     * Prints sample results; the three subnet lines give 24, 29 and -1.
     */
    public static void main(String[] args){
        System.out.println("subnet 255.255.255.0:" + NetworkUtility.checkSubnet("255.255.255.0"));
        System.out.println("subnet 255.255.255.248:" + NetworkUtility.checkSubnet("255.255.255.248"));
        System.out.println("subnet 255.5.255.248:" + NetworkUtility.checkSubnet("255.5.255.248"));
        System.out.println("ip 192.168.204.255:" + NetworkUtility.checkIPSubnet("192.168.204.255","255.255.255.0"));
        System.out.println("ip 192.168.204.156:" + NetworkUtility.checkIPSubnet("192.168.204.156","255.255.255.128"));
        System.out.println("ip 192.168.204.128:" + NetworkUtility.checkIPSubnet("192.168.204.127","255.255.255.128"));
        
        System.out.println("ip 192.168.204.128:" + NetworkUtility.checkIPGatewaySubnet("192.168.204.1","192.168.204.126","255.255.255.128"));
        System.out.println("ip 192.168.204.128:" + NetworkUtility.checkIPGatewaySubnet("192.168.204.1","192.168.203.126","255.255.255.128"));
        System.out.println("ip 192.168.204.128:" + NetworkUtility.checkIPGatewaySubnet("192.168.204.1","192.168.204.127","255.255.255.128"));
        System.out.println("ip 192.168.204.128:" + NetworkUtility.checkIPGatewaySubnet("192.168.204.156","192.168.204.254","255.255.255.128"));
        
    }
}
