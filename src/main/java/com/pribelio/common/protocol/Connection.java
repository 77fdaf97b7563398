/*
 * Carries framed packets over one TCP socket: a fixed-size CMHeader whose length field counts
 * header plus body, followed by the body. open connects at once. readRemotePacket and
 * writeRemotePacket wrap single-attempt helpers in a loop of up to mRetryCount tries, and reads
 * lengthen the socket timeout after each failure. release either files the connection into the
 * static pool under host:port or closes the socket.
 */
package com.pribelio.common.protocol;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Connection {

	private static final String TAG = "Connection";
	private static final boolean USE_POOL = false;

	private static final int DEFAULT_RETRY = 3;
	private static final int DEFAULT_SOCKET_TIMEOUT = 3000;// default
	/**
	 * With the defaults, the three read attempts use timeouts of 3000, 6000 and 9000 ms.
	 */
	private static final int INCREMENT_TIME_PER_RETRY = 3000;
	private static final int READ_CHUNK_SIZE = 8192;

	private static final HashMap<String, List<Connection>> sPool = new HashMap<String, List<Connection>>();

	private Socket mSocket;
	private int mRetryCount = DEFAULT_RETRY;
	private int mSocketTimeOut = DEFAULT_SOCKET_TIMEOUT;

	/**
	 * 初始化
	 * 
	 * @param ip 网络IP地址
	 * @param port 网络端口
	 * @throws IOException
	 */
	private Connection(String ip, int port) throws IOException {
		InetAddress ia = InetAddress.getByName(ip);
		mSocket = new Socket(ia, port);
		mSocket.setKeepAlive(true);
		// A later setTimeout call still reaches reads, because each read attempt sets the socket
		// timeout again.
		mSocket.setSoTimeout(mSocketTimeOut);
	}

	/**
	 * 初始化
	 * @param ip 网络IP地址
	 * @param port 网络端口
	 * @throws IOException
	 */
	public static Connection open(String ip, int port) throws IOException {
		return new Connection(ip, port);
	}

	public void setTimeout(int timeout) {
		mSocketTimeOut = timeout;
	}

	public void setRetryCount(int retry) {
		mRetryCount = retry;
	}

	public boolean isConnected() {
		return mSocket.isConnected();
	}

	/**
	 * Makes one attempt. It returns the body length and fills header[0] and body[0], or returns -1
	 * when the stream ends early or the header declares no body; header[0] may already be set in
	 * that case.
	 */
	private int readRemotePacketWithoutRetry(CMHeader[] header, byte[][] body,
			int timeout) throws IOException {
		int len = -1;
		try {
			mSocket.setSoTimeout(timeout);
			InputStream in = mSocket.getInputStream();
			byte[] headBytes = new byte[CMHeader.HEADER_SIZE];
			int readLen = 0;
			while (readLen < headBytes.length) {
				int n = in.read(headBytes, readLen, headBytes.length - readLen);
				if (n <= 0) {
					break;
				}
				readLen += n;
			}
			if (readLen == headBytes.length) {
				header[0] = new CMHeader(headBytes);
				// Example: a uiLen of HEADER_SIZE + 100 gives a recvlen of 100.
				int recvlen = header[0].getUiLen() - CMHeader.HEADER_SIZE;
				// an empty body counts as a failed read
				if (recvlen > 0) {
					int remain = recvlen;
					// A 20000-byte body is read in passes of at most 8192 bytes each.
					int chunkSize = Math.min(recvlen, READ_CHUNK_SIZE);
					byte[] chunk = new byte[chunkSize];
					ByteArrayOutputStream bodyOut = new ByteArrayOutputStream(chunkSize);
					while (remain > 0) {
						readLen = in.read(chunk, 0, Math.min(chunk.length, remain));
						if (readLen <= 0) {
							break;
						}
						bodyOut.write(chunk, 0, readLen);
						remain -= readLen;
					}
					if (remain == 0) {
						body[0] = bodyOut.toByteArray();
						len = recvlen;
					}
				}
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return len;
	}

	/**
	 * Callers pass one-element arrays as out-parameters. A -1 from the attempt becomes a plain
	 * IOException. With mRetryCount at 0 or less, no attempt runs and 0 is returned.
	 */
	public int readRemotePacket(CMHeader[] header, byte[][] body)
			throws IOException {
		int retry = mRetryCount;
		int read = 0;

		if (header == null || body == null) {
			throw new IllegalArgumentException("null argument!!");
		}

		header[0] = null;
		body[0] = null;

		int timeout = mSocketTimeOut;

		while (retry-- > 0) {
			try {
				read = readRemotePacketWithoutRetry(header, body, timeout);
				break;
			} catch (IOException pe) {
				// The last attempt rethrows its exception instead of looping again.
				if (retry <= 0) {
					throw pe;
				}
				timeout += INCREMENT_TIME_PER_RETRY;
				pe.printStackTrace();
			}
		}

		if (read < 0) {
			throw new IOException();
		}

		return read;
	}

	/**
	 * Header and body are joined into one buffer and written in a single call; the return value is
	 * the header size plus the body length.
	 */
	private int writeRemotePacketWithoutRetry(CMHeader header, byte[] body)
			throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream(
				CMHeader.HEADER_SIZE + body.length);

		try {
			out.write(header.toByteArray());
			out.write(body);
			int len = out.size();
			out.writeTo(mSocket.getOutputStream());
			return len;
		} finally {
			out.close();
		}
	}

	/**
	 * Uses the same loop as reads, but leaves the timeout unchanged between attempts; returns 0
	 * when mRetryCount is 0 or less.
	 */
	public int writeRemotePacket(CMHeader header, byte[] body)
			throws IOException {
		int retry = mRetryCount;
		int write = 0;

		if (header == null || body == null) {
			throw new IllegalArgumentException("null argument!!");
		}

		while (retry-- > 0) {
			try {
				write = writeRemotePacketWithoutRetry(header, body);
				break;
			} catch (IOException pe) {
				if (retry <= 0) {
					throw pe;
				}
				pe.printStackTrace();
			}
		}

		return write;
	}

	public void release(boolean poolable) {

		if (poolable && USE_POOL) {
			String key = mSocket.getInetAddress().getHostName() + ":"
					+ mSocket.getPort();

			List<Connection> list = sPool.get(key);

			if (list == null) {
				list = new ArrayList<Connection>();
			}

			list.add(this);
			sPool.put(key, list);
		} else {
			try {
				mSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
