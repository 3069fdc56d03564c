// Stand-in for B4J's CompressedStreams (RandomAccessFile library), written from this program's calls.
package anywheresoftware.b4a.randomaccessfile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.InflaterInputStream;

/** Compresses byte arrays; method "zlib" (zlib stream) or "gzip". */
public class CompressedStreams {

	public byte[] CompressBytes(byte[] data, String method) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		try (OutputStream out = gzip(method) ? new GZIPOutputStream(bo) : new DeflaterOutputStream(bo)) {
			out.write(data);
		}
		return bo.toByteArray();
	}

	public byte[] DecompressBytes(byte[] data, String method) throws IOException {
		ByteArrayInputStream bi = new ByteArrayInputStream(data);
		try (InputStream in = gzip(method) ? new GZIPInputStream(bi) : new InflaterInputStream(bi)) {
			return in.readAllBytes();
		}
	}

	private static boolean gzip(String method) {
		if (method.equalsIgnoreCase("gzip"))
			return true;
		if (method.equalsIgnoreCase("zlib"))
			return false;
		throw new IllegalArgumentException("Unknown compression method: " + method);
	}
}
