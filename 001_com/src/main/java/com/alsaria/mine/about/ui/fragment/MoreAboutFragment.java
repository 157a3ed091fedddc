/*
 * Builds and runs the "about" screen. onCreateView inflates the layout, sets up the action bar,
 * wires the menu and share listeners, starts an update check and shows the version name. Menu taps
 * log analytics and then open a web page through SchemaRouter, the feedback activity, a privacy
 * dialog or a copy-and-share dialog. The share paths look up a ShareProvider through
 * ServiceLocator on first use and cache it in shareUtils, which both share paths reuse. The update
 * check's callback parses the JSON and may show a dialog that either opens the update address in
 * another app or starts DownloadFileService. Hidden developer tools open after repeated logo taps
 * and, in debug builds, after a long press on the title, which shows a cached crash log.
 */
package com.alsaria.mine.about.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alsaria.android.archmage.runtime.ServiceLocator;
import com.alsaria.android.foundation.business.constant.ShareWhich;
import com.alsaria.android.foundation.business.imagegallery.ImageSaver;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.framework.config.DebugConfig;
import com.alsaria.android.foundation.framework.patch.PatchLoader;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.CommonRequestParams;
import com.alsaria.android.foundation.network.UrlUtils;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.dialog.NewAlertDialog;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.AppUtils;
import com.alsaria.android.foundation.utils.ChannelUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.FileUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.share.pbc.service.ShareProvider;
import com.alsaria.mine.R;
import com.alsaria.mine.about.bean.UpdateApplicationResponse;
import com.alsaria.mine.about.ui.activity.MoreFeedBackActivity;
import com.alsaria.mine.base.MineUrls;
import com.alsaria.mine.utils.DownloadFileService;
import com.alsaria.mine.utils.SensorsEventHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

