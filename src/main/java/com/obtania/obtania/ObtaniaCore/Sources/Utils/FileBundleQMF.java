/*
 * Reads a zip bundle, unlocking it with the password when it is encrypted, and parses every
 * non-directory entry line by line as a keyword-driven text format. A keyword line sets the parser
 * state in type, which carries over from line to line and from entry to entry. For model, MTL and
 * texture entries the next line is read as Base64 content. Model and MTL data are written as files
 * into the given directory, while textures are decoded into bitmaps kept in memory. Callers
 * construct with an output directory, call process, then read the getters and bitmapTextures;
 * deleteAllFilesCreated removes the two written files.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import com.obtania.obtania.framework3D.Vertex3D;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.io.ZipInputStream;
import net.lingala.zip4j.model.FileHeader;

/**
 * The Class FileBundleQMF.
 * It will parse the bundle file and extract the MODEL, MTL and texture (if we have MAPKd)
 */
public class FileBundleQMF
{
	/**
	 * Parser state set by a keyword line; it decides how the switch in process reads the rest of
	 * that line and, for some states, the line after it.
	 */
	private enum TYPES
	{
		FILE_TYPE, //Obj or DAE Type
		OBJ_MTL,
		FILE_TEXTURE,
		MAP_NORMAL,
		POSITION,
		DEFAULT
	}

	/**
	 * Model format taken from the Model line; getFileType reports it.
	 */
	public enum FILE_TYPES
	{
		OBJ,
		DAE,
		UNKNOWN
	}

	//BITMAP
	public HashMap<String, Bitmap> bitmapTextures;

	/**
	 * Bitmap of the most recently read texture; each texture is also stored in bitmapTextures
	 * under its name.
	 */
	public Bitmap bitmapTexture;

	/**
	 * Output folder for the model and MTL files; if null, File resolves names against the working
	 * directory.
	 */
	private File directory;

	private byte[] textureBytes;

	//FILES CREATED
	private File fileModelData; //Model DAE or OBJ File

	private File fileObjMTL; //MTL File

	//FILE Bundle
	private File fileBundleZip;

	//Parse File
	private TYPES type = TYPES.DEFAULT;

	//MTL File
	private String objMtl;

	//OBJ File  - 3D Data File
	private String objData;

	//POSITION FOR MODEL 
	private Vertex3D modelPosition; //Not being used

	/**
	 * Defaults to OBJ, so it stays OBJ when no Model line names dae or obj.
	 */
	private FILE_TYPES fileType = FILE_TYPES.OBJ;

	public FileBundleQMF(File dir)
	{
		this.directory = dir;
		this.bitmapTextures = new HashMap<>(0);
	}

