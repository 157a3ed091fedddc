/*
 * Saves a downloaded stream as a file, under an alsaria/pdf folder on external storage when an SD
 * card is available, otherwise in the app's private files folder. The constructor fixes the folder
 * once; writeStream copies the stream, closes both streams and returns the written file, or null
 * when the write failed.
 */
package com.tellevio.android.Utils;

import android.content.Context;
import android.os.Environment;

import com.alsaria.base.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PDFFileUtils {

	private String directory;

	private Context context;

	public PDFFileUtils(Context context) {
		this.context = context;
		if (!StorageUtils.isSdCardAvailable()) {
			// This path has no trailing slash; the SD path ends in "/". Both go through File(dir, name).
			this.directory = context.getFilesDir().getAbsolutePath();
		} else {
			// The folder is created here, once, so createFile can rely on it existing.
			this.directory = Environment.getExternalStorageDirectory() + "/alsaria/pdf/";
			File file = new File(this.directory);
			if (!file.exists()) {
				file.mkdirs();
			}
		}
	}

	public File createFile(String fileName) throws IOException {
		File file = new File(directory, fileName);
		// createNewFile returns false for an existing file, which is then reused; FileOutputStream
		// truncates it, so new data replaces the old.
		file.createNewFile();

		return file;
	}

	public boolean fileExists(String fileName) {
		return new File(directory, fileName).exists();
	}

	public File writeStream(String fileName, InputStream input) {
		OutputStream output = null;
		File file = null;
		try {
			// Availability is checked again for each write, so the target follows the card's state
			// now, not at construction.
			if (StorageUtils.isSdCardAvailable()) {
				file = createFile(fileName);
				output = new FileOutputStream(file);
			} else {
				// openFileOutput writes by name into the app's private files folder, the same
				// folder the constructor picked for this case, so fileExists still finds it.
				output = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			}

			byte[] buffer = new byte[1024];
			int length = input.read(buffer);
			// read returns -1 at the end of the stream, which ends the copy.
			while (length >= 0) {
				output.write(buffer, 0, length);
				length = input.read(buffer);
			}

			if (!StorageUtils.isSdCardAvailable()) {
				file = context.getFileStreamPath(fileName);
			}
		} catch (Exception e) {
			// On failure, any partly written file is removed and null is returned.
			e.printStackTrace();
			// On the private-storage path file is still null when the copy fails, so it is looked
			// up by name to be deleted.
			if (null == file && null != output) {
				file = context.getFileStreamPath(fileName);
			}
			if (null != file) {
				file.delete();
			}
			file = null;
		} finally {
			try {
				if (null != output) {
					output.flush();
					output.close();
				}
				// The caller's input stream is closed here as well, on success and on failure.
				if (null != input) {
					input.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}

}
