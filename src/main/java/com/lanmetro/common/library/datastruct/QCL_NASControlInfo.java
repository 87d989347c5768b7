/*
 * Holds a QCL_Server together with an IP string and a port string. Instances can be created only
 * through the nested Builder, because the constructor is private. Builder values that are never
 * set become a null server and an empty IP and port. The setters on the built object can still
 * change all three afterwards.
 */
package com.lanmetro.common.library.datastruct;

public class QCL_NASControlInfo {
    private QCL_Server server;
    private String connectionIp;

    public QCL_Server getServer() {
        return server;
    }

    public void setServer(QCL_Server server) {
        this.server = server;
    }

    public String getConnectionIp() {
        return connectionIp;
    }

    public void setConnectionIp(String connectionIp) {
        this.connectionIp = connectionIp;
    }

    public String getConnectionPort() {
        return connectionPort;
    }

    public void setConnectionPort(String connectionPort) {
        this.connectionPort = connectionPort;
    }

    private String connectionPort;

    private QCL_NASControlInfo(Builder builder) {
        server = builder.server;
        connectionIp = builder.connectionIp;
        connectionPort = builder.connectionPort;
    }


    /**
     * Each setter returns the same builder, so calls can be chained. Each build() call makes a new
     * object from the builder's current values.
     */
    public static class Builder {
        private QCL_Server server = null;
        private String connectionIp = "";
        private String connectionPort = "";

        public Builder setServer(QCL_Server server){this.server = server;return this;}

        public Builder setConnectionIp(String ip) {this.connectionIp = ip;return this;}

        public Builder setConnectionPort(String port) {this.connectionPort = port;return this;}

        public QCL_NASControlInfo build() {
            return new QCL_NASControlInfo(this);
        }
    }

}
