/*
 * Sends named requests to a NAS through navi_ConnEngine and reduces the replies to result codes,
 * key strings or reply tables. Each operation builds an engine for the port, connects to the IP,
 * sets the request ident, adds any fields, sends, and then reads navi_result and navi_reply. A
 * lazily created shared instance serves callers, while the API key and the request script path are
 * static and shared.
 */
package com.alderia.smartNavi.nas;

import com.alderia.nasutility.navi_ConnEngine;

import java.util.Hashtable;

/**
 * HttpEngin is something like a http client.
 * It sends http request to remote http deamon and redeives its replies in clean hashtable.
 */
  
public class NaviHttpEngin {  
	public static final String FW_VERSION="version";
	public static final int CODE_SUCCESS=0;
	public static final int CODE_TIMEOUT=44;

	public static final int DOMAIN_TYPE_NONE=0;
	public static final int DOMAIN_TYPE_AD=1;
	
	public static final String DOMAIN_AD="ads";
	public static final String DOMAIN_NONE="none";
	
	protected static String defaultNaviApiKey=null;
	protected String defaultIP=null;
	protected static NaviHttpEngin httpEngin=null;
	protected static navi_ConnEngine naviEngine=null;
	
	private NaviHttpEngin(){
	}
	
	/**
	 * Creates the shared instance on the first call and returns that same instance on every call.
	 */
	public static NaviHttpEngin getDefault(){
		if(httpEngin!=null)
			return httpEngin;
		httpEngin=new NaviHttpEngin();
		return httpEngin;
	}

	/**
	 * The result replaces the static key even when login fails, so a failed login leaves the
	 * cached key null.
	 */
	public String loginDefault(String ip,int port,String username,String password){
		defaultNaviApiKey=loginNAS(ip,port,username,password);
		if(defaultNaviApiKey!=null)
			defaultNaviApiKey=defaultNaviApiKey;
		return defaultNaviApiKey;
	}

	/**
	 * Returns the cached key only when ip equals defaultIP and a key is held; otherwise it logs in
	 * afresh without caching. A null ip throws NullPointerException.
	 */
	public String login(String ip,int port,String username,String password){
		if(ip.equals(defaultIP)&&defaultNaviApiKey != null)
			return defaultNaviApiKey;
		
		return loginNAS(ip,port,username,password);
	}

	/**
	 * Any exception during connect or send is reported as -1; otherwise the engine's raw result
	 * code is returned.
	 */
	public int locate(String ip,int port)
	{
		try
		{
			navi_ConnEngine engine=new navi_ConnEngine(port);
			engine.connect(ip);
			engine.setIdent("navi_locate");
			engine.sendRequest();
			return engine.navi_result;
		}catch(Exception e){
			return -1;
		}
	}
	
	/**
	 * Returns null on timeout (44) or on any other code than 0, so callers cannot tell the two
	 * apart.
	 */
	public Hashtable getSystemInfo(String ip,int port)
	{
		navi_ConnEngine engine=new navi_ConnEngine(port);
		engine.connect(ip);
		engine.setIdent("navi_getSysinfo");
		engine.sendRequest();
		if(engine.navi_result==CODE_TIMEOUT)
			return null;
		else if(engine.navi_result!=CODE_SUCCESS)
			return null;
		return engine.navi_reply;
	}
	
	/**
	 * On timeout it retries once against /admin/smartnavi.php and returns the reply of the last
	 * attempt whatever its result, so callers must check navi_result.
	 */
	protected final Hashtable navi_login(navi_ConnEngine httpEngin,String ip,String username,String password){
		httpEngin.connect(ip);
		httpEngin.setIdent("navi_login");
		httpEngin.addData("user",username);
		httpEngin.addData("password",password);
		httpEngin.sendRequest();
		if(httpEngin.navi_result==CODE_TIMEOUT){
			httpEngin.setPHPFilename("/admin/smartnavi.php");
			httpEngin.connect(ip);
			httpEngin.sendRequest();
		}
		return httpEngin.navi_reply;
	}
	
	/**
	 * Gives null on timeout or failure. A successful user other than admin gets "0" in place of a
	 * key, and admin gets the navi_key value from the reply.
	 */
	protected final String loginNAS(String ip,int port,String username,String password){
		navi_ConnEngine engine=new navi_ConnEngine(port);
		Hashtable result=navi_login(engine,ip,username,password);
		if(engine.navi_result==CODE_TIMEOUT){
			return null;
		}else if(engine.navi_result!=CODE_SUCCESS){
			return null;
		}else{
			if(!"admin".equals(username))
				return "0";
			
			engine.navi_key = (String) result.get("navi_key");
			return engine.navi_key;
		}
	}

	/**
	 * Uses the configured script path and sendRequestImmediately, and returns only the result
	 * code, not the reply.
	 */
	public static int checkNetwork(String ip,int port)
	{
		navi_ConnEngine nasHttpEngine=new navi_ConnEngine(port);
		nasHttpEngine.setPHPFilename(phpPath);
		nasHttpEngine.connect(ip);
		nasHttpEngine.setIdent("navi_getSysinfo");
		nasHttpEngine.sendRequestImmediately();
		return nasHttpEngine.navi_result;
	}
	
	/**
	 * "ads" maps to 1; "none", a missing value or anything else maps to 0.
	 */
	public static int checkNASDomainType(String ip,int port)
	{
		navi_ConnEngine nasHttpEngine=new navi_ConnEngine(port);
		nasHttpEngine.setPHPFilename(phpPath);
		nasHttpEngine.connect(ip);
		nasHttpEngine.setIdent("navi_getNASstatus");
		Hashtable result=nasHttpEngine.sendRequest();
		String domainType = (String) result.get("domaintype");
		if(DOMAIN_AD.equals(domainType))
			return DOMAIN_TYPE_AD;
		else if (DOMAIN_NONE.equals(domainType))
			return DOMAIN_TYPE_NONE;
		return DOMAIN_TYPE_NONE;
	}
	
	/**
	 * Shared by checkNetwork and checkNASDomainType; setPHP changes it for all later calls.
	 */
	private static String phpPath = "/smartnavi.php";
	public static void setPHP(String path){
		phpPath = path;
	}
	public static String getPHP(){
		return phpPath;
	}
}
