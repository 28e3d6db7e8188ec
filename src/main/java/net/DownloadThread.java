package net;

import es.cyvelio.android.alergia.data.http_thread;

import java.net.URL;

/** Descarga el texto de una URL en un hilo (el de http_thread); result queda en null si falla */
public class DownloadThread extends http_thread {
	public String result;

	/**
	 * The second argument is ignored.
	 */
	public DownloadThread(URL url, String unused) {
		super(url);
	}

	@Override
	public void run() {
		super.run();
		// Read after the base download has finished in the same run.
		result = getLinea();
	}
}
