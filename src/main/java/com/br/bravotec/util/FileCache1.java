/*
 * Keeps downloaded bitmaps as PNG files in an "image" folder on external storage and loads them
 * back scaled down; one shared instance comes from getInstance. saveImage first runs removeCache,
 * which drops files older than three days. If the folder still holds over 10 MB of PNGs or the
 * card has under 10 MB free, removeCache also deletes the oldest share of files. Then saveImage
 * writes the new file and stamps its modification time, which later age checks read. Loading maps
 * a URL to the same file name saveImage used.
 */
package com.br.bravotec.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Comparator;

public class FileCache1 {
	private static final int FREE_SD_SPACE_NEEDED_TO_CACHE = 10; //MB
	public static final int LOCAL = 1;
	public static final int NETWORD = 2;

	/**
	 * 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms.
	 */
	private static final long mTimeDiff = 3 * 24 * 60 * 60 * 1000; //millisecond 3天
	private int MB = 1024 * 1024;   //MB
	private static FileCache1 instance;     // 操作本地文件的工具类
	private final String FILE = "image";	// 从网络取回保存文件的文件夹名称
	private final int CACHE_SIZE = 10;		// 本地缓存大小10MB
	private final String POSTFIX = ".png";  // 文件后缀名

	private FileCache1(){}

	/**
	 * 单例模式获取实例化对象
	 */
	public static FileCache1 getInstance(){

		if (null == instance) {
			synchronized (FileCache1.class) {
				if(null == instance){
					synchronized (FileCache1.class) {
						instance = new FileCache1();
					}
				}
			}
		}

		return instance;
	}

	/**
	 * 获取本地文件
	 */
	public Bitmap getLocalImage(String fileName, int reqWidth, int reqHeight){
		Bitmap localBitmap = null;
		File imgFile = new File(fileName);
		if(imgFile.exists()){
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first decode fills only outWidth and outHeight, so the sample size is chosen
			// before any pixels are loaded.
			options.inJustDecodeBounds = true;  //只获取图片大小
			BitmapFactory.decodeFile(fileName, options);
			options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
			options.inJustDecodeBounds = false;
			localBitmap = BitmapFactory.decodeFile(fileName, options);
		}

		return localBitmap;
	}

	/**
	 * 获取本地缩略图
	 */
	public Bitmap getLocalImageToUrl(String fileName, int reqWidth, int reqHeight,int flag){

		String name ;

		// Any flag other than LOCAL, such as NETWORD, is treated as a URL and mapped into the
		// cache folder.
		if(flag == LOCAL){
			name = fileName;
		}else{
			name = (Environment.getExternalStorageDirectory())+"/"+FILE+"/"
					+convertUrlToFileName(fileName);
		}

		Bitmap bitmap = getLocalImage(name, reqWidth, reqHeight);
		return bitmap;
	}

	/**
	 * 该方法的作用：根据调用的参数判断内存剩余大小，确保保持最大10M空间的缓存。当不够10M时，删除过期的文件
	 * @param bitmap
	 * @param url    下载文件的url
	 */
	public void saveImage(Bitmap bitmap, String url){
		if(bitmap ==  null) return ;

		// SD卡剩余空间不足十兆时不保存
		if(calculateFreeSpaceOnSd()<FREE_SD_SPACE_NEEDED_TO_CACHE){
			// Reached when the card has under 10 MB free (the value is in MB), so 9.5 MB free
			// saves nothing.
			return ;
		}

		removeCache();
		File dirFile = new File(Environment.getExternalStorageDirectory(), FILE);
		if(!dirFile.exists()){
			dirFile.mkdirs();  //创建目录
		}
		File myCaptureFile = new File(dirFile, convertUrlToFileName(url));
		try {
			FileOutputStream fos = new FileOutputStream(myCaptureFile);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			// Stamps the file with the current time; removeCache reads this to find expired and
			// oldest files.
			updateFileTime(myCaptureFile.getAbsolutePath());
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 该方法的作用：将传进来的url组装成文件名
	 * 文件名  类似  5.png
	 *
	 * @param url 需要保存到本地的文件的url
	 * @return
	 */
	public String convertUrlToFileName(String url) {
		String[] strings = url.split("/");
		// Only the last path segment is kept, e.g. ".../pic/5" becomes "5.png". Two URLs that end
		// in the same segment therefore share one file.
		return strings[strings.length - 1] + POSTFIX;    // "5.png"
	}


	/**
	 * 该方法用于 计算 BitmapFactory.Options 里面的 inSampleSize
	 *
	 * @param options   BitmapFactory的一个内部类。加载bitmap的配置项
	 * @param reqWidth  需要缩放到的宽度
	 * @param reqHeight 需要缩放到的高度
	 * @return         inSampleSize
	 */
	public int  calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int sampleSize = 1;

		int srcWidth = options.outWidth;
		int srcHeight = options.outHeight;

		// Ratios use integer division: a 2000x1500 source with a 500x500 request gives 4 and 3.
		// The smaller, 3, is chosen so both sides stay at least the requested size. BitmapFactory
		// treats a ratio of 0 as 1.
		int widthRadio = Math.round(srcWidth / reqWidth);
		int heightRadio = Math.round(srcHeight / reqHeight);

		// 只有在图片尺寸大于所需要的图片尺寸的时候才进行缩放，否则使用原始尺寸。
		if (reqHeight < srcHeight  || reqWidth < srcWidth) {
			if (widthRadio < heightRadio) {
				sampleSize = widthRadio;
			} else {
				sampleSize = heightRadio;
			}
		}
		log.i("samplesize=" + sampleSize);
		return sampleSize;
	}

	/**
	 * 计算Sd卡可用的内存大小
	 *
	 * @return MB
	 */
	@SuppressLint("NewApi")
	public double calculateFreeSpaceOnSd() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());

