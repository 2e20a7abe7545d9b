/*
 * Runs a chunked file upload or download over a WebSocket connection that was upgraded from an
 * HTTP request. handleWebSockets reads the request line to choose the direction and transfer key,
 * finds the shared WebTransfer, answers the handshake, and then starts two things: a worker that
 * writes queued frames, and for downloads a worker that produces chunks. The calling thread then
 * parses incoming frames. Frames travel as Properties holding a "msg" header and an optional
 * "payload". Sockets on the same transfer share one outbound queue, chunk counter and socket
 * counter through the WebTransfer, and the closed flag stops every loop.
 */
package branevik.server;

import com.branevik.client.Worker;

import branevik.handlers.Common;
import branevik.handlers.Log;
import branevik.handlers.WebTransfer;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Properties;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class WebSocket {
	/**
	 * Owning HTTP session, which supplies the socket, the raw streams and the handshake headers.
	 */
	ServerSessionHTTP parent_http = null;
	/**
	 * Queue for this connection only, drained before the shared queue; pongs are inserted at its
	 * front.
	 */
	Vector local_outbound_queue = new Vector();
	/**
	 * Shared with every socket on the same transfer through the transfer's "outbound_queue"
	 * object, so each frame in it is written by whichever socket's writer removes it first.
	 */
	Vector outbound_queue = null;
	/**
	 * Transfer id taken from the URL; once the handshake is done, everything from the first '~'
	 * onward is stripped.
	 */
	String transfer_key = null;
	WebTransfer transfer_lock = null;
	String transfer_direction = "";
	/**
	 * Polled by the incoming reader, the outbound writer and the download pusher; it is set by
	 * writeWebSocketClose and when a close frame arrives.
	 */
	boolean closed = false;
	/**
	 * Time in milliseconds of the last resend scan in getNextChunkNum; 0 makes the next call scan
	 * at once.
	 */
	long last_chunk_resend_check = 0;
	/**
	 * Ordinal of this socket among the sockets opened on the transfer, taken from the shared
	 * "web_sock_num" counter.
	 */
	int web_sock_num = 0;

	public WebSocket(ServerSessionHTTP parent_http) {
		this.parent_http = parent_http;
	}

	/**
	 * Example: the request line "GET /U/abc~1 HTTP/1.1" gives the text between "/U/" and the last
	 * space, "abc~1", which is URL-decoded into the key for an upload.
	 */
	public void handleWebSockets(String header) throws Exception {
		if (header.indexOf("/U/") >= 0) {
			transfer_key = Common.url_decode(header.substring(header.indexOf("/U/") + "/U/".length(), header.lastIndexOf(" ")));
			transfer_lock = parent_http.processUploadSegment(null, transfer_key, 0, 0, null, false);
			transfer_direction = "upload";
		} else if (header.indexOf("/DOWNLOAD/") >= 0) {
			transfer_direction = "download";
			transfer_key = Common.url_decode(header.substring(header.indexOf("/DOWNLOAD/") + "/DOWNLOAD/".length(), header.lastIndexOf(" ")));
		}
		if (transfer_direction.equals("download")) {
			Properties html5_transfers = (Properties) ServerStatus.siPG("html5_transfers");
			// Polls for the transfer registered under the session id plus the key part before '~'.
			// It sleeps x ms for the first 100 tries and 100 ms after that, about 4950 + 10000 ms
			// in all before giving up.
			for (int x = 0; x < 200 && transfer_lock == null; x++) {
				transfer_lock = (WebTransfer) html5_transfers.get(parent_http.thisSession.getId() + "_" + transfer_key.split("~")[0]);
				if (transfer_lock != null) {
					break;
				}
				Thread.sleep((x < 100 ? x : 100));
			}
			if (transfer_lock == null) {
				throw new Exception("No open file found for transfer_id:" + transfer_key);
			} else if (transfer_lock.getVal("status", "").startsWith("ERROR:")) {
				throw new Exception(transfer_lock.getVal("status", ""));
			}
		}
		// Buffering lets frame headers and payloads collect until the outbound writer flushes
		// after draining its queues.
		parent_http.original_os = new BufferedOutputStream(parent_http.original_os);

		// Example: "abc~1" becomes "abc"; chunk keys are later rebuilt as "abc~" plus the chunk
		// number.
		if (transfer_key.indexOf("~") >= 0) {
			transfer_key = transfer_key.substring(0, transfer_key.indexOf("~")).trim();
		}

		// The accept value required by the WebSocket protocol: the client key joined with the
		// protocol's fixed GUID, SHA-1 hashed, then base64 encoded.
		String websocket_key = Common
				.getSHA1Base64(new ByteArrayInputStream((parent_http.headerLookup.getProperty("SEC-WEBSOCKET-KEY").trim() + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes("UTF8")));

		parent_http.write_command_http("HTTP/1.1 101 Switching Protocols");
		parent_http.write_command_http("Upgrade: websocket");
		parent_http.write_command_http("Connection: Upgrade");
		parent_http.write_command_http("Sec-WebSocket-Accept: " + websocket_key);
		parent_http.write_command_http("");
		parent_http.done = true;

		try {
			// With no transfer, no frames are read and the finally block just sends a close frame.
			if (transfer_lock != null) {
				// The first socket on a transfer creates the shared queue and later sockets reuse
				// it; the counter is bumped under the same lock, so the first socket reads "0" and
				// becomes 1, the next becomes 2.
				synchronized (transfer_lock) {
					if (transfer_lock.getObj("outbound_queue") == null) {
						transfer_lock.putObj("outbound_queue", new Vector());
					}
					outbound_queue = (Vector) transfer_lock.getObj("outbound_queue");
					web_sock_num = Integer.parseInt(transfer_lock.getVal("web_sock_num", "" + web_sock_num));
					web_sock_num++;
					transfer_lock.putObj("web_sock_num", "" + web_sock_num);
				}

				// The writer starts before reading because pongs and upload acknowledgements reach
				// the client only through it; reading then runs on this thread until close or end
				// of stream.
				startupOutboundProcessor();
				if (transfer_direction.equals("download")) {
					startDownloadPusher();
				}

				// Lets parse the stream as websocket instead of HTTP1.1
				Thread.currentThread().setName(Thread.currentThread().getName() + ":processIncomingPackets");
				processIncomingPackets();
			}
		} finally {
			// Sends a close frame unless writeWebSocketClose already ran for this connection.
			if (closed == false) {
				writeWebSocketClose();
			}
		}
	}

	/**
	 * Starts a worker that writes queued frames until the socket closes or closed is set. It
	 * empties the local queue before the shared one, so pongs go out ahead of data. On any error
	 * it sends a close frame and closes the socket, which ends its loop.
	 */
	public void startupOutboundProcessor() throws Exception {
		Worker.startWorker(new Runnable() {
			public void run() {
				String thread_name = Thread.currentThread().getName();
				int delay = 1;
				while (parent_http.sock.isClosed() == false && closed == false) {
					try {
						Thread.currentThread().setName(thread_name + ":local_outbound_queue=" + local_outbound_queue.size() + ":outbound_queue=" + outbound_queue.size() +
								":delay=" + delay + ":web_sock_num=" + web_sock_num + "/" + transfer_lock.getVal("web_sock_num"));

						while (local_outbound_queue.size() > 0 && closed == false) {
							Properties p = (Properties) local_outbound_queue.remove(0);
							writePacket(p);
							delay = 1;
						}
						while (outbound_queue.size() > 0 && closed == false) {
							Properties p = null;
							// Size is checked again under the queue's monitor because another
							// socket's writer on the same transfer may take the last element
							// between the two calls.
							synchronized (outbound_queue) {
								if (outbound_queue.size() > 0) {
									p = (Properties) outbound_queue.remove(0);
								}
							}
							if (p != null) {
								writePacket(p);
							}
							// Any written frame resets the idle backoff so the next pass polls
							// after 1 ms.
							delay = 1;
						}
						parent_http.original_os.flush();
					} catch (Exception e) {
						Log.log("HTTP_SERVER", 1, "WebSocket Error:" + e);
						Log.log("HTTP_SERVER", 1, e);

						try {
							writeWebSocketClose();
						} catch (Exception e2) {
							Log.log("HTTP_SERVER", 1, e2);
						}
						try {
							parent_http.sock.close();
						} catch (Exception e2) {
						}
					}
					try {
						// While idle, sleeps 1, 2, 3 ms and so on, capped at 100 ms per pass.
						Thread.sleep(delay++);
						if (delay > 100) {
							delay = 100;
						}
					} catch (Exception e) {
					}
				}
			}
		}, Thread.currentThread().getName() + ":WebSocketOutboundWriter");
	}

	/**
	 * "msg" holds the frame header: the FIN/opcode byte, the length byte and any extended length.
	 * "payload" holds the raw bytes, unmasked because server frames carry no mask. Both writes
	 * happen under the stream's monitor so no other frame can land between header and payload.
	 */
	public void writePacket(Properties p) throws Exception {
		byte[] msg = (byte[]) p.get("msg");
		byte[] payload = (byte[]) p.get("payload");
		Log.log("HTTP_SERVER", 2, parent_http.sock + ":Writing WebSocket message:" + String.format("%8s", Integer.toBinaryString(msg[0] & 0xFF)).replace(' ', '0') + "_" + String.format("%8s", Integer.toBinaryString(msg[1] & 0xFF)).replace(' ', '0') + ":payload_len=" + (payload == null ? 0 : payload.length));
		// the download pusher writes its error frame to the same stream
		synchronized (parent_http.original_os) {
			parent_http.original_os.write(msg);
			if (payload != null) {
				parent_http.original_os.write(payload);
			}
		}
	}

	/**
	 * Parses client frames: FIN is bit 0x80 and the opcode is the low nibble of byte one; byte two
	 * holds the mask bit and a 7-bit length, where 126 means a 16-bit length follows and 127 a
	 * 64-bit one, both big-endian. baos collects fragments until a FIN frame arrives.
	 */
	public void processIncomingPackets() throws Exception {
		String thread_name = Thread.currentThread().getName();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		boolean fragmented = false;
		int last_opcode = 0;
		while (closed == false) {
			Thread.currentThread().setName(thread_name + ":transfer_direction=" + transfer_direction + ":local_outbound_queue=" + local_outbound_queue.size() + ":outbound_queue=" + outbound_queue.size() + ":web_sock_num=" + web_sock_num + "/" + transfer_lock.getVal("web_sock_num"));

			byte[] fin_rsv123_opcode = new byte[1];
			byte[] mask_payload = new byte[1];

			int i = 0;
			i = com.branevik.client.Common.readFully(parent_http.original_is, fin_rsv123_opcode);
			if (i < 0) {
				break;
			}
			int fin = (((fin_rsv123_opcode[0] & 0x80) == 0x80) ? 1 : 0);
			int opcode = (fin_rsv123_opcode[0] & 0x0f);

			i = com.branevik.client.Common.readFully(parent_http.original_is, mask_payload);
			if (i < 0) {
				break;
			}
			int mask = (((mask_payload[0] & 0x80) == 0x80) ? 1 : 0);
			long payload_len = (mask_payload[0] & 0x7f);

			if (payload_len == 126) {
				byte[] b = new byte[2];
				i = com.branevik.client.Common.readFully(parent_http.original_is, b);
				if (i < 0) {
					break;
				}
				// Example: length marker 126 followed by bytes 0x01 0x00 gives 256.
				payload_len = ((b[0] & 255) << 8) |
						((b[1] & 255) << 0);
			} else if (payload_len == 127) {
				byte[] b = new byte[8];
				i = com.branevik.client.Common.readFully(parent_http.original_is, b);
				if (i < 0) {
					break;
				}
				payload_len = (((long) (b[0] & 255)) << 56) |
						(((long) (b[1] & 255)) << 48) |
						(((long) (b[2] & 255)) << 40) |
						(((long) (b[3] & 255)) << 32) |
						(((long) (b[4] & 255)) << 24) |
						(((long) (b[5] & 255)) << 16) |
						(((long) (b[6] & 255)) << 8) |
						(((long) (b[7] & 255)) << 0);
			}
			// Stops on a negative length (top bit set in the 64-bit form) or one that would push
			// the collected buffer past the largest int-indexed array.
			if (payload_len < 0 || payload_len > Integer.MAX_VALUE - 8 - baos.size()) {
				break;
			}

			Log.log("HTTP_SERVER", 2, parent_http.sock + ":Read WebSocket message:" + String.format("%8s", Integer.toBinaryString(fin_rsv123_opcode[0] & 0xFF)).replace(' ', '0') + ":opcode=" + opcode + ":fin=" + fin + ":payload_len=" + payload_len);

			byte[] masking_key = new byte[4];
			if (mask == 1) {
				i = com.branevik.client.Common.readFully(parent_http.original_is, masking_key);
			}
			// Checks the result of the last read made: the mask key if one was read, otherwise the
			// length read.
			if (i < 0) {
				break;
			}

			final byte[] b = readPayload(payload_len);
			if (b == null) {
				break;
			}

			// Records the opcode of a message's first non-final frame, so continuation frames
			// (opcode 0) are collected only when that message began as binary (2).
			if (fin == 0 && fragmented == false) {
				// This is the first fragment of a multi-part message.
				fragmented = true;
				last_opcode = opcode;
			}

			if (opcode == 8) {
				writeWebSocketClose();
				closed = true;
				break;
			} else if (opcode == 1 || opcode == 2 || opcode == 0 &&
					last_opcode == 2 && fragmented == true) {
				// Unmasks in place: byte x is XORed with key byte x mod 4. Each index touches only
				// its own byte, so the parallel stream does not race.
				IntStream.rangeClosed(0, b.length - 1).boxed().collect(Collectors.toList()).parallelStream().forEach(x->{
					b[x] = ((byte) (b[x] ^ masking_key[x % 4]));
				});
				baos.write(b);
				// An upload message is a 4-byte big-endian chunk number followed by the chunk
				// data. Example: leading bytes 00 00 01 02 give chunk 258, stored under key
				// "abc~258".
				if (fin == 1 && transfer_direction.equals("upload")) {
					// This is the final piece, Lets process it.
					byte[] b2 = baos.toByteArray();
					ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
					baos2.write(b2, 4, b2.length - 4);

					int chunk_num = ((b2[0] & 0xFF) << 24)
							| ((b2[1] & 0xFF) << 16)
							| ((b2[2] & 0xFF) << 8)
							| ((b2[3] & 0xFF));
					Log.log("HTTP_SERVER", 2, parent_http.sock + ":Processing WebSocket Upload:transfer_key=" + transfer_key + ":chunk_num=" + chunk_num + ":chunk_size=" + baos2.toByteArray().length);

					try {
						parent_http.processUploadSegment(transfer_lock, transfer_key + "~" + chunk_num, chunk_num, baos2.toByteArray().length, baos2, false);
					} catch (Exception e) {
						Log.log("HTTP_SERVER", 1, "WebSocket Error:" + e);
						Log.log("HTTP_SERVER", 1, e);
						{
							// -127 is 0x81, a final text frame; the error text is cut to 125 bytes
							// so its length fits the single length byte.
							Properties p = new Properties();
							byte[] data = ("ERROR:" + e).getBytes("UTF8");
							// a payload of up to 125 bytes fits the one length byte
							if (data.length > 125) {
								data = java.util.Arrays.copyOf(data, 125);
							}
							p.put("payload", data);
							byte[] msg = new byte[2];
							msg[0] = (byte) -127; /* 1000 0001 */
							msg[1] = (byte) data.length;
							p.put("msg", msg);
							outbound_queue.addElement(p);
						}
						{
							/*
							 * connection close
							 * First byte of 8 with no payload in second byte.
							 */
							byte[] msg = new byte[2];
							// -120 is 0x88, a final close frame with an empty payload.
							msg[0] = (byte) -120;
							msg[1] = 0;
							Properties p = new Properties();
							p.put("msg", msg);
							outbound_queue.addElement(p);
						}
						// the failed message is dropped, so the next one starts from an empty buffer
						fragmented = false;
						last_opcode = 0;
						baos.reset();
						continue;
					}

					{
						// Acknowledge the chunk to the client
						Properties p = new Properties();
						byte[] data = ("" + chunk_num).getBytes("UTF8");
						p.put("payload", data);
						byte[] msg = new byte[2];
						msg[0] = (byte) -127; /* 1000 0001 */
						msg[1] = (byte) data.length;
						p.put("msg", msg);
						outbound_queue.addElement(p);
					}
				} else if (fin == 1 && transfer_direction.equals("download")) {
					// This is a confirmation that a downloaded file chunk has
					// been processed by the client.
					// Lets clear it from the list
					byte[] b2 = baos.toByteArray();

					int chunk_num = ((b2[0] & 0xFF) << 24)
							| ((b2[1] & 0xFF) << 16)
							| ((b2[2] & 0xFF) << 8)
							| ((b2[3] & 0xFF));

					Properties chunk = (Properties) transfer_lock.removeChunk("" + chunk_num);
					if (chunk != null) {
						chunk.remove("b");
					}
					Log.log("HTTP_SERVER", 2, parent_http.sock + ":WebSocket Download...Acknowledged:transfer_key=" + transfer_key + ":chunk_num=" + chunk_num + ":websocket_chunk_num=" + transfer_lock.getObj("websocket_chunk_num") + ":total_chunks=" + transfer_lock.getVal("total_chunks"));

				}
			} else if (opcode == 9) {
				// PING
				Properties p = new Properties();
				byte[] msg = new byte[2];
				msg[0] = (byte) -118; // 10001010
				ByteArrayOutputStream pong_msg = new ByteArrayOutputStream();
				for (int x = 0; x < b.length; x++) {
					pong_msg.write((byte) (b[x] ^ masking_key[x % 4]));
				}
				msg[1] = (byte) (pong_msg.toByteArray()).length;
				p.put("msg", msg);
				p.put("payload", pong_msg.toByteArray());
				Log.log("HTTP_SERVER", 2, parent_http.sock + ":PING/PONG WebSocket:" + String.format("%8s", Integer.toBinaryString(msg[0] & 0xFF)).replace(' ', '0') + "_" + String.format("%8s", Integer.toBinaryString(msg[1] & 0xFF)).replace(' ', '0') + ":pong_msg=" + new String(pong_msg.toByteArray()));
				local_outbound_queue.insertElementAt(p, 0);
			}
			// A final frame ends the message, so fragment tracking and the buffer start over.
			if (fin == 1) {
				fragmented = false;
				last_opcode = 0;
				baos.reset();
			}
		}
	}

	/**
	 * Reads in blocks of at most 65536 bytes, so memory grows only with data that actually
	 * arrives. Example: 150000 is read as 65536, 65536 and 18928. A length of 0 returns an empty
	 * array; end of stream mid-payload returns null.
	 */
	private byte[] readPayload(long payload_len) throws Exception {
		ByteArrayOutputStream payload = new ByteArrayOutputStream();
		long remaining = payload_len;
		while (remaining > 0) {
			byte[] block = new byte[(int) Math.min(remaining, 65536)];
			int i = com.branevik.client.Common.readFully(parent_http.original_is, block);
			if (i < 0) {
				return null;
			}
			payload.write(block, 0, block.length);
			remaining -= block.length;
		}
		return payload.toByteArray();
	}

	/**
	 * Produces download chunks until blockDownloads is set on the transfer or this socket closes.
	 * The chunk counter is created as "0" under the transfer lock if absent, and it is shared with
	 * other sockets on the same transfer.
	 */
	public void startDownloadPusher() throws Exception {
		Worker.startWorker(new Runnable() {
			public void run() {
				synchronized (transfer_lock) {
					if (transfer_lock.getObj("websocket_chunk_num") == null) {
						transfer_lock.putObj("websocket_chunk_num", "0");
					}
				}
				last_chunk_resend_check = 0;

				int delay = 0;
				String thread_name = Thread.currentThread().getName();
				while (transfer_lock.getVal("blockDownloads", "false").equals("false") && closed == false) {
					try {

						int chunk_num = getNextChunkNum();
						// 0 from getNextChunkNum means nothing is ready yet; the wait grows by 100
						// ms per empty round up to 5000 ms, and is logged only once it exceeds
						// 1000 ms.
						if (chunk_num == 0 && transfer_lock.getVal("status", "").startsWith("ERROR:") == false) {
							if (delay > 1000) {
								Log.log("HTTP_SERVER", 2, parent_http.sock + ":Retrying WebSocket Download...no data available:transfer_key=" + transfer_key + ":chunk_num=" + chunk_num + ":websocket_chunk_num=" + transfer_lock.getObj("websocket_chunk_num") + ":total_chunks=" + transfer_lock.getVal("total_chunks"));
							}
							Thread.sleep(delay);
							delay += 100;
							if (delay > 5000) {
								delay = 5000;
							}
							continue;
						}
						Thread.currentThread().setName(thread_name + ":chunk_num=" + chunk_num + ":web_sock_num=" + web_sock_num + "/" + transfer_lock.getVal("web_sock_num"));

						Object o = null;
						try {
							// The result is a WebTransfer when the download is complete, a byte[]
							// of chunk data, or a String warning to retry; a thrown exception is
							// kept in o.
							o = parent_http.parseDownloadSegment("" + transfer_key + "~" + chunk_num, true, true, transfer_lock);
							delay = 0;
						} catch (Exception e) {
							Log.log("HTTP_SERVER", 1, "WebSocket Error:" + e);
							Log.log("HTTP_SERVER", 1, e);
							o = e;
						}
						// At completion, a chunk number past total_chunks sends an empty chunk as
						// an end marker. Example: total_chunks 5 and chunk 6 send an 8-byte frame
						// body with length 0. The loop ends only when no chunk up to total_chunks
						// has waited more than 10 s for acknowledgement; otherwise it sleeps 1 s
						// so getNextChunkNum can resend.
						if (o instanceof WebTransfer) {
							int chunk_num_tmp = chunk_num;
							if (transfer_lock.hasObj("total_chunks")) {
								chunk_num_tmp = Integer.parseInt(transfer_lock.getVal("total_chunks"));
							}
							if (transfer_lock.hasObj("total_chunks") && chunk_num > Integer.parseInt(transfer_lock.getVal("total_chunks"))) {
								queueWebSocketChunkBytePacket(chunk_num, new byte[0]);
							}

							Log.log("HTTP_SERVER", 2, parent_http.sock + ":Processing WebSocket Download Completed:transfer_key=" + transfer_key + ":chunk_num=" + chunk_num);
							String chunks_list = "";
							for (int x = 0; x <= chunk_num_tmp; x++) {
								Properties chunk = (Properties) transfer_lock.getChunk("" + x);
								if (chunk != null && (System.currentTimeMillis() - Long.parseLong(chunk.getProperty("time"))) > (1000 * 10)) {
									chunks_list += x + ",";
								}
							}

							if (!chunks_list.equals("")) {
								Log.log("HTTP_SERVER", 2, parent_http.sock + ":Processing WebSocket Download PENDING 10sec ACK LIST END:transfer_key=" + transfer_key + ":pending_chunk_num_ack=" + chunks_list + ":chunk_num=" + chunk_num + ":total_chunks=" + transfer_lock.getVal("total_chunks"));
							}

							if (chunks_list.equals("")) {
								break;
							}
							Thread.sleep(1000);
						} else if (o instanceof Exception) {
							Log.log("HTTP_SERVER", 0, parent_http.sock + ":Processing WebSocket Download Error:transfer_key=" + transfer_key + ":chunk_num=" + chunk_num + ":Error=" + o + ":total_chunks=" + transfer_lock.getVal("total_chunks"));
							// Sends a close frame whose payload is the error text cut to 125
							// characters, then another close. Setting blockDownloads stops every
							// pusher on this transfer.
							byte[] msg = new byte[2];
							msg[0] = (byte) -120; // 10001000
							String s = "ERROR:" + o;
							if (s.length() > 125) {
								s = s.substring(0, 125);
							}
							msg[1] = (byte) s.length();
							try {
								synchronized (parent_http.original_os) {
									parent_http.original_os.write(msg);
									parent_http.original_os.write(s.getBytes("UTF8"));
									parent_http.original_os.flush();
									writeWebSocketClose();
								}
							} catch (Exception e) {
								Log.log("HTTP_SERVER", 1, "WebSocket Error:" + e);
								Log.log("HTTP_SERVER", 1, e);
							}
							transfer_lock.putObj("blockDownloads", "true");
							return;
						}
						if (o instanceof String) {
							Log.log("HTTP_SERVER", 2, parent_http.sock + ":Retrying WebSocket Download Warning:transfer_key=" + transfer_key + ":chunk_num=" + chunk_num + ":Error=" + o + ":total_chunks=" + transfer_lock.getVal("total_chunks"));

							Thread.sleep(delay);
							delay += 100;
							if (delay > 5000) {
								delay = 5000;
							}
							continue;
						} else if (o instanceof byte[]) {
							queueWebSocketChunkBytePacket(chunk_num, (byte[]) o);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Log.log("HTTP_SERVER", 1, "WebSocket Error:" + e);
						Log.log("HTTP_SERVER", 1, e);
					}
				}
			}
		}, Thread.currentThread().getName() + ":WebSocketDownloadChunkGenerator");
	}

	/**
	 * Returns the next chunk number to send, or 0 when none is ready. A resend scan runs when the
	 * pending count exceeds max_html5_pending_download_chunks or 10 s have passed since the last
	 * scan. It picks the first chunk left unacknowledged for more than 30 s and refreshes that
	 * chunk's time, so the chunk is not picked again for 30 s.
	 */
	public int getNextChunkNum() throws Exception {
		int chunk_num = 0;
		int old_count = 0;
		String chunks_list = "";
		int max_chunks = ServerStatus.IG("max_html5_pending_download_chunks");
		int chunk_num_tmp = Integer.parseInt(transfer_lock.getObj("websocket_chunk_num").toString());
		synchronized (transfer_lock) {
			if (transfer_lock.getChunkCount() > max_chunks || System.currentTimeMillis() - last_chunk_resend_check > (1000 * 10)) {
				for (int x = 0; x <= chunk_num_tmp; x++) {
					Properties chunk = (Properties) transfer_lock.getChunk("" + x);
					if (chunk != null && (System.currentTimeMillis() - Long.parseLong(chunk.getProperty("time"))) > (1000 * 10)) {
						chunks_list += x + ",";
					}
					if (chunk != null && (System.currentTimeMillis() - Long.parseLong(chunk.getProperty("time"))) > (1000 * 30)) {
						old_count++;
						if (old_count == 1) {
							chunk_num = x;
							chunk.put("time", "" + System.currentTimeMillis());
						}
					}
				}
				// The scan time is recorded only when at most one stale chunk was found, so with
				// several stale chunks the next call scans again at once and resends the next one.
				if (old_count <= 1 && System.currentTimeMillis() - last_chunk_resend_check > (1000 * 10)) {
					last_chunk_resend_check = System.currentTimeMillis();
				}
			}
		}
		if (chunk_num != 0) {
			Log.log("HTTP_SERVER", 2, parent_http.sock + ":Processing WebSocket Download RETRY SEND:transfer_key=" + transfer_key + ":retry_chunk_num=" + chunk_num + ":total_chunks=" + transfer_lock.getVal("total_chunks"));
		}
		if (old_count > 0 && !chunks_list.equals("")) {
			Log.log("HTTP_SERVER", 2, parent_http.sock + ":Processing WebSocket Download PENDING 10sec ACK LIST:transfer_key=" + transfer_key + ":pending_chunk_num_ack=" + chunks_list + ":chunk_num=" + chunk_num_tmp + ":total_chunks=" + transfer_lock.getVal("total_chunks"));
		}

		// With no resend chosen and too many chunks pending, waits 1 s to slow the download.
		if (chunk_num == 0 && transfer_lock.getChunkCount() > max_chunks) {
			Log.log("HTTP_SERVER", 1, "WARNING!  Slowing outbound WebSocket HTTP download due to chunks not being acknowledged (max chunk count used). Pending ACK:" + transfer_lock.getChunkCount() + ".  This HTTP session buffer:" + com.branevik.client.Common.format_bytes_short(transfer_lock.getBytes()) + " Total for all HTTP sessions:" + com.branevik.client.Common.format_bytes_short((long) ServerStatus.siLG("ram_pending_bytes")) + " max_html5_pending_download_chunks=" + max_chunks + ":total_chunks=" + transfer_lock.getVal("total_chunks"));
			Thread.sleep(1000);
		}

		// Advances the shared counter under the lock, so sockets on the same transfer take
		// distinct numbers. Example: counter "4" with chunk 5 present stores "5" and returns 5. A
		// number past total_chunks is returned without being stored; a number whose chunk is not
		// yet produced gives 0.
		synchronized (transfer_lock) {
			if (chunk_num == 0) {
				chunk_num = Integer.parseInt(transfer_lock.getObj("websocket_chunk_num").toString());
				chunk_num++;
				if (transfer_lock.hasObj("total_chunks") && chunk_num > Integer.parseInt(transfer_lock.getVal("total_chunks"))) {
					return chunk_num;
				} else if (transfer_lock.hasChunk("" + chunk_num) == false) {
					return 0;
				}
				transfer_lock.putObj("websocket_chunk_num", "" + chunk_num);
			}
			return chunk_num;
		}
	}

	/**
	 * Queues a final binary frame (0x82) whose body is an 8-byte header (big-endian chunk number
	 * and data length) followed by the data.
	 */
	public void queueWebSocketChunkBytePacket(int chunk_num, byte[] b) {
		Log.log("HTTP_SERVER", 2, parent_http.sock + ":Processing WebSocket Download:SENDING:transfer_key=" + transfer_key + ":chunk_num=" + chunk_num + ":chunk_size=" + (b.length + 8));
		Properties p = new Properties();
		byte[] msg = new byte[2];
		msg[0] = (byte) -126; // 10000010
		ByteBuffer buffer = ByteBuffer.allocate(8); // chunk number and chunk length, one int each
		buffer.putInt(chunk_num);
		buffer.putInt(b.length);
		byte[] data = new byte[b.length + 8];
		System.arraycopy(buffer.array(), 0, data, 0, 8);
		System.arraycopy(b, 0, data, 8, b.length);
		// Length encoding: under 126 bytes it goes directly in byte two, under 65535 it is marker
		// 126 plus 2 bytes, otherwise marker 127 plus 8 bytes. Example: 1000 data bytes give a
		// body of 1008, so the header is 82 7E 03 F0.
		if (data.length < 126) {
			msg[1] = (byte) data.length;
		} else {
			if (data.length < 65535) {
				buffer = ByteBuffer.allocate(2); // Short.BYTES
				buffer.putShort((short) data.length);
				byte[] btmp = buffer.array();
				msg = new byte[] { msg[0], 126, btmp[0], btmp[1] };
			} else {
				buffer = ByteBuffer.allocate(8); // Long.BYTES
				buffer.putLong((long) data.length);
				byte[] btmp = buffer.array();
				msg = new byte[] { msg[0], 127, btmp[0], btmp[1], btmp[2], btmp[3], btmp[4], btmp[5], btmp[6], btmp[7] };
			}
		}
		p.put("payload", data);
		p.put("msg", msg);
		outbound_queue.addElement(p);
	}

	/**
	 * Sets closed before writing, so the loops stop even if the write fails. The close frame 0x88
	 * 0x00 is written and flushed directly rather than through the queues.
	 */
	public void writeWebSocketClose() throws Exception {
		closed = true;
		/*
		 * connection close
		 * First byte of 8 with no payload in second byte.
		 */
		byte[] msg = new byte[2];
		msg[0] = (byte) -120;
		msg[1] = 0;
		parent_http.original_os.write(msg);
		parent_http.original_os.flush();
		Log.log("HTTP_SERVER", 2, parent_http.sock + ":Closing WebSocket:" + String.format("%8s", Integer.toBinaryString(msg[0] & 0xFF)).replace(' ', '0') + "_" + String.format("%8s", Integer.toBinaryString(msg[1] & 0xFF)).replace(' ', '0'));
	}
}
