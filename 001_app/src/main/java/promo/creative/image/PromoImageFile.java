/*
 * Reads and writes the whole content of one cache file. The path is passed per call, and the
 * callers here pass the object's own filePath while holding its lock.
 */
package promo.creative.image;

import app.io.IoHelper;
import app.text.MessageFormatter;
import app.util.AppUtils;
import app.util2.Checks;
import app.util2.DebugLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class PromoImageFile {
	public String tag = "PromoCreativeImageCache";
	public final String filePath;

	public PromoImageFile(String filePath) {
		AppUtils.requireNonEmptyOrThrow(filePath, "filePath must not be empty");

		this.filePath = filePath;
	}

	/**
	 * Returns null only for a path MessageFormatter.hasText rejects. A missing file makes
	 * FileInputStream throw FileNotFoundException.
	 */
	public final byte[] readFile(String filePath) throws IOException {
		if (!MessageFormatter.hasText(filePath)) {
			DebugLog.logDebug(tag, "No file: " + filePath);
			return null;
		}

		DebugLog.logDebug(tag, "Reading data from file: " + filePath);
		File file = new File(filePath);
		Checks.requireNotNull(file, "No input File specified");
		return IoHelper.readAll(new BufferedInputStream(new FileInputStream(file)));
	}

	/**
	 * FileOutputStream creates the file or truncates it before the bytes are copied. The parent
	 * directory must already exist, which ImageDownloadFeedback ensures with mkdirs.
	 */
	public final void writeFile(String filePath, byte[] data) throws IOException {
		DebugLog.logVerbose(tag, "Writing data (%d B) to file %s", data.length, filePath);
		File file = new File(filePath);
		Checks.requireNotNull(data, "No input byte array specified");
		Checks.requireNotNull(file, "No output File specified");
		IoHelper.copy(new ByteArrayInputStream(data), new BufferedOutputStream(new FileOutputStream(file)));
	}
}
