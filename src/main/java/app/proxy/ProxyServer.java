package app.proxy;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.ConnectionClosedException;
import org.apache.http.HttpException;
import org.apache.http.HttpServerConnection;
import org.apache.http.impl.DefaultConnectionReuseStrategy;
import org.apache.http.impl.DefaultHttpResponseFactory;
import org.apache.http.impl.DefaultHttpServerConnection;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.HttpRequestHandlerRegistry;
import org.apache.http.protocol.HttpService;

import player.logging.Logger;

public class ProxyServer {

    // Connection bound to the current worker thread; closed when that worker finishes
    public static final ThreadLocal<ConnectionHolder> connectionHolder = new ThreadLocal<>();

    // The files the player has handed to the proxy; DecryptRequestHandler serves no other path
    public static final Set<String> servedPaths = ConcurrentHashMap.newKeySet();

    /**
     * Stays null until a ListenerThread has been built, and once it is set, later start() calls do
     * nothing.
     */
    public Thread listenerThread = null;

    /**
     * Log tag used by some WorkerThread messages; the other log calls in this file pass the same
     * literal directly.
     */
    public static String getTag() {
        return "c";
    }

    /**
     * Holder-class idiom: instance is created when InstanceHolder is first initialized, which
     * happens on the first getInstance() call, and JVM class-initialization locking makes that
     * creation happen once.
     */
    public static class InstanceHolder {
        public static ProxyServer instance = new ProxyServer();
    }

    public static ProxyServer getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Synchronized so concurrent callers cannot build two listeners on port 59999. If the
     * ListenerThread constructor throws, for example because the port is already bound,
     * listenerThread stays null and a later call tries again. After a successful launch the caller
     * sleeps 100 ms before returning.
     */
    public synchronized void start() {
        if (listenerThread == null) {
            try {
                listenerThread = new ListenerThread();
                // Non-daemon, so this thread by itself keeps the JVM from exiting; the workers are
                // daemons and do not.
                listenerThread.setDaemon(false);
                listenerThread.start();
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Per-thread slot for a stream; WorkerThread.closeConnection closes whatever it holds and then
     * clears the ThreadLocal.
     */
    public static class ConnectionHolder {
        public InputStream connection;
    }

    public class WorkerThread extends Thread {

        public final HttpService service;
        public final HttpServerConnection connection;

        public WorkerThread(HttpService service, HttpServerConnection connection) {
            this.service = service;
            this.connection = connection;
        }

        @Override
        public void run() {
            Log.d(getTag(), "WorkerThread name=" + getName());
            // One context serves every request on this connection, so attributes stored in it
            // persist across keep-alive requests.
            BasicHttpContext context = new BasicHttpContext(null);
            try {
                // Each handleRequest call serves one request/response exchange, and the loop
                // repeats for keep-alive. The reuse strategy may close the connection, which ends
                // the loop. An idle client trips the 8000 ms SO_TIMEOUT, which surfaces as an
                // IOException.
                while (!Thread.interrupted() && this.connection.isOpen()) {
                    Log.d("c", "WorkerThread handleRequest");
                    this.service.handleRequest(this.connection, context);
                }
            } catch (ConnectionClosedException ex) {
                Log.d("c", "WorkerThread ConnectionClosedException=" + Logger.describe(ex));
            } catch (IOException ex) {
                Log.d("c", "WorkerThread IOException=" + Logger.describe(ex));
            } catch (HttpException ex) {
                Log.d("c", "WorkerThread HttpException=" + Logger.describe(ex));
            } catch (Exception ex) {
                Log.d("c", "WorkerThread Exception=" + Logger.describe(ex));
            } finally {
                try {
                    this.connection.shutdown();
                    Log.d("c", "WorkerThread shutdown");
                } catch (Exception ex) {
                    Log.d("c", "WorkerThread Exception=" + Logger.describe(ex));
                }
                closeConnection();
            }
        }

        /**
         * Acts only on the stream stored in the calling thread's own ThreadLocal slot, so it must
         * run on the worker thread itself, as run() does.
         */
        public final void closeConnection() {
            if (ProxyServer.connectionHolder.get() != null) {
                ConnectionHolder connectionHolder = ProxyServer.connectionHolder.get();
                try {
                    Log.d(getTag(), "hookHelper start close:" + Thread.currentThread().getName());
                    if (connectionHolder != null && connectionHolder.connection != null) {
                        connectionHolder.connection.close();
                    }
                    // Clearing the slot means a second call on the same thread finds null and does
                    // nothing.
                    ProxyServer.connectionHolder.set(null);
                } catch (Exception e) {
                    Log.d(getTag(), "hookHelper close exception:" + Logger.describe(e));
                }
            }
        }

    }

    public class ListenerThread extends Thread {

        public final HttpParams params;
        public final HttpService service;
        public final ServerSocket serverSocket;

        public ListenerThread() throws IOException {
            // Bound to loopback only, so only local clients can connect; the backlog is 50. Throws
            // IOException if the port is taken, and start() catches it.
            this.serverSocket = new ServerSocket(59999, 50, InetAddress.getByAddress(new byte[]{127, 0, 0, 1}));
            this.params = new BasicHttpParams();
            // These params are bound to each accepted connection and also set on the service: an
            // 8000 ms read timeout, an 8 KiB socket buffer, no stale-connection check and
            // TCP_NODELAY on.
            this.params
                    .setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 8000)
                    .setIntParameter(CoreConnectionPNames.SOCKET_BUFFER_SIZE, 8 * 1024)
                    .setBooleanParameter(CoreConnectionPNames.STALE_CONNECTION_CHECK, false)
                    .setBooleanParameter(CoreConnectionPNames.TCP_NODELAY, true)
                    .setParameter(CoreProtocolPNames.ORIGIN_SERVER, "HttpComponents/1.1");
            // No interceptors are added, so the service adds no standard response headers such as
            // Date or Content-Length itself.
            final BasicHttpProcessor httpProcessor = new BasicHttpProcessor();
            final HttpRequestHandlerRegistry registry = new HttpRequestHandlerRegistry();
            // The "*" pattern matches every request URI, so all requests reach this single handler
            // instance, which is shared by every worker thread.
            registry.register("*", new DecryptRequestHandler());

            this.service = new HttpService(
                    httpProcessor,
                    new DefaultConnectionReuseStrategy(),
                    new DefaultHttpResponseFactory());
            this.service.setHandlerResolver(registry);
            this.service.setParams(this.params);
        }

        @Override
        public void run() {
            // Ends only when the interrupt flag is set or an InterruptedIOException occurs. Other
            // accept or bind errors are logged and the loop keeps accepting.
            while (!Thread.interrupted()) {
                try {
                    Socket socket = this.serverSocket.accept();
                    Log.d("c", "RequestListenerThread socket accept");
                    DefaultHttpServerConnection serverConnection = new DefaultHttpServerConnection();
                    serverConnection.bind(socket, this.params);
                    Thread thread = new WorkerThread(this.service, serverConnection);
                    // Daemon workers do not keep the JVM alive once the non-daemon listener has
                    // ended.
                    thread.setDaemon(true);
                    thread.start();
                } catch (InterruptedIOException ex) {
                    Log.d("c", "RequestListenerThread InterruptedIOException=" + Logger.describe(ex));
                    break;
                } catch (IOException e) {
                    Log.d("c", "RequestListenerThread IOException=" + Logger.describe(e));
                } catch (Exception e) {
                    Log.d("c", "RequestListenerThread IOException=" + Logger.describe(e));
                }
            }
        }

    }

}
