package com.zendavel.TransferHttpServer.Service;

import android.content.Context;

import com.zendavel.TransferHttpServer.Common.CommFunc;
import com.zendavel.TransferHttpServer.Database.CacheFileDatabaseManager;
import com.zendavel.TransferHttpServer.RequestHandler.TransferRequestHandler;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.apache.http.HttpException;
import org.apache.http.impl.DefaultBHttpServerConnection;
import org.apache.http.impl.DefaultBHttpServerConnectionFactory;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpProcessorBuilder;
import org.apache.http.protocol.HttpService;
import org.apache.http.protocol.ResponseConnControl;
import org.apache.http.protocol.ResponseContent;
import org.apache.http.protocol.ResponseDate;
import org.apache.http.protocol.UriHttpRequestHandlerMapper;

/**
 * The local HTTP server: listens on localhost (port 0 picks a free one) and hands each request to
 * a TransferRequestHandler, one thread per connection. When a connection ends, the stream its last
 * response read from is told, so the transfer behind it stops.
 */
public class TransferHttpServer {

	/**
	 * Told when the client of a response has gone.
	 */
	public interface OnClientDisconnectedListener {
		void onClientDisconnected();
	}

	private final ServerSocket mServerSocket;
	private final TransferRequestHandler mTransferRequestHandler;
	private final HttpService mHttpService;

	public TransferHttpServer(Context context, int port, File cacheFolder) throws IOException {
		CacheFileDatabaseManager.initializeInstance(context);
		mTransferRequestHandler = new TransferRequestHandler(cacheFolder);
		UriHttpRequestHandlerMapper handlerMapper = new UriHttpRequestHandlerMapper();
		handlerMapper.register("*", mTransferRequestHandler);
		mHttpService = new HttpService(HttpProcessorBuilder.create().add(new ResponseDate()).add(new ResponseContent()).add(new ResponseConnControl()).build(), handlerMapper);
		mServerSocket = new ServerSocket(port, 0, InetAddress.getLoopbackAddress());
	}

	public int getPort() {
		return mServerSocket.getLocalPort();
	}

	public void start() {
		startDaemon(new Runnable() {
			@Override
			public void run() {
				while (!mServerSocket.isClosed()) {
					try {
						final Socket socket = mServerSocket.accept();
						startDaemon(new Runnable() {
							@Override
							public void run() {
								serve(socket);
							}
						});
					} catch (IOException e) {
						CommFunc.log("TransferHttpServer: stops accepting: " + e);
					}
				}
			}
		});
	}

	public void stop() throws IOException {
		mServerSocket.close();
		mTransferRequestHandler.close();
		CacheFileDatabaseManager.deinitializeInstance();
	}

	private static void startDaemon(Runnable runnable) {
		Thread thread = new Thread(runnable);
		thread.setDaemon(true);
		thread.start();
	}

	private void serve(Socket socket) {
		HttpContext httpContext = new BasicHttpContext();
		try {
			DefaultBHttpServerConnection connection = DefaultBHttpServerConnectionFactory.INSTANCE.createConnection(socket);
			while (connection.isOpen()) {
				mHttpService.handleRequest(connection, httpContext);
			}
		} catch (IOException | HttpException | RuntimeException e) {
			CommFunc.log("TransferHttpServer: connection ends: " + e);
		} finally {
			Object listener = httpContext.getAttribute("ClientDisconnectedListenerAttrName");
			if (listener instanceof OnClientDisconnectedListener) {
				((OnClientDisconnectedListener) listener).onClientDisconnected();
			}
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
