/*
 * A Thread that requests the given URL and stores the whole response body in linea, or null on an
 * IOException. readLine drops line terminators, so lines are joined with no separator. Call
 * getLinea after join(), since linea is set only when run finishes.
 */
package es.cyvelio.android.alergia.data;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class http_thread extends Thread {
	private URL quote;
	public String linea=null;
	
	public http_thread (URL dire){
		this.quote=dire;
	}
	
	public String getLinea(){
		return this.linea;
	}
	@Override
	public void run() {
		String line,line2="";
		
		
		try {
			HttpURLConnection tc=(HttpURLConnection) quote.openConnection(); //pedimos y recibimos respuesta
			tc.setConnectTimeout(4000);  
			Log.d("url2",""+quote);
			tc.setUseCaches(true); 
			Log.d("paso url1","paso");
			BufferedReader in= new BufferedReader(new InputStreamReader(tc.getInputStream()));
			Log.d("paso url2","paso");
			while((line=in.readLine())!=null) { 
				line2=line2+line;
			 } 
			linea=line2;
			Log.d("linea url",""+line2);
			tc.disconnect();
	
		} 		catch (IOException e){
				e.printStackTrace();
				linea=null;
				Log.d("paso url3","error");
		}
	}
}
