/*
 * Downloads an APK through the system DownloadManager into the external "download" directory and
 * reports the result to a single ApkDownloadListener. download derives a file name from the URL
 * and checks external storage. If the file already exists, it reports that and starts
 * installation; otherwise it hands a DownloadFileBean to LevelNineDown, which enqueues the request
 * on a new thread and records the returned id in two maps. The receiver registered in the
 * constructor handles completion broadcasts by looking the id up in those maps, and
 * queryDownloadProgress uses the name-to-id map to read byte counts. When enqueueing throws, the
 * URL is opened in a browser instead. unregisterDownloadReceiver undoes the constructor's
 * registration.
 */
package com.talroto.sdk.msdk.model.download;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.talroto.sdk.msdk.utils.LogUtil;

import java.io.File;
import java.util.HashMap;

public class ApkDownloadManager {
	private static final String TAG = "ApkDownloadManager";
	/**
	 * Set to the application context in the constructor, so registration and startActivity never
	 * depend on a caller's Activity.
	 */
	private Context mContext = null;
	/**
	 * Both maps are filled only on LevelNineDown's worker thread after a successful enqueue. They
	 * are read by the completion receiver and by queryDownloadProgress.
	 */
	private HashMap<Long, DownloadFileBean> mDownloadFileMap = new HashMap<Long, DownloadFileBean>(); // 以下载任务的id为索引,保存下载文件的信息
	private HashMap<String, Long> mDownloadFileNameToIdMap = new HashMap<String, Long>(); // 以下载文件的文件名为索引,保存文件对应的下载任务的id
	/**
	 * May be null; onDownloadComplete and onDownloadFailure check it and only log when it is
	 * unset.
	 */
	private ApkDownloadListener mDownloadListener; // 下载回调函数

	/**
	 * The receiver is registered here, so each new instance adds another registration until
	 * unregisterDownloadReceiver is called on it.
	 */
	public ApkDownloadManager(Context context) {
		mContext = context.getApplicationContext();
		IntentFilter filter = new IntentFilter();
		filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		mContext.registerReceiver(mDownloadCompleteReceiver, filter); // 注册下载完成广播，当有下载任务完成时系统会自动发送广播
	}

	/**
	 * 设置下载回调
	 * 
	 * @param listener
	 *            回调接口
	 */
	public void setDownloadListener(ApkDownloadListener listener) {
		mDownloadListener = listener;
	}

	/**
	 * 注销广播
	 */
	public void unregisterDownloadReceiver() {
		// Android throws IllegalArgumentException if this is called a second time on the same
		// instance.
		mContext.unregisterReceiver(mDownloadCompleteReceiver);
	}

