/*
 * Wraps an HTTP entity so that its content is read through a gzip decoder; writeTo copies the
 * decoded bytes out in 512-byte chunks.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/** Decorates an HttpEntity so it reads the input stream as gzip. */
final class GzipEntity extends HttpEntityWrapper {

	public GzipEntity(HttpEntity entity) {
		super(entity);
	}

	@Override
	public final InputStream getContent() {
		try {
			// Each call opens a new decoder over the wrapped stream; GZIPInputStream reads the
			// gzip header here, so a malformed header fails at once.
			return new GZIPInputStream(wrappedEntity.getContent());
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	@Override
	public final void writeTo(OutputStream outputStream) {
		try {
			InputStream gzipped = getContent();
			try {
				byte[] buffer = new byte[512];
				int read = -1;
				while ((read = gzipped.read(buffer)) != -1) {
					outputStream.write(buffer, 0, read);
				}
			} finally {
				// Closing the decoder also closes the wrapped content stream.
				gzipped.close();
			}
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable t) throws T {
		throw (T) t;
	}
}
