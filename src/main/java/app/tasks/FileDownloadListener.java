/*
 * Callback that receives the file produced by a finished download.
 */
package app.tasks;

import java.io.File;

public interface FileDownloadListener {
	public void onFileDownloaded(File file);
}