	/**
	 * 接收下载完成广播
	 */
	private BroadcastReceiver mDownloadCompleteReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			DownloadManager downloadManager = (DownloadManager) mContext
					.getSystemService(Context.DOWNLOAD_SERVICE);
			DownloadManager.Query query = new DownloadManager.Query();
			// getLongExtra falls back to 0 when the extra is missing, and the value is boxed so it
			// can key the map lookup below.
			Long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
			if (mDownloadFileMap.get(id) == null) { // 防止生成新的管理类实例后，接收到未加入队列的下载任务的完成广播
				LogUtil.w("This ApkDownloadManager instance has no exist the download task："
						+ id);
				return;
			}
			query.setFilterById(id);
			// The cursor is closed at the end of onReceive on every path past the early return.
			Cursor c = downloadManager.query(query);
			if (c.moveToFirst()) { // 判断下载任务是否完成
				String filePath = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
				// Completion is judged only by a non-null local file name.
				if (filePath != null) { // 下载完成
					LogUtil.w("下载完成，收到广播，filePath："+ filePath);
					// 回调
					onDownloadComplete(mDownloadFileMap.get(id));
				}
			}
			c.close();
		}
	};

	/**
	 * 通过URL解析下载的文件名
	 * 
	 * @param url
	 * @return
	 */
	public static String getApkNameFromUrl(String url) {
		String type = ".apk";
		int index = url.lastIndexOf(type);
		if (index == -1) {
			return System.currentTimeMillis() + ".apk";
		}
		String subStr = url.substring(0, index + type.length());
		int splitIndex = subStr.lastIndexOf("/");
		String apkName = subStr.substring(splitIndex + 1, subStr.length());
		return apkName;
	}

	/**
	 * 下载文件
	 */
	public void download(String URL) {
		// 下载地址为null,回调参数错误
		if (URL == null || URL.equals("")) {
			// A null or empty URL is reported with ERROR_URL_UNAVAILABLE and an empty file name,
			// and nothing is enqueued.
			onDownloadFailure(ApkDownloadListener.ERROR_URL_UNAVAILABLE, "",
					"下载的URL为空！");
			return;
		}

		// 准备下载文件创建下载任务所需的参数
		String fileName = getApkNameFromUrl(URL);
		// getSDPath returns null only when external storage is not mounted.
		String sdPath = getSDPath();
		if(sdPath != null){
			String fpath = getSDPath() + "/" + fileName;
			DownloadFileBean fileBean = new DownloadFileBean();
			fileBean.setFileName(fileName);
			fileBean.setDownloadUrl(URL);
			fileBean.setFileLocalPath(fpath);
			// fpath names the same file that setDestinationInExternalPublicDir writes. A finished
			// earlier download of the same name is therefore found here; timestamp-based names
			// never match.
			File file = new File(fpath);

			// The listener receives ERROR_FILE_EXIST through the failure callback even though
			// installation of the existing file starts right after.
			if (file.exists()) {
				onDownloadFailure(ApkDownloadListener.ERROR_FILE_EXIST, fpath,
						"文件已下载！无需重复下载！");
				installApk(mContext,file);
				return;
			}
			// 加入下载任务
			startDownload(fileBean);
		}else{
			// 获取SDcard目录失败,回调
			onDownloadFailure(ApkDownloadListener.ERROR_SD_CARD_NO_EXIST,
					fileName, "下载失败，请插入SD卡！");
		}
	}

	/**
	 * 获取文件保存路径
	 * 
	 * @return
	 */
	public static String getSDPath() {
		// Returns the path even when mkdirs fails. The result has no trailing slash, which is why
		// download inserts "/".
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			File dirFile = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/download/"); // 获取根目录
			try {
				if (!dirFile.exists() || dirFile.isDirectory()) {
					dirFile.mkdirs();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return dirFile.getAbsolutePath();
		}
		return null;
	}

	/**
	 * 添加下载任务
	 */
	private void startDownload(DownloadFileBean fileBean) {
		// 2.3及以上才能使用下载管理
		if (Build.VERSION.SDK_INT >= 9) {
			// This catches only exceptions thrown synchronously by down, such as failures in
			// Toast.makeText or in starting the thread. A failed enqueue is handled inside the
			// worker thread's own catch block.
			try {
				new LevelNineDown().down(fileBean); // 2.3才支持的特性
			} catch (Exception e) {
				e.printStackTrace();
				// 打开浏览器下载
				Uri uri = Uri.parse(fileBean.getDownloadUrl());
				Intent dIntent=new Intent(Intent.ACTION_VIEW,uri);
				dIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// FLAG_ACTIVITY_NEW_TASK is required because mContext is an application context
				// rather than an Activity.
				mContext.startActivity(dIntent);
			}
		} else {
			// 打开浏览器下载
			Uri uri = Uri.parse(fileBean.getDownloadUrl());
			Intent dIntent=new Intent(Intent.ACTION_VIEW,uri);
			dIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(dIntent);
		}
	}

	/**
	 * 下载完成回调
	 * @param fileBean
	 */
	private void onDownloadComplete(DownloadFileBean fileBean) {
		if (mDownloadListener != null) {
			mDownloadListener.onDownloadComplete(fileBean);
		} else {
			LogUtil.w("ApkDownloadListener is null!");
		}
	}

	/**
	 * 下载失败回调
	 * @param errorCode
	 * @param fileName
	 * @param msg
	 */
	private void onDownloadFailure(int errorCode, String fileName, String msg) {
		if (mDownloadListener != null) {
			mDownloadListener.onDownloadFailure(errorCode, fileName, msg);
		} else {
			LogUtil.w("ApkDownloadListener is null!");
		}
	}

	/**
	 * 获取文件下载进度
	 * 
	 * @param apkName
	 *            下载的文件名
	 * @param listener
	 *            回调函数
	 */
	public void queryDownloadProgress(String apkName,
			DownloadProgressListener listener) {
		// 获取该文件的下载任务id
		long id = 0;
		// Returns without calling the listener when the name is unknown, including while the
		// worker thread has not yet stored the id.
		Long downLoadId = mDownloadFileNameToIdMap.get(apkName);
		if (downLoadId == null) {
			return; // 不存在这个文件的下载任务
		}
		id = downLoadId;

		DownloadManager.Query downloadQuery = new DownloadManager.Query();
		downloadQuery.setFilterById(id);
		DownloadManager downloadManager = (DownloadManager) mContext
				.getSystemService(Context.DOWNLOAD_SERVICE);
		// 执行查询
		Cursor cursor = downloadManager.query(downloadQuery);

		if (cursor != null && cursor.moveToFirst()) {
			int fileNameIdx = cursor
					.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME); // 已下载的文件名
			int fileUriIdx = cursor.getColumnIndex(DownloadManager.COLUMN_URI); // 文件下载地址
			String fn = cursor.getString(fileNameIdx);
			String fu = cursor.getString(fileUriIdx);
			int totalSizeBytesIdx = cursor
					.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
			int downloadBytesIdx = cursor
					.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
			int totalSizeBytes = cursor.getInt(totalSizeBytesIdx); // 文件大小
			int downloadBytes = cursor.getInt(downloadBytesIdx); // 已下载的大小
			LogUtil.w("from " + fu + " 下载到本地 " + fn
					+ " 文件总大小:" + totalSizeBytes + " 已经下载:"
					+ downloadBytes);

			// The cursor is closed before the callback, so the listener runs after the query
			// resources are released.
			cursor.close();
			// 回调
			listener.onDownloadProgress(downloadBytes, totalSizeBytes);
		} else if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * 通过系统下载管理创建下载任务
	 */
	@TargetApi(9)
	class LevelNineDown {
		/**
		 * Looked up whenever LevelNineDown is constructed, which startDownload does for each
		 * download.
		 */
		DownloadManager downloadManager = (DownloadManager) mContext
				.getSystemService(Context.DOWNLOAD_SERVICE);

		private void down(final DownloadFileBean fileBean) throws Exception {
			// Toast.makeText needs a thread with a Looper. Calling download from another thread
			// throws here, and the catch in startDownload then falls back to the browser.
			Toast.makeText(mContext, "开始下载！", Toast.LENGTH_SHORT).show();
			// UI线程新开一个工作线程创建下载任务

			Thread downloadThread = new Thread(new Runnable() {
				@Override
				public void run() {
					String URL = fileBean.getDownloadUrl();
					Uri uri = Uri.parse(URL); // 下载的地址
					DownloadManager.Request request = new DownloadManager.Request(
							uri);
					request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
							| DownloadManager.Request.NETWORK_MOBILE); // 允许网络类型
					request.setAllowedOverRoaming(false); // 禁止漫游

					MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton(); // 获取mimetype为第三方程序读取文件做准备
					String mimeString = mimeTypeMap.getMimeTypeFromExtension(
							MimeTypeMap.getFileExtensionFromUrl(URL));
					request.setMimeType(mimeString);
					request.setShowRunningNotification(true); // 下载时在通知条显示下载信息
					request.setVisibleInDownloadsUi(true); // 可以在系统下载管理中看到这个下载任务信息
					// Matches the directory that getSDPath builds under external storage, so
					// download's exists check sees the same file.
					request.setDestinationInExternalPublicDir("/download/",
							fileBean.getFileName()); // 设置文件下载到SD卡的路径及命名
					LogUtil.w("start download fileName:"
							+ fileBean.getFileName());
					request.setTitle(fileBean.getFileName()); // 通知条标题
					try {
						long id = downloadManager.enqueue(request); // 将创建的下载任务添加到系统下载管理队列中，并返回该队列值
						LogUtil.w(fileBean.getFileName() + "对应创建的下载任务id为："
								+ id);
						// Keying by id lets the receiver find this bean. The name map lets
						// queryDownloadProgress find the id; downloading the same name again
						// replaces the earlier id there.
						mDownloadFileMap.put(id, fileBean); // 将文件信息与对应的下载Id添加到集合中，同时用于接收广播
						mDownloadFileNameToIdMap.put(fileBean.getFileName(), id); // 将文件名到下载id的映射保存起来
					} catch (Exception e) {
						e.printStackTrace();
						System.out.println("-----enqueue Exception----");
						 Uri uri1 = Uri.parse(URL);
						 Intent dIntent=new Intent(Intent.ACTION_VIEW,uri1);
						 dIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						 // If the system refuses the request, the browser handles the download
						 // instead, so neither map records it and no completion callback follows.
						 mContext.startActivity(dIntent);
					}
				}
			});
			downloadThread.start();
		}
	}

	/**
	 * 下载进度回调接口 功能：用于反馈文件下载进度
	 */
	public interface DownloadProgressListener {
		/**
		 * 文件下载进度回调
		 * 
		 * @param downloadedSize
		 *            已下载的大小
		 * @param totalSize
		 *            文件大小
		 */
		void onDownloadProgress(int downloadedSize, int totalSize);
	}

	/**
	 * 下载文件回调接口 功能：下载失败回调及下载完成回调
	 */
	public interface ApkDownloadListener {
		/**
		 * These codes run from 0 to 2 and apply only to this listener, separate from the IError
		 * codes.
		 */
		static final int ERROR_FILE_EXIST = 0; // 文件已存在
		static final int ERROR_SD_CARD_NO_EXIST = 1; // SD卡无法使用
		static final int ERROR_URL_UNAVAILABLE = 2; // 下载的路径为空

		/**
		 * 文件下载失败回调
		 * 
		 * @param errorCode
		 *            错误码
		 * @param fileName
		 *            文件名或文件路径
		 * @param msg
		 *            下载错误消息
		 */
		public void onDownloadFailure(int errorCode, String fileName, String msg);

		/**
		 * 文件下载完成回调
		 * 
		 * @param fileBean
		 */
		public void onDownloadComplete(DownloadFileBean fileBean);

	}
	/**
	 * Needs a FileProvider declared with the authority packageName + ".fileprovider" whose paths
	 * cover the file; otherwise getUriForFile throws IllegalArgumentException.
	 * FLAG_GRANT_READ_URI_PERMISSION lets the installer read the content URI.
	 */
	public static void installApk(Context context, File file) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setAction(Intent.ACTION_VIEW);
		String type = "application/vnd.android.package-archive";
		// Android 7 起 file:// 不能交给其他应用，经 FileProvider 给出 content:// 地址
		intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file), type);
		context.startActivity(intent);
	}
}