	/**
	 * Wraps every failure, including RuntimeExceptions from the write helpers, in
	 * FileBundleQMFException; fields set before the failure keep their values.
	 */
	public void process(File zipFile, String zipFilePassword) throws FileBundleQMFException
	{
		try
		{

			//INIT FILES and OBJECTS
			fileBundleZip = zipFile;
			// Reset on each call; only a Center line replaces it.
			modelPosition = new Vertex3D(0, 0, 0);

			ZipFile zipOBJ = new ZipFile(zipFile);
			if (zipOBJ.isEncrypted())
			{
				zipOBJ.setPassword(zipFilePassword);
			}

			List fileHeaderList = zipOBJ.getFileHeaders();

			/* Loop through the file headers */
			for (int i = 0; i < fileHeaderList.size(); i++)
			{
				FileHeader fileHeader = (FileHeader) fileHeaderList.get(i);

				if (!fileHeader.isDirectory())
				{
					/* Extract file */
					ZipInputStream is = zipOBJ.getInputStream(fileHeader);

					// No charset is given, so the platform default charset decodes the entry text.
					BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				
					try
					{
					String line;
					while ((line = reader.readLine()) != null)
					{
						ObtaniaLog.logWithoutCrashlytics(Log.INFO, FileBundleQMF.class.getSimpleName(), "line:" + line);
						// Each line needs at least one token: on an empty line nextToken throws
						// NoSuchElementException, which the outer catch wraps.
						final StringTokenizer tokenizer = new StringTokenizer(line);

						String valueStr = tokenizer.nextToken();

						//OBTANIA EDITOR Content
						if ("Center".equalsIgnoreCase(valueStr))
						{//POSITION of Object in 3d World - TEXT File and not using it right now
							type = TYPES.POSITION;
						}
						else if ("Model".equalsIgnoreCase(valueStr))
						{//MODEL OBJ/DAE File - DATA
							type = TYPES.FILE_TYPE;
						}
						else if ("MtlFile".equalsIgnoreCase(valueStr))
						{//MTL FILE - TEXT
							type = TYPES.OBJ_MTL;
						}
						else if ("mapNormals".equalsIgnoreCase(valueStr))
						{//NOT USED 
							type = TYPES.MAP_NORMAL;
						}
						else if ("mapKd".equalsIgnoreCase(valueStr))
						{//TEXTURE BITMAP - Base 64
							type = TYPES.FILE_TEXTURE;
						}

						// Runs for every line, including lines that matched no keyword, so a state
						// that is not reset to DEFAULT also handles later lines.
						switch (type)
						{
							case FILE_TYPE:
								String fileOBJType = tokenizer.nextToken();
								
								String fileName = "";
								// Example: a bundle named chair.qmf with the line "Model dae"
								// writes chair.dae, because only the text before the first dot is
								// kept.
								final StringTokenizer tokenModelName = new StringTokenizer(fileBundleZip.getName(),".");
								if("dae".equalsIgnoreCase(fileOBJType))
								{//DAE FILE
									fileType = FILE_TYPES.DAE;
									fileName = tokenModelName.nextToken() + ".dae";
								}
								else if("obj".equalsIgnoreCase(fileOBJType))
								{//OBJ FILE
									fileType = FILE_TYPES.OBJ;
									fileName =  tokenModelName.nextToken() + ".obj";
								}
								else
								{//UNKNOWN FILE TYPE
									// No content line is read here, so the Base64 line that
									// follows is parsed as an ordinary line on the next pass.
									type = TYPES.DEFAULT;
									break;
								}
								
								//CONTENT
								line = reader.readLine();

								// Decoded bytes become a String in the default charset before
								// being written back out as bytes.
								writeFileModelData(fileName, new String(Base64.decode(line, Base64.DEFAULT)));
								type = TYPES.DEFAULT;
								break;
							case OBJ_MTL:
								//FILE NAME
								String mtlFileName = tokenizer.nextToken();

								//CONTENT
								line = reader.readLine();

								String dataMTL = new String(Base64.decode(line, Base64.DEFAULT));
								Log.e("Framework3D", "line=" + dataMTL);

								writeFileMTL(mtlFileName, dataMTL);
								type = TYPES.DEFAULT;
								break;
							case FILE_TEXTURE:
									// type is not reset here, so a following line that has no
									// keyword is also read as a texture entry, taking its second
									// token as the name.
									String textureName = tokenizer.nextToken();
									
									String textureData = reader.readLine();
									this.writeFileTexture(textureName, textureData);
								break;
							case MAP_NORMAL:
								break;
							case POSITION:
								try
								{
									// Expects three floats after Center, e.g. "Center 1 2.5 0"
									// gives (1, 2.5, 0); a bad or missing number is logged and
									// type stays POSITION.
									float x = Float.valueOf(tokenizer.nextToken());
									float y = Float.valueOf(tokenizer.nextToken());
									float z = Float.valueOf(tokenizer.nextToken());
									modelPosition = new Vertex3D(x, y, z);
									Log.d("Framework3D", "Model Position=" + modelPosition);
									type = TYPES.DEFAULT;
								}
								catch (Exception e)
								{
									e.printStackTrace();
									ObtaniaLog.logWithoutCrashlytics(Log.ERROR, FileBundleQMF.class.getSimpleName(), "Failed:" + e.getMessage());
								}
								break;
							default:
								break;
						}
					}
					}
					finally
					{
						// Closing the reader also closes this entry's zip stream.
						reader.close();
					}

				}
			}

		}
		catch (ZipException e)
		{
			try
			{
				// On a ZipException the bundle file itself is deleted before the wrapped exception
				// is thrown.
				if(zipFile !=null && zipFile.exists())
				{
					Log.e("Framework3D", "Processing Failed " + zipFile.getAbsolutePath() + " Ex:" + e.getMessage());
					zipFile.getAbsoluteFile().delete();
				}
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
			}

			e.printStackTrace();
			throw new FileBundleQMFException("Processing Failed ZipException:" + e.getMessage());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new FileBundleQMFException("Processing Failed Exception:" + e.getMessage());
		}
	}

	//WRITE FILE
	private void writeFileModelData(String fileName, String data)
	{
		// An existing file with the same name is deleted first, then the decoded text is written
		// in the default charset.
		fileModelData = new File(directory, fileName);

		//DELETE AN Existing file
		if (fileModelData.exists())
		{
			fileModelData.delete();
		}

		try
		{
			//SAVE
			objData = data;
			FileOutputStream fos = new FileOutputStream(fileModelData);
			fos.write(objData.getBytes());
			fos.flush();

			fos.close();
		}
		catch (Exception e)
		{
			throw new RuntimeException("Failed to write OBJ File :" + e.getMessage());
		}
	}

