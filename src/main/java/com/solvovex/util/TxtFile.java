/*
 * Reads and writes GBK-encoded text files in three places: under the external storage root (built
 * as root + "/" + filepath), in the app's private files directory through the Context, and, for
 * reading only, in the app's assets. The external-storage methods do nothing, or return "", unless
 * the storage state is MEDIA_MOUNTED. Every method catches its own exceptions, prints them and
 * logs success or failure under the tag "TxtFile", so callers never see an error. A failed read
 * returns "" or the text gathered before the failure. No state is shared, and each call opens and
 * closes its own streams.
 */
package com.solvovex.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class TxtFile {
	/**
	 * Write to txt file.
	 *
	 * @param msg the msg
	 * @param filepath the filepath
	 * @param isappend the isappend
	 */
	public static void WriteTxtFile(String msg,String filepath,boolean isappend){
		// Any other storage state makes the method return silently, without writing or logging.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){//判断sd卡是否存在
			File SDCardDir=Environment.getExternalStorageDirectory();//获取sd卡路径
			File saveFile = new File(SDCardDir + "/" + filepath);
			if(!saveFile.exists()){
				// Parent directories are created first because createNewFile throws when the
				// folder is missing.
				saveFile.getParentFile().mkdirs();
				try {
					saveFile.createNewFile();
				} catch (IOException ex) {
					ex.printStackTrace();
					Log.d("TxtFile","write to file fail");
					// If the file cannot be created, the method stops before any stream is opened.
					return;
				}
			}
			FileOutputStream outStream=null;
			OutputStreamWriter outStreamWriter=null;
			String encoding="GBK";//字节模式编码形式的指定
			try{
				// When isappend is true, text is added after the existing bytes; when false, the
				// file is truncated first.
				outStream=new FileOutputStream(saveFile,isappend);
				outStreamWriter=new OutputStreamWriter(outStream,encoding);
				// A null msg throws a NullPointerException here; the catch below logs it as a
				// write failure.
				outStreamWriter.write(msg,0,msg.length());
				// Flushing pushes the writer's buffered, encoded bytes into the file stream before
				// the streams are closed.
				outStreamWriter.flush();
				Log.d("TxtFile","write to file success");
			}catch (Exception e) {
				e.printStackTrace();
				Log.d("TxtFile","write to file fail");
			}finally{
				try{
					if(outStream!=null){
						outStream.close();
					}
					if(outStreamWriter!=null){
						outStreamWriter.close();
					}
				}catch(IOException ex){
					ex.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Read txt assets file.
	 *
	 * @param context the context
	 * @param filepath the filepath
	 * @return the string
	 */
	public static String ReadTxtAssetsFile(Context context,String filepath){
		// Stays "" if the asset cannot be opened or read, because every exception is caught below.
		String rmsg="";
		InputStreamReader inputReader=null;
		try{
			String encoding="GBK";
			inputReader=new InputStreamReader(context.getResources().getAssets().open(filepath),encoding);//设置编码类型
			BufferedReader bufReader=new BufferedReader(inputReader);//采用缓冲区读取文件效率高
			String linebuf="";
			while((linebuf=bufReader.readLine())!=null){
				// readLine drops line terminators, so lines are joined with no separator: an asset
				// holding "a\nb" comes back as "ab".
				rmsg+=linebuf;//读入数据，保存在rmsg变量中
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				if(inputReader!=null){
					inputReader.close();
				}
			}catch(IOException ex){
				ex.printStackTrace();
			}
		}
		return rmsg;		
	}
	
	/**
	 * Read txt file.
	 *
	 * @param filepath the filepath
	 * @return 返回字符串格式 保存文件时要注意编码格式和读取文件时的编码格式要一致
	 */
	public static String ReadTxtFile(String filepath){
		String rmsg="";
		// When storage is not mounted, the method returns "" without touching the file.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){//判断sd卡是否存在
			File SDCardDir=Environment.getExternalStorageDirectory();//获取sd卡路径
			File saveFile = new File(SDCardDir + "/" + filepath);
			if(!saveFile.exists()){
				// A missing file is created empty, so reading a new path returns "" and leaves an
				// empty file behind.
				saveFile.getParentFile().mkdirs();
				try {
					saveFile.createNewFile();
				} catch (IOException ex) {
					ex.printStackTrace();
					Log.d("TxtFile","read from file fail");
					return rmsg;
				}
			}
			FileInputStream inputStream = null;
			InputStreamReader inputStreamReader = null;
			// The reader fills up to 1024 chars per pass, so a 2500-char file arrives in chunks of
			// 1024, 1024 and 452.
			char[] inputBuffer = new char[1024];  
			String encoding="GBK";//字节模式编码形式的指定
			try{
				inputStream = new FileInputStream(saveFile);  
				inputStreamReader = new InputStreamReader(inputStream, encoding);  
				int hasRead=0;				
				// read returns -1 at end of file. Unlike readLine, this loop keeps line breaks in
				// the result.
				while ((hasRead = inputStreamReader.read(inputBuffer,0,inputBuffer.length)) != -1) {
					rmsg += new String(inputBuffer, 0, hasRead);  
				}
				Log.d("TxtFile", "read from file success");
			}catch (Exception e) {
				e.printStackTrace();
				Log.d("TxtFile", "read from file fail");
			}finally{
				try{
					if(inputStream!=null){
						inputStream.close();
					}
					if(inputStreamReader!=null){
						inputStreamReader.close();
					}
				}catch(IOException ex){
					ex.printStackTrace();
				}
			}
		}
		return rmsg;
	}
	
	/**
	 * Write to default file.
	 *
	 * @param context the context
	 * @param filepath the filepath
	 * @param wmsg the wmsg
	 * @param openmode the openmode
	 */
	public static void WriteToDefaultFile(Context context,String filepath, String wmsg, int openmode){
		FileOutputStream fileOutputStream=null;
		OutputStreamWriter outputStreamWriter=null;
		String encoding="GBK";//字节模式编码形式的指定
		try{
			// openmode goes straight to openFileOutput: Context.MODE_PRIVATE replaces the content,
			// and Context.MODE_APPEND adds to it.
			fileOutputStream=context.openFileOutput(filepath, openmode);
			outputStreamWriter=new OutputStreamWriter(fileOutputStream,encoding);
			outputStreamWriter.write(wmsg, 0, wmsg.length());
			outputStreamWriter.flush();
			Log.d("TxtFile","write to file success");
		}catch(Exception ex){
			ex.printStackTrace();
			Log.d("TxtFile", "write to file fail");
		}finally{
			try {
				if(outputStreamWriter!=null){
					outputStreamWriter.close();
				}
				if(fileOutputStream!=null){
					fileOutputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}

	/**
	 * Read from default file.
	 *
	 * @param context the context
	 * @param filepath the filepath
	 * @return the string
	 */
	public static String ReadFromDefaultFile(Context context,String filepath){
		String rmsg = "";
		FileInputStream fileInputStream=null;
		InputStreamReader inputStreamReader=null;
		char[] inputBuffer = new char[1024];  
		String encoding="GBK";//字节模式编码形式的指定
		try{
			// A missing file makes openFileInput throw FileNotFoundException, which the catch
			// turns into a "" result.
			fileInputStream=context.openFileInput(filepath);
			inputStreamReader=new InputStreamReader(fileInputStream,encoding);
			int hasRead = 0;  
			while ((hasRead = inputStreamReader.read(inputBuffer,0,inputBuffer.length)) != -1) {
				rmsg += new String(inputBuffer, 0, hasRead);  
			}
			Log.d("TxtFile", "read from file success");
		}catch(Exception ex){
			Log.d("TxtFile", "read from file fail");
			ex.printStackTrace();
		}finally{
			try {
				if(inputStreamReader!=null){
					inputStreamReader.close();
				}
				if(fileInputStream!=null){
					fileInputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return rmsg;
	}
	
	/**
	 * Delete txt file.
	 *
	 * @param filepath the filepath
	 */
	public static void deleteTxtFile(String filepath){
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){//判断sd卡是否存在
			File SDCardDir=Environment.getExternalStorageDirectory();//获取sd卡路径
			File saveFile = new File(SDCardDir + "/" + filepath);
			if(saveFile.exists()){
				// The result of delete is ignored, so a failed delete goes unreported.
				saveFile.delete();
			}
		}
	}
	
	/**
	 * Delete default file.
	 *
	 * @param context the context
	 * @param filepath the filepath
	 */
	public static void deleteDefaultFile(Context context,String filepath){
		// getFilesDir is the directory that openFileOutput writes to, so this removes files made
		// by WriteToDefaultFile.
		File saveFile = new File(context.getFilesDir().getAbsolutePath()+"/"+filepath);
		if(saveFile.exists()){
			saveFile.delete();
		}
	}


}
