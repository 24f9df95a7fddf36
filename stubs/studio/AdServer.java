package studio;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the studio's ad server: serves the files under a folder (stubs/studio) over HTTPS on
 * loopback, a path ending in "/" as its index.xml, with the self-signed key for
 * ads.game-studio.example in studio.p12 there. The app reaches it when the JVM's https.proxyHost and
 * https.proxyPort point at its port, where a tunnel answers CONNECT and joins the client to the
 * HTTPS server, and the JVM trusts that key (context()).
 */
public class AdServer {
	private static final char[] PASSWORD = "studio-stand-in".toCharArray();
	private final File mRoot;
	private SSLContext mContext;
	private HttpsServer mServer;
	private ServerSocket mTunnel;

	public AdServer(File root) {
		mRoot = root;
	}

	/** Starts on a free loopback port and returns the tunnel's port. */
	public int start() throws IOException, GeneralSecurityException {
		final KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(new File(mRoot, "studio.p12"))) {
			keys.load(in, PASSWORD);
		}
		final KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, PASSWORD);
		final TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trustManagers.init(keys);
		mContext = SSLContext.getInstance("TLS");
		mContext.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);

		mServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		mServer.setHttpsConfigurator(new HttpsConfigurator(mContext));
		mServer.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		mServer.start();

		mTunnel = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
		new Thread(new Runnable() {
			public void run() {
				try {
					while (true) {
						final Socket client = mTunnel.accept();
						new Thread(new Runnable() {
							public void run() {
								tunnel(client);
							}
						}).start();
					}
				} catch (IOException e) {
					// closed by stop()
				}
			}
		}).start();
		return mTunnel.getLocalPort();
	}

	/** Trusts the server's key: the client's side, for HttpsURLConnection.setDefaultSSLSocketFactory. */
	public SSLContext context() {
		return mContext;
	}

	public void stop() throws IOException {
		mTunnel.close();
		mServer.stop(0);
	}

	/** Reads the CONNECT request up to its empty line, answers it and passes bytes both ways. */
	private void tunnel(final Socket client) {
		try (client; Socket server = new Socket(InetAddress.getLoopbackAddress(), mServer.getAddress().getPort())) {
			// the client sends nothing more until it has the answer, so the reader takes only the request
			final BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
			for (String line = request.readLine(); line != null && !line.isEmpty(); line = request.readLine()) {
			}
			client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
			new Thread(new Runnable() {
				public void run() {
					pipe(server, client);
				}
			}).start();
			pipe(client, server);
		} catch (IOException e) {
		}
	}

	private static void pipe(Socket from, Socket to) {
		try {
			from.getInputStream().transferTo(to.getOutputStream());
			to.shutdownOutput();
		} catch (IOException e) {
		}
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (path.endsWith("/")) path += "index.xml";
		final File file = new File(mRoot, path);
		if (!file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		final byte[] body = Files.readAllBytes(file.toPath());
		exchange.getResponseHeaders().set("Content-Type", path.endsWith(".xml") ? "text/xml" : "image/png");
		exchange.sendResponseHeaders(200, body.length);
		final OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
