/*
 * Reads an XML reply that lists packages into a nested tree of static classes. The root holds
 * func, func holds a name and ownContent, and ownContent holds an inline run of qItem elements
 * plus optional progress and info blocks. Each qItem has a name and an attr block with the
 * package's paths, ports, window size and flags. QItem is also passed as the type argument to
 * QpkgResponse, so the inherited generic part is typed to the same item class this tree lists.
 * Every element is optional and unknown elements are ignored, so partial replies still bind.
 */
package com.zendavel.mobile.dj2.model;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The type argument is reached through the full nested path Func.OwnContent.QItem, so moving QItem
 * means updating this line as well.
 */
@Root(strict = false)
public class QpkgListResponse extends QpkgResponse <QpkgListResponse.Func.OwnContent.QItem> {

	/**
	 * Null when the reply has no func element; callers walking down to the item list must check
	 * each level.
	 */
	@Element(required = false)
	private Func func;

	public Func getFunc() {
		return func;
	}
	public void setFunc(Func func) {
		this.func = func;
	}

	@Root(strict = false)
	public static class Func {
		@Element(required = false)
		private OwnContent ownContent;

		/**
		 * Declared after ownContent, but Simple matches elements by name, so their order in the
		 * XML does not matter here.
		 */
		@Element(required = false)
		private String name;

		public OwnContent getOwnContent() {
			return ownContent;
		}