	private void writeFileMTL(String fileName, String data)
	{
		//CLEAR Existing file
		fileObjMTL = resolveInDirectory(fileName);
		Log.d(FileBundleQMF.class.getSimpleName(), "Framework3D MTL fileName=" + fileName);
		if (fileObjMTL.exists())
		{
			fileObjMTL.delete();
		}

		FileOutputStream fos = null;

		try
		{
			//SAVE
			objMtl = data;
			fos = new FileOutputStream(fileObjMTL);
			fos.write(objMtl.getBytes());
			fos.flush();

			fos.close();
			fos = null;
		}
		catch (Exception e)
		{
			throw new RuntimeException("Failed to write MTL File :" + e.getMessage());
		}
		finally
		{
			if (fos != null)
			{
				try
				{
					fos.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Rejects a name whose canonical path lies outside directory; the trailing separator stops a
	 * sibling such as out2 from passing as inside out. Example: "../x.mtl" resolves outside and
	 * throws RuntimeException.
	 */
	private File resolveInDirectory(String fileName)
	{
		try
		{
			File file = new File(directory, fileName);
			String basePath = (directory != null ? directory : new File("")).getCanonicalPath();
			if (!basePath.endsWith(File.separator))
			{
				basePath += File.separator;
			}
			if (!file.getCanonicalPath().startsWith(basePath))
			{
				throw new RuntimeException("Invalid file name: " + fileName);
			}
			return file;
		}
		catch (IOException e)
		{
			throw new RuntimeException("Invalid file name: " + fileName + " " + e.getMessage());
		}
	}

	private void writeFileTexture(String fileName, String data)
	{
		// No file is written for textures; the bytes are decoded straight into a Bitmap.
		textureBytes = Base64.decode(data, Base64.DEFAULT);
		Log.w(FileBundleQMF.class.getSimpleName(), " Framework3D textureBytes=" + textureBytes.length);
		
		//DECODE to BITMAP
		long freeExtMemory = ObtaniaSystemUtils.getFreeMemoryAvailable();
		long availableExtMemory = ObtaniaSystemUtils.getMemoryAvailable();
		
		// decodeByteArray returns null for undecodable data, and the following getWidth call then
		// throws, which process wraps.
		bitmapTexture = BitmapFactory.decodeByteArray(textureBytes, 0, textureBytes.length);
		Log.w(FileBundleQMF.class.getSimpleName(), " Framework3D Texutre="+fileName+ " w=" + bitmapTexture.getWidth()+" h="+bitmapTexture.getHeight());
		//IF LOW MEMORY CONDITION, SCALE the width down to about 1024, or 512 under higher memory pressure
		if(freeExtMemory <= 12 && availableExtMemory <= 32)
		{
			// Memory figures are used as ObtaniaSystemUtils returns them; scaling applies only
			// when both limits are met.
			int maxSize = bitmapTexture.getWidth();
			int maxHeight = bitmapTexture.getHeight();
			// Integer division: width 4096 gives 4, so 1024 wide; width 1500 gives 1, which leaves
			// the bitmap unscaled.
			int scaleFactor = maxSize / 1024;
			
			if(freeExtMemory < 1 && availableExtMemory <= 16)
			{
				// Tighter limit: width 4096 gives 8, so 512 wide.
				scaleFactor = maxSize / 512;
			}
			
			Log.w(FileBundleQMF.class.getSimpleName(), " Framework3D Texutre Bitmap scale factor="+scaleFactor);
		
			if(scaleFactor > 1)
			{//SCALE
				int newWidth = maxSize /scaleFactor;
				// Height uses the same factor, keeping the aspect ratio up to integer rounding.
				int newHeight = maxHeight /scaleFactor;
				bitmapTexture = Bitmap.createScaledBitmap(bitmapTexture, newWidth, newHeight, false);
			}//else KEEP original size
		}

		// A duplicate texture name replaces the earlier bitmap.
		bitmapTextures.put(fileName,bitmapTexture);
	}

	/**
	 * Gets the file model data.
	 */
	//RETURN Files
	public File getFileModelData()
	{
		return fileModelData;
	}

	/**
	 * Gets the file obj mtl.
	 */
	public File getFileObjMTL()
	{
		Log.e(FileBundleQMF.class.getSimpleName(), "Framework3D MTL getFileObjMTL=" + (fileObjMTL != null ? fileObjMTL.getAbsolutePath() : null));
		return fileObjMTL;
	}

	//DELETE ALL FIles Created
	public void deleteAllFilesCreated()
	{
		//DELETE Model File
		if (fileModelData != null && fileModelData.exists())
		{
			// Textures were never written to disk, so only these two files are removed;
			// bitmapTextures keeps its entries.
			fileModelData.delete();
		}

		//DELETE MTL File
		if (fileObjMTL != null && fileObjMTL.exists())
		{
			fileObjMTL.delete();
		}
	}

	public FILE_TYPES getFileType()
	{
		return fileType;
	}

}
