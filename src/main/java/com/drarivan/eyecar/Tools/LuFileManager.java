/*
 * Manages the app's local media storage. The static folder paths are assigned elsewhere, and
 * initLocalDir creates those folders. doSyncOldData scans older per-device folder trees and
 * records every file it finds in the local file database. The scan goes from getFolderPaths to
 * LoadFileItem to loadItem, each one level deeper, so records come only from entries three levels
 * below an older root. The other methods are stateless helpers for joining paths, creating,
 * deleting and copying files, classifying names by extension and reading video data. Most of them
 * report failure by returning false, null or zero instead of throwing.
 */
package com.drarivan.eyecar.Tools;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;

import com.drarivan.eyecar.DataCenter.LuCameraModel;
import com.drarivan.eyecar.DataCenter.LuLocalFileModel;
import com.drarivan.eyecar.DataCenter.LuLocalFileSQLiteOpenHelper;
import com.drarivan.eyecar.DataCenter.LuPPCSDataCenter;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class LuFileManager {
	public static final String TAG = "LuFileManager";

	/**
	 * These absolute folder paths are null until assigned outside this class. initLocalDir passes
	 * them to new File, which throws on null, so they must be set first. ALARM_FILE_PATH is not
	 * among the folders initLocalDir creates.
	 */
	public static String IMAGE_FILE_PATH;
	public static String VIDEO_FILE_PATH;
	public static String PREVIEW_FILE_PATH;
	public static String TMP_FILE_PATH;
	public static String ALARM_FILE_PATH;
	public static String THUMB_FILE_PATH;
	public static String APP_LOG_PATH;
	public static String GPS_FILE_PATH;


	/**
	 * 初始化本地数据文件夹完整路径
	 */
	public static void initLocalDir(Context context) {
		// Each missing folder is created together with its missing parents, and an existing one is
		// left alone. A failed mkdirs is only logged and not retried.
		File file = new File(IMAGE_FILE_PATH);
		if (!file.exists()) {
			boolean result = file.mkdirs();
			LuLog.i(TAG, IMAGE_FILE_PATH + " mkdirs result:" + result);
		}
		file = new File(VIDEO_FILE_PATH);
		if (!file.exists()) {
			boolean result = file.mkdirs();
			LuLog.i(TAG, VIDEO_FILE_PATH + " mkdirs result:" + result);
		}
		file = new File(PREVIEW_FILE_PATH);
		if (!file.exists()) {
			boolean result = file.mkdirs();
			LuLog.i(TAG, PREVIEW_FILE_PATH + " mkdirs result:" + result);
		}
		file = new File(TMP_FILE_PATH);
		if (!file.exists()) {
			boolean result = file.mkdirs();
			LuLog.i(TAG, TMP_FILE_PATH + " mkdirs result:" + result);
		}
		file = new File(APP_LOG_PATH);
		if (!file.exists()) {
			boolean result = file.mkdirs();
			LuLog.i(TAG, APP_LOG_PATH + " mkdirs result:" + result);
		}
		file = new File(THUMB_FILE_PATH);
		if (!file.exists()) {
			boolean result = file.mkdirs();
			LuLog.i(TAG, THUMB_FILE_PATH + " mkdirs result:" + result);
		}
		file = new File(GPS_FILE_PATH);
		if (!file.exists()) {
			boolean result = file.mkdirs();
			LuLog.i(TAG, GPS_FILE_PATH + " mkdirs result:" + result);
		}
		// The media scan broadcast is best effort: any exception is swallowed, so folder setup
		// still completes.
		try {
			//通知媒体库扫描视频文件夹
			Uri data = Uri.fromFile(new File(VIDEO_FILE_PATH));
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));
		} catch (Exception e) {
		}
	}

	/**
	 * 执行同步旧版本地数据功能
	 */
	public static void doSyncOldData(Context context) {
		// getExternalFilesDir(".") is the app's external files root, and six older roots sit
		// beneath it. The SD and Cu variants of the video and photo roots are merged into one list
		// each.
		String SD_pic_path = context.getExternalFilesDir(".") + "/SdPic/";
		String SD_rec_path = context.getExternalFilesDir(".") + "/SdRec/";
		String SD_lok_path = context.getExternalFilesDir(".") + "/SdLok/";
		String SD_car_path = context.getExternalFilesDir(".") + "/SdCar/";
		String Cu_pic_path = context.getExternalFilesDir(".") + "/CuPic/";
		String Cu_rec_path = context.getExternalFilesDir(".") + "/CuRec/";

		List<LuLocalFileModel> array = new ArrayList<>();
		// Each group of older folders is tagged with its own type: rec video, lok locked video, car
		// gps, pic photo. Everything found goes into the database in a single insert at the end.
		List<String> tmps = getFolderPaths(SD_rec_path, Cu_rec_path);
		if (tmps != null) {
			// Passing null as isysdir makes LoadFileItem derive the device id from each per-device
			// folder name.
			List<LuLocalFileModel> files = LoadFileItem(context, null, tmps, LuLocalFileModel.LuLocalFileType_video);
			if (files != null && files.size() > 0) {
				array.addAll(files);
			}
		}
		tmps = getFolderPaths(SD_lok_path);
		if (tmps != null) {
			List<LuLocalFileModel> files = LoadFileItem(context, null, tmps, LuLocalFileModel.LuLocalFileType_lock_video);
			if (files != null && files.size() > 0) {
				array.addAll(files);
			}
		}
		tmps = getFolderPaths(SD_pic_path, Cu_pic_path);
		if (tmps != null) {
			List<LuLocalFileModel> files = LoadFileItem(context, null, tmps, LuLocalFileModel.LuLocalFileType_photo);
			if (files != null && files.size() > 0) {
				array.addAll(files);
			}
		}
		tmps = getFolderPaths(SD_car_path);
		if (tmps != null) {
			List<LuLocalFileModel> files = LoadFileItem(context, null, tmps, LuLocalFileModel.LuLocalFileType_gps);
			if (files != null && files.size() > 0) {
				array.addAll(files);
			}
		}
		// When no older files were found, the database is not called at all.
		if (array.size() > 0) {
			LuLocalFileSQLiteOpenHelper.getInstance(context).insertFiles(array);
		}
	}

	/**
	 * Returns null only for a null or empty directory list; otherwise it returns a list that may
	 * be empty. Each directory is one device folder. When isysdir is null, the folder's last path
	 * component is looked up as an IMEI and replaced by the matching camera's devId, or kept as is
	 * when no camera matches. Example: for .../SdRec/X with subfolder Y holding a.mp4, the record
	 * is .../SdRec/X/Y/a.mp4, tagged with X's devId.
	 */
	public static List<LuLocalFileModel> LoadFileItem(Context context, String isysdir, List<String> directories, int fileType) {
		if (directories == null || directories.size() < 1)
			return null;

		List<LuLocalFileModel> array = new ArrayList<>();

		for (String dir : directories) {
			if (dir == null)
				continue;
			else if (!FileIsExists(dir)) {
				LuLog.e(TAG, "件夹路径 异常/不存在：" + dir);
				continue;
			}
			File file = new File(dir);
			if (!file.isDirectory()) {
				LuLog.e(TAG, "不是文件夹路径：" + dir);
				continue;
			}
			// File.list returns null on an I/O error or when the path is not a directory, so such
			// folders are skipped.
			String[] files = file.list();
			if (files == null) {
				continue;
			}

			// A given isysdir holds for every directory; otherwise each folder's name gives its own.
			String devid = isysdir;
			if (devid == null) {
				//没有给定摄像机的ID，就需要在这里设置。
				LuLog.e(TAG, "LoadFileItem dir：" + dir);
				//取文件夹路径的最后部分作为imei，再查找对应摄像机的devId
				devid = lastPathComponent(dir);
				LuLog.e(TAG, "LoadFileItem imei：" + devid);
				LuCameraModel pCamObj = LuPPCSDataCenter.getInstance().camModelForIMEI(devid);
				if (pCamObj != null) {
					devid = pCamObj.devId;
					LuLog.e(TAG, "LoadFileItem devid：" + devid);
				}
			}
			for (String item : files) {
				// Entries that are plain files at this level fail loadItem's directory check and
				// add nothing.
				if (item != null && !item.equals("")) {
					List<LuLocalFileModel> children = loadItem(context, devid, dir, item, fileType);
					if (children != null && children.size() > 0) {
						array.addAll(children);
					}
				}
			}
		}
		return array;
	}

	/**
	 * Lists one folder, dir joined with filename (or dir alone when filename is empty), and
	 * returns one record per entry. Returns null when that folder is missing or is not a
	 * directory. Entries are not checked to be files, so a nested folder also becomes a record.
	 */
	public static List<LuLocalFileModel> loadItem(Context context, String isysdir, String dir, String filename, int fileType) {
		if (dir == null || dir.equals("")) {
			return null;
		}
		String path = dir;
		if (filename != null && filename.length() > 0) {
			path = getFolderPath(dir, filename);
		}
		if (!FileIsExists(path)) {
			LuLog.e(TAG, "件夹路径 异常/不存在：" + path);
			return null;
		}
		File file = new File(path);
		if (!file.isDirectory()) {
			LuLog.e(TAG, "不是文件夹路径：" + path);
			return null;
		}
		String[] files = file.list();
		if (files == null) {
			return null;
		}
		LuLog.i(TAG, "   文件夹: " + filename + " [" + fileType + "][" + files.length + "] : " + path);
		List<LuLocalFileModel> array = new ArrayList<>();
		for (String item : files) {
			// Names ending in .pic or .RAW.png are skipped; every other entry becomes a record
			// with the given type and device id.
			if (item.endsWith(".pic") || item.endsWith(".RAW.png")) {
			} else {
				long length = 0;
				LuLog.i(TAG, String.format(Locale.ENGLISH, "      ++> Hid:%-10d Name:%s", length, item));
				String filePath = getFolderPath(path, item);
				File myFile = new File(filePath);
				String mydate = getFileLastModifiedTime(myFile);
				if (mydate != null) {
					// Removes the 11-character date-and-space prefix of the yyyy-MM-dd HH:mm:ss
					// text, leaving only HH:mm:ss.
					mydate = mydate.substring(11);
				}
				LuLocalFileModel mObj = new LuLocalFileModel(filePath, isysdir, fileType, null);
				array.add(mObj);
			}
		}
		return array;
	}

	//获取文件最后的修改时间
	public static String getFileLastModifiedTime(File file) {
		// File.lastModified gives 0 for a missing file, which formats as the epoch in the device's
		// default time zone instead of failing.
		Calendar cal = Calendar.getInstance();
		long time = file.lastModified();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		cal.setTimeInMillis(time);
		return formatter.format(cal.getTime());
	}


	/**
	 * Collects the full path of every entry directly inside each existing folder, files and
	 * folders alike. Missing or unreadable folders are skipped, so when none exist the result is
	 * empty rather than null.
	 */
	private static List<String> getFolderPaths(String... directories) {
		if (directories == null || directories.length < 1)
			return null;
		List<String> array = new ArrayList<>();
		for (String dir : directories) {
			if (!FileIsExists(dir)) {
				LuLog.e(TAG, "件夹路径 异常/不存在：" + dir);
				continue;
			}
			File file = new File(dir);
			if (!file.isDirectory()) {
				LuLog.e(TAG, "不是文件夹路径：" + dir);
				continue;
			}
			String[] files = file.list();
			if (files == null) {
				continue;
			}
			LuLog.i(TAG, "加载路径: [" + files.length + "] : " + dir);
			for (String item : files) {
				if (item != null && !item.equals("")) {
					array.add(getFolderPath(dir, item));
				}
			}
		}
		return array;
	}


	/**
	 * Null, empty and missing paths give false, and so does any exception while checking.
	 */
	public static boolean FileIsExists(String path) {
		if (path == null || path.equals("")) {
			return false;
		}
		try {
			File file = new File(path);
			if (!file.exists()) {
				return false;
			}
		} catch (Exception ex) {
			return false;
		}
		return true;
	}


	/**
	 * 保存文件的路径拼接
	 *
	 * @param directory 文件夹路径
	 * @param filename  文件名
	 * @return 返回文件的路径完整
	 */
	public static String getFolderPath(String directory, String filename) {
		// A null or empty directory returns filename unchanged. The separator is added only when
		// directory does not already end with one: "a/b" and "a/b/" with "c.mp4" both give
		// "a/b/c.mp4".
		if (TextUtils.isEmpty(directory)) {
			return filename;
		}
		String last = directory.substring(directory.length() - 1, directory.length());
		String path = directory + "/" + filename;
		if (last.equals("/")) {
			path = directory + filename;
		}
		return path;
	}

	/**
	 * 删除指定的文件或文件夹
	 */
	public static boolean deletePath(String path) {
		// Refuses null, one-character and root paths before handing off to the file delete or the
		// recursive directory delete.
		if (path == null || path.length() < 2 || path.equals("/")) {
			return false;
		}
		File file = new File(path);
		if (!file.exists()) {
			return false;
		}
		if (file.isFile()) {
			return deleteFile(path);
		} else {
			return deleteDirectory(path);
		}
	}

	//---------------------------- 删除文件夹 ----------------------------

	/**
	 * 删除目录（文件夹）以及目录下的文件
	 *
	 * @param dir 被删除目录的文件路径
	 * @return 目录删除成功返回true，否则返回false
	 */
	public static boolean deleteDirectory(String dir) {
		//如果dir不以文件分隔符结尾，自动添加文件分隔符
		if (!dir.endsWith(File.separator)) {
			dir = dir + File.separator;
		}
		File dirFile = new File(dir);
		//如果dir对应的文件不存在，或者不是一个目录，则退出
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			return false;
		}
		// Children are deleted first because File.delete removes a directory only when it is
		// empty. The first failure stops the walk and leaves the remaining entries and this
		// directory in place.
		boolean flag = true;
		//删除文件夹下的所有文件(包括子目录)
		File[] files = dirFile.listFiles();
		for (int i = 0; i < files.length; i++) {
			//删除子文件
			if (files[i].isFile()) {
				flag = deleteFile(files[i].getAbsolutePath());
				//如果删除文件失败，则退出循环
				LuLog.i("删除目录", files[i].getAbsolutePath() + " 成功");
				if (!flag) break;
			}
			//删除子目录
			else {
				flag = deleteDirectory(files[i].getAbsolutePath());
				//如果删除子目录失败，则退出循环
				if (!flag) break;
			}
		}
		if (!flag) return false;

		//删除当前目录
		return dirFile.delete();
	}

	/**
	 * 删除文件
	 */
	public static boolean deleteFile(String filePath) {
		// Only existing regular files are removed; a directory path returns false.
		if (TextUtils.isEmpty(filePath)) {
			return false;
		}
		File file;
		try {
			file = new File(filePath);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		if (file.isFile() && file.exists()) {
			return file.delete();
		}
		return false;
	}


	//---------------------------- 创建文件 ----------------------------

	/**
	 * 创建单个文件
	 *
	 * @param desFileName 文件绝对路径
	 * @return 文件创建成功返回true，否则返回false
	 */
	public static boolean createFile(String desFileName) {
		// Returns false when the path already exists, when missing parent folders cannot be made,
		// or when creation fails or throws. Parents are created with mkdirs before the file
		// itself.
		File file = new File(desFileName);
		//如果文件已存在，则返回失败
		if (file.exists()) {
			LuLog.i(TAG, "目标文件已存在" + desFileName);
			return false;
		}
		//如果目标文件路径是目录
		if (file.isDirectory()) {
			LuLog.i(TAG, "目标文件不能为目录！");
			return false;
		}
		//如果目标文件所在的目录不存在
		if (!file.getParentFile().exists()) {
			LuLog.i(TAG, "目标文件所在目录不存在，准备创建它！");
			//如果创建文件所在目录失败
			if (!file.getParentFile().mkdirs()) {
				LuLog.i(TAG, "创建目标文件所在的目录失败！");
				return false;
			}
		}
		//创建目标文件
		try {
			if (file.createNewFile()) {
				LuLog.i(TAG, "创建文件成功:" + desFileName);
				return true;
			} else {
				LuLog.i(TAG, "创建文件失败！");
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
			LuLog.i(TAG, "创建文件失败！" + e.getMessage());
			return false;
		}
	}

	/**
	 * 创建目录
	 *
	 * @param desDirectory 目录绝对路径
	 * @return 目录创建成功返回true，否则返回false
	 */
	public static boolean createDirectory(String desDirectory) {
		//如果desDirectory不以文件分隔符结尾，自动添加文件分隔符
		if (!desDirectory.endsWith(File.separator)) {
			desDirectory = desDirectory + File.separator;
		}
		// An existing folder also returns false, so false does not mean the folder is absent.
		// createTempFile calls this only for a missing folder.
		File dirFile = new File(desDirectory);
		//如果目标文件夹已存在，则返回false
		if (dirFile.exists()) {
			return false;
		}

		//创建单个目录
		boolean result = dirFile.mkdirs();
		LuLog.d(TAG, "createDir: " + (result ? "成功" : "失败") + " " + desDirectory);
		return result;
	}


	/**
	 * 生成临时文件
	 */
	public static String createTempFile(String prefix, String suffix, String directory) {
		// A null directory uses the platform temp folder; otherwise the folder is created first
		// when missing. Returns the new file's canonical path, or null when the folder or the file
		// cannot be created.
		if (directory == null) {
			File file;
			try {
				file = File.createTempFile(prefix, suffix);
				return file.getCanonicalPath();
			} catch (IOException e) {
				e.printStackTrace();
				LuLog.i(TAG, "创建临时文件失败：" + e.getMessage());
				return null;
			}
		}
		File file = new File(directory);
		File dir = null;
		if (!file.exists()) {
			boolean result = createDirectory(directory);
			if (result) {
				dir = file;
			} else {
				LuLog.i(TAG, "创建临时文件失败，不能创建临时文件所在的目录！");
				return null;
			}
		}
		else {
			dir = file;
		}
		try {
			file = File.createTempFile(prefix, suffix, dir);
			return file.getCanonicalPath();
		} catch (IOException e) {
			e.printStackTrace();
			LuLog.i(TAG, "创建临时文件失败!" + e.getMessage());
			return null;
		}
	}

	/**
	 * 检查文件是否存在
	 */
	public static boolean isExist(String url) {
		// Gives the same result as FileIsExists, except that an exception is logged before false
		// is returned.
		if (url == null || url.equals("")) {
			return false;
		}
		try {
			File file = new File(url);
			if (file.exists()) {
				return true;
			}
		} catch (Exception ex) {
			LuLog.e(TAG, "isExist() : " + ex);
		}
		return false;
	}

	/**
	 * 获取文件大小
	 */
	public static long getFileSize(String fileUrl) {
		// Returns 0 for a missing path, a directory or any error, so 0 does not prove the file is
		// empty.
		long msize = 0;
		try {
			File file = new File(fileUrl);
			if (file.exists() && file.isFile()) {
				msize = file.length();
			}
		} catch (Exception ex) {
		}
		return msize;
	}


	/**
	 * 拼接文件路径
	 *
	 * @param path      文件夹路径
	 * @param component 文件或文件夹的名字
	 * @return 返回文件路径
	 */
	public static String appendingPathComponent(String path, String component) {
		// Uses the same joining rule as getFolderPath, but a null or empty path returns null
		// instead of the component.
		if (path == null || path.length() < 1)
			return null;
		String last = path.substring(path.length() - 1, path.length());
		String dir = path + "/" + component;
		if (last.equals("/")) {
			dir = path + component;
		}
		return dir;
	}


	/**
	 * 根据输入的路径，返回其最后一个组件
	 */
	public static String lastPathComponent(String path) {
		// Trailing slashes are stripped first, so "/a/b//" gives "b". A path made only of slashes
		// becomes empty and yields the empty string.
		if (path == null) {
			return null;
		}

		while (path.endsWith("/")) {
			path = path.substring(0, path.length() - 1);
		}

		String[] arry = path.split("/");
		if (arry.length > 0) {
			return arry[arry.length - 1];
		} else {
			return null;
		}
	}


	// 图片,视频,轨迹扩展类型文件处理
	public static boolean isVideo(String fileName) {
		// Matching is case-sensitive and covers only all-lower or all-upper extensions, so
		// "clip.Mp4" is not a video. A null name throws.
		return fileName.endsWith(".mp4") || fileName.endsWith(".MP4")
				|| fileName.endsWith(".mov") || fileName.endsWith(".MOV")
				|| fileName.endsWith(".avi") || fileName.endsWith(".AVI")
				|| fileName.endsWith(".ts") || fileName.endsWith(
				".TS") || fileName.endsWith(".prv");
	}

	/**
	 * Uses the same case rule as isVideo.
	 */
	public static boolean isImage(String fileName) {
		return fileName.endsWith(".jpg") || fileName.endsWith(".JPG")
				|| fileName.endsWith(".jpeg") || fileName.endsWith(".JPEG")
				|| fileName.endsWith(".png") || fileName.endsWith(".PNG");
	}

	/**
	 * Uses the same case rule, accepting .gps and .raw in either all-lower or all-upper form.
	 */
	public static boolean isGPSTrackFile(String name) {
		return name.endsWith(".gps") || name.endsWith(".raw") || name.endsWith(".GPS") || name.endsWith(".RAW");
	}

	/**
	 * 保存图片到本地
	 */
	public static File saveBitmap(Bitmap bm, String picName) {
		// 100 is the highest quality Bitmap.compress accepts.
		return saveBitmap(bm, picName, 100);
	}

	/**
	 * 保存图片到本地
	 */
	public static File saveBitmap(Bitmap bm, String picName, int quantity) {

		// Always writes JPEG whatever the name's extension, and replaces any existing file.
		// quantity is the compress quality, from 0 to 100. Returns null for null arguments or on
		// any error.
		if (bm != null && picName != null) {
			try {
				File f = new File(picName);
				if (f.exists()) {
					f.delete();
				}
				FileOutputStream fos = new FileOutputStream(f);
				bm.compress(Bitmap.CompressFormat.JPEG, quantity, fos);
				fos.flush();
				fos.close();
				return f;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}

	/**
	 * Reads the duration metadata in milliseconds and truncates it to whole seconds, so 65432 ms
	 * gives 65. A missing file, unreadable media or an absent duration all return 0, since parsing
	 * a null string throws.
	 */
	public static int getLocalVideoDuration(String videoPath){
		MediaMetadataRetriever retr = new MediaMetadataRetriever();
		LuLog.d(TAG, "videoPath: " + videoPath);
		try (FileInputStream inputStream = new FileInputStream(new File(videoPath).getAbsolutePath())) {
			FileDescriptor fileDescriptor = inputStream.getFD();
			retr.setDataSource(fileDescriptor);
			String time = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			return Integer.parseInt(time) / 1000;
		}catch (Exception e){
			e.printStackTrace();
			return 0;
		} finally {
			try {
				retr.release();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * getFrameAtTime with no time argument returns a representative frame chosen by the retriever.
	 * Any failure returns null, and the retriever is released in every case.
	 */
	public static Bitmap getMp4Bitmap(String mediaPath) {
		MediaMetadataRetriever media = new MediaMetadataRetriever();
		try {
			media.setDataSource(mediaPath);
			Bitmap frame = media.getFrameAtTime();
			return frame;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				media.release();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds the path of a marker file in the preview folder; the file itself is neither created
	 * nor checked.
	 */
	public static File getIdentifyPath(Context context) {
		return new File(PREVIEW_FILE_PATH + "/" + ".donotdelete.mykj");
	}

	/**
	 * Identical paths return early because opening dst for output truncates it before src is read,
	 * which would empty the file. Copy errors are printed and swallowed, so dst may be left
	 * partial.
	 */
	public static void copyFile(File src, File dst) {
		if (src.getAbsolutePath().equals(dst.getAbsolutePath())) {
			return;
		}
		try (InputStream in = new FileInputStream(src);
			 FileOutputStream out = new FileOutputStream(dst)) {

			// Transfer bytes from in to out
			byte[] buf = new byte[1024];
			int len;
			// read returns -1 at end of stream, which ends the loop.
			while ((len = in.read(buf)) >= 0) {
				out.write(buf, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