		public void setOwnContent(OwnContent ownContent) {
			this.ownContent = ownContent;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		@Root(strict = false)
		public static class OwnContent {
			/**
			 * inline = true means the qItem elements sit directly inside ownContent with no
			 * wrapping list element, and each is matched by the name qItem from QItem's Root
			 * annotation. When no qItem element is present the list stays null rather than empty.
			 */
			@ElementList(inline = true, required = false)
			private List<QItem> list;
			/**
			 * Progress uses the same element names as the ownContent of QpkgInstallStatusResponse,
			 * so the same values can be read from either reply shape.
			 */
			@Element(required = false)
			private Progress progress;

			/**
			 * Optional info block; when it is absent the field is null, not an Info with zero
			 * fields.
			 */
			@Element(required = false)
			private Info info;


			public Progress getProgress() {
				return progress;
			}

			public void setProgress(Progress progress) {
				this.progress = progress;
			}

			public List<QItem> getList() {
				return list;
			}

			public void setList(List<QItem> list) {
				this.list = list;
			}

			public Info getInfo() {
				return info;
			}

			public void setInfo(Info info) {
				this.info = info;
			}

			/**
			 * Carries web server and SSL settings as ints plus a result string; each value
			 * defaults to 0 or null when its element is missing.
			 */
			@Root(strict = false)
			public static class Info {
				@Element(required = false)
				private int sslEnable;
				@Element(required = false)
				private int webServerPort;
				@Element(required = false)
				private String result;
				@Element(required = false)
				private int sslPort;
				@Element(required = false)
				private int webServerEnable;
				/**
				 * The element name isXMLAvailable comes from the field name, so renaming the field
				 * changes the XML it binds to.
				 */
				@Element(required = false)
				private int isXMLAvailable;

				public int getIsXMLAvailable() {
					return isXMLAvailable;
				}

				public void setIsXMLAvailable(int isXMLAvailable) {
					this.isXMLAvailable = isXMLAvailable;
				}

				public String getResult() {
					return result;
				}

				public void setResult(String result) {
					this.result = result;
				}

				public int getWebServerPort() {
					return webServerPort;
				}

				public void setWebServerPort(int webServerPort) {
					this.webServerPort = webServerPort;
				}

				public int getWebServerEnable() {
					return webServerEnable;
				}

				public void setWebServerEnable(int webServerEnable) {
					this.webServerEnable = webServerEnable;
				}

				public int getSslEnable() {
					return sslEnable;
				}

				public void setSslEnable(int sslEnable) {
					this.sslEnable = sslEnable;
				}

				public int getSslPort() {
					return sslPort;
				}

				public void setSslPort(int sslPort) {
					this.sslPort = sslPort;
				}
			}


			/**
			 * Matches QpkgInstallStatusResponse.Func.OwnContent field for field; changing an
			 * element name in only one of the two classes makes the two replies bind differently.
			 */
			@Root(strict = false)
			public static class Progress {
				@Element(required = false)
				private String lastQPKGDN;
				@Element(required = false)
				private int updateStatus;
				@Element(required = false)
				private String updateQPKG;
				@Element(required = false)
				private String processQPKG;
				@Element(required = false)
				private int downloadStatus;
				/**
				 * Typed int, so text such as a decimal percent fails the parse instead of being
				 * rounded, and an absent value reads as 0.
				 */
				@Element(required = false)
				private int downloadPercent;
				@Element(required = false)
				private String lastQPKGN;

				public String getLastQPKGDN() {
					return lastQPKGDN;
				}

				public void setLastQPKGDN(String lastQPKGDN) {
					this.lastQPKGDN = lastQPKGDN;
				}

				public int getUpdateStatus() {
					return updateStatus;
				}

				public void setUpdateStatus(int updateStatus) {
					this.updateStatus = updateStatus;
				}

				public String getUpdateQPKG() {
					return updateQPKG;
				}

				public void setUpdateQPKG(String updateQPKG) {
					this.updateQPKG = updateQPKG;
				}

				public String getProcessQPKG() {
					return processQPKG;
				}

				public void setProcessQPKG(String processQPKG) {
					this.processQPKG = processQPKG;
				}

				public int getDownloadStatus() {
					return downloadStatus;
				}

				public void setDownloadStatus(int downloadStatus) {
					this.downloadStatus = downloadStatus;
				}

				public int getDownloadPercent() {
					return downloadPercent;
				}

				public void setDownloadPercent(int downloadPercent) {
					this.downloadPercent = downloadPercent;
				}

				public String getLastQPKGN() {
					return lastQPKGN;
				}

				public void setLastQPKGN(String lastQPKGN) {
					this.lastQPKGN = lastQPKGN;
				}
			}

			/**
			 * The root name qItem is the element name that the inline list in OwnContent matches.
			 */
			@Root(name = "qItem", strict = false)
			public static class QItem {
				/**
				 * Null when the item carries no attr element, so readers must check it before
				 * calling its getters.
				 */
				@Element(required = false)
				private Attr attr;
				@Element(required = false)
				private String name;

				public Attr getAttr() {
					return attr;
				}

				public void setAttr(Attr attr) {
					this.attr = attr;
				}

				public String getName() {
					return name;
				}

				public void setName(String name) {
					this.name = name;
				}

				/**
				 * Holds per-package attributes. Most are strings kept exactly as they appear in
				 * the XML, while ports, window sizes and several flags are typed as int.
				 */
				@Root(strict = false)
				public static class Attr {
					@Element(required = false)
					private String displayName;
					@Element(required = false)
					private String QPKGFile;
					/**
					 * Date and version stay as text, so sorting them compares strings, not dates
					 * or version numbers; for example "10" sorts before "9".
					 */
					@Element(required = false)
					private String date;
					@Element(required = false)
					private String version;
					@Element(required = false)
					private String installPath;
					@Element(required = false)
					private String shellPath;
					@Element(required = false)
					private String shell;
					@Element(required = false)
					private String configPath;
					/**
					 * The only boolean in this class; installed, sysApp and desktop are ints, so
					 * they read as 0 when absent while this field reads as false.
					 */
					@Element(required = false)
					private boolean enable;
					@Element(required = false)
					private int installed;
					/**
					 * Ports are ints, so an absent port reads as 0 and a value outside the int
					 * range fails the parse.
					 */
					@Element(required = false)
					private int servPort;
					@Element(required = false)
					private int webPort;
					@Element(required = false)
					private int webSSLPort;
					@Element(required = false)
					private String webUI;
					@Element(required = false)
					private String provider;
					@Element(required = false)
					private String author;
					@Element(required = false)
					private int sysApp;
					@Element(required = false)
					private int desktop;
					@Element(required = false)
					private int winW;
					@Element(required = false)
					private int winH;

					/**
					 * class is a Java keyword, so the element named class binds to _class only
					 * through the explicit name.
					 */
					@Element(name = "class", required = false)
					private String _class;

					@Element(required = false)
					private String status;
					@Element(required = false)
					private String userDataPath;

					@Element(required = false)
					private String openIn;

					/**
					 * Like every field here, a missing element leaves this string null.
					 */
					@Element(required = false)
					private String addOn;

					public String getShell() {
						return shell;
					}

					public void setShell(String shell) {
						this.shell = shell;
					}

					public String getDisplayName() {
						return displayName;
					}

					public void setDisplayName(String displayName) {
						this.displayName = displayName;
					}

					public String getQPKGFile() {
						return QPKGFile;
					}

					public void setQPKGFile(String QPKGFile) {
						this.QPKGFile = QPKGFile;
					}

					public String getDate() {
						return date;
					}

					public void setDate(String date) {
						this.date = date;
					}

					public String getVersion() {
						return version;
					}

					public void setVersion(String version) {
						this.version = version;
					}

					public String getInstallPath() {
						return installPath;
					}

					public void setInstallPath(String installPath) {
						this.installPath = installPath;
					}

					public String getConfigPath() {
						return configPath;
					}

					public void setConfigPath(String configPath) {
						this.configPath = configPath;
					}

					public String getShellPath() {
						return shellPath;
					}

					public void setShellPath(String shellPath) {
						this.shellPath = shellPath;
					}

					public boolean isEnable() {
						return enable;
					}

					public void setEnable(boolean enable) {
						this.enable = enable;
					}

					public int getInstalled() {
						return installed;
					}

					public void setInstalled(int installed) {
						this.installed = installed;
					}

					public int getServPort() {
						return servPort;
					}

					public void setServPort(int servPort) {
						this.servPort = servPort;
					}

					public int getWebPort() {
						return webPort;
					}

					public void setWebPort(int webPort) {
						this.webPort = webPort;
					}

					public int getWebSSLPort() {
						return webSSLPort;
					}

					public void setWebSSLPort(int webSSLPort) {
						this.webSSLPort = webSSLPort;
					}

					public String getWebUI() {
						return webUI;
					}

					public void setWebUI(String webUI) {
						this.webUI = webUI;
					}

					public String getProvider() {
						return provider;
					}

					public void setProvider(String provider) {
						this.provider = provider;
					}

					public String getAuthor() {
						return author;
					}

					public void setAuthor(String author) {
						this.author = author;
					}

					public int getSysApp() {
						return sysApp;
					}

					public void setSysApp(int sysApp) {
						this.sysApp = sysApp;
					}

					public int getDesktop() {
						return desktop;
					}

					public void setDesktop(int desktop) {
						this.desktop = desktop;
					}

					public int getWinW() {
						return winW;
					}

					public void setWinW(int winW) {
						this.winW = winW;
					}

					public int getWinH() {
						return winH;
					}

					public void setWinH(int winH) {
						this.winH = winH;
					}

					/**
					 * The accessor keeps the field's underscore, so bean tools see a property
					 * named _class.
					 */
					public String get_class() {
						return _class;
					}

					public void set_class(String _class) {
						this._class = _class;
					}

					public String getStatus() {
						return status;
					}

					public void setStatus(String status) {
						this.status = status;
					}

					public String getUserDataPath() {
						return userDataPath;
					}

					public void setUserDataPath(String userDataPath) {
						this.userDataPath = userDataPath;
					}

					public String getOpenIn() {
						return openIn;
					}

					public void setOpenIn(String openIn) {
						this.openIn = openIn;
					}

					public String getAddOn() {
						return addOn;
					}

					public void setAddOn(String addOn) {
						this.addOn = addOn;
					}
				}
			}
		}
	}
}
