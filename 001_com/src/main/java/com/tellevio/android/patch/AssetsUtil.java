/*
 * Copies one bundled asset into a file on disk by streaming it through a 1 KB buffer.
 */
package com.tellevio.android.patch;

import android.content.Context;
import android.content.res.AssetManager;

import com.alsaria.base.util.ClassVerifier;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetsUtil {

	public AssetsUtil() {
		// intentionally empty; only references ClassVerifier
		if (ClassVerifier.PREVENT_VERIFY) {
		}
	}

	public static void copyAssetToFile(Context context, String assetPath,
			String targetFile) throws IOException {
		File f = new File(targetFile);

		InputStream in = null;
		OutputStream out = null;
		// The target file is created or truncated here, before the asset is opened.
		out = new FileOutputStream(f);
		try {
			AssetManager as = context.getAssets();
			in = as.open(assetPath);
			byte[] buffer = new byte[1024];
			int read;
			// Only the bytes actually read are written; for example, a 2500-byte asset is written
			// as 1024, 1024, then 452.
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} finally {
				out.close();
			}
		}

	}
}
