package com.solvovex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Media queries plus helpers that launch system activities. The launch helpers cast context to
 * Activity, so any other Context throws ClassCastException.
 */
public class UtilsContentProvider {
	
	/**
	 * Queries the images.
	 *
	 * @param ctx the ctx
	 */
	public static void getImage(Context ctx){
		// Uses the same four columns as video and audio, sorted by display name.
		String[] projection = new String[] { MediaStore.Images.Media._ID,MediaStore.Images.Media.DISPLAY_NAME,MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE };
	    String orderBy = MediaStore.Images.Media.DISPLAY_NAME;
	    Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	    getContentProvider(ctx,uri, projection, orderBy);
	}

	/**
	 * Gets the video.
	 *
	 * @param ctx the ctx
	 * @return the video
	 */
	public static List<HashMap<String,String>> getVideo(Context ctx){
		String[] projection = new String[] { MediaStore.Video.Media._ID,MediaStore.Video.Media.DISPLAY_NAME,MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE };
	    String orderBy = MediaStore.Video.Media.DISPLAY_NAME;
	    Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
	    List<HashMap<String,String>> dataList = getContentProvider(ctx,uri, projection, orderBy);
	    return dataList;
	}

	/**
	 * Queries the audio.
	 *
	 * @param ctx the ctx
	 */
	public static void getAudio(Context ctx){
		String[] projection = new String[] { MediaStore.Audio.Media._ID,MediaStore.Audio.Media.DISPLAY_NAME,MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.SIZE };
	    String orderBy = MediaStore.Audio.Media.DISPLAY_NAME;
	    Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
	    getContentProvider(ctx,uri, projection, orderBy);
	}

	
	/**
	 * Gets the content provider.
	 *
	 * @param ctx the ctx
	 * @param uri the uri
	 * @param projection the projection
	 * @param orderBy the order by
	 * @return the content provider
	 */
	public static List<HashMap<String,String>> getContentProvider(Context ctx,Uri uri,String[] projection,String orderBy){
		// Each row becomes a map keyed by the projection's column names. A null cursor yields an
		// empty list.
		List<HashMap<String,String>> listImage = new ArrayList<HashMap<String,String>>();
		Cursor cursor = ctx.getContentResolver().query(uri,projection,null,null,orderBy);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				HashMap<String,String> map = new HashMap<String,String>();
				for (int i = 0; i < projection.length; i++){ 
					// Index i is valid because the resolver returns columns in projection order.
					// Every value is read as a string, so SIZE comes back as text.
					map.put(projection[i], cursor.getString(i));
				}
				listImage.add(map);
			}
			cursor.close();
			return listImage;
		}else{
			return listImage;
		}
	}
	
	/**
	 * Take record photo. To start a take an audio(voice recorder)
	 *
	 * @param context the context
	 * @param imgUrl the img url
	 * @param requestCode the request code
	 */
	public static void takeRecordPhoto(Context context,String imgUrl,int requestCode){
		Intent intent=new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("audio/amr");
		// The explicit class targets the stock sound recorder. On devices without it,
		// startActivityForResult throws ActivityNotFoundException.
		intent.setClassName("com.android.soundrecorder", "com.android.soundrecorder.SoundRecorder");
		((Activity)context).startActivityForResult(intent, requestCode);
	}

	/**
	 * To start a take picture with the system camera.
	 *
	 * @param context the context
	 * @param requestCode the request code
	 * @return camera_fileName 图片写入地址（绝对路径）
	 */
	public static String takePhoto(Context context,int requestCode){
		File savePath;
		String camera_fileName;//拍照后文件存放路径
		Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		//图片存于sd中 根据路径写文件名
		savePath = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"Image/");
		savePath.mkdirs();
		//文件名
		camera_fileName ="nc_"+System.currentTimeMillis()+".jpg";
		File file = new File(savePath, camera_fileName);
		// The absolute path is returned so the caller can locate the photo in onActivityResult.
		// With EXTRA_OUTPUT set, the result intent may carry no data.
		camera_fileName = file.getAbsolutePath();    //写入文件夹的参数的绝对路径
		camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		((Activity)context).startActivityForResult(camera_intent, requestCode); //进入系统相机进行拍照
		return camera_fileName;
	}
	
	/**
	 * Take video.
	 *
	 * @param context the context
	 * @param requestCode the request code
	 */
	public static void takeVideo(Context context,int requestCode){
		File savePath = new File(
				Environment.getExternalStorageDirectory().getAbsolutePath()
						+ File.separator + "Image/video/");//文件路径
		File filePath = new File(savePath, "video_"
				+ System.currentTimeMillis() + ".mp4");//文件mp4格式
		Uri uri = Uri.fromFile(filePath);
		Intent intentVideo = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		intentVideo.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);// 设置视频质量，0最低，1最高
		// 768000 bytes is 750 KiB, and 300 seconds is 5 minutes. Recording stops at whichever
		// limit is reached first.
		intentVideo.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 768000L);// 文件大小限制，单位byte
		intentVideo.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 300);// 录制最大时间限制，单位秒
		((Activity)context).startActivityForResult(intentVideo, requestCode);
	}

	/**
	 * Gets the content.获取文件内容
	 *
	 * @param context the context
	 * @param mimeType the mime type
	 * @param requestCode the request code
	 */
	 public static void getContent(Context context,String mimeType,int requestCode) {
	    	//打开文件夹目录
		    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		    intent.setType(mimeType);
		    // The chooser is shown on every call, so no previously chosen default app is reused.
		    Intent wrapperIntent = Intent.createChooser(intent, null);
		    ((Activity)context).startActivityForResult(wrapperIntent ,requestCode);
	 }
}
