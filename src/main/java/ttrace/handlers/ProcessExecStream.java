package ttrace.handlers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Copies a process stream into the given buffer on its own thread, so that a full pipe never
 * blocks the process.
 */
class ProcessExecStream extends Thread {
	private InputStream in;
	private ByteArrayOutputStream out;
	/**
	 * volatile, so a thread polling isComplete sees the value that run sets.
	 */
	private volatile boolean complete = false;

	ProcessExecStream(InputStream in, ByteArrayOutputStream out) {
		this.in = in;
		this.out = out;
	}

	@Override
	public void run() {
		try {
			in.transferTo(out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Set in finally, so an I/O error also counts as complete; the buffer then holds only
			// what was copied.
			complete = true;
		}
	}

	public boolean isComplete() {
		return complete;
	}

	/**
	 * Waits until the stream is copied to its end, then returns the buffer.
	 */
	public ByteArrayOutputStream getOutputStream() {
		try {
			// If the thread was never started, join returns at once; if interrupted, the buffer
			// may be partial.
			join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return out;
	}
}
