/*
 * Runs a Windows shell that switches the console code page to 65001 (UTF-8), lists a directory and
 * copies the output to standard output.
 */
package test;

import java.io.InputStream;
import java.io.OutputStream;

public class TestCHCP
{
	public static void main(String[] args)
	{
		try{
			Process p = Runtime.getRuntime().exec("cmd /k \"chcp 65001&&dir\"");
			
			OutputStream os = p.getOutputStream();
			os.flush();
			os.close();
			
			InputStream is = p.getInputStream();
			byte[] buf = new byte[128];
			int len;

			// read returns -1 only at end of stream.
			while((len = is.read(buf)) >= 0) {
				System.out.print(new String(buf, 0, len));
			}
			
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}

}
