/*
 * Holds the stream credentials of a broadcast plus a secured flag. The rtmp field groups three
 * quality tiers, source, high and normal, each with a port, server URL and stream key along with
 * video width, height and bitrate. The hls field holds a single index entry that adds a secure
 * port. The nested classes are non-static inner classes, so outside code must create them through
 * an enclosing instance, as in response.new RtmpCredentialSet().
 */
package com.zendavel.mobile.dj2.apimodels;

public class BroadCastStreamKeyResponse {
    /**
     * The getter isSecured and setter setSecured follow the boolean property pattern rather than
     * the field name.
     */
    private boolean isSecured;
    private RtmpCredentialSet rtmp;
    private HlsCredentialSet hls;

    public boolean isSecured() {
        return isSecured;
    }

    public void setSecured(boolean secured) {
        isSecured = secured;
    }

    public RtmpCredentialSet getRtmp() {
        return rtmp;
    }

    public void setRtmp(RtmpCredentialSet rtmp) {
        this.rtmp = rtmp;
    }

    public HlsCredentialSet getHls() {
        return hls;
    }

    public void setHls(HlsCredentialSet hls) {
        this.hls = hls;
    }

    /**
     * Shared by both the RTMP and the HLS entries. The port is a String, so no numeric check
     * happens here.
     */
    public class StreamCredentials {
        String port;
        String serverUrl;
        String streamKey;

        public String getPort() {
            return port;
        }

        public void setPort(String port) {
            this.port = port;
        }

        public String getServerUrl() {
            return serverUrl;
        }

        public void setServerUrl(String serverUrl) {
            this.serverUrl = serverUrl;
        }

        public String getStreamKey() {
            return streamKey;
        }

        public void setStreamKey(String streamKey) {
            this.streamKey = streamKey;
        }
    }

    /**
     * Adds video size and bitrate to the basic credentials. The bitrate is a long, and each value
     * is 0 until set.
     */
    public class RtmpStreamCredentials extends StreamCredentials {
        int videoWidth;
        int videoHeight;
        long videoBitrate;

        public int getVideoWidth() {
            return videoWidth;
        }

        public void setVideoWidth(int videoWidth) {
            this.videoWidth = videoWidth;
        }

        public int getVideoHeight() {
            return videoHeight;
        }

        public void setVideoHeight(int videoHeight) {
            this.videoHeight = videoHeight;
        }

        public long getVideoBitrate() {
            return videoBitrate;
        }

        public void setVideoBitrate(long videoBitrate) {
            this.videoBitrate = videoBitrate;
        }
    }

    /**
     * Each tier is null until set, and any tier can be absent while the others are present.
     */
    public class RtmpCredentialSet {
        RtmpStreamCredentials source;
        RtmpStreamCredentials high;
        RtmpStreamCredentials normal;

        public RtmpStreamCredentials getSource() {
            return source;
        }

        public void setSource(RtmpStreamCredentials source) {
            this.source = source;
        }

        public RtmpStreamCredentials getHigh() {
            return high;
        }

        public void setHigh(RtmpStreamCredentials high) {
            this.high = high;
        }

        public RtmpStreamCredentials getNormal() {
            return normal;
        }

        public void setNormal(RtmpStreamCredentials normal) {
            this.normal = normal;
        }
    }

    /**
     * Adds a separate secure port, also stored as a String, to the basic credentials.
     */
    public class HlsStreamCredentials extends StreamCredentials {
        String securePort;

        public String getSecurePort() {
            return securePort;
        }

        public void setSecurePort(String securePort) {
            this.securePort = securePort;
        }
    }

    /**
     * Holds a single HLS entry, which is null until set.
     */
    public class HlsCredentialSet {
        HlsStreamCredentials index;

        public HlsStreamCredentials getIndex() {
            return index;
        }

        public void setIndex(HlsStreamCredentials index) {
            this.index = index;
        }
    }
}
