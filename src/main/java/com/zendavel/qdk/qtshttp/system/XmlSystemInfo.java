package com.zendavel.qdk.qtshttp.system;

/**
 * Holds system information strings, filled by XMLHandlerSysytemInfo with one setter per XML tag
 * and read back through the matching getters. Each value is kept as the raw XML text, with no
 * parsing of numbers or flags. Every field starts as "", so a getter returns "" for a tag that
 * never appeared.
 */
public class XmlSystemInfo {
	/**
	 * Filled from the is_booting tag, and IsSMBFrameWork below from SMBFW.
	 */
	String IsBooting = "";
	String IsSMBFrameWork = "";
	String platform = "";
	/**
	 * These four firmware fields come from the version, build, buildTime and patch tags.
	 */
	String FirmwareVersion = "";
	String FirmwareBuild = "";
	String FirmwareBuildTime = "";
	String FirmwarePatch = "";
	/**
	 * Filled from the webAccessPort tag, while WebPort comes from QWebPort. Ports stay strings, so
	 * callers must parse them themselves.
	 */
	String SystemPort = "";
	/**
	 * Filled from the wfmSSLPort tag, and SecureWebPort from QWebSSLPort.
	 */
	String SecureSystemPort = "";
	String WebPort = "";
	String SecureWebPort = "";
	/**
	 * Set from QWebEnabled, and the secure variant below from QWebSSLEnabled.
	 */
	String IsWebServiceEnabled = "";
	String IsSecureWebServiceEnabled = "";
	String IsDownloadStationEnabled = "";
	/**
	 * The V2 and V3 fields come from the DSV2Supported and DSV3Supported tags.
	 */
	String IsSupportDownloadStationV2 = "";
	String IsSupportDownloadStationV3 = "";
	String IsFileStationEnabled = "";
	String IsMusicStationEnabled = "";
	String IsVideoStationEnabled = "";
	String IsPhotoStationEnabled = "";
	String ModelName = "";
	String DisplayModelName = "";
	String ServerName = "";

	/**
	 * The handler always passes sb.toString(), which is never null, but a null argument from
	 * another caller would replace the "" default.
	 */
	public void setBooting(String IsBooting) {
		this.IsBooting = IsBooting;
	}

	/**
	 * Despite the "is" prefix, this and the other is-getters return the raw string rather than a
	 * boolean.
	 */
	public String isBooting() {
		return this.IsBooting;
	}

	public void setSMBFrameWork(String IsSMBFrameWork) {
		this.IsSMBFrameWork = IsSMBFrameWork;
	}

	public String isSMBFrameWork() {
		return this.IsSMBFrameWork;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getPlatform() {
		return this.platform;
	}

	public void setFirmwareVersion(String FirmwareVersion) {
		this.FirmwareVersion = FirmwareVersion;
	}

	public String getFirmwareVersion() {
		return this.FirmwareVersion;
	}

	public void setFirmwareBuild(String FirmwareBuild) {
		this.FirmwareBuild = FirmwareBuild;
	}

	public String getFirmwareBuild() {
		return this.FirmwareBuild;
	}

	public void setFirmwareBuildTime(String FirmwareBuildTime) {
		this.FirmwareBuildTime = FirmwareBuildTime;
	}

	public String getFirmwareBuildTime() {
		return this.FirmwareBuildTime;
	}

	public void setFirmwarePatch(String FirmwarePatch) {
		this.FirmwarePatch = FirmwarePatch;
	}

	public String getFirmwarePatch() {
		return this.FirmwarePatch;
	}

	public void setSystemPort(String SystemPort) {
		this.SystemPort = SystemPort;
	}

	public String getSystemPort() {
		return this.SystemPort;
	}

	public void setSecureSystemPort(String SecureSystemPort) {
		this.SecureSystemPort = SecureSystemPort;
	}

	public String getSecureSystemPort() {
		return this.SecureSystemPort;
	}

	public void setWebPort(String WebPort) {
		this.WebPort = WebPort;
	}

	public String getWebPort() {
		return this.WebPort;
	}

	public void setSecureWebPort(String SecureWebPort) {
		this.SecureWebPort = SecureWebPort;
	}

	public String getSecureWebPort() {
		return this.SecureWebPort;
	}

	public void setWebServiceEnabled(String IsWebServiceEnabled) {
		this.IsWebServiceEnabled = IsWebServiceEnabled;
	}

	public String isWebServiceEnabled() {
		return this.IsWebServiceEnabled;
	}

	public void setSecureWebServiceEnabled(String IsSecureWebServiceEnabled) {
		this.IsSecureWebServiceEnabled = IsSecureWebServiceEnabled;
	}

	public String isSecureWebServiceEnabled() {
		return this.IsSecureWebServiceEnabled;
	}

	public void setDownloadStationEnabled(String IsDownloadStationEnabled) {
		this.IsDownloadStationEnabled = IsDownloadStationEnabled;
	}

	public String isDownloadStationEnabled() {
		return this.IsDownloadStationEnabled;
	}

	public void setSupportDownloadStationV2(String IsSupportDownloadStationV2) {
		this.IsSupportDownloadStationV2 = IsSupportDownloadStationV2;
	}

	public String isSupportDownloadStationV2() {
		return this.IsSupportDownloadStationV2;
	}

	public void setSupportDownloadStationV3(String IsSupportDownloadStationV3) {
		this.IsSupportDownloadStationV3 = IsSupportDownloadStationV3;
	}

	public String isSupportDownloadStationV3() {
		return this.IsSupportDownloadStationV3;
	}

	/**
	 * Set from the WFM2 tag.
	 */
	public void setFileStationEnabled(String IsFileStationEnabled) {
		this.IsFileStationEnabled = IsFileStationEnabled;
	}

	public String isFileStationEnabled() {
		return this.IsFileStationEnabled;
	}

	public void setMusicStationEnabled(String IsMusicStationEnabled) {
		this.IsMusicStationEnabled = IsMusicStationEnabled;
	}

	public String isMusicStationEnabled() {
		return this.IsMusicStationEnabled;
	}

	public void setVideoStationEnabled(String IsVideoStationEnabled) {
		this.IsVideoStationEnabled = IsVideoStationEnabled;
	}

	public String isVideoStationEnabled() {
		return this.IsVideoStationEnabled;
	}

	public void setPhotoStationEnabled(String IsPhotoStationEnabled) {
		this.IsPhotoStationEnabled = IsPhotoStationEnabled;
	}

	public String isPhotoStationEnabled() {
		return this.IsPhotoStationEnabled;
	}

	/**
	 * ModelName comes from modelName and DisplayModelName from displayModelName. The two are
	 * stored separately and neither is derived from the other.
	 */
	public void setModelName(String ModelName) {
		this.ModelName = ModelName;
	}

	public String getModelName() {
		return this.ModelName;
	}

	public void setDisplayModelName(String DisplayModelName) {
		this.DisplayModelName = DisplayModelName;
	}

	public String getDisplayModelName() {
		return this.DisplayModelName;
	}

	/**
	 * Set from the hostname tag.
	 */
	public void setServerName(String ServerName) {
		this.ServerName = ServerName;
	}

	public String getServerName() {
		return this.ServerName;
	}
}
