/*
 * Stand-in backend (test replacement for the app's servers): small generated PNGs, the question
 * picture zip, and multipart/form-data parsing for the avatar upload.
 */
package backend;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.zip.*;

public class Media {

	/** A w x h RGB PNG in a colour taken from seed, with a darker diagonal band. */
	public static byte[] png(int w, int h, int seed) {
		int r = 64 + (seed & 0x7f), g = 64 + ((seed >> 8) & 0x7f), b = 64 + ((seed >> 16) & 0x7f);
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(0);
			for (int x = 0; x < w; x++) {
				boolean band = Math.abs(x - y * w / h) < 4;
				raw.write(band ? r / 2 : r); raw.write(band ? g / 2 : g); raw.write(band ? b / 2 : b);
			}
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
			ByteArrayOutputStream ihb = new ByteArrayOutputStream();
			DataOutputStream ih = new DataOutputStream(ihb);
			ih.writeInt(w); ih.writeInt(h); ih.write(new byte[]{8, 2, 0, 0, 0});
			chunk(out, "IHDR", ihb.toByteArray());
			ByteArrayOutputStream z = new ByteArrayOutputStream();
			try (DeflaterOutputStream d = new DeflaterOutputStream(z)) { d.write(raw.toByteArray()); }
			chunk(out, "IDAT", z.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) { throw new UncheckedIOException(e); }
	}

	static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		d.writeInt(data.length);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		d.write(t); d.write(data);
		CRC32 c = new CRC32(); c.update(t); c.update(data);
		d.writeInt((int) c.getValue());
	}

	/** Zip with a top-level pic/ folder holding one generated picture per name. */
	public static byte[] picZip(List<String> names) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(bo)) {
			z.putNextEntry(new ZipEntry("pic/"));
			z.closeEntry();
			for (String n : names) {
				z.putNextEntry(new ZipEntry("pic/" + n));
				z.write(png(64, 48, n.hashCode()));
				z.closeEntry();
			}
		}
		return bo.toByteArray();
	}

	/** Parts of a multipart/form-data body: name -> {filename, bytes}; plain fields have filename null. */
	public static Map<String, Object[]> multipart(String contentType, byte[] body) {
		Map<String, Object[]> parts = new LinkedHashMap<>();
		int bi = contentType.indexOf("boundary=");
		if (bi < 0) return parts;
		String bnd = contentType.substring(bi + 9).replace("\"", "").split(";")[0].trim();
		byte[] sep = ("--" + bnd).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, sep, 0);
		while (pos >= 0) {
			int start = pos + sep.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
			int hEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, sep, start);
			if (hEnd < 0 || next < 0) break;
			String head = new String(body, start, hEnd - start, StandardCharsets.UTF_8);
			int dataEnd = next - 2 >= hEnd + 4 ? next - 2 : next;
			byte[] data = Arrays.copyOfRange(body, hEnd + 4, dataEnd);
			String name = attr(head, "name"), fn = attr(head, "filename");
			if (name != null) parts.put(name, new Object[]{fn, data});
			pos = next;
		}
		return parts;
	}

	static String attr(String head, String key) {
		int i = head.indexOf(" " + key + "=\"");
		if (i < 0) i = head.indexOf(";" + key + "=\"");
		if (i < 0) return null;
		int s = i + key.length() + 3, e = head.indexOf('"', s);
		return e < 0 ? null : head.substring(s, e);
	}

	static int indexOf(byte[] a, byte[] p, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= a.length - p.length; i++) {
			for (int j = 0; j < p.length; j++) if (a[i + j] != p[j]) continue outer;
			return i;
		}
		return -1;
	}
}