		double sdFreeMB = 0;
		// The int block getters are used below API 18, where the long versions do not exist.
		if (android.os.Build.VERSION.SDK_INT < 18) {
			sdFreeMB = ((double)stat.getAvailableBlocks() * (double)stat.getBlockSize()) / MB;
		} else {
			sdFreeMB = ((double)stat.getAvailableBlocksLong() * (double)stat.getBlockSizeLong()) / MB;
		}
		return sdFreeMB;
	}

	/**
	 * 将过期的文件移除
	 *
	 * 删除3天前的缓存文件。如果缓存超过10MB或sd卡剩余空间不足，则删除最旧的约40%的文件
	 */
	private void removeCache() {

		File dirFile = new File(Environment.getExternalStorageDirectory(), FILE);
		File[] files = dirFile.listFiles();  //获取文件列表

		// 目录不存在或无法读取
		if (null == files) {
			return;
		}

		// SD卡未挂载时不做操作
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return;
		}

		// Counted before any deletion, so it includes files removed as expired below.
		int fileNum = files.length;

		// 先删除过期的文件     只计算.png文件的大小
		long totalSize = 0;
		for (int i = 0; i < files.length; i++) {
			// A file counts toward the size only if it survived the age check and its name
			// contains ".png".
			if (!deleteExpiredCache(files[i].getAbsolutePath())) {
				if (files[i].getName().contains(POSTFIX)) {
					totalSize += files[i].length();
				}
			}
		}


		// 缓存超过10MB或sd卡剩余空间不足时，删除最旧的文件
		if (CACHE_SIZE * MB < totalSize || FREE_SD_SPACE_NEEDED_TO_CACHE > calculateFreeSpaceOnSd()) {

			// Takes about 40% plus one of the listing from the oldest end after sorting; 10 files
			// gives 10*0.4+1 = 5. Among those, only names containing ".png" are deleted.
			int removeFactor = (int) (fileNum * 0.4 + 1);
			Arrays.sort(files, new ComparateFileLastModifyTime());

			for (int i = 0; i < removeFactor; i++) {
				if (files[i].getName().contains(POSTFIX)) {
					files[i].delete();
				}
			}
		}
	}

	/**
	 * deleteExpiredCache 删除过期缓存文件
	 * @param filePath 文件路径
	 *
	 * @return      该文件是否是过期文件
	 */
	private boolean deleteExpiredCache(String filePath) {
		// true 说明已经删除了
		boolean isDeleted = false;
		File file = new File(filePath);

		if ((System.currentTimeMillis() - file.lastModified()) > mTimeDiff) {
			file.delete();
			isDeleted = true;
		}

		return isDeleted;
	}

	/**
	 * 修改缓存文件的时间
	 *
	 * 为判断文件是否过期提供依据
	 */
	private void updateFileTime(String path) {
		File file = new File(path);
		long newModifiedTime = System.currentTimeMillis();
		file.setLastModified(newModifiedTime);
	}

	/**
	 * 按最后修改时间从旧到新排序
	 */
	private class ComparateFileLastModifyTime implements Comparator<File> {
		@Override
		public int compare(File file1, File file2) {
			// Sorts ascending by modification time, so the oldest file comes first.
			return (file1.lastModified() > file2.lastModified() ? 1
					: (file1.lastModified() == file2.lastModified() ? 0 : -1));
		}
	}

}
