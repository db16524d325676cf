/*
 * Static helpers for saving and sharing media, all built on the application's static context. A
 * remote file can be queued through DownloadManager into an ObtaniaMedia folder under Pictures.
 * Bitmaps are written as JPEG to temporary files in the external cache. Share builders turn such a
 * file into a FileProvider content URI and query the installed ACTION_SEND targets. They keep the
 * targets whose package names contain one app name, or drop those that contain any excluded name.
 * The result is a direct intent, a chooser, or null when nothing can share.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Utils;

import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FileUtils
{
	//SAVE MEDIA INTO GALLERY with DOWNLOADMANAGER
	public static boolean DownloadMediaIntoGallery(String fileUrl)
	{
		// The extension is taken from the URL text; a URL with no extension, or one whose
		// extension has no MIME mapping, returns false without downloading.
		String extension = MimeTypeMap.getFileExtensionFromUrl(fileUrl);
		if(!TextUtils.isEmpty(fileUrl) && !TextUtils.isEmpty(extension))
		{
			String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
			
			if(!TextUtils.isEmpty(type))
			{
				//FILE Properties
				String filename = "OBTANIA_MEDIA_" + System.currentTimeMillis() + "." + extension;
				String folderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + "ObtaniaMedia" + "/";
				
				//CHECK that ObtaniaFolder exists
				File fileFolder = new File(folderPath);
				if(!fileFolder.exists())
				{
					boolean success = false;
					try
					{
						// mkdir creates only the last folder, so if Pictures itself is missing
						// this fails and the method returns false.
						success = fileFolder.mkdir();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					
					if(!success)
					{
						return false;
					}
				}
				
				
				Uri uri = Uri.parse(fileUrl);
				
				DownloadManager downloadManager = (DownloadManager) ObtaniaApplication.getStaticContext().getSystemService(Context.DOWNLOAD_SERVICE);
				if(downloadManager == null)
				{
					return false;
				}
				
				//CREATE request
				DownloadManager.Request request = new DownloadManager.Request(uri);
				
				//Network Type
				request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI)
					   .setAllowedOverRoaming(true) // Set if download is allowed on roaming network
					   .setTitle(filename)
					   .setMimeType(type)
					   .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
					   .setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, File.separator+"ObtaniaMedia"+File.separator+filename);
				
				//START the requested DOWNLOAD
				downloadManager.enqueue(request);
				
				// True means only that the request was queued, not that the download finished.
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}
	
	//SHARE IMAGE
	public static Intent CreateImageShareIntent(Bitmap bitmap, String chooserText, String email, String emailSubject, ArrayList<String> exclude)
	{
		// SaveImage returns null on failure, and the share builder then returns null.
		File imgFile = SaveImage(CreateTempImageFile(),bitmap, 100);
		return CreateShareIntentWithExcluded(imgFile, chooserText, email, emailSubject, exclude);
	}

	public static Intent CreateAppImageShareIntent(Bitmap bitmap, String chooserText, String email, String emailSubject, String appName)
	{
		File imgFile = SaveImage(CreateTempImageFile(), bitmap, 100);
		return CreateAppShareIntent(imgFile, chooserText, email, emailSubject, appName);
	}

	//SHARE INTENT to handle sharing one file to a specific app
	public static Intent CreateAppShareIntent(final File imgFile, String chooserText,
											  String email, String emailSubject, String appName){
		// Returns null when there is no file, no app name, no send target at all, or no target
		// whose package matches.
		if(imgFile == null || TextUtils.isEmpty(appName))
		{
			return null;
		}

		Uri imgUri = GetFileUri(imgFile);
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		// The MIME type comes from the content resolver for the FileProvider URI.
		sendIntent.setType(ObtaniaApplication.getStaticContext().getContentResolver().getType(imgUri));
		final PackageManager packageManager = ObtaniaApplication.getStaticContext().getPackageManager();
		List<ResolveInfo> activities = packageManager.queryIntentActivities(sendIntent, 0);
		if (activities.isEmpty()) {
			return null;
		}
		List<ResolveInfo> resolveInfoList = new ArrayList<>();
		for (ResolveInfo resolveInfo : activities){
			// appName is matched as a substring of the lower-cased package name, so an upper-case
			// appName never matches.
			if(resolveInfo.activityInfo.packageName.toLowerCase().contains(appName))
			{
				resolveInfoList.add(resolveInfo);
			}
		}

		List<Intent> intentList = new ArrayList<>();
		if(resolveInfoList.isEmpty()){
			return null;
		}
		else if (resolveInfoList.size() == 1){
			// With exactly one match the send intent is aimed at that activity directly, with no
			// chooser.
			ResolveInfo resolveInfo = resolveInfoList.get(0);
			sendIntent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName,
					resolveInfo.activityInfo.name));
			sendIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			sendIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			// The read-permission grant lets the receiving app open the FileProvider URI.
			sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
			sendIntent.putExtra(Intent.EXTRA_TEXT, email);
			sendIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
			return sendIntent;
		}
		else{
			// With several matches each gets its own explicit intent, offered through a chooser.
			for (ResolveInfo infoActivity : resolveInfoList)
			{
				Intent targetIntent = new Intent(android.content.Intent.ACTION_SEND);
				targetIntent.setComponent(new ComponentName(infoActivity.activityInfo.packageName, infoActivity.activityInfo.name));
				targetIntent.setType(sendIntent.getType());
				targetIntent.setPackage(infoActivity.activityInfo.packageName);
				targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
				targetIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
				targetIntent.putExtra(Intent.EXTRA_TEXT, email);
				targetIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
				intentList.add(targetIntent);
			}

			// The chooser wraps an empty Intent, so only the targets in EXTRA_INITIAL_INTENTS are
			// offered.
			Intent chooser = Intent.createChooser(new Intent(), chooserText);
			chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[intentList.size()]));

			return chooser;
		}
	}
	//CREATE SHARE INTENT
	public static Intent CreateShareIntentWithExcluded(final File imgFile, String chooserText, String email, String emailSubject, ArrayList<String> exclude)
	{
		
		if(imgFile == null)
		{
			return null;
		}
		
			Uri imgUri = GetFileUri(imgFile);
			
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType(ObtaniaApplication.getStaticContext().getContentResolver().getType(imgUri));
			
			final PackageManager packageManager = ObtaniaApplication.getStaticContext().getPackageManager();
			List<ResolveInfo> resolvedInfoList = packageManager.queryIntentActivities(sendIntent, 0);
			if (resolvedInfoList.isEmpty()) {
				return null;
			}
		

			if(exclude != null &&exclude.isEmpty() == false)
			{
				//CLEAR intent List and include only NEW ONES
				List<Intent> intentList = new ArrayList<>();
			
				for (ResolveInfo resInfo : resolvedInfoList)
				{
					// The lower-cased package name is checked against each excluded entry as a
					// substring; the first hit skips the target.
					String packageName = resInfo.activityInfo.packageName.toLowerCase();
					
					boolean bIsExcluded = false;
					//CHECK for EXCLUDED Package
					for(String excludePackage : exclude)
					{
						if(packageName.contains(excludePackage))
						{
							bIsExcluded = true;
							break;
						}
					}
					
					if(bIsExcluded)
					{//SKIP this package
						continue;
					}
					Intent targetIntent = new Intent(Intent.ACTION_SEND);
					targetIntent.setComponent(new ComponentName(resInfo.activityInfo.packageName, resInfo.activityInfo.name));
					targetIntent.setType(sendIntent.getType());
					targetIntent.setPackage(resInfo.activityInfo.packageName);
					targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
					targetIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
					targetIntent.putExtra(Intent.EXTRA_TEXT, email);
					targetIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
					intentList.add(targetIntent);
				}
				
				if(intentList.isEmpty())
				{//NO LIST, CAN'T SHARE
					// Every target was excluded, so nothing can share.
					return null;
				}


				Intent chooserIntent = Intent.createChooser(new Intent(), chooserText);
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[intentList.size()]));

				return chooserIntent;
			}
			else
			{//SHARE any Option for EXCLUDED LIST Empty
			
			
			// With no exclusions the system chooser lists every target for the MIME type.
			sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
			sendIntent.putExtra(Intent.EXTRA_TEXT, email);
			sendIntent.putExtra(Intent.EXTRA_STREAM, imgUri);

			Intent chooserIntent = Intent.createChooser(sendIntent, chooserText);
			
			return chooserIntent;
		}
	}

	//CREATE BITMAP and SAVE
	public static File SaveImage(Drawable drawableImage, int quality)
	{
	    return SaveImage(CreateTempImageFile(), drawableImage, quality);
	}
	
	public static File SaveImage(Bitmap image, int quality)
	{
	    return SaveImage(CreateTempImageFile(), image , quality);
	}
	
	//COMPRESS IMAGE - 0 <= quality <= 100
	public static File SaveImage(File imgFile, Drawable drawableImage, int quality)
	{
		Bitmap image = null;
		try
		{
			image = ObtaniaUtils.getImage(drawableImage);
			return SaveImage(imgFile, image, quality);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
	public static File SaveImage(File imgFile, Bitmap image, int quality)
	{
		try
	    {
	        
	        // Always JPEG, whatever the file's extension; quality runs from 0 to 100.
	        OutputStream fOut = new FileOutputStream(imgFile);
	        image.compress(Bitmap.CompressFormat.JPEG, quality, fOut);
	        fOut.flush();
	        fOut.close();
	        return imgFile;
	    }
	    catch (Exception e)
	    {
	        e.printStackTrace();
	    }
	    
	    // Null on any failure, including a null file or bitmap.
	    return null;
	    
	}
	
	
	public static File CreateTempImageFile()
	{
		return CreateTempImageFile(".jpg");
	}
	
	public static File CreateTempImageFile(String ext)
	{
		try
		{
			File storageDir = ObtaniaApplication.getStaticContext().getExternalCacheDir();
			
			String fileName = "OBTANIA_"+Long.toString(new Date().getTime())+"_";
			// createTempFile inserts generated characters between prefix and suffix, so calls
			// within the same millisecond still get distinct files.
			File image = File.createTempFile(fileName,ext,storageDir);
			return image;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
	/** CREATE TEMP DATA FILE in the documents directory ** <prefix>...<filetype> **/
	public static File CreateTempDataFile(String prefix, String filetype)
	{
		try
		{
			// If getExternalFilesDir returns null, createTempFile falls back to the system temp
			// directory.
			File storageDir = ObtaniaApplication.getStaticContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
			
			File image = File.createTempFile(prefix, filetype, storageDir);
			return image;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
	public static Uri GetFileUri(File file)
	{
		Context context = ObtaniaApplication.getStaticContext();
		// The authority string must match the provider declared for the app; FileProvider throws
		// IllegalArgumentException for a file outside its configured paths.
		return FileProvider.getUriForFile(context, context.getString(R.string.obtania_file_provider_authority), file);
	}
}
