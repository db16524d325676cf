/*
 * Supplies server base addresses and image addresses. Each base address comes from a switch on a
 * fixed environment string, so the Prod case is the one returned. An image address joins the image
 * base, the category folder and the filename, with optional width and height tags placed before
 * the extension.
 */
package com.obtania.obtania.Networking;

import android.text.TextUtils;

import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaLog;

public class UrlHelper
{
	/**
	 * Initialized in declaration order when the class is first used.
	 */
	final static String apiBaseUrl = getApiBaseUrl();
	final static String imageBaseUrl = getImageBaseUrl();
	final static String appBaseUrl = getAppBaseUrl();

	private static String getApiBaseUrl()
	{
		switch ("Prod")
		{
			case "Dev":
				return "https://api-dev.onquidd.com/";
			case "Qa":
				return "https://api-qa.onquidd.com/";
			case "Staging":
				return "https://api-staging.onquidd.com/";
			case "Prod":
				return "https://api-prod.onquidd.com/";
		}

		return "UNKNOWN ENVIRONMENT: Prod";
	}

	public static String getImageBaseUrl()
	{
		switch ("Prod")
		{
			case "Dev":
				return "https://imager-dev.onquidd.com/";
			case "Qa":
				return "https://imager-qa.onquidd.com/";
			case "Staging":
				return "https://staging-imager.onquidd.com/";
			case "Prod":
				return "https://imager-prod.onquidd.com/";
		}

		return "UNKNOWN ENVIRONMENT: Prod";
	}

	private static String getAppBaseUrl()
	{
		switch ("Prod")
		{
			case "Dev":
				return "https://api-dev.obtania.app/v1/";
			case "Qa":
				return "https://api-qa.obtania.app/v1/";
			case "Staging":
				return "https://api-staging.obtania.app/v1/";
			case "Prod":
				return "https://api-prod.obtania.app/v1/";
		}

		return "UNKNOWN ENVIRONMENT: Prod";
	}

	/**
	 * Each folder is the path segment placed between the image base and the filename; an empty
	 * folder puts the file directly under the base.
	 */
	public enum ImageCategory
	{
		UserPost(""),
		Post("posts/"),
		Channel("channels/"),
		Bundle("bundles/"),
		Obtania("quidds/"),
		Set("sets/"),
		Publisher("publishers/"),
		User("users/"),
		Coins("coins/"),
		Tips("tips/"),
		Invite("welcome/"),
		Features("features/"),
		ChannelGroups("channel_groups/"),
		ProductLine("product_lines/"),
		Shelfie(""),
		CoverPhoto("");

		/**
		 * Public and assignable; a change alters every later address built for that category.
		 */
		public String folder;

		ImageCategory(String s)
		{
			folder = s;
		}
	}

	/**
	 * -1 for width and height means no size tag is added.
	 */
	public static String GetImageUrl(ImageCategory imageCategory, String filename)
	{
		return GetImageUrl(imageCategory, filename, -1, -1);
	}

	public static String GetImageUrl(ImageCategory imageCategory, String filename, int width)
	{
		return GetImageUrl(imageCategory, filename, width, -1);
	}

	public static String GetImageUrl(ImageCategory imageCategory, String filename, int width, int height)
	{
		// A null or empty filename, or one without a dot, yields "" because the extension is
		// needed to place the size tags.
		if (TextUtils.isEmpty(filename) || !filename.contains("."))
			return "";

		// GIF files are returned without size tags.
		if (filename.endsWith(".gif"))
			return getImageBaseUrl() + imageCategory.folder + filename;

		return GetImageUrlUnchecked(imageCategory, filename, width, height);
	}

	/**
	 * filename must contain a dot: otherwise lastIndexOf gives -1 and substring(0, -1) throws
	 * StringIndexOutOfBoundsException.
	 */
	public static String GetImageUrlUnchecked(ImageCategory imageCategory, String filename, int width, int height)
	{
		String modifier = "";
		if (width > 0)
			modifier += "@w" + width;
		if (height > 0)
			modifier += "@h" + height;
		int i = filename.lastIndexOf(".");
		String url = getImageBaseUrl() + imageCategory.folder + filename.substring(0, i) + modifier + filename.substring(i);
		ObtaniaLog.logWithoutCrashlytics("Image URL", url);
		return url;
	}

}
