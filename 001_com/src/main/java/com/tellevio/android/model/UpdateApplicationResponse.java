/*
 * Version-check response; its data carries the new version, title and download link, plus two
 * flags.
 */
package com.tellevio.android.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;

/**
 * 检查新版本的返回：hasNewVersion 为有新版本，auditing 为新版本还在审核（此时不提示升级）
 */
public class UpdateApplicationResponse extends BaseModel {
	private UpdateData data;

	public UpdateData getData() {
		return data;
	}

	public static class UpdateData implements Serializable {
		private static final long serialVersionUID = 1L;
		private String version;
		private String title;
		private String updateUrl;
		/**
		 * Both flags default to false. For example, hasNewVersion true with auditing also true
		 * still means no upgrade prompt.
		 */
		private boolean hasNewVersion;
		private boolean auditing;

		public String getVersion() {
			return version;
		}

		public String getTitle() {
			return title;
		}

		public String getUpdateUrl() {
			return updateUrl;
		}

		public boolean isHasNewVersion() {
			return hasNewVersion;
		}

		public boolean isAuditing() {
			return auditing;
		}
	}
}
