/*
 * Builds one POST request to a fixed URL; setPost adds form fields or a multipart body, and
 * callers fetch the method through getPostMethod to execute it.
 */
package com.alderia.smartNavi.commonAction;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.protocol.Protocol;

public class CGIClient extends HttpClient {
	PostMethod pmMethod;
	
    public static void main(String[] args) throws FileNotFoundException, IOException  {
     
    }

    public CGIClient(String sURL) {
    	Protocol pHttps = new Protocol( "https", new SSLSecureProtocolSocketFactory(), 1443);
		// Registering replaces the https handler for every HttpClient in the JVM, with 1443 as the
		// port used when the URL names none.
		Protocol.registerProtocol("https", pHttps);

		pmMethod = new PostMethod( sURL );
  		pmMethod.setDoAuthentication(true);
	}
    
    public PostMethod getPostMethod() {
    	return pmMethod;
    }
    
    public void setPost( NameValuePair[] arrPairValue ) {
    	if (arrPairValue == null)
    		return;
    	
		// Each call appends to parameters already added; a null array changes nothing.
		for ( int i=0; i<arrPairValue.length; i++ )
		{
			pmMethod.addParameter(arrPairValue[i]);
		}    	
    }
    
    public void setPost( MultipartRequestEntity mrpRequestEntity ) {
    	if (mrpRequestEntity == null)
    		return;
    	
    	// Replaces any earlier body.
    	pmMethod.setRequestEntity(mrpRequestEntity);
    }
   
}