public class MoreAboutFragment extends LvmmBaseFragment {
	/**
	 * Counts logo taps across clicks; the listener resets it to zero on the fifth tap, so it stays
	 * in the range 0 to 4 between taps and every fifth tap opens the dialog.
	 */
	private int clickCount = 0;
	/**
	 * Cached share service, null until a ServiceLocator lookup succeeds; the share-friend listener
	 * and the copy dialog both fill and reuse it.
	 */
	private ShareProvider shareUtils = null;
	// Tapping the logo five times opens the debug dialog
	private View.OnClickListener logoClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			clickCount++;
			AppLogger.logInfo("click: " + clickCount);
			// An exact match is enough because the counter is reset inside this branch and can
			// never pass five.
			if (clickCount == 5) {
				clickCount = 0;
				LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View dialogContentView = layoutInflater.inflate(R.layout.about_alsaria, null);
				String xgToken = SharedPrefsUtil.getStringValue(getActivity(), "");
				((EditText) (dialogContentView.findViewById(R.id.tv_xg_token))).setText("" + xgToken);

				String miToken = SharedPrefsUtil.getStringValue(getActivity(), "mi_sp_key");
				((EditText) (dialogContentView.findViewById(R.id.tv_mi_token))).setText("" + miToken);

				String hwToken = SharedPrefsUtil.getStringValue(getActivity(), "");
				((EditText) (dialogContentView.findViewById(R.id.tv_hw_token))).setText("" + hwToken);

				String mzToken = SharedPrefsUtil.getStringValue(getActivity(), "");
				((EditText) (dialogContentView.findViewById(R.id.tv_mz_token))).setText("" + mzToken);

				// clean lib
				dialogContentView.findViewById(R.id.cleanLib).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String cmDebugBundleName = "travelapp";
						String cmDebugBundleVersion = "";

						// The target path is built under the external storage root from the bundle
						// name and version.
						String deleteFilePath = Environment.getExternalStorageDirectory().getAbsolutePath()
								+ File.separator + cmDebugBundleName + File.separator + cmDebugBundleVersion;
						File file = new File(deleteFilePath);
						// File.delete removes only a file or an empty directory, so a directory
						// that still holds files makes it return false and the long toast branch
						// runs.
						if (file.delete()) {
							AppToast.showShort(getContext(), "");
						} else {
							AppToast.showLong(getContext(), "");
						}
					}
				});

				//clean hotel lib
				dialogContentView.findViewById(R.id.cleanHotel).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String ContentFilePath = Environment.getExternalStorageDirectory().getAbsolutePath()
								+ File.separator + "travelapp" + File.separator + "hotels";
						String ArchiveFilePath = Environment.getExternalStorageDirectory().getAbsolutePath()
								+ File.separator + "travelapp" + File.separator + "hotels.7z";

						File file = new File(ContentFilePath);
						File file2 = new File(ArchiveFilePath);
						// Both flags start true, so a path that does not exist counts as deleted;
						// the short toast shows only when every existing target was removed.
						boolean result = true;
						boolean result2 = true;
						if (file.exists()) {
							result = FileUtils.deleteRecursively(file);
						}
						if (file2.exists()) {
							result2 = FileUtils.deleteRecursively(file2);
						}
						if (result2 && result) {
							AppToast.showShort(getContext(), "");
						} else {
							AppToast.showLong(getContext(), "");
						}
					}
				});


				// Open the H5 test page in the web view
				dialogContentView.findViewById(R.id.btnToH5Test).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent();
						i.putExtra("url",
								"http://pic.travelapp.example/mobile/plugins/nativeJs/nativeUtil/1.0/index.html");
						i.putExtra("title", "");
						SchemaRouter.openSchemaWithIntent(getActivity(), "hybrid/WebViewActivity", i);
					}
				});

				// load patch
				dialogContentView.findViewById(R.id.load_patch).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Context context = getContext();
						// The patch file name is the version name plus a fixed suffix inside the
						// patch directory; for version 8.1.0 it is 8.1.0_tinker_patch.jar.
						File file = new File(PatchLoader.getPatchDir(context), CommonRequestParams.getVersionName(context) + "_tinker_patch.jar");
						PatchLoader.loadPatch(context, file);
					}
				});

				final ToggleButton h5_multiWebView = (ToggleButton) dialogContentView.findViewById(R.id.h5_multiWebView);
				// The preference stores the opposite setting, a flag that closes multiple web
				// views, so a checked toggle means enabled; with no stored value the default false
				// makes the toggle start checked.
				boolean multipleWebViewEnable = !SharedPrefsUtil.getBooleanOr(getContext(), "CLOSE_MULTIPLE_WEBVIEW", false);
				h5_multiWebView.setChecked(multipleWebViewEnable);
				h5_multiWebView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
						// The toggle state is inverted before it is saved, so the stored flag
						// keeps the "closed" meaning that is read back when the dialog is built.
						boolean close = !isChecked;
						SharedPrefsUtil.putBoolean(getContext(), "CLOSE_MULTIPLE_WEBVIEW", close);
					}
				});
				// Only debug builds attach the inflated tool panel and a dismiss button; other
				// builds show just the build-info table as the dialog title.
				if (DebugConfig.isDebug) {
					new AlertDialog.Builder(getActivity()).setCustomTitle(createDebugInfoView()).setView(dialogContentView).setPositiveButton("", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
				} else {
					new AlertDialog.Builder(getActivity()).setCustomTitle(createDebugInfoView()).show();
				}
			}
		}
	};

	private View createDebugInfoView() {
		// Converts 10 dp to pixels and rounds to the nearest whole number; with a density of 2.75,
		// 27.5 + 0.5 gives 28.
		int pad = (int) (getResources().getDisplayMetrics().density * 10 + 0.5f);
		TextView keyView;
		TextView valueView;
		TableRow row;
		TableLayout tableLayout = new TableLayout(getContext());
		// A LinkedHashMap keeps insertion order, so the rows appear in the order of the put calls
		// below.
		Map<String, String> map = new LinkedHashMap<>();
		map.put("channel", ChannelUtils.getChannel());
		map.put("time", DebugConfig.buildTime);
		map.put("commit", DebugConfig.commitId);
		map.put("", DebugConfig.buildInfo);
		map.put("build.id", DebugConfig.buildId);
		map.put("", CommonRequestParams.getVersionCode(getActivity()));
		map.put("", CommonRequestParams.getVersionName(getActivity()));
		map.put("cmDebug", String.valueOf(DebugConfig.cmDebug));
		// These values come from Resources.getSystem, the system-wide display metrics, not from
		// the fragment's own resources.
		map.put("density", Resources.getSystem().getDisplayMetrics().density + "");
		map.put("densityDpi", Resources.getSystem().getDisplayMetrics().densityDpi + "");
		map.put("pixels", Resources.getSystem().getDisplayMetrics().widthPixels + " * " + Resources.getSystem().getDisplayMetrics().heightPixels);
		map.put("mobile", DisplayUtils.getDeviceBrand() + " " + DisplayUtils.getDeviceModel());
		for (Map.Entry<String, String> entry : map.entrySet()) {
			keyView = new TextView(getContext());
			valueView = new TextView(getContext());
			row = new TableRow(getContext());
			// Each entry becomes one table row with two columns, for example "[channel" and "] "
			// followed by the channel value.
			keyView.setText("[" + entry.getKey());
			valueView.setText("] " + entry.getValue());
			row.addView(keyView);
			row.addView(valueView);
			tableLayout.addView(row);
		}

		tableLayout.setPadding(pad, pad, pad, pad);
		return tableLayout;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated without attaching it to the container, because the fragment host
		// adds the returned view itself.
		View contentView = inflater.inflate(
				R.layout.more_about_layout, container, false);
		ActionBarView actionBarView = new ActionBarView((LvmmBaseActivity) getActivity(), true);
		actionBarView.showIcon();
		actionBarView.showTitle().setText("");
		if (DebugConfig.isDebug) {
			// The long-press hook exists only in debug builds, and showCrashInfo checks the debug
			// flag again before it reads anything.
			actionBarView.showTitle().setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					showCrashInfo();
					// Returning false leaves the long click unconsumed, so other handling of the
					// same event can still run.
					return false;
				}
			});
		}
		// INVISIBLE hides the menu button but keeps its space in the action bar layout.
		actionBarView.showMenuOne().setVisibility(View.INVISIBLE);

		bindClickListeners(contentView);
		// The update request is asynchronous; this method returns the view at once, and any update
		// dialog appears later from the callback.
		checkAppUpdate();
		TextView tvVersion = (TextView) contentView.findViewById(R.id.version);
		tvVersion.setText(""
				+ AppUtils.getVersionName(getActivity(), false));

		// The logo listener is a field, so its tap counter lasts as long as this fragment
		// instance.
		contentView.findViewById(R.id.logo).setOnClickListener(logoClickListener);
		return contentView;
	}

	/**
	 * Every menu view shares menuClickListener, which chooses its action by view id; only the
	 * share-friend entry has a separate listener.
	 */
	private void bindClickListeners(View contentView) {
		View imgWeibo = contentView.findViewById(R.id.imgWeibo);
		imgWeibo.setOnClickListener(menuClickListener);
		View imgWeixin = contentView.findViewById(R.id.imgWeiXin);
		imgWeixin.setOnClickListener(menuClickListener);
		TextView labelMenuAlsaria = (TextView) contentView.findViewById(R.id.aboutus_alsaria);
		labelMenuAlsaria.setOnClickListener(menuClickListener);
		TextView labelMenuHelp = (TextView) contentView.findViewById(R.id.aboutus_help);
		labelMenuHelp.setOnClickListener(menuClickListener);
		TextView txtOpinionFeedback = (TextView) contentView.findViewById(R.id.txtOpinionFeedback);
		txtOpinionFeedback.setOnClickListener(menuClickListener);
		TextView privacy_protection = (TextView) contentView.findViewById(R.id.privacy_protection);
		privacy_protection.setOnClickListener(menuClickListener);
		TextView shareFriend = ((TextView) contentView.findViewById(R.id.aboutus_share_friend));
		shareFriend.setOnClickListener(shareFriendClickListener);
	}

	private void checkAppUpdate() {
		// The request is sent with null parameters. onSuccess passes the same enum's method name,
		// so the method check in handleUpdateResponse matches.
		ApiProvider.request(getActivity(), Urls.UrlEnum.APP_UPDATE_APPLICATION, null, new ApiCallback() {
			@Override
			public void onSuccess(String content) {
				handleUpdateResponse(content, Urls.UrlEnum.APP_UPDATE_APPLICATION.getMethod());
			}

			@Override
			public void onFailure(int statusCode, Throwable throwable) {
				handleError(throwable);
			}

		});
	}

	private View.OnClickListener shareFriendClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Analytics.logEvent(getActivity(), "");
			trackPageEvent("");
			// The service is looked up only on first use, and an exception from the lookup is only
			// logged.
			if (shareUtils == null) {
				try{
					shareUtils = ServiceLocator.getService(ShareProvider.class);
				}catch (Exception e){
					AppLogger.logInfo("shareUtils " + e.getMessage());

				}
			}
			// If the lookup failed or returned null, the click ends here with no share sheet and
			// no further message.
			if (shareUtils == null) {
				return;
			}
			ShareProvider.ShareBuilder shareBuilder = new ShareProvider.ShareBuilder(getActivity());
			// The builder targets every share channel and takes its title and content texts from
			// string resources.
			shareBuilder.addChannel(ShareWhich.ALL).setThumbUrl("share")
					.setTitle(getResources().getString(R.string.about_share_weixin_title))
					.setContent(getResources().getString(R.string.about_share_weixin_content))
					.setWeiboContent(getResources().getString(R.string.about_share_weibo_content))
					.setOverrideContent(getResources().getString(R.string.about_share_weixin_content))
					.setImageUrl("https://pics.travelcdn.example/mobile/img/travelapp/icon/app_logo.png")
					.setQrUrl(UrlUtils.buildUrl("http://d.travelapp.example"));
			shareUtils.shareWithParams(shareBuilder);
		}
	};

	private View.OnClickListener menuClickListener = new View.OnClickListener() {
		// This intent field is replaced on each click that uses it, so no state carries over from
		// one click to the next.
		Intent intent = null;

		@Override
		public void onClick(View v) {
			int ID = v.getId();
			if (ID == R.id.aboutus_alsaria) {
				Analytics.logEvent(getActivity(), "");
				trackPageEvent("");
				intent = new Intent();
				intent.putExtra("url", "https://m.travelapp.example/my/pages/about/about-us.html");
				intent.putExtra("title", "");
				intent.putExtra("webContainer", false);
				SchemaRouter.openSchemaWithIntent(getActivity(), "hybrid/WebViewActivity", intent);
			} else if (ID == R.id.aboutus_help) {
				Analytics.logEvent(getActivity(), "");
				trackPageEvent("");
				intent = new Intent();
				intent.putExtra("url", UrlUtils.buildUrl(MineUrls.COMMON_PROBLEM_URL));
				intent.putExtra("title", "");
				intent.putExtra("webContainer", false);
				SchemaRouter.openSchemaWithIntent(getActivity(), "hybrid/WebViewActivity", intent);
			} else if (ID == R.id.privacy_protection) {
				// The privacy entry records only the page event and logs no Analytics event before
				// it opens the dialog.
				trackPageEvent("");
				ImageSaver.showPrivacyDialog(activity, 1);
			} else if (ID == R.id.txtOpinionFeedback) {
				Analytics.logEvent(getActivity(), "");
				trackPageEvent("");
				intent = new Intent(getActivity(), MoreFeedBackActivity.class);
				startActivity(intent);
			} else if (ID == R.id.imgWeiXin) {
				Analytics.logEvent(getActivity(), "");
				trackShareEvent("");
				showWeixinCopyDialog();
			} else if (ID == R.id.imgWeibo) {
				Analytics.logEvent(getActivity(), "");
				trackShareEvent("");
				intent = new Intent();
				intent.putExtra("url", "http://weibo.com/travelapp?ch=weibo");
				intent.putExtra("title", "");
				intent.putExtra("webContainer", false);
				SchemaRouter.openSchemaWithIntent(getActivity(), "hybrid/WebViewActivity", intent);
			}
		}
	};

	protected void showWeixinCopyDialog() {
		NewAlertDialog alertDialog = new NewAlertDialog(getActivity(), R.string.about_copy_weixin, new NewAlertDialog.ButtonClickListener() {
			@Override
			public void onConfirm() {
				// The copy and the success toast happen before the try block. A failed lookup or a
				// failed share therefore ends in the catch, and the text is still copied.
				copyToClipboard(getActivity().getResources().getString(R.string.about_pay_attention_weixin), getActivity());
				ToastUtils.showToast(getActivity(), R.drawable.comm_face_success, "复制到剪贴板成功", Toast.LENGTH_SHORT);
				try {
					if (shareUtils == null) {
						shareUtils = ServiceLocator.getService(ShareProvider.class);
					}
					ShareProvider.ShareBuilder shareBuilder = new ShareProvider.ShareBuilder(getActivity());
					shareBuilder.addChannel(ShareWhich.ShareWeixin);
					shareUtils.shareWithParams(shareBuilder);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onCancel() {

			}
		});
		alertDialog.showTitle().setText("");
		alertDialog.showCancelButton().setText("");
		alertDialog.showConfirmButton().getPaint().setFakeBoldText(true);
		alertDialog.showConfirmButton().setText("");
		alertDialog.show();
	}

	public void handleUpdateResponse(String content, String method) {
		if (method.equals(Urls.UrlEnum.APP_UPDATE_APPLICATION.getMethod())) {
			AppLogger.logInfo("MoreAboutFragment requestFinished response:" + content);
			UpdateApplicationResponse response = JsonUtils.fromJson(content, UpdateApplicationResponse.class);
			// The method stops quietly when the JSON does not parse, when data is missing, or when
			// the response code is anything other than 1.
			if (response == null || response.getData() == null || response.getCode() != 1) {
				return;
			}
			String newAppVersion = response.getData().getVersion();
			String version = AppUtils.getVersionName(getActivity(), false);
			// The two version strings are only checked for being non-empty, never compared;
			// whether a newer version exists comes from the server's hasNewVersion flag.
			if (response.getData().isHasNewVersion()
					&& !response.getData().isAuditing()
					&& !StringUtils.isEmpty(newAppVersion)
					&& !StringUtils.isEmpty(version)) {
				showUpdateDialog(response);
			}
		}
	}
	public void handleError(Throwable error) {
		error.getMessage();
	}

	private void showUpdateDialog(final UpdateApplicationResponse response) {
		// The data values are copied into local variables, and the ones the confirm callback needs
		// are final.
		String title = response.getData().getTitle();
		final boolean backup = response.getData().isBackup();
		final String updateUrl = response.getData().getUpdateUrl();

		NewAlertDialog dialog = new NewAlertDialog(getActivity(), title, new NewAlertDialog.ButtonClickListener() {
			@Override
			public void onConfirm() {
				// Confirm can run after the fragment has left its activity; in that case
				// getActivity is null and the method returns without acting.
				if (getActivity() == null) {
					return;
				}

				// A backup update opens updateUrl with ACTION_VIEW in a new task, so another app
				// handles the download; otherwise the app's own download service runs.
				if (backup) // backup update
				{
					Intent updateIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(updateUrl));
					updateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivity().startActivity(updateIntent);
				} else {
					startDownloadService();
				}
			}

			@Override
			public void onCancel() {
			}
		});
		dialog.showCancelButton().setText("");
		dialog.showTitle().setText("");
		dialog.showConfirmButton().setText("");
		dialog.show();
	}

	private void startDownloadService() {

		// Any exception from building the intent or starting the service is caught here, and the
		// user is not told.
		try {
			Intent intent = new Intent(getActivity(), DownloadFileService.class);
			getActivity().startService(intent);
		} catch (Exception e) {

		}

	}

	public void copyToClipboard(String relTel, Context context) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// The text is trimmed before it is placed on the clipboard, so leading and trailing spaces
		// in the string resource are dropped.
		clipboard.setText(relTel.trim());
	}

	@Override
	public void onStop() {
		super.onStop();
		// The stop event is logged after super.onStop, and it is logged on every stop, including
		// when another screen covers this one.
		Analytics.logEvent(getActivity(), "");
	}

	private void showCrashInfo() {
		if (!DebugConfig.isDebug) {
			return;
		}

		StringBuilder crashInfo = new StringBuilder();
		File file;
		FileInputStream is = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		String name;
		String dir;
		String line;

		dir = getActivity().getCacheDir().getAbsolutePath();
		// A separator is added when the cache path lacks one, so the file name below joins into a
		// valid path.
		if (!dir.endsWith(File.separator)) {
			dir += File.separator;
		}

		name = dir + "crash_info_file.txt";
		file = new File(name);

		// A missing crash file leaves the buffer empty, and the method then shows the toast branch
		// instead of a dialog.
		if (file.exists()) {
			try {
				is = new FileInputStream(file);
				isr = new InputStreamReader(is);
				br = new BufferedReader(isr);
				line = br.readLine();
				while (line != null) {
					// Each line is appended with a newline, because readLine removes line endings;
					// the shown text keeps its original line breaks.
					crashInfo.append(line + "\n");
					line = br.readLine();
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Closing in finally releases the file even when reading throws partway through.
				// Null checks skip any stream that was never created.
				try {
					if (is != null) {
						is.close();
					}
					if (isr != null) {
						isr.close();
					}
					if (br != null) {
						br.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		String CrashStrings = crashInfo.toString();
		if (StringUtils.isNotEmpty(CrashStrings)) {
			new AlertDialog.Builder(getActivity()).setTitle("")
					.setMessage(CrashStrings).setPositiveButton("Share", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_SEND);
							intent.putExtra(Intent.EXTRA_TEXT, CrashStrings);
							intent.setType("text/plain");
							startActivity(Intent.createChooser(intent, ""));
						}
					}).show();
		} else {
			Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * UBT分享按钮点击事件
	 */
	private void trackShareEvent(String label) {
		// Forwards the label of a share-icon tap as a module click event.
		SensorsEventHelper.trackModuleClick("", "", label);
	}

	private void trackPageEvent(String label) {
		// Forwards the label of a menu or page-entry tap as a module click event, in the same way
		// as trackShareEvent.
		SensorsEventHelper.trackModuleClick("", "", label);
	}
}
