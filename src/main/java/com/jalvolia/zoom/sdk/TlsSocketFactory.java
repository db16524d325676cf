/*
 * Wraps another SSLSocketFactory. Each createSocket overload lets the delegate build the socket,
 * and if the result is an SSLSocket, replaces its enabled protocols with the shared
 * enabledProtocols array. Sockets of any other type are returned unchanged. Cipher suite queries
 * are forwarded to the delegate as they are.
 */
package com.jalvolia.zoom.sdk;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * SSLSocketFactory that sets the enabled protocols on every socket it creates.
 */
final class TlsSocketFactory extends SSLSocketFactory {
  private final SSLSocketFactory delegate;
  /**
   * One static array is handed to setEnabledProtocols for every socket this class creates.
   */
  private static final String[] enabledProtocols = new String[] {""};

  /**
   * Constructor.
   *
   * @param base The base factory to base off of.
   */
  public TlsSocketFactory(SSLSocketFactory base) {
    this.delegate = base;
  }

  @Override
  public final Socket createSocket(Socket s, String host, int port, boolean autoClose) throws
      IOException {
    // Layered form: wraps the existing socket s, and passes autoClose through to the delegate.
    Socket socket = delegate.createSocket(s, host, port, autoClose);

    // The instanceof guard makes sure only SSL sockets get their protocol list changed.
    if (socket instanceof SSLSocket) {
      ((SSLSocket) socket).setEnabledProtocols(enabledProtocols);
    }

    return socket;
  }

  @Override
  public final String[] getDefaultCipherSuites() {
    // The delegate's cipher suites are reported unchanged.
    return delegate.getDefaultCipherSuites();
  }

  @Override
  public final String[] getSupportedCipherSuites() {
    return delegate.getSupportedCipherSuites();
  }

  @Override
  public final Socket createSocket(String host, int port) throws IOException,
      UnknownHostException {
    // The unconnected-by-address variants follow the same pattern: delegate first, then set the
    // protocols.
    Socket socket = delegate.createSocket(host, port);
    if (socket instanceof SSLSocket) {
      ((SSLSocket) socket).setEnabledProtocols(enabledProtocols);
    }

    return socket;
  }

  @Override
  public final Socket createSocket(String host, int port, InetAddress localHost,
      int localPort) throws
      IOException, UnknownHostException {
    // The local address and port are passed straight to the delegate.
    Socket socket = delegate.createSocket(host, port, localHost, localPort);
    if (socket instanceof SSLSocket) {
      ((SSLSocket) socket).setEnabledProtocols(enabledProtocols);
    }

    return socket;
  }

  @Override
  public final Socket createSocket(InetAddress host, int port) throws IOException {
    Socket socket = delegate.createSocket(host, port);
    if (socket instanceof SSLSocket) {
      ((SSLSocket) socket).setEnabledProtocols(enabledProtocols);
    }

    return socket;
  }

  @Override
  public final Socket createSocket(InetAddress address, int port, InetAddress localAddress,
      int localPort) throws IOException {
    // Same as the other overloads, but uses resolved addresses instead of host names.
    Socket socket = delegate.createSocket(address, port, localAddress, localPort);
    if (socket instanceof SSLSocket) {
      ((SSLSocket) socket).setEnabledProtocols(enabledProtocols);
    }

    return socket;
  }
}
