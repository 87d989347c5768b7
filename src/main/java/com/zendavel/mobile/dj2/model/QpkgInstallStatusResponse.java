/*
 * Reads an XML reply about a package install or download into a nested tree: the response holds a
 * func element, and func holds a name and an ownContent element with progress values. It extends
 * QpkgResponse parameterized with Void and inherits that class's common elements.
 */
package com.zendavel.mobile.dj2.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * strict = false makes Simple skip elements the class does not declare, so extra fields in the
 * reply do not fail parsing.
 */
@Root(strict = false)
public class QpkgInstallStatusResponse extends QpkgResponse<Void> {
	@Element(required = false)
	private Func func;

	public Func getFunc() {
		return func;
	}

	public void setFunc(Func func) {
		this.func = func;
	}

	@Root(strict = false)
	public static class Func{
		@Element(required = false)
		private String name;
		/**
		 * Every element in this tree is optional; a missing one leaves object and string fields
		 * null and int fields 0.
		 */
		@Element(required = false)
		private OwnContent ownContent;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public OwnContent getOwnContent() {
			return ownContent;
		}

		public void setOwnContent(OwnContent ownContent) {
			this.ownContent = ownContent;
		}

		@Root(strict = false)
		public static class OwnContent{
			@Element(required = false)
			private String lastQPKGDN;
			@Element(required = false)
			private int updateStatus;
			@Element(required = false)
			private String updateQPKG;
			@Element(required = false)
			private String processQPKG;
			/**
			 * These ints stay 0 when absent, so 0 percent and a missing value look the same;
			 * non-numeric text fails the parse.
			 */
			@Element(required = false)
			private int downloadStatus;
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
	}
}
